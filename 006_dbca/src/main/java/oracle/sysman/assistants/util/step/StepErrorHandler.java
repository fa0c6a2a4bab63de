/*
 * Sorts the SQL error messages of a step. handleError takes the first code in the message that has
 * two to four capital letters, a dash and five digits, and compares it as a whole string with the
 * handler's lists and with the listening step's list. List entries must therefore be written in
 * that same form, such as ORA-00942.
 */
package oracle.sysman.assistants.util.step;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

/**
 * Decides what an SQL error means for the running step: an ignorable code (of the handler or of
 * the listening step) is dropped, a fatal code stops the step, and any other error is recorded on
 * the step, which goes on.
 */
public class StepErrorHandler
{
  private static final Pattern ERROR_CODE = Pattern.compile("[A-Z]{2,4}-\\d{5}");

  private Vector m_ignorableErrors = new Vector();
  private Vector m_fatalErrors = new Vector();
  private Vector m_errors = new Vector();
  /**
   * Set by setErrorListener. Its ignorable codes count as well, and messages that are not fatal
   * are added to its details.
   */
  private Step m_listener = null;
  private StepProgressor m_progressor;

  public StepErrorHandler(StepProgressor progressor)
  {
    m_progressor = progressor;
  }

  public void setErrorListener(Step step)
  {
    m_listener = step;
  }

  /**
   * Empties only the handler's own lists and its collected errors; the listener and the step's
   * lists are kept.
   */
  public void clearErrors()
  {
    m_errors.clear();
    m_ignorableErrors.clear();
    m_fatalErrors.clear();
  }

  public void addIgnorableError(String code)
  {
    m_ignorableErrors.addElement(code);
  }

  public void addFatalError(String code)
  {
    m_fatalErrors.addElement(code);
  }

  public Vector getErrors()
  {
    return m_errors;
  }

  /**
   * Shows a part of the running step and its status (STARTED, FINISHED, ...).
   */
  public void handleSubStep(String subStep, String status)
  {
    if (m_progressor != null)
      m_progressor.setOperationMessage(subStep + ": " + status);
  }

  /**
   * Handles the error message that the statement gave.
   *
   * @throws SQLFatalErrorException when the error is fatal
   */
  public void handleError(String statement, String message) throws SQLFatalErrorException
  {
    Matcher m = ERROR_CODE.matcher(message);
    // Example: "ORA-01031: insufficient privileges" yields ORA-01031. A message with no such code
    // yields null and is always recorded, never ignored or fatal.
    String code = m.find() ? m.group() : null;
    // Ignorable codes are checked first, so a code on both lists is ignored rather than treated as
    // fatal.
    if (code != null && (m_ignorableErrors.contains(code)
        || (m_listener != null && m_listener.getIgnorableErrors().contains(code))))
      return;
    if (code != null && m_fatalErrors.contains(code))
      throw new SQLFatalErrorException(message);
    // A message that is not ignored or fatal is recorded twice: in the handler's list and in the
    // listening step's details.
    m_errors.addElement(message);
    if (m_listener != null)
      m_listener.addDetail(message);
  }
}
