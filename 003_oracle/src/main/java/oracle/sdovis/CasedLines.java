package oracle.sdovis;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.ArrayList;

/**
 * Lines drawn with a casing (a wider stroke under the line itself) that are kept until all
 * features of a map are drawn, so that the casings of crossing lines do not cover each other:
 * first every casing is drawn, then every line.
 */
public class CasedLines extends ArrayList<CasedLines.CasedLine> {

  /** A line in device coordinates with the stroke and paint of its casing and of itself. */
  public static class CasedLine {
    Shape shape;
    Stroke casingStroke;
    Paint casingPaint;
    Stroke lineStroke;
    Paint linePaint;

    public CasedLine(Shape shape, Stroke casingStroke, Paint casingPaint, Stroke lineStroke,
        Paint linePaint) {
      this.shape = shape;
      this.casingStroke = casingStroke;
      this.casingPaint = casingPaint;
      this.lineStroke = lineStroke;
      this.linePaint = linePaint;
    }
  }

  public void renderCasedLines(Graphics2D g2, VisContext vc) {
    Stroke stroke = g2.getStroke();
    Paint paint = g2.getPaint();
    for (CasedLine l : this) {
      g2.setStroke(l.casingStroke);
      g2.setPaint(l.casingPaint);
      g2.draw(l.shape);
    }
    for (CasedLine l : this) {
      g2.setStroke(l.lineStroke);
      g2.setPaint(l.linePaint);
      g2.draw(l.shape);
    }
    g2.setStroke(stroke);
    g2.setPaint(paint);
  }
}
