/*
 * Three answers, with UNKNOWN kept apart from NO.
 */
package oracle.upgrade.autoupgrade.utils.security.keystore;

/** Whether the TDE keystore of a database is set up. */
enum TdeInitialized {
    YES, NO, UNKNOWN
}
