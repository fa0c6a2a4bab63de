/*
 * Defines a theme built from a caller-supplied SQL query against a named data source. The main
 * constructor rejects empty or disallowed queries, canonicalizes the query with ESAPI and checks
 * it again. When the spatial column or SRID is missing, it probes the query to fill them in and
 * possibly to turn on pass-through. It then records the data source's 9i flag and counts the
 * binding variables in the stored query. The remaining members are accessors for columns, styles,
 * point X/Y columns and label annotation settings. The style getters return one-element
 * upper-cased arrays or null.
 */
package oracle.sdovis.theme;

import java.util.Map;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.mapviewer.share.util.SharedUtils;
import oracle.sdovis.ds.AbstractDBDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.util.EsapiUtil;
import oracle.sdovis.util.Util;

public class DynGeomThemeDefinition extends VectorThemeDefinition {
  private static final Logger log =
    LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  protected String mQuery=null;
  protected String mBaseTable=null;
  protected String mSpatialColumn=null;
  protected String mLabelColumn=null;
  protected String mFeatureStyleName=null;
  protected String mLabelStyleName=null;
  protected String mKeyColumn=null;
  /**
   * Recomputed from the stored query whenever the constructor or setQuery sets it.
   */
  private int mBindingVaraiblesNum = 0;
  protected boolean mPassThrough = false;
  protected String mXcolumn = null;
  protected String mYcolumn = null;
  boolean isHeatMapTheme=false;
  protected String labelAtextTable = null;
  protected String labelLeaderlineStyleName = null;
  
  public DynGeomThemeDefinition(String name, String dataSrc, String completeQuery,
    String spatialCol, int srid) {
    this.name = name;
    dataSource = dataSrc;
    
    // The raw query is checked, and then checked again after canonicalization, because
    // canonicalizing can turn encoded text into a form the check rejects. Either failure throws
    // IllegalArgumentException.
    if (completeQuery == null || completeQuery.length() == 0 ||
        !Util.isQueryAllowed(completeQuery)) {
      throw new IllegalArgumentException("Illegal or null query string specified.");
    }

    String userQuery =  completeQuery;
    log.finest("Before esapi canonicalizing: " + userQuery);
    String canonQuery = EsapiUtil.canonicalize(userQuery, true);
    if (!Util.isQueryAllowed(canonQuery)) {
      throw new IllegalArgumentException("Illegal or null query string specified.");
    }
    mQuery = canonQuery;
    log.finest("After esapi canonicalizing: " + mQuery);
    mSpatialColumn = spatialCol;
    this.srid = srid;
    // The probe is passed completeQuery, the raw form, not the canonicalized one. A "gc" entry
    // replaces the spatial column. An "srid" entry is parsed as an integer, so non-numeric text
    // throws NumberFormatException.
    if (spatialCol == null || srid <= 0) {
      Map m = Util.peekDynamicQuery(completeQuery, dataSrc, spatialCol);
      if (m != null) {
         if(m.get("gc") != null)
           mSpatialColumn = (String) m.get("gc");
         if(m.get("srid") != null)
           this.srid = Integer.parseInt((String) m.get("srid"));
         // Pass-through is set only when both the passed and the probed SRID are 0 and the probe
         // reports hasrecord "false". A passed SRID of -1 never enables it.
         if (srid == 0 && this.srid == 0)
         {
           String hasRecord = (String) m.get("hasrecord");
           if (hasRecord != null && hasRecord.equalsIgnoreCase("false"))
             mPassThrough = true;
         }
      }
    }
    // The cast fails with ClassCastException if the data source registered under dataSrc is not an
    // AbstractDBDataSource.
    is9i = ((AbstractDBDataSource)DSManager.get(dataSrc)).is9i();
    mBindingVaraiblesNum = SharedUtils.countBindingVariables(mQuery);
  }
  
  public DynGeomThemeDefinition() {
  }

  public String getQuery() {
    return mQuery;
  }

  public String getBaseTable() {
    return mBaseTable;
  }

  public String getSpatialColumn() {
    return mSpatialColumn;
  }
  
  public String getLabelColumn() {
    return mLabelColumn;
  }
  
  public String getFeatureStyleName() {
    return mFeatureStyleName;
  }

  public String getLabelStyleName() {
    return mLabelStyleName;
  }

  public boolean isPassthrough() {
    return mPassThrough;
  }

  
  /**
   * Stores the query as given. It is not canonicalized, and the binding-variable count is
   * recomputed from it.
   */
  public void setQuery(String v) {
    // The same conditions as the constructor's first check throw IllegalArgumentException.
    if (v == null || v.length() == 0 || !Util.isQueryAllowed(v)) {
      throw new IllegalArgumentException("Illegal or null query string specified.");
    }
    mQuery = v;
    mBindingVaraiblesNum = SharedUtils.countBindingVariables(v);
  }

  public void setBaseTable(String v) {
    mBaseTable = v;
  }
  
  public void setSpatialColumn(String v) {
    mSpatialColumn = v;
  }
  
  public void setLabelColumn(String v) {
    mLabelColumn = v;
  }

  public void setFeatureStyleName(String v) {
    mFeatureStyleName = v;
  }

  public void setLabelStyleName(String v) {
    mLabelStyleName = v;
  }

  public void setPassthrough(boolean v) {
    mPassThrough = v;
  }

  public String getThemeType() {
    return "GEOM_DYNAMIC";
  }
  
  public void setKeyColumn(String keyCol) {
    mKeyColumn = keyCol;
  }
  
  public String getKeyColumn() {
    return mKeyColumn;
  }
  
  public String getXMLDefinition() {
    return "";
  }
  
  public int getBindingVariablesNumber() {
    return mBindingVaraiblesNum;
  }
  
  public BasicThemeInfo getBasicThemeInfo() {
    BasicThemeInfo ti = new BasicThemeInfo();
    ti.setName(this.getName());
    ti.setBaseTable(this.getBaseTable());
    ti.setType("GEOM_DYNAMIC");
    ti.setKeyColumn(this.getKeyColumn());
    ti.setSrid(this.getSrid());
    ti.setSpatialColumn(this.getSpatialColumn());
    
    return ti;
  }
  
  /**
   * The setters here store blank names unchanged, so this getter trims and checks them itself. A
   * style name of " " yields null.
   */
  public String[] getRenderingStyles() {
    if(mFeatureStyleName == null || mFeatureStyleName.trim().length() == 0) {
      return null;
    } else {
      String[] styleNames = new String[1];
      styleNames[0] = mFeatureStyleName.toUpperCase();
      return styleNames;
    }
  }
  
  public String[] getLabelingStyles() {
    if(mLabelStyleName == null || mLabelStyleName.trim().length() == 0) {
      return null;
    } else {
      String[] styleNames = new String[1];
      styleNames[0] = mLabelStyleName.toUpperCase();
      return styleNames;
    }
  }
  
  /**
   * Both columns are set together. Neither value is checked.
   */
  public void setPointColumns(String xcolumn, String ycolumn) {
    mXcolumn = xcolumn;
    mYcolumn = ycolumn;
  }
  
  public String getPointXColumn() {
    return mXcolumn;
  }
  
  public String getPointYColumn() {
    return mYcolumn;
  }


  @Override
  public String[] getHighlightStyles() {
    return null;
  }  


  @Override
  public String[] getLabelColumns() {
    String[] columns = null;
    
    if(mLabelColumn != null) {
      columns = new String[1];
      columns[0] = mLabelColumn;
    }

    return columns;
  }

  public String getLabelAnnoTextTable() {
    return this.labelAtextTable;
  }

  public void setLabelAnnoTextTable(String table) {
    this.labelAtextTable = table;
  }

  public String getLabelLeaderLineStyleName() {
    return this.labelLeaderlineStyleName;
  }

  public void setLabelLeaderLineStyleName(String style) {
    this.labelLeaderlineStyleName = style;
  }
}
