package oracle.upgrade.autoupgrade.drain;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import oracle.upgrade.autoupgrade.dispatcher.helper.DispatcherHelperEngine;
import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.AddTDEJobContext;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.CheckPluginCompatibility;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.ConfigureNewPDBForUpgrade;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.CreatePluggableDatabase;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.ImportTDEKeys;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.OpenKeyStore;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.PerformDescribe;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.QuickPluginCompatibility;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.SavePdbState;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG1710;
import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.pojos.ProgressStatus;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.errors.JobAbortRequest;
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
 * Class to execute actions carried out in the DRAIN stage.
 */
public class AutoUpgDrainActions extends BackBone implements Stoppable
{

  private final Language lang = Language.getInstance();

  private final UpgLogger logger;

  private final UpgLogger drainLogger;
  private final DispatcherHelperEngine dispatcherHelperEngine;
  private final DrainProgressHelper drainProgressHelper;
  /**
   * Global steps run one after another on the calling thread, in the order they were added.
   */
  private final Queue<DrainStep> globalDrainSteps = new LinkedList<>();
  /**
   * One task per container. All of them run in parallel after the global steps finish.
   */
  private final List<ContainerStep> containerSteps = new ArrayList<>();

  /**
   * Checked only before each global step and before and after the parallel phase. A step that is
   * already running is not stopped by it.
   */
  private boolean stop = false;

  public AutoUpgDrainActions(UpgradeConfig uc, UpgLogger logger, int jobId)
  {
    setJobId(jobId);
    this.logger = logger;
    String lName = "drain_" + uc.getSID() + ".log";
    this.drainLogger =
            new UpgLoggerBuilder(uc.path(Directories.DRAIN_DIR.name()))
                    .newAppender(lName.toLowerCase())
                    .shareLocalLoggers(logger)
                    .shareIncidentLoggers(logger)
                    .debug(logger.isDebug())
                    .create();
    drainLogger.info(lang.entxt("STARTING_DRAIN_LOGGER"));

    Database db = Database.useSource(drainLogger, uc, getJob().getStageName());

    this.dispatcherHelperEngine = new DispatcherHelperEngine(uc, drainLogger, db, jobId);
    this.drainProgressHelper = new DrainProgressHelper(getJob().getJobId());

    // These work options queue only the standby deferral and, for unplugRelocate, per-clone steps.
    // None of the spfile, state or file copy steps are queued.
    if (uc.getWorkOption() == WorkOption.sameverpdb || uc.getWorkOption() == WorkOption.unplugRelocate)
    {
      if (uc.isDeferStandbyLogShipping())
      {
        globalDrainSteps.add(new DeferStandby(uc, drainLogger));
      }
      if (uc.getWorkOption() == WorkOption.unplugRelocate)
      {
        // todo UNCC If the database to be upgraded is accessible from the target system, we can do a similar drain
        // process as used for the PLUGINS case. However, if the database is NOT accessible from the target system,
        // any info required for the upgrade will need to have been extracted from the source system.
        for (Iterator<ClonedDB> iterator = uc.getClonedDBs().iterator(); iterator.hasNext(); )
        {
          ClonedDB clonedDB = iterator.next();
          Container container = clonedDB.getContainerOrElse(uc);
          NonCDBToPDBProperties properties =
                  new NonCDBToPDBProperties.NonCDBBuilder().job(jobId).logger(drainLogger).uc(uc).container(container).stage(Stage.DRAIN).build();

          List<DrainStep> pdbSteps;
          // A clone on the same system gets the compatibility and describe steps. Otherwise only
          // the TDE key information is added to the job context.
          if (clonedDB.isSameSystem())
          {
            pdbSteps = Arrays.asList(new QuickPluginCompatibility(properties),
                    new AddTDEJobContext(properties),
                    new PerformDescribe(properties, true)
            );
          }
          else
          {
            // Add tde key information to job context.
            pdbSteps = Collections.singletonList(new AddTDEJobContext(properties));
          }
          Queue<DrainStep> pdbStepQueue = new LinkedList<>(pdbSteps);
          containerSteps.add(ContainerStep.newInstance(container, pdbStepQueue, this, drainLogger));
        }
      }
    }
    else
    {
      // The queue order is the execution order for the non-PDB work options.
      globalDrainSteps.add(new BackupSpFile(uc, drainLogger, getJob().getJobId()));

      globalDrainSteps.add(new RACConfigForUpgrade(uc, drainLogger, getJob().getJobId()));

      globalDrainSteps.add(new TextFileList(uc, drainLogger));

      globalDrainSteps.add(new SaveDBState(getJob(), uc, drainLogger));

      if (uc.isDeferStandbyLogShipping())
      {
        globalDrainSteps.add(new DeferStandby(uc, drainLogger));
      }

      // Without plugin before upgrade, the OS-specific work and the wallet and password file
      // copies are queued. Otherwise per-PDB plugin steps are queued.
      if (!uc.getWorkOption().pluginBeforeUpgrade())
      {
        if (Constants.IS_WINDOWS)
        {
          globalDrainSteps.add(new WindowsWork(drainLogger, dispatcherHelperEngine));
        }
        else
        { // posix stuff, so linux and the likes
          globalDrainSteps.add(new PosixWork(uc, drainLogger, drainProgressHelper, this));
        }

        globalDrainSteps.add(new WalletCopy(uc, drainLogger, getJob().getJobId()));
        globalDrainSteps.add(new PasswordFileCopy(uc, drainLogger, getJob().getJobId()));
      }
      else
      { // pluginBeforeUpgrade, schedule actions for PDBs.
        for (Container container : uc.getPdbList())
        {
          NonCDBToPDBProperties properties =
                  new NonCDBToPDBProperties.NonCDBBuilder().job(jobId).logger(drainLogger).uc(uc).container(container).stage(Stage.DRAIN).build();

          // ImportTDEKeys appears twice with different flags. The completion key is class name
          // plus container unless the step implements AltDrainKey, so both imports run only if
          // their keys differ.
          Queue<DrainStep> pdbStep =
                  new LinkedList<>(Arrays.asList(
                          new QuickPluginCompatibility(properties),
                          new AddTDEJobContext(properties),
                          new PerformDescribe(properties, true),
                          new CheckPluginCompatibility(properties),
                          new ImportTDEKeys(properties, true, false),
                          new CreatePluggableDatabase(properties),
                          new OpenKeyStore(properties, false, ExecutionEnv.SelectDB.TARGET_CDB),
                          new ConfigureNewPDBForUpgrade(properties),
                          new SavePdbState(properties, ExecutionEnv.SelectDB.TARGET_CDB, false),
                          new ImportTDEKeys(properties, false, false))); // import into the target
          containerSteps.add(ContainerStep.newInstance(container, pdbStep, this, drainLogger));
        }
      }
    }
  }

  // ++++++++++++++++++++++++++++
  // EXECUTE ACTIONS
  // ++++++++++++++++++++++++++++

  public void runDrainActions() throws AutoUpgException
  {
    try
    {
      drainLogger.info(lang.entxt("EXECUTING_DRAIN"));
      // Progress starts at 1 and is set to 100 only after every step has succeeded.
      drainProgressHelper.updateProgress(1);
      LocalDateTime start = LocalDateTime.now();

      DrainStep step;
      // A step is peeked and removed only after it succeeds. A failing step stays at the head and
      // is not marked completed, so a rerun repeats it while skipping the steps already marked.
      while ((step = globalDrainSteps.peek()) != null)
      {
        if (stop)
        {
          logger.info(lang.entxt("ABORT_DRAIN_STEP"));
          addProgressEvent(ProgressStatus.ABORTED, lang.entxt("ABORT_DRAIN_STEP"));
          throw new JobAbortRequest();
        }
        String className = Utilities.getClassName(step.getClass());
        // A null container gives the global form of the key.
        if (drainStepAlreadyCompleted(step, null))
        {
          drainLogger.info(lang.entxt("SKIPPING_DRAIN_STEP", className));
          addProgressEvent(ProgressStatus.SKIPPED, className);
          globalDrainSteps.remove();
          continue;
        }
        drainLogger.info(lang.entxt("EXECUTING_DRAIN_STEP", className));
        updateMessage(step.getMessage());
        step.executeStep();
        globalDrainSteps.remove();
        // Runs only if executeStep returned normally, so a thrown step is never recorded as done.
        setDrainStepCompleted(step, null);
        addProgressEvent(ProgressStatus.FINISHED, className);
      }

      // Size the thread pool based on cores -> more cores, more threads.

      int threadPoolSize = Math.min(Constants.CPU_CORES / 2 + 1, containerSteps.size() + 1);
      ExecutorService executorService = Executors.newFixedThreadPool(threadPoolSize, Utilities.threadPoolFactory("drain-" + getJob().getJobId()));
      CompletionService<String> completionService = new ExecutorCompletionService<>(executorService);
      List<Future<String>> futures = new ArrayList<>();
      // Submit all callables and store their Future objects
      for (ContainerStep containerStep : containerSteps)
      {
        // Results are read below in submission order, so get() waits on each container in turn,
        // whatever the completion order.
        futures.add(completionService.submit(containerStep));
      }

      // Tasks are already submitted at this point, so this abort shuts the thread pool down.
      if (stop)
      {
        executorService.shutdownNow();
        logger.info(lang.entxt("ABORT_DRAIN_STEP"));
        addProgressEvent(ProgressStatus.ABORTED, lang.entxt("ABORT_DRAIN_STEP"));
        throw new JobAbortRequest();
      }

      Exception error = null;
      try
      {
        // Iterate through futures and process completed results
        for (int i = 0; i < futures.size(); i++)
        {
          try
          {
            // A failed container does not stop the wait for the others. Only the last failure is
            // kept.
            String conName = futures.get(i).get();
            // Counts from the submission index. With 3 futures, the first result reports 3 and the
            // last reports 1.
            int rem = futures.size() - i;
            logger.info(lang.entxt("AUDA_M2", conName, rem));
            updateMessage(lang.txt("AUDA_M5", rem, futures.size()));
          }
          catch (ExecutionException e)
          {
            updateMessage(lang.txt("AUDA_M3"));
            error = e;
            logger.warn(e.getMessage(), e);
          }
          catch (InterruptedException ie)
          {
            // Restores the interrupt flag cleared by get() before leaving the loop.
            Thread.currentThread().interrupt();
            updateMessage(lang.txt("AUDA_M4"));
            error = ie;
            break; // Exit on interruption
          }
        }
      }
      finally
      {
        // Ensure the thread pool is properly shut down
        executorService.shutdownNow();
      }
      // An abort takes precedence over any container failure collected above.
      if (stop)
      {
        logger.info(lang.entxt("ABORT_DRAIN_STEP"));
        addProgressEvent(ProgressStatus.ABORTED, lang.entxt("ABORT_DRAIN_STEP"));
        throw new JobAbortRequest();
      }
      if (error != null)
      {
        addProgressEvent(ProgressStatus.ERROR, error.getMessage());
        // Only the last recorded failure is reported, wrapped in UPG1710.
        throw new UPG1710(error);
      }

      LocalDateTime end = LocalDateTime.now();
      logger.info(lang.entxt("AUDA_M1", start.until(end, ChronoUnit.SECONDS)));

      drainProgressHelper.updateProgress(100);
      drainProgressHelper.writeStatusSuccess();
    }
    finally
    {
      // Always write what we have
      logger.info(lang.entxt("END"));
      // Runs on every exit, including aborts and failures, so the drain logger is always stopped.
      drainLogger.stopStageLogger();
    }
  }

  // ++++++++++++++++++++++++++++
  // PUBLIC METHODS
  // ++++++++++++++++++++++++++++

  /**
   * Reinstates the Windows work.
   *
   * @throws AutoUpgException Possible execution errors.
   */
  public void windowsWorkReinstate() throws AutoUpgException
  {
    logger.info(lang.entxt("STARTING_WINDOWS_REINSTATE"));
    dispatcherHelperEngine.windowsWorkReinstate();
    logger.info(lang.entxt("FINISHING_WINDOWS_REINSTATE"));
  }

  /**
   * Removes the upgrade service.
   *
   * @throws AutoUpgException Possible execution errors.
   */
  public void deleteUpgService() throws AutoUpgException
  {
    dispatcherHelperEngine.deleteUpgService();
  }

  // ++++++++++++++++++++++++++++
  //
  // HELPER FUNCTIONS
  //
  // ++++++++++++++++++++++++++++

  /**
   * Mark a specific drain step (class) as completed. @see {@link AutoUpgDrainActions#getDrainStepKey } .
   *
   * @param step      Step to mark as finished.
   * @param container Container for which the step should be marked as finished.
   * @param <T>       Carry the type of the step.
   */
  <T extends DrainStep> void setDrainStepCompleted(T step, Container container)
  {
    // The stored value is empty. Only the presence of the key marks the step as done.
    String key = getDrainStepKey(step, container);
    drainLogger.info(lang.entxt("COMPLETED_DRAIN_STEP", Utilities.getClassName(step.getClass()), key));
    addJobContext(key, "");
  }

  /**
   * Check if a drain step was completed. @see {@link AutoUpgDrainActions#getDrainStepKey }.
   *
   * @param step      Step to check.
   * @param container Container the step belongs to (may be null).
   * @param <T>       Carry the type of the step
   * @return true if the step is already marked as completed in the job context.
   */
  <T extends DrainStep> boolean drainStepAlreadyCompleted(T step, Container container)
  {
    // Checks presence only, so any value stored under the key counts as completed.
    return getJob().getJobContext(getDrainStepKey(step, container)).isPresent();
  }

  /**
   * Returns a drain step key that can be used to flag it uniquely to a job context as completed or not.
   *
   * @param step      The step to save
   * @param container The container (may be null if the step is not related to a container).
   * @param <T>       Carry the type of the step.
   * @return A unique id
   */
  private <T extends DrainStep> String getDrainStepKey(T step, Container container)
  {
    // An alternative key bypasses the prefix, the container suffix and the lowercasing.
    if (step instanceof AltDrainKey)
    {
      return (((AltDrainKey) step).getDrainStepKey(container));
    }
    String className = Utilities.getClassName(step.getClass());
    String key;
    if (container != null)
    {
      // For example, class name "Foo" and container "PDB1" give "drainstep-foo-pdb1" after
      // lowercasing.
      key = "drainstep-" + className + "-" + container.getName();
    }
    else
    {
      key = "drainstep-" + className;
    }
    return key.toLowerCase();
  }

  @Override
  public void stopNow()
  {
    // Only sets the flag. The abort takes effect at the next check in runDrainActions.
    stop = true;
  }
}
