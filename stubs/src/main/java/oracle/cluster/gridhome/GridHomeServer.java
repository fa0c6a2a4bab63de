package oracle.cluster.gridhome;

/**
 * Stand-in for the grid home server (see GridHomeFactory).
 */
public class GridHomeServer {

    private final String m_encryptKey;

    GridHomeServer(String encryptKey) {
        m_encryptKey = encryptKey;
    }

    /** The key that the server encrypts the passwords it hands out with. */
    public String getEncryptKey() throws GridHomeServerException {
        return m_encryptKey;
    }
}
