/*
 * Provides Romanian text for the same MAPVIEWER-01000 to MAPVIEWER-01050 error keys as a
 * ListResourceBundle. ResourceBundle.getBundle picks this class from its _ro suffix when the
 * requested locale's language is Romanian, including regional variants that have no more specific
 * bundle. Callers pass a key to getString and receive the Romanian sentence. A key absent here is
 * sought in the parent chain, and if no bundle has it, getString throws MissingResourceException.
 */
package oracle.sdovis;

import java.util.ListResourceBundle;

/**
 * Must stay public with a public no-argument constructor, the implicit one here, because
 * ResourceBundle loads and instantiates it by name through reflection.
 */
public class StringResources_ro extends ListResourceBundle {

  /**
   * Keys must match exactly, case included, the codes used in the other locale bundles. A
   * misspelled key here does not raise an error; that message simply falls back to a parent
   * bundle.
   */
  public Object[][] getContents () {
    // The same array is returned on every call. ListResourceBundle reads it once and caches the
    // resulting map for the life of the bundle.
    return contents;
  }
  /**
   * Rows follow the order of the error codes, from 01000 up to 01050, which makes a missing or
   * duplicated translation easy to spot against the other locale files. Order has no effect on
   * lookup, since the rows end up in a hash map. The MAPVIEWER-01008 message embeds a double quote
   * through the \" escape.
   */
  static final Object[][] contents = {
    {"MAPVIEWER-01000", "Nu există teme de randat."},
    {"MAPVIEWER-01001", "Nu s-a putut încărca harta de bază."},
    {"MAPVIEWER-01002", "Nu s-a putut încărca tema."},
    {"MAPVIEWER-01003", "Nu s-a putut încărca stilul."},
    {"MAPVIEWER-01004", "Temele de legătură au returnat o valoare nulă pentru MBR. Temele nu au fost randate. "},
    {"MAPVIEWER-01005", "Nu există date spaţiale de randat."},
    {"MAPVIEWER-01006", "Tip de stil nevalid pentru caracteristicile Punct."},
    {"MAPVIEWER-01007", "Caracteristica nu are nicio reprezentare geometrică."},
    {"MAPVIEWER-01008", "Nu s-a putut interpreta şirul de stil xml: lipseşte \" de închidere"},
    {"MAPVIEWER-01009", "Clasă nevalidă de stil specificată în şirul de stil xml."},
    {"MAPVIEWER-01010", "Stilul nu poate fi creat dintr-un şir xml care nu defineşte clasa stilului."},
    {"MAPVIEWER-01011", "Nu a fost găsit un instrument de randare a imaginilor personalizate pentru formatul:"},
    {"MAPVIEWER-01012", "Nu s-a putut crea imaginea de randat din matricea de bytes."},
    {"MAPVIEWER-01013", "Definiţie hartă de bază nevalidă."},
    {"MAPVIEWER-01014", "Definiţie nevalidă pentru regulile de stabilire a stilurilor."},
    {"MAPVIEWER-01015", "Nu s-a putut prelua definiţia temei."},
    {"MAPVIEWER-01016", "Temă cu reguli nedefinite pentru stabilirea stilurilor."},
    {"MAPVIEWER-01017", "Atributul coloanei imaginii nu este definit în definiţia temei imaginii."},
    {"MAPVIEWER-01018", "Atributul formatului imaginii nu este definit în definiţia temei imaginii."},
    {"MAPVIEWER-01019", "Lipseşte cel puţin un atribut din definiţia temei imaginii."},
    {"MAPVIEWER-01020", "Atributul numelui reţelei nu este definit în definiţia temei reţelei."},
    {"MAPVIEWER-01021", "Atributul numelui topologiei nu este definit în definiţia temei topologiei."},
    {"MAPVIEWER-01022", "Atributul pentru URL-ul serviciului WFS nu este definit în definiţia temei WFS."},
    {"MAPVIEWER-01023", "Nu s-a putut găsi intrarea în tabelul ALL_SDO_GEOM_METADATA pentru tema:"},
    {"MAPVIEWER-01024", "Nu s-a putut converti SRID-ul ferestrei de interogare la SRID-ul temei."},
    {"MAPVIEWER-01025", "Nu se poate utiliza modul scalei de ponderi cu o temă care are un SRID necunoscut."},
    {"MAPVIEWER-01026", "Nu s-a putut obţine o instanţă a furnizorului de date spaţiale."},
    {"MAPVIEWER-01027", "Tema geometriei personalizate trebuie să aibă definit un furnizor de date spaţiale."},
    {"MAPVIEWER-01028", "Furnizorul de date spaţiale personalizate este nul."},
    {"MAPVIEWER-01029", "Coloana geometriei nu este definită pentru tema geometriei dinamice."},
    {"MAPVIEWER-01030", "Pentru a defini o temă a geometriei cu un SDO_FILTER dinamic este obligatoriu un set de patru semne de întrebare, separate prin virgule."},
    {"MAPVIEWER-01031", "Nu sunt definiţi suficienţi parametri de legătură."},
    {"MAPVIEWER-01032", "Extensia spaţială GeoRaster este nulă."},
    {"MAPVIEWER-01033", "Valoarea inferioară a dilatării imaginii este nevalidă."},
    {"MAPVIEWER-01034", "Valoarea superioară a dilatării imaginii este nevalidă."},
    {"MAPVIEWER-01035", "Valoarea luminozităţii este nevalidă."},
    {"MAPVIEWER-01036", "Valoarea luminozităţii nu este definită pentru procesarea imaginii."},
    {"MAPVIEWER-01037", "Valoarea contrastului este nevalidă."},
    {"MAPVIEWER-01038", "Valoarea contrastului nu este definită pentru procesarea imaginii."},
    {"MAPVIEWER-01039", "Valoarea limită este nevalidă."},
    {"MAPVIEWER-01040", "Valoarea limitei inferioare este nevalidă."},
    {"MAPVIEWER-01041", "Valoarea limitei superioare este nevalidă."},
    {"MAPVIEWER-01042", "Tip de coloană nevalid pentru imagine pentru tema de imagine."},
    {"MAPVIEWER-01043", "Categoria reţelei este nulă."},
    {"MAPVIEWER-01044", "Tipul de geometrie al reţelei este nul."},
    {"MAPVIEWER-01045", "Coloana topologiei nu este definită pentru tema topologiei."},
    {"MAPVIEWER-01046", "URL-ul serverului pentru tema WFS este nul."},
    {"MAPVIEWER-01047", "URL-ul serverului pentru tema WMS este nul."},
    {"MAPVIEWER-01048", "Nu s-a putut încărca imaginea hărţii WMS."},
    {"MAPVIEWER-01049", "Coloana X sau Y nu a fost găsită în interogarea SQL."},
    {"MAPVIEWER-01050", "Tip nevalid de temă nevalidă pt. redare în flux."}
    };
}
