/*
 * DBStorageLocationHelper maps a path starting with "+" to ASM and any other path to FS.
 */
package oracle.assistants.common.bean.enums;

/** Where database files live: Automatic Storage Management or a file system. */
public enum StorageType {
    ASM,
    FS
}
