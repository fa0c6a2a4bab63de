/*
 * Serializable holder for the fields of one tile layer, with public fields and no accessors.
 * toXmlFileFormat writes them as one tile_layer element, one child per field in a fixed order. The
 * name is uppercased, the definition goes in a CDATA section and the adapter bytes are
 * Base64-encoded through Util.
 */
package oracle.sdovis;

import java.io.Serializable;

import oracle.sdovis.util.Util;

public class TileLayerRowData implements Serializable
{
    /**
     * Must not be null, because toXmlFileFormat uppercases it.
     */
    public String name         = "";

    public String description  = "";

    public String tilesTable      = null;

    public String isOnline       = "YES";

    public String isInternal     ="YES";

    public String definition   = "";

    public String baseMap      = null;

    public byte[] mapAdapter   = null;    

    public String toXmlFileFormat()
    {
        StringBuffer sb = new StringBuffer(1024);
        
        sb.append("    <tile_layer>\n");
        // Values are added as they are, with no escaping, so a description holding &lt; or &amp;
        // appears as raw markup.
        sb.append("        <name>" + name.toUpperCase() + "</name>\n");
        sb.append("        <description>" + description + "</description>\n");
        
        // A null tables name or base map becomes an empty element, e.g.
        // &lt;tilestable&gt;&lt;/tilestable&gt;, so every child is always written.
        if (tilesTable != null)
          sb.append("        <tilestable>" + tilesTable + "</tilestable>\n");
        else
          sb.append("        <tilestable></tilestable>\n");
          
        sb.append("        <isonline>" + isOnline + "</isonline>\n");
        sb.append("        <isinternal>" + isInternal + "</isinternal>\n");
        // CDATA lets the definition carry markup without escaping.
        sb.append("        <definition><![CDATA[" + definition + "]]></definition>\n");
        
        if (baseMap != null)
          sb.append("        <basemap>" + baseMap + "</basemap>\n");
        else
          sb.append("        <basemap></basemap>\n");
        
        sb.append("        <mapadapter>" + Util.base64Encode(mapAdapter) + "</mapadapter>\n");
        sb.append("    </tile_layer>\n");
        
        return sb.toString();
    }
    
}
