/*
 * Walks the containers in order, builds a new sql session and ChecksEngine for each, picks the
 * plug-ins of the stage that fit the job's releases and the container, and runs them through the
 * engine. Results and failures gather in fields that the getters hand out as they are, so callers
 * read them after a run. stopNow may come from another thread: it ends the current session and
 * makes the next container's start throw InterruptedException, which ends the run.
 */
package oracle.upgrade.commons.dbinspector;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.dbstate.StateUtils;
import oracle.upgrade.commons.collect.Multimap;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.dbinspector.tools.SteadyData;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.CheckResult;
import oracle.upgrade.commons.pojos.FixupResult;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.ResultGear;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * Runs the check plug-ins of a stage, or their fixups, in every container of a job, one
 * {@link ChecksEngine} a container. A check that throws is an execution error: its trace goes to the
 * stage's error file and the other checks go on.
 */
public final class DBUpgradeInspector {

    /**
     * Only this exact result text counts as a pass; any other text is a finding.
     */
    private static final String SUCCESS = "SUCCESS";

    private final DBUIBuilder b;
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private final List<ResultGear> checkErrors = new ArrayList<>();
    private final Map<String, List<String>> fixupErrors = new LinkedHashMap<>();
    private final Multimap<String, FixupResult> fixUpsQueue = new Multimap<>();
    /**
     * volatile because stopNow runs on a different thread from the checks.
     */
    private volatile boolean stopped;
    /**
     * Holds only the latest session, one per container, so stopNow reaches the one in use.
     */
    private volatile ExecuteSql sql;

    DBUpgradeInspector(DBUIBuilder builder) {
        this.b = builder;
        this.uc = builder.uc;
        this.logger = builder.logger;
    }

    /** The checks of the stage (a fixup stage: the checks its fixups belong to) in every container. */
    public Map<String, List<CheckResult>> executeChecksInAllContainers(Stage stage) throws InterruptedException {
        Map<String, List<CheckResult>> results = new LinkedHashMap<>();
        // Every container gets an entry, an empty list when all its checks passed or threw.
        for (String conName : containers(stage)) {
            ChecksEngine engine = engine(stage, conName);
            List<CheckResult> failed = new ArrayList<>();
            for (Check check : checksOf(engine, stage, conName)) {
                try {
                    String result = engine.resultOf(check.checkCode(home(stage), conName));
                    logger.info(conName + " " + check.getName() + ": " + result);
                    if (!SUCCESS.equals(result)) {
                        failed.add(new CheckResult(check.getName(), conName, check.getStage(), check.getSeverity(),
                                check.isFixable(), result));
                    }
                } catch (Exception e) {
                    checkErrors.add(new ResultGear(conName, check.getName(), true));
                    execError(stage, conName, check.getName(), e);
                }
            }
            results.put(conName, failed);
        }
        return results;
    }

    /** The fixups of the checks that fail, each check run again after its fixup. */
    public void executeFixUpsInAllContainers(Stage stage) throws InterruptedException {
        for (String conName : containers(stage)) {
            ChecksEngine engine = engine(stage, conName);
            for (Check check : checksOf(engine, stage, conName)) {
                if (!check.isFixable()) {
                    continue;
                }
                // Fixable checks that the job's list turns off are logged and skipped.
                if (!runsFix(conName, check)) {
                    logger.info(conName + " " + check.getName() + ": " + FxRun.NO);
                    continue;
                }
                try {
                    String result = engine.resultOf(check.checkCode(home(stage), conName));
                    // A check that already passes is queued as passing without running its fixup.
                    if (SUCCESS.equals(result)) {
                        fixUpsQueue.put(conName, new FixupResult(check.getName(), false, true, result));
                        continue;
                    }
                    Action fix = check.fixUpCode(home(stage), conName, true);
                    // Only a PL/SQL fixup is executed here; other actions are not run, yet the
                    // check runs again either way, so its new result shows whether the problem
                    // remains.
                    if (fix.isPlSql()) {
                        engine.resultOf(fix);
                    }
                    result = engine.resultOf(check.checkCode(home(stage), conName));
                    logger.info(conName + " " + check.getName() + " fixed: " + result);
                    // Queued under the container with whether the check now passes.
                    fixUpsQueue.put(conName, new FixupResult(check.getName(), true, SUCCESS.equals(result), result));
                } catch (Exception e) {
                    // Any failure in the check or the fixup puts the check's name under its
                    // container and leaves no queue entry for it.
                    fixupErrors.computeIfAbsent(conName, k -> new ArrayList<>()).add(check.getName());
                    execError(stage, conName, check.getName(), e);
                }
            }
        }
    }

    /** Whether the job's list of fixups of the container (its checklist, as fxlist alters it) lets the fixup run. */
    private boolean runsFix(String conName, Check check) {
        Job job = AutoUpgMain.jobsTable.get(b.jobId);
        // With no job for this id, or no fixups list for the container, the fixup runs.
        Optional<List<FxEntry>> entries = job == null ? Optional.empty() : job.getFromDB(conName, ContextValues.fix_ups_list);
        // Only an entry with the same check name, in any case, and run set to NO stops the fixup.
        return entries.map(list -> list.stream().noneMatch(fx -> fx.getCheckName().equalsIgnoreCase(check.getName())
                && fx.getRunFix() == FxRun.NO)).orElse(true);
    }

    /** The containers the builder names, else those of the job at the stage. */
    private List<String> containers(Stage stage) {
        return b.containers != null ? b.containers : StateUtils.ucToConNames(uc, stage);
    }

    private ChecksEngine engine(Stage stage, String conName) throws InterruptedException {
        // Tested only when a container starts, not between its checks.
        if (stopped || Thread.currentThread().isInterrupted()) {
            throw new InterruptedException(stage.name());
        }
        // Replaced before the engine gets it, so stopNow always sees the session in use.
        sql = ExecuteSql.smartExec(logger, uc, stage);
        return new ChecksEngine(uc, logger, stage, conName, b.steadyData, sql, b.during, b.after);
    }

    /** The plug-ins of the stage that apply to the releases of the job and to the container. */
    private List<Check> checksOf(ChecksEngine engine, Stage stage, String conName) {
        // Fixup stages reuse the plug-ins of their check stage: PREFIXUPS picks PRECHECKS plug-ins
        // and POSTFIXUPS picks POSTCHECKS ones.
        Stage checkStage = stage == Stage.PREFIXUPS ? Stage.PRECHECKS
                : stage == Stage.POSTFIXUPS ? Stage.POSTCHECKS : stage;
        String source = uc.getSourceVersion();
        String target = SteadyData.targetVersion(uc);
        // Only a non-root container of a CDB is a PDB here, and a PDB runs only plug-ins marked
        // PDB-compatible.
        boolean pdb = uc.isCdb() && !uc.isContainerRoot(conName);
        List<Check> checks = new ArrayList<>();
        for (Check check : engine.loadChecks()) {
            if (check.getStage() == checkStage && check.appliesTo(source, target) && (!pdb || check.isPDBCompatible())) {
                checks.add(check);
            }
        }
        return checks;
    }

    private String home(Stage stage) {
        // Post stages run from the target home, all others from the source home.
        return stage.isPost() ? uc.getTargetHome() : uc.getSourceHome();
    }

    private void execError(Stage stage, String conName, String checkName, Exception e) {
        logger.error(conName + " " + checkName + ": " + e);
        // Each entry is the container, the check name and the formatted trace, ended by a line
        // separator.
        String text = conName + " " + checkName + Constants.NEW_LINE + Utilities.formatTrace(e) + Constants.NEW_LINE;
        try {
            Path file = Paths.get(getExecErrorsFile(stage));
            // Parent folders are made first; a write failure is only logged, so it never stops the
            // checks.
            Files.createDirectories(file.getParent());
            Files.write(file, text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException io) {
            logger.warn(io.getMessage(), io);
        }
    }

    /** The file of the traces of the checks or fixups that could not run in the stage. */
    public String getExecErrorsFile(Stage stage) {
        // PRECHECKS gives prechecks_exec_errors.log under logsBase; each stage has its own file,
        // which later errors append to.
        return Paths.get(b.logsBase, stage.name().toLowerCase() + "_exec_errors.log").toString();
    }

    public List<ResultGear> getChecksWithRuntimeErrors() {
        return checkErrors;
    }

    /** The fixups that could not run, by container. */
    public Map<String, List<String>> getFixupsWithRuntimeErrors() {
        return fixupErrors;
    }

    public Multimap<String, FixupResult> getFixUpsQueue() {
        return fixUpsQueue;
    }

    public SteadyData getSteadyData() {
        return b.steadyData;
    }

    /** Ends the run: the sqlplus sessions stop and no further container starts. */
    public void stopNow() {
        stopped = true;
        // Null until the first container starts, when there is no session to stop.
        if (sql != null) {
            sql.stopAllSql();
        }
    }
}
