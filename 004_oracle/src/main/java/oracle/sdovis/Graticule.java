package oracle.sdovis;

import java.awt.Color;
import java.util.Vector;

import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleColor;

/**
 * Class that computes graticule.
 *
 */
public class Graticule {

  double clon;
  double clat;
  double spacing;
  double density = 1.0;
  Proj proj;
  JSDOGeometry bg;
  JSDOGeometry [] res;
  int srid;
  private static StyleColor style = new StyleColor(null, new Color(85, 85, 204, 140));

  /**
   * Computes graticule
   * @param prj projection
   * @param clon longitude of the center of the graticule
   * @param clat latitude of the center of the graticule
   * @param spacing grid spacing in degrees
   * @param density coordinates are added every density degrees on graticule lines
   * @param srid SRID of the coordinate system in which the graticule is to be computed
   */
  public Graticule(Proj prj, double clon, double clat, double spacing, double density, int srid) {
    proj = prj;
    this.clon = clon;
    this.clat = clat;
    // Negative spacing or density is taken as its magnitude. Spacing must be above zero, or the
    // meridian and parallel loops never end.
    this.spacing = Math.abs(spacing);
    this.density = Math.abs(density);
    this.srid = srid;
    getGraticule();
  }

  public JSDOGeometry [] get() {
    return res;
  }

  /**
   * The result holds the projected meridians first, then the projected parallels, then the
   * bounding geometry last when the projection has one. The bounding geometry is not passed
   * through SRS.proj.
   */
  private void project(JSDOGeometry [] meridians, JSDOGeometry [] parallels) {
    JSDOGeometry [] m = new JSDOGeometry[meridians.length];
    JSDOGeometry [] p = new JSDOGeometry[parallels.length];
    for (int i = 0; i < m.length; i++) {
      m[i] = SRS.proj(meridians[i], proj, srid);
    }
    for (int i = 0; i < p.length; i++) {
      p[i] = SRS.proj(parallels[i], proj, srid);
    }
    int len = m.length + p.length;
    if (bg != null)
      len++;
    res = new JSDOGeometry[len];
    for (int i = 0; i < m.length; i++) {
      res[i] = m[i];
    }
    for (int i = 0; i < p.length; i++) {
      res[i + m.length] = p[i];
    }
    if (bg != null) {
      res[len - 1] = bg;
    }
  }

  /**
   * Gets the default style for drawing the graticule
   * @return the style
   */
  public static Style getStyle() {
    return style;
  }

  private void getGraticule() {
    Vector vm = new Vector(60);
    // the central meridian is always included
    vm.add(getMeridian(clon));
    // Meridians run from clon toward +360 and toward -360, so up to two full turns are produced.
    // With clon 0 and spacing 30, the lines at 360 and -360 fall on the same longitude as 0.
    for (double x = clon + spacing; x <= 360; x += spacing) {
      vm.add(getMeridian(x));
    }
    for (double x = clon - spacing; x >= -360; x -= spacing) {
      vm.add(getMeridian(x));
    }

    Vector vp = new Vector(60);
    JSDOGeometry geom;
    // the central parallel is always attempted
    geom = getParallel(clat);
    if (geom != null)
      vp.add(geom);
    // The bound is strict so that the pole is never added here; the poles are always attempted
    // once each, separately.
    for (double y = clat + spacing; y < 90; y += spacing) {
      geom = getParallel(y);
      if (geom != null)
        vp.add(geom);
    }
    geom = getParallel(90);
    if (geom != null)
      vp.add(geom);
    for (double y = clat - spacing; y > -90; y -= spacing) {
      geom = getParallel(y);
      if (geom != null)
        vp.add(geom);
    }
    geom = getParallel(-90);
    if (geom != null)
      vp.add(geom);
    double [] bgc = proj.getBoundingGeom();
    if (bgc != null) {
      bg = JSDOGeometry.recast(JSDOGeometry.createLinearLineString(bgc, 2, 0));
    }
    JSDOGeometry [] meridians = (JSDOGeometry [])vm.toArray(new JSDOGeometry[vm.size()]);
    JSDOGeometry [] parallels = (JSDOGeometry [])vp.toArray(new JSDOGeometry[vp.size()]);
    project(meridians, parallels);
 }

  private JSDOGeometry getMeridian(double x) {
    CoordArray ca = new CoordArray(400);
    int i;
    // Each meridian gets one point per whole degree from north to south, 181 points, whatever the
    // density.
    for (i = 90; i >= -90; i--) {
      ca.add(x, i);
    }
    return JSDOGeometry.recast(JSDOGeometry.createLinearLineString(ca.getAll(), 2, 0));
  }

  private JSDOGeometry getParallel(double y) {
    // The projection may return null for a parallel it cannot draw; such parallels are left out of
    // the result.
    double [] pc = proj.getParallel(y, density);
    if (pc != null)
      return JSDOGeometry.recast(JSDOGeometry.createLinearLineString(pc, 2, 0));
    return null;
  }


}
