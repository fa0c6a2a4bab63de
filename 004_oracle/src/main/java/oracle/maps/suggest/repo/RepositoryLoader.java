/*
 * Keeps the process-wide state of the suggest service in static fields: the configuration, the
 * base maps repository, tenant repositories by id, one indexing thread and a bounded cache of
 * match responses. init must run first. It starts the synonym, world and introspection services
 * and then builds repositories from the folders on disk. destroy stops everything, with the
 * services in reverse order. Jobs go through executeIndexing, and the copy helpers fill a job
 * folder with the layers of an earlier folder or of the base maps.
 */
package oracle.maps.suggest.repo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.maps.suggest.MGConfig;
import oracle.maps.suggest.analysis.SynonymService;
import oracle.maps.suggest.cache.CachedMatchResponse;
import oracle.maps.suggest.introspection.IntrospectionService;
import oracle.maps.suggest.util.MGUtil;
import oracle.maps.suggest.world.WorldInfoService;

/**
 * The repositories of the suggest service: the global one of the base maps (the catalogs'
 * "basemaps" folder) and one a tenant, under the repositories folder, each indexed in its own
 * job folder. It runs the indexing jobs and keeps the last match responses.
 */
public class RepositoryLoader {

    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");
    private static final String SERVICE_VERSION = "1.0";
    private static final String BASEMAPS = "basemaps";
    private static final int MAX_CACHED_RESPONSES = 100;
    private static MGConfig config;
    private static int initWaitTime;
    private static TenantRepository globalRepository;
    /**
     * A concurrent map, so getRepository and exists can read it without the class lock that init
     * and getOrCreateRepository hold while adding.
     */
    private static final Map<String, TenantRepository> tenants = new ConcurrentHashMap<>();
    private static ExecutorService indexer;
    /**
     * Insertion-ordered, so the put that makes 101 entries drops the oldest one added;
     * LinkedHashMap isn't thread-safe, hence the synchronized blocks below.
     */
    private static final Map<String, CachedMatchResponse> matchCache = new LinkedHashMap<String, CachedMatchResponse>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, CachedMatchResponse> eldest) {
            return size() > MAX_CACHED_RESPONSES;
        }
    };

    /**
     * Starts the service's helpers on the catalogs folder (synonyms, world data, introspection),
     * then the base maps repository and the tenants' repositories found on disk.
     */
    public static synchronized void init(MGConfig mgConfig, int overrideInitWaitTime) {
        // Without a catalogs folder (the copy of the base catalogs failed) nothing starts.
        if (mgConfig.getCatalogsFolder() == null) {
            return;
        }
        config = mgConfig;
        // A negative override means none, so the configured wait is used; 0 is kept as a valid
        // override.
        initWaitTime = overrideInitWaitTime >= 0 ? overrideInitWaitTime : mgConfig.getInitWaitTime();
        // A single daemon thread runs jobs one at a time in submission order and doesn't keep the
        // JVM alive.
        indexer = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "mvsuggest-indexer");
            t.setDaemon(true);
            return t;
        });
        String catalogs = mgConfig.getCatalogsFolder();
        SynonymService.init(catalogs + File.separator + "synonyms");
        WorldInfoService.initService(catalogs + File.separator + "world");
        String baseMaps = catalogs + File.separator + BASEMAPS;
        IntrospectionService.initService(baseMaps, RepositoryConfig.getIntrospectionFolderFor(catalogs));
        // The base maps job folder is basemaps when that folder exists, else null.
        globalRepository = new TenantRepository(BASEMAPS, catalogs, new File(baseMaps).isDirectory() ? BASEMAPS : null);
        globalRepository.setRepositoryAsBaseMaps();
        // Each subfolder of the repositories folder is a tenant named after it; a missing folder
        // gives null here and no tenants.
        File[] tenantFolders = new File(mgConfig.getRepositoriesFolder()).listFiles(File::isDirectory);
        if (tenantFolders != null) {
            for (File folder : tenantFolders) {
                File[] jobs = folder.listFiles(File::isDirectory);
                String latest = null;
                if (jobs != null && jobs.length > 0) {
                    // Newest first by modification time, so with idx_a changed at 100 and idx_b at
                    // 200 the tenant starts on idx_b; a tenant with no job folders gets null.
                    Arrays.sort(jobs, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                    latest = jobs[0].getName();
                }
                tenants.put(folder.getName(), new TenantRepository(folder.getName(), folder.getPath(), latest));
            }
        }
    }

    public static synchronized void destroy() {
        for (TenantRepository t : tenants.values()) {
            t.stopJobMonitor();
        }
        tenants.clear();
        if (globalRepository != null) {
            globalRepository.stopJobMonitor();
            globalRepository = null;
        }
        if (indexer != null) {
            // Interrupts the running job, which ends as CANCELLED if it is still in its delay, and
            // drops queued jobs; executeIndexing returns false afterwards.
            indexer.shutdownNow();
            indexer = null;
        }
        invalidateCache();
        IntrospectionService.destroy();
        WorldInfoService.destroy();
        SynonymService.destroy();
    }

    public static int getInitWaitTime() {
        return initWaitTime;
    }

    public static String getServiceVersion() {
        return SERVICE_VERSION;
    }

    public static TenantRepository getGlobalRepository() {
        return globalRepository;
    }

    public static TenantRepository getRepository(String tenantId) {
        // Checks for null first because ConcurrentHashMap throws NullPointerException on a null
        // key.
        return tenantId == null ? null : tenants.get(tenantId);
    }

    public static boolean exists(String tenantId) {
        return getRepository(tenantId) != null;
    }

    /** The tenant's repository; a new, empty one under the repositories folder when it has none. */
    public static synchronized TenantRepository getOrCreateRepository(String tenantId) {
        // Needs init to have set config; the class lock keeps two callers from both creating a
        // repository for the same id.
        TenantRepository repo = getRepository(tenantId);
        if (repo == null) {
            File folder = new File(config.getRepositoriesFolder(), tenantId);
            folder.mkdirs();
            repo = new TenantRepository(tenantId, folder.getPath(), null);
            tenants.put(tenantId, repo);
        }
        return repo;
    }

    /** A new folder name for an indexing job in a repository folder. */
    public static String getNextRandomIndexFolder(String repositoryPath) {
        String name;
        do {
            // Takes twelve hex digits of a random UUID without dashes; the loop retries on a
            // clash, and mkdirs creates the folder so later calls see the name as taken.
            name = "idx_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        } while (new File(repositoryPath, name).exists());
        new File(repositoryPath, name).mkdirs();
        return name;
    }

    public static boolean executeIndexing(IndexSyncManager indexingProcess) {
        // Null before init and after destroy, in which case the job is not run.
        if (indexer == null) {
            return false;
        }
        indexer.execute(indexingProcess);
        return true;
    }

    /** Copies the base maps' layer files and their configurations to a job folder. */
    public static void copyBaseMapsToFolder(String destination) {
        copyOldMapsToFolder(config.getCatalogsFolder() + File.separator + BASEMAPS, destination, null, null);
    }

    /**
     * Copies the layer files and their configurations of a repository folder to a job folder,
     * but for the layers to delete (comma-separated names) and the files the job brings itself.
     */
    public static void copyOldMapsToFolder(String source, String destination, String layersToDelete, List<String> skipFiles) {
        // Splits on commas and the spaces around them, so "roads , rivers" gives roads and rivers;
        // names are matched against the file name up to its first dot.
        List<String> deleted = layersToDelete == null ? List.of() : Arrays.asList(layersToDelete.split("\\s*,\\s*"));
        RepositoryConfig from = new RepositoryConfig(source);
        try {
            new File(RepositoryConfig.getConfigFolderFor(destination)).mkdirs();
            for (String file : from.getLayerFileNames()) {
                String layer = file.substring(0, file.indexOf('.'));
                // skipFiles holds whole file names such as roads.json, and a configuration is
                // skipped by its own name, roads.config.json.
                if (deleted.contains(layer) || (skipFiles != null && skipFiles.contains(file))) {
                    continue;
                }
                Files.copy(new File(source, file).toPath(), new File(destination, file).toPath(), StandardCopyOption.REPLACE_EXISTING);
                File conf = new File(from.getConfigRootFolder(), layer + ".config.json");
                if (conf.isFile() && (skipFiles == null || !skipFiles.contains(conf.getName()))) {
                    Files.copy(conf.toPath(), new File(RepositoryConfig.getConfigFolderFor(destination), conf.getName()).toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            log.log(Level.SEVERE, "Cannot copy the layers of " + source, e);
        }
    }

    /** Whether the base maps in the catalogs folder are of another version than those shipped. */
    public static boolean areBaseMapsOld(InputStream shipped, InputStream local) throws IOException {
        // Without a shipped version nothing counts as old; otherwise both texts are read as UTF-8
        // and compared after trimming, so "1.2" and "1.2" followed by a newline match.
        if (shipped == null) {
            return false;
        }
        return !new String(MGUtil.readAllBytes(shipped), "UTF-8").trim()
                .equals(new String(MGUtil.readAllBytes(local), "UTF-8").trim());
    }

    public static CachedMatchResponse getMatchResponse(String matchId) {
        synchronized (matchCache) {
            return matchCache.get(matchId);
        }
    }

    public static void addMatchResponse(String matchId, String response) {
        synchronized (matchCache) {
            matchCache.put(matchId, new CachedMatchResponse(response));
        }
    }

    public static void invalidateCache() {
        synchronized (matchCache) {
            matchCache.clear();
        }
    }
}
