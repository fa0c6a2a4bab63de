package oracle.sdovis;

import oracle.sdovis.util.IntHashtable;

/**
 * Where the coordinate-system rows of a data source come from: the database catalog or the rows
 * coded in CatalogSRSStore.
 */
public interface SRSStore {

	/** The row of the coordinate system, or null when there is none. */
	SRSRowData getSRSRowData(int srid);

	/** Fills the table with the geodetic SRIDs and returns their number. */
	int loadGeodeticSrids(IntHashtable geodeticSrids);
}
