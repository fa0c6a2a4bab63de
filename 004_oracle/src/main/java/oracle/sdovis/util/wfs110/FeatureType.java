package oracle.sdovis.util.wfs110;

import java.util.ArrayList;

/**
 * This class represents a FeatureType object as defined by the WFS 1.1.0
 * specification. A FeatureType instance is one of the elements in a
 * FeatureTypelist in the Capabilities document. A FeatureType contains
 * meta information about a spatial type offered by the WFS service.
 */
public class FeatureType
{

   /**
    * Name space alias of this feature type.
    */
   private String xmlnsAliasName = null;

   /**
    * Name space official URL definition of this feature type.
    */
   private String xmlnsURL = null;

   /**
    * Feature type name
    */
   private String name = null;

   /**
    * A title for this feature type
    */
   private String title = null;

   /**
    * A short description of this feature type
    */
   private String ftAbstract = null;

   /**
    * A list of keywords for this feature type.
    */
   private ArrayList<String> keywords = new ArrayList<String>();

   /**
    * The SRS (spatial reference system) being
    * used by default for this feature type.
    */
   private String defaultSRS = null;

   /**
    * The other SRS's that this feature type
    * also supports
    */
   private ArrayList<String> otherSRS = new ArrayList<String>();

   /**
    * The list of supported output formats
    * for this feature type.
    */
   private OutputFormats formats = new OutputFormats();

   /**
    * A bounding box in WGS84 model coordinates.
    */
   private WGS84BoundingBox wgs84Box = new WGS84BoundingBox();

   /**
    * URL to a feature type metadata site.
    */
   private MetadataURL metadataURL = new MetadataURL();

   /**
    * Get the namespace alias name for this feature type.
    * @return The namespace alias name for this feature type.
    */
   public String getNamespaceAliasName()  {

      return xmlnsAliasName;

   } // end of getNamespaceAliasName()

   /**
    * Set the namespace alias name for this feature type.
    * It is important that the namespace alias name set here doesn't conflict
    * with the xmlns key values registered with the top level capability
    * document.
    * @param xmlnsAliasName The namespace alias name.
    */
   public void setNamespaceAliasName(String xmlnsAliasName)  {

      // Stored as given. Capabilities.parseFeatureTypeList registers "xmlns:" + alias in its
      // namespace map, so an alias equal to a root prefix such as "wfs" replaces that entry.
      this.xmlnsAliasName = xmlnsAliasName;

   } // end of setNamespaceAliasName(String)

   /**
    * Get the namespace full URL definition.
    * @return The full URL name space definition.
    */
   public String getNamespaceURL()   {

      return xmlnsURL;

   } // end of getNamespaceURL()

   /**
    * Set the namespace URL definition.
    * @param xmlnsURL The namespace URL definition to be set.
    */
   public void setNamespaceURL(String xmlnsURL)  {

      this.xmlnsURL = xmlnsURL;

   } // end of setNamespaceURL(String)

   /**
    * Get the name of this feature type.
    * @return The name of this feature type.
    */
   public String getName()  {

      return this.name;

   } // end of getName()

   /**
    * Set the name for this feature type.
    * @param name The name to be set for this feature type.
    */
   public void setName(String name)  {

      this.name = name;

   } // end of setName(String)

   /**
    * Retrieve the title of this feature type.
    * @return The title of this feature type.
    */
   public String getTitle()  {

      return this.title;

   } // end of getTitle()

   /**
    * Set the title of this feature type.
    * @param title The title of this feature type.
    */
   public void setTitle(String title)  {

      this.title = title;

   } // end of setTitle(String)

   /**
    * Get the abstract (description) for this feature type.
    * @return The abstract (description) for this feature type.
    */
   public String getAbstract()  {

      return this.ftAbstract;

   } // end of getAbstract()

   /**
    * Set the abstract (description) for this feature type.
    * @param abstr The abstract (description) to be set.
    */
   public void setAbstract(String abstr)  {

      this.ftAbstract = abstr;

   } // end of setAbstract(String)

   /**
    * Get a list of keywords associated with this feature type.
    * @return The list of keywords associated with this
    * feature type. Return null if none exists.
    */
   public String[] getKeywords()  {

      // Returns null instead of an empty array. toArray copies, so changing the returned array
      // does not change the keyword list.
      if (keywords.size() == 0)
         return null;
      else
         return keywords.toArray(new String[keywords.size()]);

   } // end of getKeywords()

   /**
    * Add a keyword to this feature type. Duplicate values are
    * ignored.
    * @param keyword The keyword value to be added.
    */
   public void addKeyword(String keyword)  {

      // contains compares with equals, so the check is case-sensitive: "Roads" and "roads" are
      // both kept. Null is ignored.
      if (keyword != null
              && ! keywords.contains(keyword))
         keywords.add(keyword);

   } // end of addKeyword(String)

   /**
    * Remove a keyword value.
    * @param keyword The keyword value to be removed.
    */
   public void removeKeyword(String keyword)  {

      // addKeyword keeps values unique, so removing the first equal entry removes the keyword
      // completely.
      if (keyword != null
              && keywords.contains(keyword))
         keywords.remove(keyword);

   } // end of removeKeyword()

   /**
    * Get the default SRS (spatial reference system) used
    * by this feature type.
    * @return The default SRS (spatial reference system) used
    * by this feature type.
    */
   public String getDefaultSRS()  {

      return this.defaultSRS;

   } // end of getDefaultSRS()

   /**
    * Set the default SRS (spatial reference system) for use
    * by this feature type.
    * @param srs The default SRS to be used by this feature type.
    */
   public void setDefaultSRS(String srs)  {

      this.defaultSRS = srs;

   } // end of setDefaultSRS(String)

   /**
    * Get other supported SRS (spatial reference systems).
    * @return The list of other supported SRS (spatial reference system).
    * Return null if none is used.
    */
   public String[] getOtherSRS()  {

      // Same contract as getKeywords: null when empty, otherwise a copy.
      if (this.otherSRS.size() == 0)
         return null;
      else
         return this.otherSRS.toArray(new String[otherSRS.size()]);

   } // end of getOtherSRS()

   /**
    * Add other supported SRS (spatial reference systems).
    * @param srs The SRS to be added.
    */
   public void addOtherSRS(String srs)  {

      // Same rule as addKeyword: null and exact duplicates are ignored, and the comparison is
      // case-sensitive.
      if (srs != null
              && ! otherSRS.contains(srs))
         otherSRS.add(srs);

   } // end of addOtherSRS(String)

   /**
    * Remove a listed SRS value.
    * @param srs The value of SRS to be removed
    */
   public void removeOtherSRS(String srs)  {

      if (srs != null
              && otherSRS.contains(srs))
         otherSRS.remove(srs);

   } // end of removeOtherSRS(String)

   /**
    * Get output formats supported by this feature type.
    * @return The output formats supported by this feature type
    * as an OutputFormats interface.
    */
   public OutputFormats getOutputFormats()  {

      // Returns the held object itself, so formats added through it, as Capabilities does, change
      // this feature type.
      return formats;

   } // end of getOutputFormats()

   /**
    * Get the WGS84 bounding box interface for this
    * feature type.
    * @return The WGS84 bounding box interface
    * representing this feature type.
    */
   public WGS84BoundingBox getWGS84BoundingBox()  {

      // Returns the held box itself, so Capabilities sets the corners by mutating it rather than
      // replacing it.
      return wgs84Box;

   } // end of getWGS84BoundingBox()

   /**
    * Get the URL to a metadata site relevant to this
    * feature type.
    * @return The URL to a metadata site relevant to this
    * feature type.
    */
   public MetadataURL getMetadataURL()  {

      return metadataURL;

   } // end of getMetadataURL()

} // end of class FeatureType
