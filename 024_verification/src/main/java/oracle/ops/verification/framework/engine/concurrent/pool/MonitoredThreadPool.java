/*
 * A process-wide pool that runs MonitoredThreads on daemon threads, so pending tasks never keep
 * the JVM alive; the cached pool reuses idle threads and creates new ones with no limit.
 */
package oracle.ops.verification.framework.engine.concurrent.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import oracle.ops.verification.framework.engine.concurrent.thread.MonitoredThread;

/** The daemon threads that run monitored tasks. */
public class MonitoredThreadPool
{
  private static final MonitoredThreadPool s_instance = new MonitoredThreadPool();
  private final ExecutorService m_pool = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r);
    t.setDaemon(true);
    return t;
  });

  private MonitoredThreadPool()
  {
  }

  public static MonitoredThreadPool getInstance()
  {
    return s_instance;
  }

  public void submit(MonitoredThread thread)
  {
    // Returns at once; completion is read later from the thread's isOperationComplete.
    m_pool.execute(thread);
  }
}
