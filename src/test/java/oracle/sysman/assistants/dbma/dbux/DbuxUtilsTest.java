/*
 * Tests the upgrade.xml helpers in DbuxUtils and the resource bundles looked up by base name. One
 * test wraps a report lacking its root element and checks that a second call adds no second root.
 * The other switches the default locale to show that a translated bundle answers where one exists
 * and the base bundle answers otherwise. The locale is restored in finally, since other tests
 * depend on it.
 */
package oracle.sysman.assistants.dbma.dbux;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.sysman.assistants.dbma.backend.DBMAStepID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The upgrade.xml helpers and the texts that the upgrade run looks up by base name.
 */
public class DbuxUtilsTest
{
  @TempDir
  Path dir;

  @Test
  void aReportWithoutItsRootElementGetsIt() throws Exception
  {
    Path xml = dir.resolve("upgrade.xml");
    // The report starts and ends with a line break, and the wrapping keeps both around the added
    // Upgrade element.
    Files.write(xml, "\n<RDBMSUP>\n</RDBMSUP>\n".getBytes());
    DbuxUtils.writeRootElementForUpgradeXML(xml.toString());
    assertEquals("\n<Upgrade xmlns=\"http://www.oracle.com/Upgrade\">\n<RDBMSUP>\n</RDBMSUP>\n</Upgrade>\n",
                 new String(Files.readAllBytes(xml)));
    // A second call on a file that already has the root adds no second one. getFileContents reads
    // it back without its line breaks.
    DbuxUtils.writeRootElementForUpgradeXML(xml.toString());
    assertEquals("<Upgrade xmlns=\"http://www.oracle.com/Upgrade\"><RDBMSUP></RDBMSUP></Upgrade>",
                 DbuxUtils.getFileContents(xml.toString()));
  }

  @Test
  void theBaseBundlesAnswerEveryLocale()
  {
    Locale old = Locale.getDefault();
    try
    {
      Locale.setDefault(Locale.GERMAN);
      assertEquals("Datenbank aus neuem Home starten", DBMAStepID.getString("DB_MOVE_NAME"));
      // Spanish has its own text, while Swedish has none and falls back to the base bundle's
      // English.
      Locale.setDefault(new Locale("es"));
      ResourceBundle dbux = DbuxResource.getDbuxResource().getMessageResource();
      assertEquals("{0} terminado \n", dbux.getString("PERCENT_PROGRESS"));
      Locale.setDefault(new Locale("sv"));
      assertEquals("{0} complete \n", DbuxResource.getDbuxResource().getMessageResource().getString("PERCENT_PROGRESS"));
      assertEquals("Starting database from new home", DBMAStepID.getString("DB_MOVE_NAME"));
      assertEquals("{1} objects are INVALID.", ResourceBundle.getBundle("preupgrade_messages").getString("INVALID_OBJECTS_EXIST"));
      ResourceBundle wizard = ResourceBundle.getBundle("oracle.sysman.assistants.dbma.wizard.resource.WizardResourceBundle");
      // A key missing from the wizard bundle throws instead of returning a default.
      assertThrows(MissingResourceException.class, () -> wizard.getString("RUN_HOME_OWNER_CHECK"));
    }
    finally
    {
      Locale.setDefault(old);
    }
  }
}
