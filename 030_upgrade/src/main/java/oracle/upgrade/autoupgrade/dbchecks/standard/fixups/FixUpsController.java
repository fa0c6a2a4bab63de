/*
 * Runs the pre- or post-upgrade fixups of one job in every container through a DBUpgradeInspector,
 * then collects and reports the fixups that raised runtime errors. The two factories fix the
 * stage, and the stage picks both the inspector's logs directory and the errors file.
 * executeFixUps must run first, since it builds the inspector from the steady data saved in the
 * job context; getFixUpsResults and getSteadyData read that inspector directly. stopNow and
 * execErrorFile check for a missing inspector, so they can be called before or during the run.
 */
package oracle.upgrade.autoupgrade.dbchecks.standard.fixups;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import oracle.upgrade.autoupgrade.dbchecks.standard.FxHelper;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.dbstate.StateUtils;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.collect.Multimap;
import oracle.upgrade.commons.dbinspector.DBUIBuilder;
import oracle.upgrade.commons.dbinspector.DBUpgradeInspector;
import oracle.upgrade.commons.dbinspector.tools.SteadyData;
import oracle.upgrade.commons.errors.JobAbortRequest;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.io.pfile.PFileLocation;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.FixupResult;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.processes.Stoppable;

public class FixUpsController extends BackBone implements Stoppable {

    private final UpgradeConfig uc;
    private final UpgLogger     logger;
    private final Language      lang = Language.getInstance();
    private final Stage         stage;
    /**
     * Stays null until executeFixUps creates it, which is why stopNow and execErrorFile test for
     * null first.
     */
    private DBUpgradeInspector  dbUpgradeInspector  = null;

    /**
     * Maps a container name to the names of fixups that raised runtime errors; putAll merges each
     * scan, so a repeated container key is overwritten.
     */
    private final Map<String, List<String>> execErrorsFixup = new HashMap<>();
    /**
     * logger and uc must be non-null, but stage is not checked; only the factories call this, with
     * PREFIXUPS or POSTFIXUPS, the two stages getStageDirectory accepts.
     */
    private FixUpsController(UpgradeConfig uc, UpgLogger logger, int jobId, Stage stage) {
        this.setJobId(jobId);
        this.logger = Objects.requireNonNull(logger);
        this.uc = Objects.requireNonNull(uc);
        this.stage = stage;
    }

    public static FixUpsController newPreInstance(UpgradeConfig uc,
                                                  UpgLogger logger,
                                                  int jobId) {
        return new FixUpsController(uc, logger, jobId, Stage.PREFIXUPS);
    }

    public static FixUpsController newPostInstance(UpgradeConfig uc,
                                                   UpgLogger logger,
                                                   int jobId) {
        return new FixUpsController(uc, logger, jobId, Stage.POSTFIXUPS);
    }

    public void executeFixUps() {
        logger.info(lang.entxt("START"));
        // Saves the composed job state before any fixup runs.
        FxHelper.saveComposedState(logger, stage, uc, this.getJob());

        String conName = StateUtils.ucToConName(uc, this.getJob().getStage());
        // Steady data must already be stored under this container name; if it is missing,
        // orElseThrow raises IllegalStateException before any fixup starts.
        Optional<SteadyData> opcData = getFromConName(conName, ContextValues.steady_data);

        DBUIBuilder builder = DBUIBuilder.newInstance(uc, logger, this.getJob().getJobId())
                .stage(stage)
                .steadyData(opcData.orElseThrow(IllegalStateException::new))
                .tempDir(uc.path(Directories.TEMP_DIR.name()))
                .before(PFileLocation.getBeforePFileLocation(uc))
                .during(PFileLocation.getDuringPFileLocation(uc))
                .after(PFileLocation.getAfterPFileLocation(uc))
                .logsBase(getStageDirectory(stage));

        // Classic preupgrade runs build the inspector in preupgrade mode; every other run uses
        // autoupgrade mode.
        if (uc.isClassicPreupgrade()) {
            dbUpgradeInspector = builder.preupgradeMode().create();
        } else {
            dbUpgradeInspector = builder.autoupgradeMode().create();
        }

        try {
            logger.info(lang.entxt("EXECUTING_FIXUPS", uc.getSID()));
            dbUpgradeInspector.executeFixUpsInAllContainers(stage);
            logger.info(lang.entxt("FINISHED_FIXUPS", uc.getSID()));
            scanResultsAndPrintExceptions();
        } catch (InterruptedException e) {
            logger.warn(e.getMessage(), e);
            Thread.currentThread().interrupt();
            throw new JobAbortRequest();
        }

        logger.info(lang.entxt("END"));
    }

    /**
     * Each failed fixup is reported twice, once through the logger and once on standard error,
     * with the container, stage name and check name.
     */
    void scanResultsAndPrintExceptions() {
        execErrorsFixup.putAll(dbUpgradeInspector.getFixupsWithRuntimeErrors());
        for (String conName : execErrorsFixup.keySet()) {
            for (String checkName : execErrorsFixup.get(conName)) {
                logger.errorBoth("FIXUP_WITH_RUNNING_EXCEPTION",
                        conName,
                        this.getJob().getStageName(),
                        checkName);
                StdUtil.errPrintln(lang.entxt("FIXUP_WITH_RUNNING_EXCEPTION",
                        conName,
                        this.getJob().getStageName(),
                        checkName));
            }
        }
    }

    /**
     * Any stage other than PREFIXUPS or POSTFIXUPS throws IllegalArgumentException.
     */
    private String getStageDirectory(Stage stage) {
        switch (stage) {
            case PREFIXUPS:
                return uc.path(Directories.PREFIXUPS_DIR.name());
            case POSTFIXUPS:
                return uc.path(Directories.POSTFIXUPS_DIR.name());
            default:
                throw new IllegalArgumentException(stage.name());
        }
    }

    public Multimap<String, FixupResult> getFixUpsResults() {
        return dbUpgradeInspector.getFixUpsQueue();
    }

    public SteadyData getSteadyData() {
        return dbUpgradeInspector.getSteadyData();
    }

    @Override
    public void stopNow() {
        logger.info(lang.entxt("START"));
        if (dbUpgradeInspector != null) {
            dbUpgradeInspector.stopNow();
        }
        logger.info(lang.entxt("END"));
    }

    /**
     * Returns the errors file path only when it exists as a regular file, and otherwise an empty
     * string, which is also the result before the inspector exists.
     */
    public String execErrorFile() {
        if (dbUpgradeInspector == null) {
            return "";
        }

        String failedFixupLog = dbUpgradeInspector.getExecErrorsFile(stage);
        File failedFile = new File(failedFixupLog);
        if (failedFile.isFile()) {
            return failedFixupLog;
        }

        return "";
    }

    public Map<String, List<String>> getExecErrorsFixup() {
        return execErrorsFixup;
    }
}
