/*
 * Holds the name of the folder, ddbu, where distributed-upgrade nodes keep their config and logs.
 * The class cannot be instantiated.
 */
package oracle.upgrade.autoupgrade.ddbu;

/**
 * The config of the nodes of a distributed upgrade: each node runs AutoUpgrade in a folder of this name
 * under its work folder.
 */
public final class ConfigCrafter {

    private static final String DIR_NAME = "ddbu";

    private ConfigCrafter() {
    }

    public static String getDirName() {
        return DIR_NAME;
    }
}
