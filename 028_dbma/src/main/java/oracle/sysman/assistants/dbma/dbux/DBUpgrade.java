/*
 * The rconfig parser passes each child element to endChild, which checks its name against the
 * command line help bundle and stores it in CmdLineArgs. execute then validates the required
 * options and ORACLE_HOME, and builds DatabaseInfo, DBUpgradeOptions and a ConfigContext. It runs
 * and prints the checks and decides whether to go on. If it goes on, it configures an
 * XMLCompManager, adds the steps and returns the manager's result. The first invalid option is
 * kept in m_error and thrown only when execute runs.
 */
package oracle.sysman.assistants.dbma.dbux;

import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.assistants.dbua.resource.CLIHelpResourceBundle;
import oracle.sysman.assistants.common.cfgdata.ConfigContext;
import oracle.sysman.assistants.common.cfgdata.DatabaseInfo;
import oracle.sysman.assistants.common.util.JobCmdBlkHelper;
import oracle.sysman.assistants.common.validationfwk.FixupDetail;
import oracle.sysman.assistants.common.validationfwk.ValidationMessage;
import oracle.sysman.assistants.common.validationfwk.ValidationResultSet;
import oracle.sysman.assistants.common.validationfwk.ValidationTaskGroupResult;
import oracle.sysman.assistants.dbma.backend.BackendResource;
import oracle.sysman.assistants.dbma.backend.CmdLineArgs;
import oracle.sysman.assistants.dbma.backend.ClonePostCloningStep;
import oracle.sysman.assistants.dbma.backend.DBMoveStep;
import oracle.sysman.assistants.dbma.backend.RemoveParameter;
import oracle.sysman.assistants.dbma.backend.RenameParameter;
import oracle.sysman.assistants.dbma.backend.ScriptsStep;
import oracle.sysman.assistants.dbma.backend.SilentStepProgressor;
import oracle.sysman.assistants.dbma.backend.UpdateParameter;
import oracle.sysman.assistants.dbma.backend.preupgrade.ComponentDO;
import oracle.sysman.assistants.dbma.backend.preupgrade.DatabaseHandler;
import oracle.sysman.assistants.dbma.backend.preupgrade.InitParamsHandler;
import oracle.sysman.assistants.dbma.backend.preupgrade.PreUpgradeLoader;
import oracle.sysman.assistants.dbma.dbux.validation.PreUpgradeToolGroup;
import oracle.sysman.assistants.dbma.dbux.validation.UpgradeStorageCheck;
import oracle.sysman.assistants.rconfig.engine.InvalidConfigurationException;
import oracle.sysman.assistants.rconfig.engine.Step;
import oracle.sysman.assistants.rconfig.parser.ConfigElement;
import oracle.sysman.assistants.util.attributes.CommonAttributes;

import org.xml.sax.Attributes;

/**
 * The upgrade of one database, a DBUpgrade element of the request. Its children are the options of
 * the command line (sid, oracleHome, sysDBAUserName, sysDBAPassword, backupLocation, logDir, ...),
 * each with its value as text. It runs the pre-upgrade checks and the storage check on the source
 * database (with performFixUp true, the fixups of the checks first), prints the upgrade that the
 * pre-upgrade report describes and, unless it only verifies, moves the database to this Oracle home
 * (the system property ORACLE_HOME) through XMLCompManager: after the request's preUpgradeScripts,
 * followed by the post-cloning step of a clone (newSid), the time zone upgrade (upgradeTimezone),
 * the recompilation of invalid objects (recompile_invalid_objects) and its postUpgradeScripts. A
 * silent run reports its progress through SilentStepProgressor.
 */
public class DBUpgrade extends Step
{
  /**
   * An option is known only if this prefix plus its name is a key of CLIHelpResourceBundle, for
   * example application.commandline.cmdhelp.sid.
   */
  private static final String HELP_PREFIX = "application.commandline.cmdhelp.";

  /**
   * execute checks these before anything else; a missing one stops the run with
   * VALUE_OF_ARG_NOT_SUPPLIED.
   */
  private static final String[] REQUIRED = { "sid", "oracleHome", "sysDBAUserName", "sysDBAPassword" };

  private CmdLineArgs m_args = new CmdLineArgs();
  /**
   * The message for the first invalid option; later invalid children do not replace it.
   */
  private String m_error = null;

  public DBUpgrade(String requestName)
  {
    super(requestName);
  }

  public ConfigElement startChild(String uri, String localName, String qName, Attributes attributes, String chData)
  {
    // Returning null means no nested element handler; each option is read whole in endChild.
    return null;
  }

  /**
   * Takes the child as an option; a name the command line does not know makes the request invalid.
   */
  public void endChild(String uri, String localName, String name, String chData)
  {
    try
    {
      // The lookup serves only as a membership test and its result is discarded; a missing key
      // throws MissingResourceException, which skips setArg.
      ResourceBundle.getBundle(CLIHelpResourceBundle.class.getName()).getString(HELP_PREFIX + localName);
      m_args.setArg(localName, chData);
    }
    catch (MissingResourceException e)
    {
      // Only the first invalid name is kept; a request with bad options a and b reports a.
      if (m_error == null)
        m_error = getMessage("INVALID_COMMAND", localName);
    }
  }

  static String getMessage(String key, String arg)
  {
    // Fills the one {0} of the pattern; for example, VALUE_OF_ARG_NOT_SUPPLIED with sid names the
    // sid option.
    return MessageFormat.format(BackendResource.getBackendResource().getMessageResource().getString(key), arg);
  }

  public CmdLineArgs getArgs()
  {
    return m_args;
  }

  public boolean execute() throws InvalidConfigurationException
  {
    // A bad option name seen while parsing fails the request only here.
    if (m_error != null)
      throw new InvalidConfigurationException(m_error);
    for (String option : REQUIRED)
    {
      if (m_args.getArg(option) == null)
        throw new InvalidConfigurationException(getMessage("VALUE_OF_ARG_NOT_SUPPLIED", option));
    }
    // The target home comes from the JVM system property, not from the request; the oracleHome
    // option is the source home.
    String newHome = System.getProperty("ORACLE_HOME");
    if (newHome == null)
      throw new InvalidConfigurationException(getMessage("VALUE_OF_ARG_NOT_SUPPLIED", "ORACLE_HOME"));

    String sid = m_args.getArg("sid");
    // dbName defaults to the SID when it is not given.
    String dbName = m_args.getArg("dbName") != null ? m_args.getArg("dbName") : sid;
    DatabaseInfo dbInfo = new DatabaseInfo();
    dbInfo.setHome(m_args.getArg("oracleHome"));
    dbInfo.setDbSid(sid);
    dbInfo.setDbName(dbName);
    dbInfo.addUser(m_args.getArg("sysDBAUserName"), m_args.getArg("sysDBAPassword"), "SYSDBA");

    DBUpgradeOptions options = new DBUpgradeOptions();
    options.setBackupLocation(m_args.getArg("backupLocation"));
    options.setDiagnosticDest(m_args.getArg("diagnosticDest"));
    // Only the text true, in any case, turns this on; any other value, or none, leaves it off.
    options.setUpgradeTimezone("true".equalsIgnoreCase(m_args.getArg("upgradeTimezone")));

    ConfigContext context = new ConfigContext();
    context.setSourceDbInfo(dbInfo);
    context.setOracleHome(dbInfo.getHome());
    context.setTargetHome(newHome);
    context.setLogDir(m_args.getArg("logDir"));
    // Optional values go into the context parameters only when given, so an absent option leaves
    // no key.
    if (m_args.getArg("upgradeXML") != null)
      context.getParameters().put("preUpgradeSpoolFile", m_args.getArg("upgradeXML"));
    if (m_args.getArg("backupLocation") != null)
      context.getParameters().put(UpgradeStorageCheck.BACKUP_LOCATION, m_args.getArg("backupLocation"));
    if (m_args.getArg("logDir") != null)
      context.getParameters().put(UpgradeStorageCheck.LOGGING_DIRECTORY, m_args.getArg("logDir"));

    PreUpgradeToolGroup preUpgrade = new PreUpgradeToolGroup();
    ValidationTaskGroupResult checks = preUpgrade.validate(context);
    if ("true".equalsIgnoreCase(m_args.getArg("performFixUp")))
    {
      // the fixups of the checks that can be fixed before the upgrade, then the checks again
      ArrayList fixups = new ArrayList();
      for (Object result : checks.getTaskResults())
      {
        ValidationResultSet rs = (ValidationResultSet) result;
        // Only fixable checks whose fixup stage is not POST_CONFIG are queued; a null stage is
        // queued too, because the equals test is false for it.
        if (rs.isFixable() && !"POST_CONFIG".equals(rs.getFixupStage()))
          fixups.add(rs.getTaskID());
      }
      preUpgrade.setFixupTaskIds(fixups);
      // The re-validated result replaces the first one, so the report and both statuses reflect
      // the state after the fixups.
      checks = preUpgrade.fixAndValidate(context);
    }
    report("Pre-upgrade checks", checks.getStatus(), checks.getTaskResults());
    // The upgrade summary is printed only when the check group produced a loader.
    if (preUpgrade.getPreUpgLoader() != null)
      reportUpgrade(preUpgrade.getPreUpgLoader());
    ValidationResultSet storage = new UpgradeStorageCheck().validate(context);
    // Wrapped in a one-element list so report can print it like a group of checks.
    ArrayList storageResults = new ArrayList();
    storageResults.add(storage);
    report("Storage check", storage.getStatus(), storageResults);
    // Both statuses are emitted as job parameters before any decision, so they are recorded even
    // when the run stops here.
    JobCmdBlkHelper.printAddJobParamCmdBlk("preUpgradeStatus", checks.getStatus());
    JobCmdBlkHelper.printAddJobParamCmdBlk("storageCheckStatus", storage.getStatus());

    // Only FAILED_ERROR and FAILED_FATAL count as failure; a warning status lets the run continue.
    boolean prereqsPassed = !isFailure(checks.getStatus()) && !isFailure(storage.getStatus());
    // In prerequisite-only mode, the outcome of the checks is the step's result and nothing is
    // moved.
    if (getPrereqMode() == PREREQ_MODE_ONLY)
      return prereqsPassed;
    // A failed check stops the run here unless the ignorePreReqs option was given.
    if (!prereqsPassed && !m_args.hasArg("ignorePreReqs"))
    {
      System.out.println("The pre-upgrade checks failed; the database is not upgraded.");
      return false;
    }

    XMLCompManager manager = new XMLCompManager(newHome, m_args, dbInfo, options);
    manager.setCmdLineArgs(m_args);
    manager.setSourceOracleHome(dbInfo.getHome());
    CommonAttributes attributes = manager.getCommonAttributes();
    attributes.setSID(sid);
    attributes.setDBName(dbName);
    attributes.setDBUniqueName(dbInfo.getDbUniqueName());
    attributes.setDiagDestFolder(m_args.getArg("diagnosticDest"));
    attributes.setPassword(CommonAttributes.SYSDBA_USER_NAME, m_args.getArg("sysDBAPassword"));
    // Logs go under the new home's base folder, in DBUX_DIR, with one subfolder per unique
    // database name.
    manager.setLoggingFolder(DbuxUtils.getOracleBase(newHome) + DbuxConstants.FILE_SEPARATOR
                             + DbuxConstants.DBUX_DIR + DbuxConstants.FILE_SEPARATOR + dbInfo.getDbUniqueName());
    if (m_args.getArg("preUpgradeScripts") != null)
      manager.addStep(new ScriptsStep("PRE_CUSTOM_SCRIPT_NAME", "PreUpgradeScripts.log",
                                      homeScripts(newHome, m_args.getArg("preUpgradeScripts"))));
    manager.addStep(new DBMoveStep());
    if (m_args.getArg("newSid") != null)
    {
      // a clone: with a new SID, the source instance is cleaned up in the new home after the move
      manager.getCloneAttributes().setNewSid(m_args.getArg("newSid"));
      // The rename is set only when the new SID differs ignoring case, so orcl to ORCL is a clone
      // without a rename.
      manager.getCloneAttributes().setRenameDatabase(!sid.equalsIgnoreCase(m_args.getArg("newSid")));
      manager.getCloneDatabaseAttributes().m_sourceInstanceName = sid;
      manager.addStep(new ClonePostCloningStep());
    }
    // Kept relative to the new home, as ScriptDirective expects; the recompile script, for
    // example, becomes RDBMS_DIR followed by the separator and utlrp.sql.
    String adminDir = DbuxConstants.RDBMS_DIR + DbuxConstants.FILE_SEPARATOR;
    if (options.isUpgradeTimezone())
      manager.addStep(new ScriptsStep("UPGRADE_TZ_NAME", "UpgradeTimezone.log",
                                      new String[] { adminDir + "utltz_upg_apply.sql" }));
    if ("true".equalsIgnoreCase(m_args.getArg("recompile_invalid_objects")))
      manager.addStep(new ScriptsStep("RECOMPILE_INVALID_OBJECTS_NAME", "RecompileInvalidObjects.log",
                                      new String[] { adminDir + "utlrp.sql" }));
    if (m_args.getArg("postUpgradeScripts") != null)
      manager.addStep(new ScriptsStep("POST_CUSTOM_SCRIPT_NAME", "PostUpgradeScripts.log",
                                      homeScripts(newHome, m_args.getArg("postUpgradeScripts"))));
    // The silent progressor writes silent.log inside the logging folder, which must already be
    // set, as it is above.
    if (m_args.hasArg("silent"))
      manager.setStepProgressor(new SilentStepProgressor(manager.getLoggingFolder() + DbuxConstants.FILE_SEPARATOR
                                                         + "silent.log"));
    return manager.performOperation();
  }

  /**
   * The scripts of a comma separated list of full paths, as paths relative to the home, which
   * ScriptDirective takes.
   */
  private static String[] homeScripts(String home, String list)
  {
    // With home /u01/home and the list "/u01/home/a.sql, /u01/home/sql/b.sql", the result is a.sql
    // and sql/b.sql; a script outside the home, such as /u01/other/c.sql, becomes ../other/c.sql.
    String[] scripts = list.split(",");
    for (int i = 0; i < scripts.length; i++)
      scripts[i] = Paths.get(home).toAbsolutePath().relativize(Paths.get(scripts[i].trim()).toAbsolutePath())
                        .toString();
    return scripts;
  }

  /**
   * Prints what the pre-upgrade tool's report gives for the upgrade: the database, its components
   * in upgrade order, the parameters to update, rename and remove, and the space of its logs.
   */
  private static void reportUpgrade(PreUpgradeLoader report)
  {
    DatabaseHandler db = report.getDatabaseHandler();
    StringBuilder text = new StringBuilder("Upgrade of " + db.getName() + " " + db.getVersion() + "\n  Components:");
    // The report's lists are raw, so each element is cast to the type the loader stores; any other
    // type fails with ClassCastException.
    for (Object comp : report.getComponentsHandler().getComponentDOs())
      text.append(' ').append(((ComponentDO) comp).getComponentID());
    InitParamsHandler params = report.getInitParamsHandler();
    for (Object p : params.getUpdateParams())
      text.append("\n  Parameter ").append(((UpdateParameter) p).getName()).append(" updated to ")
          .append(((UpdateParameter) p).getValue());
    for (Object p : params.getRenameParams())
      text.append("\n  Parameter ").append(((RenameParameter) p).getOldName()).append(" renamed to ")
          .append(((RenameParameter) p).getNewName());
    for (Object p : params.getRemoveParams())
      text.append("\n  Parameter ").append(((RemoveParameter) p).getName()).append(" removed");
    // Log sections absent from the report are skipped, because their getters return null.
    if (report.getArchiveLogs() != null)
      text.append("\n  Archived logs: ").append(report.getArchiveLogs().getAdditionalSize()).append(' ')
          .append(report.getArchiveLogs().getSizeUnit());
    if (report.getFlashbackLogs() != null)
      text.append("\n  Flashback logs: ").append(report.getFlashbackLogs().getAdditionalSize()).append(' ')
          .append(report.getFlashbackLogs().getSizeUnit());
    System.out.println(text);
  }

  private static boolean isFailure(String status)
  {
    // An exact, case-sensitive match on the two failure statuses.
    return "FAILED_ERROR".equals(status) || "FAILED_FATAL".equals(status);
  }

  /**
   * Prints the status of the checks, and each check's status, description, messages and fixups.
   */
  private static void report(String title, String status, ArrayList results)
  {
    System.out.println(title + ": " + status);
    Iterator it = results.iterator();
    while (it.hasNext())
    {
      ValidationResultSet rs = (ValidationResultSet) it.next();
      // A check without a task id prints only its status and description.
      System.out.println("  " + rs.getStatus() + "  " + (rs.getTaskID() == null ? "" : rs.getTaskID() + ": ")
                         + rs.getValidationDescription());
      Iterator msgs = rs.getValidationMsgs().iterator();
      while (msgs.hasNext())
      {
        ValidationMessage vm = (ValidationMessage) msgs.next();
        // Messages without text are skipped; an HTML <br> in a message becomes a new line at the
        // same indent.
        if (vm.getMessage() != null)
          System.out.println("      " + vm.getMessage().replace("<br>", "\n      "));
      }
      for (Object fixup : rs.getFixupDetails())
        System.out.println("      Fixup " + ((FixupDetail) fixup).getFixupStatus() + ": "
                           + ((FixupDetail) fixup).getFixupDescription() + " " + ((FixupDetail) fixup).getFixupOutput());
    }
  }
}
