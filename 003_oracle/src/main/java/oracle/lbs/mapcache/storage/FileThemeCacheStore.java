/*
 * Builds the theme cache list by scanning a root directory. Each entry whose name is a
 * non-negative whole number becomes a TiledTheme, with that entry's instance.conf text as its
 * config, added to the inherited tiledThemeList. The largest such number seeds the serial counter
 * that names new theme tile layers. The storage hooks do nothing, and themes are never kept in the
 * database.
 */
package oracle.lbs.mapcache.storage;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import oracle.lbs.mapcache.theme.TiledTheme;
import oracle.mapviewer.share.OMSException;

public class FileThemeCacheStore extends ThemeCacheStore
{
  /**
   * Example: entries named 3, 7 and abc give 7, so the next names handed out are "8" and then "9".
   */
  private long maxSerialNumber = 0;
  
  public FileThemeCacheStore(String themeCacheRoot)
  {
    File dir = new File(themeCacheRoot);
    String[] names = dir.list();
    // list() returns null when the path is not a readable directory, leaving the store empty.
    if ( names == null )
      return;
    for ( int i = 0; i < names.length; i++)
    {
      if ( isValidThemeCacheDir(names[i]) )
      {
        long tn = Long.parseLong(names[i]);
        if ( tn > this.maxSerialNumber )
          maxSerialNumber = tn;
        TiledTheme theme = new TiledTheme();
        // configStr is null when instance.conf is missing or unreadable.
        theme.configStr = readFileContent(themeCacheRoot + File.separator + names[i] +
                                          File.separator + "instance.conf");
        tiledThemeList.addTiledTheme(theme);
      }
    }
  }
  
  /**
   * Always returns an empty list; the themes are found in the constructor.
   */
  List<TiledTheme> loadExistingTiledThemeFromStorage()
  {
    return new ArrayList<TiledTheme>();
  }

  public String getNextThemeTileLayerName(String dataSource)
  {
    return ++maxSerialNumber + "";
  }
  
  public void addTiledThemeToStorage(TiledTheme theme) throws OMSException
  {
    
  }

  public boolean storeThemeTilesInDB(String dataSource)
  {
    return false;
  }
  
  public void removeTiledThemeFromStorage(TiledTheme theme) throws OMSException
  {
    
  }
  
  public void updateLastUsedInStorage(TiledTheme theme) throws OMSException
  {
    
  }
  
  private String readFileContent(String path)
  {
    // Reads the whole file with FileReader's default charset and returns null on any error.
    char[] buffer = new char[1024];
    StringBuffer sb = new StringBuffer(1024);
    try (FileReader fr = new FileReader(path))
    {
      int len = 0;
      do 
      {
        len = fr.read(buffer);
        if ( len > 0 )
          sb.append(buffer, 0, len);
      }while(len > 0);
      return sb.toString();
    }
    catch(Exception ie)
    {
      return null;
    }
  }

  /**
   * Accepts only names that parse as a long of 0 or more; null and non-numeric names are rejected.
   */
  private boolean isValidThemeCacheDir(String name)
  {
    if ( name != null)
    {
      try
      {
        long l = Long.parseLong(name);
        if ( l < 0 )
          return false;
        else
          return true;
      }
      catch(NumberFormatException e)
      {
        return false;
      }
    }
    return false;
  }
  
}
