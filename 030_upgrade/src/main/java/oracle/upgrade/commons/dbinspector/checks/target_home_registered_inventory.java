/*
 * For an in-place upgrade of a database registered with srvctl, checks on each cluster node that
 * the target home is listed in the central inventory.xml and its entry is not marked REMOVED="T".
 * On Windows the inventory directory is read from the registry through PowerShell. On other
 * platforms it comes from the inventory_loc line of the platform's oraInst.loc. Local nodes read
 * the file directly, and remote nodes read it through ClusterwareUtils. Each failing node adds an
 * "N/A" marker to a buffer and its host name to the hostnames field. Any marker fails the check,
 * and the host list is returned as the result.
 */
package oracle.upgrade.commons.dbinspector.checks;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.autoupgrade.utils.pojos.Instance;
import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.errors.UpgException;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.processes.ExecuteProcess;
import oracle.upgrade.commons.processes.ExecutionEnv;
import oracle.upgrade.commons.rac.ClusterwareUtils;

@CheckInfo(
contact = "dev_beta",
lastModified = "06/13/22",
fixable = false
)
public class target_home_registered_inventory extends Check {

public target_home_registered_inventory(ChecksEngine engine) {
super(engine);
PDBCompatible = false;
fixable = false;
minIncVersion = Constants.NONE;
maxExcVersion = Constants.NONE;
stage = Stage.PRECHECKS;
severity = Severity.ERROR;
runScope = RunScope.AUTOPATCH;
}

/**
 * Suffix appended to the inventory directory. For example, with FILE_SEP "/",
 * /u01/app/oraInventory becomes /u01/app/oraInventory/ContentsXML/inventory.xml.
 */
private final String inventoryXml = Constants.FILE_SEP +"ContentsXML"+Constants.FILE_SEP+"inventory.xml";
/**
 * Pointer-file locations per platform family. getLocation picks POSIX for Linux and AIX, and
 * OTHER_POSIX for Solaris and HP-UX.
 */
private enum OS {
    POSIX("/etc/oraInst.loc"),
    OTHER_POSIX("/var/opt/oracle/oraInst.loc"),
    WINDOWS("HKEY_LOCAL_MACHINE/Software/Oracle/inst.loc");

    final String path;

    OS(String path) {
        this.path = path;
    }
}
/**
 * Shared by the helpers and filled as nodes fail. Its toString, such as "[node1, node2]", becomes
 * the failure result. One host can appear more than once if several of its lines are marked
 * removed.
 */
final List<String> hostnames = new ArrayList<>();

@Override
public Action checkCode(String oh, String conName) throws UpgException {
    String targetHome = uc.getTargetHome();
    // The early exits run in order: not registered with srvctl, not in place, then a target home
    // that is "N/A" or missing on disk.
    if (!uc.getRACInfo().isRegisteredOnSrvctl()) return Action.newJavaResult("SUCCESS");
    if (!uc.getWorkOption().isInPlaceUpgrade()) return Action.newJavaResult("SUCCESS");
    if (targetHome.equals("N/A") || !Files.exists(Paths.get(targetHome))) return Action.newJavaResult("SUCCESS");
    ExecutionEnv env = ExecutionEnv.getOracleHomeOnlyEnv(targetHome);
    ExecuteProcess executeProcess = new ExecuteProcess(env, logger);

    logger.info(lang.entxt("START"));
    logger.info(lang.entxt("PAOIR_M4",uc.getSID(), targetHome));

    List<Instance> nodes = uc.getRACInfo().getNodes();

    // True means at least one node lacks the home or shows it removed.
    if (targetOnInventory(uc, executeProcess, nodes)) {
        logger.info(lang.txt("PAOIR_M8", uc.getDbName()));
        logger.info(lang.entxt("PAOIR_M8", uc.getDbName()));
        return Action.newJavaResult(hostnames.toString());
    }

    logger.info(lang.entxt("PAOIR_M8",uc.getSID()));
    logger.info(lang.entxt("END"));
    return Action.newJavaResult("SUCCESS");
}

private boolean targetOnInventory(UpgradeConfig uc, ExecuteProcess executeProcess, List<Instance> nodes) {
    String oraInst;
    // The registry value read here is the inventory directory. If the command fails or prints
    // nothing, only the inventoryXml suffix remains as the path.
    if (Constants.IS_WINDOWS) {
        List<String> commands = Arrays.asList(
            "C:\\Windows\\System32\\WindowsPowerShell\\v1.0\\powershell",
            "\"&{(New-Object",
            "-ComObject",
            "WScript.Shell).RegRead(\\\"HKEY_LOCAL_MACHINE\\Software\\Oracle\\inst_loc\\\")}\"");

        oraInst=getInventoryXmlInformation(commands,executeProcess,logger)+inventoryXml;
    } else {
        oraInst=getLocation();
    }
    // An "N/A" target home, or one equal to the source home, returns false, so the check passes.
    // This test runs after the location lookup.
    if (uc.getTargetHome().equalsIgnoreCase("N/A") || uc.getTargetHome().equalsIgnoreCase(uc.getSourceHome())) {
        logger.info(lang.entxt("OH_INVENTORY_INFO_NOT_FOUND","localhost"));
        return false;
    }
    return isTargetOnInventory(nodes, oraInst);
}

private boolean isTargetOnInventory(List<Instance> nodes, String oraInst) {
    logger.info(lang.entxt("START"));
    List<String> buffer = new ArrayList<>();
    for (Instance node : nodes) {
        String inventoryContent;
        // Read failures on either path yield empty content, which cannot contain the target home,
        // so that node is marked as failed.
        if (node.isLocalNode(uc.getSID())) {
            inventoryContent=fileContent(oraInst,logger);
        } else {
            inventoryContent=fileContentRemote(oraInst,node.getHostName(), logger);
        }
        logger.info(lang.entxt("OH_IN_N5",node.getHostName(), inventoryContent));
        try {
            boolean inventoryContainsTargetHome = inventoryContent.contains(uc.getTargetHome());
            if (!inventoryContainsTargetHome) {
                logger.info(lang.entxt("OH_IN_N1",uc.getTargetHome(),node.getHostName()));
                buffer.add("N/A");
                hostnames.add(node.getHostName());
                continue;
            }

            List<String> content;
            // Splitting into lines lets each inventory entry be examined on its own for the
            // removed tag.
            try (BufferedReader reader = new BufferedReader(new StringReader(inventoryContent))) {
                content = reader.lines().collect(Collectors.toList());
            }
            logger.info(lang.entxt("OH_IN_N4",node.getHostName(),buffer.toString()));
            // The target home is listed on this node; check whether its entry is marked REMOVED="T"
            targetHomeIsMarkedRemoved(content, buffer, node.getHostName());
        } catch (IOException ioe) {
            // The IOException can only come from closing the reader. Like the UpgException branch,
            // it marks the node as failed.
            logger.errorBoth("COULD_NOT_OPEN_INVENTORY_FILE");
            logger.errorBoth(ioe, "CONF_OH_INVENTORY_ERROR", oraInst);
            buffer.add("N/A");
            hostnames.add(node.getHostName());
            continue;
        } catch (UpgException e) {
            logger.errorBoth(e, "CONF_OH_INVENTORY_ERROR", oraInst);
            buffer.add("N/A");
            hostnames.add(node.getHostName());
        }
        logger.info(lang.txt("OH_INVENTORY_INFO",inventoryContent,node.getHostName()));
        logger.info(lang.entxt("OH_INVENTORY_INFO",inventoryContent,node.getHostName()));
    }
    logger.info(buffer.toString());
    logger.info(lang.entxt("END"));
    // One "N/A" from any node is enough to fail the whole check.
    return buffer.stream().anyMatch(l -> l.contains("N/A"));
}
/**
 * Returns an empty string on IOException, so the caller treats the remote node as not having the
 * home.
 */
private String fileContentRemote(String oraInst, String hostName, UpgLogger logger){
    String fileContent;
    try {
        fileContent=ClusterwareUtils.readFile(oraInst,hostName,logger);
    } catch (IOException e) {
        logger.errorBoth(e, "CONF_OH_INVENTORY_ERROR", oraInst);
        fileContent="";
    }
    return fileContent;
}
/**
 * Joins the file lines with NEW_LINE, so the whole inventory is searched as one string.
 */
private String fileContent(String oraInst, UpgLogger logger){
    String fileContent;
    try {
        Path path= Paths.get(oraInst);
        List<String> allLines = Files.readAllLines(path);
        fileContent=String.join(Constants.NEW_LINE,allLines);
    } catch (IOException e) {
        logger.errorBoth(e, "CONF_OH_INVENTORY_ERROR", oraInst);
        fileContent="";
    }
    return fileContent;
}

/**
 * Looks at every trimmed line that mentions the target home. A line such as <HOME LOC="/u01/home"
 * REMOVED="T"/> adds a marker and the host name, once per such line.
 */
private void targetHomeIsMarkedRemoved(List<String> invInformation, List<String> buffer, String hostname) throws UpgException {
    logger.info(lang.entxt("START"));
    logger.info(hostname);
    String removedTag = "REMOVED=\"T\"";
    for (String line : invInformation) {
        String ln = line.trim();
        if (!ln.contains(uc.getTargetHome())) {
            continue;
        }
        logger.info(lang.entxt("OH_IN_N2",ln));
        boolean containsTargetButRemoved = ln.contains(removedTag);
        if (containsTargetButRemoved) {
            logger.info(lang.entxt("OH_IN_N3",ln));
            buffer.add("N/A");
            hostnames.add(hostname);
        }
    }
    logger.info(lang.entxt("END"));
}

/**
 * Runs the commands and returns their trimmed output. On a failed run or empty output it logs and
 * returns "". Other exceptions are logged and rethrown.
 */
private String getInventoryXmlInformation(List<String> commands, ExecuteProcess executeProcess, UpgLogger logger){
    logger.info(lang.entxt("START"));
    logger.info(lang.entxt("RUNNING_CMD", commands));
    try {
        ExecuteProcess.ProcessResult pResult = executeProcess.doCmds(commands, null, null, false);
        if (!pResult.wasSuccessful() || pResult.hadNoOutput()) {
            logger.errorBoth("ERROR_OH_INVENTORY", commands, pResult.getErrorCode());
            return "";
        }
        logger.info(lang.txt("OUTPUT_COMMAND",pResult.getRawOutput()));
        logger.info(lang.entxt("END"));
        return pResult.getRawOutput().trim();
    }catch (Exception ioe) {
        logger.errorBoth(ioe, "ERROR_OH_INVENTORY", commands, ioe.getCause());
        throw ioe;
    }
}

/**
 * Throws ConfigurationError for any other platform, or when the pointer file cannot be read.
 */
private String getLocation() {
    logger.info(lang.txt("OPERATIVE_SYSTEM_REGISTERED_INVENTORY",Constants.OS_NAME));
    String path;
    if (Constants.IS_LINUX || Constants.IS_AIX) {
        path = OS.POSIX.path;
    } else if (Constants.IS_SOLARIS || Constants.IS_HPUX) {
        path = OS.OTHER_POSIX.path;
    } else {
        throw new ConfigurationError(lang.entxt("OH_INVENTORY_PATH_NOT_FOUND"));
    }
    try {
        return getInventoryLoc(Paths.get(path));
    } catch (IOException e) {
        throw new ConfigurationError(lang.entxt("COULD_NOT_OPEN_INVENTORY",path));
    }
}

String getInventoryLoc(Path path) throws IOException {
    // Group 1 is everything after '=', and it is not trimmed. For example,
    // "inventory_loc=/u01/app/oraInventory" yields "/u01/app/oraInventory" plus the suffix.
    Pattern pattern = Pattern.compile("^\\s*inventory_loc\\s*=(.+)$");
    try (Stream<String> stream = Files.lines(path)) {
        String inventoryLocDir = stream
                .map(pattern::matcher)
                .filter(Matcher::matches)
                .map(matcher -> matcher.group(1))
                .findAny()
                .orElse("");
        // If no line matches, only the suffix is returned.
        return inventoryLocDir+inventoryXml;
    }
}
}
