/*
 * Builds an anonymous PL/SQL block that reads the DST_UPGRADE_STATE property from
 * DATABASE_PROPERTIES and returns it as a PL/SQL action for the engine to run. The block prints
 * SUCCESS only when the state is NONE; any other state is printed as the result text itself.
 */
package oracle.upgrade.commons.dbinspector.checks;

import java.sql.SQLException;

import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * 
 *  Verify that no DST upgrade is pending
 */
@CheckInfo(contact = "dev_c", fixable = false, lastModified = "08/08/18")
public class pending_dst_session extends Check    
{

    //Constructor
    public pending_dst_session(ChecksEngine engine)
    {
        super(engine);
        this.PDBCompatible = true;
        this.fixable = false;
        this.minIncVersion = Constants.NONE;
        this.maxExcVersion = Constants.NONE;
        this.stage = Stage.PRECHECKS;
        this.severity = Severity.ERROR;
        this.runScope = RunScope.ALL;
    }

    /**@override 
    * {@inheritDoc }
    */
    @Override
    public Action checkCode(String oh, String conName) throws SQLException
    {
        // The quotes around the property name are doubled because they sit inside the EXECUTE
        // IMMEDIATE string literal. The Java \' escapes only produce plain quotes.
        String checkCode=engine.assemble(
            "DECLARE",
            "    DST_US_VALUE      VARCHAR2(4000) :=\'\';",
            "BEGIN",
            "    EXECUTE IMMEDIATE \'SELECT property_value",
            "                    FROM DATABASE_PROPERTIES",
            "                    WHERE PROPERTY_NAME = \'\'DST_UPGRADE_STATE\'\'\'",
            "    INTO DST_US_VALUE;",
            "  ",
            "    IF DST_US_VALUE = \'NONE\' THEN",
            "        DBMS_OUTPUT.PUT_LINE(\'SUCCESS\');",
            "    ELSE",
            "        DBMS_OUTPUT.PUT_LINE(DST_US_VALUE);",
            "    END IF;",
            "END;",
            "/");

        // The block ends with a '/' line, which terminates it when it is run as a script.
        return Action.newPlSqlAction(checkCode);
    }
}
