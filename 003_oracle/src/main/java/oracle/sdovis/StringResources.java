/*
 * Supplies the English message table that RSBundle reads through I18nUtil; ListResourceBundle
 * answers lookups from getContents, mapping each MAPVIEWER key to its text. Keys are matched
 * exactly as written. A localized bundle built on this one falls back to it for any key it lacks,
 * so every key used anywhere must appear here.
 */
package oracle.sdovis;

import java.util.ListResourceBundle;

/**
 * <p>The message resource bundle of the visualization module, in English: the base of the
 * localized StringResources_xx bundles.</p>
 */
public class StringResources extends ListResourceBundle
{
  /**
   * Returns the static array itself, not a copy; ListResourceBundle builds its lookup table from
   * it, so the array must not be changed afterwards.
   */
  public Object[][] getContents() { return contents; }

  /**
   * Each row is a key followed by its message. If a key appears twice, ListResourceBundle keeps
   * the later row, and a null key or value makes it throw. The keys run in order from 01000 to
   * 01050, so a new message takes the next free number and the existing keys keep their meaning in
   * the localized bundles. The escaped quote in 01008 is part of the message text.
   */
  static final Object[][] contents = {
        {"MAPVIEWER-01000","No themes to render."},
        {"MAPVIEWER-01001","Cannot load base map."},
        {"MAPVIEWER-01002","Cannot load theme."},
        {"MAPVIEWER-01003","Cannot load style."},
        {"MAPVIEWER-01004","Bounding themes returned a null MBR. Themes were not rendered."},
        {"MAPVIEWER-01005","No spatial data to render."},
        {"MAPVIEWER-01006","Invalid style type for point features."},
        {"MAPVIEWER-01007","The feature has no geometric representation."},
        {"MAPVIEWER-01008","Cannot parse XML style string: closing \" missing."},
        {"MAPVIEWER-01009","Invalid style class specified in XML style string."},
        {"MAPVIEWER-01010","Cannot create a style from an XML string that does not define the style class."},
        {"MAPVIEWER-01011","Cannot find a custom image renderer for this format:"},
        {"MAPVIEWER-01012","Cannot create the image to render from the byte array."},
        {"MAPVIEWER-01013","Invalid base map definition."},
        {"MAPVIEWER-01014","Invalid styling rules definition."},
        {"MAPVIEWER-01015","Cannot retrieve theme definition."},
        {"MAPVIEWER-01016","Theme has no styling rules defined."},
        {"MAPVIEWER-01017","Image column attribute not defined in image theme definition."},
        {"MAPVIEWER-01018","Image format attribute not defined in image theme definition."},
        {"MAPVIEWER-01019","At least one attribute is missing in the image theme definition."},
        {"MAPVIEWER-01020","Network name attribute not defined in network theme definition."},
        {"MAPVIEWER-01021","Topology name attribute not defined in topology theme definition."},
        {"MAPVIEWER-01022","WFS service URL attribute not defined in WFS theme definition."},
        {"MAPVIEWER-01023","No entry found in ALL_SDO_GEOM_METADATA table for theme:"},
        {"MAPVIEWER-01024","Cannot convert query window SRID to theme SRID."},
        {"MAPVIEWER-01025","Cannot use a proportional scale with a theme whose SRID is unknown."},
        {"MAPVIEWER-01026","Cannot get an instance of the spatial data provider."},
        {"MAPVIEWER-01027","A spatial data provider must be defined for a custom geometry theme."},
        {"MAPVIEWER-01028","The custom spatial data provider is null."},
        {"MAPVIEWER-01029","Geometry column not defined for dynamic geometry theme."},
        {"MAPVIEWER-01030","A set of four comma-separated question marks is required to define a geometry theme with dynamic SDO_FILTER."},
        {"MAPVIEWER-01031","Not enough binding parameters defined."},
        {"MAPVIEWER-01032","GeoRaster spatial extent is null."},
        {"MAPVIEWER-01033","Invalid minimum image stretch value."},
        {"MAPVIEWER-01034","Invalid maximum image stretch value."},
        {"MAPVIEWER-01035","Invalid brightness value."},
        {"MAPVIEWER-01036","Brightness value not defined for image processing."},
        {"MAPVIEWER-01037","Invalid contrast value."},
        {"MAPVIEWER-01038","Contrast value not defined for image processing."},
        {"MAPVIEWER-01039","Invalid threshold value."},
        {"MAPVIEWER-01040","Invalid lower threshold value."},
        {"MAPVIEWER-01041","Invalid upper threshold value."},
        {"MAPVIEWER-01042","Invalid image column type for image theme."},
        {"MAPVIEWER-01043","The network category is null."},
        {"MAPVIEWER-01044","The network geometry type is null."},
        {"MAPVIEWER-01045","Topology column not defined for topology theme."},
        {"MAPVIEWER-01046","The WFS theme server URL is null."},
        {"MAPVIEWER-01047","The WMS theme server URL is null."},
        {"MAPVIEWER-01048","Cannot load the WMS map image."},
        {"MAPVIEWER-01049","X or Y column not found in the SQL query."},
        {"MAPVIEWER-01050","Invalid predefined theme type for streaming."},
  };
}
