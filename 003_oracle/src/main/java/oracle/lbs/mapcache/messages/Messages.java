/*
 * Supplies the base English text for the message keys as a ListResourceBundle, so
 * ResourceBundle.getBundle with this class's name can use it as the fallback for locales that have
 * no bundle of their own. FSMCMessageHandler looks up one key in this bundle family and formats it
 * with the arguments given. MessagesBundle walks the contents table below to get the full list of
 * keys, looks each one up in the bundle for the caller's locale, and writes each pair out as a
 * MVMessages JavaScript assignment.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

/**
 * English messages for Oracle Maps.
 */
public class Messages extends ListResourceBundle
{
    /**
     * Get the contents for this ResouceBundle.
     * @return an Object[][] as required by ListResourceBundle.
     */
    @Override
    public Object[][] getContents()
    {
	// Returns the shared static array itself, not a copy, so a change to a row here would change
	// the text for every later lookup through this bundle. ListResourceBundle reads these pairs
	// only when a key is first looked up.
	return contents;
    }

    /**
     * Each row holds a key followed by its message string. The array is package-private and static
     * so that MessagesBundle can read it directly as the list of keys to export, in row order. A
     * key added here appears in that export for every locale; a localized bundle that lacks the
     * key still resolves it through this base bundle's English text.
     */
    static final Object[][] contents =
    {	
        {"MAPVIEWER-05500",   "Oracle Maps client internal error."},
        {"MAPVIEWER-05501",   "Map tile layer not found. Check map tile layer name and/or data source name."},
        {"MAPVIEWER-05502",   "Cannot get map tile layer config information."},
        {"MAPVIEWER-05503",   "FOI ID cannot be null."},
        {"MAPVIEWER-05504",   "MapViewer server base URL is not defined."},
        {"MAPVIEWER-05505",   "Wrong map center point specified. It should be an MVSdoGeometry point."},
        {"MAPVIEWER-05506",   "Invalid zoom level."},
        {"MAPVIEWER-05507",   "Map tile layer name cannot be null. "},
        {"MAPVIEWER-05508",   "FOI Id is already used, please pick a new Id."},
        {"MAPVIEWER-05509",   "Theme-based FOI layer name is used, please pick a new name."},
        {"MAPVIEWER-05510",   "Cannot find theme-based FOI layer."},
        {"MAPVIEWER-05511",   "Error occurred when sending request to MapViewer server."},
        {"MAPVIEWER-05512",   "Not enough points have been drawn."},
        {"MAPVIEWER-05513",   "Not a valid line or polygon type MVSdoGeometry."},
        {"MAPVIEWER-05514",   "Must have a filtering geometry when in highlight only mode."},      
        {"MAPVIEWER-05516",   "Synchronized remote call is not supported when using Oracle Maps' non-AJAX remoting."},
        {"MAPVIEWER-05517",   "Request string is too long for Oracle Maps' non-AJAX remoting."},          
        {"MAPVIEWER-05518",   "Map tile layer hasn't been successfully added."},
        {"MAPVIEWER-05519",   "One or more parameter is missing or invalid." },
        {"MAPVIEWER-05520",   "Geometry SRID is null." },
        {"MAPVIEWER-05521",   "Call back function cannot be null when browser's built-in XMLHttp/XMLHttpRequest is disabled."},    
        {"MAPVIEWER-05522",   "Client side coordinate system conversion not supported."},
        {"MAPVIEWER-05523",   "Cannot process response from MapViewer server."},
        {"MAPVIEWER-05524",   "Theme feature highlighting is disabled for this theme."},
        {"MAPVIEWER-05525",   "Theme has not been added to a MVMapView instance."},
        {"MAPVIEWER-05526",   "Map has not been initialized. Please try again later."},
        {"MAPVIEWER-05527",   "Wrong parameter data type. "},
        {"MAPVIEWER-05528",   "Map tile layers have different zoom level definitions. Only the map tile layer added later will be added to the map."},
        {"marqueeZoomHint",   "Click on the rectangle to zoom in!"},
        {"panNWInfoTip",  "Pan Northwest"},
        {"panNInfoTip",  "Pan North"},
        {"panNEInfoTip",  "Pan Northeast"},
        {"panWInfoTip",  "Pan West"},
        {"panEInfoTip",  "Pan East"},
        {"panSWInfoTip",  "Pan Southwest"},
        {"panSInfoTip",  "Pan South"},
        {"panSEInfoTip",  "Pan Southeast"},
        {"panCenterInfoTip",  "Home"},
        {"sliderBarInfoTip", "Click to change zoom level"},
        {"sliderInfoTip",  "Drag to change zoom level"},
        {"zoomInInfoTip",  "Zoom in"},
        {"zoomOutInfoTip",  "Zoom out"},
        {"scaleBarInfoTip",  "Scale at the center of the map"},
        {"kilometers", "km"},
        {"miles", "mi"},
        {"meters", "m"},
        {"feet", "ft"},
        {"delete", "Delete"},
        {"addPoint", "Add Point"},
        {"finish", "Finish"},
        {"clear", "Clear"},
        {"totalDistance", "Total Distance:"},
        {"km", "km"},
        {"m", "m"},
        {"cm", "cm"},
        {"mi", "mi"},
        {"yd", "yd"},
        {"ft", "ft"},
        {"clearButton","Clear Button"},
        {"redlineTool", "Redline Tool"},
        {"distanceTool", "Distance Tool"},
        {"circleTool", "Circle Tool"},
        {"retangleTool", "Rectangle Tool"},
        {"marqueeZoomTool", "Marquee Zoom Tool"}
    };
}
