/*
 * The contract the parser uses to hand XML elements to their readers, one level at a time.
 */
package oracle.sysman.assistants.rconfig.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * An element of the configuration XML that reads its children: startChild returns the element that
 * reads the child's own children (null: this one), or refuses a child it does not know; endChild
 * receives the child's text.
 */
public interface ConfigElement
{
  /**
   * ConfigParser passes an empty chData, because an element's text is not known until it ends; the
   * text arrives through endChild.
   */
  public ConfigElement startChild(String uri, String localName, String qName, Attributes attributes, String chData)
    throws SAXException;

  /**
   * Called on the reader of the parent element after all of the child's own children have ended,
   * with only the child's direct text, trimmed.
   */
  public void endChild(String uri, String localName, String name, String chData);
}
