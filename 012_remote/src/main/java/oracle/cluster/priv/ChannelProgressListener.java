package oracle.cluster.priv;

/**
 * A listener that a channel to a node reports its progress to. Listeners that take the output
 * lines of the nodes implement oracle.cluster.remote.NodeProgressListener.
 */
public interface ChannelProgressListener {
}
