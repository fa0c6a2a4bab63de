/*
 * Prints where logs are kept: first a global folder, then each configured database's log
 * directory. When a job matching that database has cached host metadata, it also prints one log
 * directory per host and instance. Jobs are matched to configuration entries by SID, and the host
 * list is read from the job's cache under ContextValues.all_hosts_meta_info.
 */
package oracle.upgrade.autoupgrade.console.cmds;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.console.Cmd;
import oracle.upgrade.autoupgrade.ddbu.HostMeta;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;

public final class Logs extends Cmd {
    private final Language lang = Language.getInstance();
    @Override
    public void execute() {
        Settings settings = Settings.getInstance();
        File gloablLogs = new File(settings.getConfigFilesBase());
        StringBuilder sb = new StringBuilder();
        // The global folder is the parent of the config files base directory.
        sb.append(lang.txt("JOBMANAGER_MAIN_LOGS_FOLDERS", gloablLogs.getParentFile().getAbsolutePath()));
        sb.append(Constants.NEW_LINE);
        Map<Integer, Job> jobs = AutoUpgMain.jobsTable;
        for (UpgradeConfig uc : settings.getUpgradeConfigEntries()) {
            sb.append(lang.txt("JOBMANAGER_DB_ENTRY_LOGS_FOLDERS", uc.getSID(), uc.getLogDir()));
            sb.append(Constants.NEW_LINE);
            // Only the first job whose SID equals the entry's SID is used; an entry with no such
            // job, or whose job has no cached host list, prints just its own line.
            Optional<Job> opc = jobs.values().stream().filter(job -> job.getOracleSid().equals(uc.getSID())).findFirst();
            if (!opc.isPresent()) {
                continue;
            }
            Job job = opc.get();
            Optional<List<HostMeta>> opcMeta = job.getFromCache(ContextValues.all_hosts_meta_info);
            if (!opcMeta.isPresent()) {
                continue;
            }
            List<HostMeta> metas = opcMeta.get();
            for (HostMeta meta : metas) {
                // Each host line is labelled "hostname|instance", for example "node1|db1", and
                // reuses the per-database message.
                String key = String.format("%s|%s", meta.getHostname(), meta.getInstanceName());
                sb.append(lang.txt("JOBMANAGER_DB_ENTRY_LOGS_FOLDERS", key, meta.getAuLogsDir()));
                sb.append(Constants.NEW_LINE);
            }
        }
        StdUtil.println(sb.toString());
    }
}
