package oracle.sysman.assistants.dbca.backend;

/** The backend steps of the database configuration assistant. */
public enum DBCAStepID {
    RELOCATE_PDB,
    REMOTE_PDB_CLONE
}
