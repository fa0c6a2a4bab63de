/*
 * Data holder for a base map: its name, description, initial X and Y kept as strings, themes and
 * custom tags. It has only getters and setters and no logic.
 */
package oracle.lbs.rest_share;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * With NON_NULL inclusion, Jackson leaves out any field that was never set or was set to null.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BaseMapInfo {
    private String baseMap;
    private String description;
    private String initX;
    private String initY;
    private String themes;
    private String customTags;

    public void setBaseMap(String baseMap) {
        this.baseMap = baseMap;
    }

    public String getBaseMap() {
        return baseMap;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setInitX(String initX) {
        this.initX = initX;
    }

    public String getInitX() {
        return initX;
    }

    public void setInitY(String initY) {
        this.initY = initY;
    }

    public String getInitY() {
        return initY;
    }

    public void setThemes(String themes) {
        this.themes = themes;
    }

    public String getThemes() {
        return themes;
    }

    public void setCustomTags(String customTags) {
        this.customTags = customTags;
    }

    public String getCustomTags() {
        return customTags;
    }
}
