/*
 * Describes a theme whose features come from a pluggable spatial data provider looked up by ID,
 * along with the column and style names used to draw and label it. The constructors store the
 * name, provider ID, runtime properties and SRID, and they resolve the provider at once through
 * refreshProvider. The rule-taking constructor copies columns, style names, attribute columns,
 * query condition and pass-through flag from the first rule only. Style and label accessors turn
 * the single stored names into one-element arrays or null. A separate list records which parameter
 * names are marked as encrypted.
 */
package oracle.sdovis.theme;

import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.mapviewer.share.ext.SDataProvider;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.RSBundle;
import oracle.sdovis.SDataProviderMgr;
import oracle.sdovis.style.StylingRule;

public class CustomGeomThemeDefinition extends VectorThemeDefinition {
  private static final Logger log =
    LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  /**
   * The provider ID and the cached provider instance are kept in step by setProviderID and the
   * constructors, which call refreshProvider. Assigning mProviderID directly would leave the old
   * instance in mDataProvider.
   */
  protected String mProviderID = null;
  protected oracle.mapviewer.share.ext.SDataProvider mDataProvider = null;
  protected Properties mRuntimeProperties = null;
  protected String mSpatialColumn = null;
  protected String mLabelColumn = null;
  protected String mFeatureStyleName = null;
  protected String mLabelStyleName = null;
  protected String mKeyColumn = null;
  protected String[] mNonSpatialColumns = null;
  protected String mQueryCondition = null;
  protected boolean mIgnoreSpatialFilter = false;
  
  // Name of parameters whose value will be encrypted
  protected ArrayList<String> encryptedParameters = new ArrayList<String>();

  public CustomGeomThemeDefinition() {
  }
  
  public CustomGeomThemeDefinition(String name, String providerID,
                                   Properties runtimeProp, 
                                   int srid) {
    this.name = name;
    mProviderID = providerID;
    // The result is ignored here, so an unknown provider ID does not fail construction. It leaves
    // mDataProvider null, and getProvider then returns null.
    refreshProvider();
    mRuntimeProperties = runtimeProp;
    this.srid = srid;
  }
  
  public CustomGeomThemeDefinition(String name, String providerID,
                                   Properties runtimeProp, 
                                   int srid, 
                                   StylingRule[] rules,
                                   String keyColumn) {
    this.name = name;
    mProviderID = providerID;
    refreshProvider();
    mRuntimeProperties = runtimeProp;
    this.srid = srid;
    mKeyColumn = keyColumn;
    
    // Only rules[0] is consulted. A null or empty array leaves every column and style field null.
    // The style and label setters turn blank values into null.
    if(rules != null && rules.length > 0) {
      setSpatialColumn(rules[0].getSpatialColumn());
      setFeatureStyleName(rules[0].getFeatureStyleName());
      setLabelColumn(rules[0].getLabelColumn());
      setLabelStyleName(rules[0].getLabelStyleName());
      mNonSpatialColumns = rules[0].getAttributeColumnsAsArray();
      
      mQueryCondition = rules[0].getFeatureCond();
      mIgnoreSpatialFilter = rules[0].isQueryPassThrough();
    }
  }
  
  /**
   * The cached instance is cleared first, so a failed lookup never leaves a stale provider behind.
   * The method returns true only when the ID is non-null and the manager returns an instance. It
   * logs a severe message with the ID when the lookup fails, and a warning when the ID is null.
   */
  public boolean refreshProvider() {
    mDataProvider = null;
    if(mProviderID != null) {
      mDataProvider = SDataProviderMgr.getProviderInstance(mProviderID);
      if(mDataProvider == null) {
        log.severe(RSBundle.getMsg("MAPVIEWER-01026") + 
                   " [" + mProviderID + "]");
        return false;
      }
      return true;
    } else {
      log.warning("Provider ID is not defined.");
      return false;
    }
  }
  
  public String getProviderID() {
    return mProviderID;
  }

  public void setProviderID(String providerID) {
    // A reload is skipped only for the same non-null ID. Passing null always clears the provider
    // and logs the warning.
    if(mProviderID != null && providerID != null && 
      mProviderID.equals(providerID)) {
      return;
    }
    mProviderID = providerID;
    refreshProvider();
  }
  
  public SDataProvider getProvider() {
    return mDataProvider;
  }
  
  public Properties getRuntimeProperties() {
    return mRuntimeProperties;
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
  
  public void setSpatialColumn(String v) {
    mSpatialColumn = v;
  }
  
  public void setLabelColumn(String v) {
    // Blank or whitespace-only input becomes null, so getLabelColumns returns null instead of a
    // one-element array holding a blank name.
    if (v == null || v.trim().length() == 0) {
      mLabelColumn = null;
    } else {
      mLabelColumn = v;
    }
  }
  
  public void setFeatureStyleName(String v) {
    if (v == null || v.trim().length() == 0) {
      mFeatureStyleName = null;
    } else {
      mFeatureStyleName = v;
    }
  }

  public void setLabelStyleName(String v) {
    if (v == null || v.trim().length() == 0) {
      mLabelStyleName = null;
    } else {
      mLabelStyleName = v;
    }
  }
  
  public void setKeyColumn(String keyCol) {
    if(keyCol == null || keyCol.trim().length() == 0) {
      mKeyColumn = null;
    } else {
      mKeyColumn = keyCol;
    }
  }
  
  @Override
  public String getKeyColumn() {
    return mKeyColumn;
  }
  
  public void setRuntimeProperties(Properties prop) {
    mRuntimeProperties = prop;
  }
  
  public String[] getNonSpatialColumns() {
    return mNonSpatialColumns;
  }

  public void setNonSpatialColumns(String[] columns) {
    mNonSpatialColumns = columns;
  }

  @Override
  public String getThemeType() {
    return "GEOM_CUSTOM";
  }
  
  @Override
  public String getXMLDefinition() {
    return "";
  }
  
  /**
   * The base table is always null for this type.
   */
  @Override
  public BasicThemeInfo getBasicThemeInfo() {
    BasicThemeInfo ti = new BasicThemeInfo();
    ti.setName(this.getName());
    ti.setBaseTable(null);
    ti.setType("GEOM_CUSTOM");
    ti.setKeyColumn(this.getKeyColumn());
    ti.setSrid(this.getSrid());
    ti.setSpatialColumn(this.getSpatialColumn());
    
    return ti;
  }
  
  /**
   * No blank check is needed, because setFeatureStyleName already maps blanks to null. For
   * example, "myStyle" yields {"MYSTYLE"}.
   */
  @Override
  public String[] getRenderingStyles() {
    if(mFeatureStyleName == null) {
      return null;
    } else {
      String[] styleNames = new String[1];
      styleNames[0] = mFeatureStyleName.toUpperCase();
      return styleNames;
    }
  }
  
  @Override
  public String[] getLabelingStyles() {
    if(mLabelStyleName == null) {
      return null;
    } else {
      String[] styleNames = new String[1];
      styleNames[0] = mLabelStyleName.toUpperCase();
      return styleNames;
    }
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
  
  public String getQueryCondition() {
    return mQueryCondition;
  }

  public void setQueryCondition(String condition) {
    mQueryCondition = condition;
  }
    
  public boolean getIgnoreSpatialFilter() {
    return mIgnoreSpatialFilter;
  }
  
  public void setIgnoreSpatialFilter(boolean asis) {
    mIgnoreSpatialFilter = asis;
  }

  public boolean isEncryptedParameter(String name) {
    if (name == null)
      return false;
    return encryptedParameters.contains(name);
  }

  /**
   * Null names are ignored, adding a name that is already present has no effect, and removing an
   * absent name changes nothing.
   */
  public void setParameterEncrypted(String name, boolean encrypted) {
    if (name == null)
      return;
    if (encrypted) {
      if (!encryptedParameters.contains(name))
        encryptedParameters.add(name);
    } else
      encryptedParameters.remove(name);
  }

  public void setEncryptedParameters(ArrayList<String> params) {
    // A null argument empties the current list instead of storing null, so isEncryptedParameter
    // keeps working. A non-null list is adopted as the same instance, so any duplicates in it are
    // kept.
    if (params == null)
      encryptedParameters.clear();
    else
      encryptedParameters = params;
  }  
  
}
