/*
 * Keeps one list of StyledFeatureI that subclasses refill in prepareData and that
 * setStyledFeatures replaces wholesale. Every reader, from getDataMBR to getSelectedFeatures,
 * works on whatever that list holds at the time. postPreparation and abort do nothing here.
 */
package oracle.sdovis.theme;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import oracle.sdovis.DataException;
import oracle.sdovis.LocalTheme;
import oracle.sdovis.StyledFeature;
import oracle.sdovis.StyledFeatureI;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;

/**
 * The data of a local theme: styled features held in memory, as they were handed in. Preparing
 * them fetches nothing; selecting takes those whose bounds meet a window.
 */
public class LocalThemeDataProducer implements ThemeDataProducer
{
  protected Theme owner;
  protected ArrayList<StyledFeatureI> features = new ArrayList<StyledFeatureI>();

  public LocalThemeDataProducer(Theme t)
  {
    owner = t;
  }

  public Theme getTheme()
  {
    return owner;
  }

  public void setStyledFeatures(StyledFeatureI[] sfs)
  {
    features.clear();
    if (sfs != null)
      for (StyledFeatureI sf : sfs)
        features.add(sf);
  }

  public void setStyledFeatures(List sfs)
  {
    features.clear();
    // Each element is cast, so a list holding anything else throws a ClassCastException partway
    // through, after the clear.
    if (sfs != null)
      for (Object sf : sfs)
        features.add((StyledFeatureI) sf);
  }

  public StyledFeatureI[] getStyledFeatures()
  {
    return features.toArray(new StyledFeatureI[features.size()]);
  }

  public StyledFeatureI getStyledFeature(int i)
  {
    // The index is not checked, so one out of range throws an IndexOutOfBoundsException.
    return features.get(i);
  }

  public int size()
  {
    return features.size();
  }

  /** True when a feature has a label. */
  public boolean isTextLabelPresent()
  {
    for (StyledFeatureI sf : features)
      if (sf != null && sf.getLabel() != null)
        return true;
    return false;
  }

  /** The features are in memory already: their number. */
  public int prepareData(Rectangle2D extent, VisContext vc) throws DataException
  {
    return features.size();
  }

  public void postPreparation(VisContext vc)
  {
  }

  public StyledFeatureI getNewStyledFeatureInstance()
  {
    return new StyledFeature();
  }

  /** The bounds of the features' geometries as minx, miny, maxx, maxy; null for none. */
  public double[] getDataMBR()
  {
    // Starts from a clone of the first usable bounds, so the union never writes into a feature's
    // own array. For bounds 0,0,2,2 and 1,-1,3,1 the result is 0,-1,3,2.
    double[] mbr = null;
    for (StyledFeatureI sf : features) {
      double[] m = sf == null ? null : sf.getGeomMBR();
      if (m == null || m.length < 4)
        continue;
      if (mbr == null)
        mbr = m.clone();
      else {
        mbr[0] = Math.min(mbr[0], m[0]);
        mbr[1] = Math.min(mbr[1], m[1]);
        mbr[2] = Math.max(mbr[2], m[2]);
        mbr[3] = Math.max(mbr[3], m[3]);
      }
    }
    return mbr;
  }

  /** The features whose shape bounds (or, without a shape, geometry bounds) meet the window. */
  public StyledFeatureI[] getSelectedFeatures(Rectangle2D window)
  {
    ArrayList<StyledFeatureI> sel = new ArrayList<StyledFeatureI>();
    for (StyledFeatureI sf : features) {
      if (sf == null)
        continue;
      Rectangle2D r = sf.getShpMBR();
      if (r == null) {
        double[] m = sf.getGeomMBR();
        // Features with neither shape bounds nor geometry bounds are never selected.
        if (m == null || m.length < 4)
          continue;
        r = new Rectangle2D.Double(m[0], m[1], m[2] - m[0], m[3] - m[1]);
      }
      // A null window selects every feature that has bounds. The corner test with contains also
      // catches a zero-area rectangle, such as a point's, which intersects rejects.
      if (window == null || window.intersects(r) || window.contains(r.getX(), r.getY()))
        sel.add(sf);
    }
    return sel.toArray(new StyledFeatureI[sel.size()]);
  }

  public LocalTheme getSelectedFeaturesAsTheme(Rectangle2D window, String name)
  {
    // Wraps the selection in a new LocalTheme with the given name.
    return new LocalTheme(name, getSelectedFeatures(window));
  }

  public void destroy()
  {
    features.clear();
  }

  public void abort()
  {
  }
}
