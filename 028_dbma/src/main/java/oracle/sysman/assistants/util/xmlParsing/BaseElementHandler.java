/*
 * Base for SAX handlers of one element and the elements inside it: subclasses take the start, end
 * and character events, and getAttributes returns null unless overridden.
 */
package oracle.sysman.assistants.util.xmlParsing;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the SAX events of one element of an XML file and of the elements inside it.
 */
public abstract class BaseElementHandler
{
  public abstract void startElement(String name, Attributes atts) throws SAXException;

  public abstract void endElement(String name) throws SAXException;

  public abstract void characters(char[] cbuf, int start, int len);

  /**
   * What the handler has read.
   */
  public Object getAttributes()
  {
    return null;
  }
}
