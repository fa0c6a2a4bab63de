/*
 * Maps the MAPVIEWER-01000 through MAPVIEWER-01050 error keys to Slovak messages, for
 * ResourceBundle.getBundle to select under a locale whose language is sk. The bundle holds only
 * static data: getContents exposes the rows, ListResourceBundle indexes them on first use, and
 * getString or getObject returns the String matching a key.
 */
package oracle.sdovis;

import java.util.ListResourceBundle;

/**
 * getKeys on this bundle enumerates the keys in the table below together with those of any parent
 * bundle, so a key missing here can still appear in the enumeration.
 */
public class StringResources_sk extends ListResourceBundle {

  /**
   * Must not return null. ListResourceBundle iterates the result while building its lookup map, so
   * a null array would make the first key lookup fail.
   */
  public Object[][] getContents () {
    // Hands back the static table directly; all Slovak text comes from this single array.
    return contents;
  }
  /**
   * Several messages end in a space, such as MAPVIEWER-01002 and MAPVIEWER-01003, or in a colon,
   * such as MAPVIEWER-01011 and MAPVIEWER-01023. getString returns them exactly as written, with
   * no trimming. The MAPVIEWER-01008 text ends in a double quote written as the \" escape, and
   * each key is a plain String compared exactly on lookup.
   */
  static final Object[][] contents = {
    {"MAPVIEWER-01000", "Nie sú žiadne témy na vykreslenie."},
    {"MAPVIEWER-01001", "Nemožno zaviesť základnú mapu."},
    {"MAPVIEWER-01002", "Nemožno zaviesť tému. "},
    {"MAPVIEWER-01003", "Nemožno zaviesť štýl. "},
    {"MAPVIEWER-01004", "Ohraničujúce témy vrátili MBR s hodnotou null. Témy sa nevykreslili."},
    {"MAPVIEWER-01005", "Neexistujú priestorové dáta na vykreslenie."},
    {"MAPVIEWER-01006", "Neplatný typ štýlu pre vlastnosti bodov."},
    {"MAPVIEWER-01007", "Vlastnosť nemá geometrickú reprezentáciu."},
    {"MAPVIEWER-01008", "Nemožno syntakticky analyzovať reťazec štýlu xml: chýba koncová \""},
    {"MAPVIEWER-01009", "Neplatná trieda štýlu zadaná v reťazci štýlu xml."},
    {"MAPVIEWER-01010", "Štýl nemožno vytvoriť z reťazca xml, ktorý nedefinuje triedu štýlu."},
    {"MAPVIEWER-01011", "Nenašiel sa vlastný vykresľovač obrázkov pre formát:"},
    {"MAPVIEWER-01012", "Nemožno vytvoriť obrázok na vykreslenie z bajtového poľa."},
    {"MAPVIEWER-01013", "Neplatná definícia základnej mapy."},
    {"MAPVIEWER-01014", "Neplatná definícia pravidiel štýlu."},
    {"MAPVIEWER-01015", "Nemožno vyvolať definíciu témy."},
    {"MAPVIEWER-01016", "Téma s nedefinovanými pravidlami štýlu."},
    {"MAPVIEWER-01017", "Nedefinovaný atribút stĺpca obrázka v definícii témy obrázka."},
    {"MAPVIEWER-01018", "Nedefinovaný atribút formátu obrázka v definícii témy obrázka."},
    {"MAPVIEWER-01019", "V definícii témy obrázka chýba jeden alebo viacero atribútov."},
    {"MAPVIEWER-01020", "Nedefinovaný atribút názvu siete v definícii témy obrázka."},
    {"MAPVIEWER-01021", "Nedefinovaný atribút názvu topológie v definícii topologickej témy."},
    {"MAPVIEWER-01022", "Nedefinovaný atribút URL služby WFS v definícii témy WFS."},
    {"MAPVIEWER-01023", "Nemožno nájsť položku v tabuľke ALL_SDO_GEOM_METADATA pre tému:"},
    {"MAPVIEWER-01024", "SRID okna dopytu nemožno skonvertovať na SRID témy."},
    {"MAPVIEWER-01025", "Režim pomerovej škály nemožno použiť s témou, ktorá má neznáme SRID."},
    {"MAPVIEWER-01026", "Nemožno získať inštanciu poskytovateľa priestorových dát."},
    {"MAPVIEWER-01027", "Pre vlastnú geometrickú tému musí byť definovaný poskytovateľ priestorových dát."},
    {"MAPVIEWER-01028", "Vlastný poskytovateľ priestorových dát je null."},
    {"MAPVIEWER-01029", "Pre tému dynamickej geometrie nie je definovaný stĺpec geometrie."},
    {"MAPVIEWER-01030", "Na definovanie geometrickej témy s dynamickým SDO_FILTER je potrebná množina štyroch otáznikov oddelených čiarkami."},
    {"MAPVIEWER-01031", "Definovaný počet parametrov viazania nie je dostatočný."},
    {"MAPVIEWER-01032", "Priestorový rozsah pre GeoRaster je null."},
    {"MAPVIEWER-01033", "Neplatná minimálna hodnota roztiahnutia obrázka."},
    {"MAPVIEWER-01034", "Neplatná maximálna hodnota roztiahnutia obrázka."},
    {"MAPVIEWER-01035", "Neplatná hodnota jasu."},
    {"MAPVIEWER-01036", "Na spracovanie obrázka nebola definovaná hodnota jasu."},
    {"MAPVIEWER-01037", "Neplatná hodnota kontrastu."},
    {"MAPVIEWER-01038", "Na spracovanie obrázka nebola definovaná hodnota kontrastu."},
    {"MAPVIEWER-01039", "Neplatná prahová hodnota."},
    {"MAPVIEWER-01040", "Neplatná dolná prahová hodnota."},
    {"MAPVIEWER-01041", "Neplatná horná prahová hodnota."},
    {"MAPVIEWER-01042", "Neplatný typ stĺpca obrázka pre tému obrázka."},
    {"MAPVIEWER-01043", "Kategória siete je null."},
    {"MAPVIEWER-01044", "Typ geometrie siete je null."},
    {"MAPVIEWER-01045", "Pre topologickú tému nie je definovaný stĺpec topológie."},
    {"MAPVIEWER-01046", "URL tematického servera WFS je null."},
    {"MAPVIEWER-01047", "URL tematického servera WMS je null."},
    {"MAPVIEWER-01048", "Nemožno zaviesť obrázok mapy WMS."},
    {"MAPVIEWER-01049", "Stĺpec X alebo Y sa v dopyte SQL nenašiel."},
    {"MAPVIEWER-01050", "Neplatný typ preddefinovanej témy pre vysielanie toku dát."}
    };
}
