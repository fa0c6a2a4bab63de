/*
 * Runner for operating-system configuration checks, built like the network runner: it submits each
 * monitored thread in m_targets to the shared pool, waits for all of them and keeps their errors.
 * It registers with TimeOutMonitor when constructed, and a timeout notification stops the threads
 * through wrapUp. The result of execute tells whether any errors were gathered; the errors stay
 * available through getErrors.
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

public class DiagnoseOSConfiguration implements  TimeOutMonitorClient
{

    /**
     * Returned unchanged by getTargetThreads; this class never builds threads itself.
     */
    private List<MonitoredThread>                           m_targets            = new ArrayList<MonitoredThread>();

    private volatile boolean                                m_isWrappedUp        = false;

    Collection<PathOwnershipPermissionsConstraints>         m_constraintsList    = new ArrayList<PathOwnershipPermissionsConstraints>();

    private String                                          m_name               = null;
    
    private List<VerificationError>                         m_errorList          =new ArrayList<VerificationError>();

    public DiagnoseOSConfiguration()
    {
        register();
        
    }

    
    /**
     * The wrapped-up flag makes repeat calls, and calls after execute, do nothing.
     */
    public void wrapUp()
    {
        if (!isWrappedUp())
        {
            for (MonitoredThread t : getTargetThreads())
                t.wrapUp();
            m_isWrappedUp = true;
        }
    }

    
    public List<MonitoredThread> getTargetThreads()
    {
        return m_targets;
    }

   
    /**
     * Ignores any Observable other than the TimeOutMonitor singleton.
     */
    public void update(Observable obsvbl, Object obsrvr)
    {
        if (obsvbl == TimeOutMonitor.getInstance())
            wrapUp();
    }

    
    public void register()
    {
        TimeOutMonitor.getInstance().addObserver(this);
    }

    /**
     * Polls each thread until it completes, with no sleep between checks, and appends its errors.
     * Returns true when the gathered list is empty, including the case of no threads at all.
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
        // Set directly because every thread has already finished, so a timeout arriving later does
        // not call wrapUp on them.
        m_isWrappedUp=true;
        return m_errorList.isEmpty();
    }

    
    public void setName(String name)
    {
        m_name = name;
    }

   
    /**
     * Uses the simple class name when the stored name fails VerificationUtil.isStringGood.
     */
    public String getName()
    {
        if (!VerificationUtil.isStringGood(m_name))
            m_name = getClass().getSimpleName();
        return m_name;
    }

    
    public boolean isWrappedUp()
    {
        return m_isWrappedUp;
    }
   
    /**
     * The live list is exposed to the caller.
     */
    public Collection<VerificationError> getErrors()
    {
       return m_errorList;
    }
}
