/*
 * Gives the German texts for the map client as key/text rows. They cover the MAPVIEWER error
 * messages plus labels for panning, zooming, the scale bar, unit abbreviations and the redline,
 * distance, circle, rectangle and marquee-zoom tools. ListResourceBundle does all lookup work from
 * the rows that getContents returns. The _de name suffix is how ResourceBundle.getBundle selects
 * this class when a German locale is requested.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

/**
 * Subclassing ListResourceBundle leaves only the table to provide. When this bundle lacks a key,
 * the lookup continues in the parent bundle that getBundle attached, and it throws
 * MissingResourceException if no bundle in the chain has the key.
 */
public class Messages_de extends ListResourceBundle
{
  /**
   * Read by ListResourceBundle on the first key request to fill its internal map; every key must
   * be a non-null String and every value non-null, otherwise that first request throws.
   */
  public Object[][] getContents()
  {
    // No copy is made; each call yields the one static table shared by all instances.
    return contents;
  }

  /**
   * Keys match those of the other language tables, so callers use one key for any locale. Two
   * different keys may carry the same text, as "delete" and "clear" both read "Löschen" here, and
   * a duplicated key would keep only its last row's text.
   */
  static final Object[][] contents =
    {
    {"MAPVIEWER-05500", "Interner Fehler in Oracle Maps-Client"},
    {"MAPVIEWER-05501", "Kartenkachel-Layer nicht gefunden. Prüfen Sie den Namen des Kartenkachel-Layers und/oder den Namen der Datenquelle."},
    {"MAPVIEWER-05502", "Konfigurationsinformationen zu Kartenkachel-Layer können nicht abgerufen werden."},
    {"MAPVIEWER-05503", "FOI-ID darf nicht null sein."},
    {"MAPVIEWER-05504", "Basis-URL für MapViewer-Server ist nicht definiert."},
    {"MAPVIEWER-05505", "Falschen Kartenmittelpunkt angegeben. Erwartet wird ein MVSdoGeometry-Punkt."},
    {"MAPVIEWER-05506", "Ungültiger Zoomfaktor."},
    {"MAPVIEWER-05507", "Name von Kartenkachel-Layer darf nicht null sein. "},
    {"MAPVIEWER-05508", "FOI-ID wird bereits verwendet. Wählen Sie eine neue ID."},
    {"MAPVIEWER-05509", "Name des auf Theme basierenden FOI-Layers wird bereits verwendet. Wählen Sie einen anderen Namen."},
    {"MAPVIEWER-05510", "Auf Theme basierender FOI-Layer kann nicht gefunden werden."},
    {"MAPVIEWER-05511", "Fehler beim Senden einer Anforderung an MapViewer-Server"},
    {"MAPVIEWER-05512", "Es wurden nicht genügend Punkte gezeichnet."},
    {"MAPVIEWER-05513", "Kein gültiger Linien- oder Polygontyp MVSdoGeometry."},
    {"MAPVIEWER-05514", "Im Modus für ausschließliches Markieren ist eine Filtergeometrie erforderlich."},
    {"MAPVIEWER-05516", "Synchronisierter Remote-Aufruf wird bei Verwendung von Oracle Maps-Remoting, das nicht AJAX-basiert ist, nicht unterstützt."},
    {"MAPVIEWER-05517", "Zeichenfolge der Anforderung ist für Oracle Maps-Remoting, das nicht AJAX-basiert ist, zu lang."},
    {"MAPVIEWER-05518", "Kartenkachel-Layer konnte nicht erfolgreich hinzugefügt werden."},
    {"MAPVIEWER-05519", "Ein oder mehrere Parameter fehlen oder sind ungültig."},
    {"MAPVIEWER-05520", "Geometrie-SRID ist null."},
    {"MAPVIEWER-05521", "Rückruffunktion darf nicht null sein, wenn in Browser integriertes XMLHttp/XMLHttpRequest deaktiviert ist."},
    {"MAPVIEWER-05522", "Clientseitige Konvertierung des Koordinatensystems wird nicht unterstützt."},
    {"MAPVIEWER-05523", "Antwort von MapViewer-Server kann nicht verarbeitet werden."},
    {"MAPVIEWER-05524", "Die Markierungsfunktion für Theme-Funktionen ist für dieses Theme deaktiviert."},
    {"MAPVIEWER-05525", "Theme wurde der MVMapView-Instanz nicht hinzugefügt."},
    {"MAPVIEWER-05526", "Karte wurde nicht initialisiert. Wiederholen Sie den Vorgang später."},
    {"MAPVIEWER-05527", "Falscher Parameterdatentyp. "},
    {"MAPVIEWER-05528", "Layer der Kartenkacheln haben verschiedene Zoomfaktordefinitionen. Nur der später hinzugefügte Kartenkachel-Layer wird der Karte hinzugefügt."},
    {"marqueeZoomHint","Klicken Sie auf das Rechteck, um zu vergrößern."},
    {"panNWInfoTip","Nach Nordwesten schwenken"},
    {"panNInfoTip","Nach Norden schwenken"},
    {"panNEInfoTip", "Nach Nordosten schwenken"},
    {"panWInfoTip", "Nach Westen schwenken"},
    {"panEInfoTip", "Nach Osten schwenken"},
    {"panSWInfoTip", "Nach Südwesten schwenken"},
    {"panSInfoTip", "Nach Süden schwenken"},
    {"panSEInfoTip", "Nach Südosten schwenken"},
    {"panCenterInfoTip", "Home"},
    {"sliderBarInfoTip", "Klicken, um Zoomfaktor zu ändern"},
    {"sliderInfoTip", "Ziehen, um Zoomfaktor zu ändern"},
    {"zoomInInfoTip", "Vergrößern"},
    {"zoomOutInfoTip", "Verkleinern"},
    {"scaleBarInfoTip", "Am Mittelpunkt der Karte skalieren"},
    {"kilometers", "km"},
    {"miles", "Meilen"},
    {"meters", "m"},
    {"feet", "ft"},
    {"delete", "Löschen"},
    {"addPoint", "Punkt hinzufügen"},
    {"finish", "Fertigstellen"},
    {"clear", "Löschen"},
    {"totalDistance", "Entfernung gesamt:"},
    {"km", "km"},
    {"m", "m"},
    {"cm", "cm"},
    {"mi", "Meilen"},
    {"yd", "YD"},
    {"ft", "ft"},
    {"clearButton", "Löschen-Schaltfläche"},
    {"redlineTool", "Redline-Tool"},
    {"distanceTool", "Entfernungs-Tool"},
    {"circleTool", "Kreis-Tool"},
    {"retangleTool", "Rechtecktool"},
    {"marqueeZoomTool", "Laufschrift-Zoom-Tool"},
  };
}
