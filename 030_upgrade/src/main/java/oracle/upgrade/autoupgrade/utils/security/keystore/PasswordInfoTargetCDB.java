package oracle.upgrade.autoupgrade.utils.security.keystore;

import java.util.List;
import java.util.stream.Collectors;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * Password information for a target CDB, derived from the sources that go into the united
 * container.
 */
public class PasswordInfoTargetCDB extends AbstractPasswordInfo {
    private final List<PasswordRequired> unitedSourcePwRequiredList;
    private final String targetVersion;

    /**
     * Throws IllegalStateException when no upgrade config targets this CDB's SID.
     */
    private PasswordInfoTargetCDB(KeyStore keyStore, BasicTdeInfo tdeInfo, List<TDEPasswordInfo> sourcePwInfoList, UpgLogger logger) {
        super(keyStore, tdeInfo, ExecutionEnv.SelectDB.TARGET_CDB, logger);
        // keep only the sources of the united container
        unitedSourcePwRequiredList = sourcePwInfoList.stream()
                .filter(pwInfo -> pwInfo.getContainer() == BasicTdeInfoCombiner.UNITED_CONTAINER)
                .map(TDEPasswordInfo::getPasswordRequired)
                .collect(Collectors.toList());
        // gather the target version
        targetVersion = Settings.getInstance().getUpgradeConfigEntries().stream()
                .filter(uc -> uc.getTargetCdb().equals(tdeInfo.getSid()))
                .map(UpgradeConfig::getTargetVersion)
                .findAny().orElseThrow(IllegalStateException::new);
    }

    static AbstractPasswordInfo analyzeTargetCDB(KeyStore keyStore, BasicTdeInfo tdeInfo, List<TDEPasswordInfo> sourcePwInfoList, UpgLogger logger) {
        return new PasswordInfoTargetCDB(keyStore, tdeInfo, sourcePwInfoList, logger);
    }

    /**
     * The TargetCDB derives the required password from the derived required password of the source PWINFOs.
     * <ol>
     *     <li><code>FAILURE</code> when any source pwinfo yielded <code>FAILURE</code></li>
     *     <li><code>NO_TDE</code> when there are no sources or all sources yielded <code>NO_TDE</code></li>
     *     <li><code>YES</code> in any other case</li>
     * </ol>
     * @return whether or not a password is required
     */
    @Override
    PasswordRequired getPasswordRequired() {
        if (unitedSourcePwRequiredList.isEmpty()) {
            return PasswordRequired.NO_TDE;
        }
        // FAILURE is checked before NO_TDE, so one failing source wins. For example, [NO_TDE, YES]
        // gives YES and [YES, FAILURE] gives FAILURE.
        if (unitedSourcePwRequiredList.stream().anyMatch(pwRequired -> pwRequired == PasswordRequired.FAILURE)) {
            return PasswordRequired.FAILURE;
        }
        if (unitedSourcePwRequiredList.stream().allMatch(pwRequired -> pwRequired == PasswordRequired.NO_TDE)) {
            return PasswordRequired.NO_TDE;
        }
        return PasswordRequired.YES;
    }

    @Override
    boolean hasUnsupportedTargetRU() {
        logger.info(lang.entxt("START"));
        // No UCC target no partial CDB....that narrows it
        return false;
    }

    @Override
    WalletTypeRequired getWalletTypeRequired(PasswordRequired passwordRequired) {
        if (passwordRequired == PasswordRequired.NO_TDE) {
            return WalletTypeRequired.ANY;
        }

        // Targets below 19.11 need the key in auto-login memory; from 19.11 any wallet type is
        // accepted.
        boolean targetCdbClosesKeyStoreOnPdbClose = Utilities.cmpVersions(targetVersion,Version.V19_11, 1) < 0;

        return targetCdbClosesKeyStoreOnPdbClose ? WalletTypeRequired.AUTO_LOGIN_MEMORY : WalletTypeRequired.ANY;
    }
}
