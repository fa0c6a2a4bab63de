/*
 * Lists the open modes of a database, and groups the two read-only ones so callers need not test
 * both.
 */
package oracle.upgrade.commons.pojos;

/** The open mode of a database (v$database.open_mode). */
public enum DBOpenMode {
    READ_WRITE, READ_ONLY, READ_ONLY_WITH_APPLY, MOUNTED, CLOSED;

    public boolean isReadOnly() {
        return this == READ_ONLY || this == READ_ONLY_WITH_APPLY;
    }
}
