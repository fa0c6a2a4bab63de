/*
 * Records that a check could not finish in a container: the container name, the check name and an
 * execution-error flag, all fixed at construction.
 */
package oracle.upgrade.commons.pojos;

/**
 * A check whose code could not run to its end in a container (the error is in the stage's error file).
 */
public final class ResultGear {

    private final String conName;
    private final String checkName;
    /**
     * Stored as given; the constructor does not force it to true.
     */
    private final boolean executionError;

    public ResultGear(String conName, String checkName, boolean executionError) {
        this.conName = conName;
        this.checkName = checkName;
        this.executionError = executionError;
    }

    public String getConName() {
        return conName;
    }

    public String getCheckName() {
        return checkName;
    }

    public boolean isExecutionError() {
        return executionError;
    }
}
