/*
 * Each status part returns its full text from report; callers such as JobContainer append it to
 * their own text.
 */
package oracle.upgrade.autoupgrade.console.cmds.status;

/**
 * A part of a status answer of the console.
 */
public interface IReport {
    String report();
}
