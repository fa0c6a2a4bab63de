/*
 * Runs registered timer events periodically on a background daemon thread. addLast records each
 * event with its first due time. start fixes a sleep equal to the smallest event timer and
 * launches a loop that checks for due events on every wake. Each due event runs on a single-thread
 * executor and is waited for before the next one, and stop shuts the executor down and interrupts
 * the loop thread. The sleep interval is computed only once in start, so events added later do not
 * change it.
 */
package oracle.upgrade.autoupgrade.jobManager.aloop;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;

/**
 * The loop. 
 * 
 */
public class EventLoop {
  
  private final Language lang = Language.getInstance();
  /**
   * A single daemon worker named exec_loop, so events never run concurrently with each other and
   * do not keep the JVM alive.
   */
  private final ExecutorService executor = Executors.newFixedThreadPool(1, runnable -> {
    Thread t = Executors.defaultThreadFactory().newThread(runnable);
    t.setName("exec_loop");
    t.setDaemon(true);
    return t;
  });
  /**
   * Maps each event to its next due time; insertion order sets the order in which due events run
   * within a pass.
   */
  private final Map<TimerEvent, LocalDateTime> iEvents = new LinkedHashMap<>(); 
  private Thread thread = null;
  private final UpgLogger logger;
  
  private EventLoop(final UpgLogger logger) {
      this.logger = logger;
  }
  
  public static EventLoop newInstance(final UpgLogger logger) {
      return new EventLoop(logger);
  }
  
  /**
   * First due time is now plus the initial delay plus one timer period; for example, a delay of 15
   * and a timer of 30 give now plus 45 seconds. Adding the same event again replaces its due time.
   */
  public EventLoop addLast(TimerEvent event) {
      // when will the first execution take place?
      LocalDateTime firstExecution = LocalDateTime.now()
              .plusSeconds(event.initialDelay())
              .plusSeconds(event.timer());
      iEvents.put(event, firstExecution);
      return this;
  }
  
  /**
   * Starts the iteration where events are scheduled
   */
  public void start() {
      // With no events no loop thread is started, and stop then only shuts down the executor.
      if (iEvents.size() == 0) {
        return;
      }
      // Computed once: the loop wakes every smallest-timer seconds, so timers of 30 and 60 give a
      // 30 second sleep.
      int sleep = minSleepTime();
      thread = new Thread("event_loop") {
          @Override
          public void run() {
              do {
                executeLoop();
                try {
                  TimeUnit.SECONDS.sleep(sleep);
                } catch(InterruptedException ie) {
                  // Restores the interrupt flag so the while condition ends the loop.
                  Thread.currentThread().interrupt();
                }
              } while(!Thread.currentThread().isInterrupted());
          }
      };
      thread.setDaemon(true);
      thread.start();
  }
  
  private void executeLoop() {
      for (Map.Entry<TimerEvent, LocalDateTime> entry : iEvents.entrySet()) {
        TimerEvent event = entry.getKey();
        LocalDateTime nextEventExecution = entry.getValue();
        LocalDateTime now = LocalDateTime.now();
        // Once stop has shut down the executor, the pass ends without submitting anything more.
        if (executor.isShutdown()) {
            break;
        }
        if (nextEventExecution.compareTo(now) <= 0) {
          try {
              Future<?> future = executor.submit(event);
              // The next due time advances from the scheduled time, not from now, so late passes
              // do not shift the schedule.
              iEvents.put(event, nextEventExecution.plusSeconds(event.timer()));
              try {
                // Waiting here keeps events sequential; an exception thrown by the event is logged
                // as a warning and the loop carries on.
                future.get();
              } catch(InterruptedException ie) {
                Thread.currentThread().interrupt();
              } catch(Exception e) {
                logger.warn(lang.entxt("JM_7"), e);
              }
          } catch(RejectedExecutionException e) {
              // the executor has been shut down; nothing to do.
          }
        }
      }
  }
  
  /**
   * Finishes processing events. 
   */
  public void stop() {
      logger.info(lang.entxt("START"));
      // shutdownNow interrupts any running event, and the thread interrupt ends the loop at its
      // next check.
      executor.shutdownNow();
      if (thread != null) {
        thread.interrupt();
      }
      logger.info(lang.entxt("END"));
  }
  
  private int minSleepTime() {
     // Falls back to 1 second when no events are registered.
     return iEvents
             .keySet()
             .stream()
             .min(Comparator.comparing(TimerEvent::timer))
             .map(TimerEvent::timer)
             .orElse(1);
  }  
  
}
