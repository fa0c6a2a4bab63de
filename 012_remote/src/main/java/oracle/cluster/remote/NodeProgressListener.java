package oracle.cluster.remote;

import oracle.cluster.priv.ChannelProgressListener;

/**
 * Takes the messages and output lines of the commands run on the nodes.
 */
public interface NodeProgressListener extends ChannelProgressListener {

    /** Takes a message or an output line of a node. */
    void write(String node, String msg);
}
