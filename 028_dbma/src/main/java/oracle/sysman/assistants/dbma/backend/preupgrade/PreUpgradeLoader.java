/*
 * Parses the report in the constructor with a namespace-aware SAX parser, using this object as the
 * handler. At top level, each start tag of a known section picks a delegate handler. That handler
 * then receives every start, end and character event until the section's closing tag. ArchiveLogs
 * and FlashbackLogs are instead captured directly from their attributes. After parsing, the
 * components are re-sorted, and the getters expose the results.
 */
package oracle.sysman.assistants.dbma.backend.preupgrade;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import oracle.sysman.assistants.util.xmlParsing.BaseElementHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the pre-upgrade report (upgrade.xml): the Database element, the Components and the
 * InitParams go to their handlers; the components are then put in upgrade order. The space the
 * archived and flashback logs of the upgrade take (ArchiveLogs, FlashbackLogs) is kept as given.
 */
public class PreUpgradeLoader extends DefaultHandler
{
  private DatabaseHandler m_databaseHandler = new DatabaseHandler();
  private ComponentDOsHandler m_componentsHandler = new ComponentDOsHandler();
  private InitParamsHandler m_initParamsHandler = new InitParamsHandler();
  private ArchiveLogsDO m_archiveLogs = null;
  private FlashbackLogsDO m_flashbackLogs = null;
  /**
   * The section handler receiving events, or null between sections.
   */
  private BaseElementHandler m_current = null;
  /**
   * The local name of the tag that opened the current section, matched against end tags to close
   * it.
   */
  private String m_currentName = null;

  public PreUpgradeLoader(String upgradeXml) throws IOException, SAXException
  {
    try
    {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      factory.newSAXParser().parse(new File(upgradeXml), this);
    }
    catch (ParserConfigurationException e)
    {
      // Configuration errors surface as SAXException, so callers handle a single parse exception
      // type.
      throw new SAXException(e);
    }
    // Runs only after a complete parse; a parse failure throws first, and no loader is built.
    m_componentsHandler.resortComponents();
  }

  public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException
  {
    if (m_current == null)
    {
      if (localName.equals("Database"))
        m_current = m_databaseHandler;
      else if (localName.equals("Components"))
        m_current = m_componentsHandler;
      else if (localName.equals("InitParams"))
        m_current = m_initParamsHandler;
      else if (localName.equals("ArchiveLogs"))
        m_archiveLogs = new ArchiveLogsDO(localName, atts.getValue("AdditionalSize"), atts.getValue("Unit"));
      else if (localName.equals("FlashbackLogs"))
        m_flashbackLogs = new FlashbackLogsDO(localName, atts.getValue("AdditionalSize"), atts.getValue("Unit"));
      // Recorded for any top-level tag, known or not; for an unknown tag m_current stays null, so
      // the name is never checked.
      m_currentName = localName;
    }
    // The opening tag itself is forwarded, so a section handler also sees its own element.
    if (m_current != null)
      m_current.startElement(localName, atts);
  }

  public void endElement(String uri, String localName, String qName) throws SAXException
  {
    if (m_current != null)
    {
      m_current.endElement(localName);
      // The end tag is forwarded before the section is cleared, so the handler also sees its own
      // closing tag.
      if (localName.equals(m_currentName))
        m_current = null;
    }
  }

  public void characters(char[] ch, int start, int length)
  {
    // Text outside any section is ignored.
    if (m_current != null)
      m_current.characters(ch, start, length);
  }

  public DatabaseHandler getDatabaseHandler()
  {
    return m_databaseHandler;
  }

  public ComponentDOsHandler getComponentsHandler()
  {
    return m_componentsHandler;
  }

  public InitParamsHandler getInitParamsHandler()
  {
    return m_initParamsHandler;
  }

  /**
   * The archived logs of the upgrade, or null when the report has none (no archive log mode).
   */
  public ArchiveLogsDO getArchiveLogs()
  {
    return m_archiveLogs;
  }

  /**
   * The flashback logs of the upgrade, or null when the report has none (flashback is off).
   */
  public FlashbackLogsDO getFlashbackLogs()
  {
    return m_flashbackLogs;
  }
}
