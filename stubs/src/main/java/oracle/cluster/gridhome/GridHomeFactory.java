package oracle.cluster.gridhome;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.util.NotExistsException;

/**
 * Stand-in for the cluster's grid home server (the server that provisions homes on the nodes):
 * it gives the server's encryption key, set by the system property oracle.cluster.gridhome.key.
 */
public final class GridHomeFactory {

    /** The setting that holds the grid home server's encryption key. */
    public static final String ENCRYPT_KEY = "oracle.cluster.gridhome.key";

    private static final GridHomeFactory s_instance = new GridHomeFactory();

    private GridHomeFactory() {
    }

    public static GridHomeFactory getInstance() throws SoftwareModuleException {
        return s_instance;
    }

    /**
     * @throws NotExistsException when no grid home server is configured
     */
    public GridHomeServer getGridHomeServer() throws NotExistsException {
        String key = System.getProperty(ENCRYPT_KEY);
        if (key == null) {
            throw new NotExistsException("No grid home server is configured: " + ENCRYPT_KEY
                                         + " is not set");
        }
        return new GridHomeServer(key);
    }
}
