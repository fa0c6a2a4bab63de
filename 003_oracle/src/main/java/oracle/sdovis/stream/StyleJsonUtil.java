/*
 * Converts style objects (area, color, line, marker, text and variable marker) into text in
 * JavaScript object-literal form with unquoted keys for SDO VIS. Each public method reads the
 * style's model and opens the object with name and type. It appends optional entries only when the
 * model sets them, then closes the brace. Private helpers build stroke, fill, font, dash and
 * geometry fragments without a leading comma, so callers add the separator. The area and
 * variable-marker converters look up a dependent style by name in the StyleCache and append its
 * definition after ", ". The result then holds two object definitions, and no state is kept
 * between calls.
 */
package oracle.sdovis.stream;

import java.awt.Color;
import java.awt.Font;

import oracle.mapviewer.share.LabelingHints;
import oracle.mapviewer.share.SimpleGeometry;
import oracle.mapviewer.share.SizeDefinition;
import oracle.mapviewer.share.SizeDefinition2D;
import oracle.mapviewer.share.XMLUtil;
import oracle.mapviewer.share.style.AreaStyleModel;
import oracle.mapviewer.share.style.ColorStyleModel;
import oracle.mapviewer.share.style.LineStyleModel;
import oracle.mapviewer.share.style.MarkerStyleModel;
import oracle.mapviewer.share.style.StyleUtils;
import oracle.mapviewer.share.style.TextStyleModel;
import oracle.mapviewer.share.stylex.VariableMarkerStyleModel;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.StyleCache;
import oracle.sdovis.style.StyleArea;
import oracle.sdovis.style.StyleColor;
import oracle.sdovis.style.StyleLine;
import oracle.sdovis.style.StyleMarker;
import oracle.sdovis.style.StyleText;
import oracle.sdovis.stylex.VariableMarkerStyle;
import oracle.spatial.geometry.JGeometry;

/**
 * Holds only static converters; the style name argument is placed between quotes as given, while
 * an area's border style name goes through XML entity replacement first.
 */
public class StyleJsonUtil {

    /**
     * Convert the Area Style to the JSON string for SDO VIS
     * @param style the style object
     * @param name the style name
     * @param sc StyleCache needed for searching the named EditorStyles used by the StyleArea
     * @return the JSON string 
     */
    public static String styleAreaToJSON(StyleArea style, String name, StyleCache sc) {

        StringBuilder res = new StringBuilder(100);
        AreaStyleModel bean = (AreaStyleModel) style.getModel();
        res.append("{name:\"" + name + "\",type:\"area\"");

        String borderStyleName = bean.getBorderStyleName();
        Color borderColor = bean.getBorderColor();
        Color fillColor = bean.getFillColor();
        float borderWidth = bean.getBorderWidth();

        // A border style name takes precedence over a border color: when both are set, only the
        // named stroke is written and the border color and width are ignored.
        if (borderStyleName != null || borderColor != null) {
            if (borderStyleName != null) { // stylename
                res.append(",stroke:\"" + XMLUtil.replaceXMLEntities(borderStyleName) + "\"");
            } else if (borderColor != null) { //style is specified
                // No unit is passed, so the stroke helper writes no strokeThicknessUnit, and a
                // width of zero or less is written as 1.0.
                res.append("," + getJSONStrokeDef(borderColor, borderWidth, null));
            }
        }

        if (fillColor != null) {
            res.append("," + getJSONFillDef(fillColor));
        }

        // The area object is closed before the referenced line style is appended, giving text such
        // as {name:"A",type:"area",stroke:"L"}, {name:"L",type:"line",...}.
        res.append("}");

        if (borderStyleName != null) { // only handle stylename for the underlying line style
            // The cache entry must be a StyleLine or the cast fails; the looked-up style is passed
            // straight on and its model is read there.
            StyleLine lsty = (StyleLine) sc.get(borderStyleName);
            res.append(", " + styleLineToJSON(lsty, borderStyleName));
        }
        return res.toString();
    }

    /**
     * Convert StyleColor to the JSON string used by SDO VIS
     * 
     * @param style to convert
     * @param name style name
     * @return JSON string
     */
    public static String styleColorToJSON(StyleColor style, String name) {
        ColorStyleModel bean = (ColorStyleModel) style.getModel();
        StringBuilder res = new StringBuilder(100);
        res.append("{name:\"" + name + "\",type:\"color\"");
        Color strokeColor = bean.getStrokeColor(), fillColor;
        float strokeWidth = bean.getStrokeWidth();

        fillColor = bean.getFillColor();
        // Stroke entries appear only when a stroke color is set; the helper turns a non-positive
        // width into 1.0.
        if (strokeColor != null) {
            res.append("," + getJSONStrokeDef(strokeColor, strokeWidth, null));
        }

        if (fillColor != null) {
            res.append("," + getJSONFillDef(fillColor));
        }

        res.append("}");
        return res.toString();
    }

    /**
     * Convert StyleLine to the JSON string used by SDO VIS.
     * 
     * @param style StyleLine object to get style definitions from. 
     * @param name The style name or anonymous reference name.
     * @return String representation of style definition.
     */
    public static String styleLineToJSON(StyleLine style, String name) {
        LineStyleModel bean = (LineStyleModel) style.getModel();
        StringBuilder res = new StringBuilder(100);
        res.append("{name:\"" + name + "\",type:\"line\"");

        // The cased flag is written as the quoted string "true", and only when the model reports a
        // cased line.
        String isCased = bean.isCased() ? ",cased:\"true\"" : "";
        res.append(isCased);

        // The main stroke color of a line is taken from the model's fill color.
        Color strokeColor = bean.getFillColor();
        SizeDefinition lineWidth = bean.getLineWidthSize();
        // A line whose width is zero or less gets no stroke, thickness or opacity entries, but cap
        // and join entries are still written.
        if (lineWidth.getValue() > 0) {
            String unit = "";
            // A null or "px" unit leaves the unit empty, which the stroke helper treats as no
            // unit; for example width 2 in "m" gives strokeThickness:2.0,strokeThicknessUnit:"m".
            if (lineWidth.getUnit() != null && !lineWidth.getUnit().equalsIgnoreCase("px")) {
                unit = lineWidth.getUnit();
            }
            res.append("," + getJSONStrokeDef(strokeColor, lineWidth.getValue(), unit));
        }

        // Only codes 0 and 2 are mapped explicitly; every other cap value, including 1, is written
        // as ROUND.
        int cap = bean.getCap();
        if (cap == 2) {
            res.append(",strokeLineCap:\"SQUARE\"");
        } else if (cap == 0) {
            res.append(",strokeLineCap:\"BUTT\"");
        } else {
            res.append(",strokeLineCap:\"ROUND\"");
        }

        // Join codes follow the same pattern: 2 is BEVEL, 0 is MITER, and any other value is
        // ROUND.
        int join = bean.getJoin();
        if (join == 2) {
            res.append(",strokeLineJoin:\"BEVEL\"");
        } else if (join == 0) {
            res.append(",strokeLineJoin:\"MITER\"");
        } else {
            res.append(",strokeLineJoin:\"ROUND\"");
        }

        int sublines = 0;
        Color wingColor = bean.getWingColor();
        if (wingColor != null) {
            sublines++;
            // The wing line is a nested object; its unit is passed unchanged, so unlike the main
            // stroke a "px" unit is written out, and the dash fragment adds its own leading comma.
            res.append(",wingLine:{");
            SizeDefinition wingWidth = bean.getWingWidthSize();
            res.append(getJSONStrokeDef(wingColor, wingWidth.getValue(), wingWidth.getUnit()));
            res.append(getJSONDashPattern(bean.getWingDashPattern(), bean.getWingDashPatternUnit()));
            res.append("}");
        }

        Color centerLineColor = bean.getCenterLineColor();
        // The center line is built the same way as the wing line, from its own color, width size
        // and dash pattern.
        if (centerLineColor != null) {
            sublines++;
            res.append(",centerLine:{");
            SizeDefinition centerLineWidth = bean.getCenterLineWidthSize();
            res.append(getJSONStrokeDef(centerLineColor, centerLineWidth.getValue(), centerLineWidth.getUnit()));
            res.append(getJSONDashPattern(bean.getCenterLineDashPattern(), bean.getCenterLineDashPatternUnit()));
            res.append("}");
        }

        res.append("}");
        return res.toString();
    }

    public static String styleMarkerToJSON(StyleMarker style, String name) {
        StringBuilder sb = new StringBuilder(100);

        MarkerStyleModel bean = (MarkerStyleModel) style.getModel();
        sb.append("{name:\"" + name + "\",type:\"marker\"");

        int markerType = bean.getMarkerType();
        // The numeric marker type is mapped by getMarkerTypeString, where any code other than 1,
        // 2, 3, 4, 5 or 7 becomes "TTF".
        sb.append(",markerType:\"" + getMarkerTypeString(markerType) + "\"");
        Font labelFont = bean.getLabelFont();
        // A label block is written only when a label font is set; the font size is passed as the
        // width of a SizeDefinition2D with height -1, so getJSONFontDef writes no minfontSize.
        if (labelFont != null) {
            SizeDefinition labelFontSize = bean.getLabelFontSize();
            sb.append(",label:{");
            sb.append(getJSONFontDef(labelFont, new SizeDefinition2D(labelFontSize.getValue(), -1, labelFontSize.getUnit())));

            Color labelFontColor = bean.getLabelFontColor();
            if (labelFontColor != null) {
                sb.append("," + getJSONFillDef(labelFontColor));
            }

            SizeDefinition2D labelOffset = bean.getLabelOffsetSize();
            double labelOffsetX = labelOffset.getWidth(), labelOffsetY = labelOffset.getHeight();
            // Pixel offsets are truncated to int, so 3.7 px becomes offsetX:3; other units are
            // formatted in US locale and trimmed by cleanDecimalZeros with argument 1. A zero
            // offset is omitted in either case.
            if (labelOffset.isPixelUnit()) {
                if (labelOffsetX != 0) {
                    sb.append(",offsetX:" + String.valueOf((int) labelOffsetX));
                }
                if (labelOffsetY != 0) {
                    sb.append(",offsetY:" + String.valueOf((int) labelOffsetY));
                }
            } else {
                if (labelOffsetX != 0) {
                    String loffx = StyleUtils.getUSLocaleFormat(labelOffsetX);
                    loffx = StyleUtils.cleanDecimalZeros(loffx, 1);
                    sb.append(",offsetX:" + loffx);
                }
                if (labelOffsetY != 0) {
                    String loffy = StyleUtils.getUSLocaleFormat(labelOffsetY);
                    loffy = StyleUtils.cleanDecimalZeros(loffy, 1);
                    sb.append(",offsetY:" + loffy);
                }
            }
            // The offset unit is written only when it is set and is not "px".
            if (labelOffset.getUnit() != null && !labelOffset.getUnit().equalsIgnoreCase("px")) {
                sb.append(",offsetUnit:\"" + labelOffset.getUnit() + "\"");
            }
            sb.append("}");
        }

        String forcedUnit = "";
        SizeDefinition2D markerSize = bean.getMarkerSize();
        if (markerSize.getUnit() != null && !markerSize.getUnit().equalsIgnoreCase("px")) {
            sb.append(",sizeUnit:\"" + markerSize.getUnit() + "\"");
        }
        // Non-pixel sizes keep Java's double text, such as 12.0, while pixel sizes are truncated,
        // so 12.9 px becomes 12.
        String mkwdStr = String.valueOf(markerSize.getWidth());
        String mkhtStr = String.valueOf(markerSize.getHeight());
        if (markerSize.isPixelUnit()) {
            mkwdStr = String.valueOf((int) markerSize.getWidth());
            mkhtStr = String.valueOf((int) markerSize.getHeight());
        }
        sb.append(",width:" + mkwdStr + ",height:" + mkhtStr);

        String anchorElem = "";
        double[] anchorPoint = bean.getAnchorPoint();
        // The anchor is omitted when both coordinates are 0.5; an anchor of (0.5, 1.0) gives
        // anchorX:0.5,anchorY:1.0.
        if ((anchorPoint[0] != 0.5) || (anchorPoint[1] != 0.5)) {
            sb.append(",anchorX:" + anchorPoint[0] + ",anchorY:" + anchorPoint[1]);
        }

        // vector marker types: polygon, polyline, rectangle, circle
        if (markerType == 1
                || markerType == 2
                || markerType == 4
                || markerType == 3) {
            // Vector markers write the vector fill and stroke, then the shape key, whose value is
            // appended after the switch below.
            sb.append("," + getJSONFillDef(bean.getVectorFillColor()));
            sb.append("," + getJSONStrokeDef(bean.getVectorStrokeColor(), bean.getVectorStrokeWidth(), null));
            sb.append(",shape:");
        } else if (markerType == 5 || markerType == 6) { // image or TTF, not completed
            return sb.append("}").toString();
        } else if (markerType == 7) { // SVG, not completed
            String svgString = bean.getRawSVGString();
            return sb.append("}").toString();
        }

        JGeometry geom = null;
        double[] vector = bean.getVector();

        // Shapes are built with SRID -1 and dimension 2. Polygons and polylines need an even
        // number of x,y values. A rectangle needs exactly four values, passed to the JGeometry
        // bounding-box constructor as minX, minY, maxX, maxY. A circle is always the unit circle
        // centered at 0,0.
        switch (markerType) {
            case 1: // polygon
                if (vector != null && ((vector.length % 2) == 0)) {
                    geom = JGeometry.createLinearPolygon(vector, 2, -1);
                }
                break;
            case 2: // polyline
                if (vector != null && ((vector.length % 2) == 0)) {
                    geom = JGeometry.createLinearLineString(vector, 2, -1);
                }
                break;
            case 4: // rectangle
                if (vector != null && vector.length == 4) {
                    geom = new JGeometry(vector[0], vector[1], vector[2], vector[3], -1);
                }
                break;
            case 3: // circle
                geom = JGeometry.createCircle(0, 0, 1, -1);
                break;
            default:
        }
        if (geom != null) {
            // The geometry is written as GeoJSON text directly after the shape key.
            sb.append(geometryToJSON(geom));
        }

        sb.append("}");
        return sb.toString();
    }

    public static String styleTextToJSON(StyleText stext, String name) {
        StringBuilder sb = new StringBuilder(100);
        TextStyleModel bean = (TextStyleModel) stext.getModel();
        sb.append("{name:\"" + name + "\",type:\"text\"");
        Font font = bean.getFont(), textFont = null;
        // A null font falls back to the model's default font.
        if (font == null) {
            textFont = TextStyleModel.getDefaultFont();
        } else {
            textFont = font;
        }

        SizeDefinition2D fontSizes = bean.getFontSizes();
        // The font-size pair carries the font size as its width and the minimum font size as its
        // height.
        sb.append("," + getJSONFontDef(textFont, fontSizes));
        sb.append("," + getJSONFillDef(bean.getColor()));

        Color background = bean.getBackground();
        if (background != null) {
            // The background fill is wrapped in its own nested object.
            sb.append(",background:{" + getJSONFillDef(background) + "}");
        }

        String floatwidth = "", floatwidthunit = "";
        SizeDefinition haloWidth = bean.getHaloSize();
        if (haloWidth.getUnit() != null && !haloWidth.getUnit().equalsIgnoreCase("px")) {
            floatwidthunit = ",floatWidthUnit:\"" + haloWidth.getUnit() + "\"";
        }
        // The halo width is trimmed with argument 1 by default and with argument 0 for pixel
        // units.
        String hwdStr = StyleUtils.getUSLocaleFormat(haloWidth.getValue());
        String hwStr = StyleUtils.cleanDecimalZeros(hwdStr, 1);
        if (haloWidth.isPixelUnit()) {
            hwStr = StyleUtils.cleanDecimalZeros(hwdStr, 0);
        }

        // A halo is written when a non-pixel width is positive or a pixel width is at least 1, so
        // a 0.5 px halo is dropped; floatWidthUnit is added only for non-pixel units.
        if ((haloWidth.getValue() > 0 && !haloWidth.isPixelUnit())
                || (haloWidth.getValue() >= 1 && haloWidth.isPixelUnit())) {
            sb.append(",floatWidth:" + hwStr);
            if (!haloWidth.isPixelUnit()) {
                sb.append(floatwidthunit);
            }
            Color haloColor = bean.getHaloColor();
            // floatColor is skipped only when the halo color is the Color.white object itself,
            // because the comparison is by reference.
            if (haloColor != Color.white) {
                sb.append(",floatColor:{" + getJSONFillDef(haloColor) + "}");
            }
        }

        // Hint values are compared by identity; any value other than center or right is written as
        // left.
        Object mta = bean.getLabelingHints().get(LabelingHints.KEY_MULTILINE_TEXT_ALIGN);
        if (mta != null) {
            sb.append(",multiLineAlign:\"");
            String alignText = (LabelingHints.VALUE_MULTILINE_TEXT_ALIGN_CENTER == mta ? "center"
                    : (LabelingHints.VALUE_MULTILINE_TEXT_ALIGN_RIGHT == mta ? "right" : "left"));
            sb.append(alignText + "\"");
        }

        String tdecoration = "";
        String textDecoration = bean.getTextDecoration();
        // Any decoration other than the none value is written in lower case.
        if (!textDecoration.equalsIgnoreCase(TextStyleModel.TEXT_DECORATION_NONE)) {
            sb.append(",textDecoration:\"" + textDecoration.toLowerCase() + "\"");
        }

        Object halign = null, valign = null;
        LabelingHints labelingHints = bean.getLabelingHints();
        halign = labelingHints.get(LabelingHints.KEY_OPOINT_HALIGN);
        valign = labelingHints.get(LabelingHints.KEY_OPOINT_VALIGN);
        // When either point hint is present, the missing one defaults to center or middle, so both
        // halign and valign are written. An unmatched halign becomes "end" and an unmatched valign
        // becomes "baseline".
        if (halign != null || valign != null) {
            halign = (halign == null) ? LabelingHints.VALUE_OPOINT_HALIGN_CENTER : halign;
            valign = (valign == null) ? LabelingHints.VALUE_OPOINT_VALIGN_MIDDLE : valign;
            sb.append(",oPointOptions:{");
            if (halign != null) {
                String h = (halign == LabelingHints.VALUE_OPOINT_HALIGN_CENTER ? "center"
                        : (halign == LabelingHints.VALUE_OPOINT_HALIGN_START ? "start" : "end"));
                sb.append("halign:\"" + h + "\"");
            }
            if (valign != null) {
                String v = (valign == LabelingHints.VALUE_OPOINT_VALIGN_MIDDLE ? "middle"
                        : (valign == LabelingHints.VALUE_OPOINT_VALIGN_TOP ? "top"
                        : (valign == LabelingHints.VALUE_OPOINT_VALIGN_BOTTOM ? "bottom" : "baseline")));
                if (halign != null) {
                    sb.append(",");
                }
                sb.append("valign:\"" + v + "\"");
            }
            sb.append("}");
        }

        valign = null;
        // Vertical placement along a line uses its own hint and is written separately as
        // pathOptions, with "baseline" for any unmatched value.
        valign = labelingHints.get(LabelingHints.KEY_LINE_VALIGN);
        if (valign != null) {
            sb.append(",pathOptions:{");
            String v = (valign == LabelingHints.VALUE_LINE_VALIGN_MIDDLE ? "middle"
                    : (valign == LabelingHints.VALUE_LINE_VALIGN_TOP ? "top"
                    : valign == LabelingHints.VALUE_LINE_VALIGN_BOTTOM ? "bottom" : "baseline"));
            sb.append("valign:\"" + v + "\"");
            sb.append("}");
        }

        sb.append("}");
        return sb.toString();
    }

    public static String varirableMarkerStyleToJSON(VariableMarkerStyle style, String name, StyleCache sc) {
        VariableMarkerStyleModel bean = (VariableMarkerStyleModel) style.getModel();
        StringBuilder sb = new StringBuilder(200);
        sb.append("{name:\"" + name + "\",type:\"variable_marker\"");
        String unit = bean.getSizesUnit();
        // The size unit is written only when it is set and is not "px".
        if (unit != null && !unit.equalsIgnoreCase("px")) {
            sb.append(",sizeUnit:\"" + unit + "\"");

        }
        // Start size and increment use Java's default string form for the model's values.
        sb.append(",startSize:" + bean.getStartSize());
        sb.append(",increment:" + bean.getIncrement());
        String baseMarkerName = bean.getBaseMarkerName();
        sb.append(",baseMarker:\"" + baseMarkerName + "\"");
        bean.getBucketSeries();
        sb.append(",buckets:");

        sb.append("}");
        // The base marker must be cached as a StyleMarker; its full marker definition follows the
        // variable marker object after ", ".
        StyleMarker lsty = (StyleMarker) sc.get(baseMarkerName);
        sb.append(", " + styleMarkerToJSON(lsty, baseMarkerName));

        return sb.toString();
    }

    /**
     * Returns a fragment starting with fontFamily and no leading comma. For example, 10.5 in
     * pixels gives fontSize:10, while 10.5 in "pt" gives fontSize:10.5,fontSizeUnit:"pt";
     * minfontSize is written only when the height is positive.
     */
    private static String getJSONFontDef(Font font, SizeDefinition2D fontSizes) {
        StringBuilder sb = new StringBuilder(50);
        int style = font.getStyle();
        sb.append("fontFamily:\"" + font.getFamily() + "\"");
        if (font.isItalic()) {
            sb.append(",fontStyle:\"italic\"");
        }

        float size = (float) fontSizes.getWidth();
        String sizeStr = String.valueOf(size);
        if (fontSizes.isPixelUnit()) {
            sizeStr = String.valueOf((int) size);
        }
        sb.append(",fontSize:" + sizeStr);

        float minsize = (float) fontSizes.getHeight();
        if (minsize > 0) {
            String minsizeStr = String.valueOf(minsize);
            if (fontSizes.isPixelUnit()) {
                minsizeStr = String.valueOf((int) minsize);
            }
            sb.append(",minfontSize:" + minsizeStr);
        }

        String sizeUnit = "";
        if (fontSizes.getUnit() != null && !fontSizes.getUnit().equalsIgnoreCase("px")) {
            sizeUnit = fontSizes.getUnit();
            sb.append(",fontSizeUnit:\"" + sizeUnit + "\"");
        }

        String weight = "";
        if (font.isBold()) {
            sb.append(",fontWeight:\"bold\"");
        }

        return sb.toString();
    }

    /**
     * A width of zero or less becomes 1.0, and opacity is the raw alpha from 0 to 254. For
     * example, alpha 128, width 0 and unit "m" give
     * strokeThickness:1.0,strokeOpacity:128,strokeThicknessUnit:"m" after the hex color.
     */
    private static String getJSONStrokeDef(Color color, double width, String widthUnit) {
        String sw = ",strokeThickness:" + (width > 0 ? width : 1.0);
        String opa = color.getAlpha() < 255 ? ",strokeOpacity:" + color.getAlpha() : "";
        String wu = (widthUnit != null && widthUnit.length() > 0) ? ",strokeThicknessUnit:\"" + widthUnit + "\"" : "";
        return "stroke:\"" + StyleUtils.getHexidecimalString(color) + "\"" + sw + opa + wu;
    }

    /**
     * The fill color comes from StyleUtils.getHexidecimalString, and fully opaque colors get no
     * fillOpacity entry.
     */
    private static String getJSONFillDef(Color color) {
        String res = "fill:\"" + StyleUtils.getHexidecimalString(color) + "\"";
        int alpha = color.getAlpha();
        if (alpha < 255) {
            res += (",fillOpacity:" + alpha);
        }
        return res;
    }

    /**
     * Each value uses Java's float text, so {4, 2} becomes [4.0,2.0], and a null or empty array
     * becomes [].
     */
    private static String arrayToJSONString(float[] array) {
        StringBuilder sb = new StringBuilder(50);
        sb.append("[");
        if (array != null && array.length > 0) {
            sb.append(array[0]);
            for (int i = 1; i < array.length; i++) {
                sb.append("," + array[i]);
            }
        }
        sb.append("]");
        return sb.toString();
    }

    private static String getJSONDashPattern(float[] dashPattern, String unit) {
        String res = "";
        // A null or empty pattern yields an empty string, so callers can append the result
        // unconditionally.
        if (dashPattern != null && dashPattern.length > 0) {
            res = ",dash:" + arrayToJSONString(dashPattern);
            if (unit != null && !unit.equalsIgnoreCase("px")) {
                res += ",dashUnit:\"" + unit + "\"";
            }
        }
        return res;
    }

    private static String getMarkerTypeString(int type) {

        if (type == 1) {
            return "polygon";
        }
        if (type == 2) {
            return "polyline";
        }
        if (type == 3) {
            return "circle";
        }
        if (type == 4) {
            return "rectangle";
        }
        if (type == 5) {
            return "image";
        }
        if (type == 7) {
            return "SVG";
        } else {
            return "TTF";
        }
    }

    private static String geometryToJSON(JGeometry geom) {
        // The JGeometry is recast to JSDOGeometry and turned into a SimpleGeometry. GeoJsonUtils2
        // then writes it with the number format it returns for 0 and a final false flag.
        SimpleGeometry g = oracle.sdovis.stream.GeometryFeaturePump.toSimpleGeometry(JSDOGeometry.recast(geom));
        StringBuilder sb = new StringBuilder(100);
        GeoJsonUtils2.simpleGeometry2GeoJson(g, sb, GeoJsonUtils2.getNumberFormat(0), false);
        return sb.toString();
    }

}
