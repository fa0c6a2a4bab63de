/*
 * Integer constants naming backend steps; the private constructor keeps the class from being
 * instantiated.
 */
package oracle.sysman.assistants.dbca.backend;

/** The ids of the backend steps of the database configuration assistant. */
public final class DBCAStepID {
    public static final int RELOCATE_PDB = 1;
    public static final int REMOTE_PDB_CLONE = 2;

    private DBCAStepID() {
    }
}
