/*
 * Signals that an action ended because an abort was requested. The context constructor builds its
 * text from RES_TIMEOUT_ERROR, passing the resource name and the current action name as message
 * arguments.
 */
package oracle.jagent.common;

import oracle.jagent.resources.CrJaMsgID;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * Class to facilitate reporting of oracle.jagent exceptions.
 */
public class OraJavaAgentAbortException extends OraJavaAgentException {
  public OraJavaAgentAbortException(ClsJavaAgentFwCtx ctx) {
    super(ctx.getAgent().getMsgBndlCrJa(), CrJaMsgID.RES_TIMEOUT_ERROR, ctx.getResourceName(), ctx.getAction());
  }

  public OraJavaAgentAbortException(MessageBundle msgBundle, MessageKey key, Object... args) {
      super(msgBundle, key, args);
  }
}
