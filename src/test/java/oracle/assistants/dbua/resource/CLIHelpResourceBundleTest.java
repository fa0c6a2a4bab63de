/*
 * Loads the class-based CLIHelpResourceBundle family by base name and locale, and checks one help
 * text per locale. It also checks that an unknown key is missing along the whole parent chain.
 */
package oracle.assistants.dbua.resource;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import org.junit.jupiter.api.Test;

class CLIHelpResourceBundleTest {
  private static final String BASE = "oracle.assistants.dbua.resource.CLIHelpResourceBundle";
  private static final String KEY = "application.commandline.cmdhelp.dbName";

  @Test
  void helpTextsAreFoundByBaseNameAndLocale() {
    // A no-fallback control restricted to class bundles makes the lookup ignore the JVM's default
    // locale. Each result then depends only on the requested locale and the base bundle.
    ResourceBundle.Control noFallback = ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_CLASS);
    assertEquals("- <Specify Database Name>", ResourceBundle.getBundle(BASE, Locale.ROOT, noFallback).getString(KEY));
    assertEquals("<Datenbankname angeben>", ResourceBundle.getBundle(BASE, Locale.GERMAN, noFallback).getString(KEY));
    // A language and country locale, which must resolve to its own class.
    assertEquals("- <Especifique o Nome do Banco de Dados>",
        ResourceBundle.getBundle(BASE, new Locale("pt", "BR"), noFallback).getString(KEY));
    // a locale without a class of its own gets the base bundle's English text
    assertEquals("- <Specify Database Name>", ResourceBundle.getBundle(BASE, Locale.FRENCH, noFallback).getString(KEY));
  }

  @Test
  void anUnknownKeyIsMissingInEveryBundleOfTheChain() {
    // The default control is used here. getString searches the German bundle and its parents
    // before throwing.
    ResourceBundle de = ResourceBundle.getBundle(BASE, Locale.GERMAN);
    assertThrows(MissingResourceException.class, () -> de.getString("application.commandline.cmdhelp.noSuchOption"));
  }
}
