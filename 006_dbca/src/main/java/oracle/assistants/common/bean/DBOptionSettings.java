/*
 * Six independent boolean flags with plain getters and setters, all false until set. The code
 * keeps no link between them, so a flag such as enableOption and its counterpart optionEnabled can
 * disagree, and callers must read the one they mean.
 */
package oracle.assistants.common.bean;

/** A database option: whether it is installed, enabled, configured and enforced, and what the user asks for it. */
public class DBOptionSettings {
    /**
     * The three verb-form flags (enableOption, configureOption, enforceOption) are set only
     * through their setters; nothing here acts on them.
     */
    private boolean enableOption;
    private boolean configureOption;
    private boolean enforceOption;
    /**
     * The three past-tense flags are likewise just stored; the class never sets them from the
     * verb-form ones.
     */
    private boolean optionEnabled;
    private boolean optionConfigured;
    private boolean optionEnforced;

    public boolean isEnableOption() {
        return enableOption;
    }

    public void setEnableOption(boolean enableOption) {
        this.enableOption = enableOption;
    }

    public boolean isConfigureOption() {
        return configureOption;
    }

    public void setConfigureOption(boolean configureOption) {
        this.configureOption = configureOption;
    }

    public boolean isEnforceOption() {
        return enforceOption;
    }

    public void setEnforceOption(boolean enforceOption) {
        this.enforceOption = enforceOption;
    }

    public boolean isOptionEnabled() {
        return optionEnabled;
    }

    public void setOptionEnabled(boolean optionEnabled) {
        this.optionEnabled = optionEnabled;
    }

    public boolean isOptionConfigured() {
        return optionConfigured;
    }

    public void setOptionConfigured(boolean optionConfigured) {
        this.optionConfigured = optionConfigured;
    }

    public boolean isOptionEnforced() {
        return optionEnforced;
    }

    public void setOptionEnforced(boolean optionEnforced) {
        this.optionEnforced = optionEnforced;
    }
}
