/*
 * Reports the progress of a database upgrade job. startProgressor builds a JobStep for each entry
 * of getSteps() and prints the list through JobCmdBlkHelper. It also starts a LogFileTailer on the
 * first step's log, which sends new text back through receiveLogContent. progressToNextStep closes
 * the current step, marks the next one Running and points the tailer at its log, while progress
 * turns units into a percentage. m_jobSteps exists only after startProgressor, so the methods that
 * advance steps or register logs need it to have run first.
 */
package oracle.sysman.assistants.dbma.dbux;

import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.assistants.dbua.backend.BackendDriver;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.common.cfgdata.DatabaseInfo;
import oracle.sysman.assistants.common.util.FileUtils;
import oracle.sysman.assistants.common.util.JobCmdBlkHelper;
import oracle.sysman.assistants.common.util.JobStep;
import oracle.sysman.assistants.common.util.LogFileTailListener;
import oracle.sysman.assistants.common.util.LogFileTailer;
import oracle.sysman.assistants.common.util.XMLMessageHandler;
import oracle.sysman.assistants.dbma.backend.CmdLineArgs;
import oracle.sysman.assistants.dbma.backend.CompManager;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepProgressor;

public class XMLCompManager extends BackendDriver implements
    LogFileTailListener, StepProgressor
{
  /**
   * Writes to dbux.log in the per-database logging folder; the constructor also enters that log in
   * the registration map.
   */
  private XMLMessageHandler m_messageHandler;
  /**
   * Stays null for a dummy upgrade or before startProgressor, so every user checks for null first.
   */
  private LogFileTailer m_logFileTailer = null;
  /**
   * Step names given through setSteps; their length bounds step advancing, and the same index also
   * selects m_jobSteps and getSteps() entries.
   */
  private String[] m_steps;
  /**
   * Parallel to getSteps(), built in startProgressor with every status Pending; statuses then move
   * to Running and then to Complete or Failed.
   */
  private JobStep[] m_jobSteps = null;

  /**
   * Used as a set of log paths that need no further registration; every value stored is true.
   */
  private HashMap m_hashRegisteredLogs = new HashMap();
  private int m_total = 0;
  /**
   * Running sum of the units passed to progress, compared against m_total.
   */
  private int m_currentTotal = 0;
  /**
   * Index of the running step, -1 before the first progressToNextStep call; it can end equal to
   * the step count once the last step has finished.
   */
  private int m_currentStep = -1;
  /**
   * Last percentage printed; it only grows, so progress never reports a smaller value.
   */
  private int m_currentPercentage = 0;
  private DBUpgradeOptions m_upgradeOptions = null;
  private DatabaseInfo m_sourceDbInfo = null;
  /**
   * Set once an alert log registers successfully, after which both registerDatabaseAlertLog
   * overloads return at once.
   */
  private boolean m_alertLogRegistered = false;

  /**
   *  Constructor for the DBUX Implementation for JobManager
   */
  public XMLCompManager(String oracleHome, CmdLineArgs cmdArgs,
                              DatabaseInfo sourceDbInfo,
                              DBUpgradeOptions options)
  {
    super(oracleHome);

    // Construct the component specific logging folder under the Oracle Base
    OsUtils osUtils = OsUtilsBase.getOsUtils();
    String oracleBase =
        osUtils.getOracleBase(oracleHome, true);
    // For example, an Oracle Base of /u01/app/oracle and a unique name ORCL give /u01/app/oracle,
    // then DBUX_DIR, then ORCL.
    String loggingFolder = oracleBase + CommonAttributes.FILE_SEPARATOR +
                           DbuxConstants.DBUX_DIR
                           + CommonAttributes.FILE_SEPARATOR +
                           sourceDbInfo.getDbUniqueName();

    m_messageHandler = new XMLMessageHandler(loggingFolder +
                                             CompManager.FILE_SEPARATOR +
                                             "dbux.log");
    // Only the map entry is added here; no remote registration is attempted for this log.
    m_hashRegisteredLogs.put(m_messageHandler.getLogfileName(), true);
    m_upgradeOptions = options;
    m_sourceDbInfo = sourceDbInfo;
  }

  public MessageHandler getMessageHandler()
  {
    return m_messageHandler;
  }

  public void progress(int unit)
  {
    m_currentTotal += unit;
    // Step logs are registered on each progress call, so logs of newly started steps become
    // visible while the step is still running.
    registerStepLogs();
    // Only totals strictly between 0 and m_total are reported; the 100% value comes from
    // endProgressor.
    if (m_total > 0 && m_currentTotal > 0 && m_currentTotal < m_total)
    {
      // Integer division truncates: with m_total 40 and m_currentTotal 13, 1300 / 40 gives 32.
      int currentPercentage = (m_currentTotal * 100) / m_total;
      if (m_currentPercentage < currentPercentage)
      {
        m_currentPercentage = currentPercentage;
        Trace.out("dbux progress using XMLCompManager");
        Object[] values = new String[1];
        values[0] = m_currentPercentage + "%";
        JobCmdBlkHelper.printProgressPercentage(m_currentPercentage);
      }
    }
  }

  @Override
  public void setOperationName(String name)
  {
    getMessageHandler().showMessage(name);
  }

  @Override
  public void setOperationMessage(String msg)
  {
    getMessageHandler().showMessage(msg);
  }

  public void setSteps(String[] steps)
  {
    m_steps = steps;
  }

  public void setTotal(int total)
  {
    m_total = total;
  }

  public void progressToNextStep(boolean bSkipped)
  {
    if (m_steps != null && m_steps.length > 0)
    {
      // Once m_currentStep reaches the step count, further calls change nothing.
      if (m_currentStep < m_steps.length)
      {
        if (m_currentStep != -1)
        {
          Trace.out("XMLCompManager.progressToNextStep(): " + m_steps[m_currentStep] + " skipped = " + bSkipped);
          // A skipped step is recorded as Failed; otherwise the step that just ended becomes
          // Complete.
          if (bSkipped)
          {
            m_jobSteps[m_currentStep].setStatus("Failed");
          }
          else
          {
            m_jobSteps[m_currentStep].setStatus("Complete");
          }
        }

        m_currentStep++;

        if (m_currentStep < m_steps.length)
        {
          m_jobSteps[m_currentStep].setStatus("Running");
          JobCmdBlkHelper.printCurrentStepIndex(m_currentStep);
          JobCmdBlkHelper.printStepsList(m_jobSteps);
          getMessageHandler()
              .showMessage("\n" + m_steps[m_currentStep] + " started at " +
                           new Date());
          // On entering the step at index 4, the alert log and the current trace file are
          // registered; the trace file is registered only if it is non-blank and not yet in the
          // map.
          if (m_currentStep == 4)
          {
           registerDatabaseAlertLog();
           //Register trace log
           String traceLogFileName = Trace.getTraceFile();
           if (traceLogFileName != null && traceLogFileName.trim().length() > 0 && !m_hashRegisteredLogs.containsKey(traceLogFileName))
           {
             Trace.out(traceLogFileName + " not registered yet.");
             if (JobCmdBlkHelper.registerRemoteLogFile(traceLogFileName))
             {
               m_hashRegisteredLogs.put(traceLogFileName, true);
            }
           }
          }

          // The tailer switches to the log of the step just started, so streamed text follows the
          // running step.
          if (m_logFileTailer != null)
          {
            Step curstep = getSteps()[m_currentStep];
            String curlogfile = getLoggingFolder() +
                                DbuxConstants.FILE_SEPARATOR +
                                curstep.getStepLogFileName();
            m_logFileTailer.setLogfileName(curlogfile);
          }
        }
      }
    }
  }

  public void startProgressor()
  {
    JobCmdBlkHelper.printRemoteLogsLocation(getLoggingFolder());
    Trace.out("In XMLCompManager.performOperation.");


    JobCmdBlkHelper.printAddJobParamCmdBlk("targetVersion", this.getCurrentOracleVersion());

    Trace.out("Pre-Upgrade validations successfully performed.");

    // The result only decides whether mainUpgradeStatus STARTED is printed; the step listing below
    // runs either way.
    if (setUpForOperation())
    {
      Trace.out("Executing main upgrade steps.");
      JobCmdBlkHelper.printAddJobParamCmdBlk("mainUpgradeStatus", "STARTED");
    }

    Step[] steps = getSteps();
    if (steps != null && steps.length > 0)
    {
      getMessageHandler()
          .showMessage("Following " + steps.length +
                       " configuration activities will be performed as part of this step:");
      
      // The JobStep array is rebuilt on each call, which resets every status to Pending.
      m_jobSteps = new JobStep[steps.length];
      
      for (int i = 0; i < steps.length; i++)
      {
        m_jobSteps[i] = new JobStep(steps[i].getName(), "Pending", 
                                    steps[i].getStepLogFileName());
        getMessageHandler().showMessage("\t" + steps[i].getName());
      }

      getMessageHandler().showMessage("\n");
      JobCmdBlkHelper.printStepsList(m_jobSteps);
      JobCmdBlkHelper.printRemoteLogsLocation(getLoggingFolder());
      JobCmdBlkHelper.printAddJobParamCmdBlk("targetVersion", this.getCurrentOracleVersion());

      String curlogfile = getLoggingFolder() + DbuxConstants.FILE_SEPARATOR +
                          steps[0].getStepLogFileName();

      // For a dummy upgrade no tailer is created, so m_logFileTailer stays null and log text is
      // never streamed.
      if (!m_cmdArgs.m_bDummyUpgrade)
      {
        m_logFileTailer = new LogFileTailer(curlogfile, this, 100, 10);
        m_logFileTailer.start();
        try
        {
          // Waits at most 5000 ms for the tailer thread and then returns; the thread itself keeps
          // tailing until stopTailing is called.
          m_logFileTailer.join(5000);
        }
        catch (InterruptedException ie)
        {
          //there is a rare chance that we get interrupted while waiting for the thread to finish execution
          //since we do not have any operation to perform after the interrupt, we're simply
          //catching the exception and not showing it anywhere + ignoring it
        }
      }
    }
  }

  /**
   * Prints the final 100% both as a message and as a job block, then prints the step list. It
   * registers any remaining step logs and stops the tailer. Last it prints the final 100 lines of
   * the log that was being tailed.
   */
  public void endProgressor()
  {
    Object[] values = new String[1];
    values[0] = "100%";
    getMessageHandler().showMessage(MessageFormat.format(DbuxResource.getDbuxResource()
                                    .getMessageResource().getString(
                                        "PERCENT_PROGRESS"), values));
    JobCmdBlkHelper.printProgressPercentage(100);
    JobCmdBlkHelper.printStepsList(m_jobSteps);

    registerStepLogs();
    if (m_logFileTailer != null)
    {
      m_logFileTailer.stopTailing();
      String logText = FileUtils.tail(m_logFileTailer.getLogfileName(), 100);
      JobCmdBlkHelper.printCurrentLogText(m_logFileTailer.getLogfileName(),
                                          logText);
    }
  }

  public void setProgressDone(boolean progressDone)
  {
  }

  /**
   * Stops tailing and prints the last 100 lines as endProgressor does. If a database object is
   * present, it then cleans that up.
   */
  public void cleanup()
  {
    if (m_logFileTailer != null)
    {
      m_logFileTailer.stopTailing();
      String logText = FileUtils.tail(m_logFileTailer.getLogfileName(), 100);
      JobCmdBlkHelper.printCurrentLogText(m_logFileTailer.getLogfileName(),
                                          logText);
    }

    if (getDatabase()!=null)
      getDatabase().cleanUp();
  }

  /**
   * Called by the LogFileTailer created with this as its listener; each chunk of new text is
   * passed straight on as a job block.
   */
  public void receiveLogContent(String logFilename, String logText)
  {
    JobCmdBlkHelper.printCurrentLogText(logFilename, logText);
  }

  public LogFileTailer getLogFileTailer()
  {
    return m_logFileTailer;
  }

  /**
   * Registers the log of every step from index 0 up to the current one, skipping paths already in
   * the map, and then tries the alert log. Failed registrations stay out of the map and are
   * retried on the next call.
   */
  private void registerStepLogs()
  {
    if (m_currentStep == -1)
    {
      return;
    }
    int currentStep = m_currentStep;
    // After the last step m_currentStep equals the step count, for example 6 for six steps, so it
    // is clamped to index 5.
    if (currentStep >= m_jobSteps.length)
    {
      currentStep = m_jobSteps.length - 1;
    }

    Trace.out("Registering step log files");
    for (int i = 0; i <= currentStep; i++)
    {
      String logfile = getLoggingFolder() + DbuxConstants.FILE_SEPARATOR +
                       m_jobSteps[i].getLogFile();
      if (!m_hashRegisteredLogs.containsKey(logfile))
      {
        Trace.out(logfile + " not registered yet.");
        if (JobCmdBlkHelper.registerRemoteLogFile(logfile))
        {
          m_hashRegisteredLogs.put(logfile, true);
          Trace.out("File : " + logfile + "Registered by registerStepLogs");
        }
      }
    }

    //Register Database alert log
    registerDatabaseAlertLog();

  }

   /**
   * Set DBUpgradeOptions object
   *
   * @param upgradeOptions
   */
  public void setUpgradeOptions(DBUpgradeOptions upgradeOptions)
  {
    this.m_upgradeOptions = upgradeOptions;
  }

  /**
   * Get DBUpgradeOptions object
   */
  public DBUpgradeOptions getUpgradeOptions()
  {
    return m_upgradeOptions;
  }

  /**
   * Registers an alert log whose path is given by the caller, in contrast to the overload that
   * derives it.
   */
  private void registerDatabaseAlertLog(String dbAlertLog)
  {
    if (m_alertLogRegistered)
    {
      return;
    }
    try
    {
      // The path is printed as the dbAlertLogFile job parameter whether or not registration
      // succeeded, and a failed registration leaves the flag clear so a later call tries again.
      if (dbAlertLog != null)
      {
        // Register Database alert log
        if (JobCmdBlkHelper.registerRemoteLogFile(dbAlertLog))
        {
          m_hashRegisteredLogs.put(dbAlertLog, true);
          m_alertLogRegistered = true;
        }
        // Print database alert location as a job parameter
        JobCmdBlkHelper.printAddJobParamCmdBlk("dbAlertLogFile", dbAlertLog);
      }
      else
      {
        Trace.out("Unable to register database alert log. dbAlertLog string is null.");
      }
    }
    catch (Exception e)
    {
      Trace.out("Unable to register database alert log." + e.getMessage());
      Trace.out(e);
    }
  }

  /**
   * Derives the alert log path from the diagnostic destination, the unique database name and the
   * SID.
   */
  private void registerDatabaseAlertLog()
  {
    if (m_alertLogRegistered)
    {
      return;
    }
    try
    {
      String dbUniqueName = this.getCommonAttributes().getDBUniqueName();
      String dbsid = this.getCommonAttributes().getSID();
      // The diagnostic destination set in the upgrade options wins; the common attributes' folder
      // is used only when that is null.
      String diagDest = m_upgradeOptions.getDiagnosticDest();
      if(diagDest == null)
      {
        diagDest = this.getCommonAttributes().getDiagDestFolder();
      }
      
      String dbAlertLog = null;
      if(diagDest != null)
      {
        // Only the unique name is lowercased. With '/' as separator, diagDest /u01/app/oracle,
        // unique name ORCL and SID orcl1 give
        // /u01/app/oracle/diag/rdbms/orcl/orcl1/trace/alert_orcl1.log.
        dbAlertLog = diagDest + DbuxConstants.FILE_SEPARATOR + "diag" + DbuxConstants.FILE_SEPARATOR +
          "rdbms" + DbuxConstants.FILE_SEPARATOR + dbUniqueName.toLowerCase() + DbuxConstants.FILE_SEPARATOR +
          dbsid + DbuxConstants.FILE_SEPARATOR + "trace" + DbuxConstants.FILE_SEPARATOR + "alert_" +
          dbsid + ".log";
      }
      else
      {
        Trace.out("Diagnostic Destination is null.");
      }

      if (dbAlertLog != null)
      {
        if (JobCmdBlkHelper.registerRemoteLogFile(dbAlertLog))
        {
          m_hashRegisteredLogs.put(dbAlertLog, true);
          m_alertLogRegistered = true;
        }

        // Print database alert location as a parameter
        JobCmdBlkHelper.printAddJobParamCmdBlk("dbAlertLogFile", dbAlertLog);
      }
      else
      {
        Trace.out(
          "Unable to register database alert log. dbAlertLog string is null.");
      }
    }
    catch (Exception e)
    {
      Trace.out("Unable to register database alert log." + e.getMessage());
      Trace.out(e);
    }
  }

  /**
   * Returns the field itself, so callers read and change the same registration set this class
   * uses.
   */
  public HashMap getHashRegisteredLogs()
  {
    return m_hashRegisteredLogs;
  }

  /**
   * registers the given database alert log and the trace log
   * @param logFile alert log location
   */
  public void setAlertLogFile(String logFile)
  {
    Trace.out("Called setAlertLogFile" + logFile);
    registerDatabaseAlertLog(logFile);

    // Register trace log
    String traceLogFileName = Trace.getTraceFile();
    // The trace file is registered only when its name is non-blank and not already recorded; a
    // failed attempt is traced and retried on a later call.
    if (traceLogFileName != null && traceLogFileName.trim().length() > 0 &&
        !m_hashRegisteredLogs.containsKey(traceLogFileName))
    {
      Trace.out(traceLogFileName + " not registered yet.");
      if (JobCmdBlkHelper.registerRemoteLogFile(traceLogFileName))
      {
        m_hashRegisteredLogs.put(traceLogFileName, true);
        Trace.out("Trace file registered by setAlertLogFile" +
                  traceLogFileName);
      }
      else
      {
        Trace.out("Trace file register failed at setAlertLogFile" +
                  traceLogFileName);
      }
    }
  }

  /**
   * registers the step log files; the given activity log location is not used
   * @param logFile activity log location
   */
  public void setActivityLogFile(String logFile)
  {
    registerStepLogs();
  }

  /**
   * registers the step log files; the given progress item and status are not used
   */
  public void progressToNextStep(String progressItem, String status)
  {
    registerStepLogs();
  }

  public void setProgressItems(Vector progressItems)
  {
  }

  /**
   * Prints mainUpgradeStatus FAILED and marks the running step Failed. If a step has started, it
   * reprints the step list and the tail of the current log. It then shows the restore message and
   * prints restoreStatus STARTED.
   */
  public void startRollback()
  {
    getMessageHandler().showMessage(
        "Upgrade failed. Starting cleanup operation to rollback the changes...");

    JobCmdBlkHelper.printAddJobParamCmdBlk("mainUpgradeStatus", "FAILED");

    // Update current job step status.
    if (m_currentStep != -1)
    {
      // When every step has already finished, m_currentStep equals the array length, so no status
      // changes but the list is still printed.
      if (m_currentStep < m_jobSteps.length)
      {
        m_jobSteps[m_currentStep].setStatus("Failed");
      }
      JobCmdBlkHelper.printStepsList(m_jobSteps);
      if (m_logFileTailer != null)
      {
        String logText = FileUtils.tail(m_logFileTailer.getLogfileName(), 100);
        JobCmdBlkHelper.printCurrentLogText(m_logFileTailer.getLogfileName(),
                                            logText);
      }
    }
    
    Trace.out("Restoring the original settings of the database.");
    
    String backupLocation = getUpgradeOptions().getBackupLocation();
    // A non-empty backup location chooses the restore-from-backup message; null or empty chooses
    // the restore-settings message.
    boolean backupEnabled = ((backupLocation != null) && (backupLocation.length() > 0));
    ResourceBundle rscBndl = DbuxResource.getDbuxResource().getMessageResource();
    String msg = backupEnabled ? rscBndl.getString("DB_RESTORE_BACKUP_START") :
        rscBndl.getString("DB_RESTORE_SETTINGS_START");
    getMessageHandler().showMessage(msg);
    
    JobCmdBlkHelper.printAddJobParamCmdBlk("restoreStatus", "STARTED");    
  }
  
  /**
   * Reports restoreStatus SUCCESSFUL without checking any state, so it is only meaningful once the
   * restore has actually finished.
   */
  public void endRollback()
  {
    getMessageHandler().showMessage("Rollback completed.");
    JobCmdBlkHelper.printAddJobParamCmdBlk("restoreStatus", "SUCCESSFUL");
  }  
}
