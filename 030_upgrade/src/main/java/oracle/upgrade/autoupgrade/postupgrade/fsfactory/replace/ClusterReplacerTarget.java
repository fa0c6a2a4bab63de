/*
 * Copies one file to the target path on the instance's host through ClusterwareUtils. The source
 * path is not passed to setSource. It is read, when the copy runs, from a StringBuilder handed in
 * at construction. A failed copy is recorded under the instance name and makes continueExecution
 * return false.
 */
package oracle.upgrade.autoupgrade.postupgrade.fsfactory.replace;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import oracle.upgrade.autoupgrade.utils.pojos.Instance;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.rac.ClusterwareUtils;

public class ClusterReplacerTarget implements Replaceable {

    private final Language lang = Language.getInstance();
    private final UpgLogger logger;
    private final Instance instance;
    private final Map<String, Exception> exceptionMap = new HashMap<>();
    /**
     * Read only inside continueExecution, so text appended after construction is used as the
     * source path.
     */
    private final StringBuilder source;
    private Path target = null;

    public ClusterReplacerTarget(final UpgLogger logger, final Instance instance, final StringBuilder tmpTarget) {
        this.instance = instance;
		this.logger = logger;
		this.source = tmpTarget;
    }
    
    @Override 
    public boolean continueExecution() {
        logger.info(lang.entxt("START"));
        try {
            logger.info(lang.entxt("CR_M1", target, source, instance.getHostName()));
            // The target must be set first; an unset target throws NullPointerException, which
            // this catch does not handle.
            ClusterwareUtils.copyTo(source.toString(), target.toString(), instance.getHostName(), logger);
            logger.info(lang.entxt("CR_M2", instance.getHostName()));
        } catch (IOException ioe) {
            logger.warn(ioe.getMessage(), ioe);
            // Keyed by instance name, so a later failure for the same instance replaces this
            // entry.
            exceptionMap.put(instance.getInstanceName(), ioe);
            return false;
        }
        logger.info(lang.entxt("END"));
        return true;
    }

    @Override
    public void setSource(Path source) {
        // The source is given in the constructor
    }
    
    @Override
    public void setTarget(Path target) {
        this.target = target;
    }

    @Override
    public Map<String, Exception> exceptions() {
        return exceptionMap;
    }
}
