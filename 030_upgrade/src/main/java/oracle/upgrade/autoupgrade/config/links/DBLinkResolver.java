package oracle.upgrade.autoupgrade.config.links;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.ConfigParameters;
import oracle.upgrade.autoupgrade.config.ConfigUtils;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.config.parser.FileEntry;
import oracle.upgrade.autoupgrade.config.parser.FileParser;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.autoupgrade.utils.pojos.ConfigParameter;
import oracle.upgrade.autoupgrade.utils.pojos.DBLink;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;
import oracle.upgrade.commons.sql.ExecuteSql;

/**
 * This class resolves the sourceDbLink entries of the configuration into the databases to clone over a database link.
 * <p>
 * A sourceDbLink value is a link name, optionally followed by either a refresh rate or CLONE_ONLY.
 */
public class DBLinkResolver extends CLILink {

    /**
     * Looks up the parameter nested under the given database name first, then falls back to the plain parameter
     * for the prefix.
     *
     * @param parser The PropertyFile containing the configuration
     * @param param  The parameter we are interested in
     * @param tla    the prefix used to reference our database
     * @param remote the database or PDB name
     * @return The element associated with this parameter, or "N/A" if none
     */
    static String getNestedThenNonNestedValue(FileParser parser, ConfigParameter param, String tla, String remote) {
        // A value nested under the database name takes precedence over the plain prefix value. A
        // null result means the nested key is absent.
        String nestedKey = param.getLocalNestedKey(tla, remote);
        String nestedValue = parser.getPropertyValue(nestedKey);
        if (nestedValue != null)
            return nestedValue;
        String nonNestedKey = param.getLocalKey(tla);
        return parser.getOrDefault(nonNestedKey, "N/A");
    }

    /**
     * Here cdb is true for a non-CDB entry, since processNonCDB passes true. The result is
     * appended to clonedDBs, so one call adds exactly one clone.
     */
    private void processDB(String tla, FileParser parser, List<ClonedDB> clonedDBs, String remote, String base, boolean cdb) {
        logger.info(lang.entxt("START"));
        // Extract the local name associated with this remote
        String sourceDbLink = getNestedThenNonNestedValue(parser, ConfigParameters.sourceDbLink, tla, remote);
        String pdbName = getNestedThenNonNestedValue(parser, ConfigParameters.targetPdbName, tla, remote);
        // A sourceDbLink is mandatory, while the target PDB name may be omitted.
        if (sourceDbLink.equals("N/A"))
            throw new ConfigurationError(lang.txt("DBL_M1", tla));
        if (pdbName.equals("N/A")) {
            // Without a configured target PDB name, the remote name is used
            pdbName = remote.toUpperCase(Locale.ENGLISH);
        } else {
            pdbName = pdbName.toUpperCase(Locale.ENGLISH);
        }
        DBLink dbLink = createDbLink(sourceDbLink, tla);
        ClonedDB clonedDB = createClone(tla, base, cdb, dbLink, remote, pdbName);
        logger.info(clonedDB.toString());
        clonedDBs.add(clonedDB);
        logger.info(lang.entxt("END"));
    }

    /**
     * Build a ClonedDB based on the data captured in the file
     *
     * @param tla          the prefix for the database we are interested in
     * @param base         the base directory for log output
     * @param cdb          does this entry represent a non-CDB?
     * @param dbLink       the db link used for this clone
     * @param remote       the database name in the file, might be wrong
     * @param pdbName      the target PDB name
     *
     * @return a built ClonedDB POJO
     */
    private ClonedDB createClone(String tla, String base, boolean cdb, DBLink dbLink, String remote, String pdbName) {
        logger.info(lang.entxt("START"));
        ExecuteSql sql;
        ExecuteSql otherSql;
        // On the target, queries run on the target CDB and go through the link. Otherwise they run
        // directly on the source. otherSql is the opposite side and is only used by isSameSystem.
        if (onTarget) {
            sql = ConfigUtils.targetCDBClient(gear, tla, logger, base).orElse(null);
            otherSql = ConfigUtils.sourceDBClient(gear, tla, logger, base).orElse(null);
        } else {
            sql = ConfigUtils.sourceDBClient(gear, tla, logger, base).orElse(null);
            otherSql = ConfigUtils.targetCDBClient(gear, tla, logger, base).orElse(null);
        }
        // Only the primary client is required; a missing otherSql just makes isSameSystem return
        // false.
        if (sql == null)
            throw new ConfigurationError(lang.entxt("MA_M24", tla));
        // The link is appended to queries only when they run on the target; from the source side,
        // the views are read locally.
        DBLink linkToUseInSql = onTarget ? dbLink : null;
        StringBuilder dbVersionBuilder = new StringBuilder();
        boolean isReallyANonCdb = isThisReallyANonCDB(sql, linkToUseInSql, dbVersionBuilder, remote, tla);
        String dbVersion = dbVersionBuilder.toString();
        // The configured kind (PDB list versus plain sid) must match what the database reports.
        if (cdb != isReallyANonCdb) {
            logger.error(lang.entxt("MA_M17", tla, cdb, isReallyANonCdb));
            throw new ConfigurationError(lang.txt("MA_M16", tla));
        }
        // Every clone needs at least V12102. A refreshable link, meaning anything but CLONE_ONLY,
        // needs at least V122.
        if (Utilities.cmpVersions(dbVersion, Version.V12102) < 0)
            throw new ConfigurationError(lang.txt("DBL_M3", dbVersion));
        if (!dbLink.isCloneOnly() && Utilities.cmpVersions(dbVersion, Version.V122) < 0)
            throw new ConfigurationError(lang.txt("DBL_M2"));
        String[] remoteDBNames;
        // A non-CDB reports its own name and db_unique_name. For a PDB, both entries are the
        // configured remote name.
        if (isReallyANonCdb) {
            remoteDBNames = getRemoteDbName(sql, linkToUseInSql);
        } else {
            remoteDBNames = new String[2];
            remoteDBNames[0] = remoteDBNames[1] = remote;
        }
        logger.info(lang.entxt("LOG_ONE_VALUE", Arrays.toString(remoteDBNames)));
        logger.info(lang.entxt("END"));
        validateEncPrivs(sql, linkToUseInSql);
        return new ClonedDB(
                pdbName, cdb, dbLink, remoteDBNames[0].toUpperCase(Locale.ENGLISH), remoteDBNames[1].toUpperCase(Locale.ENGLISH),
                dbVersion, isSameSystem(sql, otherSql, dbLink, remoteDBNames[0]));
    }

    /**
     * This check runs only when the link is used in SQL. A null count means the query failed, and
     * zero means SYS.ENC$ is not visible through the link.
     */
    private void validateEncPrivs(ExecuteSql sql, DBLink dbLink) {
        if (dbLink == null) return;
        String privQuery = String.format("select count(*) from sys.all_tables%s where owner = 'SYS' and table_name = 'ENC$';", dbLink.getSqlLink());
        String privCount = sql.simpleQueryNoError(privQuery);
        if (privCount == null) {
            throw new ConfigurationError(lang.txt("DBL_M5", dbLink.getName()));
        }
        if (Integer.parseInt(privCount) == 0) {
            throw new ConfigurationError(lang.txt("DBL_M4", dbLink.getName()));
        }
    }

    private String[] getRemoteDbName(ExecuteSql sql, DBLink dbLink) {
        logger.info(lang.entxt("START"));
        String sqlLink = dbLink != null ? dbLink.getSqlLink() : "";
        // The row comes back as "name#db_unique_name", for example "ORCL#orcl_a", which splits
        // into ["ORCL", "orcl_a"]. The -1 limit keeps an empty trailing part.
        String query = String.format("select name || '#' || db_unique_name from v$database%s;", sqlLink);
        try {
            String result = sql.simpleQuery(query);
            if (result == null || result.isEmpty()) {
                if (dbLink != null) {
                    logger.error(lang.txt("DBLR_M1", dbLink.getName()));
                    throw new ConfigurationError(lang.txt("DBLR_M1", dbLink.getName()));
                }
                logger.error(lang.txt("DBLR_M2"));
                throw new ConfigurationError(lang.txt("DBLR_M2"));
            }
            return result.split("#", -1);
        } catch (SQLException throwables) {
            // SQLException is rethrown unchecked, so callers do not declare it.
            throw new RuntimeException(throwables);
        } finally {
            logger.info(lang.entxt("END"));
        }
    }

    private boolean isThisReallyANonCDB(ExecuteSql sql, DBLink dbLink, StringBuilder dbVersionBuilder, String dbName, String tla) {
        String sqlLink = dbLink != null ? dbLink.getSqlLink() : "";
        String version = sql.simpleQueryNoError(String.format("select version from v$instance%s;", sqlLink));
        if (version == null) {
            if (dbLink != null)
                throw new ConfigurationError(lang.txt("ILR_M1", dbLink.getName(), dbName));
            throw new ConfigurationError(lang.txt("ILR_M2", tla));
        }
        dbVersionBuilder.append(version);
        // Versions below V121 have no CDB column, so they are treated as non-CDB without querying
        // it.
        if (Utilities.cmpVersions(version, Version.V121) < 0) {
            return true;
        }
        String cdb = sql.simpleQueryNoError(String.format("select upper(cdb) from v$database%s;", sqlLink));
        return cdb.equals("NO");
    }

    /**
     * This queries the same container once directly and once through the link, and reports whether
     * both return the same guid-dbid pair. When the other client is absent or its query fails, the
     * result is false.
     */
    private boolean isSameSystem(ExecuteSql sql, ExecuteSql otherSql, DBLink dbLink, String dbUniqueName) {
        if (otherSql == null)
            return false;
        String queryFormat = "select guid || '-' || dbid from v$containers%s where lower(name) = lower('%s');";
        // Quotes in the name are doubled so it stays a single SQL literal
        String escapedName = dbUniqueName.replace("'", "''");
        String otherDetails = otherSql.simpleQueryNoError(String.format(queryFormat, onTarget ? "" : dbLink.getSqlLink(), escapedName));
        if (otherDetails == null) return false;
        String linkDetails = sql.simpleQueryNoError(String.format(queryFormat, onTarget ? dbLink.getSqlLink() : "", escapedName));
        logger.info(lang.entxt("LOG_TWO_VALUES", linkDetails, otherDetails));
        return otherDetails.equalsIgnoreCase(linkDetails);
    }

    private void processNonCDB(String tla, FileParser parser, List<ClonedDB> clonedDBs, String remoteOracleSid, String base) {
        processDB(tla, parser, clonedDBs, remoteOracleSid, base, true);
    }

    private void processPDBList(String tla, FileParser parser, List<ClonedDB> clonedDBs, String remotePDBs, String base) {
        logger.info(lang.entxt("START"));
        logger.info(lang.entxt("LOG_ONE_VALUE", remotePDBs));
        // Whitespace is stripped before splitting, so "pdb1, pdb2" yields pdb1 and pdb2, and each
        // becomes its own clone.
        for (String pdbName : remotePDBs.replaceAll("\\s+", "").split(",")) {
            processDB(tla, parser, clonedDBs, pdbName, base, false);
        }
        logger.info(lang.entxt("END"));
    }

    private static final String CLONE_ONLY = "CLONE_ONLY";
    /**
     * The link name starts with a letter, may contain word characters, $, #, . and @, and must not
     * end in a dot. The optional modifier must be separated from the name, because the name group
     * would otherwise absorb it. "mylink 30" gives mylink with rate 30, but "mylink30" is just a
     * name.
     */
    static final Pattern linkPattern = Pattern.compile("^\\s*([A-Za-z][\\w_$#.@]*(?<!\\.))\\s*(\\d+|CLONE_ONLY)?\\s*$", Pattern.CASE_INSENSITIVE);

    DBLink createDbLink(String name, String tla) {
        Matcher linkMatcher = linkPattern.matcher(name);
        if (!linkMatcher.find())
            throw new ConfigurationError(lang.txt("MA_M10", tla, name));
        String linkName = linkMatcher.group(1);
        String modifier = linkMatcher.group(2);
        // With no modifier, the link does not auto-refresh.
        if (modifier == null) return DBLink.newInstanceNoAutoRefresh(linkName);
        if (modifier.equalsIgnoreCase(CLONE_ONLY)) return DBLink.newInstanceCloneOnly(linkName);
        String dirtyText = modifier.trim();
        // At most six digits keeps the value within int range before parseInt. For example,
        // "1000000" is rejected, and so is a rate of zero.
        if (dirtyText.length() > 6 || dirtyText.equals("0"))
            throw new ConfigurationError(lang.txt("MA_M18", tla, dirtyText));
        int refreshRate = Integer.parseInt(dirtyText);
        return DBLink.newInstance(linkName, refreshRate);
    }

    private void processEntry(String tla, FileParser parser, List<ClonedDB> clonedDBs, String base) {
        logger.info(lang.entxt("START"));
        // Maintenant il faut s'assurer qu'on a l'entrée dans la configuration
        ConfigParameter param = ConfigParameters.sid;
        // sid and targetCdb are both required. Without a pdbs entry, the database is handled as a
        // non-CDB named by its sid.
        String keyRemoteOracleSid = param.getLocalKey(tla);
        String remoteSid = parser.getOrDefault(keyRemoteOracleSid, "N/A");
        if (remoteSid.equals("N/A"))
            throw new ConfigurationError(lang.txt("MA_M14", tla));

        param = ConfigParameters.targetCdb;
        String keyTargetCDB = param.getLocalKey(tla);
        String targetCDB = parser.getOrDefault(keyTargetCDB, "N/A");
        if (targetCDB.equals("N/A"))
            throw new ConfigurationError(lang.txt("MA_M15", tla));

        param = ConfigParameters.pdbs;
        String keyRemotePDBs = param.getLocalKey(tla);
        String remotePDBs = parser.getOrDefault(keyRemotePDBs, "N/A");
        if (remotePDBs.equals("N/A")) {
            processNonCDB(tla, parser, clonedDBs, remoteSid.toLowerCase(Locale.ENGLISH), base);
        } else {
            processPDBList(tla, parser, clonedDBs, remotePDBs.toLowerCase(Locale.ENGLISH), base);
        }
        logger.info(lang.entxt("END"));
    }

    private SettingsGear gear = null;
    private final Language lang = Language.getInstance();
    private UpgLogger logger = null;
    /**
     * The flag stays true until process() recomputes it from the deploy mode.
     */
    private boolean onTarget = true;

    @Override
    public void process(SettingsGear gear) {
        this.gear = gear;
        this.logger = gear.getLogger();
        // Links are resolved only on the first execution; later runs just pass along the chain.
        if (!this.gear.isFirstExecution()) {
            logger.info(lang.entxt("SKIP", this.getClass().getName()));
            this.nextLink(gear);
            return;
        }
        logger.debug(this.getClass().getName());
        DeployMode deployMode = this.gear.getDeployMode();
        // SQL runs on the target when loading the password, when there is no deploy mode, or in
        // deploy mode. Otherwise it runs on the source.
        this.onTarget = this.gear.isLoadPassword() || deployMode == null || deployMode.isDeploy();
        Map<String, UpgradeConfigBuilder> map = this.gear.getBuilderMap();
        FileParser parser = this.gear.getConfigFileParser();
        int migrations = 0;
        // Every migration has a TLA
        for (Map.Entry<String, UpgradeConfigBuilder> entry : map.entrySet()) {
            String tag = entry.getKey();
            // Is it a migration ? In that case, in the parameters of this database, we shall find a
            // sourceDbLink parameter to use
            if (!isRelocatePrefix(this.gear, tag)) {
                this.logger.info(lang.entxt("MA_M9", tag));
                continue;
            }
            this.logger.info(lang.entxt("MA_M6", tag));
            List<ClonedDB> clonedDBs = new ArrayList<>();
            this.processEntry(tag, parser, clonedDBs, gear.getLogsBase());
            // A builder whose entry produced no clones is left untouched.
            if (clonedDBs.size() == 0) continue;
            migrations += clonedDBs.size();
            UpgradeConfigBuilder builder = entry.getValue();
            builder.clonedDBs(clonedDBs);
        }
        logger.info(lang.entxt("MA_M4", migrations));
        this.nextLink(gear);
    }

    /**
     * This method looks for sourceDbLink in the parameters entered for the current TLA to see if we are building
     * something that is migrating a database.
     *
     * @param gear The current settings in progress
     * @param tla  The TLA to check
     * @return true if the current tla/remote is used for migration, false otherwise
     */
    public static boolean isRelocatePrefix(SettingsGear gear, String tla) {
        // This matches the plain parameter or a nested form such as "sourcedblink.<name>",
        // compared in lower case.
        String param = ConfigParameters.sourceDbLink.getName().toLowerCase(Locale.ENGLISH);
        Stream<FileEntry> selectedStream = gear.getConfigFileParser().getUsableEntries().stream()
                .filter(e -> e.getPrefix().equals(tla));
        return selectedStream.map(FileEntry::getParam).anyMatch(s -> s.equals(param) || s.startsWith(param + "."));
    }
}
