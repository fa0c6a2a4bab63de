package oracle.upgrade.commons.dbinspector.checks;

import static oracle.upgrade.commons.pojos.Action.newJavaResult;

import java.util.List;

import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
<u>1. Description:</u>
<p>
This check verify if there are Guaranteed Restore Point
(GRP) that create by autoupgrade for upgrading and 
notify user that need to drop the restore point to free 
up spaces. The result
can be either "success" or the drop restore point syntax
for the restore points with the prefix AUTOUPGRADE_9212_.
*/
@CheckInfo(
contact      = "ewilson",
fixable      = false,
lastModified = "03/25/20"
)
public class inform_drop_grp extends Check {
  /**
   *
   * @param engine
   */
  public inform_drop_grp(ChecksEngine engine) {
    super(engine);
    PDBCompatible        = false;
    fixable              = false;
    minIncVersion        = Constants.NONE;
    maxExcVersion        = Constants.NONE;
    introducedInRelease  = Constants.NONE;
    stage                = Stage.POSTCHECKS;
    severity             = Severity.INFO;
    runScope             = RunScope.AUTOPATCH;
  }

  @Override
  public Action checkCode(final String oh, final String conName) throws Exception {
    // isInPlaceUpgrade false means a non-CDB to PDB conversion, and that case is skipped.
    boolean        isNcdb2PDB   = !uc.getWorkOption().isInPlaceUpgrade(); // upg = !ncdb2pdb
    StringBuilder  dropQuery    = new StringBuilder();
    String         dropGRP      = "drop restore point";

    // scope of check: 
    //check non cdb database and PDB restore point
    if (isNcdb2PDB) return newJavaResult("SUCCESS");

    //if not restoration and drop restore point after upgrade then skip
    if (uc.isDropGRPAfterUpgrade() && !uc.isRestoration()) return newJavaResult("SUCCESS");

    //check if the grp created by autoupgrade, whose names start with AUTOUPGRADE_9212_
    String checkCode = engine.assemble(
        "select name from v$restore_point where name like 'AUTOUPGRADE_9212_%';"
        );

    // One row per restore point whose name starts with AUTOUPGRADE_9212_. No rows gives SUCCESS.
    List<String> grpResult = sql.quickSQL(conName, checkCode);

    if (grpResult.size() == 0) return newJavaResult("SUCCESS");

    //build drop syntax format at user environment level
    grpResult.forEach(grpName -> {
      // Each name becomes " drop restore point <name>;". For example, two points A and B give "
      // drop restore point A; drop restore point B;". Names are inserted unquoted.
      dropQuery.append(" ").
                 append(dropGRP).
                 append(" ").
                 append(grpName).
                 append(";");
    });

    return newJavaResult(dropQuery.toString());
  }
}
