/*
 * Zip wallet handler whose expansion keeps only the entries named in INCLUDED_SSO_FILES, the SSO
 * wallet and tnsnames.ora.
 */
package oracle.sdovis.util.cloudwallet;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class SSOZipCloudWalletHandler extends ZipCloudWalletHandler {

	// Fields ======================================================================================================

	public static final List<String> INCLUDED_SSO_FILES = Arrays.asList(SSO_WALLET, TNS_FILENAME);


	// Constructors ================================================================================================

	SSOZipCloudWalletHandler(File zipFile, boolean deleteCreatedDirectory){
		// Package-private, so outside code obtains instances through CloudWalletHandler.fromZip,
		// which has already checked that the file is an existing zip.
		super(zipFile, deleteCreatedDirectory);
	}


	// Protected ===================================================================================================

	@Override
	protected void performExpandZip(File zipFile, File destinationDirectory)
			throws IOException {
		ZipUtils.expandZip(zipFile, destinationDirectory, INCLUDED_SSO_FILES, false,
				ZipUtils.OverwritePolicy.OVERWRITE_FILE);
	}
}
