/*
 * Describes a message code whose text takes MessageFormat arguments, and lets an exception expose
 * the code it was raised with.
 */
package oracle.install.commons.util.exception;

import java.text.MessageFormat;

/** A numbered message of an application: its text, with {0}-style arguments, and whether it only warns. */
public interface ErrorCode {
    String getText();

    default boolean isWarning() {
        // For an enum, toString is the constant name, so a constant named like DISK_WARN is a
        // warning by default.
        return toString().endsWith("_WARN");
    }

    default String format(Object... args) {
        return MessageFormat.format(getText(), args);
    }

    /** An exception that carries the code it was raised with. */
    interface Carrier {
        ErrorCode getErrorCode();
    }
}
