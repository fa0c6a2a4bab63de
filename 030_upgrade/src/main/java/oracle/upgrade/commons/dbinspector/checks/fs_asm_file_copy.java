/*
 * Fails the precheck when a keystore wallet's source and target locations are of different file
 * kinds, reporting both locations and a version string; otherwise it reports SUCCESS. checkCode
 * only builds the per-wallet test. It then hands that test, together with the job, engine, SQL and
 * logger context, to keystore_conflict.copyFileFail, and the Action it returns becomes the check
 * result.
 */
package oracle.upgrade.commons.dbinspector.checks;

import static oracle.upgrade.commons.pojos.Action.newJavaResult;

import java.io.IOException;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.function.Function;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.wallet.Wallet;
import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.errors.UpgException;
import oracle.upgrade.commons.helpers.AnyFile;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.tracing.Stage;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 *
 * <p>
 * This check verifies that is safe to copy ASM keystore files with Unix OS utilities.
 * <p>
 * The check fails when the keystore files would be copied between an ASM disk group
 * and a file system.
 * <p>
 *
 */
@CheckInfo(
contact      = "cmiller",
fixable      = false,
lastModified = "08/29/22"
)
public class fs_asm_file_copy extends Check {
  /**
   * Check Constructor
   * @param engine
   */
  public fs_asm_file_copy(final ChecksEngine engine) {
    super(engine);

    this.PDBCompatible= false;
    this.fixable = false;
    this.minIncVersion= Constants.NONE;
    this.maxExcVersion= Constants.NONE;

    stage   = Stage.PRECHECKS;
    severity = Severity.ERROR;
  }

  /**
   * Check Detection Code.
   */
  @Override
  public Action checkCode(final String oh, final String conName) throws SQLException, IOException, AutoUpgException, UpgException {
    Function<Wallet, Action> walletFileFunc = wallet -> {
    ExecutionEnv sourceEnv = wallet.getSourceEnv();
    ExecutionEnv targetEnv = wallet.getTargetEnv();
    AnyFile sourceDir = AnyFile.newFile(Paths.get(wallet.getWalletLocation(sourceEnv)));
    AnyFile targetDir = AnyFile.newFile(Paths.get(wallet.getWalletLocation(targetEnv)));

    // Only the AnyFileType of the two locations is compared. Two locations of the same kind pass
    // even when their paths differ.
    boolean copyToFromAsm = sourceDir.getAnyFileType() != targetDir.getAnyFileType();
    logger.debug("[" + copyToFromAsm + "]");
    if (copyToFromAsm) {
        // The failure result has the form source#target#version. Each location is rendered through
        // its toString, and the version comes from engine.val of C_ORACLE_VERSION_REPORT.
        return newJavaResult(sourceDir + "#" + targetDir  + "#" + engine.val("C_ORACLE_VERSION_REPORT"));
    } else {
        return newJavaResult("SUCCESS");
    }
  };
  return keystore_conflict.copyFileFail(walletFileFunc, uc, getJob(), engine, sql, logger);
  }
}
