package oracle.sdovis.style;

/**
*
* This class holds the style properties. The objects of this class will typically be blank.
* When modifications need to be done to the marker styles, this class can be subclassed,
* so that the different styles can be applied, without the knowledge of the
* implementation at the style level.
*<P>
* This class uses the attribute styleType. The styleType
* suggests the symbol character type that will be used to generate the actual
* symbol or the text.
*
*/

public class StyleModifiers
{
    protected String styleType = null;

    /** Symbol style type "MARKER" */
    public static final String STYLE_MARKER = "MARKER";
    /** Line style type "LINE" */
    public static final String STYLE_LINE = "LINE";
    /** Text style type "TEXT" */
    public static final String STYLE_TEXT = "TEXT";
    /** Advanced style type "ADVANCED" */ 
    public static final String STYLE_ADVANCED = "ADVANCED";

    /** Sets the style type. Can be one of the values "MARKER", "LINE", or "TEXT". */
    public void setStyleType(String styleType)
    {
        // The field is cleared first, so null or any value not accepted below leaves styleType
        // null.
        this.styleType = null;
        if(styleType == null)
            return;
        // Only these three are kept, stored upper-case whatever the input case; STYLE_ADVANCED is
        // not in the list, so passing it clears the type.
        if(styleType.equalsIgnoreCase("MARKER") || 
           styleType.equalsIgnoreCase("LINE") ||
           styleType.equalsIgnoreCase("TEXT"))
        {
            this.styleType = styleType.toUpperCase();
        }
        else
            this.styleType = null;
    } // setStyleType

    /** Returns the style type */
    public String getStyleType()
    {
        return styleType;
    } 

}
