/*
 * Warns when TDE is in use in the container and the in-memory wallet is not auto-login. The result
 * is the title of the guide to consult, chosen by the source version. Out-of-place work options
 * that plug in before upgrading pass at once, and so do containers without TDE.
 */
package oracle.upgrade.commons.dbinspector.checks;

import java.sql.SQLException;

import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.autoupgrade.utils.wallet.KeyStoreUtils;
import oracle.upgrade.autoupgrade.utils.wallet.WalletType;
import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.tracing.Stage;

@CheckInfo(
		contact = "dev_gamma",
		lastModified = "03/01/21",
		fixable = false
)
public class tde_in_use extends Check {

	public tde_in_use(ChecksEngine engine) {
		super(engine);
		PDBCompatible = true;
		fixable = false;
		minIncVersion = Version.V11204;
		maxExcVersion = Constants.NONE;
		introducedInRelease = Version.V122;

		stage = Stage.PRECHECKS;
		severity = Severity.WARNING;
	}

	@Override
	public Action checkCode(String oh, String conName) throws SQLException {

		WorkOption workOption = uc.getWorkOption();
		// Only out-of-place options that plug in before the upgrade are skipped. In-place upgrades
		// always go on to the TDE test.
		if(!workOption.isInPlaceUpgrade() && workOption.pluginBeforeUpgrade()) {
			return Action.newJavaResult("SUCCESS");
		}

		if(!engine.isTdeInUse(conName)) {
			return Action.newJavaResult("SUCCESS");
		}

		WalletType walletType = KeyStoreUtils.getKeyStoreDetailsForDb(sql, logger).getInMemoryWalletType();
		// An auto-login wallet opens without a password, so nothing is reported.
		if(walletType.isAutoLogin()) {
			return Action.newJavaResult("SUCCESS");
		}

		String docName;
		// A version such as "11.2" that equals V112 at one dot gets the older administrator's
		// guide. Any other version gets the newer guide. Both titles begin with a space, which is
		// kept in the result.
		if(engine.val("DB_VERSION_1_DOT").equals(Version.V112.toDotVal(1))) {
			docName = " Oracle Database Advanced Security Administrator's Guide, Section 8: Securing Stored Data Using Transparent Data Encryption";
		} else {
			docName = " Oracle Database Advanced Security Guide, Section 3: Configuring Transparent Data Encryption";
		}

		return Action.newJavaResult(docName);
	}

}
