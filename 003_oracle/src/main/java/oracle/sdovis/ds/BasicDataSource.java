package oracle.sdovis.ds;

import java.util.HashMap;

import oracle.mapviewer.share.OMSException;
import oracle.sdovis.BasemapCache;
import oracle.sdovis.SRSCache;
import oracle.sdovis.StyleCache;
import oracle.sdovis.ThemeCache;
import oracle.sdovis.TileLayerCache;
import oracle.sdovis.edit.session.EditSessionCache;

/**
 * A basic data source that contains styles and SRS definition only.
 */
public class BasicDataSource implements DataSourceI
{  

  // Name of this data source
  String       name     = null;
  // Have we been closed?
  boolean      closed   = false;


  // style cache for this datasource
  StyleCache   styles   = null; 
  // SRS info for this datasource
  SRSCache     srs      = null; 
  // a temp dir that all themes from this ds can write data.
  protected String     tempDir    = null; 
  
  /**
   * Starts false and is changed only by setIsEditable.
   */
  protected boolean isEditable = false;
  
  /**
   * Create a data source
   * @param name the name of the data source
   * @exception oracle.mapviewer.share.OMSException
   **/
  public BasicDataSource(String name)
                      throws OMSException 
  {
    this.name    = name;
    // Only the style and SRS caches are built. The theme, basemap, tile layer and edit session
    // getters always return null, so callers cannot assume those caches exist.
    styles = new StyleCache(name,9999);
    srs    = new SRSCache(name,null); 
  }
    
  /**
   * Return the name of this data source
   * @return the name of this BasicDataSource
   **/
  public String getName()
  {
    return name;
  }
    
  /**
   * Closes down the DataSource.
   **/
  public void close()
  {
    // Closing only sets the flag; the caches are not released or cleared here.
    closed = true;
  }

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
    return styles;
  }
  
  /**
   * Get the SRS cache associated with this DataSource
   * @return the SRSCache
   **/
  public SRSCache getSRSCache()
  {
    return srs;
  }
  

  /**
   * Get the theme cache associated with this DataSource
   * @return the ThemeCache
   **/
  public ThemeCache getThemeCache()
  {
    return null;
  }
  
  
  /**
   * Get the basemap cache associated with this DataSource
   * @return the BasemapCache
   **/
  public BasemapCache getBasemapCache()
  {
    return null;
  }
  
  
  
  /**
   * Get the tilelayer cache associated with this DataSource
   * @return the TileLayerCache
   **/
  public TileLayerCache getTileLayerCache()
  {
    return null;
  }
  

  
  /**
   * Get the editsession cache associated with this DataSource
   * @return the EditSessionCache
   **/
  public EditSessionCache getEditSessionCache()
  {
    return null;
  }
  
  public String getTemporaryDirectory()
  {
    return tempDir;
  }
  
  public void setTemporaryDirectory( String dir )
  {
    tempDir = dir;
  }
 
  public String getOwner()
  {
    // This data source has no owning user.
    return null;
  }

  public boolean isEditable()
  {
    return isEditable;
  }


  public void setIsEditable( boolean value )
  {
    isEditable = value;
  }

  /**
   * Not supported.
   * @return false always.
   */
  public boolean isJDBCThemeAllowed()
  {
    return false;
  }
  
  
  /**
   * The flag is ignored, so isJDBCThemeAllowed stays false whatever is passed.
   */
  public void setJDBCThemeAllowed( boolean v )
  {
  }

  /**
   * Meta data is neither kept nor looked up here; all three meta-data methods return null for any
   * name and type.
   */
  public HashMap getMetaDataDefinition(String name, int type )
  {
      return null;
  }

  public HashMap storeMetaDataDefinition(String name, int type, HashMap data)
  {
      return null;
  }

  public HashMap deleteMetaData(String name, int type)
  {
      return null;
  }
}
