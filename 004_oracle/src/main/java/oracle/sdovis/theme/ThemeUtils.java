/*
 * Static helpers for themes held in a data source's theme cache. loadPredefinedGeometryTheme and
 * getStatistics both upper-case the theme name, resolve the data source through DSManager and
 * fetch the definition from its ThemeCache. The first wraps that definition in a
 * PredefinedGeometryTheme. The second gathers row and column statistics, reading the base table
 * over a JDBC connection for table-backed theme types. The heat-map helpers scan a definition's
 * rendering styles, and the composite-key helpers split key column lists on top-level commas and
 * key values on KEY_VALUE_DELIMITER.
 */
package oracle.sdovis.theme;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.ThemeStyleInfo;
import oracle.mapviewer.share.statistics.ColumnStatistics;
import oracle.mapviewer.share.statistics.DBColumnStatistics;
import oracle.mapviewer.share.statistics.DBGeomColumnStatistics;
import oracle.mapviewer.share.statistics.DBTableStatistics;
import oracle.mapviewer.share.theme.ThemeDecorator;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.MapMaker;
import oracle.sdovis.PredefinedGeometryTheme;
import oracle.sdovis.RSBundle;
import oracle.sdovis.Theme;
import oracle.sdovis.ThemeCache;
import oracle.sdovis.VisContext;
import oracle.sdovis.ds.AbstractDBDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.ds.DataSourceI;
import oracle.sdovis.style.Style;
import oracle.sdovis.stylex.HeatMapStyle;
import oracle.sdovis.util.JDBCUtil;

public class ThemeUtils {
    private static Logger  log				= LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
    
    public static char KEY_NAME_DELIMITER = ',';
    /**
     * Separator between the parts of a composite key value; isCompositeKeyValue and
     * getCompositeKeyValueCount both search for it.
     */
    public static String KEY_VALUE_DELIMITER = ";;";

	public ThemeUtils() 
	{
	}
	
    /**
     * Loads a simple predefined geometry theme.
     * 
     * @param themeName - name of theme to load
     * @param dataSrc - data source for theme
     * @param vc - visualization context
     * @return a simple predefined geometry theme instance, or null if the theme
     *         is not found or is not a predefined geometry theme
     * 
     * @throws SQLException
     */
    public static Theme loadPredefinedGeometryTheme(String themeName,
                                          String dataSrc,
                                          VisContext vc) throws SQLException 
    {
        // Lookup is done with the upper-cased name, so "roads" is fetched as "ROADS"; a null name
        // throws here.
        themeName = themeName.toUpperCase(); 
        Theme theme = null;
        ThemeDefinition themeDef = null;
        ThemeCache tCache = null;
        
        // The cast requires dataSrc to name a database-backed data source; any other kind of
        // source fails here with a ClassCastException.
        AbstractDBDataSource ads = (AbstractDBDataSource) DSManager.get(dataSrc); 
        tCache = ads.getThemeCache(); 
        themeDef = tCache.getOrLoadThemeDefinition(themeName); 
        
        if (themeDef  == null)
        {
            log.severe(RSBundle.getMsg("MAPVIEWER-01002") 
                + " [" + themeName + "]");
            return null;
        }
        
        // Each theme returned by this method carries a decorator with label-always-on switched
        // off.
        ThemeDecorator mods = new ThemeDecorator();
        mods.setLabelAlwaysOn(false);

        String themeType = themeDef.getThemeType();
        if  ("GEOM_PREDEFINED".equals(themeType))
        {
            // The cast is reached only for definitions reporting GEOM_PREDEFINED; the third
            // constructor argument is passed as null.
            PredGeomThemeDefinition pdef = (PredGeomThemeDefinition) themeDef; 
            theme =  new PredefinedGeometryTheme(themeName, pdef, null);
            theme.setDecorator(mods);
            return theme;
        } 
        
        else 
        {
            log.severe("Invalid theme type found. Requires simple predefined geometry theme ");
            return null; 
        }    
    }

    /**
     * Returns true as soon as one rendering entry in the style list resolves, by name within the
     * definition's data source, to a HeatMapStyle. Non-rendering entries and names that resolve to
     * nothing are skipped, and a null list gives false.
     */
    public static boolean isHeatMapTheme(ThemeDefinition td, VisContext vc)
    {
        ThemeStyleInfo[] styles = td.getStyleList(vc);
        if (styles == null) return false;
        for (int i=0; i<styles.length; i++)
        {
            ThemeStyleInfo si = styles[i];
            if (si.isRendering())
            {
                String styName = si.getName();
                Style sty = MapMaker.getStyleWithName(styName, td.getDataSourceName(), vc);
                if (sty != null && sty instanceof HeatMapStyle)
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Same scan as isHeatMapTheme, but it returns the first matching HeatMapStyle itself, or null
     * when none matches.
     */
    public static HeatMapStyle getHeatMapStyle(ThemeDefinition td, VisContext vc)
    {
        ThemeStyleInfo[] styles = td.getStyleList(vc);
        if (styles == null) return null;
        for (int i=0; i<styles.length; i++)
        {
            ThemeStyleInfo si = styles[i];
            if (si.isRendering())
            {
                String styName = si.getName();
                Style sty = MapMaker.getStyleWithName(styName, td.getDataSourceName(), vc);
                if (sty != null && sty instanceof HeatMapStyle)
                {
                    return (HeatMapStyle)sty;
                }
            }
        }
        return null;
    }

	/**
	 * More than one top-level name makes the key composite: "var,aabb" counts 2 and gives true,
	 * while a single name or null gives false.
	 */
	public static boolean isCompositeKey(String keyColumnName)
	{
    	int keyCount  = ThemeUtils.getCompositeKeyCount(keyColumnName);
    	if (keyCount > 1)
    		return true;
    	else
    		return false;
	}
	
    /**
     * Counts top-level comma-separated names: null or blank gives 0, otherwise 1 plus each comma
     * outside parentheses. In "A,TO_CHAR(B,'X')" the comma inside the call is at depth 1 and is
     * ignored, so the result is 2.
     */
    public static int getCompositeKeyCount(String keyColumnName)
    {
    	if (keyColumnName == null || keyColumnName.trim().isEmpty()) return 0;
    	
		int openParenthesis = 0;    	
    	int count = 1;
		for(char ch : keyColumnName.toCharArray())
		{
			
			if (ch == '(')
			{
				openParenthesis++;
			}
			else if (ch == ')')
			{
				// A stray ')' never pushes the depth below zero, so commas after it still count as
				// top-level.
				if (openParenthesis > 0)
					openParenthesis --;
			}
			else if (ch == ',' && openParenthesis == 0)
			{
				count ++;
			}
		}
		
		return count;    	
    }
    
	/**
	 * Splits on the same top-level commas as getCompositeKeyCount and returns the untrimmed pieces
	 * in order. Null or empty input gives an empty array. "var,abcd,," gives "var", "abcd", "" and
	 * "", because empty pieces between and after commas are kept.
	 */
	public static String[] getCompositeKeyColumns(String keyColumnName)
	{
		if (keyColumnName == null || keyColumnName.length() == 0 ) return new String[0];
		
		ArrayList<String> keys = new ArrayList<String>();
		
		int openParenthesis = 0;    	
		int count = 1;
		int index = 0;
		int lastSeparator = -1;
		for(char ch : keyColumnName.toCharArray())
		{
			
			if (ch == '(')
			{
				openParenthesis++;
			}
			else if (ch == ')')
			{
				if (openParenthesis > 0)
					openParenthesis --;
			}
			else if (ch == ',' && openParenthesis == 0)
			{
				// Each piece runs from just after the previous top-level comma up to, but
				// excluding, the current one; lastSeparator starts at -1, so the first piece
				// begins at index 0.
				String key = keyColumnName.substring(lastSeparator+1, index);
				keys.add(key);
				lastSeparator = index;
			}
			index++;
		}
		// the part after the last top-level separator is a key column too
		keys.add(keyColumnName.substring(lastSeparator+1));
		
		return keys.toArray(new String[keys.size()]);		
	}
	
    /**
     * Compares col with each piece case-insensitively but without trimming, so for "A, B" the
     * column "B" does not match the piece " B".
     */
    public static boolean isPartOfCompositeKey(String col, String keyColumnName)
    {
    	if (keyColumnName == null || keyColumnName.length()==0) return false;
    	String[] cols = getCompositeKeyColumns(keyColumnName);
    	for(String s : cols)
    	{
    		if (s.equalsIgnoreCase(col))
    			return true;
    	}
    	return false;	
    }
    
    /**
     * A value is composite only if the delimiter occurs after its first character; ";;X" has it at
     * index 0 and gives false.
     */
    public static boolean isCompositeKeyValue(String keyValue)
    {
    	return keyValue !=null && keyValue.indexOf(KEY_VALUE_DELIMITER) > 0;
    }

    /**
     * Counts the pieces between delimiters by repeatedly cutting the text off after each match;
     * keyValue must not be null. ";;abcd;;352af;;cc;" holds three delimiters and returns 4,
     * because the lone trailing ';' is not one.
     */
    public static int getCompositeKeyValueCount(String keyValue)
    {
    	int count = 1;
    	int idx = keyValue.indexOf(KEY_VALUE_DELIMITER);
    	while (idx >= 0)
    	{
    		count ++;
    		keyValue = keyValue.substring(idx+KEY_VALUE_DELIMITER.length());
    		idx = keyValue.indexOf(KEY_VALUE_DELIMITER);
    	}
    	return count;
    }

    /**
     * Builds a ThemeStatistics for a cached theme. Attribute names are collected upper-cased and
     * without repeats: the key column first, then the distinct attribute columns, then the label
     * columns. GEOMETRY, TOPOLOGY, GEORASTER, IMAGE and ANNOTATION themes get row count, average
     * row length and, when includeColumns is set, per-column statistics from the database. Other
     * types get one ColumnStatistics per attribute, holding only its name and numeric flag. A
     * missing definition or missing basic info throws, where loadPredefinedGeometryTheme returns
     * null.
     */
    public static ThemeStatistics getStatistics(String themeName,
            String dataSrc,
            boolean includeColumns) throws Exception {

        ThemeStatistics statistics = new ThemeStatistics();

        themeName = themeName.toUpperCase(); 
        ThemeDefinition themeDef = null;
        ThemeCache      tCache = null;

        DataSourceI ads = DSManager.get(dataSrc); 
        tCache = ads.getThemeCache(); 
        themeDef = tCache.getOrLoadThemeDefinition(themeName); 

        if (themeDef  == null) {
            throw new Exception(RSBundle.getMsg("MAPVIEWER-01002") 
                    + " [" + themeName + "]");
        }

        BasicThemeInfo ti = themeDef.getBasicThemeInfo(); 
        if (ti == null) {
            throw new Exception("get_theme_info: cannot obtain basic theme info instance.");
        }

        // A theme without a key column is treated as keyed by ROWID, which the next block keeps
        // out of both the attribute list and the key columns.
        String keyColumn = ti.getKeyColumn();
        if (keyColumn == null)
            keyColumn = "ROWID";

        String baseTable = ti.getBaseTable(); 
        String spatialColumn = ti.getSpatialColumn();
        String type = ti.getType();

        statistics.setThemeName(themeName);
        statistics.setThemeType(type); 

        java.util.ArrayList<String> attrs = new java.util.ArrayList<String>();

        // add key columns (ROWID is not listed)
        if (keyColumn != null && !keyColumn.equalsIgnoreCase("rowid")) {
            attrs.add(keyColumn.toUpperCase());
            statistics.setKeyColumns(keyColumn.toUpperCase());
        }

        // add distinct attributes
        Field[] attrColumns = themeDef.getDistinctAttrColumns();
        if (attrColumns != null) {
            for (int i = 0; i < attrColumns.length; i++) {
                Field f = attrColumns[i]; 
                // The contains check keeps the first occurrence, so a distinct column that repeats
                // the key column is not added twice.
                if (!attrs.contains(f.getName().toUpperCase())) {                    
                    attrs.add(f.getName().toUpperCase());                                    	                            
                }                 
            }                
        }

        // add label columns
        String[] labelCols = themeDef.getLabelColumns(); 
        if (labelCols != null) {
            for (int i = 0; i < labelCols.length; i++) {
                if (!attrs.contains(labelCols[i].toUpperCase())) {                    
                    attrs.add(labelCols[i].toUpperCase());
                }
            }
        }            

        // themes backed by a base table: read statistics from the database
        if (type.equalsIgnoreCase("GEOMETRY") 
                || type.equalsIgnoreCase("TOPOLOGY")
                || type.equalsIgnoreCase("GEORASTER")
                || type.equalsIgnoreCase("IMAGE")
                || type.equalsIgnoreCase("ANNOTATION")
                ) {
            
            Connection conn = null;

            try {
            	statistics.setBaseTable(baseTable);
            	statistics.setSpatialColumn(spatialColumn);        
                conn = DSUtil.getDBConnection(dataSrc, null);
                // Statistics are generated first when the table has none, so the reads below have
                // data to return.
                if (!JDBCUtil.hasTableColumnStatistics(conn, baseTable)) {
                    // Gather statistics.
                    JDBCUtil.generateTableStatistics(conn, baseTable);
                }
                DBTableStatistics dbTableStats = JDBCUtil.getTableStatistics(conn, baseTable);
                // When no table statistics come back, row count and average row length keep their
                // defaults.
                if (dbTableStats != null) {
                	statistics.setNumRows(dbTableStats.getNumRows());
                	statistics.setAvgRowLength(dbTableStats.getAvgRowLength());
                }
                if (includeColumns) {                	
	                List<ColumnStatistics> columns = statistics.getColumns();
	                String[] cols = attrs.toArray(new String[attrs.size()]);
	                ArrayList<DBColumnStatistics> colProps = JDBCUtil.getSimpleColumnsStatistics(conn, baseTable, cols);
	                columns.addAll(colProps);
	                if (type.equalsIgnoreCase("GEOMETRY")) {
	                	// Geometry statistics are requested only for the theme's own spatial
	                	// column.
	                	List<DBGeomColumnStatistics> geomcolProps = JDBCUtil.getGeometryColumnsStatistics(conn, baseTable, new String[] {spatialColumn}, -1);
	                	if (geomcolProps != null && geomcolProps.size() > 0) {
	                		columns.addAll(geomcolProps);
	                	}
	                } else if (type.equalsIgnoreCase("TOPOLOGY")) {                        
	                } else if (type.equalsIgnoreCase("GEORASTER")) {                        
	                }
                }
                long timestamp = System.currentTimeMillis();
                statistics.setTimestamp(timestamp);

            }  catch (Exception ex) {
                throw ex;
            } finally {
                // The connection is handed back through DSUtil for the same data source whether
                // the reads succeeded or threw; an exception from closing is discarded, so it
                // cannot replace the result or the exception already being thrown.
                try {
                    if (conn != null) {
                        DSUtil.closeDBConnection(conn, dataSrc);
                    }
                } catch (Exception ex) {
                }
            }
        } else {
            // other themes: only the attribute columns are known

            if (attrs.size() > 0) {
                for (int i = 0; i < attrs.size(); i++) {
                	ColumnStatistics col = new ColumnStatistics();
                	statistics.getColumns().add(col);
                	col.setColumnName(attrs.get(i));                	
                	// The numeric flag comes from the first distinct attribute column whose name
                	// matches case-insensitively; key and label columns not found there keep the
                	// default flag.
                	if (attrColumns != null) {
	                    for (int j = 0; j < attrColumns.length; j++) {
	                        Field f = attrColumns[j];
	                        if (f.getName().equalsIgnoreCase(attrs.get(i))) {
	                        	col.setNumericColumn(f.isNumeric());
	                            break;
	                        }                
	                    }                
                	}
                }
            }
            long timestamp = System.currentTimeMillis();
            statistics.setTimestamp(timestamp);
        }

        return statistics;

    }
 
	/**
	 * Prints sample results of the key helpers. "var,abcd,," splits into four pieces, the last two
	 * empty; "var,aabb" is composite; and the value count for the sample string is 4.
	 */
	public static void main(String[] args)
	{
	    String[] cols = ThemeUtils.getCompositeKeyColumns("var,abcd,,");
	    for(String s: cols)
	    {
	    	System.out.println("s = " + s);
	    }
	    
	    System.out.println("isComposite: " + ThemeUtils.isCompositeKey("var,aabb"));
	    
	    int count = ThemeUtils.getCompositeKeyValueCount(";;abcd;;352af;;cc;");
	    System.out.println("composite value count;" + count);
	}

}
