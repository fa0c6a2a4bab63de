/*
 * Supplies French labels for the wizard's page train as a ListResourceBundle, whose key lookup is
 * built from the pairs that getContents returns, and ResourceBundle.getBundle picks this class for
 * a French locale by its _fr suffix. Every page has a .name key and a .tag key, and here both
 * carry the same text. The two application keys hold image resource paths rather than words, and
 * they match the other locales.
 */
package oracle.sysman.assistants.dbma.wizard.resource;

import java.util.ListResourceBundle;

@SuppressWarnings(
{ "javadoc" })
public class WizardTrainResourceBundle_fr extends ListResourceBundle
{

  // Each inner array is one key and value pair, looked up by key string, so listing order does not
  // matter: the management pages put tag before name with no effect. A key missing here is looked
  // for in the parent bundle instead. The accented literals depend on the compiler reading the
  // source with the right encoding.
  private static final Object[][] contents =
  { { "application.splash", "/oracle/sysman/assistants/util/wizard/images/splash.png" },
      { "application.logo", "/oracle/sysman/assistants/util/wizard/images/logo.png" },
      { "selectOperationPage.name", "Sélectionner une opération" },
      { "selectOperationPage.tag", "Sélectionner une opération" },
      { "selectDatabasePage.name", "Sélectionner une base de données" },
      { "selectDatabasePage.tag", "Sélectionner une base de données" },
      { "pdbPage.name", "Bases de données pluggables" },
      { "pdbPage.tag", "Bases de données pluggables" },
      { "validationPage.name", "Vérifications des prérequis" },
      { "validationPage.tag", "Vérifications des prérequis" },
      { "racValidationPage.name", "Vérifications des prérequis" },
      { "racValidationPage.tag", "Vérifications des prérequis" },
      { "upgradeOptionsPage.name", "Options de mise à niveau" },
      { "upgradeOptionsPage.tag", "Options de mise à niveau" },
      { "racUpgradeOptionsPage.name", "Options de mise à niveau" },
      { "racUpgradeOptionsPage.tag", "Options de mise à niveau" },
      { "managementOptionPage.tag", "Options de gestion" },
      { "racManagementOptionPage.tag", "Options de gestion" },
      { "racManagementOptionPage.name", "Options de gestion" },
      { "managementOptionPage.name", "Options de gestion" },
      { "moveDataFilesPage.name", "Déplacer les fichiers de base de données" },
      { "moveDataFilesPage.tag", "Déplacer les fichiers de base de données" },
      { "networkConfigurationPage.name", "Configuration réseau" },
      { "networkConfigurationPage.tag", "Configuration réseau" },
      { "recoveryOptionsPage.name", "Options de récupération" },
      { "recoveryOptionsPage.tag", "Options de récupération" },
      { "summaryPage.name", "Récapitulatif" },
      { "summaryPage.tag", "Récapitulatif" },
      { "progressPage.name", "Progression" },
      { "progressPage.tag", "Progression" },
      { "resultPage.name", "Résultats" },
      { "resultPage.tag", "Résultats" },
      { "moveSelectDatabasePage.name", "Sélectionner une base de données" },
      { "moveSelectDatabasePage.tag", "Sélectionner une base de données" },
      { "moveDatabaseOptionsPage.name", "Options de déplacement de base de données" },
      { "moveDatabaseOptionsPage.tag", "Options de déplacement de base de données" },
      { "moveDatabaseSummaryPage.name", "Récapitulatif" },
      { "moveDatabaseSummaryPage.tag", "Récapitulatif" },
      { "moveDatabaseResultPage.name", "Résultats" },
      { "moveDatabaseResultPage.tag", "Résultats" },

  };

  @Override
  public Object[][] getContents()
  {
    // Hands back the static array itself, so every instance exposes the same pairs.
    return contents;
  }
}
