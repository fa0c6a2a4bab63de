/*
 * Converts between a multi-element geometry and an array of one-element geometries by walking the
 * element info triplets (offset, element type, interpretation). getElements copies each element's
 * triplets and ordinates into a new geometry, with offsets rebased to 1. It folds orientation
 * triplets and inner rings into the element they belong to. append does the reverse: it
 * concatenates the parts, shifts each part's offsets by the ordinates already written, and picks
 * the combined geometry type.
 */
package oracle.sdovis.edit.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.spatial.geometry.JGeometry;

/**
 * Splits a geometry into its elements and joins elements into one geometry, as the edit session
 * does with the points (oriented ones included), lines and polygons of a multi-geometry or
 * collection.
 */
public class JGeometryUtil {

    /**
     * The elements of the geometry, each a geometry of its own: a point (also each point of a
     * point cluster) keeps its orientation, a polygon its inner rings and a compound element its
     * sub-elements. A geometry without
     * element info is its own single element.
     */
    public static JGeometry[] getElements(JGeometry geom) {
        int[] ei = geom.getElemInfo();
        double[] ords = geom.getOrdinatesArray();
        // A geometry without element info or ordinates, such as a point held only in its point
        // field, is returned as it is.
        if (ei == null || ei.length == 0 || ords == null)
            return new JGeometry[] {geom};
        int dim = geom.getDimensions();
        List<JGeometry> res = new ArrayList<JGeometry>();
        int i = 0;
        while (i < ei.length) {
            int start = i;
            // The thousands digit marks an exterior (1) or interior (2) ring, so 1003 and 2003
            // both give etype 3.
            int etype = ei[i + 1] % 1000;
            if (etype == 1 && ei[i + 2] > 1) {
                // a point cluster gives one element a point
                for (int k = 0; k < ei[i + 2]; k++) {
                    // Converts the one-based offset to an index, then steps one point at a time:
                    // offset 1, dim 2 and k = 2 give ords[4..6).
                    int from = ei[i] - 1 + k * dim;
                    res.add(new JGeometry(dim * 1000 + JGeometry.GTYPE_POINT, geom.getSRID(),
                            new int[] {1, 1, 1}, Arrays.copyOfRange(ords, from, from + dim)));
                }
                i += 3;
                continue;
            }
            // A compound element (etype 4 or 5) is a header triplet plus as many sub-element
            // triplets as its interpretation says, so a 4 with 2 sub-elements skips 9 entries.
            i += (etype == 4 || etype == 5) ? 3 * (ei[i + 2] + 1) : 3;
            // an orientation (etype 1, interpretation 0) belongs to its point, inner rings to
            // their polygon
            while (i < ei.length && ((etype == 1 && ei[i + 1] == 1 && ei[i + 2] == 0)
                    || ((etype == 3 || etype == 5) && ei[i + 1] / 1000 == 2)))
                i += (ei[i + 1] % 1000 == 5) ? 3 * (ei[i + 2] + 1) : 3;
            int from = ei[start] - 1;
            // The element ends where the next kept triplet starts, or at the end of the ordinates
            // for the last element.
            int to = i < ei.length ? ei[i] - 1 : ords.length;
            int[] part = Arrays.copyOfRange(ei, start, i);
            // Offsets are rebased so the element's first triplet points at 1. An element starting
            // at offset 7 has from = 6, so its offset 7 becomes 1.
            for (int k = 0; k < part.length; k += 3)
                part[k] -= from;
            int type = etype == 1 ? JGeometry.GTYPE_POINT
                    : (etype == 2 || etype == 4) ? JGeometry.GTYPE_CURVE : JGeometry.GTYPE_POLYGON;
            res.add(new JGeometry(dim * 1000 + type, geom.getSRID(), part,
                    Arrays.copyOfRange(ords, from, to)));
        }
        return res.toArray(new JGeometry[res.size()]);
    }

    /**
     * One geometry of the elements, in order: a collection when asked for or when the elements
     * are of different kinds, else the multi-geometry of their kind. A point without element
     * info joins as a point element.
     */
    public static JGeometry append(JGeometry[] elements, boolean asCollection) {
        // The first element sets the dimensions and SRID of the result; an empty array throws.
        int dim = elements[0].getDimensions();
        int srid = elements[0].getSRID();
        int kind = -1;
        boolean mixed = false;
        List<int[]> infos = new ArrayList<int[]>();
        List<double[]> parts = new ArrayList<double[]>();
        for (JGeometry e : elements) {
            int t = e.getType();
            // Points and multipoints count as kind 1, curves and multicurves as 2, and everything
            // else, collections included, as 3.
            int k = (t == JGeometry.GTYPE_POINT || t == JGeometry.GTYPE_MULTIPOINT) ? 1
                    : (t == JGeometry.GTYPE_CURVE || t == JGeometry.GTYPE_MULTICURVE) ? 2 : 3;
            // Set as soon as any element's kind differs from the one before it, and never cleared.
            mixed |= kind >= 0 && k != kind;
            kind = k;
            int[] ei = e.getElemInfo();
            double[] ords = e.getOrdinatesArray();
            if (ei == null || ords == null) {
                double[] p = e.getPoint();
                ei = new int[] {1, 1, 1};
                // Keeps only the first dim values of the point.
                ords = Arrays.copyOf(p, dim);
            }
            infos.add(ei);
            parts.add(ords);
        }
        int n = 0, m = 0;
        for (int k = 0; k < infos.size(); k++) {
            n += infos.get(k).length;
            m += parts.get(k).length;
        }
        int[] ei = new int[n];
        double[] ords = new double[m];
        int ip = 0, op = 0;
        for (int k = 0; k < infos.size(); k++) {
            int[] inf = infos.get(k);
            for (int j = 0; j < inf.length; j += 3) {
                // Offsets shift by the ordinates already written: after a first part of 4
                // ordinates, a second part's offset 1 becomes 5.
                ei[ip + j] = inf[j] + op;
                ei[ip + j + 1] = inf[j + 1];
                ei[ip + j + 2] = inf[j + 2];
            }
            ip += inf.length;
            System.arraycopy(parts.get(k), 0, ords, op, parts.get(k).length);
            op += parts.get(k).length;
        }
        int gtype = asCollection || mixed ? JGeometry.GTYPE_COLLECTION
                : kind == 1 ? JGeometry.GTYPE_MULTIPOINT
                : kind == 2 ? JGeometry.GTYPE_MULTICURVE : JGeometry.GTYPE_MULTIPOLYGON;
        return new JGeometry(dim * 1000 + gtype, srid, ei, ords);
    }
}
