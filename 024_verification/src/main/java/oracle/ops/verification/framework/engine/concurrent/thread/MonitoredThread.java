/*
 * Wraps a Runnable so it can run on a pool thread under its own name, be wrapped up from another
 * thread, and report completion and the task's errors; the volatile fields carry that state
 * between the runner and the caller.
 */
package oracle.ops.verification.framework.engine.concurrent.thread;

import java.util.Collection;
import java.util.Collections;

import oracle.cluster.verification.VerificationError;
import oracle.ops.mgmt.trace.Trace;

/**
 * A task run on a thread of the monitored pool. It is complete when the task has ended, or when
 * it was wrapped up (timed out) before.
 */
public class MonitoredThread implements Runnable
{
  /** A task whose errors the thread hands on. */
  public interface Task extends Runnable
  {
    Collection<VerificationError> getErrors();
  }

  private final Runnable m_task;
  private volatile String m_name;
  private volatile boolean m_complete = false;
  private volatile Thread m_runner;

  public MonitoredThread(Runnable task)
  {
    m_task = task;
    m_name = task.getClass().getSimpleName();
  }

  @Override
  public void run()
  {
    // The runner is kept so wrapUp can interrupt it, and the old name of the pool thread is
    // restored afterwards because pool threads are reused.
    m_runner = Thread.currentThread();
    String old = m_runner.getName();
    m_runner.setName(m_name);
    try
    {
      // A thread wrapped up before it starts skips its task but still ends complete.
      if (!m_complete)
        m_task.run();
    }
    catch (RuntimeException e)
    {
      // Only RuntimeExceptions are caught and traced; an Error passes through after the finally
      // block, which still marks the thread complete.
      Trace.out("Task " + m_name + " failed: " + e);
    }
    finally
    {
      m_runner.setName(old);
      m_runner = null;
      m_complete = true;
    }
  }

  public void setName(String name)
  {
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }

  public boolean isOperationComplete()
  {
    return m_complete;
  }

  /** Stops the task: it counts as complete from now on. */
  public void wrapUp()
  {
    Thread runner = m_runner;
    if (runner != null)
      runner.interrupt();
    m_complete = true;
  }

  public Collection<VerificationError> getErrors()
  {
    return m_task instanceof Task ? ((Task) m_task).getErrors() : Collections.<VerificationError>emptyList();
  }
}
