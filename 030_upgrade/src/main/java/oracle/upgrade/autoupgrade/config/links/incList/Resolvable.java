package oracle.upgrade.autoupgrade.config.links.incList;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import oracle.upgrade.autoupgrade.config.ConfigParameters;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.config.SourceDBValidator;
import oracle.upgrade.autoupgrade.config.UpgradeConfigValidator;
import oracle.upgrade.autoupgrade.config.parser.FileParser;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.autoupgrade.utils.pojos.ConfigParameter;
import oracle.upgrade.autoupgrade.utils.pojos.DBLink;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;

/**
 * Behaviour supertype shared by all resolvers
 *
 *
 */
public abstract class Resolvable {


    // configuration file settings

    final SourceDBValidator dbValidator;
    final String prefix;
    final SettingsGear gear;
    final FileParser parser;
    final UpgLogger logger;
    final UpgradeConfigValidator ucv;
    final UpgradeConfigBuilder builder;

    final boolean isDeploy;
    final Language lang = Language.getInstance();
    final boolean useSource;

    // local keys for this prefix

    final String sidKey;
    final String oracleHomeKey;
    final String tnsAdminKey;
    final String ldapAdminKey;

    final String oracleSid;
    final String oracleHome;
    final String tnsAdmin;
    final String ldapAdmin;


    /**
     * @param prefix  configuration file prefix / identifier
     * @param gear    the wrapper around the parsed settings
     * @param builder the POJO to build - entities produced by Resolvers
     * @param useSource  is this source based?
     */
    public Resolvable(final String prefix, final SettingsGear gear, final UpgradeConfigBuilder builder,
                      final boolean useSource)
    {
        // Uses the SID key derived from the prefix. Callers needing a different SID key use the
        // other constructor.
        this(prefix, gear, builder, ConfigParameters.sid.getLocalKey(prefix), useSource);
    }


    /**
     * @param prefix  configuration file prefix / identifier
     * @param gear    the wrapper around the parsed settings
     * @param builder the POJO to build - entities produced by the implementor of {@link #resolve()}
     * @param sidKey  the key to configure the ORACLE_SID
     * @param useSource   is this source based - should use source related parameters?
     */
    public Resolvable(final String prefix, final SettingsGear gear, final UpgradeConfigBuilder builder, final String sidKey,
                      final boolean useSource) {
        this.prefix = prefix;
        this.gear = gear;
        this.parser = gear.getConfigFileParser();
        this.logger = gear.getLogger();
        this.ucv = new UpgradeConfigValidator(logger);
        this.builder = builder;
        this.isDeploy = gear.getDeployMode().isDeploy();
        this.useSource = useSource;


        // Only the home, TNS and LDAP keys depend on source versus target. The SID key is the same
        // in both branches.
        if (useSource) {
            this.sidKey = sidKey;
            oracleHomeKey = ConfigParameters.sourceHome.getLocalKey(prefix);
            tnsAdminKey = ConfigParameters.sourceTnsAdminDir.getLocalKey(prefix);
            ldapAdminKey = ConfigParameters.sourceLdapAdminDir.getLocalKey(prefix);
        } else {
            this.sidKey = sidKey;
            oracleHomeKey = ConfigParameters.targetHome.getLocalKey(prefix);
            tnsAdminKey = ConfigParameters.targetTnsAdminDir.getLocalKey(prefix);
            ldapAdminKey = ConfigParameters.targetLdapAdminDir.getLocalKey(prefix);
        }


        // SID and home stay null when unset; validateSidAndHome rejects that later. The admin dirs
        // use "N/A" as the "not set" marker instead, so a value written literally as "N/A" counts
        // as unset.
        oracleSid = parser.getPropertyValue(sidKey);
        // a target home given globally is the home of each database without its own
        oracleHome = parser.getOrDefault(oracleHomeKey,
                useSource ? null : parser.getPropertyValue(ConfigParameters.targetHome.getGlobalKey()));
        tnsAdmin = parser.getOrDefault(tnsAdminKey, "N/A");
        ldapAdmin = parser.getOrDefault(ldapAdminKey, "N/A");

        // Must stay last. getSourceValidator reads oracleHome, oracleSid, tnsAdmin, ldapAdmin,
        // isDeploy and useSource, which would still be null or false if this ran earlier.
        dbValidator = getSourceValidator();


    }

    /**
     * fill in the result of the resolution flow into the {@link UpgradeConfigBuilder}
     */
    public abstract void resolve();

    /**
     * validate configured ORACLE_SID & ORACLE_HOME
     *
     */
    void validateSidAndHome() {

        // validate & extract configured ORACLE_HOME & ORACLE_SID

        logger.info(lang.entxt("START"));

        // The plain parameter name, not the prefixed key, is what appears in the error messages.
        String oracleHomeParam = useSource ? ConfigParameters.sourceHome.getName() :
                ConfigParameters.targetHome.getName();

        // throw ConfigurationException not handled - boot stop

        explodeIfNull(oracleSid, sidKey);
        // The null checks run before the directory check, so an unset home reports a missing
        // parameter rather than a bad directory.
        explodeIfNull(oracleHome, oracleHomeKey);
        validateOracleHomeDirectory(oracleHome, oracleHomeParam);
        // isUpgrade is true only for target-based resolvers.
        validateOracleHomeSid(oracleHome, oracleSid, !useSource);

        logger.info(lang.entxt("END"));

    }

    /**
     * Writes either the source or the target fields, never both. The admin dirs may be passed on
     * as "N/A".
     */
    void updateBuilder(final String dbVersion, final boolean isCDB, final List<Container> pdbs) {

        logger.info(lang.entxt("START"));

        builder.dbVersion(dbVersion);
        builder.sid(oracleSid);
        builder.isCDB(isCDB);
        builder.pdbs(pdbs);
        if (useSource) {
            builder.sourceHome(oracleHome);
            builder.sourceTnsAdminDir(tnsAdmin);
            builder.sourceLdapAdminDir(ldapAdmin);
        } else {
            builder.targetHome(oracleHome);
            builder.targetTnsAdminDir(tnsAdmin);
            builder.targetLdapAdminDir(ldapAdmin);
        }

        logger.info(lang.entxt("END"));

    }

    /**
     * Reads the keys again instead of using the fields. Creation is off, so a configured directory
     * that is missing fails here.
     */
    void validateAdminDirs() {

        logger.info(lang.entxt("START"));

        ConfigParameter tnsParam = useSource ?
                ConfigParameters.sourceTnsAdminDir : ConfigParameters.targetTnsAdminDir;

        ConfigParameter ldapParam = useSource ?
                ConfigParameters.sourceLdapAdminDir : ConfigParameters.targetLdapAdminDir;

        validateAdminDir(parser.getOrDefault(tnsParam.getLocalKey(prefix), "N/A"), tnsParam.getName(), false);
        validateAdminDir(parser.getOrDefault(ldapParam.getLocalKey(prefix), "N/A"), ldapParam.getName(), false);

        logger.info(lang.entxt("END"));

    }

    /**
     * extract inclusion list
     *
     * @param isCDB is CDB database
     * @param dbVersion dbVersion for resolving inclusion list
     * @param isPreupgrade if running in preupgrade mode
     * @return inclusion list
     */
    public List<Container> generateList(final boolean isCDB, final String dbVersion, final boolean isPreupgrade) {
        // Runs first so that a non-CDB with PDBS or the exclusion list set fails instead of
        // quietly getting an empty list.
        invalidArgumentPDBs(isCDB);
        if (!isCDB) {
            return Collections.emptyList();
        } else {
            return generateInclusionList(dbVersion, isPreupgrade);
        }

    }

    /**
     * assess usage of PDBS & EXCLUDED_PDBS
     *
     * @param isCDB is CDB database
     */
    protected void invalidArgumentPDBs(final boolean isCDB) {
        logger.info(lang.entxt("START"));
        if (isCDB) {
            return;
        }

        // Any configured value other than "N/A", even an empty one, counts as defined.
        boolean pdbsDefined = !parser.getOrDefault(ConfigParameters.pdbs.getLocalKey(prefix), "N/A")
                .equals("N/A");
        logger.info("pdbsDefined " + pdbsDefined);

        boolean excPdbsDefined = !parser.getOrDefault(ConfigParameters.exclusion_list.getLocalKey(prefix), "N/A")
                .equals("N/A");
        logger.info("excPdbsDefined " + excPdbsDefined);

        // for non-CDBs

        if (pdbsDefined || excPdbsDefined) {
            throw new ConfigurationError(lang.entxt("UCM_55", prefix, oracleSid));
        }

        logger.info(lang.entxt("END"));

    }

    /**
     * validates incoming pdbs
     *
     * @param version  DATABASE_VERSION
     * @param pdbs     list of pdbs
     */
    protected void validatePDBSVersion(final String version, final List<Container> pdbs) {
        for (final Container container : pdbs) {
            String pdb = container.getName();
            // Every container must match the given version after conversion, ignoring case. The
            // first mismatch throws and the rest are not checked.
            if (!Utilities.convert_version_to_n_dots(dbValidator.findDBVersionBeforeUpgrade(pdb), 0)
                    .equalsIgnoreCase(version)) {
                throw new ConfigurationError(lang.txt("UCM_60"));
            }
        }
    }

    /**
     * generate inclusion list
     *
     * @param isPreupgrade if running in preupgrade mode
     * @return List<Container> of pdbs for upgrade
     */
    protected List<Container> generateInclusionList(String dbVersion, boolean isPreupgrade) {

        String pdbList = parser.getOrDefault(ConfigParameters.pdbs.getLocalKey(prefix), "N/A");
        String pdbExc = parser.getOrDefault(ConfigParameters.exclusion_list.getLocalKey(prefix), "N/A");

        // only defined once at the database level

        if (!pdbList.equals("N/A") && !pdbExc.equals("N/A")) { // source var == N/A then not defined
            throw new ConfigurationError(lang.txt("UCM_45", prefix));
        }

        List<Container> whitelistedContainers;

        // When neither is set, the "N/A" PDBS value is still handed to the validator, which
        // decides what that means.
        if (pdbExc.equals("N/A")) {
            // PDBS, possibly N/A

            whitelistedContainers = dbValidator.generateInclusionList(pdbList,
                    dbVersion, ConfigParameters.pdbs, isPreupgrade);
        } else {
            whitelistedContainers = dbValidator.generateInclusionList(pdbExc,
                    dbVersion, ConfigParameters.exclusion_list, isPreupgrade);
        }

        // null - there are no containers in the source database

        // if the user has bespoken the container to be upgraded then it should always raise a failure

        if (whitelistedContainers == null) {
            // A null list from the validator means the source has no containers. This is always an
            // error here, whatever was requested.
            throw new ConfigurationError(lang.txt("UCM_18", "pdbs", prefix));
        }

        return whitelistedContainers;

    }

    private  SourceDBValidator getSourceValidator( ) {

        DBLink dbLink;

        if (isDeploy) {
            // In deploy mode the DB link comes from any one cloned DB (findAny), so with several
            // clones the choice is not fixed. With none it is null.
            dbLink = builder.getClonedDBs().stream().findAny().map(ClonedDB::getDbLink).orElse(null);
        } else dbLink = null;

        ConfigParameter baseParam = useSource ? ConfigParameters.sourceBase : ConfigParameters.targetBase;

        // The Oracle base falls back through the gear when the prefix does not set it.
        final SourceDBValidator validator = new SourceDBValidator(oracleHome, oracleSid,
                gear.getOracleBaseOrElse(prefix, baseParam),
                tnsAdmin, ldapAdmin, gear, false, dbLink);

        // registered with the gear under this prefix

        gear.addValidatorToMap(prefix, validator);

        return validator;
    }

    /**
     * validate database is up
     */
    void validateDBAvailability() {
        logger.debug("validating database is available [" + prefix + "]");
        if (!dbValidator.getDBUp()) {
            throw new ConfigurationError(lang.txt("UCM_30", oracleSid, prefix));
        }
    }


    /**
     * find CDB value
     *
     * @param dbVersion DATABASE_VERSION
     * @return true when the database is CDB
     */
    protected boolean findCDBValue(final String dbVersion) {
        logger.debug("finding database cdb value [" + prefix + "]");

        String isCDBStr = dbValidator.findCDBValue(dbVersion);
        logger.info("cdb " + isCDBStr);
        if (isCDBStr == null) {
            throw new ConfigurationError(lang.txt("UCM_24", prefix));
        }
        // Only the exact string "YES" means CDB. Any other non-null value, including lower case,
        // means non-CDB.
        return isCDBStr.equals("YES");
    }

    /**
     * explode - not set
     *
     * @param propertyValue value to check
     * @param fullKey localised key
     */
    protected void explodeIfNull(String propertyValue, String fullKey) {
        // Only null fails; an empty string passes.
        if (propertyValue != null)
            return;
        logger.errorBoth("UCF_LOCAL_PARAM_NO_VAL", fullKey);
        throw new ConfigurationError(lang.txt("UCF_LOCAL_PARAM_NO_VAL", fullKey));
    }

    /**
     * validate ORACLE_HOME directory
     *
     * @param oracleHome ORACLE_HOME to be validated
     * @param oracleHomeParam name of the ORACLE_HOME parameter
     */
    protected void validateOracleHomeDirectory(String oracleHome, String oracleHomeParam) {
        logger.debug("validating ORACLE_HOME directory [" + prefix + "]");
        if (!Utilities.validateDirectory(oracleHome, oracleHomeParam, logger)) {
            throw new ConfigurationError(lang.txt("UCM_27", oracleHomeParam, prefix));
        }
    }

    /**
     * Validate ORACLE_HOME & ORACLE_SID
     *
     * @param oracleHome ORACLE_HOME for validation
     * @param oracleSid  ORACLE_SID to be validated
     * @param isUpgrade  if this is upgrade mode
     */
    protected void validateOracleHomeSid(String oracleHome, String oracleSid, boolean isUpgrade) {
        logger.debug("validating ORACLE_HOME & ORACLE_SID [" + prefix + "]");
        if (!ucv.validateOHSid(oracleHome, oracleSid, isUpgrade)) {
            throw new ConfigurationError(lang.txt("UCM_19", prefix));
        }
    }

    /**
     * validating tns & ldap - folder must exist
     *
     * @param admin           TNS_ADMIN / LDAP_ADMIN directory
     * @param adminParam      what kind of admin is
     * @param attemptCreation create a missing absolute directory
     */
    protected void validateAdminDir(String admin, String adminParam, boolean attemptCreation) {
        logger.debug("validating adminParam directory [" + prefix + "]");
        // "N/A" is the "never configured" marker, so nothing is checked.
        if (admin.equals("N/A"))
            return; // never set

        if (attemptCreation) {
            Path adminPath = Paths.get(admin);
            // Only absolute paths are created. A missing relative path falls through and fails the
            // directory check below.
            if (adminPath.isAbsolute() && !Files.exists(adminPath)) {
                // check whether this is absolute & exists
                // if is does not exists then attempt creation
                try {
                    logger.info(lang.entxt("MKDIR", adminPath));
                    Files.createDirectories(adminPath);
                } catch (IOException e) {
                    // The IOException's own message is not carried into the error.
                    throw new ConfigurationError(lang.txt("MKDIR_FAILED", adminPath));
                }
            }
        }

        if (!Utilities.validateDirectory(admin, adminParam, logger)) {
            throw new ConfigurationError(lang.txt("UCM_27", adminParam, prefix));
        }
    }

}
