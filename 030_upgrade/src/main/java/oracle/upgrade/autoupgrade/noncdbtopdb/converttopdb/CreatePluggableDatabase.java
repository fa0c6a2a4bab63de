package oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.drain.DrainStep;
import oracle.upgrade.autoupgrade.jobManager.JobManagerUtils;
import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.noncdbtopdb.helper.NonCDBToPDBHelper;
import oracle.upgrade.autoupgrade.utils.dbstate.StateUtils;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG3000;
import oracle.upgrade.autoupgrade.utils.errors.UPG3004;
import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.autoupgrade.utils.schema.Constants;
import oracle.upgrade.autoupgrade.utils.security.keystore.SqlplusReplacement;
import oracle.upgrade.commons.errors.UpgException;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.PdbConversionOption;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * Class to create a pluggable database.
 */
public class CreatePluggableDatabase extends AbstractNonCDBToPDB
    implements
      DrainStep {
  /**
   * Full qualified path to the xml description file.
   */
  private final String xmlDescFullPath;

  /**
   * Path to the script that will execute the pluggable creation.
   */
  private final Path createPdbScript;

  /**
   * Path to the log file to run the script.
   */
  private final Path createPdbLog;

  /**
   * PdbConvertion option of the Pluggable.
   */
  private final PdbConversionOption pdbConversionOption;

  /**
   * ClonedDb settings for Hot Clone
   */
  private final ClonedDB cloneDb;

  /**
   * Sql replacements for scripts.
   */
  private final List<SqlplusReplacement> sqlReplacements = new ArrayList<>();

  /**
   * @param nonCDBToPDBProperties
   *          properties to be used.
   */
  public CreatePluggableDatabase(
      final NonCDBToPDBProperties nonCDBToPDBProperties) {
    super(nonCDBToPDBProperties);
    this.xmlDescFullPath = nonCDBToPDBProperties.getXmlDescFullPath();
    // The script goes in the temp directory and the log in the base directory. Both are named from
    // the lower-cased database name and the PDB name, e.g. database "ORCL" and PDB "pdb1" give
    // createpdb_orcl_pdb1.
    this.createPdbScript = Paths.get(this.upgcfg.path(Directories.TEMP_DIR.name()),
        "createpdb_" + this.upgcfg.getDbName().toLowerCase() + "_"
            + this.targetPdbName + Constants.FileType.SQL);
    this.createPdbLog = Paths.get(
        this.upgcfg.path(nonCDBToPDBProperties.getBaseDir().name()),
        "createpdb_" + this.upgcfg.getDbName().toLowerCase() + "_"
            + this.targetPdbName + Constants.FileType.LOG);
    // fileNameConvert is decoded from the ConversionOption of the properties or
    // from the create script if it exists on disk, as it could have been edited
    // by the user.
    this.pdbConversionOption = getConversionOption();
    this.upgLogger.info(this.lang.entxt("CREATE_PDB_FILE_NAME_CONVERT",
        this.pdbConversionOption.getFileNameConvert()));
    // Null when no cloned database is configured. Null selects the XML-descriptor form of the
    // create statement.
    this.cloneDb = this.getNonCDBToPDBProperties().getContainer()
        .getClonedDB(this.upgcfg).orElse(null);
  }

  /**
   * This method obtains the PdbConversionOption for the new PDB. It is usually
   * the one included in the NonCDBToPDBProperties object. However, if the user
   * edited the script createPdbScript that they can see after the stop point of
   * this work step we calculate the PdbConvertionOption by assessing that
   * script instead.
   * 
   * @return the option to be used to create the pdb in the new CDB Root.
   */
  private PdbConversionOption getConversionOption() {

    // The configured option is the fallback for every case where the disk script cannot be used.
    final PdbConversionOption originalPdbOption = this
        .getPdbOptions().getConversionOption();
    final String originalExpression = originalPdbOption.getFileNameConvert();

    // if the file does not exist there is nothing to calculate from the disk.
    if (!Files
        .exists(Paths.get(this.getNonCDBToPDBProperties().getXmlDescFullPath()))
        || !Files.exists(this.createPdbScript)) {
      return originalPdbOption;
    }

    try {
      final String contentOnDisk = Utilities
          .readFile(this.createPdbScript.toString());
      // Accepts an optional "Rem" prefix, which getScriptContent writes when the expression is
      // inlined. The quoted value must start with NOCOPY or COPY; group 3 is the rest of the line
      // up to the closing quote.
      final Pattern convertPattern = Pattern.compile(
          "^(Rem\\s*)?define\\s*fileNameConvertOption\\s*=\\s*\"\\s*(NOCOPY|COPY)\\s*(.*?)\"$",
          Pattern.MULTILINE);
      final Matcher convertMatcher = convertPattern.matcher(contentOnDisk);

      if (!convertMatcher.find()) {
        // A define line exists but is not in the quoted NOCOPY/COPY form. It is logged and the
        // configured option is kept.
        final Pattern convertPatternSimple = Pattern.compile(
            "^define\\s*fileNameConvertOption\\s*=\\s*(.*)$",
            Pattern.MULTILINE);
        final Matcher convertMatcherSimple = convertPatternSimple
            .matcher(contentOnDisk);

        if (convertMatcherSimple.find()) {
          this.upgLogger.warn(
              this.lang.entxt("CREATE_PDB_FILE_NAME_NO_MATCH",
                  this.createPdbScript.toString(),
                  convertMatcherSimple.group(1), originalExpression),
              this.lang.txt("CREATE_PDB_FILE_NAME_NO_MATCH",
                  this.createPdbScript.toString(),
                  convertMatcherSimple.group(1), originalExpression));
          return originalPdbOption;
        }
        // No define line at all, so the configured option is kept.
        this.upgLogger
            .warn(
                this.lang.entxt("CREATE_PDB_FILE_NAME_NO_MATCH_UNKNOWN",
                    this.createPdbScript.toString(), originalExpression),
                this.lang.txt("CREATE_PDB_FILE_NAME_NO_MATCH_UNKNOWN",
                    this.createPdbScript.toString(), originalExpression));
        return originalPdbOption;
      }

      if (convertMatcher.group(2)
          .equals(PdbConversionOption.BaseOption.NOCOPY.name())) {
        // NOCOPY on disk replaces the configured option, and any text after it is ignored.
        return PdbConversionOption.createNoCopyInstanceForEmptyConfigFile();
      }

      final String userExpression = convertMatcher.group(3);

      final PdbConversionOption diskPdbOption = PdbConversionOption
          .createCopyInstanceForConfigFile(userExpression);
      // A COPY expression from disk is used only if it validates; otherwise the configured one is
      // kept.
      if (diskPdbOption.validate(this.upgLogger, false)) {
        return diskPdbOption;
      }
      this.upgLogger.warn(
          this.lang.entxt("CREATE_PDB_FILE_NAME_NO_MATCH",
              this.createPdbScript.toString(), userExpression,
              originalExpression),
          this.lang.txt("CREATE_PDB_FILE_NAME_NO_MATCH",
              this.createPdbScript.toString(), userExpression,
              originalExpression));
      return originalPdbOption;
    } catch (UpgException e) {
      this.upgLogger.warn(
          this.lang.entxt("FILE_NOT_READABLE",
              this.createPdbScript.toString()),
          this.lang.txt("FILE_NOT_READABLE",
              this.createPdbScript.toString()));
      return originalPdbOption;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void action() throws AutoUpgException {
    this.updateMessageAndDetails(this.getMessage(),
        this.lang.txt("CREATE_PDB"));
    this.upgLogger.info(this.lang.entxt("CREATE_PDB"));
    // Target directories must exist before the create script runs.
    this.createTreeForTargetDestinations();
    this.upgLogger.info(this.lang.entxt("CREATE_PLUGGABLE_PDB",
        this.targetPdbName, this.upgcfg.getTargetCdb()));
    this.executeCreatePluggableDatabase();
    this.upgLogger.info(this.lang.entxt("CREATE_PLUGGABLE_PDB_SUCCESSFUL",
        this.targetPdbName, this.upgcfg.getTargetCdb()));
    // These flags change only after creation succeeds. saveSettings persists them so a restarted
    // job sees the PDB as plugged in.
    this.getNonCDBToPDBProperties().getContainer().setPluggedIn(true);
    if (!this.upgcfg.isCdb()) {
      this.upgcfg.setCDBAfterPdbCreation(this.upgLogger);
    }
    JobManagerUtils.saveSettings();
    this.updateDetails(this.lang.txt("END_CREATE_PDB"));
    this.upgLogger.info(this.lang.entxt("END_CREATE_PDB"));
  }

  /**
   * This method Check befor execute CreatePluggable database whether
   * required For Diff_File_Dest feature then call the createTempDir method to
   * create temp directory.
   */
  private void createTreeForTargetDestinations() {

    this.upgLogger.info(this.lang.entxt("START"));
    // Directories are prepared only for these work options.
    final boolean checkTargetPath = this.upgcfg.getWorkOption() == WorkOption.noncdb2pdb
        || this.upgcfg.getWorkOption() == WorkOption.noncdb20
        || this.upgcfg.getWorkOption() == WorkOption.sameverpdb;
    if (!checkTargetPath) {
      this.upgLogger.info(this.lang.entxt("CPD_MX1"));
      return;
    }
    if (this.pdbConversionOption
        .getBaseOption() == PdbConversionOption.BaseOption.NOCOPY) {
      this.upgLogger.info(this.lang.entxt("CPD_MX2"));
      return;
    }
    if (!this.pdbConversionOption.getCopyRecords().isPresent()) {
      this.upgLogger.info(this.lang.entxt("CPD_MX3"));
      return;
    }
    List<PdbConversionOption.CRecord> cRecords = this.pdbConversionOption.getCopyRecords().get();

    // "N/A" in the job context is treated the same as absent.
    if (!this.getJobContext(ContextValues.noncdb_temp_file).isPresent()
        || this.getJobContext(ContextValues.noncdb_temp_file).get()
            .equals("N/A")) {
      this.upgLogger.info(this.lang.entxt("CPD_MX4"));
      return;
    }
    if (!this.getJobContext(ContextValues.target_cdb_file_dest).isPresent()
        || this.getJobContext(ContextValues.target_cdb_file_dest).get()
            .equals("N/A")) {
      this.upgLogger.info(this.lang.entxt("CPUX_M2"));
      return;
    }
    final String tempfile = this.getJobContext(ContextValues.noncdb_temp_file)
        .get();
    final String dbCreateFileDest = this
        .getJobContext(ContextValues.target_cdb_file_dest).get();
    CreatePDBUtils.createTempDir(cRecords, tempfile, dbCreateFileDest,
        this.upgLogger);
    this.upgLogger.info(this.lang.entxt("END"));
  }

  /**
   * This method executes the script that creates the pluggable database and
   * analyzes the output in case it fails with ORA-65005.
   * 
   * @throws AutoUpgException
   *           contains the error(s) in case it fails.
   */
  private void executeCreatePluggableDatabase() throws AutoUpgException {
    // The script is rewritten on every run from the option chosen in the constructor.
    final boolean contentWritten = NonCDBToPDBHelper
        .createFileWithContent(this.createPdbScript, getScriptContent(),
            this.upgLogger);

    if (!contentWritten || !Files.exists(this.createPdbScript)) {
      throw new UPG3000();
    }

    try {
      this.execScript(this.createPdbScript, this.createPdbLog,
          unmatchablePattern, UPG3004::new, this.sqlReplacements, true);
    } catch (AutoUpgException e) {
      // Matches ORA-65005 at line start, optionally after a dot. A match only adds a log entry
      // naming the log and script; the original exception is rethrown either way.
      final Pattern oraPattern = Pattern.compile("^\\.?ORA-65005:");
      final Optional<String> ora65005 = errorList.stream().filter(
          line -> oraPattern.matcher(line).find()).findAny();
      if (ora65005.isPresent()) {
        this.upgLogger.error(
            this.lang.entxt("CREATE_PLUGGABLE_PDB_FAILED", this.targetPdbName,
                this.upgcfg.getTargetCdb(), this.createPdbLog.toString(),
                this.createPdbScript.toString()),
            this.lang.txt("CREATE_PLUGGABLE_PDB_FAILED", this.targetPdbName,
                this.upgcfg.getTargetCdb(), this.createPdbLog.toString(),
                this.createPdbScript.toString()));
      }
      throw e;
    }
  }

  /**
   * This method prepares the script content for the pluggable creation and
   * returns it as a single String with line breaks.
   * 
   * @return the string representing the create pdb script file including
   *         formatting.
   */
  private String getScriptContent() {
    final String createTBSOptions = "tempfile reuse";

    final String copyExpression = this.cloneDb == null
        ? this.pdbConversionOption.getCopyNoCopyExpression()
        : this.pdbConversionOption.getBaseOption() == PdbConversionOption.BaseOption.COPY
            ? this.pdbConversionOption.getFileNameConvert() : "";
    // Above 200 characters the expression goes directly into the create statement and the define
    // line is written commented out with "Rem". Otherwise the substitution variable is used.
    final boolean expressionTooLong = copyExpression.length() > 200;
    final String scriptExpression = expressionTooLong
        ? copyExpression
        : "&fileNameConvertOption";

    // format template of the script, filled in below.
    final String createPdbContentPreformat = String.join(
        oracle.upgrade.commons.context.Constants.NEW_LINE,
        "set sqlprompt \"\"", "set verify %s", "set feedback 10000",
        "", "", "Rem " + this.lang.txt("CREATE_PDB_SCRIPT_MSG1",
            this.upgcfg.getTargetCdb()),
        "define pdbName = \"%s\"", "", "", "Rem "
            + this.lang.txt("CREATE_PDB_SCRIPT_MSG2", this.targetPdbName),
        "define xmlClause = \"%s\"", "", "",
        "Rem " + this.lang.txt("CREATE_PDB_SCRIPT_MSG3"),
        (expressionTooLong ? "Rem " : "") + "define fileNameConvertOption = \"%s\"", "", "",
        "Rem " + this.lang.txt("CREATE_PDB_SCRIPT_MSG4"),
        "define asClone = \"%s\"", "", "",
        "Rem " + this.lang.txt("CREATE_PDB_SCRIPT_MSG5"),
        "define standbyClause = \"%s\"", "",
        "Rem " + this.lang.txt("CREATE_PDB_SCRIPT_MSG6"),
        "define remoteClause = \"%s\"", "",
        "Rem " + this.lang.txt("CREATE_PDB_SCRIPT_MSG7"),
        "define refreshClause = \"%s\"", "",
        "create pluggable database \"&pdbName\" &asClone"
            + " &remoteClause &xmlClause " + scriptExpression + " " + createTBSOptions
            + " %s &refreshClause &standbyClause;",
        "");

    /*
     * select 1 from container where guid= 'guid'; if result 1 - as clone
     */

    final Container container = this.getNonCDBToPDBProperties().getContainer();
    // Falls back to the job context GUID, then "N/A", which matches no container.
    final String guid = container.getGuid()
        .orElse(this.getJobContext(ContextValues.db_guid).orElse("N/A"));

    final String guidQuery = String
        .format("select 1 from sys.v$containers where guid='%s';", guid);
    final String output = this.getExecuteSql(true)
        .simpleQueryNoError(guidQuery);
    // Any output means a container with this GUID already exists in the target CDB, so the PDB is
    // created "as clone".
    final String asClone = output != null && !output.isEmpty() ? "as clone"
        : "";

    // Standby membership is checked with the reverse-translated name, falling back to the target
    // name.
    final String pdbname = StateUtils
        .reverseTranslateName(this.upgcfg, this.targetPdbName)
        .orElse(this.targetPdbName);
    final String standbyClause;
    // The standbys clause is written only when the target is on Data Guard.
    if (this.upgcfg.isTargetOnDG()) {
      if (this.upgcfg.getStandbyPdbSet().contains(pdbname)) {
        standbyClause = "standbys=all";
      } else {
        standbyClause = "standbys=none";
      }
    } else {
      standbyClause = "";
    }

    // TDE context check
    final String tdeClause = getTdeContext().getKeyStoreClause(this.upgcfg,
        this.sqlReplacements, ExecutionEnv.SelectDB.TARGET_CDB);
    // With a keystore clause present, verify is OFF so SQL*Plus does not echo the substituted
    // create statement that carries it.
    final String verifySetting = tdeClause.isEmpty() ? "ON" : "OFF";
    final String remoteClause = this.cloneDb != null
        ? String.format("FROM %s@%s", this.cloneDb.getRemoteDbName(),
            this.cloneDb.getDbLink().getName())
        : "";
    // Manual refresh applies only to a clone whose database link is not clone-only.
    final String refreshClause = this.cloneDb != null
        && !this.cloneDb.getDbLink().isCloneOnly()
            ? "REFRESH MODE MANUAL"
            : "";

    return String.format(createPdbContentPreformat,
        verifySetting, // verify
        this.targetPdbName, // pdbname
        this.cloneDb == null ? String.format("using '%s'", this.xmlDescFullPath) : "", // xmlClause
        copyExpression, // fileNameConvert (none without a copy option)
        asClone, // as clone clause
        standbyClause, // standbys options
        remoteClause, // remote clone source
        refreshClause, // refreshable clone options
        tdeClause // tde keystore clause
    );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void executeStep() throws AutoUpgException {
    this.action();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getMessage() {
    return this.lang.txt("CREATE_PDB_MSG");
  }

}
