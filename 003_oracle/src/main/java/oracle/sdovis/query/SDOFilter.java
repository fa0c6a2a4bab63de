package oracle.sdovis.query;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.jdbc.OraclePreparedStatement;
import oracle.sdovis.ds.AbstractDBDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.util.Util;
import oracle.spatial.geometry.JGeometry;
import oracle.sql.STRUCT;

/**
 * An SDOFilter is a spatial filter that can be translated into the following SQL predicate.<br><br>
 * MDSYS.SDO_FILTER( dgeom, :svqfilterg) = 'TRUE'<br><br>
 * or<br><br>
 * MDSYS.SDO_FILTER( dgeom, :svqfilterg, 'min_resolution=:svqminres max_resolution=:svqmaxres') = 'TRUE'<br><br>
 *
 * The filter geometry is a bind variable.
 *
 */
public class SDOFilter implements SpatialOp
{
    protected String dataSource;
    protected String targetGeometryColumn;
    /**
     * This geometry must be set before prepare() is called, because it is stored into a database
     * struct there.
     */
    protected JGeometry filterGeometry;
    /**
     * NaN means the resolution is unset and is left out of both the predicate and the binds.
     */
    protected double minResolution=Double.NaN;
    protected double maxResolution=Double.NaN;

    /**
     * constructor.
     * @param dataSrc the data source for the filter.
     * @param targetGeomColumn name of the geometry column this filter will use.
     */
    public SDOFilter(String dataSrc, String targetGeomColumn)
    {
        dataSource = dataSrc;
        targetGeometryColumn = targetGeomColumn;
    }

    /**
     * set the filter geometry.
     * @param geom the JGeometry to use for filtering.
     */
    public void setOperationGeometry(JGeometry geom)
    {
        filterGeometry = geom;
    }

    /**
     * get the filter geometry.
     * @return the filter geometry.
     */
    public JGeometry getOperationGeometry()
    {
        return filterGeometry;
    }

    /**
     * Get the SRID this filter applies to.
     * @return the SRID for this filter.
     */
    public int getSrid()
    {
        // Returns 0 when no geometry has been set.
        return ( filterGeometry != null) ? filterGeometry.getSRID() : 0;
    }

    /**
     * prepare a query by setting binding values and otherwise performing up front
     * work once this query's number of binding values is known.
     * @param stmt the PreparedStatement for this filter.
     */
    public void prepare(PreparedStatement stmt) throws SQLException
    {
        STRUCT st = null;
        Connection conn = stmt.getConnection();
        // Descriptors come from the statement's own connection, so the struct is built for the
        // database that runs the query.
        Object descs[] = Util.createDBGeomDescriptors( conn );
        st = JGeometry.store( filterGeometry, conn, descs );

        OraclePreparedStatement ops = (OraclePreparedStatement)stmt;

        // The bind name must match the placeholder in getSpatialPredicate().
        ops.setObjectAtName("svqfilterg", st);

        // The data source is looked up only after the geometry has been bound.
        AbstractDBDataSource ads = (AbstractDBDataSource)DSManager.get( dataSource );

        if ( ads == null )
            throw new IllegalArgumentException("invalid data source.");

        // resolution bind variables are only used after 9i
        if( !ads.is9i() && !ads.isPre9i() )
        {
            // A resolution is bound only when it is set. This mirrors the placeholders that
            // getSpatialPredicate() adds for the same version test.
            if ( !Double.isNaN(minResolution) )
                ops.setDoubleAtName("svqminres", minResolution );

            if ( !Double.isNaN(maxResolution) )
                ops.setDoubleAtName("svqmaxres", maxResolution );
        }
    }

    /**
     * get the SQL predicate string for this filter.
     * @return the predicate String.
     */
    public String getSpatialPredicate()
    {
        AbstractDBDataSource ads = (AbstractDBDataSource)DSManager.get( dataSource );
        if ( ads == null )
            throw new IllegalArgumentException("invalid data source.");

        StringBuffer sb = new StringBuffer(512);

        // 9i and earlier use a plain window query without resolution parameters
        if( ads.is9i() || ads.isPre9i() )
            sb.append("MDSYS.SDO_FILTER("+targetGeometryColumn+", :svqfilterg, 'querytype=WINDOW') = 'TRUE'");
        else
        {
            if ( Double.isNaN(minResolution) && Double.isNaN(maxResolution) )
                sb.append("MDSYS.SDO_FILTER("+targetGeometryColumn+", :svqfilterg) = 'TRUE'");
            else
            {
                // The leading space goes before max_resolution only when min_resolution is also
                // present. With both set, the result is 'min_resolution=:svqminres
                // max_resolution=:svqmaxres'; with max only, it is 'max_resolution=:svqmaxres'.
                String p1 = (Double.isNaN(minResolution)) ? "" : "min_resolution=:svqminres";
                String p2 = (Double.isNaN(maxResolution)) ? "" : ((Double.isNaN(minResolution)) ? "max_resolution=:svqmaxres" :
                                                                                                     " max_resolution=:svqmaxres");
                String p = "'"+p1+p2+"'";
                sb.append("MDSYS.SDO_FILTER("+targetGeometryColumn+", :svqfilterg, "+p+") = 'TRUE'");
            }
        }
        return sb.toString();
    }

    /**
     * set the data source for this filter. The datasource must exist in
     * {@link oracle.sdovis.ds.DSManager}.
     * @param dataSrc the data source name.
     */
    public void setDataSource(String dataSrc)
    {
        dataSource = dataSrc;
    }

    /**
     * get the data source for this filter.
     * @return the data source name.
     */
    public String getDataSource()
    {
        return dataSource;
    }

    /**
     * set the target geometry column for this filter.
     * @param geomCol the target geometry column name.
     */
    public void setTargetGeometryColumn(String geomCol)
    {
        targetGeometryColumn = geomCol;
    }

    /**
     * return the target geometry column for this filter.
     * @return the target geometry column name.
     */
    public String getTargetGeometryColumn()
    {
        return targetGeometryColumn;
    }

    /**
     * set the minimum resolution value for this filter.
     * @param min the minimum resolution value.
     */
    public void setMinResoultion(double min)
    {
        minResolution = min;
    }

    /**
     * get the minimum resolution value for this filter.
     * @return the minimum resolution value for this filter.
     */
    public double getMinResoultion()
    {
        return minResolution;
    }

    /**
     * set the maximum resolution value for this filter.
     * @param max the maximum resolution value.
     */
    public void setMaxResoultion(double max)
    {
        maxResolution = max;
    }

    /**
     * get the maximum resolution value for this filter.
     * @return the maximum resolution value for this filter.
     */
    public double getMaxResoultion()
    {
        return maxResolution;
    }

     /**
     * get the number of binding variables for this filter. The query has to
     * know the number of binding variables it has to generate the SQL.
     * @return the number of binding variables for this filter.
     */
    public int getNumBindingVariables()
    {
        return getNumBindingVariables( dataSource, minResolution, maxResolution );
    }

    /**
     * static method to get the number of binding variables for a filter. The query has to
     * know the number of binding variables it has to generate the SQL.
     * @param ds the data source name.
     * @param minResolution the min resolution for the filter.
     * @param maxResolution the max resolution for the filter.
     * @return the number of binding variables.
     */
    static public int getNumBindingVariables(String ds, double minResolution, double maxResolution)
    {
        // Like the instance methods, this throws IllegalArgumentException when the name is not
        // registered in DSManager.
        AbstractDBDataSource ads = (AbstractDBDataSource)DSManager.get( ds );
        if ( ads == null )
            throw new IllegalArgumentException("invalid data source.");

        if ( ads.is9i() || ads.isPre9i())
            return 1; // 1 for the filter geometry
        else
        {
            if ( Double.isNaN(minResolution) && Double.isNaN(maxResolution) )
                return 1;
            else
            {
                // Counts the filter geometry plus each resolution that is set. With both set, this returns 3.
                int cnt = 0;

                if ( !Double.isNaN(minResolution) )
                    cnt++;

                if ( !Double.isNaN(maxResolution) )
                    cnt++;

                return cnt + 1;
            }
        }
    }
}
