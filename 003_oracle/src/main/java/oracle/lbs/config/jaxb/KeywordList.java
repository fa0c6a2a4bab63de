/*
 * JAXB binding of a keyword_list element; each keyword child is bound as a String.
 */
package oracle.lbs.config.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds the keyword_list element of wms_config: a list of keyword elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "keyword"
})
public class KeywordList {

    protected List<String> keyword;

    // The list is created on first access and returned live, so callers fill it through the
    // returned list.
    public List<String> getKeyword() {
        if (keyword == null) {
            keyword = new ArrayList<String>();
        }
        return this.keyword;
    }
}
