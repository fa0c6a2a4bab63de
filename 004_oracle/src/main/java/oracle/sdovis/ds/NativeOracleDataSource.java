package oracle.sdovis.ds;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleDriver;
import oracle.jdbc.pool.OracleConnectionCacheManager;
import oracle.jdbc.pool.OracleDataSource;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.cloudwallet.CloudWalletHandler;
import oracle.sdovis.util.cloudwallet.TNSEntry;
import oracle.sdovis.util.cloudwallet.WalletUtils;

/**
 * NativeOracleDataSource representing a native data base connection
 * backed by an Oracle connection cache.
 */
public class NativeOracleDataSource extends AbstractDBDataSource 
{
	private final static Logger log = LogFactory.getLogger (LogFactory.LoggerEnum.SDOVIS);
	
	/** default maximum open connection limit */
	public static final int ODS_MAXIMUM_OPEN_CONNECTION_LIMIT = 256;
		
	// underlying data source
	private OracleDataSource ds = null;

	// fields for native connections specified by TNS name  
	private String tnsName = null;

	// fields for jdbc connections
	private String host = null;
	private String port = null;
	private String sid = null;
	private String user = null;
	private String passwd = null;
	private String mode = null;
	private int maxConnections;

	// custom connection string
	private String customString = null;	

	private static boolean monitoring = false;
	private static int monitoringInterval = 5;
	private MonitorThread monitoringThread = null;
	
	public NativeOracleDataSource (String name, String tnsName, 
		String jdbcHost, String jdbcPort, 
		String jdbcSid, String jdbcUser, 
		String jdbcPasswd, String jdbcMode, int maxConn) 
	{
		// Either a TNS name is given, or host, port, SID, user and password must all be non-null.
		// Mode may be null here and is passed to Util.getConnStr as is.
		if ( (tnsName == null) &&
		     ( (jdbcHost == null) || (jdbcPort == null) || (jdbcSid == null) ||
		       (jdbcUser == null) || (jdbcPasswd == null) )
		   ) {
		   	throw new IllegalArgumentException ("Illegal arguments in new NativeOracleDataSource.");
	    }

		log.info("Native Oracle Data Source '"+ name + "' is being initialized ...");
		try {
			ds = new OracleDataSource ();

			// Enable connection caching in the data source.
			ds.setConnectionCachingEnabled (true);
			if (tnsName != null)
				ds.setURL ("jdbc:oracle:oci8:@" + tnsName);
			else { // create connection based on db server info
				Connection mConnection = null;
				String baseURL =  Util.getConnStr (jdbcMode, jdbcHost, jdbcPort, jdbcSid);
				// A probe connection is opened with the requested mode first. On any failure the
				// same host, port and SID are retried with the thin driver, and the URL that
				// worked becomes the data source URL.
				try // first try the requested mode
				{
					// The OracleDriver is registered only when DriverManager has no drivers loaded
					// at all.
					if (!DriverManager.getDrivers ().hasMoreElements ())
						DriverManager.registerDriver (new OracleDriver ());

					mConnection = DriverManager.getConnection (baseURL, jdbcUser, jdbcPasswd);
				}
				catch (Exception e1) 
				{
					log.log (Level.WARNING, "[" + name + "]: " + e1.getMessage(), e1); 
					// try thin
					log.warning("[" + name + "]: connecting to database using jdbc thin driver..."); 
					baseURL =  Util.getConnStr ("thin", jdbcHost, jdbcPort, jdbcSid);
					try
					{
						if (!DriverManager.getDrivers ().hasMoreElements ())
							DriverManager.registerDriver (new OracleDriver ());

						mConnection = DriverManager.getConnection (baseURL, jdbcUser, jdbcPasswd);
						// The mode is replaced only after the thin retry succeeds, so getMode()
						// reports the driver that actually connected.
						jdbcMode = "thin";
					}catch (SQLException e2)
					{
						log.log (Level.SEVERE, e2.getMessage(), e2);	
						throw e2;
					}
				}

				// The probe connection only confirms the URL. The cache opens its own connections,
				// so this one is closed and close errors are ignored.
				try
				{
					mConnection.close();
				} catch (SQLException e) {}

				ds.setURL (baseURL);
			}

			ds.setUser (jdbcUser);
			ds.setPassword (jdbcPasswd);
			
			Properties cacheProps = new Properties();
			// When maxConn is zero or negative, the default is used. For example, maxConn 0 gives
			// MaxLimit "256".
			if(maxConn > 0) {
				cacheProps.setProperty("MaxLimit", ""+maxConn);
			} else	{
				cacheProps.setProperty ("MaxLimit", "" + ODS_MAXIMUM_OPEN_CONNECTION_LIMIT);
			}
			cacheProps.setProperty ("InactivityTimeout", "300"); // Inactivity Timeout
			// The wait timeout comes from DSManager, so it is the same value for every data source
			// built here.
			cacheProps.setProperty ("ConnectionWaitTimeout", ""+DSManager.getConnectionWaitTimeout ());
			cacheProps.setProperty ("ValidateConnection", "true");
			// Attach the connection cache properties to 
			// the data source.
			ds.setConnectionCacheProperties (cacheProps);
			
			this.name = name;

			// Only one set of fields is kept. A TNS-based source leaves host null, so matches() is
			// always false for it.
			if (tnsName != null)
				this.tnsName = tnsName;
			else {
				this.host = jdbcHost;
				this.port = jdbcPort;
				this.sid = jdbcSid;
				this.user = jdbcUser;
				this.passwd = jdbcPasswd;
				this.mode = jdbcMode;
			}
			// set closed flag
			closed = false;			
			// This first connection from the cache fills the version flags and creates array
			// types. Any failure here ends in the IllegalArgumentException below.
			Connection c = ds.getConnection ();
			this.dbProductVersion = Util.getDBVersion (c);
			this.is9i = Util.is9i (c);
			this.pre9i = Util.isPre9i (c);
			this.tenG = Util.is10g (c);
			DSUtil.createArrayTypes (c, name);
			c.close ();			
			// Monitoring is a static flag read only at construction, so turning it on later
			// affects only data sources created afterwards.
			if (monitoring)
			{
				log.info("Starting monitoring thread on data source "+name+"...");
				this.monitoringThread = new MonitorThread();
				this.monitoringThread.start();
			}
			log.info("Native Oracle Data Source '"+ name + "' initialized."); 
		} catch (Exception ne) {
			log.log (Level.WARNING, "[" + name + "]: " + ne.getMessage(), ne);
			throw new IllegalArgumentException ("Error creating NativeOracleDataSource.");
		}
	}

    /** Constructor for native oracle data souce
     * @param name data source name, should be distinct
     * @param customString  tns entry or shorthand connection string. If provided, this string is used as the connect string to the database
     * @param jdbcUser schema name
     * @param jdbcPasswd schema password
     * @param maxConn maximum number of cached connections
	 */
	public NativeOracleDataSource (String name, String customString, String jdbcUser,
	    	String jdbcPasswd, int maxConn) 
	{
		if (customString == null && (	jdbcUser == null  || jdbcPasswd == null))
		   	throw new IllegalArgumentException ("[" + name + "]: Illegal arguments in new NativeOracleDataSource.");

		log.info("Native Oracle Data Source '"+ name + "' is being initialized ...");
		try {
			ds = new OracleDataSource ();

			// Enable connection caching in the data source.
			ds.setConnectionCachingEnabled (true);
			// report() looks up connection counts by this same name + "_conncache" key, so the two
			// must stay in step.
			ds.setConnectionCacheName(name+"_conncache");

			// The prefix check ignores case. Any other string gets the thin prefix prepended, e.g.
			// "dbhost:1521/orcl" becomes "jdbc:oracle:thin:@dbhost:1521/orcl".
			if (customString.toLowerCase().startsWith ("jdbc:oracle:thin:@"))
				ds.setURL (customString);
			else
				ds.setURL ("jdbc:oracle:thin:@" + customString);
			
			ds.setUser (jdbcUser);
			ds.setPassword (jdbcPasswd);
			
			Properties cacheProps = new Properties();
			if(maxConn > 0) {
				cacheProps.setProperty("MaxLimit", ""+maxConn);
			} else	{
				cacheProps.setProperty ("MaxLimit", "" + ODS_MAXIMUM_OPEN_CONNECTION_LIMIT);
			}

			cacheProps.setProperty ("InactivityTimeout", "300"); // Inactivity Timeout
			cacheProps.setProperty ("ConnectionWaitTimeout", ""+DSManager.getConnectionWaitTimeout());
			cacheProps.setProperty ("ValidateConnection", "true");

			// Attach the connection cache properties to 
			// the data source.
			ds.setConnectionCacheProperties (cacheProps);
			
			this.name = name;
			this.customString = customString;
			
			// set closed flag
			this.closed = false;			
			Connection c = ds.getConnection ();
			this.dbProductVersion = Util.getDBVersion (c);
			this.is9i = Util.is9i (c);
			this.pre9i = Util.isPre9i (c);
			this.tenG = Util.is10g (c);
			DSUtil.createArrayTypes (c, name);
			c.close ();			
	
			if (monitoring)
			{
				log.info("Starting monitoring thread on data source "+name+"...");
				this.monitoringThread = new MonitorThread();
				this.monitoringThread.start();
			}
			
			log.info("Native Oracle Data Source '"+ name + "' initialized."); 
		} catch (Exception ne) {
			log.log (Level.WARNING, "[" + name + "]: " + ne.getMessage(), ne);
			throw new IllegalArgumentException ("Error creating NativeOracleDataSource.");
		}
	}

	public boolean matches (String jdbcHost, String jdbcPort, 
		String jdbcSid, String jdbcUser, 
		String jdbcPasswd, String jdbcMode) 
	{
		// All five stored values must be non-null. Host, port, SID and user are compared ignoring
		// case, and the password is compared exactly. Mode is not compared.
		boolean res = ((this.host != null) && (this.host.equalsIgnoreCase (jdbcHost))) &&
					  ( (this.port != null) && (this.port.equalsIgnoreCase (jdbcPort))) &&
					  ( (this.sid != null) && (this.sid.equalsIgnoreCase (jdbcSid))) && 
					  ( (this.user != null) && (this.user).equalsIgnoreCase (jdbcUser)) &&
					  ( (this.passwd != null) && (this.passwd.equals (jdbcPasswd)));

		return res;			  
	}

	/**
	 * Returns null instead of throwing when no connection can be had, so callers must check for
	 * null.
	 */
	public Connection getConnection() {
		Connection c = null;		
		try {
			c = ds.getConnection ();
			return c;
		} catch (SQLException e) {
			log.warning("Failed to get DB connection. Details: "+e.getMessage());
			if (c != null)
				try { c.close (); } catch (SQLException e1) {}
			return null;
        }catch (Exception e)
		{
			log.warning(e.getMessage());
			log.warning("Failed to get DB connection.");
			if (c != null)
				try { c.close (); } catch (SQLException e1) {}
		    return null;
		}
    }
	
	/**
	 * Unlike getConnection(), this throws SQLException rather than returning null.
	 */
	public Connection getConnection(String user, String passwd) throws SQLException
	{
		return ds.getConnection(user, passwd);
	}

	/**
	 * Single Sign-On interface. 
	 * If Oracle-Wallet is used to store the user/password and Kerberos ticket is used to authenticate user, 
	 * client can apply for the connection hold by connection pool using user/password stored in wallets. 
	 * With default single sign-on wallet configuration, it can only be used for thick client, 
	 * say, OCI connection, but not thin Type-4 connection. 
	 * Thus only oci connection belongs to native connection are supported for Single Sign-On.
	 * type can be USER_NAME or DISTINGUISHED_NAME. If type is not provided, it is assumed to be USER_NAME
	 * properties is a Java Properties object that contains parameters for creating a proxy session
	 */
	public Connection getProxyConnection(String type, Properties p) throws SQLException
	{
		// Any type other than "DISTINGUISHED_NAME", including null, uses the user-name proxy type.
		// The caller receives the connection with the proxy session open and is responsible for
		// closing it.
		OracleConnection conn = (OracleConnection)ds.getConnection();
		int t = OracleConnection.PROXYTYPE_USER_NAME;
		if ("DISTINGUISHED_NAME".equals(type))
			t = OracleConnection.PROXYTYPE_DISTINGUISHED_NAME;
		try
		{
			conn.openProxySession(t, p);
		} catch (SQLException e)
		{
			try
			{
				conn.close();
			} catch (Exception ex)
			{
			}
			throw e;
		}
		return conn;
	}

	@SuppressWarnings("deprecation")
	public void close()
	{
		try
		{
			log.info("Closing connection cache:"+ds.getConnectionCacheName());
		}catch (Exception e)
		{
			log.log(Level.WARNING, "Error obtaining connection cache name", e);
		}
		// The closed flag and ds = null are set only if ds.close() succeeds. The monitor thread
		// stops at its next loop check.
		try
		{
                        ds.close();
			closed = true;
			ds = null;
			if (monitoringThread != null)
				monitoringThread.stopIt();
		} catch (Exception ex) 
		{
			log.log (Level.WARNING, ex.getMessage(), ex);
		}
	}
	
	public boolean supportOLS ()
	{
	   return false;
	}
	
	public DataSource getUnwrappedDataSource()
	{
		return this.ds;
	}
	
	public OracleDataSource getOracleDataSource()
	{
		return ds;
	}
	
	public String report()
	{
		// ds is null after close(), so the monitor thread logs nothing from then on.
		if (ds == null)
			return null;
		try
		{
			Properties cacheProps = ds.getConnectionCacheProperties();
			StringBuffer sb = new StringBuffer(1024);
			sb.append("\n----- NativeDataSrc ("+name+") @ "+new Date()+" -----\n");
			sb.append("\n");
			sb.append("Connection Cache properties:" + cacheProps);
			OracleConnectionCacheManager occm = OracleConnectionCacheManager.getConnectionCacheManagerInstance();
			sb.append("\n      # Active connections:"+occm.getNumberOfActiveConnections(name+"_conncache")+"\n");
			sb.append("      # Total available connections:"+occm.getNumberOfAvailableConnections(name+"_conncache")+"\n");
			return sb.toString();
		}catch(Exception ex)
		{
			return "Exception: "+ex.getMessage();
		}
	}

	class MonitorThread extends Thread
	{
		boolean stop = false;
		public MonitorThread()
		{
		}
		
		/**
		 * The stop flag is checked once per interval, so stopping can take up to
		 * monitoringInterval seconds. An interrupt is printed and does not end the loop.
		 */
		public void run()
		{
			while(!stop)
			{
				String res = report();
				if (res != null)
					log.info(res);
				try
				{
					// The interval is in seconds, e.g. 5 gives a 5000 ms sleep. It is re-read on
					// every pass, so setMonitoring changes running threads too.
					sleep(monitoringInterval * 1000);
				}catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		public void stopIt()
		{
			stop = true;
		}
	}
	
	/**
	 * Both values are static and shared by all instances.
	 */
	public static void setMonitoring(boolean v, int interval)
	{
		monitoring = v;
		monitoringInterval = interval;
	}
	
	public static boolean getMonitoring()
	{
		return monitoring;
	}
	
	public String getTnsName() {
		return tnsName;
	}

	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	public String getSID() {
		return sid;
	}

	public String getUser() {
		// The user is read from the underlying data source, so this returns null after close(),
		// while the other getters keep their values.
		if (ds == null)
			return null;
		else
			return ds.getUser();
	}

	public String getMode() {
		return mode;
	}

	public int getMaxConnections() {
		return maxConnections;
	}
	
	/**
	 * Get user information package name. 
	 * 
	 * @return user information package name, or null if one is not set.
	 */
	public String getUserInfoPackageName() {
		return userInfoPackageName;
	}
	
	/**
	 * Set user information package name. 
	 * 
	 * @param pkgName user information package name
	 */
	public void setUserInfoPackageName(String pkgName) {
		// The name is stored before validation, so the getter returns it even when the package was
		// found invalid. Validity is tracked separately through the flag.
		userInfoPackageName = pkgName;
		Connection conn=null;
		try {
			conn = this.getConnection();
			boolean isT =  DSUtil.validPLSQLPackage(conn, pkgName);
			setUserIfnoPackageValid(isT);
			if (!isT) {
				log.warning("PL/SQL package " + pkgName + " will be ignored.");
			}
		} catch(Exception e) {
			log.log(Level.WARNING, "Error validating pl/sql package " + pkgName + ".", e);
			setUserIfnoPackageValid(false);
			log.warning("PL/SQL package " + pkgName + " will be ignored.");
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** Constructor for Oracle cloud datasource (wallet/sso connectivity)
	 * @param name data source name, should be distinct
	 * @param cloud_db_ProxyHost optional proxy host
	 * @param cloud_db_ProxyPort optional proxy port
	 * @param cloud_db_ServiceName cloud database service name, looked up in the wallet
	 * @param cloud_db_username username
	 * @param cloud_db_password user password
	 * @param strWallet wallet used to create the cloud wallet handler
	 **/
 	public NativeOracleDataSource (String name, 
									String cloud_db_ProxyHost, 
									String cloud_db_ProxyPort, 
									String cloud_db_ServiceName, 
									String cloud_db_username, 
									String cloud_db_password, 
									String strWallet)
	{
		log.info("Native Oracle Data Source '"+ name + "' is being initialized using cloud wallet ...");
		
		try
		{
			// The wallet handler is closed when this block exits, after the connection has been
			// validated.
			try (CloudWalletHandler wallet = CloudWalletHandler.createCloudWalletHandler (strWallet))
			{
	
				TNSEntry service = wallet.findService (cloud_db_ServiceName);
				// A proxy is applied only when both host and port are non-blank.
				if (cloud_db_ProxyHost != null && cloud_db_ProxyHost.trim().length() > 0 && cloud_db_ProxyPort != null && cloud_db_ProxyPort.trim().length() > 0)
				{
					service = service.withProxy (cloud_db_ProxyHost, cloud_db_ProxyPort); 
				}
				
				// create the datasource
				this.ds = new OracleDataSource ();
	            this.ds.setUser (cloud_db_username);
	            this.ds.setPassword (String.valueOf(cloud_db_password));
	            String connString = service.toJDBCUrl ();
	           
	            this.ds.setURL (connString);
				Properties props = WalletUtils.createSSOConnectionProperties (wallet.getTNSAdminDirectory ());
	
	            this.ds.setConnectionProperties(props);
	            this.name = name;
	            // For wallet sources, tnsName holds the full descriptor from the wallet entry, not
	            // an alias.
	            this.tnsName =service.getDescriptor ();

	            try (Connection conn = this.ds.getConnection ())	            
				{	            	
	                // Test the connection
	                try (Statement stmt = conn.createStatement (); 
	                	ResultSet rs = stmt.executeQuery ("select 'ok' from dual"))
					{
	                    if (rs == null)
	                    {
	                    	throw new Exception ("Unable to establish wallet connection.");
	                    }
	                    else
	                    {
	                    	// should return ok
	                   rs.next ();
	                    }
	                }

	                this.dbProductVersion = Util.getDBVersion (conn);
	                DSUtil.createArrayTypes (conn, name);
					
					if (monitoring)
					{
						log.info("Starting monitoring thread on data source "+name+"...");
						this.monitoringThread = new MonitorThread();
						this.monitoringThread.start();
					}
			
					log.info("Native Oracle Data Source '"+ name + "' initialized."); 
	            }
				catch (SQLException sqle)
				{
					log.log (Level.WARNING, "Wallet datasource validation failed.", sqle.getMessage());
					throw sqle;
				}
				catch (Exception ex)
				{			
					log.log (Level.WARNING, "Wallet datasource validation failed.", ex);
					throw ex;
				}
			}
		}
	    catch (Exception e)
	    {
	    	log.log (Level.WARNING, e.getMessage(), e);
			// As in the other constructors, every failure surfaces as IllegalArgumentException.
			throw new IllegalArgumentException ("Error creating NativeOracleDataSource.");
	    }	
	}
}
