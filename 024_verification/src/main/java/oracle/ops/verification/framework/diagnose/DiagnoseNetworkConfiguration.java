/*
 * A timeout-aware runner for network configuration checks that follows the same pattern as the
 * other Diagnose classes. execute submits each thread in m_targets to the shared pool, waits for
 * each one in turn and gathers its errors. The object registers with the TimeOutMonitor, and a
 * timeout calls wrapUp to stop the threads. Errors are only returned to the caller, never passed
 * to DiagnosticsReporter.
 */
package oracle.ops.verification.framework.diagnose;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;

import oracle.cluster.verification.VerificationError;
import oracle.ops.verification.framework.engine.concurrent.monitor.TimeOutMonitor;
import oracle.ops.verification.framework.engine.concurrent.monitor.TimeOutMonitorClient;
import oracle.ops.verification.framework.engine.concurrent.pool.MonitoredThreadPool;
import oracle.ops.verification.framework.engine.concurrent.thread.MonitoredThread;
import oracle.ops.verification.framework.engine.factory.data.PathOwnershipPermissionsConstraints;
import oracle.ops.verification.framework.util.VerificationUtil;

public class DiagnoseNetworkConfiguration implements TimeOutMonitorClient
{

    /**
     * getTargetThreads hands back this list exactly as it is; execute and wrapUp act on whatever
     * it contains, and with it empty, execute returns true.
     */
    private List<MonitoredThread>                           m_targets            = new ArrayList<MonitoredThread>();

    private volatile boolean                                m_isWrappedUp        = false;

    Collection<PathOwnershipPermissionsConstraints>         m_constraintsList    = new ArrayList<PathOwnershipPermissionsConstraints>();

    private String                                          m_name               = null;
    
    private List<VerificationError>                         m_errorList          =new ArrayList<VerificationError>();

    /**
     * Registration is the only work done here; from this point TimeOutMonitor can call update.
     */
    public DiagnoseNetworkConfiguration()
    {
        register();
        
    }

    /**
     * Runs at most once per object in practice: after execute finishes it sets the flag, so a
     * later timeout leaves the threads untouched.
     */
    @Override
    public void wrapUp()
    {
        if (!isWrappedUp())
        {
            for (MonitoredThread t : getTargetThreads())
                t.wrapUp();
            m_isWrappedUp = true;
        }
    }

    @Override
    public List<MonitoredThread> getTargetThreads()
    {
        return m_targets;
    }

    @Override
    public void update(Observable obsvbl, Object obsrvr)
    {
        if (obsvbl == TimeOutMonitor.getInstance())
            wrapUp();
    }

    @Override
    public void register()
    {
        TimeOutMonitor.getInstance().addObserver(this);
    }

    /**
     * Busy-waits on each thread in list order, then marks the object wrapped up directly instead
     * of calling wrapUp, because every thread has already completed.
     */
    public boolean execute()
    {
        Collection<MonitoredThread> taskThreads = getTargetThreads();
        for (MonitoredThread mt : taskThreads)
        {
            MonitoredThreadPool.getInstance().submit(mt);
        }

        for (MonitoredThread t : taskThreads)
        {
            while (!t.isOperationComplete())
            {
                // block the control until we have some result
            }
            m_errorList.addAll(t.getErrors());
        }
        m_isWrappedUp=true;
        return m_errorList.isEmpty();
    }

    @Override
    public void setName(String name)
    {
        m_name = name;
    }

    @Override
    public String getName()
    {
        // The default name is cached into m_name, so after the first call getName always returns
        // the same string.
        if (!VerificationUtil.isStringGood(m_name))
            m_name = getClass().getSimpleName();
        return m_name;
    }

    @Override
    public boolean isWrappedUp()
    {
        return m_isWrappedUp;
    }
    /**
     * Returns the list itself, not a copy; it is empty until execute has gathered thread errors.
     */
    @Override
    public Collection<VerificationError> getErrors()
    {
       return m_errorList;
    }
}
