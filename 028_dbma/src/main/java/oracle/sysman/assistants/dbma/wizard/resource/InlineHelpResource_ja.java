/*
 * Supplies Japanese inline-help text for the wizard pages as a ListResourceBundle. With the
 * standard _ja suffix, a ResourceBundle.getBundle call that uses this class's base name and a
 * Japanese locale resolves here. The only state is one static key/value table. The superclass
 * calls getContents on the first lookup, puts the pairs into its own map, and answers later
 * getString or getObject calls from that map. Each key names a page, a control and either
 * conciseHelpText or extendedHelpText, so a caller fetches a control's short and long text with
 * two lookups. A key missing here is sought in parent bundles of the same base name, and
 * MissingResourceException is thrown if none has it.
 */
package oracle.sysman.assistants.dbma.wizard.resource;

import java.util.ListResourceBundle;

/**
 * Contains the Inline Help strings.
 * 
 */
public class InlineHelpResource_ja extends ListResourceBundle
{

  /**
   * Each row is a key followed by a String value, which the superclass reads as elements 0 and 1.
   * A shorter row breaks loading, and a null key or value makes the first lookup throw
   * NullPointerException. Row order does not affect lookups because the pairs land in a map, so
   * the management page's concise and extended rows can sit in separate groups; a duplicated key
   * would let the later row replace the earlier. Keys match exactly and case-sensitively, so each
   * must be spelled as the caller builds it, e.g. MoveDataFilesPage.txtSID.conciseHelpText. All
   * values are String literals, so getString returns them without a ClassCastException.
   */
  private static final Object[][] contents = {
  
      /**
       * Move Data Files Page Inline Help Strings
       */
      //Target Database SID
      {"MoveDataFilesPage.txtSID.conciseHelpText",
       "\u30b7\u30b9\u30c6\u30e0\u30fb\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u8b58\u5225\u5b50"},      
      {"MoveDataFilesPage.txtSID.extendedHelpText",
       "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306f1\u3064\u4ee5\u4e0a\u306eOracle\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9\u306b\u3088\u3063\u3066\u53c2\u7167\u3055\u308c\u3066\u304a\u308a\u3001\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9\u306f\u3001\u3053\u306e\u30b3\u30f3\u30d4\u30e5\u30fc\u30bf\u4e0a\u306e\u4ed6\u306e\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9\u304b\u3089\u4e00\u610f\u306b\u8b58\u5225\u3055\u308c\u3066\u3044\u307e\u3059\u3002"},
       //Global Database Name
       {"MoveDataFilesPage.txtGDBName.conciseHelpText",
       "\u30b0\u30ed\u30fc\u30d0\u30eb\u30fb\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u540d"},
       {"MoveDataFilesPage.txtGDBName.extendedHelpText",
       "Oracle\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306f\u3001\u901a\u5e38\u300cname.domain\u300d\u306e\u5f62\u5f0f\u3092\u3068\u308b\u30b0\u30ed\u30fc\u30d0\u30eb\u30fb\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u540d\u306b\u3088\u3063\u3066\u4e00\u610f\u306b\u8b58\u5225\u3055\u308c\u307e\u3059\u3002"},
      //Storage Option - Database Files and Fast Recovery Area
      {"MoveDataFilesPage.strgTypeComboBox.conciseHelpText",
       "\u8a18\u61b6\u57df\u30aa\u30d7\u30b7\u30e7\u30f3\u306e\u9078\u629e"},
      {"MoveDataFilesPage.strgTypeComboBox.extendedHelpText",
       "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30d5\u30a1\u30a4\u30eb\u306e\u8a18\u61b6\u57df\u30aa\u30d7\u30b7\u30e7\u30f3\u3092\u9078\u629e\u3057\u307e\u3059\u3002"},
      {"MoveDataFilesPage.strgTypeFRAComboBox.conciseHelpText",
       "\u8a18\u61b6\u57df\u30aa\u30d7\u30b7\u30e7\u30f3\u306e\u9078\u629e"},
      {"MoveDataFilesPage.strgTypeFRAComboBox.extendedHelpText",
       "\u9ad8\u901f\u30ea\u30ab\u30d0\u30ea\u9818\u57df\u306e\u8a18\u61b6\u57df\u30aa\u30d7\u30b7\u30e7\u30f3\u3092\u9078\u629e\u3057\u307e\u3059\u3002"},
       //Fast Recovery Area Location
       {"MoveDataFilesPage.txtFRA.conciseHelpText",
       "\u9ad8\u901f\u30ea\u30ab\u30d0\u30ea\u9818\u57df"},
       {"MoveDataFilesPage.txtFRA.extendedHelpText",
       "\u9ad8\u901f\u30ea\u30ab\u30d0\u30ea\u9818\u57df\u306f\u3001\u30d0\u30c3\u30af\u30a2\u30c3\u30d7\u304a\u3088\u3073\u30ea\u30ab\u30d0\u30ea\u30fb\u30d5\u30a1\u30a4\u30eb\u306b\u4f7f\u7528\u3055\u308c\u308b\u96c6\u4e2d\u7ba1\u7406\u3055\u308c\u305f\u30c7\u30a3\u30b9\u30af\u306e\u5834\u6240\u3067\u3059\u3002"},
       //Mapping File Location
       {"MoveDataFilesPage.mappingFileLocRBtn.conciseHelpText",
       "\u30de\u30c3\u30d4\u30f3\u30b0\u30fb\u30d5\u30a1\u30a4\u30eb\u306e\u4f4d\u7f6e"},
       {"MoveDataFilesPage.mappingFileLocRBtn.extendedHelpText",
       "\u3053\u306e\u30aa\u30d7\u30b7\u30e7\u30f3\u306f\u3001\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30d5\u30a1\u30a4\u30eb\u7528\u3068\u3057\u3066\u5225\u306e\u5834\u6240\u3092\u6307\u5b9a\u3059\u308b\u5834\u5408\u306b\u4f7f\u7528\u3057\u307e\u3059\u3002"},
       //Move Fast Recovery Area
       {"MoveDataFilesPage.mvFRACheckBox.conciseHelpText",
       "\u9ad8\u901f\u30ea\u30ab\u30d0\u30ea\u9818\u57df"},
       {"MoveDataFilesPage.mvFRACheckBox.extendedHelpText",
       "\u9ad8\u901f\u30ea\u30ab\u30d0\u30ea\u9818\u57df\u3092\u65b0\u3057\u3044\u5834\u6240\u306b\u5909\u66f4\u3057\u307e\u3059\u3002"},
        //Move Data Files
       {"MoveDataFilesPage.mvDataFilesCheckBox.conciseHelpText",
        "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30d5\u30a1\u30a4\u30eb\u306e\u79fb\u52d5"},
       {"MoveDataFilesPage.mvDataFilesCheckBox.extendedHelpText",
        "\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u306e\u4e00\u90e8\u3068\u3057\u3066\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30d5\u30a1\u30a4\u30eb\u3092\u5225\u306e\u5834\u6240\u306b\u79fb\u52d5\u3057\u307e\u3059\u3002"},
        //Common Data Files Location
        {"MoveDataFilesPage.txtDataFilesLoc.conciseHelpText",
        "\u5171\u901a\u30c7\u30fc\u30bf\u30d5\u30a1\u30a4\u30eb\u306e\u5834\u6240"},
        {"MoveDataFilesPage.txtDataFilesLoc.extendedHelpText",
        "\u3053\u306e\u30aa\u30d7\u30b7\u30e7\u30f3\u3092\u9078\u629e\u3057\u3066\u3001\u3059\u3079\u3066\u306e\u30c7\u30fc\u30bf\u30d5\u30a1\u30a4\u30eb\u306b\u5171\u901a\u306e\u5834\u6240\u3092\u4f7f\u7528\u3057\u307e\u3059\u3002"},
       //Mapping File Location
        {"MoveDataFilesPage.txtMappingFileLoc.conciseHelpText",
        "\u30de\u30c3\u30d4\u30f3\u30b0\u30fb\u30d5\u30a1\u30a4\u30eb\u306e\u5834\u6240"},
        {"MoveDataFilesPage.txtMappingFileLoc.extendedHelpText",
        "\u30ed\u30b0\u306e\u5834\u6240\u3067\u751f\u6210\u3055\u308c\u305f\u30b5\u30f3\u30d7\u30eb\u30fb\u30de\u30c3\u30d4\u30f3\u30b0\u30fb\u30d5\u30a1\u30a4\u30eb\u3092\u7de8\u96c6\u3067\u304d\u307e\u3059\u3002"},
        //Use OMF
        {"MoveDataFilesPage.useOMFCheckBox.conciseHelpText",
        "Oracle Managed File\u306e\u4f7f\u7528"},
        {"MoveDataFilesPage.useOMFCheckBox.extendedHelpText",
        "Oracle Managed File\u3092\u4f7f\u7528\u3059\u308b\u3068\u3001\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306e\u7ba1\u7406\u304c\u7c21\u7565\u5316\u3055\u308c\u307e\u3059\u3002"},     
        //Common Location
        {"MoveDataFilesPage.commonLocRBtn.conciseHelpText",
        "\u5171\u901a\u30c7\u30fc\u30bf\u30d5\u30a1\u30a4\u30eb\u306e\u5834\u6240"},
        {"MoveDataFilesPage.commonLocRBtn.extendedHelpText",
        "\u3053\u306e\u30aa\u30d7\u30b7\u30e7\u30f3\u3092\u9078\u629e\u3057\u3066\u3001\u3059\u3079\u3066\u306e\u30c7\u30fc\u30bf\u30d5\u30a1\u30a4\u30eb\u306b\u5171\u901a\u306e\u5834\u6240\u3092\u4f7f\u7528\u3057\u307e\u3059\u3002"},        
        //FRA Size
        {"MoveDataFilesPage.spinFRASize.conciseHelpText",
        "\u9ad8\u901f\u30ea\u30ab\u30d0\u30ea\u9818\u57df\u30b5\u30a4\u30ba"},
        {"MoveDataFilesPage.spinFRASize.extendedHelpText",
        "\u9ad8\u901f\u30ea\u30ab\u30d0\u30ea\u9818\u57df(FRA)\u306e\u30b5\u30a4\u30ba\u3092\u5165\u529b\u3057\u307e\u3059\u3002\u901a\u5e38\u306eFRA\u30b5\u30a4\u30ba\u3068\u3057\u3066\u306f\u3001\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30d5\u30a1\u30a4\u30eb\u30fb\u30b5\u30a4\u30ba\u306e2\u500d\u306b\u3059\u308b\u3053\u3068\u3092\u304a\u85a6\u3081\u3057\u307e\u3059\u3002"},
        //Operations Page - Move or Upgrade
        {"OperationsPage.migrateDBrb.conciseHelpText",
        "Oracle\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306e\u79fb\u52d5"},
        {"OperationsPage.migrateDBrb.extendedHelpText",
        "\u540c\u3058\u30ea\u30ea\u30fc\u30b9\u5185\u306e\u5225\u306eOracle\u30db\u30fc\u30e0\u304b\u3089Oracle Database\u3092\u79fb\u52d5\u3059\u308b\u5834\u5408\u3001\u3053\u306e\u30aa\u30d7\u30b7\u30e7\u30f3\u3092\u9078\u629e\u3057\u307e\u3059\u3002"},
        {"OperationsPage.upgradeDBrb.conciseHelpText",
        "Oracle Database\u306e\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9"},
        {"OperationsPage.upgradeDBrb.extendedHelpText",
        "\u524d\u306e\u30ea\u30ea\u30fc\u30b9\u306eOracle Database\u304b\u3089Oracle Database\u3092\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u3059\u308b\u5834\u5408\u3001\u3053\u306e\u30aa\u30d7\u30b7\u30e7\u30f3\u3092\u9078\u629e\u3057\u307e\u3059\u3002"},        
        //Upgrade Options Page
        //Recompile Invalid Objects
        {"UpgradeOptionsPage.recompileCheckBox.conciseHelpText",
        "\u7121\u52b9\u306a\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u306e\u518d\u30b3\u30f3\u30d1\u30a4\u30eb"},
        {"UpgradeOptionsPage.recompileCheckBox.extendedHelpText",
        "\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u7d42\u4e86\u6642\u306b\u7121\u52b9\u306a\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u3092\u518d\u30b3\u30f3\u30d1\u30a4\u30eb\u3057\u307e\u3059\u3002"},
        //Gather Statistics
        {"UpgradeOptionsPage.statisticsCheckBox.conciseHelpText",
        "\u7d71\u8a08\u306e\u53ce\u96c6"},
        {"UpgradeOptionsPage.statisticsCheckBox.extendedHelpText",
        "\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u524d\u306b\u30c7\u30a3\u30af\u30b7\u30e7\u30ca\u30ea\u7d71\u8a08\u60c5\u5831\u3092\u53ce\u96c6\u3057\u307e\u3059\u3002"},
        //Time-zone Upgrade
        {"UpgradeOptionsPage.tzUpgradeCheckBox.conciseHelpText",
        "\u30bf\u30a4\u30e0\u30be\u30fc\u30f3\u306e\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9"},
        {"UpgradeOptionsPage.tzUpgradeCheckBox.extendedHelpText",
        "\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u306e\u4e00\u90e8\u3068\u3057\u3066\u30bf\u30a4\u30e0\u30b9\u30bf\u30f3\u30d7\u30fb\u30c7\u30fc\u30bf\u3068\u3068\u3082\u306b\u30bf\u30a4\u30e0\u30be\u30fc\u30f3\u3092\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u3057\u307e\u3059\u3002"},
        {"UpgradeOptionsPage.tzUpgradeCheckBoxMoreInfo.conciseHelpText",
         "\u30bf\u30a4\u30e0\u30be\u30fc\u30f3\u306e\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9"},
        {"UpgradeOptionsPage.tzUpgradeCheckBoxMoreInfo.extendedHelpText",
         "\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u306e\u4e00\u90e8\u3068\u3057\u3066\u30bf\u30a4\u30e0\u30b9\u30bf\u30f3\u30d7\u30fb\u30c7\u30fc\u30bf\u3068\u3068\u3082\u306b\u30bf\u30a4\u30e0\u30be\u30fc\u30f3\u3092\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u3057\u307e\u3059\u3002\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u3092\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u3057\u3066\u901a\u5e38\u30e2\u30fc\u30c9\u3067\u30aa\u30fc\u30d7\u30f3\u3057\u305f\u5f8c\u3001DBUA\u3067\u306f\u30bf\u30a4\u30e0\u30be\u30fc\u30f3\u30fb\u30d5\u30a1\u30a4\u30eb\u3092\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u3057\u307e\u3059\u3002"},
        //Set User Tablespaces to Read Only
        {"UpgradeOptionsPage.offlineCheckBox.conciseHelpText",
        "\u30e6\u30fc\u30b6\u30fc\u8868\u9818\u57df\u3092\u8aad\u53d6\u308a\u5c02\u7528\u3068\u3057\u3066\u8a2d\u5b9a"},
        {"UpgradeOptionsPage.offlineCheckBox.extendedHelpText",
        "Oracle\u63d0\u4f9b\u306e\u30b9\u30ad\u30fc\u30de\u306b\u3088\u3063\u3066\u4f7f\u7528\u3055\u308c\u306a\u3044\u8868\u9818\u57df\u3092\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u524d\u306b\u8aad\u53d6\u308a\u5c02\u7528\u3068\u3057\u3066\u8a2d\u5b9a\u3057\u307e\u3059\u3002"},
        //Diagnostic Destination
        {"UpgradeOptionsPage.txtDiagDestLoc.conciseHelpText",
        "\u8a3a\u65ad\u5148"},
        {"UpgradeOptionsPage.txtDiagDestLoc.extendedHelpText",
        "\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u306e\u4e00\u90e8\u3068\u3057\u3066\u8a3a\u65ad\u5148\u3092\u5909\u66f4\u3059\u308b\u5834\u5408\u306b\u9078\u629e\u3067\u304d\u307e\u3059\u3002"},
        //Audit Destination
        {"UpgradeOptionsPage.txtAuditDestLoc.conciseHelpText",
        "\u76e3\u67fb\u5148"},
        {"UpgradeOptionsPage.txtAuditDestLoc.extendedHelpText",
        "\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u306e\u4e00\u90e8\u3068\u3057\u3066\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306e\u76e3\u67fb\u5148\u3092\u5909\u66f4\u3059\u308b\u5834\u5408\u306b\u9078\u629e\u3067\u304d\u307e\u3059\u3002"},
        //CUSTOM SCRIPTS PAGE
        //Scripts to be executed before upgrade
        {"CustomScriptsPage.txtBeforeScriptsLoc.conciseHelpText",
        "\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u524d\u306e\u30ab\u30b9\u30bf\u30e0\u30fb\u30b9\u30af\u30ea\u30d7\u30c8"},
        {"CustomScriptsPage.txtBeforeScriptsLoc.extendedHelpText",
        "\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u306e\u5b9f\u884c\u524d\u306bDBUA\u3067\u5b9f\u884c\u3059\u308b1\u3064\u4ee5\u4e0a\u306eSQL\u30b9\u30af\u30ea\u30d7\u30c8\u3092\u6307\u5b9a\u3057\u307e\u3059\u3002"},      
        //Scripts to be executed after upgrade
        {"CustomScriptsPage.txtAfterScriptsLoc.conciseHelpText",
        "\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u5f8c\u306e\u30ab\u30b9\u30bf\u30e0\u30fb\u30b9\u30af\u30ea\u30d7\u30c8"},
        {"CustomScriptsPage.txtAfterScriptsLoc.extendedHelpText",
        "\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u306e\u5b9f\u884c\u5f8c\u306bDBUA\u3067\u5b9f\u884c\u3059\u308b1\u3064\u4ee5\u4e0a\u306eSQL\u30b9\u30af\u30ea\u30d7\u30c8\u3092\u6307\u5b9a\u3057\u307e\u3059\u3002"},
        
        //Upgrade failure backup and Restore page
        //RMAN
        {"BackupRestorePage.backuprb.conciseHelpText",
        "RMAN\u30d0\u30c3\u30af\u30a2\u30c3\u30d7"},
        {"BackupRestorePage.backuprb.extendedHelpText",
        "RMAN\u30d0\u30c3\u30af\u30a2\u30c3\u30d7\u3092\u4f7f\u7528\u3057\u3066\u3001\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u304c\u5931\u6557\u3057\u305f\u5834\u5408\u306b\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u3092\u30ea\u30b9\u30c8\u30a2\u3057\u307e\u3059\u3002"},
        //Do Not Backup
        {"BackupRestorePage.nothingrb.conciseHelpText",
         "\u30d0\u30c3\u30af\u30a2\u30c3\u30d7\u3092\u4f5c\u6210\u3057\u306a\u3044"},
        {"BackupRestorePage.nothingrb.extendedHelpText",
         "\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u304c\u5931\u6557\u3057\u305f\u5834\u5408\u306bDBUA\u306e\u5916\u90e8\u3067\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u3092\u624b\u52d5\u3067\u30ea\u30ab\u30d0\u30ea\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002"},        
        //Create RMAN Backup
        {"BackupRestorePage.createBackuprb.conciseHelpText",
         "RMAN\u30d0\u30c3\u30af\u30a2\u30c3\u30d7\u306e\u4f5c\u6210"},
        {"BackupRestorePage.createBackuprb.extendedHelpText",
        "\u6307\u5b9a\u3057\u305f\u5834\u6240\u3067\u65b0\u898f\u30aa\u30d5\u30e9\u30a4\u30f3RMAN\u30d0\u30c3\u30af\u30a2\u30c3\u30d7\u3092\u4f5c\u6210\u3057\u307e\u3059\u3002"},
        //Use Existing Backup
        {"BackupRestorePage.existBackuprb.conciseHelpText",
         "\u65e2\u5b58\u306eRMAN\u30d0\u30c3\u30af\u30a2\u30c3\u30d7"},
        {"BackupRestorePage.existBackuprb.extendedHelpText",
        "\u65e2\u5b58\u306e\u6700\u65b0\u306eRMAN\u30d0\u30c3\u30af\u30a2\u30c3\u30d7\u3092\u4f7f\u7528\u3057\u3066\u3001\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u304c\u5931\u6557\u3057\u305f\u5834\u5408\u306b\u30ea\u30b9\u30c8\u30a2\u3057\u307e\u3059\u3002"},
        //Backup location 
        {"BackupRestorePage.txtBackupLoc.conciseHelpText",
        "\u30d0\u30c3\u30af\u30a2\u30c3\u30d7\u306e\u5834\u6240"},
        {"BackupRestorePage.txtBackupLoc.extendedHelpText",
        "DBUA\u306b\u3088\u3063\u3066\u4f5c\u6210\u3055\u308c\u308bRMAN\u30d0\u30c3\u30af\u30a2\u30c3\u30d7\u306e\u5834\u6240\u3002"},
        //GRP Options
        {"BackupRestorePage.grprb.conciseHelpText",
         "GRP\u306e\u4f7f\u7528"},
        {"BackupRestorePage.grprb.extendedHelpText",
        "\u4fdd\u8a3c\u4ed8\u304d\u30ea\u30b9\u30c8\u30a2\u30fb\u30dd\u30a4\u30f3\u30c8(GRP)\u3092\u4f7f\u7528\u3057\u3066\u30d5\u30e9\u30c3\u30b7\u30e5\u30d0\u30c3\u30af\u30fb\u30e1\u30ab\u30cb\u30ba\u30e0\u3092\u4f7f\u7528\u3057\u3066\u3001\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u304c\u5931\u6557\u3057\u305f\u5834\u5408\u306b\u30ea\u30b9\u30c8\u30a2\u3057\u307e\u3059\u3002\u4f7f\u7528\u3067\u304d\u308b\u306e\u306f\u3001\u30d5\u30e9\u30c3\u30b7\u30e5\u30d0\u30c3\u30af\u30fb\u30ed\u30ae\u30f3\u30b0\u304c\u6709\u52b9\u306a\u5834\u5408\u306e\u307f\u3067\u3059\u3002"},
        {"BackupRestorePage.createGRPrb.conciseHelpText",
         "\u65b0\u898fGRP\u306e\u4f5c\u6210"},
        {"BackupRestorePage.createGRPrb.extendedHelpText",
        "\u65b0\u898f\u4fdd\u8a3c\u4ed8\u304d\u30ea\u30b9\u30c8\u30a2\u30fb\u30dd\u30a4\u30f3\u30c8\u3092\u4f5c\u6210\u3057\u307e\u3059\u3002"},
        {"BackupRestorePage.existGRPrb.conciseHelpText",
        "\u65e2\u5b58\u306eGRP\u306e\u4f7f\u7528"},
        {"BackupRestorePage.existGRPrb.extendedHelpText",
        "\u30a2\u30c3\u30d7\u30b0\u30ec\u30fc\u30c9\u304c\u5931\u6557\u3057\u305f\u5834\u5408\u306b\u4f7f\u7528\u3059\u308b\u65e2\u5b58\u306e\u4fdd\u8a3c\u4ed8\u304d\u30ea\u30b9\u30c8\u30a2\u30fb\u30dd\u30a4\u30f3\u30c8\u3092\u9078\u629e\u3057\u307e\u3059\u3002"},
        
        //Move Database Options page
        //Diagnostic Destination
        {"MoveDatabaseOptionsPage.txtDiagnosticDest.conciseHelpText",
        "\u8a3a\u65ad\u5148"},
        {"MoveDatabaseOptionsPage.txtDiagnosticDest.extendedHelpText",
        "\u65b0\u898fOracle\u30db\u30fc\u30e0\u3078\u306e\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306e\u79fb\u52d5\u306e\u4e00\u90e8\u3068\u3057\u3066\u8a3a\u65ad\u5148\u3092\u66f4\u65b0\u3057\u307e\u3059\u3002"},
        //Audit Destination
        {"MoveDatabaseOptionsPage.txtAuditDest.conciseHelpText",
        "\u76e3\u67fb\u5148"},
        {"MoveDatabaseOptionsPage.txtAuditDest.extendedHelpText",
        "\u65b0\u898fOracle\u30db\u30fc\u30e0\u3078\u306e\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306e\u79fb\u52d5\u306e\u4e00\u90e8\u3068\u3057\u3066\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306e\u76e3\u67fb\u5148\u3092\u66f4\u65b0\u3057\u307e\u3059\u3002"},
        //Custom Scripts to be executed after moving the database
        {"MoveDatabaseOptionsPage.txtCustomScripts.conciseHelpText",
        "\u30ab\u30b9\u30bf\u30e0\u30fb\u30b9\u30af\u30ea\u30d7\u30c8"},
        {"MoveDatabaseOptionsPage.txtCustomScripts.extendedHelpText",
        "\u65b0\u898fOracle\u30db\u30fc\u30e0\u3078\u306e\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306e\u79fb\u52d5\u5f8c\u306bDBUA\u3067\u5b9f\u884c\u3059\u308b1\u3064\u4ee5\u4e0a\u306eSQL\u30b9\u30af\u30ea\u30d7\u30c8\u3092\u6307\u5b9a\u3057\u307e\u3059\u3002"},
        
        //Select Database Page
        //Windows OH User Name
        {"SelectDatabasePage.txtWinUsrName.conciseHelpText",
        "Oracle\u30db\u30fc\u30e0\u306e\u30e6\u30fc\u30b6\u30fc\u540d"},
        {"SelectDatabasePage.txtWinUsrName.extendedHelpText",
        "\u30bf\u30fc\u30b2\u30c3\u30c8Oracle\u30db\u30fc\u30e0\u3067\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306eWindows\u30b5\u30fc\u30d3\u30b9\u3092\u5b9f\u884c\u3059\u308bOracle\u30db\u30fc\u30e0\u30fb\u30e6\u30fc\u30b6\u30fc\u3002"},
        //Windows User Password
        {"SelectdatabasePage.pwdWinPasswd.conciseHelpText",
        "Oracle\u30db\u30fc\u30e0\u306e\u30e6\u30fc\u30b6\u30fc\u30fb\u30d1\u30b9\u30ef\u30fc\u30c9"},
        {"SelectDatabasePage.pwdWinPasswd.extendedHelpText",
        "Oracle\u30db\u30fc\u30e0\u306e\u30e6\u30fc\u30b6\u30fc\u30fb\u30d1\u30b9\u30ef\u30fc\u30c9\u3092\u5165\u529b\u3057\u307e\u3059\u3002"},
        //Windows Password when taken from the secure wallet
        {"SelectDatabasePage.pwdWinPasswdDisable.conciseHelpText",
        "Oracle\u30db\u30fc\u30e0\u306e\u30e6\u30fc\u30b6\u30fc\u30fb\u30d1\u30b9\u30ef\u30fc\u30c9"},
        {"SelectDatabasePage.pwdWinPasswdDisable.extendedHelpText",
        "Oracle\u30db\u30fc\u30e0\u306e\u30e6\u30fc\u30b6\u30fc\u30fb\u30d1\u30b9\u30ef\u30fc\u30c9\u306f\u30bb\u30ad\u30e5\u30a2\u30fb\u30a6\u30a9\u30ec\u30c3\u30c8\u304b\u3089\u53d6\u5f97\u3055\u308c\u307e\u3057\u305f\u3002"},
        //Database Management options Page

        {"ManagementOptionPage.cbxConfEmExpress.conciseHelpText",
        "Enterprise Manager (EM) Database Express\u306e\u69cb\u6210"},
        //Wallet Password
        {"ManagementOptionPage.txtWalletPwd.conciseHelpText",
        "Wallet\u30d1\u30b9\u30ef\u30fc\u30c9"},
        //Confirm password
        {"ManagementOptionPage.txtConfirmPwd.conciseHelpText",
         "\u30d1\u30b9\u30ef\u30fc\u30c9\u306e\u78ba\u8a8d"},
        // Register with Enterprise Manager Cloud Control
        {"ManagementOptionPage.cbxRegisterGridControl.conciseHelpText",
            "Enterprise Manager (EM) Cloud Control\u3078\u306e\u767b\u9332"},
        // OMS HOST Name
        {"ManagementOptionPage.txtOmsHost.conciseHelpText",
            "OMS\u30db\u30b9\u30c8"},
        //OMS PORT Number
        {"ManagementOptionPage.txtOmsPort.conciseHelpText",
            "OMS\u30dd\u30fc\u30c8"},
        // Enterprise Manager Admin user name 
        {"ManagementOptionPage.txtAdminUsername.conciseHelpText",
            "EM\u7ba1\u7406\u30e6\u30fc\u30b6\u30fc\u540d"},
        // Enterprise Manager Admin user password
        {"ManagementOptionPage.txtAdminPwd.conciseHelpText",
            "EM\u7ba1\u7406\u30d1\u30b9\u30ef\u30fc\u30c9"},
        // DBSNMP Password
         
        {"ManagementOptionPage.txtDBSnmpPasswd.conciseHelpText",
            "DBSNMP\u30d1\u30b9\u30ef\u30fc\u30c9"},
        
        //Enterprise Manager Database Express
        {"ManagementOptionPage.cbxConfEmExpress.extendedHelpText",
        "EM Database Express\u306f\u3001Oracle\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306b\u7d44\u307f\u8fbc\u307e\u308c\u305fWeb\u30d9\u30fc\u30b9\u306e\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u7ba1\u7406\u88fd\u54c1\u3067\u3059\u3002"},
        //Wallet Password
        {"ManagementOptionPage.txtWalletPwd.extendedHelpText",
        "Wallet\u30d1\u30b9\u30ef\u30fc\u30c9"},
        //Confirm Password
        {"ManagementOptionPage.txtConfirmPwd.extendedHelpText",
        "\u30d1\u30b9\u30ef\u30fc\u30c9\u306e\u78ba\u8a8d"},
        // Register with Enterprise Manager Cloud Control
        {"ManagementOptionPage.cbxRegisterGridControl.extendedHelpText",
            "\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u304a\u3088\u3073\u30ea\u30b9\u30ca\u30fc\u3001ASM\u3001\u30af\u30e9\u30b9\u30bf\u30a6\u30a7\u30a2\u306a\u3069\u306e\u95a2\u9023\u30a8\u30f3\u30c6\u30a3\u30c6\u30a3\u3092\u3001EM Cloud Control\u306b\u7ba1\u7406\u5bfe\u8c61\u30bf\u30fc\u30b2\u30c3\u30c8\u3068\u3057\u3066\u8ffd\u52a0\u3057\u307e\u3059"},
        // OMS Host Name
        {"ManagementOptionPage.txtOmsHost.extendedHelpText",
            "EM\u7ba1\u7406\u30b5\u30fc\u30d0\u30fc\u306e\u30db\u30b9\u30c8\u540d"},
        // OMS Port Number
        {"ManagementOptionPage.txtOmsPort.extendedHelpText",
            "EM\u7ba1\u7406\u30b5\u30fc\u30d0\u30fc\u306e\u30dd\u30fc\u30c8\u756a\u53f7"},
        // Enterprise Manager Admin user name 
        {"ManagementOptionPage.txtAdminUsername.extendedHelpText",
            "EM Cloud Control\u306b\u30bf\u30fc\u30b2\u30c3\u30c8\u3092\u8ffd\u52a0\u3059\u308b\u6a29\u9650\u3092\u6301\u3064EM\u7ba1\u7406\u30e6\u30fc\u30b6\u30fc\u306e\u540d\u524d\u3002"},
        // Enterprise Manager Admin user password
        {"ManagementOptionPage.txtAdminPwd.extendedHelpText",
            "EM Cloud Control\u306b\u30bf\u30fc\u30b2\u30c3\u30c8\u3092\u8ffd\u52a0\u3059\u308b\u6a29\u9650\u3092\u6301\u3064EM\u7ba1\u7406\u30e6\u30fc\u30b6\u30fc\u306e\u30d1\u30b9\u30ef\u30fc\u30c9\u3002"},
        // DBSNMP Password 
        {"ManagementOptionPage.txtDBSnmpPasswd.extendedHelpText",
            "EM Cloud Control\u306b\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u30fb\u30bf\u30fc\u30b2\u30c3\u30c8\u3092\u8ffd\u52a0\u3059\u308bDBSNMP\u30e6\u30fc\u30b6\u30fc\u306e\u30d1\u30b9\u30ef\u30fc\u30c9\u3002"},
  };
  /**
   * Returns the contents of the ResourceBundle as array of objects.
   * 
   * @return contents as 2D array
   */
  @Override
  public Object[][] getContents()
  {
    // Hands back the static table itself, not a copy. The superclass reads it once, when it first
    // builds its lookup map, so later changes to the returned array do not change what lookups
    // return; text changes belong in the initializer above.
    return contents;
  }

}
