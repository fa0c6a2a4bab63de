package oracle.sysman.assistants.dbma.dbux;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.assistants.dbua.resource.CLIHelpResourceBundle;
import oracle.sysman.assistants.common.cfgdata.ConfigContext;
import oracle.sysman.assistants.common.cfgdata.DatabaseInfo;
import oracle.sysman.assistants.common.util.JobCmdBlkHelper;
import oracle.sysman.assistants.common.validationfwk.ValidationMessage;
import oracle.sysman.assistants.common.validationfwk.ValidationResultSet;
import oracle.sysman.assistants.common.validationfwk.ValidationTaskGroupResult;
import oracle.sysman.assistants.dbma.backend.BackendResource;
import oracle.sysman.assistants.dbma.backend.CmdLineArgs;
import oracle.sysman.assistants.dbma.backend.DBMoveStep;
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
 * database and, unless it only verifies, moves the database to this Oracle home (the system
 * property ORACLE_HOME) through XMLCompManager.
 */
public class DBUpgrade extends Step
{
  private static final String HELP_PREFIX = "application.commandline.cmdhelp.";

  private static final String[] REQUIRED = { "sid", "oracleHome", "sysDBAUserName", "sysDBAPassword" };

  private CmdLineArgs m_args = new CmdLineArgs();
  private String m_error = null;

  public DBUpgrade(String requestName)
  {
    super(requestName);
  }

  public ConfigElement startChild(String uri, String localName, String qName, Attributes attributes, String chData)
  {
    return null;
  }

  /**
   * Takes the child as an option; a name the command line does not know makes the request invalid.
   */
  public void endChild(String uri, String localName, String name, String chData)
  {
    try
    {
      ResourceBundle.getBundle(CLIHelpResourceBundle.class.getName()).getString(HELP_PREFIX + localName);
      m_args.setArg(localName, chData);
    }
    catch (MissingResourceException e)
    {
      if (m_error == null)
        m_error = getMessage("INVALID_COMMAND", localName);
    }
  }

  private static String getMessage(String key, String arg)
  {
    return MessageFormat.format(BackendResource.getBackendResource().getMessageResource().getString(key), arg);
  }

  public CmdLineArgs getArgs()
  {
    return m_args;
  }

  public boolean execute() throws InvalidConfigurationException
  {
    if (m_error != null)
      throw new InvalidConfigurationException(m_error);
    for (String option : REQUIRED)
    {
      if (m_args.getArg(option) == null)
        throw new InvalidConfigurationException(getMessage("VALUE_OF_ARG_NOT_SUPPLIED", option));
    }
    String newHome = System.getProperty("ORACLE_HOME");
    if (newHome == null)
      throw new InvalidConfigurationException(getMessage("VALUE_OF_ARG_NOT_SUPPLIED", "ORACLE_HOME"));

    String sid = m_args.getArg("sid");
    String dbName = m_args.getArg("dbName") != null ? m_args.getArg("dbName") : sid;
    DatabaseInfo dbInfo = new DatabaseInfo();
    dbInfo.setHome(m_args.getArg("oracleHome"));
    dbInfo.setDbSid(sid);
    dbInfo.setDbName(dbName);
    dbInfo.addUser(m_args.getArg("sysDBAUserName"), m_args.getArg("sysDBAPassword"), "SYSDBA");

    DBUpgradeOptions options = new DBUpgradeOptions();
    options.setBackupLocation(m_args.getArg("backupLocation"));
    options.setDiagnosticDest(m_args.getArg("diagnosticDest"));

    ConfigContext context = new ConfigContext();
    context.setSourceDbInfo(dbInfo);
    context.setOracleHome(dbInfo.getHome());
    context.setTargetHome(newHome);
    context.setLogDir(m_args.getArg("logDir"));
    if (m_args.getArg("upgradeXML") != null)
      context.getParameters().put("preUpgradeSpoolFile", m_args.getArg("upgradeXML"));
    if (m_args.getArg("backupLocation") != null)
      context.getParameters().put(UpgradeStorageCheck.BACKUP_LOCATION, m_args.getArg("backupLocation"));
    if (m_args.getArg("logDir") != null)
      context.getParameters().put(UpgradeStorageCheck.LOGGING_DIRECTORY, m_args.getArg("logDir"));

    ValidationTaskGroupResult checks = new PreUpgradeToolGroup().validate(context);
    report("Pre-upgrade checks", checks.getStatus(), checks.getTaskResults());
    ValidationResultSet storage = new UpgradeStorageCheck().validate(context);
    ArrayList storageResults = new ArrayList();
    storageResults.add(storage);
    report("Storage check", storage.getStatus(), storageResults);
    JobCmdBlkHelper.printAddJobParamCmdBlk("preUpgradeStatus", checks.getStatus());
    JobCmdBlkHelper.printAddJobParamCmdBlk("storageCheckStatus", storage.getStatus());

    boolean prereqsPassed = !isFailure(checks.getStatus()) && !isFailure(storage.getStatus());
    if (getPrereqMode() == PREREQ_MODE_ONLY)
      return prereqsPassed;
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
    manager.setLoggingFolder(DbuxUtils.getOracleBase(newHome) + DbuxConstants.FILE_SEPARATOR
                             + DbuxConstants.DBUX_DIR + DbuxConstants.FILE_SEPARATOR + dbInfo.getDbUniqueName());
    manager.addStep(new DBMoveStep());
    return manager.performOperation();
  }

  private static boolean isFailure(String status)
  {
    return "FAILED_ERROR".equals(status) || "FAILED_FATAL".equals(status);
  }

  /**
   * Prints the status of the checks, and each check's status, description and messages.
   */
  private static void report(String title, String status, ArrayList results)
  {
    System.out.println(title + ": " + status);
    Iterator it = results.iterator();
    while (it.hasNext())
    {
      ValidationResultSet rs = (ValidationResultSet) it.next();
      System.out.println("  " + rs.getStatus() + "  " + (rs.getTaskID() == null ? "" : rs.getTaskID() + ": ")
                         + rs.getValidationDescription());
      Iterator msgs = rs.getValidationMsgs().iterator();
      while (msgs.hasNext())
      {
        ValidationMessage vm = (ValidationMessage) msgs.next();
        if (vm.getMessage() != null)
          System.out.println("      " + vm.getMessage().replace("<br>", "\n      "));
      }
    }
  }
}
