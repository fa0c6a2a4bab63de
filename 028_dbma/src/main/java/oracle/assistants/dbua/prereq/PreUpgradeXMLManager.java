/*
 * A single synchronized instance parses the report with JAXB and records whether the latest call
 * succeeded, so isXMLLoaded reflects only the last loadXML.
 */
package oracle.assistants.dbua.prereq;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;

import oracle.assistants.dbua.prereq.xmlbean.Upgrade;

/**
 * Loads the pre-upgrade report (upgrade.xml) into its beans. A failure is an exception whose
 * cause's message says what failed: PREUPG_XML_NOT_EXIST, LOAD_SAX_EXCEPTION (not well-formed or
 * not a report) or LOAD_IO_EXCEPTION.
 */
public enum PreUpgradeXMLManager
{
  INSTANCE;

  private boolean m_xmlLoaded = false;

  public synchronized Upgrade loadXML(File file) throws Exception
  {
    // Cleared first so that any failure below leaves it false.
    m_xmlLoaded = false;
    // A directory and a missing path both fail here.
    if (!file.isFile())
      throw new Exception(file + " does not exist", new Throwable("PREUPG_XML_NOT_EXIST"));
    Object bean;
    try
    {
      bean = JAXBContext.newInstance(Upgrade.class).createUnmarshaller().unmarshal(file);
    }
    catch (UnmarshalException e)
    {
      // Prefers the linked exception, usually the parser's, because it says where parsing failed.
      Throwable cause = e.getLinkedException() != null ? e.getLinkedException() : e;
      throw new Exception("Cannot parse " + file + ": " + cause.getMessage(), new Throwable("LOAD_SAX_EXCEPTION"));
    }
    catch (JAXBException e)
    {
      // Reached for JAXB failures other than UnmarshalException, including failure to create the
      // context. UnmarshalException is caught first because it is the narrower type.
      throw new Exception("Cannot read " + file + ": " + e.getMessage(), new Throwable("LOAD_IO_EXCEPTION"));
    }
    // Covers an XML root that JAXB binds to a class other than Upgrade.
    if (!(bean instanceof Upgrade))
      throw new Exception(file + " is not a pre-upgrade report", new Throwable("LOAD_SAX_EXCEPTION"));
    m_xmlLoaded = true;
    return (Upgrade) bean;
  }

  /**
   * Whether the last load succeeded.
   */
  public synchronized boolean isXMLLoaded()
  {
    return m_xmlLoaded;
  }
}
