/*
 * Builds theme definitions for a map renderer from theme records held in a catalog data source's
 * themes XML document. A lookup by name finds the matching theme element and copies its name,
 * description, base table, geometry column and styling-rules text into instance fields. It then
 * optionally fills the SRID from the data source's metadata and parses the styling-rules XML. The
 * parsed attributes go into a shared CommonThemeAttrs, and the theme_type attribute selects which
 * builder creates the geometry, network, topology, WFS, WMS, WMTS, custom, annotation or LRS
 * definition. Each lookup overwrites the instance fields that the builders read, so one instance
 * holds only the most recently loaded theme at a time.
 */
package oracle.sdovis;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.ds.CatalogDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.style.StylingRule;
import oracle.sdovis.theme.AnnotationTextThemeDefinition;
import oracle.sdovis.theme.CatalogGeomThemeDefinition;
import oracle.sdovis.theme.CommonThemeAttrs;
import oracle.sdovis.theme.CustomGeomThemeDefinition;
import oracle.sdovis.theme.DynGeomThemeDefinition;
import oracle.sdovis.theme.LRSThemeDefinition;
import oracle.sdovis.theme.NetworkThemeDefinition;
import oracle.sdovis.theme.ThemeDefinition;
import oracle.sdovis.theme.TopologyThemeDefinition;
import oracle.sdovis.theme.VectorThemeDefinition;
import oracle.sdovis.theme.WFSThemeDefinition;
import oracle.sdovis.theme.WMSMapThemeDefinition;
import oracle.sdovis.theme.WMTSThemeDefinition;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.WSAuthenticator;
import oracle.sdovis.util.XMLDOMParser;
import oracle.lbs.mapserver.core.ChecksumHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements ThemeStore over one named catalog data source. The data source is resolved through
 * DSManager on every lookup rather than held, so a data source registered or replaced later is
 * picked up by the next call.
 */
public class ThemeCatalog implements ThemeStore
{
    /**
     * Shared by all instances and by the static builders, which have no instance to log through.
     */
    private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

    /**
     * Name of the theme most recently loaded, set by updateLocalData or by the explicit
     * getThemeDefinition overload.
     */
    private String mName;
    private String mDescription;
    /**
     * Table the theme's features come from; getSrid needs it and returns false without it.
     */
    private String mBaseTable;
    /**
     * Upper-cased schema prefix of the base table. Only the explicit getThemeDefinition overload
     * sets it, and only when the table name has a dot after its first character.
     */
    private String mBaseTableOwner;
    private String mSpatialColumn;
    /**
     * Raw styling-rules XML text. parseStylingRules parses it, and getThemeDefinition also
     * searches its lower-cased form to decide whether an SRID lookup is needed.
     */
    private StringBuffer mStylingRulesData;
    /**
     * Passed to the geometry, network, topology, annotation and LRS builders. updateLocalData does
     * not reset it, so a failed getSrid leaves whatever value an earlier lookup or the overload
     * stored.
     */
    private int mSRID;
    private String mXMLFile = null;
    /**
     * Key used with DSManager.get; the registered object must be a CatalogDataSource, or the casts
     * in the lookups fail.
     */
    private String mDataSource = null;
    /**
     * Filled by parseStylingRules through getAttributes before any builder runs. The builders then
     * read key column, style rules, cache mode, identifiable columns and scale limits from it, and
     * the WFS builder writes keyColumn back into it.
     */
    private CommonThemeAttrs commonAttrs = new CommonThemeAttrs();
    /**
     * Set to true by a successful getSrid and copied into each definition built by the private
     * setStylingRules. Nothing shown sets it back to false.
     */
    private boolean metadataExists = false;

    /**
     * Only records the data source key and file name and starts an empty styling buffer of
     * capacity 4096. No theme is loaded until a getThemeDefinition call.
     */
    public ThemeCatalog(String dataSrc,
                        String fileName)
    {
        mXMLFile = fileName;
        mDataSource = dataSrc;
        mName = null;
        mDescription = null;
        mBaseTable = null;
        mSpatialColumn = null;
        mSRID = 0;
        mStylingRulesData = new StringBuffer(4096);
    }

    /**
     * Returns the text of the name child of every theme element, in document order. Returns null,
     * not an empty list, when the data source or its document is missing. A null descriptionTag
     * keeps every theme. Otherwise a theme is kept only when its description matches ignoring
     * case, so with tag "base" a theme described "BASE" is kept and one with no description is
     * not.
     */
    public List getThemeNames(String descriptionTag)
    {
        List v = new ArrayList(10);

        CatalogDataSource ds = (CatalogDataSource) DSManager.get(mDataSource);
        if (ds == null)
        {
            log.warning("Data source[" + mDataSource + "]is null.");
            return null;
        }
        Document doc = ds.getThemesDocument();
        if (doc == null)
        {
            log.warning("Theme[" + mDataSource + "]'s document is null.");
            return null;
        }

        // getElementsByTagName walks the whole document, so theme elements nested at any depth are
        // included.
        NodeList nodelist = doc.getElementsByTagName("theme");
        Node tNode = null;
        for (int i = 0; i < nodelist.getLength(); i++)
        {
            tNode = nodelist.item(i);
            String name = XMLDOMParser.getSubElementValue(tNode, "name");
            String desc = XMLDOMParser.getSubElementValue(tNode, "description");
            // equalsIgnoreCase returns false for a null description, so themes without one drop
            // out whenever a tag is given.
            if (descriptionTag == null || descriptionTag.equalsIgnoreCase(desc))
            {
                v.add(name);
            }
        }
        return v;
    }

    /**
     * Lists every catalog theme with ":geometry" appended, ignoring the types argument. For
     * example, themes "roads" and "parcels" become "roads:geometry" and "parcels:geometry". A
     * missing source or an empty catalog yields null.
     */
    public List getThemeNamesAndTypes(String[] types)
    {
        List themes = getThemeNames(null);
        if (themes == null || themes.size() == 0)
            return null;
        //TODO get the actual type
        ArrayList themeTypes = new ArrayList(10);
        for (int i = 0; i < themes.size(); i++)
        {
            themeTypes.add(themes.get(i) + ":geometry");
        }
        return themeTypes;
    }

    public String getName()
    {
        return mName;
    }

    public void setName(String v)
    {
        mName = v;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public void setDescription(String v)
    {
        mDescription = v;
    }

    public String getBaseTable()
    {
        return mBaseTable;
    }

    public void setBaseTable(String v)
    {
        mBaseTable = v;
    }

    public String getSpatialColumn()
    {
        return mSpatialColumn;
    }

    public void setSpatialColumn(String v)
    {
        mSpatialColumn = v;
    }

    /**
     * Returns a new String built from the buffer, so changes the caller makes to the result do not
     * reach the stored rules.
     */
    public String getStylingRules()
    {
        return mStylingRulesData == null ? null : mStylingRulesData.toString();
    }

    /**
     * Replaces the buffer rather than appending to it. A later getThemeDefinition by name
     * overwrites this value again through updateLocalData.
     */
    public void setStylingRules(String v)
    {
        mStylingRulesData = new StringBuffer(v);
    }

    /**
     * This is a interface method which is used to fetch theme (definitions) by its name. The definitions
     * are read from the themes document of the catalog data source.
     * 
     * @param themeName the name of the theme
     * @return ThemeDefinition object. null will be returned if the theme is not found, or fails to 
     *          parse it.
     */
    public ThemeDefinition getThemeDefinition(String themeName)
    {
        ThemeDefinition td = null;

        // Each lookup re-reads the data source and its document instead of caching them, so
        // catalog changes show up on the next call.
        CatalogDataSource ds = (CatalogDataSource) DSManager.get(mDataSource);
        if (ds == null)
        {
            log.warning("Data source[" + mDataSource + "]is null.");
            return null;
        }
        Document doc = ds.getThemesDocument();
        if (doc == null)
        {
            log.warning("Theme[" + mDataSource + "]'s document is null.");
            return null;
        }

        NodeList nodelist = doc.getElementsByTagName("theme");
        if ((nodelist == null) || (nodelist.getLength() < 1))
        {
            log.warning("No themes found in the themes document.");
            return null;
        }
        Node node = null;
        NodeList childlist = null;
        Node childnode = null;
        String childname = null;
        String childcontent = null;
        boolean bFoundTheme = false;
        // Scans theme elements in document order and stops at the first one whose name matches, so
        // with duplicate names the earliest one wins.
        for (int i = 0; i < nodelist.getLength(); i++)
        {
            node = nodelist.item(i);
            if (node == null) continue;
            childname = node.getNodeName();
            childlist = node.getChildNodes();
            // Looks only at direct children for the name element; whitespace text nodes are
            // skipped because their node name is "#text".
            for (int j = 0; j < childlist.getLength(); j++)
            {
                childnode = childlist.item(j);
                if (childnode == null) continue;

                childname = childnode.getNodeName();
                childcontent = childnode.getTextContent();
                if (childname != null && childname.equalsIgnoreCase("name"))
                {
                    // Name comparison ignores case, so "Roads" finds a theme named "ROADS". A null
                    // themeName never matches, and the method returns null.
                    if (childcontent.equalsIgnoreCase(themeName))
                    {
                        // Copies the matched theme's fields into this instance before parsing.
                        // setStylingRules and the builders read those fields, not the node list.
                        updateLocalData(childlist);
                        bFoundTheme = true;
                    }
                    // Stops at the first name child whether or not it matched, so only the first
                    // name of each theme is ever compared.
                    break;
                }
            }
            if (bFoundTheme)
            {
                break;
            }
        }
        if (!bFoundTheme)
        {
            return null;
        }
        else
        {
            // The styling rules of WFS, WMS, WMTS and custom-geometry themes carry their own
            // service or provider details, so no base-table SRID is looked up for them. The test
            // is a plain substring search on the lower-cased text. It only recognises a
            // double-quoted theme_type value, so theme_type='wms' in single quotes still triggers
            // the lookup. A failed lookup is only logged, and the theme is still built.
            String srules = mStylingRulesData.toString().toLowerCase();
            if ((srules.indexOf("theme_type=\"wfs\"") < 0) &&
            (srules.indexOf("theme_type=\"wms\"") < 0) &&
            (srules.indexOf("theme_type=\"wmts\"") < 0) &&
            (srules.indexOf("theme_type=\"geom_custom\"") < 0) &&
              (!getSrid(themeName)))
            {
                log.warning("Failed to retrieve srid for theme: " + themeName);
            }
            td = setStylingRules();
            return td;
        }
    }

    /**
     * Parses the stored rules with the current fields, then copies description, fetch size, scale
     * type, render and label scale limits, and the metadata flag onto the result. Returns null if
     * parsing failed or the selected builder returned null.
     */
    private ThemeDefinition setStylingRules()
    {
        ThemeDefinition td =
            parseStylingRules(mName, mBaseTable, mSpatialColumn, mStylingRulesData);

        if (td != null)
        {
            td.setDescription(mDescription);
            td.setFetchSize(commonAttrs.fetchSize);
            td.setScaleType(commonAttrs.scaleType);
            td.setMinRenderScale(commonAttrs.minRenderScale);
            td.setMaxRenderScale(commonAttrs.maxRenderScale);
            td.setMinLabelScale(commonAttrs.minLabelScale);
            td.setMaxLabelScale(commonAttrs.maxLabelScale);
            td.setMetadataRegistered(metadataExists);
        }
        return td;
    }

    /**
     * Creates a catalog geometry theme from the current base table, spatial column and SRID, plus
     * key column, style rules, caching mode and table alias from commonAttrs. It then creates the
     * theme's cache group under the data source's sub-region. If creating the cache group throws,
     * the error is only logged and the definition is still returned.
     */
    private ThemeDefinition getGeometryTheme(String name,
                                             XMLDOMParser parser,
                                             Node root)
    {
        CatalogGeomThemeDefinition cgtd =
            new CatalogGeomThemeDefinition(name, mDataSource, mBaseTable,
                                           mSpatialColumn, commonAttrs.keyColumn,
                                           commonAttrs.styleRules, mSRID);
        cgtd.setCachingMode(commonAttrs.cacheMode);
        cgtd.setTableAlias(commonAttrs.table_Alias);
        if (commonAttrs.identifiableColumns != null)
        {
            // Display names are paired with columns by index, so identifiableNames must be at
            // least as long as identifiableColumns.
            Field[] attrs = new Field[commonAttrs.identifiableColumns.length];
            for (int i = 0; i < attrs.length; i++)
            {
                Field col =
                    new Field("").setName(commonAttrs.identifiableColumns[i]);
                col.setDisplayName(commonAttrs.identifiableNames[i]);
                attrs[i] = col;
            }
            cgtd.setIdentifiableColumns(attrs);
        }

        String subRegion = null;
        // All themes of one catalog data source share the sub-region that CacheMgr2 maps to that
        // source.
        subRegion =
                CacheMgr2.getSubRegionNameforCatalogDS(mDataSource);
        cgtd.setCacheSubRegionName(subRegion);
        // Only cache mode 2 asks for a pinned group. Every other mode creates an unpinned one.
        boolean pinned = (commonAttrs.cacheMode == 2);
        try
        {
            CacheMgr2.createGeomGroup(subRegion,
                                          cgtd.getCacheGroupName(), 0,
                                          pinned);
        }
        catch (Exception e)
        {
            log.log(Level.SEVERE, e.getMessage(), e);
        }
        commonAttrs.updateThemeDefinitionCustomTags(cgtd);
        cgtd.setResourceClassName(commonAttrs.resourceClass);
        return cgtd;
    }

    /**
     * Builds a dynamic-query theme whose query text is the rule's feature condition. The rule's
     * pass-through flag tells the theme whether to use that text as given. Feature style, label
     * column, label style and rendering rules come from the rule; identifiable columns come from
     * commonAttrs. A null keyColumn leaves the theme's own default key in place.
     */
    private ThemeDefinition convertToJDBCTheme(String name,
                                               String spatialCol,
                                               int srid,
                                               StylingRule rule,
                                               String keyColumn)
    {
        String query = rule.getFeatureCond();
        boolean asis = rule.isQueryPassThrough();
        DynGeomThemeDefinition dgt =
            new DynGeomThemeDefinition(name, null, query, spatialCol, srid);
        dgt.setPassthrough(asis);
        dgt.setFeatureStyleName(rule.getFeatureStyleName());
        dgt.setLabelColumn(rule.getLabelColumn());
        dgt.setLabelStyleName(rule.getLabelStyleName());
        if (commonAttrs.identifiableColumns != null)
        {
            Field[] attrs = new Field[commonAttrs.identifiableColumns.length];
            for (int i = 0; i < attrs.length; i++)
            {
                Field col =
                    new Field("").setName(commonAttrs.identifiableColumns[i]);
                col.setDisplayName(commonAttrs.identifiableNames[i]);
                attrs[i] = col;
            }
            dgt.setIdentifiableColumns(attrs);
        }
        if (keyColumn != null)
            dgt.setKeyColumn(keyColumn);

        dgt.setRenderingRules(rule.getRenderingRules());
        return dgt;
    }

    private ThemeDefinition getImageTheme(String name,
                                          XMLDOMParser parser,
                                          Node root)
    {
        // TODO implement
        return null;
    }

    private ThemeDefinition getGeoRasterTheme(String name,
                                              XMLDOMParser parser,
                                              Node root)
    {
        // TODO implement
        return null;
    }

    /**
     * Builds a network theme. The network_name attribute is required; without it a bundled message
     * is logged and null returned. network_level defaults to 1 when absent, blank or not an
     * integer: "2" gives level 2, "two" gives 1. Style rules and cache mode come from commonAttrs.
     */
    private ThemeDefinition getNetworkTheme(String name,
                                            XMLDOMParser parser,
                                            Node root)
    {
        int netLevel = 1;
        String networkName = null;

        networkName = XMLDOMParser.getAttribute(root, "network_name");
        String networkLevel = XMLDOMParser.getAttribute(root, "network_level");
        if (networkName == null || networkName.length() < 1)
        {
            log.severe(RSBundle.getMsg("MAPVIEWER-01020") + " [" + name + "]");
            return null;
        }
        if ((networkLevel != null) && (networkLevel.length() > 0))
        {
            try
            {
                netLevel = Integer.parseInt(networkLevel);
            }
            catch (Exception e)
            {
                netLevel = 1;
            }
        }
        NetworkThemeDefinition ntd =
            new NetworkThemeDefinition(name, null, networkName, netLevel,
                                       commonAttrs.styleRules, mSRID, commonAttrs.cacheMode);
        commonAttrs.updateThemeDefinitionCustomTags(ntd);
        return ntd;
    }

    /**
     * Builds a topology theme. The topology_name attribute is required. An optional topo_view_info
     * section supplies a view name and view column, which are applied, trimmed, only when both are
     * present and not blank. Otherwise the theme keeps its default view settings.
     */
    private ThemeDefinition getTopologyTheme(String name,
                                             XMLDOMParser parser,
                                             Node root)
    {
        String topologyName = XMLDOMParser.getAttribute(root, "topology_name");
        if (topologyName == null || topologyName.length() == 0)
        {
            log.severe(RSBundle.getMsg("MAPVIEWER-01021") + " [" + name + "]");
            return null;
        }
        TopologyThemeDefinition ttd =
            new TopologyThemeDefinition(name, null, topologyName, mBaseTable,
                                        mSpatialColumn, commonAttrs.keyColumn,
                                        commonAttrs.styleRules, mSRID,
                                        commonAttrs.cacheMode);
        // The topology view elements are looked up through the parser by element name, not under
        // root.
        Node viewNode = parser.getElementNode("topo_view_info");
        if (viewNode != null)
        {
            String vname = null;
            String vcolumn = null;
            Node viewName = parser.getElementNode("topo_view_name");
            if (viewName != null)
            {
                NodeList children = viewName.getChildNodes();
                if (children != null)
                {
                    // Takes the value of the element's first child node, which for a text-only
                    // element is its text.
                    vname = children.item(0).getNodeValue();
                    if (vname != null && vname.trim().length() < 1)
                    {
                        vname = null;
                    }
                }
            }
            Node viewcolumnName = parser.getElementNode("topo_view_column_name");
            if (viewcolumnName != null)
            {
                NodeList children = viewcolumnName.getChildNodes();
                if (children != null)
                {
                    vcolumn = children.item(0).getNodeValue();
                    if (vcolumn != null && vcolumn.trim().length() < 1)
                    {
                        vcolumn = null;
                    }
                }
            }
            // A view name without a column, or the reverse, is ignored rather than partly applied.
            if (vname != null && vcolumn != null)
            {
                ttd.setTopoViewParameters(vname.trim(), vcolumn.trim());
            }
        }
        commonAttrs.updateThemeDefinitionCustomTags(ttd);
        return ttd;
    }

    /**
     * Builds a WFS theme from attributes on the styling_rules element. version defaults to 1.0.0
     * and format to GML2. service_url is required and trimmed; without it the method returns null.
     * key_column defaults to "fid". srs may stay null. feature_ids is a comma-separated list; for
     * example "f1,f2" gives two ids.
     */
    private ThemeDefinition getWFSTheme(String name,
                                        XMLDOMParser parser,
                                        Node root)
    {
        String version = XMLDOMParser.getAttribute(root, "version");
        if (version != null && version.trim().length() != 0)
        {
            version = version.trim();
        }
        else
        {
            version = "1.0.0";
        }
        
        String outputFormat = XMLDOMParser.getAttribute(root, "format");
        if (outputFormat != null && outputFormat.trim().length() != 0)
        {
            outputFormat = outputFormat.trim();
        }
        else
        {
            outputFormat = "GML2";
        }
        
        String serviceUrl = XMLDOMParser.getAttribute(root, "service_url");
        if (serviceUrl == null || serviceUrl.trim().length() == 0)
        {
            log.severe(RSBundle.getMsg("MAPVIEWER-01022") + " [" + name + "]");
            return null;
        }
        
        serviceUrl = serviceUrl.trim();

        String key = XMLDOMParser.getAttribute(root, "key_column");
        if (key != null && key.length() > 0)
        {
            // The chosen key is written into the shared commonAttrs, not a local variable, so it
            // stays there until the next parseStylingRules refreshes the attributes.
            commonAttrs.keyColumn = key;
            log.finest("WFS key_column specified by user: " + commonAttrs.keyColumn);
        }
        else
        {
            log.finest("WFS key_column using default: fid");
            commonAttrs.keyColumn = "fid";
        }
        
        String srs = XMLDOMParser.getAttribute(root, "srs");
        if (srs != null)
            srs = srs.trim();
        
        String featids = XMLDOMParser.getAttribute(root, "feature_ids");
        String[] fids = null;
        if (featids != null && featids.trim().length() > 0)
        {
            ArrayList al = Util.splitBy(featids.trim(), ",");
            fids = (String[]) al.toArray(new String[al.size()]);
        }
        String wfsUser = XMLDOMParser.getAttribute(root, "user");
        String wfsPwd = XMLDOMParser.getAttribute(root, "password");
        // A password of 32 or more characters is passed through ChecksumHelper.decAsc; a shorter
        // one is used exactly as written.
        if (wfsPwd != null && wfsPwd.length() >= 32)
        {
            wfsPwd = ChecksumHelper.decAsc(wfsPwd);
        }

        boolean ignoreAxisOrderCheck = false;
        String igAxisOrder = XMLDOMParser.getAttribute(root, "ignore_axis_order_check");
        // Only the value "true", ignoring case and surrounding spaces, turns the check off; any
        // other text leaves it on.
        if (igAxisOrder != null && igAxisOrder.trim().length() > 0)
        {
            if (igAxisOrder.trim().equalsIgnoreCase("true"))
            {
                ignoreAxisOrderCheck = true;
            }
        }

        WFSThemeDefinition wfstd =
            new WFSThemeDefinition(name, null,
                                   serviceUrl, srs,
                                   mBaseTable,
                                   mSpatialColumn,
                                   commonAttrs.styleRules,
                                   fids, commonAttrs.keyColumn);
        wfstd.setAuthentication(wfsUser, wfsPwd);
        if (commonAttrs.identifiableColumns != null)
        {
            Field[] attrs = new Field[commonAttrs.identifiableColumns.length];
            for (int i = 0; i < attrs.length; i++)
            {
                Field col = new Field("").setName(commonAttrs.identifiableColumns[i]);
                col.setDisplayName(commonAttrs.identifiableNames[i]);
                attrs[i] = col;
            }
            wfstd.setIdentifiableColumns(attrs);
        }
        commonAttrs.updateThemeDefinitionCustomTags(wfstd);
        wfstd.setVersion(version,true);
        wfstd.setOutputFormat(outputFormat);
        wfstd.setIgnoreAxisOrderCheck(ignoreAxisOrderCheck);
        return wfstd;
    }

    /**
     * Delegates to the static WMS builder and, on success, adds the custom tags from commonAttrs.
     * The static builder cannot do this itself because it has no commonAttrs.
     */
    private ThemeDefinition getWMSTheme(String name, XMLDOMParser parser)
    {
        WMSMapThemeDefinition wmstdef = getWMSThemeDefinition(name, parser);
        
        if (wmstdef == null)
            return null;
        else
        {
            commonAttrs.updateThemeDefinitionCustomTags(wmstdef);
            return wmstdef;
        }
    }
    
    /**
     * Delegates to getWMTSThemeDefinition and adds the commonAttrs custom tags. A null from the
     * builder is passed through unchanged.
     */
    private ThemeDefinition getWMTSTheme(String name, XMLDOMParser parser)
    {
        WMTSThemeDefinition wmtstdef = getWMTSThemeDefinition(name, parser);
        
        if (wmtstdef == null)
            return null;
        else
        {
            commonAttrs.updateThemeDefinitionCustomTags(wmtstdef);
            return wmtstdef;
        }
    }

    /**
     * Builds the LRS definition, then adds identifiable columns, custom tags and the resource
     * class from commonAttrs. Returns null when a required join_table or join_columns attribute is
     * missing.
     */
    private ThemeDefinition getLRSTheme(String name,
                                        XMLDOMParser parser,
                                        Node root)
    {
        LRSThemeDefinition lrsDef =
            getLRSThemeDefinition(name, parser, root);

        if (lrsDef == null)
        {
            return null;
        }

        if (commonAttrs.identifiableColumns != null)
        {
            Field[] attrs = new Field[commonAttrs.identifiableColumns.length];
            for (int i = 0; i < attrs.length; i++)
            {
                Field col =
                    new Field("").setName(commonAttrs.identifiableColumns[i]);
                col.setDisplayName(commonAttrs.identifiableNames[i]);
                attrs[i] = col;
            }
            lrsDef.setIdentifiableColumns(attrs);
        }
        commonAttrs.updateThemeDefinitionCustomTags(lrsDef);
        lrsDef.setResourceClassName(commonAttrs.resourceClass);

        return lrsDef;
    }
    
    /**
     * Builds a WMTS theme from child elements found through the parser. Text is trimmed, and blank
     * text counts as absent. service_url and layer are required; each missing one logs an error
     * and returns null. version defaults to 1.0.0 and format to image/png. Tile matrix set and
     * style may stay null.
     */
    public WMTSThemeDefinition getWMTSThemeDefinition(String name, XMLDOMParser parser)
    {
        // ----------------------
        // Get all parameters
        // ----------------------
        String WMTS_ServiceURLPrefix = null;
        String WMTS_Version = "1.0.0";
        String WMTS_Format = "image/png";
        String WMTS_Style = null;
        String WMTS_Layer = null;
        String WMTS_tilematrixset = null;
        String WMTS_user = null;
        String WMTS_pwd = null;
        double WMTS_TopLeftCornerX = Double.NaN;
        double WMTS_TopLeftCornerY = Double.NaN;
        String[] WMTS_DimIDs = null;
        String[] WMTS_DimVals = null;
        String aParamValue = null;
        
        aParamValue = getElementNodeValue(parser, "service_url");
        if (aParamValue == null)
        {
            log.severe("WMTS service URL parameter must be defined");
            return null;
        }
        else
        {
            WMTS_ServiceURLPrefix = aParamValue;
        }

        aParamValue = getElementNodeValue(parser, "user");
        if (aParamValue != null)
            WMTS_user = aParamValue;
        aParamValue = getElementNodeValue(parser, "password");
        if (aParamValue != null)
        {
            // As for WFS, a password of 32 or more characters goes through ChecksumHelper.decAsc,
            // and a shorter one is kept as given.
            if (aParamValue.length() >= 32)
            {
                WMTS_pwd = ChecksumHelper.decAsc(aParamValue);
            }
            else
            {
                WMTS_pwd = aParamValue;
            } 
        }

        aParamValue = getElementNodeValue(parser, "layer");
        if (aParamValue == null)
        {
            log.severe("Layer parameter must be defined");
            return null;
        }
        else
        {
            WMTS_Layer = aParamValue;
        }

        aParamValue = getElementNodeValue(parser, "version");
        if (aParamValue != null)
            WMTS_Version = aParamValue;

        aParamValue = getElementNodeValue(parser, "format");
        if (aParamValue != null)
            WMTS_Format = aParamValue;

        aParamValue = getElementNodeValue(parser, "matrix_set_id");
        if (aParamValue != null)
            WMTS_tilematrixset = aParamValue;

        aParamValue = getElementNodeValue(parser, "style");
        if (aParamValue != null)
            WMTS_Style = aParamValue;

        aParamValue = getElementNodeValue(parser, "dimension_ids");
        if (aParamValue != null)
        {
            // Splits on commas and trims each entry, so "time , elevation" gives "time" and
            // "elevation".
            String str[] = aParamValue.split(",");
            WMTS_DimIDs = new String[str.length];
            for (int i = 0; i <str.length; i++)
                WMTS_DimIDs[i] = str[i].trim();
        }

        aParamValue = getElementNodeValue(parser, "dimension_values");
        if (aParamValue != null)
        {
            String str[] = aParamValue.split(",");
            WMTS_DimVals = new String[str.length];
            for (int i = 0; i <str.length; i++)
                WMTS_DimVals[i] = str[i].trim();
        }
        
        if (WMTS_DimIDs != null && WMTS_DimVals != null) {
            // A mismatch is only logged; both arrays are still passed to the definition as they
            // are.
            if (WMTS_DimIDs.length != WMTS_DimVals.length) {
                log.severe("# of entries for WMTS Dimension IDs/Values do not match.");
            }
        }
        
        String topleftx = getElementNodeValue(parser, "top_left_corner_x");
        if (topleftx != null && topleftx.trim().length() > 0)
        {
            try
            {
            	// An unparsable value leaves the coordinate at NaN, and the corner is then not
            	// applied at all.
            	WMTS_TopLeftCornerX = Double.parseDouble(topleftx.trim());
            }
            catch (Exception ex)
            {
            	WMTS_TopLeftCornerX = Double.NaN;
            }
        }
        
        String toplefty = getElementNodeValue(parser, "top_left_corner_y");
        if (toplefty != null && toplefty.trim().length() > 0)
        {
            try
            {
            	WMTS_TopLeftCornerY = Double.parseDouble(toplefty.trim());
            }
            catch (Exception ex)
            {
            	WMTS_TopLeftCornerY = Double.NaN;
            }
        }

        // ----------------------
        // Initialize theme def
        // ----------------------
        WMTSThemeDefinition wmtstdef = new WMTSThemeDefinition(name, null,
        		WMTS_ServiceURLPrefix, WMTS_Version, WMTS_Style,
        		WMTS_Layer, WMTS_Format, WMTS_tilematrixset,
        		WMTS_DimIDs, WMTS_DimVals);

        // the capabilities url could be different from the service url so we have to
        // register the capabilities url again
        aParamValue = getElementNodeValue(parser, "capabilities_url");
        if (aParamValue != null && aParamValue.trim().length() > 0 && wmtstdef != null)
        {
            // When no separate capabilities URL is configured, the definition keeps its own
            // default, which the authentication step checks for null.
            wmtstdef.setCapabilitiesUrlPrefix(aParamValue.trim());
        }

        wmtstdef.setAuthentication(WMTS_user, WMTS_pwd);
        if (wmtstdef.hasAuthentication())
        {
            WSAuthenticator authenticator = WSAuthenticator.getInstance();
            // Credentials are registered for the service URL with one trailing '?' removed, so
            // "…/wmts?" is registered as "…/wmts". The capabilities URL, when set, is registered
            // the same way.
            if (WMTS_ServiceURLPrefix.endsWith("?"))
            {
                authenticator.addProtectedURL(WMTS_ServiceURLPrefix.substring(0, WMTS_ServiceURLPrefix.length() - 1),
                                              wmtstdef.getUserName(), wmtstdef.getPassword());
            }
            else
            {
                authenticator.addProtectedURL(WMTS_ServiceURLPrefix, wmtstdef.getUserName(), wmtstdef.getPassword());
            }
            if (wmtstdef.getCapabilitiesUrlPrefix() != null)
            {
                if (wmtstdef.getCapabilitiesUrlPrefix().endsWith("?"))
                {
                    authenticator.addProtectedURL(wmtstdef.getCapabilitiesUrlPrefix().substring(0, wmtstdef
                        .getCapabilitiesUrlPrefix().length() - 1), wmtstdef.getUserName(), wmtstdef.getPassword());
                }
                else
                {
                    authenticator.addProtectedURL(wmtstdef.getCapabilitiesUrlPrefix(), wmtstdef.getUserName(),
                                                  wmtstdef.getPassword());
                }
            }
        }

        // The top-left corner is set only when both coordinates parsed. If only X is given,
        // neither coordinate is applied.
        if (!Double.isNaN(WMTS_TopLeftCornerX) && !Double.isNaN(WMTS_TopLeftCornerY))
        {
            wmtstdef.setTopLeftCornerX(WMTS_TopLeftCornerX);
            wmtstdef.setTopLeftCornerY(WMTS_TopLeftCornerY);
        }

        return wmtstdef;
    }

    /**
     * Builds a WMS map theme from child elements found through the parser. It is static so code
     * without a catalog instance can use it; custom tags are left to the caller. service_url and
     * layers are required. Defaults are version 1.1.1, SRS EPSG:4326, format image/png,
     * transparent, background 0xffffff and exceptions application/vnd.ogc.se_xml.
     */
    public static WMSMapThemeDefinition getWMSThemeDefinition(String name,
                                             XMLDOMParser parser)
    {
            // ----------------------
            // Get all parameters
            // ----------------------
        String WMS_ServiceURLPrefix = null;
        String WMS_Version = "1.1.1";
        boolean WMS_Transparent = true;
        String WMS_SRS = "EPSG:4326";
        String WMS_Format = "image/png";
        String WMS_BgColor = "0xffffff";
        String WMS_Exceptions = "application/vnd.ogc.se_xml";
        String[][] WMS_VendorSpecificParameters = null;
        String[] WMS_Styles = null;
        String[] WMS_Layers = null;
        String WMS_user = null;
        String WMS_pwd = null;

        String aParamValue = null;
        aParamValue = getElementNodeValue(parser, "service_url");
        if (aParamValue == null)
        {
            log.severe("WMS service URL parameter must be defined");
            return null;
        }
        else
        {
            WMS_ServiceURLPrefix = aParamValue;
        }

        aParamValue = getElementNodeValue(parser, "user");
        if (aParamValue != null)
            WMS_user = aParamValue;
        aParamValue = getElementNodeValue(parser, "password");
        // Same password rule as the other services: 32 or more characters go through
        // ChecksumHelper.decAsc, shorter values are used directly.
        if (aParamValue != null)
        {
            if (aParamValue.length() >= 32)
            {
                WMS_pwd = ChecksumHelper.decAsc(aParamValue);
            }
            else
            {
                WMS_pwd = aParamValue;
            } 
        }

        aParamValue = getElementNodeValue(parser, "layers");
        if (aParamValue == null)
        {
            log.severe("Layers parameter must be defined");
            return null;
        }
        else
        {
            // "roads, rivers" becomes the two layers "roads" and "rivers"; a null result from the
            // split is rejected just below.
            WMS_Layers = parseCommaSeparatedList(aParamValue);
        }
        if (WMS_Layers == null)
        {
            log.severe("Layers parameters must be defined");
            return null;
        }

        aParamValue = getElementNodeValue(parser, "version");
        if (aParamValue != null)
        {
            WMS_Version = aParamValue;
        }

        aParamValue = getElementNodeValue(parser, "format");
        if (aParamValue != null)
            WMS_Format = aParamValue;

        aParamValue = getElementNodeValue(parser, "srs");
        if (aParamValue != null)
            WMS_SRS = aParamValue;
        
        aParamValue = getElementNodeValue(parser, "transparent");
        if (aParamValue != null)
        {
            // Only the word "false", ignoring case, turns transparency off; "no" or "0" leave it
            // on.
            if (aParamValue.trim().equalsIgnoreCase("false"))
            {
                WMS_Transparent = false;
            }
        }

        aParamValue = getElementNodeValue(parser, "exceptions");
        if (aParamValue != null)
        {
            WMS_Exceptions = aParamValue;
        }
        else
        {
            // With no exceptions element and version exactly "1.3.0" (ignoring case), the format
            // becomes "XML" instead of the 1.1.1-style default.
            if (WMS_Version.equalsIgnoreCase("1.3.0"))
            {
                WMS_Exceptions = "XML";
            }
        }

        aParamValue = getElementNodeValue(parser, "bgcolor");
        if (aParamValue != null)
        {
            WMS_BgColor = aParamValue;
        }

        aParamValue = getElementNodeValue(parser, "styles");
        if (aParamValue != null)
        {
            WMS_Styles = parseCommaSeparatedList(aParamValue);
        }

        // Vendor Specific Parameters - array of name:value pairs.
        Node vspNodes = parser.getElementNode("vendor_specific_parameters");
        if (vspNodes != null)
        {
            // Each real child of vendor_specific_parameters is one pair with name and value
            // sub-elements.
            ArrayList vsps = XMLDOMParser.getRealChildNodes(vspNodes);
            if (vsps != null)
            {
                // Row 0 holds names and row 1 values, both indexed by child position. For two
                // children (a=1, b=blank) the result is {{"a","b"},{"1",""}}. Blank or missing
                // entries become empty strings so the rows stay aligned.
                String[][] theVendorSpecificParameters =
                    new String[2][vsps.size()];

                for (int j = 0; j < vsps.size(); j++)
                {
                    Node vspNode = (Node) vsps.get(j);
                    String vspName =
                        XMLDOMParser.getElementValue(XMLDOMParser.getSubElement(vspNode,
                                                                                "name"));
                    String vspValue =
                        XMLDOMParser.getElementValue(XMLDOMParser.getSubElement(vspNode,
                                                                                "value"));
                    if (vspName != null && vspName.trim().length() > 0)
                    {
                        theVendorSpecificParameters[0][j] = vspName;
                    } else {
                        theVendorSpecificParameters[0][j] = "";
                    }
                    if (vspValue != null && vspValue.trim().length() > 0)
                    {
                        theVendorSpecificParameters[1][j] = vspValue;
                    } else {
                        theVendorSpecificParameters[1][j] = "";
                    }
                }
                WMS_VendorSpecificParameters = theVendorSpecificParameters;
            }
        }

        boolean ignoreAxisOrderCheck = false;
        String igAxisOrder = getElementNodeValue(parser, "ignore_axis_order_check");
        if (igAxisOrder != null && igAxisOrder.trim().length() > 0)
        {
            if (igAxisOrder.trim().equalsIgnoreCase("true"))
            {
                ignoreAxisOrderCheck = true;
            }
        }
        
        // ----------------------
        // Initialize theme def
        // ----------------------
        WMSMapThemeDefinition wmstdef =
            new WMSMapThemeDefinition(name, WMS_ServiceURLPrefix, WMS_Version,
                                      WMS_Layers, WMS_Styles, WMS_SRS,
                                      WMS_Format, WMS_Transparent,
                                      WMS_BgColor, WMS_Exceptions,
                                      WMS_VendorSpecificParameters);

        wmstdef.setIgnoreAxisOrderCheck(ignoreAxisOrderCheck);
        // the capabilities url could be different from the service url so we have to
        // register the capabilities url again
        aParamValue = getElementNodeValue(parser, "capabilities_url");
        if (aParamValue != null && aParamValue.trim().length() > 0 && wmstdef != null)
        {
            wmstdef.setCapabilitiesUrlPrefix(aParamValue.trim());
        }

        wmstdef.setAuthentication(WMS_user, WMS_pwd);
        // Registration happens only when the definition reports credentials. The service and
        // capabilities URLs each have a single trailing '?' stripped before registration, as in
        // the WMTS builder.
        if (wmstdef.hasAuthentication())
        {
            WSAuthenticator authenticator = WSAuthenticator.getInstance();
            if (WMS_ServiceURLPrefix.endsWith("?"))
            {
                authenticator.addProtectedURL(WMS_ServiceURLPrefix.substring(0, WMS_ServiceURLPrefix.length() - 1),
                                              wmstdef.getUserName(), wmstdef.getPassword());
            }
            else
            {
                authenticator.addProtectedURL(WMS_ServiceURLPrefix, wmstdef.getUserName(), wmstdef.getPassword());
            }
            if (wmstdef.getCapabilitiesUrlPrefix() != null)
            {
                if (wmstdef.getCapabilitiesUrlPrefix().endsWith("?"))
                {
                    authenticator.addProtectedURL(wmstdef.getCapabilitiesUrlPrefix().substring(0, wmstdef
                        .getCapabilitiesUrlPrefix().length() - 1), wmstdef.getUserName(), wmstdef.getPassword());
                }
                else
                {
                    authenticator.addProtectedURL(wmstdef.getCapabilitiesUrlPrefix(), wmstdef.getUserName(),
                                                  wmstdef.getPassword());
                }
            }
        }

        return wmstdef;
    }
    
    /*
     * Helper function: get the String elementNode from XMLDOMParser.
     */
    private static String getElementNodeValue(XMLDOMParser parser, String nodeElem)
    {
        
        if (parser == null || nodeElem == null)
            return null;
        
        Node node = parser.getElementNode(nodeElem);
        
        if (node != null)
        {
            String aParamValue =
                    XMLDOMParser.getElementValue(node);
            if (aParamValue != null && aParamValue.trim().length() > 0)
            {
                return aParamValue.trim();
            }
        }
        return null;
    }
    
    /**
     * Parses a comma separated list and returns a String array.
     * Null will be returned if the list is null, or an empty String array
     * after trimming the string.
     *
     * @param theCSList
     * @return String[]
     */
    private static String[] parseCommaSeparatedList(String theCSList)
    {
        String[] theStringArray = null;
        // A list holding only spaces passes this check, and the result then depends on what
        // Util.splitBy returns for an empty string.
        if (theCSList != null && (theCSList.length() > 0))
        {
            ArrayList list = Util.splitBy(theCSList.trim(), ",");
            if (list != null && list.size() > 0)
            {
                theStringArray =
                        (String[]) list.toArray(new String[list.size()]);
                for (int i = 0; i < theStringArray.length; i++)
                {
                    // Trims each entry after splitting, so " a , b" gives "a" and "b".
                    theStringArray[i] = theStringArray[i].trim();
                }
            }
        }
        return theStringArray;
    }

    /**
     * Builds a custom-geometry theme from a provider id, optional key column, SRID and name/value
     * parameters. It is static and takes commonAttrs as an argument, so the caller must have
     * filled it from the same styling rules first, as parseStylingRules does.
     */
    public static ThemeDefinition getCustomGeomTheme(String name,
                                              XMLDOMParser parser,
                                              Node root,
                                              CommonThemeAttrs commonAttrs)
    {
        String key = XMLDOMParser.getAttribute(root, "key_column");
        if (key != null && key.trim().length() > 0)
        {
            key = key.trim();
            log.finest("key_column specified by user: " + key + " for Custom Geom theme.");
        }
        else
        {
            key = null;
        }

        String provider_id = XMLDOMParser.getAttribute(root, "provider_id");
        if (provider_id != null && provider_id.trim().length() > 0)
        {
            provider_id = provider_id.trim();
        }
        else
        {
            provider_id = null;
        }
        
        // A negative or unparsable srid becomes 0. The blank check trims, but the parse uses the
        // raw text, so " 100" fails to parse and also gives 0.
        int srid = 0;
        String sridstr = XMLDOMParser.getAttribute(root, "srid");
        if (sridstr != null && sridstr.trim().length() > 0)
        {
            try
            {
                srid = Integer.parseInt(sridstr);
                if (srid < 0)
                {
                    srid = 0;
                }
            }
            catch (Exception e)
            {
                srid = 0;
            }
        }
        
        Node n = XMLDOMParser.getSubElement(root, "parameters");
        
        // initialization parameters are used for design-time configuration properties
        Properties initProp = new Properties();
        
        // user properties are used for runtime configuration properties
        Properties customProp = new Properties();
        
        // Records the names of parameters whose values were passed through ChecksumHelper.decAsc,
        // so the definition knows which runtime properties had been stored encoded.
        ArrayList<String> encryptedParameters = new ArrayList<String>();
        if (n != null)
        {
            ArrayList nlist = XMLDOMParser.getSubElements(n, "parameter");
            if (nlist != null)
            {
                for (int i = 0; i < nlist.size(); i++)
                {
                    Node nd = (Node) nlist.get(i);
                    String pname = XMLDOMParser.getAttribute(nd, "name");
                    String value = XMLDOMParser.getAttribute(nd, "value");
                    String encrypted = XMLDOMParser.getAttribute(nd, "encrypted");
                    // Parameters with a blank name or value are dropped. Among the kept ones, a
                    // later parameter with the same trimmed name replaces an earlier one in
                    // customProp.
                    if (pname != null && pname.trim().length() > 0 && 
                        value != null && value.trim().length() > 0)
                    {
                        value = value.trim();
                        // Only values flagged encrypted="true" and at least 32 characters long are
                        // passed through decAsc. A flagged but shorter value is stored as written
                        // and not recorded as encrypted.
                        if (encrypted != null && encrypted.equalsIgnoreCase("true") && value.length() >= 32)
                        {
                            encryptedParameters.add(pname);
                            value = ChecksumHelper.decAsc(value);
                        }
                        customProp.put(pname.trim(), value);
                    }
                }
            }
        }

        // initProp is passed empty; all parsed parameters go into the runtime properties set just
        // below.
        CustomGeomThemeDefinition cgtd =
            new CustomGeomThemeDefinition(name, provider_id, initProp, srid,
                                          commonAttrs.styleRules, key);
        cgtd.setRuntimeProperties(customProp);
        cgtd.setEncryptedParameters(encryptedParameters);
        if (commonAttrs.identifiableColumns != null)
        {
            Field[] attrs = new Field[commonAttrs.identifiableColumns.length];
            for (int i = 0; i < attrs.length; i++)
            {
                Field col = new Field("").setName(commonAttrs.identifiableColumns[i]);
                col.setDisplayName(commonAttrs.identifiableNames[i]);
                attrs[i] = col;
            }
            cgtd.setIdentifiableColumns(attrs);
        }
        commonAttrs.updateThemeDefinitionCustomTags(cgtd);
        return cgtd;
    }

    /**
     * Builds an annotation text theme from the current base table, spatial column and SRID, plus
     * key column and style rules from commonAttrs. Identifiable columns and custom tags are added
     * the same way as for geometry themes.
     */
    private ThemeDefinition getAnnotationTheme(String name,
                                               XMLDOMParser parser,
                                               Node root)
    {
        AnnotationTextThemeDefinition aTd =
            new AnnotationTextThemeDefinition(name, null, mBaseTable,
                                              mSpatialColumn, commonAttrs.keyColumn,
                                              commonAttrs.styleRules, mSRID);
        if (commonAttrs.identifiableColumns != null)
        {
            Field[] attrs = new Field[commonAttrs.identifiableColumns.length];
            for (int i = 0; i < attrs.length; i++)
            {
                Field col =
                    new Field("").setName(commonAttrs.identifiableColumns[i]);
                col.setDisplayName(commonAttrs.identifiableNames[i]);
                attrs[i] = col;
            }
            aTd.setIdentifiableColumns(attrs);
        }
        commonAttrs.updateThemeDefinitionCustomTags(aTd);
        return aTd;
    }

    protected void updateLocalData(NodeList nodelist)
    {
        // Only the five recognised child elements are copied, each trimmed. A field whose element
        // is absent is left empty, not kept from the theme matched before.
        mDescription = null;
        mBaseTable = null;
        mSpatialColumn = null;
        mStylingRulesData = new StringBuffer(4096);
        for (int i = 0; i < nodelist.getLength(); i++)
        {
            Node node = nodelist.item(i);
            String name = node.getNodeName();
            // Whitespace and other non-element children have names such as "#text" and match none
            // of the branches.
            if (name.equalsIgnoreCase("name"))
            {
                mName = node.getTextContent().trim();
            }
            else if (name.equalsIgnoreCase("description"))
            {
                mDescription = node.getTextContent().trim();
            }
            else if (name.equalsIgnoreCase("base_table"))
            {
                mBaseTable = node.getTextContent().trim();
            }
            else if (name.equalsIgnoreCase("geometry_column"))
            {
                mSpatialColumn = node.getTextContent().trim();
            }
            else if (name.equalsIgnoreCase("styling_rules"))
            {
                // getTextContent joins all descendant text, so the rules must be stored as text
                // (escaped or in a CDATA section) for parseStylingRules to find the styling_rules
                // element later.
                String str = node.getTextContent().trim();
                mStylingRulesData = new StringBuffer(str);
            }
        }
    }

    /**
     * Looks up metadata for the theme by name and base table in the data source. The "srs" entry
     * is converted to text and parsed as an integer into mSRID, and metadataExists is set to true.
     * Returns false, changing nothing, when there is no base table or no metadata map.
     */
    private boolean getSrid(String name)
    {
        CatalogDataSource ds = (CatalogDataSource) DSManager.get(mDataSource);

        if (mBaseTable == null)
        {
            log.warning("Null base table found for catalog theme: " + name);
            return false;
        }
        else
        {
            Map<String, Object> obj =
                ds.getGeoJsonData(name, mBaseTable);
            if (obj != null)
            {
                int srid = Integer.parseInt("" + obj.get("srs"));
                mSRID = srid;
                log.finer("Got SRID [" + srid + "] for " + name);
                metadataExists = true;

                return true;
            }
            else
            {
                return false;
            }
        }        
    }

    private void getSridFromUser(String name)
    {
    }

    /**
     * Builds a definition from values the caller supplies instead of from the catalog document.
     * Returns null if the name, base table, spatial column or rules are null. The caller's
     * StringBuffer is stored by reference, not copied. The result is always marked as having
     * registered metadata.
     */
    public ThemeDefinition getThemeDefinition(String name,
                                       String description,
                                       String baseTable,
                                       String spatialColumn,
                                       StringBuffer stylingRules,
                                       int srid)
    {
        if (name == null || baseTable == null || spatialColumn == null
            || stylingRules == null)
        {
            return null;
        }
        mName = name;
        mDescription = description;
        mBaseTable = baseTable;
        mSpatialColumn = spatialColumn;
        mStylingRulesData = stylingRules;
        mSRID = srid;
        // The owner is the text before the first dot, upper-cased: "gis.roads" gives "GIS". A name
        // with no dot, or starting with one, leaves the owner field unchanged.
        int idx = mBaseTable.indexOf('.');
        if (idx > 0)
        {
            mBaseTableOwner = mBaseTable.substring(0, idx);
            if (mBaseTableOwner != null && mBaseTableOwner.length() > 0)
                mBaseTableOwner = mBaseTableOwner.toUpperCase();
            else
                mBaseTableOwner = null;
        }

        ThemeDefinition td =
            parseStylingRules(name, baseTable, spatialColumn, stylingRules);
        if (td != null)
        {
            td.setDescription(mDescription);
            td.setFetchSize(commonAttrs.fetchSize);
            td.setScaleType(commonAttrs.scaleType);
            td.setMinRenderScale(commonAttrs.minRenderScale);
            td.setMaxRenderScale(commonAttrs.maxRenderScale);
            td.setMinLabelScale(commonAttrs.minLabelScale);
            td.setMaxLabelScale(commonAttrs.maxLabelScale);
            td.setMetadataRegistered(true);
        }
        return td;
    }

    /**
     * Parses the rules text and requires a styling_rules element. It fills commonAttrs from that
     * element, then dispatches on theme_type, upper-cased and defaulting to GEOMETRY. For example
     * theme_type="wms" goes to the WMS builder. Parse failures and a missing element log a bundled
     * message and return null; any exception is logged and also gives null.
     */
    private ThemeDefinition parseStylingRules(String name,
                                              String baseTable,
                                              String spatialColumn,
                                              StringBuffer stylingRules)
    {
        try
        {
            XMLDOMParser parser = new XMLDOMParser();
            boolean bSuccess = parser.parse(stylingRules.toString());
            if (!bSuccess)
            {
                //can't parse styling rules
                log.severe(RSBundle.getMsg("MAPVIEWER-01014") + " [" + name +
                           "]");
                return null;
            }

            Node root = parser.getElementNode("styling_rules");
            if (root == null)
            {
                //missing element styling_rules
                log.severe(RSBundle.getMsg("MAPVIEWER-01016") + " [" + name +
                           "]");
                return null;
            }

            // Must run before the type dispatch, because every builder below reads key column,
            // style rules, cache mode and identifiable columns from commonAttrs.
            commonAttrs.getAttributes(name, parser, root, baseTable,
                                      spatialColumn);

            String type =
                XMLDOMParser.getAttribute(root, "theme_type");
            if (type == null || type.length() == 0)
                type = "GEOMETRY";

            type = type.toUpperCase();

            ThemeDefinition td = null;
            if (type.equals("GEOMETRY"))
            {
                td = getGeometryTheme(name, parser, root);
                // Applies the highlight style only for geometry themes, including the fallback
                // case below.
                if (td != null && commonAttrs.highlightStyleName != null)
                {
                    ((VectorThemeDefinition) td).setHighlightStyleName(commonAttrs.highlightStyleName);
                }
            }
            else if (type.equals("IMAGE"))
            {
                td = getImageTheme(name, parser, root);
            }
            else if (type.equals("GEORASTER"))
            {
                td = getGeoRasterTheme(name, parser, root);
            }
            else if (type.equals("NETWORK"))
            {
                td = getNetworkTheme(name, parser, root);
            }
            else if (type.equals("TOPOLOGY"))
            {
                td = getTopologyTheme(name, parser, root);
            }
            else if (type.equals("WFS"))
            {
                td = getWFSTheme(name, parser, root);
            }
            else if (type.equals("GEOM_CUSTOM"))
            {
                td = getCustomGeomTheme(name, parser, root, commonAttrs);
            }
            else if (type.equals("ANNOTATION"))
            {
                td = getAnnotationTheme(name, parser, root);
            }
            else if (type.equals("WMS"))
            {
                td = getWMSTheme(name, parser);
            }
            // WMTS support
            else if (type.equals("WMTS"))
            {
                td = getWMTSTheme(name, parser);
            }
            else if (type.equals("LRS"))
            {
                td = getLRSTheme(name, parser, root);
            }
            else
            {
                // An unknown type is not rejected: it logs a warning and is built as a geometry
                // theme from the base table.
                log.warning("Invalid theme type specified: " + type + ". Will treat as geometry theme.");
                td = getGeometryTheme(name, parser, root);
                if (td != null && commonAttrs.highlightStyleName != null)
                {
                    ((VectorThemeDefinition) td).setHighlightStyleName(commonAttrs.highlightStyleName);
                }
            }
            return td;
        }
        catch (Exception e)
        {
            log.log(Level.SEVERE, e.getMessage(), e);
        }
        return null;
    }
    
    /**
     * Builds an LRS theme definition from the parsed styling rules.
     * @param name name of the theme
     * @param parser XMLDOMParser
     * @param root Node
     * @return LRSThemeDefinition, or null if a required attribute is missing
     */
    public LRSThemeDefinition getLRSThemeDefinition(String name, XMLDOMParser parser,
                                             Node root)
    {
        String LRS_user = null;
        String LRS_pwd = null;
        String keyColumn = null;
        String joinTable = null;
        String startMeasure = null;
        String endMeasure = null;
        String measure = null;
        String lrsTableLink = null;
        String joinTableLink = null;

        String tmp = null;

        // ----------------------
        // Get all parameters
        // ----------------------
        keyColumn = XMLDOMParser.getAttribute(root, "key_column");

        // join_table and join_columns are looked up through the parser by element name, not as
        // children of root.
        Node nl = parser.getElementNode("join_table");
        {
            tmp = XMLDOMParser.getAttribute(nl, "name").trim();
            if (tmp == null || tmp.length() <= 0)
            {
                log.severe("In <join_table>, name attribute not found.");
                return null;
            }

            joinTable = tmp;
            tmp = XMLDOMParser.getAttribute(nl, "start_measure");
            // start_measure takes precedence. measure is consulted only when start_measure is
            // absent or blank.
            if (tmp == null || tmp.trim().length() <= 0)
            {
                tmp = XMLDOMParser.getAttribute(nl, "measure");
                if (tmp == null || tmp.trim().length() <= 0)
                {
                    log.severe("Attribute \"measure\" not defined in the <join_table> element.");
                    return null;
                }
                else
                {
                    measure = tmp;
                }
            }
            else
            {
                startMeasure = tmp;
                tmp = XMLDOMParser.getAttribute(nl, "end_measure");
                if (tmp == null || tmp.trim().length() <= 0)
                {
                    log.warning("attribute end_measure is not defined in <join_table>, start_measure is assigned to it.");
                    endMeasure = startMeasure;
                }
                else
                {
                    endMeasure = tmp;
                }
            }

            String aParamValue = getElementNodeValue(parser, "user");
            if (aParamValue != null)
                LRS_user = aParamValue;
            aParamValue = getElementNodeValue(parser, "password");
            if (aParamValue != null)
            {
                // Same password handling as the web-service builders: 32 or more characters go
                // through ChecksumHelper.decAsc.
                if (aParamValue.length() >= 32)
                {
                    LRS_pwd = ChecksumHelper.decAsc(aParamValue);
                }
                else
                {
                    LRS_pwd = aParamValue;
                }
            } 

            nl = parser.getElementNode("join_columns");
            tmp = XMLDOMParser.getAttribute(nl, "lrs_table_column").trim();
            if (tmp == null || tmp.length() <= 0)
            {
                log.severe("lrs_table_column attribute not found.");
                return null;
            }
            lrsTableLink = tmp;
            tmp = XMLDOMParser.getAttribute(nl, "join_table_column").trim();
            if (tmp == null || tmp.length() <= 0)
            {
                log.severe("join_table_column attribute not found.");
                return null;
            }
            else
            {
                joinTableLink = tmp;
            }
        }
        StylingRule[] rules = null;
        // Each rule element becomes one StylingRule built against the current base table and
        // spatial column; with no rule elements, rules stays null.
        NodeList nodeList = parser.getElementNodes("rule");
        if (nodeList.getLength() > 0)
        {
            rules = new StylingRule[nodeList.getLength()];

            for (int i = 0; i < nodeList.getLength(); i++)
            {
                rules[i] =
                        new StylingRule(mBaseTable, mSpatialColumn, parser,
                                        nodeList.item(i));
            }
        }
        // By this point a missing measure has already returned null above, so this fills both ends
        // from the single measure attribute.
        if (startMeasure == null)
        {
            if (measure == null)
            {
                log.warning("Attributes pair \"start_measure\" and \"end_measure\" " +
                            "or single attribute \"measure\" was not found in join_table element.");
                return null;
            }
            startMeasure = measure;
            endMeasure = measure;
        }
        LRSThemeDefinition td = new LRSThemeDefinition(name, null,
                                             mBaseTable, mSpatialColumn, keyColumn,
                                             joinTable, startMeasure, endMeasure,
                                             lrsTableLink, joinTableLink,
                                             mSRID, rules);
        return td;
    }


    public List getThemeBaseTables(String descriptionTag, String[] themes)
    {
        PreparedStatement pstmt = null;
        return null;
    }
}
