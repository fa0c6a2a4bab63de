/*
 * Runs one process-wide session clock: start schedules a single daemon timer task, which calls
 * timeOut on the timer thread when it fires, and timeOut notifies every registered observer.
 */
package oracle.ops.verification.framework.engine.concurrent.monitor;

import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

import oracle.ops.mgmt.trace.Trace;

/**
 * The time limit of a verification session: once started, it notifies its observers when the
 * time is up.
 */
public class TimeOutMonitor extends Observable
{
  private static final TimeOutMonitor s_instance = new TimeOutMonitor();
  private Timer m_timer;

  private TimeOutMonitor()
  {
  }

  public static TimeOutMonitor getInstance()
  {
    return s_instance;
  }

  /** Starts the clock of the session: after the seconds, the observers are told. */
  public synchronized void start(int seconds)
  {
    // Cancels any clock already running, so calling start again restarts the count instead of
    // adding a second time-out.
    stop();
    m_timer = new Timer("TimeOutMonitor", true);
    // The long literal keeps the milliseconds from overflowing int; 3,000,000 seconds would exceed
    // the int range.
    m_timer.schedule(new TimerTask()
    {
      @Override
      public void run()
      {
        timeOut();
      }
    }, seconds * 1000L);
  }

  public synchronized void stop()
  {
    if (m_timer != null)
      m_timer.cancel();
    m_timer = null;
  }

  /** The session's time is up. */
  public void timeOut()
  {
    Trace.out("Session timed out; wrapping up " + countObservers() + " clients");
    // Observable notifies only after setChanged, so without it the observers would never hear of
    // the time-out.
    setChanged();
    notifyObservers();
  }
}
