package oracle.upgrade.autoupgrade.utils.security.keystore;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import oracle.upgrade.autoupgrade.utils.wallet.KeyStoreDetails;
import oracle.upgrade.autoupgrade.utils.wallet.KeystoreMode;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * Simple context value holder to process TDE-related commands
 */
public class TdeContext implements Serializable {

	/**
	 * Keep this value fixed so that already serialized contexts can still be read.
	 */
	private static final long serialVersionUID = 2297662001057389127L;
	private static final Language lang = Language.getInstance();

	/**
	 * Only the container name is kept, not the Container itself.
	 */
	private final String sourceContainerName;
	private final KeyStoreDetails keyStoreDetails;
	private final PasswordRequired passwordRequired;
	private final PasswordValidation passwordValidation;

	private final boolean isIsolated;
	/**
	 * Both flags stay false until isXmlEncryptRequired or isKeyExportRequired has been called.
	 * Their getters and getKeyStoreClause depend on that order.
	 */
	private boolean xmlEncrypted = false;
	private boolean keysExported = false;

	private TdeContext(Container container, KeyStoreDetails keyStoreDetails, PasswordRequired passwordRequired, PasswordValidation passwordValidation) {
		this.sourceContainerName = Objects.requireNonNull(container).getName();
		this.keyStoreDetails = keyStoreDetails;
		this.passwordRequired = Objects.requireNonNull(passwordRequired);
		this.passwordValidation = Objects.requireNonNull(passwordValidation);
		// A context without keystore details, as created by newInstanceWithoutTde, is never
		// isolated.
		isIsolated = ((keyStoreDetails != null) && (keyStoreDetails.getKeystoreMode() == KeystoreMode.ISOLATED));
	}

	/**
	 * Creates a new TDE context value
	 * @param info the password info object
	 * @param container the container whose information are stored from the password info
	 * @return the new TDE context holder
	 */
	static TdeContext newInstance(TDEPasswordInfo info, Container container) {
		// Unlike newInstanceWithoutTde, this requires keystore details and fails fast when they
		// are null.
		return new TdeContext(container, Objects.requireNonNull(info.getKeyStoreDetails()), info.getPasswordRequired(), info.getPasswordValidation());
	}

	/**
	 * Creates a new empty context value
	 * @param container the container whose information are stored
	 * @return the new TDE context holder
	 */
	static TdeContext newInstanceWithoutTde(Container container) {
		return new TdeContext(container, null, PasswordRequired.NO_TDE, PasswordValidation.NO_PASSWORD_LOADED);
	}

	/**
	 * Retrieves the StoreDetails, if the source has any. If the source has no TDE key at all, then
	 * the response is empty.
	 */
	public Optional<KeyStoreDetails> getKeyStoreDetails() {
		return Optional.ofNullable(keyStoreDetails);
	}

	/**
	 * Retrieves the kind of password that is (or was) used when saving the context value
	 */
	public PasswordRequired getPasswordRequired() {
		return passwordRequired;
	}

	/**
	 * Retrieves the validation state that is (or was) used when saving the context value
	 */
	public PasswordValidation getPasswordValidation() {
		return passwordValidation;
	}

	/**
	 * Returns true if TDE was used on the source.
	 * @return whether or not TDE was used by the source
	 */
	public boolean isTdeUsed() {
		return (passwordRequired != PasswordRequired.NO_TDE);
	}

	public boolean isIsolatedPdb() {
		return isIsolated;
	}

	/**
	 * Determines and remembers whether XML encryption is used
	 * @param useTde122Syntax whether the 12.2 TDE syntax applies
	 */
	public boolean isXmlEncryptRequired(boolean useTde122Syntax) {
		// Recomputed and overwritten on every call.
		xmlEncrypted = useTde122Syntax && isTdeUsed() && !isIsolated;
		return xmlEncrypted;
	}

	public boolean isXmlEncrypted() {
		return xmlEncrypted;
	}

	/**
	 * Returns whether keys will be exported. Calling this method has the side effect of setting
	 * "keysExported", which can be retrieved at later point in time.
	 *
	 * @param uc	the upgrade config
	 * @return true, if TDE is used and either this is a non-CDB conversion, or the keystore is not
	 *         isolated and the keys are not carried over otherwise or the source pdb is kept
	 */
	public boolean isKeyExportRequired(UpgradeConfig uc, Container container, UpgLogger logger) {
		// Returns false without resetting a previously set keysExported flag.
		if (!isTdeUsed()) {
			return false;
		}

		// Non-CDB conversions always export the keys
		if (uc.getWorkOption().isNonCDBConverison()) {
			this.keysExported = true;
			return true;
		}

		// An isolated keystore returns false here before the version checks, so no export happens
		// for it.
		if (isIsolatedPdb()) {
			return false;
		}

		boolean keysNotIncludedInXml = !TDEUtils.sourceVersionAtConversionIsMin122(uc);
		// Keys are imported during PDB creation only from 19c on
		boolean keysNotImportedByPdbCreation = Utilities.cmpVersions(uc.getTargetVersion(), Version.V19, 1) < 0;
		boolean sourcePdbKept = uc.getPdbOptions(container).isKeepSourcePdb();

		logger.info(lang.entxt("LOG_THREE_VALUES", keysNotImportedByPdbCreation, keysNotIncludedInXml, sourcePdbKept));

		// Remember the result for isKeysExported()
		this.keysExported = keysNotIncludedInXml || keysNotImportedByPdbCreation || sourcePdbKept;
		return this.keysExported;
	}

	/**
	 * Returns the "keysExported" property
	 *
	 * @return true, if keys have been exported
	 */
	public boolean isKeysExported() {
		return keysExported;
	}

	/**
	 * Builds the keystore clause for the sql statement and registers the required
	 * placeholder replacements.
	 *
	 * @param uc  the upgrade config
	 * @param replacements the replacements to be issued after the operation
	 * @return a correctly formatted keystore clause, which may be empty
	 */
	public String getKeyStoreClause(UpgradeConfig uc, List<SqlplusReplacement> replacements, ExecutionEnv.SelectDB selectDB) {
		// Produces, e.g., "keystore identified by &pw decrypt using &secret", or only one of the
		// two clauses, or "" when neither applies. Each clause used adds its replacement to the
		// list.
		String keystoreClase;
		if (isTdeUsed()) {
			keystoreClase = "keystore identified by &pw";
			replacements.add(SqlplusReplacement.keystoreReplacement("&pw", getAliasHelper(uc).getAlias(PasswordGroup.TDE, selectDB)));
		} else {
			keystoreClase = null;
		}

		String decryptClause;
		if (isXmlEncrypted()) {
			decryptClause = "decrypt using &secret";
			replacements.add(SqlplusReplacement.keystoreReplacement("&secret", getAliasHelper(uc).getAlias(PasswordGroup.SECRET, selectDB)));
		} else {
			decryptClause = null;
		}

		String tdeClause = ((keystoreClase != null) ? keystoreClase + " " : "") + ((decryptClause != null) ? decryptClause : "");

		// trim removes the trailing space left when only the keystore clause is present.
		return tdeClause.trim();
	}

	public Optional<String> getIsoPdbName() {
		return isIsolatedPdb() ? Optional.of(sourceContainerName) : Optional.empty();
	}

	/**
	 * Retrieves a correctly initialized alias helper
	 * @param uc  the upgrade config
	 * @return	a ready to use alias helper
	 */
	public KeyStoreAliasHelper getAliasHelper(UpgradeConfig uc) {
		return new KeyStoreAliasHelper(this, uc);
	}
}
