package oracle.upgrade.commons.processes;

/**
 * Work that can be told to stop at once (an abort, an exit).
 */
public interface Stoppable {
    void stopNow();
}
