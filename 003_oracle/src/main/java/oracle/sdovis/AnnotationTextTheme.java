package oracle.sdovis;

import java.awt.geom.Rectangle2D;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.theme.AnnotationTextThemeDefinition;
import oracle.sdovis.theme.AnnotationTextThemeProducer;

/**
 * Annotation Text Theme.
 */
public class AnnotationTextTheme extends Theme {
	private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

	/**
	 * creates a new <code>AnnotationTextTheme</code> for theme definition.
	 * 
	 * @param def
	 *            theme definition
	 */
	public AnnotationTextTheme(AnnotationTextThemeDefinition def) {
		setDefinition(def);
		// The definition is set first, so the theme already holds it when it is handed to the
		// producer.
		setProducer(new AnnotationTextThemeProducer(this));
	}

	/**
	 * creates a new <code>AnnotationTextTheme</code> for theme definition and with given binding parameters.
	 * 
	 * @param def
	 *            theme definition
	 * @param bindingParameters
	 *            binding parameters to be used in query
	 */
	public AnnotationTextTheme(AnnotationTextThemeDefinition def, Object[] bindingParameters) {
		setDefinition(def);
		setProducer(new AnnotationTextThemeProducer(this, bindingParameters));
	}

	/**
	 * Destroys this theme.
	 */
	@Override
	public void destroy() {
		decorator = null;
		// The producer is destroyed but the field itself stays set; decorator and definition are
		// cleared.
		producer.destroy();
		definition = null;
	}

	/**
	 * Prepares data for given map/query window.
	 * 
	 * @param queryWin
	 *            query window in map coordinates
	 * @param vc
	 *            visualization context
	 * @return status of data preparation
	 * @exception DataException
	 *            if the data cannot be prepared
	 */
	@Override
	public int prepareData(Rectangle2D queryWin, VisContext vc)
			throws DataException {
		// Data preparation is delegated wholly to the producer.
		return getProducer().prepareData(queryWin, vc);
	}

	@Override
	public boolean isTextLabelPresent() {
		// This theme always reports that it has no text labels.
		return false;
	}

}
