/*
 * Unregistration form: a checkbox row over the shared user and wallet rows, with no confirmation
 * or certificate fields.
 */
package oracle.assistants.common.view;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/** The pane on which the user asks to remove a database from a directory service. */
public class UnRegDirectoryServiceConfigPane extends DirectoryServicePane {
    private final JCheckBox unRegisterWithDS = new JCheckBox("Unregister from directory service");

    public UnRegDirectoryServiceConfigPane() {
        add(unRegisterWithDS);
        // This empty cell completes the checkbox row, so the label and field pairs stay aligned.
        add(new JLabel());
        addUserRows();
        localize();
    }

    public boolean isUnRegisterWithDS() {
        return unRegisterWithDS.isSelected();
    }

    public void setUnRegisterWithDS(boolean unregister) {
        unRegisterWithDS.setSelected(unregister);
    }
}
