/*
 * Starts an EventLoop with two timer events, the first of which throws every time it runs. It
 * checks that the loop keeps running both in the order they were added and stops running them
 * after stop(). Runs are collected in a CopyOnWriteArrayList because the loop's thread appends
 * while the test thread reads.
 */
package oracle.upgrade.autoupgrade.jobManager.aloop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import oracle.upgrade.commons.helpers.Utilities;

/** The event loop of the job manager, which runs the timer events (stage stopper, monitors ...). */
class UpgEventLoopTest {

    /**
     * Each event appends its name before any throw, so a failing run is still recorded.
     */
    private static TimerEvent event(String name, List<String> runs, boolean fail) {
        return new TimerEvent() {
            @Override
            int timer() {
                return 1;
            }

            @Override
            public void run() {
                runs.add(name);
                if (fail) {
                    throw new IllegalStateException(name);
                }
            }
        };
    }

    @Test
    void runsEventsInOrderPastAFailureUntilStopped() throws Exception {
        List<String> runs = new CopyOnWriteArrayList<>();
        EventLoop loop = EventLoop.newInstance(Utilities.getNoLoggingLogger())
                .addLast(event("failing", runs, true))
                .addLast(event("second", runs, false));
        loop.start();
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(8);
        // Polls for up to 8 seconds until "second" has run twice. A second run proves the loop
        // came round again after the throwing event.
        while (runs.stream().filter("second"::equals).count() < 2 && System.nanoTime() < deadline) {
            Thread.sleep(100);
        }
        loop.stop();
        assertTrue(runs.stream().filter("second"::equals).count() >= 2, runs.toString());
        assertEquals("failing", runs.get(0));
        assertEquals("second", runs.get(1));
        // The first pause lets a run that was in progress at stop() finish. The count taken then
        // must not grow over the following 1.5 seconds.
        Thread.sleep(300);
        int after = runs.size();
        Thread.sleep(1500);
        assertEquals(after, runs.size());
    }
}
