/*
 * Works out the TDE password needs of a source database. The UpgradeConfig is found from the SID
 * in the BasicTdeInfo. Construction goes only through analyzeSource, and the constructor fixes
 * whether this run is an unplug-relocate executing on the target side. A password is required only
 * once the keystore is initialized; the verdict then comes from derivePasswordRequired. SEPS
 * validation, the check for an unsupported target release update, and the required wallet type
 * each depend mainly on the config's work option.
 */
package oracle.upgrade.autoupgrade.utils.security.keystore;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.autoupgrade.utils.pojos.WorkOption;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.ExecutionEnv;

public class PasswordInfoSource extends AbstractPasswordInfo {
    private final UpgradeConfig uc;
    private final boolean isRelocateSourceFromTarget;

    private PasswordInfoSource(KeyStore keyStore, BasicTdeInfo tdeInfo, UpgLogger logger) {
        super(keyStore, tdeInfo, ExecutionEnv.SelectDB.SOURCE, logger);
        uc = Settings.getInstance().findUpgradeConfigFromSID(tdeInfo.getSid());
        Settings settings = Settings.getInstance();
        DeployMode depMode = settings.getDepMode();
        // Any deploy mode other than ANALYZE or FIXUPS counts as running on the target, and so
        // does loading passwords. So ANALYZE without password loading gives false, and the
        // relocate flag stays false even for unplugRelocate.
        boolean notAnalyzeOrFixups = depMode != DeployMode.ANALYZE && depMode != DeployMode.FIXUPS;
        boolean runningOnTarget = notAnalyzeOrFixups || settings.isLoadPassword();
        isRelocateSourceFromTarget = uc.getWorkOption() == WorkOption.unplugRelocate &&
                                     runningOnTarget;
    }

    static AbstractPasswordInfo analyzeSource(KeyStore keyStore, BasicTdeInfo tdeInfo, UpgLogger logger) {
        return new PasswordInfoSource(keyStore, tdeInfo, logger);
    }

    @Override
    PasswordRequired getPasswordRequired() {

        logger.info(lang.entxt("START"));
        // An uninitialized keystore ends the check early with NO_TDE, without logging STOP.
        if (!isKeystoreInitialized()) {
            return PasswordRequired.NO_TDE;
        }
        logger.info(lang.entxt("STOP"));
        return derivePasswordRequired(uc);
    }

    @Override
    SepsValidation getSepsValidation() {
        logger.info(lang.entxt("START"));
        // For an unplug-relocate run on the target side, SEPS is INACTIVE and the base validation
        // is never consulted.
        if (isRelocateSourceFromTarget) {
            return SepsValidation.INACTIVE;
        }
        SepsValidation baseValidation = super.getSepsValidation();
        SepsValidation sepsValidation;
        // we overwrite isolated when it is not failure or inactive
        if (!isIsolated || baseValidation == SepsValidation.INACTIVE || baseValidation == SepsValidation.FAILURE) {
            sepsValidation = baseValidation;
        } else {
            sepsValidation = SepsValidation.ISOLATED;
        }
        logger.info(lang.entxt("LOG_THREE_VALUES", sepsValidation, baseValidation, isIsolated));
        logger.info(lang.entxt("STOP"));
        return sepsValidation;
    }

    @Override
    boolean hasUnsupportedTargetRU() {
        logger.info(lang.entxt("START"));
        // Only noncdb2pdb can report an unsupported target RU. Targets at major version 18 are
        // compared with V18_14 and targets at 19 with V19_11; a result below zero means
        // unsupported. Every other major version returns false.
        if (uc.getWorkOption() == WorkOption.noncdb2pdb) {
            Version minVersion;
            String targetVersion = uc.getTargetVersion();
            switch (Utilities.getMajorVersion(targetVersion)) {
                case 18:
                    minVersion = Version.V18_14;
                    break;
                case 19:
                    minVersion = Version.V19_11;
                    break;
                default:
                    return false;
            }
            return Utilities.cmpVersions(targetVersion, minVersion, 1) < 0;
        }

        return false;
    }

    @Override
    WalletTypeRequired getWalletTypeRequired(PasswordRequired passwordRequired) {
        logger.info(lang.entxt("START"));
        // When there is no TDE, any wallet type works, whatever the work option.
        if (passwordRequired == PasswordRequired.NO_TDE) {
            return WalletTypeRequired.ANY;
        }
        WorkOption workOption = uc.getWorkOption();
        switch(workOption) {
            case normal: case proactiveFixups: case noncdb2pdb:
                // These work options need auto-login files only when the source actually has TDE.
                return tdeInfo.hasTde() ? WalletTypeRequired.AUTO_LOGIN_FILES : WalletTypeRequired.ANY;
            case sameverpdb: case noncdb20:
                return WalletTypeRequired.ANY;
            case unplugPlug:
                if (TDEUtils.sourceVersionAtConversionIsMin122(uc)) {
                    return WalletTypeRequired.ANY;
                } else {
                    return WalletTypeRequired.PASSWORD;
                }
            case unplugRelocate:
                // if all are on different systems any wallet type will do
                if (uc.getClonedDBs().stream().noneMatch(ClonedDB::isSameSystem)) {
                    return WalletTypeRequired.ANY;
                }
                if (TDEUtils.sourceVersionAtConversionIsMin122(uc)) {
                    return WalletTypeRequired.ANY;
                } else {
                    return WalletTypeRequired.PASSWORD;
                }
            default:
                // A work option not listed above throws IllegalArgumentException carrying its
                // name.
                throw new IllegalArgumentException(workOption.name());
        }
    }

}
