/*
 * Supplies Canadian French text for the map client's messages through the standard ResourceBundle
 * mechanism. ResourceBundle.getBundle, asked for the base name
 * oracle.lbs.mapcache.messages.Messages with an fr_CA locale, selects this class by its suffix.
 * The inherited ListResourceBundle lookup calls getContents, walks the static table once and
 * indexes each key/value pair, so getString and getObject then answer from that index. The table
 * holds two groups: MAPVIEWER error codes mapped to error sentences, and keys for navigation
 * tooltips, unit abbreviations and drawing-tool labels.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

/**
 * The class must stay public with a public no-argument constructor, here the implicit one, because
 * getBundle creates the bundle by reflection from its class name.
 */
public class Messages_fr_CA extends ListResourceBundle
{
  /**
   * Returns the shared static array itself rather than a copy. ListResourceBundle reads it only
   * when it first builds its lookup and then keeps its own map, so the array is consulted once per
   * bundle instance.
   */
  public Object[][] getContents()
  {
      return contents;
  }

  /**
   * Each row is a pair {key, text}. Callers match keys exactly and case-sensitively, so the keys
   * here mirror those in the other locale tables, including spellings such as retangleTool, while
   * the French text can change freely. A null key or value makes the lookup build throw
   * NullPointerException. If a key appeared twice, the later row would replace the earlier one in
   * the index. Example: getString("feet") on this bundle yields "pi".
   */
  static final Object[][] contents =
  {
      { "MAPVIEWER-05500", "Erreur interne du client Oracle Maps client." },
      { "MAPVIEWER-05501", "Couche de pavés de carte introuvable. Vérifiez le nom de la couche de pavés de carte ou le nom de la source de données." },
      { "MAPVIEWER-05502", "Impossible d'obtenir les informations de configuration de la couche de pavés de carte." },
      { "MAPVIEWER-05503", "L'ID élément d'intérêt ne peut pas être nul." },
      { "MAPVIEWER-05504", "L'URL de base du serveur MapViewer n'est pas définie." },
      { "MAPVIEWER-05505", "Le point central spécifié pour la carte est incorrect. Ce devrait être un point MVSdoGeometry." },
      { "MAPVIEWER-05506", "Niveau de zoom non valide." },
      { "MAPVIEWER-05507", "Le nom de la couche de pavés de carte ne peut pas être nul. " },
      { "MAPVIEWER-05508", "Cet ID élément d'intérêt est déjà utilisé; utilisez un autre ID." },
      { "MAPVIEWER-05509", "Ce nom de couche d'éléments d'intérêt basée sur un thème est déjà utilisé; utilisez un autre nom." },
      { "MAPVIEWER-05510", "Couche d'éléments d'intérêt basée sur un thème introuvable." },
      { "MAPVIEWER-05511", "Une erreur est survenue lors de l'envoi de la demande au serveur MapViewer." },
      { "MAPVIEWER-05512", "Le nombre de points tracés est insuffisant." },
      { "MAPVIEWER-05513", "Type de ligne ou de polygone MVSdoGeometry non valide." },
      { "MAPVIEWER-05514", "Le mode de mise en surbrillance seulement exige une géométrie de filtrage." },
      { "MAPVIEWER-05516", "Les appels distants synchronisés ne sont pas prise en charge lors de l'utilisation des appels distants non AJAX d'Oracle Maps." },
      { "MAPVIEWER-05517", "La chaîne de demande est trop longue pour les appels distants non AJAX d'Oracle Maps." },
      { "MAPVIEWER-05518", "La couche de pavés de carte n'a pu être ajoutée." },
      { "MAPVIEWER-05519", "Au moins un paramètre est manquant ou non valide." },
      { "MAPVIEWER-05520", "Le SRID de la géométrie est nul." },
      { "MAPVIEWER-05521", "La fonction de rappel ne peut pas être nulle lorsque le XMLHttp/XMLHttpRequest intégré au navigateur est désactivé." },
      { "MAPVIEWER-05522", "La conversion du système de coordonnées côté client n'est pas prise en charge." },
      { "MAPVIEWER-05523", "Impossible de traiter la réponse du serveur MapViewer." },
      { "MAPVIEWER-05524", "La mise en surbrillance des éléments du thème est désactivée pour ce thème." },
      { "MAPVIEWER-05525", "Le thème n'a pas été ajouté à une instance MVMapView." },
      { "MAPVIEWER-05526", "Map n'a pas été initialisé. Réessayez plus tard." },
      { "MAPVIEWER-05527", "Type de données de paramètre incorrect. " },
      { "MAPVIEWER-05528", "La définition du niveau de zoom des couches de pavés de carte est différente. Seule la couche de pavés de carte ajoutée plus tard sera ajoutée à la carte." },

      { "marqueeZoomHint", "Cliquez sur le rectangle pour effectuer un zoom avant." },
      { "panNWInfoTip", "Panoramique nord-ouest" },
      { "panNInfoTip", "Panoramique nord" },
      { "panNEInfoTip", "Panoramique nord-est" },
      { "panWInfoTip", "Panoramique ouest" },
      { "panEInfoTip", "Panoramique est" },
      { "panSWInfoTip", "Panoramique sud-ouest" },
      { "panSInfoTip", "Panoramique sud" },
      { "panSEInfoTip", "Panoramique sud-est" },
      { "panCenterInfoTip", "Accueil" },
      { "sliderBarInfoTip", "Cliquer pour modifier le niveau de zoom" },
      { "sliderInfoTip", "Faire glisser pour modifier le niveau de zoom" },
      { "zoomInInfoTip", "Zoom avant" },
      { "zoomOutInfoTip", "Zoom arrière" },
      { "scaleBarInfoTip", "Mettre à l'échelle au centre de la carte" },
      { "kilometers", "km" },
      { "miles", "mi" },
      { "meters", "m" },
      { "feet", "pi" },
      { "delete", "Supprimer" },
      { "addPoint", "Ajouter un point" },
      { "finish", "Terminer" },
      { "clear", "Effacer" },
      { "totalDistance", "Distance totale :" },
      { "km", "km" },
      { "m", "m" },
      { "cm", "cm" },
      { "mi", "mi" },
      { "yd", "vg" },
      { "ft", "pi" },
      { "clearButton", "Bouton Effacer" },
      { "redlineTool", "Outil Ligne rouge" },
      { "distanceTool", "Outil Distance" },
      { "circleTool", "Outil Cercle" },
      { "retangleTool", "Outil Rectangle" },
      { "marqueeZoomTool", "Outil Zoom par rectangle de sélection" }
  };

}
