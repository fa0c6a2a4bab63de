package oracle.upgrade.commons.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.CheckForErrors;
import oracle.upgrade.autoupgrade.utils.errors.UPG1407;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.io.pfile.PFileLocation;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * This class creates Spfile from after pfile location <db>/dbs/spfile<ORACLE_SID>.ora
 * Spfile from before pfile location is same <db>/dbs/spfile<ORACLE_SID>.ora (Unix)
 *                                           <db>\Database\spfile<ORACLE_SID>.ora (Windows)
 */
public final class DbCreateSpFile {
    /**
     * Builds spfile<SID>.ora with CREATE SPFILE ... FROM PFILE, from the after-upgrade or
     * during-upgrade pfile.
     */
    private final Language lang = Language.getInstance();
    private final String targetHome;
    private final String sid;
    private final String afterUpgradePfile;
    private final String duringUpgradePfile;
    private final String dbName;
    /**
     * Set at the start of createSpfileFromAfterPfile(). The helpers fall back to targetHome only
     * when the configured value is null.
     */
    private String oraBaseConfig = "";
    private String sqlRetBuffer = "";
    private String exceptionString = null;
    public final String STARTMSG = lang.entxt("START");
    public final String STOPMSG = lang.entxt("STOP");
    public final String BEGINMSG = lang.entxt("BEGIN");
    public final String ENDMSG = lang.entxt("END");
    private final UpgradeConfig upgCfg;
    private final UpgLogger logger;
    private final ExecuteSql executeSql;
    private final CheckForErrors checkForErrors;
    private final String part;

    /**
     * Creates instance variables from Config, Known values
     */
    public DbCreateSpFile(UpgradeConfig upgCfg, UpgLogger logger,
                          ExecuteSql executeSql, CheckForErrors checkForErrors) {

        this.upgCfg = upgCfg;
        this.logger = logger;
        this.executeSql = executeSql;
        this.checkForErrors = checkForErrors;
        this.targetHome = upgCfg.getTargetHome();
        this.sid = upgCfg.getSID();
        this.afterUpgradePfile = PFileLocation.getAfterPFileLocation(upgCfg);
        this.duringUpgradePfile = PFileLocation.getDuringPFileLocation(upgCfg);
        this.dbName = upgCfg.getDbName().toLowerCase();
        // Subdirectory used only by createSpfileFromDuringPfile(). The other paths choose it
        // inline the same way.
        if (Constants.IS_WINDOWS) {
            this.part = "database";
        } else {
            this.part = "dbs";
        }
    }

    /**
     * Creates the spfile from the after upgrade pfile.
     *
     * @throws AutoUpgException
     */
    public void createSpfileFromAfterPfile() throws AutoUpgException {

        int retStat;
        logger.info(STARTMSG);
        logger.info(BEGINMSG + lang.entxt("CREATE_SP"));
        try {
            // Must be read first: the init file path and the replacement target both depend on it.
            oraBaseConfig = upgCfg.getTargetOracleBaseConfig();
            //Reading the init file and get the location of Spfile
            Path initFile = getInitFilePath();
            // Null when the init file is unreadable or has no spfile line. The next step then
            // supplies the default path.
            String spLocation = getSpFileLocation(initFile);
            //If spfile Location not found in init file
            //default it to $ORACLE_HOME/(dbs or database)/spfile<SID>.ora
            spLocation = getDefaultSpFileLocation(spLocation);
            //create spfile from pfile <tgt>/database/spfile<SID>.ora
            retStat = createSpfileFromAfterPfile(spLocation);
            checkStatus(retStat);
        } catch (IOException e) {
            logger.info(lang.entxt("CREATE_SP_FAIL"), lang.txt("CREATE_SP_FAIL"));
            String msgeng = lang.entxt("IOEXCEPTION_ERROR") + e.getMessage();
            String msgloc = lang.txt("IOEXCEPTION_ERROR");
            logger.error(msgeng, e, msgloc);
            throw new UPG1407(e);
        }
        logger.info(ENDMSG + lang.entxt("CREATE_SP"));
        logger.info(STOPMSG);
    }

    /**
     * This method creates spfile<SID>.ora from the during upgrade pfile
     *
     * @return status of execution of script, 0 on success
     * @throws AutoUpgException
     */
    public int createSpfileFromDuringPfile() throws AutoUpgException {
        String spfileName;
        logger.info(lang.entxt("START"));
        //Creating file in tgt/dbs or tgt/database
        spfileName = String.join(Constants.FILE_SEP,
                upgCfg.getTargetOracleBaseConfig() != null ? upgCfg.getTargetOracleBaseConfig() : targetHome, part,
                "spfile" + upgCfg.getSID() + ".ora");
        logger.info(lang.entxt("DCS_M3", spfileName));
        //create spfile from pfile
        String createSPSqlCmd = String.format(
                "CREATE SPFILE='%s' FROM  PFILE='%s';" + Constants.NEW_LINE, spfileName, duringUpgradePfile);
        int retStat;
        List<String> sqlCommands = new ArrayList<>();
        logger.info(STARTMSG);
        sqlCommands.add(createSPSqlCmd);
        sqlRetBuffer = executeSql.doSqlCmds(sqlCommands, null, null, true);
        logger.info(lang.entxt("SQLPLUS_BUF") + sqlRetBuffer);
        // Scans the SQL output for errors. 0 means success.
        retStat = checkForErrors.checkBuf(null, sqlRetBuffer);
        logger.info(STOPMSG);
        logger.info(lang.entxt("END"));
        return retStat;
    }

    /**
     * To get the location of the initfile.
     *
     * @return The location of the init file as a Path Object
     */
    private Path getInitFilePath() {
        Path initFile;
        String targetConfig;
        //Get location of targetConfig
        if (oraBaseConfig != null) {
            targetConfig = oraBaseConfig;
        } else {
            targetConfig = targetHome;
        }
        logger.info(STARTMSG);

        if (Constants.IS_WINDOWS) {
            initFile = Paths.get(targetConfig, "database", "init" + sid + ".ora");
        } else {
            initFile = Paths.get(targetConfig, "dbs", "init" + sid + ".ora");
        }
        logger.info(lang.entxt("SP_INIT_FILE", initFile.toString()));
        logger.info(STOPMSG);
        return initFile;
    }

    /**
     * To get the default/fallback Spfile location.
     *
     * @return The given location, or the default location of the upgrading sid spfile if none was given
     */
    private String getDefaultSpFileLocation(String spLocation) {

        String spRetLocation = spLocation;
        logger.info(STARTMSG);
        //Get the default or fallback location $ORACLE_HOME/(dbs or database)/spfile<SID>.ora
        // if the spfile location not found in the init file
        if (spRetLocation == null) {
            String targetConfig;
            //Get location of targetConfig
            if (oraBaseConfig != null) {
                targetConfig = oraBaseConfig;
            } else {
                targetConfig = targetHome;
            }

            if (Constants.IS_WINDOWS) {
                // Same layout as above, e.g. "/u01/cfg/dbs/spfileORCL.ora" on Unix.
                spRetLocation =
                        targetConfig + Constants.FILE_SEP + "database" + Constants.FILE_SEP + "spfile" + sid + ".ora";
            } else {
                spRetLocation = targetConfig + Constants.FILE_SEP + "dbs" + Constants.FILE_SEP + "spfile" + sid + ".ora";
            }
            String msgeng = lang.entxt("SP_FILENAME", dbName, spRetLocation);
            logger.info(msgeng);
        }
        logger.info(STOPMSG);
        return spRetLocation;
    }

    /**
     * This method reads the init<SID>.ora file and gets the spfile location if present.
     * IF it exists, replaced spfile location
     *
     * @param initFile to find the location of spfile required for upgradation to NEW Oracle Home
     * @return spfile Location
     */
    private String getSpFileLocation(Path initFile) throws IOException {

        String oldString;
        String spFileLocation = null;
        String targetConfig;
        //Getting Target Config
        if (oraBaseConfig != null) {
            targetConfig = oraBaseConfig;
        } else {
            targetConfig = targetHome;
        }
        logger.info(STARTMSG);
        //Validate init<SID> file's existence and readability
        if (Files.isReadable(initFile)) {
            //Buffer reader to read the init<SID>.ora contents
            try (BufferedReader reader = Files.newBufferedReader(initFile, StandardCharsets.UTF_8)) {
                String currentLine;
                //Parse through each line to get spfile location
                while ((currentLine = reader.readLine()) != null) {
                    //if line starts with spfile get the spfile location
                    if (!currentLine.trim().toLowerCase(Locale.ENGLISH).startsWith("spfile")) {
                        continue;
                    }
                    logger.info(lang.entxt("SP_ORIG_INIT_FILE", currentLine));
                    // Takes the text after the first '='. With no '=', indexOf gives -1, so the
                    // whole line is kept.
                    spFileLocation = currentLine.substring(currentLine.indexOf("=") + 1).trim();
                    //Getting only the file name from the current line
                    // that may end with '#' comment
                    int idx = spFileLocation.indexOf("#");
                    if (idx != -1) {
                        // For "spfile='/old/dbs/spfileORCL.ora' # x" this leaves
                        // "'/old/dbs/spfileORCL.ora'".
                        spFileLocation = spFileLocation.substring(0, idx).trim();
                    }
                    // Source home is replaced before source base. If the home lies under the base,
                    // it then maps to targetConfig instead of targetConfig plus the rest of the
                    // home path. With home "/old" and config "/new/cfg", the example becomes
                    // "'/new/cfg/dbs/spfileORCL.ora'".
                    oldString = upgCfg.getSourceHome();
                    boolean homeFound = spFileLocation.contains(oldString);
                    //replacing source home with target config
                    spFileLocation = spFileLocation.replace(oldString, targetConfig);
                    //replace source oracle base with target oracle base
                    oldString = upgCfg.getSourceBase();
                    if (!homeFound) {
                        spFileLocation = spFileLocation.replace(oldString, targetConfig);
                    }
                    //replace '
                    spFileLocation = spFileLocation.replace("\'", "");
                    //replace "
                    spFileLocation = spFileLocation.replace("\"", "");
                    logger.info(lang.entxt("SP_RETURN_INIT_FILE", spFileLocation));
                    break;
                }
            }
        } else {
            logger.info(lang.entxt("FILE_NOT_READABLE", initFile), lang.txt("FILE_NOT_READABLE", initFile));
        }
        logger.info(STOPMSG);
        return spFileLocation;
    }

    /**
     * This method creates spfile from after_upgrade_pfile<SID>.ora
     *
     * @return status of execution of script, 0 on success
     */
    private int createSpfileFromAfterPfile(String spLocation) {
        String createSPSqlCmd;
        int retStat;
        List<String> sqlCommands = new ArrayList<>();
        //create spfile from pfile
        createSPSqlCmd = "CREATE SPFILE='" + spLocation + "' FROM  PFILE='" + afterUpgradePfile + "';\n";
        logger.info(STARTMSG);
        sqlCommands.add(createSPSqlCmd);
        sqlRetBuffer = executeSql.doSqlCmds(sqlCommands, null, null, true);
        logger.info(lang.entxt("SQLPLUS_BUF") + sqlRetBuffer);
        retStat = checkForErrors.checkBuf(null, sqlRetBuffer);
        logger.info(STOPMSG);
        return retStat;
    }

    /**
     * Checks the result of the spfile creation
     * and fails when retStat != 0
     *
     * @param retStat Return value of run SQL method
     * @throws AutoUpgException
     */
    private void checkStatus(int retStat) throws AutoUpgException {
        logger.info(STARTMSG);
        // Any non-zero status is treated as failure.
        if (retStat != 0) {
            logger.error(lang.entxt("CREATE_SP_FAIL"), lang.txt("CREATE_SP_FAIL"));
            throw new UPG1407();
        }
        logger.info(lang.entxt("CREATE_SP_SUCCEED"), lang.txt("CREATE_SP_SUCCEED"));
        logger.info(STOPMSG);
    }
}
