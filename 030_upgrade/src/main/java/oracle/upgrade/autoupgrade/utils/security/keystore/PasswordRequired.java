/*
 * Four distinct answers; FAILURE is kept apart from NO, so an unknown need has its own value.
 */
package oracle.upgrade.autoupgrade.utils.security.keystore;

/** Whether a job needs the TDE password of a database: yes, no, no TDE at all, or not known (failure). */
enum PasswordRequired {
    YES, NO, NO_TDE, FAILURE
}
