/*
 * Provides the Finnish message texts for the web map server's error codes through the
 * ResourceBundle mechanism. ResourceBundle.getBundle loads this class for a locale whose language
 * is Finnish, and getString resolves a message code against the pairs from getContents. A code
 * this table lacks falls through to the parent bundle in the locale chain. All state lives in one
 * static table.
 */
package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle needs only getContents. It turns the returned rows into a key-to-value map
 * once, on the first lookup or key enumeration, and serves later lookups from that map.
 */
public class Messages_fi extends ListResourceBundle
{
  /**
   * Every call returns the same static array. Each row must hold a non-null String key first and a
   * non-null message second, or the first lookup fails with an exception.
   */
  public Object[][] getContents()
  {
    // The base class reads this array when it builds its map, so the bundle answers lookups from
    // its own copy of the pairs.
    return contents;
  }

  /**
   * Holds 39 rows covering codes MAPVIEWER-04501 to MAPVIEWER-04539, in order with no gaps.
   * Callers look messages up by these exact code strings, so a renamed or missing key sends the
   * lookup to the parent bundle instead. A duplicate key would silently keep only its last row.
   * The texts are plain strings without format placeholders, and the closing comma after the final
   * row is accepted by Java.
   */
  static final Object[][] contents = 
    {
      {"MAPVIEWER-04501", "[wms] pakollinen parametri LAYERS puuttuu."},
      {"MAPVIEWER-04502", "[wms] virhe jäsennettäessä pakollista parametria BBOX, joka sisältää minx-, miny-, maxx- ja maxy-arvot."},
      {"MAPVIEWER-04503", "[wms] pakollinen kokonaislukuarvoparametri WIDTH puuttuu."},
      {"MAPVIEWER-04504", "[wms] pakollinen kokonaislukuarvoparametri HEIGHT puuttuu."},
      {"MAPVIEWER-04505", "[wms] virhe jäsennettäessä kokonaislukuarvoparametria WIDTH."},
      {"MAPVIEWER-04506", "[wms] virhe jäsennettäessä kokonaislukuarvoparametria HEIGTH."},
      {"MAPVIEWER-04507", "[wms] pakollinen parametri QUERY_LAYERS tai MV_THEMES puuttuu."},
      {"MAPVIEWER-04508", "[wms] pakollinen parametri SERVICE puuttuu."},
      {"MAPVIEWER-04509", "[wms] parametrin SERVICE arvo on virheellinen."},
      {"MAPVIEWER-04510", "[wms] virhe jäsennettäessä kokonaislukuarvoparametria FEATURE_COUNT."},
      {"MAPVIEWER-04511", "[wms] virhe kokonaislukuarvoparametrin X jäsennyksessä."},
      {"MAPVIEWER-04512", "[wms] virhe kokonaislukuarvoparametrin Y jäsennyksessä."},
      {"MAPVIEWER-04513", "[wms] virheellinen parametrin REQUEST arvo."},
      {"MAPVIEWER-04514", "[wms] pakollinen parametri REQUEST puuttuu."},
      {"MAPVIEWER-04515", "[wms] virhe jäsennettäessä parametria SRS."},
      {"MAPVIEWER-04516", "[wms] numeromuotovirhe jäsennettäessä parametria SRS AUTO."},
      {"MAPVIEWER-04517", "[wms] Kohteessa BBOX on virheelliset minx-, miny-, maxx- ja maxy-arvot."},
      {"MAPVIEWER-04518", "[wms] virheellinen X- tai Y-arvo."},
      {"MAPVIEWER-04519", "[wms] määritetty SRS on virheellinen."},
      {"MAPVIEWER-04520", "[wms] virheellinen FORMAT-parametri."},
      {"MAPVIEWER-04521", "Oracle WMS-kerrokset tietolähteen mukaan"},
      {"MAPVIEWER-04522", "[wms] Esimääritettyä tietolähdettä ei ole."},
      {"MAPVIEWER-04523", "[wms] virhe kokonaislukuarvoparametrin I jäsennyksessä."},
      {"MAPVIEWER-04524", "[wms] virhe kokonaislukuarvoparametrin J jäsennyksessä."},
      {"MAPVIEWER-04525", "[wms] virhe jäsennettäessä parametria CRS."},
      {"MAPVIEWER-04526", "[wms] määritetty CRS on virheellinen."},
      {"MAPVIEWER-04527", "[wms] numeromuotovirhe jäsennettäessä parametria CRS AUTO2."},
      {"MAPVIEWER-04528", "[wms] Pyydetty virheellistä kerrosta."},
      {"MAPVIEWER-04529", "GetFeatureInfo-pyynnössä ei määritetty järjestelyn pistesijaintia (I tai J)."},
      {"MAPVIEWER-04530", "Oracle Web Map Server on ajettu alas."},
      {"MAPVIEWER-04531", "Virhe pyynnön parametrien käsittelyssä."},
      {"MAPVIEWER-04532", "GetTile- tai GetFeatureInfo-pyynnössä ei määritetty tasoa."},
      {"MAPVIEWER-04533", "GetTile-pyynnössä ei määritetty TileMatrixSet-ominaisuutta."},
      {"MAPVIEWER-04534", "GetTile-pyynnössä ei määritetty TileMatrix-ominaisuutta."},
      {"MAPVIEWER-04535", "GetTile-pyynnössä ei määritetty TileRow-ominaisuutta."},
      {"MAPVIEWER-04536", "GetTile-pyynnössä ei määritetty TileCol-ominaisuutta."},
      {"MAPVIEWER-04537", "GetTile-pyynnössä ei määritetty muotoa."},
      {"MAPVIEWER-04538", "Oracle Web Map Tile Server on ajettu alas."},
      {"MAPVIEWER-04539", "Virhe pyynnön parametrien käsittelyssä."},
    };
}
