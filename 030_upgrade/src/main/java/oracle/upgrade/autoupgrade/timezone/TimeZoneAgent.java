/*
 * Runs a list of SQL scripts for one container through a single SQL client process and decides
 * success from the process output. executeUpgrade picks a source, target or target-CDB
 * environment, starts the process and then starts a background reader thread that copies stdout
 * into a per-container log and scans each line for errors. After sending each script, a prompt
 * marker naming that script is written to the process; the reader stores the echoed name in
 * lastScript, and waitForScriptToEnd polls that field until it matches. The flags explode and
 * readerDone carry failures and end of output from the reader thread back to the waiting loop, and
 * the outcome is recorded as job context "0" or "1".
 */
package oracle.upgrade.autoupgrade.timezone;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.errors.ErrConstants;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.processes.ExecuteProcess;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * executes the timezone upgrade for a specific container
 */
public class TimeZoneAgent extends BackBone {

    private final Language lang = Language.getInstance();
    private final UpgLogger logger;

    /**
     * Written by the reader thread and read by waitForScriptToEnd; it holds "N/A" until the first
     * marker line comes back.
     */
    private String lastScript = "N/A";
    private final String SCRIPT_PROCESSING = "DONE_PROCESSING_SCRIPT";

    /**
     * Captures the script name from an echoed marker: a line ending in
     * "DONE_PROCESSING_SCRIPT[a.sql]" yields "a.sql" as group 1.
     */
    private final Pattern SCRIPT_PROCESSING_PATTERN = Pattern.compile(
            ".*" + SCRIPT_PROCESSING + "\\[(.*)]\\s*$");

    private final Pattern SQL_ERRORS = ErrConstants.SQL_ERRORS.getRegex();

    /**
     * Error lines matching this pattern are only logged as warnings
     * instead of failing the job.
     */
    private final Pattern IGNORE_ERRORS = ErrConstants.IGNORE_ERRORS.getRegex();

    private final String target;

    private final String logName;

    private final UpgradeConfig uc;

    private final Stage stage;

    private final List<String> sqlFiles;

    /**
     * Set by the reader on a fatal error line, a lost connection or a read failure, and by
     * waitForScriptToEnd when the reader stops before the marker arrives; executeUpgrade checks it
     * after each script.
     */
    private final AtomicBoolean explode = new AtomicBoolean( false );

    /**
     * Set once the reader thread stops reading, whether the output ended or reading failed.
     */
    private final AtomicBoolean readerDone = new AtomicBoolean( false );

    /**
     * creates an object capable of performing the timezone upgrade
     * on a specific container
     */

    public TimeZoneAgent( final String target, final String timeZoneLogsBase,
                          final UpgradeConfig uc, final UpgLogger logger,
                          final Stage stage, final List<String> sqlFiles, final int jobId ) {
        setJobId( jobId );
        this.sqlFiles = sqlFiles;
        this.stage = stage;
        this.logger = logger;
        this.target = target;
        this.uc = uc;
        // Example: source version "19.3.0" and target "CDB$ROOT" give "1930_cdb_root_tz_upg.log"
        // under the log base directory.
        final String prefix = uc.getSourceVersion().replace( ".", "" );
        final String targetFile= prefix + "_" + target.replace("$", "_").toLowerCase();
        this.logName = timeZoneLogsBase + File.separator + targetFile + "_tz_upg.log";
    }

    public void executeUpgrade() throws Exception {
        logger.infoBoth( "TZ_PROCESSING", target );
        String errCode = "0";
        try {
            final ExecuteSql execSql;
            // When the work option does not run the plugin before the upgrade, pre stages use the
            // source environment and all other stages use the target; otherwise the target CDB
            // environment is used.
            if( !uc.getWorkOption().pluginBeforeUpgrade() ) {
                if( this.stage.isPre() ) {
                    execSql = ExecuteSql.execFromSource( logger, uc );
                } else {
                    execSql = ExecuteSql.execFromTarget( logger, uc );
                }
            } else {
                execSql = ExecuteSql.execFromTargetCDB( logger, uc );
            }

            final ExecuteProcess sql = new ExecuteProcess( execSql.getEnv(), logger );
            final Process process = sql.startNonSilentSqlProcessWithLogin( uc, target );
            // create the log file if it does not exist yet
            final File logNameFile = new File( logName );
            // A failed create is only logged, because the reader opens the same file with CREATE
            // and APPEND anyway.
            if (!logNameFile.exists() && !logNameFile.createNewFile() ) {
                logger.warn( lang.entxt( "TZ_ERR_C", logName), lang.txt( "TZ_ERR_C", logName ) );
            }
            final String threadName = "tz-async-r-" + target;
            // Started before any script is sent, so every output line, including the markers, is
            // read and logged.
            stdoutReader( process, logName, this.logger, threadName );
            int i = 0;
            for( final String sqlScript: sqlFiles) {
                // Only the last script closes the session; with three scripts, i takes the values
                // 0, 1 and 2, and only 2 equals size - 1.
                final boolean keepProcessOpen = i++ != sqlFiles.size() -1;
                logger.debug(  lang.entxt( "TZ_EXEC",sqlScript , target ) );
                logger.infoBoth( "EXECUTING_SCRIPT",sqlScript , target );
                // The session ends only after the marker of its last script is back.
                execSql.executeSqlScript( process, target, sqlScript, true );
                // Blocks until this script's marker is echoed, explode is set, or the reader
                // stops.
                waitForScriptToEnd( process.getOutputStream(), sqlScript, target, logName );
                if( !keepProcessOpen ) {
                    // Closing stdin ends the session, and waitFor lets the process exit so that
                    // exitValue below does not find it still running.
                    process.getOutputStream().close();
                    process.waitFor();
                }
                logger.debug(  lang.entxt( "TZ_COMPLETE",sqlScript , target ) );
                logger.infoBoth( "COMPLETE_SCRIPT", sqlScript , target );
                logger.infoBoth( "TZ_ERR_SEARCH", sqlScript , target );
                // A fatal line found while a script ran aborts the remaining scripts.
                if( explode.get() ) {
                    throw new SQLException( lang.entxt( "TZ_ERR_DURING_TZ_UPGR"  ) );
                }
            }
            logger.infoBoth( "TZ_EXIT_VAL", process.exitValue(), target );

        } catch( Exception e ) {
            // Any failure is logged and rethrown; errCode "1" is then recorded by the finally
            // block as TZ_UPG_<target>.
            logger.errorBoth( e , "TZ_UPG_EXEC_FAIL", target );
            errCode = "1";
            throw e;
        } finally {
            final String TZ_UPG_TARGET = "TZ_UPG_" + target;
            addJobContext( TZ_UPG_TARGET, errCode );
        }
    }

    /**
     * Starts a named thread that owns the process stdout and appends every line to actionLog until
     * the stream ends or loop is cleared.
     */
    private void stdoutReader( final Process process, final String actionLog,
                               final UpgLogger logger,
                               final String threadName  ) {

        final Language lang = Language.getInstance();
        // Both patterns accept an optional leading dot before the ORA code.
        final Pattern disconnected= Pattern.compile( "^\\.?ORA-03114: not connected to ORACLE.*" );
        final Pattern notAvailable = Pattern.compile( "^\\.?ORA-01034: ORACLE not available.*" );
        // Local to this reader; clearing it makes the while condition stop at the next line.
        final AtomicBoolean loop = new AtomicBoolean(true);

        final Thread myThread = new Thread( () -> {
            final Path path = Paths.get( actionLog );
            final StandardOpenOption[] options = new StandardOpenOption[]{ StandardOpenOption.CREATE,
                    StandardOpenOption.APPEND };

            try( final InputStream stdout = process.getInputStream();
                 final BufferedReader br = new BufferedReader( new InputStreamReader( stdout ) );
                 final BufferedWriter bw = Files
                         .newBufferedWriter( path, StandardCharsets.UTF_8, options ) ) {

                String line;
                while ( loop.get() && ( line = br.readLine() ) != null ) {
                    // Each line is flushed at once, so the log holds everything read so far even
                    // if the process dies.
                    bw.append( line ).append( System.lineSeparator() ).flush();

                    /* detect a lost connection to the database */
                    final Matcher disconnectionDetected = disconnected.matcher( line );
                    final Matcher notAvailableDetected = notAvailable.matcher( line );

                    /* line looks like an error */
                    final Matcher lineLooksLikeError = SQL_ERRORS.matcher( line );

                    final Matcher currentScriptRunning = SCRIPT_PROCESSING_PATTERN
                            .matcher( line );

                    // Marker lines only update lastScript and are never checked for errors.
                    if( currentScriptRunning.find() ) {
                        lastScript = currentScriptRunning.group(1);
                    } else {

                        // Lost connection or unavailable database: there is no break, so the same
                        // line still goes through the error check before the loop ends.
                        if( disconnectionDetected.find() || notAvailableDetected.find() ) {
                            logger.errorBoth("TZ_WAITING_ERR", actionLog );
                            explode.set( true );
                            loop.set( false );
                        }

                        // An error line that IGNORE_ERRORS does not match stops reading at once;
                        // an ignorable one is logged as a warning and reading goes on.
                        if( lineLooksLikeError.find() ) {
                            final Matcher isIgnorableError = IGNORE_ERRORS.matcher(line );
                            if( !isIgnorableError.find() ) {
                                explode.set( true );
                                loop.set( false );
                                break;
                            } else {
                                logger.infoBoth( "TZ_WARN", line, logName );
                            }
                        }

                    }

                }

                // Runs after a normal end of output and after a break alike; readerDone is set
                // only after the process has been destroyed.
                process.destroy(); // stop the SQL process once reading ends
                readerDone.set( true );

            }
            catch ( final IOException e ) {
                // A read failure counts as a failed upgrade, and readerDone lets
                // waitForScriptToEnd leave its loop.
                logger.warn(lang.entxt( "SR_READ_IO_ERR", Utilities.formatTrace( e ) ));
                explode.set( true );
                loop.set(false);
                readerDone.set( true );
            }
        }, threadName );

        myThread.start();

    }

    /**
     * Writes a prompt that echoes the marker for scriptName after the script's own output, then
     * waits for the reader to report that marker.
     */
    private void waitForScriptToEnd( final OutputStream stdin,
                                     final String scriptName, final String target,
                                     final String logName )
            throws IOException, InterruptedException {
        // Returns at once without a stdin, so no marker is sent or awaited.
        if( stdin == null ) return;
        // Scripts whose names end in sqlsessend.sql get no marker; a fixed 1.5-second pause stands
        // in for the wait.
        if( scriptName.endsWith( "sqlsessend.sql" ) ) {
            //just give the script a moment to finish its work
            TimeUnit.MILLISECONDS.sleep( 1500 );
            return;
        }
        // Example: "a.sql" produces the line "prompt DONE_PROCESSING_SCRIPT[a.sql]".
        final String prompt = "prompt " + SCRIPT_PROCESSING + "[" + scriptName + "]" + Constants.NEW_LINE;
        stdin.write( prompt.getBytes() );
        stdin.flush();
        LocalDateTime start = LocalDateTime.now();
        // Ends when the marker arrives, explode is set, or the reader stops without the marker.
        while( !lastScript.equals( scriptName ) ) {
            // Polls once per second; the checks below run only after each sleep.
            TimeUnit.SECONDS.sleep( 1 );
            if( explode.get() ) break;
            // If the reader stopped without echoing this marker, the marker will never arrive, so
            // this is treated as a failure.
            if( readerDone.get() && !lastScript.equals( scriptName ) ) {
                explode.set( true );
                break;
            }
            // Logs a progress message once more than five whole minutes have passed, then restarts
            // the count; a 13-minute wait logs twice, at minutes 6 and 12.
            if( start.until(  LocalDateTime.now(), ChronoUnit.MINUTES ) > 5 ) {
                start = LocalDateTime.now();
                logger.infoBoth( "TZ_M14", scriptName, target,logName );
            }
        }
    }

}
