/*
 * Post-upgrade check that passes only when dictionary statistics were gathered after the latest
 * upgrade end and the database version is not below the Oracle home's version. Its fixup gathers
 * those statistics. checkCode decides the version condition in Java and splices the result into
 * the PL/SQL block, which decides the statistics condition on the database.
 */
package oracle.upgrade.commons.dbinspector.checks;

import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * Explore essential schema statistics in a container
 */
@CheckInfo(contact = "dev_d", fixable = true, lastModified = "07/18/22")
public class post_dictionary extends Check {

    public post_dictionary(ChecksEngine engine) {
        super(engine);
        this.PDBCompatible = true;
        this.fixable = true;
        this.minIncVersion = Constants.NONE;
        this.maxExcVersion = Constants.NONE;
        this.stage = Stage.POSTCHECKS;
        this.severity = Severity.RECOMMEND;
        this.rootOrder = RootOrder.ROOTORDER;
        this.runScope = RunScope.ALL;
    }

    /**@override 
    * {@inheritDoc }
    */
    @Override
    public Action checkCode(String oh, String conName) {

        // When the context says this check should not run, it passes without building any SQL.
        if (!this.uc.isRunCheck(this.getClass()))
        {
            return Action.newJavaResult("SUCCESS");
        }
        // Flag marking a database version lower than the Oracle home's
        String aux = "FALSE";

        // The database version is lower than the Oracle home's version
        if (Utilities.cmpVersions(engine.val("DB_VERSION_4_DOTS"), engine.val("C_ORACLE_HIGH_VERSION_4_DOTS")) < 0)
        {
            // aux is pasted into the block as a PL/SQL boolean literal. TRUE here forces
            // correct_version to FALSE, so the block prints FAILURE whatever the statistics show.
            aux = "TRUE";
        }
        // EXISTS makes the count 0 or 1. If registry$log has no UPGRD_END row, max(OPTIME) is NULL
        // and the start_time comparison is never true, so the count stays 0 and the result is
        // FAILURE.
        String checkCode = engine.assemble(
            "DECLARE",
            "dictionary_stats_recent  NUMBER;",
            "correct_version          boolean := TRUE;",
            "BEGIN",
            "  -- check produced for " + conName,
            "  IF " + aux + " THEN",
            "     correct_version := FALSE; ",
            "  END IF;",
            "",
            "  select COUNT(1) INTO dictionary_stats_recent from sys.dual where exists(",
            "          select distinct operation ",
            "  from SYS.DBA_OPTSTAT_OPERATIONS ",
            "      where operation ='gather_dictionary_stats' ",
            "      and start_time > (select max(OPTIME) from sys.registry$log",
            "      where cid ='UPGRD_END'));",
            "",
            "  IF (dictionary_stats_recent = 1 and correct_version)",
            "  THEN",
            "    DBMS_OUTPUT.PUT_LINE('SUCCESS');",
            "  ELSE",
            "    -- this CHECK always fails... it always produces the recommendations.",
            "    DBMS_OUTPUT.PUT_LINE('FAILURE');",
            "  END IF; ",
            "END;",
            "/");

        return Action.newPlSqlAction(checkCode);
    }

    /**@override 
     * {@inheritDoc }
     */
    @Override
    public Action fixUpCode(String oh, String conName, boolean run) {
        // Statistics for the SYS index I_OBJ# are gathered before the full dictionary statistics.
        // The run flag is not consulted, so the same block is returned either way.
        String fixUpCode = this.engine.assemble(
            "DECLARE",
            "BEGIN",
            "   SYS.DBMS_STATS.GATHER_INDEX_STATS('SYS', 'I_OBJ#');",
            "  SYS.DBMS_STATS.GATHER_DICTIONARY_STATS;",
            "END;",
            "/");
        return Action.newPlSqlAction(fixUpCode);
    }

}
