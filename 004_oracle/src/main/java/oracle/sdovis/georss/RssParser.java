/*
 * Turns a parsed RSS document into styled features, one per item that has a location. parse stores
 * the document, runs the empty parseRoot hook, and then builds the groups table from group
 * elements before it walks the items. The order matters because extractFeature looks up each
 * item's group name in that table to pick a feature style name. Each item's title, link and
 * description become identifiable fields, and any value children become renderable fields typed by
 * their type attribute. The nested Group class holds the attributes read for one group.
 */
package oracle.sdovis.georss;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import oracle.mapviewer.share.Field;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.StyledFeature;
import oracle.sdovis.StyledFeatureI;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RssParser extends GeoFeedParser
{
    private Document doc;
    /**
     * Keyed by group name; it stays null when the document has no group elements, and
     * extractFeature checks for that before any lookup.
     */
    private Hashtable groups;
    private String dataSrc;

    public RssParser(String dsrc)
    {
        this.dataSrc = dsrc;
    }

    public StyledFeatureI[] parse(Document content) throws Exception
    {
        this.doc = content;
        List features = new ArrayList();
        parseRoot(features);
        // Must run before the item loop, because items parsed before the table exists would get no
        // style name.
        parseGroups();
        NodeList nl = doc.getElementsByTagName("item");
        for (int ent = 0; ent < nl.getLength(); ent++)
        {
            Node nd = nl.item(ent);
            StyledFeatureI f = extractFeature(nd);
            if (f != null)
                features.add(f);
        }
        return (StyledFeatureI[])features.toArray(new StyledFeatureI[features.size()]);
    }



    protected void parseRoot(List features)
    {

    }


    protected void parseGroups()
    {
        NodeList nl = doc.getElementsByTagName("omv:group");
        // Elements named omv:group are tried first; plain group elements are used only when there
        // are no prefixed ones, so the two kinds are never mixed.
        if (nl == null || nl.getLength()==0)
            nl = doc.getElementsByTagName("group");
        if (nl == null || nl.getLength()==0)
            return;
        groups = new Hashtable();

        for (int i = 0; i < nl.getLength(); i++)
        {
            Node node = nl.item(i);
            Group g = new Group();
            String attr = XMLDOMParser.getAttribute(node, "name");
            if (attr != null)
                g.setName(attr);
            attr = XMLDOMParser.getAttribute(node, "title");
            if (attr != null)
                g.setTitle(attr);
            attr = XMLDOMParser.getAttribute(node, "description");
            if (attr != null)
                g.setDefaultIcon(attr);
            attr = XMLDOMParser.getAttribute(node, "default-style");
            if (attr != null)
                g.setDefaultStyle(attr);
            // Groups that share a name overwrite one another, so the last one in document order
            // wins.
            groups.put(g.getName(), g);
        }

    }


    protected StyledFeatureI extractFeature(Node node)
    {
        StyledFeatureI sf = null;

        String title = null;
        Node _title = XMLDOMParser.getSubElement(node, "title");
        if (_title != null)
            title = XMLDOMParser.getElementValue(_title);

        String link = null;
        Node _link = XMLDOMParser.getSubElement(node, "link");
        if (_link != null)
            link = XMLDOMParser.getElementValue(_link);

        String desc = null;
        Node _desc = XMLDOMParser.getSubElement(node, "description");
        if (_desc != null)
            desc = XMLDOMParser.getElementValue(_desc);

        String group = null;
        Node _group = XMLDOMParser.getSubElement(node, "omv:group-name");
        if (_group!= null)
            group = XMLDOMParser.getElementValue(_group);

        String value = null; 
        // Each value child becomes one Field at its document index, so the renderable attributes
        // keep the source order.
        ArrayList _values = XMLDOMParser.getSubElements(node, "value");
        Field[]  valueFields = null;
        if (_values != null && _values.size()>0)
        {
            valueFields = new Field[_values.size()];
            for(int i=0;i<_values.size();i++)
            {
              Node vn = (Node)_values.get(i);
              String type = XMLDOMParser.getAttribute(vn, "type");
              // A missing type attribute is treated as number, so untyped values are parsed as
              // doubles; type int uses Integer.parseInt, and any other type keeps the raw text.
              // For example, <value type="int">7</value> gives an int Field of 7, while
              // <value>7</value> gives a double of 7.0.
              if (type == null) type = "number";
              
              String v = XMLDOMParser.getElementValue(vn);
              if ("number".equalsIgnoreCase(type) || "double".equalsIgnoreCase(type))
              {
                double iv = Double.parseDouble(v);
                valueFields[i] = new Field(iv);
              }else if ("int".equalsIgnoreCase(type))
              {
                int iv = Integer.parseInt(v);
                valueFields[i] = new Field(iv);
              }
              else
              {
                valueFields[i] = new Field(v);
              }
            }
        }

        JSDOGeometry geom = extractLocation(node);
        if (geom == null)
        {
            System.out.println("geom is Null!");
            return null;
        }
        geom.getMBR();

        sf = new StyledFeature();
        // Unlike in the Atom parser, the label here is the item title rather than an id.
        sf.setLabel(title);

        List fields = new ArrayList(5);
        if (title != null)
        {
          Field f = new Field(title);
          f.setNameAndKey("Title", false, "Title");
          fields.add(f);
        }
        
        if (link != null)
        {
          Field f = new Field(link);
          f.setNameAndKey("Link", false, "Link");
          fields.add(f);
        }
        
        if (desc != null)
        {
          Field f = new Field(desc);
          f.setNameAndKey("Description", false, "Description");
          fields.add(f);
        }
        
        sf.setDataSource(dataSrc);
        sf.setGeometry(geom);
        sf.setIdentifiableAttributes((Field[])fields.toArray(new Field[fields.size()]));
        if (valueFields != null)
            sf.setRenderableAttributes(valueFields);
        // A style name is set only when the item names a group and that name is found in the
        // table; otherwise setFeatureStyleName is not called.
        if (group != null && groups != null)
        {
           Group g = (Group)groups.get(group);
           if (g != null)
               sf.setFeatureStyleName(g.getDefaultStyle());
        }
        return sf;
    }

    /**
     * Plain holder for one group's attributes, filled by parseGroups; extractFeature reads back
     * only the default style.
     */
    public static class Group
    {
        String defaultIcon;
        String defaultStyle;
        String description;
        String name;
        String title;

        public Group()
        {
        }

        public void setDefaultIcon(String defaultIcon)
        {
            this.defaultIcon = defaultIcon;
        }

        public String getDefaultIcon()
        {
            return defaultIcon;
        }

        public void setDefaultStyle(String defaultStyle)
        {
            this.defaultStyle = defaultStyle;
        }

        public String getDefaultStyle()
        {
            return defaultStyle;
        }

        public void setDescription(String description)
        {
            this.description = description;
        }

        public String getDescription()
        {
            return description;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public String getTitle()
        {
            return title;
        }
    }
}
