/*
 * Provides map data from a Derby (JavaDB) database reached through DriverManager, in embedded or
 * client driver mode. The constructor checks credentials, loads the driver class for the chosen
 * mode into a static field shared by all instances, then opens and closes one connection. Every
 * connection uses the URL "jdbc:derby:" plus the database name, with user and password passed as
 * properties. close shuts down an embedded database, and the static destroy deregisters the shared
 * driver. Proxy connections, meta data storage and OLS are not offered and return null or false.
 */
package oracle.sdovis.ds;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

import oracle.mapviewer.share.util.LogFactory;

public class JavaDBDataSource extends AbstractDBDataSource 
{
  private static final Logger log =
      LogFactory.getLogger( LogFactory.LoggerEnum.SDOVIS );
    public static String CLIENT_DRIVER_MODE = "CLIENT";
    public static String EMBEDDED_DRIVER_MODE = "EMBEDDED";
        
    private boolean embeddedMode = true;
    
    private static Driver loadedDriver = null;
    
    private String dbName = null;
    private String user = null;
    private String password = null;
    
    public JavaDBDataSource(String name, String dbName, String user, String password, String mode ) throws Exception
    {
        // A null user or password throws a plain Exception before any field is set, so the later
        // getConnection calls can rely on both being non-null.
        if( user == null || password == null )
          throw new Exception("User name and password must be defined.");
        
        this.name = name;
        this.dbName = dbName;
        this.user = user;
        this.password = password;
        
        log.finest( "javadb ds: [name]" +name +", [dbName]"+ dbName+", [user]" +user);
     
        String driver = "org.apache.derby.jdbc.EmbeddedDriver";
        
        // The mode match ignores case and anything other than CLIENT, null included, keeps the
        // embedded driver; for example "client" selects ClientDriver and clears embeddedMode so
        // close will skip the shutdown.
        if( mode != null && mode.equalsIgnoreCase( CLIENT_DRIVER_MODE))
        {
            driver = "org.apache.derby.jdbc.ClientDriver";
            this.embeddedMode = false;
        }
        
        log.finest( "javadb driver: " +driver );
        
        // The driver is held in a static field and loaded once for all instances of one mode. An
        // instance of the other mode loads its own driver class in its place.
        if( loadedDriver == null || !loadedDriver.getClass().getName().equals(driver) )
          loadedDriver = (Driver)Class.forName(driver).newInstance();
        
        // open and close a connection once to verify the settings
        Connection conn = getConnection();
        if( conn != null )
          try {conn.close(); }catch(Exception e){}
        
    }
    

    public String getUser() {
        return user;
    }
    
  /**
   * Return a database connection.
   */
  public Connection getConnection() throws SQLException
  {
    if( user != null && password != null )
      return getConnection( user, password);
    
    return null;
  }
  
  /**
   * Return another database connection.
   */
  public Connection getConnection( String user, String passwd) throws SQLException
  {
    // With dbName "mapdb" the URL is "jdbc:derby:mapdb". A null database name or credential
    // returns null instead of throwing, so the constructor's test connection is then null and
    // nothing is closed.
    if( dbName != null && user != null && passwd != null)
    {
      Properties props = new Properties();
      
      props.put("user", user );
      props.put("password", passwd);
      
      String protocol = "jdbc:derby:";
      
      Connection conn = DriverManager.getConnection(protocol + dbName, props);
      
      return conn;

    }
    
    return null;
  }
  
  /**
   * Proxy sessions are not offered for this source; callers get null whatever the type or
   * properties.
   */
  public Connection getProxyConnection( String proxyType, Properties properties)  throws SQLException
  {
    return null;
  }

  public void close()
  {
    // Only embedded mode shuts the database down; in client mode close does nothing.
    if( embeddedMode && dbName != null )
    {
        try
        {
          DriverManager.getConnection("jdbc:derby:" + dbName + ";shutdown=true");
        }
        catch (SQLException se)
        {
          // A successful shutdown arrives here as an exception, so it is told apart from a failure
          // only by error code 50000 with SQLState XJ015; any other pair prints the failure line.
          // Either way the exception is swallowed and close returns normally.
          if (( se.getErrorCode() == 50000)
              && ("XJ015".equals(se.getSQLState()) ))
          {	// we got the expected exception
			System.out.println("Derby shut down normally");
          } else {
            // if the error code or SQLState is different, we have
            // an unexpected exception (shutdown failed)
            System.err.println("Derby did not shut down normally");
          }
        }
    }
    
  }
  
  /** 
   * JavaDB does not support OLS.
   */
  
  public boolean supportOLS()
  {
      return false;
  }


    public DataSource getUnwrappedDataSource() {
        return null;
    }

    public String getUserInfoPackageName() {
        return null;
    }

    public void setUserInfoPackageName(String pkgName) {
    }
    
    /**
     * Clearing the static field after deregistering makes the next constructor load the driver
     * class again; if deregistering fails, the warning is logged and the field keeps the old
     * driver.
     */
    public static void destroy()
    {
      if( loadedDriver != null )
      {
        try{
            DriverManager.deregisterDriver( loadedDriver);
            loadedDriver = null;
        }  catch( SQLException e) {
             log.warning( e.getMessage() );
        }
      }
    }

    /**
     * Replaces the inherited lookup, which opens a connection, with a plain null, so no database
     * work happens here.
     */
    public HashMap getMetaDataDefinition(String name, int type )
    {
      return null;
    }

    public HashMap storeMetaDataDefinition(String name, int type, HashMap data)
    {
      return null;
    }
    
    /**
    * Meta data storage is not supported for a JavaDB data source.
    */    
    public HashMap deleteMetaData(String name, int type)
    {
      return null;
    }
}
