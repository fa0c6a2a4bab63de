/*
 * Root of the agent exception types. It builds messages from a MessageBundle key or from plain
 * text, and combines them with a cause's message when read.
 */
package oracle.jagent.common;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * Class to facilitate reporting of oracle.jagent exceptions.
 */
public class OraJavaAgentFwException extends Exception {

  public OraJavaAgentFwException(Throwable cause) {
      super(cause);
      // Marks the cause-only case, where getMessage returns the cause's message alone instead of
      // the Throwable default text built from the cause.
      m_isNoMsg= true;
  }

  public OraJavaAgentFwException(String mesg) {
      super(mesg);
  }

  public OraJavaAgentFwException(MessageBundle msgBundle, MessageKey key, Object... args) {
      this((java.lang.Throwable) null, msgBundle, key, args);
  }

  public OraJavaAgentFwException(Throwable cause, MessageBundle msgBundle, 
                                 MessageKey key, Object... args) {
      super(MessageBundle.getMessage(key, true, args), cause);
  }

  public OraJavaAgentFwException(String cause, MessageBundle msgBundle, 
                                 MessageKey key, Object... args) {
      // The string is only prefixed to the bundle text with a line separator; no Throwable cause
      // is kept, so getMessage returns that combined text unchanged.
      super(cause+LSEP+MessageBundle.getMessage(key, true, args));
  }

  public String toString() { return getMessage(); }
  
  public String getMessage() {
    Throwable causedBy= super.getCause();
    if (causedBy == null) return super.getMessage();

    String supermsg= super.getMessage();
    String causedmsg= causedBy.getMessage();

    if (m_isNoMsg) return causedmsg;
    return (supermsg+LSEP+causedmsg);
  }

  private static final String LSEP= System.getProperty("line.separator");  // line separator for current OS
  private boolean m_isNoMsg= false;
}
