package oracle.sdovis;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.RenderingRule;
import oracle.mapviewer.share.ext.NSDataProvider;
import oracle.mapviewer.share.ext.NSDataSet;
import oracle.mapviewer.share.ext.NSRow;
import oracle.mapviewer.share.ext.NsDpInfo;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.theme.ThemeDefinition;
import oracle.sdovis.theme.VectorThemeDefinition;

/**
 * This class keeps a non-spatial data provider info object and evaluates it.
 * Once the data is read, the class embeds it in the given set of styled features. 
 */
public class NsDpHandler {
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  private NsDpInfo def;
  private boolean prepared;
  private NSDataSet data;
  private NSDataLoader thread;
  private String keyColumn = null;

  public NsDpHandler(NsDpInfo info) {
    this.def = info;
  }

  public void startThread()
  {
    thread = new NSDataLoader();
    thread.start();
  }

  public boolean waitForThread() throws Exception
  {
    // Returns false when startThread was never called.
    if (thread == null)
      return false;

    // Waits at most 5*60*1000 = 300000 ms, five minutes. The result reflects only whether an
    // exception was recorded.
    thread.join(5*60*1000);
     
    if (thread.getException() == null)
      return true;
    else
      throw thread.getException();
  }

  public void destroy()
  {
    if (thread != null)
      thread = null;

    if (data != null)
      data.close();
  }

  public void setDef(NsDpInfo def) {
    this.def = def;
  }

  public NsDpInfo getDef() {
    return def;
  }

  public void setData(NSDataSet data)
  {
    this.data = data;
  }

  public NSDataSet getData()
  {
    return data;
  }

  /* *******************************************************
   * 
   * An inner class that loads non-spatial data on a separate 
   * thread.  
   */
  public class NSDataLoader extends Thread
  {
    Exception ex;
    NSDataSet nsdata;

    public void run()
    {
      // An already processed definition loads nothing, leaving data null and the exception null.
      if (def.isProcessed())
        return;

      NSDataProvider datap = NSDataProviderMgr.getProvider(def.getDpId());
      if (datap == null)
      {
        ex = new Exception("cannot find NS data provider for: " + def.getDpId());
        return;
      }

      try
      {
        long t1 = System.currentTimeMillis();

        Properties params = def.getDpParams();
        Hashtable ht = def.getContextObjects();
        if (ht == null)
          ht = new Hashtable(11);

        // Parameters are copied over the context objects, so a parameter replaces a context entry
        // of the same name.
        Enumeration enumer = params.propertyNames();
        while (enumer.hasMoreElements())
        {
          String propName = (String)enumer.nextElement();
          String propValue = (String)params.get(propName);
          ht.put(propName, propValue);
        }

        log.finest("NsDpHandler: begin building NS data set...");
        nsdata = datap.buildDataSet(ht);
        // The outer handler's data is set directly from this thread; doDataJoin reads it from
        // there.
        NsDpHandler.this.data = nsdata;
        
        log.finest("Time spent getting NSDP data: " +
                           (System.currentTimeMillis() - t1) + "ms.");
      }
      catch (Exception ex2)
      {
        ex = ex2;
        log.log(Level.SEVERE, ex2.getMessage(), ex2);
        nsdata = null;
      }
      finally
      {
        // Set on both success and failure, so it means the load has finished, not that it
        // succeeded.
        prepared = true;  // mark as finished even if failure
      }
    }

    /**
     * If a failure happened, return the exception
     */
    public Exception getException()
    {
      return ex;
    }

    /**
     * Get the data set
     */
    public NSDataSet getNSDataSet()
    {
      return nsdata;
    }

  }

  /**
   * If the definition is not marked as processed, do the join operation
   * on the given styled features; update them accordingly.
   * Mark the definition as processed, so that next calls of this method
   * simply return.
   */
  public void doDataJoin(VisContext vc) {
    if (def.isProcessed())
      return;

    Theme theme = vc.getThemeList().getLastMatchingTheme(def.getTheme());

    if (theme == null)
    {
      log.severe("NSDataHandler: cannot find referenced theme: "
                         + def.getTheme());
      // The definition is marked processed here too, so a missing theme is reported once and not
      // looked up again.
      def.setProcessed(true);
      return;
    } 

    ThemeDefinition themeDef = theme.getDefinition();
 
    if (themeDef instanceof oracle.sdovis.theme.VectorThemeDefinition)
    {
      keyColumn = ((VectorThemeDefinition)themeDef).getKeyColumn();
    }

    try 
    {
      // doJoin runs only after the loader has filled data. A null data set yields an empty array,
      // which then follows the no-match path below.
      StyledFeatureI[] matchedFeatures = doJoin(theme.getStyledFeatures(), data, def.getCustomRenderStyle());
      if (matchedFeatures != null && matchedFeatures.length > 0)
        theme.getProducer().setStyledFeatures(matchedFeatures);
      else
      {
        log.info("NSDataHandler: no matching feature found.");

        if (!def.isShowUnmatched())
        {
          matchedFeatures = new StyledFeature[0];
          theme.getProducer().setStyledFeatures(matchedFeatures);
        }
      }
    }
    catch (Exception ex)
    {
      log.severe("NSDataHandler: failure joining theme: " + def.getTheme());
      log.log(Level.SEVERE, ex.getMessage(), ex);
      return;
    }
    finally
    {
      // This runs even after the catch returns, so a failed join is never retried on a later call.
      def.setProcessed(true);
    }
  }

  /**
   * The main join operation.
   * @param feats styled features to join with the nsd
   * @param nsd database rows containing non-spatial data
   * @param customRenderStyle the style to use for feature rendering
   * @return an array of styled features consisting of those features from the
   *   given 'feats' array that have joining NSRows, or all of 'feats' if
   *   unmatched features are to be shown
   */
  private StyledFeatureI[] doJoin(StyledFeatureI[] feats, NSDataSet nsd,
                                  String customRenderStyle)
  {
    long t1 = System.currentTimeMillis();

    if (feats == null)
    {
      log.severe("No renderable features found during NSDP join.");
      return new StyledFeature[0];
    }

    if (nsd == null)
    {
      log.severe("No non-spatial data found during NSDP join.");
      return new StyledFeature[0];
    }

    int numFeats = feats.length;
    int numNsd = nsd.size(); 

    StyledFeatureI sf;
    NSRow row;

    Vector matches = new Vector();

    // build the index
    Hashtable index = new Hashtable((int)(numNsd * 1.2));
    NSRow[] data = nsd.getRows();
    if (data == null)
      data = new NSRow[0];

    for (int i = 0; i < data.length; i++)
    {
      row = data[i];
      Field keyAttr = row.getKeyAttribute();
      Object previous; 

      if (keyAttr == null)
      {
        log.warning("cannot find a primary key attribute.");
        continue;
      }

      // A null key value becomes the text "null".
      String key = "" + keyAttr.getValue();
      previous = index.put(key.toUpperCase(), row);

      if (previous != null)
        log.warning("duplicate NSRow found: " + key);
    }

    String regionKeyCol = def.getJoinColumnSpatial();

    // join
    for (int i = 0; i < numFeats; i++)
    {
      sf = feats[i];
      // check for the row
      String keyValue = findKeyValue(sf, regionKeyCol);

      if (keyValue == null)
      {
        log.info("cannot find a key value in the styled feature.");
        continue;
      }

      row = (NSRow)index.get(keyValue.toUpperCase());
        
      if (row == null)
      {
        // Logged only for the first feature, so a run of misses gives a single entry.
        if (i == 0)
          log.finer("Cannot find any matching NSRow for key (from spatial table): " + keyValue);
        continue;
      }

      // a match is found!
      modifyFeature(sf, row, customRenderStyle);

      // These run after modifyFeature, so the first rendering rule's style name overrides any
      // custom render style set there. Every matched feature gets the same rules.
      sf.setNsdpMetaInfo(nsd.getMetadata());

      RenderingRule[] rr = nsd.getCustomRenderingRules();
      if (rr != null && rr.length > 0) {
    	  sf.setFeatureStyleName(rr[0].getStyleName());
          sf.setRenderingRules(rr);
      }
      
      matches.add(sf);
    }

    log.finest("Time spent on NSDP join:" + (System.currentTimeMillis() - t1) +
               "ms. Matches found: " + matches.size() + ".");
    // Matched features were changed in place, so this returns every feature, with the matched ones
    // updated.
    if (def.isShowUnmatched())
      return feats;
    else
      return (StyledFeatureI[])matches.toArray(new StyledFeatureI[matches.size()]);
  }

  private String findKeyValue(StyledFeatureI sf, String regionKeyCol)
  {
    // When the join column is the theme's key column, the feature ID is the key. A null keyColumn
    // never matches.
    if (regionKeyCol.equalsIgnoreCase(keyColumn))
      return sf.getID();

    String keyValue;
    Field[] idAttrs = sf.getIdentifiableAttributes();
    Field[] rdAttrs = sf.getRenderableAttributes();
    String label = sf.getLabel();

    keyValue = null;

    // The key is searched in this order: identifiable attributes, renderable attributes, then
    // label, then feature ID. The caller upper-cases the result.
    if (idAttrs != null && idAttrs.length > 0)
    {
      for (int i = 0; i < idAttrs.length; i++)
      {
        Field attr = idAttrs[i];
        if (attr == null)
          continue;

        if (regionKeyCol.equalsIgnoreCase(attr.getName()) ||
            regionKeyCol.equalsIgnoreCase(attr.getDisplayName()))
        {
          // found the feature attribute!
          keyValue = "" + attr.toString();
          keyValue = keyValue.toUpperCase();
          break;
        }
      }
    }

    if (keyValue == null && rdAttrs != null && rdAttrs.length > 0)
    {
      for (int i = 0; i < rdAttrs.length; i++)
      {
        Field attr = rdAttrs[i];
        if (attr == null)
          continue;

        if (regionKeyCol.equalsIgnoreCase(attr.getName()) ||
            regionKeyCol.equalsIgnoreCase(attr.getDisplayName()))
        {
          // found the feature attribute!
          keyValue = "" + attr.toString();
          keyValue = keyValue.toUpperCase();
          break;
        }
      }
    }

    if (keyValue == null)
    {
      if (label != null)
        keyValue = label;
    }

    if (keyValue == null)
      keyValue = sf.getID();

    return keyValue;
  }

  /**
   * Modify the feature by updating its label, rendering attributes
   * and maybe local style.
   */
  private void modifyFeature(StyledFeatureI sf, NSRow row, String crStyle)
  {
    // One slot is dropped for the key and one more for a label. A 5-field row with both keeps 3
    // rendered fields. This relies on the row having exactly one key field.
    int numValues = row.size() - 1;

    if (row.getLabelAttribute() != null)
      numValues--;
    
    Field[] idas = sf.getIdentifiableAttributes();  // original
    Vector idList = new Vector();
    if (idas != null && idas.length > 0)
    {
      for (int i = 0; i < idas.length; i++)
        idList.add(idas[i]);
    }

    Field[] rdcs = new Field[numValues];
    Field label = null;
    Field attr;
    int k = 0;

    for (int i = 0; i < row.size(); i++)
    {
      attr = row.get(i);

      // Key and label attributes become identifiable attributes; the rest are rendered
      if (attr.isKey() || attr.isLabelText())
      {
        if (attr.isLabelText())
          label = attr;
        idList.add(attr);
        continue;
      }
      else
        rdcs[k++] = (Field)attr.clone();
    }

    // save rendering info
    sf.setRenderableAttributes(rdcs);
    sf.setIdentifiableAttributes((Field[])idList.toArray(new Field[idList.size()]));
      
    if (crStyle != null && crStyle.length() > 0)
    {
      // The feature's own style is cleared so the named custom style applies.
      sf.setFeatureStyle(null);
      sf.setFeatureStyleName(crStyle);
    }
    
    if (label != null)
      sf.setLabel(label.getString());
  }
}
