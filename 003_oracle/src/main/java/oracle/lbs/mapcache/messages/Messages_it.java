/*
 * Supplies Italian text for the map client's message keys, and ResourceBundle.getBundle picks this
 * class for Italian locales from the _it suffix on the base name Messages in this package. The
 * ListResourceBundle parent turns the rows returned by getContents into a key index on first use
 * and answers getString and getObject from it. It throws MissingResourceException when neither
 * this bundle nor any parent bundle it has holds the key. Rows cover error codes and the toolbar,
 * tooltip, unit and tool labels.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

/**
 * The class is public with an implicit public no-argument constructor, which getBundle's
 * reflective instantiation requires.
 */
public class Messages_it extends ListResourceBundle
{
  /**
   * Returns the same array object on each call. Callers going through the ResourceBundle API never
   * touch it directly, since the base class copies its pairs into its own map.
   */
  public Object[][] getContents()
  {
      return contents;
  }

  /**
   * Every row must hold exactly two elements, key first, and both must be non-null, because the
   * base class casts element 0 to String and rejects nulls while indexing. Blank lines and
   * indentation inside the initializer do not matter. Row order matters only for repeated keys.
   * Example: getString("yd") yields "iarde", while getString("kilometers") and getString("km")
   * both yield "km".
   */
  static final Object[][] contents =
  {
      { "MAPVIEWER-05500", "Errore interno del client Oracle Maps." },
      { "MAPVIEWER-05501", "Layer a tasselli della mappa non trovato. Controllare il nome layer a tasselli della mappa e/o il nome origine dati." },
      { "MAPVIEWER-05502", "Impossibile recuperare le informazioni di configurazione del layer a tasselli della mappa." },
      { "MAPVIEWER-05503", "L'ID FOI non può essere nullo." },
      { "MAPVIEWER-05504", "URL di base del server MapViewer non definito." },
      { "MAPVIEWER-05505", "È stato specificato un punto centrale errato per la mappa. Deve essere un punto MVSdoGeometry." },
      { "MAPVIEWER-05506", "Livello di zoom non valido." },
      { "MAPVIEWER-05507", "Il nome layer a tasselli della mappa non può essere nullo. " },
      { "MAPVIEWER-05508", "L'ID FOI è già in uso. Sceglierne un altro." },
      { "MAPVIEWER-05509", "Il nome layer FOI basato su temi è già in uso. Sceglierne un altro." },
      { "MAPVIEWER-05510", "Impossibile trovare il layer FOI basato su temi." },
      { "MAPVIEWER-05511", "Si è verificato un errore durante l'invio di una richiesta al server MapViewer." },
      { "MAPVIEWER-05512", "Non sono stati disegnati punti sufficienti." },
      { "MAPVIEWER-05513", "Tipo di riga o poligono MVSdoGeometry non valido." },
      { "MAPVIEWER-05514", "È richiesta una geometria di filtro se si utilizza la modalità di sola evidenziazione." },
      { "MAPVIEWER-05516", "La chiamata remota sincronizzata non è supportata se si utilizza la modalità remota non AJAX di Oracle Maps." },
      { "MAPVIEWER-05517", "La stringa di richiesta è troppo lunga per la modalità remota non AJAX di Oracle Maps." },
      { "MAPVIEWER-05518", "Aggiunta del layer a tasselli della mappa non riuscita." },
      { "MAPVIEWER-05519", "Uno o più parametri sono mancanti o non validi." },
      { "MAPVIEWER-05520", "SRID della geometria nullo." },
      { "MAPVIEWER-05521", "La funzione di callback non può essere nulla se la proprietà incorporata XMLHttp/XMLHttpRequest del client è disabilitata." },
      { "MAPVIEWER-05522", "Conversione del sistema di coordinate sul client non supportata." },
      { "MAPVIEWER-05523", "Impossibile elaborare la risposta dal server MapViewer." },
      { "MAPVIEWER-05524", "La funzione di evidenziazione è disabilitata per questo tema." },
      { "MAPVIEWER-05525", "Il tema non è stato aggiunto a un'istanza di MVMapView." },
      { "MAPVIEWER-05526", "Mappa non inizializzata. Riprovare più tardi." },
      { "MAPVIEWER-05527", "Tipo di dati del parametro errato. " },
      { "MAPVIEWER-05528", "I layer a tasselli della mappa hanno definizioni diverse per il livello di zoom. Alla mappa verrà aggiunto solo il layer a tasselli aggiunto più di recente." },

     { "marqueeZoomHint", "Fare clic sul rettangolo per eseguire lo zoom avanti." },
     { "panNWInfoTip", "Panoramica a nordovest" },
     { "panNInfoTip", "Panoramica a nord" },
     { "panNEInfoTip", "Panoramica a nordest" },
     { "panWInfoTip", "Panoramica a ovest" },
     { "panEInfoTip", "Panoramica a est" },
     { "panSWInfoTip", "Panoramica a sudovest" },
     { "panSInfoTip", "Panoramica a sud" },
     { "panSEInfoTip", "Panoramica a sudest" },
     { "panCenterInfoTip", "Home" },
     { "sliderBarInfoTip", "Fare clic per cambiare il livello di zoom" },
     { "sliderInfoTip", "Trascinare per cambiare il livello di zoom" },
     { "zoomInInfoTip", "Ingrandisci" },
     { "zoomOutInfoTip", "Riduci" },
     { "scaleBarInfoTip", "Scala al centro della mappa" },
     { "kilometers", "km" },
     { "miles", "mi" },
     { "meters", "m" },
     { "feet", "ft" },
     { "delete", "Elimina" },
     { "addPoint", "Aggiungi punto" },
     { "finish", "Fine" },
     { "clear", "Cancella" },
     { "totalDistance", "Distanza totale:" },
     { "km", "km" },
     { "m", "m" },
     { "cm", "cm" },
     { "mi", "mi" },
     { "yd", "iarde" },
     { "ft", "ft" },
     { "clearButton", "Pulsante Cancella" },
     { "redlineTool", "Strumento Linea rossa" },
     { "distanceTool", "Strumento Distanza" },
     { "circleTool", "Strumento Cerchio" },
     { "retangleTool", "Strumento Rettangolo" },
     { "marqueeZoomTool", "Strumento Zoom cornice" }
  };
}
