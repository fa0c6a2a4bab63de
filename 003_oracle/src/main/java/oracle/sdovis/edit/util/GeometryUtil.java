package oracle.sdovis.edit.util;

import java.util.ArrayList;

/**
 * Geometry helper algorithms working on points and ordinate arrays.
 */
public class GeometryUtil {

    /**
     * Calculates the shortest (orthogonal) distance from a point to a line
     * defined by two points.
     * @param p
     * @param q1
     * @param q2
     * @return an array holding the distance and where the nearest point lies
     *         (0: at q1, 1: at q2, 2: between them)
     */
    public static double[] distToLine(
        java.awt.geom.Point2D p,
        java.awt.geom.Point2D q1,
        java.awt.geom.Point2D q2) {
        return distToLine(p.getX(), p.getY(), q1.getX(), q1.getY(), q2.getX(), q2.getY());
    }

    /**
     * Method computes the distance in a plane between a point p = (px,py) and
     * a line, q1 = (x1,y1) and q2 = (x2,y2).
     * @param px
     * @param py
     * @param q1x
     * @param q1y
     * @param q2x
     * @param q2y
     * @return an array holding the distance and where the nearest point lies
     *         (0: at q1, 1: at q2, 2: between them)
     */
    public static double[] distToLine(
        double px,
        double py,
        double q1x,
        double q1y,
        double q2x,
        double q2y) {
        double[] result = new double[2];
        // If p projects onto the line at or before q1 (non-positive dot product), q1 is the
        // nearest point. For example, q1=(0,0), q2=(10,0), p=(-3,4) gives a dot product of -30, so
        // the result is {5, 0}.
        if ((px - q1x) * (q2x - q1x) + (py - q1y) * (q2y - q1y) <= 0.0) {
            result[0] = Math.sqrt((px - q1x) * (px - q1x) + (py - q1y) * (py - q1y));
            result[1] = 0.0;
            return result;
        } else if ((px - q2x) * (q1x - q2x) + (py - q2y) * (q1y - q2y) <= 0.0) {
            result[0] = Math.sqrt((px - q2x) * (px - q2x) + (py - q2y) * (py - q2y));
            result[1] = 1.0;
            return result;
        }

        result[1] = 2.0;

        double denom = Math.sqrt((q2x - q1x) * (q2x - q1x) + (q2y - q1y) * (q2y - q1y));

        if (denom == 0.0) {
            result[0] = Math.sqrt((px - q1x) * (px - q1x) + (py - q1y) * (py - q1y));
            return result;
        }
        // The cross product's magnitude divided by the segment length gives the perpendicular
        // distance. For example, q1=(0,0), q2=(10,0), p=(4,3) gives |0 - 30| / 10 = 3.
        result[0] = Math.abs((px - q1x) * (q2y - q1y) - (py - q1y) * (q2x - q1x)) / denom;
        return result;
    }

    /**
     * Calculates the distance between two coordinates.
     * @param p1
     * @param p2
     * @return the distance between two coordinates
     */
    public double distToPoint(java.awt.geom.Point2D p1, java.awt.geom.Point2D p2) {
        // Null input yields NaN instead of throwing.
        if ((p1 == null) || (p2 == null)) {
            return Double.NaN;
        }
        double dx = p1.getX() - p2.getX();
        double dy = p1.getY() - p2.getY();
        double distance = Math.sqrt((dx * dx) + (dy * dy));
        return distance;
    }

    /**
     * Computes the foot of the perpendicular from the point p onto the
     * straight line through q1 and q2.
     * @param p the coordinate that prompt the request
     * @param q1 the start point
     * @param q2 the end point
     * @return a coordinate representing the intersection
     */
    public static java.awt.geom.Point2D getIntersectionPoint(
        java.awt.geom.Point2D p,
        java.awt.geom.Point2D q1,
        java.awt.geom.Point2D q2) {
        // The foot is taken on the unbounded line through q1 and q2, so it can lie outside the
        // segment.
        double xi = q1.getX();
        double xf = q2.getX();
        double yi = q1.getY();
        double yf = q2.getY();
        double x = p.getX();
        double y = p.getY();
        double dx = (xf - xi);
        double dy = (yf - yi);
        double xmin;
        double ymin;

        // For a vertical line the foot has the line's x and p's y. This branch also keeps the
        // slope division below from dividing by zero.
        if (dx == 0.0) {
            xmin = xi;
            ymin = y;
        } else if (dy == 0.0) {
            xmin = x;
            ymin = yi;
        } else {
            // For a sloped line, q1=(0,0), q2=(2,2), p=(2,0) gives alfa=1, xmin=(2+0+0)/2=1 and
            // ymin=(2-1)/1+0=1, so the foot is (1,1).
            double alfa = dy / dx;
            xmin = (x + ((alfa * (y - yi)) + ((alfa * alfa) * xi))) / (1.0 + (alfa * alfa));
            ymin = ((x - xmin) / alfa) + y;
        }
        java.awt.geom.Point2D pointMin = new java.awt.geom.Point2D.Double(xmin, ymin);
        return pointMin;
    }

    /**
     * Returns true if the given point lies inside the polygon, otherwise
     * it returns false.
     * @param p
     * @param q
     * @return true if the given point is inside the polygon
     */
    public static boolean pointInPolygon(java.awt.geom.Point2D p, java.awt.geom.Point2D[] q) {
        // This is a crossing count over consecutive pairs: each edge crossed by the ray from p
        // towards larger y flips the state. No edge joins the last point back to the first, so q
        // must repeat its first point to be closed. Fewer than 2 points gives false.
        boolean state = false;
        if (q.length > 1) {
            java.awt.geom.Point2D qn = q[0];
            for (int i = 0; i < (q.length - 1); i++) {
                java.awt.geom.Point2D qi = qn;
                qn = q[i + 1];

                // The half-open x test counts a shared vertex once and skips vertical edges, so
                // the division by (qn.x - qi.x) never sees zero.
                if (((qi.getX() < p.getX()) != (qn.getX() < p.getX())) &&
                    ((qi.getY() >= p.getY()) || (qn.getY() >= p.getY())) &&
                    (((qi.getY() >= p.getY()) && (qn.getY() >= p.getY())) ||
                        ((qi.getY() + (((p.getX() - qi.getX()) * (qn.getY() - qi.getY())) / (qn.getX() - qi.getX()))) >= p.getY()))) {
                    state = !state;
                }
            }
        }
        return state;
    }

    /**
     * The signed shoelace sum runs over consecutive pairs only, so the ring must repeat its first
     * point. For (0,0),(0,1),(1,1),(1,0),(0,0) the sum is -2, which counts as clockwise.
     */
    public static boolean isClockwise(java.awt.geom.Point2D[] q) {
        double sum = 0.0;
        for (int i = 0; i < q.length - 1; i++) {
            double q_x = q[i].getX();
            double q_y = q[i].getY();
            double q_next_x = q[i + 1].getX();
            double q_next_y = q[i + 1].getY();
            sum += (q_x * q_next_y) - (q_next_x * q_y);
        }
        return sum < 0.0;
    }

    /** Test if an array of points which form a polygon is clockwise.
     * @param coords the array of points
     * @return true if the point array formed a clockwise polygon
     */
    public static boolean isClockwise(double[] coords) {
        // clockwise gives a positive result
        double area = GeometryUtil.getPolygonArea(coords);
        // A zero area, from a degenerate ring, also counts as clockwise.
        if (area < 0) {
            return false;
        }
        return true;
    }

    /**
     * This treats the ordinates as x,y pairs forming a closed ring and returns the signed area,
     * positive when clockwise. For 0,0, 0,1, 1,1, 1,0, 0,0 it gives r1=0, r2=2, area=1. Null gives
     * 0; fewer than 2 values throws.
     */
    public static double getPolygonArea(double[] coords) {
        if (coords == null) {
            return 0;
        }

        double r1 = 0;
        double r2 = 0;
        double area = 0;

        double prev_x = coords[0];
        double prev_y = coords[1];

        // Stopping before length-1 keeps k+1 in range, so an odd trailing value is ignored.
        for (int k = 2; k < coords.length - 1; k += 2) {
            double next_x = coords[k];
            double next_y = coords[k + 1];
            r1 += prev_x * next_y;
            r2 += prev_y * next_x;
            prev_x = next_x;
            prev_y = next_y;
        }

        area = (r2 - r1) / 2.0;
        return area;
    }

    /**
     * Point order is reversed but ordinate order within each point is kept. For example, dim 2
     * turns 1,2,3,4,5,6 into 5,6,3,4,1,2. The length should be a multiple of dim.
     */
    public static double[] reverseCoordinates(double[] oords, int dim) {
        if ((oords == null) || (oords.length == 0) || (dim < 0)) {
            return null;
        }

        double[] res = new double[oords.length];
        int size = oords.length;
        for (int i = 0; i < size; i += dim) {
            for (int j = 0; j < dim; j++) {
                res[size - dim - i + j] = oords[i + j];
            }
        }
        return res;
    }

    /**
     * Only consecutive repeats of x,y are dropped, so a ring's closing point stays. For example,
     * dim 2 turns 0,0,0,0,1,1 into 0,0,1,1. Only x and y are copied, so any further ordinates in
     * the result are 0.0.
     */
    public static double[] removePointRepetition(double[] oords, int dim) {
        if ((oords == null) || (oords.length == 0) || (dim < 0)) {
            return null;
        }

        ArrayList<java.awt.geom.Point2D> points = new ArrayList<java.awt.geom.Point2D>();
        java.awt.geom.Point2D pt = new java.awt.geom.Point2D.Double(oords[0], oords[1]);
        points.add(pt);

        int size = oords.length;
        for (int i = dim; i < size; i += dim) {
            double prevX = oords[i - dim];
            double prevY = oords[(i - dim) + 1];
            double x = oords[i];
            double y = oords[i + 1];

            if ((prevX != x) || (prevY != y)) {
                pt = new java.awt.geom.Point2D.Double(x, y);
                points.add(pt);
            }
        }

        double[] res = new double[points.size() * dim];
        for (int i = 0; i < points.size(); i++) {
            double x = points.get(i).getX();
            double y = points.get(i).getY();

            res[i * dim] = x;
            res[(i * dim) + 1] = y;
        }
        return res;
    }

    /**
     * Calculates the mbr of the given three points.
     * @param x1 
     * @param y1 
     * @param x2 
     * @param y2 
     * @param x3 
     * @param y3 
     * @return the array of the mbr. The order is (xmin, ymin, xmax, ymax)
     */
    public static double[] getArcMBR(double x1, double y1, double x2, double y2, double x3, double y3) {

        double xmin = Math.min(x1, x2);
        double xmax = Math.max(x1, x2);
        double ymin = Math.min(y1, y2);
        double ymax = Math.max(y1, y2);

        xmin = Math.min(xmin, x3);
        xmax = Math.max(xmax, x3);
        ymin = Math.min(ymin, y3);
        ymax = Math.max(ymax, y3);

        double[] mbr = new double[4];
        mbr[0] = xmin;
        mbr[1] = ymin;
        mbr[2] = xmax;
        mbr[3] = ymax;

        return mbr;
    }

    /**
     * Points on the boundary count as inside. A null mbr gives false.
     */
    public static boolean pointInMBR(java.awt.geom.Point2D p, java.awt.geom.Rectangle2D mbr) {
        if (mbr == null) {
            return false;
        }
        if (p.getX() < mbr.getMinX() || p.getY() < mbr.getMinY() ||
            p.getX() > mbr.getMaxX() || p.getY() > mbr.getMaxY()) {
            return false;
        }
        return true;
    }

    /**
     * This uses the same crossing test as pointInPolygon but flips the caller's state. Passing
     * each ring in turn, starting from false, ends true when p lies inside an odd number of rings.
     */
    public static boolean incPointInPolygon(
        java.awt.geom.Point2D p,
        java.awt.geom.Point2D[] q, boolean inside) {
        if (q.length > 1) {
            java.awt.geom.Point2D qn = q[0];
            for (int i = 0; i < (q.length - 1); i++) {
                java.awt.geom.Point2D qi = qn;
                qn = q[i + 1];

                if (((qi.getX() < p.getX()) != (qn.getX() < p.getX())) &&
                    ((qi.getY() >= p.getY()) || (qn.getY() >= p.getY())) &&
                    (((qi.getY() >= p.getY()) && (qn.getY() >= p.getY())) ||
                        ((qi.getY() + (((p.getX() - qi.getX()) * (qn.getY() - qi.getY())) / (qn.getX() - qi.getX()))) >= p.getY()))) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }

    /** Test if a point is inside the give sector.
      * @param p the point
      * @param sectorPoints the points that describe the sector
     * @return true if the given point is inside the sector
     */
    public static boolean inSector(java.awt.geom.Point2D p, java.awt.geom.Point2D[] sectorPoints) {
        // sectorPoints[1] is the apex, and the two bounding rays run from it to sectorPoints[0]
        // and sectorPoints[2].
        double tx = sectorPoints[1].getX();
        double ty = sectorPoints[1].getY();

        double s1x = sectorPoints[0].getX() - tx;
        double s1y = sectorPoints[0].getY() - ty;
        double s2x = sectorPoints[2].getX() - tx;
        double s2y = sectorPoints[2].getY() - ty;

        tx = p.getX() - tx;
        ty = p.getY() - ty;

        // A positive cross product means the counterclockwise sweep from ray 2 to ray 1 is under a
        // half turn, so p must be inside both rays. Otherwise the sector is wider and one side
        // suffices. Points on a ray are outside.
        if (((s2x * s1y) - (s1x * s2y)) > 0) {
            if ((((s2x * ty) - (tx * s2y)) > 0) && (((s1x * ty) - (tx * s1y)) < 0))
                return true;
        } else {
            if ((((s2x * ty) - (tx * s2y)) > 0) || (((s1x * ty) - (tx * s1y)) < 0))
                return true;
        }
        return false;
    }

    public static boolean onLine(double px, double py, double q1x, double q1y, double q2x, double q2y) {
        // Endpoints are not "on" the segment, and the projection must fall strictly between them.
        if (((px == q1x) && (py == q1y)) ||
            ((px == q2x) && (py == q2y))) {
            return false;
        }
        double q2q1x = q2x - q1x;
        double q2q1y = q2y - q1y;
        if (((px - q1x) * q2q1x) + ((py - q1y) * q2q1y) <= 0.0) {
            return false;
        } else if ((-(px - q2x) * q2q1x) - ((py - q2y) * q2q1y) <= 0.0) {
            return false;
        }
        double comp;
        // The tolerance scales with |px|: px=1000 allows a distance of 1e-11. At px=0 a fixed
        // 1e-13 is used.
        if (px == 0.0) {
            comp = 0.0000000000001;
        } else {
            comp = (Math.abs(px) * 0.00000000000001);
        }
        if ((Math.abs(((px - q1x) * q2q1y) - ((py - q1y) * q2q1x)) /
            Math.sqrt((q2q1x * q2q1x) + (q2q1y * q2q1y))) <
            comp) {
            return true;
        }
        return false;
    }

    /**
     * Finds if a point lies on a given line segment
     *
     * @param   p  The point to check
     * @param   q1 The 1st point of the line segment
     * @param   q2 The 2nd point of the line segment
     * @return  true if the point is on the line
     *          false if it is not
     */
    public static boolean onLine(java.awt.geom.Point2D p, java.awt.geom.Point2D q1, java.awt.geom.Point2D q2) {
        return onLine(p.getX(), p.getY(), q1.getX(), q1.getY(), q2.getX(), q2.getY());
    }

    /**
     * Returns true if the two lines intersect, otherwise it returns false.
     * The intersection is stored in c if c is not null.
     * The 0th index holds the x value and the 1st index holds the y value,
     * if the lines intersect.
     */
    public static boolean lineLineIntersect(
        double a1x, double a1y,
        double a2x, double a2y,
        double b1x, double b1y,
        double b2x, double b2y,
        double[] c) {

        double denom =
            ((a2y - a1y) * (b2x - b1x)) -
            ((b2y - b1y) * (a2x - a1x));
        // Parallel or collinear segments, even overlapping ones, never count as intersecting.
        if (denom == 0) {
            return false;
        }

        // Only proper crossings count: a shared endpoint, or an endpoint touching the other
        // segment, gives false.
        if (((a1x == b1x) && (a1y == b1y)) ||
            ((a1x == b2x) && (a1y == b2y)) ||
            ((a2x == b1x) && (a2y == b1y)) ||
            ((a2x == b2x) && (a2y == b2y))) {
            return false;
        }

        if (onLine(a1x, a1y, b1x, b1y, b2x, b2y) ||
            onLine(a2x, a2y, b1x, b1y, b2x, b2y) ||
            onLine(b1x, b1y, a1x, a1y, a2x, a2y) ||
            onLine(b2x, b2y, a1x, a1y, a2x, a2y)) {
            return false;
        }

        // s and t are the positions along a and b, and both must be strictly inside (0,1). For
        // example, a=(0,0)-(2,2) and b=(0,2)-(2,0) give denom=8, s=t=0.5 and c=(1,1).
        double s =
            (a1x * (b2y - b1y) +
            (b1x * (a1y - b2y)) +
            (b2x * (b1y - a1y))) / denom;
        double t =
            -(a1x * (b1y - a2y) +
            (a2x * (a1y - b1y)) +
            (b1x * (a2y - a1y))) / denom;

        if ((s > 0.0) && (s < 1.0) && (t > 0.0) && (t < 1.0)) {
            if (c != null) {
                c[0] = (a1x + (s * (a2x - a1x)));
                c[1] = (a1y + (s * (a2y - a1y)));
            }
            return true;
        }
        return false;
    }

    /**
     * Determines if the two lines intersect or not
     * @param a1 the 1st point of line a
     * @param a2 the 2nd point of line a
     * @param b1 the 1st point of line b
     * @param b2 the 2nd point of line b
     * @param c contains the point of intersection if there's one and c is not null
     * @return true if lines intersect, otherwise false
     */
    public static boolean lineLineIntersect(
        java.awt.geom.Point2D a1,
        java.awt.geom.Point2D a2,
        java.awt.geom.Point2D b1,
        java.awt.geom.Point2D b2,
        java.awt.geom.Point2D c) {
        double[] ca = null;
        if (c != null) {
            ca = new double[2];
        }
        boolean result = GeometryUtil.lineLineIntersect(
            a1.getX(), a1.getY(),
            a2.getX(), a2.getY(),
            b1.getX(), b1.getY(),
            b2.getX(), b2.getY(),
            ca);

        // c is always overwritten; when there is no intersection it becomes (0,0).
        if (c != null) {
            c.setLocation(ca[0], ca[1]);
        }
        return result;
    }

    /**
     * Tests if a linestring intersects itself.
     * @param ls the points of the linestring
     * @param allowLoop whether the first and last point may coincide
     * @return true if the linestring intersects itself
     */
    public static boolean lineStringSelfIntersects(
        java.awt.geom.Point2D[] ls,
        boolean allowLoop) {

        // Every pair is compared, so the cost is quadratic. Any repeated point, adjacent ones
        // included, counts as self-intersection. Adjacent segments pass because a shared endpoint
        // is not a crossing.
        for (int i = 0; i < ls.length - 1; i++) {
            for (int j = i + 1; j < ls.length; j++) {

                // closed linestring: equal first and last points are allowed
                if (!((i == 0) && (j == ls.length - 1) && allowLoop) && ls[i].equals(ls[j])) {
                    return true;
                }
                if (
                    ((j < ls.length - 1) && onLine(ls[i], ls[j], ls[j + 1])) ||
                    onLine(ls[j], ls[i], ls[i + 1]) ||
                    ((j < ls.length - 1) && lineLineIntersect(ls[i], ls[i + 1], ls[j], ls[j + 1], null))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tests if two linestrings intersect.
     * @param sCoords the points of the first linestring
     * @param tCoords the points of the second linestring
     * @param allowEndTouch whether the linestrings may touch at their end points
     * @return true if the linestrings intersect
     */
    public static boolean lineStringsIntersect(
        java.awt.geom.Point2D[] sCoords,
        java.awt.geom.Point2D[] tCoords,
        boolean allowEndTouch) {

        // quick case, 2 points are the same
        if ((sCoords.length == 2) && (tCoords.length == 2) &&
            (sCoords[0].equals(tCoords[0]) || sCoords[0].equals(tCoords[1])) &&
            (sCoords[1].equals(tCoords[0]) || sCoords[1].equals(tCoords[1]))) {
            return true;
        }

        for (int i = 0; i < sCoords.length; i++) {
            for (int j = 0; j < tCoords.length; j++) {
                // A shared point is tolerated only when allowEndTouch is set and it is an end
                // point of both linestrings.
                if (sCoords[i].equals(tCoords[j]) &&
                    !(allowEndTouch &&
                        (i == 0 || i == sCoords.length - 1) &&
                        (j == 0 || j == tCoords.length - 1))) {
                    return true;
                }
                if (
                    ((j < tCoords.length - 1) && onLine(sCoords[i], tCoords[j], tCoords[j + 1])) ||
                    ((i < sCoords.length - 1) && onLine(tCoords[j], sCoords[i], sCoords[i + 1])) ||
                    ((i < sCoords.length - 1) && (j < tCoords.length - 1) && lineLineIntersect(sCoords[i], sCoords[i + 1], tCoords[j], tCoords[j + 1], null))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This is the signed shoelace area without a closing edge, with the sign opposite to
     * getPolygonArea: a closed counterclockwise unit square gives 1.
     */
    public static double subtendedArea(java.awt.geom.Point2D[] coords) {
        double twiceArea = 0.0D;

        for (int i = 0; i < coords.length - 1; i++) {
            twiceArea += (coords[i].getX() * coords[i + 1].getY() - coords[i + 1].getX() * coords[i].getY());
        }

        return twiceArea / 2.0D;
    }

    /**
     * Computes the MBR of the polygon.
     * @return the computed MBR
     */
    public static java.awt.geom.Rectangle2D computeMBR(java.awt.geom.Point2D[] coords) {
        // A single point yields a zero-size rectangle.
        if ((coords == null) || (coords.length == 0)) {
            return null;
        }
        double xmin = coords[0].getX();
        double xmax = coords[0].getX();
        double ymin = coords[0].getY();
        double ymax = coords[0].getY();

        //Get max and min value from the input array of points.
        for (int i = 1; i < coords.length; i++) {
            xmin = Math.min(xmin, coords[i].getX());
            xmax = Math.max(xmax, coords[i].getX());
            ymin = Math.min(ymin, coords[i].getY());
            ymax = Math.max(ymax, coords[i].getY());
        }
        // set up the rectangle
        java.awt.geom.Rectangle2D.Double rect;
        rect = new java.awt.geom.Rectangle2D.Double(xmin, ymin, (xmax - xmin), ymax - ymin);
        return rect;
    }

    /**
     * Tests if a linestring given as an ordinate array intersects itself.
     * @param oords the ordinates
     * @param dim the number of ordinates per point
     * @param allowLoop whether the first and last point may coincide
     * @return true if the linestring intersects itself
     */
    public static boolean lineStringSelfIntersects(double[] oords, int dim, boolean allowLoop) {
        if ((oords == null) || (oords.length == 0) || (dim < 0)) {
            return false;
        }

        // dim must be at least 2. Only x and y of each point are used, and trailing values short
        // of a whole point are ignored.
        int size = oords.length / dim;
        java.awt.geom.Point2D[] points = new java.awt.geom.Point2D[size];
        for (int i = 0; i < size; i++) {
            double x = oords[i * dim];
            double y = oords[(i * dim) + 1];
            java.awt.geom.Point2D pt = new java.awt.geom.Point2D.Double(x, y);
            points[i] = pt;
        }
        return GeometryUtil.lineStringSelfIntersects(points, allowLoop);
    }
}
