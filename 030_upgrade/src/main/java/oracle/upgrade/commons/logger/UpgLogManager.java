/*
 * A static registry of loggers: each UpgLogger adds itself when built and removes itself when
 * stopped, and resetFinally stops those left.
 */
package oracle.upgrade.commons.logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open loggers, so that they can be closed together when AutoUpgrade ends.
 */
public final class UpgLogManager {

    /**
     * Every access holds the class lock, since jobs create and stop loggers on several threads.
     */
    private static final List<UpgLogger> OPEN = new ArrayList<>();

    private UpgLogManager() {
    }

    static synchronized void register(UpgLogger logger) {
        OPEN.add(logger);
    }

    static synchronized void unregister(UpgLogger logger) {
        OPEN.remove(logger);
    }

    /** Closes every logger still open. */
    public static void resetFinally() {
        List<UpgLogger> all;
        synchronized (UpgLogManager.class) {
            // Copied under the lock and then iterated without it, because stopLogger unregisters
            // and so changes OPEN during the loop.
            all = new ArrayList<>(OPEN);
        }
        all.forEach(UpgLogger::stopLogger);
    }
}
