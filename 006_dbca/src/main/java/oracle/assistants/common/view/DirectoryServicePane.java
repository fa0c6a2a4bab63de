/*
 * Base of the two directory service panes: a two-column grid that grows one row per label and
 * field pair, plus the user DN, its password and the wallet password that both panes share.
 * Subclasses add their own rows, call addUserRows where the shared rows belong, and then call
 * localize.
 */
package oracle.assistants.common.view;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import oracle.assistants.common.resource.StringResourceBundle;
import oracle.install.commons.util.Application;

/** What the panes that register a database with a directory service, or remove it, share: the user and wallet. */
abstract class DirectoryServicePane extends JPanel {
    private final JTextField userDN = new JTextField(30);
    private final JPasswordField userDNPwd = new JPasswordField(30);
    final JPasswordField walletPwd = new JPasswordField(30);
    private final JLabel walletPwdLabel = new JLabel();

    DirectoryServicePane() {
        // Zero rows lets the grid grow one row per pair, with 6-pixel gaps both ways.
        super(new GridLayout(0, 2, 6, 6));
    }

    /** Adds the user DN, its password and the wallet password, one row each. */
    void addUserRows() {
        row(new JLabel("User DN*"), userDN);
        row(new JLabel("User DN password*"), userDNPwd);
        row(walletPwdLabel, walletPwd);
    }

    void row(JLabel label, JComponent field) {
        // The label goes first and then the field, so each call fills exactly one row of the two
        // columns.
        label.setLabelFor(field);
        add(label);
        add(field);
    }

    public void localize() {
        // Only the wallet label takes its text from the resource bundle; the other labels are
        // fixed strings.
        walletPwdLabel.setText(Application.getInstance().getResource(StringResourceBundle.class.getName())
                .getString("WALLET_PASSWORD", "Wallet Password*"));
    }

    /** Names the help topic shown for this pane. */
    public void addActiveHelp(String helpId) {
        putClientProperty("activeHelp", helpId);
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
