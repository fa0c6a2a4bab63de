package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Network configuration of an Oracle home, read from its network/admin/listener.ora.
 */
public class NetworkUtils
{
  private String m_oracleHome;

  public NetworkUtils(String oracleHome)
  {
    m_oracleHome = oracleHome;
  }

  /**
   * The HOST of the first of the listeners that listener.ora describes, else this machine's name.
   */
  public String getHostName(String[] listeners) throws NetAPIException
  {
    String host = getAddressValue(listeners, "HOST");
    if (host != null)
      return host;
    try
    {
      return InetAddress.getLocalHost().getHostName();
    }
    catch (IOException e)
    {
      throw new NetAPIException(e.getMessage());
    }
  }

  /**
   * The PORT of the first of the listeners that listener.ora describes, or null.
   */
  public String getPortNum(String[] listeners) throws NetAPIException
  {
    return getAddressValue(listeners, "PORT");
  }

  private String getAddressValue(String[] listeners, String key) throws NetAPIException
  {
    File ora = new File(m_oracleHome, "network" + File.separator + "admin" + File.separator + "listener.ora");
    if (listeners == null || !ora.isFile())
      return null;
    String text;
    try
    {
      text = new String(Files.readAllBytes(ora.toPath()));
    }
    catch (IOException e)
    {
      throw new NetAPIException(e.getMessage());
    }
    for (String listener : listeners)
    {
      // the description runs from "NAME =" up to the next top-level entry
      Matcher entry = Pattern.compile("(?ims)^" + Pattern.quote(listener) + "\\s*=(.*?)(^\\S|\\z)").matcher(text);
      if (entry.find())
      {
        Matcher value = Pattern.compile("(?i)\\(\\s*" + key + "\\s*=\\s*([^)\\s]+)\\s*\\)").matcher(entry.group(1));
        if (value.find())
          return value.group(1);
      }
    }
    return null;
  }
}
