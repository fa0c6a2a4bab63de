package oracle.sdovis.ds;

import java.util.HashMap;

import oracle.sdovis.BasemapCache;
import oracle.sdovis.SRSCache;
import oracle.sdovis.StyleCache;
import oracle.sdovis.ThemeCache;
import oracle.sdovis.TileLayerCache;
import oracle.sdovis.edit.session.EditSessionCache;

/**
 * A data source holding the caches and meta data used for maps.
 **/
public interface DataSourceI
{
  /**
   * Meta-data type codes passed as the type argument of the meta-data methods. Each value is
   * distinct, and the pair of name and type identifies an entry.
   */
  public static final int MDT_STYLE = 1;
  public static final int MDT_THEME = 2;
  public static final int MDT_BASEMAP = 3;
  public static final int MDT_TILELAYER = 4;
  public static final int MDT_TILETASK = 5;
  public static final int MDT_EDITSESSION = 6;
  
  /**
   * Get the name of this data source
   * @return the name of this data source
   **/
  public String getName();

  /**
   * Closes down the data source.
   **/
  public void close();

  /**
   * Are we closed?
   * @return true if we have been closed
   **/
  public boolean isClosed();


  /**
   * Get the meta data associated with this DataSource
   * @param name the entry name 
   * @param type the meta data type
   * @return the meta data in the data source
   **/
  public HashMap getMetaDataDefinition(String name, int type );

  
  /**
   * Store the meta data associated with this DataSource
   * @param name the entry name 
   * @param type the meta data type
   * @param data the meta data
   * @return current data in the data source
   **/
  public HashMap storeMetaDataDefinition(String name, int type, HashMap data );

  
  /**
   * Delete the meta data with the specified name and type
   * @param name the entry name 
   * @param type the meta data type
   * @return the data that is deleted, or null if there is no 
   *         such data to be deleted.
   **/
  public HashMap deleteMetaData(String name, int type );
  
  /**
   * Get the style cache associated with this DataSource
   * @return the StyleCache
   **/
  public StyleCache getStyleCache();

  
  /**
   * Get the theme cache associated with this DataSource
   * @return the ThemeCache
   **/
  public ThemeCache getThemeCache();
  
  
    /**
   * Get the basemap cache associated with this DataSource
   * @return the BasemapCache
   **/
  public BasemapCache getBasemapCache();
  
  
  
    /**
   * Get the tilelayer cache associated with this DataSource
   * @return the TileLayerCache
   **/
  public TileLayerCache getTileLayerCache();
  
  /**
   * Get the editsession cache associated with this DataSource
   * @return the EditSessionCache
   **/
  public EditSessionCache getEditSessionCache();
  
  /**
   * Get the SRS cache associated with this DataSource
   * @return the SRSCache
   **/
  public SRSCache getSRSCache();
  


  // Temporary directory for extracting resources.
  public String getTemporaryDirectory();
  
  /**
   * The implementations in this package store the path as given, without checking that it exists.
   */
  public void setTemporaryDirectory( String dir );

  
  /**
   * Get the system user that owns this data source.
   */
  public String getOwner();
  
  
  /**
   * Whether the data source's content may be changed; both implementations in this package start
   * with false.
   */
  public boolean isEditable();
  
  public void setIsEditable( boolean value );
  
  /**
   * Whether users may define JDBC_THEME themes. A data source that doesn't support them returns
   * false whatever was set.
   */
  public boolean isJDBCThemeAllowed();

  public void setJDBCThemeAllowed( boolean v );

}
