package oracle.lbs.rest_share;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * One column of a table, as JSON: its name and type.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TableAttributeInfo extends StyleInfo {
}
