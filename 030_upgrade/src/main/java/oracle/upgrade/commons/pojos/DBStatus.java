/*
 * Lists the states of a database instance, and treats both the normal and the migrate open states
 * as open.
 */
package oracle.upgrade.commons.pojos;

/** The state of a database instance. */
public enum DBStatus {
    CLOSED, MOUNTED, OPEN, OPEN_MIGRATE;

    public boolean isOpen() {
        return this == OPEN || this == OPEN_MIGRATE;
    }
}
