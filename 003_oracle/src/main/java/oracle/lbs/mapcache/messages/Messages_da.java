/*
 * Holds the Danish wording of the map client's messages as a two-column key/text table. It covers
 * the error texts keyed MAPVIEWER-05500 to MAPVIEWER-05528 and short strings for navigation
 * tooltips, distance units and the drawing tools. ListResourceBundle reads the table through
 * getContents and answers getString and getObject calls from it. The _da suffix is what lets
 * ResourceBundle.getBundle choose this class for Danish locales.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

/**
 * Only the data table is defined here; lookup, key enumeration and fallback to a parent bundle for
 * keys this table lacks are inherited from ListResourceBundle.
 */
public class Messages_da extends ListResourceBundle
{
  /**
   * ListResourceBundle invokes this lazily on the first lookup and builds its map from the result;
   * a null key or value, or a key that is not a String, makes that first lookup fail with an
   * exception.
   */
  public Object[][] getContents()
  {
    // The same static array is handed back on every call, so this class keeps no per-instance copy
    // of the table.
    return contents;
  }

  /**
   * Rows are {key, Danish text} pairs using the same keys as the other language tables.
   * "kilometers" and "km" are separate keys that here both map to "km". Trailing spaces, such as
   * the one after MAPVIEWER-05507, are kept in the returned text.
   */
  static final Object[][] contents =
    {
    {"MAPVIEWER-05500", "Intern fejl i Oracle Maps-klient."},
    {"MAPVIEWER-05501", "Maptile-lag blev ikke fundet. Tjek navnet på maptile-laget og/eller navnet på datakilden."},
    {"MAPVIEWER-05502", "Kan ikke få konfigurationsoplysninger om maptile-laget."},
    {"MAPVIEWER-05503", "FOI ID kan ikke være NULL."},
    {"MAPVIEWER-05504", "Basis-URL for MapViewer-server er ikke defineret."},
    {"MAPVIEWER-05505", "Forkert map-centerpunkt er angivet. Det skal være et MVSdoGeometry-punkt."},
    {"MAPVIEWER-05506", "Ugyldigt zoomniveau."},
    {"MAPVIEWER-05507", "Navn på maptile-lag kan ikke være NULL. "},
    {"MAPVIEWER-05508", "FOI ID bruges allerede. Vælg et andet ID."},
    {"MAPVIEWER-05509", "Temabaseret FOI-lagnavn er brugt. Vælg et nyt navn."},
    {"MAPVIEWER-05510", "Kan ikke finde temabaseret FOI-lag."},
    {"MAPVIEWER-05511", "Der opstod en fejl under afsendelse af anmodning til MapViewer-server."},
    {"MAPVIEWER-05512", "Der er ikke tegnet nok punkter."},
    {"MAPVIEWER-05513", "Ikke en gyldig linje- eller polygontype MVSdoGeometry."},
    {"MAPVIEWER-05514", "Skal have en filtreringsgeometri i kun fremhævningstilstand."},
    {"MAPVIEWER-05516", "Synkroniseret eksternt kald understøttes ikke, når man bruger Oracle Maps' ikke-ekstern-AJAX."},
    {"MAPVIEWER-05517", "Den anmodede streng er for lang til Oracle Maps' ikke-ekstern-AJAX."},
    {"MAPVIEWER-05518", "Maptile-laget er ikke tilføjet."},
    {"MAPVIEWER-05519", "En eller flere parametre mangler eller er ugyldige."},
    {"MAPVIEWER-05520", "Geometri-SRID er NULL."},
    {"MAPVIEWER-05521", "Tilbagekaldsfunktionen kan ikke være NULL, når browserens indbyggede XMLHttp/XMLHttpRequest er deaktiveret."},
    {"MAPVIEWER-05522", "Konvertering af koordinatsystem understøttes ikke på klienten."},
    {"MAPVIEWER-05523", "Kan ikke behandle svar fra MapViewer-serveren."},
    {"MAPVIEWER-05524", "Fremhævning af temafaciliteten er deaktiveret for dette tema."},
    {"MAPVIEWER-05525", "Temaet er ikke føjet til en MVMapView-instans."},
    {"MAPVIEWER-05526", "Map er ikke blevet initialiseret. Prøv igen senere."},
    {"MAPVIEWER-05527", "Forkert datatype for parameteren. "},
    {"MAPVIEWER-05528", "Maptile-lag har forskellige definitioner af zoomniveau. Det er kun det maptile-lag, der tilføjes senere, som bliver føjet til mappen."},
    {"marqueeZoomHint","Klik på rektanglet for at zoome ind!"},
    {"panNWInfoTip","Panorér nordvest"},
    {"panNInfoTip","Panorér mod nord"},
    {"panNEInfoTip", "Panorér nordøst"},
    {"panWInfoTip", "Panorér mod vest"},
    {"panEInfoTip", "Panorér mod øst"},
    {"panSWInfoTip", "Panorér sydvest"},
    {"panSInfoTip", "Panorér mod syd"},
    {"panSEInfoTip", "Panorér sydøst"},
    {"panCenterInfoTip", "Startside"},
    {"sliderBarInfoTip", "Klik for at ændre zoomniveauet"},
    {"sliderInfoTip", "Træk for at ændre zoomniveauet"},
    {"zoomInInfoTip", "Zoom ind"},
    {"zoomOutInfoTip","Zoom ud"},
    {"scaleBarInfoTip","Skalér til midten af kortet"},
    {"kilometers", "km"},
    {"miles", "mil"},
    {"meters", "m"},
    {"feet", "fod"},
    {"delete", "Slet"},
    {"addPoint", "Tilføj punkt"},
    {"finish", "Udfør"},
    {"clear", "Ryd"},
    {"totalDistance", "Samlet afstand:"},
    {"km", "km"},
    {"m", "m"},
    {"cm", "cm"},
    {"mi", "mil"},
    {"yd", "yard"},
    {"ft", "fod"},
    {"clearButton", "Knappen Ryd"},
    {"redlineTool", "Værktøj til rød understregning"},
    {"distanceTool", "Afstandsværktøj"},
    {"circleTool", "Cirkelværktøj"},
    {"retangleTool", "Rektangelværktøj"},
    {"marqueeZoomTool", "Marquee Zoom-værktøj"},
  };
}
