/*
 * Plain holder for one message of a validation result; every field is null until it is set.
 */
package oracle.sysman.assistants.common.validationfwk;

/**
 * One message of a validation result: its type, text, cause, action, detail and the value found.
 */
public class ValidationMessage
{
  private String m_type;
  /**
   * ValidationResultSet.addValidationMsg stores here the key or text it was given, while m_message
   * gets the text resolved from the bundle.
   */
  private String m_messageID;
  private String m_message;
  /**
   * Cause, action, detail and actual value are filled only through their setters; addValidationMsg
   * leaves them null.
   */
  private String m_cause;
  private String m_action;
  private String m_detail;
  private String m_actualValue;

  public String getType()
  {
    return m_type;
  }

  public void setType(String type)
  {
    m_type = type;
  }

  public String getMessageID()
  {
    return m_messageID;
  }

  public void setMessageID(String messageID)
  {
    m_messageID = messageID;
  }

  public String getMessage()
  {
    return m_message;
  }

  public void setMessage(String message)
  {
    m_message = message;
  }

  public String getCause()
  {
    return m_cause;
  }

  public void setCause(String cause)
  {
    m_cause = cause;
  }

  public String getAction()
  {
    return m_action;
  }

  public void setAction(String action)
  {
    m_action = action;
  }

  public String getDetail()
  {
    return m_detail;
  }

  public void setDetail(String detail)
  {
    m_detail = detail;
  }

  public String getActualValue()
  {
    return m_actualValue;
  }

  public void setActualValue(String actualValue)
  {
    m_actualValue = actualValue;
  }
}
