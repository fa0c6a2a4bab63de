/*
 * Checks whether a kind of optimizer statistics was gathered after the dictionary was last
 * upgraded. Its fixup builds a PL/SQL block that gathers them. The operation and procedure names
 * are the only parts that differ between the kinds of statistics, so a subclass passes its own
 * pair to the protected constructor.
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
 * Recommends gathering the dictionary statistics before the upgrade when none were gathered since the
 * last upgrade of the dictionary (dictionary_stats_before of the config file, on by default).
 */
@CheckInfo(fixable = true)
public class dictionary_stats extends Check {

    /** The statistics: the operation that gathers them, the procedure of DBMS_STATS that does it. */
    private final String operation;
    private final String procedure;

    public dictionary_stats(ChecksEngine engine) {
        // ChecksEngine calls this public constructor by reflection.
        this(engine, "gather_dictionary_stats", "GATHER_DICTIONARY_STATS");
    }

    protected dictionary_stats(ChecksEngine engine, String operation, String procedure) {
        super(engine);
        this.operation = operation;
        this.procedure = procedure;
        this.PDBCompatible = true;
        this.fixable = true;
        this.minIncVersion = Constants.NONE;
        this.maxExcVersion = Constants.NONE;
        this.stage = Stage.PRECHECKS;
        this.severity = Severity.RECOMMEND;
        this.rootOrder = RootOrder.ROOTORDER;
        // ALL keeps the check in jobs that stay at the same release, which UPGRADE would skip.
        this.runScope = RunScope.ALL;
    }

    @Override
    public Action checkCode(String oh, String conName) throws SQLException {
        // When the config turns the check off, it reports SUCCESS, so nothing is flagged.
        if (!this.uc.isRunCheck(this.getClass())) {
            return Action.newJavaResult("SUCCESS");
        }
        // the statistics were gathered after the last upgrade of the dictionary
        String recent = sql.simpleQuery(conName, "select count(1) from sys.dual where exists(select 1 from"
                + " SYS.DBA_OPTSTAT_OPERATIONS where operation = '" + operation + "' and start_time > (select"
                + " max(OPTIME) from sys.registry$log where cid = 'UPGRD_END'));");
        // The query yields 1 or 0. With no UPGRD_END row the max is null, no start_time compares
        // greater, and the result is FAILURE. Any other text also gives FAILURE.
        return Action.newJavaResult("1".equals(recent) ? "SUCCESS" : "FAILURE");
    }

    @Override
    public Action fixUpCode(String oh, String conName, boolean run) {
        // The run flag is not read, so the same block comes back either way: BEGIN,
        // SYS.DBMS_STATS.GATHER_DICTIONARY_STATS;, END; and a closing slash line.
        String fixUpCode = this.engine.assemble(
            "BEGIN",
            "  SYS.DBMS_STATS." + procedure + ";",
            "END;",
            "/");
        return Action.newPlSqlAction(fixUpCode);
    }
}
