/*
 * Immutable, serializable link settings made through three factories. refreshRate is 0 unless set
 * through newInstance, and cloneOnly is set only by newInstanceCloneOnly.
 */
package oracle.upgrade.autoupgrade.utils.pojos;

import java.io.Serializable;

/**
 * A database link of the config file (source_dblink): its name and how the cloned PDB is refreshed
 * through it: every N seconds, only by AutoUpgrade (no auto refresh), or never (CLONE_ONLY).
 */
public final class DBLink implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final int refreshRate;
    private final boolean cloneOnly;

    private DBLink(String name, int refreshRate, boolean cloneOnly) {
        this.name = name;
        this.refreshRate = refreshRate;
        this.cloneOnly = cloneOnly;
    }

    public static DBLink newInstance(String name, int refreshRate) {
        return new DBLink(name, refreshRate, false);
    }

    public static DBLink newInstanceNoAutoRefresh(String name) {
        return new DBLink(name, 0, false);
    }

    public static DBLink newInstanceCloneOnly(String name) {
        return new DBLink(name, 0, true);
    }

    public String getName() {
        return name;
    }

    /** The link as SQL appends it to a view name: {@code @name}. */
    public String getSqlLink() {
        return "@" + name;
    }

    public boolean isCloneOnly() {
        return cloneOnly;
    }

    public boolean hasRefreshRate() {
        // Zero or a negative rate counts as no rate, so newInstance with 0 behaves like no auto
        // refresh.
        return refreshRate > 0;
    }

    public int getRefreshRate() {
        return refreshRate;
    }

    @Override
    public String toString() {
        // Gives for example LNK 600 for a rate of 600, LNK CLONE_ONLY, or LNK alone when there is
        // no rate.
        return name + (cloneOnly ? " CLONE_ONLY" : refreshRate > 0 ? " " + refreshRate : "");
    }
}
