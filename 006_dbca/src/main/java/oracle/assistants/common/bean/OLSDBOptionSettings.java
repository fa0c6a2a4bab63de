/*
 * Adds two independent flags to the option settings, both false until set; nothing here ties one
 * to the other, so whatever sets one must keep the other in step itself.
 */
package oracle.assistants.common.bean;

/** The Label Security option, and whether it works with the directory. */
public class OLSDBOptionSettings extends DBOptionSettings {
    private boolean configureWithOID;
    private boolean olsConfiguredWithOID;

    public boolean isConfigureWithOID() {
        return configureWithOID;
    }

    public void setConfigureWithOID(boolean configureWithOID) {
        this.configureWithOID = configureWithOID;
    }

    public boolean isOlsConfiguredWithOID() {
        return olsConfiguredWithOID;
    }

    public void setOlsConfiguredWithOID(boolean olsConfiguredWithOID) {
        this.olsConfiguredWithOID = olsConfiguredWithOID;
    }
}
