/*
 * Supplies Slovak text for message lookups through Java's ResourceBundle machinery:
 * ResourceBundle.getBundle picks this class for a Slovak locale by its _sk suffix and then reads
 * the pairs from getContents. The table holds three groups of entries: numbered error messages
 * keyed MAPVIEWER-05500 to MAPVIEWER-05528, tooltip and unit labels for map controls, and names of
 * drawing tools. A key not found here is looked up in the parent bundle chain, and getString
 * throws MissingResourceException if no bundle in the chain has it.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle, so the only member it has to supply is getContents; lookup, key
 * enumeration and parent fallback come from the superclass, which builds its lookup table from the
 * pairs on first use.
 */
public class Messages_sk extends ListResourceBundle {

    /**
     * Called by ListResourceBundle when it first loads its lookup table; each inner array is read
     * as one pair, element zero as the String key and element one as the value, and a null key or
     * value makes that loading throw NullPointerException.
     */
    @Override
    public Object[][] getContents() {
        // Returns the static array itself rather than a copy, so every instance of this bundle
        // reads the same table.
        return contents;
    }
  
    /**
     * Every value is a String, so getString can return it without a cast failing. Each key should
     * match a key used by the other language bundles: the code MAPVIEWER-05515 has no entry here,
     * so a lookup for it falls through to the parent bundle. Both kilometers and km, meters and m,
     * miles and mi, and feet and ft exist as separate keys, so a change to one unit label does not
     * update its paired key. The key retangleTool is matched exactly as spelled.
     */
    static final Object[][] contents = {
        { "MAPVIEWER-05500", "Interná chyba klienta Oracle Maps." },
        { "MAPVIEWER-05501", "Dlaždicová vrstva mapy sa nenašla. Skontrolujte názov dlaždicovej vrstvy mapy a názov dátového zdroja." },
        { "MAPVIEWER-05502", "Nemožno získať informácie o konfigurácii dlaždicovej vrstvy mapy." },
        { "MAPVIEWER-05503", "ID FOI nemôže byť null." },
        { "MAPVIEWER-05504", "Základná adresa URL servera MapViewer nie je definovaná." },
        { "MAPVIEWER-05505", "Zadaný stredový bod mapy je nesprávny. Mal by to byť bod MVSdoGeometry." },
        { "MAPVIEWER-05506", "Neplatná úroveň priblíženia." },
        { "MAPVIEWER-05507", "Názov dlaždicovej vrstvy mapy nemôže byť null. " },
        { "MAPVIEWER-05508", "ID FOI sa už používa. Vyberte nové ID." },
        { "MAPVIEWER-05509", "Názov vrstvy FOI založeného na téme sa už používa. Vyberte nový názov." },
        { "MAPVIEWER-05510", "Vrstvu FOI založeného na téme nie je možné nájsť." },
        { "MAPVIEWER-05511", "Pri odosielaní požiadavky na server MapViewer sa vyskytla chyba." },
        { "MAPVIEWER-05512", "Počet nakreslených bodov nie je dostatočný." },
        { "MAPVIEWER-05513", "MVSdoGeometry nie je platná geometria typu čiary alebo mnohouholníka." },
        { "MAPVIEWER-05514", "V režime Len zvýraznené musí byť zadaná geometria filtrovania." },
        { "MAPVIEWER-05516", "Synchronizované vzdialené volanie nie je podporované, ak Oracle Maps používa inú technológiu ako AJAX Remoting." },
        { "MAPVIEWER-05517", "Reťazec požiadavky je príliš dlhý, ak Oracle Maps používa inú technológiu ako AJAX Remoting." },
        { "MAPVIEWER-05518", "Dlaždicovú vrstvu mapy sa nepodarilo pridať." },
        { "MAPVIEWER-05519", "Jeden alebo viaceré parametre chýbajú alebo sú neplatné." },
        { "MAPVIEWER-05520", "SRID geometrie je null." },
        { "MAPVIEWER-05521", "Funkcia spätného volania nemôže byť null, ak je zabudovaný objekt XMLHttp/XMLHttpRequest prehľadávača deaktivovaný." },
        { "MAPVIEWER-05522", "Konverzia súradnicového systému na strane klienta nie je podporovaná." },
        { "MAPVIEWER-05523", "Nemožno spracovať odozvu zo servera MapViewer." },
        { "MAPVIEWER-05524", "Zvýraznenie vlastností témy je pre túto tému deaktivované." },
        { "MAPVIEWER-05525", "Téma sa nepridala do inštancie MVMapView." },
        { "MAPVIEWER-05526", "Mapa nebola inicializovaná. Skúste znova neskôr." },
        { "MAPVIEWER-05527", "Nesprávny dátový typ parametra. " },
        { "MAPVIEWER-05528", "Dlaždicové vrstvy mapy majú odlišné definície úrovne priblíženia. Do mapy bude pridaná len dlaždicová vrstva mapy, ktorá bola pridaná neskôr." },

        { "marqueeZoomHint", "Kliknutím na obdĺžnik zväčšite priblíženie." },
        { "panNWInfoTip", "Posunúť severozápadne" },
        { "panNInfoTip", "Posunúť severne" },
        { "panNEInfoTip", "Posunúť severovýchodne" },
        { "panWInfoTip", "Posunúť západne" },
        { "panEInfoTip", "Posunúť východne" },
        { "panSWInfoTip", "Posunúť juhozápadne" },
        { "panSInfoTip", "Posunúť južne" },
        { "panSEInfoTip", "Posunúť juhovýchodne" },
        { "panCenterInfoTip", "Domov" },
        { "sliderBarInfoTip", "Kliknutím zmeníte úroveň priblíženia" },
        { "sliderInfoTip", "Posúvaním myšou zmeníte úroveň priblíženia" }, 
        { "zoomInInfoTip", "Priblížiť" },
        { "zoomOutInfoTip", "Oddialiť" },
        { "scaleBarInfoTip", "Mierka v strede mapy" },
        { "kilometers", "kilometre" },
        { "miles", "míle" },
        { "meters", "metre" },
        { "feet", "stopy" },
        { "delete", "Odstrániť" },
        { "addPoint", "Pridať bod" },
        { "finish", "Dokončiť" },
        { "clear", "Vymazať" },
        { "totalDistance", "Celková vzdialenosť:" },
        { "km", "kilometre" },
        { "m", "metre" },
        { "cm", "centimetre" },
        { "mi", "míle" },
        { "yd", "yardy" },
        { "ft", "stopy" },

        { "clearButton", "Tlačidlo Vymazať" },
        { "redlineTool", "Nástroj Červená čiara"},
        { "distanceTool", "Nástroj Vzdialenosť"},
        { "circleTool", "Nástroj Kruh"},
        { "retangleTool", "Nástroj Obdĺžnik"},
        { "marqueeZoomTool", "Nástroj Priblíženie/Výber"}
    };
}
