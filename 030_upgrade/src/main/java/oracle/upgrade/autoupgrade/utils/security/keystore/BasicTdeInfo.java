package oracle.upgrade.autoupgrade.utils.security.keystore;

import java.util.Objects;
import java.util.Optional;

import oracle.upgrade.autoupgrade.utils.wallet.KeyStoreDetails;
import oracle.upgrade.autoupgrade.utils.wallet.KeystoreMode;
import oracle.upgrade.commons.helpers.AnyFile;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.DBStatus;

/**
 * Everything we need to know about a database before we know anything about the password
 * that we are going to use.
 * <p>
 * This object contains:
 * <ul>
 * <li>hasTde                   - Has encrypted column, file system encryption, or export
 * <li>tdeInitialized           - Is TDE keystore initialized by user statement or has TDE
 * <li>keyStoreDetails          - What we read from the keystore or keystore related values
 * <li>walletRootDir            - If the location was set by db_wallet_location or -walletRootDir
 * <li>extKeystoreDir           - If set.
 * <li>dbStatus                 - Is the database open, closed, created
 * <li>failed                   - Has the collection failed somewhere
 * </ul>
 * <p>
 * The {@code BasicTdeInfo} is not concerned with the password keystore that shall be used.
 * <p>
 * Questions to be derived from {@code BasicTdeInfo}
 * <p>
 * <ul>
 * <li>Outside - TDE can be initialized by db_wallet_loc whereas keystore is outside
 * <li>No explicit TDE parameter
 * <li>Is TDE Keystore initialized
 * <li>Is isolated cloning case
 * <li>Is isolated TDE certificate case
 * <li>Is STANDBY/CREATED
 * <li>Is failed
 * </ul>
 */
class BasicTdeInfo {

    private final String sid;
    private final Container container;
    private final DBStatus dbStatus;
    private final KeyStoreDetails keyStoreDetails;
    private final boolean hasTde;
    private final TdeInitialized tdeInitialized;
    private final AnyFile walletRootDir;
    private final AnyFile extKeystoreDir;
    private final boolean failed;

    /**
     * Every instance requires sid, container and dbStatus. keyStoreDetails is required only when
     * not failed. The directories and tdeInitialized may be null, and getters expose the nullable
     * ones as Optional.
     */
    private BasicTdeInfo(String sid, Container container,
                         DBStatus dbStatus,
                         KeyStoreDetails keyStoreDetails,
                         boolean hasTde,
                         TdeInitialized tdeInitialized,
                         AnyFile walletRootDir,
                         AnyFile extKeystoreDir,
                         boolean failed) {

        this.sid = Objects.requireNonNull(sid);
        this.container = Objects.requireNonNull(container);
        this.dbStatus = Objects.requireNonNull(dbStatus);

        this.keyStoreDetails = keyStoreDetails;
        this.hasTde = hasTde;
        this.tdeInitialized = tdeInitialized;
        this.walletRootDir = walletRootDir;
        this.extKeystoreDir = extKeystoreDir;
        this.failed = failed;

        // This check runs after assignment. A non-failed instance without details throws
        // NullPointerException here, which is what lets non-failed callers use orElseThrow on
        // getKeyStoreDetails.
        if (!failed) {
            //For a none failure then the keyStoreDetails shall be set
            Objects.requireNonNull(this.keyStoreDetails);
        }


    }

    /**
     * Always non-failed, so keyStoreDetails must be non-null.
     */
    public static BasicTdeInfo newInstance(String sid, Container container,
                                           DBStatus dbStatus,
                                           KeyStoreDetails keyStoreDetails,
                                           boolean hasTde,
                                           TdeInitialized tdeInitialized,
                                           AnyFile walletRootDir,
                                           AnyFile extKeystoreDir) {
        return new BasicTdeInfo(sid, container, dbStatus, keyStoreDetails, hasTde, tdeInitialized, walletRootDir, extKeystoreDir, false);
    }

    /**
     * Creates an instance for the {@code BasicTdeInfoCombiner} united container.
     *
     * @param sid              The sid
     * @param dbStatus         The DBStatus
     * @param keyStoreDetails  The keystore details
     * @param hasTde           Has the container TDE
     * @param tdeInitialized   Is the TDE initialized
     *                         <p>
     * @param walletRootDir    If db_wallet_loc is used
     * @param extKeystoreDir   If SEPS is used
     * @param failed           Has the combination failed
     * @return The new BasicTdeInfo
     */
    public static BasicTdeInfo unitedInstance(String sid,
                                              DBStatus dbStatus,
                                              KeyStoreDetails keyStoreDetails,
                                              boolean hasTde,
                                              TdeInitialized tdeInitialized,
                                              AnyFile walletRootDir,
                                              AnyFile extKeystoreDir,
                                              boolean failed) {

        // The container is always UNITED_CONTAINER. Because the caller supplies the failed flag,
        // details may be null only when failed is true.
        return new BasicTdeInfo(sid, BasicTdeInfoCombiner.UNITED_CONTAINER, dbStatus, keyStoreDetails, hasTde, tdeInitialized, walletRootDir, extKeystoreDir, failed);

    }

    public static BasicTdeInfo failedInstance(String sid, Container container, KeyStoreDetails details, DBStatus dbStatus) {
        // A failed instance reports no TDE, UNKNOWN initialization and no directories. Details may
        // be null.
        return new BasicTdeInfo(sid, container, dbStatus, details, false, TdeInitialized.UNKNOWN, null, null, true);
    }


    public String getSid() {
        return sid;
    }

    public Container getContainer() {
        return container;
    }

    public DBStatus getDbStatus() {
        return dbStatus;
    }

    public Optional<KeyStoreDetails> getKeyStoreDetails() {
        return Optional.ofNullable(keyStoreDetails);
    }

    public boolean hasTde() {
        return hasTde;
    }

    public TdeInitialized getTdeInitialized() {
        return tdeInitialized;
    }

    public Optional<AnyFile> getWalletRootDir() {
        return Optional.ofNullable(walletRootDir);
    }

    public Optional<AnyFile> getExtKeystoreDir() {
        return Optional.ofNullable(extKeystoreDir);
    }

    public boolean isFailedInstance() {
        return failed;
    }

    /**
     * False when details are absent; only ISOLATED mode yields true.
     */
    public boolean isIsolatedPdb() {
        return this.getKeyStoreDetails()
                .map(KeyStoreDetails::getKeystoreMode)
                .map(mode -> mode == KeystoreMode.ISOLATED)
                .orElse(false);
    }

    @Override
    public String toString() {
        // container is never null, so getName() is reachable for every instance.
        return "BasicTdeInfo{" +
                "sid='" + sid + '\'' +
                ", containerName='" + container.getName() + '\'' +
                ", dbStatus=" + dbStatus +
                ", hasTde=" + hasTde +
                ", tdeInitialized=" + tdeInitialized +
                ", walletRootDir=" + walletRootDir +
                ", extKeystoreDir=" + extKeystoreDir +
                ", failed=" + failed +
                ", keyStoreDetails=" + keyStoreDetails +
                '}';
    }


}
