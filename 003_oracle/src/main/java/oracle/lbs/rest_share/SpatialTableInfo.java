/*
 * A JSON bean of four independent properties. Unlike the model and theme beans it does not extend
 * StyleInfo, so it declares its own name and type. NON_NULL inclusion leaves unset ones out.
 */
package oracle.lbs.rest_share;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * One spatial table of a data source, as JSON: its name, spatial column, type and SRID.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SpatialTableInfo {
    private String name;
    private String spatialColumn;
    private String type;
    /**
     * Integer rather than int, so an unknown SRID stays null and is left out of the JSON instead
     * of showing 0.
     */
    private Integer srid;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSpatialColumn(String spatialColumn) {
        this.spatialColumn = spatialColumn;
    }

    public String getSpatialColumn() {
        return spatialColumn;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setSrid(Integer srid) {
        this.srid = srid;
    }

    public Integer getSrid() {
        return srid;
    }
}
