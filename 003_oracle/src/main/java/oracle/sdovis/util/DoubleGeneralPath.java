package oracle.sdovis.util;

import java.awt.geom.Path2D;

/**
 * A path of double precision coordinates, for shapes whose device coordinates must not be
 * rounded to floats.
 */
public class DoubleGeneralPath extends Path2D.Double
{
}
