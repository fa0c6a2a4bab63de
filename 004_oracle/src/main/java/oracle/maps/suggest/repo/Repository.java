/*
 * Pairs a repository folder's layout with the index manager that serves it, and numbers each
 * instance as it is made.
 */
package oracle.maps.suggest.repo;

import java.util.concurrent.atomic.AtomicLong;

/**
 * An indexed repository that is served: its folder and the manager of its indexes. A newer
 * repository (a later creation) replaces an older one of the same tenant.
 */
public class Repository {

    /**
     * Shared by all instances, so creationTime is a sequence number, 1 for the first repository
     * made in the JVM, and not a clock time; each later instance gets a larger value.
     */
    private static final AtomicLong CREATIONS = new AtomicLong();
    private final RepositoryConfig config;
    private final IndexManager indexManager;
    private final long creationTime = CREATIONS.incrementAndGet();
    private volatile long lastUsed = System.currentTimeMillis();

    public Repository(RepositoryConfig config, IndexManager indexManager) {
        this.config = config;
        this.indexManager = indexManager;
    }

    public RepositoryConfig getConfig() {
        return config;
    }

    public IndexManager getIndexManager() {
        return indexManager;
    }

    /** The order in which repositories were made: a larger value is a newer one. */
    public long getCreationTime() {
        return creationTime;
    }

    public void updateLastUsed() {
        lastUsed = System.currentTimeMillis();
    }
}
