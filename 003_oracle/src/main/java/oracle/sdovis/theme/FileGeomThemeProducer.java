/*
 * Serves theme data through the ThemeDataProducer interface for a theme whose definition is a
 * FileGeomThemeDefinition. The constructor keeps the theme and casts its definition, which throws
 * ClassCastException for any other definition type. Every data method yields null, zero or an
 * empty array, and the lifecycle calls do nothing. Callers therefore see a theme with no features
 * and no extent.
 */
package oracle.sdovis.theme;

import java.awt.geom.Rectangle2D;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.DataException;
import oracle.sdovis.LocalTheme;
import oracle.sdovis.StyledFeature;
import oracle.sdovis.StyledFeatureI;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;

public class FileGeomThemeProducer implements ThemeDataProducer {
  private static final Logger log =
    LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  protected Theme owner=null;
  private FileGeomThemeDefinition def = null;
  private LocalThemeDataProducer features = null;

  public FileGeomThemeProducer(Theme t) {
    owner = t;
    def = (FileGeomThemeDefinition)t.getDefinition();
  }

  public Theme getTheme() {
    return null;
  }

  public int size() {
    return 0;
  }

  /**
   * Reports zero prepared features for any window, which matches size() and the empty feature
   * arrays.
   */
  public int prepareData(Rectangle2D queryWin, VisContext vc)
                                      throws DataException {
    return 0;
  }

  public void postPreparation(VisContext vc) {}
  
  public StyledFeatureI getStyledFeature(int idx) {
    return null;
  }
  
  public double[] getDataMBR() {
    return new double[0];
  }
  
  public StyledFeatureI[] getStyledFeatures() {
    return new StyledFeature[0];
  }
  
  public void setStyledFeatures(StyledFeatureI[] sfs) {}

  public LocalTheme getSelectedFeaturesAsTheme(
    Rectangle2D window, String resultName) {
    return null;
  }
  
  public StyledFeatureI[] getSelectedFeatures(Rectangle2D window) {
    return new StyledFeatureI[0];
  }
  
  public void destroy() {
  }
  
  public void abort() {
  }

  public StyledFeatureI getNewStyledFeatureInstance() {
    return null;
  }
}
