/*
 * Serves map-layer queries by reading vector features through the GDAL/OGR Java bindings. The
 * "datasource" runtime parameter is turned into a path, falling back to the init-time "datadir"
 * and then the global data directory when a file is not found where named. Each resolved source is
 * opened read-only once and cached until clearCache or destroy. buildDataSet filters the first
 * layer by window and attribute condition, converts each geometry through WKB into a JGeometry and
 * attaches the requested columns, while getAttributeList reports that layer's column names and
 * types. OGR drivers are registered lazily on the first query, and the query methods are
 * synchronized on the instance.
 */
package oracle.sdovis;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import oracle.mapviewer.share.ArrayParameter;
import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.ext.SDataProvider;
import oracle.mapviewer.share.ext.SDataSet;
import oracle.mapviewer.share.ext.SObject;
import oracle.mapviewer.share.util.LogFactory;
import oracle.mapviewer.share.util.SharedUtils;
import oracle.spatial.geometry.JGeometry;
import oracle.spatial.util.WKB;

import org.gdal.ogr.DataSource;
import org.gdal.ogr.Feature;
import org.gdal.ogr.FeatureDefn;
import org.gdal.ogr.FieldDefn;
import org.gdal.ogr.Geometry;
import org.gdal.ogr.Layer;
import org.gdal.ogr.ogr;

/*
 * This data provider implementation requires the OGR Java bindings
 * to the GDAL native libraries.
 */

public class OGRDataProvider implements SDataProvider {

  private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
  
  /**
   * Filled by init from "datadir" or "DATADIR", and tried first by getDataSource when a file
   * source is missing from its own path.
   */
  private String dataDirectory = null;
  /**
   * Second fallback directory, tried only after the local one fails or is unset.
   */
  private String globalDataDirectory = null;
  
  /**
   * Static, so it is shared by every provider instance and registration runs only until one call
   * succeeds.
   */
  private static boolean libsRegistered = false;
  /**
   * Keys are upper-cased datasource strings, so names that differ only in case share one opened
   * DataSource.
   */
  private Hashtable<String, DataSource> dataSources = new Hashtable<String, DataSource>();
  
  @Override
  public synchronized boolean destroy() {
    // Emptying the cache means any later query reopens its source through OGR.
    clearCache();
    return true;
  }

  @Override
  public synchronized String[] getInitParameterNames() {
    return new String[] {"datadir"};
  }

  @Override
  public synchronized String[] getRuntimeParameterNames() {
    return new String[] {"datasource"};
  }

  @Override
  public synchronized String getRuntimeParameterHintValue(String runtimeParam) {
    return null;
  }

  @Override
  public synchronized boolean init(Properties params) {
    // Reset first so that a later init without the parameter does not keep the earlier directory.
    dataDirectory = null;
    
    if (params == null) {
      return true;
    }
    
    dataDirectory = params.getProperty("datadir");
    // The lower-case key wins, and the upper-case key is read only when it is missing or blank; a
    // missing directory is only logged and init still succeeds.
    if (dataDirectory == null || dataDirectory.trim().length() == 0) {
      dataDirectory = params.getProperty("DATADIR");
      if (dataDirectory == null || dataDirectory.trim().length() == 0) {
        log.fine("Init properties does not define \"datadir\" parameter.");
      }
    }
     
    return true;
  }

  @Override
  public synchronized SDataSet buildDataSet(Rectangle2D queryWin, String[] nonSpatialColumns, 
      String queryCondition, Object[] bindingParameters, Properties params) {
    
    // Drivers must be registered before ogr.Open can recognise any format.
    if (!registerOGR()) {
      return null;
    }
    
    String datasource = getDataSource(params);
    if (datasource == null) {
      log.warning("Unable to get data source");
      return null;
    }
    
    DataSource poDS = dataSources.get(datasource.toUpperCase());
        
    if (poDS == null) {
      // The second argument opens the source without update access.
      poDS = ogr.Open(datasource, false);
      if (poDS != null) {
        dataSources.put(datasource.toUpperCase(), poDS);
      }
    }
    
    if (poDS == null) {
      log.severe("Unable to get OGR datasource for: " + datasource);
      return null;
    }
    
    // True when the window is null or any of its bounds is infinite or NaN.
    boolean fullExtent = isFullExtent(queryWin);
    
    SDataSet dataset = new SDataSet();
    SObject obj = null;

    int nLayerCount = poDS.GetLayerCount();  
    if (nLayerCount == 0) {
      return null;
    }
    
    // Only the first layer of a multi-layer source is ever read.
    Layer layer = poDS.GetLayer(0);
    if (layer == null) {
      log.severe("Unable to get OGR layer for data source: " + datasource);
      return null;
    }
    
    if (fullExtent) {
      double[] lyExtent = layer.GetExtent();
      // The extent comes as (minX, maxX, minY, maxY); the filter takes
      // (minX, minY, maxX, maxY).
      if (lyExtent != null) {
        layer.SetSpatialFilterRect(lyExtent[0], lyExtent[2], lyExtent[1], lyExtent[3]);
      } else {
        // Without an extent, the read cursor is rewound so iteration starts at the first feature
        // again.
        layer.ResetReading();
      }
    } else {
      // The cached layer keeps its filter between calls, so it is replaced on every query.
      layer.SetSpatialFilterRect(queryWin.getMinX(), queryWin.getMinY(), 
                                 queryWin.getMaxX(), queryWin.getMaxY());
    }
    
    String condition = queryCondition;
    
    // Each ":name" in the condition is replaced in the order the names are returned, with values
    // quoted as SQL string literals and embedded single quotes doubled; for example O'Neil becomes
    // 'O''Neil', and an ArrayParameter holding a and b becomes 'a','b'.
    if (condition != null && bindingParameters != null && bindingParameters.length > 0) {
      String[] paramNames = SharedUtils.getBindingVariablesNames(condition);
      if (paramNames != null && paramNames.length > 0) {
        // A count mismatch aborts the query instead of leaving placeholders unfilled.
        if (bindingParameters.length != paramNames.length) {
          log.warning("Number of binding parameters not equal to binding parameters in query condition.");
          return null;
        }
        for (int i = 0; i < paramNames.length; i++) {
          String changedcondition = "";
          if (bindingParameters[i] instanceof ArrayParameter) {
            Object bdvalues = ((ArrayParameter)bindingParameters[i]).getValue();
            Object[] values = (Object[])bdvalues;
            for (int l = 0; l < values.length; l++) {
              if (l > 0) changedcondition += ",";
              changedcondition += "'" + values[l].toString().replace("'", "''") + "'";
            }
          } else {
            changedcondition = "'" + bindingParameters[i].toString().replace("'", "''") + "'";
          }
          // replaceFirst treats "$" and "\" in the replacement specially, so quoteReplacement
          // keeps them literal in the substituted value.
          condition = condition.replaceFirst(":" + paramNames[i], Matcher.quoteReplacement(changedcondition));
        }
      }
    }

    // params is non-null here, because getDataSource returned null for null params and the method
    // already returned.
    String nsdpKeyColumn = params.getProperty("nsdpkeycolumn");
    String nsdpKeyValues = params.getProperty("nsdpkeyvalues");
    
    if (nsdpKeyColumn != null && nsdpKeyValues != null) {
      if (condition != null) {
        // For example, condition "a = 1" with key column ID and values "1,2" becomes "(a = 1) and
        // (ID in (1,2))".
        condition = "(" + condition + ") and (" + nsdpKeyColumn + " in (" + nsdpKeyValues + "))";
      } else {
        condition = nsdpKeyColumn + " in (" + nsdpKeyValues + ")";
      }
      log.finest("NSDP filter added to base query: " + nsdpKeyColumn + " in (?)");
      log.finest("NSDP key values: " + nsdpKeyValues); 
    } 
    
    // Clears any filter left on the cached layer by an earlier query before the new one, if any,
    // is set.
    layer.SetAttributeFilter(null);
    if (condition != null && condition.trim().length() > 0) {
      layer.SetAttributeFilter(condition);
    } 
    
    FeatureDefn poFDefn = layer.GetLayerDefn();
    
    Feature poFeature = null;
    
    WKB wkb = new WKB();
    JGeometry jgeom = null;
    byte[] bytes = null;
    Geometry poGeometry = null;
    ArrayList<Field> fields = null;
    Field attrFields[] = null;
    
    // Features with no geometry, a failed WKB export or a failed JGeometry conversion are skipped
    // without logging.
    while ((poFeature = layer.GetNextFeature()) != null) {
      poGeometry = poFeature.GetGeometryRef();
      if (poGeometry == null) {
        continue;
      }
      
      bytes = poGeometry.ExportToWkb();
      if (bytes == null) {
        continue;
      }
      
      jgeom = null;
      try {
        jgeom = wkb.toJGeometry(bytes);
      } catch (Exception ex) {
        jgeom = null;
      }
      
      if (jgeom == null) {
        continue;
      }
      
      fields = new ArrayList<Field>();
      
      // This is for non-spatial fields                                            
      if (nonSpatialColumns != null && nonSpatialColumns.length > 0) {                                                                       
        for (int i = 0; i < nonSpatialColumns.length; i++) {
          Field f = null;
          String column = nonSpatialColumns[i];
          
          // Requested columns that the layer lacks are skipped, so the attribute array can be
          // shorter than nonSpatialColumns and positions can shift.
          int iField = poFDefn.GetFieldIndex(column);
          if (iField >= 0) {
                        
            FieldDefn poFieldDefn = poFDefn.GetFieldDefn(iField);
            
            // Integers and reals keep numeric Field types, and every other OGR type, including
            // dates, is read as text.
            if (poFieldDefn.GetFieldType() == ogr.OFTInteger) {
              f = new Field(poFeature.GetFieldAsInteger(iField));
              f.setName(column);
            } else if (poFieldDefn.GetFieldType() == ogr.OFTReal) {
              f = new Field(poFeature.GetFieldAsDouble(iField));
              f.setName(column);
            } else if (poFieldDefn.GetFieldType() == ogr.OFTString) {
              f = Field.createField(poFeature.GetFieldAsString(iField), "string");
              f.setName(column);
            } else { // treat all other dat types as string
              f = Field.createField(poFeature.GetFieldAsString(iField), "string");
              f.setName(column);
            }
            if (f != null) {
              fields.add(f);
            }
          }
        }
      }
      
      // An object with no matching columns gets a null attribute array rather than an empty one.
      attrFields = null;
      if (fields.size() > 0) {
        attrFields = fields.toArray(new Field[fields.size()]);
      }
      
      obj = new SObject(jgeom, attrFields);
      dataset.addObject(obj);
    }
   
    // A query that yields no usable features reports null rather than an empty dataset.
    if (dataset.getSize() == 0) {
      return null;
    }
    
    return dataset;
  }

  @Override
  public synchronized Field[] getAttributeList(Properties params) {
    if (!registerOGR()) {
      return null;
    }
    
    String datasource = getDataSource(params);
    if (datasource == null) {
      log.warning("Unable to get data source.");
      return null;
    }

    // Same cache lookup and open-on-miss as buildDataSet, so either method may be the one that
    // opens a source.
    DataSource poDS = dataSources.get(datasource.toUpperCase());
    
    if (poDS == null) {
      poDS = ogr.Open(datasource, false);
      if (poDS != null) {
        dataSources.put(datasource.toUpperCase(), poDS);
      }
    }
    
    if (poDS == null) {
      log.severe("Unable to get OGR datasource for: " + datasource);
      return null;
    }
    
    int nLayerCount = poDS.GetLayerCount();  
    if (nLayerCount == 0) {
      return null;
    }

    Layer layer = poDS.GetLayer(0);
    if (layer == null) {
      return null;
    }
    
    FeatureDefn poFDefn = layer.GetLayerDefn();
    
    Vector fields = new Vector();
    
    // Columns are listed in layer definition order.
    for (int iField = 0; iField < poFDefn.GetFieldCount(); iField++) {
      Field f = null;
      int javaType = 0;     

      FieldDefn poFieldDefn = poFDefn.GetFieldDefn(iField);
      
      if (poFieldDefn.GetFieldType() == ogr.OFTInteger) {
        javaType = 3; // integer
      } else if (poFieldDefn.GetFieldType() == ogr.OFTReal) {
        javaType = 6; // double
      } else if (poFieldDefn.GetFieldType() == ogr.OFTString) {
        javaType = 8; // string
      } else { // treat all other dat types as string
        javaType = 8;
      }
      
      // Every branch above sets a nonzero type, so each layer column is added.
      if (javaType != 0) {
        f = new Field();
        f.setName(poFieldDefn.GetName());
        f.setType(javaType);
                      
        fields.add(f);
      }
    }
    
    // A layer with no attribute columns reports null.
    if (fields.size() == 0) {
      return null;
    }
    
    return (Field[])(fields.toArray(new Field[fields.size()]));
  }

  @Override
  public synchronized Rectangle2D getDataExtents(Properties params) {
    // No extent is computed, so callers always receive null.
    return null;
  }
  
  @Override
  public synchronized boolean buildSpatialIndex(Properties params) {
    // Reports success without building anything, in line with canBuildSpatialIndex returning
    // false.
    return true;
  }
   
  private synchronized boolean isFullExtent(Rectangle2D queryWin) {
    if (queryWin == null) {
      return true;
    }
    
    double xl = queryWin.getMinX();
    double yl = queryWin.getMinY();
    double xh = queryWin.getMaxX();
    double yh = queryWin.getMaxY(); 
    
    // A window such as minX = -Infinity means "no bounds" and selects the whole layer.
    return (Double.isInfinite(xl) || Double.isNaN(xl) ||
            Double.isInfinite(yl) || Double.isNaN(yl) ||
            Double.isInfinite(xh) || Double.isNaN(xh) ||
            Double.isInfinite(yh) || Double.isNaN(yh));
  }
  
  /**
   * Resolves in order: non-file sources unchanged, an existing file path as given, then the file
   * name inside dataDirectory, then inside globalDataDirectory; null when all fail.
   */
  private synchronized String getDataSource(Properties params) {
    
    if (params == null) {
      return null;
    }
    
    String datasource = params.getProperty("datasource");
    if (datasource == null || datasource.trim().length() == 0) {
      datasource = params.getProperty("DATASOURCE");
      if (datasource == null || datasource.trim().length() == 0) {
        log.severe("Input properties must define \"datasource\" parameter.");
        return null;
      }
    }
    
    String datasourceOut = null;
    String directory = null;
  
    // Names without a recognised file extension, such as connection strings, are passed to OGR
    // without any existence check.
    if (!isFileDataSource(datasource)) {
      datasourceOut = datasource;
      return datasourceOut;
    }
    
    // A file that exists at its given path is used without consulting either directory.
    File fl = new File(datasource);
    if (fl.exists()) {
      datasourceOut = datasource;
      return datasourceOut;
    }
    
    log.warning("Can not access file from original path: " + datasource);
    // With no fallback directory configured, a missing file ends resolution.
    if (dataDirectory == null && globalDataDirectory == null) {
      return null;
    }
    
    if (dataDirectory != null) {
      log.finest("Trying provider local directory: " + dataDirectory);
 
      datasourceOut = null;
      directory = dataDirectory;
      // Only the part after the last separator is kept and joined to the directory; for example
      // "/old/data/roads.shp" with directory "/maps" gives "/maps/roads.shp", and a trailing
      // separator on the directory is not doubled.
      int lastindex = datasource.lastIndexOf(File.separator);
      if (lastindex == -1) {
        if (directory.endsWith(File.separator)) {
          datasourceOut = directory + datasource;
        } else {
          datasourceOut = directory + File.separator + datasource;
        }
      } else {
        if (directory.endsWith(File.separator)) {
          datasourceOut = directory + datasource.substring(lastindex + 1, datasource.length());
        } else {
          datasourceOut = directory + File.separator + 
                          datasource.substring(lastindex + 1, datasource.length());
        }
      }
      
      File flg = new File(datasourceOut);
      if (!flg.exists()) {
        log.warning("File can not be accessed on provider local data directory."); 
        // Clearing the result here is what lets the global directory be tried next.
        datasourceOut = null;
      }   
    }
    
    // When the local attempt failed and no global directory is set, datasourceOut stays null and
    // is returned as such.
    if (datasourceOut == null && globalDataDirectory != null) { 
      log.finest("Trying provider global directory: " + globalDataDirectory );
      directory = globalDataDirectory;
      int lastindex = datasource.lastIndexOf(File.separator);
      if (lastindex == -1) {
        if (directory.endsWith(File.separator)) {
          datasourceOut = directory + datasource;
        } else {
          datasourceOut = directory + File.separator + datasource;
        }
      } else {
        if (directory.endsWith(File.separator)) {
          datasourceOut = directory + datasource.substring(lastindex + 1, datasource.length());
        } else {
          datasourceOut = directory + File.separator +  
                          datasource.substring(lastindex + 1, datasource.length());
        }
      }
      File flg = new File(datasourceOut);
      if (!flg.exists()) {
        log.severe("File can not be accessed on providers local or global data directory. Copy files there.");
        return null;
      }
      
    }
    
    // The directory logged is the last one tried, which is the one that supplied the returned
    // path.
    log.info("Provider data directory being used: " + directory);
    log.info("File to be processed: " + datasourceOut);
   
    return datasourceOut;
  } 
  
  private synchronized boolean isFileDataSource(String datasource) {
    if (datasource == null) {
      return false;
    }
    
    // Extension matching ignores case, so "ROADS.SHP" counts as a file source.
    String dsrc = datasource.toLowerCase();
    
    if (dsrc.endsWith(".shp") || dsrc.endsWith(".e00") || dsrc.endsWith(".mdb") || dsrc.endsWith(".tab") || 
        dsrc.endsWith(".mif") || dsrc.endsWith(".dxf") || dsrc.endsWith(".dgn") || dsrc.endsWith(".bna") ||
        dsrc.endsWith(".csv") || dsrc.endsWith(".dat") || dsrc.endsWith(".fdd") || dsrc.endsWith(".txt") ||
        dsrc.endsWith(".gxt") || dsrc.endsWith(".gmt") || dsrc.endsWith(".gml") || dsrc.endsWith(".gtm") ||
        dsrc.endsWith(".gtz") || dsrc.endsWith(".htf") || dsrc.endsWith(".kml") || dsrc.endsWith(".kmz") || 
        dsrc.endsWith(".rec") || dsrc.endsWith(".ddf") || dsrc.endsWith(".sua") || dsrc.endsWith(".ntf") ||
        dsrc.endsWith(".vkf")) {
      return true;
    }
    
    return false;    
  }
  
  @Override
  public synchronized void clearCache() {
    // Only the instance cache is emptied; the static registration flag is left as it is.
    dataSources.clear();
  }

  @Override
  public synchronized boolean canBuildSpatialIndex() {
    return false;
  }

  @Override
  public synchronized String[] getParametersToQuerySpatialMetadata() {
    return null;
  }

  @Override
  public synchronized String[][] getSpatialTables(Properties params) {
    return null;
  } 
  
  private synchronized boolean registerOGR() {
    if (!libsRegistered) {
      try {
        // If registration throws, the flag stays false, so the next query tries again.
        ogr.RegisterAll();
        libsRegistered = true;
      } catch (Exception ex) {
        log.severe("Unable to register OGR: " + ex.getMessage());
        return false;
      }
    }
    
    return true;
  }

  @Override
  public String getGlobalDataDirectory() {
    return globalDataDirectory;
  }

  @Override
  public void setGlobalDataDirectory(String dir) {
    globalDataDirectory = dir;  
  } 

  
}
