package oracle.lbs.mapserver.core;

import java.io.File;
import java.io.FileReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Utility class to rewrite the config file to protect passwords.
 * 
 * Password starting with "!" is taken as a plain text then rewritten to
 * the config file as an encrypted text.
 * 
 */
class Dimmer
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);
  private String     file    = null;
  /**
   * Keys are trimmed data source names. Each value maps the password attribute name (jdbc_password
   * or cloud_db_password) to its raw value.
   */
  private Hashtable  dsrcs   = null; // value is a Map
  private String     proxyPwd= null;

  public Dimmer (String file)
  {
    this.file = file;
    dsrcs = new Hashtable(7);
  }

  /**
   * (Re-)Loading the file and marked passwords to be protected. Such action is
   * not activated until <b>rewritePasswd</b> is called.
   * 
   * @return 1 if a web proxy password is present, otherwise the number of
   *         data source passwords found.
   */
  public synchronized int startChecking() throws Exception
  {
    if (file == null)
    {
      log.severe (MSBundle.getMsg ("MAPVIEWER-00022"));
      return 0;
    }

    // Clearing first means a reload drops data sources that were removed from the file.
    dsrcs.clear();
    
    XMLDOMParser parser = new XMLDOMParser();

    parser.parse (new FileReader (file));

    // obtain password for web_proxy
    NodeList pxpwdNodes = parser.getDocument().getElementsByTagName("web_proxy");
    if (pxpwdNodes != null && pxpwdNodes.getLength() > 0)
    {
      // Only the first web_proxy element is read.
      NamedNodeMap atts = pxpwdNodes.item(0).getAttributes();
      Node pwdNd = atts.getNamedItem("password");
      if (pwdNd != null)
        proxyPwd = pwdNd.getNodeValue();
    }

    // obtain map_data_source passwords
    NodeList nodes = parser.getDocument().getElementsByTagName("map_data_source");
    if (nodes == null || nodes.getLength() == 0){
      if (proxyPwd == null) return 0;
      else return 1;
    }

    for (int i=0; i<nodes.getLength(); i++)
    {
      Node nd = nodes.item(i);
      NamedNodeMap atts = nd.getAttributes();
      Node nameNd = atts.getNamedItem("name");
      if (nameNd == null) continue;
      String name = nameNd.getNodeValue();
      if (name == null || name.trim().length() == 0) continue;

      // cloud_db_password is looked at only when jdbc_password is absent.
      String keyword = "jdbc_password";
      Node passwdNd = atts.getNamedItem(keyword);
      if (passwdNd == null){
        keyword = "cloud_db_password";
        passwdNd = atts.getNamedItem(keyword);
      }
      if (passwdNd == null) continue;
      String passwd = passwdNd.getNodeValue();
      if (passwd == null || passwd.trim().length() == 0) continue;
      Map map = new HashMap();
      map.put(keyword, passwd);

      // When names repeat, the later element overwrites the earlier one.
      dsrcs.put(name.trim(), map);
      log.finest("found a datasource: "+name);
    }

    // A web proxy password yields 1 no matter how many data source passwords were found.
    if(proxyPwd != null)
      return 1;

    return dsrcs.size();
  }

  /**
   * Encrypts the plain text passwords marked with a leading "!" and returns
   * the rewritten content of the config file.
   * 
   * Beware that regular expression pattern is not used, and "<!--" blocks.
   * 
   * @return the rewritten file content, or null if no password needs to be
   *         rewritten.
   */
  public synchronized String rewritePasswd(boolean disableCSF) throws Exception
  {
    // flag turns false once any data source password starts with "!". The scan stops at the first
    // such password.
    boolean flag = true;
    Enumeration enumer = dsrcs.keys();
    while (enumer.hasMoreElements())
    {
      String key = (String)(enumer.nextElement());
      Map kvp = (Map)(dsrcs.get(key));
      String keyword = null;
      String val = null;
      if (kvp.size() != 1){
        log.warning ("password setting has an irregular pattern.");
      }
      for (Iterator iterator = kvp.entrySet().iterator(); iterator.hasNext(); )
      {
        Map.Entry entry = (Map.Entry)iterator.next();
        keyword = (String)entry.getKey();
        val =  (String)entry.getValue();
        break;
      }
      if (val.startsWith("!")){
        flag = false;
        break;
      }
    }//endwhile

    // The file is read again only when some password needs encrypting. Otherwise null is returned
    // and nothing is rewritten.
    if ((proxyPwd != null && proxyPwd.startsWith("!")) || !flag)
    {
      // load the file into memory
      char[] buf = new char[4096];
      StringBuffer sb = new StringBuffer(4096);
      int len = 0;
      FileReader fr = null;
      try
      {
        fr = new FileReader(file);
        while ((len=fr.read(buf, 0, 4096)) > 0) 
          sb.append(buf,0,len);
        ;
      }
      catch(Exception ex){
        throw ex;
      }
      finally
      {
        fr.close();
      }
      
      String cs = sb.toString();

      if (proxyPwd != null && proxyPwd.startsWith("!"))
      {
        int idp1=findWebProxyElem(cs);
        if (idp1 != -1)
        {
          int endTagIdx = cs.indexOf("/>", idp1);
          if (endTagIdx == -1)
            endTagIdx = cs.indexOf("</web_proxy>", idp1);
          if (endTagIdx != -1)
          {
            // The raw value, including the "!", is matched only before the web_proxy end tag, so
            // text in a later element is left alone. For example, "!abc" is replaced by
            // encAsc("abc").
            int pwdIdx = cs.indexOf(proxyPwd, idp1);
            if (pwdIdx != -1 && pwdIdx < endTagIdx)
            {
              String pw = ChecksumHelper.encAsc(proxyPwd.substring(1));
              String cs2 = cs.substring(0,pwdIdx)+pw+cs.substring(pwdIdx+proxyPwd.length(),cs.length());
              cs = cs2;
            }
          }
        }
      }

      Enumeration enumer1 = dsrcs.keys();
      while (enumer1.hasMoreElements())
      {
        String key = (String)(enumer1.nextElement());
        Map kvp = (Map)(dsrcs.get(key));
        String keyword = null;
        String val = null;
        if (kvp.size() != 1){
          log.warning ("password setting has an irregular pattern.");
        }
        for (Iterator iterator = kvp.entrySet().iterator(); iterator.hasNext(); )
        {
          Map.Entry entry = (Map.Entry)iterator.next();
          keyword = (String)entry.getKey();
          val =  (String)entry.getValue();
          break;
        }
        int idx = 0; // record the previous scanning point.

        int idx0 = 0;
        // Only values marked with "!" are rewritten. The marker is dropped before encryption.
        if (val.startsWith("!"))
        {
          // found a new password !
          String sval = val.substring(1,val.length());
          // find a pair of map_data_source
          idx = findNextDatasrcElem(cs, idx0);
          while (idx > 0)
          {
            // The offset 6 is the length of name=" and the offset 16 is the length of
            // "<map_data_source".
            int idx2 = cs.indexOf("name=\"", idx);
            if (idx2 > 0)
            {
              int idx3 = cs.indexOf("\"", idx2+6);
              String _name = cs.substring(idx2+6, idx3);
              if (key.equals(_name)) // found datasource that matches
              {
                // then find the location of password
                String strTmp = keyword + "=\"";
                // The attribute is searched from the element start, and only the text between its
                // quotes is replaced.
                int idx4 = cs.indexOf (strTmp, idx);
                int iTmp = strTmp.length();
                int idx5 = cs.indexOf("\"", idx4+iTmp);
                String nb = null;
                
                  nb = ChecksumHelper.encAsc(sval);
                  String cs2 = cs.substring(0,idx4+iTmp)+nb+cs.substring(idx5,cs.length());
                  cs =cs2;
                // Only the first matching uncommented element is rewritten for each name.
                break;
              }
              idx0 = idx2;
            } else {
              idx0 = idx+16;
            }

            idx = findNextDatasrcElem(cs, idx0);
          }
        }//endif
      } // endwhile
      return cs;
    }
    else
      return null;
  }

  /**
   * Look for the next pair of <map_data_source [..] />.
   * Only the first element in the pair is searched.
   * Works on the assumption that <map_data_source does not span over
   * <!-- -->.
   */
  private int findNextDatasrcElem(String cs, int off)
  {
    int idx = cs.indexOf("<map_data_source", off);
    if (idx < 0) return idx;
    while (idx > 0)
    {
      int openIdx = cs.lastIndexOf("<!--",idx);
      if (openIdx < 0)
        return idx;
      int closeIdx = cs.lastIndexOf("-->",idx);
      if (closeIdx > 0)
      {
        if (openIdx < closeIdx) return idx;
      }
      idx = cs.indexOf("<map_data_source",idx+16);
    }
    return idx;
  }

  /**
   * Separators become '/' and a leading '/' is added, so "C:\conf\x.xml" becomes "/C:/conf/x.xml".
   */
  public static URL fileNameToURL(String fileName) throws Exception
  {
    File file = new File(fileName);
    String path = file.getAbsolutePath();
    char fSep = File.separatorChar;
    path = path.replace(fSep, '/');
    if (path.length() > 0 && path.charAt(0) != '/') 
      path = '/' + path;
    return new URL("file", null, path);
  }

  /**
   * This uses the same comment rule as findNextDatasrcElem. The offset 10 is the length of
   * "<web_proxy".
   */
  private int findWebProxyElem (String cs)
  {
    if (cs == null) return -1;
    
    int idx = cs.indexOf("<web_proxy");
    if (idx < 0) return idx;
    
    while (idx > 0)
    {
      int openIdx = cs.lastIndexOf("<!--",idx);
      if (openIdx < 0)
        return idx;
      int closeIdx = cs.lastIndexOf("-->",idx);
      if (closeIdx > 0)
      {
        if (openIdx < closeIdx) return idx;
      }
      idx = cs.indexOf("<web_proxy", idx+10);
    }
    return idx;
  }
}
