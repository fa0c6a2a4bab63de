/*
 * Flags databases that have storage cells and an SGA above 32 GB while use_large_pages is neither
 * ONLY nor AUTO_ONLY, and fixes this by writing ONLY into the pfiles. checkCode first reads the
 * during-upgrade and after-upgrade pfiles through useLargePagesCorrectlySetInPfile. When both
 * already hold an accepted value, it reports SUCCESS without querying the database. Otherwise it
 * returns a PL/SQL block whose single printed line is the result. fixUpCode edits only those two
 * pfile scopes and only when run is true.
 */
package oracle.upgrade.commons.dbinspector.checks;

import static oracle.upgrade.commons.pojos.Action.newJavaFix;
import static oracle.upgrade.commons.pojos.Action.newJavaResult;
import static oracle.upgrade.commons.pojos.Action.newPlSqlAction;

import java.sql.SQLException;
import java.util.List;

import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.io.pfile.PFileEntry;
import oracle.upgrade.commons.io.pfile.PFileManager;
import oracle.upgrade.commons.io.pfile.PFileOperation;
import oracle.upgrade.commons.io.pfile.PFileScope;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 *
 * <p>
 * <u>1. Description:</u>
 * <p>
 * This check verifies the use_large_pages parameter of databases on Exadata.
 * <p>
 *
 * <u>2. Analysis:</u>
 * <p>
 * When the database is on Exadata and its SGA size is greater than 32GB, use_large_pages parameter has to be set to ONLY or AUTO_ONLY
 *
 * <u>3. Suggestions:</u><br>
 * <p>
 * Bump use_large_pages parameter to ONLY or AUTO_ONLY
 */
@CheckInfo(
contact     = "jdoe",
fixable     = true,
lastModified= "02/25/22"
)
public class exadata_use_large_pages extends Check {
  /**
   * These are the parameter name and its two accepted values. The pfile test compares them
   * ignoring case, so a pfile holding 'only' or 'Auto_Only' also passes.
   */
  private static final String useLargePagesParamName  = "use_large_pages";
  private static final String paramValueOnly          = "ONLY";
  private static final String paramValueAutoOnly      = "AUTO_ONLY";

  /**
   * Constructor
   *
   * @param engine
   */
  public exadata_use_large_pages(ChecksEngine engine) {
    super(engine);
    fixable= true;
    // The check is bounded by a version window that starts at V19 with V23 as the upper limit, and
    // it runs as an error-level precheck.
    introducedInRelease= Version.V19;
    minIncVersion= Constants.NONE;
    maxExcVersion= Version.V23;
    stage= Stage.PRECHECKS;
    severity = Severity.ERROR;
  }

  @Override
  public Action checkCode(final String oh, final String conName) throws Exception {

    PFileManager during = engine.getPfDuringUpgPFile();
    PFileManager after = engine.getPfAfterUpgPFile();

    // Both pfiles must pass. A correct value in only one of them still falls through to the
    // database query below.
    boolean useLargePagesCorrectlySetDuringUpgrade = useLargePagesCorrectlySetInPfile(during);
    boolean useLargePagesCorrectlySetAfterUpgrade  = useLargePagesCorrectlySetInPfile(after);

    if (useLargePagesCorrectlySetDuringUpgrade && useLargePagesCorrectlySetAfterUpgrade) {
      return newJavaResult("SUCCESS");
    }


    // The block prints SUCCESS, or the current value followed by '#' and the
    // C_ORACLE_VERSION_REPORT token. It fails only when gv$cell_state has at least one distinct
    // cell, sga_target or sga_max_size is strictly above 34359738368 bytes (32 x 1024^3), and the
    // value is not AUTO_ONLY or ONLY. For example, sga_target 51539607552 (48 GB) with the value
    // TRUE prints TRUE#C_ORACLE_VERSION_REPORT, while an SGA of exactly 32 GB passes. A NULL value
    // makes NOT IN unknown, so the ELSE branch prints SUCCESS.
    String checkCode = engine.assemble(
            "DECLARE"
          ,"  cell_state_count NUMBER := 0;"
          ,"  sga_target NUMBER := 0;"
          ,"  sga_max_size NUMBER := 0;"
          ,"  use_large_pages VARCHAR2(4000) := '';"
          ,"  co_32_gb NUMBER := 34359738368;"

          ,"BEGIN"
            ,"  --"
            ,"  --cell_state_count is greater than 0 if DB is on Exadata"
            ,"  --"
            ,"  SELECT COUNT(*) INTO cell_state_count FROM (select distinct cell_name from gv$cell_state);"
            ,"  SELECT TO_NUMBER(value) INTO sga_target FROM v$parameter WHERE name = 'sga_target';"
            ,"  SELECT TO_NUMBER(value) INTO sga_max_size FROM v$parameter WHERE name = 'sga_max_size';"
            ,"  SELECT value INTO use_large_pages FROM v$parameter WHERE name = 'use_large_pages';"

            ,"  --"
            ,"  --If DB is on Exadata, SGA size is greater than 32GB and use_large_pages parameter value is"
            ,"  --not 'ONLY' or 'AUTO_ONLY', fail the check (output current value of use_large_pages parameter"
            ,"  --and target version that could fail to start)"
            ,"  --"
            ,"  IF cell_state_count > 0 AND (sga_target > co_32_gb OR sga_max_size > co_32_gb) AND use_large_pages NOT IN ('AUTO_ONLY','ONLY') THEN"
              ,"    DBMS_OUTPUT.PUT_LINE(use_large_pages || '#' || 'C_ORACLE_VERSION_REPORT');"
            ,"  ELSE"
              ,"    DBMS_OUTPUT.PUT_LINE('SUCCESS');"
            ,"  END IF;"

          ,"END;"
          ,"/"
        );

    return newPlSqlAction(checkCode);
  }

  @Override
  public Action fixUpCode
    (
      final String oh
    , final String conName
    , final boolean run
    ) throws Exception
  {

    // fix up code manipulates the pfile. It does not touch the database
    if (run) {
      // ONLY is written to both scopes even where AUTO_ONLY would also be accepted. UPDATE_OR_ADD
      // also covers a pfile with no entry, which the pfile test counts as incorrect. With run
      // false, nothing changes and only the fix action is returned.
      engine.fixUpPfile(useLargePagesParamName, paramValueOnly, PFileOperation.UPDATE_OR_ADD, PFileScope.DURING_UPGRADE);
      engine.fixUpPfile(useLargePagesParamName, paramValueOnly, PFileOperation.UPDATE_OR_ADD, PFileScope.AFTER_UPGRADE);
    }

    return newJavaFix();
  }



  /**
   * Scans the entries in order and returns true at the first use_large_pages entry whose value is
   * ONLY or AUTO_ONLY. An entry with another value does not stop the scan, so a later matching
   * duplicate still counts. An empty entry list gives false.
   */
  private boolean useLargePagesCorrectlySetInPfile(PFileManager pFileManager) throws SQLException {
    //return true in case if use_large_pages parameter is correctly set in all modes. 
    // use_large_pages missing in pfile is considered incorrect - check failed.
    final List<PFileEntry> params = pFileManager.getParamEntriesInPFile();

    for (PFileEntry param : params) {
          if(param.getParamName().equalsIgnoreCase(useLargePagesParamName)) {
              String paramValue = param.getParamValue();
              if (paramValue.equalsIgnoreCase(paramValueOnly) || paramValue.equalsIgnoreCase(paramValueAutoOnly)){
                return true;
              }
          }
    }

    return false;

  }

}
