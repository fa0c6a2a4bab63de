/*
 * Supplies Swedish text for the same message keys, chosen by ResourceBundle.getBundle for a
 * Swedish locale because of the _sv suffix. Entries fall into numbered error messages, map control
 * tooltips with unit labels, and drawing tool names. A lookup reads the pairs from getContents
 * once, and keys absent here are taken from the parent bundle, with getString throwing
 * MissingResourceException when no bundle in the chain holds the key.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

/**
 * Relies entirely on ListResourceBundle for getString, getKeys and fallback to a parent; the class
 * adds nothing beyond the pair table.
 */
public class Messages_sv extends ListResourceBundle {

    /**
     * The superclass calls this lazily, on the first key lookup, and copies the pairs into its own
     * map; a null key or null value in any pair makes that step throw NullPointerException.
     */
    @Override
    public Object[][] getContents() {
        // Gives back the one static array shared by all instances of this bundle.
        return contents;
    }
  
    /**
     * Pairs are key then String value, and the keys track the other language bundles one for one:
     * as in those, MAPVIEWER-05515 is not present, so it resolves through the parent bundle. Here
     * several unit keys map to abbreviations, for example kilometers and km both give km, so short
     * and long unit labels read the same in this locale. The key retangleTool must be kept with
     * its existing spelling because lookups match keys exactly.
     */
    static final Object[][] contents = {
        { "MAPVIEWER-05500", "Internt fel i Oracle Maps-klienten." },
        { "MAPVIEWER-05501", "Kartrutlager hittades inte. Kontrollera namnet på kartrutlagret och/eller datakällnamnet." },
        { "MAPVIEWER-05502", "Kan inte hämta konfigurationsinformation för kartrutlager." },
        { "MAPVIEWER-05503", "FOI-id får inte vara null." },
        { "MAPVIEWER-05504", "MapViewer-serverns bas-URL har inte definierats." },
        { "MAPVIEWER-05505", "Felaktig kartmittpunkt har angetts. Det ska vara en MVSdoGeometry-punkt." },
        { "MAPVIEWER-05506", "Ogiltig zoomnivå." },
        { "MAPVIEWER-05507", "Namnet på kartrutlager får inte vara null. " },
        { "MAPVIEWER-05508", "FOI-id används redan. Välj ett nytt id." },
        { "MAPVIEWER-05509", "Temabaserat FOI-lagernamn används. Välj ett nytt namn." },
        { "MAPVIEWER-05510", "Hittar inte temabaserat FOI-lager." },
        { "MAPVIEWER-05511", "Ett fel inträffade när begäran skickades till MapViewer-servern." },
        { "MAPVIEWER-05512", "Inte tillräckligt många punkter har ritats." },
        { "MAPVIEWER-05513", "Inte en giltig linje eller polygontyp MVSdoGeometry." },
        { "MAPVIEWER-05514", "Måste ha en filtreringsgeometri i markera endast-läge." },
        { "MAPVIEWER-05516", "Synkroniserade fjärranrop fungerar inte när fjärrfunktionen icke-AJAX i Oracle Maps används." },
        { "MAPVIEWER-05517", "Strängen med begäran är för lång för fjärrfunktionen icke-AJAX i Oracle Maps." },
        { "MAPVIEWER-05518", "Kartrutlagret har inte lagts till ordentligt." },
        { "MAPVIEWER-05519", "En eller flera parametrar saknas eller är ogiltiga." },
        { "MAPVIEWER-05520", "Geometri-SRID är null." },
        { "MAPVIEWER-05521", "Återuppringningsfunktionen kan inte vara null när webbläsarens inbyggda XMLHttp/XMLHttpRequest är avaktiverad." },
        { "MAPVIEWER-05522", "Konvertering av koordinatsystem på klientsidan stöds inte." },
        { "MAPVIEWER-05523", "Kan inte bearbeta svar från MapViewer-servern." },
        { "MAPVIEWER-05524", "Temafunktionsmarkering är avaktiverat för det här temat." },
        { "MAPVIEWER-05525", "Temat har inte lagts till i en MVMapView-instans." },
        { "MAPVIEWER-05526", "Kartan har inte initierats. Försök igen senare." },
        { "MAPVIEWER-05527", "Felaktig parameterdatatyp. " },
        { "MAPVIEWER-05528", "Kartrutlagren har olika zoomnivådefinitioner. Endast det kartrutlager som lades till senare kommer att läggas till kartan." },
        { "marqueeZoomHint", "Klicka på rektangeln för att zooma in!" },
        { "panNWInfoTip", "Panorera nordväst" },
        { "panNInfoTip", "Panorera norr" },
        { "panNEInfoTip", "Panorera nordöst" },
        { "panWInfoTip", "Panorera väst" },
        { "panEInfoTip", "Panorera öst" },
        { "panSWInfoTip", "Panorera sydväst" },
        { "panSInfoTip", "Panorera syd" },
        { "panSEInfoTip", "Panorera sydöst" },
        { "panCenterInfoTip", "Hem" },
        { "sliderBarInfoTip", "Klicka här för att ändra zoomnivån" },
        { "sliderInfoTip", "Dra här för att ändra zoomnivån" }, 
        { "zoomInInfoTip", "Zooma in" },
        { "zoomOutInfoTip", "Zooma ut" },
        { "scaleBarInfoTip", "Skala i mitten på kartan" },
        { "kilometers", "km" },
        { "miles", "mile" },
        { "meters", "m" },
        { "feet", "fot" },
        { "delete", "Ta bort" },
        { "addPoint", "Lägg till punkt" },
        { "finish", "Slutför" },
        { "clear", "Rensa" },
        { "totalDistance", "Avstånd:" },
        { "km", "km" },
        { "m", "m" },
        { "cm", "cm" },
        { "mi", "mile" },
        { "yd", "yd" },
        { "ft", "fot" },

        { "clearButton", "Knappen Rensa" },
        { "redlineTool", "Verktyget Rödmarkering"},
        { "distanceTool", "Verktyget Avstånd"},
        { "circleTool", "Verktyget Cirkel"},
        { "retangleTool", "Rektangelverktyg"},
        { "marqueeZoomTool", "Verktyget Marquee Zooma"}
    };
}
