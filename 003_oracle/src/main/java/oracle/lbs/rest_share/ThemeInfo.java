package oracle.lbs.rest_share;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * One theme of a data source, as JSON: its name and type.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ThemeInfo extends StyleInfo {
}
