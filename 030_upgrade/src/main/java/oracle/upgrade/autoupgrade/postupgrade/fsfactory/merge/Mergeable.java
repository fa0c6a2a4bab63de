/*
 * Callers set the source, target and reference paths before continueExecution and read failures
 * back through exceptions.
 */
package oracle.upgrade.autoupgrade.postupgrade.fsfactory.merge;

import java.nio.file.Path;
import java.util.Map;

/**
 * The merge stage of editing a network file: what the source file holds goes into the copy of the target
 * file (the reference is the original target).
 */
public interface Mergeable {

    void setSource(Path path);

    void setTarget(Path path);

    void setReferencePath(Path path);

    /** Merges; false stops the orchestrator. */
    boolean continueExecution();

    Map<String, Exception> exceptions();
}
