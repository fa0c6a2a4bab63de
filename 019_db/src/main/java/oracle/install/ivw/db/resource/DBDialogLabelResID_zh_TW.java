/*
 * Supplies Traditional Chinese (Taiwan) display text for the database installer's wizard pages,
 * dialogs, install summary, console password prompts and command help, as a lookup table from
 * string keys to text. The table is one static array of key and text pairs, and the single method
 * hands that array to the standard ListResourceBundle machinery. ResourceBundle.getBundle chooses
 * this class from its _zh_TW suffix when that locale is requested. Keys not found here are looked
 * up in the parent bundle for the same base name. Most values are localized text; a few, such as
 * the logo and splash entries, are resource paths returned as plain strings.
 */
package oracle.install.ivw.db.resource;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle builds its lookup map from getContents lazily, on the first getString,
 * getObject or key query, and reuses that map afterward. Every row must therefore hold exactly a
 * String key at index 0 and a non-null value at index 1; a null key or value makes that first
 * lookup throw NullPointerException. Rows are stored in order with Map.put, so a later row
 * replaces an earlier one with the same key. For example,
 * "INSTALL_DB_NODE_SELECTION_DLG_SELECT_ALL_PROMPT" occurs twice, and lookups return the later
 * "(&S)" text, not the earlier "(&A)" one.
 */
public class DBDialogLabelResID_zh_TW extends ListResourceBundle
{
  // Each entry is a { key, localized text } pair.
  static final Object[][] mesgKey =
        {
          { "oracle.server.name", "\u8cc7\u6599\u5eab" },
          { "application.name", "Oracle Database 19c \u5b89\u88dd\u7a0b\u5f0f" },
          { "application.logo",
            "/oracle/install/ivw/db/resource/image/logo.png" },
          { "application.splash",
            "/oracle/install/ivw/db/resource/image/splash.png" },
          { "quickInstallPage.name", "\u4e00\u822c\u5b89\u88dd\u7d44\u614b" },
          { "quickInstallPage.tag", "\u4e00\u822c\u5b89\u88dd" },
          { "installOptions.name", "\u9078\u53d6\u7d44\u614b\u9078\u9805" },
          { "installOptions.tag", "\u7d44\u614b\u9078\u9805" },
          { "inventoryPage.name", "\u5efa\u7acb\u7522\u54c1\u76ee\u9304" },
          { "getOracleHome.name", "\u6307\u5b9a\u5b89\u88dd\u4f4d\u7f6e" },
          { "getOracleHome.tag", "\u5b89\u88dd\u4f4d\u7f6e" },
          { "dbEdition.name", "\u9078\u53d6\u8cc7\u6599\u5eab\u7248\u672c" },
          { "dbEdition.tag", "\u8cc7\u6599\u5eab\u7248\u672c" },
          { "performChecks.name", "\u57f7\u884c\u5148\u6c7a\u689d\u4ef6\u6aa2\u67e5" },
          { "performChecks.tag", "\u5148\u6c7a\u689d\u4ef6\u6aa2\u67e5" },
          { "showSummary.name", "\u6458\u8981" },
          { "setup.name", "\u5b89\u88dd\u7522\u54c1" },
          { "finish.name", "\u5b8c\u6210" },
          { "finishupdates.name", "\u5b8c\u6210\u66f4\u65b0" },
          { "recordingFinished.name", "\u9304\u88fd\u5b8c\u6210" },
          { "configurationType.name", "\u9078\u53d6\u7d44\u614b\u985e\u578b" },
          { "configurationType.tag", "\u7d44\u614b\u985e\u578b" },
          { "dbIdentifier.name", "\u6307\u5b9a\u8cc7\u6599\u5eab ID" },
          { "dbIdentifier.tag", "\u8cc7\u6599\u5eab ID" },
          { "configurationOption.name", "\u6307\u5b9a\u7d44\u614b\u9078\u9805" },
          { "configurationOption.tag", "\u7d44\u614b\u9078\u9805" },
          { "managementOption.name", "\u6307\u5b9a\u7ba1\u7406\u9078\u9805" },
          { "managementOption.tag", "\u7ba1\u7406\u9078\u9805" },
          { "storageOption.name", "\u6307\u5b9a\u8cc7\u6599\u5eab\u5132\u5b58\u9ad4\u9078\u9805" },
          { "storageOption.tag", "\u8cc7\u6599\u5eab\u5132\u5b58\u9ad4" },
          { "recoveryOption.name", "\u6307\u5b9a\u5fa9\u539f\u9078\u9805" },
          { "recoveryOption.tag", "\u5fa9\u539f\u9078\u9805" },
          { "selectASMDiskGroups.name", "\u9078\u53d6 ASM \u78c1\u789f\u7fa4\u7d44" },
          { "selectASMDiskGroups.tag", "ASM \u78c1\u789f\u7fa4\u7d44" },
          { "schemaPasswordDialog.name", "\u6307\u5b9a\u7db1\u8981\u5bc6\u78bc" },
          { "schemaPasswordDialog.tag", "\u7db1\u8981\u5bc6\u78bc" },
          { "DBTypeSelectionPage.name", 
            "\u8acb\u9078\u53d6\u8cc7\u6599\u5eab\u5b89\u88dd\u9078\u9805" },
          { "DBTypeSelectionPage.tag", "\u8cc7\u6599\u5eab\u5b89\u88dd\u9078\u9805" },
          { "RACDBTypeSelectionPage.name", "\u9078\u53d6\u300c\u53e2\u96c6\u300d\u8cc7\u6599\u5eab\u985e\u578b" },
          { "RACDBTypeSelectionPage.tag", "\u53e2\u96c6\u8cc7\u6599\u5eab\u985e\u578b" },
          { "nodeSelectionPage.name", "\u9078\u53d6\u7bc0\u9ede\u6e05\u55ae" },
          { "nodeSelectionPage.tag", "\u7bc0\u9ede\u9078\u64c7\u9805\u76ee" },         
          { "runConfigTools.name", "\u57f7\u884c\u7d44\u614b\u8a2d\u5b9a\u5de5\u5177" },
          { "runConfigTools.tag", "\u7d44\u614b\u5de5\u5177" },
          { "getPrivilegedOSGroups.name", "\u6388\u6b0a\u7684\u4f5c\u696d\u7cfb\u7d71\u7fa4\u7d44"},
          { "getPrivilegedOSGroups.tag", "\u4f5c\u696d\u7cfb\u7d71\u7fa4\u7d44" },
          { "getOCMDetails.name", "\u6307\u5b9a Oracle Configuration Manager \u8a73\u7d30\u8cc7\u8a0a" },
          { "getOCMDetails.tag", "Oracle Direct Connect" },
          { "wizard.titleBar.wizardName", "Oracle Database 19c \u5b89\u88dd\u7a0b\u5f0f" },
          { "dbSetupJob.description", "\u5b89\u88dd Oracle \u8cc7\u6599\u5eab" },
          { "dbConfigJob.description", "\u8a2d\u5b9a Oracle \u8cc7\u6599\u5eab\u7d44\u614b"},
          { "productLanguage.name", "\u9078\u53d6\u7522\u54c1\u8a9e\u8a00" },
          { "productLanguage.tag", "\u7522\u54c1\u8a9e\u8a00" },
          { "installType.name", "\u9078\u53d6\u5b89\u88dd\u985e\u578b" },
          { "installType.tag", "\u5b89\u88dd\u985e\u578b" },
          { "getSystemClass.name", "\u8acb\u9078\u53d6\u7cfb\u7d71\u7b49\u7d1a" },
          { "getSystemClass.tag", "\u7cfb\u7d71\u985e\u5225" },
          { "DBNodeScalerDetails.tag", "\u9078\u53d6\u7bc0\u9ede" },
          { "DBNodeScalerDetails.name", "\u9078\u53d6\u7bc0\u9ede" },
          { "RootConfigurationMethodUI.name", "Root \u547d\u4ee4\u6a94\u57f7\u884c\u7d44\u614b" },
          { "RootConfigurationMethodUI.tag", "\u57f7\u884c Root \u547d\u4ee4\u6a94" },
          { "AutoUpdatesOptionsUI.name", "\u4e0b\u8f09\u8edf\u9ad4\u66f4\u65b0" },
          { "AutoUpdatesOptionsUI.tag", "\u8edf\u9ad4\u66f4\u65b0" },
          {"UpdatesListUI.name","\u5957\u7528\u8edf\u9ad4\u66f4\u65b0" },
          { "S_TEST_MSG0", "\u60a8\u8f38\u5165\u7684\u9078\u9805\u7121\u6548." },

          { "S_TEST_MSG1",
            "\n\n\u6b64\u5de5\u5177\u5075\u6e2c\u5230 Oracle \u672c\u4f4d\u76ee\u9304 {0} \u5df2\u88ab\u79fb\u9664.\n\n" },

          
          /*[ Common UI for several Dialogs goes here */

          { "INSTALL_DB_RECOVERY_OPTIONS_LOCATION_LABEL", "\u5fa9\u539f\u5340\u57df\u4f4d\u7f6e" },
          { "INSTALL_DB_ORADATA_LOCATION_LABEL", "\u8cc7\u6599\u5eab\u6a94\u6848\u4f4d\u7f6e" },


          /*] Common UI for several Dialogs ends here */

          /*[ Quick Install UI goes here */
          { "DB_QUICK_INSTALL_BASIC_LABEL", "\u4e00\u822c\u5b89\u88dd" },
          { "INSTALL_DB_INSTALL_EDITION_LABEL", "\u8cc7\u6599\u5eab\u7248\u672c" },
          { "DB_QUICK_INSTALL_ADVANCED_LABEL", "\u9032\u968e\u5b89\u88dd" },
          { "DB_QUICK_INSTALL_DESKTOP_LABEL", "\u684c\u9762\u5b89\u88dd" },
          { "DB_QUICK_INSTALL_BASIC_BROWSE_LABEL", "\u700f\u89bd(&R)..." },
          { "QuickInstallPane.lblPageDesc.text", 
            "\u4f7f\u7528\u57fa\u672c\u7d44\u614b\u57f7\u884c\u5b8c\u6574\u7684\u8cc7\u6599\u5eab\u5b89\u88dd." },
          { "QuickInstallPane.lblOracleBase.text", "Oracle \u57fa\u672c\u76ee\u9304(&S):" },
          { "QuickInstallPane.lblDestPath.text", "\u8edf\u9ad4\u4f4d\u7f6e(&L):" },
          { "QuickInstallPane.lblStorageLoc.text", "\u8cc7\u6599\u5eab\u6a94\u6848\u4f4d\u7f6e(&D):" },
          { "QuickInstallPane.lblDBEdition.text", "\u8cc7\u6599\u5eab\u7248\u672c(&E):" },
          { "QuickInstallPane.lblUnixGroup.text", "OSDBA \u7fa4\u7d44(&A):" },
          { "QuickInstallPane.lblGDBName.text", "\u5168\u57df\u8cc7\u6599\u5eab\u540d\u7a31(&G):" },
          { "QuickInstallPane.lblAdminPassword.text", "\u5bc6\u78bc(&P):" },
          { "QuickInstallPane.lblConfirmPassword.text", "\u78ba\u8a8d\u5bc6\u78bc(&C):" },
          { "QuickInstallPane.lblRACOneServiceName.txt", "\u670d\u52d9\u540d\u7a31(&S):" },
          { "QuickInstallPane.lblASMSNMPPassword.text","ASMSNMP \u5bc6\u78bc(&M):" },
          { "QuickInstallPane.lblStorageType.text", "\u5132\u5b58\u9ad4\u985e\u578b(&T):" },
          { "QuickInstallPane.cbxStorageType.item0", "\u6a94\u6848\u7cfb\u7d71" },
          { "QuickInstallPane.cbxStorageType.item1", 
            "Oracle Automatic Storage Management" },
          { "QuickInstallPane.lblCharacterType.text", "\u5b57\u5143\u96c6(&T):" },
          { "QuickInstallPane.cbxCharacterType.item1", 
            "\u4f5c\u696d\u7cfb\u7d71\u5730\u5340\u8a2d\u5b9a ({0})"},
          { "QuickInstallPane.cbxCharacterType.item0", "Unicode ({0})"},
          { "QuickInstallPane.ASMStorageChooser.btnASMChoose.text", "\u78ba\u5b9a(&O)" },
          { "QuickInstallPane.ASMStorageChooser.btnASMCancel.text", "\u53d6\u6d88(&C)" },
          { "QuickInstallPane.btnOBBrowse.text", "\u700f\u89bd(&R)..." },
          { "QuickInstallPane.btnOHBrowse.text", "\u700f\u89bd(&O)..." },
          { "QuickInstallPane.btnDFBrowse.text", "\u700f\u89bd(&W)..." },
          { "QuickInstallPane.EEOption.text", "Enterprise Edition ({0})" },
          { "QuickInstallPane.SEOption.text", "Standard Edition 2 ({0})" },
          { "QuickInstallPane.SEOneOption.text", 
            "Standard Edition One ({0})" },
          { "QuickInstallPane.PEOption.text", 
            "Personal Edition ({0})" },
          { "QuickInstallPane.EEOption.dbSetup.text", "\u4f01\u696d\u7248" },
          { "QuickInstallPane.SEOption.dbSetup.text", 
            "Standard Edition 2" },
          { "QuickInstallPane.SEOneOption.dbSetup.text", 
            "Standard Edition One" },
          { "QuickInstallPane.PEOption.dbSetup.text", "\u500b\u4eba\u7248" },

          /*] Quick Install UI ends here */

          /*[ Install Options Dialog (Various Flavours) goes here */
          { "INSTALL_DB_INSTALL_OPTIONS_DLG_UPGRADE_LABEL", "\u5347\u7d1a\u73fe\u6709\u7684\u8cc7\u6599\u5eab" },
          { "VIRTUAL_ACCOUNT.helpText", 
            "\n\n\u5fc5\u9808\u4f7f\u7528 -virtualAccount \u9078\u9805, \u624d\u80fd\u5920\u4f7f\u7528\u300cWindows \u865b\u64ec\u5e33\u6236\u300d\u4f5c\u70ba\u300cOracle \u672c\u4f4d\u76ee\u9304\u4f7f\u7528\u8005\u300d\n"},

          /*] Install Options Dialog (Various Flavours) ends here */

          /*[ Install Location Dialog goes here */
          { "INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_SOFTWARE_LOCATION", "\u8edf\u9ad4\u4f4d\u7f6e:" },
          { "INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_NAME", "\u540d\u7a31" },
          { "INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_ORAHOME_DESC",
            "\u6307\u5b9a\u5132\u5b58 Oracle \u8cc7\u6599\u5eab\u8edf\u9ad4\u6a94\u6848\u7684\u4f4d\u7f6e, \u4ee5\u8207 Oracle \u57fa\u672c\u76ee\u9304\u4e2d\u7684\u8cc7\u6599\u5eab\u7d44\u614b\u6a94\u5206\u958b. \u6b64\u8edf\u9ad4\u76ee\u9304\u662f Oracle \u8cc7\u6599\u5eab\u672c\u4f4d\u76ee\u9304." },
          { "INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_ORACLE_BASE", "Oracle \u57fa\u672c\u76ee\u9304:" },
          { "INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_ORABASE_DESC",
            "\u6307\u5b9a\u7f6e\u653e\u6b64\u5b89\u88dd\u64c1\u6709\u8005\u5b89\u88dd\u4e4b\u6240\u6709 Oracle \u8edf\u9ad4\u548c\u7d44\u614b\u76f8\u95dc\u6a94\u6848\u7684\u8def\u5f91. \u6b64\u4f4d\u7f6e\u70ba\u5b89\u88dd\u64c1\u6709\u8005\u7684 Oracle \u57fa\u672c\u76ee\u9304." },

          { "INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_INSTALL_LOCATION", "\u5b89\u88dd\u4f4d\u7f6e" },
          { "INSTALL_DB_INSTALL_LOCATION_DLG_ORACLE_BASE_BROWSE", "\u700f\u89bd(&R)..." },
          { "INSTALL_DB_INSTALL_LOCATION_DLG_ORACLE_HOME_BROWSE", "\u700f\u89bd(&W)..." },

          { "INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_OFS_DESC",
            "\u5c07\u8edf\u9ad4\u5b89\u88dd\u5728 Oracle ASM \u6a94\u6848\u7cfb\u7d71 (Oracle ASMFS)" },
          { "INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_SELECT_PATH", "\u9078\u53d6\u8def\u5f91" },
          { "INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_SELECT", "\u9078\u53d6" },
          { "INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_SELECT", "\u9078\u53d6" },
          { "INSTALL_DB_LABEL_ORACLE_BASE", "Oracle \u57fa\u672c\u76ee\u9304:" },

          /*] Install Location Dialog ends here */

          /*[ DB Quick Install elements go here */

          { "INSTALL_DB_LABEL_ORACLE_HOME", "Oracle \u672c\u4f4d\u76ee\u9304\u4f4d\u7f6e" },
          { "INSTALL_DB_LABEL_ORACLE_HOME_NAME", "Oracle \u672c\u4f4d\u76ee\u9304\u540d\u7a31" },
          { "DB_QUICK_INSTALL_FILE_DIALOG_TITLE", "\u9078\u53d6\u8def\u5f91" },
          { "DB_QUICK_INSTALL_FILE_DIALOG_BUTTON_TEXT", "\u9078\u53d6" },
          
          /*] DB Quick Install elements end here */
          { "INSTALL_DB_UPGRADE_FINISH_DLG_DB_SUCCESS_PROMPT_1",
            "\u5df2\u9806\u5229\u5c07\u300cOracle \u8cc7\u6599\u5eab\u300d\u5347\u7d1a\u6210 {0} \u7248\u672c." },    
          { "INSTALL_DB_FINISH_DLG_DESC", "Oracle \u8cc7\u6599\u5eab " },
          { "INSTALL_DB_INSTALL_FINISH_DLG_RELEASE_INFO_INSTRUCTION_PROMPT", 
          "\u6309\u4e00\u4e0b\u300c\u7248\u672c\u8cc7\u8a0a\u300d\u6309\u9215\u5373\u53ef\u6aa2\u8996\u76ee\u524d\u7684\u7248\u672c\u8cc7\u8a0a." },
          { "INSTALL_DB_INSTALL_FINISH_DLG_RELEASE_INFO_LABEL", "\u7248\u672c\u8cc7\u8a0a..." },
          { "INSTALL_DB_INSTALL_FINISH_DLG_NEXT_STEPS_PROMPT", "\u5f8c\u7e8c\u6b65\u9a5f:" },
          { "INSTALL_DB_INSTALL_FINISH_DLG_OH_INFO_PROMPT", 
            "\u4e0b\u5217\u8cc7\u8a0a\u4f4d\u65bc:\n {0} \n ------------------------------------------\n\u8acb\u4f7f\u7528\u4e0b\u5217 URL \u4f86\u5b58\u53d6 Oracle HTTP Server \u548c\u300c\u6b61\u8fce\u300d\u9801\u9762"},
          { "INSTALL_DB_INSTALL_FINISH_DLG_SUCCESS_PROMPT_1",
            "\u5df2\u9806\u5229\u5b89\u88dd Oracle Database {0}." },

          /*DB INSTALL OPTIONS DIALOG*/
          { "INSTALL_DB_INSTALL_OPTIONS_DLG_PAGE_DESC", 
            "\u9078\u53d6\u4e0b\u5217\u4efb\u4e00\u5b89\u88dd\u9078\u9805." },
          { "INSTALL_DB_INSTALL_OPTIONS_DLG_PAGE_DESC_SUPPORTING_INPLACE_UPGRADE",
            "\u9078\u53d6\u4e0b\u5217\u4efb\u4e00\u500b\u5b89\u88dd\u9078\u9805.\n\n\u6ce8\u610f: \u5982\u679c\u60a8\u8981\u5347\u7d1a\u73fe\u6709\u7684 Oracle Database 19c \u57f7\u884c\u8655\u7406, \u8acb\u9078\u53d6\u300c\u5347\u7d1a\u73fe\u6709\u7684\u8cc7\u6599\u5eab\u300d\u9078\u9805." },
          { "INSTALL_DB_INSTALL_OPTIONS_DLG_CREATE_DB_LABEL", 
            "\u5efa\u7acb\u4e26\u8a2d\u5b9a\u8cc7\u6599\u5eab(&C)" },
          { "INSTALL_DB_INSTALL_OPTIONS_DLG_DB_SOFTWARE_LABEL", 
            "\u53ea\u5b89\u88dd\u8cc7\u6599\u5eab\u8edf\u9ad4(&D)" },
          { "INSTALL_DB_INSTALL_OPTIONS_DLG_UPGRADE_LABEL",
            "\u5347\u7d1a\u73fe\u6709\u8cc7\u6599\u5eab(&U)" },
          /*DB INSTALL OPTIONS DILAOG ENDS*/


          /*DB  INSTALL TYPE GUI begins */
          { "CDB_NAME", "\u5efa\u7acb\u70ba\u5bb9\u5668\u8cc7\u6599\u5eab(&I)" },
          { "PDB_NAME", "\u53ef\u63d2\u5f0f\u8cc7\u6599\u5eab\u540d\u7a31(&U): " },
          { "INSTALL_DB_EM_DATABASE_EXPRESS_URL", 
            "Oracle Enterprise Manager Database Express URL: " },
          { "InstallTypePane.rdoTypicalInstall.text", "\u4e00\u822c\u5b89\u88dd(&T)" },
          {"InstallTypePane.lblTypicalInstallDesc.text", "\u4f7f\u7528\u57fa\u672c\u7d44\u614b\u57f7\u884c\u5b8c\u6574\u7684\u300cOracle \u8cc7\u6599\u5eab\u300d\u5b89\u88dd." },
          { "InstallTypePane.rdoAdvancedInstall.text", "\u9032\u968e\u5b89\u88dd(&A)" },
          { "InstallTypePane.lblAdvancedInstallDesc.text",
            "\u8b93\u60a8\u505a\u9032\u968e\u7684\u9078\u64c7, \u4f8b\u5982\u66ff SYS\u3001SYSMAN\u3001SYSTEM \u4ee5\u53ca DBSNMP \u5e33\u6236\u9078\u64c7\u4e0d\u540c\u7684\u5bc6\u78bc, \u9078\u64c7\u8cc7\u6599\u5eab\u5b57\u5143\u96c6, \u7522\u54c1\u8a9e\u8a00, \u81ea\u52d5\u5099\u4efd, \u81ea\u8a02\u5b89\u88dd, \u4ee5\u53ca\u66ff\u4ee3\u7684\u5132\u5b58\u9ad4\u9078\u9805 (\u4f8b\u5982 Oracle Automatic Storage Management)." },
          /*DB INSTALL TYPE GUI ends */
          /*DB INSTALL DB EDTION GUI BEGINS */
          { "DBEditionGUI.lblDBEditionPrompt.text",
            "\u60a8\u8981\u5b89\u88dd\u54ea\u4e00\u500b\u8cc7\u6599\u5eab\u7248\u672c?" },
          { "DBEditionGUI.rdoEnterpriseEdition.text", 
            "Enterprise Edition ({0})(&E)" },
          { "DBEditionGUI.lblEEDesc.text", 
            "Oracle Database 19c Enterprise Edition \u662f\u4e00\u500b\u81ea\u884c\u7ba1\u7406\u7684\u8cc7\u6599\u5eab, \u5177\u6709\u57f7\u884c\u6700\u5e38\u4f7f\u7528\u4e4b\u4ee5\u4efb\u52d9\u70ba\u4e3b\u7684\u61c9\u7528\u7a0b\u5f0f\u6240\u9700\u7684\u64f4\u5c55\u6027\u3001\u6548\u80fd\u3001\u9ad8\u53ef\u7528\u6027\u548c\u5b89\u5168\u7b49\u529f\u80fd."},
          { "DBEditionGUI.rdoStandardEdition.text",
            "Standard Edition 2 ({0})(&S)" },
          
          { "DBEditionGUI.lblSEDesc.text",
            "Oracle Database 19c Standard Edition 2 \u662f\u4e00\u500b\u9069\u5408\u4e2d\u578b\u696d\u52d9\u9700\u6c42\u7684\u5168\u529f\u80fd\u8cc7\u6599\u7ba1\u7406\u89e3\u6c7a\u65b9\u6848. \u5b83\u5305\u62ec\u63d0\u4f9b\u4f01\u696d\u7b49\u7d1a\u53ef\u7528\u6027\u7684 Oracle Real Application Clusters, \u800c\u4e14\u5b8c\u5168\u5177\u5099\u81ea\u5df1\u7684 Oracle Clusterware \u548c\u5132\u5b58\u9ad4\u7ba1\u7406\u529f\u80fd."},
          
          { "DBEditionGUI.lblSEDesc_singleInstanceOnly.text",
            "Oracle Database 19c Standard Edition 2 \u662f\u4e00\u500b\u9069\u5408\u4e2d\u578b\u4f01\u696d\u9700\u6c42\u7684\u5168\u529f\u80fd\u8cc7\u6599\u7ba1\u7406\u89e3\u6c7a\u65b9\u6848."},
          
          { "DBEditionGUI.rdoStandardEditionOne.text", 
            "Standard Edition One ({0})(&O)" },
          { "DBEditionGUI.rdoPersonalEditionOne.text", 
            "Personal Edition ({0})(&P)" },
          { "DBEditionGUI.lblSEOneDesc.text", 
            "Oracle Database 19c Standard Edition One \u662f\u4e00\u500b\u9069\u5408\u4e2d\u5c0f\u578b\u4f01\u696d\u9700\u6c42\u7684\u5168\u529f\u80fd\u8cc7\u6599\u7ba1\u7406\u89e3\u6c7a\u65b9\u6848." },

          { "DBEditionGUI.lblPEOneDesc.text",
            "\u652f\u63f4\u9700\u8981\u5b8c\u5168\u8207 Oracle Enterprise Edition 19c \u548c Oracle Standard Edition 2 19c \u76f8\u5bb9\u7684\u55ae\u4e00\u4f7f\u7528\u8005\u958b\u767c\u8207\u90e8\u7f72."},
            { "DBEditionGUI.btnSelectOptions.text", 
            "\u9078\u53d6\u9078\u9805(&T)..." },
          { "INSTALL_DB_INSTALL_SUMMARY_GLOBAL_SETTING_CATEGORY", 
            "\u5168\u57df\u8a2d\u5b9a\u503c" },
          { "INSTALL_DB_INSTALL_SUMMARY_GLOBAL_DATABASE_NAME", 
            "\u5168\u57df\u8cc7\u6599\u5eab\u540d\u7a31" },
          { "INSTALL_DB_INSTALL_SUMMARY_USER_DETAIL_CATEGORY",  
            "\u4f7f\u7528\u8005\u548c\u7fa4\u7d44\u8cc7\u8a0a" },
          { "INSTALL_DB_INSTALL_SUMMARY_INVENTORY_CATEGORY", "\u7522\u54c1\u76ee\u9304\u8cc7\u8a0a" },
          { "INSTALL_DB_INSTALL_SUMMARY_CLUSTER_SETTING_CATEGORY", "\u7db2\u683c\u9078\u9805" },
          { "INSTALL_DB_INSTALL_SUMMARY_DBINFO_CATEGORY", "\u8cc7\u6599\u5eab\u8cc7\u8a0a" },
          { "INSTALL_DB_INSTALL_SUMMARY_INVENTORY_LOCATION", "\u7522\u54c1\u76ee\u9304\u4f4d\u7f6e" },
          { "INSTALL_DB_INSTALL_SUMMARY_TITLE_ORACLE_BASE", "Oracle \u57fa\u672c\u76ee\u9304"  },
          { "INSTALL_DB_INSTALL_SUMMARY_TITLE_ORACLE_HOME", "\u8edf\u9ad4\u4f4d\u7f6e"},
          { "INSTALL_DB_INSTALL_SUMMARY_TITLE_ORACLE_HOME_NAME", "Oracle \u672c\u4f4d\u76ee\u9304\u540d\u7a31"},
          { "INSTALL_DB_INSTALL_SUMMARY_TITLE_SOURCE_LOC", "\u4f86\u6e90\u4f4d\u7f6e" },
          { "INSTALL_DB_INSTALL_SUMMARY_PRIVILEGED_GROUPS", "\u6388\u6b0a\u7684\u4f5c\u696d\u7cfb\u7d71\u7fa4\u7d44"},
          { "INSTALL_DB_INSTALL_SUMMARY_INSTALL_USER", "\u4f7f\u7528\u8005\u540d\u7a31" },
          { "INSTALL_DB_INSTALL_SUMMARY_OPER_GROUP", "oraInventory \u7fa4\u7d44" },
          { "INSTALL_DB_INSTALL_SUMMARY_INSTALL_METHOD", "\u5b89\u88dd\u65b9\u6cd5" },
          { "INSTALL_DB_INSTALL_SUMMARY_TYPE_EE_LABEL", "\u4f01\u696d\u7248" },
          { "INSTALL_DB_INSTALL_SUMMARY_TYPE_SE_LABEL", "Standard Edition 2" },
          { "INSTALL_DB_INSTALL_SUMMARY_TYPE_SE1_LABEL", 
            "Standard Edition One"},
          { "INSTALL_DB_INSTALL_SUMMARY_TYPE_PE_LABEL", "\u500b\u4eba\u7248" },
          { "INSTALL_DB_INSTALL_SUMMARY_TYPE_HP_LABEL", "\u9ad8\u6548\u80fd\u7248" },      
          { "INSTALL_DB_INSTALL_SUMMARY_TYPE_XP_LABEL", "\u8d85\u9ad8\u6548\u80fd\u7248" },
          { "INSTALL_DB_INSTALL_SUMMARY_TYPE_CUSTOM_LABEL", "\u81ea\u8a02" },
          { "INSTALL_DB_INSTALL_SUMMARY_DB_CONFIG_TPYE", "\u7d44\u614b" },
          { "INSTALL_DB_INSTALL_SUMMARY_SID_LABEL", "Oracle \u7cfb\u7d71 ID (SID)" },
          { "INSTALL_PDB_NAME_LABEL", "\u53ef\u63d2\u5f0f\u8cc7\u6599\u5eab\u540d\u7a31" },
          { "INSTALL_DB_INSTALL_SUMMARY_CHARSET_LABEL", "\u8cc7\u6599\u5eab\u5b57\u5143\u96c6 " },
          { "INSTALL_DB_INSTALL_SUMMARY_MEMORY_FACTOR_LABEL", "\u914d\u7f6e\u7684\u8a18\u61b6\u9ad4" },
          { "INSTALL_DB_INSTALL_SUMMARY_AUTO_MEMORY_OPTION_LABEL", "\u81ea\u52d5\u8a18\u61b6\u9ad4\u7ba1\u7406\u9078\u9805" },
          { "INSTALL_DB_INSTALL_SUMMARY_DB_MANAGE_METHOD", "\u7ba1\u7406\u65b9\u6cd5" },
          { "INSTALL_DB_INSTALL_SUMMARY_DB_MANAGE_METHOD_GC", "Grid Control" },
          { "INSTALL_DB_INSTALL_SUMMARY_DB_MANAGE_METHOD_DB", "Database Control" },
          { "INSTALL_DB_INSTALL_SUMMARY_STORAGE_TYPE", "\u8cc7\u6599\u5eab\u5132\u5b58\u9ad4\u6a5f\u5236" },
          { "INSTALL_DB_INSTALL_SUMMARY_STORAGE_TYPE_FS", "\u6a94\u6848\u7cfb\u7d71" },
          { "INSTALL_DB_INSTALL_SUMMARY_STORAGE_TYPE_ASM", "Oracle ASM "},
          { "INSTALL_DB_INSTALL_SUMMARY_STORAGE_LOCATION", "\u8cc7\u6599\u5eab\u6a94\u6848\u4f4d\u7f6e" },
          { "INSTALL_DB_INSTALL_SUMMARY_RECOVERY", "\u5fa9\u539f"},
          { "INSTALL_DB_INSTALL_SUMMARY_RECOVERY_ENABLED", "\u5df2\u555f\u7528 " },
          { "INSTALL_DB_INSTALL_SUMMARY_RECOVERY_DISABLED", "\u5df2\u505c\u7528 " },
          { "INSTALL_DB_INSTALL_SUMMARY_RECOVERY_STORAGE", "\u5fa9\u539f\u5132\u5b58\u9ad4\u985e\u578b"},
          { "INSTALL_DB_INSTALL_SUMMARY_DISK_SPACE", "\u78c1\u789f\u7a7a\u9593"},
          { "INSTALL_DB_INSTALL_SUMMARY_DISK_SPACE_REQUIRED", 
            "\u9700\u8981: {0}, \u53ef\u7528: {1}" },
          { "INSTALL_DB_INSTALL_SUMMARY_POLICY_RACONE_TYPE", 
            "\u539f\u5247\u7ba1\u7406\u7684 RAC One \u8cc7\u6599\u5eab" },
          { "INSTALL_DB_INSTALL_SUMMARY_ADMIN_RACONE_TYPE", 
            "\u7ba1\u7406\u54e1\u7ba1\u7406\u7684 RAC One \u8cc7\u6599\u5eab" },
          { "INSTALL_DB_INSTALL_SUMMARY_POLICY_RAC_TYPE", 
            "\u539f\u5247\u7ba1\u7406\u7684 RAC \u8cc7\u6599\u5eab" },
          { "INSTALL_DB_INSTALL_SUMMARY_ADMIN_RAC_TYPE", 
            "\u7ba1\u7406\u54e1\u7ba1\u7406\u7684 RAC \u8cc7\u6599\u5eab" },
          { "INSTALL_DB_INSTALL_SUMMARY_RACDB_TYPE", "\u53e2\u96c6\u8cc7\u6599\u5eab\u985e\u578b" },
          { "INSTALL_DB_INSTALL_SUMMARY_CLUSTER_NODES", "\u53e2\u96c6\u7bc0\u9ede"},
          { "INSTALL_DB_INSTALL_SUMMARY_ALL_NODES_SELECTION", "\u5168\u90e8"},
          { "RACONE_SERVICE_NAME_SUMMARY", "\u670d\u52d9\u540d\u7a31" },
          { "RACONE_SERVICE_NAME_LABEL", "\u670d\u52d9\u540d\u7a31(&S):" },
          { "MTS_PORT_DESC", "OraMTS \u9023\u63a5\u57e0\u865f\u78bc" },

          /*DB MANAGEMENT OPTIONS */
          { "INSTALL_DB_MGMT_OPTIONS_DESCRIPTION", 
            "Oracle Database 12c \u9810\u8a2d\u7531 Oracle Database Express \u7ba1\u7406. \u60a8\u53ef\u4ee5\u4f7f\u7528 Oracle Enterprise Manager 12c Cloud Control \u96c6\u4e2d\u7ba1\u7406\u6bcf\u500b Oracle Database 19c. \u8acb\u6307\u5b9a Cloud Control \u7d44\u614b\u7684\u8a73\u7d30\u8cc7\u8a0a, \u4ee5\u7ba1\u7406\u60a8\u7684\u8cc7\u6599\u5eab." },
          { "LBL_DB_EXPRESS", "\u8a2d\u5b9a Database Express(&X)" },
          { "LBL_CLOUD_CONTROL", "\u5728 Enterprise Manager (EM) Cloud Control \u8a3b\u518a(&T)" },
          { "LBL_OMS_HOST", "OMS \u4e3b\u6a5f(&M):" },
          { "LBL_OMS_PORT", "OMS \u9023\u63a5\u57e0(&S):" },
          { "LBL_EM_ADMIN_USER", "EM \u7ba1\u7406\u54e1\u4f7f\u7528\u8005\u540d\u7a31(&D)" },
          { "LBL_EM_ADMIN_PASSWD", "EM \u7ba1\u7406\u54e1\u5bc6\u78bc(&W):" },
          { "SUMMARY_OMS_HOST", "OMS \u4e3b\u6a5f" },
          { "SUMMARY_OMS_PORT", "OMS \u9023\u63a5\u57e0" },
          { "DB_MANAGE_METHOD_CC", "Cloud Control" },
          { "DB_MANAGE_METHOD_NOT", "Database Express" },
          { "DB_MANAGE_METHOD_DE", "Database Express" },

          
          /*DB MANAGEMENT OPTIONS BEGINS */
          {
            "INSTALL_DB_MGMT_OPTIONS_LABEL",
            "\u70ba\u60a8\u7684\u57f7\u884c\u8655\u7406\u9078\u53d6\u7ba1\u7406\u9078\u9805." },

          {
            "INSTALL_DB_MGMT_LABEL_USE_GRID",
            "\u4f7f\u7528\u73fe\u6709\u7684 Oracle Enterprise Manager Cloud Control \u4f86\u7ba1\u7406\u8cc7\u6599\u5eab(&C)." },
          { "INSTALL_DB_MGMT_LABEL_USE_DB",
            "\u4f7f\u7528 Oracle Enterprise Manager Database Control \u7ba1\u7406\u8cc7\u6599\u5eab(&D)" },
          { "INSTALL_DB_MGMT_NO_EM_AGENT_EXISTS",
            "\u627e\u4e0d\u5230\u300c\u4ee3\u7406\u7a0b\u5f0f\u300d." },

          /*DB MANAGEMENT OPTIONS ENDS */

          /*DB  BACKUP AND RECOVERY OPTITONS*/
          { "DB_BACKUP_RECOVERY_DLG_PROMPT",
            "\u555f\u7528\u6216\u505c\u7528\u60a8\u8cc7\u6599\u5eab\u7684\u5fa9\u539f\u529f\u80fd. \u5982\u679c\u9078\u64c7\u555f\u7528\u5fa9\u539f, \u5247\u6307\u5b9a\u7684\u4f4d\u7f6e\u5c07\u4f5c\u70ba\u5fa9\u539f\u5340\u57df\u5132\u5b58\u9ad4." },
          { "DB_BACKUP_RECOVERY_DO_NOT_ENABLE_BACKUP_LABEL",
            "\u4e0d\u555f\u7528\u81ea\u52d5\u5099\u4efd(&D)" },
          { "DB_BACKUP_RECOVERY_ENABLE_BACKUP_LABEL", "\u555f\u7528\u5fa9\u539f(&E)" },
          { "DB_BACKUP_RECOVERY_AREA_STORAGE_LABEL", "\u5fa9\u539f\u5340\u57df\u5132\u5b58\u9ad4" },
          { "DB_BACKUP_RECOVERY_FILE_SYSTEM_LABEL", "\u6a94\u6848\u7cfb\u7d71(&S)" },
          { "DB_BACKUP_RECOVERY_FILE_SYSTEM_PROMPT",
            "\u4f7f\u7528\u6a94\u6848\u7cfb\u7d71\u4f86\u5132\u5b58\u8207\u5099\u4efd\u53ca\u5fa9\u539f\u60a8\u8cc7\u6599\u5eab\u6709\u95dc\u7684\u6a94\u6848." },
          { "DB_BACKUP_RECOVERY_FILE_LOCATION_LABEL", "\u5fa9\u539f\u5340\u57df\u4f4d\u7f6e(&L):" },
          { "DB_BACKUP_RECOVERY_ASM_LABEL", "Oracle Automatic Storage Management(&A)" },
          { "DB_BACKUP_RECOVERY_ASM_PROMPT",
            "\u4f7f\u7528 Oracle Automatic Storage Management \u7ba1\u7406\u8207\u5099\u4efd\u548c\u5fa9\u539f\u6709\u95dc\u7684\u6a94\u6848." },
          { "DB_BACKUP_RECOVERY_BACKUPJOB_LABEL",
            "\u5099\u4efd\u5de5\u4f5c\u4f5c\u696d\u7cfb\u7d71\u8b49\u660e\u8cc7\u6599" },
          { "DB_BACKUP_RECOVERY_BACKUPJOB_PROMPT",
            "\u6307\u5b9a\u5099\u4efd\u5de5\u4f5c\u6240\u4f7f\u7528\u7684\u300c\u4f5c\u696d\u7cfb\u7d71\u8b49\u660e\u8cc7\u6599\u300d." },
          { "DB_BACKUP_RECOVERY_BACKUPJOB_USERNAME_LABEL", "\u4f7f\u7528\u8005\u540d\u7a31(&U):" },
          { "DB_BACKUP_RECOVERY_BACKUPJOB_PASSWORD_LABEL", "\u5bc6\u78bc(&P):" },

          { "INSTALL_DB_INSTALL_FINISH_DLG_NEXT_STEPS_PROMPT", "\u5f8c\u7e8c\u6b65\u9a5f:" },
          /*DB  BACKUP AND RECOVERY OPTITONS ENDS*/

          /*Configuration Type Dialog goes here */
          { "INSTALL_DB_CONFIGURATION_TYPE_DLG_PROMPT",
            "\u9078\u53d6\u60f3\u8981\u5efa\u7acb\u7684\u8cc7\u6599\u5eab\u985e\u578b." },
          { "INSTALL_DB_CONFIGURATION_TYPE_DLG_GP_LABEL", "\u4e00\u822c\u7528\u9014 / \u4ea4\u6613\u8655\u7406(&G)" },
          { "INSTALL_DB_CONFIGURATION_TYPE_DLG_GP_PROMPT",
            "\u91dd\u5c0d\u4e00\u822c\u7528\u9014\u6216\u4ea4\u6613\u70ba\u4e3b\u7684\u61c9\u7528\u7a0b\u5f0f\u8a2d\u8a08\u7684\u8d77\u59cb (Starter) \u8cc7\u6599\u5eab." },
          { "INSTALL_DB_CONFIGURATION_TYPE_DLG_TP_PROMPT",
            "\u5c07\u5927\u91cf\u4ea4\u6613\u61c9\u7528\u7a0b\u5f0f\u6700\u4f73\u5316\u7684\u8d77\u59cb\u8cc7\u6599\u5eab." },
          { "INSTALL_DB_CONFIGURATION_TYPE_DLG_DW_LABEL", "\u8cc7\u6599\u5009\u5132(&D)" },
          { "INSTALL_DB_CONFIGURATION_TYPE_DLG_DW_PROMPT",
            "\u5c07\u8cc7\u6599\u5009\u5132\u61c9\u7528\u7a0b\u5f0f\u6700\u4f73\u5316\u7684\u8d77\u59cb\u8cc7\u6599\u5eab." },
          /*Configuration Type Dialog ends here */

          /*Configuration Options Dialog goes here */
          { "INSTALL_DB_CONFIGURATION_OPTION_MB_SUFFIX", " MB" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_ALLOCATE_MEMORY_LABEL", "\u914d\u7f6e\u8a18\u61b6\u9ad4(&A):" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_AUTO_MEMORY_MGMT_DESC",
            "\u82e5\u555f\u7528\u300c\u81ea\u52d5\u8a18\u61b6\u9ad4\u7ba1\u7406\u300d, \u8cc7\u6599\u5eab\u5373\u53ef\u6839\u64da\u4f7f\u7528\u8005\u6307\u5b9a\u7684\u6574\u9ad4\u8cc7\u6599\u5eab\u8a18\u61b6\u9ad4\u76ee\u6a19\u5927\u5c0f, \u81ea\u52d5\u5206\u914d\u7cfb\u7d71\u6574\u9ad4\u5340\u57df (SGA) \u8207\u7a0b\u5f0f\u6574\u9ad4\u5340\u57df (PGA) \u7684\u8a18\u61b6\u9ad4. \u82e5\u672a\u555f\u7528\u81ea\u52d5\u8a18\u61b6\u9ad4\u7ba1\u7406, \u5247\u5fc5\u9808\u624b\u52d5\u8abf\u6574 SGA \u8207 PGA \u7684\u5927\u5c0f." },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_AUTO_MEMORY_MGMT_LABEL",
            "\u555f\u7528\u81ea\u52d5\u8a18\u61b6\u9ad4\u7ba1\u7406(&E)" },
          { "INSTALL_DB_CONFIGURATION_OPTION_SGA_LABEL", "SGA \u76ee\u6a19:" },
          { "INSTALL_DB_CONFIGURATION_OPTION_PGA_LABEL", "PGA \u805a\u7e3d\u76ee\u6a19:" },
          { "INSTALL_DB_CONFIGURATION_OPTION_TOTAL_LABEL", "\u76ee\u6a19\u8cc7\u6599\u5eab\u8a18\u61b6\u9ad4:" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_SELECT_CHARSET_LABEL", "\u9078\u53d6\u8cc7\u6599\u5eab\u5b57\u5143\u96c6(&T):" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_UNICODE_CHARSET_DESC", "\u5c07\u5b57\u5143\u96c6\u8a2d\u6210 Unicode (AL32UTF8), \u5373\u53ef\u5132\u5b58\u591a\u500b\u8a9e\u8a00\u7fa4\u7d44." },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_DEFAULT_CHARSET_DESC",
            "\u5b57\u5143\u96c6\u662f\u6839\u64da\u6b64\u4f5c\u696d\u7cfb\u7d71\u7684\u8a9e\u8a00\u8a2d\u5b9a: {0}."},
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_DESC",
            "\u8cc7\u6599\u5eab\u5b57\u5143\u96c6\u6c7a\u5b9a\u5b57\u5143\u8cc7\u6599\u5728\u8cc7\u6599\u5eab\u4e2d\u7684\u5132\u5b58\u65b9\u5f0f."},
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_UNICODE", "Unicode \u6a19\u6e96 UTF-8"},
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_WESTEURO", "\u897f\u6b50" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_EASTEURO", "\u6771\u6b50" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_NORTHEURO", "\u5317\u6b50\u8a9e\u7cfb" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_BALTIC", "\u6ce2\u7f85\u5730\u6d77\u6587" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_CYRILLIC", "\u65af\u62c9\u592b\u6587" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_ARABIC", "\u963f\u62c9\u4f2f\u6587" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_GREEK", "\u5e0c\u81d8\u6587" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_HEBREW", "\u5e0c\u4f2f\u4f86\u6587" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_JAPANESE", "\u65e5\u6587" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_KOREAN", "\u97d3\u6587" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_SIMPCHINESE", "\u7c21\u9ad4\u4e2d\u6587" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_TRADCHINESE", "\u7e41\u9ad4\u4e2d\u6587" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_THAI", "\u6cf0\u6587" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_TURKISH", "\u571f\u8033\u5176\u6587" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_VIETNAMESE", "\u8d8a\u5357\u6587" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_SAMPLE_SCHEMA_DESC", 
            "\u60a8\u53ef\u9078\u64c7\u5728\u8d77\u59cb\u8cc7\u6599\u5eab\u4e2d\u5b89\u88dd\u7bc4\u4f8b\u7db1\u8981. \u82e5\u60a8\u9078\u64c7\u6b64\u9078\u9805,\u300c\u4eba\u529b\u8cc7\u6e90\u300d\u7db1\u8981\u5c07\u5b89\u88dd\u5728\u8d77\u59cb\u8cc7\u6599\u5eab\u7684 SYSAUX \u8868\u683c\u7a7a\u9593." },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_SHOW_MEMORY_BUTTON_LABEL",
            "\u986f\u793a\u8a18\u61b6\u9ad4\u5206\u914d\u72c0\u6cc1..." },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_DEFAULT_CHARSET_LABEL",
            "\u4f7f\u7528\u4f5c\u696d\u7cfb\u7d71\u5b57\u5143\u96c6 ({0})(&S)" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_UNICODE_CHARSET_LABEL",
            "\u4f7f\u7528 Unicode (AL32UTF8)(&U)" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHOOSE_CHARSET_LABEL", "\u5f9e\u4e0b\u5217\u5b57\u5143\u96c6\u6e05\u55ae\u9078\u64c7(&O)" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CREATE_SAMPLE_SCHEMA_LABEL",
            "\u5728\u8cc7\u6599\u5eab\u4e2d\u5b89\u88dd\u7bc4\u4f8b\u7db1\u8981(&A)" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_MEMORY_TAB_TITLE", 
            "\u8a18\u61b6\u9ad4(&Y)" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_TAB_TITLE", 
            "\u5b57\u5143\u96c6(&C)" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_SCHEMA_TAB_TITLE", "\u7bc4\u4f8b\u7db1\u8981(&P)" },
          { "INSTALL_DB_CONFIGURATION_OPTION_MEMORY_DIST_DLG_MBYTES", "MB" },
          { "INSTALL_DB_CONFIGURATION_OPTION_MEMORY_DIST_DLG_TOTAL_MEMORY_LABEL",
            "\u300cOracle \u8cc7\u6599\u5eab\u300d\u7684\u7e3d\u5171\u8a18\u61b6\u9ad4:" },
          { "INSTALL_DB_CONFIGURATION_OPTION_MEMORY_DIST_DLG_ORACLE_PROCESS_SIZE_LABEL",
            "Oracle \u8655\u7406\u4f5c\u696d\u5927\u5c0f:" },
          { "INSTALL_DB_CONFIGURATION_OPTION_MEMORY_DIST_DLG_PGA_SIZE_LABEL", "PGA \u5927\u5c0f:" },
          { "INSTALL_DB_CONFIGURATION_OPTION_MEMORY_DIST_DLG_SGA_SIZE_LABEL", "SGA \u5927\u5c0f:" },
          { "INSTALL_DB_CONFIGURATION_OPTION_MEMORY_DIST_DLG_TITLE", "\u8a18\u61b6\u9ad4\u5206\u914d\u72c0\u6cc1" },
          { "INSTALL_DB_CONFIGURATION_OPTION_MEMORY_DIST_DLG_CLOSE_BUTTON_TEXT", "\u95dc\u9589" },
          /*Configuration Options Dialog ends here */

          /*Identifiers Dialog goes here */
          { "INSTALL_DB_IDENTIFIER_PROMPT1",
            "\u8acb\u63d0\u4f9b\u9032\u884c\u8cc7\u6599\u5eab\u552f\u4e00\u5b58\u53d6\u6240\u9700\u7684 ID \u8cc7\u8a0a. Oracle \u8cc7\u6599\u5eab\u4f7f\u7528\u300c\u5168\u57df\u300d\u8cc7\u6599\u5eab\u540d\u7a31\u4f5c\u70ba\u552f\u4e00\u8b58\u5225, \u5176\u683c\u5f0f\u4e00\u822c\u70ba \"name.domain\". \u8cc7\u6599\u5eab\u81f3\u5c11\u6703\u88ab\u4e00\u500b Oracle \u57f7\u884c\u8655\u7406\u53c3\u7167, \u800c\u6b64\u57f7\u884c\u8655\u7406\u662f\u4ee5\u300cOracle \u7cfb\u7d71 ID (SID)\u300d\u4f5c\u70ba\u8207\u6b64\u96fb\u8166\u4e0a\u5176\u4ed6\u57f7\u884c\u8655\u7406\u5340\u5206\u7684\u552f\u4e00\u8b58\u5225. \u61c9\u7528\u7a0b\u5f0f\u6703\u4f7f\u7528\u8cc7\u6599\u5eab\u670d\u52d9\u540d\u7a31\u4f86\u9023\u7dda\u81f3 RAC One Node \u8cc7\u6599\u5eab."},
          { "INSTALL_DB_IDENTIFIER_PROMPT2",
            "\u8acb\u63d0\u4f9b\u9032\u884c\u8cc7\u6599\u5eab\u552f\u4e00\u5b58\u53d6\u6240\u9700\u7684 ID \u8cc7\u8a0a. Oracle \u8cc7\u6599\u5eab\u4f7f\u7528\u300c\u5168\u57df\u300d\u8cc7\u6599\u5eab\u540d\u7a31\u4f5c\u70ba\u552f\u4e00\u8b58\u5225, \u5176\u683c\u5f0f\u4e00\u822c\u70ba \"name.domain\". \u8cc7\u6599\u5eab\u81f3\u5c11\u6703\u88ab\u4e00\u500b Oracle \u57f7\u884c\u8655\u7406\u53c3\u7167, \u800c\u6b64\u57f7\u884c\u8655\u7406\u662f\u4ee5\u300cOracle \u7cfb\u7d71 ID (SID)\u300d\u4f5c\u70ba\u8207\u6b64\u96fb\u8166\u4e0a\u5176\u4ed6\u57f7\u884c\u8655\u7406\u5340\u5206\u7684\u552f\u4e00\u8b58\u5225."},
          {"INSTALL_CDB_PROMPT", "\u5efa\u7acb\u4e00\u500b\u5c07\u591a\u500b\u8cc7\u6599\u5eab\u5408\u4f75\u6210\u55ae\u4e00\u8cc7\u6599\u5eab\u7684\u8cc7\u6599\u5eab\u5bb9\u5668, \u4e26\u555f\u7528\u8cc7\u6599\u5eab\u865b\u64ec\u5316\u529f\u80fd."},
          { "INSTALL_DB_GDBANDSID_DLG_TITLE", "\u6307\u5b9a\u8cc7\u6599\u5eab\u7d44\u614b\u9078\u9805" },
          { "INSTALL_DB_GDBANDSID_DLG_GDB_NAME_PROMPT",
            "Oracle \u8cc7\u6599\u5eab\u4f7f\u7528\u300c\u5168\u57df\u300d\u8cc7\u6599\u5eab\u540d\u7a31\u4f5c\u70ba\u552f\u4e00\u8b58\u5225, \u5176\u683c\u5f0f\u4e00\u822c\u70ba \"name.domain\"." },
          { "INSTALL_DB_GDBANDSID_DLG_GDB_LABEL", "\u5168\u57df\u8cc7\u6599\u5eab\u540d\u7a31(&G):" },
          { "INSTALL_DB_GDBANDSID_DLG_SID_PROMPT",
            "\u8cc7\u6599\u5eab\u81f3\u5c11\u6703\u7531\u4e00\u500b Oracle \u57f7\u884c\u8655\u7406\u53c3\u7167, \u800c\u6b64\u57f7\u884c\u8655\u7406\u4f7f\u7528 Oracle \u7cfb\u7d71 ID (SID) \u4f5c\u70ba\u8207\u9019\u90e8\u96fb\u8166\u4e0a\u5176\u4ed6\u57f7\u884c\u8655\u7406\u5340\u5206\u7684\u552f\u4e00\u8b58\u5225." },
          { "INSTALL_DB_GDBANDSID_DLG_SID_LABEL", "Oracle \u7cfb\u7d71 ID (SID)(&O):" },
          { "INSTALL_DB_LABEL_GLOBAL_DATABASE_NAME", "\u5168\u57df\u8cc7\u6599\u5eab\u540d\u7a31" },
          { "INSTALL_DB_LABEL_SID", "SID" },
          /*Identifiers Dialog ends here */

          /*Storage Option Dialog goes here */
          { "INSTALL_DB_STORAGE_OPTION_DLG_PROMPT",
            "\u9078\u53d6\u8981\u7528\u65bc\u5efa\u7acb\u8cc7\u6599\u5eab\u7684\u300c\u5132\u5b58\u9ad4\u300d\u6a5f\u5236." },
          { "INSTALL_DB_STORAGE_OPTION_DLG_FILESYS_LABEL", "\u6a94\u6848\u7cfb\u7d71(&S)" },
          { "INSTALL_DB_STORAGE_OPTION_DLG_ASM_LABEL", "Oracle Automatic Storage Management(&A)" },
          { "INSTALL_DB_STORAGE_OPTION_DLG_FILESYS_PROMPT",
            "\u4f7f\u7528\u6a94\u6848\u7cfb\u7d71\u4f5c\u70ba\u8cc7\u6599\u5eab\u5132\u5b58\u9ad4. \u70ba\u4e86\u9054\u5230\u6700\u4f73\u7684\u8cc7\u6599\u5eab\u7d44\u7e54\u548c\u6548\u80fd, Oracle \u5efa\u8b70\u60a8\u5c07\u8cc7\u6599\u6a94\u548c Oracle \u8cc7\u6599\u5eab\u8edf\u9ad4\u5b89\u88dd\u65bc\u4e0d\u540c\u7684\u78c1\u789f\u4e0a." },
          { "INSTALL_DB_STORAGE_OPTION_DLG_FILESYS_PROMPT_NON_LINUX",
            "\u4f7f\u7528\u6a94\u6848\u7cfb\u7d71\u4f5c\u70ba\u8cc7\u6599\u5eab\u5132\u5b58\u9ad4. \u70ba\u4e86\u9054\u5230\u6700\u4f73\u7684\u8cc7\u6599\u5eab\u7d44\u7e54\u548c\u6548\u80fd, Oracle \u5efa\u8b70\u60a8\u5c07\u8cc7\u6599\u6a94\u548c Oracle \u8cc7\u6599\u5eab\u8edf\u9ad4\u5b89\u88dd\u65bc\u4e0d\u540c\u7684\u78c1\u789f\u4e0a." },
          { "INSTALL_DB_STORAGE_OPTION_DLG_ASM_PROMPT",
            "Oracle Automatic Storage Management (Oracle ASM) \u53ef\u4ee5\u7c21\u5316\u8cc7\u6599\u5eab\u5132\u5b58\u9ad4\u7ba1\u7406, \u4e26\u4ee5\u80fd\u7372\u5f97\u6700\u4f73 I/O \u6548\u80fd\u7684\u65b9\u5f0f\u5b58\u653e\u8cc7\u6599\u5eab\u6a94\u6848. \u5982\u679c\u60a8\u6253\u7b97\u4f7f\u7528 Oracle ASM, \u8acb\u9078\u53d6\u6b64\u9078\u9805." },
          { "INSTALL_DB_STORAGE_OPTION_DLG_FILESYS_LOCATION_LABEL", "\u6307\u5b9a\u8cc7\u6599\u5eab\u6a94\u6848\u4f4d\u7f6e(&D):" },
          { "INSTALL_DB_STORAGE_OPTION_DLG_BROWSE_LABEL", "\u700f\u89bd(&R)..." },
          { "INSTALL_DB_STORAGE_OPTION_DLG_BROWSE_DLG_TITLE", "\u9078\u53d6\u4f4d\u7f6e" },
          { "INSTALL_DB_STORAGE_OPTION_DLG_BROWSE_DLG_PROMPT", "\u9078\u53d6" },
          { "INSTALL_DB_LABEL_FILE_LOCATION", "\u6a94\u6848\u4f4d\u7f6e" },
          { "INSTALL_DB_STORAGE_OPTION_DLG_ASMSNMP_LABEL", "\u6307\u5b9a ASMSNMP \u4f7f\u7528\u8005\u7684\u5bc6\u78bc(&P):" },


          /*Storage Option Dialog ends here */

          /*Schema Password Dialog goes here */
          { "INSTALL_DB_SCHEMA_PASSWORD_DLG_CONFIRM_PASSWORD_LABEL", "\u78ba\u8a8d\u5bc6\u78bc(&C):" },
          { "INSTALL_DB_SCHEMA_PASSWORD_DLG_SAME_PASSWORD_LABEL",
            "\u6240\u6709\u5e33\u6236\u7686\u4f7f\u7528\u76f8\u540c\u5bc6\u78bc(&E)" },
          { "INSTALL_DB_SCHEMA_PASSWORD_DLG_DIFF_PASSWORD_LABEL",
            "\u8b93\u9019\u4e9b\u5e33\u6236\u4f7f\u7528\u4e0d\u540c\u7684\u5bc6\u78bc(&U)" },
          { "INSTALL_DB_SCHEMA_PASSWORD_DLG_ENTER_PASSWORD_LABEL", "\u5bc6\u78bc(&P):" },
          {
            "INSTALL_DB_SCHEMA_PASSWORD_DLG_PROMPT",
            "\u8d77\u59cb (Starter) \u8cc7\u6599\u5eab\u5305\u542b\u9810\u5148\u8f09\u5165\u7684\u7db1\u8981, \u5927\u90e8\u4efd\u9019\u4e9b\u7db1\u8981\u7684\u5bc6\u78bc\u5c07\u6703\u5728\u5b89\u88dd\u7d50\u675f\u6642\u904e\u671f\u4e26\u9396\u5b9a. \u60a8\u5fc5\u9808\u5728\u5b8c\u6210\u5b89\u88dd\u5f8c, \u5c07\u8981\u4f7f\u7528\u4e4b\u5e33\u6236\u7684\u5bc6\u78bc\u89e3\u9664\u9396\u5b9a\u4e26\u8a2d\u5b9a\u65b0\u5bc6\u78bc. \u7cfb\u7d71\u4e0d\u6703\u9396\u5b9a\u7528\u65bc\u8cc7\u6599\u5eab\u7ba1\u7406\u8207\u5f8c\u7e8c\u5b89\u88dd\u529f\u80fd\u7684\u7db1\u8981, \u800c\u4e14\u9019\u4e9b\u5e33\u6236\u7684\u5bc6\u78bc\u4e5f\u4e0d\u6703\u904e\u671f. \u8acb\u6307\u5b9a\u9019\u4e9b\u5e33\u6236\u7684\u5bc6\u78bc." },
          { "INSTALL_DB_SCHEMA_PASSWORD_DLG_USER_NAME_LABEL", "\u4f7f\u7528\u8005\u540d\u7a31:" },
          { "INSTALL_DB_SCHEMA_PASSWORD_DLG_PASSWORD_COLUMN", "\u5bc6\u78bc" },
          { "INSTALL_DB_SCHEMA_PASSWORD_DLG_CONFIRM_COLUMN", "\u78ba\u8a8d\u5bc6\u78bc" },
          { "INSTALL_DB_SCHEMA_PASSWORD_DLG_SYS_PASSWORD", "SYS(&S)" },
          { "INSTALL_DB_SCHEMA_PASSWORD_DLG_SYSTEM_PASSWORD", "S&YSTEM" },
          { "INSTALL_DB_SCHEMA_PASSWORD_DLG_SYSMAN_PASSWORD", "SYSM&AN" },
          { "INSTALL_DB_SCHEMA_PASSWORD_DLG_DBSNMP_PASSWORD", "&DBSNMP" },
          { "INSTALL_DB_SCHEMA_PASSWORD_DLG_PDBADMIN_PASSWORD", "&PDBADMIN" },
          /*Schema Password Dialog ends here */

          /* ASM Disk Group Selection Dialog */
          { "DiskGroupSelectionPane.title", 
            "\u9078\u53d6\u5176\u4e2d\u4e00\u500b\u73fe\u6709\u7684\u300c\u78c1\u789f\u7fa4\u7d44\u300d, \u7576\u4f5c\u60a8\u5728\u6b64\u5b89\u88dd\u968e\u6bb5\u4f5c\u696d\u4e2d\u5efa\u7acb\u4e4b\u8cc7\u6599\u5eab\u7684\u5132\u5b58\u9ad4." },
          { "DiskGroupSelectionPane.tblDiskGroup.column.diskGroupName", 
            "\u78c1\u789f\u7fa4\u7d44\u540d\u7a31" },
          { "DiskGroupSelectionPane.tblDiskGroup.column.size", "\u5927\u5c0f (MB)" },
          { "DiskGroupSelectionPane.tblDiskGroup.column.freeSpace",
            "\u53ef\u7528\u7a7a\u9593 (MB)" },
          { "DiskGroupSelectionPane.tblDiskGroup.column.redundancy", "\u5197\u9918" },
          { "DiskGroupSelectionPane.tblDiskGroup.column.asmCompatibility", 
            "ASM \u76f8\u5bb9\u6027" },
          { "DiskGroupSelectionPane.btnRefresh.text", "\u91cd\u65b0\u6574\u7406(&R)" },
          { "DiskGroupSelectionPane.findDiskGroups.status.text",
            "\u6b63\u5728\u641c\u5c0b Oracle ASM \u78c1\u789f\u7fa4\u7d44..." },
          
          /* ASM Disk Group Selection Dialog ends here*/

          /* Database Setup options begins */

          { "INSTALL_DBTYPE_DLG_PROMPT",
            "\u9078\u53d6\u60f3\u8981\u57f7\u884c\u7684\u8cc7\u6599\u5eab\u5b89\u88dd\u985e\u578b." },
          { "INSTALL_DBTYPE_DLG_SI_LABEL", "\u55ae\u4e00\u57f7\u884c\u8655\u7406\u8cc7\u6599\u5eab\u5b89\u88dd(&S)" },
          { "INSTALL_DBTYPE_DLG_RAC_LABEL",
            "Oracle Real Application Clusters \u8cc7\u6599\u5eab\u5b89\u88dd(&R)" },
          { "INSTALL_DBTYPE_DLG_RACONE_LABEL", 
            "Oracle RAC One Node \u8cc7\u6599\u5eab\u5b89\u88dd(&E)"},
          /*Datatbase Setup Options ends here*/



          /* Real Application Cluster Installation Database configuration Options*/

          { "RACDBTypeSelectionGUI.prompt",
            "\u8acb\u9078\u64c7\u9700\u8981\u7684 Real Application Cluster \u8cc7\u6599\u5eab\u7d44\u614b\u985e\u578b." },
          { "RACDBTypeSelectionGUI.rbAdMngd", "\u7531\u7ba1\u7406\u54e1\u7ba1\u7406(&A)" },
          { "RACDBTypeSelectionGUI.rbAdMngd.prompt",
            "\u5c0d\u65bc\u7531\u300c\u7ba1\u7406\u54e1\u300d\u7ba1\u7406\u7684\u8cc7\u6599\u5eab, \u5176\u8cc7\u6599\u5eab\u57f7\u884c\u8655\u7406\u7e6b\u7d50\u5230\u53e2\u96c6\u4e2d\u7684\u7279\u5b9a\u4f3a\u670d\u5668."},
          { "RACDBTypeSelectionGUI.rbPolMngd", "\u7531\u539f\u5247\u7ba1\u7406(&P)" },
          { "RACDBTypeSelectionGUI.rbPolMngd.prompt", 
            "\u5c0d\u65bc\u7531\u300c\u539f\u5247\u300d\u7ba1\u7406\u7684\u8cc7\u6599\u5eab, \u5176\u8cc7\u6599\u5eab\u57f7\u884c\u8655\u7406\u6703\u6839\u64da\u4f3a\u670d\u5668\u96c6\u5340\u9032\u884c\u81ea\u52d5\u7ba1\u7406, \u4ee5\u7372\u5f97\u6709\u6548\u7684\u8cc7\u6e90\u5229\u7528."},
          { "RACDBTypeSelectionGUI.ServerPoolPrompt.text", 
            "\u82e5\u8981\u8a2d\u5b9a\u300c\u539f\u5247\u300d\u7ba1\u7406\u7684\u53e2\u96c6\u8cc7\u6599\u5eab, \u5fc5\u9808\u8981\u8a2d\u5b9a\u4e00\u500b\u300c\u4f3a\u670d\u5668\u300d\u96c6\u5340. \u8acb\u63d0\u4f9b\u8a73\u7d30\u8cc7\u8a0a, \u4ee5\u70ba\u6b64\u300c\u53e2\u96c6\u300d\u8cc7\u6599\u5eab\u5efa\u7acb\u65b0\u7684\u300c\u4f3a\u670d\u5668\u300d\u96c6\u5340."},
          { "SERVERPOOL_NAME_SUMMARY", "\u4f3a\u670d\u5668\u96c6\u5340\u540d\u7a31" },
          { "RACDBTypeSelectionGUI.ServerPoolName.label", "\u4f3a\u670d\u5668\u96c6\u5340\u540d\u7a31(&S):" },
          { "SERVERPOOL_CARDINALITY_SUMMARY", "\u4f3a\u670d\u5668\u96c6\u5340\u57fa\u6578" },
          { "RACDBTypeSelectionGUI.ServerPoolCardinality.label", "\u57fa\u6578(&C):" },
          
          /* Real Application Cluster Installation Database configuration Options ends here */

          /*DB Cluster Nodes Selection Page goes here */
          {
            "INSTALL_DB_NODE_SELECTION_DLG_CLUSTER_PROMPT",
            "\u9078\u53d6\u5b89\u88dd\u7a0b\u5f0f\u8981\u7528\u4f86\u5b89\u88dd Oracle RAC \u6216 Oracle RAC One \u7684\u53e2\u96c6\u7bc0\u9ede (\u9664\u4e86\u672c\u6a5f\u7bc0\u9ede\u4ee5\u5916\u7684\u7bc0\u9ede)." },
          {
            "INSTALL_DB_NODE_SELECTION_DLG_CLUSTER_PROMPT_FOR_POLICY_MANAGED_RACDB",
            "\u5b89\u88dd\u7a0b\u5f0f\u61c9\u8a72\u7528\u4f86\u5b89\u88dd Oracle RAC \u6216 Oracle RAC One \u7684\u53e2\u96c6\u4e2d\u7bc0\u9ede." },
          { "INSTALL_DB_NODE_SELECTION_DLG_SELECT_ALL_PROMPT",
            "\u5168\u9078(&A)" },
          { "INSTALL_DB_NODE_SELECTION_DLG_DESELECT_ALL_PROMPT",
            "\u53d6\u6d88\u5168\u9078(&D)" },
          { "INSTALL_DB_RACONE_SERVICE_NAME",
            "\u300c\u8cc7\u6599\u5eab\u670d\u52d9\u540d\u7a31\u300d\u53ef\u4f9b\u61c9\u7528\u7a0b\u5f0f\u7528\u4f86\u9023\u7dda RAC One Node \u8cc7\u6599\u5eab." },
          { "INSTALL_DB_NODE_SELECTION_DLG_NODENAME_LABEL",
            "\u7bc0\u9ede\u540d\u7a31" },
          /*DB Cluster Nodes Page ends here  */

          /* Upgrade Option Dialog goes here */
          
          { "UPGRADE_OPTION_DLG_PROMPT", 
            "\u60a8\u53ef\u4ee5\u9078\u64c7\u5347\u7d1a\u73fe\u6709\u7684\u300c\u8cc7\u6599\u5eab\u300d\u6216 ASM \u57f7\u884c\u8655\u7406." },
          { "UPGRADE_OPTION_DB_UPGRADE_LABEL",
            "\u5347\u7d1a\u8cc7\u6599\u5eab" },
          { "UPGRADE_OPTION_ASM_UPGRADE_LABEL",
            "\u5347\u7d1a ASM" },
          { "UPGRADE_OPTION_DB_UPGRADE_PROMPT",
            "\u6b64\u9078\u9805\u6703\u5347\u7d1a\u73fe\u6709\u7684\u300cOracle \u8cc7\u6599\u5eab\u300d\u57f7\u884c\u8655\u7406." },
          { "UPGRADE_OPTION_ASM_UPGRADE_PROMPT",
            "\u6b64\u9078\u9805\u53ef\u5347\u7d1a\u73fe\u6709\u7684 ASM \u57f7\u884c\u8655\u7406." },


          /* Upgrade Option Dialog ends here  */

          /*Database Upgrade Page goes here  */

          { "UPGRADE_DB_DLG_PROMPT",
            "\u60a8\u53ef\u4ee5\u5728\u9032\u884c\u6b64\u5b89\u88dd\u968e\u6bb5\u4f5c\u696d\u671f\u9593, \u5c07\u4e0b\u5217\u5176\u4e2d\u4e00\u500b\u8cc7\u6599\u5eab\u5347\u7d1a\u6210 Oracle Database 19c. \u7cfb\u7d71\u5c07\u6703\u5728\u5b89\u88dd\u7d50\u675f\u6642\u555f\u52d5\u300cOracle \u8cc7\u6599\u5eab\u5347\u7d1a\u8f14\u52a9\u7a0b\u5f0f (DBUA)\u300d, \u5354\u52a9\u60a8\u5b8c\u6210\u5347\u7d1a\u8655\u7406\u4f5c\u696d. \u7cfb\u7d71\u6709\u53ef\u80fd\u6703\u5c07\u67d0\u4e9b\u4e0b\u5217\u7684 Oracle Real Application Clusters (Oracle RAC) \u8cc7\u6599\u5eab\u6a19\u793a\u70ba\u7121\u6cd5\u5347\u7d1a. \u8acb\u53c3\u95b1\u8aaa\u660e, \u77ad\u89e3\u5c07 Oracle RAC \u8cc7\u6599\u5eab\u5347\u7d1a\u6210 19c \u7684\u9700\u6c42\u8a73\u7d30\u8cc7\u8a0a."},
          { "UPGRADE_DB_SELECT_LABEL", "\u9078\u53d6" },
          { "UPGRADE_DB_ORACLE_HOME_LABEL", "Oracle \u672c\u4f4d\u76ee\u9304" },
          { "UPGRADE_DB_DATABSE_NAME_LABEL", "\u8cc7\u6599\u5eab\u540d\u7a31" },
          { "UPGRADE_DB_DATABASE_USES_ASM_LABEL", "\u4f7f\u7528 ASM" },
          { "UPGRADE_DB_DATABASE_UPGRADEABLE_LABEL", "\u53ef\u5347\u7d1a" },

          /*Database Upgrade Page ends here  */

          //PrivilegedOSGroups
          { "PrivilegedOSGroupsUI.OSDBA.title",
            "\u8cc7\u6599\u5eab\u7ba1\u7406\u54e1 (OSDBA) \u7fa4\u7d44(&A)" },
          { "PrivilegedOSGroupsUI.OSOPER.title",
            "\u8cc7\u6599\u5eab\u64cd\u4f5c\u54e1 (OSOPER) \u7fa4\u7d44 (\u9078\u64c7\u6027)(&O)" },
          { "PrivilegedOSGroupsUI.OSBACKUP.title",
            "\u8cc7\u6599\u5eab\u5099\u4efd\u8207\u5fa9\u539f (OSBACKUPDBA) \u7fa4\u7d44(&C)" },
          { "PrivilegedOSGroupsUI.OSDG.title",
            "\u8cc7\u6599\u4fdd\u5168\u7ba1\u7406 (OSDGDBA) \u7fa4\u7d44(&G)" },
          { "PrivilegedOSGroupsUI.OSKM.title",
            "\u52a0\u5bc6\u91d1\u9470\u7ba1\u7406\u7684\u7ba1\u7406 (OSKMDBA) \u7fa4\u7d44(&K)" },
          { "PrivilegedOSGroupsUI.title.withoutSYSASM",
            "\u5fc5\u9808\u8981\u6709 SYS \u6b0a\u9650, \u624d\u80fd\u5920\u4f7f\u7528\u4f5c\u696d\u7cfb\u7d71 (OS) \u8a8d\u8b49\u5efa\u7acb\u8cc7\u6599\u5eab. \u82e5\u5177\u6709\u300c\u4f5c\u696d\u7cfb\u7d71\u7fa4\u7d44\u300d\u6210\u54e1\u8eab\u5206, \u5373\u5177\u5099\u76f8\u5c0d\u61c9\u7684 SYS \u6b0a\u9650, \u4f8b\u5982\u82e5\u5177\u6709 OSDBA \u6210\u54e1\u8eab\u5206, \u5373\u5177\u5099 SYSDBA \u6b0a\u9650."},
          {"PrivilegedOSGroupsUI.OSRAC.title",
           "Real Application Cluster \u7ba1\u7406 (OSRACDBA) \u7fa4\u7d44(&R)" },

          /* Quick Install UI Specific Elements */
          { "QuickInstallUi.statusControl.text",
            "\u6b63\u5728\u64f7\u53d6\u5171\u7528\u4f4d\u7f6e..."},
          { "QuickInstallValidator.statusControl.text",
            "\u6b63\u5728\u9a57\u8b49\u5132\u5b58\u9ad4\u4f4d\u7f6e..." },

          /* ends here QUick install UI Specific Elements*/

          /* DB Constants come here */
          { "INSTALL_DB_EDITION_EE", "\u4f01\u696d\u7248" },
          { "INSTALL_DB_EDITION_SE", "Standard Edition 2" },
          { "INSTALL_DB_EDITION_SEONE", "Standard Edition One"},
          { "INSTALL_DB_EDITION_PE", "\u500b\u4eba\u7248" },
          /* DB Constants end here */

          /* DB System Class Dialog goes here */
          {
            "INSTALL_DB_SYSTEM_CLASS_DLG_DESKTOP_CLASS_LABEL",
            "\u684c\u9762\u985e\u5225(&D)" },
          {
            "INSTALL_DB_SYSTEM_CLASS_DLG_DESKTOP_CLASS_DESC",
            "\u5982\u679c\u662f\u5728\u7b46\u8a18\u578b\u96fb\u8166\u6216\u684c\u4e0a\u578b\u96fb\u8166\u985e\u5225\u57f7\u884c\u5b89\u88dd, \u8acb\u9078\u64c7\u6b64\u9078\u9805. \u6b64\u9078\u9805\u5305\u62ec\u4e00\u500b\u8d77\u59cb (Starter) \u8cc7\u6599\u5eab, \u800c\u4e14\u6240\u9700\u7684\u7d44\u614b\u6700\u5c11." },
          {
            "INSTALL_DB_SYSTEM_CLASS_DLG_SERVER_CLASS_LABEL",
            "\u4f3a\u670d\u5668\u985e\u5225(&S)" },
          {
            "INSTALL_DB_SYSTEM_CLASS_DLG_SERVER_CLASS_DESC",
            "\u5982\u679c\u60a8\u8981\u5728\u4f3a\u670d\u5668\u7b49\u7d1a\u7684\u7cfb\u7d71 (Oracle \u6240\u5b9a\u7fa9\u5728\u5be6\u969b\u57f7\u884c\u8cc7\u6599\u4e2d\u5fc3\u4e2d\u4f7f\u7528\u7684\u7cfb\u7d71) \u4e0a\u9032\u884c\u5b89\u88dd, \u8acb\u9078\u64c7\u6b64\u9078\u9805. \u6b64\u9078\u9805\u53ef\u8b93\u60a8\u4f7f\u7528\u8f03\u9032\u968e\u7684\u7d44\u614b\u9078\u9805." },
          /* DB System Class Dialog ends here */

          { "INSTALL_DB_INSTALL_FINISH_SILENT_UPGRADE_MESSAGE", "\u555f\u52d5\u300c\u8cc7\u6599\u5eab\u5347\u7d1a\u8f14\u52a9\u7a0b\u5f0f\u300d\u4f86\u5347\u7d1a\u8cc7\u6599\u5eab."}, 

          { "getWindowsSecureOptionDetails.name", "\u6307\u5b9a Oracle \u672c\u4f4d\u76ee\u9304\u4f7f\u7528\u8005"},
          { "getWindowsSecureOptionDetails.tag", "Oracle \u672c\u4f4d\u76ee\u9304\u4f7f\u7528\u8005"},
          { "ORACLE_SERVICE_USER", "Oracle \u672c\u4f4d\u76ee\u9304\u4f7f\u7528\u8005"},
            
         //NodeSelectionValidator
          {"NodeSelectionValidator.liveliness.check.status.message","\u6b63\u5728\u9a57\u8b49\u7bc0\u9ede\u662f\u5426\u5df2\u5c31\u7dd2..."},

                    
          {"INSTALL_DB_ADDNODE_SELECTION_DLG_CLUSTER_PROMPT","\u8acb\u9078\u53d6\u5b89\u88dd\u7a0b\u5f0f\u61c9\u8a72\u65b0\u589e Oracle RAC \u7684\u53e2\u96c6\u7bc0\u9ede (\u9084\u672a\u8a2d\u5b9a RAC \u7684\u7bc0\u9ede)."},

          {"INSTALL_DB_ADDNODE_SUMMARY_DLG_NEW_NODES","\u53e2\u96c6\u7684\u65b0\u516c\u7528\u4e3b\u6a5f\u540d\u7a31"},
          
          { "DBNodeScalerDetailsUI.DBNodePane.lblDescription.text", "\u8acb\u6307\u5b9a\u8981\u65b0\u589e\u4e4b\u4e3b\u6a5f\u7684\u7bc0\u9ede\u540d\u7a31."},
          { "DBNodeScalerDetailsUI.DBNodePane.lblPublicHostname.text", "\u7bc0\u9ede\u540d\u7a31(&N):"},
          {"DBNodeScalerDetailsUI.DBNodePane.addDialog.title","\u65b0\u589e\u7bc0\u9ede\u8a73\u7d30\u8cc7\u8a0a"},
          { "INSTALL_DB_NODE_SELECTION_DLG_SELECT_ALL_PROMPT", "\u5168\u9078(&S)"},
          { "INSTALL_DB_NODE_SELECTION_DLG_DESELECT_ALL_PROMPT", "\u53d6\u6d88\u5168\u9078(&D)"},
            { "INSTALL_DB_ADDNODE_SELECTION_ADD", "\u65b0\u589e(&A)"},
              { "INSTALL_DB_ADDNODE_SELECTION_REMOVE", "\u79fb\u9664(&R)"},
          {"DB_ADDNODE_END_OF_INSTALL_MESSAGE","\u5f9e {0} \u547c\u53eb\u300c\u8cc7\u6599\u5eab\u7d44\u614b\u8f14\u52a9\u7a0b\u5f0f\u300d, \u5728\u65b0\u7bc0\u9ede\u4e0a\u4efb\u4f55\u7ba1\u7406\u54e1\u7ba1\u7406\u7684\u8cc7\u6599\u5eab\u57f7\u884c\u65b0\u589e\u57f7\u884c\u8655\u7406, \u4ee5\u5b8c\u6210 Real Application Cluster \u8cc7\u6599\u5eab addnode \u7a0b\u5e8f."},

          // for Secure Installation
          {"WindowsSecureOptionPane.lblPageDesc.text", "\u70ba\u4e86\u589e\u5f37\u5b89\u5168\u6027, \u60a8\u53ef\u4ee5\u9078\u64c7\u4f7f\u7528\u975e\u7ba1\u7406\u54e1\u5e33\u6236\u5f9e\u6b64 Oracle \u672c\u4f4d\u76ee\u9304\u57f7\u884c\u300cWindows \u670d\u52d9\u300d. Oracle \u5efa\u8b70\u60a8\u9078\u64c7\u300c\u865b\u64ec\u5e33\u6236\u300d\u6216\u6307\u5b9a\u6a19\u6e96\u7684\u300cWindows \u4f7f\u7528\u8005\u5e33\u6236\u300d."},
          
          {"DBNodeScalerDetails.validateNodes.status.message","\u9a57\u8b49\u6307\u5b9a\u7684\u7bc0\u9ede"},

          // help text of addnode
          {"ADDNODE.helpText",
"NAME\n"+
"\taddnode.sh - \u5c07\u4e00\u6216\u591a\u500b\u7bc0\u9ede\u65b0\u589e\u81f3\u53e2\u96c6\u8edf\u9ad4\u6216 Real Application Cluster \u8cc7\u6599\u5eab.\n"
+"SYNOPSIS\n"
+"        addnode.sh \"CLUSTER_NEW_NODES={\u7bc0\u9ede\u540d\u7a31, \u4ee5\u9017\u865f\u5340\u9694}\"\n"
+"\n"
+"DESCRIPTTION\n"
+"\t\u5f9e\u5df2\u7d93\u8a2d\u5b9a\u53e2\u96c6\u8edf\u9ad4\u7684\u4f86\u6e90\u7bc0\u9ede\u547c\u53eb.\n"
+"\n"
+"\t\"CLUSTER_NEW_NODES={\u7bc0\u9ede, \u4ee5\u9017\u865f\u5340\u9694}\"\n"
+"\t\t\u9019\u662f\u8981\u65b0\u589e\u81f3\u73fe\u6709\u53e2\u96c6\u8edf\u9ad4\u6216 Real Application Cluster \u7684\u516c\u7528\u4e3b\u6a5f\u540d\u7a31 (\u4ee5\u9017\u865f\u5340\u9694).\n"},
          // end help text
          { "AutoUpdatesOptionsUI.accessibleDescription", "\u4e0b\u8f09\u6b64\u5b89\u88dd\u7684\u8edf\u9ad4\u66f4\u65b0. \u8edf\u9ad4\u66f4\u65b0\u5305\u542b\u5b89\u88dd\u7a0b\u5f0f\u7cfb\u7d71\u9700\u6c42\u6aa2\u67e5\u7684\u5efa\u8b70\u66f4\u65b0, \u4fee\u6b63\u7a0b\u5f0f\u96c6\u66f4\u65b0 (PSU), \u4ee5\u53ca\u5176\u4ed6\u5efa\u8b70\u7684\u4fee\u6b63\u7a0b\u5f0f. \n\n \u8acb\u9078\u53d6\u4e0b\u5217\u5176\u4e2d\u4e00\u500b\u9078\u9805:" },
          { "getWindowsSecureOptionDetails.accessibleDescription", "\u70ba\u4e86\u589e\u5f37\u5b89\u5168\u6027, \u60a8\u53ef\u4ee5\u9078\u64c7\u4f7f\u7528\u975e\u7ba1\u7406\u54e1\u5e33\u6236\u5f9e\u6b64 Oracle \u672c\u4f4d\u76ee\u9304\u57f7\u884c\u300cWindows \u670d\u52d9\u300d. Oracle \u5efa\u8b70\u60a8\u9078\u64c7\u300c\u865b\u64ec\u5e33\u6236\u300d\u6216\u6307\u5b9a\u6a19\u6e96\u7684\u300cWindows \u4f7f\u7528\u8005\u5e33\u6236\u300d." },
          { "dbEdition.accessibleDescription", "\u60a8\u8981\u5b89\u88dd\u54ea\u4e00\u500b\u8cc7\u6599\u5eab\u7248\u672c?" }, 
          { "configurationType.accessibleDescription", "\u9078\u53d6\u60f3\u8981\u5efa\u7acb\u7684\u8cc7\u6599\u5eab\u985e\u578b." },  
          { "dbIdentifier.accessibleDescription", "\u8acb\u63d0\u4f9b\u9032\u884c\u8cc7\u6599\u5eab\u552f\u4e00\u5b58\u53d6\u6240\u9700\u7684 ID \u8cc7\u8a0a. Oracle \u8cc7\u6599\u5eab\u4f7f\u7528\u300c\u5168\u57df\u300d\u8cc7\u6599\u5eab\u540d\u7a31\u4f5c\u70ba\u552f\u4e00\u8b58\u5225, \u5176\u683c\u5f0f\u4e00\u822c\u70ba \"name.domain\". \u8cc7\u6599\u5eab\u81f3\u5c11\u6703\u88ab\u4e00\u500b Oracle \u57f7\u884c\u8655\u7406\u53c3\u7167, \u800c\u6b64\u57f7\u884c\u8655\u7406\u662f\u4ee5\u300cOracle \u7cfb\u7d71 ID (SID)\u300d\u4f5c\u70ba\u8207\u6b64\u96fb\u8166\u4e0a\u5176\u4ed6\u57f7\u884c\u8655\u7406\u5340\u5206\u7684\u552f\u4e00\u8b58\u5225." },  
          { "managementOption.accessibleDescription", "Oracle Database 12c \u9810\u8a2d\u7531 Oracle Database Express \u7ba1\u7406. \u60a8\u53ef\u4ee5\u4f7f\u7528 Oracle Enterprise Manager 12c Cloud Control \u96c6\u4e2d\u7ba1\u7406\u6bcf\u500b Oracle Database 19c. \u8acb\u6307\u5b9a Cloud Control \u7d44\u614b\u7684\u8a73\u7d30\u8cc7\u8a0a, \u4ee5\u7ba1\u7406\u60a8\u7684\u8cc7\u6599\u5eab."},
          { "schemaPasswordDialog.accessibleDescription", "\u8d77\u59cb (Starter) \u8cc7\u6599\u5eab\u5305\u542b\u9810\u5148\u8f09\u5165\u7684\u7db1\u8981, \u5927\u90e8\u4efd\u9019\u4e9b\u7db1\u8981\u7684\u5bc6\u78bc\u5c07\u6703\u5728\u5b89\u88dd\u7d50\u675f\u6642\u904e\u671f\u4e26\u9396\u5b9a. \u60a8\u5fc5\u9808\u5728\u5b8c\u6210\u5b89\u88dd\u5f8c, \u5c07\u8981\u4f7f\u7528\u4e4b\u5e33\u6236\u7684\u5bc6\u78bc\u89e3\u9664\u9396\u5b9a\u4e26\u8a2d\u5b9a\u65b0\u5bc6\u78bc. \u7cfb\u7d71\u4e0d\u6703\u9396\u5b9a\u7528\u65bc\u8cc7\u6599\u5eab\u7ba1\u7406\u8207\u5f8c\u7e8c\u5b89\u88dd\u529f\u80fd\u7684\u7db1\u8981, \u800c\u4e14\u9019\u4e9b\u5e33\u6236\u7684\u5bc6\u78bc\u4e5f\u4e0d\u6703\u904e\u671f. \u8acb\u6307\u5b9a\u9019\u4e9b\u5e33\u6236\u7684\u5bc6\u78bc." },
          { "RACDBTypeSelectionPage.accessibleDescription", "\u8acb\u9078\u64c7\u9700\u8981\u7684 Real Application Cluster \u8cc7\u6599\u5eab\u7d44\u614b\u985e\u578b."},
          { "nodeSelectionPage.accessibleDescription", "\u9078\u53d6\u5b89\u88dd\u7a0b\u5f0f\u8981\u7528\u4f86\u5b89\u88dd Oracle RAC \u6216 Oracle RAC One \u7684\u53e2\u96c6\u7bc0\u9ede (\u9664\u4e86\u672c\u6a5f\u7bc0\u9ede\u4ee5\u5916\u7684\u7bc0\u9ede)."},  
          { "RACDBTypeSelectionPage.accessibleDescription", "\u8acb\u9078\u64c7\u9700\u8981\u7684 Real Application Cluster \u8cc7\u6599\u5eab\u7d44\u614b\u985e\u578b."}, 
          { "recoveryOption.accessibleDescription", "\u555f\u7528\u6216\u505c\u7528\u60a8\u8cc7\u6599\u5eab\u7684\u5fa9\u539f\u529f\u80fd. \u5982\u679c\u9078\u64c7\u555f\u7528\u5fa9\u539f, \u5247\u6307\u5b9a\u7684\u4f4d\u7f6e\u5c07\u4f5c\u70ba\u5fa9\u539f\u5340\u57df\u5132\u5b58\u9ad4." },  
          { "quickInstallPage.accessibleDescription", "\u4f7f\u7528\u57fa\u672c\u7d44\u614b\u57f7\u884c\u5b8c\u6574\u7684\u8cc7\u6599\u5eab\u5b89\u88dd." },
            

          /* ASM disk group and recovery location summary entries */
           {"INSTALL_DB_INSTALL_SUMMARY_STORAGE_TYPE_ASM_DISKGROUP",
            "\u8cc7\u6599\u5eab\u5132\u5b58\u9ad4 ASM \u78c1\u789f\u7fa4\u7d44"},
          { "INSTALL_DB_INSTALL_SUMMARY_RECOVERY_LOCATION",
            "\u8cc7\u6599\u5eab\u5fa9\u539f\u6a94\u6848\u4f4d\u7f6e"},     
          { "INSTALL_DB_INSTALL_SUMMARY_RECOVERY_ASM_DISKGROUP",
            "\u8cc7\u6599\u5eab\u5fa9\u539f ASM \u78c1\u789f\u7fa4\u7d44"},
          
          {"INSTALL_UPDATES","\u5b89\u88dd\u66f4\u65b0"},
          {"PSU","PSU"},
          {"ONEOFF","\u55ae\u6b21\u4fee\u6b63\u7a0b\u5f0f"},
          {"OPATCH","OPatch"},

// for dbsetup wizard jobs
          {"INSTDB_INSTALL_LOCATION_DLG_LABEL_SOFTWARE_LOCATION", "\u8edf\u9ad4\u4f4d\u7f6e:" },
          {"DBSETUP_INSTALL_LOCATION_DLG_LABEL_ORAHOME_DESC","\u6b64\u8edf\u9ad4\u76ee\u9304\u662f\u300cOracle \u8cc7\u6599\u5eab\u300d\u672c\u4f4d\u76ee\u9304."},

          {"INSTDB_INSTALL_LOCATION_DLG_LABEL_FOOTNOTES_DESC","\u6ce8\u610f\u4e8b\u9805 1: \u82e5\u662f\u9032\u884c RAC \u5b89\u88dd, \u8acb\u57f7\u884c\u300c\u53ea\u5b89\u88dd\u8cc7\u6599\u5eab\u8edf\u9ad4\u300d, \u7136\u5f8c\u5f9e oracle \u672c\u4f4d\u76ee\u9304\u57f7\u884c DBCA (\u8cc7\u6599\u5eab\u7d44\u614b\u8f14\u52a9\u7a0b\u5f0f).\n\u6ce8\u610f\u4e8b\u9805 2: \u82e5\u662f\u5347\u7d1a Oracle \u8cc7\u6599\u5eab, \u8acb\u57f7\u884c\u300c\u53ea\u5b89\u88dd\u8cc7\u6599\u5eab\u8edf\u9ad4\u300d, \u7136\u5f8c\u5f9e oracle \u672c\u4f4d\u76ee\u9304\u57f7\u884c DBUA (\u8cc7\u6599\u5eab\u5347\u7d1a\u8f14\u52a9\u7a0b\u5f0f)."},

          {"DBSETUP_INSTALL_LOCATION_DLG_LABEL_FOOTNOTES_DESC","\u6ce8\u610f\u4e8b\u9805 1: \u82e5\u662f\u9032\u884c RAC \u5b89\u88dd, \u8acb\u57f7\u884c\u300c\u53ea\u8a2d\u5b9a\u8edf\u9ad4\u300d, \u7136\u5f8c\u5f9e oracle \u672c\u4f4d\u76ee\u9304\u57f7\u884c DBCA (\u8cc7\u6599\u5eab\u7d44\u614b\u8f14\u52a9\u7a0b\u5f0f).\n\u6ce8\u610f\u4e8b\u9805 2: \u82e5\u662f\u5347\u7d1a Oracle \u8cc7\u6599\u5eab, \u8acb\u57f7\u884c\u300c\u53ea\u8a2d\u5b9a\u8edf\u9ad4\u300d, \u7136\u5f8c\u5f9e oracle \u672c\u4f4d\u76ee\u9304\u57f7\u884c DBUA (\u8cc7\u6599\u5eab\u5347\u7d1a\u8f14\u52a9\u7a0b\u5f0f)."},

          {"INSTALL_DB_INSTALL_OPTIONS_DLG_CREATE_DB_LABEL_NO_RAC",
            "\u5efa\u7acb\u4e26\u8a2d\u5b9a\u55ae\u4e00\u57f7\u884c\u8655\u7406\u8cc7\u6599\u5eab(&C)."},
          {"INSTALL_DB_INSTALL_OPTIONS_DLG_CREATE_DB_LABEL_NO_RAC_DESC",
            "\u6b64\u9078\u9805\u6703\u5efa\u7acb\u4e00\u500b\u8d77\u59cb\u8cc7\u6599\u5eab."},

          {"DBSETUP_INSTALL_OPTIONS_DLG_DB_SOFTWARE_LABEL",
            "\u50c5\u8a2d\u5b9a\u8edf\u9ad4(&S)"},
          { "dbsetupwizard.starting.message",
            "\u6b63\u5728\u555f\u52d5 Oracle \u8cc7\u6599\u5eab\u8a2d\u5b9a\u7cbe\u9748...\n"},
          {"dbsetupwizard.configure.local.node.text","\u8a2d\u5b9a\u672c\u6a5f\u7bc0\u9ede"},
          {"dbsetupwizard.setupJob.install.copy.text","\u6e96\u5099"},
          { "dbsetupwizard.ADDNODE_JOB_DESCRIPTION", "\u8a2d\u5b9a\u9060\u7aef\u7bc0\u9ede" }, 
          { "dbsetupwizard.ADDNODE_INSTANTIATE_FILES_DESC", "\u6e96\u5099" }, 
          { "dbsetupwizard.ADDNODE_COPY_FILES_DESC", "\u8907\u88fd\u6a94\u6848" },
          { "dbsetupwizard.ADDNODE_SAVE_CLUSTER_INVENTORY_DESC","\u8a2d\u5b9a" },
          { "dbsetup.DBEditionGUI.rdoEnterpriseEdition.text", "\u4f01\u696d\u7248(&E)"},
          { "dbsetup.DBEditionGUI.rdoStandardEdition.text", "Standard Edition 2(&S)"},
          { "dbsetup.DBEditionGUI.rdoStandardEditionOne.text","Standard Edition One(&O)"},
          {"dbsetup.DBEditionGUI.rdoPersonalEditionOne.text","\u500b\u4eba\u7248"},
          {"verify.goldimage.contents.text","\u6b63\u5728\u9a57\u8b49 Oracle \u672c\u4f4d\u76ee\u9304\u5167\u5bb9..."},
          {"CREATE_DB_GOLD_IMAGE_DESC","Oracle Database \u8edf\u9ad4\u5f71\u50cf"},
          {"INSTALL_DB_NODE_SELECTION_DLG_PROMPT_FOR_SIDB","\u5b89\u88dd\u7a0b\u5f0f\u61c9\u5b89\u88dd\u300cOracle \u8cc7\u6599\u5eab\u300d\u8edf\u9ad4\u7684\u7bc0\u9ede."},
          {"INSTALL_DB_SELECTION_ADD","\u65b0\u589e(&A)"},
          {"INSTALL_DB_SELECTION_REMOVE","\u79fb\u9664(&R)"},
          { "DBSelectNodeAddUI.DBNodePane.lblDescription.text", "\u8acb\u6307\u5b9a\u8981\u65b0\u589e\u4e4b\u4e3b\u6a5f\u7684\u7bc0\u9ede\u540d\u7a31."},
          { "NodeSelectionUI.DBNodePane.lblPublicHostname.text", "\u7bc0\u9ede\u540d\u7a31(&N):"},
          {"NodeSelectionUI.DBNodePane.addDialog.title","\u65b0\u589e\u7bc0\u9ede\u8a73\u7d30\u8cc7\u8a0a"},
          
          /* Database type selection on the quick install page */
          {"QuickInstallPane.lblDatabaseType.text","\u8cc7\u6599\u5eab\u985e\u578b(&A):"},
          {"QuickInstallPane.GeneralPurpose.text","\u4e00\u822c\u7528\u9014"},
          {"QuickInstallPane.DataWarehouse.text", "\u8cc7\u6599\u5009\u5132"},
          {"Password.sys.prompt.text","\n \u8f38\u5165 SYS \u4f7f\u7528\u8005\u5bc6\u78bc: "},
          {"Password.system.prompt.text","\n \u8f38\u5165 SYSTEM \u4f7f\u7528\u8005\u5bc6\u78bc: "},
          {"Password.dbsnmp.prompt.text","\n \u8f38\u5165 DBSNMP \u4f7f\u7528\u8005\u5bc6\u78bc: "},
          {"Password.pdbadmin.prompt.text","\n \u8f38\u5165 PDBADMIN \u4f7f\u7528\u8005\u5bc6\u78bc: "},
          {"Password.asmsnmp.prompt.text","\n \u8f38\u5165 ASMSNMP \u4f7f\u7528\u8005\u5bc6\u78bc: "}
         

        };
  
  /**
   * The bundle calls this to get its key and text pairs, and the superclass reads the result only
   * when it first builds its lookup map. Renaming a key here therefore changes what every caller
   * that asks for the old name gets: the lookup falls back to the parent bundle, or getString
   * throws MissingResourceException if no bundle in the chain has that key. Values come back
   * exactly as written, so placeholders such as {0} and {1}, the "(&X)" markers and the embedded
   * "\n" and "\t" sequences all reach the caller unchanged.
   */
  @Override
  public Object[][] getContents()
  {
    // Returns the shared static array itself, with no defensive copy, so every call yields the
    // same object. Changing its rows after the first lookup has no effect on getString results,
    // because ListResourceBundle has already copied the pairs into its own map by then.
    return mesgKey;
  }
}
