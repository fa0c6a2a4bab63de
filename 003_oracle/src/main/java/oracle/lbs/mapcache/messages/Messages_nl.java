/*
 * Holds the Dutch translations for the map client as a java.util.ListResourceBundle: error texts
 * keyed by MAPVIEWER code, pan, zoom and scale-bar tooltips, length units, and the labels of the
 * drawing tools. ResourceBundle.getBundle selects this class for a Dutch locale through the _nl
 * suffix and calls getContents to build its lookup table. The keys are the same as in the Korean
 * and Norwegian bundles in this package, so a caller can switch locale without changing the keys
 * it asks for.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

/**
 * Must remain public and keep a public no-argument constructor, here the implicit default, since
 * ResourceBundle.getBundle instantiates it reflectively by name.
 */
public class Messages_nl  extends ListResourceBundle {
  /**
   * Rows are two-element String pairs, key first, so both getString and getObject return the text.
   * Accented letters, as in the 05522 and 05526 messages, are written as Unicode escapes, which
   * lets javac read this file correctly in any source encoding. Some keys share a value:
   * kilometers and km both give km, and meters and m both give m, so a caller using either the
   * long or the short unit key gets the same label.
   */
  static final Object[][] contents = {
    { "MAPVIEWER-05500", "Interne fout op Oracle Maps client"},
    { "MAPVIEWER-05501", "De laag met kaarttegels is niet gevonden. Controleer de naam van de laag met kaarttegels en/of de naam van de gegevensbron."},
    { "MAPVIEWER-05502", "Kan de configuratiegegevens van de laag met kaarttegels niet ophalen."},
    { "MAPVIEWER-05503", "FOI-ID kan niet NULL zijn."},
    { "MAPVIEWER-05504", "De basis-URL van de MapViewer-server is niet gedefinieerd."},
    { "MAPVIEWER-05505", "Er is een onjuist kaartcentrumpunt opgegeven. Het moet een MVSdoGeometry-punt zijn."},
    { "MAPVIEWER-05506", "Ongeldig zoomniveau"},
    { "MAPVIEWER-05507", "De naam van de laag met kaarttegels kan niet NULL zijn. "},
    { "MAPVIEWER-05508", "Deze FOI-ID wordt al gebruikt. Kies een ander ID."},
    { "MAPVIEWER-05509", "Deze naam van de FOI-laag op basis van een thema wordt al gebruikt. Kies een andere naam."},
    { "MAPVIEWER-05510", "Kan FOI-laag op basis van thema niet vinden."},
    { "MAPVIEWER-05511", "Er is een fout opgetreden bij het versturen van een aanvraag naar de MapViewer-server."},
    { "MAPVIEWER-05512", "Er zijn onvoldoende punten getekend."},
    { "MAPVIEWER-05513", "Ongeldig type lijn of veelhoek voor MVSdoGeometry"},
    { "MAPVIEWER-05514", "Moet een filtergeometrie hebben in de alleen-markeren-modus."},
    { "MAPVIEWER-05516", "Gesynchroniseerde externe aanroep wordt niet ondersteund in combinatie met de niet-AJAX-remoter van Oracle Maps."},
    { "MAPVIEWER-05517", "De aanvraagstring is te lang voor de niet-AJAX-remoter van Oracle Maps."},
    { "MAPVIEWER-05518", "De laag met kaarttegels is niet toegevoegd."},
    { "MAPVIEWER-05519", "Een of meer parameters ontbreken of zijn ongeldig."},
    { "MAPVIEWER-05520", "Geometrie-SRID is NULL."},
    { "MAPVIEWER-05521", "De callbackfunctie kan niet NULL zijn als de ingebouwde browserfunctie XMLHttp/XMLHttpRequest inactief is."},
    { "MAPVIEWER-05522", "Conversie van het co\u00f6rdinatensysteem aan clientzijde wordt niet ondersteund."},
    { "MAPVIEWER-05523", "Kan de respons van de MapViewer-server niet verwerken."},
    { "MAPVIEWER-05524", "Themafunctiemarkering is gedeactiveerd voor dit thema."},
    { "MAPVIEWER-05525", "Thema is niet toegevoegd aan een MVMapView-instance."},
    { "MAPVIEWER-05526", "De kaart is niet ge\u00efnitialiseerd. Probeer het later opnieuw."},
    { "MAPVIEWER-05527", "Onjuist parametergegevenstype "},
    { "MAPVIEWER-05528", "De lagen met kaarttegels hebben verschillende zoomniveaudefinities. Alleen de laag met de kaarttegel die later is toegevoegd, wordt aan de kaart toegevoegd."},
    { "marqueeZoomHint", "Klik op de rechthoek om in te zoomen."},
    { "panNWInfoTip", "Naar noordwesten"},
    { "panNInfoTip", "Naar noorden"},
    { "panNEInfoTip", "Naar noordoosten"},
    { "panWInfoTip", "Naar westen"},
    { "panEInfoTip", "Naar oosten"},
    { "panSWInfoTip", "Naar zuidwesten"},
    { "panSInfoTip", "Naar zuiden"},
    { "panSEInfoTip", "Naar zuidoosten"},
    { "panCenterInfoTip", "Beginpagina"},
    { "sliderBarInfoTip", "Klikken om zoomniveau te wijzigen"},
    { "sliderInfoTip", "Slepen om zoomniveau te wijzigen"},
    { "zoomInInfoTip", "Inzoomen"},
    { "zoomOutInfoTip", "Uitzoomen"},
    { "scaleBarInfoTip", "Schaal in het midden van de kaart"},
    { "kilometers", "km"},
    { "miles", "mijl"},
    { "meters", "m"},
    { "feet", "voet"},
    { "delete", "Verwijderen"},
    { "addPoint", "Punt toevoegen"},
    { "finish", "Voltooien"},
    { "clear", "Wissen"},
    { "totalDistance", "Totale afstand:"},
    { "km", "km"},
    { "m", "m"},
    { "cm", "cm"},
    { "mi", "mijl"},
    { "yd", "yard"},
    { "ft", "voet"},
    { "clearButton", "Knop 'Wissen'"},
    { "redlineTool", "Doorhaalfunctie"},
    { "distanceTool", "Afstandfunctie"},
    { "circleTool", "Cirkelfunctie"},
    { "retangleTool", "Rechthoekfunctie"},
    { "marqueeZoomTool", "Zoomfunctie marquee"}
           
  };

  /**
   * Hands ListResourceBundle the static array without copying. A key not found here is looked up
   * in the parent bundle if one is set; when no bundle in the chain has it, getString throws
   * MissingResourceException.
   */
  public Object[][] getContents() {
    // The same array object is returned every time, and since ListResourceBundle copies the rows
    // into its own table on the first lookup, changing a row afterwards does not change what that
    // bundle returns.
    return contents;
  }
}
