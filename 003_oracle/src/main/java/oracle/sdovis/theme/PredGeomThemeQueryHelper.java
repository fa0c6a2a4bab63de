/*
 * Builds the SQL for a predefined geometry theme and binds its parameters for each request. The
 * constructor copies the table, geometry and key columns from the theme definition, qualifies them
 * with an alias, and calls createBaseQuery. createBaseQuery builds a template holding the
 * #GEOMCOL#, #SDOOP# and #NSDPFLTROP# placeholders, with one UNION ALL branch per styling rule.
 * buildQueryString fills those placeholders from a spatial operator and the visualization context.
 * prepare then creates the statement and binds the spatial-operator, NSDP array and rule-condition
 * variables, using the per-rule binding counts that createBaseQuery leaves in shared fields.
 */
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
import oracle.sdovis.query.SpatialOp;
import oracle.sdovis.style.StylingRule;
import oracle.sdovis.util.Util;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

/**
 * helper class to create the theme query string
 * and prepare the statement.
 */
public class PredGeomThemeQueryHelper
{
    // logger
  private static Logger log = LogFactory.getLogger( LogFactory.LoggerEnum.SDOVIS );
  // the defintion of the theme
   transient PredGeomThemeDefinition def = null;
   // the base query string
   String baseQuery = null;
   // Is the user running on Oracle 9i
   boolean is9i = false;
    // pass through?
   boolean isPassThrough = false;
   // the theme srid
   int mSrid = 0;
   // the base table name. can point to a view.
   String mTable = null;
   // the geometry column in the base table
   String mGeomColumn = null;
   // the key column in the base table
   String mKeyColumn = null;
   
   // the number of binding variables for each rule
   int[] bindingVaraiblesNumArray = null;
   
   // the total number of binding variable
   int totalBindingVariablesNum = 0;
   // is ST_Geometry type geometry column?
   boolean isSTgeometry = false; 
   
   // datasource type
   String dbType = "ORACLE";
   
   /**
    * Copies the definition's table, geometry and key columns and derives their aliased forms, then
    * builds the base query at once. For example, table ROADS with alias r and geometry GEOM gives
    * mTable "ROADS r" and mGeomColumn "r.GEOM".
    */
   public PredGeomThemeQueryHelper(PredGeomThemeDefinition def)
   {
      this.def = def;
      this.is9i = def.is9i();
      this.isPassThrough = def.isQueryPassThrough();
      this.mSrid = def.getSrid();
      this.mTable = def.getBaseTable();
      this.mGeomColumn = def.getGeomColumn();
      this.mKeyColumn = def.getKeyColumn();
      if (def.getTableAlias() != null)
      {
         mTable += " " + def.getTableAlias() ;
         // A geometry expression that contains "MDSYS." is left unqualified, because prefixing it
         // with the alias would not give a column reference.
         if (mGeomColumn.toUpperCase().indexOf("MDSYS.") == -1)
            mGeomColumn = def.getTableAlias() + "." + mGeomColumn;
      }
      isSTgeometry = Util.isSTGeometryType(def.getBaseColumnType());
      // An ST_Geometry column with no alias gets the fixed alias st_mv_table. The geometry column
      // becomes, for example, "st_mv_table.GEOM", so that buildQueryString can append ".geom" to
      // it.
      if (isSTgeometry && def.getTableAlias() == null )
      {
        mTable = def.getBaseTable() + " st_mv_table";
        if (mGeomColumn.toUpperCase().indexOf("MDSYS.") == -1)
           mGeomColumn = "st_mv_table." + def.getGeomColumn();
      }
      // dbType keeps its "ORACLE" default when the definition names no data source. Any other type
      // selects a different SELECT list in createBaseQuery.
      if (def != null && def.getDataSourceName() != null)
         dbType = DSManager.getDataSourceType(def.getDataSourceName());
         
      this.createBaseQuery();
   }
   
   
   // default constructor.
   public PredGeomThemeQueryHelper()
   {
   }
   
   public boolean isPassThrough() { return isPassThrough; }
   public String getGeomColumn() { return mGeomColumn; }
   // returns the base query
   public String getBaseQuery() { return baseQuery; } 

   /**
    * create base query.
    */   
   public void createBaseQuery()
   {
      // Only a helper built with the definition-taking constructor has def set; on a
      // default-constructed helper this throws.
      if (def==null)
         throw new IllegalArgumentException("theme definition is null.");
      StylingRule[] rules = def.getStylingRules();      
      // Collects the extra select columns, upper-cased and kept in first-seen order, from each
      // rule's attribute columns, style columns and sub-style columns. For example, attribute
      // columns "pop" and "POP" add a single POP.
      ArrayList attrs = new ArrayList(8);
      if ( rules != null )
      {
         for (int i=0; i<rules.length; i++)
         {
         	String []attrColumns = rules[i].getAttributeColumnsAsArray();
	        if ( attrColumns != null)
            {
            	for (int k=0; k<attrColumns.length; k++)
            	{
			        String upAttr = attrColumns[k].toUpperCase();
			        if ( ! attrs.contains(upAttr) )
			           attrs.add( upAttr );
            	}
            }
			RenderingRule[] rrules = rules[i].getRenderingRules();
        	if (rrules!=null)
            {
        		for (int k=0; k<rrules.length; k++)
        		{
        			String[] styleColumns = rrules[k].getStyleColumns();
        			if (styleColumns!=null)
                    {
        				for (int l=0; l<styleColumns.length; l++)
        				{
        					String styColumn = styleColumns[l].toUpperCase();
        					if (!attrs.contains(styColumn) )
                                attrs.add(styColumn);
        				}
        	        }
                    rrules[k].getSubStyleName();
                    String[] subColumns = rrules[k].getSubStyleColumns();
                    if (subColumns!=null)
                    {
                        for (int l=0; l<subColumns.length; l++)
	                    {
					       String styColumn = subColumns[l].toUpperCase();
					       if (!attrs.contains(styColumn) )
                                attrs.add(styColumn);
				    	  }
	                }
                }
        	}
         }
      }

      // Identifiable column names are added as given, not upper-cased. They are compared exactly
      // against the upper-cased entries, so "name" is added even when NAME is already present.
      if ( def != null && def.getIdentifiableColumns() != null )
      {
         Field[] infoCols = def.getIdentifiableColumns();
         for (int k=0; k<infoCols.length; k++)
         {
            int idx = attrs.indexOf(infoCols[k].getName());
            if (idx<0)
                attrs.add(infoCols[k].getName());
         }
      }
   
      String orderByClause = "";
      // Only the first rule's order-by setting is used. With several rules the column is also
      // selected, because an ORDER BY on a UNION ALL may refer only to selected columns.
      if ( rules != null && rules.length > 0 && rules[0].getOrderByColumns() != null )
      {
        if (rules.length > 1 && !attrs.contains( rules[0].getOrderByColumns()))
        {
          attrs.add( rules[0].getOrderByColumns() );
        }
        orderByClause = " ORDER BY " + rules[0].getOrderByColumns() + " ";
        if ( rules[0].getSortOrder() != null )
          orderByClause += rules[0].getSortOrder() + " ";
      }
      
      // Each column gets a leading comma so the list can follow the fixed columns directly. For
      // example, [POP, NAME] gives ", POP, NAME".
      String attrColumns = "";
      for (int i=0; i<attrs.size(); i++)
      {
         attrColumns += ", " + attrs.get(i);
      }
      
      
      String spatialIndexHint = "";
      
      if (def.isSpatialIndexHintEnabled() && def.getRtreeIndexName() != null)
      {         
          spatialIndexHint = "/*+ index(";
          if (def.getTableAlias() != null)
             spatialIndexHint += def.getTableAlias();
          else
             spatialIndexHint += def.getBaseTable();          

          spatialIndexHint += " " + def.getRtreeIndexName() + ") */ ";

      }
      
      log.finest("Theme " + def.getName() + " uses index hint: " + spatialIndexHint);
      
      if ( rules != null && rules.length >= 1)
      {
        baseQuery = "";
        // The per-rule counts are reset on every rebuild so that prepare consumes the caller's
        // values in rule order.
        bindingVaraiblesNumArray = new int[rules.length];
        totalBindingVariablesNum = 0;
        
         for (int i=0; i<rules.length; i++)
        {
           bindingVaraiblesNumArray[i] = 0;
           StylingRule rule = rules[i];
           String subQuery = null;
      // Fixed column order: key, geometry placeholder, feature style literal, label column, label
      // style literal, label function, and the tag 'rule#i' marking which rule's branch produced
      // the row. The attribute columns follow.
      if (dbType.equalsIgnoreCase("ORACLE"))
              subQuery = "SELECT " + spatialIndexHint + mKeyColumn  + ", #GEOMCOL#"+", '"+rule.getFeatureStyleName() + "', "+rule.getLabelColumn() + ", '" + rule.getLabelStyleName() + "', " + rule.getLabelFunction() + ", 'rule#"+ i + "'" + attrColumns +" FROM " + mTable;
      else
      {
         // For non-Oracle sources, a rowid key is replaced by the string literal 'rowid', a
         // missing label column by an empty literal, and no index hint is emitted.
         String key = mKeyColumn;
         if (mKeyColumn.equalsIgnoreCase("rowid"))
             key = "'rowid'";

         String lbcol = rule.getLabelColumn();
         if (lbcol == null)
            lbcol = "''";

         subQuery = "SELECT " + key + ", #GEOMCOL#"+", '"+rule.getFeatureStyleName() + "', "+lbcol + ", '" + rule.getLabelStyleName() + "', " + rule.getLabelFunction() + ", 'rule#"+ i + "'" + attrColumns +" FROM " + mTable;
      }
      
      // #SDOOP# is later replaced by the spatial predicate or SDOBoxFilter.TRUE4EVER, and
      // #NSDPFLTROP# by the NSDP filter or by nothing.
      subQuery += " WHERE #SDOOP# #NSDPFLTROP#";
      String cond = rules[i].getFeatureCond();
      if (cond != null)
      {
         subQuery += (" AND " + cond);
         // Records how many bind variables this rule's condition holds. prepare binds that many
         // values from the caller's array for this branch.
         bindingVaraiblesNumArray[i] = SharedUtils.countBindingVariables( cond );
         
         totalBindingVariablesNum += bindingVaraiblesNumArray[i];  
      }

           // With two rules the result is "SELECT … AND c0 UNION ALL SELECT … AND c1", and the
           // ORDER BY appended below applies to the whole union.
           if ( rules.length == 1 )
           {
              baseQuery = subQuery;      
           }
        else
           {
              if ( i > 0 )
                {
                   baseQuery += " UNION ALL ";
                }
              baseQuery += subQuery;
           }         
      }
        
      baseQuery += orderByClause;
      
      log.finest("Theme base-query [" + def.getName() + "]: " + baseQuery);
      return;
      }
      else
      {
        // With no rules, a single query selects empty style and label values, label function -1
        // and the tag 'rule#-1'. It has no #NSDPFLTROP# placeholder, so no NSDP filter is ever
        // inserted, and zero binding counts mean prepare needs no values.
        if (dbType.equalsIgnoreCase("ORACLE"))
      baseQuery = "SELECT " + spatialIndexHint + mKeyColumn  + ", #GEOMCOL#"+", null, null, null, -1,'rule#-1'"+attrColumns + " FROM " + mTable;
        else
      {
         String key = mKeyColumn;
         if (mKeyColumn.equalsIgnoreCase("rowid"))
             key = "'rowid'";
        baseQuery = "SELECT " + key + ", #GEOMCOL#"+", '', '', '', -1,'rule#-1'"+attrColumns + " FROM " + mTable;
      }
       
      baseQuery += " WHERE #SDOOP#";
        
        bindingVaraiblesNumArray = new int[1];
        bindingVaraiblesNumArray[0] = 0;
        totalBindingVariablesNum = 0;
   
        log.finest("base-query: " + baseQuery);
      }


   }
   
   public String buildQueryString(boolean isFullExt, SpatialOp op, VisContext vc, boolean isOracleDB)
    {
       // A pass-through query always takes the full-extent path, so it never gets a spatial
       // predicate.
       if (isPassThrough) isFullExt = true;
       String query = baseQuery;
       
       boolean csTransform = false;
       // The database transforms the coordinates only for Oracle when both SRIDs are positive and
       // differ. The check below cancels this whenever the mid-tier supports that SRID pair
       // itself.
       if (isOracleDB && def.getSrid()>0 && vc.getMasterSRID()>0 &&
          def.getSrid() != vc.getMasterSRID())
       {
          csTransform = true;
       }
       
       if (MapCSBean.supported(def.getSrid(), vc.getMasterSRID()))
       {
          csTransform = false;
          log.fine("Mid-tier will carry out CS transform: " + 
            def.getSrid() + " to " + vc.getMasterSRID());
       }
       
       boolean pinned = (def.getCachingMode() == 2);
       
       String stComplement = "";
       if (isSTgeometry)
          stComplement = ".geom";
       // ST_Geometry columns get ".geom" appended to reach the geometry attribute. replaceAll
       // treats the replacement as a regex replacement string, so '$' or '\' in a column name
       // would be interpreted.
       if ( ! csTransform )
          query = query.replaceAll("#GEOMCOL#", (String)(mGeomColumn+stComplement));
       else
       {
          String csCol = "sdo_cs.transform(" + (String)(mGeomColumn) +
              "," + vc.getMasterSRID() + ")";
          query = query.replaceAll("#GEOMCOL#", (String)(csCol));
       }
       
       // A real spatial predicate is inserted only for a bounded Oracle query. Without an
       // operator, the always-true TRUE4EVER condition keeps the WHERE clause valid.
       if (! isFullExt && isOracleDB)
       {
          if (op != null)
          {
             String spatialPred = op.getSpatialPredicate();          
             query = query.replaceAll("#SDOOP#", spatialPred);
          }
          else
             query = query.replaceAll("#SDOOP#", SDOBoxFilter.TRUE4EVER );
          
             // for ST_Geometry, remove querytype attribute
             if (isSTgeometry && op!=null)
             {
               // ST_Geometry predicates have the literal ", 'querytype=WINDOW'" stripped from
               // their text.
               query = query.replaceAll(", 'querytype=WINDOW'", "");
             } 
 

          // Both branches insert the NSDP filter; it is an empty string when the theme has no
          // usable NSDP handler.
          String nsdpPred = buildNSDPFilter(vc);
          query = query.replaceAll("#NSDPFLTROP#", nsdpPred);
          return query;
       }
       else
       {
          // Full-extent and non-Oracle queries get the always-true condition in place of a spatial
          // predicate.
          query = query.replaceAll("#SDOOP#", SDOBoxFilter.TRUE4EVER );
      String nsdpPred = buildNSDPFilter(vc);
      query = query.replaceAll("#NSDPFLTROP#", nsdpPred);
          return query;
       }
    }
    
   
   
    /**
     * prepare the query and binding variables.
     */
    public PreparedStatement prepare(Connection conn, String query, SpatialOp op, 
        Object[] bindingVariables, VisContext vc)
        throws SQLException, IllegalArgumentException
    {
        if (query == null)
            throw new IllegalArgumentException("query string is null!");
        // A null array is accepted only when no rule condition has variables. Values beyond
        // totalBindingVariablesNum are ignored.
        if ( (bindingVariables==null && totalBindingVariablesNum>0) ||
            (bindingVariables!=null && bindingVariables.length<totalBindingVariablesNum) )
            throw new IllegalArgumentException("Not enough binding variables!");

      boolean bindNsdp = false;
      // NSDP data is bound only if a handler exists for this theme and buildNSDPFilter actually
      // emitted the :NSDPVLIST placeholder.
      NsDpHandler nsdp = getNsdpHandler(vc);
      if (nsdp!=null)
      {
         if (query.indexOf(":NSDPVLIST")>=0)
         {
            bindNsdp = true;
         }
      }

      // A handler with no data set fails here, before any statement is created.
      if (bindNsdp && nsdp.getData()==null)
         throw new SQLException("NSDP contains no data. Theme query will not be executed for " + def.getName() + ".");

        PreparedStatement ps = conn.prepareStatement(query);
        boolean opBound = false;
        // The operator binds its own variables only for a non-pass-through query on a connection
        // whose product name contains ORACLE.
        if ( op != null && !isPassThrough )
        {
            if ( conn.getMetaData().getDatabaseProductName().toUpperCase().indexOf("ORACLE") > -1 )
            {
                op.prepare( ps );
                opBound = true;
            }
        }

      if (bindNsdp)
         bindNsdpData(ps, nsdp, conn);
        
        StylingRule[] rules = def.getStylingRules();
        if (rules !=null && rules.length > 0)
        {
            // varCount is the JDBC parameter index. Each UNION branch first skips the operator's
            // variables and one NSDP slot, then binds its rule-condition values. For example, with
            // 2 operator variables, NSDP on and one variable in each of two rules, the rules bind
            // at indexes 4 and 8.
            int varCount = 0;
            int bIdx = 0;
            for (int i=0; i<rules.length; i++)
            {
                if ( opBound )
                    varCount += op.getNumBindingVariables();
            if (bindNsdp)
            varCount++;
                
                for (int j=0; j<bindingVaraiblesNumArray[i]; j++)
                    DynGeomThemeProducer.setBindingVariable(conn, ps, bindingVariables[bIdx++], ++varCount);
            }
        }
        return ps;
    }

   /**
    * Returns the first handler whose definition names this theme, ignoring case. It returns null
    * when there is no context, no handler list or no match.
    */
   private NsDpHandler getNsdpHandler(VisContext vc)
   {
      if (vc==null) return null;
      Vector v = vc.getNsDpHandlers();
      if (v==null) return null;
      for (int i=0; i<v.size(); i++)
      {
         NsDpHandler handler = (NsDpHandler)v.get(i);
         NsDpInfo temp = handler.getDef();
         String themeName = temp.getTheme();
         if (themeName!=null && themeName.equalsIgnoreCase(def.name))
            return handler;
      }
      return null;
   }

   /**
    * #NSDPCOL# is replaced by the spatial join column. :NSDPVLIST is bound by name to a collection
    * that TABLE() turns into rows for the IN list.
    */
   static String NSDPFilter = " AND #NSDPCOL# IN (select * from TABLE (:NSDPVLIST) )";

   /**
    * Returns no filter when there is no handler or definition, when unmatched features should be
    * shown, or when the data set is empty. Otherwise it returns the template with the join column
    * filled in.
    */
   private String buildNSDPFilter(VisContext vc)
   {
      NsDpHandler ndh = getNsdpHandler(vc);
      if (ndh==null)
      {
         return "";
      }


      NsDpInfo ndi = ndh.getDef();
      if (ndi==null)
      {
         return "";
      }

      boolean showUnmatched = ndi.isShowUnmatched();
      if (showUnmatched)
      {
         return "";
      }
      

      NSDataSet data = ndh.getData();
      boolean hasData = (data!=null && data.size()>0);
      if (!hasData)
      {
         log.warning("Your NSDP data set contains no data yet; no DB filtering will be done!");
         return "";
      }

      String res = NSDPFilter;
      res = res.replaceAll("#NSDPCOL#", ndi.getJoinColumnSpatial());
      return res;
   }

   /**
    * Builds an Oracle collection from every row's key and binds it to NSDPVLIST. The element type
    * comes from the first row whose key type is non-zero, or from the last row if none is.
    */
   private void bindNsdpData(PreparedStatement ps, NsDpHandler nsdp, Connection conn)   
   {
      NSDataSet ds = nsdp.getData();
      NSRow[] rows = ds.getRows();
      NSRow  row = rows[0];
      // find the first row whose key column has a known data type
      for (int i=0; i<rows.length; i++)
      {
         row = rows[i];

         Field key = row.getKeyAttribute();
         int type = key.getType();
         if (type != 0)
            break;
      }

      ARRAY array = null;

      try
      {
         Field key = row.getKeyAttribute();
         String etype = null; // element type

         int type = key.getType();
         // Key type codes are mapped to Java arrays: 8 to String, 3 to int, 4 to long, 6 to
         // double, 5 to float and 10 to Date. The numeric kinds all use the "number" array
         // descriptor.
         if (type==8)
         {
            etype = "string";
            String[] a = new String[rows.length];
            for (int i=0; i<rows.length; i++)
               a[i] = rows[i].getKeyAttribute().getString();

            Level glevel = log.getLevel();

            // getLevel returns only the logger's own level, which is null when inherited, so the
            // key dump happens only when this logger itself is set to FINEST.
            if (glevel == Level.FINEST)
            {
                StringBuffer sb = new StringBuffer("NSDP keys begin: \n");

                for (int i=0; i<rows.length; i++)
                {
                  sb.append(a[i]).append("\n");
                }
	             sb.append("NSDP keys end.");
 
                log.finest(sb.toString());
            }
            
            ArrayDescriptor ad = DSUtil.getArrayDescriptor(conn, "string", false);
            array = new ARRAY(ad, conn, a);
         }

         else if (type == 3)
         {
            etype = "number";
            int[] a = new int[rows.length];
            for (int i=0; i<rows.length; i++)
               a[i] = rows[i].getKeyAttribute().getInt();
            ArrayDescriptor ad = DSUtil.getArrayDescriptor(conn, "number", false);
            array = new ARRAY(ad, conn, a);
         }
         else if (type == 4)
         {
            etype = "number";
            long[] a = new long[rows.length];
            for (int i=0; i<rows.length; i++)
               a[i] = rows[i].getKeyAttribute().getLong();
            ArrayDescriptor ad = DSUtil.getArrayDescriptor(conn, "number", false);
            array = new ARRAY(ad, conn, a);
         }
         else if (type == 6)
         {
            etype = "number";
            double[] a = new double[rows.length];
            for (int i=0; i<rows.length; i++)
               a[i] = rows[i].getKeyAttribute().getDouble();
            ArrayDescriptor ad = DSUtil.getArrayDescriptor(conn, "number", false);
            array = new ARRAY(ad, conn, a);
         }
         else if (type == 5)
         {
            etype = "number";
            float[] a = new float[rows.length];
            for (int i=0; i<rows.length; i++)
               a[i] = rows[i].getKeyAttribute().getFloat();
            ArrayDescriptor ad = DSUtil.getArrayDescriptor(conn, "number", false);
            array = new ARRAY(ad, conn, a);
         }
      else if (type == 10)
      {
         etype = "date";
            Date[] a = new Date[rows.length];
            for (int i=0; i<rows.length; i++)
            {
               long time = rows[i].getKeyAttribute().getDate();
               // The key's long value is used as epoch milliseconds for java.sql.Date.
               a[i] = new Date( time );
            }
            ArrayDescriptor ad = DSUtil.getArrayDescriptor(conn, "date", false);
            array = new ARRAY(ad, conn, a);
      }
   else
      {
        log.info("NSDP key-column data type not supported: " + type +".");
         // other types come here.
      }

     // An unsupported key type leaves array null, so an empty string collection is bound instead
     // and the IN filter then matches no rows.
     if (array==null)
     {
         log.info("No valid NSDP data found. Using an empty ARRAY as binding value.");
         ArrayDescriptor ad = DSUtil.getArrayDescriptor(conn, "string", false);
           array = new ARRAY(ad, conn, new String[0]);
     }

      if ( array != null)
           {
              // Named array binding needs the Oracle statement type. The cast fails for other
              // drivers and ends in the catch below.
              OraclePreparedStatement ops = (OraclePreparedStatement)ps;
              ops.setARRAYAtName("NSDPVLIST", array);
           }
      }
      catch( Exception ex)
      {
         // Binding failures are only logged, so prepare still returns the statement.
         log.warning("error binding NSDP data to a theme: " + ex.getMessage());
      }

   }
}
