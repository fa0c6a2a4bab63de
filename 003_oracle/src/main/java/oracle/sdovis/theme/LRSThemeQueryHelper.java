package oracle.sdovis.theme;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OraclePreparedStatement;
import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.RenderingRule;
import oracle.mapviewer.share.ext.NSDataSet;
import oracle.mapviewer.share.ext.NSRow;
import oracle.mapviewer.share.ext.NsDpInfo;
import oracle.mapviewer.share.util.LogFactory;
import oracle.mapviewer.share.util.SharedUtils;
import oracle.mapviewer.utils.MapCSBean;
import oracle.sdovis.NsDpHandler;
import oracle.sdovis.VisContext;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.query.SDOBoxFilter;
import oracle.sdovis.style.StylingRule;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

/**
 * The purpose of this helper class is to build internal queries for LRS themes.
 * 
 */
public class LRSThemeQueryHelper {
	
  private static Logger log =
	    LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
  
  // the theme definition associated with this visual theme
  transient LRSThemeDefinition def = null;
  
  // base query that still has the #GEOMCOL# placeholder in it
  String baseQuery = null;
  
	/**
	 * Specifies if we are using 9i
	 */
	boolean is9i = false;

	/**
	 * Specifies if this query is a pass through query.
	 */
	boolean isPassThrough = false;

	/**
	 * Specifies the SRID associted with this theme, if one exists.
	 */
	int mSrid = 0;

	/**
	 * Specifies the base table and the join table that all feature queries are based off of in this theme.
	 */
	String mTable = null;

	/**
	 * Specifies the SDO_LRS geometry expression that will be used in queries.
	 */
	String mGeomColumn = null;

	/**
	 * Spefifies the key column that will be used during selection
	 */
	String mKeyColumn = null;
	
	/**
	 * LRS theme specific: join condition between the LRS table and the join table
	 */
	String joinLink = null;
	
	/**
	 * Array that holds how many binding variables associated with a certain styling rules. Index is the order of the
	 * styling rules. Used by the prepare method for proper binding values.
	 */
	int[] bindingVaraiblesNumArray = null;

	/**
	 * Buidling query will calculate number of binding variables associated with this theme. Used by the prepare method
	 * for proper binding values.
	 */
	int totalBindingVariablesNum = 0;

	/**
	 * Geometry column type ST_GEOMETRY.
	 */
	boolean isSTgeometry = false;
	
	// data source type
	String dbType = "ORACLE";
  
	/**
	 * #NSDPCOL# is replaced by the NSDP join column. :NSDPVLIST is a named parameter that
	 * bindNsdpData binds to an ARRAY, and TABLE() unnests that array into rows for the IN test.
	 */
	static String NSDPFilter = " AND #NSDPCOL# IN (select * from TABLE (:NSDPVLIST) )";

  // return the SDO_LRS.XXX operation
  private String setLRSOperation() {
	  String operation = null;
	  
	  String startMeasure = def.getStartMeasure(); // column name or literal number
	  if (startMeasure != null) {
		  // remove leading and tailing spaces, if any
		  startMeasure = startMeasure.trim();
	  }
	  
	  String endMeasure = def.getEndMeasure();
	  if (endMeasure != null) {
		  // remove leading and tailing spaces, if any
		  endMeasure = endMeasure.trim();
	  }
	  
	  String measure = def.getMeasure();
	  if (measure != null) {
		  // remove leading and tailing spaces, if any
		  measure = measure.trim();
	  }
	  
	  // The start/end pair wins over a single measure. If only one of start or end is set, the
	  // single measure is used.
	  if (startMeasure != null && endMeasure != null) {
		  // The comparison ignores case, so "m1" and "M1" count as equal and yield a point.
		  if (!startMeasure.equalsIgnoreCase(endMeasure)) {
			  // use CLIP_GEOM_SEGMENT if start_measure != end_measure
			  operation = "SDO_LRS.CLIP_GEOM_SEGMENT(" + def.getGeomColumn() + ", " + startMeasure + ", " + endMeasure + ") "
			  										+ def.getGeomColumn();
			  return operation;
		  } else {
			  // use LOCATE_PT if start_measure = end_measure to get a point geom
			  operation = "SDO_LRS.LOCATE_PT(" + def.getGeomColumn() + ", " + startMeasure + ") " + def.getGeomColumn();
			  return operation;
		  }
	  } else {
		  // use LOCATE_PT if measure is specified for planar geom
		  if (measure != null) {
			  operation = "SDO_LRS.LOCATE_PT(" + def.getGeomColumn() + ", " + measure + ") " + def.getGeomColumn();
			  return operation;
		  } else {
			  // Neither start & end N nor measure is specified for LRS theme.  This is an error.
			  log.severe("Measure column(s) must be specified in theme definition.");
			  return null;
		  }
	  }
  }
  
	/**
	 * Public constructor which takes in an LRSThemeDefinition from which it will create a
	 * base query and store informaion about geom column, key column, etc.
	 * 
	 * @param def
	 *          the LRS theme definition to use
	 */
	public LRSThemeQueryHelper(LRSThemeDefinition def) {
		this.def = def;
		is9i = def.is9i();
		isPassThrough = def.isQueryPassThrough();
		mSrid = def.getSrid();
		// Base and join tables are comma-joined; joinLink supplies the join condition in each
		// WHERE clause.
		mTable = def.getBaseTable() + ", " + def.getJoinTable();
		mGeomColumn = setLRSOperation();
		mKeyColumn = def.getKeyColumn();
		joinLink = def.getLRSTableLink() + "=" + def.getJoinTableLink(); // LRS theme specific
		
		if (def != null && def.getDataSourceName() != null)
		  dbType = DSManager.getDataSourceType(def.getDataSourceName());

		// Must run last, since it reads mGeomColumn, mTable, joinLink and dbType.
		createBaseQuery();
	}

	public boolean isPassThrough() {
		return isPassThrough;
	}

  public String getGeomColumn() {
    return mGeomColumn;
  }
  
  public String getBaseQuery() {
    return baseQuery;
  }
	/**
	 * create the base query
	 */
	public void createBaseQuery() {

	  if (def == null)
	    throw new IllegalArgumentException("theme definition is null.");
	  
	  String orderByClause; // " order by column " and/or " asc/desc " could be appended here
	  StylingRule[] rules = def.getStylingRules(); // could be null
	  
		// Build a comma-separated list of attribute columns to be included
		// in the base query so that they are used in labeling or rendering.
		// Use this list to avoid adding duplicates of same columns.
		// Specifically, include columns for the following:
		// +columns referenced by label-col attribute of stylingRules
		// +columns referenced by a rendering-style (range or class theme)
	  
		ArrayList attrs = new ArrayList(8);
 		// Style and attribute columns are upper-cased before the duplicate check.
 		if (rules != null) {
 			for (int i = 0; i < rules.length; i++) {
 				String[] attrColumns = rules[i].getAttributeColumnsAsArray();
 				if (attrColumns != null) {
 					for (int k = 0; k < attrColumns.length; k++) {
 					  String upAttr = attrColumns[k].toUpperCase();
 					  if (!attrs.contains(upAttr))
 					    attrs.add(upAttr);
 					}
 				}
 				
 				// style columns and sub-style columns of the rendering rules
 				RenderingRule[] rrules = rules[i].getRenderingRules();
 				if (rrules != null) {
 				  for (int k = 0; k < rrules.length; k++) {
 				    String[] styleColumns = rrules[k].getStyleColumns();
 				    if (styleColumns != null) {
 				      for (int l = 0; l < styleColumns.length; l++) {
 				        String styColumn = styleColumns[l].toUpperCase(); //upper case is used to compare
 				        if (!attrs.contains(styColumn))
 				          attrs.add(styColumn);
 				      }
 				    }
 				    
 				    rrules[k].getSubStyleName();
 				    String[] subColumns = rrules[k].getSubStyleColumns();
 				    if (subColumns != null) {
 				      for (int l = 0; l < subColumns.length; l++) {
 				        String styColumn = subColumns[l].toUpperCase();
 				        if (!attrs.contains(styColumn))
 				          attrs.add(styColumn);
 				      }
 				    }
 				  }
 				}
 			}
		}
 		
 		// Identifiable columns are compared and added by name as given, without upper-casing.
 		if (def != null && def.getIdentifiableColumns() != null) {
 		  Field[] infoCols = def.getIdentifiableColumns();
 		  
 		  for (int k = 0; k < infoCols.length; k++) {
 		    int idx = attrs.indexOf(infoCols[k].getName());
 		    if (idx < 0)
 		      attrs.add(infoCols[k].getName());
 		  }
 		}

    orderByClause = "";
    // the sort column and order of the first styling rule are used
    if (rules != null  &&  rules.length > 0  &&  rules[0].getOrderByColumns() != null) {
      // With several rules the query is a UNION ALL, whose ORDER BY may name only selected
      // columns, so the sort column is added to the select list.
      if (rules.length > 1  &&  !attrs.contains(rules[0].getOrderByColumns()))
        attrs.add(rules[0].getOrderByColumns());
      orderByClause = " ORDER BY " + rules[0].getOrderByColumns() + " ";
      if (rules[0].getSortOrder() != null)
        orderByClause += (rules[0].getSortOrder() + " ");
    }

		// Each column gets a leading ", ", so A and B give ", A, B". This appends directly after
		// the fixed columns.
		String attrColumns = "";
		for (int i = 0; i < attrs.size(); i++) {
			attrColumns += ", " + attrs.get(i);
		}

		if (rules != null  &&  rules.length >= 1) {
	      // the theme has at least one styling rule
	      baseQuery = "";
	      // One count per rule of the '?' marks in its feature condition. prepare consumes
	      // bindingVariables in rule order using these counts.
	      bindingVaraiblesNumArray = new int[rules.length];
	      totalBindingVariablesNum = 0;

	      // build the subquery for each styling rule
	      for (int i = 0; i < rules.length; i++) {
	        bindingVaraiblesNumArray[i] = 0;
	        StylingRule rule = rules[i];
	        String subQuery = null;

	        if (dbType.equalsIgnoreCase("ORACLE"))
	          subQuery = "SELECT " + mKeyColumn + ", #GEOMCOL#, '" + rule.getFeatureStyleName() + "', " + rule.getLabelColumn() + ", '"
	          + rule.getLabelStyleName() + "', " + rule.getLabelFunction() + ", 'rule#" + i + "'" + attrColumns + " FROM " + mTable;
	        else {
	        	// For other databases, we should not use rowid as the key column
	        	String key = mKeyColumn;
	        	// For non-Oracle sources a rowid key becomes the literal 'rowid', and a null label
	        	// column becomes ''.
	        	if (mKeyColumn.equalsIgnoreCase("rowid"))
	        		key = "'rowid'";
	        	String lbcol = rule.getLabelColumn();
	        	if (lbcol == null)
	        		lbcol = "''";
	          subQuery = "SELECT " + key + ", #GEOMCOL#, '" + rule.getFeatureStyleName() + "', " + lbcol + ", '"
	          + rule.getLabelStyleName() + "', " + rule.getLabelFunction() + ", 'rule#" + i + "'" + attrColumns + " FROM " + mTable;
	        }
	        
		    // Every rule subquery carries its own NSDP placeholder, placed before that rule's
		    // feature condition.
		    subQuery += (" WHERE " + joinLink + " AND #SDOOP# #NSDPFLTROP#"); // #NSDPFLTROP# is the NSDP filter placeholder
		    
	        String cond = rules[i].getFeatureCond();
	        if (cond != null) {
	          subQuery += (" AND " + cond);
	          bindingVaraiblesNumArray[i] = SharedUtils.countBindingVariables(cond);
	          totalBindingVariablesNum += bindingVaraiblesNumArray[i];
	        }

	        // figure out how to put the sub queries together
	        if (rules.length == 1)
	          baseQuery = subQuery;
	        else {
	          // UNION ALL keeps duplicates, so a feature matching several rules appears once per
	          // rule.
	          if (i > 0)
	            baseQuery += " UNION ALL ";
	          baseQuery += subQuery;
	        }
	      } // end of for()
	      // Appended after the last subquery, so it orders the whole union.
	      baseQuery += orderByClause;
	      
		  log.finest("Theme base-query [" + def.getName() + "]: " + baseQuery);
	} else {
		// the theme has no styling rule
		// add the styling rule name as empty string (e.g., "'rule#-1'")
		if (dbType.equalsIgnoreCase("ORACLE"))
			baseQuery = "SELECT " + mKeyColumn + ", #GEOMCOL#, null, null, null, -1,'rule#-1'" + attrColumns + " FROM " + mTable;
		else {
			// For other databases, we should not use rowid as the key column
			String key = mKeyColumn;
			if (mKeyColumn.equalsIgnoreCase("rowid"))
			key = "'rowid'";
				baseQuery = "SELECT " + key + ", #GEOMCOL#, '', '', '', -1,'rule#-1'" + attrColumns + " FROM " + mTable;
		}
		
	    baseQuery = baseQuery + " WHERE " + joinLink + " AND #SDOOP#";

		bindingVaraiblesNumArray = new int[1];
		bindingVaraiblesNumArray[0] = 0;
		totalBindingVariablesNum = 0;
		log.finest("base-query: " + baseQuery);
	}
		
	}

	/**
	 * builds the query string for the dynamic map interaction
	 * 
	 * @param isFullExt
	 *          whether the full extent is queried; always treated as true for LRS themes
	 * @param vc
	 *          the visual context for theis theme
	 * @param isOracleDB
	 *          whether this is for oracle db or not.
	 * @return the SQL query string
	 */   
	public String buildQueryString(boolean isFullExt, VisContext vc, boolean isOracleDB) {
		// The argument is overwritten, so the full extent is always queried.
		isFullExt = true;
		if (isPassThrough)
		  isFullExt = true;
		else
		  log.warning("asis=\"true\" is set for this LRS theme.");
			
		String query = baseQuery;

		boolean csTransform = false;
		// check whether the database needs to do the CS transform
		if (isOracleDB && def.getSrid() > 0 && vc.getMasterSRID() > 0 && 
			def.getSrid() != vc.getMasterSRID()) 
		{
			csTransform = true;
		}
		
		// the mid-tier does the CS transform if it supports the two SRIDs
		if (MapCSBean.supported(def.getSrid(), vc.getMasterSRID())) {
			csTransform = false;
			log.fine("Mid-tier will carry out CS transform: " + def.getSrid() + " to " + vc.getMasterSRID());
		}

		boolean pinned = false;
		
		String stComplement = "";
		if (isSTgeometry)
			stComplement = ".geom";

	    if (!csTransform) {
	    	if (pinned) {
	    	    query = query.replaceAll("#GEOMCOL#", "null");
	    	} else {
	    	    query = query.replaceAll("#GEOMCOL#", mGeomColumn + stComplement);
	    	}
	    } else {
	    	// for the case of CS transform, we always use the original geometry
	    	//  instead of pinning
	    	String geoCol = def.getGeomColumn();
	    	// Strips the trailing alias so the LRS expression can be wrapped and re-aliased. For
	    	// example, "SDO_LRS.LOCATE_PT(GEOM, M) GEOM" at SRID 4326 becomes
	    	// "sdo_cs.transform(SDO_LRS.LOCATE_PT(GEOM, M) ,4326) GEOM".
	    	int pos = mGeomColumn.lastIndexOf(geoCol);
	    	String tmpGeoCol = mGeomColumn.substring(0, pos);
	        String csCol = "sdo_cs.transform("+tmpGeoCol+","+vc.getMasterSRID()+") " + geoCol;
	        query = query.replaceAll("#GEOMCOL#", csCol);
	    }
	    // No spatial window filter is applied; the operator slot gets an always-true predicate.
	    // replaceAll treats '$' and '\' in replacement text as special.
	    query = query.replaceAll("#SDOOP#", SDOBoxFilter.TRUE4EVER);
	    
	    // Add NSDP filtering predicate
	    String nsdpPred = buildNSDPFilter(vc); 
	    // Resolves to empty text when there is no handler, when unmatched rows are shown, or when
	    // there is no data yet.
	    query = query.replaceAll("#NSDPFLTROP#", nsdpPred);

		return query;
	}
	
  
  /**
   * Compare and prepare parameterized queries and set binding parameters
   * 
   * @param conn -
   *          SQL connection
   * @param query -
   *          original query
   * @param bindingVariables -
   *          binding variables (geometry objects or regular objects)
   * @param vc -
   *          VisContext (for filtering NSDP data)
   * @return - prepared statement
   */
  public PreparedStatement prepare(Connection conn, String query, Object[] bindingVariables, VisContext vc)
    throws SQLException, IllegalArgumentException {
      
      if (query == null)
        throw new IllegalArgumentException("query string is null!");
      
      // the number of binding variables must not be less than the number of '?' marks in theme
      // query string
      if ((bindingVariables == null  &&  totalBindingVariablesNum > 0) ||
          (bindingVariables != null  &&  bindingVariables.length < totalBindingVariablesNum))
        throw new IllegalArgumentException("Not enough binding variables!");

      // used by NSDP
      boolean bindNsdp = false;
      NsDpHandler nsdp = getNsdpHandler(vc); 
      
	  // Binds only when the query text actually contains the named array placeholder.
	  if (nsdp != null  &&  query.indexOf(":NSDPVLIST") >= 0)
		bindNsdp = true;	

      // Avoid running query if nsdp data set is empty ie has no data.
      if (bindNsdp && nsdp.getData() == null)
       	  throw new SQLException 
       	  		("NSDP contains no data. Theme query will not be executed " +
       	  		"for " + def.getName() + ".");
      
      // The NSDP array is bound by name before any positional variables.
      PreparedStatement ps = conn.prepareStatement(query);
      
      if (bindNsdp)
    	  bindNsdpData(ps, nsdp, conn);
      
      StylingRule[] rules = def.getStylingRules();
      if (rules != null && rules.length > 0) {
       int varCount = 0;
       int bIdx = 0;
       for (int i = 0; i < rules.length; i++) {
		// Each rule subquery holds one :NSDPVLIST ahead of its condition, so one positional slot
		// is skipped per rule. With two rules of one '?' each, the values go to indexes 2 and 4.
		if (bindNsdp)
    		  varCount++;

         for (int j = 0; j < bindingVaraiblesNumArray[i]; j++)
           DynGeomThemeProducer.setBindingVariable(conn, ps, bindingVariables[bIdx++], ++varCount);
       }
      }
      
      return ps;
  }
  
  
	/**
	 * Returns the first handler whose theme name matches this theme's name, ignoring case. Returns
	 * null when there is no context or no handler list.
	 */
	private NsDpHandler getNsdpHandler(VisContext vc) {
		if (vc == null) 
			return null;
		
		Vector handlers = vc.getNsDpHandlers();
		if (handlers == null)
			return null;
		
		for (int i = 0; i < handlers.size(); ++i) {
			NsDpHandler handler = (NsDpHandler) handlers.get(i);
			NsDpInfo info = handler.getDef();
			String themeName = info.getTheme();
			if (themeName != null && themeName.equalsIgnoreCase(def.name))
				return handler;
		}
		
		return null;
	}
	
	
	private String buildNSDPFilter(VisContext vc) {
	    NsDpHandler nsdp = getNsdpHandler(vc);
        if (nsdp == null)
            return "";

        NsDpInfo info = nsdp.getDef();
        if (info == null)
            return "";

        boolean showUnmatched = info.isShowUnmatched();
        if (showUnmatched) 
            return "";

        NSDataSet data = nsdp.getData();
        // A null or empty data set means no database filtering.
        boolean hasData = (data == null  ||  data.size() <= 0) ? false : true;

        // no DB filtering if the nsdp data set is empty
        if (! hasData) {
            log.warning("Your NSDP data set contains no data yet; no DB filtering will be done!");
            return "";
        }
        
        String res = NSDPFilter;
        res = res.replaceAll("#NSDPCOL#", info.getJoinColumnSpatial());
        
        return res;
	}
	
  
	/**
	 * bind the data from NSDP when the theme is in NSDP
	 */
	private void bindNsdpData(PreparedStatement ps, NsDpHandler nsdp, Connection conn) {
		// Expects the data set to hold at least one row. The key type comes from the first row
		// whose type is non-zero; if every row's type is zero, the last row decides. Every row's
		// key is then read with that type's getter.
		NSDataSet ds = nsdp.getData();
	    NSRow[] rows = ds.getRows();
	    NSRow row = rows[0];
	    
	    // get the data_type of the key column from the first row whose key type is not 0 (null)
	    for (int i = 0; i < rows.length; i++) {
	        row = rows[i];
	        Field key = row.getKeyAttribute();
	        int type = key.getType();
	        if (type != 0)
	            break;
	    }
		
		ARRAY array = null;
		
		try {
		    Field key = row.getKeyAttribute();
		    String etype = null;
		    int type = key.getType();

		    if (type == 8) {
		    	etype = "string";
		    	String[] values = new String[rows.length];
		    	for (int i = 0; i < rows.length; ++i)
		    		values[i] = rows[i].getKeyAttribute().getString();
			  
				Level glevel = log.getLevel(); 
				// Builds the key listing only when this logger's own level is exactly FINEST.
				if (glevel == Level.FINEST) {
					StringBuffer builder = new StringBuffer();
					builder.append("NSDP keys begin: \n");
					for (int i = 0; i < rows.length; ++i)
						builder.append(values[i] + "\n");
					builder.append("NSDP keys end.");
					log.finest(builder.toString());
				}
		    	
		    	// String keys use the "string" collection type, numeric keys use "number", and
		    	// date keys use "date".
		    	ArrayDescriptor descriptor = DSUtil.getArrayDescriptor(conn, etype, false);
		    	array = new ARRAY(descriptor, conn, values);
		    } else if (type == 3) {
				etype = "number";
				int[] values = new int[rows.length];
				for (int i = 0; i < rows.length; ++i)
					values[i] = rows[i].getKeyAttribute().getInt();
			
				ArrayDescriptor descriptor = DSUtil.getArrayDescriptor(conn, etype, false);
				array = new ARRAY(descriptor, conn, values);
		    } else if (type == 4) {
		    	etype = "number";
		    	long[] values = new long[rows.length];
		    	for (int i = 0; i < rows.length; ++i)
		    		values[i] = rows[i].getKeyAttribute().getLong();
		    	
		    	ArrayDescriptor descriptor = DSUtil.getArrayDescriptor(conn, etype, false);
		    	array = new ARRAY(descriptor, conn, values);
	  		} else if (type == 6) {
	  			etype = "number";
	  			double[] values = new double[rows.length];
	  			for (int i = 0; i < rows.length; ++i)
	  				values[i] = rows[i].getKeyAttribute().getDouble();
			  
	  			ArrayDescriptor descriptor = DSUtil.getArrayDescriptor(conn, etype, false);
	  			array = new ARRAY(descriptor, conn, values);
	  		} else if (type == 5) {
	  			etype = "number";
	  			float[] values = new float[rows.length];
	  			for (int i = 0; i < rows.length; ++i)
	  				values[i] = rows[i].getKeyAttribute().getFloat();
			  
	  			ArrayDescriptor descriptor = DSUtil.getArrayDescriptor(conn, etype, false);
	  			array = new ARRAY(descriptor, conn, values);
	  		} else if (type == 10) {
	  			etype = "date";
	  			java.sql.Date[] values = new java.sql.Date[rows.length];
	  			for (int i = 0; i < rows.length; ++i) {
	  				long time = rows[i].getKeyAttribute().getDate();
	  				values[i] = new java.sql.Date(time);
	  			}
			  
	  			ArrayDescriptor descriptor = DSUtil.getArrayDescriptor(conn, etype, false);
	  			array = new ARRAY(descriptor, conn, values);
	  		} else
	  			log.info("NSDP key-column data type not supported: " + type + ".");
            
            // For an unsupported key type, an empty string array is bound so the named parameter
            // is still set. An IN over an empty collection matches no rows.
            if (array == null) {
                log.info("No valid NSDP data found. Using an empty ARRAY as binding value.");
                ArrayDescriptor descriptor = DSUtil.getArrayDescriptor(conn, "string", false);
                array = new ARRAY(descriptor, conn, new String[0]);
            }
        
          if (array != null) {
             OraclePreparedStatement ops = (OraclePreparedStatement) ps;
	         ops.setARRAYAtName("NSDPVLIST", array);
          }
		} catch (Exception ex) {
	      log.warning("error binding NSDP data to a theme: " + ex.getMessage());
	    } // end of try
	}
}
