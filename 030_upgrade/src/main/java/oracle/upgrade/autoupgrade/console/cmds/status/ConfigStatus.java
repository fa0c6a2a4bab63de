/*
 * Builds the text of the status -config command: a user section with one block per upgrade
 * configuration entry, then an internal section with one line per system parameter. Entries marked
 * as CDB get a block that also names their PDBs and cloned databases; all other entries get the
 * shorter block. Each block's values are gathered into locals and passed in order to a localized
 * message, with the tuning settings folded into one string by findTuneSettings. Failures are
 * logged as warnings rather than ending the report.
 */
package oracle.upgrade.autoupgrade.console.cmds.status;

import java.util.List;
import java.util.stream.Collectors;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.autoupgrade.utils.pojos.SysParameter;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.TuneSetting;
import oracle.upgrade.commons.pojos.UpgradeConfig;

public class ConfigStatus implements IReport {

    private final Language lang = Language.getInstance();

    private final Settings settings;
    private final UpgLogger logger;

    public ConfigStatus(Settings settings, UpgLogger logger) {
        this.settings = settings;
        this.logger = logger;
    }

    private void assembleUserConfig(StringBuilder sb) {
        sb.append(System.lineSeparator()).append(lang.txt("CSC_M1")).append(System.lineSeparator()).append(System.lineSeparator());
        List<UpgradeConfig> entries = settings.getUpgradeConfigEntries();
        for (UpgradeConfig uc : entries) {
            // The try sits inside the loop, so an exception from one entry is logged and the loop
            // moves on to the next. Nothing of the failing entry is appended, because each block
            // is appended in a single call after all its values are read.
            try {
                if (uc.isCdb()) {
                    cdbReport(uc, sb);
                    continue;
                }
                nonCdbReport(uc, sb);
            } catch (Exception e) {
                logger.warn(e.getMessage(), e);
            }
        }
    }

    private void assembleInternalConfig(StringBuilder sb) {
        // Here one try covers the whole loop, so a failure on one parameter drops that parameter
        // and every later one, while lines already appended stay.
        try {
            sb.append(lang.txt("CSC_M4")).append(System.lineSeparator()).append(System.lineSeparator());
            for (SysParameter sysParameter : SysParameter.values()) {
                String value = settings.sysParam(sysParameter);
                // The name is left-aligned in 37 columns after a tab and the value is bracketed,
                // so a null value prints as [null].
                String entry = String.format("\t%-37s [%s]", sysParameter.name(), value);
                sb.append(entry).append(System.lineSeparator());
            }
        } catch (Exception e) {
            logger.warn(e.getMessage(), e);
        }
    }

    @Override
    public String report() {
        StringBuilder sb = new StringBuilder();
        assembleUserConfig(sb);
        assembleInternalConfig(sb);
        return sb.toString();
    }

    private void cdbReport(UpgradeConfig uc, StringBuilder sb) {
        String oracleSid = uc.getSID();
        boolean isCDB = uc.isCdb();
        String pdbs = uc.getPdbList().stream().map(Container::getName).collect(Collectors.joining(","));
        String dbClones = uc.getClonedDBs().stream().map(ClonedDB::getName).collect(Collectors.joining(","));
        int cpuCount = uc.getCpu().getCpuCount();
        int threadsPerCpu = uc.getCpu().getThreadsPerCpu();
        String targetCDB = uc.getTargetCdb();
        String customEnv = uc.getCustomEnv();
        String dbType = uc.getRACInfo().getDbType().name();
        String sbTune = findTuneSettings(uc);
        String source = uc.getSourceHome();
        String target = uc.getTargetHome();
        // Thirteen values go to CSC_M3 in this order; nonCdbReport passes the same values, minus
        // the PDB and clone lists, to CSC_M2.
        sb.append(lang.txt("CSC_M3", oracleSid, isCDB, pdbs, dbClones, cpuCount, threadsPerCpu, targetCDB, customEnv, dbType, sbTune, source, target, uc.isRunRu())).append(System.lineSeparator()).append(System.lineSeparator());
    }

    private void nonCdbReport(UpgradeConfig uc, StringBuilder sb) {
        String oracleSid = uc.getSID();
        boolean isCDB = uc.isCdb();
        int cpuCount = uc.getCpu().getCpuCount();
        int threadsPerCpu = uc.getCpu().getThreadsPerCpu();
        String targetCDB = uc.getTargetCdb();
        String customEnv = uc.getCustomEnv();
        String dbType = uc.getRACInfo().getDbType().name();
        String sbTune = findTuneSettings(uc);
        String source = uc.getSourceHome();
        String target = uc.getTargetHome();
        sb.append(lang.txt("CSC_M2", oracleSid, isCDB, cpuCount, threadsPerCpu, targetCDB, customEnv, dbType, sbTune, source, target, uc.isRunRu())).append(System.lineSeparator()).append(System.lineSeparator());
    }

    private String findTuneSettings(UpgradeConfig uc) {
        StringBuilder sbTune = new StringBuilder();
        for (TuneSetting tuneSetting : TuneSetting.values()) {
            if (uc.getTuneSetting(tuneSetting).isPresent()) {
                String val = uc.getTuneSetting(tuneSetting).get();
                sbTune.append(tuneSetting.name()).append("=").append(val).append(",");
            }
        }
        if (sbTune.length() == 0) {
            return "N/A";
        }
        // Each present setting is appended as NAME=value plus a comma, so the last comma is cut:
        // settings X=1 and Y=2 build "X=1,Y=2," and return "X=1,Y=2". With no setting present, N/A
        // is returned instead.
        sbTune.deleteCharAt(sbTune.length() - 1);
        return sbTune.toString();
    }
}
