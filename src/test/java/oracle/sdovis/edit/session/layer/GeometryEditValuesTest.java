/*
 * Round-trips an oriented multipoint through GeometryEditSessionLayer: object2String writes the
 * JGeometry as text with an orientation_vector element, and parseElement rebuilds it from the
 * parsed element. The elem info triplets 1,1,1 / 3,1,0 / 5,1,1 place a point at ordinate 1, its
 * orientation at ordinate 3 and a second point at ordinate 5.
 */
package oracle.sdovis.edit.session.layer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import oracle.sdovis.util.XMLDOMParser;
import oracle.spatial.geometry.JGeometry;

class GeometryEditValuesTest {

    @Test
    void anOrientedMultipointGoesToGmlAndBackWithItsOrientation() throws Exception {
        GeometryEditSessionLayer layer = new GeometryEditSessionLayer("roads");
        JGeometry g = new JGeometry(2005, 8307, new int[] {1, 1, 1, 3, 1, 0, 5, 1, 1},
                new double[] {1, 2, 0.6, 0.8, 5, 6});
        String text = layer.object2String(g);
        assertTrue(text.contains("<orientation_vector>0,0.6,0.8</orientation_vector>"), text);

        // Wrapping the text in a value element gives the parser a single root that holds it.
        JGeometry back = layer.parseElement(
                XMLDOMParser.parseToDoc("<value>" + text + "</value>").getDocumentElement());
        assertEquals(2005, back.getFullType());
        assertEquals(8307, back.getSRID());
        assertArrayEquals(g.getElemInfo(), back.getElemInfo());
        assertArrayEquals(g.getOrdinatesArray(), back.getOrdinatesArray(), 1e-12);
    }
}
