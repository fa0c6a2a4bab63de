/*
 * Supplies Greek text for a map client through the standard Java resource bundle mechanism, using
 * a fixed table that pairs string keys with translated strings. There are two kinds of key:
 * MAPVIEWER-055xx codes, whose values are error messages, and short camel-case names, whose values
 * are tooltips, unit abbreviations and labels for map tools such as pan, zoom, distance
 * measurement and drawing. ResourceBundle.getBundle selects this class by its _el suffix when the
 * requested locale's language is Greek, then reads the table through getContents. The only state
 * is the static table, which every instance shares.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

/**
 * Because this extends ListResourceBundle, lookup by key, key enumeration and fallback to a parent
 * bundle all come from the base class, and this subclass only has to hand over its table.
 */
public class Messages_el extends ListResourceBundle
{
  /**
   * Each row must be a two-element array of key then value, and here both are strings. The base
   * class turns the rows into its lookup map on first use, and a null key or value at that point
   * raises NullPointerException. Lookups are exact and case sensitive, so "MAPVIEWER-05506" finds
   * the zoom-level message while "mapviewer-05506" finds nothing in this table. Several units
   * appear under two keys with the same value, for example "kilometers" and "km" both map to the
   * same abbreviation, so either spelling resolves.
   */
  static final Object[][] contents =
  {
   { "MAPVIEWER-05500", "Εσωτερικό σφάλμα του Oracle Maps client." } ,

   { "MAPVIEWER-05501", "Δεν βρέθηκε το επίπεδο παράθεσης απεικόνισης. Ελέγξτε το όνομα του επιπέδου παράθεσης απεικόνισης ή/και το όνομα προέλευσης δεδομένων." } ,

   { "MAPVIEWER-05502", "Δεν είναι δυνατή η λήψη πληροφοριών διαμόρφωσης του επιπέδου παράθεσης απεικόνισης." } ,

   { "MAPVIEWER-05503", "Το αναγνωριστικό FOI δεν μπορεί να έχει τιμή null." } ,

   { "MAPVIEWER-05504", "Η βασική διεύθυνση τοποθεσίας server του MapViewer δεν έχει οριστεί." } ,

   { "MAPVIEWER-05505", "Ορίστηκε εσφαλμένο κεντρικό σημείο απεικόνισης. Θα πρέπει να είναι ένα σημείο MVSdoGeometry." } ,

   { "MAPVIEWER-05506", "Μη αποδεκτό επίπεδο ζουμ." } ,

   { "MAPVIEWER-05507", "Το όνομα του επιπέδου παράθεσης απεικόνισης δεν μπορεί να είναι null. " } ,

   { "MAPVIEWER-05508", "Το αναγνωριστικό FOI χρησιμοποιείται ήδη, επιλέξτε νέο αναγνωριστικό." } ,

   { "MAPVIEWER-05509", "Το όνομα επιπέδου FOI βάσει θέματος χρησιμοποιείται, επιλέξτε νέο όνομα." } ,

   { "MAPVIEWER-05510", "Δεν είναι δυνατή η εύρεση του επιπέδου FOI βάσει θέματος." } ,

   { "MAPVIEWER-05511", "Παρουσιάστηκε σφάλμα κατά την αποστολή αίτησης στον server του MapViewer." } ,

   { "MAPVIEWER-05512", "Δεν έχουν σχεδιαστεί αρκετά σημεία." } ,

   { "MAPVIEWER-05513", "Δεν είναι αποδεκτή γραμμή ή αποδεκτό πολύγωνο τύπου MVSdoGeometry." } ,

   { "MAPVIEWER-05514", "Πρέπει να υπάρχει γεωμετρία χρησιμοποιούμενη για φιλτράρισμα για τη λειτουργία επισήμανσης μόνο." } ,

   { "MAPVIEWER-05516", "Η συγχρονισμένη απομακρυσμένη κλήση δεν υποστηρίζεται κατά τη χρήση απομακρυσμένης λειτουργίας εκτός AJAX του Oracle Maps." } ,

   { "MAPVIEWER-05517", "Η συμβολοσειρά αίτησης είναι πολύ μεγάλη για απομακρυσμένη λειτουργία εκτός AJAX του Oracle Maps." } ,

   { "MAPVIEWER-05518", "Δεν έχει γίνει επιτυχημένη προσθήκη του επιπέδου παράθεσης απεικόνισης." } ,
                   
   { "MAPVIEWER-05519", "Μία τουλάχιστον παράμετρος λείπει ή δεν είναι αποδεκτή." } ,

   { "MAPVIEWER-05520", "Το SRID γεωμετρίας έχει τιμή null." } ,
	            
   { "MAPVIEWER-05521", "Η συνάρτηση ανάκλησης δεν μπορεί να έχει τιμή null όταν το ενσωματωμένο XMLHttp/XMLHttpRequest του προγράμματος περιήγησης είναι απενεργοποιημένο." } ,

   { "MAPVIEWER-05522", "Δεν υποστηρίζεται η μετατροπή του συστήματος συντεταγμένων από τον client." } ,
   
   { "MAPVIEWER-05523", "Δεν είναι δυνατή η επεξεργασία της απόκρισης από τον MapViewer server." } ,
   
   { "MAPVIEWER-05524", "Η επισήμανση δυνατοτήτων θέματος είναι απενεργοποιημένη για το συγκεκριμένο θέμα." } ,
   
   { "MAPVIEWER-05525", "Το θέμα δεν έχει προστεθεί σε στιγμιότυπο του MVMapView." } ,
   
   { "MAPVIEWER-05526", "Η αντιστοίχιση δεν έχει αρχικοποιηθεί. Δοκιμάστε ξανά αργότερα." } ,
   
   { "MAPVIEWER-05527", "Εσφαλμένος τύπος δεδομένων παραμέτρου. " } ,
   
   { "MAPVIEWER-05528", "Τα επίπεδα παράθεσης αντιστοίχισης έχουν διαφορετικούς ορισμούς επιπέδου ζουμ. Μόνο το επίπεδο παράθεσης αντιστοίχισης που προστέθηκε αργότερα θα προστεθεί στην αντιστοίχιση." } ,

   { "marqueeZoomHint", "Κάντε κλικ στο ορθογώνιο για μεγέθυνση!" } ,

   { "panNWInfoTip", "Πανοραμική απεικόνιση-ΒΔ" } ,

   { "panNInfoTip", "Πανοραμική απεικόνιση Βόρεια" } ,

   { "panNEInfoTip", "Πανοραμική απεικόνιση-ΒΑ" } ,

   { "panWInfoTip", "Πανοραμική απεικόνιση Δυτικά" } ,

   { "panEInfoTip", "Πανοραμική απεικόνιση Ανατολικά" } ,

   { "panSWInfoTip", "Πανοραμική απεικόνιση-ΝΔ" } ,

   { "panSInfoTip", "Πανοραμική απεικόνιση Νότια" } ,

   { "panSEInfoTip", "Πανοραμική απεικόνιση-ΝΑ" } ,

   { "panCenterInfoTip", "Αρχική σελίδα" } ,

   { "sliderBarInfoTip", "Κάντε κλικ για να αλλάξετε το επίπεδο ζουμ" } ,

   { "sliderInfoTip", "Σύρετε για να αλλάξετε το επίπεδο ζουμ" } ,

   { "zoomInInfoTip", "Μεγέθυνση" } ,

   { "zoomOutInfoTip", "Σμίκρυνση" } ,

   { "scaleBarInfoTip", "Κλίμακα στο κέντρο της απεικόνισης" } ,

   { "kilometers", "χλμ" } ,

   { "miles", "mi" } ,

   { "meters", "μ." } ,

   { "feet", "ft" } ,

   { "delete", "Διαγραφή" } ,

   { "addPoint", "Προσθήκη σημείου" } ,

   { "finish", "Τέλος" } ,

   { "clear", "Aπαλοιφή" } ,

   { "totalDistance", "Συνολική απόσταση:" } ,

   { "km", "χλμ" } ,

   { "m", "μ." } ,

   { "cm", "εκ." } ,

   { "mi", "mi" } ,

   { "yd", "γρδ." } ,

   { "ft", "ft" } ,

   { "clearButton", "Κουμπί \"Απαλοιφή\"" } ,

   { "redlineTool", "Εργαλείο Redline" } ,

   { "distanceTool", "Εργαλείο υπολογισμού απόστασης (Distance Tool)" } ,

   { "circleTool", "Εργαλείο σχεδιασμού κύκλων (Circle Tool)" } ,

   { "retangleTool", "Εργαλείο σχεδίασης παραλληλόγραμμου" } ,

   { "marqueeZoomTool", "Εργαλείο εστίασης κυλιόμενου μηνύματος (Marquee Zoom Tool)" } ,
  };


  /**
   * The base class calls this rather than users of the bundle. It returns the static array itself
   * rather than a copy, so every call, from any instance, sees the same rows.
   */
  public Object[][] getContents() {
    return contents;
  }
}
