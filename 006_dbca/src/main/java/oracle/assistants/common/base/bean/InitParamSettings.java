/*
 * A mutable holder whose name is fixed at construction, while value, include and mandatory can
 * change.
 */
package oracle.assistants.common.base.bean;

/** One initialization parameter of a database: its value, and whether it is written to the parameter file. */
public class InitParamSettings {
    /**
     * InitParamCollection lowercases this name to form its key.
     */
    private String name;
    private String value;
    private boolean include;
    private boolean mandatory;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isInclude() {
        return include;
    }

    public void setInclude(boolean include) {
        this.include = include;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public InitParamSettings(String name, String value) {
        this.name = name;
        this.value = value;
        // New parameters start included and not mandatory; a null value is allowed, as
        // InitParamCollectionUtil creates them.
        this.include = true;
    }
}
