/*
 * Holds one parsed checklist entry as an immutable value: FixupParser sets every field once
 * through newInstance, and the getters only read the fields back.
 */
package oracle.upgrade.commons.dbinspector;

import java.io.Serializable;

import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * A line of the fixups list of a container (the checklist): the check, the stage it belongs to, whether it
 * has a fixup, whether that fixup runs, and its severity.
 */
public final class FxEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String checkName;
    private final Stage stage;
    private final boolean fixupAvailable;
    private final FxRun runFix;
    private final String severity;

    private FxEntry(String checkName, Stage stage, boolean fixupAvailable, FxRun runFix, String severity) {
        this.checkName = checkName;
        this.stage = stage;
        this.fixupAvailable = fixupAvailable;
        this.runFix = runFix;
        this.severity = severity;
    }

    /**
     * This is the only way to build an entry, since the constructor is private; the values are
     * stored as given, with no checks.
     */
    public static FxEntry newInstance(String checkName, Stage stage, boolean fixupAvailable, FxRun runFix, String severity) {
        return new FxEntry(checkName, stage, fixupAvailable, runFix, severity);
    }

    public String getCheckName() {
        return checkName;
    }

    public Stage getStage() {
        return stage;
    }

    /**
     * For an entry built by FixupParser, false here always goes with NOT_AVAILABLE from getRunFix.
     */
    public boolean getFixupAvailable() {
        return fixupAvailable;
    }

    public FxRun getRunFix() {
        return runFix;
    }

    public String getSeverity() {
        return severity;
    }
}
