/*
 * Collects each required SID's log directory for the zip bundle and records per-SID facts that
 * later links read from the ZipContainer. setupBaseDirForEachSid walks the configuration prefixes,
 * filling the SID list and the SID-to-home, target-CDB-to-home and SID-to-log-directory maps.
 * process then wraps each log directory, sorts the datapatch-related files it contains into the
 * container's two datapatch lists, publishes the maps and hands on to the next link.
 */
package oracle.upgrade.autoupgrade.config.links.ziplinks;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import oracle.upgrade.autoupgrade.config.ConfigParameters;
import oracle.upgrade.autoupgrade.config.parser.FileParser;
import oracle.upgrade.commons.helpers.ZipUtils;

public class ZipSID extends ZipLink {

    /**
     * Name fragments used to pick out the datapatch logs of each SID.
     */
    private final String DATAPATCH_UPGRADE_LOG = "datapatch_upgrade.log";
    private final String DATAPATCH_NORMAL_LOG = "datapatch_normal.log";
    /**
     * Matching is by substring over full paths, so any path containing one of these fragments is
     * picked, not only paths ending in .log.
     */
    private final String DATAPATCH_APPLY_LOG = "applyautoupgrade";
    private final String DATAPATCH_ROLLBACK_LOG = "rollbackautoupgrade";
    private final Map<String, String> sidOracleHome = new HashMap<>();
    private final List<String> allSIDPaths = new LinkedList<>();
    private final Map<String, String> sidLogDir = new HashMap<>();
    private final Map<String, String> targetCDBSID = new HashMap<>();
    private final List<String> sids =  new LinkedList<>();
    private ZipContainer zipContainer;

    @Override
    public void process(ZipContainer zipContainer) {
        this.zipContainer = zipContainer;

        setupBaseDirForEachSid();

        // sidLogDir is a HashMap, so the order in which SID wrappers are queued is unspecified.
        for (Map.Entry<String, String> sid : sidLogDir.entrySet()) {
            ZipWrapper SidWrapper = new ZipWrapper();

            // Adding logs directory for each SID.
            String sidPath = sid.getValue();
            String choppedOffFile = ZipUtils.removeLastWord(sidPath);
            SidWrapper.addToWrapper(sidPath, choppedOffFile);

            // Collecting the datapatch_upgrade, datapatch_normal, applyautoupgrade and
            // rollbackautoupgrade log paths.
            List<String> datapatchUpgradeFiles = getDatapatchFiles(SidWrapper.getAbsoluteListOfFiles(), DATAPATCH_UPGRADE_LOG);
            List<String> datapatchNormalFiles = getDatapatchFiles(SidWrapper.getAbsoluteListOfFiles(), DATAPATCH_NORMAL_LOG);
            List<String> applyFiles = getDatapatchFiles(SidWrapper.getAbsoluteListOfFiles(), DATAPATCH_APPLY_LOG);
            List<String> rollbackFiles = getDatapatchFiles(SidWrapper.getAbsoluteListOfFiles(), DATAPATCH_ROLLBACK_LOG);

            zipContainer.addZipWrapperToList(SidWrapper);
            zipContainer.addDatapatchUpgradeFiles(datapatchUpgradeFiles);
            zipContainer.addDatapatchNormalFiles(datapatchNormalFiles);
            // Apply-script matches join the upgrade list and rollback matches join the normal
            // list.
            zipContainer.addDatapatchUpgradeFiles(applyFiles);
            zipContainer.addDatapatchNormalFiles(rollbackFiles);

        }

        zipContainer.setListOfSIDs(sids);
        zipContainer.setSIDOracleHome(sidOracleHome);
        zipContainer.setSIDLogDirParam(sidLogDir);
        zipContainer.setTargetsCDB(targetCDBSID);

        nextLink(zipContainer);
    }

    // returns the paths that contain the given log name.
    private List<String> getDatapatchFiles(List<String> getAllSIDFiles, String datapatchLog) {
        // A fresh list is built on each call; an empty input or no match yields an empty list.
        List<String> datapatchFiles = new LinkedList<>();

        for (String path : getAllSIDFiles) {
            if (path.contains(datapatchLog)) {
                datapatchFiles.add(path);
            }
        }
        return datapatchFiles;
    }

    // sets up the absolute and relative path for each SID.
    private void setupBaseDirForEachSid() {
        FileParser parser = zipContainer.getParser();

        for (String prefix : zipContainer.getPrefixes()) {
            String sid = parser.getPropertyValue(prefix, ConfigParameters.sid.getName());

            if (zipContainer.getRequiredSID().contains(sid)) {
                // Getting the source and target homes.
                String sourceHome = parser.getPropertyValue(ConfigParameters.sourceHome.getLocalKey(prefix));
                String globalTargetHome = parser.getPropertyValue(ConfigParameters.targetHome.getGlobalKey());
                // A local target home overrides the global one; oracleHome prefers the source home
                // and falls back to that target home.
                String targetHome = parser.getOrDefault(ConfigParameters.targetHome.getLocalKey(prefix), globalTargetHome);
                String oracleHome = sourceHome != null ? sourceHome : targetHome;

                String targetCBD = parser.getPropertyValue(prefix, ConfigParameters.targetCdb.getName());

                // The SID is appended even if an earlier prefix already added it, while a repeated
                // SID overwrites its entries in the maps below.
                sids.add(sid);

                if (targetCBD != null) {
                    // Keyed by the target CDB name and valued by the target home, which is null
                    // when neither a local nor a global target home is set.
                    targetCDBSID.put(targetCBD, targetHome);
                }

                // There should always be a oracleHome, either local or global.
                if (oracleHome != null)
                    sidOracleHome.put(sid, oracleHome);

                String autoupg_log_dir = zipContainer.getGear().getGlobalLogsBase();
                String log_dir = parser.getPropertyValue(prefix, ConfigParameters.logsDirectory.getName());
                // The prefix's own log directory is checked against the global logs base from the
                // gear by ZipUtils.parameterizedCheck before the SID path is built from both.
                log_dir = ZipUtils.parameterizedCheck(log_dir, autoupg_log_dir);

                String currentSIDPath = ZipUtils.getSIDPath(log_dir, autoupg_log_dir, sid);
                sidLogDir.put(sid, currentSIDPath);

                allSIDPaths.add(currentSIDPath);
            }
        }
    }
}
