/*
 * Turns a tune_setting value into an EnumMap from TuneSetting to its value. Each comma-separated
 * name=value pair is checked against the pattern that its setting allows, and the first bad pair
 * fails the whole parse with a ConfigurationError.
 */
package oracle.upgrade.autoupgrade.config;

import java.util.EnumMap;
import java.util.Map;

import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.pojos.TuneSetting;

/**
 * Reads a tune_setting entry: {@code name=value} pairs separated by commas, each name a TuneSetting and
 * each value one that the setting accepts.
 */
public final class TuneSettingsParser {

    private final String raw;

    private TuneSettingsParser(String raw) {
        this.raw = raw;
    }

    public static TuneSettingsParser newInstance(String raw) {
        return new TuneSettingsParser(raw);
    }

    public Map<TuneSetting, String> mapTuneSettings() {
        Map<TuneSetting, String> map = new EnumMap<>(TuneSetting.class);
        // A null value or the "N/A" placeholder means nothing was given, so the result is an empty
        // map.
        if (raw == null || raw.equals("N/A")) {
            return map;
        }
        Language lang = Language.getInstance();
        for (String pair : raw.split(",")) {
            // The limit of 2 keeps any later '=' in the value, so "a=b=c" gives name a and value
            // b=c. A pair with no '=' gives one element and is rejected below.
            String[] kv = pair.split("=", 2);
            TuneSetting setting = TuneSetting.contains(kv[0].trim());
            if (setting == null || kv.length < 2 || !kv[1].trim().matches(setting.getAllowedValues())) {
                throw new ConfigurationError(lang.txt("UCV_INV_VAL", "tune_setting", pair.trim()));
            }
            // A repeated name keeps the value of its last pair, because put replaces the earlier
            // one.
            map.put(setting, kv[1].trim());
        }
        return map;
    }
}
