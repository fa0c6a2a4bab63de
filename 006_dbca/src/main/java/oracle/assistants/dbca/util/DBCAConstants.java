package oracle.assistants.dbca.util;

/** Names that the database configuration assistant shares. */
public interface DBCAConstants {
    /** The base name of the assistant's labels. */
    String STRING_RESOURCE = "oracle.assistants.dbca.resource.StringResourceBundle";
}
