/*
 * Mutable holder returned by an RhpAuthPlugin's execute and copy methods. Callers read the boolean
 * status, exit status, output and error lines, and any exception through plain getters and
 * setters, with no checks between the fields.
 */
package oracle.cluster.remote;

/**
 * What a command run through an authentication plug-in gave: whether it succeeded, its exit
 * status, its output and error lines, and an exception that kept it from running.
 */
public class CommandExecutionResult {

    private boolean m_status;
    /**
     * Stays -1 until set, so a result whose command never reported an exit status differs from one
     * that exited 0.
     */
    private int m_osCommandExitStatus = -1;
    /**
     * Both line arrays stay null until set, so readers must allow for null.
     */
    private String[] m_outputStringArr;
    private String[] m_errorStringArr;
    private Exception m_exception;

    public CommandExecutionResult() {
    }

    /** A failed result that holds the exception. */
    public CommandExecutionResult(Exception exception) {
        // The status stays false and the exit status -1, as their defaults.
        m_exception = exception;
    }

    public boolean getBooleanStatus() {
        return m_status;
    }

    public void setBooleanStatus(boolean status) {
        m_status = status;
    }

    public int getOsCommandExitStatus() {
        return m_osCommandExitStatus;
    }

    public void setOsCommandExitStatus(int status) {
        m_osCommandExitStatus = status;
    }

    public String[] getOutputStringArr() {
        return m_outputStringArr;
    }

    public void setOutputStringArr(String[] lines) {
        m_outputStringArr = lines;
    }

    public String[] getErrorStringArr() {
        return m_errorStringArr;
    }

    public void setErrorStringArr(String[] lines) {
        m_errorStringArr = lines;
    }

    public Exception getException() {
        return m_exception;
    }

    public void setException(Exception exception) {
        m_exception = exception;
    }
}
