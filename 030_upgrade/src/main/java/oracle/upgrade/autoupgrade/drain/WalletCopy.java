/*
 * Builds a Wallet for this config, logger and job id and has it do the copy. All the work and any
 * failures come from Wallet.copyWallet.
 */
package oracle.upgrade.autoupgrade.drain;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.wallet.Wallet;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * A drain step: the wallets (TDE keystore) of the source home go to the target home, on each node.
 */
public class WalletCopy implements DrainStep {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private final int jobId;

    public WalletCopy(UpgradeConfig uc, UpgLogger logger, int jobId) {
        this.uc = uc;
        this.logger = logger;
        this.jobId = jobId;
    }

    @Override
    public void executeStep() throws AutoUpgException {
        // A new Wallet is made on each run; this step holds no state of its own besides its
        // constructor arguments.
        new Wallet(uc, logger, jobId).copyWallet();
    }

    @Override
    public String getMessage() {
        return lang.txt("WALLET_COPY_MSG", uc.getSID());
    }
}
