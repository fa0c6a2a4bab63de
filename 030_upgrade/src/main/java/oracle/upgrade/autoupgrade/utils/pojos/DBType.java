/*
 * Names the deployment kinds a database can have; RACPojo falls back to STANDALONE when none is
 * given.
 */
package oracle.upgrade.autoupgrade.utils.pojos;

/** How a database is deployed (srvctl config database: Type). */
public enum DBType {
    STANDALONE, RAC, RACONENODE, SINGLE
}
