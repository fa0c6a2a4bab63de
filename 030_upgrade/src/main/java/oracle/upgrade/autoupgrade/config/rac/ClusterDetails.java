/*
 * Turns the lines of srvctl's database configuration into a RACPojo. buildPojo asks the
 * SrvctlScannable for the configuration once. It then reads each value it needs with value, which
 * matches "Key: value" lines by key regardless of case. An empty configuration yields a standalone
 * database with one local instance. Otherwise the type, instances, nodes, unique name, TNS_ADMIN
 * and spfile location fill the builder.
 */
package oracle.upgrade.autoupgrade.config.rac;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oracle.upgrade.autoupgrade.utils.pojos.DBType;
import oracle.upgrade.autoupgrade.utils.pojos.Instance;
import oracle.upgrade.autoupgrade.utils.pojos.RACPojo;
import oracle.upgrade.commons.logger.UpgLogger;

/**
 * The cluster side of a database from srvctl's configuration: its type, its instances and their nodes,
 * its storage, its TNS_ADMIN. A database the clusterware does not know runs standalone on this node.
 */
public class ClusterDetails {

    private final UpgLogger logger;
    private final SrvctlScannable srvctl;

    public ClusterDetails(UpgLogger logger, SrvctlScannable srvctl) {
        this.logger = logger;
        this.srvctl = srvctl;
    }

    /**
     * Returns the trimmed text after the first colon of the first line whose part before that
     * colon equals the key, ignoring case. Returns null when no line matches, and a line that
     * starts with a colon never matches. Example: "Type: RAC" with key "type" gives "RAC".
     */
    private static String value(List<String> lines, String key) {
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(key)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    public RACPojo buildPojo() {
        List<String> config = srvctl.configDatabase();
        RACPojo.RACPojoBuilder builder = new RACPojo.RACPojoBuilder();
        if (config.isEmpty()) {
            logger.info(srvctl.getOracleSid() + " is no clusterware resource");
            List<Instance> local = new ArrayList<>();
            local.add(new Instance(srvctl.getOracleSid(), "localhost", "null"));
            return builder.nodes(local).dbType(DBType.STANDALONE).isClusterwareResource(false).build();
        }
        String type = value(config, "Type");
        DBType dbType;
        try {
            // A missing Type line falls back to SINGLE. "rac" becomes RAC. A text that names no
            // DBType constant, such as "xyz", makes valueOf throw and lands in the catch, which
            // also gives SINGLE.
            dbType = type == null ? DBType.SINGLE : DBType.valueOf(type.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            dbType = DBType.SINGLE;
        }
        List<Instance> nodes = new ArrayList<>();
        String instances = value(config, "Database instances");
        String hosts = value(config, "Configured nodes");
        // Instances and nodes pair up by position: "orcl1,orcl2" with nodes "n1" gives orcl1 on n1
        // and orcl2 on localhost. Extra nodes are ignored, and a missing or empty instance list
        // falls back to the local SID alone.
        String[] inst = instances == null || instances.isEmpty() ? new String[]{srvctl.getOracleSid()} : instances.split(",");
        String[] host = hosts == null || hosts.isEmpty() ? new String[0] : hosts.split(",");
        for (int i = 0; i < inst.length; i++) {
            nodes.add(new Instance(inst[i].trim(), i < host.length ? host[i].trim() : "localhost", "null"));
        }
        String spfile = value(config, "Spfile");
        String unique = value(config, "Database unique name");
        // crsUpgrade is set for every type but STANDALONE. A missing TNS_ADMIN or unique name
        // becomes "N/A". An spfile path starting with "+" counts as ASM; any other path, or none,
        // counts as FILESYSTEM.
        return builder.nodes(nodes).dbType(dbType).isClusterwareResource(true).crsUpgrade(dbType != DBType.STANDALONE)
                .tnsRAC(value(config, "TNS_ADMIN") == null ? "N/A" : value(config, "TNS_ADMIN"))
                .oracleUnqName(unique == null ? "N/A" : unique)
                .storageType(spfile != null && spfile.startsWith("+") ? StorageType.ASM : StorageType.FILESYSTEM)
                .build();
    }
}
