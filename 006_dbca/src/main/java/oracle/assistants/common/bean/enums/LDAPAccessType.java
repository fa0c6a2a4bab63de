/*
 * Two constants only; no port or wallet data is carried here.
 */
package oracle.assistants.common.bean.enums;

/** How the database reaches the directory: by password or by SSL. */
public enum LDAPAccessType {
    PASSWORD,
    SSL
}
