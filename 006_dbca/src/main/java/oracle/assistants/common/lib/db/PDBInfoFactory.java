/*
 * Returns a PDBInfo only after the container confirms that the name exists.
 */
package oracle.assistants.common.lib.db;

import oracle.assistants.common.base.exception.AssistantException;

/** Gives a pluggable database of a container, when the container holds it. */
public class PDBInfoFactory {
    private PDBInfoFactory() {
    }

    /** The pluggable database of this name, or null when the container holds none. */
    public static PDBInfo getPDBInfo(String pdbName, DBInfo container) throws AssistantException {
        // A null name returns null before any query; otherwise hasPDB opens the container's
        // connection if needed, and its failures propagate as AssistantException.
        if (pdbName == null || !ContainerDBInfoFactory.getContainerDBInfo(container).hasPDB(pdbName)) {
            return null;
        }
        return new PDBInfo(pdbName, container);
    }
}
