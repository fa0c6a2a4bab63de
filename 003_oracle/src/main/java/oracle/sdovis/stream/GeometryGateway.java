package oracle.sdovis.stream;

import java.awt.geom.Rectangle2D;

import oracle.sdovis.CatalogGeometryTheme;
import oracle.sdovis.CustomGeomTheme;
import oracle.sdovis.DynamicGeometryTheme;
import oracle.sdovis.LRSTheme;
import oracle.sdovis.PredefinedGeometryTheme;
import oracle.sdovis.RSBundle;
import oracle.sdovis.Theme;
import oracle.sdovis.ThemeCache;
import oracle.sdovis.VisContext;
import oracle.sdovis.WFSTheme;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DataSourceI;
import oracle.sdovis.theme.CatalogGeomThemeDefinition;
import oracle.sdovis.theme.CustomGeomThemeDefinition;
import oracle.sdovis.theme.DynGeomThemeDefinition;
import oracle.sdovis.theme.LRSThemeDefinition;
import oracle.sdovis.theme.PredGeomThemeDefinition;
import oracle.sdovis.theme.ThemeDefinition;
import oracle.sdovis.theme.WFSThemeDefinition;

/**
 * Static factories that wrap a predefined or dynamic geometry theme in a feature pump.
 */
public class GeometryGateway
{
    /**
     * Returns a GeometryFeaturePump for a user-specified predefined theme
     * pointed to the data source specificed.
     *
     * @param ptName the name of the predefined theme to use
     * @param dataSource the name of the datasource to use
     * @param targetSRID the SRID to transform the data into
     * @param workspace the workspace to use
     * @param parameters custom parameters
     * @return the GeometryFeaturePump for the requested theme
     * @throws Exception if the pump cannot be obtained
     */
    public static GeometryFeaturePump getFeaturePumpFromPT(String ptName,
                                                String dataSource,
                                                int targetSRID,
                                                String workspace,
                                                Object[] parameters) throws Exception
    {
        // Uses an unbounded window whose bounding box SRID is 0.
        return getFeaturePumpFromPT(ptName, dataSource, targetSRID,
             Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
             Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, 0, workspace, parameters);
    }
    /**
     * Returns a GeometryFeaturePump for a user-specified predefined theme pointed to
     * the data source specified in the querying area specified
     *
     * @param ptName the name of the predefined theme to use
     * @param dataSource the name of the datasource to use
     * @param targetSRID the SRID to transform the data into
     * @param minx minimum x query window ordinate
     * @param miny minimum y query window ordinate
     * @param maxy maximum y query window ordinate
     * @param maxx maximum x query window ordinate
     * @param bboxSrid the SRID of the query window
     * @param workspace the workspace to use
     * @param parameters custom parameters
     * @return the GeometryFeaturePump for the requested theme
     * @throws Exception if the pump cannot be obtained
     */
    public static GeometryFeaturePump getFeaturePumpFromPT(String ptName,
                                              String dataSource,
                                              int targetSRID,
                                              double minx,
                                              double miny,
                                              double maxx,
                                              double maxy,
                                              int bboxSrid,
                                              String workspace,
                                              Object[] parameters) throws Exception
    {
        // Throws if the theme name is unknown to the data source's cache or the theme type is not
        // a geometry type.
        Theme t = getPredefinedTheme(ptName, dataSource, parameters);
        if( workspace != null && t != null )
            t.getDecorator().setWorkspaceName(workspace);

        VisContext vc = new VisContext();
        vc.setMasterDataSourceName(dataSource);
        vc.setMasterSRID(targetSRID);
        // The window SRID is set apart from the target SRID, so the box may be in a different
        // system than the output.
        vc.setQueryWindowSrid(bboxSrid);

        // Width and height are maxx-minx and maxy-miny; infinite bounds give infinite extents.
        Rectangle2D rect = new Rectangle2D.Double(minx, miny, maxx-minx, maxy-miny);
        vc.setQueryWindow(rect);

        GeometryFeaturePump pump = new GeometryFeaturePump(t, vc, rect);
        return pump;
    }

    /**
     * Maps the definition's type string to a theme class. Each cast relies on the definition
     * subtype matching its type string. Only GEOM_PREDEFINED and GEOM_DYNAMIC receive params;
     * other types ignore them.
     */
    static Theme getPredefinedTheme(String ptName, String dataSource,
                Object[] params) throws Exception
    {
        Theme theme = null;

        // See if we can find theme definition
        ThemeDefinition themeDef = null;
        ThemeCache tCache        = null;
        DataSourceI ads          = DSManager.get(dataSource);
        tCache                   = ads.getThemeCache();
        themeDef                 = tCache.getOrLoadThemeDefinition(ptName);

        // A null definition means the name is unknown; the message carries the theme name in
        // brackets.
        if (themeDef == null)
            throw new Exception(RSBundle.getMsg("MAPVIEWER-01002")+" ["+ptName+"]");

        String tt = themeDef.getThemeType();
        if ("GEOM_PREDEFINED".equals(tt))
        {
            PredGeomThemeDefinition pdef = (PredGeomThemeDefinition) themeDef;
            theme = new PredefinedGeometryTheme(ptName, pdef, params);
            // Only predefined themes set this flag; other types keep their decorator default.
            theme.getDecorator().setIgnoreLabelTogglingFlag(true);
        }
        else if ("GEOM_CATALOG".equals(tt))
        {
            CatalogGeomThemeDefinition cgdef = (CatalogGeomThemeDefinition) themeDef;
            theme = new CatalogGeometryTheme(cgdef);
        }
        else if ("GEOM_CUSTOM".equals(tt))
        {
            CustomGeomThemeDefinition cdef = (CustomGeomThemeDefinition) themeDef;
            theme = new CustomGeomTheme(cdef);
        }
        else if ("GEOM_DYNAMIC".equals(tt))
        {
            theme = new DynamicGeometryTheme((DynGeomThemeDefinition) themeDef, params);
        }
        else if ("WFS".equals(tt))
        {
            theme = new WFSTheme((WFSThemeDefinition) themeDef);
        }
        else if ("LRS".equals(tt))
        {
            theme = new LRSTheme((LRSThemeDefinition) themeDef);
        }
        else
        {
          // Any other type, including non-geometry themes, is rejected here rather than returned.
          throw new Exception("Theme is not a supported geometry theme.");
        }
        return theme;
    }


    /**
     * Returns a GeometryFeaturePump for a dynamic theme pointed to the query source,
     * geometry column, and data source specificed.
     *
     * @param themeName the unique theme name
     * @param query the theme query to populate the theme data
     * @param geomCol the name of the geometry column in the spatial table
     * @param ds the name of the datasource to use
     * @param targetSrid the SRID to transform the data into
     * @param workspace the workspace to use
     * @param baseTable the base table name of the theme
     * @param jdbcSrid the SRID of the queried data
     */
    public static GeometryFeaturePump getFeaturePumpFromDynamicTheme(String themeName,
                                                String query,
                                                String geomCol,
                                                String ds,
                                                int targetSrid,
                                                String workspace,
                                                String baseTable,
                                                int jdbcSrid)
    {
        // Uses an unbounded window with asis true.
        return getFeaturePumpFromDynamicTheme(themeName, query, geomCol, ds,
                                              targetSrid, true, Double.NEGATIVE_INFINITY,
                                              Double.NEGATIVE_INFINITY,
                                              Double.POSITIVE_INFINITY,
                                              Double.POSITIVE_INFINITY, workspace,
                                              baseTable, jdbcSrid);
    }

    /**
     * Returns a GeometryFeaturePump for a dynamic theme pointed to the query source,
     * geometry column, and data source specificed.
     *
     * @param themeName the unique theme name
     * @param query the theme query to populate the theme data
     * @param geomCol the name of the geometry column in the spatial table
     * @param ds the name of the datasource to use
     * @param targetSrid the SRID to transform the data into
     * @param asis true to return the feature untransformed
     * @param minx minimum x query window ordinate
     * @param miny minimum y query window ordinate
     * @param maxy maximum y query window ordinate
     * @param maxx maximum x query window ordinate
     * @param workspace the workspace to use
     * @param baseTable the base table name of the theme
     * @param jdbcSrid the SRID of the queried data
     */
    public static GeometryFeaturePump getFeaturePumpFromDynamicTheme(String themeName,
                                                String query,
                                                String geomCol,
                                                String ds,
                                                int targetSrid,
                                                boolean asis,
                                                double minx,
                                                double miny,
                                                double maxx,
                                                double maxy,
                                                String workspace,
                                                String baseTable,
                                                int jdbcSrid)
    {

        // createDynamicTheme always constructs a theme, so t is never null here.
        Theme t = createDynamicTheme(themeName, query,
                                    geomCol, ds, asis, jdbcSrid);
        if( workspace != null )
            t.getDecorator().setWorkspaceName(workspace);
        // The cast relies on the theme returning the DynGeomThemeDefinition it was built with.
        if( baseTable != null )
            ((DynGeomThemeDefinition)t.getDefinition()).setBaseTable(baseTable);

        VisContext vc = new VisContext();
        vc.setMasterDataSourceName(ds);
        vc.setMasterSRID(targetSrid);
        Rectangle2D rect = new Rectangle2D.Double(minx, miny, maxx-minx, maxy-miny);
        vc.setQueryWindow(rect);
        // Unlike the predefined-theme path, the window SRID always equals the target SRID.
        vc.setQueryWindowSrid(targetSrid);
        // The scale is set only for a finite window. With the unbounded defaults the width and
        // height are infinite, so the scale stays unset.
        if(rect.getMinX() != Double.NEGATIVE_INFINITY &&
           rect.getMinY() != Double.NEGATIVE_INFINITY &&
           rect.getWidth() != Double.POSITIVE_INFINITY &&
           rect.getHeight() != Double.POSITIVE_INFINITY)
            vc.setCurrentScale(1E07);

        GeometryFeaturePump pump = new GeometryFeaturePump(t, vc, rect);


        return pump;
    }

    private static Theme createDynamicTheme(String themeName,
                                           String query,
                                           String geomCol,
                                           String ds,
                                           boolean asis,
                                           int jdbcSrid)
    {
        DynGeomThemeDefinition dtd = new DynGeomThemeDefinition(themeName, ds,
                                                                query, geomCol, jdbcSrid);
        // asis applies only when the definition is not already passthrough. A passthrough
        // definition stays passthrough even when asis is false.
        if( !dtd.isPassthrough() )
        {
            dtd.setPassthrough(asis);
        }

        return new DynamicGeometryTheme(dtd, null);
    }

}
