/*
 * Builds an SDO_RELATE predicate for a SQL query and binds its values into the prepared statement.
 * The caller takes the text from getSpatialPredicate, prepares a statement with it, and then
 * passes that statement to prepare. prepare binds the filter geometry to :svqfilterg. On data
 * sources that are neither 9i nor pre-9i, it also binds any set resolution to :svqminres and
 * :svqmaxres. Both methods test the same data source flags and NaN checks, so the placeholders
 * written and the values bound stay in step. Changing only one side leaves a placeholder unbound
 * or binds a name the text lacks.
 */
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

public class SDORelate implements SpatialOp {
    protected            String dataSource;
    protected            String targetGeometryColumn;
    protected            JGeometry filterGeometry;
    /**
     * NaN marks a resolution bound as unset; only a non-NaN value adds its placeholder to the
     * predicate and gets bound.
     */
    double minResolution = Double.NaN;
    double maxResolution = Double.NaN;
    protected            String mask;
    /**
     * Allowed mask keywords, matched whole after lowercasing in setMask, so a combined mask such
     * as "touch+covers" is rejected.
     */
    protected static String[] MASKS= {"anyinteract", "touch", "overlapbdyintersect", "equal",
                                      "inside", "coveredby", "contains", "covers", "on", 
                                      "overlapbdydisjoint"};
    

    public SDORelate(String dsrc, String targetGeomColumn, String mask) {
        this.dataSource = dsrc;
        this.targetGeometryColumn = targetGeomColumn;
        // A null mask falls back to anyinteract here, while setMask itself rejects null.
        if (mask == null)
        {
            this.mask = "anyinteract";
        }
        else
        {
            setMask(mask);
        }
    }

    public void setOperationGeometry(JGeometry geom) {
        this.filterGeometry = geom;
    }

    public JGeometry getOperationGeometry() {
        return this.filterGeometry;
    }

    public int getSrid() {
        // Returns 0 when no operation geometry has been set.
        return this.filterGeometry!=null? this.filterGeometry.getSRID() : 0;

    }

    /**
     * The statement must be an OraclePreparedStatement because binding is by name; the geometry is
     * turned into a database STRUCT with descriptors built on the statement's own connection.
     */
    public void prepare(PreparedStatement stmt) throws SQLException {

        STRUCT st = null;
        Connection conn = stmt.getConnection();
        Object[] descs = Util.createDBGeomDescriptors(conn);
        st = JGeometry.store(filterGeometry, conn, descs);

        OraclePreparedStatement ops = (OraclePreparedStatement) stmt;
        ops.setObjectAtName("svqfilterg", st);
        AbstractDBDataSource ads = (AbstractDBDataSource) DSManager.get(dataSource);
        // By this point the geometry is already bound, so an unknown data source name throws only
        // after that binding.
        if (ads == null)
        {
            throw new IllegalArgumentException("invalid data source.");
        }
        // Mirrors the version test in getSpatialPredicate: 9i and earlier sources get no
        // resolution placeholders, so nothing more is bound for them.
        if (!ads.is9i()&&!ads.isPre9i())
        {
            if (!Double.isNaN(minResolution))
            {
               ops.setDoubleAtName("svqminres", minResolution);
            }
            if (!Double.isNaN(maxResolution))
            {
               ops.setDoubleAtName("svqmaxres", maxResolution);
            }
        }
    }

    public String getSpatialPredicate() {
        AbstractDBDataSource ads = (AbstractDBDataSource) DSManager.get(dataSource);
        if (ads == null)
        {
            throw new IllegalArgumentException("invalid data source.");
        }
        StringBuffer sb = new StringBuffer(512);
        // For 9i or earlier sources, any resolution values that were set are left out of the
        // predicate.
        if (ads.is9i() || ads.isPre9i())
        {
           sb.append("MDSYS.SDO_RELATE(" + this.targetGeometryColumn + ", :svqfilterg, 'mask="+mask+"') = 'TRUE'");
        }
        else
        {           
            // For example, mask "touch" with minResolution 5 and maxResolution NaN yields
            // "MDSYS.SDO_RELATE(col, :svqfilterg, 'mask=touch min_resolution=:svqminres') =
            // 'TRUE'", with the column name inserted as given.
            if (!Double.isNaN(minResolution)||!Double.isNaN(maxResolution))
            {
                String p1= Double.isNaN(minResolution)?"": " min_resolution=:svqminres";
                String p2= Double.isNaN(maxResolution)?"": " max_resolution=:svqmaxres";
                String p= "'mask="+mask+p1+p2+"'";
                sb.append("MDSYS.SDO_RELATE(" + this.targetGeometryColumn + ", :svqfilterg, "+p+") = 'TRUE'");
            }
            else
            {
                sb.append("MDSYS.SDO_RELATE(" + this.targetGeometryColumn + ", :svqfilterg, 'mask="+mask+"') = 'TRUE'");

            }
        }
        return sb.toString();
    }

    /**
     * Lowercases the argument and accepts it only if it equals an entry of MASKS, so "Inside" is
     * stored as "inside"; null or an unknown word throws IllegalArgumentException and leaves the
     * current mask unchanged.
     */
    public void setMask(String mask)
    {
        boolean found=false;
        if (mask != null)
        {
            mask = mask.toLowerCase();
            for (int i=0; i<MASKS.length; i++)
            {
                if (MASKS[i].equals(mask))
                {
                    found=true;
                    break;
                }
            }
        }
        if (mask==null || !found)
        {
            throw new IllegalArgumentException("Invalid mask for sdo_relate:"+mask+".");
        }
        else
        {
            this.mask = mask;
        }
    }
    public String getMask()
    {
        return mask;
    }

    public void setDataSource(String dsrc)
    {
        this.dataSource = dsrc;
    }

    public String getDataSource()
    {
        return dataSource;
    }

    /**
     * Set the minimum resolution threshold for the SDO_RELATE query.
     * Not used with 9i or earlier data sources.
     * @param min The minimum threshold value.
     * @see #getMinResoultion
     */
    public void setMinResoultion(double min)
    {
        this.minResolution = min;
    }

    /** 
     * Return the minimum resolution threshold set. 
     * @return The minimum resolution threshold.
     * @see #setMinResoultion
     */
    public double getMinResoultion()
    {
        return this.minResolution;
    }

    /**
     * Set the maximum resolution threshold for the SDO_RELATE query.
     * Not used with 9i or earlier data sources.
     * @param max The maximum threshold value.
     * @see #getMaxResoultion
     */
    public void setMaxResoultion(double max)
    {
        this.maxResolution = max;
    }

    /** 
     * Return the maximum resolution threshold set. 
     * @return The maximum resolution threshold.
     * @see #setMaxResoultion
     */
    public double getMaxResoultion()
    {
        return this.maxResolution;
    }

    /**
     * Delegates the count to SDOFilter with the same data source and resolution values that decide
     * which placeholders getSpatialPredicate writes.
     */
    public int getNumBindingVariables() {
        return SDOFilter.getNumBindingVariables(dataSource, minResolution, maxResolution);
    }
}
