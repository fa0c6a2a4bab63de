package oracle.sdovis;

import java.util.List;

import oracle.sdovis.theme.ThemeDefinition;

/**
 * This class defines the functionality of a theme repository.
 */
public interface ThemeStore
{
    /**
     * Returns a theme definition.
     * 
     * @param themeName
     *            The name of the theme whose definition is returned.
     * @return A theme definition object.
     */
    public ThemeDefinition getThemeDefinition(String themeName);

    /**
     * Returns the names of the themes of the given type.
     */
    public List getThemeNames(String theme_type);

    /**
     * Returns the themes based on the given base table.
     */
    public List getThemeBaseTables(String baseTable, String[] themeTypes);

    /**
     * Returns the names and types of the themes of the given types.
     */
    public List getThemeNamesAndTypes(String[] themeTypes);
}
