/*
 * Logs findings and exceptions to one java.util.logging logger. For a validation finding it also
 * returns whether the application may go on. Nothing here ends the process; the caller acts on the
 * advice.
 */
package oracle.install.commons.util.exception;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.install.commons.flow.validation.ValidationStatusMessage;

/** Reports the problems of an application to its log and advises whether it may go on. */
public class ExceptionManager {
    private static final Logger logger = Logger.getLogger(ExceptionManager.class.getName());

    private ExceptionManager() {
    }

    /** A warning lets the application go on; an error stops it. */
    public static Advice advise(ValidationStatusMessage message) {
        // Warnings are logged at WARNING and errors at SEVERE before the advice is returned.
        logger.log(message.isWarning() ? Level.WARNING : Level.SEVERE, message.getMessage());
        return message.isWarning() ? Advice.CONTINUE : Advice.ABORT;
    }

    public static void report(Exception e) {
        // The exception is passed with the record, so its stack trace reaches the log.
        logger.log(Level.WARNING, e.getMessage(), e);
    }

    public static void handle(Exception e) {
        // Handling only reports; nothing is rethrown and the caller goes on.
        report(e);
    }
}
