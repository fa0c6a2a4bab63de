package oracle.lbs.mapserver.core;

import java.util.ArrayList;

/** Class containing layer attributes */
public class WMSLayerAttributes {
   /**
    * Queryable attribute of the layer. 0 means not 
    * queryable, 1 means queryable.
    */
   private Integer queryable              = null;
   /** 
    * Cascaded attribute of the layer. 0 means not cascaded, 
    * 1 means cascaded.
    */
   private Integer cascaded               = null;
   /** Opaque attribute of the layer. */
   private Integer opaque                 = null;
   /** No subsets attribute of the layer. */
   private Integer nosubsets              = null;
   /** Fixed width attribute of the layer. */
   private Integer fixedWidth             = null;
   /** Fixed height attribute of the layer. */
   private Integer fixedHeight            = null;
   /** Abstract attribute of the layer. */
   private String abstractText            = null;
   /** Keyword list attribute of the layer. */
   private ArrayList<String> keywordList  = new ArrayList<String>();
   /** Srs List attribute of the layer. */
   private ArrayList<String> srsList      = new ArrayList<String>();

   /** Class containing online resource attributes */
   private class LayerOnlineResource {
      /** Type attribute of Online Resource. */
      public String type = null;
      /** Href attribute of Online Resource. */
      public String href = null;
   }
   /** Class containing layer style sheet url attributes */
   private class StyleSheetURL {
      /** Format attribute of StyleSheetURL. */
      public String format = null;
      /** Online Resource object of StyleSheetURL. */
      public LayerOnlineResource onlineResource = new LayerOnlineResource();
   }
   /** Class containing layer style url attributes */
   private class StyleURL {
      /** Format attribute of StyleURL. */
      public String format = null;
      /** Online Resource object of StyleURL. */
      public LayerOnlineResource onlineResource = new LayerOnlineResource();
   }
   /** Class containing layer legend url attributes */
   private class LegendURL {
      /** Format attribute of LegendURL. */
      public String format = null;
      /** Width attribute of LegendURL. */
      public Integer width = null;
      /** Height attribute of LegendURL. */
      public Integer height = null;
      /** Online Resource object of LegendURL. */
      public LayerOnlineResource onlineResource = new LayerOnlineResource();
   }
   /** Class containing layer style attributes */
   private class LayerStyle {
      /** Title attribute of the layer style. */
      public String title = null;
      /** Name attribute of the layer style. */
      public String name = null;
      /** Abstract attribute of the layer style. */
      public String styleAbstract = null;
      /** StyleSheetURL object of the layer style. */
      public StyleSheetURL stylesheetURL = new StyleSheetURL();
      /** StyleURL object of the layer style. */
      public StyleURL styleURL = new StyleURL();
      /** LegendURL object of the layer style. */
      public LegendURL legendURL = new LegendURL();
   }
   /** Class containing layer logoUrl attributes */
   private class LayerLogoURL {
      /** Format attribute of the layer Logo URL. */
      public String format = null;
      /** Width attribute of the layer Logo URL. */
      public Integer width = null;
      /** Height attribute of the layer Logo URL. */
      public Integer height = null;
      /** Online Resource object of the layer Logo URL. */
      public LayerOnlineResource onlineResource = new LayerOnlineResource();
   }
   /** Class containing layer attribution attributes */
   private class LayerAttribution {
      /** Title attribute of the layer attribution. */
      public String title = null;
      /** LogoUrl object of the layer attribution */
      public LayerLogoURL logoURL = new LayerLogoURL();
      /** Online Resource object of the layer attribution. */
      public LayerOnlineResource onlineResource = new LayerOnlineResource();
   }
   /** Class containing layer authorityUrl attributes */
   private class LayerAuthorityURL {
      /** Name attribute of the layer Authority URL */
      public String name = null;
      /** Online Resource object of the layer Authority URL */
      public LayerOnlineResource onlineResource = new LayerOnlineResource();
   }
   /** Class containing layer identifier attributes */
   private class LayerIdentifier {
      /** Authority attribute of the layer Identifier. */
      public String authority = null;
      /** Value attribute of the layer Identifier. */
      public String value = null;
   }
   /** Class containing layer metadata url attributes */
   private class LayerMetadataURL {
      /** Format attribute of the layer MetadataURL */
      public String format = null;
      /** Type attribute of the layer MetadataURL */
      public String type = null;                         
      /** OnlineResource attribute of the layer MetadataURL */
      public LayerOnlineResource onlineResource = new LayerOnlineResource();
   }
   /** Class containing layer data url attributes */
   private class LayerDataURL {
      /** Format attribute of the layer DataURL */
      public String format = null;                        
      /** OnlineResource attribute of the layer DataURL */
      public LayerOnlineResource onlineResource = new LayerOnlineResource();
   }
   /** Class containing layer feature list url attributes */
   private class LayerFeatureListURL {
      /** Format attribute of the layer FeatureListURL */
      public String format = null;                        
      /** OnlineResource attribute of the layer FeatureListURL */
      public LayerOnlineResource onlineResource = new LayerOnlineResource();
   }

   /** Style attribute of the layer */
   private LayerStyle style               = new LayerStyle();
   /** Attribution attribute of the layer */
   private LayerAttribution attribution   = new LayerAttribution();
   /** Authority attribute of the layer */
   private LayerAuthorityURL authorityURL = new LayerAuthorityURL();
   /** Identifier attribute of the layer */
   private LayerIdentifier identifier     = new LayerIdentifier();
   /** Metadata url attribute of the layer */
   private LayerMetadataURL metadataURL   = new LayerMetadataURL();
   /** Data url attribute of the layer */
   private LayerDataURL dataURL           = new LayerDataURL();
   /** FeatureList url attribute of the layer */
   private LayerFeatureListURL featureListURL = new LayerFeatureListURL();

   /** Default constructor */
   public WMSLayerAttributes() {
   }

   /**
    * Get the queryable attribute of the layer.
    * @return queryable attribute of the layer
    * <ul><li> 0 : Not Queryable.</li>
    * <p>     <li> 1 : Queryable.</li></ul>
    */
   public Integer getQueryable() {
      // Null means no setter call has been accepted yet, which is a different state from 0.
      return queryable;
   }
   /**
    * Set the queryable attribute of the layer.
    * @param value queryable attribute of the layer
    * <ul><li> 0 : Not Queryable.</li>
    * <p>     <li> 1 : Queryable.</li></ul>
    */
   public void setQueryable(int value) {
      // Values other than 0 and 1 are dropped without notice and the earlier value stays, so
      // setQueryable(2) after setQueryable(1) leaves 1. Once a value is accepted, no setter can
      // return the field to null.
      if ((value != 0) && (value != 1))
         return;
      queryable = new Integer(value);
   }
   /**
    * Get the cascaded attribute of the layer. 
    * @return cascaded attribute of the layer 
    * 0 means not cascaded, 1 means cascaded.
    */
   public Integer getCascaded() {
      return cascaded;
   }
   /**
    * Set the cascaded attribute of the layer.
    * @param value cascaded attribute of the layer 
    * 0 means not cascaded, 1 means cascaded.
    */
   public void setCascaded(int value) {
      // As with queryable, only 0 and 1 are stored, and anything else keeps the previous value.
      if ((value != 0) && (value != 1))
         return;
      cascaded = new Integer(value);
   }
   /**
    * Get the opaque attribute of the layer.
    * @return opaque attribute of the layer
    * <ul><li> 0 : Not Opaque.</li>
    * <p>     <li> 1 : Opaque.</li></ul>
    */
   public Integer getOpaque() {
      return opaque;
   }
   /**
    * Set the opaque attribute of the layer.
    * @param value opaque attribute of the layer
    * <ul><li> 0 : Not Opaque.</li>
    * <p>     <li> 1 : Opaque.</li></ul>
    */
   public void setOpaque(int value) {
      // Only 0 and 1 are stored, and anything else keeps the previous value.
      if ((value != 0) && (value != 1))
         return;
      opaque = new Integer(value);
   }
   /**
    * Get the noSubsets attribute of the layer.
    * @return nosubsets attribute of the layer.
    * <ul><li> 0 : Has Subsets.</li>
    * <p>     <li> 1 : No Subsets.</li></ul>
    */
   public Integer getNosubsets() {
      return nosubsets;
   }
   /**
    * Set the no subsets attribute of the layer.
    * @param value nosubsets attribute of the layer.
    * <ul><li> 0 : Has Subsets.</li>
    * <p>     <li> 1 : No Subsets.</li></ul>
    */
   public void setNosubsets(int value) {
      // Only 0 and 1 are stored, and anything else keeps the previous value.
      if ((value != 0) && (value != 1))
         return;
      nosubsets = new Integer(value);
   }
   /**
    * Get the fixedWidth attribute of the layer.
    * @return fixedWidth attribute of the layer.
    * If fixedWidth is 0, layer's output width may vary.
    */
   public Integer getFixedWidth() {
      return fixedWidth;
   }
   /**
    * Set the fixedWidth attribute of the layer.
    * @param value fixedWidth attribute of the layer.
    * If fixedWidth is 0, layer's output width may vary.
    */
   public void setFixedWidth(int value) {
      // Negative values are ignored and the previous value stays. 0 is accepted and stored, so
      // unset (null) and 0 stay distinct.
      if (value < 0)
         return;
      fixedWidth = new Integer(value);
   }
   /**
    * Get the fixedHeight attribute of the layer.
    * @return fixedHeight attribute of the layer. If fixedHeight 
    * is 0, layer's output height may vary.
    */
   public Integer getFixedHeight() {
      return fixedHeight;
   }
   /**
    * Set the fixedHeight attribute of the layer.
    * @param value fixedHeight attribute of the layer. If fixedHeight 
    * is 0, layer's output height may vary.
    */
   public void setFixedHeight(int value) {
      // Same rule as fixedWidth: negatives are ignored and 0 is kept as a real value.
      if (value < 0)
         return;
      fixedHeight = new Integer(value);
   }
   /**
    * Get the abstract attribute of the layer.
    * @return abstract attribute of the layer.
    */
   public String getAbstract() {
      return abstractText;
   }
   /**
    * Set the abstract attribute of the layer.
    * @param abst abstract attribute of the layer.
    */
   public void setAbstract(String abst) {
      // Stored as given, so passing null clears the abstract.
      abstractText = abst;
   }
   /**
    * Get an array of String which is containing the keyword list
    * attribute of the layer. If no keyword list is set to the layer,
    * it returns null.
    * @return keywordList attribute of the layer.
    */
   public String[] getKeywordList() {
      // An empty list gives null, never a zero-length array, so callers must check for null. This
      // also follows setKeywordList(null) or setKeywordList(new String[0]).
      if (keywordList.size() == 0)
         return null;
      // toArray fills a new array, so changes the caller makes to the result do not reach
      // keywordList.
      return keywordList.toArray(new String[keywordList.size()]);
   }
   /**
    * Set the keywordList attribute of the layer.
    * @param keywords keywordList attribute of the layer.
    */
   public void setKeywordList(String[] keywords) {
      // Clearing first makes each call a full replacement rather than an append, and a null or
      // empty argument leaves the list empty.
      keywordList.clear();
      if ((keywords == null) || (keywords.length == 0))
         return;
      // Entries are copied as given, so null elements and duplicates are kept and returned by
      // getKeywordList.
      for (int i=0; i<keywords.length; i++)
         keywordList.add(keywords[i]);
   }
   /**
    * Get an array of String which is containing the supported
    * srs list of the layer. If no srs list is set to the layer
    * it returns null.
    * @return srsList attribute of the layer.
    */
   public String[] getSrsList() {
      // An empty list gives null, never a zero-length array.
      if (srsList.size() == 0)
         return null;
      // A new array is returned on each call, so editing it does not change srsList.
      return srsList.toArray(new String[srsList.size()]);
   }
   /**
    * Set the supported srs list of the layer.
    * @param srss srsList attribute of the layer.
    */
   public void setSrsList(String[] srss) {
      // Each call replaces the whole list, and null or empty input leaves it empty.
      srsList.clear();
      if ((srss == null) || (srss.length == 0))
         return;
      // Entries are copied as given, including nulls and duplicates.
      for (int i=0; i<srss.length; i++)
         srsList.add(srss[i]);
   }
   // Style methods
   /**
    * Get the title attribute of the layer style.
    * @return title attribute of the layer style.
    */
   public String getStyleTitle() {
      // style and every object nested in it are created with the instance and never replaced.
      // Chained reads like this one never meet a null link, and only the leaf values may be null.
      return style.title;
   }
   /**
    * Set the title attribute of the layer style.
    * @param title title attribute of the layer style.
    */
   public void setStyleTitle(String title) {
      style.title = title;
   }
   /**
    * Get the name attribute of the layer style.
    * @return name attribute of the layer style.
    */
   public String getStyleName() {
      return style.name;
   }
   /**
    * Set the name attribute of the layer style.
    * @param name name attribute of the layer style.
    */
   public void setStyleName(String name) {
      style.name = name;
   }
   /**
    * Get the abstract attribute of the layer style.
    * @return abstract attribute of the layer style.
    */
   public String getStyleAbstract() {
      return style.styleAbstract;
   }
   /**
    * Set the abstract attribute of the layer style.
    * @param styAbstract abstract attribute of the layer style.
    */
   public void setStyleAbstract(String styAbstract) {
      style.styleAbstract = styAbstract;
   }
   /**
    *  Get the format attribute of the stylesheetURL of the layer style.
    * @return format attribute of the stylesheetURL of the layer style.
    */
   public String getStyleSheetURLFormat() {
      return style.stylesheetURL.format;
   }
   /**
    * Set the format attribute of the stylesheetURL of the layer style.
    * @param format format attribute of the stylesheetURL of the layer style.
    */
   public void setStyleSheetURLFormat(String format) {
      style.stylesheetURL.format = format;
   }
   /**
    * Get the type attribute of the onlineResource of the stylesheetURL of 
    * the layer style.
    * @return type attribute of the onlineResource of the stylesheetURL of 
    * the layer style.
    */
   public String getStyleSheetURLOResourceType() {
      return style.stylesheetURL.onlineResource.type;
   }
   /**
    * Set the type attribute of the onlineResource of the stylesheetURL of 
    * the layer style.
    * @param type type attribute of the onlineResource of the stylesheetURL of
    * the layer style.
    */
   public void setStyleSheetURLOResourceType(String type) {
      style.stylesheetURL.onlineResource.type = type;
   }
   /**
    * Get the href attribute of the onlineResource of the stylesheetURL of 
    * the layer style.
    * @return href attribute of the onlineResource of the stylesheetURL of
    * the layer style.
    */
   public String getStyleSheetURLOResourceHref() {
      return style.stylesheetURL.onlineResource.href;
   }
   /**
    * Set the href attribute of the onlineResource of the stylesheetURL of 
    * the layer style.
    * @param href href attribute of the onlineResource of the stylesheetURL of
    * the layer style.
    */
   public void setStyleSheetURLOResourceHref(String href) {
      style.stylesheetURL.onlineResource.href = href;
   }
   /**
    *  Get the format attribute of the StyleURL of the layer style.
    * @return format attribute of the StyleURL of the layer style.
    */
   public String getStyleURLFormat() {
      return style.styleURL.format;
   }
   /**
    * Set the format attribute of the StyleURL of the layer style.
    * @param format format attribute of the StyleURL of the layer style.
    */
   public void setStyleURLFormat(String format) {
      style.styleURL.format = format;
   }
   /**
    * Get the type attribute of the onlineResource of the StyleURL of 
    * the layer style.
    * @return type attribute of the onlineResource of the StyleURL of 
    * the layer style.
    */
   public String getStyleURLOResourceType() {
      return style.styleURL.onlineResource.type;
   }
   /**
    * Set the type attribute of the onlineResource of the StyleURL of 
    * the layer style.
    * @param type type attribute of the onlineResource of the StyleURL of
    * the layer style.
    */
   public void setStyleURLOResourceType(String type) {
      style.styleURL.onlineResource.type = type;
   }
   /**
    * Get the href attribute of the onlineResource of the StyleURL of 
    * the layer style.
    * @return href attribute of the onlineResource of the StyleURL of
    * the layer style.
    */
   public String getStyleURLOResourceHref() {
      return style.styleURL.onlineResource.href;
   }
   /**
    * Set the href attribute of the onlineResource of the StyleURL of 
    * the layer style.
    * @param href href attribute of the onlineResource of the StyleURL of
    * the layer style.
    */
   public void setStyleURLOResourceHref(String href) {
      style.styleURL.onlineResource.href = href;
   }
   /**
    *  Get the format attribute of the LegendURL of the layer style.
    * @return format attribute of the LegendURL of the layer style.
    */
   public String getStyleLegendURLFormat() {
      return style.legendURL.format;
   }
   /**
    * Set the format attribute of the LegendURL of the layer style.
    * @param format format attribute of the LegendURL of the layer style.
    */
   public void setStyleLegendURLFormat(String format) {
      style.legendURL.format = format;
   }
   /**
    *  Get the width attribute of the LegendURL of the layer style.
    * @return width attribute of the LegendURL of the layer style.
    */
   public Integer getStyleLegendURLWidth() {
      return style.legendURL.width;
   }
   /**
    * Set the width attribute of the LegendURL of the layer style.
    * @param width width attribute of the LegendURL of the layer style.
    */
   public void setStyleLegendURLWidht(int width) {
      // Negative widths are ignored and the previous value stays. 0 is stored and then counts as
      // legend info.
      if (width < 0)
         return;
      style.legendURL.width = new Integer(width);
   }
   /**
    *  Get the height attribute of the LegendURL of the layer style.
    * @return height attribute of the LegendURL of the layer style.
    */
   public Integer getStyleLegendURLHeight() {
      return style.legendURL.height;
   }
   /**
    * Set the height attribute of the LegendURL of the layer style.
    * @param height height attribute of the LegendURL of the layer style.
    */
   public void setStyleLegendURLHeight(int height) {
      // Negative heights are ignored. 0 is stored and then counts as legend info.
      if (height < 0)
         return;
      style.legendURL.height = new Integer(height);
   }
   /**
    * Get the type attribute of the onlineResource of the legendURL of 
    * the layer style.
    * @return type attribute of the onlineResource of the legendURL of 
    * the layer style.
    */
   public String getStyleLegendURLOResourceType() {
      return style.legendURL.onlineResource.type;
   }
   /**
    * Set the type attribute of the onlineResource of the legendURL of 
    * the layer style.
    * @param type type attribute of the onlineResource of the legendURL of
    * the layer style.
    */
   public void setStyleLegendURLOResourceType(String type) {
      style.legendURL.onlineResource.type = type;
   }
   /**
    * Get the href attribute of the onlineResource of the legendURL of 
    * the layer style.
    * @return href attribute of the onlineResource of the legendURL of
    * the layer style.
    */
   public String getStyleLegendURLOResourceHref() {
      return style.legendURL.onlineResource.href;
   }
   /**
    * Set the href attribute of the onlineResource of the legendURL of 
    * the layer style.
    * @param href href attribute of the onlineResource of the legendURL of
    * the layer style.
    */
   public void setStyleLegendURLOResourceHref(String href) {
      style.legendURL.onlineResource.href = href;
   }
   /**
    * Check whether user defined style info exists or not.
    * @return true if user defined style info exists.
    */
   public boolean hasStyleInfo() {
      // A field counts as set whenever it is not null, so an empty string counts as style info.
      // The String fields can be set back to null, but the legend width and height cannot be
      // cleared once stored, so after either is set this stays true.
      if ((style.title != null) || (style.name != null) ||
          (style.styleAbstract != null) || (hasStyleSheetURLInfo()) || 
          (hasStyleURLInfo()) || (hasStyleLegendURLInfo()))
         return true;
      return false;
   }
   /**
    * Check whether user defined styleSheetURL info exists or not.
    * @return true if user defined styleSheetURL info exists.
    */
   public boolean hasStyleSheetURLInfo() {
      // Format, href and type are checked for non-null only, and an empty string counts as
      // present.
      if ((style.stylesheetURL.format != null) || 
          (style.stylesheetURL.onlineResource.href != null) || 
          (style.stylesheetURL.onlineResource.type != null))
         return true;
      return false;
   }
   /**
    * Check whether user defined styleURL info exists or not.
    * @return true if user defined styleURL info exists.
    */
   public boolean hasStyleURLInfo() {
      if ((style.styleURL.format != null) || 
          (style.styleURL.onlineResource.href != null) || 
          (style.styleURL.onlineResource.type != null))
         return true;
      return false;
   }
   /**
    * Check whether user defined styleLegendURL info exists or not.
    * @return true if user defined styleLegendURL info exists.
    */
   public boolean hasStyleLegendURLInfo() {
      // Only null means unset here, so a stored width or height of 0 alone makes this true.
      if ((style.legendURL.format != null) || 
          (style.legendURL.width != null) || 
          (style.legendURL.height != null) || 
          (style.legendURL.onlineResource.href != null) || 
          (style.legendURL.onlineResource.type != null))
         return true;
      return false;
   }
   // Attribution methods
   /**
    * Get the title attribute of the layer attribution.
    * @return title attribute of the layer attribution.
    */
   public String getAttributionTitle() {
      return attribution.title;
   }
   /**
    * Set the title attribute of the layer attribution.
    * @param title title attribute of the layer attribution.
    */
   public void setAttributionTitle(String title) {
      attribution.title = title;
   }
   /**
    * Get the format attribute of the layer's LogoUrl.
    * @return format attribute of the layer's LogoUrl. 
    */
   public String getAttributionLogoURLFormat() {
      return attribution.logoURL.format;
   }
   /**
    * Set the format attribute of the layer's LogoUrl.
    * @param format format attribute of the layer's LogoUrl.
    */
   public void setAttributionLogoURLFormat(String format) {
      attribution.logoURL.format = format;
   }
   /**
    * Get the width attribute of the layer's LogoUrl.
    * @return width attribute of the layer's LogoUrl.
    */
   public Integer getAttributionLogoURLWidth() {
      return attribution.logoURL.width;
   }
   /**
    * Set the width attribute of the layer's LogoUrl.
    * @param width width attribute of the layer's LogoUrl.
    */
   public void setAttributionLogoURLWidht(int width) {
      // Negative widths are ignored. 0 is stored and makes hasAttributionLogoURLInfo true.
      if (width < 0)
         return;
      attribution.logoURL.width = new Integer(width);
   }
   /**
    * Get the height attribute of the layer's LogoUrl.
    * @return height attribute of the layer's LogoUrl.
    */
   public Integer getAttributionLogoURLHeight() {
      return attribution.logoURL.height;
   }
   /**
    * Set the height attribute of the layer's LogoUrl.
    * @param height height attribute of the layer's LogoUrl.
    */
   public void setAttributionLogoURLHeight(int height) {
      // Negative heights are ignored. 0 is stored and makes hasAttributionLogoURLInfo true.
      if (height < 0)
         return;
      attribution.logoURL.height = new Integer(height);
   }
   /**
    * Get the type attribute of the OResource of the layer's LogoUrl.
    * @return type attribute of the OResource of the layer's LogoUrl.
    */
   public String getAttributionLogoURLOResourceType() {
      return attribution.logoURL.onlineResource.type;
   }
   /**
    * Set the type attribute of the OResource of the layer's LogoUrl.
    * @param type type attribute of the OResource of the layer's LogoUrl.
    */
   public void setAttributionLogoURLOResourceType(String type) {
      attribution.logoURL.onlineResource.type = type;
   }
   /**
    * Get the href attribute of the OResource of the layer's LogoUrl.
    * @return href attribute of the OResource of the layer's LogoUrl.
    */
   public String getAttributionLogoURLOResourceHref() {
      return attribution.logoURL.onlineResource.href;
   }
   /**
    * Set the href attribute of the OResource of the layer's LogoUrl.
    * @param href href attribute of the OResource of the layer's LogoUrl.
    */
   public void setAttributionLogoURLOResourceHref(String href) {
      attribution.logoURL.onlineResource.href = href;
   }
   /**
    * Get the type attribute of the OResource of the layer's attribution.
    * @return type attribute of the OResource of the layer's attribution.
    */
   public String getAttributionOResourceType() {
      return attribution.onlineResource.type;
   }
   /**
    * Set the type attribute of the OResource of the layer's attribution.
    * @param type type attribute of the OResource of the layer's attribution.
    */
   public void setAttributionOResourceType(String type) {
      attribution.onlineResource.type = type;
   }
   /**
    * Get the href attribute of the OResource of the layer's attribution.
    * @return href attribute of the OResource of the layer's attribution.
    */
   public String getAttributionOResourceHref() {
      return attribution.onlineResource.href;
   }
   /**
    * Set the href attribute of the OResource of the layer's attribution.
    * @param href href attribute of the OResource of the layer's attribution.
    */
   public void setAttributionOResourceHref(String href) {
      attribution.onlineResource.href = href;
   }
   /**
    * Check whether user defined attribution info exists or not.
    * @return true if user defined attribution info exists.
    */
   public boolean hasAttributionInfo() {
      // True if the title, any logo URL field or the online resource is non-null. For example, a
      // logo width of 0 alone is enough.
      if ((attribution.title != null) ||
          (hasAttributionLogoURLInfo()) ||
          (hasAttributionORInfo()))
         return true;
      return false;
   }
   /**
    * Check whether user defined attribution's logo url info exists or not.
    * @return true if user defined attribution's logo url info exists.
    */
   public boolean hasAttributionLogoURLInfo() {
      // Width and height cannot be cleared once set, so after either setter accepts a value this
      // always returns true.
      if ((attribution.logoURL.format != null) || 
          (attribution.logoURL.width != null) ||
          (attribution.logoURL.height != null) ||
          (attribution.logoURL.onlineResource.href != null) ||
          (attribution.logoURL.onlineResource.type != null))
         return true;
      return false;
   }
   /**
    * Check whether user defined attribution's resource url info exists or not.
    * @return true if user defined attribution's resource url info exists.
    */
   public boolean hasAttributionORInfo() {
      // Only the attribution's own online resource is checked here, not the logo URL's.
      if ((attribution.onlineResource.href != null) ||
          (attribution.onlineResource.type != null))
         return true;
      return false;
   }
   // Authority URL methods
   /**
    * Get the name attribute of the layer's authority url.
    * @return name attribute of the layer's authority url.
    */
   public String getAuthorityURLName() {
      return authorityURL.name;
   }
   /**
    * Set the name attribute of the layer's authority url.
    * @param name name attribute of the layer's authority url.
    */
   public void setAuthorityURLName(String name) {
      authorityURL.name = name;
   }
   /**
    * Get the type attribute of the layer's authority url's resource.
    * @return type attribute of the layer's authority url's resource.
    */
   public String getAuthorityURLOResourceType() {
      return authorityURL.onlineResource.type;
   }
   /**
    * Set the type attribute of the layer's authority url's resource.
    * @param type type attribute of the layer's authority url's resource.
    */
   public void setAuthorityURLOResourceType(String type) {
      authorityURL.onlineResource.type = type;
   }
   /**
    * Get the href attribute of the layer's authority url's resource.
    * @return href attribute of the layer's authority url's resource.
    */
   public String getAuthorityURLOResourceHref() {
      return authorityURL.onlineResource.href;
   }
   /**
    * Set the href attribute of the layer's authority url's resource.
    * @param href href attribute of the layer's authority url's resource.
    */
   public void setAuthorityURLOResourceHref(String href) {
      authorityURL.onlineResource.href = href;
   }
   /**
    * Check whether user defined authority url info exists or not.
    * @return true if user defined authority url info exists.
    */
   public boolean hasAuthorityURLInfo() {
      // Any one non-null field is enough, and an empty name still counts.
      if ((authorityURL.name != null) ||
          (authorityURL.onlineResource.href != null) ||
          (authorityURL.onlineResource.type != null))
         return true;
      return false;
   }
   // Identifier methods
   /**
    * Get the authority attribute of the layer's identifier url.
    * @return authority attribute of the layer's identifier url.
    */
   public String getIdentifierAuthority() {
      return identifier.authority;
   }
   /**
    * Set the authority attribute of the layer's identifier url.
    * @param authority authority attribute of the layer's identifier url.
    */
   public void setIdentifierAuthority(String authority) {
      identifier.authority = authority;
   }
   /**
    * Get the value attribute of the layer's identifier url.
    * @return value attribute of the layer's identifier url.
    */
   public String getIdentifierValue() {
      return identifier.value;
   }
   /**
    * Set the value attribute of the layer's identifier url.
    * @param value value attribute of the layer's identifier url.
    */
   public void setIdentifierValue(String value) {
      identifier.value = value;
   }
   /**
    * Check whether user defined identifier info exists or not.
    * @return true if user defined identifier info exists.
    */
   public boolean hasIdentifierInfo() {
      // Either part alone is enough, so an authority without a value returns true.
      if ((identifier.authority != null) ||
          (identifier.value != null))
         return true;
      return false;
   }
   // Metadata methods
   /**
    * Get the format attribute of the metadata url of the layer.
    * @return format attribute of the metadata url of the layer.
    */
   public String getMetadataURLFormat() {
      return metadataURL.format;
   }
   /**
    * Set the format attribute of the metadata url of the layer.
    * @param format format attribute of the metadata url of the layer.
    */
   public void setMetadataURLFormat(String format) {
      metadataURL.format = format;
   }
   /**
    * Get the type attribute of the metadata url of the layer.
    * @return type attribute of the metadata url of the layer.
    */
   public String getMetadataURLType() {
      return metadataURL.type;
   }
   /**
    * Set the type attribute of the metadata url of the layer.
    * @param type type attribute of the metadata url of the layer.
    */
   public void setMetadataURLType(String type) {
      metadataURL.type = type;
   }
   /**
    * Get the type attribute of the metadata url's resource 
    * of the layer.
    * @return type attribute of the metadata url's resource 
    * of the layer.
    */
   public String getMetadataURLOResourceType() {
      return metadataURL.onlineResource.type;
   }
   /**
    * Set the type attribute of the metadata url's resource 
    * of the layer.
    * @param type type attribute of the metadata url's resource 
    * of the layer.
    */
   public void setMetadataURLOResourceType(String type) {
      metadataURL.onlineResource.type = type;
   }
   /**
    * Get the href attribute of the metadata url's resource 
    * of the layer.
    * @return href attribute of the metadata url's resource 
    * of the layer.
    */
   public String getMetadataURLOResourceHref() {
      return metadataURL.onlineResource.href;
   }
   /**
    * Set the href attribute of the metadata url's resource 
    * of the layer.
    * @param href href attribute of the metadata url's resource 
    * of the layer.
    */
   public void setMetadataURLOResourceHref(String href) {
      metadataURL.onlineResource.href = href;
   }
   /**
    * Check whether user defined metadata url info exists or not.
    * @return true if user defined metadata url info exists.
    */
   public boolean hasMetadataURLInfo() {
      // Both the metadata URL's own type and its online resource type are checked, and any
      // non-null one is enough.
      if ((metadataURL.format != null) ||
          (metadataURL.type != null) ||
          (metadataURL.onlineResource.type != null) ||
          (metadataURL.onlineResource.href != null))
         return true;
      return false;
   }
   // Data URL methods
   /**
    * Get the format attribute of the data url of the layer.
    * @return format attribute of the data url of the layer.
    */
   public String getDataURLFormat() {
      return dataURL.format;
   }
   /**
    * Set the format attribute of the data url of the layer.
    * @param format format attribute of the data url of the layer.
    */
   public void setDataURLFormat(String format) {
      dataURL.format = format;
   }
   /**
    * Get the type attribute of the data url's resource 
    * of the layer.
    * @return type attribute of the data url's resource 
    * of the layer.
    */
   public String getDataURLOResourceType() {
      return dataURL.onlineResource.type;
   }
   /**
    * Set the type attribute of the data url's resource 
    * of the layer.
    * @param type type attribute of the data url's resource 
    * of the layer.
    */
   public void setDataURLOResourceType(String type) {
      dataURL.onlineResource.type = type;
   }
   /**
    * Get the href attribute of the data url's resource 
    * of the layer.
    * @return href attribute of the data url's resource 
    * of the layer.
    */
   public String getDataURLOResourceHref() {
      return dataURL.onlineResource.href;
   }
   /**
    * Set the href attribute of the data url's resource 
    * of the layer.
    * @param href href attribute of the data url's resource 
    * of the layer.
    */
   public void setDataURLOResourceHref(String href) {
      dataURL.onlineResource.href = href;
   }
   /**
    * Check whether user defined data url info exists or not.
    * @return true if user defined data url info exists.
    */
   public boolean hasDataURLInfo() {
      // Any one non-null field is enough, and empty strings count as set.
      if ((dataURL.format != null) ||
          (dataURL.onlineResource.type != null) ||
          (dataURL.onlineResource.href != null))
         return true;
      return false;
   }
   // FeatureList URL methods
   /**
    * Get the format attribute of featurelist url 
    * of the layer.
    * @return format attribute of featurelist url 
    * of the layer.
    */
   public String getFeatureListURLFormat() {
      return featureListURL.format;
   }
   /**
    * Set the format attribute of featurelist url 
    * of the layer.
    * @param format format attribute of featurelist url 
    * of the layer.
    */
   public void setFeatureListURLFormat(String format) {
      featureListURL.format = format;
   }
   /**
    * Get the type attribute of the feature url's resource 
    * of the layer.
    * @return type attribute of the feature url's resource 
    * of the layer.
    */
   public String getFeatureListURLOResourceType() {
      return featureListURL.onlineResource.type;
   }
   /**
    * Set the type attribute of the feature url's resource 
    * of the layer.
    * @param type type attribute of the feature url's resource 
    * of the layer.
    */
   public void setFeatureListURLOResourceType(String type) {
      featureListURL.onlineResource.type = type;
   }
   /**
    * Get the href attribute of the feature url's resource 
    * of the layer.
    * @return href attribute of the feature url's resource 
    * of the layer.
    */
   public String getFeatureListURLOResourceHref() {
      return featureListURL.onlineResource.href;
   }
   /**
    * Set the href attribute of the feature url's resource 
    * of the layer.
    * @param href href attribute of the feature url's resource 
    * of the layer.
    */
   public void setFeatureListURLOResourceHref(String href) {
      featureListURL.onlineResource.href = href;
   }
   /**
    * Check whether user defined feature url info exists or not.
    * @return true if user defined feature url info exists.
    */
   public boolean hasFeatureListURLInfo() {
      // Any one non-null field is enough, and empty strings count as set.
      if ((featureListURL.format != null) ||
          (featureListURL.onlineResource.type != null) ||
          (featureListURL.onlineResource.href != null))
         return true;
      return false;
   }
}
