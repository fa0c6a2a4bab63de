/*
 * Turns an error class into a code and a message. getError gives the simple class name,
 * getErrorText fills the class's AutoUpgExceptionMsg text with the values, and getMessage joins
 * code, text, custom message and cause message. Subclasses choose their text through the
 * annotation and their next step through getAction, which is RERUN unless overridden. Every
 * constructor ends in the three-argument one, so values, customMsg and cause may each be null.
 */
package oracle.upgrade.autoupgrade.utils.errors;

import java.text.MessageFormat;
import java.util.Locale;

import oracle.upgrade.commons.annotations.AutoUpgExceptionMsg;

/**
 * An error of an AutoUpgrade job. It carries a code (the class name, e.g. UPG1400, unless a class says
 * otherwise), the text of its {@link AutoUpgExceptionMsg} filled with its values, an optional custom
 * message, and what the dispatcher does next: run the stage again or abort the job.
 */
public class AutoUpgException extends Exception {

    public enum Action {
        RERUN, ABORT
    }

    private final Object[] values;
    private final String customMsg;

    public AutoUpgException() {
        this(null, null, null);
    }

    public AutoUpgException(String customMsg) {
        this(null, null, customMsg);
    }

    public AutoUpgException(Throwable cause) {
        this(cause, null, null);
    }

    public AutoUpgException(String customMsg, Throwable cause) {
        this(cause, null, customMsg);
    }

    public AutoUpgException(Throwable cause, Object[] values, String customMsg) {
        // customMsg also reaches Throwable, but getMessage is overridden and builds its own text.
        super(customMsg, cause);
        this.values = values;
        this.customMsg = customMsg;
    }

    /** The code of the error, e.g. UPG1400. */
    public String getError() {
        return getErrorBase();
    }

    String getErrorBase() {
        return getClass().getSimpleName();
    }

    /** The text of the error class, with its values in place; empty when the class has none. */
    public String getErrorText() {
        AutoUpgExceptionMsg msg = getClass().getAnnotation(AutoUpgExceptionMsg.class);
        if (msg == null) {
            return "";
        }
        // Without values the annotation text is returned as written, so any placeholders in it
        // stay unfilled.
        if (values == null || values.length == 0) {
            return msg.msg();
        }
        // Apostrophes are doubled so MessageFormat keeps them literally instead of treating them
        // as quotes. All values become the single argument {0}, joined by commas: values PDB1 and
        // 3 give "PDB1, 3".
        return new MessageFormat(msg.msg().replace("'", "''"), Locale.ROOT).format(new Object[]{String.join(", ",
                java.util.Arrays.stream(values).map(String::valueOf).toArray(String[]::new))});
    }

    public String getCustomMsg() {
        return customMsg;
    }

    public Action getAction() {
        return Action.RERUN;
    }

    @Override
    public String getMessage() {
        // A class without the annotation reports its custom message, else its cause's message,
        // else its code.
        if (getClass().getAnnotation(AutoUpgExceptionMsg.class) == null) {
            if (customMsg != null) {
                return customMsg;
            }
            return getCause() == null ? getError() : getCause().getMessage();
        }
        // Annotated classes give "CODE: text", then the custom message and the cause's message,
        // each on its own line when present. UPG1401 with custom message X gives "UPG1401: The
        // database could not be opened in upgrade mode", then X on the next line.
        StringBuilder sb = new StringBuilder(getError()).append(": ").append(getErrorText());
        if (customMsg != null && !customMsg.isEmpty()) {
            sb.append(System.lineSeparator()).append(customMsg);
        }
        if (getCause() != null && getCause().getMessage() != null) {
            sb.append(System.lineSeparator()).append(getCause().getMessage());
        }
        return sb.toString();
    }
}
