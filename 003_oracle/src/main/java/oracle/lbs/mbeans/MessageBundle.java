package oracle.lbs.mbeans;

import java.util.ListResourceBundle;

public class MessageBundle extends ListResourceBundle
{
  /**
   * Each row is a key and its text. getContents hands out this same array rather than a copy.
   */
  private static final Object[][] m_messages = {
    {"mv.mbeans.desc", "JMX config mbean for managing your MapViewer server "},
    {"mv.mbeans.cannot-find-config", "Cannot find the local configuration file."}
  };
  
  /**
   * Returns all messages for this bundle
   * @return array of message key, text
   */
  @Override
  public Object[][] getContents()
  {
    return m_messages;
  }
}
