/*
 * Adds an SRID to the name and type inherited from StyleInfo; an Integer lets an unknown SRID stay
 * null and drop out of the JSON.
 */
package oracle.lbs.rest_share;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * One spatial model of a data source, as JSON: its name, type and SRID.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SpatialModelInfo extends StyleInfo {
    private Integer srid;

    public void setSrid(Integer srid) {
        this.srid = srid;
    }

    public Integer getSrid() {
        return srid;
    }
}
