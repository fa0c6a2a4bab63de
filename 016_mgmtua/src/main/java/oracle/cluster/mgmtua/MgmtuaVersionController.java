/*
 * Works out the from and to versions for an upgrade or downgrade, and names the SQL script for a
 * version step. getVersionMap combines the requested operation, the mode and completion flag
 * recorded for the previous run, the running cluster version and any version the user gave. It
 * returns a map holding from_version and to_version. A case that must not go ahead throws
 * MgmtDBException with its own message key. The check helpers either return normally or throw, and
 * getVersionStr pads version strings toward five parts.
 */
package oracle.cluster.mgmtua;

import java.util.HashMap;
import java.util.Map;

import oracle.cluster.mgmtcommon.ClusterVersion;
import oracle.cluster.mgmtcommon.MgmtDBException;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;

public class MgmtuaVersionController {
    
    static void checkInputAndRegistryVersion(String fromVsIP, String fromVsDB) 
                                                    throws MgmtDBException {
        if (fromVsIP != null && !fromVsIP.equals(fromVsDB)) {
            Trace.out(15, "from version in installer is different from "
                    + " from version in registry");
            throw new MgmtDBException("1708", fromVsDB);
        }
    }

    /**
     * A null input passes; otherwise it must be older than the running cluster version, else 1709.
     */
    static void checkInputAndGIVersion(String fromVsIP, Version clusterVersion) 
        throws ConfigurationException, MgmtDBException {
        if (fromVsIP != null && !ClusterVersion.isOlder(
            ClusterVersion.getVersion(fromVsIP), clusterVersion)) {
            Trace.out(15, "from version is not older than "
                    + "current GI version");
            throw new MgmtDBException("1709", fromVsIP);
        }
    }

    /**
     * Returns true or throws 1704; it never returns false.
     */
    boolean checkOlderVersion(String oldVs, String newVs) 
                                    throws ConfigurationException, MgmtDBException {
        if (!ClusterVersion.isOlder(ClusterVersion.getVersion(oldVs),
                ClusterVersion.getVersion(newVs))) {
            Trace.out(15, "from version is not older than "
                    + "current version");
            throw new MgmtDBException("1704");
        }
            return true;
    }


    /**
     * Equal versions need no script, so null is returned. The name is the operation's script
     * prefix, then the optional prefix, then a seven-character version code, then .sql. For
     * example, if the major part is 12 and the minor part is 2, the minor is padded to 02, giving
     * 1202, which is right-padded to 1202000, so the name ends in 1202000.sql.
     */
    public static String  getScriptName(String fromVs, String prefix, 
                            MgmtuaConstants.Operations operation, 
                            String toVs) throws ConfigurationException,
                                                MgmtDBException {
        String scriptName = null;
        String scriptVersion = null;
        if(fromVs.equals(toVs)) {
            return null;
        }
        scriptName = operation.getScriptPrefix();
        if (prefix != null) {
            scriptName += prefix;
        }
        /*
         * Upgrade scripts are named after the from version, downgrade
         * scripts after the to version
         */
        scriptVersion = (operation.equals(MgmtuaConstants.Operations.UPGRADE_OPERATION)
                         ?fromVs:toVs);
        Version v = Version.getVersion(scriptVersion);
        String majorV = v.getMajorVersion();
        String minorV = v.getMinorVersion();
        // left-pad the minor version with 0 to two digits
        minorV = String.format("%2s",minorV).replace(' ','0'); 
        // concatenate to get scriptVersion
        String sVersion = majorV + minorV;
        // right-pad with 0s to seven characters
        sVersion = String.format("%-7s", sVersion).replace(' ','0');
        // append script suffix
        scriptName += sVersion + ".sql";
        return scriptName;
    }
    /**
    * Append ".0" to a version string that does not have five components
    */
    public static String getVersionStr(String versionStrIp) {
        if (versionStrIp != null && versionStrIp.split("\\.").length != 5) {
            // add trailing  ".0"
            versionStrIp += ".0";
        }
        return versionStrIp;
    }

    /**
     * For upgrades, the to version is the running cluster version. A completed or unknown previous
     * upgrade is refused with 1904 when the registry current_version already equals it; otherwise
     * it goes to getUpgradeVersionCheck, as does a completed downgrade. An incomplete run of the
     * same operation is resumed, and an incomplete run of the other operation is reversed. For
     * downgrades, a completed upgrade goes to getDowngradeVersionCheck and a completed downgrade
     * is refused. An unknown mode needs 12.2.0.1.0 to be older than the current version, else
     * 1715.
     */
    public static Map<String,String> getVersionMap(
                                                       MgmtuaConstants.Operations       operation,
                                                       MgmtuaConstants.ClusterType      clusterType,
                                                       MgmtuaConstants.Option  option,
                                                       String fromVsIp, String toVsIp,
                                                       Map<String,String> versionInfo
                                                  ) throws MgmtDBException, 
                                                           ConfigurationException {
        Version toVersion = Cluster.getVersion();
        Map<String,String> versions = new HashMap<String,String>();
        MgmtuaConstants.MODE_OPERATION prevOperation = 
            MgmtuaConstants.MODE_OPERATION.fromString(versionInfo.get("operation_mode"));
        MgmtuaConstants.PDBMigrateStatus statusFlag =
            MgmtuaConstants.PDBMigrateStatus.fromString(versionInfo.get("is_completed"));
        
        switch(operation) {
            case UPGRADE_OPERATION:
                Trace.out(8, "Upgrade Operation is performing");
                switch(prevOperation) {
                    case U:
                        switch (statusFlag) {
                            case COMPLETED:
                                if (toVersion.toString().equals(versionInfo.get("current_version"))) {
                                    handleMigrationNotRequired (toVersion.toString());
                                }
                                versions = getUpgradeVersionCheck(versionInfo, toVersion, fromVsIp);
                                break;
                            case NOT_COMPLETED:
                                versions = resumeIncompleteSameOperation(versionInfo, option);
                                break;
                        }
                        break;
                    case D:
                        switch(statusFlag) {
                            case COMPLETED:
                                versions = getUpgradeVersionCheck(versionInfo, toVersion, fromVsIp);
                                break;
                            case NOT_COMPLETED:
                                versions = performIncompleteReverseOperation(versionInfo, option);
                                break;
                        }
                        break;
                    case UNKNOWN:
                         if (toVersion.toString().equals(versionInfo.get("current_version"))) {
                            handleMigrationNotRequired (toVersion.toString());
                        }
                        versions = getUpgradeVersionCheck(versionInfo, toVersion, fromVsIp);
                        break;     
                    }
                    break;
            case DOWNGRADE_OPERATION:
                Trace.out(8, "Downgrade Operation is performing");
                switch(prevOperation) {
                    case U:
                        switch(statusFlag) {
                            case COMPLETED:
                                versions = getDowngradeVersionCheck( versionInfo, toVsIp);
                                break;
                            case NOT_COMPLETED:
                                versions = performIncompleteReverseOperation(versionInfo, option);
                                break;
                        }
                        break;
                    case D:
                        switch (statusFlag) {
                            case COMPLETED:
                                 // always throws
                                 handleAlreadyDowngraded(versionInfo.get("current_version"), clusterType);
                             case NOT_COMPLETED:
                                 versions = resumeIncompleteSameOperation(versionInfo, option);
                                 break;
                         }
                         break;
                    case UNKNOWN:
                        String currentVersion = versionInfo.get("current_version");
                        if (!ClusterVersion.isOlder(
                                ClusterVersion.getVersion("12.2.0.1.0"),
                                ClusterVersion.getVersion(currentVersion))) {
                            handleLowerVersionSupportCase();                                        
                        } else {
                            versions = getDowngradeVersionCheck(versionInfo, toVsIp);
                        }
                        break;
                    }
                break;
        }
        return versions;
    }
    /**
     * Used when an interrupted run must be reversed but -resume was given: 1713.
     */
    private static void skipResume() throws MgmtDBException{
         Trace.out(15, "previous operation is not completed");
        throw new MgmtDBException("1713");
    }
    /**
     * Used when an interrupted run must be resumed but -force was given: 1712.
     */
    private static void skipForce() throws MgmtDBException{
         Trace.out(15, "previous operation is not completed");
        throw new MgmtDBException("1712");
    }
    private static void handleLowerVersionSupportCase() throws MgmtDBException{
        Trace.out(15, "downgrade operation is not supported.");
        throw new MgmtDBException("1715");
    }
    private static void handleMigrationNotRequired (String version) throws MgmtDBException {
        Trace.out(15, "target version is already attained ");
        throw new MgmtDBException("1904", version);
    }
    /**
     * Always throws: 1902 for a DSC cluster and 1903 for any other type, each carrying the
     * version.
     */
    private static void  handleAlreadyDowngraded (String version, 
                                                  MgmtuaConstants.ClusterType clusterType) throws MgmtDBException {
        Trace.out(15, "downgrade operation is repeated ");
        if (clusterType.equals(MgmtuaConstants.ClusterType.DSC_CLUSTER)) {
            throw new MgmtDBException("1902", version);
        }
        throw new MgmtDBException("1903", version);

    }
    /**
     * Undoes an interrupted run of the opposite operation, going from the registry next_version
     * back to the registry from_version. This is allowed with no option or with -force; -resume is
     * refused.
     */
    private static Map<String, String> performIncompleteReverseOperation(
                                            Map<String, String> versionInfo, 
                                            MgmtuaConstants.Option option) throws MgmtDBException {
        Map<String, String> versionInfoMap = new HashMap<String, String> ();
        if (option == null || option == MgmtuaConstants.Option.FORCE) {
            versionInfoMap.put("to_version", versionInfo.get("from_version"));
            versionInfoMap.put("from_version", versionInfo.get("next_version"));
        } else {
            skipResume();
        }
        return versionInfoMap;
    }
    /**
     * Continues an interrupted run of the same operation, from the registry current_version to its
     * to_version. This is allowed with no option or with -resume; -force is refused.
     */
    private static Map<String, String> resumeIncompleteSameOperation(
                                            Map<String, String> versionInfo, 
                                            MgmtuaConstants.Option option) throws MgmtDBException {
        Map<String, String> versionInfoMap = new HashMap<String, String> (); 
        if (option == null || option == MgmtuaConstants.Option.RESUME) {
            versionInfoMap.put("from_version", versionInfo.get("current_version"));
            versionInfoMap.put("to_version", versionInfo.get("to_version"));
        } else {
            skipForce();
        }
        return versionInfoMap;
    }
    /**
     * Upgrades from the registry current_version to the running cluster version. A user-given from
     * version must be older than the cluster version and must equal the registry value.
     */
    private static Map<String, String> getUpgradeVersionCheck(Map<String, String> versionInfo,
                                                              Version toVersion, 
                                                              String fromVsIp) 
                                throws ConfigurationException, MgmtDBException {
        Map<String, String> versionInfoMap = new HashMap<String, String> ();
        String toVs = toVersion.toString();
        String fromVs = versionInfo.get("current_version");
        checkInputAndGIVersion(fromVsIp, toVersion);
        checkInputAndRegistryVersion(fromVsIp, fromVs);
        versionInfoMap.put("from_version", fromVs);
        versionInfoMap.put("to_version", toVs);
        return versionInfoMap;
    }
    /**
     * Downgrades from the registry current_version to the registry from_version. A from_version of
     * "-" means no earlier version is recorded, so the user's to version is required (else 1714)
     * and is used without comparison. Otherwise, any user value must match the registry value.
     */
    private static Map<String, String> getDowngradeVersionCheck( Map<String, String> versionInfo, 
                                                                 String toVsIp) 
                                                    throws MgmtDBException {
        Map<String, String> versionInfoMap = new HashMap<String, String> ();
        String toVs = versionInfo.get("from_version");
        String fromVs = versionInfo.get("current_version");
        if ("-".equals(toVs)) {
            if (toVsIp == null) {
                Trace.out(15, "to version should be specified as there is no "
                        + " previous upgrade operation.");
                throw new MgmtDBException("1714");
            }
            toVs = toVsIp;
        } else {
            //Compare to version with version in incomplete info
            checkInputAndRegistryVersion(toVsIp, toVs);
        }
            
        versionInfoMap.put("from_version", fromVs);
        versionInfoMap.put("to_version", toVs);
        return versionInfoMap;
    }
}
