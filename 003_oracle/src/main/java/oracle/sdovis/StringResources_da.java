package oracle.sdovis;

import java.util.ListResourceBundle;

/**
 * <p>The localized message resource bundle for Danish</p>
 * <p>File encoding is UTF-8.</p>
 *
 */
public class StringResources_da extends ListResourceBundle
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
        {"MAPVIEWER-01000","Ingen temaer at gengive."},
        {"MAPVIEWER-01001","Kan ikke indlæse basis-map."},
        {"MAPVIEWER-01002","Kan ikke indlæse tema."},
        {"MAPVIEWER-01003","Kan ikke indlæse typografi."},
        {"MAPVIEWER-01004","Tilknytningstemaer returnerede NULL MBR. Temaer er ikke gengivet. "},
        {"MAPVIEWER-01005","Ingen spatielle data til gengivelse."},
        {"MAPVIEWER-01006","Ugyldig typografitype for punktfunktioner."},
        {"MAPVIEWER-01007","Funktionen har ingen geometrisk repræsentation."},
        {"MAPVIEWER-01008","Kan ikke analysere xml-typografistreng: manglende afsluttende \""},
        {"MAPVIEWER-01009","Ugyldig typografiklasse angivet i xml-typografistreng."},
        {"MAPVIEWER-01010","Typografi kan ikke oprettes fra en xml-streng, der ikke angiver typografiklassen."},
        {"MAPVIEWER-01011","Kan ikke finde en brugeredefineret billedgengiver for format:"},
        {"MAPVIEWER-01012","Kan ikke oprette billede til gengivelse fra byte-arrayet."},
        {"MAPVIEWER-01013","Ugyldigt basis-map-navn."},
        {"MAPVIEWER-01014","Ugyldig definition af typografiregler."},
        {"MAPVIEWER-01015","Kunne ikke hente temadefinition."},
        {"MAPVIEWER-01016","Tema med udefinerede typografiregler."},
        {"MAPVIEWER-01017","Udefineret billedkolonneattribut i billedtemadefinition."},
        {"MAPVIEWER-01018","Udefineret billedformatattribut i billedtemadefinition."},
        {"MAPVIEWER-01019","Ét eller flere attributter mangler i billedtemadefinition."},
        {"MAPVIEWER-01020","Udefineret netværksattribut i definition af netværkstema."},
        {"MAPVIEWER-01021","Udefineret topologinavnsattribut i definition af topologitema."},
        {"MAPVIEWER-01022","Udefineret URL-attribut for WFS-service i WFS-temadefinition."},
        {"MAPVIEWER-01023","Kan ikke finde post i tabellen ALL_SDO_GEOM_METADATA for tema:"},
        {"MAPVIEWER-01024","Kan ikke omdanne forespørgselsvindue-SRID til tema-SRID."},
        {"MAPVIEWER-01025","Kan ikke bruge ratioskala-tilstand til tema, der har ukendt SRID."},
        {"MAPVIEWER-01026","Kan ikke hente en instans af spatiel udbyder."},
        {"MAPVIEWER-01027","Tilpasset geometritema skal have en udbyder af spatielle data angivet."},
        {"MAPVIEWER-01028","Tilpasset spatiel dataudbyder er NULL."},
        {"MAPVIEWER-01029","Udefineret geometrikkolonne for dynamisk geometriktema."},
        {"MAPVIEWER-01030","Der kræves et sæt med fire spørgsmålstegn adskilt af kommaer for at definere et geometritema med et dynamisk SDO_FILTER."},
        {"MAPVIEWER-01031","Der er ikke defineret nok tilknytningsparametre."},
        {"MAPVIEWER-01032","GeoRaster spatielt omfang er NULL."},
        {"MAPVIEWER-01033","Ugyldig lav værdi for billedflade."},
        {"MAPVIEWER-01034","Ugyldig høj værdi for billedflade."},
        {"MAPVIEWER-01035","Ugyldig lysstyrkeværdi."},
        {"MAPVIEWER-01036","Udefineret lysstyrkeværdi for billedbehandling."},
        {"MAPVIEWER-01037","Ugyldig kontrastværdi."},
        {"MAPVIEWER-01038","Udefineret kontrastværdi for billedbehandling."},
        {"MAPVIEWER-01039","Ugyldig tærskelværdi"},
        {"MAPVIEWER-01040","Ugyldig lav tærskelværdi."},
        {"MAPVIEWER-01041","Ugyldig høj tærskelværdi."},
        {"MAPVIEWER-01042","Ugyldig billedkolonnetype til billedtema."},
        {"MAPVIEWER-01043","Netværkskatagori er NULL."},
        {"MAPVIEWER-01044","Netværksgeometritype er NULL."},
        {"MAPVIEWER-01045","Udefineret topologikolonne for topologitema."},
        {"MAPVIEWER-01046","URL for WFS-temaserver er NULL."},
        {"MAPVIEWER-01047","URL for WMS-temaserver er NULL."},
        {"MAPVIEWER-01048","Kan ikke indlæse WMS-map-billede."},
        {"MAPVIEWER-01049","X- eller Y-kolonne blev ikke fundet i SQL-forespørgsel."},
        {"MAPVIEWER-01050","Ugyldig foruddefineret tematype til streaming."},
  };

}
