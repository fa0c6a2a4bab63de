/*
 * Runs or announces the root scripts of a SetupJob. The Callable from getWork visits each script.
 * It runs the script with /bin/sh when executing is on and this node is among the script's nodes.
 * Otherwise it shows a message asking the user to run the script. A script that exits non-zero
 * ends the loop with an exception, so later scripts are skipped and the status stays INPROGRESS.
 */
package oracle.install.driver.oui;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.logging.Logger;

import oracle.install.commons.util.progress.Job;
import oracle.install.commons.util.progress.ProgressUI;
import oracle.install.commons.util.progress.Status;
import oracle.install.library.util.MachineInfo;
import oracle.sysman.oii.oiif.oiifm.OiifmIRootShInfo;

/**
 * Runs the root scripts of a setup on this node, or, when they are not to be run, shows the
 * message that tells the user to run them.
 */
public class RootScriptJob extends Job {
    private static final Logger logger = Logger.getLogger(RootScriptJob.class.getName());
    private final SetupJob setupJob;
    private final String description;
    private final ProgressUI<Void> progressUI;
    private final boolean executeScripts;
    /**
     * When set, this text replaces the generated per-script message for every script not run here.
     */
    private final String customRootScriptMessage;

    public RootScriptJob(SetupJob setupJob, String description, ProgressUI<Void> progressUI, boolean executeScripts,
            String customRootScriptMessage) {
        this.setupJob = setupJob;
        this.description = description;
        this.progressUI = progressUI;
        this.executeScripts = executeScripts;
        this.customRootScriptMessage = customRootScriptMessage;
    }

    public SetupJob getSetupJob() {
        return setupJob;
    }

    public OiifmIRootShInfo[] getRootScripts() {
        // With no SetupJob there are no scripts, so the work just moves from INPROGRESS to
        // SUCCEEDED.
        return setupJob == null ? new OiifmIRootShInfo[0] : setupJob.getRootScripts();
    }

    @Override
    public Callable<?> getWork() {
        return () -> {
            setStatus(Status.INPROGRESS);
            // This is the short host name, so a script's node list must hold short names to match.
            String localNode = MachineInfo.getInstance().getLocalMachineName();
            for (OiifmIRootShInfo script : getRootScripts()) {
                String[] nodes = script.getNodes();
                // A script with no node list is taken as meant for this node.
                boolean local = nodes == null || nodes.length == 0 || Arrays.asList(nodes).contains(localNode);
                // Scripts for other nodes are never run here, even when executeScripts is true.
                if (!executeScripts || !local) {
                    show(customRootScriptMessage != null ? customRootScriptMessage
                            : "Run " + script.getRootShLocation() + " as root on " + Arrays.toString(nodes));
                    continue;
                }
                show(description + ": " + script.getRootShLocation());
                // inheritIO sends the script's output to this process's console rather than
                // capturing it, and waitFor blocks until the script ends.
                int rc = new ProcessBuilder("/bin/sh", script.getRootShLocation()).inheritIO().start().waitFor();
                if (rc != 0) {
                    // Thrown out of the Callable, so whoever runs the work sees the failure and
                    // SUCCEEDED is never set.
                    throw new IllegalStateException(script.getRootShLocation() + " failed with exit code " + rc);
                }
            }
            setStatus(Status.SUCCEEDED);
            return null;
        };
    }

    private void show(String message) {
        logger.info(message);
        // Messages are always logged; the progress UI is optional.
        if (progressUI != null) {
            progressUI.showProgress(message);
        }
    }
}
