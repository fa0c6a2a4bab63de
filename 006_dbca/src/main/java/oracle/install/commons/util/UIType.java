/*
 * Lists how an application meets its user; Application starts at NONE.
 */
package oracle.install.commons.util;

/** How an application meets its user: silently (from its arguments) or through its screens. */
public enum UIType {
    NONE,
    GRAPHICAL
}
