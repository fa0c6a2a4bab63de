/*
 * Holder of the pluggable database choices, filled by the driver and read by the flow and the
 * backend step.
 */
package oracle.assistants.dbca.bean;

import oracle.assistants.common.bean.enums.PDBMgmtType;
import oracle.assistants.common.bean.enums.PDBSourceType;

/** What is done to a pluggable database, and from what source. */
public class PDBConfigSettings {
    /**
     * Null for whole-database operations. The driver then skips the -pdbName check and the backend
     * step.
     */
    private PDBMgmtType pdbMgmtType;
    /**
     * True only when cloning from a remote PDB.
     */
    private boolean createAsClone;
    private PDBSourceType pdbSourceType;

    public PDBMgmtType getPdbMgmtType() {
        return pdbMgmtType;
    }

    public void setPdbMgmtType(PDBMgmtType pdbMgmtType) {
        this.pdbMgmtType = pdbMgmtType;
    }

    public boolean isCreateAsClone() {
        return createAsClone;
    }

    public void setCreateAsClone(boolean createAsClone) {
        this.createAsClone = createAsClone;
    }

    public PDBSourceType getPdbSourceType() {
        return pdbSourceType;
    }

    public void setPdbSourceType(PDBSourceType pdbSourceType) {
        this.pdbSourceType = pdbSourceType;
    }
}
