/*
 * Turns a parsed Atom document into an array of styled features, one per element that has a
 * location. parse stores the document in a field that parseRoot and extractFeature then read, so
 * parse must run before either. The feed element is tried first and each entry after it, so a
 * located feed comes first in the result. extractFeature gathers the text children into
 * identifiable Field values and takes the geometry from the inherited extractLocation.
 */
package oracle.sdovis.georss;

import java.util.ArrayList;
import java.util.List;

import oracle.mapviewer.share.Field;
import oracle.sdovis.JSDOGeometry;
import oracle.sdovis.StyledFeature;
import oracle.sdovis.StyledFeatureI;
import oracle.sdovis.util.XMLDOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AtomParser extends GeoFeedParser
{
    public AtomParser(String dsrc)
    {
        this.dataSrc = dsrc;
    }

    public StyledFeatureI[] parse(Document content) throws Exception
    {
        this.doc = content;
        List features = new ArrayList();
        // Runs before the entry loop so that a feed-level feature, if there is one, sits at index
        // 0 of the result.
        parseRoot(features);

        NodeList nl = doc.getElementsByTagName("entry");
        for (int ent = 0; ent < nl.getLength(); ent++)
        {
            Node nd = nl.item(ent);
            StyledFeatureI f = extractFeature(nd);
            // Entries for which extractFeature returns null, those with no location, are left out
            // rather than stored as null slots.
            if (f != null)
                features.add(f);
        }

        return (StyledFeatureI[])features.toArray(new StyledFeatureI[features.size()]);
    }

    protected void parseRoot(List features)
    {
        NodeList ndList = doc.getElementsByTagName("feed");
        if (ndList == null)
            return;

        // Only the first feed element is used, so a document with several feeds gives at most one
        // root feature.
        Node nd = ndList.item(0);
        StyledFeatureI f = extractFeature(nd);
        if (f != null)
            features.add(f);
    }


    protected StyledFeatureI extractFeature(Node node)
    {
        StyledFeatureI sf = null;

        String title = null;
        Node _title = XMLDOMParser.getSubElement(node, "title");
        if (_title != null)
            title = XMLDOMParser.getElementValue(_title);

        String id = null;
        Node _id = XMLDOMParser.getSubElement(node, "id");
        if (_id != null)
            id = XMLDOMParser.getElementValue(_id);

        String updated = null;
        Node _updated = XMLDOMParser.getSubElement(node, "updated");
        if (_updated != null)
            updated = XMLDOMParser.getElementValue(_updated);

        String summary = null;
        Node _summary = XMLDOMParser.getSubElement(node, "summary");
        if (_summary != null)
            summary = XMLDOMParser.getElementValue(_summary);

        String content = null;
        Node _content = XMLDOMParser.getSubElement(node, "content");
        if (_content != null)
            content = XMLDOMParser.getElementValue(_content);

        String link = null;
        Node _link = XMLDOMParser.getSubElement(node, "link");
        if (_link != null)
            link = XMLDOMParser.getElementValue(_link);


        // The geometry is checked after all the text is read; a null location discards the whole
        // element, so an entry without coordinates yields no feature.
        JSDOGeometry geom = extractLocation(node);
        if (geom == null)
        {
            return null;
        }

        sf = new StyledFeature();
        sf.setLabel(id);
        List fields = new ArrayList(5);
        if (id != null)
        {
            Field f = new Field(id);
            // Id is the only field flagged true in setNameAndKey; every other field passes false.
            f.setNameAndKey("Id", true, "Id");
            fields.add(f);
        }
        
        if (title != null)
        {
            Field f = new Field(title);
            f.setNameAndKey("Title", false, "Title");
            fields.add(f);
        }
        if (updated != null)
        {
            Field f = new Field(updated);
            f.setNameAndKey("Updated", false, "Updated");
            fields.add(f);
        }
        
        // At most one of summary, content and link is kept, in that order of preference, so an
        // entry with both a summary and content shows only the summary.
        if (summary != null)
        {
            Field f = new Field(summary);
            f.setNameAndKey("Summary", false, "Summary");
            fields.add(f);
        }else if(content != null)
        {
          Field f = new Field(content);
          f.setNameAndKey("Content", false, "Content");
          fields.add(f);
        }else if(link != null)
        {
          Field f = new Field(link);
          f.setNameAndKey("Link", false, "Link");
          fields.add(f);
        }
        sf.setDataSource(dataSrc);
        sf.setGeometry(geom);
        sf.setIdentifiableAttributes((Field[])fields.toArray(new Field[fields.size()]));

        return sf;
    }

    private Document doc;
    private String dataSrc;

}
