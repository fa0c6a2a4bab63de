package oracle.sdovis.stream;

import java.awt.geom.Rectangle2D;

import oracle.sdovis.AnnotationTextTheme;
import oracle.sdovis.VisContext;
import oracle.sdovis.theme.AnnotationTextThemeDefinition;

/**
 * Static factories that wrap a dynamic annotation text theme in a feature pump.
 */
public class AnnotationTextGateway
{
    /**
     * Returns a AnnotationTextFeaturePump for a dynamic theme pointed to the query source,
     * geometry column, and data source specificed.
     *
     * @param themeName the unique theme name  
     * @param query the theme query to populate the theme data 
     * @param geomCol the name of the geometry column in the spatial table
     * @param ds the name of the datasource to use
     * @param targetSrid the SRID to transform the data into
     * @param workspace the workspace to use
     * @param baseTable the base table name of the theme
     * 
     */
    public static AnnotationTextFeaturePump getFeaturePumpFromDynamicTheme(String themeName,
                                                                String query, 
                                                                String geomCol,
                                                                String ds, 
                                                                int targetSrid, 
                                                                String workspace, 
                                                                String baseTable)
    {
        // Uses an unbounded window: negative infinity for both minimums, positive infinity for
        // both maximums. Features are returned untransformed.
        return getFeaturePumpFromDynamicTheme(themeName, query, geomCol, ds, 
                                              targetSrid, true, Double.NEGATIVE_INFINITY,
                                              Double.NEGATIVE_INFINITY, 
                                              Double.POSITIVE_INFINITY, 
                                              Double.POSITIVE_INFINITY, workspace, 
                                              baseTable);       
    }      
    
    /**
     * Returns a AnnotationTextFeaturePump for a dynamic theme pointed to the query source,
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
     * 
     */
    public static AnnotationTextFeaturePump getFeaturePumpFromDynamicTheme(String themeName,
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
                                                                String baseTable)
    {
    
        // A null workspace leaves the decorator's workspace untouched.
        AnnotationTextTheme t = createDynamicTheme(themeName, baseTable, 
                                                  query, geomCol, ds, asis);
        if( workspace != null )                                   
            t.getDecorator().setWorkspaceName(workspace);
            
        VisContext vc = new VisContext();
        vc.setMasterDataSourceName(ds);
        vc.setMasterSRID(targetSrid);
        // Arguments are positional: minx, miny, maxx, maxy. Rectangle2D takes width and height, so
        // (10,20)-(30,50) gives width 20 and height 30. With infinite bounds the width and height
        // are positive infinity.
        Rectangle2D rect = new Rectangle2D.Double(minx, miny, maxx-minx, maxy-miny);
        vc.setQueryWindow(rect);
        
        // The same rectangle is given to both the context and the pump.
        AnnotationTextFeaturePump pump = new AnnotationTextFeaturePump(t, vc, rect);
        return pump; 
    }

    private static AnnotationTextTheme createDynamicTheme(String themeName,
                                                    String baseTable,
                                                    String query,
                                                    String geomCol, 
                                                    String ds,
                                                    boolean asis)
    {
        // A new definition is built on every call rather than looked up from a theme cache.
        AnnotationTextThemeDefinition dtd = 
            new AnnotationTextThemeDefinition(themeName, ds, query, baseTable, 
                            geomCol, 0, asis);

        return new AnnotationTextTheme(dtd, null);
    }

}
