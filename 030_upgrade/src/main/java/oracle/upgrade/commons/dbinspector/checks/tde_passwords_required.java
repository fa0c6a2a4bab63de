/*
 * Fails when TDEUtils reports any TDE password requirement for the container. The violations are
 * serialized into a '#'-separated table with an ORACLE_SID and Action Required header.
 */
package oracle.upgrade.commons.dbinspector.checks;

import java.util.List;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.utils.security.keystore.TDEUtils;
import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.tracing.Stage;

@CheckInfo(
	contact = "dev_alpha",
	lastModified = "06/27/22",
	fixable = false
)
public class tde_passwords_required extends Check {

	/**
	 * Fixed at construction from the global Settings. It is true for any deploy mode or for
	 * FIXUPS, and is passed on to tdePasswordsRequired.
	 */
	private final boolean isDeployOrFixups;

	public tde_passwords_required(ChecksEngine engine) {
		super(engine);
		PDBCompatible = true;
		fixable = false;
		minIncVersion = Constants.NONE;
		maxExcVersion = Constants.NONE;

		stage = Stage.PRECHECKS;
		severity = Severity.ERROR;
		runScope = RunScope.AUTOPATCH;

		final DeployMode depMode = Settings.getInstance().getDepMode();
		isDeployOrFixups = depMode.isDeploy() || depMode == DeployMode.FIXUPS;
	}

	@Override
	public Action checkCode(String oh, String conName) {
		List<String> violations = TDEUtils.tdePasswordsRequired(uc, engine.getContainer(conName), getJob(), logger, isDeployOrFixups);
		// An empty list passes. Otherwise each violation becomes a row of the table.
		return violations.isEmpty() ? Action.newJavaResult("SUCCESS") : Action.newJavaResult(engine.serializeTable(violations, "#", "ORACLE_SID#Action Required"));
	}
}
