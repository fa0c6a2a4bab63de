/*
 * Stand-in for the maker's raster library (not available here): a raster mosaic object. The map
 * server only keeps such objects in its cache (GeoRasterCacheMgr); the raster engine is not rebuilt.
 */
package oracle.spatial.georaster;

public class JGeoRasterVM {
}
