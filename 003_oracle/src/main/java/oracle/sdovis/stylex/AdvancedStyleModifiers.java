/*
 * Keeps one modifiers object per name, so an advanced style can give each member style its own
 * pixel sizes; the key must be built the same way when storing and when reading.
 */
package oracle.sdovis.stylex;

import java.util.HashMap;

import oracle.sdovis.style.StyleModifiers;

/**
 * The modifiers of the styles that an advanced style draws with, by the name under which it
 * keeps each (such as a bucket's marker).
 */
public class AdvancedStyleModifiers extends StyleModifiers
{
    private HashMap<String, StyleModifiers> modifiers = new HashMap<String, StyleModifiers>();

    public void setStyleModifiers(String name, StyleModifiers mods)
    {
        modifiers.put(name, mods);
    }

    /** The modifiers kept under the name, or null. */
    public StyleModifiers getStyleModifiers(String name)
    {
        return modifiers.get(name);
    }
}
