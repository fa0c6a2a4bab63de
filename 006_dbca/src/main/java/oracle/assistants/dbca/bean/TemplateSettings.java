/*
 * Plain holder of three values. The driver sets the name, which defaults to General_Purpose.dbc,
 * and the CDB flag.
 */
package oracle.assistants.dbca.bean;

/** A database template: its file name, whether it holds a container database, and whether it restores datafiles (a clone template). */
public class TemplateSettings {
    private String name;
    private boolean CDBTemplate;
    /**
     * False unless a setter is called; the driver never sets it.
     */
    private boolean clone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCDBTemplate() {
        return CDBTemplate;
    }

    public void setCDBTemplate(boolean CDBTemplate) {
        this.CDBTemplate = CDBTemplate;
    }

    public boolean isClone() {
        return clone;
    }

    public void setClone(boolean clone) {
        this.clone = clone;
    }
}
