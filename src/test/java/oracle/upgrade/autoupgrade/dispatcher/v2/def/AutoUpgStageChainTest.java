/*
 * Drives AutoUpgStage and AutoUpgDefinition with hand-built actions and validations. It checks
 * when runStage reports success, what the stages keep afterwards, and that stopThreads follows
 * executeStage, even when executeStage throws. The actions append to a shared trace, so the order
 * of calls across stages can be asserted as one list.
 */
package oracle.upgrade.autoupgrade.dispatcher.v2.def;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.upgrade.autoupgrade.dispatcher.v2.JobStageValidation;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.logger.UpgLoggerBuilder;
import oracle.upgrade.commons.pojos.tracing.Stage;

/** The stages of a job's workflow: an action, its threads and its validations decide whether the job goes on. */
class AutoUpgStageChainTest {

    @TempDir
    Path dir;

    /**
     * Shared by every action built in one test. JUnit makes a new test instance per method, so
     * each test starts with an empty list.
     */
    private final List<String> trace = new ArrayList<>();

    /**
     * The name is recorded before anything else. A non-null failure is then thrown instead of
     * returning result, so the trace shows the action ran even when it threw.
     */
    private AutoUpgAction action(String name, boolean result, AutoUpgException failure) {
        return new AutoUpgAction() {
            @Override
            public boolean executeStage() throws AutoUpgException {
                trace.add(name);
                if (failure != null) {
                    throw failure;
                }
                return result;
            }

            @Override
            public void stopThreads() {
                trace.add("stop " + name);
            }

            @Override
            public void stopNow() {
            }
        };
    }

    private UpgLogger logger() {
        return new UpgLoggerBuilder(dir).newAppender("chain.log").create();
    }

    @Test
    void aStagePassesOnlyWhenItsActionAndEveryValidationHold() throws Exception {
        UpgLogger logger = logger();
        JobStageValidation holds = () -> true;
        JobStageValidation fails = () -> false;
        RuntimeException broken = new IllegalStateException("no answer");
        JobStageValidation throwsIt = () -> {
            throw broken;
        };
        AutoUpgStage good = new AutoUpgStage(Stage.PREUPGRADE, action("pre", true, null), Arrays.asList(holds), logger, true);
        // The action succeeds, but the first validation returns false, the second throws and the
        // third holds. This exercises every kind of validation outcome in one stage.
        AutoUpgStage refused = new AutoUpgStage(Stage.PRECHECKS, action("checks", true, null),
                Arrays.asList(fails, throwsIt, holds), logger, true);
        // This constructor takes no validation list. The action returns false, so the stage fails
        // on its action alone.
        AutoUpgStage unsure = new AutoUpgStage(Stage.DRAIN, action("drain", false, null), logger, false);
        AutoUpgDefinition def = new AutoUpgDefinition(new ArrayList<>(Arrays.asList(good, refused, unsure)), logger);

        assertEquals(Arrays.asList(Stage.PREUPGRADE, Stage.PRECHECKS, Stage.DRAIN), def.getStages());
        assertTrue(def.runStage(good));
        // The result is false although the action returned true: one failing validation is enough.
        // The exception from the throwing validation does not escape runStage.
        assertFalse(def.runStage(refused));
        // every validation ran: the one that threw keeps its exception, the others none
        assertSame(broken, refused.validationFailed(throwsIt).get());
        assertFalse(refused.validationFailed(fails).isPresent());
        assertFalse(def.runStage(unsure));
        // The current stage is the last one passed to runStage, even when that run failed.
        assertSame(unsure, def.getCurrentStage().get());
        // Each stop entry comes right after its own action, before the next stage starts, and also
        // for the stages whose validation or action failed.
        assertEquals(Arrays.asList("pre", "stop pre", "checks", "stop checks", "drain", "stop drain"), trace);
        // Both stages were built with true as the last argument, yet only the one that passed
        // returns true here, so the result of the run counts too.
        assertFalse(refused.recordContext());
        assertTrue(good.recordContext());
    }

    @Test
    void aFailingActionEndsTheStageAndItsThreads() throws Exception {
        UpgLogger logger = logger();
        // A one-element array lets the anonymous action read a flag the test flips after
        // construction. A plain local would have to be effectively final.
        boolean[] fail = {false};
        AutoUpgException error = new AutoUpgException("catctl failed");
        AutoUpgAction upgrade = new AutoUpgAction() {
            @Override
            public boolean executeStage() throws AutoUpgException {
                if (fail[0]) {
                    throw error;
                }
                return true;
            }

            @Override
            public void stopThreads() {
                trace.add("stopped");
            }

            @Override
            public void stopNow() {
            }
        };
        AutoUpgStage stage = new AutoUpgStage(Stage.DBUPGRADE, upgrade, Arrays.asList(() -> true), logger, true);
        AutoUpgDefinition def = new AutoUpgDefinition(new ArrayList<>(Arrays.asList(stage)), logger);
        assertTrue(def.runStage(stage));
        fail[0] = true;
        // runStage rethrows the same AutoUpgException instance, unwrapped.
        assertSame(error, assertThrows(AutoUpgException.class, () -> def.runStage(stage)));
        // the success of the earlier run does not carry over
        assertFalse(stage.stageActionWasSuccessful());
        // validateStage is false even though the stage's only validation always returns true.
        assertFalse(stage.validateStage());
        assertEquals(Arrays.asList("stopped", "stopped"), trace);
    }
}
