/*
 * Gives Italian wording for the same 39 MAPVIEWER keys, 04501 to 04539, chosen by getBundle for an
 * Italian locale through the _it suffix. The texts cover missing or unparsable WMS request
 * parameters such as LAYERS, BBOX, WIDTH and HEIGHT, invalid SRS or CRS values, missing GetTile
 * parameters, and shutdown notices for the map and tile servers. ListResourceBundle pulls the
 * pairs from getContents once and answers later getString calls from that table.
 */
package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

/**
 * The class name must match the base name plus locale suffix exactly, since getBundle finds it by
 * name; after a rename, lookups fall back to a less specific bundle or throw
 * MissingResourceException when none holds the key.
 */
public class Messages_it extends ListResourceBundle
{

  // LOCALIZE THIS

   /**
    * Get the contents.
    * @return The contents.
    */
   public Object[][] getContents() 
   {
       // No copying or filtering happens here; the JDK reads this array once and builds its own
       // map, so later lookups do not walk the array.
       return contents;
   }

   /**
    * The reference is final but the array and its rows are not, and the field is package-private,
    * so code in oracle.lbs.webmapserver could alter them. Keys must stay identical to those in the
    * other locale files or a lookup misses this translation. MAPVIEWER-04531 and MAPVIEWER-04539
    * carry the same text, so only the key tells them apart.
    */
   static final Object[][] contents = 
   {
      // LOCALIZE THIS
      {"MAPVIEWER-04501", "[wms] manca il parametro richiesto LAYERS."}
      ,
      {"MAPVIEWER-04502", "[wms] errore durante l'analisi del parametro richiesto BBOX contenente i valori minx,miny,maxx,maxy."}
      ,
      {"MAPVIEWER-04503", "[wms] manca il parametro richiesto di valore intero WIDTH."}
      ,
      {"MAPVIEWER-04504", "[wms] manca il parametro richiesto di valore intero HEIGHT."}
      ,
      {"MAPVIEWER-04505", "[wms] errore durante l'analisi del parametro di valore intero WIDTH."}
      ,
      {"MAPVIEWER-04506", "[wms] errore durante l'analisi del parametro di valore intero HEIGHT."}
      ,
      {"MAPVIEWER-04507", "[wms] manca il parametro richiesto QUERY_LAYERS o MV_THEMES."}
      ,
      {"MAPVIEWER-04508", "[wms] manca il parametro richiesto SERVICE."}
      ,
      {"MAPVIEWER-04509", "[wms] il parametro SERVICE ha un valore non valido."}
      ,
      {"MAPVIEWER-04510", "[wms] errore durante l'analisi del parametro di valore intero FEATURE_COUNT."}
      ,
      {"MAPVIEWER-04511", "[wms] errore durante l'analisi del parametro di valore intero X."}
      ,
      {"MAPVIEWER-04512", "[wms] errore durante l'analisi del parametro di valore intero Y."}
      ,
      {"MAPVIEWER-04513", "[wms] valore non valido per il parametro REQUEST."}
      ,
      {"MAPVIEWER-04514", "[wms] manca il parametro richiesto REQUEST."}
      ,
      {"MAPVIEWER-04515", "[wms] errore durante l'analisi del parametro SRS."}
      ,
      {"MAPVIEWER-04516", "[wms] errore di numero di formato durante l'analisi del parametro SRS AUTO."}
      ,
      {"MAPVIEWER-04517", "[wms] BBOX contiene valori minx,miny,maxx,maxy non validi."}
      ,
      {"MAPVIEWER-04518", "[wms] valore X o Y non valido."}
      ,
      {"MAPVIEWER-04519", "[wms] SRS specificato non valido."}
      ,
      {"MAPVIEWER-04520", "[wms] parametro FORMAT non valido."}
      ,
      {"MAPVIEWER-04521", "Oracle WMS Layers per origine dati."}
      ,
      {"MAPVIEWER-04522", "[wms] non esistono origini dati predefinite."}
      ,
      {"MAPVIEWER-04523", "[wms] errore durante l'analisi del parametro di valore intero I."}
      ,
      {"MAPVIEWER-04524", "[wms] errore durante l'analisi del parametro di valore intero J."}
      ,
      {"MAPVIEWER-04525", "[wms] errore durante l'analisi del parametro CRS."}
      ,
      {"MAPVIEWER-04526", "[wms] CRS specificato non valido."}
      ,
      {"MAPVIEWER-04527", "[wms] errore di numero di formato durante l'analisi del parametro CRS AUTO2."}
      ,
      {"MAPVIEWER-04528", "[wms] Richiesto layer non valido."}
      ,
      {"MAPVIEWER-04529", "Posizione pixel (I o J) del tassello non specificata nella richiesta GetFeatureInfo."}
      ,
      {"MAPVIEWER-04530", "Chiusura di Oracle Web Map Server."}
      ,
      {"MAPVIEWER-04531", "Errore durante l'elaborazione dei parametri della richiesta."}
      ,
      {"MAPVIEWER-04532", "Nessun parametro Layer specificato nella richiesta GetTile o GetFeatureInfo."}
      ,
      {"MAPVIEWER-04533", "Nessun parametro TileMatrixSet specificato nella richiesta GetTile."}
      ,
      {"MAPVIEWER-04534", "Nessun parametro TileMatrix specificato nella richiesta GetTile."}
      ,
      {"MAPVIEWER-04535", "Nessun parametro TileRow specificato nella richiesta GetTile."}
      ,
      {"MAPVIEWER-04536", "Nessun parametro TileCol specificato nella richiesta GetTile."}
      ,
      {"MAPVIEWER-04537", "Nessun parametro Format specificato nella richiesta GetTile."}
      ,
      {"MAPVIEWER-04538", "Chiusura di Oracle Web Map Tile Server."}
      ,
      {"MAPVIEWER-04539", "Errore durante l'elaborazione dei parametri della richiesta."}
   };

}
