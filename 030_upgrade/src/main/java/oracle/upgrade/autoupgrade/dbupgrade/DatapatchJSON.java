/*
 * Reads the JSON summary file written by a patch run for one container and turns it into report
 * text. It also gathers the log files that the summary names into one combined log.
 * processSummaryFile sets the order of work. initializeJSON parses the file into jsonObject.
 * createSummaryReport then walks sqlpatch.summary, sqlpatch.initialize and sqlpatch.patchResults
 * through the private getters, filling dpLogFiles as it goes. appendDPLogFiles then copies each
 * named log into datapatchLogFile. Each JSON getter starts again from the root and turns a missing
 * key or a wrong type into a sentinel ("N/A", -1 or 0), so a partial summary still yields a
 * report. When the summary file is missing or empty, the autoupgrade log is reported instead and
 * no logs are appended.
 */
package oracle.upgrade.autoupgrade.dbupgrade;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonValue;

import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.errors.UpgException;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

public final class DatapatchJSON {

    private final Language        lang                     = Language.getInstance();
    private final String          upgDir;
    /**
     * The file to parse; initializeJSON uses its existence and length to decide whether
     * createSummaryReport takes the JSON branch or the fallback branch.
     */
    private final File            jsonSumFile;
    /**
     * Only initializeJSON opens and closes these two, on its success path.
     */
    private InputStream           inputStream;
    private JsonReader            jsonreader;
    /**
     * Root of the parsed summary. It stays null until initializeJSON reads it, and each getter
     * starts its path here, so a null root sends every getter to its sentinel through the caught
     * exception.
     */
    private JsonObject            jsonObject;
    private final String          datapatchSummaryFileName;
    /**
     * The name carries no prefix or fileNameId, so every instance built from the same upgrade
     * configuration reads and rewrites this one report file in the dbupgrade directory.
     */
    private final File            datapatchSummaryFile;
    private final String          datapatchLogFileName;
    /**
     * Destination for appendDPLogFiles; unlike the summary report, its name depends on the prefix
     * and fileNameId.
     */
    private final File            datapatchLogFile;
    private final String          autoUpgradeLogFileName;
    /**
     * Filled only by createSummaryReport: index 0 holds the invocation log and index 1 the
     * bootstrap log, then two entries per patch (logfile, ru_logfile). Entries may be "N/A", which
     * processSummaryFile skips; nothing in this class removes entries.
     */
    private final List<String>    dpLogFiles;
    private final String          containerName;
    private final UpgradeConfig   upgCfg;
    private final UpgLogger       logger;
    private final String          fileNameId;
    private final String          jsonSumFileName;
    private final DatapatchRu     datapatchRu;
    /**
     * Set by initializeJSON when the summary file is absent or zero bytes. In that case
     * createSummaryReport reports the autoupgrade log instead, and processSummaryFile appends no
     * log files.
     */
    private boolean               isErrorInJsonSummaryFile = false;

    public DatapatchJSON(String containerName, UpgradeConfig upgCfg, UpgLogger logger, String fileNameId,
                         String jsonSumFileName, DatapatchRu datapatchRu) {
        this.upgCfg              = upgCfg;
        // A null container name falls back to the upper-cased database name, which then becomes
        // the key for the bootstrap and patchResults lookups; for example, a database name "orcl"
        // looks up "ORCL".
        this.containerName       = containerName == null ? this.upgCfg.getDbName().toUpperCase() : containerName;
        this.logger              = logger;
        this.upgDir              = upgCfg.path(Directories.DBUPGRADE_DIR.name());
        this.fileNameId          = fileNameId;
        this.datapatchRu         = datapatchRu;
        this.jsonSumFileName     = jsonSumFileName;
        // jsonSumFileName is used as given, so a relative name resolves against the process
        // working directory, not upgDir.
        this.jsonSumFile         = new File(this.jsonSumFileName);
        this.datapatchSummaryFileName             = upgDir +
                                                    Constants.FILE_SEP +
                                                    "datapatch_summary.log";
        this.datapatchSummaryFile                 = new File(this.datapatchSummaryFileName);
        // With prefix P and fileNameId "_2" this gives upgDir, FILE_SEP, then
        // "Pdatapatchlogfiles_2.log"; the autoupgrade log name below follows the same pattern.
        this.datapatchLogFileName                 = upgDir +
                                                    Constants.FILE_SEP +
                                                    datapatchRu.getPrefix() +
                                                    "datapatchlogfiles" +
                                                    fileNameId +
                                                    ".log";
        this.datapatchLogFile                     = new File(this.datapatchLogFileName);
        this.autoUpgradeLogFileName               = upgDir +
                                                    Constants.FILE_SEP +
                                                    datapatchRu.getPrefix() +
                                                    "autoupgrade" +
                                                    fileNameId +
                                                    ".log";
        this.dpLogFiles                           = new ArrayList<>();
    }

    /**
     * Initialize the JSON summary file by initializing a reader
     *
     * @return                           int
     */

    private int initializeJSON() {
        // Returns 0 both on success and when the summary is missing or empty; only an open, read
        // or close IOException returns 1, so the missing case is signalled through
        // isErrorInJsonSummaryFile.
        int retStat = 0;
        this.logger.info(lang.entxt("START"));
        //
        // Check if the jsonSumFile exists or if the file is empty
        //
        this.isErrorInJsonSummaryFile        = !this.jsonSumFile.exists()        ||
                                               (this.jsonSumFile.length() == 0)  ;
        if (this.isErrorInJsonSummaryFile)  {
            this.logger.errorBoth("ERROR_READING_FILE",
                                  this.jsonSumFileName,
                                  " ");
            // Returning 0 lets processSummaryFile go on to createSummaryReport, which then takes
            // its fallback branch.
            return retStat;
        }
        try {
            //
            // Open json summary file.
            //
            this.inputStream     = new FileInputStream(
                                               this.jsonSumFileName);
            this.jsonreader      = Json.createReader(this.inputStream);

            //
            // Get the jsonObject
            //
            this.jsonObject      = this.jsonreader.readObject();
            this.jsonreader.close();
            this.inputStream.close();
        }  catch (FileNotFoundException e) {
            // A status of 1 makes processSummaryFile stop before any report is written. An
            // IOException from the close calls also lands below even though jsonObject was already
            // read.
            retStat = 1;
            this.logger.errorBoth("ERROR_READING_FILE",
                                  this.jsonSumFileName,
                                  e.getMessage());
            this.logger.errorBoth("REPORTING_FAILED",
                                  this.containerName,
                                  this.jsonSumFileName);
        } catch (IOException e)             {
                retStat = 1;
                this.logger.errorBoth("ERROR_CLOSING_FILE",
                                      this.jsonSumFileName,
                                      e.getMessage());
                this.logger.errorBoth("REPORTING_FAILED",
                                      this.containerName,
                                      this.jsonSumFileName);
        }
        this.logger.info(lang.entxt("STOP"));
        return retStat;
    }

    /**
     * Prints every summary value to standard error in the same nesting order that
     * createSummaryReport walks: first the summary and initialize fields, then, for each patch,
     * its fields and each entry of both error lists with messages, stack, line and script.
     */
    private void dumpFields() {
        //Print all values from a JSON file for debugging
        System.err.println("Return Code = "                                  +    this.getReturnCode());
        System.err.println("Failure reason = "                               +    this.getFailureReason());
        System.err.println("getTotalExecutionTime = "                        +    this.getTotalExecutionTime());
        System.err.println("getTotalInstalledPatches = "                     +    this.getTotalInstalledPatches());
        System.err.println("getDatabaseConnect = "                           +    this.getDatabaseConnect());
        System.err.println("getInvocationLog = "                             +    this.getInvocationLog());
        System.err.println("getBootStrapLog = "                              +    this.getBootStrapLog());
        System.err.println("getBootStrapNeeded = "                           +    this.getBootStrapNeeded());
        System.err.println("getBootStrapStatus = "                           +    this.getBootStrapStatus());
        int patchIndexSize = this.getNoOfPatchResults();
        System.err.println("getNoOfPatchResults = "                          +    patchIndexSize       );
        for (int patchIndex = 0 ; patchIndex < patchIndexSize ; patchIndex++)  {
            System.err.println("getMode = "                                  +    this.getMode(patchIndex));
            System.err.println("getPatchId = "                               +    this.getPatchId(patchIndex));
            System.err.println("getPatchUid = "                              +    this.getPatchUid(patchIndex));
            System.err.println("getLogFile = "                               +    this.getLogFile(patchIndex));
            System.err.println("getRuErrors = "                              +    this.getRuErrors(patchIndex));
            System.err.println("getRuLogFile = "                             +    this.getRuLogFile(patchIndex));
            System.err.println("getStatus = "                                +    this.getStatus(patchIndex));
            String[] errorString = {"errors","ru_errors"};
            for (int i = 0; i < errorString.length; i++) {
                int errorSize = this.getNoOfErrors(patchIndex,errorString[i]);
                System.err.println("getNoofErrors = "                        +     errorSize);
                for (int errIndex = 0; errIndex < errorSize; errIndex++) {
                    int msgSize = this.getNoOfErrorsMessages(patchIndex,errIndex, errorString[i]);
                    System.err.println("getnoOfErrorsMessages = "            +    msgSize)            ;
                    for (int msgIndex = 0; msgIndex < msgSize; msgIndex++) {
                        System.err.println("getErrorMsg = "                  +    this.getErrorMsg(patchIndex, errIndex, msgIndex, errorString[i]));
                    }
                    System.err.println("getErrorStack = "                    +    this.getErrorStack(patchIndex, errIndex, errorString[i]));
                    System.err.println("getLineNum = "                       +    this.getLineNum(patchIndex, errIndex, errorString[i]));
                    System.err.println("getScript = "                        +    this.getScript(patchIndex, errIndex,  errorString[i]));
                }
            }
        }
    }
    /**
     * Create a datapatch summary report
     *
     * @return                           int
     */
    private synchronized int createSummaryReport() {
        // Returns 1 only when writing the report fails; missing JSON values never make it fail,
        // because every getter returns a sentinel instead.
        int retStat = 0;
        List<String>  dpReportData = new ArrayList<>();
        //
        // Show start message
        //
        this.logger.info(lang.entxt("START"));
        //
        // Check if the summary file is generated during a previous datapatch run, in that case merge this file
        //
        if (this.datapatchSummaryFile.exists()) {
            //
            // Read the existing summary report
            //
            List<String> dpExistingReportData = Utilities.readFileToAry(this.datapatchSummaryFileName);
            // Earlier report text leads the list, so what gets written holds the sections of
            // previous runs followed by this run's.
            dpReportData.addAll(dpExistingReportData);
            dpExistingReportData.clear();
        }

        //
        // When the JSON summary file is missing or empty, the autoupgrade log is read and
        // added to the datapatch summary report.
        //
        if (this.isErrorInJsonSummaryFile) {
            // Fallback: the whole autoupgrade log is embedded as the single DP_REPORT4 entry for
            // this container, with each line re-terminated by Constants.NEW_LINE.
            List<String> dpReadConsoleOutput = Utilities.readFileToAry(this.autoUpgradeLogFileName);
            StringBuilder sb = new StringBuilder();
            for (String s : dpReadConsoleOutput) {
                sb.append(s+ Constants.NEW_LINE);
            }
            String fatalData = lang.txt("DP_REPORT4", getTitleMode(), containerName,   sb.toString());
            dpReportData.add(fatalData);
            dpReadConsoleOutput.clear();
        } else {
            // Only 0 counts as success; a returnCode that is absent or unreadable comes back as -1
            // and is reported as failure.
            int returnCode = this.getReturnCode();
            String returnCodeMsg = returnCode == 0 ? lang.txt("MSG_SUCCESS") :
                lang.txt("MSG_FAILURE");

            // Is 0 when the container has no usable patchResults entry; the per-patch loop is then
            // skipped and only the header entry is reported.
            int patchIndexSize = this.getNoOfPatchResults();
            // These two adds must come first, because reportData1 reads them back as indexes 0 and
            // 1 and processSummaryFile later appends the files they name.
            this.dpLogFiles.add(this.getInvocationLog());
            this.dpLogFiles.add(this.getBootStrapLog());

            String reportData1 = lang.txt("DP_REPORT1",
                getTitleMode(),
                containerName,
                this.getReturnCode(),
                returnCodeMsg,
                this.getFailureReason(),
                this.getTotalExecutionTime(),
                this.getTotalInstalledPatches(),
                this.getDatabaseConnect(),
                this.dpLogFiles.get(0),
                this.getBootStrapNeeded(),
                this.getBootStrapStatus(),
                this.dpLogFiles.get(1),
                patchIndexSize);
            // The header entry comes before every per-patch entry, so each patch's DP_REPORT2 line
            // and its error entries follow in patch order.
            dpReportData.add(reportData1);
            String reportData2;
            String reportData3;
            for (int patchIndex = 0; patchIndex < patchIndexSize; patchIndex++) {
                // Each patch adds exactly two entries, so size()-2 and size()-1 below address this
                // patch's logfile and ru_logfile; with two patches, the second patch's pair sits
                // at indexes 4 and 5.
                this.dpLogFiles.add(this.getLogFile(patchIndex));
                this.dpLogFiles.add(this.getRuLogFile(patchIndex));

                reportData2 = lang.txt("DP_REPORT2",
                    this.getPatchId(patchIndex),
                    this.getPatchUid(patchIndex),
                    this.getMode(patchIndex),
                    this.getStatus(patchIndex),
                    this.dpLogFiles.get(this.dpLogFiles.size() - 2),
                    this.dpLogFiles.get(this.dpLogFiles.size() - 1),
                    this.getRuErrors(patchIndex));
                dpReportData.add(reportData2);

                // Both lists share the same entry shape. A list that is absent or JSON null makes
                // getNoOfErrors return -1, so its loop runs zero times.
                String[] errorString = {"errors", "ru_errors"};
                for (int i = 0; i < errorString.length; i++) {
                    int errorSize = this.getNoOfErrors(patchIndex, errorString[i]);
                    for (int errIndex = 0; errIndex < errorSize; errIndex++) {
                        String msg = "";
                        // A null or absent error_message also yields -1 and no iterations, which
                        // leaves msg as the empty string.
                        int msgSize = this.getNoOfErrorsMessages(patchIndex, errIndex, errorString[i]);
                        for (int msgIndex = 0; msgIndex < msgSize; msgIndex++) {
                            // Messages are joined with a newline plus a fixed indent so
                            // continuation lines align under the first; for example, messages m1
                            // and m2 become m1, a line break, the indent, then m2.
                            if (msgIndex == 0) {
                                msg = this.getErrorMsg(patchIndex, errIndex, msgIndex, errorString[i]);
                            } else {
                                msg = String.format("%s\n                             %s",
                                    msg,
                                    this.getErrorMsg(patchIndex, errIndex, msgIndex, errorString[i]));
                            }
                        }
                        // One DP_REPORT3 entry per error object, with all errors entries of a
                        // patch before its ru_errors entries.
                        reportData3 = lang.txt("DP_REPORT3",
                            this.getErrorStack(patchIndex, errIndex, errorString[i]),
                            this.getScript(patchIndex, errIndex, errorString[i]),
                            this.getLineNum(patchIndex, errIndex, errorString[i]),
                            msg);
                        dpReportData.add(reportData3);
                    }
                }
            }
        }
        try {
            // The full list is written in one call; a write failure is the only path on which this
            // method returns 1.
            Utilities.writeAryToFile(dpReportData,this.datapatchSummaryFileName);
        } catch (UpgException e) {
            this.logger.errorBoth("ERROR_WRITING_FILE",
                                  this.datapatchSummaryFileName,
                                  e.getMessage());
            this.logger.errorBoth("REPORTING_FAILED",
                                  this.containerName,
                                  this.datapatchSummaryFileName);
            retStat = 1;
        }
        //
        // Show end message
        //
        this.logger.info(lang.entxt("STOP"));
        return retStat;
    }

    /**
     * Returns 0 when the copy succeeds or the source is absent, and 1 when the destination cannot
     * be created or the copy fails; processSummaryFile calls it once per usable dpLogFiles entry.
     */
    public int appendDPLogFiles(String appendFileName) {
        File appendFile = new File(appendFileName);
        int retStatus = 0;
        //
        // Show start message
        //
        this.logger.info(lang.entxt("START"));
        this.logger.info(lang.entxt("DP_APPEND_FILE",
            appendFile,
            this.datapatchLogFileName));
        //
        // Check if the destination exists, if not create it.
        //
        if (!this.datapatchLogFile.exists()) {
            // Creation happens before the source check, so a missing source still leaves an empty
            // destination file behind.
            this.logger.info(lang.entxt("CREATING_FILE",
                this.datapatchLogFileName));
            try {
                this.datapatchLogFile.createNewFile();
            } catch (IOException e) {
                this.logger.errorBoth(e, "CREATE_FILE_ERROR",
                    this.datapatchLogFileName + " " +
                    e.getMessage());
                retStatus = 1;
            }
            // With no destination nothing can be copied, so a creation failure ends the call here.
            if (retStatus == 1) return retStatus;
        }
        //
        // Check if the source exists, if not an informational message is logged and processing continues
        //
        if (!appendFile.exists()) {
            // The status stays 0, so processSummaryFile does not count a missing log as a failure.
            this.logger.info(lang.entxt("GLL_NOT_EXIST",
                appendFileName));
            // a missing source file is not treated as an error
            return retStatus;
        }
        //
        // Use a buffered writers and readers to have sufficient buffer, the last argument will
        // ensure that the datapatchLogFileName is not overwritten using a append
        //
        this.logger.info(lang.entxt("COPY_FILE",
            appendFileName,
            this.datapatchLogFileName));
        // FileWriter's append flag keeps what earlier calls wrote, and each copied file is framed
        // by begin and end separator text naming its source. readLine drops the original line
        // terminators and newLine writes the platform separator, so line endings are normalised
        // and a final unterminated line gains one.
        try (BufferedReader br = new BufferedReader(new FileReader(appendFile));
             BufferedWriter bw = new BufferedWriter(new FileWriter(this.datapatchLogFile, true))) {
            bw.write(lang.entxt("DP_APPEND_SEPARATOR_BEGIN", appendFileName));
            //
            // Read from the source log file and write the information to the datapatchLogFileName
            //
            String line;

            while ((line = br.readLine()) != null) {
                bw.write(line);
                bw.newLine();
            }
            bw.write(lang.entxt("DP_APPEND_SEPARATOR_END", appendFileName));
            this.logger.info(lang.entxt("COPY_FILE_M1",
                lang.txt("MSG_SUCCESS"),
                appendFileName,
                this.datapatchLogFileName));
        } catch (IOException e) {
            // Text written before the failure may remain in the destination, because
            // try-with-resources still closes, and so flushes, the writer.
            retStatus = 1;
            this.logger.errorBoth("COPY_FILE_FAILED_M1",
                e.getMessage(),
                appendFileName,
                this.datapatchLogFileName);
        }
        //
        // Show end message
        //
        this.logger.info(lang.entxt("STOP"));
        return retStatus;
    }
    /**
     * Initialize all reading JSON and create the summary report.
     *
     * @return                           int
     */

    public synchronized int processSummaryFile() {
        // Synchronized on this instance like createSummaryReport, which it calls while holding the
        // same lock.
        int retStat = 0;
        //
        // Show start message
        //
        this.logger.info(lang.entxt("START"));
        //
        // Open the json file and read the jsonObject in it.
        //
        retStat = this.initializeJSON();
        // A 1 means the summary could not be read, so no report is written; a missing or empty
        // summary returns 0 and continues to the fallback report.
        if (retStat == 1) return retStat;
        retStat = this.createSummaryReport();
        //
        // The datapatch log files are only appended when the JSON summary file could be read.
        //
        if (this.isErrorInJsonSummaryFile) return retStat;
        // Entries equal to "N/A" come from getters that found no value and are skipped; every
        // other entry, duplicates included, is appended in list order.
        for (String dpLogFile : this.dpLogFiles) {
            if (!dpLogFile.equals("N/A")) {
                int retStatus = this.appendDPLogFiles(dpLogFile);
                // A failing append overrides the status, but a later success does not reset it.
                // The result is therefore 1 if the report write or any append failed; for example,
                // statuses 0, 1, 0 end as 1.
                if (retStatus != 0) {
                    retStat = retStatus;
                }
            }
        }
        return retStat;
    }

    public int getReturnCode() {
        int retValue = -1;
        try {
            this.logger.info(lang.entxt("START"));
            // getInt's default covers an absent or non-numeric returnCode. The catch covers a null
            // root or a missing sqlpatch or summary object, so both cases give -1.
            retValue = this.jsonObject.getJsonObject("sqlpatch").
                                       getJsonObject("summary").
                                       getInt("returnCode",-1);
            this.logger.info(lang.entxt("STOP " + retValue));
        } catch (Exception e) {
                   this.logger.info(lang.entxt("STOP -1"));
                   this.logger.info(lang.entxt("PATCH_REPORT_ERROR",
                                               "returnCode",
                                               e.getMessage(),
                                               this.containerName));
                   return -1;
        }
        return retValue;
    }

    private String summaryValues(String fieldName) {
        String retValue = null;
        try {
            this.logger.info(lang.entxt("START" + fieldName));
            // fieldName is a JSON Pointer, hence the leading "/" in the callers, and a pointer
            // that resolves to nothing makes getValue throw, which the catch turns into "N/A".
            // toString gives JSON text, so a string value keeps its surrounding quotes while a
            // number appears as written.
            JsonValue jsonValue = this.jsonObject.getJsonObject("sqlpatch").getJsonObject("summary").getValue(fieldName);
            if (jsonValue != null) {
                retValue = jsonValue.toString();
            } else {
                retValue = "N/A";
            }
        } catch (Exception e) {
                     this.logger.info(lang.entxt("STOP " + fieldName + " " + "N/A"));
                     this.logger.info(lang.entxt("PATCH_REPORT_ERROR",
                                                 fieldName,
                                                 e.getMessage(),
                                                 this.containerName));
                     return "N/A";
        }
        this.logger.info(lang.entxt("STOP " + fieldName + " " + retValue));
        return retValue;
    }

    /**
     * These three go through the JSON Pointer lookup and so return raw JSON text, unlike the
     * getString-based getters, which return unquoted values.
     */
    private String getFailureReason() {
        return this.summaryValues("/failureReason");
    }

    private String getTotalExecutionTime() {
        return this.summaryValues("/totalExecutionTime");
    }

    private String getTotalInstalledPatches() {
        return this.summaryValues("/totalInstalledPatches");
    }

    private String getDatabaseConnect() {
        String retValue = "N/A";
        try {
            this.logger.info(lang.entxt("START"));
            // getString's default gives "N/A" for an absent or non-string databaseConnect, while a
            // missing sqlpatch or initialize object throws and is caught instead.
            retValue = this.jsonObject.getJsonObject("sqlpatch").
                                 getJsonObject("initialize").
                                 getString("databaseConnect","N/A");
        } catch (Exception e) {
                     this.logger.info(lang.entxt("STOP N/A"));
                     this.logger.info(lang.entxt("PATCH_REPORT_ERROR",
                                                 "databaseConnect",
                                                 e.getMessage(),
                                                 this.containerName));
                     return "N/A";
        }
        this.logger.info(lang.entxt("STOP " + retValue));
        return retValue;
    }

    private String getInvocationLog() {
        String retValue;
        this.logger.info(lang.entxt("START"));
        try{
            // The returned path becomes dpLogFiles entry 0, and processSummaryFile later appends
            // that file unless the value is "N/A".
            retValue = this.jsonObject.getJsonObject("sqlpatch").
                                       getJsonObject("initialize").
                                       getString("invocationLog","N/A");
        } catch (Exception e) {
                    this.logger.info(lang.entxt("STOP N/A"));
                    this.logger.info(lang.entxt("PATCH_REPORT_ERROR",
                                                "invocationLog",
                                                e.getMessage(),
                                                this.containerName));
                    return "N/A";
        }
        this.logger.info(lang.entxt("STOP " + retValue));
        return retValue;
    }

    private String getBootStrapLog() {
        String retValue;
        this.logger.info(lang.entxt("START"));
        try {
            // bootstrap is keyed by container name. With no entry for containerName the chain
            // reaches null and the catch returns "N/A", which processSummaryFile then skips.
            retValue = this.jsonObject.getJsonObject("sqlpatch").
                                 getJsonObject("initialize").
                                 getJsonObject("bootstrap").
                                 getJsonObject(this.containerName).
                                 getString("bootstrapLog","N/A");
        } catch(Exception e) {
            this.logger.info(lang.entxt("STOP N/A"));
            this.logger.info(lang.entxt("PATCH_REPORT_ERROR",
                                        "bootstrapLog",
                                        e.getMessage(),
                                        this.containerName));
            return "N/A";
        }
        this.logger.info(lang.entxt("STOP " + retValue));
        return retValue;
    }

    private String getBootStrapNeeded() {
        String retValue;
        this.logger.info(lang.entxt("START"));
        try {
            // -1 marks a missing value whether it came from getInt's default or from the catch;
            // converting to text lets it drop into the report like the other fields.
            retValue = Integer.toString(this.jsonObject.getJsonObject("sqlpatch").
                                                        getJsonObject("initialize").
                                                        getJsonObject("bootstrap").
                                                        getJsonObject(this.containerName).
                                                        getInt("bootstrapNeeded",-1));
        } catch(Exception e) {
            this.logger.info(lang.entxt("STOP -1"));
            this.logger.info(lang.entxt("PATCH_REPORT_ERROR",
                                        "bootstrapNeeded",
                                        e.getMessage(),
                                        this.containerName));
            return "-1";
        }
        this.logger.info(lang.entxt("STOP " + retValue));
        return retValue;
    }

    private String getBootStrapStatus()     {
        String retValue;
        this.logger.info(lang.entxt("START"));
        try { retValue = this.jsonObject.getJsonObject("sqlpatch").
                                         getJsonObject("initialize").
                                         getJsonObject("bootstrap").
                                         getJsonObject(this.containerName).
                                         getString("status","N/A");
        } catch(Exception e) {
            this.logger.info(lang.entxt("STOP N/A"));
            this.logger.info(lang.entxt("PATCH_REPORT_ERROR",
                                        "bootstrapstatus",
                                        e.getMessage(),
                                        this.containerName));
            return "N/A";
        }
        this.logger.info(lang.entxt("STOP " + retValue));
        return retValue;
    }

    private int getNoOfPatchResults() {
        int retValue;
        this.logger.info(lang.entxt("START"));
        try {
            // JsonObject.isNull throws NullPointerException for an absent key, so only a present
            // JSON null reaches this branch. An absent container key, like a missing patchResults
            // object, is caught below; all these cases give 0.
            if (this.jsonObject.getJsonObject("sqlpatch").getJsonObject("patchResults").isEmpty() ||
                this.jsonObject.getJsonObject("sqlpatch").getJsonObject("patchResults").isNull(this.containerName)) {
                this.logger.info(lang.entxt("PATCH_REPORT_ERROR",
                    "patchResults",
                    "-",
                    this.containerName));
                retValue = 0;
            } else {
                // getJsonArray throws ClassCastException when the container's value is not an
                // array, and that case also ends as 0 through the catch.
                retValue = this.jsonObject.getJsonObject("sqlpatch").
                    getJsonObject("patchResults").
                    getJsonArray(this.containerName).
                    size();
            }
        } catch (Exception e) {
                this.logger.info(lang.entxt("STOP 0"));
                this.logger.info(lang.entxt("PATCH_REPORT_ERROR",
                                            "patchResults",
                                            e.getMessage(),
                                            this.containerName));
                return 0;
        }
        this.logger.info(lang.entxt("STOP " + retValue));
        return retValue;
    }

    private String getLogFile(int patchIndex) {
        String retValue;
        this.logger.info(lang.entxt("START"));
        try {
            // Per-patch getters rebuild the whole path from the root on each call. patchIndex must
            // be below getNoOfPatchResults, because an out-of-range index throws inside the chain
            // and yields "N/A".
            retValue = this.jsonObject.getJsonObject("sqlpatch").getJsonObject("patchResults").
                                       getJsonArray(this.containerName).
                                       getJsonObject(patchIndex).
                                       getString("logfile","N/A");
        } catch (Exception e) {
                    this.logger.info(lang.entxt("STOP N/A"));
                    this.logger.info(lang.entxt("PATCH_REPORT_ERROR",
                                                "logfile",
                                                e.getMessage(),
                                                this.containerName));
                    return "N/A";
        }
        this.logger.info(lang.entxt("STOP " + retValue));
        return retValue;
    }

    private String getMode(int patchIndex) {
        String retValue;
        this.logger.info(lang.entxt("START"));
        try {
            retValue =  this.jsonObject.getJsonObject("sqlpatch").getJsonObject("patchResults").
                                        getJsonArray(this.containerName).
                                        getJsonObject(patchIndex).
                                        getString("mode","N/A");
        } catch (Exception e) {
                    this.logger.info(lang.entxt("STOP N/A"));
                    this.logger.info(lang.entxt("PATCH_REPORT_ERROR",
                                                "mode",
                                                e.getMessage(),
                                                this.containerName));
                    return "N/A";
        }
        this.logger.info(lang.entxt("STOP " + retValue));
        return retValue;
    }

    private String getPatchId(int patchIndex) {
        String retValue;
        this.logger.info(lang.entxt("START"));
        try {
            // getString returns its default for any non-string value, so a numeric patchID in the
            // JSON is reported as "N/A" rather than as its digits.
            retValue = this.jsonObject.getJsonObject("sqlpatch").getJsonObject("patchResults")
                                      .getJsonArray(this.containerName)
                                      .getJsonObject(patchIndex)
                                      .getString("patchID","N/A");
        }  catch(Exception e) {
                this.logger.info(lang.entxt("STOP N/A"));
                this.logger.info(lang.entxt("PATCH_REPORT_ERROR",
                                            "patchID",
                                            e.getMessage(),
                                            this.containerName));
                return "N/A";
        }
        this.logger.info(lang.entxt("STOP " + retValue));
        return retValue;
    }

    private String getPatchUid(int patchIndex) {
        String retValue;
        this.logger.info(lang.entxt("START"));
        try {
            retValue = this.jsonObject.getJsonObject("sqlpatch").
                                       getJsonObject("patchResults").
                                       getJsonArray(this.containerName).
                                       getJsonObject(patchIndex).
                                       getString("patchUID","N/A");
        } catch (Exception e) {
                  this.logger.info(lang.entxt("STOP N/A"));
                  this.logger.info(lang.entxt("PATCH_REPORT_ERROR",
                                              "patchUID",
                                              e.getMessage(),
                                              this.containerName));
                  return "N/A";
        }
        this.logger.info(lang.entxt("STOP " + retValue));
        return retValue;
    }

    private String getRuLogFile(int patchIndex) {
        String retValue;
        this.logger.info(lang.entxt("START"));
        try {
            // Becomes the second of this patch's two dpLogFiles entries and is appended as a log
            // unless it is "N/A".
            retValue = this.jsonObject.getJsonObject("sqlpatch").
                                       getJsonObject("patchResults").
                                       getJsonArray(this.containerName).
                                       getJsonObject(patchIndex).
                                       getString("ru_logfile","N/A");
        } catch (Exception e) {
                  this.logger.info(lang.entxt("STOP N/A"));
                  this.logger.info(lang.entxt("PATCH_REPORT_ERROR",
                                              "ru_logfile",
                                              e.getMessage(),
                                              this.containerName));
                  return "N/A";
        }
        this.logger.info(lang.entxt("STOP " + retValue));
        return retValue;
    }

    private String getStatus(int patchIndex) {
        String retValue;
        this.logger.info(lang.entxt("START"));
        try {
            retValue = this.jsonObject.getJsonObject("sqlpatch").
                                       getJsonObject("patchResults").
                                       getJsonArray(this.containerName).
                                       getJsonObject(patchIndex).
                                       getString("status","N/A");
        } catch (Exception e) {
                  this.logger.info(lang.entxt("STOP N/A"));
                  this.logger.info(lang.entxt("PATCH_REPORT_ERROR",
                                              "status",
                                              e.getMessage(),
                                              this.containerName));
                  return "N/A";
        }
        this.logger.info(lang.entxt("STOP " + retValue));
        return retValue;
    }

    /**
     * Get the number of ru_errors as a string.
     * "N/A" is returned when the ru_errors are not present.
     */
    private String getRuErrors(int patchIndex) {
        this.logger.info(lang.entxt("START"));
        int errorSize = this.getNoOfErrors(patchIndex,
                                           "ru_errors");
        String retValue;
        // Distinguishes an absent or null ru_errors list ("N/A") from an empty one ("0"); for
        // example, three entries give "3".
        if (errorSize == -1)
            retValue = "N/A";
        else
            retValue = Integer.toString(errorSize);
        this.logger.info(lang.entxt("STOP " + retValue));
        return retValue;
    }

    private int getNoOfErrors(int patchIndex, String errorString) {
        int retValue;
        this.logger.info(lang.entxt("START"));
        try {
            // isNull throws for an absent key, so both an absent list and a JSON null end as -1,
            // the first through the catch; callers treat -1 as nothing to iterate.
            if (this.jsonObject.getJsonObject("sqlpatch")
                               .getJsonObject("patchResults")
                               .getJsonArray(this.containerName)
                               .getJsonObject(patchIndex)
                               .isNull(errorString)) {
                retValue = -1;
            } else {
                retValue = this.jsonObject.getJsonObject("sqlpatch")
                                          .getJsonObject("patchResults")
                                          .getJsonArray(this.containerName)
                                          .getJsonObject(patchIndex)
                                          .getJsonArray(errorString)
                                          .size();
            }
        } catch (Exception e) {
                  this.logger.info(lang.entxt("STOP -1"));
                  this.logger.info(lang.entxt("PATCH_REPORT_ERROR",
                                              errorString,
                                              e.getMessage(),
                                              this.containerName));
                  return -1;
        }
        this.logger.info(lang.entxt("STOP " + retValue));
        return retValue;
    }

    private int getNoOfErrorsMessages(int patchIndex, int errIndex, String errorString) {
        this.logger.info(lang.entxt("START"));
        int retValue;
        try {
            // Rejecting errIndex -1 up front keeps a sentinel count from being used as an array
            // index.
            if (errIndex != -1) {
                // A JSON null error_message gives -1, which differs from an empty array's 0, but
                // both produce no messages in the report.
                if (this.jsonObject.getJsonObject("sqlpatch")
                                   .getJsonObject("patchResults")
                                   .getJsonArray(this.containerName)
                                   .getJsonObject(patchIndex)
                                   .getJsonArray(errorString)
                                   .getJsonObject(errIndex)
                                   .isNull("error_message")) {
                    retValue = -1;
                } else {
                    retValue = this.jsonObject.getJsonObject("sqlpatch")
                                              .getJsonObject("patchResults")
                                              .getJsonArray(this.containerName)
                                              .getJsonObject(patchIndex)
                                              .getJsonArray(errorString)
                                              .getJsonObject(errIndex)
                                              .getJsonArray("error_message")
                                              .size();
                }
            } else {
                retValue = -1;
            }
        } catch (Exception e) {
                  this.logger.info(lang.entxt("STOP -1"));
                  this.logger.info(lang.entxt("PATCH_REPORT_ERROR",
                                              "num_error_message",
                                              e.getMessage(),
                                              this.containerName));
                  return -1;
        }
        this.logger.info(lang.entxt("STOP " + retValue));
        return retValue;
    }

    private String getErrorMsg(int patchIndex, int errIndex, int msgIndex, String errorString) {
        String retValue;
        this.logger.info(lang.entxt("START"));
        try {
            // JsonArray.getString with a default returns "N/A" for an out-of-range index or a
            // non-string element instead of throwing.
            retValue = this.jsonObject.getJsonObject("sqlpatch").
                                       getJsonObject("patchResults").
                                       getJsonArray(this.containerName).
                                       getJsonObject(patchIndex).
                                       getJsonArray(errorString).
                                       getJsonObject(errIndex).
                                       getJsonArray("error_message").
                                       getString(msgIndex,"N/A");
        } catch (Exception e) {
            this.logger.info(lang.entxt("STOP N/A"));
            this.logger.info(lang.entxt("PATCH_REPORT_ERROR",
                                        "error_message",
                                        e.getMessage(),
                                        this.containerName));
            return "N/A";
        }
        this.logger.info(lang.entxt("STOP " + retValue));
        return retValue;
    }

    private String getErrorStack(int patchIndex, int errIndex, String errorString) {
        String retValue;
        this.logger.info(lang.entxt("START"));
        try {
            retValue = this.jsonObject.getJsonObject("sqlpatch").
                                       getJsonObject("patchResults").
                                       getJsonArray(this.containerName).
                                       getJsonObject(patchIndex).
                                       getJsonArray(errorString).
                                       getJsonObject(errIndex).
                                       getString("error_stack","N/A");
        } catch (Exception e) {
                  this.logger.info(lang.entxt("STOP N/A"));
                  this.logger.info(lang.entxt("PATCH_REPORT_ERROR",
                                              "error_stack",
                                              e.getMessage(),
                                              this.containerName));
                  return "N/A";
        }
        this.logger.info(lang.entxt("STOP " + retValue));
        return retValue;
    }

    private String getLineNum(int patchIndex, int errIndex, String errorString) {
        this.logger.info(lang.entxt("START"));
        String retValue;
        try {
            // line_num is read as an int, so absent or non-numeric values give -1, and the text
            // "-1" appears in the report.
            retValue = Integer.toString(this.jsonObject.getJsonObject("sqlpatch")
                                                       .getJsonObject("patchResults")
                                                       .getJsonArray(this.containerName)
                                                       .getJsonObject(patchIndex)
                                                       .getJsonArray(errorString)
                                                       .getJsonObject(errIndex)
                                                       .getInt("line_num",-1));
        } catch (Exception e) {
            this.logger.info(lang.entxt("STOP -1"));
            this.logger.info(lang.entxt("PATCH_REPORT_ERROR",
                "line_num",
                e.getMessage(),
                this.containerName));
            return "-1";
        }
        this.logger.info(lang.entxt("STOP " + retValue));
        return retValue;
    }
    private String getScript(int patchIndex, int errIndex, String errorString) {
        String retValue;
        this.logger.info(lang.entxt("START"));
        try {
            retValue = this.jsonObject.getJsonObject("sqlpatch").
                                       getJsonObject("patchResults").
                                       getJsonArray(this.containerName).
                                       getJsonObject(patchIndex).
                                       getJsonArray(errorString).
                                       getJsonObject(errIndex).
                                       getString("script","N/A");
        } catch (Exception e) {
                  this.logger.info(lang.entxt("STOP N/A"));
                  this.logger.info(lang.entxt("PATCH_REPORT_ERROR",
                                              "script",
                                              e.getMessage(),
                                              this.containerName));
                  return "N/A";
        }
        this.logger.info(lang.entxt("STOP " + retValue));
        return retValue;
    }

    private String getTitleMode() {
        // DP_ROLLBACK when datapatchRu reports a restore, otherwise DP_APPLY; this title heads
        // both the JSON-based report and the fallback report.
        String returnTitle = this.datapatchRu.isRuRestore() ? lang.txt("DP_ROLLBACK") : lang.txt("DP_APPLY");
        return returnTitle;
    }
}
