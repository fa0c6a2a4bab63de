package oracle.upgrade.autoupgrade.noncdbtopdb;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.AbstractNonCDBToPDB;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.AddTDEJobContext;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.AppRootToPdb;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.CheckPluginCompatibility;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.CreatePluggableDatabase;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.ImportTDEKeys;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.NonCDBToPDBMeta;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.NonCDBToPDBSQL;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.OpenKeyStore;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.OratabEntryRemoval;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.PerformDescribe;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.PostUpgradeWrap;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.QuickPluginCompatibility;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.RemoveRACFromSource;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.ValidateNewPDB;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.WindowServices;
import oracle.upgrade.autoupgrade.noncdbtopdb.helper.NonCDBProgressHelper;
import oracle.upgrade.autoupgrade.postupgrade.FinalRestart;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG3007;
import oracle.upgrade.autoupgrade.utils.pojos.ProgressStatus;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.logger.UpgLoggerBuilder;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.processes.ExecutionEnv;
import oracle.upgrade.commons.processes.Stoppable;

/**
 * Main workflow for the non-CDB to PDB convert process.
 */

public class NonCDBToPDB extends BackBone implements Stoppable
{
  private final Language             lang                   = Language.getInstance();
  private final List<NonCDBToPDBProperties> nonCDBToPDBPropertiesList      = new ArrayList<>();
  private final UpgradeConfig        uc;
  private final Stage                stage;
  private final UpgLogger            logger;
  private final UpgLogger            stageLogger;
  /**
   * Tasks for every container in the PDB list are queued back to back, in list order, each
   * container's tasks after the previous one's.
   */
  private final Queue<AbstractNonCDBToPDB> taskQueue              = new LinkedList<>();
  /**
   * Non-null only while executeNonCDBToPDB is running; its finally block resets it, which ends the
   * wait loop in stopNow.
   */
  private volatile AbstractNonCDBToPDB current        = null;
  private final NonCDBProgressHelper stageNonCDBToPDBProgress;

  /**
   * Constructor for a non-CDB convert to PDB. This may be a full PDB conversion, or an unplug (use-case will determine). 
   * A new stage logger is created for the process.
   * @param uc        The {@link UpgradeConfig} to use for the process.
   * @param stage     The associated {@link Stage} for the conversion.
   * @param logger    The {@link UpgLogger} to use for logging.
   * @param jobId     The job id for tracking context.
   */
  public NonCDBToPDB(UpgradeConfig uc,
                     Stage stage,
                     UpgLogger logger,
                     int jobId)
  {
    this.setJobId(jobId);
    this.logger = logger;
    this.uc = uc;
    this.stage = stage;
    // The stage logger must exist before the properties are built, because each properties object
    // is given it.
    stageLogger = getStageLogger();
    uc.getPdbList().forEach(c -> nonCDBToPDBPropertiesList.add(getNonCDBProperties(c, stageLogger)));
    stageNonCDBToPDBProgress = new NonCDBProgressHelper(getJob().getJobId());

    // getTaskList throws IllegalStateException when resume leaves a container with no tasks and its
    // final task was not recorded as completed, so construction fails in that case.
    nonCDBToPDBPropertiesList.forEach(properties -> taskQueue.addAll(getTaskList(properties)));
  }

  /**
   * Populate the task list for the non-CDB to PDB conversion. This will be used to execute the tasks in order.
   * @return The list of tasks to execute.
   */
  private List<AbstractNonCDBToPDB> getTaskList(NonCDBToPDBProperties nonCDBToPDBProperties)
  {
    WorkOption workOption = uc.getWorkOption();
    List<AbstractNonCDBToPDB> taskList = new ArrayList<>();

    // Used for unplug-plug only. Avoids running the same tasks that make up a non-CDB to PDB conversion.
    if ( workOption == WorkOption.unplugPlug )
    {
      taskList.add(new AppRootToPdb(nonCDBToPDBProperties));
      taskList.add(new ImportTDEKeys(nonCDBToPDBProperties, true, true));
      return taskList;
    }

    // Otherwise, build the standard tasks. Add each task to the list. Some of them are dependent on whether plug-in or not.
    taskList.add(new NonCDBToPDBMeta(nonCDBToPDBProperties));
    // When the plug-in happens before the upgrade, the plug-in tasks here and PostUpgradeWrap
    // below are left out.
    if ( !workOption.pluginBeforeUpgrade() )
    {
      taskList.addAll(Arrays.asList(
                      new QuickPluginCompatibility(nonCDBToPDBProperties),
                      new AddTDEJobContext(nonCDBToPDBProperties),
                      new PerformDescribe(nonCDBToPDBProperties, true),
                      new CheckPluginCompatibility(nonCDBToPDBProperties),
                      new ImportTDEKeys(nonCDBToPDBProperties, true, false),
                      new CreatePluggableDatabase(nonCDBToPDBProperties),
                      new OpenKeyStore(nonCDBToPDBProperties, false, ExecutionEnv.SelectDB.TARGET_CDB),
                      new OratabEntryRemoval(nonCDBToPDBProperties)
      ));
    }

    taskList.add(new NonCDBToPDBSQL(nonCDBToPDBProperties));
    taskList.add(new ImportTDEKeys(nonCDBToPDBProperties, false, true));

    if ( !workOption.pluginBeforeUpgrade() )
      taskList.add(new PostUpgradeWrap(nonCDBToPDBProperties, new FinalRestart(uc, logger, getJob().getJobId())));

    taskList.add(new ValidateNewPDB(nonCDBToPDBProperties));
    taskList.add(new WindowServices(nonCDBToPDBProperties));

    // Clean up decisions.
    if ( this.uc.getRACInfo().isRegisteredOnSrvctl() && uc.isRemoveRac() )
      taskList.add(new RemoveRACFromSource(nonCDBToPDBProperties));
    if (!uc.isRemoveRac())
      logger.info(lang.entxt("NOT_REMOVE_RAC"));

    // Log our original list of tasks.
    logger.info(lang.entxt("ORIGINAL_NCDB_TASKS", getClassList(taskList)));
    String finalTask = Utilities.getClassName(taskList.get(taskList.size() - 1).getClass());
    // Trims the list in place from the saved job context. It must run before the empty check
    // below.
    supportResume(taskList, nonCDBToPDBProperties);
    boolean finishedBefore = getJobContext(nonCDBToPDBProperties.getTaskStatus()).filter(String.valueOf(0)::equals).isPresent()
      && getJobContext(nonCDBToPDBProperties.getTaskName()).filter(finalTask::equals).isPresent();
    // Reached after resume when the saved name matches no task in the list. A container whose
    // final task already completed keeps an empty list.
    if ( taskList.size() == 0 && !finishedBefore )
      throw new IllegalStateException(lang.entxt("NO_NCDB_TASKS"));

    // Log our final list of tasks, per any resume actions.
    logger.info(lang.entxt("ACTUAL_NCDB_TASKS", getClassList(taskList))); 
    return taskList;
  }

  /**
   * Drops the leading tasks that a previous run already finished, using the task name and status
   * saved in the job context. Without saved context, the list is left whole.
   */
  private void supportResume(List<AbstractNonCDBToPDB> taskList, NonCDBToPDBProperties nonCDBToPDBProperties)
  {
    Optional<String> lastTask = getJobContext(nonCDBToPDBProperties.getTaskName());
    Optional<String> lastStatus = getJobContext(nonCDBToPDBProperties.getTaskStatus());
  
    // True when the last saved task is NonCDBToPDBSQL or any task after it in the standard list.
    boolean hasReachedNonCdbExecution = lastTask.isPresent() &&
      ( lastTask.get().equals(Utilities.getClassName(NonCDBToPDBSQL.class)) ||
        lastTask.get().equals(Utilities.getClassName(ImportTDEKeys.class)) ||
        lastTask.get().equals(Utilities.getClassName(PostUpgradeWrap.class)) ||
        lastTask.get().equals(Utilities.getClassName(ValidateNewPDB.class)) ||
        lastTask.get().equals(Utilities.getClassName(WindowServices.class)) );

    String firstTask;
    boolean inclusive;

    // A status of "0" is written only after a task finishes. A status of "1" is written before the
    // task starts, so it marks a task that was interrupted or failed.
    if ( lastStatus.isPresent() && lastStatus.get().equals(String.valueOf(0)) ) {
      // Last task completed. Can move on to next.
      // If no last task, we start the first task
      firstTask = lastTask.orElse(null);
      inclusive = false;
      // If Non-CDB to PDB has been executed (post describe), then do not repeat describe.
    } else if ( lastTask.isPresent() && hasReachedNonCdbExecution ) {
      firstTask = lastTask.get();
      inclusive = true;
      // Otherwise rerun the last task if the describe file exists, else start over.
    } else {
      File xmlFile = new File(nonCDBToPDBProperties.getXmlDescFullPath());
      if ( xmlFile.exists() ) {
        // If the compatibility check was the last task, start over
        firstTask = lastTask.isPresent() && lastTask.get().equals(Utilities.getClassName(CheckPluginCompatibility.class)) ? null : lastTask.orElse(null);
      } else {
        // If no XML file exists, then describe task has not finished.
        firstTask = null;
      }
      inclusive = true;
    }
    boolean startOver = firstTask == null;
    if ( startOver )
      return;

    // Tasks are matched by class name, and the scan stops at the first match. For ImportTDEKeys,
    // which appears twice, resume therefore starts at its earlier instance. A non-inclusive resume
    // also drops the matched task itself.
    Iterator<AbstractNonCDBToPDB> i = taskList.iterator();
    task:
    while ( i.hasNext() ) {
      AbstractNonCDBToPDB task = i.next();
      if ( !Utilities.getClassName(task.getClass()).equals(firstTask) )
        i.remove();
      else {
        if ( !inclusive )
          i.remove();
        break task;
      }
    }
  }

  @SuppressWarnings({"PMD.AvoidCatchingGenericException", "PMD.AvoidThrowingRawExceptionTypes"})
  public void executeNonCDBToPDB() throws AutoUpgException
  {
    stageNonCDBToPDBProgress.update(0, "");
    this.updateProgressPercentage(1);
    try
    {
      // Progress is computed before the finished task leaves the queue. With 10 tasks, the update
      // after the third task reports (10-8)*100/10 = 20, and the last task reports 90. An empty
      // queue skips the loop, so there is never a division by zero.
      long totalTasks = taskQueue.size();
      // The queue is peeked, not polled, so a failing task stays at the head.
      while ((current = taskQueue.peek()) != null)
      {
        NonCDBToPDBProperties nonCDBToPDBProperties = current.getNonCDBToPDBProperties();

        // Do we have any flag about the expected/going to be executed task to abort the real work behind?
        if ( nonCDBToPDBProperties.isAbortInitiated() )
        {
          UPG3007 upg3007 = new UPG3007();
          this.addProgressEvent(ProgressStatus.ERROR, upg3007.getMessage());
          throw upg3007;
        }

        // Here we are actually executing the task...
        String taskName = Utilities.getClassName(current.getClass());
        // The name and a status of "1" are saved before the action runs, so supportResume can tell
        // which task was cut short.
        addJobContext(nonCDBToPDBProperties.getTaskName(), taskName);
        addJobContext(nonCDBToPDBProperties.getTaskStatus(), String.valueOf(1));

        logger.info(lang.entxt("STARTING_TASK", taskName));
        current.action();
        logger.info(lang.entxt("ENDING_TASK", taskName));

        // Important to update the progress percentage every time we are complete with the current task in the list
        this.updateProgressPercentage((int) ((totalTasks - taskQueue.size()) * 100 / totalTasks));
        this.addProgressEvent(ProgressStatus.FINISHED, taskName);

        stageNonCDBToPDBProgress.update((int) ((totalTasks - taskQueue.size()) * 100 / totalTasks), "");
        // The task is removed only after its action returns normally.
        taskQueue.remove();

        addJobContext(nonCDBToPDBProperties.getTaskStatus(), String.valueOf(0));
      }
    }
    catch (AutoUpgException aex)
    {
      stageNonCDBToPDBProgress.writeStatusError(aex);
      this.addProgressEvent(ProgressStatus.ERROR, aex.getMessage());
      throw aex;
    } finally {
      stageLogger.stopStageLogger();
      current = null;
    }
    // The job context is cleared only after every task succeeds, so a rerun after that starts from
    // the first task.
    nonCDBToPDBPropertiesList.forEach(
            nonCDBToPDBProperties ->
            {
              removeJobContext(nonCDBToPDBProperties.getTaskName());
              removeJobContext(nonCDBToPDBProperties.getTaskStatus());
            }
    );

    stageNonCDBToPDBProgress.writeStatusSuccess();
  }

  /**
   * Quick routine used to create a properties object, linked to the supplied container.
   * @param container The {@link Container} to link to the properties.
   * @param stageLogger The logger to use for the universal logger property.
   * @return A new {@link NonCDBToPDBProperties} object.
   */
  private NonCDBToPDBProperties getNonCDBProperties(Container container, UpgLogger stageLogger)
  {
    return new NonCDBToPDBProperties.NonCDBBuilder()
            .job(getJob().getJobId())
            .logger(stageLogger)
            .uc(uc)
            .container(container)
            .stage(stage)
            .build();
  }

  /**
   * Create a logger for the stage.
   * @return A new logger with the log name prefixed according to the stage.
   */
  private UpgLogger getStageLogger()
  {
    // For example, with stage NONCDBTOPDB and database name ORCL the name is
    // "noncdb_to_pdb_orcl.log". Any other stage gives "unplug_orcl.log".
    String lName = (stage == Stage.NONCDBTOPDB ?
            "noncdb_to_pdb" :
            "unplug") + "_" + uc.getDbName() + ".log";
    return new UpgLoggerBuilder(uc.path(stage.getDirectory().name())).
            newAppender(lName.toLowerCase()).
            shareLocalLoggers(logger).
            shareIncidentLoggers(logger).
            debug(logger.isDebug()).
            create();
  }
  

  private String getClassList(List<AbstractNonCDBToPDB> taskList)
  {
    StringBuilder sb = new StringBuilder();
    for ( AbstractNonCDBToPDB task : taskList ) 
      sb.append(Utilities.getClassName(task.getClass())).append(",");
    // Drops the trailing comma; an empty list gives "".
    return sb.length() > 0 ? sb.substring(0, sb.length()-1) : "";
  }

  @Override
  public void stopNow()
  {
    // Flags every container so the run loop throws UPG3007 before its next task.
    nonCDBToPDBPropertiesList.forEach(NonCDBToPDBProperties::setAbortInitiated);
    AbstractNonCDBToPDB task = current;
    if ( task != null )
    {
      task.stopNow();
      try
      {
        // Blocks, polling every 2 seconds, until executeNonCDBToPDB's finally block clears
        // current. An interrupt ends the wait early.
        while ( current != null )
          TimeUnit.SECONDS.sleep(2);
      }
      catch (InterruptedException ignored) {}
    }
  }

}
