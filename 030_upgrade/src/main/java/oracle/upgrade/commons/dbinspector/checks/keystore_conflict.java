/*
 * Builds a wallet test as a function and lets copyFileFail gate it. The test runs only when a
 * keystore copy is to happen, and it compares the job's two wallet locations. The result is
 * SUCCESS or the two folders, for the report.
 */
package oracle.upgrade.commons.dbinspector.checks;

import static oracle.upgrade.commons.pojos.Action.newJavaResult;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.function.Function;

import oracle.upgrade.autoupgrade.utils.wallet.KeyStoreStatus;
import oracle.upgrade.autoupgrade.utils.wallet.KeyStoreUtils;
import oracle.upgrade.autoupgrade.utils.wallet.Wallet;
import oracle.upgrade.autoupgrade.utils.pojos.WalletFile;
import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * This check fails when the keystore of the database would be copied, in the drain, over a keystore
 * that the target home's wallet location already holds and that is not the same folder.
 */
@CheckInfo(
contact      = "cmiller",
fixable      = false,
lastModified = "08/29/22"
)
public class keystore_conflict extends Check {

  public keystore_conflict(final ChecksEngine engine) {
    super(engine);

    // The check is marked as not PDB-compatible. With fixable false, isFixable is false whatever
    // the annotation says.
    this.PDBCompatible = false;
    this.fixable = false;
    this.minIncVersion = Constants.NONE;
    this.maxExcVersion = Constants.NONE;

    stage = Stage.PRECHECKS;
    severity = Severity.ERROR;
  }

  @Override
  public Action checkCode(final String oh, final String conName) throws SQLException {
    Function<Wallet, Action> walletFileFunc = wallet -> {
      Path source = Paths.get(wallet.getWalletLocation(wallet.getSourceEnv()));
      Path target = Paths.get(wallet.getWalletLocation(wallet.getTargetEnv()));
      // A file of either WalletFile kind, EWALLET or CWALLET, in the target folder counts as a
      // keystore there.
      boolean targetHasKeystore = Files.exists(WalletFile.EWALLET.getFileName(target.toString()))
              || Files.exists(WalletFile.CWALLET.getFileName(target.toString()));
      // Both paths are made absolute and normalized before they are compared, so /d/w/../w equals
      // /d/w; a copy into its own folder is no conflict.
      if (targetHasKeystore && !source.toAbsolutePath().normalize().equals(target.toAbsolutePath().normalize())) {
        // The result is source#target: two fields, split by the delimiter, for the report's
        // message.
        return newJavaResult(source + "#" + target);
      }
      return newJavaResult("SUCCESS");
    };
    // The keystore query and the Wallet are reached only inside copyFileFail, after its early
    // exits.
    return copyFileFail(walletFileFunc, uc, getJob(), engine, sql, logger);
  }

  /**
   * Runs a test of the job's keystore copy: only a database whose keystore has files is copied in the
   * drain (and only when its work option does not plug it in before the upgrade); any other passes.
   */
  static Action copyFileFail(Function<Wallet, Action> walletFileFunc, UpgradeConfig uc, Job job,
                             ChecksEngine engine, ExecuteSql sql, UpgLogger logger) throws SQLException {
    // A database plugged in before the upgrade has no drain copy, so nothing can clash.
    if (uc.getWorkOption().pluginBeforeUpgrade()) {
      return newJavaResult("SUCCESS");
    }
    // NO_FILES means there is no keystore to copy; the status is read from the database through
    // sql.
    if (KeyStoreUtils.getKeyStoreDetailsForDb(sql, logger).getDerivedStatus() == KeyStoreStatus.NO_FILES) {
      return newJavaResult("SUCCESS");
    }
    // The Wallet is built only here, from the config, the logger and the job's id, and is handed
    // to the test.
    return walletFileFunc.apply(new Wallet(uc, logger, job.getJobId()));
  }
}
