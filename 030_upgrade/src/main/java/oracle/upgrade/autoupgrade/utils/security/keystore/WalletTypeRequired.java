package oracle.upgrade.autoupgrade.utils.security.keystore;

import oracle.upgrade.commons.lang.Language;

/**
 * The kind of wallet access required, each with the key of its message.
 */
enum WalletTypeRequired {
	OPEN("WRT_OPEN"),
	/**
	 * Both auto-login kinds share one message key, so users see the same text for either.
	 */
	AUTO_LOGIN_FILES("WRT_AUTO_LOGIN"),
	AUTO_LOGIN_MEMORY("WRT_AUTO_LOGIN"),
	PASSWORD("WRT_PASSWORD"),
	ANY("WRT_ANY"),
	FAILURE("PI_PROCESSING_ERROR");

	private final String msgKey;

	private final Language lang = Language.getInstance();

	WalletTypeRequired(String msgKey){
		this.msgKey = msgKey;
	}

	String getMessage() {
		return lang.txt(msgKey);
	}
}
