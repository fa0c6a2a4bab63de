/*
 * Builds the container list from the builder's cloned databases instead of from a single
 * database's own containers. Each cloned database becomes one Container by running a query that
 * returns a row of eleven ":_:"-separated fields, which processRow parses. The source factory
 * queries the source database with an empty link suffix, and the target factory queries the target
 * CDB, appending each clone's database link after every view name. In deploy mode, resolve also
 * copies the source settings into the builder after the usual resolution.
 */
package oracle.upgrade.autoupgrade.config.links.incList;

import java.security.SecureRandom;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import oracle.upgrade.autoupgrade.config.ConfigParameters;
import oracle.upgrade.autoupgrade.config.ConfigUtils;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.autoupgrade.utils.pojos.ConfigParameter;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.UpgradeConfigBuilder;
import oracle.upgrade.commons.sql.ExecuteSql;

public class RelocateResolver extends DeployResolver {
    /**
     * The client every query in this class runs through: the source database or the target CDB,
     * depending on the factory used.
     */
    private final ExecuteSql sql;
    /**
     * Gives the text placed straight after view names in FROM clauses, so the same query reads
     * local views or remote views through a link.
     */
    private final Function<ClonedDB, String> linkFunc;

    private RelocateResolver(String prefix,
                             UpgradeConfigBuilder builder,
                             SettingsGear gear,
                             ConfigParameter sidParam,
                             ExecuteSql sql,
                             Function<ClonedDB, String> linkFunc) {
        // useSource is the opposite of the deploy flag, and the sid key comes from the given
        // parameter: sid for the source, targetCdb for the target.
        super(prefix, builder, gear, sidParam.getLocalKey(prefix), !gear.getDeployMode().isDeploy());
        this.sql = sql;
        this.linkFunc = linkFunc;
    }

    public static RelocateResolver sourceRelocateResolver(String prefix,
                                                          UpgradeConfigBuilder builder,
                                                          SettingsGear gear) {
        UpgLogger logger = gear.getLogger();
        // Fails with IllegalStateException when no source client is available; the result is cast
        // to ExecuteSql.
        ExecuteSql sql = (ExecuteSql) ConfigUtils.sourceDBClient(gear, prefix, logger, gear.getConfigFilesBase())
                .orElseThrow(IllegalStateException::new);
        // An empty suffix leaves view names unchanged, so source queries read the local
        // dictionary.
        Function<ClonedDB, String> linkFunc = clone -> "";
        return new RelocateResolver(prefix, builder, gear, ConfigParameters.sid, sql, linkFunc);
    }

    public static RelocateResolver targetRelocateResolver(String prefix,
                                                          UpgradeConfigBuilder builder,
                                                          SettingsGear gear) {
        UpgLogger logger = gear.getLogger();
        ExecuteSql sql = (ExecuteSql) ConfigUtils.targetCDBClient(gear, prefix, logger, gear.getConfigFilesBase())
                .orElseThrow(IllegalStateException::new);
        // The suffix is the clone's SQL link, so for example "sys.v_$containers" is followed by
        // the link text and is read remotely.
        Function<ClonedDB, String> linkFunc = clone -> clone.getDbLink().getSqlLink();
        return new RelocateResolver(prefix, builder, gear, ConfigParameters.targetCdb, sql, linkFunc);
    }

    private Container createNonCDBContainer(ClonedDB clonedDB) {
        logger.info(lang.entxt("START"));
        // The source SID is upper-cased with the English locale so that the result does not depend
        // on the default locale.
        String sourceSid = parser.getOrDefault(ConfigParameters.sid.getLocalKey(prefix), "N/A")
                .toUpperCase(Locale.ENGLISH);
        if (sourceSid.equals("N/A")) {
            // Without a configured source SID no container name can be built, so the job prefix is
            // reported in the exception.
            throw new IllegalArgumentException(prefix);
        }
        // escape quotes before embedding the value in a SQL literal
        String sidLiteral = sourceSid.replace("'", "''");
        String query;
        // Below Version.V121 the row is read from v$database. It uses a constant 0 for the
        // container id and the priority, a generated UUID as the GUID, and the SID as the name.
        // Otherwise it reads CON_ID, DBID and GUID from v_$containers.
        if (Utilities.cmpVersions(clonedDB.getDbVersion(), Version.V121) < 0) {
            String syntheticGuid = Utilities.genUUID();
            logger.info(lang.entxt("RDR_MX2"));
            query = String.format(String.join(" ",
                    "select ",
                    "    0||':_:'||",
                    "    DBID||':_:'||",
                    "    '%s:_:'||",
                    "    '%s:_:'||",
                    "    'NO:_:'||",
                    "    'NO:_:'||",
                    "    'NO:_:'||",
                    "    'N/A:_:'||",
                    "    'NO:_:'||",
                    "    'NO:_:'||",
                    "    0",
                    "from sys.v$database%s;"),
                    syntheticGuid, sidLiteral, linkFunc.apply(clonedDB));
        } else {
            // In this query CON_ID fills both the first field and the priority field, and every
            // application flag is NO.
            logger.info(lang.entxt("RDR_MX1"));
            query = String.format(String.join(" ",
                    "select ",
                    "    CON_ID||':_:'||",
                    "    DBID||':_:'||",
                    "    GUID||':_:'||",
                    "    '%s:_:'||",
                    "    'NO:_:'||",
                    "    'NO:_:'||",
                    "    'NO:_:'||",
                    "    'N/A:_:'||",
                    "    'NO:_:'||",
                    "    'NO:_:'||",
                    "    CON_ID",
                    "from sys.v_$containers%s;"),
                    sidLiteral, linkFunc.apply(clonedDB));
        }
        logger.info(lang.entxt("END"));
        return runQuery(query, clonedDB, null);
    }

    private Container createPDBContainer(ClonedDB clonedDB) {
        logger.info(lang.entxt("START"));
        boolean isRoot;
        // Only in deploy mode is the remote side probed for a CDB$ROOT row; outside deploy mode
        // the clone is always treated as a regular PDB.
        if (isDeploy) {
            String code = String.format("select count(*) from sys.v_$containers%s where name='%s';",
                    linkFunc.apply(clonedDB),
                    "CDB$ROOT");
            isRoot = Integer.parseInt(sql.simpleQueryNoError(code)) > 0;
        } else {
            isRoot = false;
        }
        // The remote name gets the same quote doubling as the SID before it is embedded in a
        // literal.
        String remoteName = clonedDB.getRemoteDbName() == null ? null
                : clonedDB.getRemoteDbName().replace("'", "''");
        String query;
        String rowName = null;
        // For a root, nothing is read from the dictionary. A row is built from sys.dual with one
        // random integer used as both id and priority, a second random DBID, a generated GUID and
        // the remote name.
        if (isRoot) {
            logger.info(lang.entxt("RDR_MX3"));
            int con_id = new SecureRandom().nextInt();
            query = String.format(String.join(" ",
                    "select ",
                    "    '%s:_:'||",
                    "    '%s:_:'||",
                    "    '%s:_:'||",
                    "    '%s:_:'||",
                    "    'NO:_:'||",
                    "    'NO:_:'||",
                    "    'NO:_:'||",
                    "    'N/A:_:'||",
                    "    'NO:_:'||",
                    "    'NO:_:'||",
                    "    '%s'",
                    "from sys.dual;"),
                    con_id,
                    new SecureRandom().nextInt(),
                    Utilities.genUUID(),
                    remoteName,
                    con_id);
        } else {
            logger.info(lang.entxt("RDR_MX4"));
            // count(upgrade_priority) counts only non-null priorities, and only for containers
            // with con_id# above 2.
            String priorityQuery = "select count(upgrade_priority) from sys.container$ where con_id# > 2;";
            String priorityResults = sql.simpleQueryNoError(priorityQuery);
            // If any priority is set, all containers are listed with their priority, falling back
            // to CON_ID where it is null, and ordered by priority and then id.
            if (priorityResults != null && !priorityResults.equals("0")) {
                query = String.format(String.join(" ",
                        "select ",
                        "    V.CON_ID||':_:'||",
                        "    V.DBID||':_:'||",
                        "    V.GUID||':_:'||",
                        "    V.NAME||':_:'||",
                        "    'NO:_:'||",
                        "    'NO:_:'||",
                        "    'NO:_:'||",
                        "    'N/A:_:'||",
                        "    'NO:_:'||",
                        "    'NO:_:'||",
                        "    (decode(C.UPGRADE_PRIORITY,NULL,V.CON_ID,C.UPGRADE_PRIORITY))",
                        "from sys.v$containers%s v, sys.container$%s c ",
                        "where v.con_id = c.con_id# ",
                        "order by c.upgrade_priority, v.con_id;"),
                        linkFunc.apply(clonedDB),
                        linkFunc.apply(clonedDB));
                // This lists every container, so runQuery picks the row of the remote name.
                rowName = clonedDB.getRemoteDbName();
            } else {
                // Without priorities, the row is selected by a case-insensitive match on the
                // remote name.
                query = String.format(String.join(" ",
                        "select ",
                        "    CON_ID||':_:'||",
                        "    DBID||':_:'||",
                        "    GUID||':_:'||",
                        "    NAME||':_:'||",
                        "    'NO:_:'||",
                        "    'NO:_:'||",
                        "    'NO:_:'||",
                        "    'N/A:_:'||",
                        "    'NO:_:'||",
                        "    'NO:_:'||",
                        "    CON_ID",
                        "from sys.v_$containers%s ",
                        "where upper(NAME)=upper('%s');"),
                        linkFunc.apply(clonedDB),
                        remoteName);
            }
        }
        logger.info(lang.entxt("END"));
        // rowName is null except in the priority branch, so the other queries take the first row
        // returned.
        return runQuery(query, clonedDB, rowName);
    }

    /**
     * Only SQLException becomes a ConfigurationError naming the remote DB and link. Other
     * exceptions propagate. END is logged on both paths. With a row name, the row whose name (the
     * fourth field) is that name, ignoring case, is used; otherwise the first row.
     */
    private Container runQuery(String query, ClonedDB clonedDB, String rowName) {
        logger.info(lang.entxt("START"));
        try {
            // Rows with fewer than four fields are skipped. If no row matches, an empty string
            // reaches processRow.
            String result = rowName == null ? sql.simpleQuery(query) : sql.quickSQL(query).stream()
                    .filter(row -> row.split(":_:").length > 3 && row.split(":_:")[3].trim().equalsIgnoreCase(rowName))
                    .findFirst().orElse("");
            return processRow(result);
        } catch (SQLException err) {
            throw new ConfigurationError(lang.entxt("RDR_M1",
                    clonedDB.getRemoteDbName(),
                    linkFunc.apply(clonedDB)));
        } finally {
            logger.info(lang.entxt("END"));
        }
    }

    /**
     * processRow needs at least eleven fields in fixed order: id, DBID, GUID, name, four
     * application values, the root-clone flag, the proxy flag and the priority. Each field is
     * trimmed. For example "3:_:9:_:G:_:PDB1:_:NO:_:NO:_:NO:_:N/A:_:NO:_:NO:_:3" gives id "3",
     * name "PDB1", priority "3" and every flag false.
     */
    private Container processRow(String rawLine) {
        logger.info(lang.entxt("START"));
        String[] parts = rawLine.split(":_:");
        String conId = parts[0].trim();
        String dbid = parts[1].trim();
        String guid = parts[2].trim();
        String name = parts[3].trim();
        String applicationRoot = parts[4].trim();
        String applicationPDB = parts[5].trim();
        String applicationSeed = parts[6].trim();
        String applicationRootConId = parts[7].trim();
        String applicationRootClone = parts[8].trim();
        String proxyPdb = parts[9].trim();
        String pdbPriorityValue = parts[10].trim();
        logger.info(lang.entxt("END"));
        // A flag is true only when its field equals YES, ignoring case.
        return Container.newContainer(conId, dbid, guid, name, applicationRoot.equalsIgnoreCase("YES"),
                applicationPDB.equalsIgnoreCase("YES"), applicationSeed.equalsIgnoreCase("YES"),
                applicationRootConId, applicationRootClone.equalsIgnoreCase("YES"), proxyPdb.equalsIgnoreCase("YES"),
                pdbPriorityValue);
    }

    /**
     * Returns simple synthetic structure for containers.
     *
     * @return Container list
     */
    @Override
    public List<Container> generateList(boolean isCDB, String dbVersion, boolean isPreupgrade) {
        // The dbVersion and isPreupgrade arguments are not used. One container is made per cloned
        // database, in the builder's order, so no clones gives an empty list. For a CDB, the
        // finished list is passed to the validator's morphForUnplugRelocate.
        logger.info(lang.entxt("START"));
        List<Container> containers = new ArrayList<>();
        for (ClonedDB db : builder.getClonedDBs()) {
            Container container;
            if (db.isNonCDB()) {
                logger.info(lang.entxt("RDR_MX5"));
                container = createNonCDBContainer(db);
            } else {
                logger.info(lang.entxt("RDR_MX6"));
                container = createPDBContainer(db);
            }
            logger.info(container.toString());
            containers.add(container);
        }
        if (isCDB) {
            gear.getValidator(prefix).morphForUnplugRelocate(containers);
        }
        logger.info(lang.entxt("END"));
        return containers;
    }

    @Override
    public void resolve() {
        // The parent resolve runs the directory checks and then saveResolvedInfo, which calls this
        // class's generateList.
        super.resolve();
        if (isDeploy) {
            // In deploy mode the source SID, home and TNS and LDAP directories are copied into the
            // builder, each defaulting to "N/A" when absent.
            this.builder.sid(parser.getOrDefault(ConfigParameters.sid.getLocalKey(prefix), "N/A"));
            this.builder.sourceHome(parser.getOrDefault(ConfigParameters.sourceHome.getLocalKey(prefix), "N/A"));
            this.builder.sourceTnsAdminDir(parser.getOrDefault(ConfigParameters.sourceTnsAdminDir.getLocalKey(prefix), "N/A"));
            this.builder.sourceLdapAdminDir(parser.getOrDefault(ConfigParameters.sourceLdapAdminDir.getLocalKey(prefix), "N/A"));
        }
    }
}
