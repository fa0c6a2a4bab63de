package oracle.sdovis.style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Hashtable;

import javax.imageio.ImageIO;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.style.AreaStyleModel;
import oracle.mapviewer.share.style.StyleModel;
import oracle.sdovis.StyleCache;
import oracle.sdovis.VisContext;
import oracle.sdovis.util.ConflictResolver;
import oracle.sdovis.util.ImageUtils;
import oracle.sdovis.util.Util;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Node;

/*
   DESCRIPTION:
     Defines the Area Style of Marks.
*/

/**
 *  Area style holds styling for 2D shapes by using the information such as
 *  border color, fill color, fill pattern etc. AreaStyle can point to a
 *  LineStyle if to use the StyleLine for border.
 *    
 *  1) support color, fill pattern image (image formats readable by ImageIO)
 *  2) the border is drawn with the border line style if one is set, otherwise
 *  with the border color and border width.
 *
 */
public class StyleArea implements Style
{
  /**
   * Keep this fixed so that serialized area styles stay readable. Transient fields are rebuilt in
   * readObject.
   */
  static final long serialVersionUID = 252711490847139593L;

  // border color (rgb), border width, fill color (rgb), fill pattern
  // are wrapped in a java bean
  AreaStyleModel bean = null;

  /**
   * The minimum boundary rectangle of the fill pattern image.
   */
  transient Rectangle2D.Double mbr = null;
  /**
   * The Stroke object for the border.
   */
  transient BasicStroke stroke = null;
  /**
   * Fill pattern texture paint.
   */
  transient TexturePaint tp = null;
  /**
   * The image object used for fill paint.
   */
  transient BufferedImage bufferedImage = null;
  /**
   * Line style for the border.
   */
  transient StyleLine    borderLineStyle = null;

  /**
   * Default constructor with an empty bean model
   */
  public StyleArea()
  {
    // need to construct the AreaStyleModel bean model
    bean = new AreaStyleModel();
    // Builds the stroke and texture from the new bean so that apply has them ready.
    createGraphicsObjects();
  }

  /**
   * Constructor with the bean model
   */
  public StyleArea(StyleModel model)
  {
    // setModel checks the model type and builds the stroke and texture.
    setModel(model);
  }

  /**
   * Constructor from svg and imgData
   * @param svg
   * @param imgData
   * @throws StyleException
   */
  public StyleArea(String svg, byte[] imgData) throws StyleException
  {
    // need to construct the AreaStyleModel bean model
    bean = new AreaStyleModel();
    // The image must be in the bean before createGraphicsObjects so that the texture is built from
    // it. Parsing must come first too, because it may set the border width that the stroke uses.
    bean.setFillPatternImage(imgData);
    parseAreaStyle(svg);

    createGraphicsObjects();
  }

  /**
   * Clones the style.  This will keep the border line style if set.
   */
  public Object clone()
  {
    try {
        // The shallow clone shares borderLineStyle with the original. setModel then gives the copy
        // its own bean, stroke and texture.
        StyleArea sa = (StyleArea)super.clone();
        sa.setModel((StyleModel)bean.clone());
        return sa;
    } catch (CloneNotSupportedException e) {
        // Style extends Cloneable, so super.clone does not throw here; the catch only satisfies
        // the checked exception.
        throw new InternalError(e.toString());
    }
  }

  /**
   * get the XML presentation of this style
   * @return  returns the XML presentation of this style.
   */
  public String getDefinition()
  {
    return bean.toXMLString();
  }

  /**
   * parse the svg string to extract style-related information from it
   * @param svg
   * @throws StyleException
   */
  private void parseAreaStyle(String svg) throws StyleException
  {
    XMLDOMParser parser = new XMLDOMParser();
    // If the svg cannot be parsed, the bean keeps only the fill image set by the caller, and no
    // exception is raised.
    if( !parser.parse(svg) ) return;

    // expecting:
    // <g class='AREA' style='line-style:NAME'>
    // with an optional <fill-pattern repeat='true'/> element
    // and the stroke and fill colors in the style attributes
    String type = parser.getAttribute("g", "class");
    // The class attribute is compared case-insensitively. On a mismatch the parser logs and stops,
    // leaving the border name and colors unset.
    if( !type.equalsIgnoreCase(bean.getTypeName()) ) {
      System.err.println("[StyleArea] svg error: wrong type of style (expecting AREA)");
      return;
    }
    try {
      // if the name of the line style is empty, just set it to null
      bean.setBorderStyleName(parseLineStyleName(parser.getAttribute("g", "style")));
    } catch (Exception e) {
      // Any failure reading the style attribute drops the border line style, so resolveStyles has
      // no name to look up.
      bean.setBorderStyleName(null);
    }

    boolean repeatFillPattern = true;
    try {
      Node fillPatternNode = parser.getElementNode("fill-pattern"); 
      if( fillPatternNode != null ) {
        String repeatValue = XMLDOMParser.getAttribute(fillPatternNode, "repeat");
        // Only "true" in any case keeps the pattern repeating; every other value turns it off.
        // Without a fill-pattern element, the bean's own default stays.
        repeatFillPattern = Boolean.parseBoolean(repeatValue);
        bean.setRepeatFillPattern(repeatFillPattern);
      }
    } catch (Exception e) {}

    try {
      // Color parsing failures are ignored and the bean keeps its current colors.
      StyleColor styColor = new StyleColor(svg);
      bean.setBorderColor(styColor.getStrokeColor());
      bean.setFillColor(styColor.getFillColor());
      // A negative stroke width means none was given, so the bean keeps its border width.
      if(styColor.getStrokeWidth() >= 0.0f) bean.setBorderWidth(styColor.getStrokeWidth());
    } catch (Exception e) {}
  }

  /**
   * Create the graphics objects, such as stroke and texture.
   */
  public void createGraphicsObjects()
  {
    // create fill pattern if exists
    refreshFillPattern();

    // create border stroke
    refreshBorderStroke();
  }

  /**
   * refresh the graphics objects for fill pattern, such as texture.
   */
  public void refreshFillPattern()
  {
    // create fill pattern if exists
    if (bean.getFillPatternImage() != null) {
      Image img = null;
      try {
        img = ImageIO.read(new ByteArrayInputStream( bean.getFillPatternImage()));
      } catch (IOException e) {}
      if (img == null) return;

      // The image is converted to ARGB so that the texture keeps its transparency. The anchor is
      // the image's own size at the origin, so a 16x16 image tiles every 16 units of user space
      // starting at (0,0).
      bufferedImage = ImageUtils.makeBufferedImage(img, BufferedImage.TYPE_INT_ARGB);
      tp = new TexturePaint(bufferedImage,
                 new Rectangle2D.Double( 0, 0,
                       bufferedImage.getWidth(),
                       bufferedImage.getHeight() ));
      mbr = new Rectangle2D.Double( 0, 0,
                 bufferedImage.getWidth(),
                 bufferedImage.getHeight() );
      // Only the decoded source image is released; bufferedImage stays in use for the texture.
      img.flush();
      img = null;
    }
  }

  /**
   * refresh the graphics objects for border line, such as stroke.
   */
  public void refreshBorderStroke()
  {
    // create border stroke
    float strokeWidth = bean.getBorderWidth();
    // A width below 1 gives no stroke, so no plain border is drawn. For example, 0.5 draws
    // nothing. A border line style is still drawn.
    if( strokeWidth < 1.0f) {
      stroke = null;
    } else {
      stroke = new BasicStroke(strokeWidth, BasicStroke.CAP_BUTT,
                               BasicStroke.JOIN_BEVEL);
    }
  }

  /**
   * parse the line style from the style string
   * @param style     line-style:NAME; ...
   * @return the line style name
   */
  private String parseLineStyleName(String style)
  {
    if ( style == null || style.length() == 0 ) return null;
    
    // Only the first "line-style:" entry counts.
    int idx = style.indexOf("line-style:");
    if ( idx < 0 ) return null;
    
    int idx2 = style.indexOf(";", idx);
    if ( idx2 < 0 ) idx2 = style.length();
    if ( idx2 <= 0 ) return null;
    
    // 11 is the length of "line-style:". "line-style:BORDER;x" gives idx 0 and idx2 17, so the
    // result is "BORDER". Whitespace is not trimmed.
    return style.substring(idx+11, idx2);
  }

  /**
   * Rebuilds the transient stroke and texture. borderLineStyle comes back null, so resolveStyles
   * must run again before the border style is used.
   */
  private void readObject(ObjectInputStream ois)
      throws IOException, ClassNotFoundException {
    ois.defaultReadObject();
    // now update the transient values
    createGraphicsObjects();
  }

  // accessor methods

  /**
   * get the style model of this style.
   * @return the style model associated with this style handler.
   */
  public StyleModel getModel()
  {
    return bean;
  }

  /**
   * set the style model for this style handler.
   * @param model the style model associated with this style handler.
   */
  public void setModel(StyleModel model)
  {
    // A null model also fails this check and throws.
    if( !(model instanceof AreaStyleModel) )
      throw new IllegalArgumentException("Not a valid Area style model");

    bean = (AreaStyleModel)model;
    createGraphicsObjects();
  }

  /**
   * resolve the styles that are related to this style.
   * @param sc StyleCache
   * @param dynaStyles Hashtable
   * @return boolean true if successful, false otherwise.
   */
  public boolean resolveStyles(StyleCache sc, Hashtable dynaStyles)
  {
    // Resolution happens only once. A border line style already set, whether resolved earlier or
    // given through setBorderLineStyle, is kept. The cast throws if the name resolves to a
    // non-line style.
    if( borderLineStyle == null && bean.getBorderStyleName() != null ) {
      borderLineStyle = (StyleLine)Util.getStyle(bean.getBorderStyleName(), sc, dynaStyles);
      if ( borderLineStyle == null ) {
        // style could not be resolved
        return false;
      } else {
        // resolve the styles for the border line style
        return borderLineStyle.resolveStyles(sc, dynaStyles);
      }
    }

    return true;
  }

  /**
   * refresh the component styles for this style.
   * @param sc StyleCache
   * @param dynaStyles Hashtable
   * @return boolean true if successful, false otherwise.
   */
  public boolean refreshResolvedStyles(StyleCache sc, Hashtable dynaStyles)
  {
    // Clears the cached border line style so that its name is looked up again.
    borderLineStyle = null;
    return resolveStyles(sc, dynaStyles);
  }

  /**
   * An area style cannot be applied to a point; this always throws.
   *
   * @param vc             the visualization context.
   * @param g              the Graphics2D context to use.
   * @param x              the x coordinate of the point.
   * @param y              the y coordinate of the point.
   * @param stymods        the parameter overridden for different zoom level etc
   * @exception StyleNotApplicableException always
   */
  public void apply(VisContext vc,
                    Graphics2D g,
                    float x,
                    float y,
                    StyleModifiers stymods ) throws StyleNotApplicableException
  {
    throw new StyleNotApplicableException("AREA style cannot be applied to a point.");
  }

  /**
   * Stylize the Rectangle2D object.
   *
   * @param vc             the visualization context.
   * @param g              the Graphics2D context to use.
   * @param rect           the rectangle to be styled.
   * @param stymods        the parameter overridden for different zoom level etc
   * @exception StyleNotApplicableException if the style cannot be applied
   *            to a shape.
   */
  public void apply(VisContext vc,
                    Graphics2D g,
                    Rectangle2D rect,
                    StyleModifiers stymods ) throws StyleNotApplicableException
  {
    apply(vc, g, rect, 3, null, null, null, null, stymods);
  }

  /**
   * Stylize the shape.
   *
   * @param vc             the visualization context.
   * @param g              the Graphics2D context to use.
   * @param shp            the shape to be styled.
   * @param gtype          the type of graphics
   * @param stymods        the parameter overridden for different zoom level etc
   * @exception StyleNotApplicableException if the style cannot be applied
   *            to a shape.
   */
  public void apply(VisContext vc,
                    Graphics2D g,
                    Shape shp,
                    int gtype,
                    StyleModifiers stymods) throws StyleNotApplicableException
  {
    apply(vc, g, shp, gtype, null, null, null, null, stymods);
  }

  /**
   * Fills the shape and draws its border.
   * @param vc
   * @param g
   * @param shp
   * @param gtype
   * @param label
   * @param labelPoint
   * @param conflictResolver
   * @param values
   * @param stymods
   * @throws StyleNotApplicableException
   */
  public void apply(VisContext vc,
                    Graphics2D g,
                    Shape shp,
                    int gtype,
                    String label,
                    Point2D labelPoint,
                    ConflictResolver conflictResolver,
                    Field[] values,
                    StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    Color strokeC = bean.getBorderColor();
    Color fill = bean.getFillColor();

    // Type 2 paints with the texture only if one was built, and type 1 paints with the fill color.
    // For any other type, the shape is filled with whatever paint g already holds.
    if (bean.getAreaStyleType() == 2 && tp != null) {
       g.setPaint(tp);
    } else if (bean.getAreaStyleType() == 1) {
       g.setPaint(fill);
    }

    // A non-repeating pattern is drawn once, stretched to the shape's bounds and truncated to ints
    // over a white background, ignoring the shape's outline. It is used only when tp has been built
    // from a fill image.
    if( !bean.isRepeatFillPattern() && bean.getAreaStyleType() != 1 && tp != null) {
      // just draw the fill pattern image itself when it does not repeat
      BufferedImage image = tp.getImage();
      Rectangle2D mbr = shp.getBounds2D();
      g.drawImage(image,
            (int)mbr.getMinX(), (int)mbr.getMinY(),
          (int)mbr.getWidth(), (int)mbr.getHeight(), Color.white, null);
    } else { // in all other cases fill the shape with the current paint
      g.fill(shp);
    }

    // An unresolved border name only produces a warning; drawing falls back to the plain border.
    if( bean.getBorderStyleName() != null && borderLineStyle == null ) {
      System.err.println("Warning: border style not resolved.");
    }

    // A border line style takes precedence over the border color and width, and it also receives
    // the label arguments.
    if( borderLineStyle != null ) {
      borderLineStyle.apply(vc, g, shp, gtype, label, labelPoint,
          conflictResolver, values, stymods);
    } else if (strokeC != null && stroke != null) { // just a plain border
      g.setColor(strokeC);
      g.setStroke(stroke);
      g.draw(shp);
    }
  }
  
  /**
   * Stylizing for UTF Grid, using the given color for the fill and the border.
   * 
   * @param vc
   * @param g
   * @param shp
   * @param gtype
   * @param label
   * @param labelPoint
   * @param conflictResolver
   * @param values
   * @param stymods
   * @param color
   * @throws StyleNotApplicableException
   */
  public void applyUTFGrid(VisContext vc,
          Graphics2D g,
          Shape shp,
          int gtype,
          String label,
          Point2D labelPoint,
          ConflictResolver conflictResolver,
          Field[] values,
          StyleModifiers stymods,
          Color color)
throws StyleNotApplicableException
{
	// Same flow as apply, except that the given color replaces both the fill and the border color.
	// Type 2 still paints with the texture.
	Color strokeC = color;
	Color fill = color;

	if (bean.getAreaStyleType() == 2 && tp != null) {
		g.setPaint(tp);
	} else if (bean.getAreaStyleType() == 1) {
		g.setPaint(fill);
	}

	if( !bean.isRepeatFillPattern() && bean.getAreaStyleType() != 1 && tp != null) {
		// just draw the fill pattern image itself when it does not repeat
		BufferedImage image = tp.getImage();
		Rectangle2D mbr = shp.getBounds2D();
		g.drawImage(image,
				(int)mbr.getMinX(), (int)mbr.getMinY(),
				(int)mbr.getWidth(), (int)mbr.getHeight(), Color.white, null);
	} else { // in all other cases fill the shape with the current paint
		g.fill(shp);
	}

	if( bean.getBorderStyleName() != null && borderLineStyle == null ) {
		System.err.println("Warning: border style not resolved.");
	}

	if( borderLineStyle != null ) {
		// The line style is handed the same color so that the border matches.
		borderLineStyle.applyUTFGrid(vc, g, shp, gtype, label, labelPoint,
				conflictResolver, values, stymods, color);
	} else if (strokeC != null && stroke != null) { // just a plain border
		g.setColor(strokeC);
		g.setStroke(stroke);
		g.draw(shp);
	}
}

  /**
   * Stylize the shape; the style columns are ignored.
   *
   * @param vc             the visualization context.
   * @param g              the Graphics2D context to use.
   * @param shp            the shape to be styled.
   * @param gtype          the type of graphics
   * @param conflictResolver the ConflictResolver used to determine
   *                       whether label (text marks) has enough space to be rendered.
   * @param values         the values of the theme
   * @param labelPoint     the point at which the label would be rendered.
   * @param stymods        the parameter overridden for different zoom level etc
   * @exception StyleNotApplicableException if the style cannot be applied
   *            to a shape.
   */
  public void apply(VisContext vc,
                    Graphics2D g,
                    Shape shp,
                    int gtype,
                    String label,
                    Point2D labelPoint,
                    ConflictResolver conflictResolver,
                    Field[] values,
                    String[] styleColumns,
                    StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    apply(vc, g, shp, gtype, label, labelPoint, conflictResolver,
            values, stymods);
  }

  /**
   * Stylize the shape; the style columns and the sub style are ignored.
   *
   * TODO: support data-driven
   *
   * @param vc             the visualization context.
   * @param g              the Graphics2D context to use.
   * @param shp            the shape to be styled.
   * @param gtype          the type of graphics
   * @param stymods        the parameter overridden for different zoom level etc
   * @exception StyleNotApplicableException if the style cannot be applied
   *            to a shape.
   */
  public void apply(VisContext vc,
                    Graphics2D g,
                    Shape shp,
                    int gtype,
                    String label,
                    Point2D labelPoint,
                    ConflictResolver conflictResolver,
                    Field[] values,
                    String[] styleColumns,
                    Style subStyle,
                    String[] substyleColumns,
                    String changeProperty,
                    StyleModifiers stymods)
      throws StyleNotApplicableException
  {
    apply(vc, g, shp, gtype, label, labelPoint, conflictResolver,
          values, stymods);
  }

  /**
   * set the line style used for the area style to draw the border of a 2D shape
   * @param lineStyle StyleLine
   */
  public void setBorderLineStyle(StyleLine lineStyle)
  {
    // Setting this bypasses the name lookup, and resolveStyles then keeps it.
    // refreshResolvedStyles discards it.
    borderLineStyle = lineStyle;
  }

  /**
   * get the line style used for the area style to draw the border of a 2D shape
   * @return StyleLine
   */
  public StyleLine getBroderLineStyle()
  {
    return borderLineStyle;
  }

  public Object getPropertyValue(String type) {
      return null;
  }
  
  public StyleModifiers convertToPixelSize(VisContext vc){
      return null;
  }
}
