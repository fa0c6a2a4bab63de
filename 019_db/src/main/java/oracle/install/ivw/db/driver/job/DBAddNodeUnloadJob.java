/*
 * Progress job that removes the inventory pointer system property after nodes are added, undoing
 * what DBAddNodeLoadJob set. getWork returns the job itself as the work to run.
 */
package oracle.install.ivw.db.driver.job;

import java.util.concurrent.Callable;
import java.util.logging.Logger;

import oracle.install.commons.util.progress.Job;
import oracle.install.commons.util.progress.Status;
import oracle.install.ivw.common.util.PreferenceHelper;
import oracle.install.ivw.db.driver.DBNodeScalerDriver;

public class DBAddNodeUnloadJob extends Job implements Callable<Void> {

    private static final String CLASS_NAME = DBAddNodeUnloadJob.class.getName();
    private static Logger logger = Logger.getLogger(CLASS_NAME);
    private DBNodeScalerDriver addNodeDriver;

    public DBAddNodeUnloadJob(DBNodeScalerDriver nodeScalerDriver) {
        addNodeDriver = nodeScalerDriver;
    }

    @Override
    public Callable<?> getWork() {
        return this;
    }

    @Override
    public Void call() throws Exception {
        logger.entering(CLASS_NAME, "call");
        setStatus(Status.INPROGRESS);
        String invPtrLoc = PreferenceHelper.getProperty("oracle.installer.invPtrLoc");
        // The property is cleared only when PreferenceHelper reports a value for it; otherwise
        // call just moves the status through INPROGRESS to SUCCEEDED.
        if (invPtrLoc != null) {
            System.clearProperty("oracle.installer.invPtrLoc");
        }
        setStatus(Status.SUCCEEDED);

        logger.exiting(CLASS_NAME, "call");
        return null;
    }
}
