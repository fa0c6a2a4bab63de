/*
 * Checks that an out-of-place upgrade can plug the database into the target CDB. In-place upgrades
 * pass at once, and so do runs where the target CDB is unreachable. Otherwise the check fails if
 * the target CDB already holds a PDB with the target name. If the name is free, it runs a quick
 * plugin-compatibility check, filtered by a predicate chosen per work option. Each failure result
 * joins an HTML-prefixed message, the SID, the target CDB and an empty last field with
 * DELIMITER_CHAR.
 */
package oracle.upgrade.commons.dbinspector.checks;

import java.sql.SQLException;
import java.util.List;
import java.util.function.BiPredicate;

import oracle.upgrade.autoupgrade.noncdbtopdb.NonCDBToPDBProperties;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.CheckPluginCompatibility;
import oracle.upgrade.autoupgrade.noncdbtopdb.converttopdb.QuickPluginCompatibility;
import oracle.upgrade.autoupgrade.noncdbtopdb.helper.PluginViolation;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.sql.ExecuteSql;

@CheckInfo(
		contact = "dev_alpha",
		lastModified = "09/03/20",
		fixable = false
)
public class target_cdb_compatibility extends Check {

	public target_cdb_compatibility(ChecksEngine engine) {
		super(engine);
		PDBCompatible = true;
		fixable = false;
		minIncVersion = Version.V121;
		maxExcVersion = Constants.NONE;
		introducedInRelease = Version.V122;

		stage = Stage.PRECHECKS;
		severity = Severity.ERROR;
		runScope = RunScope.AUTOPATCH;
	}

	@Override
	public Action checkCode(String oh, String conName) throws SQLException {

		WorkOption workOption = uc.getWorkOption();

		if (workOption.isInPlaceUpgrade()) {
			return Action.newJavaResult("SUCCESS");
		}

		// The predicate is picked before the availability test, so an unexpected work option
		// throws even when the target CDB is down.
		BiPredicate<PluginViolation, UpgradeConfig> compatibilityPredicate;

		switch (workOption) {
		case noncdb2pdb:
			// For noncdb2pdb, a violation must also lack a COMPONENT cause to satisfy the
			// predicate. The other three conversions use the default predicate unchanged.
			compatibilityPredicate =
					CheckPluginCompatibility.DEFAULT_PREDICATE
					.and((violation, uc1) -> !violation.hasCause(PluginViolation.PluginCause.COMPONENT));
			break;
			case noncdb20:
			case unplugPlug:
			case unplugRelocate:
				compatibilityPredicate = CheckPluginCompatibility.DEFAULT_PREDICATE;
				break;
			default:
				// Should not happen!
				throw new IllegalArgumentException(workOption.name());
		}

		if (engine.targetCdbUnavailable()) {
			return Action.newJavaResult("SUCCESS");
		}

		// We already know that db version is .1+

		final String targetPdbName = uc.getPdbOptions(conName, engine.getStage()).getTargetName();
		// Both sides are upper-cased, so an existing PDB whose name differs only in case still
		// counts. The count comes back as a string and is parsed below.
		final String pdbCount = ExecuteSql.execFromTargetCDB(logger, uc)
				.simpleQuery(String.format("select count(*) from sys.v$pdbs where upper(name)=upper('%s');", targetPdbName));
		// Any nonzero count, such as 1, means the target PDB name is taken. The check fails before
		// plugin compatibility is examined.
		if (Integer.parseInt(pdbCount) != 0) {

			return Action.newJavaResult(String.join(DELIMITER_CHAR,
					"<br>" + lang.txt("TCC_PDB_CONFLICT", targetPdbName, uc.getTargetCdb()),
					uc.getSID(),
					uc.getTargetCdb(),
					""));
		}

		// Carries the job id, logger, config, stage and container that QuickPluginCompatibility
		// needs.
		NonCDBToPDBProperties properties = new NonCDBToPDBProperties.NonCDBBuilder()
				.job(getJob().getJobId())
				.logger(logger)
				.uc(uc)
				.stage(stage)
				.container(conName)
				.build();

		try {
			QuickPluginCompatibility quickPluginCompatibility = new QuickPluginCompatibility(properties, compatibilityPredicate);
			List<PluginViolation> violations = quickPluginCompatibility.getReportableViolations();
			// Every reportable violation is appended on its own HTML line break, and all of them
			// go into one failure result.
			if (violations.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (PluginViolation violation : violations) {
					sb.append("<br>").append(violation.getReportableString());
				}
				return Action.newJavaResult(String.join(DELIMITER_CHAR,
						sb.toString(),
						uc.getSID(),
						uc.getTargetCdb(),
						""));
			}
		} catch (SQLException e) {
			// ORA-65081 is tolerated, any other error is rethrown
			if (e.getErrorCode() != 65081) {
				// Only code 65081 falls through, and the check then ends in SUCCESS.
				throw e;
			}
		}

		return Action.newJavaResult("SUCCESS");
	}

}
