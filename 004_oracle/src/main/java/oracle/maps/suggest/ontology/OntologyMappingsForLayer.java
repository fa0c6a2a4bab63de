/*
 * Maps column names to their tags; lookups lower-case the name, so keys must be stored in lower
 * case to be found.
 */
package oracle.maps.suggest.ontology;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The ontology tags (country, state, city, ...) that the columns of a layer are mapped to, keyed
 * by the lower-case column name.
 */
public class OntologyMappingsForLayer extends LinkedHashMap<String, List<String>> {

    public List<String> getOntologyMapping(String column) {
        return column == null ? null : get(column.toLowerCase());
    }
}
