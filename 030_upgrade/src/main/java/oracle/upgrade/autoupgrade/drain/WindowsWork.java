/*
 * Hands the whole Windows service change to the dispatcher helper engine given at construction. A
 * START line is logged before it and an END line after it.
 */
package oracle.upgrade.autoupgrade.drain;

import oracle.upgrade.autoupgrade.dispatcher.helper.DispatcherHelperEngine;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;

/**
 * A drain step on Windows: the database's service of the source home is stopped and replaced by one
 * that runs the database from the target home.
 */
public class WindowsWork implements DrainStep {

    private final Language lang = Language.getInstance();
    private final UpgLogger logger;
    private final DispatcherHelperEngine dispatcherHelperEngine;

    public WindowsWork(UpgLogger logger, DispatcherHelperEngine dispatcherHelperEngine) {
        this.logger = logger;
        this.dispatcherHelperEngine = dispatcherHelperEngine;
    }

    @Override
    public void executeStep() throws AutoUpgException {
        logger.info(lang.entxt("START"));
        // If windowsWork throws, the exception leaves the step and the END line is not logged.
        dispatcherHelperEngine.windowsWork();
        logger.info(lang.entxt("END"));
    }

    @Override
    public String getMessage() {
        return lang.txt("WINDOWS_WORK_MSG");
    }
}
