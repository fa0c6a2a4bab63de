/*
 * Wraps the given DBInfo in a new ContainerDBInfo on every call, with no caching.
 */
package oracle.assistants.common.lib.db;

/** Gives the container view of a database. */
public class ContainerDBInfoFactory {
    private ContainerDBInfoFactory() {
    }

    public static ContainerDBInfo getContainerDBInfo(DBInfo dbInfo) {
        return new ContainerDBInfo(dbInfo);
    }
}
