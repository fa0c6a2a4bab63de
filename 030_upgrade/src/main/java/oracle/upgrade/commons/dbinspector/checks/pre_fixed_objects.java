package oracle.upgrade.commons.dbinspector.checks;

import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * Recommends gathering the statistics of the fixed objects before the upgrade when none were gathered since the
 * last upgrade of the dictionary (fixed_stats_before of the config file, on by default).
 */
@CheckInfo(fixable = true)
public class pre_fixed_objects extends Check {

    public pre_fixed_objects(ChecksEngine engine) {
        super(engine);
        this.PDBCompatible = true;
        this.fixable = true;
        this.minIncVersion = Constants.NONE;
        this.maxExcVersion = Constants.NONE;
        this.stage = Stage.PRECHECKS;
        this.severity = Severity.RECOMMEND;
        this.rootOrder = RootOrder.ROOTORDER;
        this.runScope = RunScope.ALL;
    }

    @Override
    public Action checkCode(String oh, String conName) {
        if (!this.uc.isRunCheck(this.getClass())) {
            return Action.newJavaResult("SUCCESS");
        }
        String checkCode = engine.assemble(
            "DECLARE",
            "fixed_stats_recent  NUMBER;",
            "BEGIN",
            "  select COUNT(1) INTO fixed_stats_recent from sys.dual where exists(",
            "          select distinct operation ",
            "  from SYS.DBA_OPTSTAT_OPERATIONS ",
            "      where operation ='gather_fixed_objects_stats' ",
            "      and start_time > (select max(OPTIME) from sys.registry$log",
            "      where cid ='UPGRD_END'));",
            "  IF (fixed_stats_recent = 1) THEN",
            "    DBMS_OUTPUT.PUT_LINE('SUCCESS');",
            "  ELSE",
            "    DBMS_OUTPUT.PUT_LINE('FAILURE');",
            "  END IF;",
            "END;",
            "/");
        return Action.newPlSqlAction(checkCode);
    }

    @Override
    public Action fixUpCode(String oh, String conName, boolean run) {
        String fixUpCode = this.engine.assemble(
            "BEGIN",
            "  SYS.DBMS_STATS.GATHER_FIXED_OBJECTS_STATS;",
            "END;",
            "/");
        return Action.newPlSqlAction(fixUpCode);
    }
}
