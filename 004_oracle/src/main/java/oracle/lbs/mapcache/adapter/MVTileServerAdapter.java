package oracle.lbs.mapcache.adapter;

import java.util.Properties;

import oracle.mapviewer.share.mapcache.MapSourceAdapter;
import oracle.mapviewer.share.mapcache.TileDefinition;

/**
 * The MVTileServerAdapter generates tile requests for the built-in MVTileServer.
 * It uses the tile_layer mode ("mapcache=" in the URL) of MVTileServer to generate
 * the requests, so it only needs the server URL of the tile definition.
 */
public class MVTileServerAdapter extends MapSourceAdapter

{

    @Override
    public String getMapTileRequest(TileDefinition tile)
    {
        Properties props = getProperties();
        String tileLayer = props.getProperty("tile_layer");
        String format = null;
        // Image format codes 7, 14 and 22 map to GIF, PNG and JPG. Any other code falls back to
        // PNG, so the request always names a format.
        switch (tile.getImageFormat())
        {
        case 7:
            format = "GIF";
            break;
        case 14:
            format = "PNG";
            break;
        case 22:
            format = "JPG";
            break;
        default:
            format = "PNG";
            break;
        }

        // If the tile_layer property is unset, string concatenation puts the text null into the
        // mapcache parameter.
        return tile.getServerURL() + "?request=gettile&format=" + format + "&zoomlevel=" + tile.getZoomLevel()
                + "&mapcache=" + tileLayer + "&mx=" + tile.getMeshX() + "&my=" + tile.getMeshY();
    }

}
