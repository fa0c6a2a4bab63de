/*
 * Writes each password given to usePassword as one line and flushes it, so a process waiting at
 * its prompt gets the answer at once.
 */
package oracle.upgrade.autoupgrade.utils.security.keystore;

import java.io.PrintWriter;

/**
 * Answers a prompt of sqlplus with a password of the keystore: the characters go straight to the
 * process's input, never through a String or a log.
 */
class ProcessPasswordWriter implements PasswordConsumer {

    private final PrintWriter writer;

    ProcessPasswordWriter(PrintWriter writer) {
        this.writer = writer;
    }

    @Override
    public void usePassword(char[] password) {
        // A null password sends only a line end, an empty answer; the array is not cleared here,
        // so clearing it stays with the caller.
        if (password != null) {
            writer.write(password);
        }
        writer.println();
        writer.flush();
    }
}
