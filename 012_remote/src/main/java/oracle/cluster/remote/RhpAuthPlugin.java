package oracle.cluster.remote;

import java.util.HashMap;

import oracle.cluster.priv.ChannelProgressListener;

/**
 * A plug-in that runs commands and copies files on the nodes of a cluster under its own way of
 * authenticating. Its loader creates it with the no-argument constructor, then calls init.
 */
public interface RhpAuthPlugin {

    /** Initializes the plug-in with its arguments; it must be called first. */
    void init(HashMap<String, String> argsMap) throws RhpAuthPluginException;

    /** Runs a command on the local node. */
    CommandExecutionResult execute(String cmd, String[] args, String[] env, int timeout,
                                   ChannelProgressListener cpListener);

    /** Runs a command on a node. */
    CommandExecutionResult execute(String node, String cmd, String[] args, String[] env,
                                   int timeout, ChannelProgressListener cpListener);

    /** Runs a command on a node as another user. */
    CommandExecutionResult execute(String node, String cmd, String[] args, String[] env,
                                   int timeout, String asUser, ChannelProgressListener cpListener);

    /** Copies a local file into a directory of a node. */
    CommandExecutionResult copy(String filePath, String destinationNode,
                                String destinationLocation, ChannelProgressListener cpListener);

    /** Copies a file of a node into a local directory. */
    CommandExecutionResult copyFrom(String filePath, String sourceNode,
                                    String destinationLocation, ChannelProgressListener cpListener);

    /** Sets the lines that the commands run after this get on their standard input. */
    void setStdins(String[] stdins);

    /** Ends the plug-in; it must be initialized again before further use. */
    void Terminate() throws RhpAuthPluginException;
}
