/*
 * Reads coordinate system rows from a CatalogSRSStore and wraps them in SRS objects, checking the
 * type, unit, spheroid and unit conversion that each coded system carries. Only SRIDs 8307, 3857
 * and 262146 are known to this store. Of those, only 8307 is geodetic, which loadGeodeticSrids
 * reports both by its count and by filling the given table.
 */
package oracle.sdovis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import oracle.sdovis.util.IntHashtable;

class CoordinateSystemRowsTest {

    @Test
    void theCodedRowsGiveTypesUnitsAndEllipsoids() {
        CatalogSRSStore store = new CatalogSRSStore("catalog");
        SRS wgs84 = new SRS(store.getSRSRowData(8307));
        assertTrue(wgs84.isGeodetic());
        assertEquals("Decimal Degree", wgs84.getUnit());
        assertEquals(6378137.0, wgs84.getSpheroid().getSemiMajorAxis());
        assertEquals(0.00669438, wgs84.getSpheroid().getEccentricity2(), 1e-8);
        // getDistanceConversionFactor gives null for an angular unit such as decimal degrees.
        assertNull(SRS.getDistanceConversionFactor(wgs84.getUnit()), "degrees are no distance unit");

        SRS mercator = new SRS(store.getSRSRowData(3857));
        assertEquals(SRS.PROJECTED, mercator.getCoordSysType());
        assertEquals("Meter", mercator.getUnit());
        assertEquals(25.4, mercator.getScreenInchScale(1000, null), 1e-9);

        assertEquals(SRS.LOCAL, new SRS(store.getSRSRowData(262146)).getCoordSysType());
        assertEquals(0.0254, SRS.getDistanceConversionFactor(new SRS(store.getSRSRowData(262146)).getUnit()));

        assertNull(store.getSRSRowData(4326), "only the coded systems are known");
        IntHashtable geodetic = new IntHashtable();
        // The return value is the number of SRIDs put in the table: one, for 8307.
        assertEquals(1, store.loadGeodeticSrids(geodetic));
        assertTrue(geodetic.containsKey(8307));
        assertFalse(geodetic.containsKey(3857));
    }
}
