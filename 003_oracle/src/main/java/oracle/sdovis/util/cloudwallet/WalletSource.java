package oracle.sdovis.util.cloudwallet;

/**
 * Type of the Wallet Source. The wallet can be either a Zip file or an Unzipped directory.
 */
public enum WalletSource {
	/**
	 * The wallet is in a Zip file.
	 */
	ZIP_FILE,
	/**
	 * The wallet is a directory.
	 */
	DIRECTORY
	;
}
