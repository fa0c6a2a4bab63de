/*
 * Base of the console commands. Subclasses supply execute and override only the hooks they need.
 * By default a command asks nothing, runs attached, and offers the negative value "n" as its
 * default answer.
 */
package oracle.upgrade.autoupgrade.console;

/**
 * A command of the console. A command that asks for confirmation is run only when the user answers the
 * question with the affirmative value; a detached command runs {@link #synchronous()} on the console
 * thread, then {@link #execute()} in the command pool.
 */
public abstract class Cmd {

    public abstract void execute();

    public boolean requireConfirmation() {
        return false;
    }

    public String question() {
        return "";
    }

    public String defaultValue() {
        return negativeValue();
    }

    public String affirmativeValue() {
        return "y";
    }

    public String negativeValue() {
        return "n";
    }

    public boolean detach() {
        return false;
    }

    /** The part of a detached command that runs before it leaves the console thread. */
    public void synchronous() {
    }
}
