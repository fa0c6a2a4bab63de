/*
 * Builds JGeometry objects from GML geometry elements found in feeds. getGeometry dispatches on
 * the lower-cased element name to the point, line, polygon or envelope builders. Each builder
 * reads whitespace-separated coordinate text through Util.splitBy and swaps each pair, so the
 * first number in the text ends up second in the array. Every builder passes the same SRID value,
 * 8307. The class keeps no state, and all of its methods are static.
 */
package oracle.sdovis.georss;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.XMLDOMParser;
import oracle.spatial.geometry.JGeometry;

import org.w3c.dom.Node;

public class GMLParser
{
    public GMLParser()
    {
    }


    public static JGeometry getGeometry(Node node)
    {
        String nodeName = node.getNodeName();
        // Lower-casing with a fixed locale makes the match case-insensitive, so gml:Point and
        // gml:LineString match the lower-case literals; an element with any other name yields
        // null.
        nodeName = nodeName.toLowerCase(Locale.ENGLISH);
        if ("gml:point".equals(nodeName))
            return getPoint(node);
        if ("gml:linestring".equals(nodeName) || "gml:curve".equals(nodeName))
            return getLineString(node);
        if ("gml:polygon".equals(nodeName))
            return getPolygon(node);
        if ("gml:envelope".equals(nodeName))
            return getBox(node);

        return null;
    }


    public static JGeometry getPoint(Node node)
    {
        Node pos = XMLDOMParser.getSubElement(node, "gml:pos");
        if (pos == null)
            return null;

        String v = XMLDOMParser.getElementValue(pos);
        // values come as "lat lon"
        List l = Util.splitBy(v, " ");
        double[] xy = new double[2];
        xy[1] = Double.parseDouble((String)l.get(0));
        // For the text "45.5 -122.6" this gives xy = {-122.6, 45.5}: the second token becomes the
        // first ordinate.
        xy[0] = Double.parseDouble((String)l.get(1));


        return JSDOGeometry.createPoint(xy, 2, 8307);
    }

    public static JGeometry getLineString(Node node)
    {
        Node pos = XMLDOMParser.getSubElement(node, "gml:posList");
        if (pos == null)
            return null;

        String v = XMLDOMParser.getElementValue(pos);
        List l = Util.splitBy(v, " ");

        double[] coords = new double[l.size()];
        // Runs over whole pairs only; for the tokens "10 20 30 40", coords becomes {20, 10, 40,
        // 30}.
        for (int i = 0; i < (l.size() / 2); i++)
        {
            coords[i * 2] = Double.parseDouble((String)l.get(i * 2 + 1));
            coords[i * 2 + 1] = Double.parseDouble((String)l.get(i * 2));
        }
        return JSDOGeometry.createLinearLineString(coords, 2, 8307);
    }

    public static JGeometry getBox(Node node)
    {
        Node lc = XMLDOMParser.getSubElement(node, "gml:lowerCorner");
        if (lc == null)
            return null;

        String v = XMLDOMParser.getElementValue(lc);
        List l = Util.splitBy(v, " ");
        double[] xyLC = new double[2];
        xyLC[1] = Double.parseDouble((String)l.get(0));
        xyLC[0] = Double.parseDouble((String)l.get(1));

        Node uc = XMLDOMParser.getSubElement(node, "gml:upperCorner");
        // The upper corner is read only after the lower one, and a missing corner of either kind
        // returns null.
        if (uc == null)
            return null;
        v = XMLDOMParser.getElementValue(uc);
        l = Util.splitBy(v, " ");
        double[] xyUC = new double[2];
        xyUC[1] = Double.parseDouble((String)l.get(0));
        xyUC[0] = Double.parseDouble((String)l.get(1));

        // Min and max are taken per axis, so the box is normalized even when the corners are given
        // the other way round; for example, a lower corner of 5 5 and an upper corner of 1 1 give
        // min (1,1) and max (5,5).
        return new JGeometry(Math.min(xyLC[0], xyUC[0]), Math.min(xyLC[1], xyUC[1]), Math.max(xyLC[0], xyUC[0]), Math.max(xyLC[1], xyUC[1]),
            8307);
    }

    public static JGeometry getPolygon(Node node)
    {
        /*
       <gml:Polygon>
            <gml:exterior>
                <gml:LinearRing>
                    <gml:posList>...</gml:posList>
                </gml:LinearRing>
            </gml:exterior>
            <gml:interior>
              ...
            </gml:interior>
        </gml:Polygon>
         */

        double[] coordsExt = getPolygonExterior(node);
        // Element 0 of the ring array is the exterior, and each later element is one interior ring
        // in document order; this is the layout passed to createLinearPolygon.
        List innerRings = getPolygonInterior(node);
        Object[] res = new Object[innerRings.size()+1];
        res[0] = coordsExt;
        for(int i=0;i<innerRings.size();i++)
            res[i+1] = (double[])innerRings.get(i);
        return JSDOGeometry.createLinearPolygon(res, 2, 8307);
    }
    
    private static double[] getPolygonExterior(Node node)
    {
      Node  ext = XMLDOMParser.getSubElement(node, "gml:exterior");
      if (ext == null) return null;
      
      Node lr = XMLDOMParser.getSubElement(ext, "gml:LinearRing");
      if (lr == null) return null;
      Node pos = XMLDOMParser.getSubElement(lr, "gml:posList");
      if (pos == null) return null;
      String v = XMLDOMParser.getElementValue(pos);
      List l = Util.splitBy(v, " ");
      double[] coords = new double[l.size()];
      for (int i = 0; i < (l.size() / 2); i++)
      {
          coords[i * 2] = Double.parseDouble((String)l.get(i * 2 + 1));
          coords[i * 2 + 1] = Double.parseDouble((String)l.get(i * 2));
      }
      return coords;
    }
    
    private static List getPolygonInterior(Node node)
    {
      List  nl = XMLDOMParser.getSubElements(node, "gml:interior");
      // When there are no interior elements this returns an empty list, so getPolygon builds a
      // single-ring polygon.
      if (nl == null || nl.size() == 0) return new ArrayList(1);
      List res = new ArrayList(2);
      for(int  k = 0; k < nl.size();k++)
      {
        Node in = (Node)nl.get(k);
        Node lr = XMLDOMParser.getSubElement(in, "gml:LinearRing");
        // An interior without a LinearRing or posList is skipped, so the ring count can be lower
        // than the number of interior elements.
        if (lr  == null) continue;
        Node pos = XMLDOMParser.getSubElement(lr, "gml:posList");
        if (pos == null) continue;
        String v = XMLDOMParser.getElementValue(pos);
        List l = Util.splitBy(v, " ");
        double[] coords = new double[l.size()];
        for (int i = 0; i < (l.size() / 2); i++)
        {
            coords[i * 2] = Double.parseDouble((String)l.get(i * 2 + 1));
            coords[i * 2 + 1] = Double.parseDouble((String)l.get(i * 2));
        }
        res.add(coords);
      }
      return res;
      
    }
}
