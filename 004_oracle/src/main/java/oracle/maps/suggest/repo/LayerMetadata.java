/*
 * Collects what crawling one layer found, through setters called after construction: its SRID,
 * bounding rectangle, geometry type as a number and as a GeoJSON name, feature count and a time
 * stamp. Only the layer is fixed.
 */
package oracle.maps.suggest.repo;

import java.awt.geom.Rectangle2D;

/**
 * What the crawl of a layer found: its SRID and bounds, the geometry type of its first feature,
 * its number of features and when its file was last changed.
 */
public class LayerMetadata {

    private final Layer layer;
    /**
     * Stays -1 until setSrid runs.
     */
    private long srid = -1;
    private Rectangle2D mbr;
    /**
     * Stays 0, and jsonGeomType stays null, until set.
     */
    private int geomType;
    private String jsonGeomType;
    private int numFeatures;
    private long lastIndexDate;

    public LayerMetadata(Layer layer) {
        this.layer = layer;
    }

    public Layer getLayer() {
        return layer;
    }

    public long getSrid() {
        return srid;
    }

    public void setSrid(long srid) {
        this.srid = srid;
    }

    public Rectangle2D getMbr() {
        return mbr;
    }

    public void setMbr(Rectangle2D mbr) {
        this.mbr = mbr;
    }

    public int getGeomType() {
        return geomType;
    }

    public void setGeomType(int geomType) {
        this.geomType = geomType;
    }

    public String getJsonGeomType() {
        return jsonGeomType;
    }

    public void setJsonGeomType(String jsonGeomType) {
        this.jsonGeomType = jsonGeomType;
    }

    public int getNumFeatures() {
        return numFeatures;
    }

    public void setNumFeatures(int numFeatures) {
        this.numFeatures = numFeatures;
    }

    public void setLastIndexDate(long lastIndexDate) {
        this.lastIndexDate = lastIndexDate;
    }
}
