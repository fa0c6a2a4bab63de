package oracle.lbs.rest_share;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * One theme of a data source, as JSON: its name and type.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ThemeInfo {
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
