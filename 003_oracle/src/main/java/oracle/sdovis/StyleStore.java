package oracle.sdovis;

import java.util.List;

import oracle.mapviewer.share.style.TruetypeFont;
import oracle.sdovis.style.Style;

/**
 * The <em>StyleStore</em> class is a data-source-agonistic, interface-style
 * class that declares methods to access geo-styles defined in main store,
 * and return geo-styles as geo-style-objects (like AreaStyle, MarkerStyle),
 * rather than raw geo-style data.
 * This class supports access to geo-styles, constrained-geo-styles, and
 * truetype fonts.
 */
public interface StyleStore {


    /**
     * Gets a geo-style or a constrained-geo-style from main store.
     * @param styleName name of the geo-style to retrieve
     * @return geo-style-object, an object of subclass of Style
     * @exception DataException if error occurs during data retrieval
     */
    public Style getStyleObject(String styleName) throws DataException;


    /**
     * Gets a truetype font from main store.
     * @param fntName name of the truetype font to retrieve
     * @return a truetype font identified by the given name
     * @exception DataException if error occurs during data retrieval
     */
    public TruetypeFont getTTFont(String fntName) throws DataException;


    /**
     * Gets a structured geo-style data object by the given style name.
     * The style can be a built-in style (like "DEFAULT_AREA_STYLE",
     * "black_line".
     * @param styleName name of style
     * @return data object of the style; or null if no such style can be found
     * @exception DataException if error occurs during data retrieval
     */
    public StyleRowData getStyleData(String styleName)
                                 throws DataException;


    /**
     * Gets names of all styles that are of the given type.
     * @param styleTypes specifies a list of style types
     * @return a list of style names for a the specified list of style types,
     *         or a list of style names for all styles if type is null
     */
    public List getStyleNames(String styleTypes);


    /**
     * Gets names and style types for a specified list of style names
     * @param names names of styles
     * @return list of style names, or list of names and style-types mapping
     */
    public List getStyleNamesAndTypes(String[] names);


    /**
     * Gets a list of style names (or style names with types) that are of given
     * style type. offset, limit, ascending specify desired style-name-list
     * @param stylesTypes list of style types
     * @param offset starting offset
     * @param limit size of to-be-retrieved style-name list
     * @param ascending true for natural order; false for reverse order on
     *        style name
     * @return  list of style names of the given style type, or list of names
     *          and style-types mapping
     */
    public List getStyleNamesAndTypes(String[] stylesTypes,
                                      Integer offset,
                                      Integer limit,
                                      boolean ascending);

}
