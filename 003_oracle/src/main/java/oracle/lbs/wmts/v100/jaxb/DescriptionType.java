/*
 * JAXB binding of OWS 1.1 descriptive text: repeated Title, Abstract and Keywords elements, each
 * kept as a list of strings. It is the base of layer summaries, dimensions, styles and tile matrix
 * sets.
 */
package oracle.lbs.wmts.v100.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Human-readable descriptive information (OWS 1.1): titles, abstracts and keywords.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DescriptionType", namespace = "http://www.opengis.net/ows/1.1", propOrder = {
    "title",
    "_abstract",
    "keywords"
})
@XmlSeeAlso({
    // These subclasses are listed so that a JAXB context built from this type also knows them.
    DatasetDescriptionSummaryBaseType.class,
    Dimension.class,
    Style.class,
    TileMatrixSet.class
})
public class DescriptionType {

    @XmlElement(name = "Title", namespace = "http://www.opengis.net/ows/1.1")
    protected List<String> title;
    // The field is named _abstract because abstract is a Java keyword; propOrder refers to this
    // field name, not to the element name.
    @XmlElement(name = "Abstract", namespace = "http://www.opengis.net/ows/1.1")
    protected List<String> _abstract;
    @XmlElement(name = "Keywords", namespace = "http://www.opengis.net/ows/1.1")
    protected List<String> keywords;

    // Each list getter creates its list on first use and returns it live; there are no setters.
    public List<String> getTitle() {
        if (title == null) {
            title = new ArrayList<String>();
        }
        return this.title;
    }

    public List<String> getAbstract() {
        if (_abstract == null) {
            _abstract = new ArrayList<String>();
        }
        return this._abstract;
    }

    public List<String> getKeywords() {
        if (keywords == null) {
            keywords = new ArrayList<String>();
        }
        return this.keywords;
    }
}
