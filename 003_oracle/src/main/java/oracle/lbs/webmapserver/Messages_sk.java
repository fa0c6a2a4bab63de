/*
 * Maps each MAPVIEWER-045xx message key to Slovak text about web map and tile request errors, such
 * as missing LAYERS, WIDTH, HEIGHT or REQUEST values, bad BBOX, SRS or CRS values, and absent
 * GetTile fields, plus server shutdown notices. ResourceBundle.getBundle loads this class for a
 * Slovak locale because of its "_sk" suffix. On first use it reads the array through getContents
 * and answers later key lookups from its own map.
 */
package oracle.lbs.webmapserver;

import java.util.ListResourceBundle;

/**
 * Callers resolve a code through the inherited getString. For example, "MAPVIEWER-04514" yields
 * the message that the required REQUEST parameter is absent. A key missing from this table is
 * sought in the parent bundle, and if none holds it, getString throws MissingResourceException.
 */
public class Messages_sk extends ListResourceBundle
{
  /**
   * ListResourceBundle invokes this once, on demand, and copies the pairs into its own lookup map.
   * That way this array is not consulted again for later lookups.
   */
  @Override
  public Object[][] getContents()
  {
    // Hands back the static array directly, and every instance shares it.
    return contents;
  }

  /**
   * Rows are {key, value} pairs, and a null in either slot makes loading fail with
   * NullPointerException. The 39 keys are consecutive from 04501 to 04539 with no repeats, so each
   * code resolves to exactly one string. The rows must stay in sync with the key set used by the
   * other locale bundles. For example, codes 04531 and 04539 share one sentence here, as they do
   * in the Russian table.
   */
  static final Object[][] contents =
  {
    { "MAPVIEWER-04501", "[wms] chýba povinný parameter LAYERS." },
    { "MAPVIEWER-04502", "[wms] chyba analýzy povinného parametra BBOX, ktorý obsahuje hodnoty minx, miny, maxx a maxy." },
    { "MAPVIEWER-04503", "[wms] chýba parameter WIDTH s celočíselnou hodnotou, ktorý je povinný." },
    { "MAPVIEWER-04504", "[wms] chýba parameter HEIGHT s celočíselnou hodnotou, ktorý je povinný." },
    { "MAPVIEWER-04505", "[wms] chyba analýzy parametra WIDTH s celočíselnou hodnotou." },
    { "MAPVIEWER-04506", "[wms] chyba analýzy parametra HEIGHT s celočíselnou hodnotou." },
    { "MAPVIEWER-04507", "[wms] chýba povinný parameter QUERY_LAYERS alebo MV_THEMES." },
    { "MAPVIEWER-04508", "[wms] chýba povinný parameter SERVICE." },
    { "MAPVIEWER-04509", "[wms] hodnota parametra SERVICE je neplatná." },
    { "MAPVIEWER-04510", "[wms] chyba analýzy parametra FEATURE_COUNT s celočíselnou hodnotou." },
    { "MAPVIEWER-04511", "[wms] chyba analýzy parametra X s celočíselnou hodnotou." },
    { "MAPVIEWER-04512", "[wms] chyba analýzy parametra Y s celočíselnou hodnotou." },
    { "MAPVIEWER-04513", "[wms] neplatná hodnota pre parameter REQUEST." },
    { "MAPVIEWER-04514", "[wms] chýba povinný parameter REQUEST." },
    { "MAPVIEWER-04515", "[wms] chyba analýzy parametra SRS." },
    { "MAPVIEWER-04516", "[wms] chyba vo formáte čísla pri analýze parametra SRS AUTO." },
    { "MAPVIEWER-04517", "[wms] BBOX obsahuje neplatné hodnoty minx,miny,maxx,maxy." },
    { "MAPVIEWER-04518", "[wms] neplatná hodnota X alebo Y." },
    { "MAPVIEWER-04519", "[wms] zadané neplatné SRS." },
    { "MAPVIEWER-04520", "[wms] neplatný parameter FORMAT." },
    { "MAPVIEWER-04521", "Vrstvy servera Oracle WMS podľa dátového zdroja" },
    { "MAPVIEWER-04522", "[wms] Neexistuje žiadny preddefinovaný dátový zdroj." },
    { "MAPVIEWER-04523", "[wms] chyba syntaktickej analýzy parametra I s celočíselnou hodnotou." },
    { "MAPVIEWER-04524", "[wms] chyba syntaktickej analýzy parametra J s celočíselnou hodnotou." },
    { "MAPVIEWER-04525", "[wms] chyba syntaktickej analýzy parametra CRS." },
    { "MAPVIEWER-04526", "[wms] zadaný neplatný parameter CRS." },
    { "MAPVIEWER-04527", "[wms] chyba vo formáte čísla pri syntaktickej analýze parametra CRS AUTO2." },
    { "MAPVIEWER-04528", "[wms] Požadovala sa neplatná vrstva." },
    { "MAPVIEWER-04529", "V požiadavke GetFeatureInfo nie je zadané umiestnenie dlaždice v pixeloch (I alebo J)." },
    { "MAPVIEWER-04530", "Vypnutie servera Oracle Web Map Server." },
    { "MAPVIEWER-04531", "Chyba pri spracovaní parametrov požiadavky." },
    { "MAPVIEWER-04532", "V požiadavke GetTile alebo GetFeatureInfo nie je zadaná žiadna vrstva." },
    { "MAPVIEWER-04533", "V požiadavke GetTile nie je zadaná hodnota TileMatrixSet." },
    { "MAPVIEWER-04534", "V požiadavke GetTile nie je zadaná hodnota TileMatrix." },
    { "MAPVIEWER-04535", "V požiadavke GetTile nie je zadaná hodnota TileRow." },
    { "MAPVIEWER-04536", "V požiadavke GetTile nie je zadaná hodnota TileCol." },
    { "MAPVIEWER-04537", "V požiadavke GetTile nie je zadaný žiadny formát." },
    { "MAPVIEWER-04538", "Vypnutie servera Oracle Web Map Tile Server." },
    { "MAPVIEWER-04539", "Chyba pri spracovaní parametrov požiadavky." }
  };
}
