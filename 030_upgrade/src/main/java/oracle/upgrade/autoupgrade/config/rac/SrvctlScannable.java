/*
 * One source of srvctl configuration lines and the local SID, as ClusterDetails consumes them; any
 * implementation can supply them.
 */
package oracle.upgrade.autoupgrade.config.rac;

import java.util.List;

/**
 * What srvctl of a home tells about a database: the lines of {@code srvctl config database}, none when
 * the clusterware does not know the database.
 */
public interface SrvctlScannable {

    List<String> configDatabase();

    /** The instance of the database on this node. */
    String getOracleSid();
}
