/*
 * Holds a single flag, false until set, recording whether R is configured.
 */
package oracle.assistants.common.bean;

/** Whether Oracle R is configured in the database. */
public class OracleRConfigSettings {
    private boolean configured;

    public boolean isConfigured() {
        return configured;
    }

    public void setConfigured(boolean configured) {
        this.configured = configured;
    }
}
