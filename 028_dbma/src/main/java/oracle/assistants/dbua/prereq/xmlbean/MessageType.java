/*
 * Binds a Message element that carries an ID attribute and any number of MessageValue elements,
 * whose text fills the message's parameters in order. With field access, JAXB fills the fields
 * directly and the getters only read them. The elements must be in the package's namespace.
 */
package oracle.assistants.dbua.prereq.xmlbean;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlValue;

/**
 * An element holding a message: its ID in the message bundle and the values for its parameters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class MessageType
{
  @XmlElement(name = "Message")
  protected Message message;

  public Message getMessage()
  {
    return message;
  }

  @XmlAccessorType(XmlAccessType.FIELD)
  public static class Message
  {
    @XmlAttribute(name = "ID")
    protected String id;

    @XmlElement(name = "MessageValue")
    protected List<MessageValue> messageValue = new ArrayList<MessageValue>();

    public String getID()
    {
      return id;
    }

    public List<MessageValue> getMessageValue()
    {
      return messageValue;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class MessageValue
    {
      /**
       * Takes the element's text content.
       */
      @XmlValue
      protected String value;

      public String getValue()
      {
        return value;
      }
    }
  }
}
