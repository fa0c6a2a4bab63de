/*
 * The contract of a task that runs monitored threads and can be stopped from outside: as an
 * Observer it receives time-out notices through update, and it exposes its threads, wrap-up state,
 * name and collected verification errors.
 */
package oracle.ops.verification.framework.engine.concurrent.monitor;

import java.util.Collection;
import java.util.List;
import java.util.Observer;

import oracle.cluster.verification.VerificationError;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.engine.concurrent.thread.MonitoredThread;

/**
 * A task of monitored threads that the time-out monitor stops: when the session's time is up it
 * is notified (Observer.update) and wraps its threads up.
 */
public interface TimeOutMonitorClient extends Observer, VerificationConstants
{
  boolean execute();

  List<MonitoredThread> getTargetThreads();

  void wrapUp();

  void register();

  void setName(String name);

  String getName();

  boolean isWrappedUp();

  Collection<VerificationError> getErrors();
}
