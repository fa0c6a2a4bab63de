package oracle.sdovis;

import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.ds.DSManager;

/**
 * the &lt;basemap2&gt; DOM element representation. &lt;basemap&gt; contains
 * &lt;zoomLevels&gt; elemens and defines zoomLevels and combination of
 * themes at certain zoom level.
 */
public class BaseMap2 extends BaseMap {
  private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
	protected ZoomLevel[] zoomLevels;

	public BaseMap2() {
	}

	public void setZoomLevels(ZoomLevel[] zoomLevels) {
		this.zoomLevels = zoomLevels;
	}

	public ZoomLevel[] getZoomLevels() {
		return zoomLevels;
	}


	/**
	 * adds themes from this basemap to map maker.
	 * @param mm MapMaker to which the themes from basemap should be added
	 * @return number of themes added
	 */
	@Override
	public int addMapToMapMaker(DBMapMaker mm) {
		// Without zoom levels nothing is added, even if inherited themes are set.
		if (zoomLevels == null)
			return 0;

		ZoomLevel z = determineZoomLevel(mm.getVisContext());
		if (z == null)
			return 0;

		PredefinedThemeDesc[] themes = z.themes;

		int count = 0;
		for (int i = 0; i < themes.length; i++) {
			try {
				// Here the index is the position within the zoom level, so a failed theme leaves a
				// gap.
				addPredefinedTheme(mm, themes[i], i);
				count++;
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}
		}

		return count;
	}

	private static void addPredefinedTheme(DBMapMaker mm, PredefinedThemeDesc td, int idx) throws Exception {
		mm.addPredefinedTheme(td.name,
													mm.getVisContext().getMasterDataSourceName(),
													idx,
													td.mods,
													null, null);
	}

  /**
   * Picks the level whose scale, converted through its SRS, lies closest to the current scale:
   * levels at 40000 and 70000 against 50000 give gaps 10000 and 20000, so the first wins. Ties
   * keep the earlier level.
   */
  private ZoomLevel determineZoomLevel(VisContext vc) {
	double scale = vc.getCurrentScale();
	SRSCache sc = DSManager.getSRSCache( vc.getMasterDataSourceName() );
	double gap = Double.POSITIVE_INFINITY;
	int zidx = -1;

	for (int i = 0; i < zoomLevels.length; i++) {
	  ZoomLevel z = zoomLevels[i];
	  // convert screen scale to this SRS
	  int srid = z.srid;
	  double z_scale = z.scale;
	  SRS srs = sc.get(srid);

	  double z_native_scale = srs.getScreenInchScale(z_scale, null );
	  double z_gap = Math.abs(z_native_scale - scale );
	  if ( z_gap < gap ) {
		 gap = z_gap;
		 zidx = i;
	  }
	}

	log.finest("for current scale: " + scale + ", best zoom level is: " + zidx );

	return zidx < 0 ? null : zoomLevels[zidx];
  }


  public static class ZoomLevel {
	public int id;
	public int srid;
	public double scale;
	public PredefinedThemeDesc[] themes;

  }
}
