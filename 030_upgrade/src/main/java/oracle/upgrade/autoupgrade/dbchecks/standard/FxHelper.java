/*
 * Static helpers shared by the check and fixup stages. saveComposedState resolves the stage to its
 * ContextValues key and stores a fresh ComposedState for every container of that stage. stageToDir
 * maps the four check and fixup stages to their working directories through the upgrade config.
 * The private constructor keeps the class from being instantiated.
 */
package oracle.upgrade.autoupgrade.dbchecks.standard;

import java.util.Optional;

import oracle.upgrade.autoupgrade.console.cmds.status.StatusUtils;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.dbstate.StateUtils;
import oracle.upgrade.autoupgrade.utils.dbstate.stage.ComposedState;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

public class FxHelper {

    private FxHelper(){
        /*Nothing to do*/
    }
    public static void saveComposedState(UpgLogger logger, Stage stage, UpgradeConfig uc, Job job) {
        Language lang = Language.getInstance();
        logger.info(lang.entxt("START"));
        Optional<ContextValues> opc = StatusUtils.stageToContextValue(stage);
        logger.info(lang.entxt("ABT_M1", job.getStage().name()));
        logger.info(lang.entxt("ABT_M2", uc.getSID()));
        // The key is resolved only after the two ABT log lines; if StatusUtils gives no key for
        // the stage, IllegalArgumentException is thrown here and no container is written.
        ContextValues contextValue = opc.orElseThrow(IllegalArgumentException::new);
        StateUtils.ucToConNames(uc, stage).forEach(conName -> {
            logger.info(lang.entxt("ABT_M3", conName, contextValue.name()));
            // Each container name gets its own new ComposedState instance under the same context
            // key.
            job.saveToDB(conName, contextValue, new ComposedState());
        });
        logger.info(lang.entxt("END" ));
    }

    /**
     * Only four stages map to a directory; for example POSTCHECKS returns uc.path applied to the
     * name of Directories.POSTCHECKS_DIR. Any other stage throws IllegalArgumentException carrying
     * the stage name, and a null stage makes the switch throw NullPointerException.
     */
    public static String stageToDir(Stage stage, UpgradeConfig uc) {
        switch (stage) {
            case PRECHECKS:
                return uc.path(Directories.PRECHECKS_DIR.name());
            case PREFIXUPS:
                return uc.path(Directories.PREFIXUPS_DIR.name());
            case POSTCHECKS:
                return uc.path(Directories.POSTCHECKS_DIR.name());
            case POSTFIXUPS:
                return uc.path(Directories.POSTFIXUPS_DIR.name());
            default:
                throw new IllegalArgumentException(stage.name());
        }
    }
}
