/*
 * Builds an ordered list of ComponentDO objects from Component elements during a SAX-style parse.
 * startElement creates the current component from its id attribute and fills in type, version,
 * status, cid and a script path from the other attributes. endElement appends that component to
 * the list and clears it. Script paths pass through getConvertedFile, and resortComponents can
 * then put the list into a fixed order.
 */
package oracle.sysman.assistants.dbma.backend.preupgrade;

import java.io.File;
import java.util.Vector;

import oracle.sysman.assistants.util.xmlParsing.BaseElementHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ComponentDOsHandler extends BaseElementHandler
{
  public static final String ORACLE_HOME_VAR = "{ORACLE_HOME}";
  public static final int ORACLE_HOME_VAR_LENGTH = ORACLE_HOME_VAR.length();

  private StringBuffer elemValue = new StringBuffer();
  private Vector m_components = new Vector();
  private BaseElementHandler m_currentHandler;
  private ComponentDO m_currComp;
  public static final String SERVER_TYPE = "SERVER";
  public static final String COMMON_TYPE = "COMMON";
  /**
   * Fixed order used by resortComponents; a component whose component id is not listed here is
   * dropped when the list is resorted.
   */
  private static final String[] compOrder = { "RDBMS", "JAVAVM", "XML", "RAC", "MGW", "APS", "AMD", "OLS", "DV", "EM",
      "CONTEXT", "XDB", "CATJAVA", "ORDIM", "SDO", "OWM", "ODM", "EXF", "RUL", "APEX", "XOQ" };

  public void startElement(String name, Attributes atts) throws SAXException
  {
    if (m_currentHandler != null)
    {
      m_currentHandler.startElement(name, atts);
    }
    else
    {
      if (name.equalsIgnoreCase("Component"))
      {
        // Attributes are read in their given order, and every one except id and script is set only
        // once a component exists, so any that come before id are skipped; with no id at all the
        // component stays null and endElement adds null to the list.
        for (int i = 0; i < atts.getLength(); i++)
        {
          if ("id".equalsIgnoreCase(atts.getQName(i)))
          {
            m_currComp = new ComponentDO(atts.getValue(i));
          }

          if ("type".equalsIgnoreCase(atts.getQName(i)) && m_currComp != null)
          {
            m_currComp.setType(atts.getValue(i));
          }

          if ("Version".equalsIgnoreCase(atts.getQName(i)) && m_currComp != null)
          {
            m_currComp.setVersion(atts.getValue(i));
          }

          if ("status".equalsIgnoreCase(atts.getQName(i)) && m_currComp != null)
          {
            m_currComp.setStatus(atts.getValue(i));
          }

          if ("cid".equalsIgnoreCase(atts.getQName(i)) && m_currComp != null)
          {
            m_currComp.setComponentID(atts.getValue(i));
          }

          if ("script".equalsIgnoreCase(atts.getQName(i)))
          {
            String scriptName = atts.getValue(i);
            if (m_currComp != null && scriptName != null && !scriptName.trim().equals(""))
            {
              m_currComp.setComponentScript(getConvertedFile(atts.getValue(i)));
            }
          }
        }
      }
    }
    elemValue.setLength(0);
  }

  public void endElement(String name) throws SAXException
  {

    if (name.equalsIgnoreCase("Component"))
    {
      m_components.addElement(m_currComp);
      m_currComp = null;
    }
  }

  public void characters(char[] cbuf, int start, int len)
  {
    elemValue.append(new String(cbuf, start, len));
  }

  public Vector getComponentDOs()
  {
    return m_components;
  }

  /**
   * Turns slashes into the platform separator, then replaces a leading {ORACLE_HOME} or ? with the
   * ORACLE_HOME system property; for example, with that property set to /u01/oh on Unix,
   * ?/rdbms/admin/a.sql becomes /u01/oh/rdbms/admin/a.sql.
   */
  static String getConvertedFile(String cep)
  {
    cep = cep.replace('/', File.separatorChar);

    String oracleHome = System.getProperty("ORACLE_HOME");
    if (cep.startsWith("{ORACLE_HOME}"))
    {
      cep = oracleHome + cep.substring(ORACLE_HOME_VAR_LENGTH);
    }
    else if (cep.startsWith("?"))
    {
      cep = oracleHome + cep.substring("?".length());

    }

    return cep;
  }

  /**
   * For each name in compOrder, only the first component with a matching id, compared without
   * case, is kept, so later duplicates and unlisted components are removed; for example, EM,
   * RDBMS, FOO becomes RDBMS, EM.
   */
  public void resortComponents()
  {
    Vector componentsTmp = new Vector();

    for (int i = 0; i < compOrder.length; i++)
    {
      String comp = compOrder[i];
      for (int j = 0; j < m_components.size(); j++)
      {
        String compID = ((ComponentDO)m_components.get(j)).getComponentID();

        if (comp.equalsIgnoreCase(compID))
        {
          componentsTmp.addElement(m_components.get(j));
          break;
        }
      }
    }

    m_components = componentsTmp;
  }
}
