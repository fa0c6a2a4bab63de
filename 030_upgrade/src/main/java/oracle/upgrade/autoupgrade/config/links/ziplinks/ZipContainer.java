/*
 * Carries state from link to link in the zip chain. It holds fixed inputs set by ZipMaker, lists
 * that links append to, and per-SID maps that a link replaces whole through a setter. The getters
 * hand out the stored lists and maps themselves, so a change made through one is seen by every
 * later link.
 */
package oracle.upgrade.autoupgrade.config.links.ziplinks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.config.parser.FileParser;

/**
 * What the zip links gather: the databases of the config file (by prefix) whose logs are asked for, their
 * homes and log folders, and the files that go into the zip.
 */
public class ZipContainer {

    private final SettingsGear gear;
    private final FileParser parser;
    private final List<String> prefixes;
    /**
     * Holds only the SIDs the config file sets, so it can be shorter than prefixes.
     */
    private final List<String> requiredSID;
    private final String zipFile;
    /**
     * ZipLink.createZip writes the wrappers in this order; when two wrappers give the same entry
     * name, the earlier wrapper wins.
     */
    private final List<ZipWrapper> wrappers = new ArrayList<>();
    /**
     * Both datapatch lists only grow: addDatapatchUpgradeFiles and addDatapatchNormalFiles append
     * and never clear.
     */
    private final List<String> datapatchUpgradeFiles = new ArrayList<>();
    private final List<String> datapatchNormalFiles = new ArrayList<>();
    /**
     * Starts empty; setListOfSIDs stores the very list it is given, not a copy.
     */
    private List<String> listOfSIDs = new ArrayList<>();
    /**
     * This map and the two after it stay empty until a link sets them, and each setter replaces
     * the whole map.
     */
    private Map<String, String> sidOracleHome = new HashMap<>();
    private Map<String, String> sidLogDirParam = new HashMap<>();
    private Map<String, String> targetsCDB = new HashMap<>();

    /**
     * @param requiredSID the SIDs whose logs go into the zip
     * @param zipFile     the zip to write
     */
    public ZipContainer(SettingsGear gear, FileParser parser, List<String> prefixes, List<String> requiredSID,
                        String zipFile) {
        this.gear = gear;
        this.parser = parser;
        this.prefixes = prefixes;
        this.requiredSID = requiredSID;
        this.zipFile = zipFile;
    }

    public SettingsGear getGear() {
        return gear;
    }

    public FileParser getParser() {
        return parser;
    }

    public List<String> getPrefixes() {
        return prefixes;
    }

    public List<String> getRequiredSID() {
        return requiredSID;
    }

    public String getZipFile() {
        return zipFile;
    }

    public void addZipWrapperToList(ZipWrapper wrapper) {
        wrappers.add(wrapper);
    }

    public List<ZipWrapper> getZipWrappers() {
        return wrappers;
    }

    public void addDatapatchUpgradeFiles(List<String> files) {
        datapatchUpgradeFiles.addAll(files);
    }

    public void addDatapatchNormalFiles(List<String> files) {
        datapatchNormalFiles.addAll(files);
    }

    public List<String> getDatapatchUpgradeFiles() {
        return datapatchUpgradeFiles;
    }

    public List<String> getDatapatchNormalFiles() {
        return datapatchNormalFiles;
    }

    /**
     * Replaces the stored list, so after two calls only the second list is kept.
     */
    public void setListOfSIDs(List<String> sids) {
        this.listOfSIDs = sids;
    }

    public List<String> getListOfSIDs() {
        return listOfSIDs;
    }

    public void setSIDOracleHome(Map<String, String> sidOracleHome) {
        this.sidOracleHome = sidOracleHome;
    }

    public Map<String, String> getSIDOracleHome() {
        return sidOracleHome;
    }

    public void setSIDLogDirParam(Map<String, String> sidLogDirParam) {
        this.sidLogDirParam = sidLogDirParam;
    }

    public Map<String, String> getSIDLogDirParam() {
        return sidLogDirParam;
    }

    public void setTargetsCDB(Map<String, String> targetsCDB) {
        this.targetsCDB = targetsCDB;
    }

    public Map<String, String> getTargetsCDB() {
        return targetsCDB;
    }
}
