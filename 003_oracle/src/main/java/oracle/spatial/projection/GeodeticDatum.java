/*
 * Mutable holder for a datum's id, name, offset and two doubles read and written as A and F. A new
 * instance has id -1, a null name and offset, and zero A and F; the setters store values as given,
 * with no checks.
 */
package oracle.spatial.projection;

public class GeodeticDatum {
    long did;
    String name;
    GeodeticOffset offset;
    double da;
    double df;

    public GeodeticDatum() {
        did = -1;
        name = null;
        offset = null;
        da = 0;
        df = 0;
    }

    public long getId() {
        return did;
    }

    public void setId(long id) {
        this.did = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GeodeticOffset getGeodeticOffset() {
        return offset;
    }

    public void setGeodeticOffset(GeodeticOffset goffset) {
        this.offset = goffset;
    }

    public double getA() {
        return da;
    }

    public void setA(double a) {
        this.da = a;
    }

    public double getF() {
        return df;
    }

    public void setF(double f) {
        this.df = f;
    }

}
