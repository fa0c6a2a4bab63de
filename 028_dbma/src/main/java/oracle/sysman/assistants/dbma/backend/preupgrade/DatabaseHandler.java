/*
 * Reads database details from XML attributes during SAX-style parsing: each start tag is scanned
 * for name, ContainerName, ContainerId, version and Compatibility, matched without regard to case.
 * The values are kept in fields that the getters return, and element text and end tags do not
 * change them.
 */
package oracle.sysman.assistants.dbma.backend.preupgrade;

import oracle.sysman.assistants.util.xmlParsing.BaseElementHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DatabaseHandler extends BaseElementHandler
{

  private StringBuffer elemValue = new StringBuffer();

  /**
   * These fields start as null and stay null for any attribute that is never seen.
   */
  protected String m_Name = null;
  protected String m_ContainerName = null;
  protected String m_ContainerId = null;
  protected String m_Version = null;
  protected String m_Compatibility = null;

  /**
   * Every element passed in is scanned, not just one tag, so a later element with the same
   * attribute overwrites the earlier value, while an absent attribute leaves the old value, or
   * null, in place.
   */
  public void startElement(String name, Attributes atts) throws SAXException
  {
    for (int i = 0; i < atts.getLength(); i++)
    {
      if ("name".equalsIgnoreCase(atts.getQName(i)))
        m_Name = atts.getValue(i);
      if ("ContainerName".equalsIgnoreCase(atts.getQName(i)))
        m_ContainerName = atts.getValue(i);
      if ("ContainerId".equalsIgnoreCase(atts.getQName(i)))
        m_ContainerId = atts.getValue(i);
      if ("version".equalsIgnoreCase(atts.getQName(i)))
        m_Version = atts.getValue(i);
      if ("Compatibility".equalsIgnoreCase(atts.getQName(i)))
        m_Compatibility = atts.getValue(i);

    }
    elemValue.setLength(0);
  }

  public void endElement(String name) throws SAXException
  {
  }

  public void characters(char[] cbuf, int start, int len)
  {
    elemValue.append(new String(cbuf, start, len));
  }

  public void setName(String Name)
  {
    m_Name = Name;
  };

  public String getName()
  {
    return m_Name;
  };

  public void SetContainerName(String ContainerName)
  {
    m_ContainerName = ContainerName;
  };

  public String getContainerName()
  {
    return m_ContainerName;
  };

  public void SetContainerId(String ContainerId)
  {
    m_ContainerId = ContainerId;
  };

  public String getContainerId()
  {
    return m_ContainerId;
  };

  public void SetVersion(String Version)
  {
    m_Version = Version;
  };

  public String getVersion()
  {
    return m_Version;
  };

  public void SetCompatibility(String Compatibility)
  {
    m_Compatibility = Compatibility;
  };

  public String getCompatibility()
  {
    return m_Compatibility;
  };
}
