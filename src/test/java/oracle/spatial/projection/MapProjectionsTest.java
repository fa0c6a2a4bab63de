/*
 * Checks projections and a datum shift on the ellipsoid given by the axes A and B. Mercator is
 * tested against known coordinates and UTM zones in both hemispheres. Round trips check that
 * toProjCoord and toGeoCoord, or the two Helmert shift methods, undo each other. Angles go in and
 * come out in radians, converted with Util.D2R and Util.R2D.
 */
package oracle.spatial.projection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class MapProjectionsTest {
    /**
     * The semi-major and semi-minor axes of the WGS 84 ellipsoid, in metres.
     */
    static final double A = 6378137.0;
    static final double B = 6356752.314245;

    @Test
    void mercatorProjectsAndInvertsOnTheWgs84Ellipsoid() {
        Mercator m = new Mercator();
        m.init(A, B, 0, 0, 0, 0);
        Coord3D p = m.toProjCoord(new Coord3D(10 * Util.D2R, 50 * Util.D2R, Double.NaN));
        // On the Mercator projection x is A times the longitude in radians: 6378137 × 0.1745329 ≈
        // 1113194.91.
        assertEquals(1113194.91, p.getX(), 0.01);
        assertEquals(6413524.59, p.getY(), 0.01);
        Coord3D g = m.toGeoCoord(p);
        assertEquals(10.0, g.getX() * Util.R2D, 1e-9);
        assertEquals(50.0, g.getY() * Util.R2D, 1e-9);
        // At latitude 90 the northing is infinite, so toProjCoord returns null instead of a
        // coordinate.
        assertNull(m.toProjCoord(new Coord3D(0, Util.HALF_PI, Double.NaN)), "the pole projects into infinity");
    }

    @Test
    void utmZonesPutTheCentralMeridianAtTheFalseEasting() {
        Utm north = new Utm();
        // Zone 32 has its central meridian at -180 + 6 × 32 - 3 = 9 degrees east, so a point on
        // that meridian lands exactly on the 500000 easting.
        north.init(A, B, 0.9996, 32);
        Coord3D p = north.toProjCoord(new Coord3D(9 * Util.D2R, 50 * Util.D2R, Double.NaN));
        assertEquals(500000.0, p.getX(), 0.01);
        assertEquals(5538630.70, p.getY(), 0.05);

        Utm south = new Utm();
        // A negative zone number selects the southern hemisphere, where the northing is 10000000
        // minus the northern value for the mirrored latitude.
        south.init(A, B, 0.9996, -32);
        Coord3D s = south.toProjCoord(new Coord3D(9 * Util.D2R, -50 * Util.D2R, Double.NaN));
        assertEquals(10000000.0 - 5538630.70, s.getY(), 0.05);
        Coord3D g = south.toGeoCoord(s);
        assertEquals(-50.0, g.getY() * Util.R2D, 1e-7);

        assertEquals(false, new Utm().init(A, B, 0.9996, 61), "zones run from 1 to 60");
    }

    @Test
    void reversedHelmertShiftUndoesTheForwardShift() {
        EpsgParameters ep = new EpsgParameters();
        ep.setSourceEllipsoidEquatorialRadius(A);
        ep.setSourceEllipsoidFlattening(1 / 298.257223563);
        ep.setTargetEllipsoidEquatorialRadius(6378388.0);
        ep.setTargetEllipsoidFlattening(1 / 297.0);
        // With all rotations and the scale difference zero, only the three translations and the
        // change of ellipsoid act on the point.
        ep.setParameterValue(EpsgParameters.SCALE_DIFF, 0.0);
        ep.setParameterValue(EpsgParameters.X_AXIS_ROTATION, 0.0);
        ep.setParameterValue(EpsgParameters.Y_AXIS_ROTATION, 0.0);
        ep.setParameterValue(EpsgParameters.Z_AXIS_ROTATION, 0.0);
        ep.setParameterValue(EpsgParameters.X_AXIS_TRANSLATION, -87.0);
        ep.setParameterValue(EpsgParameters.Y_AXIS_TRANSLATION, -98.0);
        ep.setParameterValue(EpsgParameters.Z_AXIS_TRANSLATION, -121.0);
        // toGeoCoord_9606 shifts the point and toProjCoord_9606 shifts it back; longitude and
        // latitude must return within 1e-7 degrees and the height within a millimetre.
        Coord3D back = ep.toProjCoord_9606(ep.toGeoCoord_9606(new Coord3D(10 * Util.D2R, 50 * Util.D2R, 0)));
        assertEquals(10.0, back.getX() * Util.R2D, 1e-7);
        assertEquals(50.0, back.getY() * Util.R2D, 1e-7);
        assertEquals(0.0, back.getZ(), 1e-3);
    }

    @Test
    void polyconicInvertsToTheProjectedPoint() {
        Polyconic p = new Polyconic();
        p.init(A, B, -96 * Util.D2R, 30 * Util.D2R, 0, 0);
        // Projecting (-90, 40) and inverting it must give the same degrees back within 1e-7.
        Coord3D g = p.toGeoCoord(p.toProjCoord(new Coord3D(-90 * Util.D2R, 40 * Util.D2R, Double.NaN)));
        assertEquals(-90.0, g.getX() * Util.R2D, 1e-7);
        assertEquals(40.0, g.getY() * Util.R2D, 1e-7);
    }

    @Test
    void finnishTransverseMercatorInvertsItsAffine() {
        TransverseMercator tm = new TransverseMercator();
        // The eccentricity squared is derived from the axes as 1 - (B/A)², and it is passed with
        // the Finland variation, scale 1.0 and 27 degrees.
        tm.init(TransverseMercator.CS_TM_VARIATION.CSYS_TM_FINLAND, 1 - (B / A) * (B / A), A, B, 1.0,
            27 * Util.D2R, 0, 3500000, 0);
        // The inverse must return the point (25, 61) within 1e-6 degrees.
        Coord3D g = tm.toGeoCoord(tm.toProjCoord(new Coord3D(25 * Util.D2R, 61 * Util.D2R, Double.NaN)));
        assertEquals(25.0, g.getX() * Util.R2D, 1e-6);
        assertEquals(61.0, g.getY() * Util.R2D, 1e-6);
    }
}
