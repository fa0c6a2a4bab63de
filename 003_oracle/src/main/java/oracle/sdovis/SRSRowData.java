/*
 * A plain holder of one catalog row, filled by an SRSStore and read by the SRS constructor.
 */
package oracle.sdovis;

/**
 * One coordinate-system row: its name, SRID, authority SRID and name, and its well-known text.
 */
public class SRSRowData {
	public String csName;
	public int srid;
	public int authSrid;
	public String authName;
	public String wktext;
}
