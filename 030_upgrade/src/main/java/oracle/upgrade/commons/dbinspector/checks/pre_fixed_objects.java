/*
 * Reuses the dictionary_stats test and fixup with the fixed-objects operation and its DBMS_STATS
 * procedure, so its query and PL/SQL block differ from the parent's only in those two names.
 */
package oracle.upgrade.commons.dbinspector.checks;

import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;

/**
 * Recommends gathering the statistics of the fixed objects before the upgrade when none were gathered since the
 * last upgrade of the dictionary (fixed_stats_before of the config file, on by default).
 */
@CheckInfo(fixable = true)
public class pre_fixed_objects extends dictionary_stats {

    public pre_fixed_objects(ChecksEngine engine) {
        super(engine, "gather_fixed_objects_stats", "GATHER_FIXED_OBJECTS_STATS");
    }
}
