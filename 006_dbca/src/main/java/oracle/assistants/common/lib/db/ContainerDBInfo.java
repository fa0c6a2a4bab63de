/*
 * Wraps a DBInfo and answers container questions over its shared connection, opening that
 * connection on the first query.
 */
package oracle.assistants.common.lib.db;

import oracle.assistants.common.base.exception.AssistantException;

/** A container database and the pluggable databases it holds. */
public class ContainerDBInfo {
    private final DBInfo dbInfo;

    public ContainerDBInfo(DBInfo dbInfo) {
        this.dbInfo = dbInfo;
    }

    public DBInfo getDBInfo() {
        return dbInfo;
    }

    public boolean hasPDB(String pdbName) throws AssistantException {
        // True when V$PDBS holds a row whose name equals the bound value exactly.
        return dbInfo.executeQuery("SELECT NAME FROM V$PDBS WHERE NAME = ?", pdbName).length > 0;
    }
}
