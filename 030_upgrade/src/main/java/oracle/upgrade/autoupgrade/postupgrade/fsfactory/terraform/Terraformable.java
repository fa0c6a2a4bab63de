/*
 * Callers set both paths and call continueExecution, then hand the safe copies to the later stages
 * and the original target to the replacer.
 */
package oracle.upgrade.autoupgrade.postupgrade.fsfactory.terraform;

import java.nio.file.Path;
import java.util.Map;

/**
 * The second stage of editing a network file: safe copies of the source file and of the target file to
 * work on, the original target left untouched until the last stage replaces it.
 */
public interface Terraformable {

    void setSourcePath(Path source);

    void setTargetPath(Path target);

    /** Makes the copies; false stops the orchestrator. */
    boolean continueExecution();

    Map<String, Exception> exceptions();

    Path getSafeSourcePath();

    Path getSafeTargetPath();

    /**
     * The target path as set, not a copy.
     */
    Path getOriginalTargetPath();
}
