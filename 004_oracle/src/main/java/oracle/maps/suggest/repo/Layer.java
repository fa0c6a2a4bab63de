/*
 * Holds one layer's display name and file path, both fixed at construction, plus its configuration
 * file name, key geo tag and default country, which are filled in later through setters and stay
 * null until then.
 */
package oracle.maps.suggest.repo;

/**
 * A place layer of a repository: the GeoJSON file it is read from and the name it is shown and
 * asked for by.
 */
public class Layer {

    /**
     * The indexing run sets it to the file name up to its first dot; it also keys the layer's
     * metadata and names its configuration file.
     */
    private final String displayName;
    private final String fileName;

    public Layer(String displayName, String fileName) {
        this.displayName = displayName;
        this.fileName = fileName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFileName() {
        return fileName;
    }

    private String configFileName;
    private String keyGeoTag;
    private String defaultCountry;

    /** The layer's configuration file, <layer>.config.json in the repository's config folder. */
    public String getConfigFileName() {
        return configFileName;
    }

    public void setConfigFileName(String configFileName) {
        this.configFileName = configFileName;
    }

    /** The ontology tag that the layer's features are of (its configuration's key_geotag). */
    public String getKeyGeoTag() {
        return keyGeoTag;
    }

    public void setKeyGeoTag(String keyGeoTag) {
        this.keyGeoTag = keyGeoTag;
    }

    public String getDefaultCountry() {
        return defaultCountry;
    }

    public void setDefaultCountry(String defaultCountry) {
        this.defaultCountry = defaultCountry;
    }
}
