/*
 * Bean describing a map tile layer: its name, data source, base map, zoom-level count, tile image
 * size and several status flags. Only setType does anything beyond storing its argument, because
 * it maps null to an empty string.
 */
package oracle.lbs.rest_share;

public class MapTLInfo {

    /**
     * Fields without an initializer take Java defaults: null strings, zero numbers and false
     * flags.
     */
    private String tileLayerName;
    private String dataSource;
    private String baseMap;
    private int numZoomLevels;
    private boolean internal;
    private int tileImageWidth;
    private int tileImageHeight;
    private boolean onLine;
    private boolean dirtyTileAutoUpdate;
    /**
     * Starts as an empty string, and setType keeps it from ever becoming null.
     */
    private String type = "";

    public void setTileLayerName(String tileLayerName) {
        this.tileLayerName = tileLayerName;
    }

    public String getTileLayerName() {
        return tileLayerName;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setBaseMap(String baseMap) {
        this.baseMap = baseMap;
    }

    public String getBaseMap() {
        return baseMap;
    }

    public void setNumZoomLevels(int numZoomLevels) {
        this.numZoomLevels = numZoomLevels;
    }

    public int getNumZoomLevels() {
        return numZoomLevels;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }

    public boolean isInternal() {
        return internal;
    }

    public void setTileImageWidth(int tileImageWidth) {
        this.tileImageWidth = tileImageWidth;
    }

    public int getTileImageWidth() {
        return tileImageWidth;
    }

    public void setTileImageHeight(int tileImageHeight) {
        this.tileImageHeight = tileImageHeight;
    }

    public int getTileImageHeight() {
        return tileImageHeight;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public void setDirtyTileAutoUpdate(boolean dirtyTileAutoUpdate) {
        this.dirtyTileAutoUpdate = dirtyTileAutoUpdate;
    }

    public boolean isDirtyTileAutoUpdate() {
        return dirtyTileAutoUpdate;
    }

    /**
     * A null argument is stored as "", so getType never returns null.
     */
    public void setType(String type) {
        if (type == null) this.type = "";
        else this.type = type;
    }

    public String getType() {
        return type;
    }
}
