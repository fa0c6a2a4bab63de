/*
 * Holds the selected template, which starts as an empty TemplateSettings rather than null. The
 * setter keeps the reference it is given.
 */
package oracle.assistants.dbca.bean;

/** The template a database is made from. */
public class TemplateConfigSettings {
    private TemplateSettings selectedTemplateSettings = new TemplateSettings();

    public TemplateSettings getSelectedTemplateSettings() {
        return selectedTemplateSettings;
    }

    public void setSelectedTemplateSettings(TemplateSettings selectedTemplateSettings) {
        this.selectedTemplateSettings = selectedTemplateSettings;
    }
}
