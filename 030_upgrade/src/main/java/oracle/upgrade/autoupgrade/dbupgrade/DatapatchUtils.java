/*
 * Builds and runs OPatch and datapatch (sqlpatch) command lines for one container, keeping every
 * output under the upgrade directory with a per-run file prefix. The constructor derives all file
 * paths from the configured upgrade directory and the DatapatchRu prefix, and the create methods
 * append arguments to the two command list fields. generateInventoryXml runs opatch lsinventory
 * into an XML inventory, which addCommonElementsToList passes to datapatch only if the file exists
 * by then, so the inventory must be generated first. generatePreReqFiles runs a datapatch
 * prerequisite pass that writes a JSON summary, and readInvocationLog reads that summary to count
 * the patch files to apply. An output file that already exists causes its step to be skipped.
 */
package oracle.upgrade.autoupgrade.dbupgrade;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;

import oracle.upgrade.autoupgrade.utils.errors.CheckForErrors;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.io.pfile.PFileScope;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.ExecuteProcess;
import oracle.upgrade.commons.sql.ExecuteSql;

// This class is used for common datapatch and oracle patch utilities

public final class DatapatchUtils {
  private final Language lang;
  private final String upgDir;
  private final String oPatchInvFile;
  private final String jsonSummaryPreqFile;
  private final String jsonProgressPreqFile;
  /**
   * Unlike the other paths, this one has no prefix, so a single abort marker covers every prefix
   * in the directory.
   */
  private final String catctlAbortFile;
  /**
   * Filled by createOpatchList and run by generateInventoryXml.
   */
  private final List<String> oPatchCommand;
  private final List<String> dpPreqCommand;
  private final File inventoryFile;
  private final File abortFile;
  private final File jsonSumPreqFile;
  private final String containerName;
  private final UpgradeConfig upgCfg;
  private final UpgLogger logger;
  private final ExecuteProcess executeProcess;
  private final ExecuteSql executeSql;
  private final CheckForErrors checkForErrors;
  private final DbUpgUtils dbUpgUtils;
  private final DatapatchRu datapatchRu;
  private final String prefix;

  /**
   * Counts the invocation log lines that name a patch file, falling back to defaultMaxCount when
   * the file is missing or unreadable. For example, lines "  '?/a.sql'" and "'?/b.sql'" give 2,
   * and an existing file with no such lines gives 0, not the default.
   */
  private long getNumOfApplyFiles(String invocationFile, long defaultMaxCount) {
    // Each line of the invocation log starting with '?/ refers to a patch file to apply
    long retCount = 0;

    logger.info(lang.entxt("START"));
    File file = new File(invocationFile);
    if (!file.exists()) {
      logger.info(
          lang.entxt(
              "PATCH_APPLY_COUNT_FAILED",
              containerName,
              Long.toString(defaultMaxCount),
              lang.entxt("FILENAME_NOT_FOUND") + " " + invocationFile));
      logger.info(lang.entxt("STOP"));
      return defaultMaxCount;
    }

    logger.info(lang.entxt("OPENING_FILE", invocationFile));
    try (FileReader fileReader = new FileReader(invocationFile);
        BufferedReader bufferedReader = new BufferedReader(fileReader)) {
      String line;
      while ((line = bufferedReader.readLine()) != null) {
        // Trimming first lets indented entries count too.
        if (line.trim().startsWith("'?/")) {
          ++retCount;
        }
      }
    } catch (IOException e) {
      // A read that fails partway discards the partial count and uses the default.
      retCount = defaultMaxCount;
      logger.warn(
          lang.entxt(
              "PATCH_APPLY_COUNT_FAILED",
              containerName,
              Long.toString(defaultMaxCount),
              lang.entxt("ERROR_READING_FILE", invocationFile, e.getMessage())));
    }

    logger.info(lang.entxt("PATCH_APPLY_COUNT", containerName, Long.toString(retCount)));

    logger.info(lang.entxt("STOP"));
    return retCount;
  }

  /**
   * Appends "opatch lsinventory -retry 3 -xml <inventory path>" using the home's OPatch/opatch, or
   * opatch.bat on Windows. If the inventory XML already exists, the list is left untouched.
   */
  private void createOpatchList(List<String> opCommand) {
    String oPatchNixCmd;
    String oPatchWinCmd;
    String oPatchCmd;

    oPatchNixCmd = Paths.get(datapatchRu.getOraHome(), "OPatch", "opatch").toString();
    oPatchWinCmd = oPatchNixCmd + ".bat";
    oPatchCmd = Constants.IS_WINDOWS ? oPatchWinCmd : oPatchNixCmd;

    logger.info(lang.entxt("START"));

    if (inventoryFile.exists()) {
      logger.info(lang.entxt("STOP"));
      return;
    }

    opCommand.add(oPatchCmd);
    opCommand.add("lsinventory");
    opCommand.add("-retry");
    opCommand.add("3");
    opCommand.add("-xml");
    opCommand.add(oPatchInvFile);

    logger.info(lang.entxt("STOP"));
  }

  private void createPreReqList(List<String> preReqCommand) {
    if (jsonSumPreqFile.exists()) {
      logger.info(lang.entxt("STOP"));
      return;
    }
    logger.info(lang.entxt("START"));
    // The root container is used whatever this instance's containerName is; "-pdbs 'CDB$ROOT'" is
    // added only when the configuration is a CDB.
    addCommonElementsToList(preReqCommand, "CDB$ROOT");
    addSummaryProgressFiles(preReqCommand, jsonSummaryPreqFile, jsonProgressPreqFile);
    preReqCommand.add("-prereq");
    preReqCommand.add("-app");
    preReqCommand.add("-skip_bootstrap");
    logger.info(lang.entxt("STOP"));
  }

  /**
   * Appends the sqlpatch executable and the arguments shared by datapatch runs: verbose output,
   * recompilation threshold 0 and a fixed list of ignorable ORA errors. At or above 19.13, a CDB
   * also gets "-profile upgrade", and the inventory XML is passed only if it exists at call time.
   * The container filter is added only for a CDB.
   */
  public void addCommonElementsToList(List<String> dpCommand, String containerName) {
    String datapatchNixCmd;
    String datapatchWinCmd;
    String datapatchCmd;

    datapatchNixCmd =
        datapatchRu.getOraHome()
            + Constants.FILE_SEP
            + "sqlpatch"
            + Constants.FILE_SEP
            + "sqlpatch";
    datapatchWinCmd = datapatchNixCmd + ".bat";
    datapatchCmd = Constants.IS_WINDOWS ? datapatchWinCmd : datapatchNixCmd;

    logger.info(lang.entxt("START"));
    dpCommand.add(datapatchCmd);
    dpCommand.add("-verbose");
    dpCommand.add("-recomp_threshold");
    dpCommand.add("0");
    dpCommand.add("-ignorable_errors");
    dpCommand.add("ORA-04068,ORA-04061,ORA-04065,ORA-06508,ORA-06512");
    if (Utilities.cmpVersions(datapatchRu.getOraVersion(), Version.V19_13) >= 0) {
      if (upgCfg.isCdb()) {
        dpCommand.add("-profile");
        dpCommand.add("upgrade");
      }
      if (inventoryFile.exists()) {
        dpCommand.add("-local_inventory");
        dpCommand.add(oPatchInvFile);
      }
    }

    if (upgCfg.isCdb()) {
      dpCommand.add("-pdbs");
      // Single quotes wrap the name, e.g. PDB1 becomes "'PDB1'".
      dpCommand.add("'" + containerName + "'");
    }
    logger.info(lang.entxt("STOP"));
  }

  /**
   * Callers choose the paths; the prerequisite pass uses the prefixed preq JSON files.
   */
  public void addSummaryProgressFiles(
      List<String> dpCommand, String jsonSummaryFile, String jsonProgressFile) {
    logger.info(lang.entxt("START"));
    dpCommand.add("-orchestration_summary");
    dpCommand.add(jsonSummaryFile);
    dpCommand.add("-orchestration_progress");
    dpCommand.add(jsonProgressFile);
    logger.info(lang.entxt("STOP"));
  }

  /**
   * Skipped below 19.13, where no inventory option is added to datapatch, and when the XML already
   * exists. The log name is upgDir/<prefix>opatch<driver file name>.log. A failure is only logged,
   * so later datapatch commands run without -local_inventory.
   */
  public void generateInventoryXml() {
    int retStat = 0; // Assume success

    logger.info(lang.entxt("START"));
    if (Utilities.cmpVersions(datapatchRu.getOraVersion(), Version.V19_13) < 0) {
      logger.info(lang.entxt("STOP"));
      return;
    }
    if (inventoryFile.exists()) {
      logger.info(lang.entxt("STOP"));
      return;
    }

    createOpatchList(oPatchCommand);

    String logOpatchFileName =
        upgDir
            + Constants.FILE_SEP
            + prefix
            + "opatch"
            + dbUpgUtils.getUpgradeDriverFileName()
            + ".log";

    ExecuteProcess.ProcessResult pResult =
        executeProcess.doCmds(oPatchCommand, null, logOpatchFileName);
    retStat = pResult.wasSuccessful() ? 0 : 1;

    // Errors found in the log count as failure even when the process reported success.
    if (checkForErrors.checkFile(containerName, logOpatchFileName) == 1) retStat = 1;
    if (retStat != 0) {
      logger.info(lang.entxt("OPATCH_INVENTORY", containerName));
    }
    logger.info(lang.entxt("STOP"));
  }

  /**
   * Writes the instance's in-memory parameters to <upgDir>/<DURING_UPGRADE prefix>catctl.ora with
   * CREATE PFILE FROM MEMORY. An existing file is kept, and an error only changes which message is
   * logged.
   */
  public void generateCatctlPfile() {
    String catctlPfileName =
        upgDir + Constants.FILE_SEP + PFileScope.DURING_UPGRADE.getFileNamePrefix() + "catctl.ora";
    String pFileCommand = "CREATE PFILE = '" + catctlPfileName + "' FROM MEMORY;";
    File file = new File(catctlPfileName);

    int retStat = 0; // Assume success

    logger.info(lang.entxt("START"));
    if (file.exists()) {
      logger.info(lang.entxt("STOP"));
      return;
    }

    String retBuf =
        executeSql.doSqlCmds(
            Collections.singletonList(pFileCommand), containerName, null, Boolean.valueOf(true));
    logger.info(lang.entxt("SQLPLUS_BUF") + retBuf);
    if (checkForErrors.checkBuf(containerName, retBuf) == 1) retStat = 1;

    if (retStat == 0) {
      logger.info(lang.entxt("PFILE_CREATION", catctlPfileName));
    } else {
      logger.info(lang.entxt("CATCTL_PFILE", catctlPfileName));
    }
    logger.info(lang.entxt("STOP"));
  }

  /**
   * Returns 0 without running when the catctl abort marker or the summary JSON exists. Otherwise
   * it runs the prerequisite datapatch and returns 1 if the process failed or its log contains
   * errors.
   */
  public int generatePreReqFiles() {
    int retStat = 0; // Assume success

    logger.info(lang.entxt("START"));
    if (abortFile.exists() || jsonSumPreqFile.exists()) {
      logger.info(lang.entxt("STOP"));
      return 0;
    }

    createPreReqList(dpPreqCommand);

    String logDpPreReqFileName =
        upgDir
            + Constants.FILE_SEP
            + prefix
            + "preq"
            + dbUpgUtils.getUpgradeDriverFileName()
            + ".log";

    ExecuteProcess.ProcessResult pResult =
        executeProcess.doCmds(dpPreqCommand, null, logDpPreReqFileName);
    retStat = pResult.wasSuccessful() ? 0 : 1;

    if (retStat != 0) {
      // This error is logged only for a failed process; errors found in the log alone just set the
      // return value.
      logger.errorBoth("PATCH_PREREQ_ERROR", containerName);
    }
    if (checkForErrors.checkFile(containerName, logDpPreReqFileName) == 1) retStat = 1;
    logger.info(lang.entxt("STOP"));
    return retStat;
  }

  /**
   * Reads sqlpatch.initialize.invocationLog from the prerequisite summary JSON and counts that
   * log's patch entries. For example, a missing summary sets retCount to defaultMaxCount, and the
   * finally block then skips counting.
   */
  public long readInvocationLog(long defaultMaxCount) {

    logger.info(lang.entxt("START"));

    long retCount = 0;
    String invocationFile = "";
    InputStream inputStream;
    try {
      inputStream = new FileInputStream(jsonSummaryPreqFile);
      JsonReader jsonreader = Json.createReader(inputStream);
      JsonObject initObject =
          jsonreader.readObject().getJsonObject("sqlpatch").getJsonObject("initialize");
      jsonreader.close();
      inputStream.close();
      invocationFile = initObject.getString("invocationLog");

    } catch (FileNotFoundException e) {
      retCount = defaultMaxCount;
      logger.warn(
          lang.entxt(
              "PATCH_APPLY_COUNT_FAILED",
              containerName,
              Long.toString(defaultMaxCount),
              lang.entxt("ERROR_READING_FILE", jsonSummaryPreqFile, e.getMessage())));
    } catch (IOException e) {
      retCount = defaultMaxCount;
      logger.warn(
          lang.entxt(
              "PATCH_APPLY_COUNT_FAILED",
              containerName,
              Long.toString(defaultMaxCount),
              lang.entxt("ERROR_CLOSING_FILE", jsonSummaryPreqFile, e.getMessage())));
    } finally {
      // A zero count means the JSON was read, so the invocation log is counted; an error path has
      // already set the default.
      if (retCount == 0) retCount = getNumOfApplyFiles(invocationFile, defaultMaxCount);
    }
    logger.info(lang.entxt("STOP"));
    return retCount;
  }

  public DatapatchUtils(
      String containerName,
      UpgradeConfig upgCfg,
      UpgLogger logger,
      ExecuteProcess executeProcess,
      ExecuteSql executeSql,
      CheckForErrors checkForErrors,
      DbUpgUtils dbUpgUtils,
      DatapatchRu datapatchRu) {
    this.lang = Language.getInstance();
    this.oPatchCommand = new ArrayList<>();
    this.dpPreqCommand = new ArrayList<>();
    this.containerName = containerName;
    this.upgCfg = upgCfg;
    this.logger = logger;
    this.executeProcess = executeProcess;
    this.executeSql = executeSql;
    this.checkForErrors = checkForErrors;
    this.dbUpgUtils = dbUpgUtils;
    this.upgDir = upgCfg.path(Directories.DBUPGRADE_DIR.name());
    this.datapatchRu = datapatchRu;
    // datapatchRu must be assigned before this line, and prefix must be set before the paths
    // below, which all embed it.
    this.prefix = this.datapatchRu.getPrefix();
    // For example, prefix "x_" gives <upgDir>/x_inventory.xml and
    // <upgDir>/x_preqdatapatchsummary.json.
    this.oPatchInvFile = upgDir + Constants.FILE_SEP + prefix + "inventory.xml";
    this.catctlAbortFile = upgDir + Constants.FILE_SEP + "catctl_abort.txt";
    this.jsonSummaryPreqFile =
        upgDir
            + Constants.FILE_SEP
            + prefix
            + "preq"
            + "datapatchsummary"
            + ".json";
    this.jsonProgressPreqFile =
        upgDir
            + Constants.FILE_SEP
            + prefix
            + "preq"
            + "datapatchprogress"
            + ".json";
    this.inventoryFile = new File(oPatchInvFile);
    this.abortFile = new File(catctlAbortFile);
    this.jsonSumPreqFile = new File(jsonSummaryPreqFile);
  }
}
