/*
 * Supplies Hungarian texts for the map server's WMS and tile-request error and status keys, as a
 * ListResourceBundle that ResourceBundle.getBundle selects for a Hungarian locale through the _hu
 * suffix on the base name Messages. The JDK calls getContents to build its lookup table, so the
 * static contents array is the only data and nothing here runs until a key is first looked up.
 * Keys MAPVIEWER-04501 through MAPVIEWER-04539 run without gaps, 39 pairs in all.
 */
package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

/**
 * Must stay public with a public no-argument constructor (the implicit one here) because getBundle
 * instantiates it reflectively; a key missing from this class is looked up in the parent bundle
 * that getBundle links, if one exists.
 */
public class Messages_hu extends ListResourceBundle
{

  // LOCALIZE THIS

   /**
    * Get the contents.
    * @return The contents.
    */
   public Object[][] getContents() 
   {
       // Returns the shared static array itself, not a copy, so each call hands out the same rows.
       return contents;
   }

   /**
    * Each row is a key string followed by its message; ListResourceBundle rejects a null key or
    * value with a NullPointerException when it loads the table. Entries 04501 to 04528 carry the
    * "[wms]" tag, except 04521, and 04529 onward carry none, the same split as in the Italian and
    * Hebrew files.
    */
   static final Object[][] contents = 
   {
      // LOCALIZE THIS
      {"MAPVIEWER-04501", "[wms] hiányzik a kötelező LAYERS paraméter."}
      ,
      {"MAPVIEWER-04502", "[wms] hiba történt a minx,miny,maxx,maxy értékeket tartalmazó, kötelező BBOX paraméter elemzésekor."}
      ,
      {"MAPVIEWER-04503", "[wms] hiányzik a kötelező, egész értékű WIDTH paraméterérték."}
      ,
      {"MAPVIEWER-04504", "[wms] hiányzik a kötelező, egész értékű HEIGHT paraméterérték."}
      ,
      {"MAPVIEWER-04505", "[wms] hiba történt az egész értékű WIDTH paraméter elemzésekor."}
      ,
      {"MAPVIEWER-04506", "[wms] hiba történt az egész értékű HEIGHT paraméter elemzésekor."}
      ,
      {"MAPVIEWER-04507", "[wms] hiányzik a kötelező QUERY_LAYERS vagy MV_THEMES paraméter."}
      ,
      {"MAPVIEWER-04508", "[wms] hiányzik a kötelező SERVICE paraméter."}
      ,
      {"MAPVIEWER-04509", "[wms] a SERVICE paraméter értéke érvénytelen."}
      ,
      {"MAPVIEWER-04510", "[wms] hiba történt az egész értékű FEATURE_COUNT paraméter elemzésekor."}
      ,
      {"MAPVIEWER-04511", "[wms] hiba történt az X értékű paraméter elemzésekor."}
      ,
      {"MAPVIEWER-04512", "[wms] hiba történt az Y értékű paraméter elemzésekor."}
      ,
      {"MAPVIEWER-04513", "[wms] a REQUEST paraméter értéke érvénytelen."}
      ,
      {"MAPVIEWER-04514", "[wms] hiányzik a kötelező REQUEST paraméter."}
      ,
      {"MAPVIEWER-04515", "[wms] hiba történt az SRS paraméter elemzésekor."}
      ,
      {"MAPVIEWER-04516", "[wms] hibásnak bizonyult a számformátum az SRS AUTO paraméter elemzésekor."}
      ,
      {"MAPVIEWER-04517", "[wms] a BBOX érvénytelen minx, miny, maxx, maxy értékeket tartalmaz."}
      ,
      {"MAPVIEWER-04518", "[wms] érvénytelen X vagy Y érték."}
      ,
      {"MAPVIEWER-04519", "[wms] a megadott SRS érvénytelen."}
      ,
      {"MAPVIEWER-04520", "[wms] a FORMAT paraméter érvénytelen."}
      ,
      {"MAPVIEWER-04521", "Oracle WebMapServer rétegek adatforrások szerint"}
      ,
      {"MAPVIEWER-04522", "[wms] Nincs előre definiált adatforrás."}
      ,
      {"MAPVIEWER-04523", "[wms] hiba történt az egész értékű I paraméter elemzésekor."}
      ,
      {"MAPVIEWER-04524", "[wms] hiba történt az egész értékű J paraméter elemzésekor."}
      ,
      {"MAPVIEWER-04525", "[wms] hiba történt a CRS paraméter elemzésekor."}
      ,
      {"MAPVIEWER-04526", "[wms] érvénytelen a megadott CRS."}
      ,
      {"MAPVIEWER-04527", "[wms] hibásnak bizonyult a számformátum a CRS AUTO2 paraméter elemzésekor."}
      ,
      {"MAPVIEWER-04528", "[wms] Érvénytelen réteg kérése történt."}
      ,
      {"MAPVIEWER-04529", "A mozaik helye (I vagy J) nem lett megadva a GetFeatureInfo kérelemben."}
      ,
      {"MAPVIEWER-04530", "Leáll az Oracle Web Map Server."}
      ,
      {"MAPVIEWER-04531", "Hiba történt a kérelem paramétereinek feldolgozásakor."}
      ,
      {"MAPVIEWER-04532", "Nincs megadva réteg a GetTile vagy a GetFeatureInfo kérelemben."}
      ,
      {"MAPVIEWER-04533", "A GetTile kérelemben nincs megadva TileMatrixSet."}
      ,
      {"MAPVIEWER-04534", "A GetTile kérelemben nincs megadva TileMatrix."}
      ,
      {"MAPVIEWER-04535", "A GetTile kérelemben nincs megadva TileRow."}
      ,
      {"MAPVIEWER-04536", "A GetTile kérelemben nincs megadva TileCol."}
      ,
      {"MAPVIEWER-04537", "A GetTile kérelemben nincs megadva formátum."}
      ,
      {"MAPVIEWER-04538", "Leáll az Oracle Web Map Tile Server."}
      ,
      {"MAPVIEWER-04539", "Hiba történt a kérelem paramétereinek feldolgozásakor."}
   };

}
