/*
 * Sets up a host for backups to a Recovery Appliance: it parses command-line options, checks the
 * credentials against the appliance database, stores them in a wallet, writes an initialization
 * file that points at that wallet, and downloads the backup library. main runs these steps in
 * order. doBaConfig must finish before downloadLibrary, because it sets dbUser and
 * validateBaAccount fills in the appliance download URL, and the fallback download needs both.
 * setEzConnect builds two connect strings that later steps share: the unchanged one names the
 * wallet credential and the config-file alias, and the uppercased one without ":DEDICATED" is used
 * for the JDBC check.
 */
package oracle.backup.ba.install;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.backup.util.ConfigSetup;
import oracle.backup.util.CreateWallet;
import oracle.backup.util.FileDownload;
import oracle.backup.util.Platforms;
import oracle.security.pki.OracleSecretStoreException;
import oracle.security.pki.OracleWallet;

public class BaConfig extends ConfigSetup {

	private static final Logger lg = Logger.getLogger(Thread
			.currentThread().getStackTrace()[0].getClassName());

	private String baLocalDownloadUrl;
	
	/**
	 * Passed to the superclass constructor as the list of platforms this installer accepts.
	 */
	final private static Platforms.Platform[] supportedPlatforms = {
	    Platforms.Platform.PLATFORM_LINUX64,
	    Platforms.Platform.PLATFORM_WINDOWS64,
	    Platforms.Platform.PLATFORM_SOLARIS_SPARC64,
	    Platforms.Platform.PLATFORM_SOLARIS_X64,
	    Platforms.Platform.PLATFORM_ZLINUX64,
	    Platforms.Platform.PLATFORM_HPUXIA64,
	    Platforms.Platform.PLATFORM_AIXPPC64};

	
	/**
	 * Registers the option names this tool knows about with the inherited parser. -port is left
	 * out of the mandatory list because the usage text gives it a default of 1521.
	 */
	public BaConfig() {
	    
		super("Recovery Appliance", "ra", BaConfig.supportedPlatforms);
		
		String[] part1 = {"-download-lib-from-ra"};
		setArgPart1(new ArrayList<String>(Arrays.asList(part1)));

		String[] part2 = {"-dbuser",
				              "-dbpass",
				              "-host",
				              "-port",
				              "-servicename"};
		setArgPart2(new ArrayList<String>(Arrays.asList(part2)));
		
		String[] baMArg = {"-dbuser",
				               "-dbpass",
				               "-host",
				               "-servicename"};
		setMandatoryArg(new ArrayList<String>(Arrays.asList(baMArg)));
		
		setLibType("ra");
	}

	@Override
	public void usage() {

		// The COMMON_PARAMETER_SHORT and COMMON_PARAMETER_LONG entries are passed through
		// unchanged to the inherited usage(String[]), placed after the short and long option
		// lists.
		String usage_messages[] = {
				"Usage: java -jar ra_install.jar",			
				"	-dbUser:         Database Username",
				"	-dbPass:         Database Password",
				"	-host:           SCAN hostname of ZDLRA Server",
				"	-port:           ZDLRA Listening port",
				"	-servicename:    ZDLRA service name of database",
				"COMMON_PARAMETER_SHORT",
				"",
				getDescription() + " Install Tool.",
				"",
				"This utility installs the credentials and software",
				"that are required to use the ZDLRA library.",
				"",
				"The following parameters can be specified:",
				"",				
				"-dbUser:         The userid for the ZDLRA that you are going to",
				"                 use for RMAN backups. This parameter is required.",
				"",
				"-dbPass:         The password for the ZDLRA that you are going to",
				"                 use for RMAN backups. This parameter is required.",
				"",
				"-host:           SCAN hostname of ZDLRA that you are going to",
				"                 use for RMAN backups. This parameter is required.",
				"",
				"-port:           ZDLRA listening port for database connections.",
				"                 This parameter is optional and default is 1521.",
				"",
				"-servicename:    ZDLRA service name of database. This parameter is",
				"                 required.",
				"",
				"Note that your ZDLRA userid and password are never transmitted",
				"outside of the computer where the install utility is running.",
				"",
				"COMMON_PARAMETER_LONG"};
		
		usage(usage_messages);
	}
	
	// Install using parameter passed as arguments
	public static void main(String[] args) throws Exception {
		BaConfig ba = new BaConfig();
		ba.initConfig(args); 
		ba.doBaConfig(ba.getProperties()); 
		ba.downloadLibrary();
	}

	private void doBaConfig(Properties p) throws IOException,
	                                                 OracleSecretStoreException,
	                                                 Exception
	{
    // Unless the user wrapped the name in double quotes, it is uppercased, so "scott" becomes
    // "SCOTT" while "\"scott\"" keeps its case. This adjusted name is what goes into the wallet
    // and the download login.
    dbUser = p.getProperty("-dbuser");
    // Remember case of dbUser if enclosed in double quotes
    if ( dbUser.charAt(0) != '\"' )
    {
      dbUser = dbUser.toUpperCase();
    }
		setEzConnect(p);
		validateBaAccount(p);
		createWallet(p);
		createConfigFile(p);
	}

	/**
	 * ezConnect is host[:port]/service exactly as given. ezConnectNoDed is the same string with
	 * the service uppercased and ":DEDICATED" removed. dbUser is the case-adjusted user name.
	 */
	private String ezConnect       = null;
	private String ezConnectNoDed  = null;
	private String dbUser          = null;

	private void setEzConnect(Properties p) 
	{
		// With no -port the port part is empty. For example, host ra1, port 1521 and service
		// zdlra:dedicated give "ra1:1521/zdlra:dedicated" and "ra1:1521/ZDLRA".
		final String port = (p.getProperty("-port") == null) ? "" : ":" +
				p.getProperty("-port");
		String serviceName = p.getProperty("-servicename");
		
		// Set EZConnect
		ezConnect    = p.getProperty("-host") + port + "/" + serviceName;
		
		// Set  EZConnect w/o explicit Dedicated server
		serviceName = (serviceName.toUpperCase()).replace(":DEDICATED", "");
		ezConnectNoDed = p.getProperty("-host") + port + "/" + serviceName;
	}

	private void validateBaAccount(Properties p) throws Exception
	{
		Connection connection;
		Statement stmt;

		final String query = "select dbms_rai_verifier VERIFIER from dual"; 

		try{
			// Register the JDBC driver.
			Class.forName("oracle.jdbc.driver.OracleDriver");
			connection = null;
			stmt = null;
		}catch(ClassNotFoundException e){
			System.out.println("Where is your Oracle JDBC Driver?");;
			throw e;
		}

		try {
			// The login uses the raw -dbuser value, not the case-adjusted dbUser field.
			connection = DriverManager.getConnection
					("jdbc:oracle:thin:@" + ezConnectNoDed,
							p.getProperty("-dbuser"),p.getProperty("-dbpass"));

			// Establish connectivity.
			stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery(query);
			// No row from the verifier query is treated as missing access, and the process exits
			// with status 1.
			boolean verifier = rs.next();
			stmt.close();
			// stmt is cleared after the query so that the catch block can tell the two failures
			// apart. A failure while stmt is still set is reported as an access problem; any later
			// failure, including during URL retrieval, is reported as a connection failure.
			stmt = null;
			if(!verifier){
				System.out.println("DB access not granted for dbUser");
				System.out.println("Check -host, -port, -servicename, -dbUser and -dbPass values");
				System.exit(1);
			}

			// Retrieve the RA's Local Download URL
			final String urlStmt = "declare "                                   +
					                   "port number; "                               +
					                   "host varchar2(1024); "                       +
					                   "begin "                                      +
					                   "dbms_rai_url("                               +
					                   "client   => 'BACKUP', "                  +
					                   "level    => 1, "                         +
					                   "url      => ?, "                         +
					                   "hostname => host, "                      +
					                   "port     => port); "                     +
					                   "end;";

			// The single ? in the PL/SQL block is the url OUT argument of dbms_rai_url, bound as
			// parameter 1 of type VARCHAR. The local host and port variables receive the other
			// outputs, which are discarded.
			CallableStatement callStmt = connection.prepareCall(urlStmt);
			callStmt.registerOutParameter(1, java.sql.Types.VARCHAR);
			callStmt.executeQuery();
			baLocalDownloadUrl = callStmt.getString(1);

			if (baLocalDownloadUrl == null) {
				System.out.println("Could not retrieve " +  getDescription() + " URL");
				System.exit(1);
			}
			// The suffix is appended to the returned base URL to form the library download
			// location used by downloadLibrary.
			baLocalDownloadUrl += "/orssv";
						
		} catch (Exception e) {
			if (stmt != null) {
				stmt.close();
				System.out.println("DB access not granted for dbUser");
			} else {
				System.out.println("Connection to " +  getDescription() + " Failed.");
			}
			System.out.println("Check -host, -port, -servicename, -dbUser and -dbPass values");
			throw e;
		}

		if ( connection == null )
		{
			System.out.println("Connection to " +  getDescription()  + " Failed.");
			System.out.println("Check -host, -port, -servicename, -dbUser and -dbPass values");
			System.exit(1);
		}
		else
		{
			// The connection is closed only on the success path.
			connection.close();
		}

		System.out.println("Recovery Appliance credentials are valid.");
	}

	private void createWallet(Properties p) throws IOException,
														OracleSecretStoreException,
														KeyStoreException,
														NoSuchAlgorithmException,
														CertificateException,
														Exception
	{
		CreateWallet cw = new CreateWallet();
		// The credential is stored under ezConnect, the connect string that still includes any
		// :dedicated suffix. It uses the case-adjusted dbUser.
		OracleWallet w = cw.createWallet(p.getProperty("-walletdir"),
				          				 p.getProperty("-trustedcerts"));
		
		cw.createCert(w,
				      ezConnect,
				      dbUser,
				      p.getProperty("-dbpass")
		             );
		
		System.out.println(String.format( getDescription() + " wallet created in directory %s.",
					                      getWalletPath()));
	}

	private void createConfigFile(Properties p) throws IOException 
	{
		// FileWriter replaces any existing file at this path.
		File cf = new File( p.getProperty("-configfile"));
		FileWriter fw = new FileWriter(cf);
		// The alias written here has to match the one createWallet stored, which is why both use
		// ezConnect.
		String tmp = String.format(
				"RA_WALLET='LOCATION=file:%s CREDENTIAL_ALIAS=%s'",
				getWalletPath(),
				ezConnect);
		fw.write(tmp);
		fw.close();
		System.out.println(String.format(
									getDescription() + " initialization file %s created.", cf.getCanonicalPath()));

	}

	@Override
	public void downloadLibrary() throws IOException 
	{
		Properties p = getProperties();
		// retry stays true unless the default download succeeds. The finally block therefore falls
		// back to the appliance when -download-lib-from-ra was given, when the first download
		// throws an IOException (the finally block still runs after the return in catch), or when
		// it throws anything else.
		boolean retry = true;
		
		try
		{
			if (p.getProperty("-download-lib-from-ra") == null) 
			{
				downloadLibrary(null, null, null, null);
				retry = false;
			} 
		} 
		catch (IOException e) 
		{
			System.out.println("Retry download from Recovery Appliance.");
			return;
		} 
		finally 
		{
			if (retry) {
				// This can be null only if validateBaAccount did not run or did not get a URL
				// back.
				if (baLocalDownloadUrl == null) {
					System.out.println("  Error: Library download failed " +
							"because download URL from Recovery Applicance " +
							"cannot be retrieved.");
					System.exit(1);
				}
				// The fallback logs in to the appliance URL with HTTP digest authentication, using
				// the case-adjusted user name and the password.
				downloadLibrary(baLocalDownloadUrl, 
								dbUser, 
				                p.getProperty("-dbpass"), 
				                FileDownload.AuthMethod.DIGEST);
			}
		}
	}
}
