/*
 * Holds what the cluster reports about one database as an immutable, serializable value, built
 * only through RACPojoBuilder. It stores the instances, the deployment type, two flags, the
 * cluster TNS_ADMIN, the unique name and the storage type. getLocalNode picks the instance this
 * job works on by matching the configured SID, with a fallback when nothing matches. A builder
 * with nothing set describes a standalone filesystem database that no clusterware manages.
 */
package oracle.upgrade.autoupgrade.utils.pojos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import oracle.upgrade.autoupgrade.config.rac.StorageType;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * The cluster side of a database, as srvctl tells it: its instances and nodes, its type, whether the
 * clusterware manages it, and the TNS_ADMIN it has there.
 */
public final class RACPojo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The builder copies this list, and getNodes returns this list itself, not a copy.
     */
    private final List<Instance> nodes;
    private final DBType dbType;
    /**
     * Backs both isClusterwareResource and isRegisteredOnSrvctl, so the two always return the same
     * value.
     */
    private final boolean clusterwareResource;
    private final boolean crsUpgrade;
    /**
     * "N/A" or null means no cluster TNS_ADMIN is known; getTnsRac turns both into an empty
     * Optional.
     */
    private final String tnsRAC;
    private final String oracleUnqName;
    private final StorageType storageType;

    private RACPojo(RACPojoBuilder b) {
        this.nodes = b.nodes;
        this.dbType = b.dbType;
        this.clusterwareResource = b.clusterwareResource;
        this.crsUpgrade = b.crsUpgrade;
        this.tnsRAC = b.tnsRAC;
        this.oracleUnqName = b.oracleUnqName;
        this.storageType = b.storageType;
    }

    public List<Instance> getNodes() {
        return nodes;
    }

    public DBType getDbType() {
        return dbType;
    }

    public boolean isClusterwareResource() {
        return clusterwareResource;
    }

    /** The database is registered with srvctl (a clusterware or Oracle Restart resource). */
    public boolean isRegisteredOnSrvctl() {
        return clusterwareResource;
    }

    /** The cluster registration is moved to the target home after the upgrade. */
    public boolean isCrsUpgrade() {
        return crsUpgrade;
    }

    public Optional<String> getTnsRac() {
        // Example: a builder left at its default "N/A", or given null, gives empty;
        // "/u01/net/admin" gives Optional.of("/u01/net/admin").
        return tnsRAC == null || tnsRAC.equals("N/A") ? Optional.empty() : Optional.of(tnsRAC);
    }

    public String getOracleUnqName() {
        return oracleUnqName;
    }

    public StorageType getStorageType() {
        return storageType;
    }

    /** The instance of the job's SID, or the first one. */
    public Instance getLocalNode(UpgradeConfig uc) {
        // Finds the instance whose name equals the job's SID, ignoring case. With no match it
        // takes the first instance. With no instances at all it makes one from the SID, the
        // upgrade node and the text role "null". Example: nodes orcl1@h1 and orcl2@h2 with SID
        // ORCL2 give orcl2@h2; SID orcl3 gives orcl1@h1. The orElse fallback is computed on every
        // call, even when a match is found.
        return nodes.stream().filter(i -> i.getInstanceName().equalsIgnoreCase(uc.getSID())).findFirst()
                .orElse(nodes.isEmpty() ? new Instance(uc.getSID(), uc.getUpgradeNode(), "null") : nodes.get(0));
    }

    /**
     * Setters can be called in any order, and unset fields keep the defaults below. The built
     * object takes the builder's node list reference, so several build() calls from one builder
     * share one list.
     */
    public static class RACPojoBuilder {
        private List<Instance> nodes = new ArrayList<>();
        private DBType dbType = DBType.STANDALONE;
        private boolean clusterwareResource;
        private boolean crsUpgrade;
        private String tnsRAC = "N/A";
        private String oracleUnqName = "N/A";
        private StorageType storageType = StorageType.FILESYSTEM;

        public RACPojoBuilder nodes(List<Instance> nodes) {
            // Copies the caller's list, so the caller's later changes do not reach the built
            // object; a null list throws NullPointerException.
            this.nodes = new ArrayList<>(nodes);
            return this;
        }

        public RACPojoBuilder dbType(DBType dbType) {
            this.dbType = dbType;
            return this;
        }

        public RACPojoBuilder isClusterwareResource(boolean clusterwareResource) {
            this.clusterwareResource = clusterwareResource;
            return this;
        }

        public RACPojoBuilder crsUpgrade(boolean crsUpgrade) {
            this.crsUpgrade = crsUpgrade;
            return this;
        }

        public RACPojoBuilder tnsRAC(String tnsRAC) {
            this.tnsRAC = tnsRAC;
            return this;
        }

        public RACPojoBuilder oracleUnqName(String oracleUnqName) {
            this.oracleUnqName = oracleUnqName;
            return this;
        }

        public RACPojoBuilder storageType(StorageType storageType) {
            this.storageType = storageType;
            return this;
        }

        public RACPojo build() {
            return new RACPojo(this);
        }
    }
}
