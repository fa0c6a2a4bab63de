package oracle.upgrade.autoupgrade.utils.security.keystore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import oracle.upgrade.autoupgrade.utils.wallet.KeyStoreDetails;
import oracle.upgrade.autoupgrade.utils.wallet.KeystoreMode;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Container;

/**
 * A helper class exposing methods to combine and populate password information
 * based on a collection of {@link BasicTdeInfo} related to PDBs belonging to a
 * DB instance
 */
class BasicTdeInfoCombiner {

    /**
     * The UNITED container, a container to be used when combining several PDBs
     */
    static final oracle.upgrade.commons.pojos.Container UNITED_CONTAINER = Container
            .newContainer("1", "0", "0", null, false, false, false, "N/A", false, false, "1");

    /**
     * The keystore object to use
     */
    private final KeyStore keystore;

    /**
     * The list of basic information gathered for each PDBs beloging to the DB
     */
    private final List<BasicTdeInfo> basicInfoList;

    /**
     * Logger
     */
    private final UpgLogger logger;

    /**
     * Translation layer
     */
    private final Language lang = Language.getInstance();

    /**
     * 
     * @param basicInfoList The list of gather of basic information
     * @param keystore The keystore object to use
     * @param logger Logger
     */
    BasicTdeInfoCombiner(List<BasicTdeInfo> basicInfoList, KeyStore keystore, UpgLogger logger) {
        this.keystore = keystore;
        this.basicInfoList = basicInfoList;
        this.logger = logger;
    }

    /**
     * Combines and populates <code>basicInfoList</code> found in the constructor
     * @param sidList The list of children (source) DB
     * @param targetMap A map containing all the DB relationships. Key: target CDB,
     *                  values: list of children DBs
     * @return The password information for the sources and the target CDBs
     */
    List<TDEPasswordInfo> combineAndPopulate(List<String> sidList, Map<String, List<String>> targetMap) {
        logger.info(lang.entxt("START"));
        basicInfoList.forEach(tdeInfo -> logger.info(tdeInfo.toString()));

        final List<TDEPasswordInfo> tdePasswordInfoList = new ArrayList<>();
        // source
        for (final String sid : sidList) {
            // Each isolated PDB gets its own password info. All other PDBs of the same SID are
            // merged into one united entry below.
            final List<BasicTdeInfo> isoList = basicInfoList.stream()
                .filter(tdeInfo -> tdeInfo.getSid().equals(sid)).filter(BasicTdeInfo::isIsolatedPdb)
                .collect(Collectors.toList());
            logger.info(String.valueOf(isoList.size()));
            for (final BasicTdeInfo tdeInfo : isoList) {
                tdePasswordInfoList.add(PasswordInfoSource.analyzeSource(keystore, tdeInfo, logger).compute());
            }
            final List<BasicTdeInfo> unitedList = basicInfoList.stream()
                .filter(tdeInfo -> tdeInfo.getSid().equals(sid)).filter(tdeInfo -> !tdeInfo.isIsolatedPdb())
                .collect(Collectors.toList());
            logger.info(String.valueOf(unitedList.size()));
            // A SID with only isolated PDBs adds no united entry.
            if (!unitedList.isEmpty()) {
                final BasicTdeInfo combinedInfo = combineList(unitedList, logger);
                tdePasswordInfoList.add(PasswordInfoSource.analyzeSource(keystore, combinedInfo, logger).compute());
            }
        }
        // target cdb

        targetMap.forEach((targetCdb, childSids) -> {
            // Throws IllegalStateException if no gathered entry has the target CDB name as its
            // SID.
            final BasicTdeInfo tdeInfo = getTdeInfoOrElse(basicInfoList, targetCdb);
            final List<TDEPasswordInfo> sourcePwInfoList = childSids.stream()
                .map(childSid -> getPwInfoList(tdePasswordInfoList, childSid)).flatMap(Collection::stream)
                .collect(Collectors.toList());
            tdePasswordInfoList
                .add(PasswordInfoTargetCDB.analyzeTargetCDB(keystore, tdeInfo, sourcePwInfoList, logger).compute());
        });
        logger.info(lang.entxt("END"));
        return tdePasswordInfoList;
    }

    /**
     * Combines all information related to a DB into a single instance of
     * {@link BasicTdeInfo}.
     * @param unitedList A list of {@link BasicTdeInfo} collected for the PDBs
     *                   belonging to a DB
     * @param logger
     * @return The combined information
     */
    BasicTdeInfo combineList(List<BasicTdeInfo> unitedList, UpgLogger logger) {
        logger.info(lang.entxt("START"));
        unitedList.forEach(tdeInfo -> logger.info(tdeInfo.toString()));
        // Must run before picking usableInfo. An empty list fails here already, because its
        // distinct SID count is 0.
        sanityChecks(unitedList);
        // The usableInfo is the PDB to be used to retrieve all the information
        final BasicTdeInfo usableInfo = unitedList.stream()
            .min((tdeInfo1, tdeInfo2) -> TDEUtils.sortByContainer(tdeInfo1.getContainer(), tdeInfo2.getContainer()))
            .orElseThrow(IllegalStateException::new);
        final boolean hasFailedInstance = unitedList.stream().anyMatch(BasicTdeInfo::isFailedInstance);
        final boolean hasTde = unitedList.stream().anyMatch(BasicTdeInfo::hasTde);
        final TdeInitialized tdeInitialized;
        // YES wins over UNKNOWN, and UNKNOWN wins over NO, so one initialized PDB marks the whole
        // DB initialized. For example, {NO, UNKNOWN, NO} gives UNKNOWN.
        if (unitedList.stream().anyMatch(info -> info.getTdeInitialized() == TdeInitialized.YES)) {
            tdeInitialized = TdeInitialized.YES;
        } else if (unitedList.stream().anyMatch(info -> info.getTdeInitialized() == TdeInitialized.UNKNOWN)) {
            tdeInitialized = TdeInitialized.UNKNOWN;
        } else {
            tdeInitialized = TdeInitialized.NO;
        }
        final BasicTdeInfo newInfo = BasicTdeInfo.unitedInstance(usableInfo.getSid(), usableInfo.getDbStatus(),
                usableInfo.getKeyStoreDetails().orElse(null), hasTde, tdeInitialized,
                usableInfo.getWalletRootDir().orElse(null), usableInfo.getExtKeystoreDir().orElse(null),
                hasFailedInstance);
        logger.info(lang.entxt("LOG_ONE_VALUE", newInfo.toString()));
        logger.info(lang.entxt("STOP"));
        return newInfo;
    }

    private void sanityChecks(List<BasicTdeInfo> tdeInfoList) {
        logger.info(lang.entxt("START"));
        final long distinctSids = tdeInfoList.stream().map(BasicTdeInfo::getSid).distinct().count();
        final long rootCount = tdeInfoList.stream().map(BasicTdeInfo::getContainer)
            .filter(container -> !TDEUtils.containerIsPdb(container)).count();
        // Failed instances are skipped because they may carry no keystore details. A non-failed
        // entry without details throws IllegalStateException.
        final long isoCount = tdeInfoList.stream().filter(tdeInfo -> !tdeInfo.isFailedInstance())
            .map(BasicTdeInfo::getKeyStoreDetails).map(detailsO -> detailsO.orElseThrow(IllegalStateException::new))
            .map(KeyStoreDetails::getKeystoreMode).filter(mode -> mode == KeystoreMode.ISOLATED).count();
        final long distinctSeps = tdeInfoList.stream().filter(tdeInfo -> !tdeInfo.isFailedInstance())
            .map(BasicTdeInfo::getExtKeystoreDir).map(sepsO -> sepsO.isPresent() ? sepsO.get() : "N/A").distinct()
            .count();
        // Only one DB? Only one root? Only common keystore? Only one external
        // keystore
        if (distinctSids != 1 || rootCount > 1 || isoCount > 0 || distinctSeps > 1) {
            throw new IllegalStateException(
                    String.format("[%s %s %s %s]", distinctSids, rootCount, isoCount, distinctSeps));
        }
        logger.info(lang.entxt("STOP"));
    }

    private BasicTdeInfo getTdeInfoOrElse(List<BasicTdeInfo> basicInfos, String sid) {
        return basicInfos.stream().filter(info -> info.getSid().equals(sid)).findAny()
            .orElseThrow(IllegalStateException::new);
    }

    /**
     * Matches on exact SID equality and returns an empty list when nothing matches.
     */
    private List<TDEPasswordInfo> getPwInfoList(List<TDEPasswordInfo> pwInfos, String sid) {
        return pwInfos.stream().filter(info -> info.getSid().equals(sid)).collect(Collectors.toList());
    }
}
