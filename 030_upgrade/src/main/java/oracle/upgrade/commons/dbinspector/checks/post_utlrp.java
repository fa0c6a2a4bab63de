/*
 * Counts the container's invalid objects after the upgrade. Its fixup runs the home's utlrp.sql as
 * a PL/SQL action to recompile them.
 */
package oracle.upgrade.commons.dbinspector.checks;

import java.nio.file.Paths;

import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * After the upgrade, objects left invalid are recompiled by the database's utlrp.sql (run_utlrp of the
 * config file, on by default). The result is the number of invalid objects.
 */
@CheckInfo(fixable = true)
public class post_utlrp extends Check {

    public post_utlrp(ChecksEngine engine) {
        super(engine);
        this.PDBCompatible = true;
        this.fixable = true;
        this.minIncVersion = Constants.NONE;
        this.maxExcVersion = Constants.NONE;
        this.stage = Stage.POSTCHECKS;
        this.severity = Severity.RECOMMEND;
        this.rootOrder = RootOrder.ROOTORDER;
        // ALL keeps the check in jobs that stay at the same release as well.
        this.runScope = RunScope.ALL;
    }

    @Override
    public Action checkCode(String oh, String conName) throws Exception {
        if (!this.uc.isRunCheck(this.getClass())) {
            return Action.newJavaResult("SUCCESS");
        }
        String invalid = sql.simpleQuery(conName, "SELECT count(*) FROM sys.dba_objects WHERE status = 'INVALID';");
        // Only the exact text 0 passes; any other answer, such as 17 or an empty one, becomes the
        // result shown.
        return Action.newJavaResult(invalid.equals("0") ? "SUCCESS" : invalid);
    }

    @Override
    public Action fixUpCode(String oh, String conName, boolean run) {
        // The run flag is not read; the action is @ followed by the script path under the given
        // home, such as @<oh>/rdbms/admin/utlrp.sql.
        return Action.newPlSqlAction("@" + Paths.get(oh, "rdbms", "admin", "utlrp.sql"));
    }
}
