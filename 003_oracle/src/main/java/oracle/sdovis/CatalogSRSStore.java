/*
 * Serves coordinate-system rows for four fixed SRIDs from constants built into the code, with no
 * database access, behind the same SRSStore calls that a database-backed store answers.
 * getSRSRowData builds a fresh SRSRowData for each call, so callers may change the row they get
 * without affecting later lookups. loadGeodeticSrids fills a caller's table with the one SRID here
 * whose definition is geographic rather than projected or local.
 */
package oracle.sdovis;

import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.util.IntHashtable;

public class CatalogSRSStore implements SRSStore
{
    private static Logger log = LogFactory.getLogger( LogFactory.LoggerEnum.SDOVIS );
    String dataSource;

    public CatalogSRSStore(String dataSrc)
    {
        dataSource = dataSrc;
    }

    /**
     * Returns a new row whose srid and authSrid both equal the requested id and whose wktext holds
     * the full definition text; any id outside the four cases gives null after a warning, so
     * callers must handle null.
     */
    public SRSRowData getSRSRowData(int srid)
    {
        SRSRowData row;

        // Each case fills all five fields and returns at once, so no case falls through into the
        // next.
        switch( srid ) {
        case 3857:
            row = new SRSRowData();
            row.csName = "WGS 84 / Pseudo-Mercator";
            row.srid = 3857;
            row.authSrid = 3857;
            row.authName = "Microsoft.";
            row.wktext = "PROJCS[\"WGS 84 / Pseudo-Mercator\", GEOGCS [ \"WGS 84\", DATUM [\"World Geodetic System 1984 (EPSG ID 6326)\", SPHEROID [\"WGS 84 (EPSG ID 7030)\", 6378137.0, 298.257223563]], PRIMEM [ \"Greenwich\", 0.000000 ], UNIT [\"Decimal Degree\", 0.0174532925199433]], PROJECTION [\"Popular Visualisation Pseudo-Mercator\"], PARAMETER [\"Latitude_of_origin\", 0.0], PARAMETER [\"Central_Meridian\", 0.0], PARAMETER [\"False_Easting\", 0.0], PARAMETER [\"False_Northing\", 0.0], UNIT [\"Meter\", 1.0]]";
            return row;

        case 8307:
            row = new SRSRowData();
            row.csName = "Longitude / Latitude (WGS 84)";
            row.srid = 8307;
            row.authSrid = 8307;
            row.authName = "Oracle";
            row.wktext = "GEOGCS [ \"Longitude / Latitude (WGS 84)\", DATUM [\"WGS 84\", SPHEROID [\"WGS 84\", 6378137, 298.257223563]], PRIMEM [ \"Greenwich\", 0.000000 ], UNIT [\"Decimal Degree\", 0.01745329251994330]]";
            return row;

        case 54004:
            row = new SRSRowData();
            row.csName = "World Mercator";
            row.srid = 54004;
            row.authSrid = 54004;
            row.authName = "";
            row.wktext = "PROJCS[\"World Mercator\", GEOGCS [ \"WGS 84\", DATUM [\"World Geodetic System 1984 (EPSG ID 6326)\", SPHEROID [\"WGS 84 (EPSG ID 7030)\", 6378137.0, 298.257223563]], PRIMEM [ \"Greenwich\", 0.000000 ], UNIT [\"Decimal Degree\", 0.0174532925199433]], PROJECTION [\"World Mercator\"], PARAMETER [\"Standard_Parallel_1\", 0.0], PARAMETER[\"Central_Meridian\", 0.0], PARAMETER [\"Scale_Factor\", 1.0], PARAMETER [\"False_Easting\", 0.0], PARAMETER [\"False_Northing\", 0.0], UNIT [\"Meter\", 1.0]]";
            return row;

        // The one local, non-earth system here: its WKT uses LOCAL_CS with inch units rather than
        // a GEOGCS or PROJCS.
        case 262146:
            row = new SRSRowData();
            row.csName = "Non-Earth (inches)";
            row.srid = 262146;
            row.authSrid = 262146;
            row.authName = "Oracle";
            row.wktext = "LOCAL_CS [ \"Non-Earth (Inch)\", LOCAL_DATUM [\"Local Datum\", 0], UNIT [\"Inch\", 0.02540000], AXIS [\"X\", EAST], AXIS[\"Y\", NORTH]]";
            return row;

        // An unknown id is logged and answered with null rather than an exception.
        default:
            log.warning( "SRID not supported: " + srid );
            return null;
        }
    }

    /**
     * Clears whatever the table held, then marks 8307 as the sole geodetic SRID; the return value
     * is the number of entries added, always one.
     */
    public int loadGeodeticSrids( IntHashtable geodeticSrids )
    {
        geodeticSrids.clear();
        geodeticSrids.put( 8307, "" );
        return 1;
    }
}
