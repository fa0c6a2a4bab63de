/*
 * Stops the CHA and QOS resources if they are running, remembers which ones it stopped, and later
 * re-enables and starts only those. It then restarts the oclumon GIMR connections and the crf
 * resource by running external commands. stopAllRunningClients must run before
 * startAllStoppedClients on the same instance, because the stop step sets the flags that the start
 * step reads. bounceClients runs the two in that order. Failures in either step are traced and
 * never rethrown.
 */
package oracle.cluster.mgmtcommon.clients;

import java.nio.file.Paths;

import oracle.cluster.mgmtcommon.MgmtDBException;
import oracle.cluster.mgmtcommon.MgmtUtil;
import oracle.cluster.mgmtcommon.ResourceHelper;
import oracle.ops.mgmt.nls.MessageBundleList;
import oracle.ops.mgmt.trace.Trace;

/**
 *       This helper class has methods to stop, start and restart client resources,
 *       for instance CHA, QOS and CHM.
 */
public class MgmtClientsHelper {

    private ResourceHelper CHAHelper;
    private ResourceHelper QOSHelper;
    private CHMResouceHelper CHMHelper;
    /**
     * Each flag is set from the result of stopNDisableIfRunning and stays false if the stop
     * throws, so the matching start is skipped. Nothing here clears the flags, so calling
     * startAllStoppedClients again acts on them again.
     */
    private boolean chaStopped = false;
    private boolean qosStopped = false;

    public class CHMResouceHelper {
        /**
         * Both paths are built from the CRS home when the inner helper is constructed, for example
         * "<crs home>/bin/oclumon".
         */
        private String oclumonPath = Paths.get(MgmtUtil.getCrsHome(), "bin", "oclumon").toString();
        private String crsPath = Paths.get(MgmtUtil.getCrsHome(), "bin", "crsctl").toString();

        private static final String RESTART_GIMR_ARGS = "manage -restart gimr_connections";
        private static final String STOP_CRF_ARGS = "stop res ora.crf -init";
        private static final String START_CRF_ARGS = "start res ora.crf -init";

        public CHMResouceHelper() throws MgmtDBException {
        }

        /**
         * Restarts the gimr_connections within oclumon and restarts the crf resource.
         */
        public void restartGIMRConnections() throws MgmtDBException {
            Trace.out(8, "Restarting oclumon gimr connections");
            // Splitting on single spaces turns the joined string into the argument array, for
            // example [oclumonPath, "manage", "-restart", "gimr_connections"].
            runCmd((oclumonPath + " " + RESTART_GIMR_ARGS).split(" "));
            Trace.out(8, "oclumon gimr connections restarted");

            // The crf resource is restarted as a stop followed by a start. A MgmtDBException from
            // any command here skips every command after it.
            runCmd((crsPath + " " + STOP_CRF_ARGS).split(" "));
            runCmd((crsPath + " " + START_CRF_ARGS).split(" "));
            Trace.out(8, "crf object restarted");
        }

        private void runCmd(String[] cmdArray) throws MgmtDBException {
            // Each command runs on the local node and reports failures under message 1244. The
            // optional error code, error string and output string are not requested.
            MgmtUtil.runExtCmd(
                    cmdArray,
                    MgmtUtil.getLocalNodeName(),
                    MessageBundleList.FacilityList.Mgtca,
                    "1244",
                    null /* opt_errcode */ ,
                    null /* opt_err_string */ ,
                    null /* opt_out_string */
            );
        }
    }

    public MgmtClientsHelper() throws MgmtDBException {
        CHAHelper = new ResourceHelper(ResourceHelper.RES_TYPE.CHA_RES);
        QOSHelper = new ResourceHelper(ResourceHelper.RES_TYPE.QOS_RES);
        CHMHelper = new CHMResouceHelper();
    }

    /**
     * Stop and disable CHA or QOS services that are running.
     */
    public void stopAllRunningClients() {
        try {
            // CHA and QOS each have their own try block, so a CHA failure does not stop the QOS
            // attempt.
            chaStopped = CHAHelper.stopNDisableIfRunning();
        } catch (Exception e) {
            Trace.out(15, "Failed to stop CHA " + e.getMessage());
        }

        try {
            qosStopped = QOSHelper.stopNDisableIfRunning();
        } catch (Exception e) {
            Trace.out(15, "Failed to stop QOS " + e.getMessage());
        }
    }

    /**
     * Start CHA or QOS services if the services were stopped by mgmtca,
     * then restart the oclumon GIMR connections. Failures are only traced.
     */
    public void startAllStoppedClients() throws MgmtDBException {
        // Only resources that this instance stopped are enabled and started again.
        if (chaStopped) {
            try {
                Trace.out(8, "CHA was previously stopped by mgmtca, attempting to start it");
                CHAHelper.enableNStart();
                Trace.out(8, "CHA successfully started");
            } catch (Exception e) {
                Trace.out(15, "Failed to start CHA " + e.getMessage());
            }
        }

        if (qosStopped) {
            try {
                Trace.out(8, "QOS was previously stopped by mgmtca, attempting to start it");
                QOSHelper.enableNStart();
                Trace.out(8, "QOS successfully started");
            } catch (Exception e) {
                Trace.out(15, "Failed to start QOS " + e.getMessage());
            }
        }

        // The GIMR connections are restarted even when neither CHA nor QOS was stopped.
        try {
            CHMHelper.restartGIMRConnections();
        } catch (Exception e) {
            Trace.out(15, "Failed to restart oclumon GIMR connections " + e.getMessage());
        }
    }

    /**
     * Stops, enables and starts CHA and QOS services.
     */
    public void bounceClients() throws MgmtDBException {
        Trace.out(8, "Bouncing running clients");
        stopAllRunningClients();
        startAllStoppedClients();
    }
}
