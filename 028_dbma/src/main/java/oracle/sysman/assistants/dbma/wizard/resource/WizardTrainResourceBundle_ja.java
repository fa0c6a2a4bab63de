/*
 * Supplies Japanese labels for the wizard's page train as a ListResourceBundle, and
 * ResourceBundle.getBundle finds this class for a Japanese locale through the _ja suffix. The
 * superclass builds its key lookup from the pairs that getContents returns, and callers then fetch
 * a page's .name or .tag text by key. The keys are the same ones used by the other locale bundles,
 * so a page resolves to this text whenever the Japanese locale is chosen. The application image
 * paths are not localized and repeat the shared resource locations.
 */
package oracle.sysman.assistants.dbma.wizard.resource;

import java.util.ListResourceBundle;

/**
 * Affects only javadoc-related compiler or IDE warnings, not behavior.
 */
@SuppressWarnings(
{ "javadoc" })
public class WizardTrainResourceBundle_ja extends ListResourceBundle
{

  // Values are written as Unicode escapes, which the compiler converts to characters before
  // parsing, so this file compiles the same under any source encoding setting. Within each page
  // the .name and .tag values use the identical escape sequence. The rac pages repeat the
  // sequences of their plain counterparts, and the move select database, move summary and move
  // result pages repeat those of the select database, summary and result pages. The last line
  // holds two pairs, and the trailing comma before the closing brace is legal in a Java array
  // initializer.
  private static final Object[][] contents =
  { { "application.splash", "/oracle/sysman/assistants/util/wizard/images/splash.png" },
      { "application.logo", "/oracle/sysman/assistants/util/wizard/images/logo.png" },
      { "selectOperationPage.name", "\u64cd\u4f5c\u306e\u9078\u629e" },
      { "selectOperationPage.tag", "\u64cd\u4f5c\u306e\u9078\u629e" },
      { "selectDatabasePage.name", "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u9078\u629e" },
      { "selectDatabasePage.tag", "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u9078\u629e" },
      { "pdbPage.name", "\u30d7\u30e9\u30ac\u30d6\u30eb\u30fb\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9" },
      { "pdbPage.tag", "\u30d7\u30e9\u30ac\u30d6\u30eb\u30fb\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9" },
      { "validationPage.name", "\u524d\u63d0\u6761\u4ef6\u306e\u30c1\u30a7\u30c3\u30af" },
      { "validationPage.tag", "\u524d\u63d0\u6761\u4ef6\u306e\u30c1\u30a7\u30c3\u30af" },
      { "racValidationPage.name", "\u524d\u63d0\u6761\u4ef6\u306e\u30c1\u30a7\u30c3\u30af" },
      { "racValidationPage.tag", "\u524d\u63d0\u6761\u4ef6\u306e\u30c1\u30a7\u30c3\u30af" },
      { "upgradeOptionsPage.name", "\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u30fb\u30aa\u30d7\u30b7\u30e7\u30f3" },
      { "upgradeOptionsPage.tag", "\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u30fb\u30aa\u30d7\u30b7\u30e7\u30f3" },
      { "racUpgradeOptionsPage.name", "\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u30fb\u30aa\u30d7\u30b7\u30e7\u30f3" },
      { "racUpgradeOptionsPage.tag", "\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u30fb\u30aa\u30d7\u30b7\u30e7\u30f3" },
      { "managementOptionPage.tag", "\u7ba1\u7406\u30aa\u30d7\u30b7\u30e7\u30f3" },
      { "racManagementOptionPage.tag", "\u7ba1\u7406\u30aa\u30d7\u30b7\u30e7\u30f3" },
      { "racManagementOptionPage.name", "\u7ba1\u7406\u30aa\u30d7\u30b7\u30e7\u30f3" },
      { "managementOptionPage.name", "\u7ba1\u7406\u30aa\u30d7\u30b7\u30e7\u30f3" },
      { "moveDataFilesPage.name", "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30d5\u30a1\u30a4\u30eb\u306e\u79fb\u52d5" },
      { "moveDataFilesPage.tag", "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30d5\u30a1\u30a4\u30eb\u306e\u79fb\u52d5" },
      { "networkConfigurationPage.name", "\u30cd\u30c3\u30c8\u30ef\u30fc\u30af\u69cb\u6210" },
      { "networkConfigurationPage.tag", "\u30cd\u30c3\u30c8\u30ef\u30fc\u30af\u69cb\u6210" },
      { "recoveryOptionsPage.name", "\u30ea\u30ab\u30d0\u30ea\u30fb\u30aa\u30d7\u30b7\u30e7\u30f3" },
      { "recoveryOptionsPage.tag", "\u30ea\u30ab\u30d0\u30ea\u30fb\u30aa\u30d7\u30b7\u30e7\u30f3" },
      { "summaryPage.name", "\u30b5\u30de\u30ea\u30fc" },
      { "summaryPage.tag", "\u30b5\u30de\u30ea\u30fc" },
      { "progressPage.name", "\u9032\u884c\u72b6\u6cc1" },
      { "progressPage.tag", "\u9032\u884c\u72b6\u6cc1" },
      { "resultPage.name", "\u7d50\u679c" },
      { "resultPage.tag", "\u7d50\u679c" },
      { "moveSelectDatabasePage.name", "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u9078\u629e" },
      { "moveSelectDatabasePage.tag", "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u9078\u629e" },
      { "moveDatabaseOptionsPage.name", "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30aa\u30d7\u30b7\u30e7\u30f3\u306e\u79fb\u52d5" },
      { "moveDatabaseOptionsPage.tag", "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30aa\u30d7\u30b7\u30e7\u30f3\u306e\u79fb\u52d5" },
      { "moveDatabaseSummaryPage.name", "\u30b5\u30de\u30ea\u30fc" },
      { "moveDatabaseSummaryPage.tag", "\u30b5\u30de\u30ea\u30fc" },
      { "moveDatabaseResultPage.name", "\u7d50\u679c" }, { "moveDatabaseResultPage.tag", "\u7d50\u679c" },

  };

  // Called by the superclass to load the pairs, and a null key or value would fail there.
  @Override
  public Object[][] getContents()
  {
    // Returns the same static array to every instance and caller, with no copy made.
    return contents;
  }
}
