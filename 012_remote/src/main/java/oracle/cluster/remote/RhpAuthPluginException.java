/*
 * Exception of the authentication plug-ins. Its message is built by MessageBundle from a PrCz
 * message key and arguments, or taken directly from a wrapped cause.
 */
package oracle.cluster.remote;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * A failure of an authentication plug-in, with its message from the PrCz facility.
 */
public class RhpAuthPluginException extends Exception {

    private static final long serialVersionUID = 1L;

    public RhpAuthPluginException(MessageKey key, Object... args) {
        super(MessageBundle.getMessage(key, true, args));
    }

    public RhpAuthPluginException(MessageKey key, Exception cause) {
        // The cause's message is the only argument, so it fills the message's {0}.
        super(MessageBundle.getMessage(key, true, cause.getMessage()), cause);
    }

    public RhpAuthPluginException(Exception cause) {
        // The message is the cause's own and may be null.
        super(cause.getMessage(), cause);
    }
}
