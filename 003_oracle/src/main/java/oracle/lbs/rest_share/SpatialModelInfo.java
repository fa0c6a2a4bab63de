package oracle.lbs.rest_share;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * One spatial model of a data source, as JSON: its name, type and SRID.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SpatialModelInfo {
    private String name;
    private String type;
    private Integer srid;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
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
