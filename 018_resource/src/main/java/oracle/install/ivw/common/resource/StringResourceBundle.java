/*
 * Supplies the default English text for installer messages: root-script results, remote-operation
 * status, moved logs, shared-home notices, gold-image progress, installer and OPatch patch steps,
 * and the manual steps for cluster downgrade and node deletion. All the text sits in one static
 * table of key/text pairs, and the getData override returns that table to
 * ApplicationResourceBundle. The _de and _es classes carry the same keys with translated text.
 * Only the text column changes between them, so a key renamed here has to be renamed in every
 * locale class.
 */
package oracle.install.ivw.common.resource;

import oracle.install.commons.util.ApplicationResourceBundle;

/**
 * Having no locale suffix, this class is the base variant under Java's bundle naming, next to
 * StringResourceBundle_de and StringResourceBundle_es. It adds no state or behavior beyond the
 * table and its accessor.
 */
public class StringResourceBundle extends ApplicationResourceBundle {
    /**
     * Each row is a two-element {key, text} pair. The key is the string callers look up and the
     * text is what gets shown. A braced number such as {0} or {1} is a positional argument in
     * java.text.MessageFormat style, filled by the caller in argument order. For example, with {0}
     * set to "GI Install" and {1} set to "node1,node2", the successful-nodes entry reads
     * "Execution of GI Install script is successful on nodes : node1,node2". Long texts are split
     * across lines with + but form one string. The field is final, yet the rows inside it can
     * still be changed by any code that holds the array.
     */
    private static final Object[][] contents = { { "RootScriptExecutor.upgrade.script.name", "GI Upgrade" },
                                                 { "RootScriptExecutor.install.script.name", "GI Install" },
                                                 { "RootScriptExecutor.successful.nodes.message", "Execution of {0} script is successful on nodes : {1}" },
                                                 { "RootScriptExecutor.failed.nodes.message", "Execution of {0} script is failed on nodes : {1}" },
                                                 { "RootScriptExecutor.exception.details", "Exception details" },
                                                 { "RootScriptExecutor.exception.stackDetails", "Stacktrace" },
                                                 { "RootScriptExecutor.failed.node.execution.status", "Execution status of failed node:" },
                                                 { "RootScriptExecutor.succeeded.node.execution.status", "Execution status of succeeded node:" },
                                                 { "RootScriptExecutor.errors.text", "Errors" },
                                                 { "RootScriptExecutor.standard.output.text", "Standard output" },
                                                 { "RootScriptExecutor.custom.script.logFile.name", "<Script specific log file>" },
                                                 { "status.perform.remote.operations.text", "Performing remote operations..." },
                                                 { "LogSafetyChecker.copyLogsTo", "Moved the install session logs to:" },
                                                 { "shared.home.info.message", "The home path {0} is shared among the nodes." },
                                                 { "CreateGoldImageJob.progress.createGoldImage", "Creating the Gold Image" },
                                                 { "validate.home.nonreadable.files.text", "Checking oracle home for inaccessible files..." },
                                                 { "InstallerPatchJob.applyInstallerUpdates.start", "Applying installer update from: {0}" },
                                                 { "InstallerPatchJob.applyInstallerUpdates.filesCopied", "Number of files copied: {0}" },
                                                 { "InstallerPatchJob.logLocation", "The log can be found at: {0}" },
                                                 { "InstallerPatchJob.revert.noActionRequired", "ERROR: Nothing to revert." },
                                                 { "InstallerPatchJob.revert.success", "Successfully reverted failed installer update ({0})." },
                                                 { "InstallerPatchJob.attachHome.start", "Preparing the home to patch..." },
                                                 { "InstallerPatchJob.attachHome.failed",
                                                   "Preparing the home to apply the patch failed. For details look at the logs from {0}." },
                                                 { "InstallerPatchJob.updateOpatch.moved", "Moved the existent OPatch software to ({0})." },
                                                 { "InstallerPatchJob.updateOpatch.updated",
                                                   "Successfully copied the provided OPatch software from ({0}) into the Oracle home ({1})." },
                                                 { "InstallerPatchJob.applyPatch.start", "Applying the patch {0}..." },
                                                 { "InstallerPatchJob.applyPatch.end", "Successfully applied the patch." },
                                                 { "InstallerPatchJob.applyPatch.failed",
                                                   "OPatch command failed while applying the patch. For details look at the logs from {0}." },
                                                 { "InstallerPatchJob.checkStatus.failedInstallerUpdate",
                                                   "ERROR: The home is not clean. This home cannot be used since ({0}) action failed for installer update ({1}). "
                                                           + "Use ({2}) flag alone to remove the failed installer update." },
                                                 { "InstallerPatchJob.checkStatus.failedOpatch",
                                                   "ERROR: The home is not clean. This home cannot be used since there was a failed OPatch execution in this home. "
                                                           + "Use a different home to proceed." },
                                                 { "Downgrade.crs.header", "Follow the below instructions to complete the downgrade of the cluster." },
                                                 { "Downgrade.crs.user.root.manynodes", "As a root user, execute the following command on below node(s)." },
                                                 { "Downgrade.crs.user.mgmtua.gridowner",
                                                   "As a grid owner, execute the following command on the node where the backup was taken." },
                                                 { "Downgrade.crs.user.root", "As a root user, execute the following command on below node(s)." },
                                                 { "Downgrade.crs.user.root.onenode", "As a root user, execute the following command on any one of the nodes where downgrade script completed successfully." },
                                                 { "Downgrade.crs.user.gridowner", "As a grid owner, execute the following command on any one of the nodes where downgrade script completed successfully." },
                                                 { "Downgrade.crs.sequence.steps",
                                                   "You can run the downgrade script in parallel on all the cluster nodes, but one. "
                                                           + "Downgrade the last node after you downgrade all other nodes. Ensure that last node is a HUB node." },
                                                 { "Downgrade.crs.user.gridowner.deletemgmtdb", "As a grid owner, execute the following command on the local node" },
                                                 { "Downgrade.crs.user.gridowner.modifymgmtdb",
                                                   "As a grid owner, execute the steps listed in console by 'mgmtua downgrade' at the end of step1." },
                                                 { "Deletenode.crs.header", "Follow the below instructions to complete the delete node operation on the selected remote nodes." },
                                                 { "Deletenode.crs.user.root.deconfig",
                                                   "As a root user, execute the following command(s) on the following leaf and hub node(s):" },
                                                 { "Deletenode.crs.user.root.deconfig.exec", "Execute {0} on the following leaf and hub nodes:" },
                                                 { "Deletenode.crs.sequence.steps", "Run the script on all the leaf nodes first, if any, and then run it on the hub nodes." },
                                                 { "Deletenode.crs.user.gridowner.giclean",
                                                   "As the grid onwer, execute the following command on all the remote nodes where " +
                                                   "deconfiguration script completed successfully to clean up the software bits." },
                                                 { "Deletenode.crs.user.gridowner.detachhome",
                                                   "As the grid onwer, execute the following command on all the remote nodes where " +
                                                   "deconfiguration script completed successfully to perform detach home operation " +
                                                   "for Oracle home on network shared file-system." },
                                                 { "Deletenode.crs.user.root.crsctl", "As a root user, execute the following command on the local node ({0})." } };

    /**
     * Supplies the entries by overriding the parent's protected hook. Being protected, it is
     * reached through the parent class or from this package, not by general callers.
     */
    @Override
    protected Object[][] getData() {
        // Returns the shared static array itself rather than a copy, so every call yields the same
        // object. A change made through the returned reference is seen by every other holder of
        // it.
        return contents;
    }
}
