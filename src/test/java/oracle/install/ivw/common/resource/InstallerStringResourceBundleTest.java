/*
 * Checks the installer's string bundles in two ways. Plain ResourceBundle lookups restricted to
 * class bundles with no fallback to the default locale show that each locale's class is found
 * under the base name. Application's resource wrapper shows that placeholders are filled and that
 * a default is returned for a missing key.
 */
package oracle.install.ivw.common.resource;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import java.util.ResourceBundle;
import org.junit.jupiter.api.Test;

import oracle.install.commons.util.Application;

class InstallerStringResourceBundleTest {
  private static final String BASE = "oracle.install.ivw.common.resource.StringResourceBundle";
  /**
   * Limits lookups to class bundles and drops the fallback to the JVM's default locale, so results
   * do not depend on the machine running the test.
   */
  private static final ResourceBundle.Control NO_FALLBACK =
      ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_CLASS);

  @Test
  void installerTextsAreFoundByBaseNameAndLocale() {
    assertEquals("Creating the Gold Image",
        ResourceBundle.getBundle(BASE, Locale.ROOT, NO_FALLBACK).getString("CreateGoldImageJob.progress.createGoldImage"));
    // German must load its own bundle class and give a text different from the root one.
    ResourceBundle de = ResourceBundle.getBundle(BASE, Locale.GERMAN, NO_FALLBACK);
    assertEquals(StringResourceBundle_de.class, de.getClass());
    assertNotEquals("Creating the Gold Image", de.getString("CreateGoldImageJob.progress.createGoldImage"));
    // the application's resource fills the placeholders and falls back to the default for an unknown key
    assertEquals("The home path /u01/db is shared among the nodes.",
        Application.getInstance().getResource(BASE).getString("shared.home.info.message", null, "/u01/db"));
    assertEquals("none", Application.getInstance().getResource(BASE).getString("no.such.key", "none"));
  }

  @Test
  void dialogLabelsHaveNoBaseTableButEachLocaleIsFound() {
    // This base name has no root table, yet the French and Traditional Chinese bundles are each
    // found on their own.
    String base = "oracle.install.ivw.db.resource.DBDialogLabelResID";
    assertEquals("Base de donn\u00e9es",
        ResourceBundle.getBundle(base, Locale.FRENCH, NO_FALLBACK).getString("oracle.server.name"));
    assertTrue(ResourceBundle.getBundle(base, Locale.TRADITIONAL_CHINESE, NO_FALLBACK)
        .getString("DB_ADDNODE_END_OF_INSTALL_MESSAGE").contains("{0}"));
  }

  @Test
  void eachLocaleKeepsTheNothingToRevertErrorApartFromTheRevertSuccess() {
    String success = ResourceBundle.getBundle(BASE, Locale.ROOT, NO_FALLBACK).getString("InstallerPatchJob.revert.success");
    // For each listed locale, the nothing-to-revert text must carry no {0} placeholder, and the
    // revert success text must be translated rather than equal to the root text.
    for (String tag : new String[] {"de", "es", "fr", "it", "ja", "ko", "pt-BR", "zh-CN", "zh-TW"}) {
      ResourceBundle b = ResourceBundle.getBundle(BASE, Locale.forLanguageTag(tag), NO_FALLBACK);
      assertFalse(b.getString("InstallerPatchJob.revert.noActionRequired").contains("{0}"), tag);
      assertNotEquals(success, b.getString("InstallerPatchJob.revert.success"), tag);
    }
  }
}
