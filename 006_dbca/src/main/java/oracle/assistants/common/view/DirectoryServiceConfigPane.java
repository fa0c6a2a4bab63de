package oracle.assistants.common.view;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.assistants.common.resource.StringResourceBundle;
import oracle.install.commons.util.Application;

/** The pane on which the user asks to register a database with a directory service, and gives its details. */
public class DirectoryServiceConfigPane extends JPanel {
    private final JCheckBox registerWithDS = new JCheckBox("Register with directory service");
    private final JTextField dbCN = new JTextField(30);
    private final JTextField userDN = new JTextField(30);
    private final JPasswordField userDNPwd = new JPasswordField(30);
    private final JPasswordField walletPwd = new JPasswordField(30);
    private final JPasswordField walletConfirmPwd = new JPasswordField(30);
    private final JTextField certificateFileLocation = new JTextField(30);
    private final JLabel walletPwdLabel = new JLabel();

    public DirectoryServiceConfigPane() {
        super(new GridLayout(0, 2, 6, 6));
        add(registerWithDS);
        add(new JLabel());
        row("Database common name*", dbCN);
        row("User DN*", userDN);
        row("User DN password*", userDNPwd);
        walletPwdLabel.setLabelFor(walletPwd);
        add(walletPwdLabel);
        add(walletPwd);
        row("Confirm wallet password*", walletConfirmPwd);
        row("Certificate file location", certificateFileLocation);
        localize();
    }

    private void row(String label, JComponent field) {
        JLabel jLabel = new JLabel(label);
        jLabel.setLabelFor(field);
        add(jLabel);
        add(field);
    }

    public void localize() {
        walletPwdLabel.setText(Application.getInstance().getResource(StringResourceBundle.class.getName())
                .getString("WALLET_PASSWORD", "Wallet Password*"));
    }

    /** Names the help topic shown for this pane. */
    public void addActiveHelp(String helpId) {
        putClientProperty("activeHelp", helpId);
    }

    /** Marks the confirmation field while it differs from the wallet password. */
    public void registerInlineValidators(JPanel container) {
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
                boolean same = getWalletPwd().equals(getWalletConfirmPwd());
                walletConfirmPwd.setBackground(same ? normal : Color.PINK);
            }
        };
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

    public String getUserDN() {
        return userDN.getText();
    }

    public void setUserDN(String value) {
        userDN.setText(value);
    }

    public String getUserDNPwd() {
        return new String(userDNPwd.getPassword());
    }

    public void setUserDNPwd(String value) {
        userDNPwd.setText(value);
    }

    public String getWalletPwd() {
        return new String(walletPwd.getPassword());
    }

    public void setWalletPwd(String value) {
        walletPwd.setText(value);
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
