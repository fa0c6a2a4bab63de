/*
 * Holder that cannot be instantiated; its dispose does nothing, so callers may call it on any
 * platform.
 */
package oracle.sysman.oii.oiip.oiipg;

/**
 * The check for cluster file system drives on Windows. Nothing of it is held on other platforms,
 * so releasing it there has nothing to free.
 */
public class OiipgCFSDriveCheck {
    private OiipgCFSDriveCheck() {
    }

    public static void dispose() {
    }
}
