/*
 * Holds what is known of one container, built by newContainer for a CDB or newNonCDBInstance for a
 * non-CDB. Equality and hash use only the name, without case, so containers from different queries
 * match as long as the names agree. Only the plugged-in flag can change after construction.
 */
package oracle.upgrade.commons.pojos;

import java.io.Serializable;
import java.util.Objects;
import java.util.Optional;

import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;

/**
 * A container of a database (v$containers): CDB$ROOT, PDB$SEED or a PDB, or the one entry of a non-CDB.
 * Two containers with the same name are the same.
 */
public final class Container implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as text; getConId parses it on each call.
     */
    private final String conId;
    private final String dbid;
    private final String guid;
    private final String name;
    private final boolean applicationRoot;
    private final boolean applicationPdb;
    private final boolean applicationSeed;
    private final String applicationRootConId;
    private final boolean applicationRootClone;
    private final boolean proxyPdb;
    private final String pdbPriority;
    /**
     * The one field that can change after construction.
     */
    private boolean pluggedIn;

    private Container(String conId, String dbid, String guid, String name, boolean applicationRoot,
                      boolean applicationPdb, boolean applicationSeed, String applicationRootConId,
                      boolean applicationRootClone, boolean proxyPdb, String pdbPriority) {
        this.conId = conId;
        this.dbid = dbid;
        this.guid = guid;
        this.name = name;
        this.applicationRoot = applicationRoot;
        this.applicationPdb = applicationPdb;
        this.applicationSeed = applicationSeed;
        this.applicationRootConId = applicationRootConId;
        this.applicationRootClone = applicationRootClone;
        this.proxyPdb = proxyPdb;
        this.pdbPriority = pdbPriority;
    }

    public static Container newContainer(String conId, String dbid, String guid, String name,
                                         boolean applicationRoot, boolean applicationPdb, boolean applicationSeed,
                                         String applicationRootConId, boolean applicationRootClone,
                                         boolean proxyPdb, String pdbPriority) {
        return new Container(conId, dbid, guid, name, applicationRoot, applicationPdb, applicationSeed,
                applicationRootConId, applicationRootClone, proxyPdb, pdbPriority);
    }

    /** The one container of a non-CDB, named after its SID. */
    public static Container newNonCDBInstance(String sid, String conId, String guid) {
        // Fills the CDB-only values with "0", false or "N/A".
        return new Container(conId, "0", guid, sid, false, false, false, "0", false, false, "N/A");
    }

    /** The container number (0 for a non-CDB, 1 the root, 2 the seed); -1 when it is not known. */
    public int getConId() {
        try {
            // Trimmed first, so " 3 " gives 3; text such as "N/A" gives -1.
            return Integer.parseInt(conId.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getDbid() {
        return dbid;
    }

    /** The GUID of the container; none when the database did not tell it. */
    public Optional<String> getGuid() {
        // "N/A" counts as no GUID, like null.
        return guid == null || guid.equals("N/A") ? Optional.empty() : Optional.of(guid);
    }

    public String getName() {
        return name;
    }

    public boolean isApplicationRoot() {
        return applicationRoot;
    }

    public boolean isApplicationPdb() {
        return applicationPdb;
    }

    public boolean isApplicationSeed() {
        return applicationSeed;
    }

    public String getApplicationRootConId() {
        return applicationRootConId;
    }

    public boolean isApplicationRootClone() {
        return applicationRootClone;
    }

    public boolean isProxyPdb() {
        return proxyPdb;
    }

    public String getPdbPriority() {
        return pdbPriority;
    }

    public boolean isPluggedIn() {
        return pluggedIn;
    }

    public void setPluggedIn(boolean pluggedIn) {
        this.pluggedIn = pluggedIn;
    }

    /** The clone of the job that this container comes from, when the job clones PDBs. */
    public Optional<ClonedDB> getClonedDB(UpgradeConfig uc) {
        // Asks each of the job's clones whether it comes from this container; the first match
        // wins.
        return uc.getClonedDBs().stream().filter(c -> c.isCloneOf(this)).findFirst();
    }

    @Override
    public boolean equals(Object o) {
        // Only the name counts, without case: "PDB1" equals "pdb1" even with other container
        // numbers.
        return o instanceof Container && ((Container) o).name.equalsIgnoreCase(name);
    }

    @Override
    public int hashCode() {
        // Upper-cased with the root locale to agree with equals, which ignores case.
        return Objects.hash(name.toUpperCase(java.util.Locale.ROOT));
    }

    @Override
    public String toString() {
        return name;
    }
}
