/*
 * Polls the JVM's live threads once a second until none of the given ids is among them, logging
 * the ones still alive on each round; gives up when the rounds run out or the wait is interrupted.
 */
package oracle.upgrade.autoupgrade.utils.threads;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;

/**
 * Waits for the threads of a stopped database upgrade (catctl runs and their monitors) to end.
 */
public final class CheckThreads {

    private static final int WAIT_SECONDS = 10;

    private CheckThreads() {
    }

    /**
     * @param threadIds the ids of the threads (empty entries are ignored)
     * @return true when none of the threads is alive any more, within a few seconds
     */
    public static boolean areDbUpgradThreadsDead(List<String> threadIds, UpgLogger logger) {
        // Ids are compared as the decimal text of Thread.getId(), such as "57"; when no non-empty
        // id is left, the first round finds nothing alive and returns true.
        Set<String> ids = threadIds.stream().filter(id -> !id.isEmpty()).collect(Collectors.toSet());
        // Runs WAIT_SECONDS + 1 rounds (0 to 10), each followed by a one-second sleep while
        // threads remain, so a false answer comes after about 11 seconds.
        for (int i = 0; i <= WAIT_SECONDS; i++) {
            List<String> alive = Thread.getAllStackTraces().keySet().stream()
                    .filter(Thread::isAlive)
                    .map(t -> String.valueOf(t.getId()))
                    .filter(ids::contains)
                    .collect(Collectors.toList());
            if (alive.isEmpty()) {
                return true;
            }
            logger.info(Language.getInstance().entxt("CT_THREADS_ALIVE", alive));
            try {
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller and answers false, since the threads
                // were not seen to end.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
