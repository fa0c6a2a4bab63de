/*
 * Base JSON bean holding name and type; subclasses serialize both together with their own fields,
 * and NON_NULL drops whichever is unset.
 */
package oracle.lbs.rest_share;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * One style of a data source, as JSON: its name and type (themes, table columns and spatial
 * models are named and typed the same way, and add to it).
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class StyleInfo {
    private String name;
    private String type;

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
}
