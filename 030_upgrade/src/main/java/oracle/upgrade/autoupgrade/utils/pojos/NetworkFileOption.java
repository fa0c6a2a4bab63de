/*
 * Names the choices for the source home's network files during an upgrade.
 */
package oracle.upgrade.autoupgrade.utils.pojos;

/** What the upgrade does with the network files of the source home (manage_network_files). */
public enum NetworkFileOption {
    FULL, SKIP, IGNORE_READ_ERROR
}
