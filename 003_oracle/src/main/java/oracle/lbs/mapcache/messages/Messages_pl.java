/*
 * Supplies Polish text for a resource bundle. Numbered error-code keys (05500 through 05528) map
 * to error messages, and short keys map to tooltips for panning, zooming and the scale bar, to
 * unit labels, and to names of buttons and drawing tools. ResourceBundle.getBundle picks this
 * class for a Polish locale because of the _pl suffix on its name. The bundle reads getContents
 * once to build its lookup table and answers later getString calls from that table.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

/**
 * A key not found here is looked up next in the parent bundle that getBundle links in for the
 * locale; a key found in no bundle of that chain ends in a MissingResourceException. For example,
 * getString("zoomInInfoTip") on this bundle returns "Powiększ".
 */
public class Messages_pl extends ListResourceBundle{
    /**
     * Returns the static array itself, not a copy. ListResourceBundle copies the rows into a map
     * when the bundle is first queried, using each row's first element as the key and its second
     * as the value.
     */
    @Override
    public Object[][] getContents() {
        // Each row must hold exactly a key and a value, and neither may be null, because
        // ListResourceBundle reads row[0] and row[1] and throws a NullPointerException on a null
        // key or value.
        return contents;
    }

    /**
     * The rows are the error texts, then the navigation tooltips, then two sets of unit labels,
     * one keyed by full words ("kilometers", "feet") and one by abbreviations ("km", "ft"), then
     * the editing actions and tool names. In Polish both sets give mostly the same short forms, so
     * "feet" and "ft" both yield "stopy". Every value is a String, so getString returns each one
     * without a ClassCastException, and escaped quotes such as \"Wyczyść\" reach the user as
     * literal quotation marks.
     */
    static final Object[][] contents = {
        {"MAPVIEWER-05500","Błąd wewnętrzny klienta Oracle Maps."},
        {"MAPVIEWER-05501","Nie znaleziono warstwy sąsiadujących map. Proszę sprawdzić nazwę warstwy sąsiadujących map i/lub nazwę źródła danych."},
        {"MAPVIEWER-05502","Nie można uzyskać informacji o konfiguracji warstwy map sąsiadujących."},
        {"MAPVIEWER-05503","ID FOI nie może mieć wartości Null."},
        {"MAPVIEWER-05504","Nie zdefiniowano podstawowego adresu URL serwera MapViewer."},
        {"MAPVIEWER-05505","Określono niepoprawny punkt środka mapy. Powinien to być punkt MVSdoGeometry."},
        {"MAPVIEWER-05506","Niepoprawny stopień powiększenia."},
        {"MAPVIEWER-05507","Nazwa warstwy sąsiadujących map nie może mieć wartości Null. "},
        {"MAPVIEWER-05508","ID FOI jest już używany; proszę wybrać nowy ID."},
        {"MAPVIEWER-05509","Nazwa warstwy FOI opartej na motywie jest już używana; proszę wybrać nową nazwę."},
        {"MAPVIEWER-05510","Nie znaleziono warstwy FOI opartej na motywie."},
        {"MAPVIEWER-05511","Wystąpił błąd podczas wysyłania żądania do serwera MapViewer."},
        {"MAPVIEWER-05512","Narysowano za mało punktów."},
        {"MAPVIEWER-05513","Nie jest to poprawna geometria MVSdoGeometry typu linii lub wielokąta."},
        {"MAPVIEWER-05514","W trybie \"tylko wyróżnienie\" jest niezbędna geometria filtrowania."},
        {"MAPVIEWER-05516","Synchronizowane wywołanie zdalne nie jest obsługiwane, gdy z Oracle Maps jest używana technologia Remoting inna niż AJAX."},
        {"MAPVIEWER-05517","Napis żądania jest zbyt długi dla technologii Remoting innej niż AJAX z Oracle Maps."},
        {"MAPVIEWER-05518","Warstwa sąsiadujących map nie została pomyślnie dodana."},
        {"MAPVIEWER-05519","Brak jednego lub większej liczby parametrów lub są one niepoprawne."},
        {"MAPVIEWER-05520","SRID geometrii ma wartość Null."},
        {"MAPVIEWER-05521","Funkcja wywołania zwrotnego nie może mieć wartości Null, gdy jest wyłączona wbudowana w przeglądarkę obsługa XMLHttp/XMLHttpRequest."},
        {"MAPVIEWER-05522","Konwersja systemu współrzędnych po stronie klienta nie jest obsługiwana."},
        {"MAPVIEWER-05523","Nie można przetworzyć odpowiedzi z serwera MapViewer."},
        {"MAPVIEWER-05524","Wyróżnianie funkcji motywu jest dla tego motywu wyłączone."},
        {"MAPVIEWER-05525","Motyw nie został dodany do instancji MVMapView."},
        {"MAPVIEWER-05526","Nie zainicjalizowano mapy. Proszę spróbować później."},
        {"MAPVIEWER-05527","Niepoprawny typ danych parametru."},
        {"MAPVIEWER-05528","Warstwy sąsiadujących map mają zdefiniowane różne poziomy powiększenia. Do mapy zostaną dodane tylko warstwy sąsiadujących map dodawane później."},
        {"marqueeZoomHint", "Aby powiększyć, proszę kliknąć na prostokącie."},
        {"panNWInfoTip", "Na północny-zachód" },
        {"panNInfoTip", "Na północ" },
        {"panNEInfoTip", "Na północny wschód" },
        {"panWInfoTip", "Na zachód" },
        {"panEInfoTip", "Na wschód" },
        {"panSWInfoTip", "Na południowy zachód" },
        {"panSInfoTip", "Na południe" },
        {"panSEInfoTip", "Na południowy wschód" },
        {"panCenterInfoTip", "Na środek" },
        {"sliderBarInfoTip", "Proszę kliknąć, aby zmienić stopień powiększenia" },
        {"sliderInfoTip", "Proszę ciągnąć, aby zmienić stopień powiększenia" },
        {"zoomInInfoTip", "Powiększ" },
        {"zoomOutInfoTip", "Pomniejsz" },
        {"scaleBarInfoTip", "Skalowanie w środku mapy" },
        {"kilometers" ,"km"},
        {"miles" ,"mile"},
        {"meters" ,"m"},
        {"feet" ,"stopy"},
          
        {"delete","Usuń"},
        {"addPoint","Dodaj punkt"},
        {"finish","Zakończ"},
        {"clear","Wyczyść"},
       
        {"totalDistance", "Odległość całkowita:"},
        {"km","km"},
        {"m","m"},
        {"cm","cm"},
        {"mi","mile"},
        {"yd","jardy"},
        {"ft","stopy"},
        {"clearButton","Przycisk \"Wyczyść\""},
        {"redlineTool","Narzędzie \"Wyróżnianie\""},
        {"distanceTool","Narzędzie \"Odległość\""},
        {"circleTool","Narzędzie \"Okrąg\""},
        {"retangleTool","Narzędzie \"Prostokąt\""},
        {"marqueeZoomTool","Narzędzie \"Powiększanie obszaru\""}

      };
}
