/*
 * Reads Oracle Spatial geometry metadata for one table and geometry column, or for a named theme,
 * and keeps the SRID, dimension count, X/Y bounds and tolerances of the row found. Each lookup
 * takes a connection from the data source named by mDataSource, runs a prepared SELECT through the
 * inherited query and next calls, and closes the statement and the query in finally. A lookup
 * first tries the view in mTableName filtered by OWNER = mUser. On SQLException it retries against
 * USER_SDO_GEOM_METADATA with no owner filter. updateLocalData turns a result row into the fields,
 * and the write methods do nothing.
 */
package oracle.sdovis.util;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Hashtable;

import oracle.sdovis.ds.AbstractDBDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.STRUCT;

public class GeomMetaTable extends DBTable
{

  String mSpatialTableName;
  String mSpatialColumnName;
 

  /**
   * query and queryForTheme reset the SRID to 0, the dimensions to 2 and the four bounds to 0
   * before looking up, so a failed lookup leaves these defaults rather than an earlier row's
   * values.
   */
  int   mSRID;
  int   mDimensions;
  double mXMin;
  double mYMin;
  double mXMax;
  double mYMax;
  double mXTolerance;
  double mYTolerance;
  
  /**
   * This view is searched first, and since it covers other schemas, the lookups add OWNER = mUser.
   */
  public static final String DEFAULT_TABLE_NAME = "ALL_SDO_GEOM_METADATA";


  public GeomMetaTable(String dataSrc)
  {
    super( dataSrc,DEFAULT_TABLE_NAME);

  }
  
  public double getXMin()
  {
    return mXMin;
  }
  
  public double getYMin()
  {
    return mYMin;
  }  
  
  public double getXMax()
  {
    return mXMax;
  }
  
  public double getYMax()
  {
    return mYMax;
  }  
  
  public double getXTolerance()
  {
    return mXTolerance;
  }
  
  public double getYTolerance()
  {
    return mYTolerance;
  }  
  
  public int getSRID()
  {
    return mSRID;
  }  

  public int getDimensions()
  {
    return mDimensions;
  }
  
  public String getSpatialTableName()
  {
    return mSpatialTableName;
  }
  
  public String getSpatialColumnName()
  {
    return mSpatialColumnName;
  }
  
  public String getUserName()
  {
    return mUser;
  }

  public int getId() throws SQLException
  {
    return 0;
  }

  
  /**
   * Maps each table name in the metadata view to its column name. A table with several geometry
   * columns keeps only the last one read, since put replaces the value. Returns null after
   * printing the stack trace on SQLException, and an empty table when there are no rows.
   */
  public Hashtable getTablesAndColumns()
  {
  	PreparedStatement pstmt = null;
  	Hashtable ht = new Hashtable(512);
  	try
  	{
      AbstractDBDataSource ds = (AbstractDBDataSource) DSManager.get(mDataSource);
      mConnection = ds.getConnection();
  		pstmt = mConnection.prepareStatement("select table_name, column_name from "+ mTableName);
  		query(pstmt);
  		while(mResultSet.next())
  		{
        String table = mResultSet.getString(1);
        String column = mResultSet.getString(2);
        ht.put(table, column);
  		}	
  	}
  
  	catch(SQLException e)
  	{
  	  e.printStackTrace();
  	  return null;
  	}
  	finally
  	{
  	  try
  	  {
  	    if(pstmt!=null) pstmt.close();
  	    closeQuery();
  	  }
  	  catch(SQLException e)
  	  {

  	  }
    }
    return ht;
}
  
/**
 * Returns 0 when both lookups failed. getInt also yields 0 for a NULL SRID, so callers cannot tell
 * those two cases apart.
 */
public int getSRID(String table, String column) {
	
  if(query(table, column))
   return mSRID;	
  
  return 0;
}

  public int update() throws SQLException
  {
   return 0;
  }
  
  public int insert() throws SQLException
  {
    return 0;
  }
  
  public int delete() throws SQLException
  {
    return 0;
  }
  
  /**
   * Returns true when a lookup query and next ran without SQLException, and false only when both
   * the owner-filtered attempt and the fallback attempt threw.
   */
  public boolean query(String table, String column)
  
  {
  	PreparedStatement pstmt = null;
  	
  		  mSRID=0;
	      mDimensions=2;
	      mYMax=0;
	      mXMax=0;
	      mYMin=0;
	      mXMin=0;
	      
	      // Names are uppercased because the WHERE clause compares them with plain equality; a
	      // null name stays null.
	      if(table!=null)
	      {
	        table = table.toUpperCase();
	      }
	      if(column != null)
	      {
	        column = column.toUpperCase();
	      }
  	  
  	  AbstractDBDataSource ds = null;
  	  
  	  try
  	  {
  	  	
  	  	
  	    ds = (AbstractDBDataSource) DSManager.get(mDataSource);
        mConnection = ds.getConnection();

  	  	 
	  	  	  String qq = "SELECT table_name, column_name, diminfo, srid FROM " + mTableName + 
	  	  	      		" WHERE TABLE_NAME=? and COLUMN_NAME=? and OWNER=?";

	  	  	  
	  	  	  pstmt = mConnection.prepareStatement(qq);
	      	  pstmt.setString(1,table);
	      	  pstmt.setString(2,column);
              pstmt.setString(3,mUser);
	      	  query(pstmt);
	    	  
	    	  next();
	    	  return true;
  	  	
  	  	
  	  }
  	  catch(SQLException e)
  	  {
  	  	try {
              closeQuery();
          } catch (Exception e1) {
              System.err.println("cannot query metadata from "+mTableName+" for "+table +":" +column);
          } 
  	  
	      try
	  	  {
	      	  
	      	 
	      	  if(mConnection==null)
	      	    mConnection = ds.getConnection();
	      	  
	      	  // The user's own metadata view needs no OWNER filter, so only the table and column
	      	  // are bound.
	      	  String qq = "SELECT table_name, column_name, diminfo, srid FROM user_sdo_geom_metadata" +
	      		        " WHERE TABLE_NAME=? and COLUMN_NAME=?";
	      	  
	      	  pstmt = mConnection.prepareStatement(qq);
	      	  pstmt.setString(1,table);
	      	  pstmt.setString(2,column);
	      	  
	      	  query(pstmt);
	    	  
	    	  next();
	    	  
	    	  return true;
	  	  }
	  	  catch(SQLException e1)
	  	  {
	  	  	//this is used when both user_sdo_geom_metadata and all_sdo_geom_metadata cannot work
	  	  	e1.printStackTrace(System.err);
	  	    return false;
	  	  }
  	  	
  	  }
  	  finally
  	  {
  	    // This runs on every return path and closes the statement of whichever attempt ran last;
  	    // errors while closing are ignored.
  	    try
  	    {
  	  	  if(pstmt!=null) pstmt.close();
  	  	  closeQuery();
  	    }
  	    catch(SQLException e)
  	    {}
  	  }
  	  
  }


  /**
   * Finds the metadata row of the theme's base table and geometry column by joining
   * USER_SDO_THEMES, with the same fallback as query. The name is matched case-insensitively
   * because both sides are uppercased. themeName must not be null.
   */
  public boolean queryForTheme(String themeName)
  
  {
  	PreparedStatement pstmt = null;
  	
  		  mSRID=0;
	      mDimensions=2;
	      mYMax=0;
	      mXMax=0;
	      mYMin=0;
	      mXMin=0;
	      
  	  
  	  AbstractDBDataSource ds = null;
  	  
  	  try
  	  {
  	  	
  	  	
  	    ds = (AbstractDBDataSource) DSManager.get(mDataSource);
        mConnection = ds.getConnection();

  	  	 
	  	  	  // The column may be the geometry column itself or that name followed by
	  	  	  // .SPATIALEXTENT or .PRIVATEENVELOPE. The theme name is bound first and the owner
	  	  	  // second.
	  	  	  String qq = "SELECT table_name, column_name, diminfo, srid FROM " + mTableName + 
                    ", USER_SDO_THEMES b " +
                    " WHERE upper(b.NAME) =? and TABLE_NAME=BASE_TABLE and " +
                    "(COLUMN_NAME=GEOMETRY_COLUMN  OR COLUMN_NAME = (GEOMETRY_COLUMN || '.SPATIALEXTENT') OR COLUMN_NAME = (GEOMETRY_COLUMN || '" + 
                    ".PRIVATEENVELOPE'))" +

                    "  and OWNER=:2";

	  	  	  
 
	  	  	  
	  	  	  pstmt = mConnection.prepareStatement(qq);
	      	  pstmt.setString(1,themeName.toUpperCase());
              pstmt.setString(2,mUser);
              query(pstmt);
	    	  
	    	  next();
	    	  return true;
  	  	
  	  	
  	  }
  	  catch(SQLException e)
  	  {
  	  	try {
  	  		if(pstmt!=null) pstmt.close();
              closeQuery();
          } catch (SQLException e1) {
              System.err.println("cannot query metadata from "+mTableName+" for "+themeName);
          } 
  	  
	      try
	  	  {
	      	  
	      
	      	  if(mConnection==null)
	      	    mConnection = ds.getConnection();
	      	  
              System.err.println("looking at USER_SDO_GEOM_METADATA for theme "+themeName);
	      	  String qq = "SELECT table_name, column_name, diminfo, srid FROM USER_SDO_GEOM_METADATA " +
                          ", USER_SDO_THEMES b " +
                          " WHERE upper(b.NAME) =? and TABLE_NAME=BASE_TABLE and " +
                          "(COLUMN_NAME=GEOMETRY_COLUMN  OR COLUMN_NAME = (GEOMETRY_COLUMN || '" +
                          ".SPATIALEXTENT') OR COLUMN_NAME = (GEOMETRY_COLUMN || '" +
                          ".PRIVATEENVELOPE'))";
	      	  

	      	  pstmt = mConnection.prepareStatement(qq);
	      	  pstmt.setString(1,themeName.toUpperCase());
	      	  
	      	  query(pstmt);
	    	  
	    	  next();
	    	  
	    	  return true;
	  	  }
	  	  catch(SQLException e1)
	  	  {
	  	  	//this is used when both user_sdo_geom_metadata and all_sdo_geom_metadata cannot work
	  	  	e1.printStackTrace(System.err);
	  	    return false;
	  	  }
  	  	
  	  }
  	  finally
  	  {
  	    try
  	    {
  	  	  if(pstmt!=null) pstmt.close();
  	  	  closeQuery();
  	    }
  	    catch(SQLException e)
  	    {}
  	  }
  	  
   }

  protected void initDeleteStatement() throws SQLException
  {
  	
  }

  protected void initInsertStatement() throws SQLException
  {
    
  }

  protected void initUpdateStatement() throws SQLException
  {

  }

  /**
   * Reads the current row of mResultSet, whose columns must follow the SELECT order of both
   * lookups: table, column, diminfo array, SRID.
   */
  protected void updateLocalData() throws SQLException
  {
    mSpatialTableName = mResultSet.getString(1);
    mSpatialColumnName = mResultSet.getString(2); 
    
    ARRAY sdoDimArray = null; 
    
    try {
      sdoDimArray = JDBCUtil.safeCastARRAY(mResultSet .getObject(3));
    } catch(Exception ex) {
      throw new SQLException("Cannot get dim array.");
    }

    mSRID = (int)mResultSet.getInt(4);

    // mDimensions counts every dimension element, but only the first two are read, as X and Y.
    Datum[] sdoDimInfoArray = sdoDimArray.getOracleArray();
    mDimensions = sdoDimInfoArray.length;
    
    // first dimension
    // sdo_dim_element(sdo_dimname, sdo_lb, sdo_ub, tolerance)
    STRUCT struct=(STRUCT) sdoDimInfoArray[0];
    Datum[] dim1Attrs = struct.getOracleAttributes();
    
     // second dimension
    struct=(STRUCT) sdoDimInfoArray[1];
    Datum[] dim2Attrs = struct.getOracleAttributes();
    
    // Element attributes are name, lower bound, upper bound and tolerance, so indexes 1 to 3 give
    // min, max and tolerance. An X element (X, -180, 180, 0.05) yields mXMin -180, mXMax 180 and
    // mXTolerance 0.05.
    mXMin = dim1Attrs[1].doubleValue();
    mYMin = dim2Attrs[1].doubleValue();
    
    mXMax = dim1Attrs[2].doubleValue();
    mYMax = dim2Attrs[2].doubleValue();
    
    mXTolerance = dim1Attrs[3].doubleValue();
    mYTolerance = dim2Attrs[3].doubleValue(); 
    
  }
  
  
}
