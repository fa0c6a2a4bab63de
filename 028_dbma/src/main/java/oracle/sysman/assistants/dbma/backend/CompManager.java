/*
 * Acts as the StepContext for a run of backend steps in one Oracle home. Its collaborators are
 * built lazily and in dependency order: the error handler takes the progressor, the SQL engine
 * takes the error handler and the SID, and the Database takes the engine and the source home.
 * performOperation totals the steps' progress units, starts the progressor, and sets up once,
 * making the log folder and connecting as SYSDBA unless in dummy mode. It then runs the steps
 * until one fails, ends progress or rolls back, and closes the session through the Database.
 */
package oracle.sysman.assistants.dbma.backend;

import java.io.File;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.NetworkUtils;
import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepProgressor;
import oracle.sysman.assistants.util.step.StepSQLInterface;
import oracle.sysman.assistants.util.step.StepSQLPlusEngine;

/**
 * Runs the backend steps of an operation on a database from the Oracle home it runs in (the new
 * home). It is the steps' context: attributes, SQL session, error handler and the database, and
 * it reports their progress to its progressor.
 */
public class CompManager implements StepContext
{
  public static final String FILE_SEPARATOR = System.getProperty("file.separator");

  /** Mode of a dummy upgrade, which only goes through the steps. */
  public static final int MODE_DUMMY_UPGRADE = 4;

  /**
   * Protected and replaceable through setCmdLineArgs; it starts as an empty set of options.
   */
  protected CmdLineArgs m_cmdArgs = new CmdLineArgs();

  private String m_oracleHome;
  private String m_sourceOracleHome;
  private CommonAttributes m_commonAttributes = new CommonAttributes();
  private CloneAttributes m_cloneAttributes = new CloneAttributes();
  private CloneDatabaseAttributes m_cloneDatabaseAttributes = new CloneDatabaseAttributes();
  private InitParamAttributes m_initParamAttributes = new InitParamAttributes();
  private StepSQLPlusEngine m_engine = null;
  private StepErrorHandler m_errorHandler = null;
  private Database m_database = null;
  private StepProgressor m_progressor = null;
  private Vector<Step> m_steps = new Vector<Step>();
  private String m_loggingFolder = null;
  private String[] m_listeners = new String[0];
  private int m_mode = 0;
  /**
   * Tri-state: null means set-up has not been tried yet, and afterwards it holds the cached
   * outcome, so a failed set-up is never retried.
   */
  private Boolean m_setUp = null;

  public CompManager(String oracleHome)
  {
    m_oracleHome = oracleHome;
    // The source home starts equal to the new home, so isInplaceUpgrade is true until
    // setSourceOracleHome names another home.
    m_sourceOracleHome = oracleHome;
    m_commonAttributes.setOracleHome(oracleHome);
    m_commonAttributes.setOracleBase(OsUtilsBase.getOsUtils().getOracleBase(oracleHome, true));
  }

  /**
   * The log folder of the assistant under the Oracle base of the home, made when missing.
   */
  public static String getBaseLogDir(String oracleHome)
  {
    String dir = OsUtilsBase.getOsUtils().getOracleBase(oracleHome, true) + FILE_SEPARATOR
                 + "cfgtoollogs" + FILE_SEPARATOR + "dbua";
    // The folder is made on every call and the mkdirs result is not checked, so a folder that
    // already exists is fine.
    new File(dir).mkdirs();
    return dir;
  }

  public String getOracleHome()
  {
    return m_oracleHome;
  }

  public String getNewOracleHome()
  {
    return m_oracleHome;
  }

  public String getSourceOracleHome()
  {
    return m_sourceOracleHome;
  }

  public void setSourceOracleHome(String sourceOracleHome)
  {
    m_sourceOracleHome = sourceOracleHome;
  }

  /**
   * Whether the database stays in its home.
   */
  public boolean isInplaceUpgrade()
  {
    // The homes are compared as absolute File paths, without resolving links or '.' and '..'
    // parts.
    return new File(m_sourceOracleHome).getAbsoluteFile().equals(new File(m_oracleHome).getAbsoluteFile());
  }

  public void setCmdLineArgs(CmdLineArgs cmdArgs)
  {
    m_cmdArgs = cmdArgs;
  }

  public CommonAttributes getCommonAttributes()
  {
    return m_commonAttributes;
  }

  public CloneAttributes getCloneAttributes()
  {
    return m_cloneAttributes;
  }

  public CloneDatabaseAttributes getCloneDatabaseAttributes()
  {
    return m_cloneDatabaseAttributes;
  }

  public InitParamAttributes getInitParamAttributes()
  {
    return m_initParamAttributes;
  }

  public void setMode(int mode)
  {
    m_mode = mode;
  }

  public boolean isModeSet(int mode)
  {
    // Modes are bit flags tested with &, so setMode(4 | 1) makes isModeSet(4) true.
    return (m_mode & mode) != 0;
  }

  public void setStepProgressor(StepProgressor progressor)
  {
    m_progressor = progressor;
  }

  public StepProgressor getStepProgressor()
  {
    return m_progressor;
  }

  public synchronized StepErrorHandler getStepErrorHandler()
  {
    // Built with the progressor that is set at the first call, so setStepProgressor must come
    // first.
    if (m_errorHandler == null)
      m_errorHandler = new StepErrorHandler(m_progressor);
    return m_errorHandler;
  }

  public synchronized StepSQLInterface getStepSQLInterface()
  {
    if (m_engine == null)
    {
      // The SID is read once here, so a SID set after the first call does not reach the engine.
      m_engine = new StepSQLPlusEngine(new OracleHome(m_oracleHome), m_commonAttributes.getSID());
      m_engine.setSQLErrorHandler(getStepErrorHandler());
    }
    return m_engine;
  }

  public synchronized Database getDatabase()
  {
    if (m_database == null)
    {
      // Makes sure m_engine exists, because the Database is given the field directly.
      getStepSQLInterface();
      m_database = new Database(m_commonAttributes, m_engine, m_sourceOracleHome);
    }
    return m_database;
  }

  public NetworkUtils getNetworkUtil()
  {
    return new NetworkUtils(m_oracleHome);
  }

  public String[] getListenersToUpdate()
  {
    return m_listeners;
  }

  public void setListenersToUpdate(String[] listeners)
  {
    m_listeners = listeners;
  }

  public void addStep(Step step)
  {
    m_steps.add(step);
  }

  public Step[] getSteps()
  {
    // Returns a copy, so steps added later do not change an array already returned.
    return m_steps.toArray(new Step[m_steps.size()]);
  }

  public void setLoggingFolder(String loggingFolder)
  {
    m_loggingFolder = loggingFolder;
  }

  /**
   * The folder of the step logs; by default the database's folder under the base log folder.
   */
  public String getLoggingFolder()
  {
    if (m_loggingFolder == null)
      m_loggingFolder = getBaseLogDir(m_oracleHome) + FILE_SEPARATOR + m_commonAttributes.getDBUniqueName();
    return m_loggingFolder;
  }

  /**
   * The release of the home the manager runs in.
   */
  public String getCurrentOracleVersion()
  {
    OracleHome home = new OracleHome(m_oracleHome);
    home.initOptions();
    return home.getVersion();
  }

  /**
   * Makes the logging folder and opens the SQL session as SYSDBA, once.
   *
   * @return whether the operation can run
   */
  public synchronized boolean setUpForOperation()
  {
    if (m_setUp == null)
    {
      // The folder is made before connecting, so it exists even when the connect fails.
      new File(getLoggingFolder()).mkdirs();
      try
      {
        // A dummy upgrade connects nowhere and still counts as set up.
        if (!isModeSet(MODE_DUMMY_UPGRADE))
          getStepSQLInterface().connect(CommonAttributes.SYSDBA_USER_NAME,
              m_commonAttributes.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
        m_setUp = true;
      }
      catch (Exception e)
      {
        Trace.out("Set up for operation failed: " + e.getMessage());
        if (m_progressor != null)
          m_progressor.getMessageHandler().showMessage(e.getMessage());
        m_setUp = false;
      }
    }
    return m_setUp;
  }

  /**
   * Runs the steps in order and reports them to the progressor; the first step that fails ends
   * the run and starts the rollback.
   *
   * @return whether all steps ran
   */
  public boolean performOperation()
  {
    Step[] steps = getSteps();
    String[] names = new String[steps.length];
    int total = 0;
    for (int i = 0; i < steps.length; i++)
    {
      names[i] = steps[i].getName();
      // The total is the sum of the progress units; for example, 10, 30 and 60 give 100.
      total += steps[i].getProgressUnit();
    }
    // m_progressor is used without a null check, so it must be set before this call.
    m_progressor.setSteps(names);
    m_progressor.setTotal(total);
    m_progressor.startProgressor();
    // A failed set-up leaves ok false, so no step runs and the rollback path is taken.
    boolean ok = setUpForOperation();
    for (int i = 0; ok && i < steps.length; i++)
    {
      // Advances before each step; after the last step the success branch advances once more.
      m_progressor.progressToNextStep(false);
      try
      {
        steps[i].execute(this, m_progressor, getLoggingFolder());
      }
      catch (StepExecutionException | InterruptedException e)
      {
        Trace.out(e);
        m_progressor.getMessageHandler().showMessage(steps[i].getName() + ": " + e.getMessage());
        // The loop ends at the first failure, so later steps never run. Only these two exceptions
        // are caught, and any other leaves the method before rollback and cleanup.
        ok = false;
      }
    }
    if (ok)
    {
      m_progressor.progressToNextStep(false);
      m_progressor.endProgressor();
    }
    else
    {
      startRollback();
      endRollback();
    }
    // Runs after success and failure alike, and ends the session when a Database was made.
    cleanup();
    return ok;
  }

  public void startRollback()
  {
  }

  public void endRollback()
  {
  }

  public void cleanup()
  {
    if (m_database != null)
      m_database.cleanUp();
  }
}
