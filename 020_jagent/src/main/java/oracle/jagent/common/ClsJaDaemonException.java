/*
 * Reports failures while handling daemons as an OraJavaAgentFwException, so code that catches that
 * base type also sees them. Each constructor hands its arguments unchanged to the matching
 * superclass constructor, which decides how the message text is assembled.
 */
package oracle.jagent.common;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * Class to facilitate reporting of oracle.jagent exceptions for ClsJaDaemon.
 */
public class ClsJaDaemonException extends OraJavaAgentFwException {
  public ClsJaDaemonException(Throwable cause) {
      super(cause);
  }

  public ClsJaDaemonException(String mesg) {
      super(mesg);
  }

  public ClsJaDaemonException(MessageBundle msgBundle, MessageKey key, Object... args) {
      super(msgBundle, key, args);
  }

  public ClsJaDaemonException(Throwable cause, MessageBundle msgBundle, MessageKey key, Object... args) {
     super(cause, msgBundle, key, args);
  }

  public ClsJaDaemonException(String cause, MessageBundle msgBundle, MessageKey key, Object... args) {
     super(cause, msgBundle, key, args);
  }
}
