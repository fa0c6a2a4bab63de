package oracle.sdovis.query;

import java.awt.geom.Rectangle2D;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.jdbc.OraclePreparedStatement;
import oracle.sdovis.MapMaker;
import oracle.sdovis.SRS;
import oracle.sdovis.SRSCache;
import oracle.sdovis.ds.AbstractDBDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.util.Util;
import oracle.spatial.geometry.JGeometry;

/**
 * An SDOBoxFilter is a spatial filter that can be translated into the following SQL predicate.<br><br>
 * MDSYS.SDO_FILTER( dgeom, MDSYS.SDO_GEOMETRY(2003, srid, NULL,<br>
 &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;MDSYS.SDO_ELEM_INFO_ARRAY(1, 1003, 3),<br>
 &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;MDSYS.SDO_ORDINATE_ARRAY(:mvqboxxl, :mvqboxyl, :mvqboxxh, :mvqboxyh)), 'querytype=WINDOW') = 'TRUE'<br><br> 
 The filter box bounds are replaced with bind variables.
  */
public class SDOBoxFilter implements SpatialOp
{
    /**
     * PREDICATE to push to let the query select all the geometries.
     */
    public static String TRUE4EVER = "'s'='s'";

    /**
     * An SRID of -9999 marks the box SRID as unset, and NaN marks an unset bound or resolution.
     */
    protected String dataSource;
    protected String targetGeometryColumn;
    protected int srid=-9999;
    protected double minx=Double.NaN;
    protected double miny=Double.NaN;
    protected double maxx=Double.NaN;
    protected double maxy=Double.NaN;
    protected double minResolution=Double.NaN;
    protected double maxResolution=Double.NaN;

    /**
     * constructor.
     * @param dsrc the data source for the filter.
     * @param targetGeomColumn name of the geometry column this filter will use.
     */
    public SDOBoxFilter(String dsrc, String targetGeomColumn)
    {
        dataSource = dsrc;
        targetGeometryColumn = targetGeomColumn;
    }

    public double getMinX() {
    	return minx;
    }
    
    public double getMaxX() {
    	return maxx;
    }
    
    public double getMinY() {
    	return miny;
    }
    
    public double getMaxY() {
    	return maxy;
    }
    
    /**
     * generate SDO_FILTER with the supplied query window and parameter string
     * @param geomCol geometry column
     * @param srid SRID
     * @param is9i Oracle instance is 9i?
     * @param param additional parameters to SDO_FILTER
     * @return the filter SQL predicate string
     */
    public static String getGenericFilterPredicate(String geomCol, int srid, boolean is9i, String param)
    {
        StringBuffer sb = new StringBuffer(256);
        // On 9i with geodetic data, the window is built with SRID 0 and passed through
        // VIEWPORT_TRANSFORM into srid, instead of declaring srid on it directly.
        boolean geodetic = Util.isGeodetic(srid);
        
    	// A caller-supplied param must carry its own quotes, as this default does.
    	if (param == null)
    		param = "'querytype=WINDOW'";
        
        if (is9i && geodetic) {
            sb.append("MDSYS.SDO_FILTER("+geomCol + ", ");
            sb.append("MDSYS.SDO_CS.VIEWPORT_TRANSFORM(");
            sb.append("MDSYS.SDO_GEOMETRY( 2003, 0, NULL,"+
                            " MDSYS.SDO_ELEM_INFO_ARRAY(1, 1003, 3),"+
                            " MDSYS.SDO_ORDINATE_ARRAY(:mvqboxxl, :mvqboxyl, :mvqboxxh, :mvqboxyh))");
            sb.append(", "+srid+" ), "+param+") = 'TRUE'");
        
            return sb.toString();
        }
        else {
            sb.append("MDSYS.SDO_FILTER("+geomCol+", MDSYS.SDO_GEOMETRY(2003, ");
            // SRID 0 is written as a NULL SRID on the window geometry.
            if ( srid == 0 )
            	sb.append("NULL");
            else
            	sb.append(srid);
            // These bind names must match the ones set in prepare().
            sb.append(", NULL,"+
                " MDSYS.SDO_ELEM_INFO_ARRAY(1, 1003, 3),"+
                " MDSYS.SDO_ORDINATE_ARRAY(:mvqboxxl, :mvqboxyl, :mvqboxxh, :mvqboxyh)), "+param+") = 'TRUE'");
            return sb.toString();
        }
    }

    /**
     * generate SDO_FILTER predicate.
     * @param geomCol geometry column
     * @param srid SRID
     * @param is9i Oracle instance is 9i?
     * @return the filter SQL predicate string
     */
    public String getFilterPredicate(String geomCol, int srid, boolean is9i)
    {
        StringBuffer sb = new StringBuffer(256);
        boolean geodetic = Util.isGeodetic(srid);
        
        // The opening quote is closed by every branch below. With only minResolution 2.5 set, the
        // result is 'querytype=WINDOW min_resolution=2.5'.
        String param = "'querytype=WINDOW";    

        
        if (is9i && geodetic) {
			param += "'"; // no resolution parameters for geodetic data on 9i
		}
		else {
			if (Double.isNaN(minResolution) && Double.isNaN(maxResolution)) {
				param += "'";
			}
			else {
				if (!Double.isNaN(minResolution)) {
					param += " min_resolution=" + minResolution;
				}

				if (!Double.isNaN(maxResolution)) {
					param += " max_resolution=" + maxResolution;
				}

				param += "'";
			}
		}
        
        return getGenericFilterPredicate(geomCol, srid, is9i, param);
    }

    /**
     * get a SQL predicate string from this filter.
     * @return the SQL predicate string.
     */
    public String getSpatialPredicate()
    {
        // setFilterBox() or setOperationGeometry() must be called first.
        if ( srid == -9999)
            throw new IllegalArgumentException("Box srid must be set before calling getSpatialPredicate.");

        // A special box selects every row. It yields no bind variables, matching prepare() and
        // getNumBindingVariables().
        if ( MapMaker.isSpecial(minx, miny, maxx, maxy) )
            return TRUE4EVER;

        AbstractDBDataSource ads = (AbstractDBDataSource)DSManager.get( dataSource );

        if ( ads == null )
            throw new IllegalArgumentException("invalid data source.");

        boolean is9i = ads.is9i();

        return getFilterPredicate( targetGeometryColumn, srid, is9i);
    }

    /**
     * prepare a query.
     * @param ps the Prepared Statement for this query.
     */
    public void prepare(PreparedStatement ps) throws SQLException
    {
        // The same test as getSpatialPredicate(), so no values are bound when the predicate has no
        // placeholders.
        if ( MapMaker.isSpecial(minx, miny, maxx, maxy) )
            return;

        // Named binding requires the statement to be an OraclePreparedStatement; any other type
        // makes this cast throw ClassCastException.
        OraclePreparedStatement ops = (OraclePreparedStatement)ps;
         ops.setDoubleAtName( "mvqboxxl", minx );
        ops.setDoubleAtName( "mvqboxyl", miny );
        ops.setDoubleAtName( "mvqboxxh", maxx );
        ops.setDoubleAtName( "mvqboxyh", maxy );
    }

    /**
     * set the data source for this filter.
     * @param dsrc the data source for this filter.
     */
    public void setDataSource(String dsrc)
    {
        dataSource = dsrc;
    }

    /**
     * get the data source for this filter.
     * @return the data source.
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
     * get the target geometry column of this filter.
     * @return the target geometry column name.
     */
    public String getTargetGeometryColumn()
    {
        return targetGeometryColumn;
    }

    /**
     * set the minimum resolution for this filter.
     * @param min the minimum resolution.
     */
    public void setMinResoultion(double min)
    {
        minResolution = min;
    }

    /**
     * get the minimum resolution from this filter.
     * @return the minimum resolution from this filter.
     */
    public double getMinResoultion()
    {
        return minResolution;
    }

    /**
     * set the maximum resolution for this filter.
     * @param max the maximum resolution.
     */
    public void setMaxResoultion(double max)
    {
        maxResolution = max;
    }

    /**
     * get the maximum resolution from this filter.
     * @return the maximum resolution from this filter.
     */
    public double getMaxResoultion()
    {
        return maxResolution;
    }

    /**
     * set the filter box. For geodetic SRSs an optimized query window
     * is computed from the supplied box.
     * @param minx minimum x.
     * @param miny minimum y.
     * @param maxx maximum x.
     * @param maxy maximum y.
     * @param srid SRID.
     */
    public void setFilterBox(double minx, double miny, double maxx, double maxy, int srid)
    {
        // The raw values are stored first, so the special-box test below sees the caller's values.
        this.minx = minx;
        this.miny = miny;
        this.maxx = maxx;
        this.maxy = maxy;
        this.srid = srid;


        if ( MapMaker.isSpecial(minx, miny, maxx, maxy) )
            return;

        // The box is replaced by an optimal window only when the data source is set, its SRS cache
        // has this SRID, and that SRS is geodetic. Otherwise the box is kept as given.
        if ( dataSource != null )
        {
            SRS srs = null;
            boolean isGeodetic = false;
            String unit = null;

            SRSCache sc = DSManager.getSRSCache( dataSource );

            if ( sc != null )
            {
                srs = sc.get( srid );

                if ( srs != null )
                {
                    isGeodetic = srs.isGeodetic();
                    unit = srs.getUnit();

                    if (isGeodetic)
                    {
                        Rectangle2D out = null;
                        out = Util.getOptimalFilterQueryWindow(minx, miny, maxx, maxy, isGeodetic, unit);
                        this.minx = out.getMinX();
                        this.miny = out.getMinY();
                        this.maxx = out.getMaxX();
                        this.maxy = out.getMaxY();
                    }
                }
            }
        }
    }

    /**
     * get the number of binding variables this filter adds.
     * @return int number of binding variables.
     */
    public int getNumBindingVariables()
    {
        // The four box bounds each take one bind variable.
        if ( MapMaker.isSpecial(minx, miny, maxx, maxy) )
            return 0;
        else
            return 4;
    }




    /**
     * set the filter box from the geometry, using its bounds if it is a rectangle
     * and its MBR otherwise.
     * @param geom the geometry.
     */
    public void setOperationGeometry(JGeometry geom)
    {
        if ( geom == null )
            throw new IllegalArgumentException("null geometry argument.");

        if ( geom.isRectangle() )
        {
            // The ordinates hold the lower-left corner, then the upper-right corner, each with dim
            // values. With dim 3 and ords {1,2,0,5,6,0}, the box is minx 1, miny 2, maxx 5, maxy
            // 6.
            double ords[] = geom.getOrdinatesArray();
            int dim = geom.getDimensions();

            minx = ords[0];
            miny = ords[1];
            maxx = ords[dim];
            maxy = ords[dim+1];
            srid = geom.getSRID();
        }
        else
        {
            // The first four MBR values are read as minx, miny, maxx, maxy.
            double mbr[] = geom.getMBR();

            minx = mbr[0];
            miny = mbr[1];
            maxx = mbr[2];
            maxy = mbr[3];
            srid = geom.getSRID();
        }
    }

    /**
     * get the filter box as a rectangle geometry.
     * @return the filter box geometry.
     */
    public JGeometry getOperationGeometry()
    {
        // Built from the stored box, which for geodetic SRSs may be the optimized window rather
        // than the one supplied.
        JGeometry geom = new JGeometry(2003, srid, new int[]{1,1003,3}, new double[]{minx, miny, maxx, maxy});

        return geom;
    }

    /**
     * get the SRID this filter applies to.
     * @return the SRID.
     */
    public int getSrid()
    {
        return srid;
    }
}
