package oracle.sdovis;

import java.awt.Color;

import oracle.mapviewer.share.stylex.Bucket;
import oracle.mapviewer.share.stylex.BucketSeries;
import oracle.sdovis.style.StyleColor;
import oracle.sdovis.style.StyleLine;
import oracle.sdovis.style.StyleMarker;
import oracle.sdovis.stylex.VariableMarkerStyle;

/**
 * The styles that every style cache holds whatever its store: a highlight color, an invisible
 * color, a black line, a circle marker and the variable marker that draws point clusters (larger
 * circles for larger clusters).
 */
public class BuiltinStyles
{
  public static final String highlightColorStyleName = "OMS.BUILTIN_HIGHLIGHT_COLOR";
  public static final String invisibleColorStyleName = "OMS.BUILTIN_INVISIBLE_COLOR";
  public static final String blackLineStyleName = "OMS.BUILTIN_BLACK_LINE";
  public static final String circleMarkerStyleName = "OMS.BUILTIN_CIRCLE_MARKER";
  public static final String pointClusterStyleName = "OMS.BUILTIN_POINT_CLUSTER";

  public static final StyleColor highlightColorStyle =
      named(new StyleColor(new Color(255, 255, 0, 128), Color.orange), highlightColorStyleName);
  public static final StyleColor invisibleColorStyle =
      named(new StyleColor(new Color(0, 0, 0, 0), new Color(0, 0, 0, 0)), invisibleColorStyleName);
  public static final StyleLine blackLineStyle = named(new StyleLine(), blackLineStyleName);
  public static final StyleMarker circleMarkerStyle = named(circle(), circleMarkerStyleName);

  private static <T extends oracle.sdovis.style.Style> T named(T sty, String name)
  {
    sty.getModel().setName(name);
    return sty;
  }

  private static StyleMarker circle()
  {
    StyleMarker m = new StyleMarker();
    oracle.mapviewer.share.style.MarkerStyleModel mm =
        (oracle.mapviewer.share.style.MarkerStyleModel) m.getModel();
    mm.setVectorFillColor(new Color(255, 0, 0, 160));
    mm.setVectorStrokeColor(Color.black);
    return m;
  }

  /**
   * The point cluster style: the circle marker at 12 pixels for clusters of up to 10 points,
   * growing by 6 pixels for each bucket up to 100, 1000 and more.
   */
  public static VariableMarkerStyle getPointClusterStyle() throws DataException
  {
    BucketSeries bs = new BucketSeries();
    double[] bounds = {0, 10, 100, 1000, Double.MAX_VALUE};
    for (int i = 0; i + 1 < bounds.length; i++) {
      Bucket b = new Bucket();
      b.setLabel(i + 2 < bounds.length ? "< " + (long) bounds[i + 1] : ">= " + (long) bounds[i]);
      b.setLow(bounds[i]);
      b.setHigh(bounds[i + 1]);
      bs.addBucket(b);
    }
    VariableMarkerStyle sty = new VariableMarkerStyle(bs, circleMarkerStyle, 12, 6);
    sty.setBaseMarkerName(circleMarkerStyleName);
    sty.getModel().setName(pointClusterStyleName);
    return sty;
  }
}
