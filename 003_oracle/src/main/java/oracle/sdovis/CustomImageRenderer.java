package oracle.sdovis;

/**
 * A renderer for images of a custom format, registered by format name in GlobalVisContext.
 */
public interface CustomImageRenderer {
}
