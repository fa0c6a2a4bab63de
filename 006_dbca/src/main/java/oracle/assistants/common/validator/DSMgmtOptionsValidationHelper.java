/*
 * Static checks behind the directory service screens. Each validate method returns a new
 * StatusMessages that is empty when the input passes and holds one message otherwise, so callers
 * test it for emptiness. isDBAlreadyRegisteredWithDirService and isValidWalletPassword answer with
 * a boolean instead. Directory checks go through NetworkInfo, and wallet checks open the
 * ewallet.p12 of the given folder as a PKCS12 key store.
 */
package oracle.assistants.common.validator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Locale;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import oracle.assistants.common.base.bean.InitParamCollection;
import oracle.assistants.common.base.bean.InitParamSettings;
import oracle.assistants.common.base.exception.AssistantException;
import oracle.assistants.common.lib.NetworkInfo;
import oracle.assistants.common.resource.AssistantErrorCode;
import oracle.install.commons.flow.validation.ValidationStatusMessage;
import oracle.install.commons.util.StatusMessages;

/** Checks of the directory service settings: credentials, registration and the wallet. */
public class DSMgmtOptionsValidationHelper {
    /**
     * File name of the wallet inside a wallet folder; both wallet checks look only at this file.
     */
    private static final String WALLET_FILE = "ewallet.p12";

    private DSMgmtOptionsValidationHelper() {
    }

    public static boolean isDBAlreadyRegisteredWithDirService(String userDN, String password, String databaseCN,
            String walletLocation, String walletPassword) {
        // Uses the shared NetworkInfo with no Oracle home and passes the common name first, ahead
        // of the user and wallet details.
        return NetworkInfo.getInstance().isDBRegisteredWithDirService(databaseCN, userDN, password, walletLocation,
                walletPassword);
    }

    public static StatusMessages<ValidationStatusMessage> validateDirServiceCredentials(String oracleHome, String user,
            String password, String walletLocation, String walletPassword) {
        // Takes the user as a full DN, with no cn= prefix added.
        return validateDirServiceCredentials(oracleHome, user, password, walletLocation, walletPassword, false);
    }

    /** The directory must accept the user; a plain user name stands for cn=name under the admin context. */
    public static StatusMessages<ValidationStatusMessage> validateDirServiceCredentials(String oracleHome, String user,
            String password, String walletLocation, String walletPassword, boolean isUserName) {
        StatusMessages<ValidationStatusMessage> messages = new StatusMessages<ValidationStatusMessage>();
        NetworkInfo networkInfo = NetworkInfo.getInstance(oracleHome);
        try {
            // A user that holds '=' is taken as a DN already and kept unchanged, and so is a null
            // user. For example, admin becomes cn=admin followed by the admin context.
            String dn = isUserName && user != null && !user.contains("=") ? "cn=" + user + "," + networkInfo.getAdminContext() : user;
            DirContext ctx = networkInfo.connect(dn, password);
            // The connection only proves the login, so it is closed at once.
            ctx.close();
        } catch (AssistantException | NamingException e) {
            // Any failure to connect, whatever its cause, becomes the same credentials message,
            // carrying the user and the exception text.
            messages.add(new ValidationStatusMessage(AssistantErrorCode.INVALID_DIR_SERVICE_CREDENTIALS_ERR, user, e.getMessage()));
        }
        return messages;
    }

    /** A password opens the wallet of the folder when it opens its ewallet.p12. */
    public static boolean isValidWalletPassword(String walletDir, String walletPassword) {
        // A null password fails without the file being opened.
        if (walletPassword == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(new File(walletDir, WALLET_FILE))) {
            // A wrong password, a missing file and a damaged file all throw here, and each of them
            // gives false.
            KeyStore.getInstance("PKCS12").load(in, walletPassword.toCharArray());
            return true;
        } catch (IOException | GeneralSecurityException e) {
            return false;
        }
    }

    /** An existing wallet must open with the password. */
    public static StatusMessages<ValidationStatusMessage> validateExistingWalletPassword(String walletPassword, String walletDir) {
        StatusMessages<ValidationStatusMessage> messages = new StatusMessages<ValidationStatusMessage>();
        // No folder or no wallet file gives no message, since there is nothing to open. A null
        // password against an existing wallet fails.
        if (walletDir != null && new File(walletDir, WALLET_FILE).exists() && !isValidWalletPassword(walletDir, walletPassword)) {
            messages.add(new ValidationStatusMessage(AssistantErrorCode.INVALID_WALLET_PASSWORD_ERR, walletDir));
        }
        return messages;
    }

    /**
     * The password of a new wallet must be given and, unless the check is skipped, be at least 8
     * characters long with letters and at least one digit or special character.
     */
    public static StatusMessages<ValidationStatusMessage> validateNewWalletPassword(String walletPassword,
            boolean skipPasswordComplexityCheck, String oracleHome) {
        StatusMessages<ValidationStatusMessage> messages = new StatusMessages<ValidationStatusMessage>();
        // Null and empty both give the empty-password message, even when the complexity check is
        // skipped.
        if (walletPassword == null || walletPassword.isEmpty()) {
            messages.add(new ValidationStatusMessage(AssistantErrorCode.PASSWORD_EMPTY_ERR, "wallet password"));
        } else if (!skipPasswordComplexityCheck && (walletPassword.length() < 8 || !walletPassword.matches(".*[A-Za-z].*")
                || walletPassword.matches("[A-Za-z]*"))) {
            // Reached for a length under 8, for no letter, or for letters only. For example,
            // abcdefgh and 12345678 fail, while abcdefg1 passes.
            messages.add(new ValidationStatusMessage(AssistantErrorCode.WALLET_PASSWORD_NOT_COMPLEX_ERR));
        }
        return messages;
    }

    /** A container that already reaches Active Directory (ldap_directory_access set) cannot be configured again per PDB. */
    public static StatusMessages<ValidationStatusMessage> isCDBAlreadyConfiguredWithAD(InitParamCollection initParams,
            String dbSelected) {
        StatusMessages<ValidationStatusMessage> messages = new StatusMessages<ValidationStatusMessage>();
        // A null collection or a missing parameter is treated as unset.
        InitParamSettings access = initParams == null ? null : initParams.getInitParam("ldap_directory_access");
        // Upper-casing with Locale.ROOT makes none and None count as NONE in any default locale.
        // Any other value means the container is already configured.
        if (access != null && access.getValue() != null && !"NONE".equals(access.getValue().toUpperCase(Locale.ROOT))) {
            messages.add(new ValidationStatusMessage(AssistantErrorCode.CDB_ALREADY_CONFIGURED_WITH_AD_ERR, dbSelected));
        }
        return messages;
    }
}
