/*
 * Starts the MVSuggest service as a single shared instance. The private constructor extracts the
 * catalog resources bundled in the jar into a "catalogs" folder under the working folder, loads
 * MGConfig from that folder and starts RepositoryLoader. init must succeed before matching, and
 * destroy shuts the loader down and clears the instance so init can run again. processRequest
 * handles only MATCH requests: it builds matcher properties, picks the tenant or global
 * repository, prepares the report and introspects geo tags. It then scores layers and returns the
 * report in an MGResponse, or returns null when any step cannot go on.
 */
package oracle.maps.suggest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.maps.suggest.bi.BIReport;
import oracle.maps.suggest.introspection.IntrospectionService;
import oracle.maps.suggest.matcher.LayerScorer;
import oracle.maps.suggest.matcher.Matcher;
import oracle.maps.suggest.matcher.MatcherFactory;
import oracle.maps.suggest.repo.RepositoryConfig;
import oracle.maps.suggest.repo.RepositoryLoader;
import oracle.maps.suggest.repo.TenantRepository;

public class MVSuggestService {
    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");
    public static final String MVSUGGEST_CONFIG_FILE = "mvsuggest_config.json";
    private static final String MVSUGGEST_CATALOGS_FOLDER = "catalogs";
    /**
     * Built in the constructor from the copied catalogs folder. processRequest does not read it.
     */
    private MGConfig mgConfig = null;

    /**
     * Set by init and cleared by destroy or by a failed init. A non-null value means construction
     * did not throw, even if no global repository was loaded.
     */
    private static MVSuggestService service;

    /**
     * The order matters: the catalogs are copied before MGConfig reads them, and the config is
     * loaded before RepositoryLoader.init. If the copy fails, MGConfig receives null as its
     * folder.
     */
    private MVSuggestService(String workingFolder, int overrideInitWaitTime) {
        long t1 = System.currentTimeMillis();
        String catalogsFolderStr = copyCatalogs(workingFolder);
        mgConfig = new MGConfig(catalogsFolderStr);
        mgConfig.loadConfigFile(null);
        RepositoryLoader.init(mgConfig, overrideInitWaitTime);
        long t2 = System.currentTimeMillis();
        // A missing global repository is logged as severe but does not throw, so init still
        // returns true.
        if (RepositoryLoader.getGlobalRepository() != null) {
            log.info("MVSuggest service initialized.");
            log.log(Level.FINE, "Time spent initializing MVSuggest service: {0} ms.", t2 - t1);

        } else {
            log.severe("MVSuggest service cannot be initialized.");
        }
    }

    public static boolean init(String workingFolder) {
        // Delegates with -1 as overrideInitWaitTime.
        return init(workingFolder, -1);
    }

    /**
     * Returns false when an instance already exists, keeping that instance, or when construction
     * throws. Only a first construction that completes returns true.
     */
    public static boolean init(String workingFolder, int overrideInitWaitTime) {
        if (service != null) {
            log.warning("MVSuggestService is already initialized!");
            return false;
        }
        try {
            service = new MVSuggestService(workingFolder, overrideInitWaitTime);
            return true;
        } catch (Exception e) {
            log.log(Level.SEVERE, "MVSuggestService failed to initialize!", e);
            // Clears the field so that a later init call can try again.
            service = null;
            return false;
        }
    }

    public static void destroy() {
        if (service != null) {
            // Runs only after a successful init, so a second destroy call does nothing.
            RepositoryLoader.destroy();
            service = null;
        }
    }

    /**
     * Returns the canonical path of workingFolder/catalogs, or null if any step throws.
     */
    private static String copyCatalogs(String workingFolderStr) {
        File workingFolder = new File(workingFolderStr);
        // The result of mkdirs is ignored, so an existing working folder is fine.
        workingFolder.mkdirs(); //if working folder does not exist, create it too.
        File catalogsFolder = new File(workingFolder, MVSUGGEST_CATALOGS_FOLDER);

        String outputCatalogsFolderStr = null;

        try {
            // mkdir returns true only when the folder did not exist and was created, which forces
            // a full copy without checking versions.
            boolean justCreated = catalogsFolder.mkdir();
            outputCatalogsFolderStr = catalogsFolder.getCanonicalPath();

            // try-with-resources closes the jar file system after the copy.
            try (FileSystem fileSystem = getJarFileSystem()) {

                // For example, an existing catalogs folder with no basemaps/version.txt counts as
                // old and is copied again.
                if (justCreated || areBaseMapsOld(outputCatalogsFolderStr)) {
                    log.info("Copying base catalogs to temp folder...");
                    copyFromJar(fileSystem, "/resources", Paths.get(outputCatalogsFolderStr));
                } else {
                    log.info("Base catalogs in temp folder are current. No copy performed.");
                }
            }

        } catch (Exception e) {
            log.log(Level.WARNING, "Error copying base catalogs.");
            log.log(Level.FINE, "Error copying base catalogs.", e);
            // Null tells the constructor that the copy failed.
            outputCatalogsFolderStr = null;
        }

        return outputCatalogsFolderStr;
    }

    /**
     * Compares the bundled /resources/basemaps/version.txt with the extracted copy. It returns
     * true when the local file is missing or a stream cannot be read, so copying is the fallback.
     */
    private static boolean areBaseMapsOld(String catalogsFolderStr) throws URISyntaxException, FileNotFoundException {
        File versionFile = new File(catalogsFolderStr + File.separator + "basemaps" + File.separator + "version.txt");
        if (!versionFile.exists()) {
            return true;
        } else {
            //read given version
            try (InputStream baseMapsVersionStream = MVSuggestService.class.getResourceAsStream("/resources/basemaps/version.txt");
                    InputStream versionFileStream = new FileInputStream(versionFile)) {
                return RepositoryLoader.areBaseMapsOld(baseMapsVersionStream, versionFileStream);
            } catch (IOException e) {
                log.info("Error reading local base maps version.");
            }
        }
        return true;
    }

    private static FileSystem getJarFileSystem() throws URISyntaxException, IOException {
        // The URI of this class's package, which lies inside the jar when the code is packaged;
        // newFileSystem then opens it as a zip file system.
        URI resource = MVSuggestService.class.getResource("").toURI();
        //Convert a "zip:" resource URI into "jar:file:...."
        resource = fixZipResources(resource);
        FileSystem fileSystem = FileSystems.newFileSystem(resource,
                 Collections.<String, Object>emptyMap());
        return fileSystem;
    }

    private static URI fixZipResources(URI resource) throws URISyntaxException {
        String resourceStr = resource.toString();
        // For example, "zip:/x/app.jar!/p" becomes "jar:file:/x/app.jar!/p", since replaceFirst
        // changes only the leading "zip". Other schemes pass through unchanged.
        if (resourceStr.startsWith("zip")) {
            resourceStr = resourceStr.replaceFirst("zip", "jar:file");
            return new URI(resourceStr);
        } else {
            return resource;
        }
    }

    //source: /resources
    private static void copyFromJar(FileSystem fileSystem, final String source, final Path target) throws URISyntaxException, IOException {
        log.log(Level.INFO, "Copying from: {0}, to: {1}", new Object[]{source, target});

        // The walk starts at this path inside the jar file system.
        final Path jarPath = fileSystem.getPath(source);

        Files.walkFileTree(jarPath, new SimpleFileVisitor<Path>() {

            private Path currentTarget;

            //if the target dir does not exist, we create it and copy into it all of the files from /resources folder (basemaps/suggest subfolders):
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {

                // Relativizes against the jar root and converts to a String, because jar paths and
                // target paths belong to different file system providers, and resolving a foreign
                // Path would throw ProviderMismatchException.
                currentTarget = target.resolve(jarPath.relativize(dir).toString());
                // createDirectories also succeeds when the folder already exists, so the walk
                // works over an earlier extraction.
                Files.createDirectories(currentTarget);
                return FileVisitResult.CONTINUE;
            }

            //if the target dir already exists and we updated the MVSuggest.jar file,
            //we need to overwrite any existing files
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                try {
                    // REPLACE_EXISTING overwrites files left by an older jar.
                    Files.copy(file, target.resolve(jarPath.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    // A file that fails is logged and skipped, and the walk continues, so one bad
                    // file does not stop the rest of the copy.
                    log.log(Level.WARNING, "Failed to copy/overwrite file: {0}", file.toString());
                }
                return FileVisitResult.CONTINUE;
            }

        });
    }

    public MGResponse processRequest(MGRequest mgr) {
        // Any action other than MATCH returns null at once.
        if (mgr.getAction() != Action.MATCH) {
            return null;
        }

        long t1 = System.currentTimeMillis();
        BIReport report = mgr.getFormattedData();
        // Only request options that are non-null are set, so the matcher sees no key for an option
        // the request left unset.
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
        if(mgr.getGeoNameIdColumn() != null) {
            matchProps.setProperty("oracle.maps.suggest.matcher.PROP_GEONAMEID_COLUMN", mgr.getGeoNameIdColumn());
        }

        if(mgr.getCountryColumn() != null) {
            matchProps.setProperty("oracle.maps.suggest.matcher.PROP_COUNTRY_COLUMN", mgr.getCountryColumn());
        }

        if(mgr.getLonLatColumns() != null) {
            matchProps.setProperty("oracle.maps.suggest.matcher.PROP_LONLAT_COLUMNS", mgr.getLonLatColumns());
        }

        // The same properties both choose the matcher and configure it.
        Matcher matcher = MatcherFactory.getMatcher(report, matchProps);
        matcher.setMatchingProperties(matchProps);
        TenantRepository tenantRepo;
        //use the tenant's repository if a tenant id is given
        if (mgr.getTenantId() != null) {
            // A tenant id whose repository is not found yields null, and the request then fails
            // below.
            tenantRepo = RepositoryLoader.getRepository(mgr.getTenantId());
        } else {
            tenantRepo = RepositoryLoader.getGlobalRepository();
        }

        if (tenantRepo == null) {
            log.severe("Could not find a suitable repository for input request!");
            return null;
        }
        // The default repository is null while the index is not ready, and its status is logged.
        if (tenantRepo.getDefaultRepository() == null) {
            log.log(Level.SEVERE, "Index not ready for input request. Status: {0}", tenantRepo.getRepositoryStatus());
            return null;
        }
        // data that cannot be read gives no report to match
        if (report == null) {
            log.log(Level.SEVERE, "Invalid input request: {0}", mgr.getError());
            return null;
        }
        // prepareData sets each row's parsed values and geo column indexes, which match reads
        tenantRepo.prepareData(report, matchProps.getProperty("oracle.maps.suggest.matcher.PROP_GEONAME_COLUMNS"));
        // The introspection folder comes from the default repository's root folder, and the
        // report's data is passed column by column.
        List<String> geoTags = IntrospectionService.getGeoTags(report.getDataAsColumns(),
                RepositoryConfig.getIntrospectionFolderFor(tenantRepo.getDefaultRepository().getConfig().getRepositoryRootFolder()), false);
        // Scores the default repository's layers against the prepared report, using the geo tags
        // from introspection.
        TreeSet<LayerScorer> layerScores = matcher.match(report, tenantRepo.getDefaultRepository(), mgr.getMaxRelatedGeokeys(), geoTags);
        // Passes the scores, the report's geo tags and the request's thresholds on together. The
        // response carries only the report, not layerScores.
        LayerScorer.addMatchingInfo(layerScores, report.getGeoTags(), mgr.isSingleLayerMatch(), mgr.getScoreThreshold(),
                mgr.getMinimumLayerMatchPercentage(), mgr.getIncludeRelatedGeokeys());
        MGResponse resp = new MGResponse();
        resp.setReport(report);
        long t2 = System.currentTimeMillis();
        // Timing is logged only at FINEST level.
        log.log(Level.FINEST, "Time spent on the current matching request: {0} ms.", (t2 - t1));
        return resp;
    }

}
