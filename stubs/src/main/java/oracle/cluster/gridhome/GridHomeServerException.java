package oracle.cluster.gridhome;

/**
 * Stand-in (see GridHomeFactory): a failure of the grid home server.
 */
public class GridHomeServerException extends Exception {

    private static final long serialVersionUID = 1L;

    public GridHomeServerException(String message) {
        super(message);
    }
}
