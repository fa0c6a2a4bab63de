/*
 * Pairs a node number with the name of a container assigned to that node, both fixed at
 * construction.
 */
package oracle.upgrade.commons.pojos;

/**
 * A container given to a node of a distributed upgrade (by the node's number).
 */
public final class NodeData {

    private final int nodeNumber;
    private final String conName;

    public NodeData(int nodeNumber, String conName) {
        this.nodeNumber = nodeNumber;
        this.conName = conName;
    }

    public int getNodeNumber() {
        return nodeNumber;
    }

    public String getConName() {
        return conName;
    }
}
