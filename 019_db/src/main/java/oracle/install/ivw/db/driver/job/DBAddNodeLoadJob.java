/*
 * Loads the node-scaler driver with a given inventory location and then publishes the settings for
 * adding nodes as JVM system properties, which are global state shared with the rest of the
 * installer process. getWork returns the job itself as the Callable to run. The inventory pointer
 * and JRE paths are both built from the Oracle home held in the driver's setup bean.
 * DBAddNodeUnloadJob later clears the same inventory pointer property.
 */
package oracle.install.ivw.db.driver.job;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.install.commons.base.driver.common.SetupDriverException;
import oracle.install.commons.util.progress.Job;
import oracle.install.commons.util.progress.Status;
import oracle.install.ivw.db.bean.DBNodeScalerBean;
import oracle.install.ivw.db.driver.DBNodeScalerDriver;
import oracle.install.library.util.PlatformInfo;
import oracle.sysman.oii.oiip.oiipg.OiipgCFSDriveCheck;

public class DBAddNodeLoadJob extends Job implements Callable<Void> {

    private static final String CLASS_NAME = DBAddNodeLoadJob.class.getName();
    private static Logger logger = Logger.getLogger(CLASS_NAME);
    private DBNodeScalerDriver addNodeDriver;
    private String inventoryLoc;

    public DBAddNodeLoadJob(DBNodeScalerDriver nodeScalerDriver, String inventoryLoc) {
        addNodeDriver = nodeScalerDriver;
        this.inventoryLoc = inventoryLoc;
    }

    @Override
    public Callable<?> getWork() {
        return this;
    }

    @Override
    public Void call() throws Exception {
        logger.entering(CLASS_NAME, "call");
        setStatus(Status.INPROGRESS);
        // Set before load() so that the driver is loaded against this inventory location.
        addNodeDriver.setInventoryLoc(inventoryLoc);

        try {
            addNodeDriver.load();
        } catch (SetupDriverException sdex) {
            // The error is logged and rethrown, so the status stays INPROGRESS and none of the
            // system properties below are set.
            logger.log(Level.SEVERE, "SetupDriverException occured in oracle crs node scaler driver load method.", sdex);
            throw sdex;
        }

        // The cast assumes the driver's setup bean is a DBNodeScalerBean; any other bean type
        // throws ClassCastException here.
        String OhLoc = ((DBNodeScalerBean) addNodeDriver.getSetupBean()).getOracleHome();

        String invPtrLoc;
        if (!PlatformInfo.getInstance().isWindows()) {
            // For example, an Oracle home of /u01/db gives /u01/db/oraInst.loc as the inventory
            // pointer.
            File invPtr = new File(OhLoc + File.separator + "oraInst.loc");
            invPtrLoc = invPtr.getAbsolutePath();
            System.setProperty("oracle.installer.invPtrLoc", invPtrLoc);
        } else {
            // Release the CFS drive check on Windows
            OiipgCFSDriveCheck.dispose();
        }

        System.setProperty("oracle.installer.inventory_location", inventoryLoc);
        System.setProperty("oracle.installer.setCustomNodelist", Boolean.TRUE.toString());
        System.setProperty("oracle.installer.clusterEnabled", Boolean.TRUE.toString());
        System.setProperty("oracle.installer.local", Boolean.FALSE.toString());

        // For example, an Oracle home of /u01/db gives a JRE location of /u01/db/jdk/jre.
        File jreLoc = new File(OhLoc + File.separator + "jdk" + File.separator + "jre");
        System.setProperty("oracle.installer.jre_loc", jreLoc.getAbsolutePath());

        /* Customize stuff for remote execution. */
        if (Boolean.getBoolean("oracle.installer.remotecopy.standalone")) {
            // Boolean.getBoolean reads a system property and is false when it is absent, so noCopy
            // is set only when the standalone remote-copy property is "true".
            System.setProperty("oracle.installer.noCopy", Boolean.TRUE.toString());
        }

        System.setProperty("oracle.installer.ignoreLogMsg", Boolean.TRUE.toString());
        // Reached only after load succeeds and every property has been set.
        setStatus(Status.SUCCEEDED);
        logger.exiting(CLASS_NAME, "call");
        return null;
    }
}
