/*
 * Plain holder of a root script path and its node list. The array is stored as given.
 */
package oracle.sysman.oii.oiif.oiifm;

import java.util.Arrays;

/** A root script and the nodes it runs on. */
public class OiifmRootShInfo implements OiifmIRootShInfo {
    private final String rootShLocation;
    private final String[] nodes;

    public OiifmRootShInfo(String rootShLocation, String[] nodes) {
        this.rootShLocation = rootShLocation;
        this.nodes = nodes;
    }

    public String getRootShLocation() {
        return rootShLocation;
    }

    public String[] getNodes() {
        return nodes;
    }

    @Override
    public String toString() {
        // Prints the path and then the nodes, for example /h/root.sh [n1, n2].
        return rootShLocation + " " + Arrays.toString(nodes);
    }
}
