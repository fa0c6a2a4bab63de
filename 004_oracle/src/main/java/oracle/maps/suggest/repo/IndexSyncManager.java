/*
 * Runs one indexing job for a repository folder on the indexer thread. After the delay it rebuilds
 * the main and autocomplete Lucene indexes from every layer file, builds the introspection folder,
 * swaps a new Repository into the tenant, and then closes the index manager of the one it
 * replaced. Other threads poll the status and may cancel. Cancellation is seen before the start
 * and between layer files, and the tenant keeps its old repository unless the run reaches the
 * swap.
 */
package oracle.maps.suggest.repo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

import oracle.maps.suggest.analysis.SynonymService;
import oracle.maps.suggest.introspection.IntrospectionService;
import oracle.maps.suggest.suggester.AutoCompleteIndexer;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.FSDirectory;

/**
 * One indexing run of a tenant's repository folder: after the delay it crawls every layer file
 * into the folder's index and autocomplete index, builds the tenant's introspection indexes and
 * hands the new repository to the tenant, which serves it from then on.
 */
public class IndexSyncManager implements Runnable {

    /** Where the run is. */
    public enum IndexingStatus {
        WAITING, RUNNING, FINISHED, EMPTY, FAILED, CANCELLED
    }

    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");
    private final TenantRepository tenant;
    private final String path;
    private final int delay;
    private volatile IndexingStatus status = IndexingStatus.WAITING;
    /**
     * Set from any thread; a layer already being crawled still finishes before the flag is seen.
     */
    private volatile boolean cancelled;

    public IndexSyncManager(TenantRepository tenant, String path, int delay) {
        this.tenant = tenant;
        this.path = path;
        this.delay = delay;
    }

    public String getPath() {
        return path;
    }

    public IndexingStatus getIndexingStatus() {
        return status;
    }

    public void cancelIndexing() {
        cancelled = true;
    }

    @Override
    public void run() {
        try {
            if (delay > 0) {
                // The delay is in milliseconds; an interrupt while sleeping, as from the
                // executor's shutdownNow, ends the run as CANCELLED.
                Thread.sleep(delay);
            }
            if (cancelled) {
                status = IndexingStatus.CANCELLED;
                return;
            }
            status = IndexingStatus.RUNNING;
            RepositoryConfig config = new RepositoryConfig(path);
            Map<String, LayerMetadata> metadata = new LinkedHashMap<>();
            Analyzer analyzer = SynonymService.getSynonymAnalyzer(true);
            if (analyzer == null) {
                analyzer = new StandardAnalyzer();
            }
            // OpenMode.CREATE discards whatever these folders held, so each run rebuilds both
            // indexes from nothing; try-with-resources closes both writers before the swap, also
            // on an early return after a cancel.
            try (IndexWriter writer = new IndexWriter(FSDirectory.open(Paths.get(config.getIndexRootFolder())),
                    new IndexWriterConfig(analyzer).setOpenMode(IndexWriterConfig.OpenMode.CREATE));
                    IndexWriter acWriter = new IndexWriter(FSDirectory.open(Paths.get(config.getAutoCompleteFolder())),
                            new IndexWriterConfig(new StandardAnalyzer()).setOpenMode(IndexWriterConfig.OpenMode.CREATE))) {
                AutoCompleteIndexer autocompleter = new AutoCompleteIndexer(acWriter);
                for (String file : config.getLayerFileNames()) {
                    if (cancelled) {
                        status = IndexingStatus.CANCELLED;
                        return;
                    }
                    String fileName = path + File.separator + file;
                    // The display name is the file name up to its first dot, so roads.json.gz
                    // becomes roads and its configuration is looked up as
                    // config/roads.config.json.
                    Layer layer = new Layer(file.substring(0, file.indexOf('.')), fileName);
                    layer.setConfigFileName(config.getConfigRootFolder() + File.separator + layer.getDisplayName() + ".config.json");
                    InputStream in = new FileInputStream(fileName);
                    if (file.endsWith(".gz") || file.endsWith(".gzip")) {
                        in = new GZIPInputStream(in);
                    }
                    // Keyed by display name in sorted file order; two files with the same stem,
                    // such as a.json and a.json.gz, leave only the later one's metadata.
                    metadata.put(layer.getDisplayName(), new LayerCrawler().crawl(layer, in, writer,
                            SynonymService.getAlternateNamesNode(), config.getConfigRootFolder(), autocompleter));
                }
            }
            IntrospectionService.buildTenantIntrospectionFolder(path, RepositoryConfig.getIntrospectionFolderFor(path));
            status = metadata.isEmpty() ? IndexingStatus.EMPTY : IndexingStatus.FINISHED;
            // The new repository is installed first, and only then is the old one's index manager
            // closed.
            Repository old = tenant.swapIndexRepository(new Repository(config,
                    new IndexManager(config, metadata, System.currentTimeMillis())));
            if (old != null) {
                old.getIndexManager().close();
            }
            log.log(Level.INFO, "Indexed {0} layer(s) of {1}.", new Object[]{metadata.size(), path});
        } catch (InterruptedException e) {
            status = IndexingStatus.CANCELLED;
        } catch (Exception e) {
            log.log(Level.SEVERE, "Indexing of " + path + " failed.", e);
            // Marks the tenant's repository as failed too; if the failure came before the swap,
            // the previous repository stays installed.
            status = IndexingStatus.FAILED;
            tenant.setRepositoryStatus(TenantRepository.RepositoryStatus.FAILED);
        }
    }
}
