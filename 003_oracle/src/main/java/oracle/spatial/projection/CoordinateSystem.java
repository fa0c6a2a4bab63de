/*
 * Groups the parts that describe a coordinate system: its name information, units, projection,
 * geodetic reference and local system. Each part is a plain reference that starts as null and is
 * returned exactly as set, so callers must handle null for any part never assigned.
 */
package oracle.spatial.projection;

/**
 * Coordinate System Information
 *
 */
public class CoordinateSystem {

  CoordinateSystemInfo   cs_name = null;
  GeodeticUnit           cs_units = null;
  ProjectionInfo         cs_projection = null;
  GeodeticReference      cs_georef = null;
  LocalCoordinateSystem  cs_local = null;


  public CoordinateSystemInfo getInfo() {return (cs_name);}
  public void  setInfo(CoordinateSystemInfo cinfo) {cs_name = cinfo;}

  public GeodeticUnit   getGeodeticUnit() {return (cs_units);}
  public void  setGeodeticUnit(GeodeticUnit gunit) {cs_units = gunit;}

  public ProjectionInfo  getProjectionInfo() {return (cs_projection);}
  public void  setProjectionInfo(ProjectionInfo pinfo) {cs_projection = pinfo;}

  public GeodeticReference  getGeodeticReference() {return (cs_georef);}
  public void  setGeodeticReference(GeodeticReference gref) {cs_georef = gref;}

  public LocalCoordinateSystem  getLocalCoordinateSystem() {return (cs_local);}
  public void  setLocalCoordinateSystem(LocalCoordinateSystem lcoord) {cs_local = lcoord;}

}
