package oracle.assistants.common.view;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import oracle.assistants.common.resource.StringResourceBundle;
import oracle.install.commons.util.Application;

/** The pane on which the user asks to remove a database from a directory service. */
public class UnRegDirectoryServiceConfigPane extends JPanel {
    private final JCheckBox unRegisterWithDS = new JCheckBox("Unregister from directory service");
    private final JTextField userDN = new JTextField(30);
    private final JPasswordField userDNPwd = new JPasswordField(30);
    private final JPasswordField walletPwd = new JPasswordField(30);
    private final JLabel walletPwdLabel = new JLabel();

    public UnRegDirectoryServiceConfigPane() {
        super(new GridLayout(0, 2, 6, 6));
        add(unRegisterWithDS);
        add(new JLabel());
        row(new JLabel("User DN*"), userDN);
        row(new JLabel("User DN password*"), userDNPwd);
        row(walletPwdLabel, walletPwd);
        localize();
    }

    private void row(JLabel label, JComponent field) {
        label.setLabelFor(field);
        add(label);
        add(field);
    }

    public void localize() {
        walletPwdLabel.setText(Application.getInstance().getResource(StringResourceBundle.class.getName())
                .getString("WALLET_PASSWORD", "Wallet Password*"));
    }

    public void addActiveHelp(String helpId) {
        putClientProperty("activeHelp", helpId);
    }

    public boolean isUnRegisterWithDS() {
        return unRegisterWithDS.isSelected();
    }

    public void setUnRegisterWithDS(boolean unregister) {
        unRegisterWithDS.setSelected(unregister);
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
}
