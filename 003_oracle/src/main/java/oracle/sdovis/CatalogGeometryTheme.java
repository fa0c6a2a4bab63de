package oracle.sdovis;

import java.util.List;

import oracle.sdovis.query.SpatialOp;
import oracle.sdovis.theme.CatalogGeomThemeDefinition;
import oracle.sdovis.theme.CatalogGeomThemeProducer;

/**
 * This class, <CODE>CatalogGeometryTheme</CODE>, represents themes that are based
 * on catalog (mdsys.user_sdo_themes) table.
 * Each <CODE>CatalogGeometryTheme</CODE> has a definition (<CODE>CatalogGeomThemeDefinition</CODE>)
 * and a producer (<CODE>CatalogGeomThemeProducer</CODE>). The definition typically is a constant
 * that is initialized when the <CODE>CatalogGeometryTheme</CODE> is created from
 * an existing or previously saved catalog-based theme id. The producer
 * accesses data and styles (for its features) whenever the theme is to
 * be rendered.
 * <p>
 */

public class CatalogGeometryTheme extends Theme
{
    protected String themeName = null;
    protected String templateTheme = null;

    /** Create a theme for an existing user_sdo_theme. */

    public CatalogGeometryTheme (CatalogGeomThemeDefinition def)
    {
        // Delegates with no binding parameters, so the producer is built with a null array.
        this(def, (Object[]) null);
        this.themeName = def.getName();
    }


    /** Make definition and producer for the theme. */

    public CatalogGeometryTheme (CatalogGeomThemeDefinition def,
                                 Object[] bnp)
    {
        // The definition is set first, so it is in place when the producer is handed this theme.
        setDefinition(def);
        this.themeName = def.getName();
        setProducer(new CatalogGeomThemeProducer(this, bnp));
    }

    /** Create a theme for an existing user_sdo_theme, with a user-defined theme name. */

    public CatalogGeometryTheme (String name, 
            CatalogGeomThemeDefinition def,
            Object[] bnp)
    {
        setDefinition(def);
        this.themeName = def.getName();
        // A given name that differs from the definition's becomes this theme's name, and the
        // definition's name is kept as the template theme. A null or equal name leaves no
        // template.
        if (name != null && (!name.equals(def.getName())))
        {
            themeName = name;
            templateTheme = def.getName();
        }
        setProducer(new CatalogGeomThemeProducer(this, bnp));
    }

    public boolean isTextLabelPresent()
    {
        // The cast holds because every constructor sets a CatalogGeomThemeDefinition.
        CatalogGeomThemeDefinition def = (CatalogGeomThemeDefinition) this.definition;

        return def.hasTextLabel();
    }

    /**
     * Afterwards the definition is null, so methods that read it must not be called.
     */
    public void destroy()
    {
        decorator = null;
        producer.destroy();
        definition = null;
    }

    public String getName()
    {
        return themeName;
    }


    public void setName(String nm)
    {
        themeName = nm;
    }


    public String getTemplateTheme()
    {
        return templateTheme;
    }

    public void setTemplateTheme(String temp)
    {
        templateTheme = temp;
    }

    public List fetchStyledFeatures(SpatialOp query, VisContext vc, boolean forDescent)
        throws Exception
    {
        CatalogGeomThemeProducer p = (CatalogGeomThemeProducer)getProducer();
        // Returns null when no producer is set.
        if (p == null)
            return null;
        
        return p.fetchFeatures(query, vc, forDescent);
    }
}
