/*
 * Fills in the Oracle base of each database's source and target home when the config file gives a
 * home but no base. It asks OracleHomeValidator for the home's base and records the answer only
 * when one is found.
 */
package oracle.upgrade.autoupgrade.config.links;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.ConfigParameters;
import oracle.upgrade.autoupgrade.config.OracleHomeValidator;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.utils.pojos.ConfigParameter;

/**
 * The Oracle base of the source and target home of each database, when the config file does not give
 * it: the home's orabase tells it.
 */
public class OracleBaseEvaluator extends CLILink {

    @Override
    public void process(SettingsGear gear) {
        for (String prefix : gear.getBuilderMap().keySet()) {
            evaluate(gear, prefix, ConfigParameters.sourceHome, ConfigParameters.sourceBase);
            evaluate(gear, prefix, ConfigParameters.targetHome, ConfigParameters.targetBase);
        }
        nextLink(gear);
    }

    private void evaluate(SettingsGear gear, String prefix, ConfigParameter home, ConfigParameter base) {
        String oracleHome = home.getValue(prefix);
        // Nothing to do when the home is not given, or when the config already sets the base; a
        // value from the config is never replaced.
        if (oracleHome.equals("N/A") || !base.getValue(prefix).equals("N/A")) {
            return;
        }
        // The utilities run against the home itself, with no SID.
        String oraBase = new OracleHomeValidator(oracleHome, prefix, null, gear.getLogger()).runAllUtilities().getOraBase();
        // An "N/A" answer leaves the base unset instead of recording the placeholder.
        if (!oraBase.equals("N/A")) {
            gear.addOracleBase(prefix, base, oraBase);
        }
    }
}
