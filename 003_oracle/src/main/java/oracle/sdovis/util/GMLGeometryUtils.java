/*
 * Converts between a GML-bearing DOM node or string and a JGeometry. Orientation vectors of
 * oriented points are kept outside the GML in an orientation_vector element as comma-separated
 * groups that start with an element index. toGML writes each oriented point as a plain point and
 * appends its index and dim orientation ordinates. parseGML reads groups of three values and
 * rebuilds those elements as oriented points.
 */
package oracle.sdovis.util;

import oracle.sdovis.edit.util.JGeometryUtil;
import oracle.sdovis.gml.GML;
import oracle.sdovis.gml.GML2;
import oracle.spatial.geometry.JGeometry;

import org.w3c.dom.Node;

public class GMLGeometryUtils {
  public static JGeometry parseGML(Node parent) throws Exception
  {
     if (parent == null)
       return null;

     // Returns null when parent is null or has no child whose name starts with "gml".
     Node gmlNode = XMLDOMParser.getSubElementStartsWith(parent, "gml");
     if (gmlNode == null)
     {
       return null;
     }

     // convert the gml:xxx node to a JGeometry
     JGeometry geom = null;
     geom = GML.fromNodeToGeometry(gmlNode);
     Node ovNode = XMLDOMParser.getSubElement(parent, "orientation_vector");
     if (ovNode != null)
     { // update [oriented] POINT elements
       String orientVector = ovNode.getTextContent().trim();
       String[] ov = orientVector.split(",");
       if (ov != null)
       {
         int dim = geom.getDimensions();
         int srid = geom.getSRID();
         JGeometry[] elements = JGeometryUtil.getElements(geom);
         boolean modified = false;
         // Integer division drops a trailing incomplete group; for example, "0,0.5,0.8" gives
         // element 0 the vector (0.5, 0.8).
         for (int i = 0; i < ov.length/3; i++)
         {
           int elemIndex = Integer.parseInt(ov[i*3 + 0]);
           double[] values = new double[2]; // orientation vector has only 2 values for each index
           values[0] = Double.parseDouble(ov[i*3 + 1]);
           values[1] = Double.parseDouble(ov[i*3 + 2]);
           JGeometry elem = elements[elemIndex];
           // Listed elements that are not points are left unchanged.
           if (elem.isPoint())
           {
             double[] pt = elem.getPoint();  // point could be 2 or 3 dimensions
     
             // The element info marks a point at offset 1 followed by an orientation triplet at
             // offset 3, and ords holds x, y and then the two vector values.
             int[] elemInfo = new int[]{1, 1, 1, 3, 1, 0};
             double[] ords = new double[]{pt[0], pt[1], values[0], values[1]};
             // The gtype is dim·1000 plus the element type; for example, a 2-D point of type 1
             // becomes 2001.
             elements[elemIndex] = new JGeometry(dim*1000 + elem.getType(), srid, elemInfo, ords);
             modified = true;
           }      
         }
     
         if (modified)
         {
           // Elements are reassembled only when one changed, passing whether the source was a
           // collection.
           geom = JGeometryUtil.append(elements, (geom.getType() == JGeometry.GTYPE_COLLECTION));
         }
       }
     }
     return geom;
   }

   public static String toGML(final JGeometry geom) throws Exception
   {
     StringBuilder orientVector = new StringBuilder();
     StringBuilder arcVector = new StringBuilder();
 
     JGeometry theGeom = geom;
     // Only oriented points, oriented multipoints and collections are examined; any other geometry
     // goes to GML unchanged.
     if (geom.isOrientedPoint() || geom.isOrientedMultiPoint() || geom.getType() == JGeometry.GTYPE_COLLECTION)
     {
       int dim = geom.getDimensions();
       int srid = geom.getSRID();
       JGeometry[] elements = JGeometryUtil.getElements(geom);
       boolean modified = false;
       for (int i = 0; i < elements.length; i++)
       {
           if (elements[i].isOrientedPoint())
           {
               // save orientation vector
               double[] ords = elements[i].getOrdinatesArray();
               if (orientVector.length() > 0) orientVector.append(",");
               orientVector.append(i);
               // The orientation ordinates follow the point's dim ordinates; for a 2-D point (x,
               // y, dx, dy) this appends "i,dx,dy".
               for (int j = 0; j < dim; j++) orientVector.append("," + ords[dim + j]);
    
               // replace the point
               elements[i] = JGeometry.createPoint(elements[i].getPoint(), dim, srid);
               modified = true;
           }
       }
 
       // The geometry is rebuilt only when some element was replaced, leaving geom itself as
       // passed.
       if (modified)
       {
         // re-append elements to make it a copy, leave the original point untouched
         theGeom = JGeometryUtil.append(elements, (geom.getType() == JGeometry.GTYPE_COLLECTION));
       }
     }
     
     String gml = null;

     gml = GML2.to_GMLGeometry(theGeom);

     StringBuilder gmlSB = new StringBuilder(gml);
     // The orientation element is appended after the GML text on a new line, only when some
     // oriented point was found.
     if (orientVector.length() > 0)
     {
       gmlSB.append("\n<orientation_vector>");
       gmlSB.append(orientVector);
       gmlSB.append("</orientation_vector>");
     }
 
     if (arcVector.length() > 0)
     {
       gmlSB.append("\n<arc_vector>");
       gmlSB.append(arcVector);
       gmlSB.append("</arc_vector>");
     }
     return gmlSB.toString();
  }
}
