/*
 * Builds an SDO_WITHIN_DISTANCE predicate that keeps rows whose target geometry lies within a
 * fixed distance, in meters, of one operation geometry. getSpatialPredicate needs the geometry set
 * first and writes the single placeholder :svqwdistg. prepare then turns the same geometry into a
 * database STRUCT on the statement's connection and binds it by name, which needs an
 * OraclePreparedStatement.
 */
package oracle.sdovis.query;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.jdbc.OraclePreparedStatement;
import oracle.sdovis.util.Util;
import oracle.spatial.geometry.JGeometry;
import oracle.sql.STRUCT;

public class SDOWithinDistance implements SpatialOp {
    protected double distance;
    protected String dataSource;
    protected String targetGeometryColumn;
    protected JGeometry opGeometry;
    protected boolean primaryFilterOnly = false;

    public SDOWithinDistance(String dsrc, String targetGeomColumn,
            double distanceInMeter) {
        this.dataSource = dsrc;
        this.targetGeometryColumn = targetGeomColumn;
        this.distance = distanceInMeter;
    }

    public void setOperationGeometry(JGeometry geom) {
        this.opGeometry = geom;
    }

    public JGeometry getOperationGeometry() {
        return this.opGeometry;
    }

    public String getSpatialPredicate() {
        if (opGeometry == null)
            throw new IllegalArgumentException(
                    "Operation geometry must be set!");
        opGeometry.getSRID();
        // The distance uses Java's default double text, so 500 becomes "distance = 500.0
        // unit=meter".
        String dist = "" + this.distance;
        
        // When primaryFilterOnly is true, the parameter string gains " querytype=FILTER".
        String queryType = primaryFilterOnly? " querytype=FILTER":"";
        String pred = "SDO_WITHIN_DISTANCE("
                + this.targetGeometryColumn
                + ", :svqwdistg, "+
                "'distance = "+dist+" unit=meter"+queryType+"') = 'TRUE'";
        return pred;
    }

    public void prepare(PreparedStatement stmt) throws SQLException {

        STRUCT st = null;
        Connection conn = stmt.getConnection();
        Object[] descs = Util.createDBGeomDescriptors(conn);
        st = JGeometry.store(opGeometry, conn, descs);
        OraclePreparedStatement ops = (OraclePreparedStatement) stmt;
        ops.setObjectAtName("svqwdistg", st);
    }

    public void setDataSource(String dsrc) {
        this.dataSource = dsrc;
    }

    public String getDataSource() {
        return dataSource;
    }

    public int getNumBindingVariables() {
        // One binding: the geometry for :svqwdistg.
        return 1;
    }

    public int getSrid() {
        // Returns 0 when no operation geometry has been set.
        return opGeometry!=null?opGeometry.getSRID():0;
    }

    public void setPrimaryFilterOnly(boolean primaryFilterOnly) 
    {
        this.primaryFilterOnly = primaryFilterOnly;
    }
    public boolean isPrimaryFilterOnly()
    {
        return primaryFilterOnly;
    }

}
