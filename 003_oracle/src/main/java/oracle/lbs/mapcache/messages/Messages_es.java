/*
 * Supplies Spanish text for the map client's error codes, navigation tooltips, distance units and
 * drawing-tool labels as a Java ResourceBundle. The class only hands its static contents table to
 * ListResourceBundle, which on the first lookup copies the rows into a map keyed by the first
 * column. Later getString or getObject calls read that map, not the array. The `_es` suffix is the
 * locale part that ResourceBundle.getBundle matches when it searches for a Spanish bundle under
 * this package's Messages base name.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

/**
 * Needs a public no-argument constructor, here the implicit one, because ResourceBundle.getBundle
 * creates the bundle reflectively from its class name.
 */
public class Messages_es extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this the first time a key is looked up. After that the base class
   * answers from its cached map, so this method is not on the path of each lookup.
   */
  public Object[][] getContents()
  {
     // Returns the static field itself, so the array is shared by every instance and is not
     // copied; what ListResourceBundle reads is exactly this table.
     return contents;
  }

  /**
   * Each row is {key, text}. When ListResourceBundle loads the rows, it casts the key to String
   * and throws NullPointerException on a null key or text; because rows go into a map in order, a
   * repeated key would take the later row's text. Long and short unit keys share wording here:
   * getString("km") and getString("kilometers") both return "kilómetros". The trailing spaces in
   * 05507 and 05527 are part of the returned text.
   */
  static final Object[][] contents =
  {
    {"MAPVIEWER-05500", "Error interno de cliente de Oracle Maps."},
    {"MAPVIEWER-05501", "No se ha encontrado ning\u00fan nivel de mosaico de mapa. Compruebe el nombre del nivel de mosaico de mapa y/o el nombre del origen de datos."},
    {"MAPVIEWER-05502", "No se puede obtener la informaci\u00f3n de configuraci\u00f3n del nivel de mosaico de mapa."},
    {"MAPVIEWER-05503", "El identificador de FOI no puede ser nulo."},
    {"MAPVIEWER-05504", "No se ha definido la direcci\u00f3n URL base del servidor de MapViewer."},
    {"MAPVIEWER-05505", "Se ha especificado un punto central del mapa incorrecto. Deber\u00eda ser un punto MVSdoGeometry."},
    {"MAPVIEWER-05506", "Nivel de zoom no v\u00e1lido."},
    {"MAPVIEWER-05507", "El nombre de nivel de mosaico de mapa no puede ser nulo. "},
    {"MAPVIEWER-05508", "Ya se ha utilizado el identificador de FOI. Seleccione un identificador nuevo."},
    {"MAPVIEWER-05509", "Se utiliza el nombre de nivel de FOI basado en temas. Seleccione un nombre nuevo."},
    {"MAPVIEWER-05510", "No se ha encontrado el nivel de FOI basado en temas."},
    {"MAPVIEWER-05511", "Se ha producido un error al enviar una solicitud al servidor de MapViewer."},
    {"MAPVIEWER-05512", "No se han dibujado suficientes puntos."},
    {"MAPVIEWER-05513", "No es una l\u00ednea o un tipo de pol\u00edgono MVSdoGeometry v\u00e1lido."},
    {"MAPVIEWER-05514", "Debe tener una geometr\u00eda de filtro cuando est\u00e1 en el modo de s\u00f3lo resaltado."},
    {"MAPVIEWER-05516", "La llamada remota sincronizada no est\u00e1 soportada al utilizar la comunicaci\u00f3n remota no AJAX de Oracle Maps."},
    {"MAPVIEWER-05517", "La cadena de solicitud es demasiado larga para la comunicaci\u00f3n remota no AJAX de Oracle Maps."},
    {"MAPVIEWER-05518", "No se ha agregado correctamente el nivel de mosaico de mapa."},
    {"MAPVIEWER-05519", "Faltan uno o m\u00e1s par\u00e1metros o no son v\u00e1lidos."},
    {"MAPVIEWER-05520", "El SRID de geometr\u00eda es nulo."},
    {"MAPVIEWER-05521", "La funci\u00f3n de devoluci\u00f3n de llamada no puede ser nula cuando la solicitud XMLHttp/XMLHttpRequest incorporada en el explorador est\u00e1 desactivada."},
    {"MAPVIEWER-05522", "Conversi\u00f3n del sistema de coordenadas del cliente no soportada."},
    {"MAPVIEWER-05523", "No se puede procesar la respuesta del servidor de MapViewer."},
    {"MAPVIEWER-05524", "El resaltado de funciones de temas est\u00e1 desactivado para este tema."},
    {"MAPVIEWER-05525", "No se ha agregado el tema a la instancia de MVMapView."},
    {"MAPVIEWER-05526", "No se ha inicializado el mapa. Vuelva a intentarlo m\u00e1s tarde."},
    {"MAPVIEWER-05527", "Tipo de dato de par\u00e1metro incorrecto. "},
    {"MAPVIEWER-05528", "Las capas de mosaico de mapa tienen definiciones de nivel de zoom diferentes. Solo se agregar\u00e1 al mapa la capa de mosaico de mapa que se ha agregado m\u00e1s tarde."},
    {"marqueeZoomHint", "Haga clic en el rect\u00e1ngulo para acercar."},
    {"panNWInfoTip", "Panor\u00e1mica Noroeste"},
    {"panNInfoTip", "Panor\u00e1mica Norte"},
    {"panNEInfoTip", "Panor\u00e1mica Noreste"},
    {"panWInfoTip", "Panor\u00e1mica Oeste"},
    {"panEInfoTip", "Panor\u00e1mica Este"},
    {"panSWInfoTip", "Panor\u00e1mica Sudoeste"},
    {"panSInfoTip", "Panor\u00e1mica Sur"},
    {"panSEInfoTip", "Panor\u00e1mica Sudeste"},
    {"panCenterInfoTip", "Inicio"},
    {"sliderBarInfoTip", "Haga clic para cambiar el nivel de zoom"},
    {"sliderInfoTip", "Arrastre para cambiar el nivel de zoom"},
    {"zoomInInfoTip", "Acercar"},
    {"zoomOutInfoTip", "Alejar"},
    {"scaleBarInfoTip", "Escala en el centro del mapa"},
    {"kilometers", "kil\u00f3metros"},
    {"miles", "millas"},
    {"meters", "metros"},
    {"feet", "pies"},
    {"delete", "Suprimir"},
    {"addPoint", "Agregar Punto"},
    {"finish", "Terminar"},
    {"clear", "Borrar"},
    {"totalDistance", "Distancia Total:"},
    {"km", "kil\u00f3metros"},
    {"m", "metros"},
    {"cm", "cm"},
    {"mi", "millas"},
    {"yd", "yardas"},
    {"ft", "pies"},  
    {"clearButton", "Bot\u00f3n Borrar"},  
    {"redlineTool", "Herramienta L\u00ednea Roja"},
    {"distanceTool", "Herramienta Distancia"},
    {"circleTool", "Herramienta C\u00edrculo"},
    {"retangleTool", "Herramienta de Rect\u00e1ngulo"},
    {"marqueeZoomTool", "Herramienta Zoom con Marquesina"}
  };
}
