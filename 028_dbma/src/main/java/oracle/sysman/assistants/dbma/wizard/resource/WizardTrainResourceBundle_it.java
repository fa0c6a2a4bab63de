/*
 * Supplies Italian labels for the wizard's page train as a ListResourceBundle, and
 * ResourceBundle.getBundle resolves this class for an Italian locale through its _it suffix. The
 * superclass reads the pairs from getContents to answer key lookups. Each page's .name and .tag
 * carry identical text, the rac pages repeat their plain counterparts, and the application image
 * paths stay the same as in the other locales.
 */
package oracle.sysman.assistants.dbma.wizard.resource;

import java.util.ListResourceBundle;

/**
 * This annotation only silences javadoc warnings and has no effect at run time.
 */
@SuppressWarnings(
{ "javadoc" })
public class WizardTrainResourceBundle_it extends ListResourceBundle
{

  // Pairs are matched by key, not position. The move pages reuse the wording of the select
  // database, summary and result pages. Every value here is plain ASCII, so the source encoding
  // does not affect it.
  private static final Object[][] contents =
  { { "application.splash", "/oracle/sysman/assistants/util/wizard/images/splash.png" },
      { "application.logo", "/oracle/sysman/assistants/util/wizard/images/logo.png" },
      { "selectOperationPage.name", "Seleziona operazione" },
      { "selectOperationPage.tag", "Seleziona operazione" },
      { "selectDatabasePage.name", "Seleziona database" },
      { "selectDatabasePage.tag", "Seleziona database" },
      { "pdbPage.name", "Database collegabili" }, { "pdbPage.tag", "Database collegabili" },
      { "validationPage.name", "Controlli dei prerequisiti" },
      { "validationPage.tag", "Controlli dei prerequisiti" },
      { "racValidationPage.name", "Controlli dei prerequisiti" },
      { "racValidationPage.tag", "Controlli dei prerequisiti" },
      { "upgradeOptionsPage.name", "Opzioni di aggiornamento" },
      { "upgradeOptionsPage.tag", "Opzioni di aggiornamento" },
      { "racUpgradeOptionsPage.name", "Opzioni di aggiornamento" },
      { "racUpgradeOptionsPage.tag", "Opzioni di aggiornamento" },
      { "managementOptionPage.tag", "Opzioni di gestione" },
      { "racManagementOptionPage.tag", "Opzioni di gestione" },
      { "racManagementOptionPage.name", "Opzioni di gestione" },
      { "managementOptionPage.name", "Opzioni di gestione" },
      { "moveDataFilesPage.name", "Sposta i file del database" },
      { "moveDataFilesPage.tag", "Sposta i file del database" },
      { "networkConfigurationPage.name", "Configurazione di rete" },
      { "networkConfigurationPage.tag", "Configurazione di rete" },
      { "recoveryOptionsPage.name", "Opzioni di recupero" },
      { "recoveryOptionsPage.tag", "Opzioni di recupero" },
      { "summaryPage.name", "Riepilogo" },
      { "summaryPage.tag", "Riepilogo" },
      { "progressPage.name", "Stato di avanzamento" },
      { "progressPage.tag", "Stato di avanzamento" },
      { "resultPage.name", "Risultati" },
      { "resultPage.tag", "Risultati" },
      { "moveSelectDatabasePage.name", "Seleziona database" },
      { "moveSelectDatabasePage.tag", "Seleziona database" },
      { "moveDatabaseOptionsPage.name", "Opzioni di spostamento del database" },
      { "moveDatabaseOptionsPage.tag", "Opzioni di spostamento del database" },
      { "moveDatabaseSummaryPage.name", "Riepilogo" },
      { "moveDatabaseSummaryPage.tag", "Riepilogo" },
      { "moveDatabaseResultPage.name", "Risultati" },
      { "moveDatabaseResultPage.tag", "Risultati" },

  };

  // The superclass calls this to fill its lookup, and a null key or value in the array would fail
  // at that point.
  @Override
  public Object[][] getContents()
  {
    // Returns the shared static array directly rather than building a new one on each call.
    return contents;
  }

}
