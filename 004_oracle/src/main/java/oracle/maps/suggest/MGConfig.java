/*
 * Holds the suggest service's catalogs folder and two settings that loadConfigFile reads from a
 * JSON file. loadConfigFile must run before the getters return anything but null and 0.
 */
package oracle.maps.suggest;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The settings of the suggest service, from mvsuggest_config.json in its catalogs folder: where
 * the tenants' repositories live ("repositories_folder", default catalogs/repositories) and how
 * long the first indexing of a repository waits ("init_wait_time", milliseconds).
 */
public class MGConfig {

    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");
    private final String catalogsFolder;
    private String repositoriesFolder;
    private int initWaitTime;

    public MGConfig(String catalogsFolder) {
        this.catalogsFolder = catalogsFolder;
    }

    /** Reads the file given, or the catalogs folder's mvsuggest_config.json when null. */
    public void loadConfigFile(String file) {
        // The default is set on every load, so a missing or unreadable file still leaves
        // catalogs/repositories under the catalogs folder.
        repositoriesFolder = catalogsFolder + File.separator + "repositories";
        File f = file != null ? new File(file) : new File(catalogsFolder, MVSuggestService.MVSUGGEST_CONFIG_FILE);
        // A missing file is not an error; initWaitTime then keeps its previous value, which is 0
        // on a new object.
        if (!f.isFile()) {
            return;
        }
        try {
            JsonNode root = new ObjectMapper().readTree(f);
            // Absent keys keep the defaults, because path returns a missing node whose asText and
            // asInt give back the value passed in.
            repositoriesFolder = root.path("repositories_folder").asText(repositoriesFolder);
            initWaitTime = root.path("init_wait_time").asInt(initWaitTime);
        } catch (Exception e) {
            log.log(Level.WARNING, "Cannot read the suggest configuration {0}: {1}", new Object[]{f, e.getMessage()});
        }
    }

    public String getCatalogsFolder() {
        return catalogsFolder;
    }

    public String getRepositoriesFolder() {
        return repositoriesFolder;
    }

    public int getInitWaitTime() {
        return initWaitTime;
    }
}
