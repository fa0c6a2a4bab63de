/*
 * Shared command-line and download logic for the backup library installers. A subclass sets its
 * option lists and library type. initConfig then parses the arguments under lower-case names,
 * checks the mandatory options, fills in the wallet and config file defaults from ORACLE_HOME and
 * ORACLE_SID, and sets the JVM proxy properties. getTrustManager builds the HTTPS trust once, from
 * -trustedCerts or from the JDK defaults, and downloadLibrary passes it to FileDownload to fetch
 * the platform's library into -libDir. Every argument error prints a message and calls usage(),
 * which by its contract ends the program.
 */
package oracle.backup.util;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The common part of the backup library installers: the command line (options with no value,
 * options with a value, mandatory options, and the common options below), the wallet and
 * config file locations, the certificates trusted over HTTPS, and the download of the library.
 * Options are kept under their lower-case names.
 */
public abstract class ConfigSetup {

	/** Where the library is downloaded from when no other source is given. */
	public static final String DOWNLOAD_URL_PROPERTY = "oracle.backup.download.url";

	/**
	 * These names are lower case because initConfig lower-cases each argument before the lookup;
	 * all of these options take a value.
	 */
	private static final List<String> commonArgs = Arrays.asList(
			"-walletdir", "-configfile", "-libdir", "-libplatform", "-trustedcerts",
			"-proxyhost", "-proxyport", "-proxyid", "-proxypass");

	/**
	 * Help lines printed unchanged in place of COMMON_PARAMETER_SHORT; each starts with a tab.
	 */
	private static final String[] commonShort = {
			"	-walletDir:      Directory to store wallet",
			"	-configFile:     File name of config file",
			"	-libDir:         Directory to store library",
			"	-libPlatform:    Platform of library to download",
			"	-trustedCerts:   Files of certificates to trust for SSL",
			"	-proxyHost:      HTTP proxy host",
			"	-proxyPort:      HTTP proxy port",
			"	-proxyID:        HTTP proxy userid, if needed",
			"	-proxyPass:      HTTP proxy password, if needed"};

	/**
	 * Format patterns: %1$s becomes the prefix and %2$s the supported platform names. Lines with
	 * no specifier print unchanged.
	 */
	private static final String[] commonLong = {
			"-walletDir:      Directory where the wallet with the credentials is",
			"                 stored. The default is $ORACLE_HOME/dbs/%1$s_wallet.",
			"",
			"-configFile:     File name of the initialization file that is created.",
			"                 The default is $ORACLE_HOME/dbs/%1$s$ORACLE_SID.ora.",
			"",
			"-libDir:         Directory into which the library is downloaded.",
			"                 Without it, the library is not downloaded.",
			"",
			"-libPlatform:    Platform of the library to download. The default is",
			"                 the platform this tool runs on. Supported: %2$s.",
			"",
			"-trustedCerts:   Comma-separated files of the certificates that are",
			"                 trusted for SSL connections and stored in the wallet.",
			"                 The default is the certificates trusted by Java.",
			"",
			"-proxyHost:      HTTP proxy host name. -proxyPort defaults to 80.",
			"-proxyID:        HTTP proxy userid; it needs -proxyPass.",
			""};

	private final String description;
	private final String prefix;
	private final Platforms.Platform[] supportedPlatforms;
	/**
	 * The subclass lists must hold lower-case names with the leading dash, because they are
	 * compared with the lower-cased arguments.
	 */
	private List<String> argPart1 = new ArrayList<String>();
	private List<String> argPart2 = new ArrayList<String>();
	private List<String> mandatoryArg = new ArrayList<String>();
	/**
	 * Must be set before downloadLibrary, which builds the file name from it through
	 * Platform.getLibraryName.
	 */
	private String libType;
	private final Properties properties = new Properties();
	/**
	 * Null until initConfig runs.
	 */
	private String walletPath;
	/**
	 * Cached by getTrustManager after the first call that finds an X509 manager.
	 */
	private X509TrustManager trustManager;

	/**
	 * @param description the product, as shown in messages
	 * @param prefix      prefix of the default wallet folder and config file
	 * @param supported   the platforms for which the library can be downloaded
	 */
	protected ConfigSetup(String description, String prefix, Platforms.Platform[] supported) {
		this.description = description;
		this.prefix = prefix;
		this.supportedPlatforms = supported;
	}

	/** Prints the usage and ends the program. */
	public abstract void usage();

	/** Prints the lines, with the common options in place of COMMON_PARAMETER_SHORT/LONG, and exits. */
	protected void usage(String[] messages) {
		StringBuilder names = new StringBuilder();
		for (Platforms.Platform p : supportedPlatforms)
			names.append(names.length() == 0 ? "" : ", ").append(p.getName());
		for (String line : messages) {
			if (line.equals("COMMON_PARAMETER_SHORT"))
				for (String s : commonShort)
					System.out.println(s);
			else if (line.equals("COMMON_PARAMETER_LONG"))
				for (String s : commonLong)
					System.out.println(String.format(s, prefix, names));
			else
				System.out.println(line);
		}
		// Always exits with status 1, so nothing after a call to usage runs.
		System.exit(1);
	}

	public String getDescription() {
		return description;
	}

	/** Options that take no value. */
	protected void setArgPart1(ArrayList<String> args) {
		argPart1 = args;
	}

	/** Options that take a value. */
	protected void setArgPart2(ArrayList<String> args) {
		argPart2 = args;
	}

	protected void setMandatoryArg(ArrayList<String> args) {
		mandatoryArg = args;
	}

	/** The type of library: part of the library's file name. */
	protected void setLibType(String libType) {
		this.libType = libType;
	}

	public Properties getProperties() {
		return properties;
	}

	public String getWalletPath() {
		return walletPath;
	}

	/** Reads the command line; an unknown or missing option prints the usage. */
	public void initConfig(String[] args) {
		for (int i = 0; i < args.length; i++) {
			// Only the name is lower-cased, so -WalletDir and -walletdir are the same option while
			// values keep their case. A repeated option keeps its last value.
			String name = args[i].toLowerCase();
			// A name on both lists is treated as an option with no value, because this list is
			// checked first.
			if (argPart1.contains(name)) {
				properties.setProperty(name, "true");
			} else if (argPart2.contains(name) || commonArgs.contains(name)) {
				// Relies on usage() not returning; otherwise args[++i] below would read past the
				// end of the array.
				if (i + 1 == args.length) {
					System.out.println("  Error: parameter " + args[i] + " needs a value.");
					usage();
				}
				// ++i consumes the value so that the loop does not read it as the next option
				// name.
				properties.setProperty(name, args[++i]);
			} else {
				System.out.println("  Error: unknown parameter " + args[i] + ".");
				usage();
			}
		}
		// Mandatory names are looked up as given, so they must be lower case. They are checked
		// before the defaults below, so a mandatory -walletdir must still be given on the command
		// line.
		checkParameters(properties, mandatoryArg);
		// A proxy user id makes -proxypass mandatory; the reverse is not checked.
		if (properties.getProperty("-proxyid") != null)
			checkParameters(properties, new ArrayList<String>(Arrays.asList("-proxypass")));

		String home = System.getenv("ORACLE_HOME");
		String sid = System.getenv("ORACLE_SID");
		if (properties.getProperty("-walletdir") == null) {
			if (home == null) {
				System.out.println("  Error: ORACLE_HOME is not set; give -walletDir.");
				usage();
			}
			// Example: ORACLE_HOME /u01/home and prefix x give /u01/home/dbs/x_wallet.
			properties.setProperty("-walletdir",
					new File(new File(home, "dbs"), prefix + "_wallet").getPath());
		}
		if (properties.getProperty("-configfile") == null) {
			// Both variables are required even when only this default needs ORACLE_SID. Example:
			// home /u01/home, SID orcl and prefix x give /u01/home/dbs/xorcl.ora.
			if (home == null || sid == null) {
				System.out.println("  Error: ORACLE_HOME or ORACLE_SID is not set; give -configFile.");
				usage();
			}
			properties.setProperty("-configfile",
					new File(new File(home, "dbs"), prefix + sid + ".ora").getPath());
		}
		// A relative -walletDir is resolved against the working directory.
		walletPath = new File(properties.getProperty("-walletdir")).getAbsolutePath();

		String proxyHost = properties.getProperty("-proxyhost");
		if (proxyHost != null) {
			// The port defaults to 80 for both HTTP and HTTPS. These are JVM-wide system
			// properties, so every later URL connection in the process goes through the proxy.
			// -proxyid and -proxypass are only stored here.
			String proxyPort = properties.getProperty("-proxyport", "80");
			System.setProperty("http.proxyHost", proxyHost);
			System.setProperty("http.proxyPort", proxyPort);
			System.setProperty("https.proxyHost", proxyHost);
			System.setProperty("https.proxyPort", proxyPort);
		}
	}

	/** Prints the usage when one of the names is not among the options. */
	public void checkParameters(Properties p, List<String> names) {
		for (String name : names) {
			if (p.getProperty(name) == null) {
				System.out.println("  Error: parameter " + name + " is required.");
				usage();
			}
		}
	}

	/**
	 * Trusts the certificates of -trustedcerts, or those that Java trusts when it is not given.
	 */
	public TrustManager getTrustManager() {
		// Once a manager is found, later calls return it, so -trustedcerts is read only on that
		// first successful call.
		if (trustManager != null)
			return trustManager;
		try {
			TrustManagerFactory tmf =
					TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			String certs = properties.getProperty("-trustedcerts");
			if (certs == null) {
				// A null KeyStore makes the factory use the JDK's default trust store.
				tmf.init((KeyStore) null);
			} else {
				KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
				// load(null, null) creates an empty store; certificate entries cannot be added
				// before it.
				ks.load(null, null);
				int n = 0;
				for (X509Certificate c : CreateWallet.readCertificates(certs))
					ks.setCertificateEntry("trusted" + n++, c);
				tmf.init(ks);
			}
			// The last X509TrustManager the factory returns is kept. If there is none, null is
			// returned and nothing is cached, so the next call builds the managers again.
			for (TrustManager tm : tmf.getTrustManagers())
				if (tm instanceof X509TrustManager)
					trustManager = (X509TrustManager) tm;
		} catch (IOException | GeneralSecurityException e) {
			// Read and keystore failures are rethrown unchecked, with the original exception kept
			// as the cause.
			throw new IllegalArgumentException(
					"Cannot read the certificates of -trustedCerts: " + e.getMessage(), e);
		}
		return trustManager;
	}

	/** Downloads the library from its default source. */
	public void downloadLibrary() throws IOException {
		// A null user means no authentication, and a null url means the system property is used.
		downloadLibrary(null, null, null, null);
	}

	/**
	 * Downloads the library for the platform of -libplatform (default: this one) from
	 * url/platform/library-file into -libdir, authenticated when user is given. A null url
	 * stands for the default source, the system property oracle.backup.download.url.
	 */
	public void downloadLibrary(String url, String user, String password,
			FileDownload.AuthMethod auth) throws IOException {
		String libDir = properties.getProperty("-libdir");
		// A missing -libdir is not an error: the method prints a note and returns without
		// downloading.
		if (libDir == null) {
			System.out.println("The library was not downloaded: -libDir was not given.");
			return;
		}
		String name = properties.getProperty("-libplatform");
		Platforms.Platform platform =
				name == null ? Platforms.Platform.current() : Platforms.Platform.fromName(name);
		if (platform == null || !Arrays.asList(supportedPlatforms).contains(platform)) {
			System.out.println(String.format("  Error: platform %s is not supported.",
					name == null ? System.getProperty("os.name") : name));
			// Exits with status 1 directly rather than through usage, so no help text is printed.
			System.exit(1);
		}
		if (url == null)
			url = System.getProperty(DOWNLOAD_URL_PROPERTY);
		// Checked after the platform, so an unsupported platform is reported first.
		if (url == null)
			throw new IOException("No download source for the library: set the system property "
					+ DOWNLOAD_URL_PROPERTY + ".");

		String lib = platform.getLibraryName(libType);
		System.out.println(String.format("Downloading %s library for %s.", description,
				platform.getName()));
		// Example: base URL <base>, platform linux64 and libType opc request
		// <base>/linux64/libopc.so.
		FileDownload fd = new FileDownload(url + "/" + platform.getName() + "/" + lib,
				FileDownload.ReqMethod.GET, getTrustManager());
		if (user != null)
			fd.addHttpAuth(user, password, auth);
		// The result of mkdirs is not checked; a folder that cannot be made shows up as an
		// IOException when the file is written.
		new File(libDir).mkdirs();
		File target = new File(libDir, lib);
		// Throws an IOException naming the URL and the status when the code is 400 or more.
		fd.saveHttpResponse(target);
		System.out.println(String.format("Downloaded library %s.", target.getCanonicalPath()));
	}
}
