package oracle.sdovis;

import java.io.Serializable;

import oracle.mapviewer.share.OMSException;
import oracle.sdovis.style.Style;
import oracle.sdovis.util.Util;

/**
 * StyleRowData is data object that encapsulates a geo-style object (not some
 * abstract, language-independent Java object like "Featrue", "Geometry"),
 * so a StyleRowData <strong>could contain the binary data image</strong>
 * and be used for <strong>geo-style enduring and map-image rendering</strong>.
 */
public class StyleRowData implements Serializable {

    /**
     * name of the style
     */
    public String name = "";

    /**
     * style type, e.g. AREA, MARKER, LINE
     */
    public String type;

    /**
     * a description of the style
     */
    public String description = "";

    /**
     * geo-style definition in XML format according to Styles_1_0.dtd
     */
    public String definition = null;

    /**
     * image of the geo-style, as binary byte-array
     */
    public byte[] image = null;

    /**
     * geometry of the geo-style
     */
    public Object geometry = null;



    /**
     * A row with no type set makes toStyle return null.
     */
    public StyleRowData() {
        type = null;
    }



    /**
     * Get a Style object (like MarkerStyle, AreaStyle) from the data of this
     * row.
     * @return Style object
     */
    public Style toStyle() throws OMSException {
        // A row missing its name or type produces no style, not an exception.
        if (type == null || name == null) {
            return null;
        }

        int mType = getTypeCode(type);
        // An unrecognized type string gives code 0 and no style.
        if (mType == 0) return null;

        // Only the definition and image are used; name, description and geometry are not passed
        // on.
        Style sty = StyleFactory.createStyleObject(mType, definition, image);
        // the geometry field is not passed on to the style

        return sty;
    }



    /**
     * to add a style in a new style XML file
     * @return XML fragment describing this style
     */
    public String toXmlFileFormat() {
        StringBuffer sb = new StringBuffer(1024);

        sb.append("    <style>\n");
        // Name and type are upper-cased in the output; type must be non-null here.
        sb.append("        <name>" + name.toUpperCase() + "</name>\n");
        sb.append("        <type>" + type.toUpperCase() + "</type>\n");
        sb.append("        <description>" + description + "</description>\n");
        sb.append("        <definition><![CDATA[" + definition +"]]></definition>\n");
        sb.append("        <image>" + Util.base64Encode(image) + "</image>\n");
        sb.append("        <geometry/>\n");
        sb.append("    </style>\n");

        return sb.toString();
    }


    // returns 0 for an unknown style type
    public static int getTypeCode(String type) {
        // Matching ignores case, for example "marker" gives 2. The type must be non-null.
        int mType = 0;

        if (type.equalsIgnoreCase("AREA")) {
            mType = 4;
        }
        else if (type.equalsIgnoreCase("COLOR")) {
            mType = 1;
        }
        else if (type.equalsIgnoreCase("LINE")) {
            mType = 3;
        }
        else if (type.equalsIgnoreCase("MARKER")) {
            mType = 2;
        }
        else if (type.equalsIgnoreCase("TEXT")) {
            mType = 5;
        }
        else if (type.equalsIgnoreCase("ADVANCED")) {
            mType = 9;
        }
        else if (type.equalsIgnoreCase("TTF")) {
            mType = 99;
        }

        return mType;
    }
}
