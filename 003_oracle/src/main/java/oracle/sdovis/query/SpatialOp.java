/*
 * Defines a spatial condition that a theme query includes. The caller places getSpatialPredicate
 * in its where clause, then calls prepare to bind the getNumBindingVariables values it needs.
 */
package oracle.sdovis.query;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.spatial.geometry.JGeometry;

/**
 * A spatial predicate of a theme query: its SQL text, the geometry it tests against and the
 * values it binds.
 */
public interface SpatialOp
{
    /** The predicate's SQL text, to be put in a where clause. */
    public String getSpatialPredicate();

    /** Binds the predicate's values to the statement. */
    public void prepare(PreparedStatement stmt) throws SQLException;

    /** The number of values that prepare binds. */
    public int getNumBindingVariables();

    /**
     * Sets the geometry that the predicate compares features with, which getOperationGeometry then
     * returns.
     */
    public void setOperationGeometry(JGeometry geom);

    public JGeometry getOperationGeometry();

    /** The SRID of the operation geometry. */
    public int getSrid();
}
