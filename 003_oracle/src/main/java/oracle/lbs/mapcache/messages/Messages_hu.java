/*
 * Supplies Hungarian text for the same message keys, and getBundle picks it for Hungarian locales
 * from the _hu suffix on the base name. As with the other locale classes, ListResourceBundle calls
 * getContents on first lookup, copies the rows into its own key index and serves getString from
 * there. Error codes of the form MAPVIEWER-055xx map to error sentences. The remaining keys cover
 * tooltips for panning and zooming, unit names, and the labels of the measuring and drawing tools.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

/**
 * The class is public and has an implicit no-argument constructor, and getBundle needs both to
 * instantiate it by reflection.
 */
public class Messages_hu extends ListResourceBundle
{
  /**
   * Hands back the static table itself. The base class reads it only while building its lookup, so
   * changes made to the array's rows afterwards would not show through a bundle that is already
   * loaded.
   */
  public Object[][] getContents()
  {
      return contents;
  }

  /**
   * In each key/value row, the key is the lookup string callers pass and the value is the
   * Hungarian text to display. Distinct keys may share a value, as delete and clear both read
   * Törlés, because only keys must be unique in the index. A repeated key would silently keep the
   * later row. Unit keys come in two sets, long names such as miles and short codes such as mi,
   * and both map to mérföld here.
   */
  static final Object[][] contents =
  {
      { "MAPVIEWER-05500", "Az Oracle Maps ügyfél belső hibája." },
      { "MAPVIEWER-05501", "Nem található a térképmozaik réteg. Ellenőrizze a térképmozaik réteg és/vagy az adatforrás a nevét." },
      { "MAPVIEWER-05502", "Nem olvashatók be a térképmozaik réteg konfigurációs adatai." },
      { "MAPVIEWER-05503", "A FOI azonosító nem lehet null értékű." },
      { "MAPVIEWER-05504", "Nincs definiálva a MapViewer kiszolgáló kiindulási URL-címe." },
      { "MAPVIEWER-05505", "Helytelen térképközéppont lett megadva. Ennek MVSdoGeometry szerinti pontnak kell lennie." },
      { "MAPVIEWER-05506", "Érvénytelen nagyítási szint." },
      { "MAPVIEWER-05507", "A térképmozaik réteg neve nem lehet null értékű. " },
      { "MAPVIEWER-05508", "Ez a FOI azonosító már foglalt, válasszon új azonosítót." },
      { "MAPVIEWER-05509", "Ez a téma alapú FOI rétegnév már foglalt, válasszon új nevet." },
      { "MAPVIEWER-05510", "Nem található téma alapú FOI réteg." },
      { "MAPVIEWER-05511", "Hiba történt kérelem küldésekor a MapViewer kiszolgálóba." },
      { "MAPVIEWER-05512", "Nem lett elegendő pont megadva." },
      { "MAPVIEWER-05513", "Nem érvényes MVSdoGeometry szerinti vonal vagy sokszög." },
      { "MAPVIEWER-05514", "Szűrési geometriára van szükség a csak kiemelés üzemmódban." },
      { "MAPVIEWER-05516", "Szinkronizált távoli hívás nem használható az Oracle Maps nem AJAX távvezérlésénél." },
      { "MAPVIEWER-05517", "Túl hosszú kérelem-karakterlánc az Oracle Maps nem AJAX távvezérléséhez." },
      { "MAPVIEWER-05518", "Térképmozaik réteg felvétele nem sikerült." },
      { "MAPVIEWER-05519", "Egy vagy több paraméter hiányzik vagy érvénytelen." },
      { "MAPVIEWER-05520", "A geometria SRID azonosítója null értékű." },
      { "MAPVIEWER-05521", "A visszahívási funkció nem lehet null értékű, amikor a böngészőben a beépített XMLHttp/XMLHttpRequest tiltva van." },
      { "MAPVIEWER-05522", "A koordináta-rendszer ügyféloldali átalakítása nem támogatott." },
      { "MAPVIEWER-05523", "Nem dolgozható fel a MapViewer kiszolgáló válasza." },
      { "MAPVIEWER-05524", "Témajellemző kiemelése tiltva van ennél a témánál." },
      { "MAPVIEWER-05525", "Téma nem lett felvéve MVMapView példányba." },
      { "MAPVIEWER-05526", "A térkép nem lett inicializálva. Kérjük, próbálja meg később." },
      { "MAPVIEWER-05527", "Rossz a paraméter adattípusa" },
      { "MAPVIEWER-05528", "A térkép mozaikrétegeinél eltérőek a nagyítási szint definíciói. Csak a térkép később hozzáadott mozaikrétege lesz felvéve a térképre." },

      { "marqueeZoomHint", "A nagyításhoz kattintson a téglalapra." },
      { "panNWInfoTip", "Eltolás északnyugatra" },
      { "panNInfoTip", "Eltolás északra" },
      { "panNEInfoTip", "Eltolás északkeletre" },
      { "panWInfoTip", "Eltolás nyugatra" },
      { "panEInfoTip", "Eltolás keletre" },
      { "panSWInfoTip", "Eltolás délnyugatra" },
      { "panSInfoTip", "Eltolás délre" },
      { "panSEInfoTip", "Eltolás délkeletre" },
      { "panCenterInfoTip", "Kezdőpont" },
      { "sliderBarInfoTip", "Kattintson ide a nagyítási szint módosításához" },
      { "sliderInfoTip", "Húzással módosíthatja a nagyítási szintet" },
      { "zoomInInfoTip", "Nagyítás" },
      { "zoomOutInfoTip", "Kicsinyítés" },
      { "scaleBarInfoTip", "Léptékezés a térkép középpontjánál" },
      { "kilometers", "km" },
      { "miles", "mérföld" },
      { "meters", "m" },
      { "feet", "láb" },
      { "delete", "Törlés" },
      { "addPoint", "Pont hozzáadása" },
      { "finish", "Befejezés" },
      { "clear", "Törlés" },
      { "totalDistance", "Összes távolság:" },
      { "km", "km" },
      { "m", "m" },
      { "cm", "cm" },
      { "mi", "mérföld" },
      { "yd", "yard" },
      { "ft", "láb" },
      { "clearButton", "Törlés gomb" },
      { "redlineTool", "Redline eszköz" },
      { "distanceTool", "Távolság eszköz" },
      { "circleTool", "Kör eszköz" },
      { "retangleTool", "Téglalap eszköz" },
      { "marqueeZoomTool", "Kijelölés nagyítása eszköz" }
  };
}
