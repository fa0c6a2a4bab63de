/*
 * Lists the actions the suggest service understands and maps a request's action text onto them
 * without ever failing: blank text means MATCH and an unrecognised name means UNKNOWN.
 */
package oracle.maps.suggest;

/**
 * What a request to the suggest service asks for (its "action" parameter, case-insensitive).
 */
public enum Action {
    PING, LIST, GETLAYER, GETLAYERCONFIG, SUGGEST, GETONTOLOGY, GETSTATES, GETCOUNTRIES, MATCH,
    VALIDATELAYER, AUTOFIX, CREATEINDEX, UPDATEBASEMAPS, UNKNOWN;

    /** The action of that name; MATCH when no name is given, UNKNOWN for a name that is none. */
    public static Action fromString(String name) {
        if (name == null || name.trim().isEmpty()) {
            return MATCH;
        }
        try {
            // Trimming and upper-casing let " getLayer " select GETLAYER.
            return valueOf(name.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            return UNKNOWN;
        }
    }
}
