package oracle.sdovis.query;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.spatial.geometry.JGeometry;

/**
 * Nearest neighbor spatial operation. It adds no spatial predicate and
 * no binding variables of its own.
 */
public class SDONN implements SpatialOp
{
    /**
     * The query is built with no spatial predicate and no binds from this operation.
     */
    public SDONN()
    {
    }

    /**
     * get the SQL predicate string for this operation.
     *
     * @return null.
     */
    public String getSpatialPredicate()
    {
        // Callers must handle null here, which is not the same as an empty predicate.
        return null;
    }

    /**
     * prepare a query. SDONN binds nothing.
     * @param query the PreparedStatement for this operation.
     */
    public void prepare(PreparedStatement query) throws SQLException
    {

    }

    /**
     * set the data source for this operation. SDONN ignores this parameter.
     * @param dsrc the data source name.
     */
    public void setDataSource(String dsrc)
    {
    }

    /**
     * get the data source for this operation. SDONN always returns null.
     * @return null
     */
    public String getDataSource()
    {
        return null;
    }

    /**
     * get the number of binding variables for this operation.
     * @return always 0.
     */
    public int getNumBindingVariables()
    {
        return 0;
    }

    /**
     * set the operation geometry. SDONN ignores this parameter.
     * @param geom the JGeometry.
     */
    public void setOperationGeometry(JGeometry geom)
    {
    }

    /**
     * return the operation geometry. For SDONN always returns null.
     * @return null
     */
    public JGeometry getOperationGeometry()
    {
        return null;
    }

    /**
     * get the SRID for this operation. For SDONN always returns 0.
     * @return 0
     */
    public int getSrid()
    {
        // Returns 0 in every case, the same value SDOFilter reports when it has no geometry.
        return 0;
    }
}
