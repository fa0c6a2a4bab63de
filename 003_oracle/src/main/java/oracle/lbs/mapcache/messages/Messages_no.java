/*
 * Provides the Norwegian texts for the map client, covering error messages keyed by MAPVIEWER
 * code, direction and zoom tooltips, unit names and drawing-tool labels, as a
 * java.util.ListResourceBundle. ResourceBundle.getBundle chooses this class for a locale with
 * language code no, using the _no suffix, and reads getContents to fill the table that getString
 * consults. Its key set matches the Korean and Dutch bundles shown beside it.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

/**
 * The public class with its implicit public no-argument constructor is what lets
 * ResourceBundle.getBundle instantiate it by reflection.
 */
public class Messages_no extends ListResourceBundle {
  /**
   * Every row is a String key followed by its Norwegian String value. Non-ASCII letters are
   * written as Unicode escapes, so the text does not depend on the encoding javac uses for the
   * source. Unit keys come in long and short pairs that may share text: getString("ft") and
   * getString("feet") both return fot, and mi and miles both return miles.
   */
  static final Object[][] contents = {
    { "MAPVIEWER-05500", "Intern klientfeil i Oracle Maps."},
    { "MAPVIEWER-05501", "Finner ikke kartfeltlaget. Kontroller navnet p\u00e5 kartfeltlaget og/eller datakildenavnet."},
    { "MAPVIEWER-05502", "Kan ikke hente konfigurasjonsinformasjon for kartfeltlaget."},
    { "MAPVIEWER-05503", "FOI-ID-en kan ikke v\u00e6re null."},
    { "MAPVIEWER-05504", "Basis-URL-en for MapViewer-tjeneren er ikke definert."},
    { "MAPVIEWER-05505", "Feil midtpunkt er angitt i kartet. Det m\u00e5 v\u00e6re et MVSdoGeometry-punkt."},
    { "MAPVIEWER-05506", "Ugyldig zoomniv\u00e5."},
    { "MAPVIEWER-05507", "Navnet p\u00e5 kartfeltlaget kan ikke v\u00e6re null."},
    { "MAPVIEWER-05508", "FOI-ID-en er allerede i bruk. Velg en annen ID."},
    { "MAPVIEWER-05509", "Det temabaserte FOI-lagnavnet er i bruk. Velg et nytt navn."},
    { "MAPVIEWER-05510", "Finner ikke det temabaserte FOI-laget."},
    { "MAPVIEWER-05511", "Det oppstod en feil under sending av en foresp\u00f8rsel til MapViewer-tjeneren."},
    { "MAPVIEWER-05512", "Det er ikke tegnet nok punkter."},
    { "MAPVIEWER-05513", "Ikke en gyldig linje- eller polygontype for MVSdoGeometry."},
    { "MAPVIEWER-05514", "M\u00e5 ha filtreringsgeometri i modus for bare utheving."},
    { "MAPVIEWER-05516", "Synkronisert eksternt kall st\u00f8ttes ikke ved bruk av ekstern kommunikasjon med Oracle Maps uten AJAX."},
    { "MAPVIEWER-05517", "Sp\u00f8rringsstrengen er for lang forekstern kommunikasjon med Oracle Maps uten AJAX."},
    { "MAPVIEWER-05518", "Kartfeltlaget er ikke lagt til."},
    { "MAPVIEWER-05519", "\u00c9n eller flere parametre mangler eller er ugyldige."},
    { "MAPVIEWER-05520", "Geometri-SRID-en er null."},
    { "MAPVIEWER-05521", "Tilbakeringingsfunksjonen kan ikke v\u00e6re null n\u00e5r XMLHttp/XMLHttpRequest som er innebygd i nettleseren, er deaktivert."},
    { "MAPVIEWER-05522", "Koordinatsystemkonverteringen for klientsiden st\u00f8ttes ikke."},
    { "MAPVIEWER-05523", "Kan ikke behandle svaret fra MapViewer-tjeneren."},
    { "MAPVIEWER-05524", "Utheving av temafunksjonen er deaktivert for dette temaet."},
    { "MAPVIEWER-05525", "Temaet er ikke lagt til i noen MVMapView-forekomst."},
    { "MAPVIEWER-05526", "Kartet er ikke initialisert. Pr\u00f8v p\u00e5 nytt senere."},
    { "MAPVIEWER-05527", "Feil parameterdatatype. "},
    { "MAPVIEWER-05528", "Kartfeltlagene har forskjellige definisjoner av zoomeniv\u00e5. Bare kartfeltlaget som er lagt til senere, blir lagt til i kartet."},
    { "marqueeZoomHint", "Klikk p\u00e5 rektangelet for \u00e5 zoome inn."},
    { "panNWInfoTip", "Panorer nordvest"},
    { "panNInfoTip", "Panorer nord"},
    { "panNEInfoTip", "Panorer nord\u00f8st"},
    { "panWInfoTip", "Panorer vest"},
    { "panEInfoTip", "Panorer \u00f8st"},
    { "panSWInfoTip", "Panorer s\u00f8rvest"},
    { "panSInfoTip", "Panorer s\u00f8r"},
    { "panSEInfoTip", "Panorer s\u00f8r\u00f8st"},
    { "panCenterInfoTip", "Hjemmeside"},
    { "sliderBarInfoTip", "Klikk for \u00e5 endre zoomniv\u00e5"},
    { "sliderInfoTip", "Dra for \u00e5 endre zoomniv\u00e5"},
    { "zoomInInfoTip", "Zoom inn"},
    { "zoomOutInfoTip", "Zoom ut"},
    { "scaleBarInfoTip", "Skala midt p\u00e5 kartet"},
    { "kilometers", "kilometer"},
    { "miles", "miles"},
    { "meters", "meter"},
    { "feet", "fot"},
    { "delete", "Slett"},
    { "addPoint", "Legg til punkt"},
    { "finish", "Fullf\u00f8r"},
    { "clear", "Nullstill"},
    { "totalDistance", "Total avstand:"},
    { "km", "kilometer"},
    { "m", "meter"},
    { "cm", "cm"},
    { "mi", "miles"},
    { "yd", "yard"},
    { "ft", "fot"},
    { "clearButton", "Nullstill-knapp"},
    { "redlineTool", "R\u00f8dlinjeverkt\u00f8y"},
    { "distanceTool", "Avstandsverkt\u00f8y"},
    { "circleTool", "Sirkelverkt\u00f8y"},
    { "retangleTool", "Rektangelverkt\u00f8y"},
    { "marqueeZoomTool", "Bannerzoomverkt\u00f8y"}

           
  };

  /**
   * Returns the static array directly rather than a copy; ListResourceBundle loads it once into
   * its own map on first lookup.
   */
  public Object[][] getContents() {
    // If a key is absent here, lookup moves to the parent bundle when one is set, and getString
    // throws MissingResourceException if no bundle in the chain has it.
    return contents;
  }
}
