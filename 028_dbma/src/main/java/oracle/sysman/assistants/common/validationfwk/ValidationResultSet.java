/*
 * Collects what one ValidationTask found: an overall status string, messages resolved through an
 * optional resource bundle, and fixup information. Tasks create it, set the status and add
 * messages, and readers get the live lists back.
 */
package oracle.sysman.assistants.common.validationfwk;

import java.util.ArrayList;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The result of one validation task: status (SUCCESS, ALERT, FAILED_WARNING, FAILED_ERROR,
 * FAILED_FATAL), description, messages and how it can be fixed.
 */
public class ValidationResultSet
{
  /**
   * Null when the result set is built with the no-argument constructor.
   */
  private ValidationTask m_task = null;
  private String m_taskID;
  /**
   * Null until setStatus runs; StorageSpaceCheck sets SUCCESS before it compares against the
   * status.
   */
  private String m_status;
  private String m_validationDescription;
  /**
   * Set the bundle before adding messages, since addValidationMsg resolves keys at the time of
   * each call.
   */
  private ResourceBundle m_messageBundle = null;
  private ArrayList m_validationMsgs = new ArrayList();
  /**
   * False unless setFixable(true) is called.
   */
  private boolean m_fixable = false;
  private String m_fixupStage;
  private ArrayList m_fixupDetails = new ArrayList();

  public ValidationResultSet()
  {
  }

  public ValidationResultSet(ValidationTask task)
  {
    m_task = task;
  }

  public ValidationTask getTask()
  {
    return m_task;
  }

  public String getTaskID()
  {
    return m_taskID;
  }

  public void setTaskID(String taskID)
  {
    m_taskID = taskID;
  }

  public String getStatus()
  {
    return m_status;
  }

  public void setStatus(String status)
  {
    m_status = status;
  }

  public String getValidationDescription()
  {
    return m_validationDescription;
  }

  public void setValidationDescription(String validationDescription)
  {
    m_validationDescription = validationDescription;
  }

  public ResourceBundle getMessageBundle()
  {
    return m_messageBundle;
  }

  public void setMessageBundle(ResourceBundle messageBundle)
  {
    m_messageBundle = messageBundle;
  }

  /**
   * Adds a message of the type. The text is the message bundle's text for it when the bundle has
   * it as a key, else the text as given.
   */
  public void addValidationMsg(String type, String keyOrText)
  {
    ValidationMessage vm = new ValidationMessage();
    vm.setType(type);
    vm.setMessageID(keyOrText);
    String text = keyOrText;
    try
    {
      // Without a bundle, or when the bundle lacks the key, the given string becomes the text;
      // StorageSpaceCheck's plain messages pass through unchanged this way.
      if (m_messageBundle != null && keyOrText != null)
        text = m_messageBundle.getString(keyOrText);
    }
    catch (MissingResourceException e)
    {
    }
    vm.setMessage(text);
    m_validationMsgs.add(vm);
  }

  public ArrayList getValidationMsgs()
  {
    // Returns the live list, so changes made by the caller show in this result.
    return m_validationMsgs;
  }

  public void setValidationMsgs(ArrayList validationMsgs)
  {
    m_validationMsgs = validationMsgs;
  }

  public boolean isFixable()
  {
    return m_fixable;
  }

  public void setFixable(boolean fixable)
  {
    m_fixable = fixable;
  }

  /**
   * When the fixup runs: IMMEDIATE, PRE_CONFIG or POST_CONFIG.
   */
  public String getFixupStage()
  {
    return m_fixupStage;
  }

  public void setFixupStage(String fixupStage)
  {
    m_fixupStage = fixupStage;
  }

  public ArrayList getFixupDetails()
  {
    return m_fixupDetails;
  }

  public void setFixupDetails(ArrayList fixupDetails)
  {
    m_fixupDetails = fixupDetails;
  }
}
