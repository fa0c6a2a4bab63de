/*
 * Turns style definitions into Style objects. createStyleObject uses a type code to call one of
 * the basic style constructors; for an advanced style it parses the XML and picks a class by the
 * first child of AdvancedStyle. createDynamicStyles works out the type of each style a request
 * defines from its XML and builds it the same way. It stores each style in the context's dynamic
 * style table, then resolves every dynamic style against that table and the data source's cache.
 * The default styles serve features and labels that name no style.
 */
package oracle.sdovis;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.style.StyleModel;
import oracle.mapviewer.share.style.StyleUtils;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleArea;
import oracle.sdovis.style.StyleColor;
import oracle.sdovis.style.StyleException;
import oracle.sdovis.style.StyleLine;
import oracle.sdovis.style.StyleMarker;
import oracle.sdovis.style.StyleText;
import oracle.sdovis.stylex.BarChartStyle;
import oracle.sdovis.stylex.BucketStyle;
import oracle.sdovis.stylex.CollectionStyle;
import oracle.sdovis.stylex.ColorSchemeStyle;
import oracle.sdovis.stylex.DotDensityStyle;
import oracle.sdovis.stylex.HeatMapStyle;
import oracle.sdovis.stylex.PieChartStyle;
import oracle.sdovis.stylex.VariableMarkerStyle;
import oracle.sdovis.stylex.VariablePieChartStyle;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Makes style objects from their definitions (the XML text of a style row, with its image), the
 * default style of each geometry type, and the dynamic styles that a map request defines.
 */
public class StyleFactory
{
  private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  /**
   * The style of the type code (StyleModel.COLOR ... ADVANCED) made from its definition and image;
   * an advanced style is made by the kind of its element under AdvancedStyle.
   */
  public static Style createStyleObject(int type, String definition, byte[] image) throws OMSException
  {
    // A null definition returns null for every type, before any parsing.
    if (definition == null)
      return null;
    try {
      // An unknown code returns null rather than an error. Only StyleException is wrapped, with
      // the type's name in the message; other exceptions from the constructors or the parser are
      // not wrapped here.
      switch (type) {
        case StyleModel.COLOR:
          return new StyleColor(definition);
        case StyleModel.MARKER:
          return new StyleMarker(definition, image);
        case StyleModel.LINE:
          return new StyleLine(definition);
        case StyleModel.AREA:
          return new StyleArea(definition, image);
        case StyleModel.TEXT:
          return new StyleText(definition);
        case StyleModel.ADVANCED:
          return createAdvancedStyle(XMLDOMParser.parseToDoc(definition));
        default:
          return null;
      }
    } catch (StyleException e) {
      throw new OMSException("invalid " + StyleUtils.getTypeNameFromCode(type)
                             + " style definition: " + e.getMessage(), e);
    }
  }

  private static Style createAdvancedStyle(Document doc) throws StyleException
  {
    // A missing AdvancedStyle element, or one with no element child, leaves the name empty; that
    // matches nothing and ends in the unknown-style exception.
    Node adv = XMLDOMParser.getSubElement(doc, "AdvancedStyle");
    Node kind = adv == null ? null : XMLDOMParser.getFirstRealChildNode(adv);
    String name = kind == null ? "" : kind.getNodeName();
    // Names are compared without case, and only the first real child is examined.
    if (name.equalsIgnoreCase("BucketStyle"))
      return new BucketStyle(doc);
    if (name.equalsIgnoreCase("ColorSchemeStyle"))
      return new ColorSchemeStyle(doc);
    if (name.equalsIgnoreCase("DotDensityStyle"))
      return new DotDensityStyle(doc);
    if (name.equalsIgnoreCase("PieChartStyle"))
      return new PieChartStyle(doc);
    if (name.equalsIgnoreCase("VariableMarkerStyle"))
      return new VariableMarkerStyle(doc);
    if (name.equalsIgnoreCase("VariablePieChartStyle"))
      return new VariablePieChartStyle(doc);
    if (name.equalsIgnoreCase("BarChartStyle"))
      return new BarChartStyle(doc);
    if (name.equalsIgnoreCase("CollectionStyle"))
      return new CollectionStyle(doc);
    if (name.equalsIgnoreCase("HeatMapStyle"))
      return new HeatMapStyle(doc);
    throw new StyleException("unknown advanced style: " + name);
  }

  /**
   * The style that draws features of the geometry type (its last digit: 1 and 5 points, 2 and 6
   * lines, else areas) when they name none.
   */
  public static Style getDefaultStyle(int gtype)
  {
    // Only the last digit of gtype counts: 2001 and 3005 both give the circle marker, 2002 gives
    // the black line, and 2003 or any other code gives an area style.
    switch (gtype % 10) {
      case 1:
      case 5:
        return BuiltinStyles.circleMarkerStyle;
      case 2:
      case 6:
        return BuiltinStyles.blackLineStyle;
      default:
        // Unlike the point and line cases, each call for an area builds a new style, from a blue
        // with alpha 64 of 255 and an opaque blue.
        return new StyleColor(new Color(0, 0, 255, 64), Color.blue);
    }
  }

  /** The text style of labels that name none. */
  public static Style getDefaultTextStyle()
  {
    return new StyleText();
  }

  /**
   * Makes the styles that a request defines (name to definition) and keeps them in the context's
   * dynamic styles, resolved against the data source's styles.
   */
  public static void createDynamicStyles(Hashtable defs, String dataSource, VisContext vc)
  {
    // Styles are written into the context's own table, so names already there are replaced and
    // earlier dynamic styles are kept.
    Hashtable dyn = vc.getDynamicStyles();
    for (Enumeration e = defs.keys(); e.hasMoreElements(); ) {
      String name = (String) e.nextElement();
      Object def = defs.get(name);
      // A value that is already a Style is stored as given, without being renamed.
      if (def instanceof Style) {
        dyn.put(name, def);
        continue;
      }
      try {
        // A null result is skipped without a message; any exception, including a
        // ClassCastException from a definition that is not a string, is logged as a warning and
        // the loop goes on.
        Style sty = createStyleObject(getTypeOfDefinition((String) def), (String) def, null);
        if (sty != null) {
          // The model takes the request's key as its name, so the style is found under the name
          // the request used.
          sty.getModel().setName(name);
          dyn.put(name, sty);
        }
      } catch (Exception ex) {
        log.log(Level.WARNING, "cannot create dynamic style " + name, ex);
      }
    }
    // Resolution runs only after all definitions are stored, so a style can refer to one that
    // comes later in the table. Every style in the table is resolved again, including those from
    // earlier calls. Without a data source, a null cache is passed.
    StyleCache sc = dataSource == null ? null : DSManager.getStyleCache(dataSource);
    for (Enumeration e = dyn.elements(); e.hasMoreElements(); )
      ((Style) e.nextElement()).resolveStyles(sc, dyn);
  }

  /** The style type code of a definition: ADVANCED for an AdvancedStyle, else its g class. */
  static int getTypeOfDefinition(String def)
  {
    if (def == null)
      return 0;
    // Advanced styles are recognized by a substring test, without parsing.
    if (def.indexOf("<AdvancedStyle") >= 0)
      return StyleModel.ADVANCED;
    XMLDOMParser parser = new XMLDOMParser();
    // Text that does not parse gives 0; otherwise the class attribute of the g element names the
    // type, which StyleUtils turns into a code.
    if (!parser.parse(def))
      return 0;
    return StyleUtils.getTypeCodeFromName(parser.getAttribute("g", "class"));
  }
}
