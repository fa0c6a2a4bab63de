/*
 * Immutable record of one check that did not pass in one container, with its stage, severity,
 * whether a fixup exists and the text its code gave.
 */
package oracle.upgrade.commons.pojos;

import java.io.Serializable;

import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * A check that did not pass in a container: its name, stage, severity, whether a fixup exists, and the
 * result its code gave.
 */
public final class CheckResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String checkName;
    private final String conName;
    private final Stage stage;
    private final Check.Severity severity;
    private final boolean fixable;
    /**
     * The text the check's code gave, e.g. from Action.getText.
     */
    private final String result;

    public CheckResult(String checkName, String conName, Stage stage, Check.Severity severity, boolean fixable,
                       String result) {
        this.checkName = checkName;
        this.conName = conName;
        this.stage = stage;
        this.severity = severity;
        this.fixable = fixable;
        this.result = result;
    }

    public String getCheckName() {
        return checkName;
    }

    public String getConName() {
        return conName;
    }

    public Stage getStage() {
        return stage;
    }

    public Check.Severity getSeverity() {
        return severity;
    }

    public boolean isFixable() {
        return fixable;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // E.g. "PDB1 <check> <severity> <result>", separated by single spaces.
        return conName + " " + checkName + " " + severity + " " + result;
    }
}
