/*
 * Holds a spatial model's name, kind string and SRID in final fields set once by the constructor,
 * read through plain getters.
 */
package oracle.mapviewer.share;

/** A spatial model of a data source (such as a topology or a network): its name, kind and SRID. */
public class SpatialModelMetadata {
  private final String name;
  private final String type;
  private final int srid;

  public SpatialModelMetadata(String name, String type, int srid) {
    this.name = name;
    this.type = type;
    this.srid = srid;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public int getSRID() {
    return srid;
  }
}
