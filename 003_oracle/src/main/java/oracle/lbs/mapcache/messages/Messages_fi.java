/*
 * Holds the Finnish wording for the map client's messages in a ListResourceBundle, keyed by the
 * same strings, in the same order, as the Spanish and French tables here. ResourceBundle.getBundle
 * picks this class for a locale whose language is fi by the `_fi` suffix. The bundle then reads
 * the contents table once through getContents and answers every later lookup from the map it
 * built.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

/**
 * Like every ResourceBundle class that getBundle loads by name, it has to stay public with a
 * public no-argument constructor, which the implicit default constructor provides.
 */
public class Messages_fi extends ListResourceBundle
{
  /**
   * Abstract in ListResourceBundle; returning the table is the whole job of this subclass, since
   * the inherited handleGetObject and getKeys work off whatever this returns.
   */
  public Object[][] getContents()
  {
     // The returned reference is the shared static field, so every instance of this class reads
     // one table.
     return contents;
  }

  static final Object[][] contents =
  {
    {"MAPVIEWER-05500", "Oracle Maps -ty\u00f6aseman sis\u00e4inen virhe."},
    {"MAPVIEWER-05501", "Karttatasoa ei l\u00f6ydy. Tarkista karttatason nimi ja/tai tietol\u00e4hteen nimi."},
    {"MAPVIEWER-05502", "Karttatason kokoonpanotietoja ei saada."},
    {"MAPVIEWER-05503", "FOI-tunnus ei voi olla tyhj\u00e4."},
    {"MAPVIEWER-05504", "MapViewer-palvelimen URL-perusosoitetta ei ole m\u00e4\u00e4ritetty."},
    {"MAPVIEWER-05505", "M\u00e4\u00e4ritetty kartan keskipiste on virheellinen. Sen pit\u00e4isi olla MVSdoGeometry-piste."},
    {"MAPVIEWER-05506", "Virheellinen l\u00e4hennystaso."},
    {"MAPVIEWER-05507", "Karttatason nimi ei voi olla tyhj\u00e4. "},
    {"MAPVIEWER-05508", "FOI-tunnus on k\u00e4yt\u00f6ss\u00e4. Valitse uusi tunnus."},
    {"MAPVIEWER-05509", "FOI-teematason nimi on k\u00e4yt\u00f6ss\u00e4. Valitse uusi nimi."},
    {"MAPVIEWER-05510", "FOI-teematasoa ei l\u00f6ydy."},
    {"MAPVIEWER-05511", "Virhe l\u00e4hetett\u00e4ess\u00e4 pyynt\u00f6\u00e4 MapViewer-palvelimeen."},
    {"MAPVIEWER-05512", "Piirrettyj\u00e4 pisteit\u00e4 ei ole riitt\u00e4v\u00e4sti."},
    {"MAPVIEWER-05513", "Ei sallittu viiva tai monikulmiotyyppi MVSdoGeometry."},
    {"MAPVIEWER-05514", "Suodatusgeometria on pakollinen vain korostus -tilassa."},
    {"MAPVIEWER-05516", "Synkronoitua et\u00e4kutsua ei tueta k\u00e4ytett\u00e4ess\u00e4 Oracle Maps -sovelluksen muuta kuin AJAX-et\u00e4k\u00e4ytt\u00f6\u00e4."},
    {"MAPVIEWER-05517", "Pyynt\u00f6merkkijono on liian pitk\u00e4 Oracle Maps -sovelluksen muuhun kuin AJAX-et\u00e4k\u00e4ytt\u00f6\u00f6n."},
    {"MAPVIEWER-05518", "Karttatason lis\u00e4ys ep\u00e4onnistui."},
    {"MAPVIEWER-05519", "Ainakin yhden parametrin arvo puuttuu tai on virheellinen."},
    {"MAPVIEWER-05520", "Geometrian SRID on tyhj\u00e4."},
    {"MAPVIEWER-05521", "Takaisinkutsutoiminto ei voi olla tyhj\u00e4, kun selaimen sis\u00e4inen XMLHttp/XMLHttpRequest-pyynt\u00f6 on poistettu k\u00e4yt\u00f6st\u00e4."},
    {"MAPVIEWER-05522", "Ty\u00f6aseman koordinaattij\u00e4rjestelm\u00e4n muuntoa ei tueta."},
    {"MAPVIEWER-05523", "MapViewer-palvelimen vastausta ei voi k\u00e4sitell\u00e4."},
    {"MAPVIEWER-05524", "Teematoiminnon korostus on poistettu k\u00e4yt\u00f6st\u00e4 t\u00e4ss\u00e4 teemassa."},
    {"MAPVIEWER-05525", "Teemaa ei ole lis\u00e4tty MVMapView-instanssiin."},
    {"MAPVIEWER-05526", "Karttaa ei alustettu. Yrit\u00e4 my\u00f6hemmin uudelleen."},
    {"MAPVIEWER-05527", "V\u00e4\u00e4r\u00e4 parametrin tietotyyppi. "},
    {"MAPVIEWER-05528", "Karttatasojen l\u00e4hennystason m\u00e4\u00e4ritykset poikkeavat toisistaan. Karttaan lis\u00e4t\u00e4\u00e4n vain my\u00f6hemmin lis\u00e4tty karttataso."},
    {"marqueeZoomHint", "L\u00e4henn\u00e4 napsauttamalla suorakulmiota."},
    {"panNWInfoTip", "Panorointi luoteeseen"},
    {"panNInfoTip", "Panorointi pohjoiseen"},
    {"panNEInfoTip", "Panorointi koilliseen"},
    {"panWInfoTip", "Panorointi l\u00e4nteen"},
    {"panEInfoTip", "Panorointi it\u00e4\u00e4n"},
    {"panSWInfoTip", "Panorointi lounaaseen"},
    {"panSInfoTip", "Panorointi etel\u00e4\u00e4n"},
    {"panSEInfoTip", "Panorointi kaakkoon"},
    {"panCenterInfoTip", "Kotisivu"},
    {"sliderBarInfoTip", "Muuta l\u00e4hennystasoa napsauttamalla"},
    {"sliderInfoTip", "Muuta l\u00e4hennystasoa vet\u00e4m\u00e4ll\u00e4"},
    {"zoomInInfoTip", "L\u00e4henn\u00e4"},
    {"zoomOutInfoTip", "Loitonna"},
    {"scaleBarInfoTip", "Asteikko kartan keskustassa"},
    {"kilometers", "km"},
    {"miles", "mailia"},
    {"meters", "m"},
    {"feet", "jalkaa"},
    {"delete", "Poista"},
    {"addPoint", "Lis\u00e4\u00e4 piste"},
    {"finish", "Valmis"},
    {"clear", "Tyhjenn\u00e4"},
    {"totalDistance", "Kokonaiset\u00e4isyys:"},
    {"km", "km"},
    {"m", "m"},
    {"cm", "cm"},
    {"mi", "mailia"},
    {"yd", "jaardia"},
    {"ft", "jalkaa"},
    {"clearButton", "Tyhjenn\u00e4-painike"},
    {"redlineTool", "Redline-ty\u00f6kalu"},
    {"distanceTool", "Et\u00e4isyysty\u00f6kalu"},
    {"circleTool", "Ympyr\u00e4ty\u00f6kalu"},
    {"retangleTool", "Suorakulmioty\u00f6kalu"},
    {"marqueeZoomTool", "Zoomausvalintaty\u00f6kalu"}
   
  };
}
