package oracle.sysman.assistants.dbma.wizard.resource;

import java.util.ListResourceBundle;

/**
 * The purpose of this class is to carry the resources to be loaded onto
 * the wizard train. Each of the elements is defined as a pair of string
 * where the first string acts as the key and the latter acts as the value.
 * <br><br> These strings can be used throughout the wizard train by specifying
 * the key of the resource bundle entry. Additionally, the resource bundle
 * contains information such as the application logo, splash image and order
 * and naming of the train stops.
 */
public class WizardTrainResourceBundle_de extends ListResourceBundle
{
  /**
   * @return the key/value pairs of this bundle
   */
  public Object[][] getContents()
  {
    // ListResourceBundle reads this array once, on the first key lookup, and keeps the pairs in
    // its own map afterwards.
    return contents;
  }

  /**
   * The two image entries are classpath resource paths, not display text. The leading "/" makes
   * them resolve from the classpath root, not relative to a class's package, when passed to
   * Class.getResource. Each page has its own ".name" and ".tag" keys. Pages that show the same
   * words, such as validationPage and racValidationPage, are still looked up under separate keys,
   * so every key must be present.
   */
  private static final Object[][] contents = {
    {"application.splash",
"/oracle/sysman/assistants/util/wizard/images/splash.png"},
    {"application.logo",
"/oracle/sysman/assistants/util/wizard/images/logo.png"},

    // localized name and tag of each page in the train
    // - pages for migration scenario
    {"selectOperationPage.name",   "Vorgang wählen"},
    {"selectOperationPage.tag",   "Vorgang wählen"},
    {"selectDatabasePage.name",   "Datenbank wählen"},
    {"selectDatabasePage.tag",   "Datenbank wählen"},
    {"pdbPage.name",   "Integrierbare Datenbanken"},
    {"pdbPage.tag",   "Integrierbare Datenbanken"},
    {"validationPage.name",   "Voraussetzungen prüfen"},
    {"validationPage.tag",   "Voraussetzungen prüfen"},
    {"racValidationPage.name",   "Voraussetzungen prüfen"},
    {"racValidationPage.tag",   "Voraussetzungen prüfen"},
    {"upgradeOptionsPage.name",   "Upgradeoptionen"},
    {"upgradeOptionsPage.tag",   "Upgradeoptionen"},
    {"racUpgradeOptionsPage.name",   "Upgradeoptionen"},
    {"racUpgradeOptionsPage.tag",   "Upgradeoptionen"},
    {"managementOptionPage.tag", "Verwaltungsoptionen"},
    {"racManagementOptionPage.tag", "Verwaltungsoptionen"},
    {"racManagementOptionPage.name", "Verwaltungsoptionen"},
    {"managementOptionPage.name", "Verwaltungsoptionen"},
    {"moveDataFilesPage.name", "Datenbankdateien verschieben"},
    {"moveDataFilesPage.tag", "Datenbankdateien verschieben"},
    {"networkConfigurationPage.name",   "Netzwerkkonfiguration"},
    {"networkConfigurationPage.tag",   "Netzwerkkonfiguration"},
    {"recoveryOptionsPage.name",   "Recovery-Optionen"},
    {"recoveryOptionsPage.tag",   "Recovery-Optionen"},
    {"summaryPage.name",   "Überblick"},
    {"summaryPage.tag",   "Überblick"},
    {"progressPage.name",   "Fortschritt"},
    {"progressPage.tag",   "Fortschritt"},
    {"resultPage.name",   "Ergebnisse"},
    {"resultPage.tag",   "Ergebnisse"},


	// - pages for move database scenario
	{"moveSelectDatabasePage.name",   "Datenbank wählen"},
	{"moveSelectDatabasePage.tag",   "Datenbank wählen"},
    
	{"moveDatabaseOptionsPage.name",   "Optionen für \"Datenbank verschieben\""},
	{"moveDatabaseOptionsPage.tag",   "Optionen für \"Datenbank verschieben\""},
	
	{"moveDatabaseSummaryPage.name",   "Überblick"},
	{"moveDatabaseSummaryPage.tag",   "Überblick"},
	
	{"moveDatabaseResultPage.name",   "Ergebnisse"},
	{"moveDatabaseResultPage.tag",   "Ergebnisse"},


  };
}
