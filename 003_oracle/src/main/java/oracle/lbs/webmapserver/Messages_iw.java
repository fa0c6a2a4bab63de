/*
 * Holds Hebrew messages for the MAPVIEWER-04501 to MAPVIEWER-04539 keys, loaded by getBundle for a
 * locale whose language resolves to the suffix iw. Each value mixes right-to-left Hebrew with
 * left-to-right parameter names such as BBOX, SRS and TileMatrixSet, written in Latin script
 * exactly as in the other locale files. Only getContents feeds the lookup table.
 */
package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

/**
 * Like the other locale classes, it adds no lookup logic of its own; retrieval, caching and parent
 * fallback all come from ListResourceBundle and ResourceBundle.
 */
public class Messages_iw extends ListResourceBundle
{

  // LOCALIZE THIS

   /**
    * Get the contents.
    * @return The contents.
    */
   public Object[][] getContents() 
   {
       // Called by the JDK when the lookup table is first needed, not when the bundle is
       // constructed.
       return contents;
   }

   /**
    * The order of rows has no effect on lookup, since entries go into a map by key; adding a
    * message means adding a row with a new key here and in each locale file that should translate
    * it.
    */
   static final Object[][] contents = 
   {
      // LOCALIZE THIS
      {"MAPVIEWER-04501", "[wms] הפרמטר הנדרש LAYERS חסר."}
      ,
      {"MAPVIEWER-04502", "[wms] שגיאה בניתוח הפרמטר הנדרש BBOX המכיל ערכי minx, miny, maxx, maxy."}
      ,
      {"MAPVIEWER-04503", "[wms] חסר פרמטר נדרש בערך של מספר שלם WIDTH."}
      ,
      {"MAPVIEWER-04504", "[wms] חסר פרמטר נדרש בערך של מספר שלם HEIGHT."}
      ,
      {"MAPVIEWER-04505", "[wms] שגיאה בניתוח פרמטר בערך של מספר שלם WIDTH."}
      ,
      {"MAPVIEWER-04506", "[wms] שגיאה בניתוח פרמטר בערך של מספר שלם HEIGHT."}
      ,
      {"MAPVIEWER-04507", "[wms] חסרים הפרמטרים הנדרשים QUERY_LAYERS או MV_THEMES."}
      ,
      {"MAPVIEWER-04508", "[wms] הפרמטר הנדרש SERVICE חסר."}
      ,
      {"MAPVIEWER-04509", "[wms] לפרמטר SERVICE ערך לא תקף."}
      ,
      {"MAPVIEWER-04510", "[wms] שגיאה בניתוח פרמטר בערך של מספר שלם FEATURE_COUNT."}
      ,
      {"MAPVIEWER-04511", "[wms] שגיאה בניתוח הפרמטר בעל הערך השלם X."}
      ,
      {"MAPVIEWER-04512", "[wms] שגיאה בניתוח הפרמטר בעל הערך השלם Y."}
      ,
      {"MAPVIEWER-04513", "[wms] ערך לא תקף לפרמטר REQUEST."}
      ,
      {"MAPVIEWER-04514", "[wms] הפרמטר הנדרש REQUEST חסר."}
      ,
      {"MAPVIEWER-04515", "[wms] שגיאה בניתוח הפרמטר SRS."}
      ,
      {"MAPVIEWER-04516", "[wms] שגיאת תבנית מספרית בניתוח הפרמטר SRS AUTO."}
      ,
      {"MAPVIEWER-04517", "[wms] BBOX מכיל ערכים לא תקפים של minx,miny,maxx,maxy."}
      ,
      {"MAPVIEWER-04518", "[wms] ערך X או ערך Y אינם תקפים."}
      ,
      {"MAPVIEWER-04519", "[wms] צוין SRS בלתי תקף."}
      ,
      {"MAPVIEWER-04520", "[wms] פרמטר FORMAT בלתי תקף."}
      ,
      {"MAPVIEWER-04521", "Oracle WMS Layers לפי מקור נתונים"}
      ,
      {"MAPVIEWER-04522", "[wms] לא קיים מקור נתונים מוגדר מראש."}
      ,
      {"MAPVIEWER-04523", "[wms] שגיאה בניתוח הפרמטר בעל הערך השלם I."}
      ,
      {"MAPVIEWER-04524", "[wms] שגיאה בניתוח הפרמטר בעל הערך השלם J."}
      ,
      {"MAPVIEWER-04525", "[wms] שגיאה בניתוח פרמטר CRS."}
      ,
      {"MAPVIEWER-04526", "[wms] צוין CRS לא תקף."}
      ,
      {"MAPVIEWER-04527", "[wms] שגיאת תבנית מספרים בניתוח פרמטר CRS AUTO2."}
      ,
      {"MAPVIEWER-04528", "[wms] בקשה לשכבה בלתי תקפה."}
      ,
      {"MAPVIEWER-04529", "מיקום הפיקסלים של האריח - I או J - לא צוין בבקשה GetFeatureInfo."}
      ,
      {"MAPVIEWER-04530", "Oracle Web Map Server דומם."}
      ,
      {"MAPVIEWER-04531", "שגיאה בעיבוד הפרמטרים של הבקשה."}
      ,
      {"MAPVIEWER-04532", "לא צוינה שכבה בבקשה GetTile או GetFeatureInfo."}
      ,
      {"MAPVIEWER-04533", "לא צוין TileMatrixSet בבקשה GetTile."}
      ,
      {"MAPVIEWER-04534", "לא צוין TileMatrix בבקשה GetTile."}
      ,
      {"MAPVIEWER-04535", "לא צוין TileRow בבקשה GetTile."}
      ,
      {"MAPVIEWER-04536", "לא צוין TileCol בבקשה GetTile."}
      ,
      {"MAPVIEWER-04537", "לא צוינה תבנית בבקשה GetTile."}
      ,
      {"MAPVIEWER-04538", "Oracle Web Map Tile Server דומם."}
      ,
      {"MAPVIEWER-04539", "שגיאה בעיבוד הפרמטרים של הבקשה."}
   };

}
