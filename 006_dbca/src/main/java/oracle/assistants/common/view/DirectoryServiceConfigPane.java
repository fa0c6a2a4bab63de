/*
 * Builds the registration form on the two-column grid of DirectoryServicePane: a checkbox row, the
 * common name, the shared user and wallet rows, a wallet confirmation and a certificate path.
 * Getters and setters move values between the fields and the caller. registerInlineValidators
 * colours the confirmation field while the two wallet passwords differ.
 */
package oracle.assistants.common.view;

import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** The pane on which the user asks to register a database with a directory service, and gives its details. */
public class DirectoryServiceConfigPane extends DirectoryServicePane {
    private final JCheckBox registerWithDS = new JCheckBox("Register with directory service");
    private final JTextField dbCN = new JTextField(30);
    private final JPasswordField walletConfirmPwd = new JPasswordField(30);
    private final JTextField certificateFileLocation = new JTextField(30);

    public DirectoryServiceConfigPane() {
        add(registerWithDS);
        // This empty cell lets the checkbox fill a whole row, so each label that follows lines up
        // with its field.
        add(new JLabel());
        row(new JLabel("Database common name*"), dbCN);
        addUserRows();
        row(new JLabel("Confirm wallet password*"), walletConfirmPwd);
        row(new JLabel("Certificate file location"), certificateFileLocation);
        // Must come after addUserRows, because it sets the text of the wallet label that
        // addUserRows adds.
        localize();
    }

    /** Marks the confirmation field while it differs from the wallet password. */
    public void registerInlineValidators(JPanel container) {
        // The background at registration time is the colour that a match restores.
        final Color normal = walletConfirmPwd.getBackground();
        DocumentListener check = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                mark();
            }

            public void removeUpdate(DocumentEvent e) {
                mark();
            }

            public void changedUpdate(DocumentEvent e) {
                mark();
            }

            private void mark() {
                // Compares the full texts on every edit; two empty fields count as a match.
                boolean same = getWalletPwd().equals(getWalletConfirmPwd());
                walletConfirmPwd.setBackground(same ? normal : Color.PINK);
            }
        };
        // Listening on both fields makes an edit to either one trigger the check. walletPwd can be
        // reached here because the base class leaves it package-visible.
        walletPwd.getDocument().addDocumentListener(check);
        walletConfirmPwd.getDocument().addDocumentListener(check);
    }

    public boolean isRegisterWithDS() {
        return registerWithDS.isSelected();
    }

    public void setRegisterWithDS(boolean register) {
        registerWithDS.setSelected(register);
    }

    public String getDbCN() {
        return dbCN.getText();
    }

    public void setDbCN(String value) {
        dbCN.setText(value);
    }

    public String getWalletConfirmPwd() {
        return new String(walletConfirmPwd.getPassword());
    }

    public void setWalletConfirmPwd(String value) {
        walletConfirmPwd.setText(value);
    }

    public String getCertificateFileLocation() {
        return certificateFileLocation.getText();
    }
}
