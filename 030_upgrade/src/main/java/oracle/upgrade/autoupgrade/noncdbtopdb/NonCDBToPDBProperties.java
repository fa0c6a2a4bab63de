package oracle.upgrade.autoupgrade.noncdbtopdb;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.autoupgrade.utils.schema.Constants;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.autoupgrade.utils.security.keystore.KeyStore;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * Settings and database handles for a single container, shared by all of that container's tasks.
 * Build it through NonCDBBuilder.
 */
public class NonCDBToPDBProperties
{

  private final int job;
  private final UpgradeConfig uc;
  private final Container container;
  private final UpgLogger logger;
  private final Stage stage;
  private final String targetPdbName;
  private final String tempPath;

  /**
   * The XML descriptor file for the non-CDB.
   */
  private final String xmlDescFullPath;

  /**
   * The TDE key file for the non-CDB.
   */
  private final String tdeKeysFullPath;

  /**
   * Convenience reference for the original DB.
   */
  private final Database originalDB;

  /**
   * Convenience reference for the target CDB.
   */
  private final Database targetCDBDB;

  /**
   * SQL plus and other utilities for the original DB.
   */
  private final ExecuteSql originalDBSql;

  /**
   * SQL plus and other utilities for the target CDB.
   */
  private final ExecuteSql targetCDBSql;

  /**
   * Processes registered by tasks through addProcess.
   */
  private final List<Process> processList = new ArrayList<>(2);

  /**
   * Job context keys, unique per target PDB name; for example "NCDB_TASK-PDB1" and
   * "NCDB_TASK_STATUS-PDB1". Two containers with the same target name would share keys.
   */
  private final String taskName;
  private final String taskStatus;

  /**
   * For signaling that the current task should abort in the event of an early termination.
   * Generally false, until NonCDBToPDB.stopNow() is called.
   */
  private boolean abortInitiated = false;

  /**
   * The builder must have uc, stage and container set, since all three are dereferenced here.
   */
  private NonCDBToPDBProperties(NonCDBBuilder nonCDBBuilder)
  {
    this.job = nonCDBBuilder.job;
    this.uc = nonCDBBuilder.uc;
    this.logger = nonCDBBuilder.logger;
    this.stage = nonCDBBuilder.stage;
    this.container = nonCDBBuilder.container;

    // If not plugging, the target PDB name is the same as the source name.
    boolean isPlugin = nonCDBBuilder.isPlugin;
    // isPlugin defaults to true; it is false only after noPlugin().
    targetPdbName = isPlugin ? uc.getPdbOptions(container).getTargetName() : container.getName(); 

    // Use the target DB when upgrading, except for drain, restore and pre stages; otherwise the source DB.
    boolean hasUpgrade = uc.getWorkOption() != WorkOption.sameverpdb;
    // A sameverpdb work option always uses the source DB, whatever the stage.
    boolean useTarget = hasUpgrade && stage != Stage.DRAIN && stage != Stage.GRPRESTORE && !stage.isPre();
    originalDB = useTarget ? Database.useTarget(logger, uc, stage.name()) : Database.useSource(logger, uc, stage.name());
    // Without plug-in, the target CDB fields refer to the same objects as the original DB fields.
    targetCDBDB = isPlugin ? Database.useTargetCDB(logger, uc, stage.name()) : originalDB;

    originalDBSql = useTarget ? ExecuteSql.execFromTarget(logger, uc) : ExecuteSql.execFromSource(logger, uc);
    targetCDBSql = isPlugin ? ExecuteSql.execFromTargetCDB(logger, uc) : originalDBSql;

    // When not plugging, both calls set the work directory on the same environment.
    originalDBSql.getEnv().setWorkDir(nonCDBBuilder.getStageDir());
    targetCDBSql.getEnv().setWorkDir(nonCDBBuilder.getStageDir());

    // Determine the full xml path of the local xml descriptor file
    Path baseFileDir = nonCDBBuilder.getFileDir();
    // For example, SID ORCL and target PDB1 give "ORCL-PDB1" followed by Constants.FileType.XML,
    // and "ORCL-PDB1-keys" for the keys file.
    final String sourceFileName = String.format("%s-%s%s", uc.getSID(), targetPdbName, Constants.FileType.XML);
    xmlDescFullPath = Paths.get(baseFileDir.toString(), sourceFileName).toString();
    final String keysFileName = String.format("%s-%s-keys", uc.getSID(), targetPdbName);
    tdeKeysFullPath = Paths.get(baseFileDir.toString(), keysFileName).toString();
    
    tempPath = uc.path(Directories.TEMP_DIR.name());

    taskName = "NCDB_TASK-" + targetPdbName;
    taskStatus = "NCDB_TASK_STATUS-" + targetPdbName;
  }

  /**
   * Builder for NonCDBToPDBProperties. If we are not plugging, the isPlugin field can be turned off.
   */
  public static class NonCDBBuilder
  {
    private int job;
    private UpgradeConfig uc;
    private Container container;
    private UpgLogger logger;
    private Stage stage;
    private boolean isPlugin = true;

    public NonCDBBuilder job(int job)
    {
      this.job = job;
      return this;
    }

    public NonCDBBuilder uc(UpgradeConfig uc)
    {
      this.uc = uc;
      return this;
    }

    public NonCDBBuilder container(Container container)
    {
      this.container = container;
      return this;
    }

    /**
     * uc and stage must be set before this call, otherwise IllegalStateException. An unknown
     * container name gives IllegalArgumentException.
     */
    public NonCDBBuilder container(String conName)
    {
      if ( uc == null || stage == null )
        throw new IllegalStateException();
      Optional<Container> container = uc.getContainer(conName, stage);
      if ( !container.isPresent() )
        throw new IllegalArgumentException(conName);
      return this.container(container.get());
    }

    public NonCDBBuilder logger(UpgLogger logger)
    {
      this.logger = logger;
      return this;
    }

    public NonCDBBuilder stage(Stage stage)
    {
      this.stage = stage;
      return this;
    }

    /**
     * Set task to be an unplug operation, instead of full non-CDB to PDB convert.
     * @return This object, for chaining.
     */
    public NonCDBBuilder noPlugin()
    {
      this.isPlugin = false;
      return this;
    }

    /**
     * Quick call to get default stage dir based on UpgradeConfig.
     * @return The path to the stage directory.
     */
    private String getStageDir()
    {
      return getStageDir(this.stage);
    }

    /**
     * Quick call to get stage dir based on UpgradeConfig and specified stage.
     * @return The path to the stage directory.
     */
    private String getStageDir(Stage stage)
    {
      return uc.path(stage.getDirectory().name());
    }

    /**
     * Quick call for getting base file directory.
     * @return The standard path where non-CDB files go, unless a key store directory was used.
     */
    private Path getFileDir()
    {
      // GRPRESTORE looks in the directory of the work option's transition stage, or its own if
      // there is none. A key store directory, when present, overrides both.
      String xmlDir = this.stage != Stage.GRPRESTORE
                      ? getStageDir()
                      : getStageDir(this.uc.getWorkOption().getTransitionStage().orElse(this.stage));
      return KeyStore.getInstance().getKeyStoreDir().orElse(Paths.get(xmlDir));
    }

    /**
     * Create the NonCDBToPDBProperties object.
     * @return The newly created properties object.
     */
    public NonCDBToPDBProperties build()
    {
      return new NonCDBToPDBProperties(this);
    }
  }

  public UpgradeConfig getUc()
  {
    return uc;
  }

  public Container getContainer()
  {
    return container;
  }

  public UpgLogger getLogger()
  {
    return logger;
  }

  public int getJobId()
  {
    return job;
  }

  public Stage getStage()
  {
    return stage;
  }

  public String getXmlDescFullPath()
  {
    return xmlDescFullPath;
  }

  public String getTdeKeysFullPath()
  {
    return tdeKeysFullPath;
  }

  public String getTempPath()
  {
    return tempPath;
  }

  public Database getOriginalDB()
  {
    return originalDB;
  }

  public Database getTargetCDBDB()
  {
    return targetCDBDB;
  }

  public ExecuteSql getOriginalDBSql()
  {
    return originalDBSql;
  }

  public ExecuteSql getTargetCDBSql()
  {
    return targetCDBSql;
  }

  public List<Process> getProcessList()
  {
    return processList;
  }

  public void addProcess(Process process)
  {
    this.processList.add(process);
  }

  public boolean isAbortInitiated()
  {
    return abortInitiated;
  }

  /**
   * Package-private and one-way: once set, the flag is never cleared.
   */
  void setAbortInitiated()
  {
    this.abortInitiated = true;
  }

  /**
   * Get the directory for both configs and runtime files.
   * @return The property directory for storing config and runtime files.
   */
  public Directories getBaseDir()
  {
    return this.stage.getDirectory();
  }

  public String getTargetPdbName()
  {
    return targetPdbName;
  }

  public String getTaskName()
  {
    return taskName;
  }

  public String getTaskStatus()
  {
    return taskStatus;
  }
}
