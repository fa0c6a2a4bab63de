package oracle.sdovis;

import java.util.ListResourceBundle;

/**
 * <p>The localized message resource bundle for German</p>
 * <p>File encoding is UTF-8.</p>
 *
 */
public class StringResources_de extends ListResourceBundle
{
  /**
   * Returns the contents of this ResourceBundle. 
   * 
   * @return  a two-dimensional array of String-based name/value property pairs for visualization module.
   */
  public Object[][] getContents() { return contents; }

  /**
   * Two dimensional array to hold key/value set for error/trace messages
   */
  static final Object[][] contents = {
        {"MAPVIEWER-01000","Keine Themen zur Wiedergabe."},
        {"MAPVIEWER-01001","Basis-Map kann nicht geladen werden."},
        {"MAPVIEWER-01002","Theme kann nicht geladen werden."},
        {"MAPVIEWER-01003","Formatvorlage kann nicht geladen werden."},
        {"MAPVIEWER-01004","Bounding Themes haben Null-MBR zurückgegeben. Themes wurden nicht wiedergegeben. "},
        {"MAPVIEWER-01005","Keine räumlichen Daten, die wiedergegeben werden können."},
        {"MAPVIEWER-01006","Ungültiger Formatvorlagentyp für Point-Funktionen."},
        {"MAPVIEWER-01007","Funktion hat keine geometrische Darstellung."},
        {"MAPVIEWER-01008","XML-Formatvorlagen-Zeichenfolge kann nicht geparst werden: Abschließendes \" fehlt."},
        {"MAPVIEWER-01009","Ungültige Formatvorlagenklasse in XML-Formatvorlagen-Zeichenfolge angegeben."},
        {"MAPVIEWER-01010","Formatvorlage kann nicht aus einer XML-Zeichenfolge erstellt werden, die die Formatvorlagenklasse nicht definiert."},
        {"MAPVIEWER-01011","Renderer für benutzerdefiniertes Bild dieses Formats kann nicht gefunden werden:"},
        {"MAPVIEWER-01012","Wiederzugebendes Bild kann nicht aus Bytearray erstellt werden."},
        {"MAPVIEWER-01013","Ungültige Basis-Map-Definition."},
        {"MAPVIEWER-01014","Ungültige Formatierungsregeldefinition."},
        {"MAPVIEWER-01015","Theme-Definition kann nicht abgerufen werden."},
        {"MAPVIEWER-01016","Theme enthält nicht definierte Formatierungsregeln."},
        {"MAPVIEWER-01017","Nicht definiertes Image-Spaltenattribut in Image Theme-Definition."},
        {"MAPVIEWER-01018","Nicht definiertes Image-Formatattribut in Image Theme-Definition."},
        {"MAPVIEWER-01019","Ein oder mehrere Attribute fehlen in Image Theme-Definition."},
        {"MAPVIEWER-01020","Nicht definiertes Netzwerknamensattribut in Netzwerk-Theme-Definition."},
        {"MAPVIEWER-01021","Nicht definiertes Topologienamensattribut in Topologie-Theme-Definition."},
        {"MAPVIEWER-01022","Nicht definiertes WFS-Service-URL-Attribut in WFS-Theme-Definition."},
        {"MAPVIEWER-01023","Eintrag in Tabelle ALL_SDO_GEOM_METADATA für Theme kann nicht gefunden werden:"},
        {"MAPVIEWER-01024","Abfragefenster-SRID kann nicht in Theme-SRID konvertiert werden."},
        {"MAPVIEWER-01025","Verhältnisskalierungsmodus kann nicht bei einem Theme mit unbekanntem SRID eingesetzt werden."},
        {"MAPVIEWER-01026","Instanz des Providers für räumliche Daten konnte nicht abgerufen werden."},
        {"MAPVIEWER-01027","Benutzerdefiniertes Geometrie-Theme muss über einen definierten Provider für räumliche Daten verfügen."},
        {"MAPVIEWER-01028","Benutzerdefinierter Provider für räumliche Daten ist Null."},
        {"MAPVIEWER-01029","Nicht definierte Geometriespalte für dynamisches Geometrie-Theme."},
        {"MAPVIEWER-01030","Eine Gruppe mit vier durch Komma getrennten Fragezeichen ist zur Definition eines Geometrie-Themes mit einem dynamischen SDO_FILTER erforderlich."},
        {"MAPVIEWER-01031","Nicht genügend Binding-Parameter definiert."},
        {"MAPVIEWER-01032","Räumliches Extent von GeoRaster ist Null."},
        {"MAPVIEWER-01033","Ungültiger Mindestwert für Bilddehnung."},
        {"MAPVIEWER-01034","Ungültiger Maximalwert für Bilddehnung."},
        {"MAPVIEWER-01035","Ungültiger Helligkeitswert."},
        {"MAPVIEWER-01036","Nicht definierter Helligkeitswert für Bildverarbeitung."},
        {"MAPVIEWER-01037","Ungültiger Kontrastwert."},
        {"MAPVIEWER-01038","Nicht definierter Kontrastwert für Bildverarbeitung."},
        {"MAPVIEWER-01039","Ungültiger Schwellenwert."},
        {"MAPVIEWER-01040","Ungültiger unterer Schwellenwert."},
        {"MAPVIEWER-01041","Ungültiger oberer Schwellenwert."},
        {"MAPVIEWER-01042","Ungültiger Image-Spaltentyp für Image Theme."},
        {"MAPVIEWER-01043","Netzwerkkategorie ist Null."},
        {"MAPVIEWER-01044","Netzwerkgeometrietyp ist Null."},
        {"MAPVIEWER-01045","Nicht definierte Topologiespalte für Topologie-Theme."},
        {"MAPVIEWER-01046","Server-URL für WFS-Theme ist Null."},
        {"MAPVIEWER-01047","Server-URL für WMS-Theme ist Null."},
        {"MAPVIEWER-01048","WMS-Map Image kann nicht geladen werden."},
        {"MAPVIEWER-01049","Spalte X oder Y nicht in SQL-Abfrage gefunden."},
        {"MAPVIEWER-01050","Vordefinierter Theme-Typ für Streaming ist ungültig."},
	  };

}
