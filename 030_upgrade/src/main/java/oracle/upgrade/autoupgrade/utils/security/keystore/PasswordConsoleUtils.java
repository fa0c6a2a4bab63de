package oracle.upgrade.autoupgrade.utils.security.keystore;

import java.io.BufferedReader;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import oracle.security.pki.OracleWallet;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.TDE105;
import oracle.upgrade.autoupgrade.utils.wallet.KeyStoreDetails;
import oracle.upgrade.autoupgrade.utils.wallet.WrlType;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * Prompting, yes/no input, password generation and keystore validation helpers for the password
 * console.
 */
public class PasswordConsoleUtils {

    private final UpgLogger logger;
    private final Language lang = Language.getInstance();
    /**
     * When false, prompts are not printed, but input is still read and logged.
     */
    private final boolean includePrompting;

    public PasswordConsoleUtils(UpgLogger logger) {
        this(logger, true);
    }

    public PasswordConsoleUtils(UpgLogger logger, boolean includePrompting) {
        this.logger = logger;
        this.includePrompting = includePrompting;
    }

    /**
     * Variation on a readLine in a try-with-resources
     * @param prompt Prompt to print
     * @param br reader to read the line from
     * @return What was entered on the command line or null if end of stream is reached
     * @throws IOException if reading fails
     */
    String getInput(String prompt, BufferedReader br) throws IOException {
        if (includePrompting) {
            StdUtil.print(prompt);
        }
        String line = br.readLine();
        logger.info(lang.entxt("PCU_READ", line));
        return line;
    }

    /**
     * Accepts yes, y, no or n in any case with surrounding spaces. Any other answer re-prompts,
     * and end of input counts as no.
     */
    boolean getYesNo(String prompt, BufferedReader br) throws IOException {
        Pattern yesNoPattern = Pattern.compile("^\\s*(YES|Y|NO|N)\\s*$", Pattern.CASE_INSENSITIVE);
        String line;
        Matcher yesNoMatcher;
        while ((line = getInput(prompt, br)) != null) {
            yesNoMatcher = yesNoPattern.matcher(line);
            if (yesNoMatcher.matches()) {
                // Both YES and Y start with Y; everything else matched is a no.
                return yesNoMatcher.group(1).toUpperCase().startsWith("Y");
            }
            StdUtil.print(lang.txt("PCU_INVALID_YES_NO") + " ");
        }
        return false;

    }

    /**
     * Draws from ASCII 33 to 126 without the double quote, ampersand and single quote, leaving 91
     * choices.
     */
    char[] systemGeneratedPassword(short size) {
        List<Character> choices = IntStream.range(33, 127)
                .filter(code -> code != 34) // exclude the " symbol
                .filter(code -> code != 38) // exclude the & symbol
                .filter(code -> code != 39) // exclude the ' symbol
                .mapToObj(asciiCode -> (char) asciiCode)
                .collect(Collectors.toList());
        // The whole password is redrawn until OracleWallet.isValidPassword accepts it.
        char[] password = new char[size];
        // It's very unlikely and we'd have to reduce the proposed list to very few choices but
        // what happens if there is no valid password? Would that cause an endless loop?
        while (!OracleWallet.isValidPassword(password) ) {
            Random random = new SecureRandom();
            for (int i = 0; i < size; i++) {
                password[i] = choices.get(random.nextInt(choices.size()));
            }
        }
        return password;
    }

    /**
     * Generates a password of the maximum length usable for the given SID.
     * @param sid the SID for whom the password is generated
     * @return the generated password
     */
    char[] systemGeneratedPassword(String sid) {
        // The length is 30 or 128, depending on the compatible settings of the related configs.
        return systemGeneratedPassword(maximumIdentifierSize(sid));
    }

    /**
     * Determine the maximum number of characters we can use as the password for the TDE keystore
     * @param sid the SID for whom we're performing the tests
     * @return the maximum character count to use for the password
     */
    private short maximumIdentifierSize(String sid) {
        Optional<UpgradeConfig> sourceConfig = Settings.getInstance().findOptionalUpgradeConfigFromSID(sid);
        // is this a source or target?
        boolean isSourceDb = sourceConfig.isPresent();
        List<UpgradeConfig> relevantConfigs;
        if (isSourceDb) {
            relevantConfigs = Collections.singletonList(sourceConfig.get());
        } else {
            // For a target CDB every config upgrading into it counts, so one pre-12.2 compatible
            // source limits the password to 30. With no matching config the size is 128.
            relevantConfigs = Settings.getInstance().getUpgradeConfigEntries().stream()
                    .filter(uc -> uc.getTargetCdb().equals(sid))
                    .collect(Collectors.toList());
        }
        // any pre-12.2 compatible config limits identifiers to 30 characters
        return relevantConfigs.stream()
                .filter(uc -> Utilities.cmpVersions(uc.getCompatible(), Version.V122) < 0)
                .map(uc -> (short) 30)
                .findAny()
                .orElse((short) 128);
    }

    public void printToScreenAndLog(String stringKey, Object... values) {
        logger.info(lang.entxt(stringKey, values));
        StdUtil.println(lang.txt(stringKey, values));
    }

    /**
     * Decided by message text only. A null message never counts as a wrong password.
     */
    boolean isInvalidPasswordException(IOException e) {
        String msg = e.getMessage() != null ? e.getMessage() : "";
        return msg.contains("CipherException") ||
               msg.contains("incorrect password");
    }

    /**
     * Missing details or alias give FAILURE, ASM skips the check, and a missing keystore entry
     * gives NO_PASSWORD_LOADED. Only a wallet that opens gives VERIFIED.
     */
    PasswordValidation validateDbKeyStore(KeyStore keyStore, KeyStoreDetails keyStoreDetails, String oracleSid, String keystoreAlias) {
        if (keyStoreDetails == null || keystoreAlias == null) {
            logger.warn(lang.entxt("LOG_TWO_VALUES", keyStoreDetails, keystoreAlias));
            return PasswordValidation.FAILURE;
        }
        if (keyStoreDetails.getWrlType() == WrlType.ASM) {
            // no way to test the master key from keystore at the moment
            return PasswordValidation.ASM_NO_VERIFICATION_POSSIBLE;
        }
        try {
            if (!keyStore.hasAlias(keystoreAlias)) {
                logger.warn(lang.entxt("PIP_SEPS_NO_ALIAS", oracleSid));
                return PasswordValidation.NO_PASSWORD_LOADED;
            }
        } catch (AutoUpgException e) {
            logger.warn(lang.entxt("PIP_SEPS_ALIAS_RETRIEVAL_FAILED", oracleSid), e);
            return PasswordValidation.FAILURE;
        }
        try {
            // The IOException from opening the wallet is wrapped so it can leave the consumer. The
            // catch below unwraps it to tell a wrong password from other errors.
            keyStore.usePassword(pw -> {
                try {
                    new OracleWallet().open(keyStoreDetails.getWalletDir(), pw);
                } catch (IOException e) {
                    throw new TDE105(e);
                }
            }, keystoreAlias);
            logger.info(lang.txt("PCU_VALID_PASSWORD", oracleSid));
            return PasswordValidation.VERIFIED;
        } catch (AutoUpgException e) {
            // Without a cause, the wrapper itself is examined and logged.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            if (cause instanceof IOException) {
                if (isInvalidPasswordException((IOException)cause)) {
                    logger.warn(lang.txt("PCU_INVALID_PASSWORD", oracleSid), cause);
                    return PasswordValidation.INVALID;
                } else {
                    logger.warn(lang.txt("PI_ERROR", oracleSid), cause);
                }
            } else {
                logger.warn(lang.txt("PI_ERROR", oracleSid), cause);
            }
        }
        return PasswordValidation.FAILURE;

    }

}
