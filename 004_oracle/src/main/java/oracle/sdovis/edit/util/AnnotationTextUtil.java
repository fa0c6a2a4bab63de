package oracle.sdovis.edit.util;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import oracle.sdovis.text.jaxb.TextAttributesType;

/**
 * The AnnotationTextUtil class contains helper methods for dealing with text labels.
 * 
 */
public class AnnotationTextUtil 
{
  /**
   * Construct the AnnotationTextUtil object.
   */
  public AnnotationTextUtil()
  {
  }
  
  /**
   * Unmarshal the DOM elements from the input and return the TextAttributesType containing 
   * text attributes and label, if any.
   * 
   * @param xml The XML text.
   * 
   * @return The representation of the text properties and label.
   */
  public static TextAttributesType getTextAttributes(String xml)
  {
    // Null input returns null without building the JAXB context.
    if (xml == null) return null;
    
    TextAttributesType  txtattrs = null;
    
    try
    {
      // The context and unmarshaller are built on the first call and reused by every later call.
      if (jc == null)
      {
        jc = JAXBContext.newInstance("oracle.sdovis.text.jaxb");
        unmarsh = jc.createUnmarshaller();
      }
      
      StringBuffer xmlStr = new StringBuffer(xml);
      
      XMLInputFactory xif = XMLInputFactory.newFactory();
      // Stops the stream reader from resolving external entities referenced in the input.
      xif.setProperty("javax.xml.stream.isSupportingExternalEntities", false);
     
      XMLStreamReader xsr = xif.createXMLStreamReader(new StringReader(xmlStr.toString()));
 
      JAXBElement jaxbEl = (JAXBElement) unmarsh.unmarshal(xsr);
      
      txtattrs = (TextAttributesType)jaxbEl.getValue();
      return txtattrs;
    }
    catch (Exception e)
    {
      // Any failure, including malformed XML or a root that is not a TextAttributesType, is
      // printed and yields null.
      System.out.println(e.getMessage());
    }
    
    return null;
    
  }
  
  private static JAXBContext jc = null;
  private static Unmarshaller unmarsh = null;
}
