/*
 * Supplies Romanian text for the map client's error codes and on-screen labels as a Java resource
 * bundle. ResourceBundle.getBundle picks this class by its "_ro" suffix for a Romanian locale,
 * calls getContents, and then answers getString lookups from the returned table. A key not listed
 * here is looked up in the parent bundle of the locale chain. The static table is the only state,
 * and every instance shares it.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means only getContents has to be written; the base class builds the
 * key lookup from it on first use. Keys must match those used by the other language bundles, or
 * lookups for this locale fall back to the parent bundle.
 */
public class Messages_ro extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this when it first needs a key and loads every row into its own
   * lookup table. A null key or null value in any row makes that load throw NullPointerException.
   */
  @Override
  public Object[][] getContents()
  {
    // Hands back the shared static array itself, not a copy, so every instance of this bundle
    // reads the same rows.
    return contents;
  }

  static final Object[][] contents =
  {
    { "MAPVIEWER-05500", "Eroare intern\u0103 client Oracle Maps" },
    { "MAPVIEWER-05501",
      "Stratul f\u00e2\u015fiei din hart\u0103 nu a fost g\u0103sit. Verifica\u0163i numele \u015fi/sau numele sursei de date pentru stratul f\u00e2\u015fiei din hart\u0103." },
    { "MAPVIEWER-05502",
      "Nu se pot ob\u0163ine informa\u0163ii de configurare despre stratul f\u00e2\u015fiei din hart\u0103." },
    { "MAPVIEWER-05503", "ID-ul FOI nu poate fi nul." },
    {
      "MAPVIEWER-05504",
      "URL-ul de baz\u0103 pentru serverul MapViewer nu este definit." },
    { "MAPVIEWER-05505",
      "A fost specifica un punct gre\u015fit pentru centrul h\u0103r\u0163ii. " +
          "Acesta trebuie s\u0103 fie un punct MVSdoGeometry." },
    { "MAPVIEWER-05506", "Nivel de transfocare nevalid." },
    { "MAPVIEWER-05507", "Numele stratului f\u00e2\u015fiei din hart\u0103 nu poate fi nul. " },
    { "MAPVIEWER-05508",
      "ID-ul FOI este deja utilizat, alege\u0163i un ID nou."},
    { "MAPVIEWER-05509",
      "Numele stratului FOI bazat pe tem\u0103 este utilizat, alege\u0163i un nume nou." },
    { "MAPVIEWER-05510", "Nu s-a putut g\u0103si stratul FOI bazat pe tem\u0103." },
    { "MAPVIEWER-05511", "A survenit o eroare la trimiterea solicit\u0103rii c\u0103tre serverul MapViewer." },
    { "MAPVIEWER-05512", "Nu au fost desenate suficiente puncte." },
    {"MAPVIEWER-05513", "MVSdoGeometry nu este o linie valid\u0103 sau un tip de poligon valid."},
    {"MAPVIEWER-05514", "Trebuie s\u0103 existe geometrie de filtrare \u00een modul Numai eviden\u0163iere."},
    {"MAPVIEWER-05516", "Apelarea la distan\u0163\u0103 sincronizat\u0103 nu este acceptat\u0103 la utilizarea apel\u0103rii la distan\u0163\u0103 non-AJAX a Oracle Maps."},
    {"MAPVIEWER-05517", "\u015eirul solicit\u0103rii este prea lung pentru apelarea la distan\u0163\u0103 non-AJAX a Oracle Maps."},
    {"MAPVIEWER-05518", "Stratul f\u00e2\u015fiei din hart\u0103 nu a fost ad\u0103ugat corect." },
    {"MAPVIEWER-05519", "Unul sau mai mul\u0163i parametri lipsesc sau sunt nevalizi."},
    {"MAPVIEWER-05520", "SRID-ul geometriei este nul."},
    {"MAPVIEWER-05521", "Func\u0163ia callback nu poate fi nul\u0103 c\u00e2nd este dezactivat\u0103 func\u0163ia \u00eenglobat\u0103 XMLHttp/XMLHttpRequest a browserului."},
    {"MAPVIEWER-05522", "Conversia sistemului de coordonate la client nu este acceptat\u0103."},
    {"MAPVIEWER-05523", "Nu se poate procesa r\u0103spunsul de la serverul MapViewer."},
    {"MAPVIEWER-05524", "Eviden\u0163ierea caracteristicii Tem\u0103 este dezactivat\u0103 pentru aceast\u0103 tem\u0103."},
    {"MAPVIEWER-05525", "Tema nu a fost ad\u0103ugat\u0103 la o instan\u0163\u0103 MVMapView."},
    {"MAPVIEWER-05526", "Harta nu a fost ini\u0163ializat\u0103. \u00cencerca\u0163i din nou mai t\u00e2rziu."},
    {"MAPVIEWER-05527", "Tip de date gre\u015fit pt. parametru."},
    {"MAPVIEWER-05528", "Straturile f\u00e2\u015fiei din hart\u0103 au defini\u0163ii diferite pt. nivelul de zoom. " +
                        "Doar ultimul strat ad\u0103ugat al f\u00e2\u015fiei din hart\u0103 va fi ad\u0103ugat \u00een hart\u0103."},

    // messages for GUI elements
    { "marqueeZoomHint","Face\u0163i clic pe dreptunghi pentru m\u0103rire!" },
    { "panNWInfoTip", "Panoramare Nord-vest" },
    { "panNInfoTip", "Panoramare nord" },
    { "panNEInfoTip", "Panoramare Nord-est" },
    { "panWInfoTip", "Panoramare vest" },
    { "panEInfoTip", "Panoramare est" },
    { "panSWInfoTip", "Panoramare Sud-vest" },
    { "panSInfoTip", "Panoramare sud" },
    { "panSEInfoTip", "Panoramare Sud-est" },
    { "panCenterInfoTip", "Prima pagin\u0103" },
    { "sliderBarInfoTip", "Face\u0163i clic pentru a modifica nivelul de transfocare" },
    { "sliderInfoTip", "Trage\u0163i pentru a modifica nivelul de transfocare" },
    { "zoomInInfoTip", "M\u0103rire" },
    { "zoomOutInfoTip", "Mic\u015forare" },
    { "scaleBarInfoTip", "Scalare la centrul h\u0103r\u0163ii" },

    { "kilometers", "km" },
    { "miles", "mile" },
    { "meters", "m" },
    { "feet", "picioare" },
    { "delete", "\u015etergere" },
    { "addPoint", "Ad\u0103ugare punct" },
    { "finish", "Finalizare" },
    { "clear", "Golire" },
    { "totalDistance", "Distan\u0163a total\u0103:" },
    { "km", "km"},
    { "m", "m" },
    { "cm", "cm" },
    { "mi", "mile" },
    { "yd", "yarzi" },
    { "ft", "picioare" },
    { "clearButton", "Butonul Golire" },
    { "redlineTool", "Instrumentul Linie ro\u015fie" },
    { "distanceTool", "Instrumentul Distan\u0163\u0103" },
    { "circleTool", "Instrumentul Cerc" },
    { "retangleTool", "Instrument pt. dreptunghiuri" },
    { "marqueeZoomTool", "Instrumentul Transfocare cadru de selec\u0163ie" }
  };
}
