package oracle.sdovis.ds;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Logger;

import javax.sql.DataSource;

import oracle.mapviewer.share.style.TruetypeFont;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.BasemapCache;
import oracle.sdovis.SRSCache;
import oracle.sdovis.StyleCache;
import oracle.sdovis.ThemeCache;
import oracle.sdovis.TileLayerCache;
import oracle.sdovis.edit.session.EditSessionCache;
import oracle.sdovis.util.UserIdentity;

/**
 * Base for database-backed data sources. It holds the caches, version flags and proxy and access
 * settings, and leaves connections, closing and the user to subclasses.
 */
public abstract class AbstractDBDataSource implements DBDataSource {
  private static final Logger log = LogFactory.getLogger (LogFactory.LoggerEnum.SDOVIS);

  protected String name;
  protected boolean closed;
  /**
   * The version flags are only read in this class and stay false until a subclass sets them.
   */
  protected boolean pre9i;
  protected boolean tenG;
  protected boolean is9i;
  protected String dbProductVersion; 
  protected Map<String, TruetypeFont> fontCache;
  
  protected StyleCache styleCache;
  protected ThemeCache themeCache;
  protected BasemapCache basemapCache;
  protected TileLayerCache tilelayerCache;
  protected EditSessionCache editsessionCache;
  protected SRSCache srsCache;
    
  /**
   * A raw Hashtable that is shared with callers through getOwnerTableSridCache; its synchronized
   * methods allow use from several threads.
   */
  protected Hashtable ownerTableSrid = new Hashtable();
  
  protected String userInfoPackageName;
  /**
   * Changed only through setUserIfnoPackageValid; nothing in this class checks it.
   */
  protected boolean userIfnoPackageValid = false;
  
  protected boolean useProxySession = false;
  /**
   * Null until setProxyType succeeds; once set it is always "USER_NAME" or "DISTINGUISED_NAME".
   */
  protected String proxyType = null;
  /**
   * Starts as J2EE_USER. setWebUserType stores any value without the check that setProxyType
   * applies.
   */
  protected String authenticatedUserType = UserIdentity.J2EE_USER;
  
  protected boolean jdbcThemeAllowed = false;
  
  protected String tempDir = null;
  
  protected boolean isEditable = false;

  /**
   * Return a database connection.
   */
  public abstract Connection getConnection() throws SQLException;
  
  /**
   * Return another database connection.
   */
  public abstract Connection getConnection( String user, String passwd) throws SQLException;
 
  /**
   * Determine whether or not this connection is
   * from a pre-9i database.
   * @return whether the DB is pre 9i
   */
  public boolean isPre9i()
  {
    return pre9i;
  }
  

  
  /**
   * Determine whether or not this connection is
   * from a 9i database.
   * @return whether the DB is 9i
   */
  public boolean is9i()
  {
    return is9i;
  }
  

  
  
  /**
   * Determine whether or not this connection is
   * for a 10g database.
   * @return whether the DB is 10g
   */
  public boolean is10g()
  {
    return tenG;
  }
    /**
   * Checks to see if OLS is supported.
   */
  public abstract boolean supportOLS();
  
  public abstract DataSource getUnwrappedDataSource() ;
  
  /**
   * Return the name of this data source
   * @return the name of this DBDataSource
   **/
  public String getName()
  {
    return name;
  }
  
  
  /**
   * Closes down the DataSource.
   **/
  public abstract void close();
  
  

  
  /**
   * Are we closed?
   * @return true if we have been closed
   **/
  public boolean isClosed()
  {
    return closed;
  }
  
  

  
  /**
   * Get the style cache associated with this DataSource
   * @return the StyleCache
   **/
  public StyleCache getStyleCache()
  {
    return styleCache;
  }
  

  
  /**
   * Get the theme cache associated with this DataSource
   * @return the ThemeCache
   **/
  public ThemeCache getThemeCache()
  {
    return themeCache;
  }
  
  
  /**
   * Get the basemap cache associated with this DataSource
   * @return the BasemapCache
   **/
  public BasemapCache getBasemapCache()
  {
    return basemapCache;
  }
  
  
  
  /**
   * Get the tilelayer cache associated with this DataSource
   * @return the TileLayerCache
   **/
  public TileLayerCache getTileLayerCache()
  {
    return tilelayerCache;
  }
  

  
  /**
   * Get the editsession cache associated with this DataSource
   * @return the EditSessionCache
   **/
  public EditSessionCache getEditSessionCache()
  {
    return editsessionCache;
  }
  

  /**
   * Get the SRS cache associated with this DataSource
   * @return the SRSCache
   **/
  public SRSCache getSRSCache()
  {
    return srsCache;
  }
    
  /**
   * Set the style cache associated with this DataSource
   **/
  public void setStyleCache( StyleCache sc )
  {
    styleCache = sc;
  }
  

  /**
   * Set the theme cache associated with this DataSource
   **/
  public void setThemeCache( ThemeCache dc )
  {
    themeCache = dc;
  }
  
  
  /**
   * Set the basemap cache associated with this DataSource
   **/
  public void setBasemapCache( BasemapCache mc )
  {
    basemapCache = mc;
  }
  
  
  
  /**
   * Set the tilelayer cache associated with this DataSource
   **/
  public void setTileLayerCache( TileLayerCache tc )
  {
    tilelayerCache = tc;
  }
  
 
  /**
   * Set the editsession cache associated with this DataSource
   **/
  public void setEditSessionCache( EditSessionCache ec )
  {
    editsessionCache = ec;
  }
  

  /**
   * Set the SRS cache associated with this DataSource
   **/
  public void setSRSCache( SRSCache sc )
  {
    srsCache = sc;
  }
  
  
  /**
   * Returns the live map, not a copy, so entries added by one caller are seen by every later
   * caller of this data source.
   */
  public Hashtable getOwnerTableSridCache() {
        return ownerTableSrid;
}

  public void setDbProductVersion( String dbProductVersion )
  {
    this.dbProductVersion = dbProductVersion;
  }

  public String getDbProductVersion()
  {
    return dbProductVersion;
  }
   


   public void setUserIfnoPackageValid( boolean valid) {
       userIfnoPackageValid = valid;
  }

   public boolean isUserIfnoPackageValid() {
       return userIfnoPackageValid;
  }
  
  public abstract String getUser();
  
  public boolean useProxySession()
  {
      return useProxySession;
  }
  
  public String getProxyType()
  {
      return proxyType;
  }
  
  public void setUseProxySession( boolean v )
  {
      useProxySession =v;
  }
  
  public void setProxyType( String type)
  {
     // Only the two spellings below are accepted, matched ignoring case and stored in upper case.
     // Null or any other value throws IllegalArgumentException and leaves the previous proxy type
     // in place.
     if( "USER_NAME".equalsIgnoreCase(type))
      {
          proxyType = "USER_NAME";
      }
      else if( "DISTINGUISED_NAME".equalsIgnoreCase(type))
      {
          proxyType = "DISTINGUISED_NAME";
      }
      else 
          throw new IllegalArgumentException("Invalid proxy type specified." );
  }
  
  public void setWebUserType(String type)
  {
      this.authenticatedUserType = type;
  }
  
  public String getWebUserType()
  {
      return authenticatedUserType;
  }
  
  public String getTemporaryDirectory()
  {
    return tempDir;
  }
  
  public void setTemporaryDirectory( String dir )
  {
    tempDir = dir;
  }
 
  /**
   * The owner is the user name supplied by the subclass.
   */
  public String getOwner()
  {
    return getUser();
  }

  
   public HashMap getMetaDataDefinition(String name, int type )
  {
    Connection c = null;
    try
    {
      // Each call opens its own connection, and the finally block always closes it; a failure
      // while closing is ignored.
      c =getConnection();

      HashMap res = DSUtil.getMetaDataDefinition( c, name, type );
      return res;
    } catch ( java.sql.SQLException e ) {
      log.warning( "Cannot get meta data definition for " +name +". " +e.getMessage());
           
    } finally {
        if( c != null)
        {
            try {
              c.close();
            } catch ( Exception ee ) {}        
        }
    }
    
    return null;
  }

  
  /**
   * In general, we will not store meta data for a database datasource
   * so this method always return null.
   * @param name the name of the meta data
   * @param type the meta data type
   * @param data the data
   * @return current data in this data source
   */
  public HashMap storeMetaDataDefinition(String name, int type, HashMap data)
  {
    return null;
  }

  
  /**
   * In general, we will not store meta data for a database datasource
   * so this method always return null.
   * @param name the name of the meta data
   * @param type the meta data type
   * @return previous data in this data source
   */
  public HashMap deleteMetaData(String name, int type)
  {
      return null;
  }
  

  public boolean isEditable()
  {
    return isEditable;
  }

  public void setIsEditable( boolean v )
  {
    isEditable = v;
  }

 
  /**
   * Check to see if the users of this DataSource are allowed to use JDBC_THEME.
   */
  public boolean isJDBCThemeAllowed()
  {
    return jdbcThemeAllowed;
  }
  
  /**
   * Sets whether users of this datasource is allowed to create JDBC_THEME.
   */
  public void setJDBCThemeAllowed( boolean v )
  {
    this.jdbcThemeAllowed =v;
  }
}
