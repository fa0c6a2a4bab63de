/*
 * Two storage kinds; ClusterDetails picks ASM when the spfile path starts with "+".
 */
package oracle.upgrade.autoupgrade.config.rac;

/** Where the files of a database are kept. */
public enum StorageType {
    ASM, FILESYSTEM
}
