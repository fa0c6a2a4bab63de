/*
 * Supplies an empty table, so a lookup by this base name finds a bundle, while any key that no
 * locale bundle holds raises MissingResourceException.
 */
package oracle.sysman.assistants.dbma.wizard.resource;

import java.util.ListResourceBundle;

/**
 * The base of the wizard texts, which the upgrade storage check loads by this name; it holds no
 * text of its own, since none is looked up, and is the parent of the locale classes.
 */
public class WizardResourceBundle extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return new Object[0][];
  }
}
