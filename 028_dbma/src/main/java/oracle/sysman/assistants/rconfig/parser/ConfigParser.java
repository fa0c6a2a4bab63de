/*
 * Drives SAX parsing of a file and routes each element to its ConfigElement reader. It keeps a
 * stack of readers next to a stack of text buffers, one entry per open element, pushed in
 * startElement and popped in endElement. The parent's startChild chooses the reader for each new
 * element, and endChild gives the parent the element's text.
 */
package oracle.sysman.assistants.rconfig.parser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a configuration XML into its elements: the root element is read by the given
 * ConfigElement, and each element by the one its parent's startChild returned.
 */
public class ConfigParser extends DefaultHandler
{
  /**
   * The top entry is the reader of the innermost open element; the two stacks always grow and
   * shrink together.
   */
  private Deque<ConfigElement> m_elements = new ArrayDeque<ConfigElement>();
  private Deque<StringBuilder> m_texts = new ArrayDeque<StringBuilder>();

  public ConfigParser(ConfigElement root)
  {
    // The root reader and its buffer are pushed first so the document element has a parent to ask;
    // each endElement pops only what its own startElement pushed, so these entries stay.
    m_elements.push(root);
    m_texts.push(new StringBuilder());
  }

  public void parse(File file) throws IOException, SAXException
  {
    try
    {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // With namespace awareness the parser fills localName, which the readers compare; otherwise
      // a SAX parser may pass it as empty.
      factory.setNamespaceAware(true);
      factory.newSAXParser().parse(file, this);
    }
    catch (ParserConfigurationException e)
    {
      // A parser setup failure is wrapped so callers handle only IOException and SAXException.
      throw new SAXException(e);
    }
  }

  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
  {
    ConfigElement parent = m_elements.peek();
    ConfigElement child = parent.startChild(uri, localName, qName, attributes, "");
    // A null from startChild means the parent also reads the child's children; pushing the parent
    // again keeps every push paired with a pop.
    m_elements.push(child == null ? parent : child);
    m_texts.push(new StringBuilder());
  }

  public void endElement(String uri, String localName, String qName)
  {
    m_elements.pop();
    // Only the element's own text is here, trimmed; for example, "  abc \n" becomes "abc". Nested
    // elements wrote to their own buffers.
    String text = m_texts.pop().toString().trim();
    // After the pop, the top is the reader that started this element, even when it pushed itself
    // again for a null child.
    m_elements.peek().endChild(uri, localName, qName, text);
  }

  public void characters(char[] ch, int start, int length)
  {
    // SAX may split one run of text over several calls, so each part is appended.
    m_texts.peek().append(ch, start, length);
  }
}
