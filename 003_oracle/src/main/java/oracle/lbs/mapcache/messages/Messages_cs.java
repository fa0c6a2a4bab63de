/*
 * Supplies Czech text for the map client as key/text pairs. Each key is either a MAPVIEWER-055xx
 * error code or a label key for the pan, zoom and scale-bar tooltips, the unit names and the
 * drawing tools. The class has no logic of its own: ListResourceBundle calls getContents and
 * answers lookups from the pairs it returns. The _cs name suffix is what lets
 * ResourceBundle.getBundle pick this class for Czech locales.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means only getContents has to be written; key lookup, the key set
 * and parent fallback come from the superclass, so a key absent here falls through to the parent
 * bundle that getBundle links in.
 */
public class Messages_cs extends ListResourceBundle
{
  /**
   * Called by ListResourceBundle the first time a key is requested, when the pairs are copied into
   * an internal map; each key must be a String and neither key nor value may be null, or that
   * first lookup throws.
   */
  public Object[][] getContents()
  {
    // Returns the static table itself, so every instance of this bundle reads the same pairs.
    return contents;
  }

  /**
   * Each inner array is {key, text}, and the keys are the same strings used in the other language
   * tables, so one lookup key finds the text for whichever locale is loaded. A key listed twice
   * would keep only its later text. Some texts end in a space, as MAPVIEWER-05507 and
   * MAPVIEWER-05527 do here, and that space is returned as written.
   */
  static final Object[][] contents =
    {
    {"MAPVIEWER-05500", "Vnitřní chyba klientu Oracle Maps."},
    {"MAPVIEWER-05501", "Vrstva dlaždic mapy nenalezena. Zkontrolujte název vrstvy dlaždic mapy anebo název zdroje dat."},
    {"MAPVIEWER-05502", "Nelze získat údaje o konfiguraci vrstvy dlaždic mapy."},
    {"MAPVIEWER-05503", "ID prvku FOI nemůže mít hodnotu null."},
    {"MAPVIEWER-05504", "Základní adresa URL serveru MapViewer není definována."},
    {"MAPVIEWER-05505", "Byl zadán nesprávný středový bod mapy. Musí to být bod pro funkci MVSdoGeometry."},
    {"MAPVIEWER-05506", "Neplatná úroveň zvětšení."},
    {"MAPVIEWER-05507", "Název vrstvy dlaždic mapy nesmí mít hodnotu null. "},
    {"MAPVIEWER-05508", "ID prvku FOI se již používá. Vyberte nové ID."},
    {"MAPVIEWER-05509", "Název vrstvy prvků FOI založené na tématech se již používá. Vyberte nový název."},
    {"MAPVIEWER-05510", "Nelze najít vrstvu prvků FOI založenou na tématech."},
    {"MAPVIEWER-05511", "Při odesílání požadavku pro server MapViewer došlo k chybě."},
    {"MAPVIEWER-05512", "Nebyl vykreslen dostatečný počet bodů."},
    {"MAPVIEWER-05513", "Neplatná funkce MVSdoGeometry typu přímka nebo mnohoúhelník."},
    {"MAPVIEWER-05514", "Pokud je aplikace pouze v režimu zvýraznění, musí být obsažena geometrie pro filtrování."},
    {"MAPVIEWER-05516", "Synchronizované vzdálené volání není podporováno, pokud je v aplikaci Oracle Maps použito dálkové zpracování technologií jinou než AJAX."},
    {"MAPVIEWER-05517", "Řetězec požadavku je příliš dlouhý pro dálkové zpracování v aplikaci Oracle Maps technologií jinou než AJAX."},
    {"MAPVIEWER-05518", "Vrstva dlaždic mapy nebyla úspěšně přidána."},
    {"MAPVIEWER-05519", "Jeden nebo několik parametrů chybí nebo je neplatných."},
    {"MAPVIEWER-05520", "Identifikátor SRID geometrie má hodnotu null."},
    {"MAPVIEWER-05521", "Funkce zpětného volání nesmí mít hodnotu null, jestliže je deaktivován požadavek XMLHttp/XMLHttpRequest zabudovaný v prohlížeči."},
    {"MAPVIEWER-05522", "Konverze systému souřadnic na straně klienta není podporována."},
    {"MAPVIEWER-05523", "Nelze zpracovat odpověď ze serveru MapViewer."},
    {"MAPVIEWER-05524", "Pro toto téma je deaktivováno zvýrazňování prvků tématu."},
    {"MAPVIEWER-05525", "Téma nebylo do instance MVMapView přidáno."},
    {"MAPVIEWER-05526", "Mapa nebyla inicializována. Opakujte pokus později."},
    {"MAPVIEWER-05527", "Špatný datový typ parametru "},
    {"MAPVIEWER-05528", "Vrstvy dlaždic mapy mají různé definice úrovně přiblížení. Do mapy bude přidána jen vrstva dlaždic map přidaná později."},
    {"marqueeZoomHint","Kliknutím na obdélník zvětšíte zobrazení!"},
    {"panNWInfoTip","Posunout severozápadně"},
    {"panNInfoTip","Posuv na sever"},
    {"panNEInfoTip", "Posunout severovýchodně"},
    {"panWInfoTip", "Posuv na západ"},
    {"panEInfoTip", "Posuv na východ"},
    {"panSWInfoTip", "Posunout jihozápadně"},
    {"panSInfoTip", "Posuv na jih"},
    {"panSEInfoTip", "Posunout jihovýchodně"},
    {"panCenterInfoTip", "Domů"},
    {"sliderBarInfoTip", "Kliknutím změníte úroveň zvětšení"},
    {"sliderInfoTip", "Tažením změníte úroveň zvětšení"},
    {"zoomInInfoTip", "Zvětšit"},
    {"zoomOutInfoTip","Zmenšit"},
    {"scaleBarInfoTip","Měřítko ve středu mapy"},
    {"kilometers", "km"},
    {"miles", "mil"},
    {"meters", "m"},
    {"feet", "stopy"},
    {"delete", "Odstranit"},
    {"addPoint", "Přidat bod"},
    {"finish", "Dokončit"},
    {"clear", "Vymazat"},
    {"totalDistance", "Celková vzdálenost:"},
    {"km", "km"},
    {"m", "m"},
    {"cm", "cm"},
    {"mi", "mil"},
    {"yd", "yardů"},
    {"ft", "stopy"},
    {"clearButton", "Tlačítko Vymazat"},
    {"redlineTool", "Nástroj červená čára"},
    {"distanceTool", "Nástroj vzdálenost"},
    {"circleTool", "Nástroj kružnice"},
    {"retangleTool", "Nástroj obdélník"},
    {"marqueeZoomTool", "Nástroj Lupa podle výběru"},
  };
}
