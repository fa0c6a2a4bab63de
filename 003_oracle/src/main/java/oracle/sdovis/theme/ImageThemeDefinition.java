/*
 * Describes a raster image theme, in one of two forms. The predefined form covers a base table
 * with image, MBR and key columns plus one styling rule. The other form is built through the
 * no-argument constructor and setters, often with a canonicalized image query. getXMLDefinition
 * assembles a styling_rules document from the common attributes and the image attributes. If a
 * rule is stored, it also adds that rule, rendered by the PredGeomThemeDefinition helpers.
 * getBasicThemeInfo reports the image column as the spatial column, and the style and label
 * lookups return null.
 */
package oracle.sdovis.theme;

import java.util.logging.Logger;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.SRS;
import oracle.sdovis.ds.DBDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.style.StylingRule;
import oracle.sdovis.util.EsapiUtil;

public class ImageThemeDefinition extends ThemeDefinition {
  private static final Logger log =
    LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  /**
   * Defaults: getAttributes treats a resolution of -1 and an alpha of 1.0 as unset and leaves
   * those attributes out.
   */
  String format="GIF";
  String query=null;
  int width, height;
  boolean preserveScale=true;
  boolean passThrough=true;
  String imageColumn=null;
  String mbrColumn=null;
  boolean predefined=false;
  String mBaseTable=null;
  String mKeyColumn=null;
  StylingRule mSRule=null;
  protected String cacheGroupName = null;
  String cacheSubRegionName = null;
  String unit = null;
  double resolution = -1;
  float alpha=1.0f;

  public ImageThemeDefinition() {
    predefined=false;
  }
  
  public ImageThemeDefinition(String name, String dataSource,
                              String  mBaseTable, String mSpatialColumn,
                              String keyColumn, String imageColumn,
                              String imageFormat, StylingRule[] styleRules,
                              int srid) {
    // Any exception raised here is rethrown as IllegalArgumentException carrying the original
    // message. This covers a data source that is not a DBDataSource, a null or empty styleRules
    // array, and a null imageColumn.
    try {
      predefined=true;
      this.name = name;
      this.dataSource = dataSource;
      DBDataSource ds = (DBDataSource)DSManager.get(dataSource);
      is9i = ds.is9i();
      // The parameters shadow the fields, so this. is required, or the fields would stay null.
      this.mBaseTable = mBaseTable;
      this.mKeyColumn = keyColumn;
      this.mbrColumn = mSpatialColumn;
      this.imageColumn = imageColumn;
      this.format = imageFormat;
      this.srid = srid;
      mSRule = styleRules[0];
      // For example, base table "ROADS" with image column "img" gives "ROADS_IMG_PDT_IMG".
      cacheGroupName = mBaseTable+"_"+imageColumn.toUpperCase()+"_PDT_IMG";
    } catch (Exception ex) {
      throw new IllegalArgumentException(ex.getMessage());
    }
  }

  /**
   * The before and after finest-level log entries show what canonicalization changed in the query.
   */
  public void setImageQuery(String _query) {
    String userQuery =  _query;
    log.finest("Before esapi canonicalizing: " + userQuery);
    this.query = EsapiUtil.canonicalize(userQuery, true);
    log.finest("After esapi canonicalizing: " + query);
  }

  public String getImageQuery() {
    return query;
  }
  
  public void setImageFormat(String fmt) {
    this.format = fmt;
  }

  public String getImageFormat() {
    return format;
  }
  
  public void setAlpha(float a) {
    alpha = a;
  }

  public float getAlpha() {
    return alpha;
  }

  public String getBaseTableName() {
    return mBaseTable;
  }
  
  public void setBaseTableName(String table) {
    this.mBaseTable=table;
  }

  public String getImageColumnName() {
    return imageColumn;
  }
  
  public void setImageColumn(String imgCol) {
    imageColumn = imgCol;
  }
  
  public String getMBRColumn() {
    return mbrColumn;
  }
  
  public void setMBRColumn(String mbrCol) {
    this.mbrColumn = mbrCol;
  }

  public boolean getASIS() {
    return passThrough;
  }

  public void setASIS(boolean v) {
    passThrough = v;
  }
  
  /**
   * The unit is looked up upper-cased in SRS.distUnitList and stored upper-cased. Null or unknown
   * units throw IllegalArgumentException. The one-argument overload and setImageResolutionUnit
   * skip this check.
   */
  public void setImageResolution(String unit, double res) {
    if(unit == null || SRS.distUnitList.get(unit.toUpperCase()) == null)
      throw new IllegalArgumentException("Invalid image resolution unit given.");

    this.unit = unit.toUpperCase();
    resolution = res;
  }
  
  public double getImageResolution() {
    return resolution;
  }
  
  public void setImageResolution(double res) {
    resolution = res;
  }
  
  public String getImageResolutionUnit() {
    return unit;
  }
  
  public void setImageResolutionUnit(String resUnit) {
    unit = resUnit;
  }
  

  public String getKeyColumn() {
    return this.mKeyColumn;
  }

  public void setKeyColumn(String key) {
    this.mKeyColumn=key;
  }
  
  public void setPredefined(boolean v) {
    predefined = v;
  }
  
  public boolean getPredefined() {
    return predefined;
  }

  public String getThemeType() {
    return "IMAGE";
  }
  
  /**
   * The common attributes and the image attributes both go inside the opening styling_rules tag.
   * The rule element follows only when a rule is stored.
   */
  public String getXMLDefinition() {
    StringBuffer xmlDef=new StringBuffer(2048);
    xmlDef.append("<?xml version=\"1.0\" standalone=\"yes\"?>\n<styling_rules");
    getCommonAttributes(xmlDef);
    xmlDef.append(getAttributes());
    xmlDef.append(">\n");
    if (mSRule != null) {
      xmlDef.append("  <rule"+PredGeomThemeDefinition.getRuleAttributes(mSRule)+
                    ">\n");
      xmlDef.append(PredGeomThemeDefinition.getRuleFeatures(mSRule));
      xmlDef.append(PredGeomThemeDefinition.getRuleLabel(mSRule));
      xmlDef.append("  </rule>\n");
    }
    xmlDef.append("</styling_rules>");
    return xmlDef.toString();
  }
  
  void getCommonAttributes(StringBuffer xmlAttr) {
    String themeType = getThemeType();
    if(themeType != null && themeType.trim().length() > 0) {
      xmlAttr.append(" theme_type=\"" + themeType + "\"");
    }
    
    String key = this.mKeyColumn;
    if(key != null && key.trim().length() > 0) {
      xmlAttr.append(" key_column=\"" + key + "\"");
    }
    
    // Because caching is fixed at "normal", the caching attribute is always written. key_column is
    // written only when it is non-blank.
    String caching = "normal";
    if(caching != null && caching.trim().length() > 0) {
      xmlAttr.append(" caching=\"" + caching + "\"");
    }
  }
  
  /**
   * Each attribute carries its own leading space. For example, with column "IMG", format "GIF" and
   * everything else at defaults, the result is ` image_column="IMG" image_format="GIF"`.
   */
  public String getAttributes() {
    String imgAttr="";
    if (imageColumn != null)
      imgAttr += " image_column=\""+imageColumn+"\"";
    if (format != null)
      imgAttr += " image_format=\""+format+"\"";
    if (unit != null)
      imgAttr += " image_unit=\""+unit+"\"";
    if (resolution != -1)
      imgAttr += " image_resolution=\""+resolution+"\"";
    if (alpha != 1.0)
      imgAttr += " image_alpha=\""+alpha+"\"";
    return imgAttr;
  }
  
  public BasicThemeInfo getBasicThemeInfo() {
    BasicThemeInfo ti = new BasicThemeInfo();
    
    ti.setName(this.getName());
    ti.setBaseTable(this.getBaseTableName());
    ti.setType("IMAGE");
    ti.setKeyColumn(this.getKeyColumn());
    ti.setSrid(this.getSrid());
    ti.setSpatialColumn(this.getImageColumnName());
    
    return ti;
  }

  @Override
  public String[] getRenderingStyles() {
    return null;
  }
  
  @Override
  public String[] getLabelingStyles() {
    return null;
  }
  
  @Override
  public String[] getHighlightStyles() {
    return null;
  }  
  
  @Override
  public String[] getLabelColumns() {
    return null;
  }

  public Field[] getDistinctAttrColumns(){
    return null;
  }

  public StylingRule getStylingRule() {
    return mSRule;
  }
}
