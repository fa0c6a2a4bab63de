/*
 * Callers set the file to change, then call continueExecution; a false result stops the later
 * stages, and failures are read through exceptions.
 */
package oracle.upgrade.autoupgrade.postupgrade.fsfactory.update;

import java.nio.file.Path;
import java.util.Map;

/**
 * The stage of editing a network file that changes its content (the source home's paths to the target
 * home's ...) in the copy being worked on.
 */
public interface Updatable {

    void setFileToUpdate(Path path);

    /** Changes the file; false stops the orchestrator. */
    boolean continueExecution();

    Map<String, Exception> exceptions();
}
