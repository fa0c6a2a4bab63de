/*
 * Holds the name, kind, spatial column and SRID of one spatial table in final fields set by the
 * constructor.
 */
package oracle.mapviewer.share;

/** A table (or view) of a data source that holds spatial data: its kind, spatial column and SRID. */
public class SpatialTableMetadata {
  /** The kinds of spatial table. */
  public static final String GEOMETRY_TYPE = "geometry";
  public static final String ANNOTATION_TYPE = "annotation";
  public static final String GEORASTER_TYPE = "georaster";
  public static final String TOPOFEATURE_TYPE = "topofeature";

  private final String name;
  /**
   * The constructor does not check type against the kind constants, so any string is stored.
   */
  private final String type;
  private final String spatialColumn;
  private final int srid;

  public SpatialTableMetadata(String name, String type, String spatialColumn, int srid) {
    this.name = name;
    this.type = type;
    this.spatialColumn = spatialColumn;
    this.srid = srid;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public String getSpatialColumn() {
    return spatialColumn;
  }

  public int getSRID() {
    return srid;
  }
}
