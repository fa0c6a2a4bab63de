package oracle.sdovis.ppp;

import java.util.HashMap;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.mapviewer.utils.CSTransformUtils;
import oracle.mapviewer.utils.MapCSBean;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.StyledFeatureI;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;
import oracle.sdovis.theme.CustomGeomThemeProducer;
import oracle.sdovis.theme.DynGeomThemeProducer;
import oracle.sdovis.theme.LocalThemeDataProducer;
import oracle.sdovis.theme.PredGeomThemeProducer;
import oracle.sdovis.theme.ThemeDataProducer;
import oracle.sdovis.theme.WFSThemeProducer;

/*******************************************************************
 * Post-Processing Plugin for CS Transform.
 * <p>
 * This plugin performs CS transform on geometry data if applicable. It
 * uses methods from {@link oracle.mapviewer.utils.CSTransformUtils} to
 * do the CS transform.
 * 
 *******************************************************************/
public class CSTransformP3 implements PPPInterface
{
	private static Logger	log			= LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
	HashMap					initParams	= null;

	/**
	 * 
	 * constructor
	 * 
	 * @param params
	 *            initialization parameters.
	 * 
	 */
	public CSTransformP3(HashMap params)
	{
		init(params);
	}

	/**
	 * 
	 * init the plugin.
	 * 
	 * @param params
	 *            initialization parameters.
	 * 
	 */
	public void init(HashMap params)
	{
		initParams = params;
	}

	/**
	 * Process a theme instance.
	 * <p>
	 * Do the CS transform on the geometry data using methods from
	 * {@link oracle.mapviewer.utils.CSTransformUtils}
	 * 
	 * @param t
	 *            the theme to perform calculation on.
	 * @param vc
	 *            the vis context.
	 * @param parameters
	 *            parameters
	 * @return always 0.
	 */
	public int process(Theme t, VisContext vc, HashMap parameters)
	{
		ThemeDataProducer tp = t.getProducer();
		// Only these producers are treated as geometry themes. Any other theme is rejected with an
		// exception rather than a status code.
		boolean vectorTheme = ((tp instanceof PredGeomThemeProducer)
				|| (tp instanceof DynGeomThemeProducer)
				|| (tp instanceof LocalThemeDataProducer)
				|| (tp instanceof WFSThemeProducer) || (tp instanceof CustomGeomThemeProducer));

		if (!vectorTheme)
		{
			throw new IllegalArgumentException("Only geometry themes are supported.");
		}

		StyledFeatureI features[] = tp.getStyledFeatures();
		if (features == null || features.length == 0)
		{
			return 0;
		}

		String fromSrid = null;
		String toSrid = null;
		// A non-null per-call map replaces the init parameters completely. Both SRIDs are read
		// from it, and a key missing there is not taken from initParams.
		if (parameters != null)
		{
			fromSrid = (String) parameters.get("from_srid");
			toSrid = (String) parameters.get("to_srid");
		}
		else
		{
			fromSrid = (String) initParams.get("from_srid");
			toSrid = (String) initParams.get("to_srid");
		}

		if (fromSrid == null || toSrid == null)
		{
			log.severe("Invalid from/to SRID: " + fromSrid + " --> " + toSrid
					+ ".");
			return 0;
		}

		// Both SRIDs must be numeric strings; parseInt throws NumberFormatException otherwise, and
		// that exception leaves this method.
		if (!MapCSBean.supported(Integer.parseInt(fromSrid), Integer
				.parseInt(toSrid)))
		{
			log
					.severe("Mid-tier does no support CS transform: " + fromSrid
							+ " --> " + toSrid + ".");
			return 0;
		}

		// Each feature's geometry is replaced in place. The return value is 0 on every path, so
		// problems show only in the log.
		for (int i = 0; i < features.length; i++)
		{
			StyledFeatureI f = features[i];
			JSDOGeometry geom = f.getGeometry();
			geom = CSTransformUtils.doTransform(geom, fromSrid, toSrid);
			f.setGeometry(geom);
		}
		return 0;
	}

	/**
	 * get the result of this plugin.
	 * 
	 * @return null
	 */
	public Object getPPPResult()
	{
		return null;
	}
}
