/*
 * Supplies a status report consisting only of the localized N_M1 text.
 */
package oracle.upgrade.autoupgrade.console.cmds;

import oracle.upgrade.autoupgrade.console.cmds.status.IReport;
import oracle.upgrade.commons.lang.Language;

public class Nothing implements IReport {

    @Override
    public String report() {
        return Language.getInstance().txt("N_M1");
    }
}
