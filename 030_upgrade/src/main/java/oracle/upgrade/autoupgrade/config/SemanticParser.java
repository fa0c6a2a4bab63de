/*
 * Checks the per-database (non-global) entries of one prefix and collects each message in errors
 * instead of throwing, so one pass reports every problem. analyze must run before isValid and
 * errors mean anything. Calling it twice adds the messages again.
 */
package oracle.upgrade.autoupgrade.config;

import java.util.ArrayList;
import java.util.List;

import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.autoupgrade.utils.pojos.ConfigParameter;
import oracle.upgrade.commons.lang.Language;

/**
 * The checks of a database's entries before its config is made: required parameters are there (or
 * can be worked out), entries whose default is YES or NO say YES or NO, start_time has a form the
 * validator takes, and
 * tune_setting names known settings.
 */
public class SemanticParser {

    private final String prefix;
    private final SettingsGear gear;
    private final List<String> errors = new ArrayList<>();
    private final Language lang = Language.getInstance();

    public SemanticParser(String prefix, SettingsGear gear) {
        this.prefix = prefix;
        this.gear = gear;
    }

    public void analyze() {
        UpgradeConfigValidator ucv = new UpgradeConfigValidator(gear.getLogger());
        for (ConfigParameter p : ConfigParameter.getAll()) {
            if (p.isGlobal()) {
                continue;
            }
            String value = p.getValue(prefix);
            // A required, non-derivable entry left unset is an error, except source_home when the
            // database has cloned databases; such an entry also skips the YES/NO check below.
            if (p.isRequired() && !p.isDerivable() && value.equals("N/A")
                    && !(p == ConfigParameters.sourceHome && !gear.getBuilderMap().get(prefix).getClonedDBs().isEmpty())) {
                errors.add(lang.txt("UCM_18", p.getName(), prefix));
                continue;
            }
            String byDefault = p.getDefaultValue();
            // Only entries that are set and whose default is YES or NO get the YES/NO check; a bad
            // value adds the validator's message.
            if (("YES".equalsIgnoreCase(byDefault) || "NO".equalsIgnoreCase(byDefault)) && !value.equals("N/A")) {
                try {
                    ucv.validateYesNoValue(p.getLocalKey(prefix), value);
                } catch (ConfigurationError e) {
                    errors.add(e.getMessage());
                }
            }
        }
        String startTime = ConfigParameters.startTime.getValue(prefix);
        // start_time is checked whether it is set or not.
        if (!ucv.validateStartTime(startTime)) {
            errors.add(lang.txt("UCV_INV_VAL", ConfigParameters.startTime.getLocalKey(prefix), startTime));
        }
        try {
            // The tune settings are parsed only to see whether they parse; the mapped result is
            // dropped.
            TuneSettingsParser.newInstance(ConfigParameters.tune_setting.getValue(prefix)).mapTuneSettings();
        } catch (ConfigurationError e) {
            errors.add(e.getMessage());
        }
    }

    public boolean isValid() {
        return errors.isEmpty();
    }

    public List<String> errors() {
        return errors;
    }
}
