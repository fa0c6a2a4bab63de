package oracle.upgrade.commons.dbinspector.checks;

import static oracle.upgrade.commons.pojos.Action.newJavaFix;
import static oracle.upgrade.commons.pojos.Action.newPlSqlAction;

import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.io.pfile.PFileOperation;
import oracle.upgrade.commons.io.pfile.PFileScope;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
*
* <p>
* <u>1. Description:</u>
* <p>
* Check for invalid LOG ARCHIVE FORMAT
*
* <u>2. Analysis:</u><br/>
* <p>
* A user set log_archive_format that lacks any of %t, %s or %r is reported.
*
* <u>3. Suggestions:</u><br/>
* <p>
* Set Initialization parameter log_archive_format to the value the fixup uses.
*
*/
@CheckInfo(
contact      = "fmoore",
fixable      = true,
lastModified = "01/07/19")
public class invalid_laf extends Check {
  private final Language lang = Language.getInstance();

  /**
   *
   * @param engine
   */
  public invalid_laf(ChecksEngine engine) {
    super(engine);

    PDBCompatible= true;
    fixable= true;
    minIncVersion= Constants.NONE;
    maxExcVersion= Constants.NONE;
    stage= Stage.PRECHECKS;
    severity = Severity.ERROR;
  }

  /**
   * Check for invalid LOG ARCHIVE FORMAT
   *
   */
  @Override
  public Action checkCode(final String oh, final String conName) throws Exception {

    /*
     * check pfile in case it already has the expected value.
     */
    String pFileParamValue= engine.getParamFromPFile("log_archive_format", PFileScope.DURING_UPGRADE);
    String checkCode= null;
    // expected value
    String value= "'" + lang.entxt("LOG_ARC_FORMAT") + "'";

    // The expected value includes the single quotes because the fixup writes it quoted. A match
    // yields a block that only prints SUCCESS, without reading v$parameter.
    if (pFileParamValue != null && pFileParamValue.equals(value)) {
      checkCode= engine.assemble("DECLARE", "BEGIN",
          "  DBMS_OUTPUT.PUT_LINE('SUCCESS');", "END;", "/");
    } else {
      // Only a user-set format (isdefault FALSE) that lacks any of %t, %s or %r is reported.
      // LOWER makes %T, %S and %R count too. If the query fails, both variables stay null, the IF
      // is not true and SUCCESS is printed. The failure output puts C_ORACLE_VERSION_REPORT before
      // '#' and the current format.
      checkCode = engine.assemble(
              "DECLARE",
              "  laf_format   VARCHAR2(4000);",
              "  tmp_varchar1 VARCHAR2(512);",
              "  t_null       CHAR(1);",
              "  status       NUMBER := 0;",
              "BEGIN",
              "",
              "   --",
              "   -- invalid log_archive_format check",
              "   --",
              "   -- for 9.x, RDBMS set a default value which did not include %r,",
              "   -- which is required by 11.2.",
              "   -- Grab the format string, and if its defaulted or not,",
              "   -- Only report an error if its NOT defaulted (user set) and it is",
              "   -- missing the %r.",
              "   --",
              "   BEGIN",
              "     EXECUTE IMMEDIATE",
              "        'SELECT value, isdefault FROM sys.v$parameter WHERE name = ''log_archive_format'''",
              "     INTO laf_format, tmp_varchar1;",
              "   EXCEPTION WHEN OTHERS THEN NULL;",
              "   END;",
              "",
              "   IF (tmp_varchar1 = 'FALSE') AND",
              "      ((instr (LOWER(laf_format), '%t') = 0) OR",
              "       (instr (LOWER(laf_format), '%s') = 0) OR",
              "       (instr (LOWER(laf_format), '%r') = 0)) THEN",
              "     --",
              "     -- no %[r|R] and we are not defaulted by the system - we have to report something...",
              "     --",
              "     status := 1;", "   END IF;", "",
              "  IF (status = 0) THEN",
              "    DBMS_OUTPUT.PUT_LINE('SUCCESS');",
              "  ELSE",
              "    DBMS_OUTPUT.PUT_LINE('C_ORACLE_VERSION_REPORT#'||laf_format);",
              "  END IF;",
              "END;",
              "/");
    }

    return newPlSqlAction(checkCode);
  }

  /**
   * Fix up change log_archive_format value during upgrade and after
   * upgrade
   *
   */
  @Override
  public Action fixUpCode
  (
  final String oh
  , final String conName
  , final boolean run
  ) throws Exception {

    final String parameter= "log_archive_format";
    // value stays null when run is false, and nothing is written.
    String value= null;
    
    if (run)  {
      // Uses the same quoted value that checkCode compares against. Writing it to both scopes with
      // UPDATE_OR_ADD lets the next check pass on the pfile path.
      value= "'" + lang.entxt("LOG_ARC_FORMAT") + "'";
      //during upgrade
      engine.fixUpPfile(parameter, value, PFileOperation.UPDATE_OR_ADD, PFileScope.DURING_UPGRADE);

      //after upgrade
      engine.fixUpPfile(parameter, value, PFileOperation.UPDATE_OR_ADD, PFileScope.AFTER_UPGRADE);
    }
    return newJavaFix();
  }
}
