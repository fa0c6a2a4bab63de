/*
 * The checked exception that agent lifecycle methods declare. It adds no state and forwards each
 * constructor to OraJavaAgentFwException, so message assembly follows that class; for example, an
 * instance built from a cause alone reports just the cause's message.
 */
package oracle.jagent.common;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * Class to facilitate reporting of oracle.jagent exceptions.
 */
public class OraJavaAgentException extends OraJavaAgentFwException {
    public OraJavaAgentException(Throwable cause) {
        super(cause);
    }

    public OraJavaAgentException(String mesg) {
        super(mesg);
    }

    public OraJavaAgentException(MessageBundle msgBundle, MessageKey key, Object... args) {
        super(msgBundle, key, args);
    }

    public OraJavaAgentException(Throwable cause, MessageBundle msgBundle, MessageKey key, Object... args) {
       super(cause, msgBundle, key, args);
    }

    public OraJavaAgentException(String cause, MessageBundle msgBundle, MessageKey key, Object... args) {
       super(cause, msgBundle, key, args);
    }
}
