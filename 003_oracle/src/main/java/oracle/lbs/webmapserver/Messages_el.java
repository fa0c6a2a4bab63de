/*
 * Greek translations of the web map server's error and status messages, keyed by MAPVIEWER-045xx
 * codes. The standard ResourceBundle lookup picks this class for a Greek locale by its _el suffix.
 * It then reads the key/value rows from getContents and serves them by key. Any key not listed
 * here is looked up in the parent bundle chain.
 */
package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

/**
 * Needs a public no-argument constructor, the implicit one here, because ResourceBundle.getBundle
 * creates the class by reflection.
 */
public class Messages_el extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this once to build its lookup table. It returns the shared static
   * array itself rather than a copy, so changing an element would change what later lookups see.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row is {key, message}, and keys run 04501 to 04539 with each used once. Rows 04531 and
   * 04539 share the same text under different codes. Rows that report request-parameter problems
   * carry the [wms] prefix, while the GetTile and shutdown rows from 04529 on do not. A duplicated
   * key would make the table build keep only one value.
   */
  static final Object[][] contents =
  {
    { "MAPVIEWER-04501", "[wms] λείπει η απαιτούμενη παράμετρος LAYERS." },
    { "MAPVIEWER-04502", "[wms] παρουσιάστηκε σφάλμα κατά την ανάλυση της απαιτούμενης παραμέτρου BBOX που περιέχει τις τιμές minx,miny,maxx,maxy."},
    { "MAPVIEWER-04503", "[wms] λείπει η απαιτούμενη παράμετρος ακέραιων τιμών WIDTH." },
    { "MAPVIEWER-04504", "[wms] λείπει η απαιτούμενη παράμετρος ακέραιων τιμών HEIGHT."},
    { "MAPVIEWER-04505", "[wms] παρουσιάστηκε σφάλμα κατά την ανάλυση της παραμέτρου ακέραιων τιμών WIDTH."},
    { "MAPVIEWER-04506", "[wms] παρουσιάστηκε σφάλμα κατά την ανάλυση της παραμέτρου ακέραιων τιμών HEIGHT."},
    { "MAPVIEWER-04507", "[wms] Δεν έχει καθοριστεί τιμή για την απαιτούμενη παράμετρο \"QUERY_LAYERS\" ή \"MV_THEMES\"."},
    { "MAPVIEWER-04508", "[wms] λείπει η απαιτούμενη παράμετρος SERVICE."},
    { "MAPVIEWER-04509", "[wms] η τιμή της παραμέτρου SERVICE δεν είναι αποδεκτή."},
    { "MAPVIEWER-04510", "[wms] παρουσιάστηκε σφάλμα κατά την ανάλυση της παραμέτρου ακέραιων τιμών FEATURE_COUNT."},
    { "MAPVIEWER-04511", "[wms] παρουσιάστηκε σφάλμα κατά την ανάλυση της παραμέτρου ακέραιων τιμών X."},
    { "MAPVIEWER-04512", "[wms] παρουσιάστηκε σφάλμα κατά την ανάλυση της παραμέτρου ακέραιων τιμών Y."},
    { "MAPVIEWER-04513", "[wms] μη αποδεκτή τιμή για την παράμετρο REQUEST."},
    { "MAPVIEWER-04514", "[wms] λείπει η απαιτούμενη παράμετρος REQUEST."},
    { "MAPVIEWER-04515", "[wms] παρουσιάστηκε σφάλμα κατά την ανάλυση της παραμέτρου SRS."},
    { "MAPVIEWER-04516", "[wms] παρουσιάστηκε σφάλμα μορφής αριθμού κατά την ανάλυση της παραμέτρου SRS AUTO."},
    { "MAPVIEWER-04517", "Το [wms] BBOX περιέχει τιμές minx,miny,maxx,maxy που δεν είναι αποδεκτές."},
    { "MAPVIEWER-04518", "[wms] μη αποδεκτή τιμή X ή Y."},
    { "MAPVIEWER-04519", "[wms] Προσδιορίστηκε μη αποδεκτό SRS."},
    { "MAPVIEWER-04520", "[wms] Μη αποδεκτή παράμετρος FORMAT."},
    { "MAPVIEWER-04521", "Επίπεδα Oracle WMS κατά προέλευση δεδομένων"},
    { "MAPVIEWER-04522", "[wms] Δεν υπάρχει προκαθορισμένη προέλευση δεδομένων."},
    { "MAPVIEWER-04523", "[wms] παρουσιάστηκε σφάλμα κατά την ανάλυση της παραμέτρου ακέραιων τιμών I."},
    { "MAPVIEWER-04524", "[wms] παρουσιάστηκε σφάλμα κατά την ανάλυση της παραμέτρου ακέραιων τιμών J."},
    { "MAPVIEWER-04525", "[wms] παρουσιάστηκε σφάλμα κατά την ανάλυση της παραμέτρου CRS."},
    { "MAPVIEWER-04526", "[wms] προσδιορίστηκε μη αποδεκτό CRS."},
    { "MAPVIEWER-04527", "[wms] παρουσιάστηκε σφάλμα μορφής αριθμού κατά την ανάλυση της παραμέτρου CRS AUTO2."},
    { "MAPVIEWER-04528", "[wms] Ζητήθηκε μη αποδεκτό επίπεδο."},
    { "MAPVIEWER-04529", "Η θέση pixel πλακιδίου (I ή J) δεν καθορίστηκε στο αίτημα GetFeatureInfo."},
    { "MAPVIEWER-04530", "Τερματίστηκε η λειτουργία του Oracle Web Map Server."},
    { "MAPVIEWER-04531", "Παρουσιάστηκε σφάλμα κατά την επεξεργασία των παραμέτρων αίτησης."},
    { "MAPVIEWER-04532", "Δεν καθορίστηκε επίπεδο στο αίτημα GetTile ή GetFeatureInfo."},
    { "MAPVIEWER-04533", "Δεν καθορίστηκε TileMatrixSet στην αίτηση GetTile."},
    { "MAPVIEWER-04534", "Δεν καθορίστηκε TileMatrix στην αίτηση GetTile."},
    { "MAPVIEWER-04535", "Δεν καθορίστηκε TileRow στην αίτηση GetTile."},
    { "MAPVIEWER-04536", "Δεν καθορίστηκε TileCol στην αίτηση GetTile."},
    { "MAPVIEWER-04537", "Δεν καθορίστηκε μορφή στην αίτηση GetTile."},
    { "MAPVIEWER-04538", "Τερματίστηκε η λειτουργία του Oracle Web Map Tile Server."},
    { "MAPVIEWER-04539", "Παρουσιάστηκε σφάλμα κατά την επεξεργασία των παραμέτρων αίτησης."},
  };

}
