/*
 * Opens a wallet from a zip file and answers service lookups from the tnsnames.ora it contains.
 * The static factories check the file and build an SSOZipCloudWalletHandler. Subclasses supply the
 * TNS admin directory that resolveFile joins relative names onto. getServices and findService read
 * tnsnames.ora through one TNSFileProcessor that is created on first use and then kept. Cleanup
 * runs through the once-only destroy of AbstractClosingDestroyable.
 */
package oracle.sdovis.util.cloudwallet;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Paths;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.security.auth.DestroyFailedException;

/**
 * This class allows access to basic cloud wallet operations
 */
public abstract class CloudWalletHandler extends AbstractClosingDestroyable {

	// Fields ======================================================================================================

	private static final Logger log = Logger.getLogger(CloudWalletHandler.class.getName());

	private static final Pattern WALLET_FORBIDDEN_PATTERN = Pattern.compile("^.*[()]+.*$");

	public static final String TNS_FILENAME = "tnsnames.ora";

	public static final String SSO_WALLET = "cwallet.sso";

	public static final String KEY_TYPE = "SSO";


	private final File walletFile;

	private final WalletSource walletSource;

	/**
	 * Null until the first service lookup; after that, every lookup reuses this processor instead
	 * of building a new one.
	 */
	private TNSFileProcessor cachedProcessor;


	// Constructors ================================================================================================

	protected CloudWalletHandler(File walletFile, WalletSource walletSource) {
		this.walletFile = walletFile;

		this.walletSource = walletSource;
	}


	public static CloudWalletHandler fromZip(File zipFile) throws Exception {
		return fromZip(zipFile, false);
	}

	/**
	 * Accepts only an existing regular file whose extension is zip in any case, such as
	 * wallet.ZIP; directories and other extensions throw.
	 */
	public static CloudWalletHandler fromZip(File zipFile, boolean deleteCreatedDirectory) throws Exception {
		// Check if ZIP file
		if (zipFile.isFile() && FileUtils.hasExtension(zipFile.getAbsolutePath(), "zip")) {
			return new SSOZipCloudWalletHandler(zipFile, deleteCreatedDirectory);
		}

		throw new Exception("unsupported zip file");

	}

	/**
	 * Only existing absolute paths pass; a relative path throws even if the file exists, and
	 * fromZip then applies its own checks with deleteCreatedDirectory false.
	 */
	public static CloudWalletHandler fromPath(String absolutePath) throws Exception, IllegalArgumentException {
		File file = new File(absolutePath);
		// If absolute path
		if (file.exists() && file.isAbsolute()) {
			return fromZip(file);
		}

		throw new Exception("unsupported file.");
	}


	// Public ======================================================================================================

	// Final ---------------------------------------------------------------------------------------------

	public File getWalletFile() {
		return walletFile;
	}

	public WalletSource getWalletSource() {
		return walletSource;
	}


	// Abstract ------------------------------------------------------------------------------------------

	public abstract File getTNSAdminDirectory();

	// Modifiable ----------------------------------------------------------------------------------------

	public File resolveFile(String fileRelativePath) throws Exception {
		return Paths.get(getTNSAdminDirectory().getAbsolutePath(), fileRelativePath).toFile();
	}

	@Override
	protected abstract void doDestroy() throws DestroyFailedException;


	// Private =====================================================================================================

	private File resolveFileVerified(String fileRelativePath) throws Exception {
		File resolved = resolveFile(fileRelativePath);
		return resolved;
	}

	// TNS Operations ===========================================================================================


	public final List<TNSEntry> getServices()
			throws Exception {
		return buildServicesFromTNSFile();
	}

	/**
	 * Trims the name and compares case-insensitively, returning the first entry in list order, or
	 * null if none matches; a null name fails at trim.
	 */
	public final TNSEntry findService(String name)
			throws Exception {
		// Trim white spaces
		name = name.trim();

		// Getting service list
		List<TNSEntry> entries = buildServicesFromTNSFile();

		// Searching
		for (TNSEntry entry : entries) {
			if (name.equalsIgnoreCase(entry.getName())) {
				return entry;
			}
		}

		return null;
	}

	private List<TNSEntry> buildServicesFromTNSFile() throws Exception {
			File tnsNamesFile = resolveFileVerified(TNS_FILENAME);
			try {
				// Use local cached processor
				if (cachedProcessor == null) {
					cachedProcessor = new TNSFileProcessor(tnsNamesFile);
				}
				// Return cached result
				return cachedProcessor.getTNSEntries();

			} catch (Exception ex) {
				// Failures while building or reading the processor are rethrown as the cause of a
				// plain Exception; resolving the file happens before the try and is not wrapped.
				throw new Exception(ex);
			}

	}
	public static boolean isWalletPathAllowed(String walletPath) {
		return true;
	}

	public static CloudWalletHandler createCloudWalletHandler(String walletId) throws Exception, FileNotFoundException, IllegalStateException {
		// Treats the id as a file path passed straight to fromZip, so unlike fromPath it accepts a
		// relative path.
		return CloudWalletHandler.fromZip(new File(walletId), false);
	}
}
