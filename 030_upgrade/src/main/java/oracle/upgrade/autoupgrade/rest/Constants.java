/*
 * Shared text constants; NEW_LINE follows the platform the program runs on.
 */
package oracle.upgrade.autoupgrade.rest;

/**
 * Constants of the text AutoUpgrade hands to other programs.
 */
public final class Constants {

    /** The line separator of the text. */
    public static final String NEW_LINE = System.lineSeparator();

    /**
     * Private, so no instance is ever made.
     */
    private Constants() {
    }
}
