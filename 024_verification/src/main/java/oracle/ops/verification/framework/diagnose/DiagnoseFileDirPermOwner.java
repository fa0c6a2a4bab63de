/*
 * Checks the ownership and permissions of a set of paths in parallel, with one monitored thread
 * per path constraint. execute submits every thread to the shared pool, waits for each to finish,
 * gathers their errors and reports them through DiagnosticsReporter. The object also observes the
 * global TimeOutMonitor, so a timeout can call wrapUp from another thread while execute is
 * running. Errors are counted as they are reported, so the timeout path and the normal path never
 * report the same error twice.
 */
package oracle.ops.verification.framework.diagnose;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;

import oracle.cluster.verification.VerificationError;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.diagnose.check.CheckPathOwnershipPermissions;
import oracle.ops.verification.framework.engine.concurrent.monitor.TimeOutMonitor;
import oracle.ops.verification.framework.engine.concurrent.monitor.TimeOutMonitorClient;
import oracle.ops.verification.framework.engine.concurrent.pool.MonitoredThreadPool;
import oracle.ops.verification.framework.engine.concurrent.thread.MonitoredThread;
import oracle.ops.verification.framework.engine.factory.data.PathOwnershipPermissionsConstraints;
import oracle.ops.verification.framework.util.VerificationUtil;

public class DiagnoseFileDirPermOwner implements TimeOutMonitorClient
{

    /**
     * Built on the first call to getTargetThreads and reused afterwards, so execute and wrapUp
     * work on the same threads.
     */
    private List<MonitoredThread> m_targets = new ArrayList<MonitoredThread>();

    /**
     * Volatile because the timeout notification can set it on a different thread from the one
     * running execute.
     */
    private volatile boolean      m_isWrappedUp = false;

    private String                m_name        = null;
    
    private List<VerificationError> m_errorList=new ArrayList<VerificationError>();

    /**
     * Index of the first error in m_errorList that has not yet been passed to DiagnosticsReporter.
     */
    private int                   m_reportedCount = 0;

    private Collection<PathOwnershipPermissionsConstraints>  m_constraintsList;

    /**
     * Registers with the timeout monitor first, then keeps the constraints collection itself
     * rather than a copy.
     */
    public DiagnoseFileDirPermOwner(Collection<PathOwnershipPermissionsConstraints> constraintsList)
    {

        register();
        m_constraintsList = constraintsList;
        
    }
    /**
     * Prints the Prvh start message 0156, runs every check and then prints 0157; returns true only
     * when no check produced an error.
     */
    @Override
    public boolean execute()
    {
        DiagnosticsReporter.reportMessage(s_vhMsgBundle.getMessage("0156",false));
        Collection<MonitoredThread> taskThreads = getTargetThreads();
        for (MonitoredThread mt : taskThreads)
        {
            MonitoredThreadPool.getInstance().submit(mt);
        }

        for (MonitoredThread t : taskThreads)
        {
            // Spins without sleeping until the thread reports completion; threads are visited in
            // creation order, so a slow first thread delays gathering results from the others.
            while (!t.isOperationComplete())
            {
                // block the control until we have some result
            }
            m_errorList.addAll(t.getErrors());
        }
        // wrapUp acts only once. If a timeout already wrapped up, this call does nothing; errors
        // collected since then are reported next, and no error is reported twice.
        wrapUp();
        reportNewErrors();
        DiagnosticsReporter.reportMessage(s_vhMsgBundle.getMessage("0157",false));

        return m_errorList.isEmpty();
    }

    /**
     * Creates one thread per constraint, with names numbered from 1: a second constraint with path
     * /u01 gives "TFP-2-[/u01]". A null or empty collection leaves the list empty, and because
     * emptiness triggers the build, a later call tries again.
     */
    @Override
    public List<MonitoredThread> getTargetThreads()
    {
        if (m_targets.isEmpty())
        {
            int index = 0;
            if (m_constraintsList != null && !m_constraintsList.isEmpty())
            {
                for (PathOwnershipPermissionsConstraints fpc : m_constraintsList)
                {
                    index++;
                    MonitoredThread t = new MonitoredThread(new CheckPathOwnershipPermissions(fpc));
                    t.setName("TFP-" + index + "-[" + fpc.getPath() + "]");
                    m_targets.add(t);
                }
            }
        }
        return m_targets;
    }

    /**
     * Reacts only when the notifier is the TimeOutMonitor singleton; any other Observable is
     * ignored.
     */
    @Override
    public void update(Observable obsvbl, Object obsrvr)
    {
        if (obsvbl == TimeOutMonitor.getInstance())
            wrapUp();
    }

    /**
     * Stops every target thread and reports the errors gathered up to this point. The flag is set
     * last, so a second call made before it is set can run the loop again.
     */
    @Override
    public void wrapUp()
    {
        if (!isWrappedUp())
        {
            Trace.out("Wrapping up " + getName());
            for (MonitoredThread t : getTargetThreads())
                t.wrapUp();
            reportNewErrors();
            m_isWrappedUp = true;
        }
    }

    /**
     * Synchronized so that the timeout thread and execute cannot both report the same index. With
     * 3 errors and a count of 1, it reports indices 1 and 2 and leaves the count at 3.
     */
    private synchronized void reportNewErrors()
    {
        for (; m_reportedCount < m_errorList.size(); m_reportedCount++)
            DiagnosticsReporter.reportError(m_errorList.get(m_reportedCount));
    }

    @Override
    public void register()
    {
        TimeOutMonitor.getInstance().addObserver(this);
    }

    @Override
    public void setName(String name)
    {
        m_name = name;
    }

    /**
     * Falls back to the class's simple name when VerificationUtil.isStringGood rejects the stored
     * name, and keeps that fallback for later calls.
     */
    @Override
    public String getName()
    {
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
     * Returns the live list, so later additions made by execute are visible through it.
     */
    @Override
    public Collection<VerificationError> getErrors()
    {
       return m_errorList;
    }
}
