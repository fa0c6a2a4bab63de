/*
 * Derives the paths of a repository folder's subfolders from its root and lists its layer files;
 * the static helpers build the same paths from any root without an instance.
 */
package oracle.maps.suggest.repo;

import java.io.File;
import java.util.Arrays;

/**
 * The layout of a repository folder: its layer files (GeoJSON, *.json or *.json.gz) at the top,
 * the layers' configuration files in "config", the layers to validate before indexing in
 * "_autofix_", the introspection indexes in "introspection", the layers' index in "index" and the
 * names for suggestions in "autocomplete".
 */
public class RepositoryConfig {

    private final String rootFolder;

    public RepositoryConfig(String rootFolder) {
        this.rootFolder = rootFolder;
    }

    public static String getConfigFolderFor(String root) {
        return root + File.separator + "config";
    }

    public static String getAutofixFolderFor(String root) {
        return root + File.separator + "_autofix_";
    }

    public static String getIntrospectionFolderFor(String root) {
        return root + File.separator + "introspection";
    }

    /** The names of the layer files, sorted. */
    public String[] getLayerFileNames() {
        // Only regular files ending in .json, .json.gz or .json.gzip count, so subfolders such as
        // config or index are left out.
        String[] names = new File(rootFolder).list((dir, name) -> new File(dir, name).isFile()
                && (name.endsWith(".json") || name.endsWith(".json.gz") || name.endsWith(".json.gzip")));
        // File.list returns null when the root is missing or is not a folder, and that becomes an
        // empty array.
        if (names == null) {
            return new String[0];
        }
        // Sorting fixes the crawl and copy order, so b.json comes before c.json.gz.
        Arrays.sort(names);
        return names;
    }

    public String getRepositoryRootFolder() {
        return rootFolder;
    }

    public String getConfigRootFolder() {
        return getConfigFolderFor(rootFolder);
    }

    public String getIndexRootFolder() {
        return rootFolder + File.separator + "index";
    }

    public String getAutoCompleteFolder() {
        return rootFolder + File.separator + "autocomplete";
    }
}
