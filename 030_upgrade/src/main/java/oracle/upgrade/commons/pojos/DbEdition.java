/*
 * Lists the database editions the code tells apart: SE, EE and CORE_EE.
 */
package oracle.upgrade.commons.pojos;

/** The edition of a database. */
public enum DbEdition {
    SE, EE, CORE_EE
}
