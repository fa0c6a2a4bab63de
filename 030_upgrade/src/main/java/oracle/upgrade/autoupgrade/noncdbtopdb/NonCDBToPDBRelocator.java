package oracle.upgrade.autoupgrade.noncdbtopdb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.stream.Collectors;

import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.AbstractNonCDBToPDB;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.NonCDBToPDBSQL;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.ValidateNewPDB;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.pojos.ProgressStatus;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.schema.Database;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.logger.UpgLoggerBuilder;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.processes.Stoppable;

/**
 * Converts the non-CDB databases listed as PDBs into PDBs of the target container database.
 */
public class NonCDBToPDBRelocator extends BackBone implements Stoppable {

    /**
     * Language instance.
     */
    private final Language lang = Language.getInstance();
    /**
     * Upgrade config instance.
     */
    private final UpgradeConfig uc;

    /**
     * Stage of the process.
     */
    private final Stage stage;

    /**
     * Main logger of the process.
     */
    private final UpgLogger logger;


    /**
     * Stores steps to be performed when converting a non-CDB to PDB, given a PDB container representing a Non-CDB database.
     */
    private final Map<Container, Queue<AbstractNonCDBToPDB>> conversions = new LinkedHashMap<>();

    /**
     * Constructor.
     *
     * @param uc       upgrade config instance
     * @param stage    stage of the process
     * @param logger   main logger of the process
     * @param jobId    job id
     */
    public NonCDBToPDBRelocator(UpgradeConfig uc, Stage stage, UpgLogger logger, int jobId) {
        // The step list is built once per container, so a later call to executeNonCDBToPDBs
        // continues from whatever steps are still queued.
        super(jobId);
        this.logger = logger;
        this.uc = uc;
        this.stage = stage;
        for (Map.Entry<Container, NonCDBToPDBProperties> e : this.mapConversions().entrySet()) {
            // Note: Do not change the order of the enqueuing steps! Add them at the end if needed.
            Queue<AbstractNonCDBToPDB> steps =
                    new LinkedList<>(Arrays.asList(new AbstractNonCDBToPDB[]{new NonCDBToPDBSQL(e.getValue()),
                                            new ValidateNewPDB(e.getValue())}));

            // LinkedHashMap keeps the order of uc.getPdbList(), so containers are converted in
            // configuration order.
            conversions.put(e.getKey(), steps);
        }

    }

    /**
     * Creates the properties for the conversion steps for every non-CDB PDB being converted.
     *
     * @return A map with the PDB containers as keys and their associated properties as values.
     */
    private Map<Container, NonCDBToPDBProperties> mapConversions() {
        // Builds one properties object per container to convert. Each has its own logger, which
        // shares local and incident loggers and the debug flag with the main logger.
        logger.info(lang.entxt("START"));
        Map<Container, NonCDBToPDBProperties> map = new LinkedHashMap<>();
        List<Container> containers = this.findNonCDBToPDBContainers();

        for (Container conn : containers) {
            String targetName = this.uc.getPdbOptions(conn).getTargetName();
            // The name is lower-cased before use, so a target named "Sales" logs to
            // "noncdb_to_pdb_sales.log".
            String lName = String.format("noncdb_to_pdb_%s.log", targetName);
            UpgLogger nonCDBToPDBLogger = new UpgLoggerBuilder(this.uc.path(Directories.NONCDB_TO_PDB_DIR.name()))
                    .newAppender(lName.toLowerCase())
                    .shareLocalLoggers(this.logger)
                    .shareIncidentLoggers(this.logger)
                    .debug(this.logger.isDebug())
                    .create();
            map.put(conn, new NonCDBToPDBProperties.NonCDBBuilder()
                    .job(this.getJob().getJobId())
                    .logger(nonCDBToPDBLogger)
                    .uc(this.uc)
                    .container(conn)
                    .stage(this.stage)
                    .build());
        }

        logger.info(lang.entxt("END"));
        return map;
    }

    /**
     * Splits the PDB list of the upgrade config into sources that are non-CDBs and sources that are already PDBs.
     * The PDBs are opened in normal restricted mode.
     *
     * @return List of PDBs to be converted to PDB
     */
    private List<Container> findNonCDBToPDBContainers() {
        // Returns only the non-CDB sources. As a side effect, every source that is already a PDB
        // is opened in normal restricted mode.
        logger.info(lang.entxt("START"));
        List<Container> noncdb2PDB = new ArrayList<>();
        List<Container> pdbs = new ArrayList<>();
        for (Container conn : uc.getPdbList()) {
            // A PDB list entry without a cloned database aborts with IllegalArgumentException
            // carrying the container name, before anything is opened.
            ClonedDB clonedDB = (ClonedDB) conn.getClonedDB(uc)
                    .orElseThrow(() -> new IllegalArgumentException(conn.getName()));

            logger.info(lang.entxt("NCTPR_M3", clonedDB.getName(), conn.getName()));
            // Any source that is not a non-CDB is treated as an existing PDB.
            if (clonedDB.isNonCDB()) {
                noncdb2PDB.add(conn);
                continue;
            }
            pdbs.add(conn);
        }

        // Open the sources that are already PDBs in normal restricted mode
        for (Container conn : pdbs) {
            String targetName = this.uc.getPdbOptions(conn).getTargetName();
            String lName = String.format("unplug_%s.log", targetName);
            UpgLogger unplugLogger = new UpgLoggerBuilder(this.uc.path(Directories.UNPLUG_DIR.name()))
                    .newAppender(lName.toLowerCase())
                    .shareLocalLoggers(this.logger)
                    .shareIncidentLoggers(this.logger)
                    .debug(this.logger.isDebug())
                    .create();
            // Each PDB gets its own unplug logger, and that logger's stage logger is stopped right
            // after the open.
            Database database = Database.useSmartDB(unplugLogger, uc, Stage.POSTCHECKS);
            database.dbOpenPdbNormalRestricted(targetName);
            unplugLogger.stopStageLogger();
        }

        // With no non-CDB sources, the joined list is an empty string.
        logger.info(lang.entxt("NCTPR_M1",
                noncdb2PDB.stream()
                        .map(Container::getName)
                        .collect(Collectors.joining(","))));

        logger.info(lang.entxt("END"));
        return noncdb2PDB;
    }

    /**
     * Main non-CDB to PDB flow.
     * <p>
     * Runs the queued conversion steps of every container in order, removing each step once it has finished.
     */
    public void executeNonCDBToPDBs() throws AutoUpgException {
        logger.info(lang.entxt("START"));

        try {
            for (Map.Entry<Container, Queue<AbstractNonCDBToPDB>> e : conversions.entrySet()) {
                Container conn = e.getKey();
                Queue<AbstractNonCDBToPDB> taskQueue = e.getValue();
                AbstractNonCDBToPDB currentTask;
                // Peek, then remove only after action() returns. A failing step stays at the head
                // of its queue, and the containers after it are not started.
                while ((currentTask = taskQueue.peek()) != null) {
                    logger.info(lang.entxt("NCTPR_M4", conn.getName()));
                    String taskName = Utilities.getClassName(currentTask.getClass());
                    logger.info(lang.entxt("STARTING_TASK", taskName));
                    currentTask.action();
                    taskQueue.remove();
                    logger.info(lang.entxt("ENDING_TASK", taskName));
                    // One FINISHED progress event is raised per completed step, not per container.
                    addProgressEvent(ProgressStatus.FINISHED, lang.entxt("ENDING_TASK", taskName));
                    if (taskQueue.isEmpty()) {
                        currentTask.getNonCDBToPDBProperties().getLogger().stopLogger();
                    }
                }
            }
        } catch (AutoUpgException au) {
            // Only AutoUpgException is logged here. Unchecked exceptions pass straight through,
            // but the finally block still runs.
            logger.error(au.getMessage(), au);
            throw au;
        } finally {
            conversions.values().stream()
                    .flatMap(Collection::stream)
                    .distinct()
                    .map(noncdb -> noncdb.getNonCDBToPDBProperties().getLogger())
                    .forEach(UpgLogger::stopLogger);
        }
        logger.info(lang.entxt("END"));
    }

    @Override
    public void stopNow() {
    }
}
