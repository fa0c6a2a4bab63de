package oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.schema.UtlrpProgressMonitor;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * Class to check the progress of a NonCDBToPDB step and update a
 * {@link BackBone} object accordingly.
 * 
 */
public class CheckProgressNonCDBToPDB extends BackBone implements Runnable {
  private final Language lang = Language.getInstance();
  /**
   * Starts at -1 so the first size check always counts as growth and registers a pulse, even for
   * an empty log.
   */
  private long lastSize = -1;
  /**
   * Starts at -1 so the first computed value is always taken. After that it only grows, so the
   * reported progress never goes backwards.
   */
  private int lastProgress = -1;
  private String lastMessage = "";
  private final UtlrpProgressMonitor utlrpMonitor;
  private final UpgLogger logger;
  private final Path nonCdbLog;
  private boolean noncdb2pdbFinished = false;
  private final String targetPdbName;

  // NonCdbToPdb script markers. Each script is marked as follows:
  // Rem ******************************************
  // Rem SQL_SHIPPED_FILE: rdbms/admin/loc_to_common0.sql
  // Rem ******************************************
  private static final Pattern newScript = Pattern
      .compile("SQL_SHIPPED_FILE:\\s*(.*)\\s*$");
  /**
   * A line matching this marks the whole conversion as finished, whatever scripts were seen before
   * it.
   */
  private static final Pattern endOfScript = Pattern
      .compile("Disconnected from Oracle.*$");

  /**
   * Also the last monitored script. While it is the latest one seen, the message reports
   * invalid-object counts from the utlrp monitor.
   */
  private static final String utlrp = "rdbms/admin/utlrp.sql";

  // Scripts to monitor. After these have run the progress is updated.
  private static final List<String> scripts = Arrays.asList(
      "rdbms/admin/loc_to_common0.sql",
      "rdbms/admin/loc_to_common1.sql",
      "rdbms/admin/loc_to_common2.sql",
      "rdbms/admin/loc_to_common3.sql",
      "rdbms/admin/loc_to_common3_nor.sql",
      "rdbms/admin/loc_to_common4.sql",
      "rdbms/admin/reenable_indexes.sql",
      "rdbms/admin/utlip.sql",
      "rdbms/admin/dbmsstdx.sql",
      utlrp);

  // hardcoded value for the ideal number of scripts used to update the
  // progress. Although slightly skewed the progression is good enough
  // to show to the user.
  private static final int expectedScriptReferences = 10;

  // Percentage of progress that each script is worth
  private static final float unitaryProgress = 100f / expectedScriptReferences;

  /**
   * Constructor
   * 
   * @param sql
   *          to be used to check utlrp progress.
   * @param logger
   *          to be used.
   * @param jobid
   *          to be used to check for a stop execution order from the user.
   * @param nonCdbLog
   *          path for the log to analyze to check the progress.
   * @param targetPdbName
   *          is the target PDB name that will be converted.
   */
  CheckProgressNonCDBToPDB(final ExecuteSql sql, final UpgLogger logger,
      final int jobid, final Path nonCdbLog, final String targetPdbName) {
    this.setJobId(jobid);
    this.utlrpMonitor = new UtlrpProgressMonitor(sql, targetPdbName, logger);
    this.logger = logger;
    this.nonCdbLog = nonCdbLog;
    this.targetPdbName = targetPdbName;
  }

  /**
   * Thread execution method.
   */
  @Override
  public void run() {

    // Order matters: a grown log resets the utlrp monitor before reviewScriptsRun asks it for
    // progress.
    checkFileSize();
    reviewScriptsRun();

  }

  /**
   * A method that reviews the progress of the scripts comparing to what is
   * expected. If no script has run yet it logs that. If scripts are moving
   * forward then it writes the progress to the messages.
   */
  private void reviewScriptsRun() {

    // gets a collection with the scripts found in the log so far.
    final List<String> scriptsRunSoFar = findScriptsRun();

    // if it finished then return immediately
    if (this.noncdb2pdbFinished) {
      // Checked after findScriptsRun because that call sets the flag. This path skips the
      // lastMessage comparison, so 100 is sent on every run.
      this.updateMessage(this.lang.txt("EXECUTING_NCDB_MSG", "100"));
      return;
    }

    // In case there is no script finished at this point something is wrong.
    if (scriptsRunSoFar.size() == 0) {
      // Also reached when the log is missing or unreadable, since findScriptsRun returns an empty
      // list on any exception.
      this.logger.info(this.lang.entxt("NCTB_M1"));
      return;
    }

    // otherwise use the last one as the reference
    final String currentScript = scriptsRunSoFar
        .get(scriptsRunSoFar.size() - 1);

    // calculate the progress based on the ammount of scripts run
    int progress = Math.min(calculateProgress(scriptsRunSoFar), 99);

    String message;
    // if the script running is not utlrp then we must rely on the the mapping
    // of scripts to check the progress by the amount of scripts executed.
    if (currentScript.compareTo(utlrp) == 0) {
      final long invalidObjects = this.updateProgressWithUTLPRP();
      // When the monitor gives Long.MAX_VALUE, the PDB name is shown instead of an object count.
      if (invalidObjects == Long.MAX_VALUE) {
        message = this.lang.txt("NCTB_M2", progress, this.targetPdbName);
      } else {
        message = this.lang.txt("NCTB_M2", progress, invalidObjects);
      }
    } else {
      message = this.lang.txt("EXECUTING_NCDB_MSG", progress);
    }

    // Only changed text is pushed, so repeated runs with the same progress send no update.
    if (this.lastMessage.compareTo(message) != 0) {
      this.lastMessage = message;
      this.updateMessage(message);
    }

  }

  /**
   * This method checks if UTLRP made progress and registers a pulse if so.
   *
   * @return the last count of invalid objects reported by the utlrp monitor.
   */
  private long updateProgressWithUTLPRP() {
    this.logger.info(this.lang.entxt("UPM_MSG1", this.targetPdbName));
    // A pulse is registered only when the monitor reports progress. This keeps a long utlrp run
    // alive while the log size stays the same.
    if (this.utlrpMonitor.hasProgess()) {
      this.pulse();
      this.logger.info(this.lang.entxt("NONCDB_SCRIPT_INVALID_OBJECT_CHANGE",
          this.utlrpMonitor.getLastObjCount()));
    }
    return this.utlrpMonitor.getLastObjCount();
  }

  /**
   * Method to translate the number of scripts run so far into a progress
   * number.
   * 
   * @param scriptsRunSoFar
   *          is the collection of scripts to review.
   */
  private int calculateProgress(final List<String> scriptsRunSoFar) {
    // For example, 3 scripts seen gives floor(10 * 3) = 30. The caller caps the result at 99, so
    // only the end-of-script marker reaches 100.
    int progress = (int) Math.floor(unitaryProgress * scriptsRunSoFar.size());
    if (progress > this.lastProgress) {
      this.lastProgress = progress;
    }
    return this.lastProgress;
  }

  /**
   * @returns a collection with the monitored script names that have been run
   *          up to that given moment.
   */
  private List<String> findScriptsRun() {
    try {
      // The whole log is re-read on every run, so each check costs more as the log grows.
      final List<String> lines = Files.readAllLines(this.nonCdbLog);
      final List<String> scriptsRunSoFar = new LinkedList<>();
      for (String line : lines) {
        final Matcher m1 = newScript.matcher(line);
        final Matcher m2 = endOfScript.matcher(line);
        // A marker line is never also tested as an end line. Only names in scripts are kept, in
        // log order and with duplicates.
        if (m1.find()) {
          final String script = m1.group(1);
          for (String s : scripts) {
            if (script.compareTo(s) == 0) {
              scriptsRunSoFar.add(script);
              break;
            }
          }
        } else if (m2.find()) {
          // Never reset once set, so later runs keep reporting completion.
          this.noncdb2pdbFinished = true;
        }

      }
      return scriptsRunSoFar;
    } catch (Exception e) {
      this.logger.info(e.getMessage());
      return new ArrayList<>();
    }
  }

  /**
   * This method checks the size of the file to find if it changed comparing to
   * the last time this method was invoked. If it changed a pulse is registered.
   */
  private void checkFileSize() {
    // File.length returns 0 for a missing file rather than throwing.
    final long currentSize = this.nonCdbLog.toFile().length();
    // Only growth counts. If the file shrinks, nothing fires until it grows past the largest size
    // seen.
    if (currentSize > this.lastSize) {
      this.lastSize = currentSize;
      this.utlrpMonitor.reset();
      this.pulse();
      this.logger.info(this.lang.entxt("NONCDB_SCRIPT_SIZE_CHANGE"));
    }
  }
}
