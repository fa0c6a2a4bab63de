/*
 * Names the two login states an instance can report: open to all users, or restricted.
 */
package oracle.upgrade.commons.pojos;

/** Whether users may log in to an instance (v$instance.logins). */
public enum DBLoginStatus {
    ALLOWED, RESTRICTED
}
