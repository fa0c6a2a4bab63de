/*
 * Resource bundle of the PrCz facility's messages, looked up by the ids that PrCzMsgID carries.
 * Each entry maps an id to three strings: the message text with numbered placeholders, its cause
 * and its action.
 */
package oracle.cluster.resources;

import java.util.ListResourceBundle;

/**
 * Messages of the PrCz facility: {text, cause, action} by message id.
 */
public class PrCzMsg extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        return contents;
    }

    /**
     * The ids must match PrCzMsgID's strings, so a new message needs both an entry here and a
     * constant there. Placeholders follow the argument order: in 4002, {0} names the argument and
     * {1} the plug-in, so a missing "node" for plug-in "p" reads: The argument "node" of the
     * authentication plug-in "p" is missing or not valid.
     */
    private static final Object[][] contents = {
        { "4001", new String[] {
            "The authentication plug-in \"{0}\" is not initialized.",
            "*Cause: The plug-in was used before init or after Terminate.",
            "*Action: Initialize the plug-in before using it." } },
        { "4002", new String[] {
            "The argument \"{0}\" of the authentication plug-in \"{1}\" is missing or not valid.",
            "*Cause: A required argument was not given or was empty.",
            "*Action: Give a value for the indicated argument." } },
        { "4003", new String[] {
            "The path \"{0}\" does not exist or is not a file.",
            "*Cause: The identity file given to the plug-in was not found.",
            "*Action: Give the path of an existing SSH identity file." } },
        { "4004", new String[] {
            "Run the command \"{0}\" as the root user on node \"{1}\".",
            "*Cause: The plug-in does not run commands as the root user.",
            "*Action: Run the indicated command by hand as the root user." } },
        { "4005", new String[] {
            "Run the command \"{0}\" as the root user on node \"{1}\" with the environment \"{2}\".",
            "*Cause: The plug-in does not run commands as the root user.",
            "*Action: Set the indicated environment and run the command by hand as the root user." } },
        { "4006", new String[] {
            "The name of the local node cannot be found: {0}",
            "*Cause: The local host name could not be resolved.",
            "*Action: Check the host name configuration of the local node." } },
    };
}
