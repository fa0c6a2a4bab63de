package oracle.sdovis;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.ds.DBDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.theme.DynGeomThemeDefinition;
import oracle.sdovis.theme.DynGeomThemeProducer;
import oracle.sdovis.util.Util;

/**
 * This class, <CODE>DynamicGeometryTheme</CODE>, represents
 * themes with dynamic data queries, which are created on-the-fly
 * with a user-defined query string.
 * Each <CODE>DynamicGeometryTheme</CODE> has a definition (<CODE>DynGeomThemeDefinition</CODE>)
 * and a producer (<CODE>DynGeomThemeProducer</CODE>). The definition typically is a constant
 * that is initialized when the <CODE>DynamicGeometryTheme</CODE> is created from
 * dynamic data. The producer accesses data and styles (for its features) whenever the
 * theme is to be rendered.
 * <p>
 
 */

public class DynamicGeometryTheme extends Theme {
	private static final Logger log = LogFactory
			.getLogger(LogFactory.LoggerEnum.SDOVIS);

	public DynamicGeometryTheme (
			String name,
			String src,
			String query,
			String sc,
			String sridStr,
			String featureStyleName,
			String lc,
			String labelStyleName,
			boolean filtered)
	{
		// The query is checked before anything is built, and a rejected query throws.
		if (!Util.isQueryAllowed(query))
		{
			throw new IllegalArgumentException("Invalid query type!.");
		}
		DynGeomThemeDefinition def = new DynGeomThemeDefinition();

		setDefinition(def);
		setProducer(new DynGeomThemeProducer(this));

		def.setName(name);
		def.setDataSourceName(src);
		def.setQuery(query);
		def.setSpatialColumn(sc);
		def.setLabelColumn(lc);
		def.setFeatureStyleName(featureStyleName);
		def.setLabelStyleName(labelStyleName);
		def.setPassthrough(filtered);

		// filter out the schema name in label column if it exists
		if (lc != null && lc.indexOf('.') >= 0)
		{
			// Drops everything up to the first dot, e.g. "SCOTT.NAME" gives "NAME" and "A.B.C"
			// gives "B.C". This replaces the label column set above.
			int idx = lc.indexOf('.');
			lc = lc.substring(idx + 1, lc.length());
			def.setLabelColumn(lc);
			log
					.finer("label column cannot have schema name in it; changing to: "
							+ lc);
		}

		// A null or non-numeric SRID string is logged and leaves srid at 0.
		int srid = 0;
		try
		{
			srid = Integer.parseInt(sridStr);
		}
		catch (Exception ex)
		{
			log.log(Level.WARNING, ex.getMessage(), ex);
		}
		def.setSrid(srid);

		// Determine 8i or 9i.
		DBDataSource db = (DBDataSource) DSManager.get(src);
		// The cast requires src to resolve to a DBDataSource.
		def.set9i(db.is9i());

		// Logs the label column after any schema prefix was removed.
		log.finest("new DynGeomTheme [name=" + name + ",query=" + query
				+ ",spatialCol=" + sc + ", srid=" + sridStr
				+ ", featureStyleName=" + featureStyleName + ", labelCol="
				+ lc + ", labelStyleName=" + labelStyleName + ", passthrough="
				+ filtered);
	}

	public DynamicGeometryTheme (DynGeomThemeDefinition def, Object[] bnp)
	{
		// Every binding parameter is checked before the count. A null array counts as 0.
		if (bnp != null)
		{
			for (int i = 0; i < bnp.length; i++)
				if (!Util.isBindingParameterAllowed(bnp[i]))
					throw new IllegalArgumentException(bnp[i]+":Invalid binding variable!.");
		}		
		
		int bn = (bnp==null?0:bnp.length);
		int dn = def.getBindingVariablesNumber();
		// Fewer values than the definition's binding variables are rejected, but extras are
		// accepted. E.g. with 2 variables, 3 values pass and 1 throws.
		if (dn > bn)
			throw new IllegalArgumentException("Not enough binding variables!.");		
		
		setDefinition(def);
		setProducer(new DynGeomThemeProducer(this, bnp));
	}

	public DynamicGeometryTheme (DynGeomThemeDefinition def)
	{
		// Uses the given definition with no query or binding checks.
		setDefinition(def);
		setProducer(new DynGeomThemeProducer(this));
	}

	public void destroy()
	{
		decorator = null;
		producer.destroy();
		definition = null; 
	}

	/**
	 * Returns true if this theme has text labels, otherwise returns false.
	 */
    public boolean isTextLabelPresent()
    {
        DynGeomThemeDefinition def = (DynGeomThemeDefinition) this.definition;

        return ((def.getLabelColumn() != null) && (def.getLabelStyleName() != null));
    }

    public String getFeatureStyleName()
    {
        DynGeomThemeDefinition def = (DynGeomThemeDefinition) this.definition;        
        return def.getFeatureStyleName();
    }

    public String getLabelStyleName()
    {
      DynGeomThemeDefinition def = (DynGeomThemeDefinition) this.definition;      	
      return def.getLabelStyleName();
    }
    
}
