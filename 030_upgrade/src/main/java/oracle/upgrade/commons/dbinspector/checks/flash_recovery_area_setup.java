package oracle.upgrade.commons.dbinspector.checks;

import static oracle.upgrade.commons.pojos.Action.newJavaResult;

import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
  <u>1. Description:</u>
  <p>
  This check verifies that recovery area is configured on database. If flashback area is not set up,<br>
  db won't be able to restored at the end of the upgrades.<br>
*/
@CheckInfo(
contact      = "bjones",
fixable      = false,
lastModified = "02/28/19"
)
public class flash_recovery_area_setup extends Check {
  /**
   *
   * @param engine
   */
  public flash_recovery_area_setup(ChecksEngine engine) {
    super(engine);
    PDBCompatible        = false;
    fixable              = false;
    minIncVersion        = Constants.NONE;
    maxExcVersion        = Constants.NONE;
    stage                = Stage.PRECHECKS;
    severity             = Severity.ERROR;
    runScope             = RunScope.AUTOPATCH;
  }

  /**
   * Applies only when restoration is requested. It fails when no recovery destination has a name
   * or when db_recovery_file_dest_size is "0".
   */
  @Override
  public Action checkCode(final String oh, final String conName) throws Exception {

    //----------------------------------------------
    // Skip flash recovery area requirement if we are doing a traditional upgrade
    //----------------------------------------------
    if (!uc.isRestoration()) return newJavaResult("SUCCESS");

    //----------------------------------------------
    // Check if flash_recovery_area is set up?
    //----------------------------------------------
    String sql1 = "select count(*) FROM SYS.V$RECOVERY_FILE_DEST WHERE NAME IS NOT NULL;";
    // Takes the first row of the count. "0" means no named recovery destination.
    String results = sql.quickSQL(conName, sql1).get(0);
    String sql2 = "select VALUE bytes from sys.v$parameter where upper(name)='DB_RECOVERY_FILE_DEST_SIZE';";

    // flash_recovery_area is required for pre-setup restore points
    String recoverSize = sql.quickSQL(conName, sql2).get(0);
    // Both tests compare the returned text, so only the exact string "0" fails.
    if (results.equals("0") || recoverSize.equals("0")) return newJavaResult("FAILURE");

    return newJavaResult("SUCCESS");
  }
}
