/*
 * The two kinds that AnyFile picks from whether a path begins with +.
 */
package oracle.upgrade.commons.helpers;

/** Where a file is: on a file system, or in ASM (a path that starts with +). */
public enum AnyFileType {
    FILE, ASM
}
