/*
 * Sets the contract for a pluggable source of features for custom themes. It is started with init
 * and given the shared folder through setGlobalDataDirectory. For each query, buildDataSet
 * receives the window, the non-spatial column names, the condition and the bind values; other
 * calls report the attributes, extent and tables, and destroy ends its use. The two parameter-name
 * lists tell callers which keys to put in the Properties they pass.
 */
package oracle.mapviewer.share.ext;

import java.awt.geom.Rectangle2D;
import java.util.Properties;

import oracle.mapviewer.share.Field;

/**
 * A provider of spatial data (features from files or other stores than the database) for custom
 * geometry themes. The server starts it with its configured parameters and gives it the global data
 * folder; a theme asks it for the features in a window, with the non-spatial columns, query
 * condition and binding values of the theme, and for the data's attributes, extent and tables.
 */
public interface SDataProvider {
  boolean init(Properties params);

  boolean destroy();

  /** The names of the parameters that init reads. */
  String[] getInitParameterNames();

  /** The names of the parameters that a theme gives with each query. */
  String[] getRuntimeParameterNames();

  String getRuntimeParameterHintValue(String runtimeParam);

  SDataSet buildDataSet(Rectangle2D queryWin, String[] nonSpatialColumns, String queryCondition,
      Object[] bindingParameters, Properties params);

  /** The attributes of the data, as fields with a name and type. */
  Field[] getAttributeList(Properties params);

  Rectangle2D getDataExtents(Properties params);

  boolean buildSpatialIndex(Properties params);

  boolean canBuildSpatialIndex();

  void clearCache();

  String[] getParametersToQuerySpatialMetadata();

  /** The data's tables: each a name and its spatial column. */
  String[][] getSpatialTables(Properties params);

  String getGlobalDataDirectory();

  void setGlobalDataDirectory(String dir);
}
