/*
 * Post-upgrade warning that reads v$block_change_tracking and fails when tracking is not DISABLED.
 * The query runs only in a non-CDB or in the root; any other container prints SUCCESS without
 * querying.
 */
package oracle.upgrade.commons.dbinspector.checks;

import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * Check that block change tracking is disabled
 */
@CheckInfo(contact = "dev_e", fixable = false, lastModified = "02/24/22")
public class post_disable_bct_upg extends Check {

/**
 * Constructor.
 * @param engine
 */
public post_disable_bct_upg(ChecksEngine engine)
{
    super(engine);
    this.PDBCompatible = false;
    this.fixable = false;
    this.minIncVersion = Constants.NONE;
    this.maxExcVersion = Constants.NONE;
    this.introducedInRelease = Version.V122;
    this.stage = Stage.POSTCHECKS;
    this.severity = Severity.WARNING;
}

/**@override 
    * {@inheritDoc }
    */
    @Override
    public Action checkCode(String oh, String conName) {

        // uc.isCdb() and dbIsRoot(conName) are concatenated into the IF as text, so their Java
        // values become PL/SQL boolean literals, and for a non-CDB the first test is already true.
        // The view is queried through EXECUTE IMMEDIATE, so it is resolved only when that branch
        // runs, and each branch prints its result and returns.
        String checkCode = this.engine.assemble(
            "DECLARE",
            "post_ctwr_status VARCHAR2(10) := 'UNKNOWN';",
            "BEGIN",
            "  IF " + this.uc.isCdb() + " = FALSE OR " + this.engine.dbIsRoot(conName) + " THEN",
            "    EXECUTE IMMEDIATE",
            "    'SELECT status FROM v$block_change_tracking' INTO post_ctwr_status;",
            "    IF post_ctwr_status = 'DISABLED' THEN",
            "      DBMS_OUTPUT.PUT_LINE('SUCCESS');",
            "      return;", "    ELSE",
            "      DBMS_OUTPUT.PUT_LINE('FAILURE');",
            "      return;", "    END IF;",
            "  ELSE", "    DBMS_OUTPUT.PUT_LINE('SUCCESS');",
            "    return;",
            "  END IF;",
            "", "  DBMS_OUTPUT.PUT_LINE('SUCCESS');",
            "END post_disable_bct_upg_check;", 
            "/");

        return Action.newPlSqlAction(checkCode);
    }
}
