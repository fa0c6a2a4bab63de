/*
 * Passes when the upgrade is in place or the engine can reach the target CDB. Otherwise it returns
 * the target CDB name as the result, so the failure can say which CDB was unreachable.
 */
package oracle.upgrade.commons.dbinspector.checks;

import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.tracing.Stage;

@CheckInfo(
		contact = "dev_alpha",
		lastModified = "09/30/21",
		fixable = false
)
public class target_cdb_availability extends Check {

	public target_cdb_availability(ChecksEngine engine) {
		super(engine);
		PDBCompatible = true;
		fixable = false;
		minIncVersion = Constants.NONE;
		maxExcVersion = Constants.NONE;

		stage = Stage.PRECHECKS;
		severity = Severity.ERROR;
		runScope = RunScope.AUTOPATCH;
	}

	@Override
	public Action checkCode(String oh, String conName) {
		// The engine reports unavailability, so the value is negated here to read as a positive
		// condition.
		boolean targetIsAvailable = !engine.targetCdbUnavailable();

		if ((uc.getWorkOption().isInPlaceUpgrade() || targetIsAvailable)) {
			return Action.newJavaResult("SUCCESS");
		}

		// Only reached for an out-of-place upgrade whose target CDB is unavailable.
		String targetCdb = uc.getTargetCdb();
		return Action.newJavaResult(targetCdb);
	}

}
