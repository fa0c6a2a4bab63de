/*
 * The orchestrator's last stage: callers set the edited copy and the file to overwrite, call
 * continueExecution, then read failures back through exceptions.
 */
package oracle.upgrade.autoupgrade.postupgrade.fsfactory.replace;

import java.nio.file.Path;
import java.util.Map;

/**
 * The last step of editing a network file: the edited copy (source) replaces the file (target), here or
 * on the nodes of a cluster.
 */
public interface Replaceable {

    void setSource(Path source);

    void setTarget(Path target);

    /** Does the replacement; false stops the orchestrator. */
    boolean continueExecution();

    /** What went wrong, by SID or instance. */
    Map<String, Exception> exceptions();
}
