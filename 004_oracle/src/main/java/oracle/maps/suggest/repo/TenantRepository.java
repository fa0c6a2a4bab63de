/*
 * Serves one tenant's map-suggest HTTP actions and manages the background re-indexing of that
 * tenant's repository. processRequest sends each action to a handler, and most handlers write JSON
 * or JSONP. Layer files, configs, matches and suggestions look in the tenant's own repository
 * first and fall back to the global base-maps repository. Index updates go through a queue:
 * createNewIndexingJob adds jobs, and a monitor thread merges queued jobs into one working folder
 * and starts an IndexSyncManager. When that manager finishes, swapIndexRepository installs the new
 * Repository and sets the status that ping reports.
 */
package oracle.maps.suggest.repo;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.maps.suggest.Action;
import oracle.maps.suggest.MGRequest;
import oracle.maps.suggest.analysis.SynonymService;
import oracle.maps.suggest.bi.BIEntry;
import oracle.maps.suggest.bi.BIReport;
import oracle.maps.suggest.bi.NameValue;
import oracle.maps.suggest.cache.CachedMatchResponse;
import oracle.maps.suggest.introspection.IntrospectionService;
import oracle.maps.suggest.matcher.LayerScorer;
import oracle.maps.suggest.matcher.Matcher;
import oracle.maps.suggest.matcher.MatcherFactory;
import oracle.maps.suggest.ontology.GeoOntologyBuilder;
import oracle.maps.suggest.suggester.SuggestEntry;
import oracle.maps.suggest.suggester.Suggester;
import oracle.maps.suggest.util.LayerValidator;
import oracle.maps.suggest.util.MGUtil;
import oracle.maps.suggest.world.WorldInfoService;

import org.apache.lucene.queryparser.classic.ParseException;

/**
 * Holds the live Repository for one tenant, the indexing-job queue and its monitor thread. It also
 * holds a small cache of prepared reports keyed by a digest, which layer filtering reads back.
 */
public class TenantRepository {

    /**
     * Lifecycle states of the tenant's index, each paired with the text that the ping action
     * returns under "status".
     */
    public enum RepositoryStatus {

        INIT("STARTING UP"), INDEXING("INDEXING"), BACKGROUND_INDEXING("INDEXING IN BACKGROUND"), READY("READY"), EMPTY("EMPTY REPOSITORY"), NULL_REPOSITORY("NOT READY"), FAILED("INDEXING FAILED"), CANCELLED("INDEXING CANCELLED");

        private final String status;

        private RepositoryStatus(String s) {
            this.status = s;
        }

        public String getText() {
            return status;
        }
    }

    /**
     * Repository currently answering requests; null until the first indexing run is swapped in by
     * swapIndexRepository.
     */
    private Repository defaultRepository;
    private final String tenantId;
    private final String repositoryPath;
    /**
     * Starts as INIT and is changed by the constructor, the job monitor, swapIndexRepository and
     * setRepositoryStatus.
     */
    private RepositoryStatus repositoryStatus = RepositoryStatus.INIT;
    /**
     * Most recent IndexSyncManager started by the monitor; its path is the copy source for the
     * next job, and swapIndexRepository reads its status.
     */
    private IndexSyncManager lastIndexingManager;
    /**
     * Unbounded queue filled by createNewIndexingJob and drained only by the IndexingJobMonitor
     * thread.
     */
    private BlockingQueue<IndexingJob> indexingJobs = new LinkedBlockingQueue<IndexingJob>();
    private IndexingJobMonitor jobMonitor;
    private Thread jobMonitorThread;
    /**
     * When true, this tenant is itself the global base-maps repository, so handlers do not fall
     * back to another repository.
     */
    private boolean baseMapsRepository = false;
    /**
     * SHA-1 digest shared by all requests; generateFormatedMatchResult locks on it because a
     * MessageDigest keeps state between update and digest.
     */
    private MessageDigest md = null;
    /**
     * Holds at most 100 reports, keyed by the filterKey returned in match results. Insertion order
     * is kept, so adding a 101st entry evicts the earliest inserted one; readers and writers lock
     * on the map itself.
     */
    private LinkedHashMap<String, BIReport> filterCache = new LinkedHashMap<String, BIReport>() {
        private static final int MAX_ENTRIES = 100;

        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > MAX_ENTRIES;
        }
    };
    /**
     * Formats last-indexed times for ping as ISO-8601 with a zone offset, rendered in GMT by the
     * static block below.
     */
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
    static {
        // Specify the timezone of the format
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
    private final static Logger log = Logger.getLogger("oracle.mapviewer.suggest");

    /**
     * When an initial index folder is given, a job using the loader's initial wait time is queued
     * and the status stays INIT until the monitor picks the job up. Otherwise the tenant starts as
     * EMPTY. The monitor thread is started last, after the digest and queue exist.
     */
    public TenantRepository(String tenantId, String repositoryPath, String initialIndexFolder) {
        this.tenantId = tenantId;
        this.repositoryPath = repositoryPath;
        if (initialIndexFolder != null) {
            log.log(Level.INFO, "Setting TenantRepository {0} to load index ASAP (folder {1} in {2}).", new Object[]{tenantId, initialIndexFolder, repositoryPath});
            createNewIndexingJob(initialIndexFolder, RepositoryLoader.getInitWaitTime(), null, null);
        } else {
            this.repositoryStatus = RepositoryStatus.EMPTY;
        }
        try {
            md = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException ex) {
            log.log(Level.SEVERE, ex.toString(), ex);
        }
        startJobMonitor();
    }

    /**
     * Runs the monitor on its own thread, which blocks on the job queue until a job arrives.
     */
    private void startJobMonitor() {
        jobMonitor = new IndexingJobMonitor(this);
        jobMonitorThread = new Thread(jobMonitor);
        jobMonitorThread.start();
    }

    /**
     * Clears the run flag and then interrupts the thread, so a monitor blocked in take() wakes up,
     * re-checks the flag and leaves its loop.
     */
    public void stopJobMonitor() {
        if (jobMonitor != null) {
            jobMonitor.stopMonitor();
            if (jobMonitorThread != null) {
                jobMonitorThread.interrupt();
                jobMonitorThread = null;
            }
            jobMonitor = null;
        }
    }

    public Repository getDefaultRepository() {
        return this.defaultRepository;
    }

    public IndexSyncManager getLastIndexingProcess() {
        return this.lastIndexingManager;
    }

    /**
     * If-Modified-Since is parsed into the MGRequest before dispatch so the layer and layer-config
     * handlers can answer 304. UNKNOWN gets a 400; any action without its own case, including the
     * match action, goes to doMatch.
     */
    public void processRequest(
            HttpServletRequest request,
            HttpServletResponse response,
            MGRequest mgr) throws ServletException, IOException, ParseException {
        String callback = MGUtil.cleanCallbackName(request.getParameter("callback"));
        String ifModifiedSinceHeader = request.getHeader("If-Modified-Since");
        if (ifModifiedSinceHeader != null) {
            mgr.setIfModifiedSinceHeader(MGUtil.parseDateHeader(ifModifiedSinceHeader));
        }

        Action action = mgr.getAction();
        log.log(Level.FINE, "Handling {0} request.", action.name());
        switch (action) {
            case PING:
                doPing(response, callback);
                break;
            case LIST:
                doList(response, callback);
                break;
            case GETLAYER:
                doGetLayer(response, mgr, callback);
                break;
            case GETLAYERCONFIG:
                doGetLayerConfig(response, mgr, callback);
                break;
            case SUGGEST:
                doSuggest(response, mgr, callback);
                break;
            case GETONTOLOGY:
                doGetOntology(response, callback);
                break;
            case GETSTATES:
                doGetStates(response, mgr, callback);
                break;
            case GETCOUNTRIES:
                doGetCountries(response, mgr, callback);
                break;
            case UNKNOWN:
                MGUtil.errorResponse(
                        response,
                        HttpServletResponse.SC_BAD_REQUEST,
                        "Invalid action specified.", callback);
                break;

            default:
                doMatch(response, mgr, callback);
        }
    }

    private void doPing(
            HttpServletResponse response,
            String callback) {
        MGUtil.setResponseContentType(response, callback);
        TenantRepository.sendPingResponse(response, callback, this.tenantId, this.getRepositoryStatus(), this.getRepositoryIndexedTime());
    }

    /**
     * Static so it can build a ping reply without a TenantRepository. It writes a JSON object with
     * repository name, service version, status text and last indexed time, wrapped as
     * callback(...) when a callback is given; the writer is closed by try-with-resources.
     */
    public static void sendPingResponse(HttpServletResponse response, String callback, String tenantId, String status, String indexTime) {
        try (PrintWriter out = response.getWriter()) {
            if (callback != null) {
                out.print(callback + "(");
            }
            JsonGenerator json = new JsonFactory().createGenerator(out);
            json.useDefaultPrettyPrinter();
            json.writeStartObject();
            json.writeFieldName("repository_name");
            json.writeString(tenantId);
            json.writeFieldName("mvsuggest_version");
            json.writeString(RepositoryLoader.getServiceVersion());
            json.writeFieldName("status");
            json.writeString(status);
            json.writeFieldName("last_indexed");
            json.writeString(indexTime);
            json.writeEndObject();
            json.flush();
            if (callback != null) {
                out.print(");");
            }
        } catch (IOException ex) {
            log.log(Level.INFO, ex.toString(), ex);
            MGUtil.errorResponse(response,
                    HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    ex.getMessage(), callback);
        }
    }

    /**
     * Builds the layer list by hand as JSON: the tenant's own layers first, then, unless this is
     * the base-maps tenant, the global repository's layers. Each file name is cut at its first
     * dot, so roads.json.gz is listed as roads.
     */
    private void doList(HttpServletResponse response, String callback) {
        MGUtil.setResponseContentType(response, callback);
        StringBuilder res = new StringBuilder();
        String sep = "";
        res.append("{\"repository\":\"")
                .append(tenantId)
                .append("\",\n\"layers\":[");
        if (this.defaultRepository != null) {
            String[] layers = defaultRepository.getConfig().getLayerFileNames();
            for (String layer : layers) {
                // The sep variable starts empty and becomes a comma after the first name, so
                // commas fall only between entries, including across the two lists.
                String layerName = layer.substring(0, layer.indexOf("."));
                res.append(sep)
                        .append("\"")
                        .append(layerName)
                        .append("\"");
                sep = ",";
            }
        }
        if (!this.baseMapsRepository) {
            TenantRepository baseMaps = RepositoryLoader.getGlobalRepository();
            if (baseMaps != null && baseMaps.getDefaultRepository() != null) {
                String[] layers = baseMaps.getDefaultRepository().getConfig().getLayerFileNames();
                for (String layer : layers) {
                    String layerName = layer.substring(0, layer.indexOf("."));
                    res.append(sep)
                            .append("\"")
                            .append(layerName)
                            .append("\"");
                    sep = ",";
                }
            }
        }
        res.append("]}");
        PrintWriter out = null;
        try {
            out = response.getWriter();
            // The JSONP wrapper is added only for a non-empty callback here, unlike the ping
            // handler, which wraps for any non-null callback.
            if (callback != null && callback.length() > 0) {
                out.print(callback + "(");
            }
            out.print(res);

            if (callback != null && callback.length() > 0) {
                out.print(");");
            }
        } catch (IOException ex) {
            log.log(Level.SEVERE, ex.toString(), ex);
            MGUtil.errorResponse(response,
                    HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    ex.getMessage(), callback);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Streams one layer file, looking it up in the tenant repository and then in base maps. A
     * client copy at least as new as the file gets 304. The file may be stored gzipped and sent
     * plain, or re-gzipped for the client; with filtering on, MGUtil.filterLayer rewrites the
     * stream using the cached reports.
     */
    private void doGetLayer(HttpServletResponse response, MGRequest mgr, String callback)
            throws ServletException, IOException {
        Layer layer = mgr.getLayer();
        if (layer != null) {
            String file = MGUtil.getFileNameFromRepository(this.defaultRepository, layer.getDisplayName());
            // Falls back to base maps only for ordinary tenants; the base-maps tenant has nowhere
            // else to look.
            if (file == null && !this.baseMapsRepository) {
                TenantRepository baseMaps = RepositoryLoader.getGlobalRepository();
                file = MGUtil.getFileNameFromRepository(baseMaps.getDefaultRepository(), layer.getDisplayName());
            }
            if (file == null) {
                log.log(Level.INFO, "Layer not found: {0}", layer.getDisplayName());
                MGUtil.errorResponse(response,
                        HttpServletResponse.SC_NOT_FOUND,
                        "Layer not found.",
                        callback);
                return;
            }
            long lastModified = MGUtil.getFileLastModified(file);
            // A header value of 0 or less means none was sent. For example, a header equal to the
            // file's modification time gives 304, and one a second earlier streams the file.
            if (mgr.getIfModifiedSinceHeader() > 0) {
                if (mgr.getIfModifiedSinceHeader() >= lastModified) {
                    MGUtil.errorResponse(response,
                            HttpServletResponse.SC_NOT_MODIFIED,
                            null,
                            null);
                    log.log(Level.INFO, "Returning status 304 for Non-modified layer {0}", layer.getDisplayName());
                    return;
                }
            }
            MGUtil.setResponseContentType(response, callback);
            if (lastModified > 0) {
                response.setDateHeader("Last-Modified", lastModified);
            }
            log.log(Level.FINEST, "Streaming file {0}", file);
            OutputStream out = null;
            InputStream fis = null;
            int count = 0;
            byte[] line = new byte[16384];
            try {
                File f = new File(file);
                fis = new FileInputStream(f);
                // Files named .gz or .gzip are decompressed while reading, so the bytes passed on
                // are always plain layer JSON before any gzip for the client.
                if (file.endsWith(".gz") || file.endsWith(".gzip")) {
                    fis = new GZIPInputStream(fis);
                }
                // Content-Encoding must be set before getOutputStream, because headers cannot
                // change once the body starts.
                if (mgr.isGzipAccepted()) {
                    response.setHeader("Content-Encoding", "gzip");
                }
                out = response.getOutputStream();
                if (mgr.isGzipAccepted()) {
                    out = new GZIPOutputStream(out);
                }
                if (callback != null) {
                    String callbackFunction = callback + "(";
                    out.write(callbackFunction.getBytes(), 0, callbackFunction.length());
                }

                if (mgr.isFilter()) {
                    // filterLayer reads from the shared filter cache, so it holds the same lock
                    // generateFormatedMatchResult uses when adding entries.
                    synchronized (filterCache) {
                        MGUtil.filterLayer(mgr, fis, out, filterCache);
                    }
                } else {
                    // Copies in 16 KB chunks until read returns no more bytes.
                    while ((count = fis.read(line, 0, line.length)) > 0) {
                        out.write(line, 0, count);
                    }
                    out.flush();
                }
                if (callback != null) {
                    out.write(")".getBytes(), 0, 1);
                }
            } catch (java.io.IOException ex) {
                log.log(Level.INFO, ex.toString(), ex);
                // Once the output stream is open, the response may already be committed, so the
                // error JSON is appended to the body instead of sending a new error status.
                if (out != null) {
                    String err = MGUtil.formatErrorResponse(
                            HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                            ex.getMessage());
                    out.write(err.getBytes("UTF-8"));
                } else {
                    MGUtil.errorResponse(
                            response,
                            HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                            "Exception streaming the specified map layer.",
                            callback);
                }
            } finally {
                // Each stream is closed in its own try so a failure closing the output still lets
                // the input be closed.
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception ex) {
                    log.log(Level.INFO, ex.toString(), ex);
                }
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (Exception ex) {
                    log.log(Level.INFO, ex.toString(), ex);
                }
                fis = null;
            }
        } else {
            MGUtil.errorResponse(response, HttpServletResponse.SC_NOT_FOUND, mgr.getError(), callback);
        }
    }

    /**
     * Sends a layer's <name>.config.json, checking the tenant's config root first and then the
     * base-maps config root. It uses the same 304 and gzip handling as doGetLayer, but reads the
     * whole file into memory before writing it.
     */
    private void doGetLayerConfig(HttpServletResponse response, MGRequest mgr, String callback)
            throws ServletException, IOException {
        Layer layer = mgr.getLayer();
        if (layer == null) {
            MGUtil.errorResponse(response, HttpServletResponse.SC_NOT_FOUND, mgr.getError(), callback);
            return;
        }
        String displayName = layer.getDisplayName();
        int idx = displayName.lastIndexOf(".json"); // Strip a .json extension from the layer name
        // Only strips when .json is not at the very start; for example roads.json becomes roads,
        // giving roads.config.json.
        if (idx > 0) {
            displayName = displayName.substring(0, idx);
        }
        String configFileName = "";
        if (this.defaultRepository != null) {
            configFileName = getConfigFileIn(this.defaultRepository.getConfig().getConfigRootFolder(), displayName);
        }
        // Also taken when the tenant has no repository, since the empty name then never exists as
        // a file.
        if (!(new File(configFileName)).exists()) {
            TenantRepository baseMaps = RepositoryLoader.getGlobalRepository();
            if (baseMaps != null && baseMaps.getDefaultRepository() != null) {
                configFileName = getConfigFileIn(baseMaps.getDefaultRepository().getConfig().getConfigRootFolder(), displayName);
            }
        }
        long lastModified = MGUtil.getFileLastModified(configFileName);

        // A 304 needs both a client timestamp and a known file time; a missing file is not
        // answered 304.
        if (mgr.getIfModifiedSinceHeader() > 0 && lastModified > 0) {
            if (mgr.getIfModifiedSinceHeader() >= lastModified) {
                MGUtil.errorResponse(response,
                        HttpServletResponse.SC_NOT_MODIFIED,
                        null,
                        null);
                log.log(Level.INFO, "Returning status 304 for Non-modified config layer {0}", layer.getDisplayName());
                return;
            }
        }

        MGUtil.setResponseContentType(response, callback);
        if (lastModified > 0) {
            response.setDateHeader("Last-Modified", lastModified);
        }

        OutputStream out = null;
        InputStream cis = null;
        try {
            cis = MGUtil.openFile(configFileName);
            if (cis != null) {
                out = response.getOutputStream();
                if (mgr.isGzipAccepted()) {
                    response.setHeader("Content-Encoding", "gzip");
                    out = new GZIPOutputStream(out);
                }
                if (callback != null) {
                    String callbackFunction = callback + "(";
                    out.write(callbackFunction.getBytes(), 0, callbackFunction.length());
                }
                byte[] configData = MGUtil.readAllBytes(cis);
                out.write(configData);
                if (callback != null) {
                    out.write(")".getBytes(), 0, 1);
                }
            } else {
                MGUtil.errorResponse(response,
                        HttpServletResponse.SC_NOT_FOUND,
                        "Layer config not found.", callback);
            }
        } catch (IOException ex) {
            log.log(Level.INFO, ex.toString(), ex);
            MGUtil.errorResponse(response,
                    HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    ex.getMessage(), callback);
        } finally {
            if (out != null) {
                out.close();
            }
            if (cis != null) {
                cis.close();
            }
        }
    }

    /**
     * Resolves both paths canonically and returns an empty name if the config would fall outside
     * the root folder, for example when the display name holds ../ segments. Otherwise it returns
     * the plain, non-canonical joined path.
     */
    private static String getConfigFileIn(String rootFolder, String displayName) throws IOException {
        String fileName = rootFolder + File.separator + displayName + ".config.json";
        File root = new File(String.valueOf(rootFolder)).getCanonicalFile();
        File file = new File(root, displayName + ".config.json").getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath())) {
            return "";
        }
        return fileName;
    }

    /**
     * Answers a match request from the response cache keyed by match id, or else builds a matcher
     * from the request's options and scores the report's rows against the tenant and/or base-maps
     * indexes. It then formats the JSON and stores it under the match id.
     */
    private void doMatch(HttpServletResponse response, MGRequest mgr, String callback) {
        MGUtil.setResponseContentType(response, callback);
        String matchId = mgr.getMatchId();
        CachedMatchResponse cachedResponse = RepositoryLoader.getMatchResponse(matchId);
        log.log(Level.FINEST, "Match id={0}", matchId);
        PrintWriter out = null;
        try {
            String matchResponse;
            if (cachedResponse != null) {
                log.fine("Match response found in cache. Using that information.");
                matchResponse = cachedResponse.getMatchResponse();
            } else {
                BIReport report = mgr.getFormattedData();
                if (report == null) {
                    MGUtil.errorResponse(response,
                            HttpServletResponse.SC_BAD_REQUEST,
                            "Invalid/Malformed request.",
                            MGUtil.cleanCallbackName(callback));
                    return;
                }
                // Only options the request actually sets are passed on, so the matcher's own
                // defaults apply to the rest.
                Properties matchProps = new Properties();
                if (mgr.getMatchLayer() != null) {
                    matchProps.setProperty("oracle.maps.suggest.matcher.PROP_MATCH_LAYER", mgr.getMatchLayer());
                }
                if (mgr.getSkipLayer() != null) {
                    matchProps.setProperty("oracle.maps.suggest.matcher.PROP_SKIP_LAYER", mgr.getSkipLayer());
                }
                if (mgr.getMatchCountry() != null) {
                    matchProps.setProperty("oracle.maps.suggest.matcher.PROP_MATCH_COUNTRY", mgr.getMatchCountry());
                }
                if (mgr.getGeoNameColumns() != null) {
                    matchProps.setProperty("oracle.maps.suggest.matcher.PROP_GEONAME_COLUMNS", mgr.getGeoNameColumns());
                }
                if (mgr.getGeoNameIdColumn() != null) {
                    matchProps.setProperty("oracle.maps.suggest.matcher.PROP_GEONAMEID_COLUMN", mgr.getGeoNameIdColumn());
                }
                if (mgr.getCountryColumn() != null) {
                    matchProps.setProperty("oracle.maps.suggest.matcher.PROP_COUNTRY_COLUMN", mgr.getCountryColumn());
                }
                if (mgr.getLonLatColumns() != null) {
                    matchProps.setProperty("oracle.maps.suggest.matcher.PROP_LONLAT_COLUMNS", mgr.getLonLatColumns());
                }
                if (mgr.isFuzzyMatcher()) {
                    matchProps.setProperty("oracle.maps.suggest.matcher.PROP_MATCHER_TYPE", "fuzzyMatcher");
                }
                Matcher matcher = MatcherFactory.getMatcher(report, matchProps);
                matcher.setMatchingProperties(matchProps);
                matcher.setFilters(mgr.getFilterColumns());

                TreeSet<LayerScorer> layerScores = null;
                Repository printRepository = this.defaultRepository;
                // Must run before matching: it attaches normalised synonym lists and the geo
                // column indexes to each row, and the matcher reads those.
                prepareData(report, matchProps.getProperty("oracle.maps.suggest.matcher.PROP_GEONAME_COLUMNS"));
                // The base-maps tenant matches only against its own index, with local-tag
                // preference off.
                if (this.baseMapsRepository) {
                    if (this.defaultRepository == null) {
                        MGUtil.errorResponse(response,
                                HttpServletResponse.SC_NOT_FOUND,
                                "No index found for request received!", callback);
                        return;
                    }
                    List<String> geoTags = IntrospectionService.getGeoTags(
                            report.getDataAsColumns(),
                            RepositoryConfig.getIntrospectionFolderFor(this.defaultRepository.getConfig().getRepositoryRootFolder()),
                            false);

                    layerScores = matcher.match(report, this.defaultRepository, mgr.getMaxRelatedGeokeys(), geoTags);
                } else {
                    // Scores from the tenant index and the base-maps index are merged into one
                    // set, and the printed metadata comes from the tenant repository when it
                    // exists.
                    layerScores = new TreeSet<>();
                    TenantRepository baseMaps = RepositoryLoader.getGlobalRepository();
                    List<String> geoTags = null;
                    boolean preferLocalTags = false;
                    if (this.defaultRepository != null) {
                        // Marks the tenant repository as recently used before querying it.
                        this.defaultRepository.updateLastUsed();
                        // Whether the tenant has indexed local layers for the requested match
                        // layer decides if introspection should favour the tenant's own tags.
                        preferLocalTags = this.defaultRepository.getIndexManager().areIndexedLocalLayers(mgr.getMatchLayer());
                        geoTags = IntrospectionService.getGeoTags(
                                report.getDataAsColumns(),
                                RepositoryConfig.getIntrospectionFolderFor(defaultRepository.getConfig().getRepositoryRootFolder()),
                                preferLocalTags);

                        layerScores.addAll(matcher.match(report,
                                this.defaultRepository,
                                mgr.getMaxRelatedGeokeys(),
                                geoTags));
                    } else {
                        // Without a tenant index, the base-maps repository supplies the
                        // introspection folder and the layer metadata for the output.
                        printRepository = baseMaps.getDefaultRepository();
                        if (printRepository != null) {
                            geoTags = IntrospectionService.getGeoTags(
                                    report.getDataAsColumns(),
                                    RepositoryConfig.getIntrospectionFolderFor(printRepository.getConfig().getRepositoryRootFolder()),
                                    false);
                        }
                    }
                    // Base maps are consulted unless every guessed tag is a custom tag, in which
                    // case they are used only if base maps has indexed local layers for the
                    // requested match layer. An empty tag list counts as all custom.
                    if ((baseMaps.getDefaultRepository() != null) && !this.isJustCustomGeoTags(geoTags)) {
                        layerScores.addAll(matcher.match(report,
                                baseMaps.getDefaultRepository(),
                                mgr.getMaxRelatedGeokeys(),
                                geoTags));
                    } else if ((baseMaps.getDefaultRepository() != null)
                            && (baseMaps.getDefaultRepository().getIndexManager().areIndexedLocalLayers(mgr.getMatchLayer()))) {
                        layerScores.addAll(matcher.match(report,
                                baseMaps.getDefaultRepository(),
                                mgr.getMaxRelatedGeokeys(),
                                geoTags));
                    }
                }
                // Adds match info to the combined scores using the request's single-layer flag,
                // score threshold, minimum layer match percentage and related-geokey option.
                LayerScorer.addMatchingInfo(layerScores,
                        report.getGeoTags(),
                        mgr.isSingleLayerMatch(),
                        mgr.getScoreThreshold(),
                        mgr.getMinimumLayerMatchPercentage(),
                        mgr.getIncludeRelatedGeokeys());
                matchResponse = generateFormatedMatchResult(report, layerScores, mgr, printRepository);
                // save the response in the cache!
                RepositoryLoader.addMatchResponse(mgr.getMatchId(), matchResponse);
            }
            out = response.getWriter();
            if (callback != null && callback.length() > 0) {
                out.print(callback + "(");
            }

            out.print(matchResponse);

            if (callback != null && callback.length() > 0) {
                out.print(");");
            }
        } catch (IOException ex) {
            log.log(Level.SEVERE, ex.toString(), ex);
            MGUtil.errorResponse(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    "Match error: " + ex.getMessage(), callback);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * True when every tag starts with custom and is exactly ten characters long, counted by
     * comparing matches with the list size; an empty list gives 0 == 0 and so true.
     */
    private boolean isJustCustomGeoTags(List<String> geoTags) {
        return geoTags.stream().filter(tag -> tag.startsWith("custom") && tag.length() == 10).count() == geoTags.size();
    }

    /**
     * Returns autocomplete suggestions for the non-blank data parameter. It uses both the tenant
     * and base-maps indexes when the tenant has an autocomplete reader, otherwise base maps alone,
     * or only its own index for the base-maps tenant.
     */
    private void doSuggest(HttpServletResponse response, MGRequest mgr, String callback)
            throws ParseException, IOException {
        MGUtil.setResponseContentType(response, callback);
        if (mgr.getData() != null && !mgr.getData().trim().isEmpty()) {
            Suggester suggester = null;
            if (this.baseMapsRepository) {
                if (this.defaultRepository == null) {
                    MGUtil.errorResponse(response,
                            HttpServletResponse.SC_NOT_FOUND,
                            "No index found for request received!", callback);
                    return;
                }
                suggester = new Suggester(this.defaultRepository);
            } else {
                TenantRepository baseMaps = RepositoryLoader.getGlobalRepository();
                if (this.defaultRepository != null
                        && this.defaultRepository.getIndexManager().getAutoCompleteIndexReader() != null) {
                    suggester = new Suggester(this.defaultRepository, baseMaps.getDefaultRepository());
                } else {
                    suggester = new Suggester(baseMaps.getDefaultRepository());
                }
            }
            List<SuggestEntry> suggestions = suggester.getSuggestions(mgr.getData(),
                    mgr.getResultsNumber(),
                    mgr.getMatchLayer());
            PrintWriter out = null;
            try {
                out = response.getWriter();
                if (callback != null && callback.length() > 0) {
                    out.print(callback + "(");
                }

                printFormatedSuggestResult(suggestions, mgr, out);

                if (callback != null && callback.length() > 0) {
                    out.print(");");
                }
            } catch (IOException ex) {
                log.log(Level.INFO, ex.toString(), ex);
                MGUtil.errorResponse(response,
                        HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                        ex.getMessage(), callback);
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        } else {
            MGUtil.errorResponse(response, HttpServletResponse.SC_BAD_REQUEST,
                    "Mandatory 'data' param cannot be empty.", callback);
        }
    }

    /**
     * Returns the simple geo ontology as JSON, wrapped for JSONP when a non-empty callback is
     * given.
     */
    private void doGetOntology(HttpServletResponse response, String callback)
            throws ServletException, IOException {

        MGUtil.setResponseContentType(response, callback);
        String res = GeoOntologyBuilder.getSimpleOntology().toJsonString();
        PrintWriter out = null;
        try {
            out = response.getWriter();
            if (callback != null && callback.length() > 0) {
                out.print(callback + "(");
            }
            out.print(res);

            if (callback != null && callback.length() > 0) {
                out.print(");");
            }
        } catch (IOException ex) {
            log.log(Level.SEVERE, ex.toString(), ex);
            MGUtil.errorResponse(response,
                    HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    ex.getMessage(), callback);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Lists states for the country given by name, ISO2 or ISO3 code, limited to the requested
     * attributes. Each map becomes one JSON object of string fields; a null list gives an empty
     * states array.
     */
    private void doGetStates(HttpServletResponse response, MGRequest mgr, String callback)
            throws ServletException, IOException {
        MGUtil.setResponseContentType(response, callback);
        try (PrintWriter out = response.getWriter()) {
            if (callback != null) {
                out.print(callback + "(");
            }

            JsonGenerator json = new JsonFactory().createGenerator(out);
            json.useDefaultPrettyPrinter();

            json.writeStartObject();
            json.writeArrayFieldStart("states");
            List<Map<String, String>> states = WorldInfoService.getWorldStates(mgr.getCountryName(),
                    mgr.getCountryISO2(),
                    mgr.getCountryISO3(),
                    mgr.getReturnAttrs());
            if (states != null) {
                for (Map<String, String> state : states) {
                    json.writeStartObject();
                    for (String key : state.keySet()) {
                        json.writeFieldName(key);
                        json.writeString(state.get(key));
                    }
                    json.writeEndObject();
                }
            }
            json.writeEndArray();
            json.writeEndObject();
            json.flush();

            if (callback != null) {
                out.print(");");
            }
        } catch (IOException ex) {
            log.log(Level.INFO, ex.toString(), ex);
            MGUtil.errorResponse(response,
                    HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    ex.getMessage(), callback);
        }
    }

    /**
     * Lists countries, optionally for one continent, in the same shape as the states reply; a null
     * list gives an empty countries array.
     */
    private void doGetCountries(HttpServletResponse response, MGRequest mgr, String callback)
            throws ServletException, IOException {
        MGUtil.setResponseContentType(response, callback);
        try (PrintWriter out = response.getWriter()) {
            if (callback != null) {
                out.print(callback + "(");
            }
            JsonGenerator json = new JsonFactory().createGenerator(out);
            json.useDefaultPrettyPrinter();
            json.writeStartObject();
            json.writeArrayFieldStart("countries");
            List<Map<String, String>> countries = WorldInfoService.getWorldCountries(
                    mgr.getContinent(),
                    mgr.getReturnAttrs());
            if (countries != null) {
                for (Map<String, String> country : countries) {
                    json.writeStartObject();
                    for (String key : country.keySet()) {
                        json.writeFieldName(key);
                        json.writeString(country.get(key));
                    }
                    json.writeEndObject();
                }
            }
            json.writeEndArray();
            json.writeEndObject();
            json.flush();

            if (callback != null) {
                out.print(");");
            }
        } catch (IOException ex) {
            log.log(Level.INFO, ex.toString(), ex);
            MGUtil.errorResponse(response,
                    HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    ex.getMessage(), callback);
        }
    }

    /**
     * Writes the requested value and the suggestions found for it as a JSON object.
     * @param suggestions
     * @param mgr
     * @param out
     */
    private void printFormatedSuggestResult(List<SuggestEntry> suggestions, MGRequest mgr, PrintWriter out)
            throws IOException {
        // Each suggestion becomes an object with geokey, name, country and layer, all written as
        // strings.
        JsonGenerator json = new JsonFactory().createGenerator(out);
        json.useDefaultPrettyPrinter();
        json.writeStartObject();

        json.writeFieldName("value");
        json.writeString(mgr.getData());

        json.writeFieldName("results");
        json.writeStartArray();

        for (SuggestEntry currentSuggestion : suggestions) {
            json.writeStartObject();
            json.writeFieldName("geokey");
            json.writeString(currentSuggestion.getGeokey());
            json.writeFieldName("name");
            json.writeString(currentSuggestion.getName());
            json.writeFieldName("country");
            json.writeString(currentSuggestion.getCountry());
            json.writeFieldName("layer");
            json.writeString(currentSuggestion.getLayer());
            json.writeEndObject();
        }
        json.writeEndArray();
        json.writeEndObject();
        json.flush();
    }

    /**
     * Builds the match reply in memory: a rows array, a matchinfo object with layer statistics and
     * column descriptions, the filterKey of the cached report, and a templates array of layer
     * config JSON. The StringWriter lets doMatch cache the text before sending it.
     */
    private String generateFormatedMatchResult(
            BIReport report,
            TreeSet<LayerScorer> layerScores,
            MGRequest mgr,
            Repository printRepository) throws IOException {
        StringWriter sw = new StringWriter();
        JsonGenerator json = new JsonFactory().createGenerator(sw);
        json.useDefaultPrettyPrinter();
        json.writeStartObject();
        // Collects each row's geokey, layer name and match level, and later hashes them into the
        // filter cache key, so the same result set gives the same key.
        StringBuilder digestable = new StringBuilder();
        // Names of layers that at least one row was assigned to; only these appear in the layer
        // statistics and templates.
        TreeSet<String> matchedLayers = new TreeSet<>();
        json.writeFieldName("rows");
        json.writeStartArray();
        for (BIEntry e : report.getData()) {
            List<NameValue<String, Float>> relatedGeokeys = e.getRelatedGeokeys();
            json.writeStartObject();
            json.writeFieldName("values");
            json.writeStartArray();
            for (String col : e.getValues()) {
                json.writeString(col);
            }
            json.writeEndArray();
            json.writeFieldName("geokey");
            json.writeString(e.getGeoKey());
            digestable.append(e.getGeoKey()).append(",");
            if (mgr.getIncludeMBR()) {
                json.writeFieldName("mbr");
                json.writeStartArray();
                if (e.getMBR() != null) {
                    // The MBR is stored as comma-separated ordinates, and each is written as a
                    // JSON number.
                    String[] coordinates = e.getMBR().split(",");
                    for (String ordinate : coordinates) {
                        json.writeNumber(Double.parseDouble(ordinate));
                    }
                }
                json.writeEndArray();
                json.writeFieldName("mbr_srid");
                json.writeString(e.getSRID() != null ? e.getSRID() : "null");
            }
            // Rows without a candidate layer are reported with the text null, which the layer loop
            // below skips.
            String candidateName = "null";
            if (e.getCandidate() != null) {
                candidateName = e.getCandidate().getDisplayName();
            }
            json.writeFieldName("layer");
            json.writeString(candidateName);
            matchedLayers.add(candidateName);
            digestable.append(candidateName);
            digestable.append(e.getMatchLevel().getName()).append(",");
            if (mgr.getIncludeRelatedGeokeys()) {
                // match_level is written only for rows not fully MATCHED, and only when related
                // geokeys are requested.
                if (e.getMatchLevel() != Matcher.MatchLevel.MATCHED) {
                    json.writeFieldName("match_level");
                    json.writeString(e.getMatchLevel().getName());
                }
                if (e.getMatchLevel() != Matcher.MatchLevel.MATCHED
                        && relatedGeokeys != null
                        && relatedGeokeys.size() > 1) {
                    json.writeFieldName("related_geokeys");
                    json.writeStartArray();
                    // Starts at index 1, so the first related geokey is left out; for example
                    // three related entries give an array of the second and third.
                    for (int fieldCounter = 1; fieldCounter < relatedGeokeys.size(); fieldCounter++) {
                        NameValue<String, Float> currentRelatedGeokey = relatedGeokeys.get(fieldCounter);
                        json.writeString(currentRelatedGeokey.getName());
                    }
                    json.writeEndArray();
                }
            }
            json.writeEndObject();
        }
        json.writeEndArray();

        json.writeFieldName("matchinfo");
        json.writeStartObject();
        json.writeFieldName("layers");
        json.writeStartArray();
        // Walks the scores in reverse of the set's ordering, writing statistics only for layers
        // some row actually uses.
        Iterator<LayerScorer> ff = layerScores.descendingIterator();
        while (ff.hasNext()) {
            LayerScorer ls = ff.next();
            String displayName = ls.getLayer().getDisplayName();
            if (displayName != null && !displayName.equals("null") && matchedLayers.contains(displayName)) {
                json.writeStartObject();
                json.writeFieldName("name");
                json.writeString(displayName);
                // Metadata is read from the repository chosen for printing; if that has none, the
                // scorer's own index manager is asked.
                LayerMetadata lMeta = MGUtil.getLayerMetadata(displayName, printRepository);
                if (lMeta == null) {
                    IndexManager idxManager = ls.getIndexManager();
                    if (idxManager != null) {
                        lMeta = idxManager.getLayerMetadata(ls.getLayer());
                    }
                }
                if (lMeta != null) {
                    // gtype is left out when the geometry type is missing or the text null.
                    if (lMeta.getJsonGeomType() != null && !"null".equals(lMeta.getJsonGeomType())) {
                        json.writeFieldName("gtype");
                        json.writeString(lMeta.getJsonGeomType());
                    }
                    json.writeFieldName("size");
                    json.writeNumber(lMeta.getNumFeatures());
                }
                json.writeFieldName("matches");
                json.writeNumber(ls.getNumMatches());
                json.writeFieldName("match_percent");
                json.writeNumber(ls.getMatchPercentage());
                json.writeFieldName("score");
                json.writeNumber(ls.getScore());
                json.writeEndObject();
            }
        }
        json.writeEndArray(); // layerInfoArray 

        // add 'columns' array to JSON thus identifying the geocolumns!
        json.writeFieldName("columns");
        json.writeStartArray();
        // The column indexes the report considers possible geo-name columns decide each column's
        // is_geo flag.
        int[] geoCols = report.getPossibleGeoNameColumns();
        List<String> geoTags = report.getGeoTags();
        int cnt = 0;
        for (String colName : report.getColumnNames()) {
            json.writeStartObject();

            json.writeFieldName("name");
            json.writeString(colName);
            // Tags line up with columns by position, so a column past the end of the tag list gets
            // no taggedTo.
            if (geoTags != null && cnt < geoTags.size()) {
                json.writeFieldName("taggedTo");
                json.writeString(geoTags.get(cnt));
            }
            json.writeFieldName("is_geo");
            boolean isGeo = false;
            for (int i = 0; i < geoCols.length; i++) {
                if (cnt == geoCols[i]) {
                    isGeo = true;
                    break;
                }
            }
            json.writeBoolean(isGeo);

            String measureCol = mgr.getMeasureColumn();
            if (measureCol != null) {
                // The measure column may be given by name (any case) or by index; for example a
                // value of 2 marks the third column.
                int measureColIndex = MGUtil.isNumeric(measureCol) ? Integer.parseInt(measureCol) : -1;
                if (measureCol.equalsIgnoreCase(colName) || cnt == measureColIndex) {
                    json.writeFieldName("is_measure");
                    json.writeBoolean(true);
                }
            }

            cnt++;
            json.writeEndObject(); // column object
        }
        json.writeEndArray(); // columns array

        json.writeEndObject(); // matchinfo object
        String cacheKey = null;
        // digest() returns the hash and resets the shared MessageDigest, so update and digest are
        // kept together under one lock.
        synchronized (md) {
            try {
                md.update(digestable.toString().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                log.log(Level.INFO, ex.toString(), ex);
            }
            cacheKey = MGUtil.getHashKey(md.digest());
        }
        synchronized (filterCache) {
            // The report is cached under the key written into filterKey, which lets a later layer
            // request with filtering reuse it; the map drops its earliest insertion past 100
            // entries.
            this.filterCache.put(cacheKey, report);
        }

        log.log(Level.FINEST, "cache key={0}", cacheKey);
        json.writeFieldName("filterKey");
        json.writeString(cacheKey);

        json.writeFieldName("templates");
        json.writeStartArray();
        boolean first = true;
        ff = layerScores.descendingIterator();
        while (ff.hasNext()) {
            LayerScorer ls = ff.next();
            String displayName = ls.getLayer().getDisplayName();
            if (!matchedLayers.contains(displayName)) {
                continue;
            }

            // Config files are written raw into the templates array with manual commas. A layer
            // whose config cannot be opened or read is logged and left out without failing the
            // reply.
            try {
                InputStream cis = MGUtil.openFile(ls.getLayer().getConfigFileName());
                if (cis != null) {
                    byte[] configData = MGUtil.readAllBytes(cis);
                    if (configData != null) {
                        if (!first) {
                            json.writeRaw(",");
                        }
                        json.writeRaw(new String(configData, "UTF-8"));
                        first = false;
                    }
                    cis.close();
                }
            } catch (Exception ex) {
                log.log(Level.INFO, ex.toString(), ex);
            }
        }

        // end of templates array
        json.writeEndArray();

        json.writeEndObject();
        json.close();
        return sw.toString();
    }

    public String getRepositoryPath() {
        return this.repositoryPath;
    }

    /**
     * Synchronized so concurrent callers enqueue one at a time; it always returns true, and the
     * monitor thread does the actual work later.
     */
    public final synchronized boolean createNewIndexingJob(
            String indexFolder,
            int waitTime,
            String deleteFiles,
            List<String> skipFiles) {
        indexingJobs.add(new IndexingJob(indexFolder, deleteFiles, skipFiles, waitTime));
        return true;
    }

    /**
     * Consumer of the indexing queue. Each round it takes one job, copies the current layers into
     * that job's folder, waits so bursts of jobs can gather, then folds every queued job into the
     * newest one. Finally it validates autofix layers and starts a single IndexSyncManager for the
     * result.
     */
    private class IndexingJobMonitor implements Runnable {

        private boolean runMonitor = true;
        private TenantRepository self;
        /**
         * Time the previous round's last job was taken, used to shorten the pause between rounds;
         * 0 before the first job.
         */
        private long lastJobTakenTime;

        public IndexingJobMonitor(TenantRepository repo) {
            this.self = repo;
        }

        public void stopMonitor() {
            this.runMonitor = false;
        }

        @Override
        public void run() {
            TenantRepository.log.log(Level.INFO, "Running job monitor for tenant {0}", self.tenantId);
            while (runMonitor) {
                try {
                    // Counts the jobs merged into this round for the log; reset every round.
                    int jobsProcessed = 0;
                    IndexingJob job = indexingJobs.take();
                    jobsProcessed++;
                    long currentJobTakenTime = System.currentTimeMillis();
                    // Seeds the job's working folder with the layers of the newest indexed or
                    // indexing copy, minus the job's deletions and skipped files.
                    carryOverPreviousLayers(getCurrentRepositoryPath(), job);
                    IndexingJob oldJob = job;
                    IndexingJob newJob = null;
                    try {
                        long sleepTime = 3000; // milliseconds
                        // First job: the gap from 0 is huge, so the sleep is 3000 ms. If the
                        // previous round took its last job 4000 ms earlier, the sleep is 4000 ms
                        // instead, since the gap is under 10000 ms.
                        if ((currentJobTakenTime - lastJobTakenTime) < 10000) {
                            sleepTime = currentJobTakenTime - lastJobTakenTime;
                            log.log(Level.FINE, "Sleeping for {0}", sleepTime);
                        }
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException ex) {
                    }
                    lastJobTakenTime = currentJobTakenTime;

                    // Each newer job gets the older job's folder copied in, then the older folder
                    // is deleted, so only the newest job's folder survives with every change
                    // applied in queue order.
                    while (!indexingJobs.isEmpty()) {
                        TenantRepository.log.fine("Looks like there are more indexing jobs in the queue, taking another...");
                        newJob = indexingJobs.take();
                        currentJobTakenTime = System.currentTimeMillis();
                        jobsProcessed++;
                        carryOverPreviousLayers(oldJob, newJob);
                        deletePath(getJobRepositoryPath(oldJob));
                        oldJob = newJob;
                        // With fewer than two jobs still waiting, the monitor pauses 3 seconds so
                        // further jobs arriving close together join this round.
                        if (indexingJobs.size() < 2) { // Ensure there is time for any other jobs to come
                            try {
                                Thread.sleep(3000); // milliseconds
                            } catch (InterruptedException ex) {
                            }
                        }
                    }
                    lastJobTakenTime = currentJobTakenTime;
                    String path = getJobRepositoryPath(oldJob);
                    File autoFixDirectory = new File(RepositoryConfig.getAutofixFolderFor(path));
                    // Every file in the autofix folder is validated against its configured id
                    // column and ontology mappings. Valid layers are saved into the job folder,
                    // and layers without mappings first get custom ontologies added. The first
                    // failure is logged and stops the remaining files. The autofix folder is
                    // deleted either way.
                    if (autoFixDirectory.exists()) {
                        int customOntologies = 0;
                        for (File layerFile : autoFixDirectory.listFiles()) {
                            try {
                                try (InputStream inputStream = new FileInputStream(new File(autoFixDirectory.getCanonicalPath() + File.separator + layerFile.getName()))) {
                                    LayerConfig layerConfig = new LayerConfig();
                                    layerConfig.setLayerName(layerFile.getName());
                                    layerConfig.setIdColumn(MGUtil.getIdColumn(layerConfig.getLayerName(), RepositoryConfig.getConfigFolderFor(path)));
                                    layerConfig.setOntologyMappings(
                                        MGUtil.getOntologyMappings(layerConfig.getLayerName(), RepositoryConfig.getConfigFolderFor(path)));
                                    LayerValidator validator = new LayerValidator(inputStream, layerConfig);
                                    if (validator.isLayerValid()) {
                                        if (layerConfig.getOntologyMappings() == null || layerConfig.getOntologyMappings().size() == 0) {
                                            // The running custom-ontology count is passed in and
                                            // increased, so later layers in the same folder
                                            // continue the numbering.
                                            customOntologies += MGUtil.addAndSaveCustomOntologies(layerConfig.getLayerName(),
                                                RepositoryConfig.getConfigFolderFor(path),
                                                customOntologies, layerConfig.getAttrNames());
                                        }
                                        MGUtil.storeJsonInFileSystem(path, layerFile.getName(), validator.getNewLayerJsonNode());
                                    } else {
                                        throw new IOException(validator.getValidationMessage());
                                    }
                                }

                            } catch (Exception e) {
                                TenantRepository.log.log(Level.SEVERE, "Error while validating input layer files! {0}", e.getMessage());
                                break;
                            }
                        }
                        deletePath(RepositoryConfig.getAutofixFolderFor(path));
                    }

                    TenantRepository.log.fine("Creating IndexSyncManager...");
                    IndexSyncManager indexingProcess
                            = new IndexSyncManager(self, getJobRepositoryPath(oldJob), oldJob.delay);
                    // A still-running previous indexing process is cancelled and its introspection
                    // folder removed before the new one replaces it.
                    if (lastIndexingManager != null) {
                        lastIndexingManager.cancelIndexing();
                        IntrospectionService.removeIntrospectionFolder(lastIndexingManager.getPath());
                    }
                    lastIndexingManager = indexingProcess;
                    // The status changes only if the loader accepts the process: INDEXING when no
                    // index is loaded yet, otherwise BACKGROUND_INDEXING while the old index keeps
                    // serving.
                    if (RepositoryLoader.executeIndexing(indexingProcess)) {
                        if (defaultRepository == null) {
                            repositoryStatus = RepositoryStatus.INDEXING;
                        } else {
                            repositoryStatus = RepositoryStatus.BACKGROUND_INDEXING;
                        }
                    }
                    TenantRepository.log.log(Level.FINE, "Jobs processed in this round: {0}", jobsProcessed);
                } catch (InterruptedException ex) {
                    TenantRepository.log.warning("IndexingJobMonitor was interrupted.");
                }
            }

        }

        private void carryOverPreviousLayers(String source, IndexingJob job) {
            carryOverPreviousLayers(source, getJobRepositoryPath(job), job.layersToDelete, job.skipFiles);
        }

        private void carryOverPreviousLayers(IndexingJob previousJob, IndexingJob newJob) {
            carryOverPreviousLayers(getJobRepositoryPath(previousJob),
                    getJobRepositoryPath(newJob),
                    newJob.layersToDelete, newJob.skipFiles);
        }

        /**
         * A null source means nothing has been indexed yet, so the job folder is used as it
         * stands.
         */
        private void carryOverPreviousLayers(String source, String destination, String layersToDelete, List<String> skipFiles) {
            if (source != null) {
                TenantRepository.log.log(Level.INFO, "Copying old layers from: {0}", source);
                RepositoryLoader.copyOldMapsToFolder(source, destination, layersToDelete, skipFiles);
            }
        }

        /**
         * Prefers the folder of the latest indexing process, even one still running, and otherwise
         * the loaded repository's root folder.
         */
        private String getCurrentRepositoryPath() {
            String source = null;
            if (lastIndexingManager != null) {
                source = lastIndexingManager.getPath();
            }
            if (source == null && defaultRepository != null) {
                TenantRepository.log.fine("Source was null, using default repository");
                source = defaultRepository.getConfig().getRepositoryRootFolder();
            }
            return source;
        }

        /**
         * Job folders live directly under the tenant's repository path.
         */
        private String getJobRepositoryPath(IndexingJob job) {
            String destination = repositoryPath + File.separator + job.workingFolder;
            return destination;
        }

        private void deletePath(String path) {
            TenantRepository.log.log(Level.FINE, "deletePath called for: {0}", path);
            try {
                MGUtil.deleteDirectory(new File(path));
                TenantRepository.log.log(Level.FINE, "Delete folder: Success! {0}", path);
            } catch (Exception e) {
                TenantRepository.log.log(Level.SEVERE, "Error while deleting indexing folder: {0} due to {1}", new Object[]{path, e.getMessage()});
            }
        }
    }

    /**
     * One queued request to re-index: the folder name under the repository path, the layers to
     * remove when copying, files to skip, and the delay handed to IndexSyncManager.
     */
    private class IndexingJob {

        private final String workingFolder;
        private final String layersToDelete;
        private final List<String> skipFiles;
        private final int delay;

        public IndexingJob(String workingFolder, String layersToDelete, List<String> skipFiles, int delay) {
            this.workingFolder = workingFolder;
            this.layersToDelete = layersToDelete;
            this.skipFiles = skipFiles;
            this.delay = delay;
        }
    }

    /**
     * Installs the given repository only if it was created later than the current one; otherwise
     * the current one stays and the given one is returned. So the caller always gets back the
     * repository that is no longer serving, or null on the first swap. The match cache is cleared
     * and the status is set from the latest indexing process.
     */
    public synchronized Repository swapIndexRepository(Repository repository) {
        Repository oldRepo = this.defaultRepository;
        repository.updateLastUsed();
        if (oldRepo != null && oldRepo.getCreationTime() >= repository.getCreationTime()) {
            log.fine("Not swapping index.");
            oldRepo.updateLastUsed();
            oldRepo = repository; // Mark the old repository as not used.
        } else {
            log.fine("Swapping index with a new version.");
            this.defaultRepository = repository;
            this.defaultRepository.updateLastUsed();
        }
        RepositoryLoader.invalidateCache();
        switch (lastIndexingManager.getIndexingStatus()) {
            case FINISHED:
                this.repositoryStatus = RepositoryStatus.READY;
                break;
            case EMPTY:
                this.repositoryStatus = RepositoryStatus.EMPTY;
                break;
            default:
                this.repositoryStatus = RepositoryStatus.BACKGROUND_INDEXING;
        }
        return oldRepo;
    }

    /**
     * Applies only while no repository is loaded; afterwards the status follows
     * swapIndexRepository and the monitor.
     */
    public synchronized void setRepositoryStatus(RepositoryStatus status) {
        if (this.defaultRepository == null) {
            this.repositoryStatus = status;
        }
    }

    public String getRepositoryStatus() {
        return this.repositoryStatus.getText();
    }

    /**
     * Returns NEVER when nothing is loaded or the index reports time 0; otherwise it gives the GMT
     * timestamp.
     */
    public String getRepositoryIndexedTime() {
        if (this.defaultRepository != null
                && this.defaultRepository.getIndexManager().getLastIndexedTime() != 0) {
            return DATE_FORMAT.format(new Date(this.defaultRepository.getIndexManager().getLastIndexedTime()));
        } else {
            return "NEVER";
        }
    }

    public void setRepositoryAsBaseMaps() {
        this.baseMapsRepository = true;
    }

    public boolean isBaseMapsRepository() {
        return this.baseMapsRepository;
    }

    public String getTenantId() {
        return this.tenantId;
    }

    /**
     * Normalises each cell and stores its synonym lists, plus the shared geo column indexes, on
     * every row. For example, " New_York/Area " becomes new_york/area, then with underscore
     * replacement new york/area, then new york_area. Underscores are replaced before slashes so
     * those from slashes remain.
     */
    public void prepareData(BIReport data, String geoNameColumns) {
        long t1 = System.currentTimeMillis();
        int[] geoColsIdx = getGeoNameColumnIndexes(data, geoNameColumns);

        for (BIEntry bie : data.getData()) {
            List<List<String>> parsedValues = new ArrayList<>();
            List<String> values = bie.getValues();
            for (String v : values) {
                String geoName = v.trim();

                geoName = geoName.toLowerCase();
                if (data.replaceUnderscore()) {
                    geoName = geoName.replaceAll("_", " ");
                }
                geoName = geoName.replaceAll("/", "_");
                parsedValues.add(SynonymService.getSynonyms(geoName));
            }
            bie.setParsedValues(parsedValues);
            bie.setGeoNameColumnIndexes(geoColsIdx);
        }
        long t2 = System.currentTimeMillis();
        // Integer division reports whole seconds, so runs under a second log 0.
        log.log(Level.FINE, "Data prepared in {0} second(s).", (t2 - t1) / 1000);
    }

    /**
     * Turns a comma list of column numbers or names (names matched case-insensitively) into
     * indexes; names that match no column are skipped. For example, 0,city over columns Country
     * and City gives [0, 1]. If nothing is given or nothing resolves, the report's own guessed geo
     * columns are used.
     */
    protected int[] getGeoNameColumnIndexes(BIReport data, String geoNameColumns) {
        int[] geoColsIdx = null;
        if (geoNameColumns != null) {
            ArrayList<Integer> geoColsIdxArray = new ArrayList<>();
            String[] reportColumnNames = data.getColumnNames();
            String[] cols = geoNameColumns.split(",");
            for (String col : cols) {
                if (MGUtil.isNumeric(col)) {
                    geoColsIdxArray.add(Integer.parseInt(col));
                } else if (reportColumnNames != null) {
                    for (int i = 0; i < reportColumnNames.length; i++) {
                        if (col.equalsIgnoreCase(reportColumnNames[i])) {
                            geoColsIdxArray.add(i);
                            break;
                        }
                    }
                }

            }
            if (geoColsIdxArray.size() > 0) {
                geoColsIdx = new int[geoColsIdxArray.size()];
                for (int i = 0; i < geoColsIdxArray.size(); i++) {
                    geoColsIdx[i] = geoColsIdxArray.get(i);
                }
            }
        }
        if (geoColsIdx == null) {
            geoColsIdx = data.getPossibleGeoNameColumns();
        }
        return geoColsIdx;
    }
}
