/*
 * Pulls the settings of one vendor's tile service out of an XML-like string by searching for plain
 * text markers, without using an XML parser. parse finds the block opened by that vendor's exact
 * tile-service tag, reads single-value tags from it, and converts the numeric ones. getProperties
 * then collects every property name/value pair in the block into a map.
 */
package oracle.lbs.rest.util;

import java.util.HashMap;

public class TileServiceParams {
    public String name;
    public long srid;
    public double minX;
    public double minY;
    public double maxX;
    public double maxY;
    public int numZoomLevels;
    public String serviceUrl;
    public HashMap<String, String> properties;

    /**
     * Matches only the first opening tag and the first closing tag, and returns null when either
     * is missing or the closing tag comes first. The offset adds 2 for the angle brackets: for
     * "<name> a </name>" and tag "name", reading starts at index 6 and the result is "a".
     */
    private static String getTagValueUnique(String in,
                                            String tag) {
        int idx = in.indexOf("<" + tag + ">");
        int idx2 = in.indexOf("</" + tag + ">");
        if (idx < 0 || idx2 <= idx) {
            return null;
        }
        String val =
            in.substring(idx + tag.length() + 2, idx2);
        return val.trim();
    }

    /**
     * Each pass reads one property block, stores it by name, and cuts the input just past that
     * block's closing tag. A repeated name keeps the last value seen.
     */
    private static HashMap<String, String> getProperties(String in) {
        HashMap<String, String> list = new HashMap<String, String>();
        String tag = "<property>";
        String tag2 = "</property>";
        int idx = in.indexOf(tag);
        int idx2 = -1;
        while (idx >= 0) {
            idx2 = in.indexOf(tag2, idx + 1);
            String temp =
                in.substring(idx + tag.length(), idx2);
            list.put(getTagValueUnique(temp, "name"),
                     getTagValueUnique(temp, "value"));
            in = in.substring(idx2 + tag2.length());
            idx = in.indexOf(tag);
        }
        return list;
    }

    /**
     * The vendor is lowercased before matching, so the tag in the input must hold the lowercase
     * name with no extra attributes. A missing numeric tag makes its parse call throw instead of
     * returning null.
     */
    public static TileServiceParams parse(String in,
                                          String vendor) {
        String tag =
            "<tile-service vendor=\"" + vendor.toLowerCase() + "\">";
        int idx = in.indexOf(tag);
        if (idx < 0) {
            return null;
        }
        int idx2 =
            in.indexOf("</tile-service>", idx + tag.length());
        in = in.substring(idx + tag.length(), idx2);
        TileServiceParams p = new TileServiceParams();
        p.name = getTagValueUnique(in, "name");
        p.minX =
                Double.parseDouble(getTagValueUnique(in, "minx"));
        p.minY =
                Double.parseDouble(getTagValueUnique(in, "miny"));
        p.maxX =
                Double.parseDouble(getTagValueUnique(in, "maxx"));
        p.maxY =
                Double.parseDouble(getTagValueUnique(in, "maxy"));
        p.numZoomLevels =
                Integer.parseInt(getTagValueUnique(in, "numZoomLevels"));
        p.serviceUrl = getTagValueUnique(in, "serviceUrl");
        p.srid = Long.parseLong(getTagValueUnique(in, "srid"));
        p.properties = getProperties(in);
        return p;
    }
}
