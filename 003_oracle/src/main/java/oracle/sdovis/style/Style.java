package oracle.sdovis.style;

import java.io.Serializable;
import java.util.Hashtable;

import oracle.mapviewer.share.style.StyleModel;
import oracle.sdovis.StyleCache;
import oracle.sdovis.VisContext;

/**
 *  Interface definition for the style class that encapsulates the
 *  rendering of the styles.
 *
 */
public interface Style extends StyleRenderer, Serializable, Cloneable
{
  /**
   * Property-name key for the fill color.
   */
  public static final String FILL_COLOR_PROPERTY = "FILL_COLOR";
    /**
     * Get the Java-Bean model object of the style
     * @return StyleModel
     */
    public StyleModel getModel();

    /**
     * Sets the Java-Bean model object for this styler
     */
    public void setModel(StyleModel smodel);

    /**
     * Get the definition for this style properly formatted in XML.
     * <P>
     * Expected XML schema
     * <CODE>
     * (&lt;STYLE_NAME&gt;...&lt;/STYLE_NAME&gt;)?
     *
     * &lt;Style type="style_type"&gt;
     * &lt;P(property:value;)+ &lt;/P&gt;
     * (
     *   ExternalGraphic("&lt;" attributeName "&gt;" attributeValue "&lt;/" attributeValue "&gt;")+
     *    (&lt;TransformColor color="colorProperty"&gt;
     *          (&lt;From color="Color"&gt;val1,val2,val3&lt;/From&gt;&lt;To color="Color"&gt;val1,val2,val3&lt;/To&gt;)+ &lt;/TransformColor&gt;)?
     *  )?
     * &lt;/Style&gt;
     * </CODE>
     *
     * @return XML String representing this style
     */
    public String getDefinition();


    /**
     * Parses the definition and resolves the component parts from
     * among the style strings in the style cache. Also, from
     * among the dynamic styles, if any.
     * @param sc StyleCache
     * @param dynaStyles Hashtable
     * @return boolean true if successful.
     */
    public boolean resolveStyles(StyleCache sc, Hashtable dynaStyles);

    /**
     * Refresh the styler with the new version info of all
     * component styles.  This should be called by any component
     * styles when they need to be reloaded.
     * @param sc StyleCache
     * @param dynaStyles Hashtable
     * @return boolean success
     */
    public boolean refreshResolvedStyles(StyleCache sc, Hashtable dynaStyles);

    /**
     * Looks up a style property by name. StyleArea returns null for every name, and also returns
     * null from convertToPixelSize.
     */
    public Object getPropertyValue(String type);
    
    /**
     * Convert the parameters that are not in pixels for the current style to 
     * parameters in pixels to fit screen resolution style model must provide 
     *  enough information for this conversion
     * @param vc
     * @return
     */
    public StyleModifiers convertToPixelSize(VisContext vc);
}
