/*
 * Supplies the Italian texts for a database installer's screens as a fixed table of key and text
 * pairs: page titles and short tags, field and button labels, option descriptions, summary
 * captions, console password prompts and command help. The class holds no state besides the static
 * table, and its one method hands that table to the ListResourceBundle machinery. Callers go
 * through ResourceBundle.getBundle with an Italian locale, which loads this class, reads the table
 * through getContents, and then answers getString or getObject by key. Keys not listed here are
 * resolved through the bundle's parent chain, not by this class.
 */
package oracle.install.ivw.db.resource;

import java.util.ListResourceBundle;

/**
 * The _it suffix on the class name is what ResourceBundle.getBundle matches against a locale whose
 * language is Italian, so the package and class name must stay aligned with the base bundle name
 * that callers request. ListResourceBundle supplies all the lookup logic: handleGetObject answers
 * from a map built out of getContents, and a miss there passes the lookup on to any parent bundle.
 * If no bundle in the chain has the key, getString throws MissingResourceException. Every value in
 * this table is a String, so getString's cast succeeds for each key listed here.
 */
public class DBDialogLabelResID_it extends ListResourceBundle
{
  /**
   * Each inner array is one entry: element 0 is the String key and element 1 the displayed text,
   * so every row must have exactly two elements. A trailing comma inside a row, as in the MB and
   * memory-distribution rows, is legal initializer syntax and adds no element. The
   * ADDNODE.helpText value is a chain of + on string literals, a constant expression folded into
   * one String that keeps its \n and \t breaks. Several keys occur twice, for example
   * INSTALL_DB_INSTALL_OPTIONS_DLG_UPGRADE_LABEL and
   * INSTALL_DB_NODE_SELECTION_DLG_SELECT_ALL_PROMPT. The lookup map is filled in row order, so the
   * later row's text is the one returned.
   */
  static final Object[][] mesgKey ={

          { "oracle.server.name", "Database" },
          { "application.name", "Installer di Oracle Database 19c" },
          { "application.logo", "/oracle/install/ivw/db/resource/image/logo.png"  },
          { "application.splash", "/oracle/install/ivw/db/resource/image/splash.png"  },

          { "quickInstallPage.name", "Configurazione dell'installazione tipica" },
          { "quickInstallPage.tag", "Installazione tipica" },

          { "installOptions.name",        "Selezionare l'opzione di configurazione" },
          { "installOptions.tag",         "Opzione di configurazione" },


          { "inventoryPage.name",         "Creare inventario" },

          { "getOracleHome.name",         "Specificare la posizione di installazione" },
          { "getOracleHome.tag",          "Posizione di installazione" },

          { "dbEdition.name",             "Selezionare l'edizione del database" },
          { "dbEdition.tag",              "Edizione database" },

          { "performChecks.name",         "Eseguire i controlli dei prerequisiti" },
          { "performChecks.tag",          "Controlli dei prerequisiti" },


          { "showSummary.name",           "Riepilogo" },
          { "setup.name",                 "Installa prodotto" },
          { "finish.name",                "Fine" },
          { "finishupdates.name",         "Termina aggiornamenti" },
          { "recordingFinished.name",     "Fine della registrazione" },



          {"configurationType.name",       "Selezionare il tipo di configurazione"},
          {"configurationType.tag",        "Tipo di configurazione"},

          {"dbIdentifier.name",            "Specificare gli identificativi di database"},
          {"dbIdentifier.tag",             "Identificativi database"},

          {"configurationOption.name",     "Specificare le opzioni di configurazione"},
          {"configurationOption.tag",      "Opzioni di configurazione"},

          {"managementOption.name",        "Specificare le opzioni di gestione"},
          {"managementOption.tag",         "Opzioni di gestione"},

          {"storageOption.name"       ,    "Specificare opzioni di memorizzazione database"},
          {"storageOption.tag"        ,    "Memorizzazione database"},

          {"recoveryOption.name"      ,    "Specificare le opzioni di recupero"},
          {"recoveryOption.tag"       ,    "Opzioni di recupero"},


          {"selectASMDiskGroups.name",    "Seleziona gruppo di dischi ASM"},
          {"selectASMDiskGroups.tag",     "Gruppo di dischi ASM"},

          {"schemaPasswordDialog.name",   "Specificare le password di schema"},
          {"schemaPasswordDialog.tag",    "Password schema"},

          {"DBTypeSelectionPage.name"      ,      "Selezionare l'opzione di installazione del database"},
          {"DBTypeSelectionPage.tag"       ,      "Opzioni di installazione del database"},

          {"RACDBTypeSelectionPage.name"   ,      "Selezionare il tipo di database cluster"},
          {"RACDBTypeSelectionPage.tag"    ,      "Tipo di database cluster"},

          {"nodeSelectionPage.name"        ,      "Seleziona lista di nodi"},
          {"nodeSelectionPage.tag"         ,      "Selezione nodi"},

          {"runConfigTools.name"            ,      "Esegui strumenti di configurazione"},
          {"runConfigTools.tag"             ,      "Strumenti di configurazione"},

          {"getPrivilegedOSGroups.name"     ,      "Gruppi di sistemi operativi con privilegi"},
          {"getPrivilegedOSGroups.tag"      ,      "Gruppi di sistemi operativi"},

          {"getOCMDetails.name"             ,      "Specificare i dettagli di Oracle Configuration Manager"},
          {"getOCMDetails.tag"              ,      "Oracle Direct Connect"},
          {"wizard.titleBar.wizardName","Installer di Oracle Database 19c"},


          {"dbSetupJob.description","Installazione di Oracle Database"},
          {"dbConfigJob.description","Configurazione di Oracle Database"},


          {"productLanguage.name", "Selezionare le lingue del prodotto"},
          {"productLanguage.tag", "Lingue prodotto"},


          {"installType.name", "Selezionare il tipo di installazione"},
          {"installType.tag", "Tipo di installazione"},

          // For the System Class UI
          {"getSystemClass.name",       "Selezionare la classe di sistema" },
          {"getSystemClass.tag",              "Classe di sistema" },

          {"DBNodeScalerDetails.tag", "Selezione nodo"},
          {"DBNodeScalerDetails.name", "Selezione nodo"},

          { "RootConfigurationMethodUI.name",   "Configurazione per esecuzione script root" },
          { "RootConfigurationMethodUI.tag",  "Esecuzione script root" },

          { "AutoUpdatesOptionsUI.name",   "Scarica aggiornamenti software" },
          { "AutoUpdatesOptionsUI.tag",  "Aggiornamenti software" },

          { "UpdatesListUI.name",   "Applica aggiornamenti software" },
          // automation labels
          { "S_TEST_MSG0",    "\u00c8 stata immessa un'opzione non valida." },
          { "S_TEST_MSG1",    "\n\nLo strumento ha rilevato che la Oracle home {0} \u00e8 stata rimossa.\n\n" },


          {"INSTALL_DB_RECOVERY_OPTIONS_LOCATION_LABEL",                   "Posizione area di recupero"},
          {"INSTALL_DB_ORADATA_LOCATION_LABEL",                            "Posizione del file di database"},
          {"DB_QUICK_INSTALL_BASIC_LABEL",                                 "Installazione tipica"},
          {"INSTALL_DB_INSTALL_EDITION_LABEL",                             "Edizione database"},
          {"DB_QUICK_INSTALL_ADVANCED_LABEL",                              "Installazione avanzata"},
          {"DB_QUICK_INSTALL_DESKTOP_LABEL",                               "Installazione desktop"},
          {"DB_QUICK_INSTALL_BASIC_BROWSE_LABEL",                          "S&foglia..."},
          //Quick Install Screen
        {"QuickInstallPane.lblPageDesc.text",                       "Esegue l'installazione completa del database con la configurazione di base."},
        {"QuickInstallPane.lblOracleBase.text",                     "O&racle Base:"},
        {"QuickInstallPane.lblDestPath.text",                       "Posizione soft&ware:"},
        {"QuickInstallPane.lblStorageLoc.text",                     "Posizione dei file di &database:"},
        {"QuickInstallPane.lblDBEdition.text",                      "&Edizione database:"},
        {"QuickInstallPane.lblUnixGroup.text",                      "Gruppo OSDB&A:"},
        {"QuickInstallPane.lblGDBName.text",                        "Nome di database g&lobale:"},
        {"QuickInstallPane.lblAdminPassword.text",                  "&Password:"},
        {"QuickInstallPane.lblConfirmPassword.text",                "&Conferma password:"},
        {"QuickInstallPane.lblRACOneServiceName.txt",               "Nome &servizio:"},
        {"QuickInstallPane.lblASMSNMPPassword.text",                "Password AS&MSNMP:"},
        {"QuickInstallPane.lblStorageType.text",                    "&Tipo di memoria:"},
        {"QuickInstallPane.cbxStorageType.item0",                   "File system"},
        {"QuickInstallPane.cbxStorageType.item1",                   "Oracle Automatic Storage Management"},
        {"QuickInstallPane.lblCharacterType.text",                  "Se&t di caratteri:"},
        {"QuickInstallPane.cbxCharacterType.item1",                 "Impostazioni nazionali del sistema operativo ({0})"},
        {"QuickInstallPane.cbxCharacterType.item0",                 "Unicode ({0})"},
        {"QuickInstallPane.ASMStorageChooser.btnASMChoose.text",    "&OK"},
        {"QuickInstallPane.ASMStorageChooser.btnASMCancel.text",    "&Annulla"},
        {"QuickInstallPane.btnOBBrowse.text",                         "S&foglia..."},
        {"QuickInstallPane.btnOHBrowse.text",                       "Sf&oglia..."},
        {"QuickInstallPane.btnDFBrowse.text",                       "Sfo&glia..."},
        {"QuickInstallPane.EEOption.text",                          "Enterprise Edition ({0})"},
        {"QuickInstallPane.SEOption.text",                          "Standard Edition 2 ({0})"},
        {"QuickInstallPane.SEOneOption.text",                       "Standard Edition One ({0})"},
        {"QuickInstallPane.PEOption.text",                          "Personal Edition ({0})"},
        {"QuickInstallPane.EEOption.dbSetup.text",                 "Enterprise Edition"},
        {"QuickInstallPane.SEOption.dbSetup.text",                 "Standard Edition 2"},
        {"QuickInstallPane.SEOneOption.dbSetup.text",              "Standard Edition One"},
        {"QuickInstallPane.PEOption.dbSetup.text",                 "Personal Edition"},

          {"INSTALL_DB_INSTALL_OPTIONS_DLG_UPGRADE_LABEL",                 "Aggiorna un database esistente"},

          {"VIRTUAL_ACCOUNT.helpText", "\n\n Per usare gli account virtuali Windows per l'utente della Oracle home, è necessario specificare l'opzione -virtualAccount\n"},

          {"INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_SOFTWARE_LOCATION",      "Posizione software:"},
          {"INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_NAME",                   "Nome"},
          {"INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_ORAHOME_DESC",           "Specificare una posizione per memorizzare i file di software del database Oracle separatamente dai file di configurazione del database nella directory Oracle Base. Questa directory per il software è la directory home del database Oracle."},
          {"INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_ORACLE_BASE",            "Oracle Base:"},
          {"INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_ORABASE_DESC",           "Specificare un percorso in cui posizionare tutto il software Oracle e i file di configurazione installati da questo proprietario dell'installazione. Questa posizione è la directory della Oracle Base per il proprietario dell'installazione."},
          {"INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_INSTALL_LOCATION",       "Posizione di installazione"},
          {"INSTALL_DB_INSTALL_LOCATION_DLG_ORACLE_BASE_BROWSE",           "S&foglia..."},
          {"INSTALL_DB_INSTALL_LOCATION_DLG_ORACLE_HOME_BROWSE",           "Sfo&glia..."},
          {"INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_OFS_DESC",               "Posizione il software su Oracle ASM File System (Oracle ASMFS)"},
          {"INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_SELECT_PATH",             "Selezionare un percorso"},
          {"INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_SELECT",                  "Seleziona"},

          {"INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_SELECT",                   "Seleziona"},
          {"INSTALL_DB_LABEL_ORACLE_BASE",                                 "Oracle Base:"},
          {"INSTALL_DB_LABEL_ORACLE_HOME",                                 "Posizione Oracle home"},
          {"INSTALL_DB_LABEL_ORACLE_HOME_NAME",                            "Nome Oracle home"},


          {"DB_QUICK_INSTALL_FILE_DIALOG_TITLE",                           "Selezionare un percorso"},
          {"DB_QUICK_INSTALL_FILE_DIALOG_BUTTON_TEXT",                     "Seleziona"},

          {"INSTALL_DB_UPGRADE_FINISH_DLG_DB_SUCCESS_PROMPT_1",             "Aggiornamento di Oracle Database alla versione {0} riuscito."},

          {"INSTALL_DB_FINISH_DLG_DESC",                                   "Oracle Database "},
        {"INSTALL_DB_INSTALL_FINISH_DLG_RELEASE_INFO_INSTRUCTION_PROMPT", "Fare clic sul pulsante Informazioni di rilascio per visualizzare le informazioni di rilascio correnti."},
        {"INSTALL_DB_INSTALL_FINISH_DLG_RELEASE_INFO_LABEL",              "Informazioni di rilascio..."},
        {"INSTALL_DB_INSTALL_FINISH_DLG_NEXT_STEPS_PROMPT",               "Passi successivi:"},
        {"INSTALL_DB_INSTALL_FINISH_DLG_OH_INFO_PROMPT",                  "Le informazioni riportate di seguito sono disponibili in:\n {0} \n ------------------------------------------\nUtilizzare l''URL riportato di seguito per accedere a Oracle HTTP Server e alla pagina iniziale."},
        {"INSTALL_DB_INSTALL_FINISH_DLG_SUCCESS_PROMPT_1",                "Installazione del database Oracle {0} riuscita."},

        {"INSTALL_DB_INSTALL_OPTIONS_DLG_PAGE_DESC",                     "Selezionare una delle seguenti opzioni di installazione."},

           {"INSTALL_DB_INSTALL_OPTIONS_DLG_PAGE_DESC_SUPPORTING_INPLACE_UPGRADE",                                         "Selezionare una delle opzioni di installazione riportate di seguito.\n\nNota: se si desidera aggiornare un'istanza esistente di Oracle Database 19c, selezionare l'opzione \"Aggiorna un database esistente\"."},
            {"INSTALL_DB_INSTALL_OPTIONS_DLG_CREATE_DB_LABEL",               "&Crea e configura un database"},
            {"INSTALL_DB_INSTALL_OPTIONS_DLG_DB_SOFTWARE_LABEL",             "Installa solo software del &database"},

            {"INSTALL_DB_INSTALL_OPTIONS_DLG_UPGRADE_LABEL",                 "Aggiorna &un database esistente"},

            {"CDB_NAME",                                                     "Crea co&me database contenitore"},

            {"PDB_NAME",                                                     "Nome database collega&bile: "},

         {"INSTALL_DB_EM_DATABASE_EXPRESS_URL",                           "URL Oracle Enterprise Manager Database Express: "},

        {"InstallTypePane.rdoTypicalInstall.text",                  "Installazione &tipica"},
        {"InstallTypePane.lblTypicalInstallDesc.text",              "Esegue l'installazione completa del database Oracle con una configurazione di base."},
        {"InstallTypePane.rdoAdvancedInstall.text",                 "Installazione &avanzata"},
        {"InstallTypePane.lblAdvancedInstallDesc.text",             "Consente selezioni avanzate quali password differenti per gli account SYS, SYSMAN, SYSTEM e DBSNMP, set di caratteri del database, lingue del prodotto, backup automatici, installazione personalizzata e opzioni di memorizzazione alternative, come Oracle Automatic Storage Management."},

            {"DBEditionGUI.lblDBEditionPrompt.text",                                                                    "Quale edizione di database si desidera installare?"},
        {"DBEditionGUI.rdoEnterpriseEdition.text",                                                                  "&Enterprise Edition ({0})"},
        {"DBEditionGUI.lblEEDesc.text",                                                                             "Oracle Database 19c Enterprise Edition è un database autogestito che dispone delle funzioni di scalabilità, prestazioni, High Availability e sicurezza necessarie per l'esecuzione delle più esigenti applicazioni di importanza critica per determinate attività aziendali."},
        {"DBEditionGUI.rdoStandardEdition.text",                                                                    "&Standard Edition 2 ({0})"},
        {"DBEditionGUI.lblSEDesc.text",                                                                             "Oracle Database 19c Standard Edition 2 è un database di gestione di dati con funzionalità complete, ideale per le esigenze delle aziende di medie dimensioni. Include Oracle Real Application Clusters per garantire la disponibilità di tipo enterprise e dispone di un Oracle Clusterware incorporato e di funzioni di gestione della memoria."},
        {"DBEditionGUI.lblSEDesc_singleInstanceOnly.text",                                                          "Oracle Database 19c Standard Edition 2 è una soluzione di gestione di dati con funzionalità complete, ideale per le esigenze delle aziende di piccole e medie dimensioni."},
        {"DBEditionGUI.rdoStandardEditionOne.text",                                                                 "Standard Edition &One ({0})"},
        {"DBEditionGUI.rdoPersonalEditionOne.text",                                                                 "&Personal Edition ({0})"},
        {"DBEditionGUI.lblSEOneDesc.text",                                                                          "Oracle Database 19c Standard Edition One è una soluzione di gestione di dati con funzionalità complete, ideale per le esigenze delle aziende di piccole e medie dimensioni."},
        {"DBEditionGUI.lblPEOneDesc.text",                                                                          "Supporta lo sviluppo e la distribuzione da singolo utente che richiedono la compatibilità completa con Oracle Enterprise Edition 19c e Oracle Standard Edition 2 19c."},
        {"DBEditionGUI.btnSelectOptions.text",                                                                      "Seleziona op&zioni..."},


        // Install Summary strings
          {"INSTALL_DB_INSTALL_SUMMARY_GLOBAL_SETTING_CATEGORY",           "Impostazioni globali"},
          {"INSTALL_DB_INSTALL_SUMMARY_GLOBAL_DATABASE_NAME",              "Nome database globale"},
          {"INSTALL_DB_INSTALL_SUMMARY_USER_DETAIL_CATEGORY",              "Informazioni di utenti e gruppi"},
          {"INSTALL_DB_INSTALL_SUMMARY_INVENTORY_CATEGORY",                "Informazioni sull'inventario"},
          {"INSTALL_DB_INSTALL_SUMMARY_CLUSTER_SETTING_CATEGORY",          "Opzioni Grid"},
          {"INSTALL_DB_INSTALL_SUMMARY_DBINFO_CATEGORY",                   "Informazioni sul database"},
          {"INSTALL_DB_INSTALL_SUMMARY_INVENTORY_LOCATION",                "Posizione inventario"},
          {"INSTALL_DB_INSTALL_SUMMARY_TITLE_ORACLE_BASE",                 "Oracle Base"},
          {"INSTALL_DB_INSTALL_SUMMARY_TITLE_ORACLE_HOME",                 "Posizione software"},
          {"INSTALL_DB_INSTALL_SUMMARY_TITLE_ORACLE_HOME_NAME",            "Nome Oracle home"},
          {"INSTALL_DB_INSTALL_SUMMARY_TITLE_SOURCE_LOC",                  "Posizione di origine"},
          {"INSTALL_DB_INSTALL_SUMMARY_PRIVILEGED_GROUPS",                 "Gruppi di sistemi operativi con privilegi"},
          {"INSTALL_DB_INSTALL_SUMMARY_INSTALL_USER",                      "Nome utente"},
          {"INSTALL_DB_INSTALL_SUMMARY_OPER_GROUP",                        "Gruppo oraInventory"},
          {"INSTALL_DB_INSTALL_SUMMARY_INSTALL_METHOD",                    "Metodo di installazione"},
          {"INSTALL_DB_INSTALL_SUMMARY_TYPE_EE_LABEL",                     "Enterprise Edition"},
          {"INSTALL_DB_INSTALL_SUMMARY_TYPE_SE_LABEL",                     "Standard Edition 2"},
          {"INSTALL_DB_INSTALL_SUMMARY_TYPE_SE1_LABEL",                    "Standard Edition One"},
          {"INSTALL_DB_INSTALL_SUMMARY_TYPE_PE_LABEL",                     "Personal Edition"},
          {"INSTALL_DB_INSTALL_SUMMARY_TYPE_HP_LABEL",                     "High Performance Edition"},
          {"INSTALL_DB_INSTALL_SUMMARY_TYPE_XP_LABEL",                     "Extreme Performance Edition"},
          {"INSTALL_DB_INSTALL_SUMMARY_TYPE_CUSTOM_LABEL",                 "Personalizzata"},
          {"INSTALL_DB_INSTALL_SUMMARY_DB_CONFIG_TPYE",                    "Configurazione"},
          {"INSTALL_DB_INSTALL_SUMMARY_SID_LABEL",                         "SID (ID di sistema) Oracle"},

          {"INSTALL_PDB_NAME_LABEL",                                       "Nome database collegabile"},

          {"INSTALL_DB_INSTALL_SUMMARY_CHARSET_LABEL",                     "Set di caratteri del database "},
          {"INSTALL_DB_INSTALL_SUMMARY_MEMORY_FACTOR_LABEL",               "Memoria allocata"},
          {"INSTALL_DB_INSTALL_SUMMARY_AUTO_MEMORY_OPTION_LABEL",          "Opzione di gestione automatica della memoria"},
          {"INSTALL_DB_INSTALL_SUMMARY_DB_MANAGE_METHOD",                  "Metodo di gestione"},
          {"INSTALL_DB_INSTALL_SUMMARY_DB_MANAGE_METHOD_GC",               "Grid Control"},
          {"INSTALL_DB_INSTALL_SUMMARY_DB_MANAGE_METHOD_DB",               "Database Control"},
          {"INSTALL_DB_INSTALL_SUMMARY_STORAGE_TYPE",                      "Meccanismo di memorizzazione del database"},
          {"INSTALL_DB_INSTALL_SUMMARY_STORAGE_TYPE_FS" ,                  "File system"},
          {"INSTALL_DB_INSTALL_SUMMARY_STORAGE_TYPE_ASM",                  "Oracle ASM "},
          {"INSTALL_DB_INSTALL_SUMMARY_STORAGE_LOCATION",                  "Posizione dei file di database"},
          {"INSTALL_DB_INSTALL_SUMMARY_RECOVERY",                          "Recupero"},
          {"INSTALL_DB_INSTALL_SUMMARY_RECOVERY_ENABLED",                  "Abilitato "},
          {"INSTALL_DB_INSTALL_SUMMARY_RECOVERY_DISABLED",                 "Disabilitato "},
          {"INSTALL_DB_INSTALL_SUMMARY_RECOVERY_STORAGE",                  "Tipo di memorizzazione recupero"},
          {"INSTALL_DB_INSTALL_SUMMARY_DISK_SPACE",                        "Spazio su disco"},
          {"INSTALL_DB_INSTALL_SUMMARY_DISK_SPACE_REQUIRED",               "richiesto {0}, disponibile {1}"},
          {"INSTALL_DB_INSTALL_SUMMARY_POLICY_RACONE_TYPE",                "Database RAC One gestito da criteri"},
          {"INSTALL_DB_INSTALL_SUMMARY_ADMIN_RACONE_TYPE",                 "Database RAC One gestito dall'amministratore"},
          {"INSTALL_DB_INSTALL_SUMMARY_POLICY_RAC_TYPE",                   "Database RAC gestito da criteri"},
          {"INSTALL_DB_INSTALL_SUMMARY_ADMIN_RAC_TYPE",                    "Database RAC gestito dall'amministratore"},
          {"INSTALL_DB_INSTALL_SUMMARY_RACDB_TYPE",                        "Tipo di database cluster"},
          {"INSTALL_DB_INSTALL_SUMMARY_CLUSTER_NODES",                     "Nodi del cluster"},
          {"INSTALL_DB_INSTALL_SUMMARY_ALL_NODES_SELECTION",               "Tutti"},
          {"RACONE_SERVICE_NAME_SUMMARY",                                  "Nome di servizio"},

          {"RACONE_SERVICE_NAME_LABEL",                                    "Nome &servizio:"},

          {"MTS_PORT_DESC",                                                "Numero di porta OraMTS"},

          // Management Options strings
          {"INSTALL_DB_MGMT_OPTIONS_DESCRIPTION",                          "Oracle Database 12c è gestito da Oracle Database Express per impostazione predefinita. È possibile utilizzare Oracle Enterprise Manager 12c Cloud Control per gestire centralmente ogni istanza di Oracle Database 19c. Specificare i dettagli della configurazione Cloud Control per gestire il database."},
          {"LBL_DB_EXPRESS",                                               "Configura DB E&xpress"},
          {"LBL_CLOUD_CONTROL",                                            "Registra con Enterprise Manager (EM) Cloud Con&trol"},
          {"LBL_OMS_HOST",                                                 "Host &OMS:"},
          {"LBL_OMS_PORT",                                                 "Porta OM&S:"},
          {"LBL_EM_ADMIN_USER",                                            "Nome &utente amministratore EM"},
          {"LBL_EM_ADMIN_PASSWD",                                          "Pass&word dell'amministratore EM:"},

          {"SUMMARY_OMS_HOST",                                             "Host OMS"},
          {"SUMMARY_OMS_PORT",                                             "porta OMS"},
          {"DB_MANAGE_METHOD_CC",                                          "Cloud Control"},
          {"DB_MANAGE_METHOD_NOT",                                         "Database Express"},
          {"DB_MANAGE_METHOD_DE",                                          "Database Express"},

          {"INSTALL_DB_MGMT_OPTIONS_LABEL",                                "Selezionare le opzioni di gestione dell'istanza."},
          {"INSTALL_DB_MGMT_LABEL_USE_GRID",                               "Usa un Oracle Enterprise Manager &Cloud Control esistente per la gestione del database."},
          {"INSTALL_DB_MGMT_LABEL_USE_DB",                                 "Utilizzare Oracle Enterprise Manager &Database Control per la gestione del database."},
          {"INSTALL_DB_MGMT_NO_EM_AGENT_EXISTS",                           "Nessun agente trovato."},
          // Automated Backup and Recovery
          {"DB_BACKUP_RECOVERY_DLG_PROMPT",                                "Abilitare o disabilitare il recupero per il database. Se si sceglie di abilitare il recupero, la posizione specificata verrà usata per la memorizzazione dell'area di recupero."},
          {"DB_BACKUP_RECOVERY_DO_NOT_ENABLE_BACKUP_LABEL",                "&Non abilitare i backup automatici"},
          {"DB_BACKUP_RECOVERY_ENABLE_BACKUP_LABEL",                       "A&bilita recupero"},
          {"DB_BACKUP_RECOVERY_AREA_STORAGE_LABEL",                        "Memorizzazione area di recupero"},
          {"DB_BACKUP_RECOVERY_FILE_SYSTEM_LABEL",                         "File &system"},
          {"DB_BACKUP_RECOVERY_FILE_SYSTEM_PROMPT",                        "Utilizzare il file system per memorizzare i file relativi al backup e al recupero del database."},
          {"DB_BACKUP_RECOVERY_FILE_LOCATION_LABEL",                       "Posi&zione area di recupero"},
          {"DB_BACKUP_RECOVERY_ASM_LABEL",                                 "Oracle &Automatic Storage Management"},
          {"DB_BACKUP_RECOVERY_ASM_PROMPT",                                "Usa Oracle Automatic Storage Management per i file relativi al backup e al recupero."},
          {"DB_BACKUP_RECOVERY_BACKUPJOB_LABEL",                           "Credenziali del sistema operativo per il job di backup"},
          {"DB_BACKUP_RECOVERY_BACKUPJOB_PROMPT",                          "Specificare le credenziali del sistema operativo utilizzate dal job di backup."},
          {"DB_BACKUP_RECOVERY_BACKUPJOB_USERNAME_LABEL",                  "Nome &utente:"},
          {"DB_BACKUP_RECOVERY_BACKUPJOB_PASSWORD_LABEL",                  "&Password:"},

          {"INSTALL_DB_INSTALL_FINISH_DLG_NEXT_STEPS_PROMPT",              "Passi successivi:"},
          {"INSTALL_DB_CONFIGURATION_TYPE_DLG_PROMPT",                     "Selezionare il tipo di database da creare."},
          {"INSTALL_DB_CONFIGURATION_TYPE_DLG_GP_LABEL",                   "&Uso generico / Elaborazione delle transazioni"},
          {"INSTALL_DB_CONFIGURATION_TYPE_DLG_GP_PROMPT",                  "Database iniziale progettato per uso generico o applicazioni con un elevato numero di transazioni."},
          {"INSTALL_DB_CONFIGURATION_TYPE_DLG_TP_PROMPT",                  "Un database iniziale ottimizzato per le applicazioni a intensiva elaborazione di transazioni."},
          {"INSTALL_DB_CONFIGURATION_TYPE_DLG_DW_LABEL",                   "&Data warehousing"},
          {"INSTALL_DB_CONFIGURATION_TYPE_DLG_DW_PROMPT",                  "Un database iniziale ottimizzato per le applicazioni di data warehousing."},
          {"INSTALL_DB_CONFIGURATION_OPTION_MB_SUFFIX",                    " MB"},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_ALLOCATE_MEMORY_LABEL",    "&Alloca memoria:"},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_AUTO_MEMORY_MGMT_DESC",    "L'abilitazione della gestione automatica della memoria consente al database di distribuire la memoria in modo automatico tra l'area SGA (System Global Area) e l'area PGA (Program Global Area) in base alla dimensione di destinazione della memoria di database complessiva specificata dall'utente. Se la gestione automatica della memoria non è abilitata, occorre ridimensionare manualmente SGA e PGA."},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_AUTO_MEMORY_MGMT_LABEL",   "A&bilita gestione automatica della memoria"},
          {"INSTALL_DB_CONFIGURATION_OPTION_SGA_LABEL",                    "Destinazione SGA:"},
          {"INSTALL_DB_CONFIGURATION_OPTION_PGA_LABEL",                    "Destinazione PGA aggregata:"},
          {"INSTALL_DB_CONFIGURATION_OPTION_TOTAL_LABEL",                  "Memoria database di destinazione:"},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_SELECT_CHARSET_LABEL",     "Selezionare il set di cara&tteri del database:"},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_UNICODE_CHARSET_DESC",     "Impostando il set di caratteri Unicode (AL32UTF8) sarà possibile memorizzare più gruppi di lingue."},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_DEFAULT_CHARSET_DESC",     "Il set di caratteri è basato sull''impostazione della lingua del sistema operativo: {0}."},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_DESC",             "Il set di caratteri del database determina le modalità di memorizzazione dei dati relativi ai caratteri nel database."},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_UNICODE",          "Unicode standard UTF-8"},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_WESTEURO",         "Europa occidentale"},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_EASTEURO",         "Europa orientale"},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_NORTHEURO",        "North European"},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_BALTIC",           "Baltico"},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_CYRILLIC",         "Cirillico"},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_ARABIC",           "Arabo"},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_GREEK",            "Greco"},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_HEBREW",           "Ebraico"},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_JAPANESE",         "Giapponese"},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_KOREAN",           "Coreano"},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_SIMPCHINESE",      "Cinese semplificato"},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_TRADCHINESE",      "Cinese tradizionale"},
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_THAI",            "Thailandese"},
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_TURKISH",         "Turco" },
          { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_VIETNAMESE",      "Vietnamita" },
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_SAMPLE_SCHEMA_DESC",       "È possibile scegliere di installare uno schema di esempio nel database iniziale. La scelta di questa opzione comporta l'installazione dello schema Human Resources nella tablespace SYSAUX del database iniziale."},

          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_SHOW_MEMORY_BUTTON_LABEL", "Mostra distribuzione della memoria..." },
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_DEFAULT_CHARSET_LABEL" ,   "Usa &set di caratteri del sistema operativo ({0})"},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_UNICODE_CHARSET_LABEL" ,   "Usa &Unicode (AL32UTF8)"},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_CHOOSE_CHARSET_LABEL",     "S&cegliere dalla seguente lista dei set di caratteri"},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_CREATE_SAMPLE_SCHEMA_LABEL","Installa sc&hemi di esempio nel database"},
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_MEMORY_TAB_TITLE",         "&Memoria" },
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_TAB_TITLE",        "Set di &caratteri" },
          {"INSTALL_DB_CONFIGURATION_OPTION_DLG_SCHEMA_TAB_TITLE",         "Sc&hemi di esempio" },

          {"INSTALL_DB_CONFIGURATION_OPTION_MEMORY_DIST_DLG_MBYTES",            "MB",},
          {"INSTALL_DB_CONFIGURATION_OPTION_MEMORY_DIST_DLG_TOTAL_MEMORY_LABEL", "Memoria complessiva per Oracle Database:",},
          {"INSTALL_DB_CONFIGURATION_OPTION_MEMORY_DIST_DLG_ORACLE_PROCESS_SIZE_LABEL", "Dimensione del processo Oracle:",},
          {"INSTALL_DB_CONFIGURATION_OPTION_MEMORY_DIST_DLG_PGA_SIZE_LABEL",     "Dimensione PGA:",},
          {"INSTALL_DB_CONFIGURATION_OPTION_MEMORY_DIST_DLG_SGA_SIZE_LABEL",     "Dimensione SGA:",},
          {"INSTALL_DB_CONFIGURATION_OPTION_MEMORY_DIST_DLG_TITLE",              "Distribuzione della memoria", },
          {"INSTALL_DB_CONFIGURATION_OPTION_MEMORY_DIST_DLG_CLOSE_BUTTON_TEXT", "Chiudi", },

          {"INSTALL_DB_IDENTIFIER_PROMPT1",                      "Fornire le informazioni di identificazione richieste per accedere in modo univoco al database. Un database Oracle è identificato in modo univoco dal nome database globale, in genere nel formato \"nome.dominio\". A un database fa riferimento almeno un'istanza Oracle identificata in modo univoco da qualsiasi altra istanza del computer mediante il SID (ID di sistema) Oracle. Il nome servizio database è utilizzato dalle applicazioni per connettersi a un database RAC One Node."},
          {"INSTALL_DB_IDENTIFIER_PROMPT2",                      "Fornire le informazioni di identificazione richieste per accedere in modo univoco al database. Un database Oracle è identificato in modo univoco dal nome database globale, in genere nel formato \"nome.dominio\". A un database fa riferimento almeno un'istanza Oracle identificata in modo univoco da qualsiasi altra istanza del computer mediante il SID (ID di sistema) Oracle."},

          {"INSTALL_CDB_PROMPT",                                           "Crea un contenitore database per consolidare più database in un unico database e abilita la virtualizzazione del database."},

          {"INSTALL_DB_GDBANDSID_DLG_TITLE",                     "Specifica opzioni di configurazione del database"},
          {"INSTALL_DB_GDBANDSID_DLG_GDB_NAME_PROMPT",           "Un database Oracle è identificato in modo univoco dal nome database globale, in genere nel formato \"nome.dominio\"."},
          {"INSTALL_DB_GDBANDSID_DLG_GDB_LABEL",                 "Nome di database g&lobale:"},
          {"INSTALL_DB_GDBANDSID_DLG_SID_PROMPT",                "A un database fa riferimento almeno un'istanza Oracle identificata in modo univoco da qualsiasi altra istanza del computer mediante il SID (ID di sistema) Oracle."},
          {"INSTALL_DB_GDBANDSID_DLG_SID_LABEL",                 "SID (ID di sistema) &Oracle:"},
          {"INSTALL_DB_LABEL_GLOBAL_DATABASE_NAME",              "Nome database globale"},
          {"INSTALL_DB_LABEL_SID",                               "SID"},

          {"INSTALL_DB_STORAGE_OPTION_DLG_PROMPT",               "Selezionare il meccanismo di memorizzazione che si desidera utilizzare per creare il database."},
          {"INSTALL_DB_STORAGE_OPTION_DLG_FILESYS_LABEL",        "File &system"},
          {"INSTALL_DB_STORAGE_OPTION_DLG_ASM_LABEL",            "Oracle &Automatic Storage Management"},
          {"INSTALL_DB_STORAGE_OPTION_DLG_FILESYS_PROMPT",       "Usare un file system per la memoria database. Per ottimizzare l'organizzazione e le prestazioni del database, la Oracle consiglia di installare i file dei dati e il software del database Oracle su dischi separati."},
          {"INSTALL_DB_STORAGE_OPTION_DLG_FILESYS_PROMPT_NON_LINUX", "Usare un file system per la memoria database. Per ottimizzare l'organizzazione e le prestazioni del database, la Oracle consiglia di installare i file dei dati e il software del database Oracle su dischi separati."},
          {"INSTALL_DB_STORAGE_OPTION_DLG_ASM_PROMPT",           "Oracle Automatic Storage Management (Oracle ASM) semplifica l'amministrazione della memorizzazione del database e posiziona i file di database per ottenere prestazioni I/O ottimali. Selezionare questa opzione se si intende utilizzare Oracle ASM."},

          {"INSTALL_DB_STORAGE_OPTION_DLG_FILESYS_LOCATION_LABEL","Specificare la posizione del file di &database:"},
          {"INSTALL_DB_STORAGE_OPTION_DLG_BROWSE_LABEL",          "S&foglia..."},
          {"INSTALL_DB_STORAGE_OPTION_DLG_BROWSE_DLG_TITLE",     "Seleziona posizione"},
          {"INSTALL_DB_STORAGE_OPTION_DLG_BROWSE_DLG_PROMPT",    "Seleziona"},
          {"INSTALL_DB_LABEL_FILE_LOCATION",                     "Posizione file"},

          {"INSTALL_DB_STORAGE_OPTION_DLG_ASMSNMP_LABEL",        "Specificare la &password dell'utente ASMSNMP:"},

          {"INSTALL_DB_SCHEMA_PASSWORD_DLG_CONFIRM_PASSWORD_LABEL",   "&Conferma password:"},
          {"INSTALL_DB_SCHEMA_PASSWORD_DLG_SAME_PASSWORD_LABEL",      "Usa la st&essa password per tutti gli account"},
          {"INSTALL_DB_SCHEMA_PASSWORD_DLG_DIFF_PASSWORD_LABEL",      "&Utilizzare password diverse per questi account"},
          {"INSTALL_DB_SCHEMA_PASSWORD_DLG_ENTER_PASSWORD_LABEL",     "&Password:"},
          {"INSTALL_DB_SCHEMA_PASSWORD_DLG_PROMPT",
            "Il database iniziale contiene schemi precaricati, la maggior parte dei quali hanno password che scadono e che verranno bloccate al termine dell'installazione. Una volta completata l'installazione, occorre sbloccare e impostare le nuove password per gli account che si desidera utilizzare. Gli schemi utilizzati per la gestione del database e le funzioni successive all'installazione non vengono bloccati e le password per questi account non scadono. Specificare le password per questi account."},
          {"INSTALL_DB_SCHEMA_PASSWORD_DLG_USER_NAME_LABEL",          "Nome utente:"},
          {"INSTALL_DB_SCHEMA_PASSWORD_DLG_PASSWORD_COLUMN",          "Password"},
          {"INSTALL_DB_SCHEMA_PASSWORD_DLG_CONFIRM_COLUMN",           "Conferma password"},
          {"INSTALL_DB_SCHEMA_PASSWORD_DLG_SYS_PASSWORD",             "&SYS"},
          {"INSTALL_DB_SCHEMA_PASSWORD_DLG_SYSTEM_PASSWORD",          "S&YSTEM"},
          {"INSTALL_DB_SCHEMA_PASSWORD_DLG_SYSMAN_PASSWORD",          "SYSM&AN"},
          {"INSTALL_DB_SCHEMA_PASSWORD_DLG_DBSNMP_PASSWORD",          "&DBSNMP"},
          {"INSTALL_DB_SCHEMA_PASSWORD_DLG_PDBADMIN_PASSWORD",        "&PDBADMIN"},

         {"DiskGroupSelectionPane.title",                           "Selezionare uno dei gruppi di dischi esistenti da utilizzare per la memorizzazione del database in fase di creazione durante questa sessione di installazione." },
         {"DiskGroupSelectionPane.tblDiskGroup.column.diskGroupName",  "Nome gruppo di dischi" },
         {"DiskGroupSelectionPane.tblDiskGroup.column.size",           "Dimensione (in MB)"},
         {"DiskGroupSelectionPane.tblDiskGroup.column.freeSpace",      "Spazio disponibile (in MB)"},
         {"DiskGroupSelectionPane.tblDiskGroup.column.redundancy",     "Ridondanza" },
         {"DiskGroupSelectionPane.tblDiskGroup.column.asmCompatibility", "Compatibilità ASM"},
         {"DiskGroupSelectionPane.btnRefresh.text",                    "&Aggiorna"},
         {"DiskGroupSelectionPane.findDiskGroups.status.text",         "Ricerca di gruppi di dischi Oracle ASM in corso..."},

          {"INSTALL_DBTYPE_DLG_PROMPT",                          "Selezionare il tipo di installazione del database che si desidera effettuare."},
          {"INSTALL_DBTYPE_DLG_SI_LABEL",                        "Installazione di database a istanza &singola"},
          {"INSTALL_DBTYPE_DLG_RAC_LABEL",                       "Installazione del database Oracle &Real Application Clusters"},
          {"INSTALL_DBTYPE_DLG_RACONE_LABEL",                    "Installazione del database Oracle RAC On&e Node"},

          // Strings for RAC database type selection page
          {"RACDBTypeSelectionGUI.prompt",                        "Scegliere il tipo di configurazione desiderata per il database Real Application Cluster."},
          {"RACDBTypeSelectionGUI.rbAdMngd",                      "Gestito d&all'amministratore"},
          {"RACDBTypeSelectionGUI.rbAdMngd.prompt",               "Nel caso di un database gestito dall'amministratore, le istanze del database sono collegate a server specifici nel cluster."},
          {"RACDBTypeSelectionGUI.rbPolMngd",                     "G&estito da criteri"},
          {"RACDBTypeSelectionGUI.rbPolMngd.prompt",              "Nel caso di un database gestito da criteri, le istanze del database sono gestite in modo automatico mediante pool di server per garantire l'utilizzo efficace delle risorse."},
          {"RACDBTypeSelectionGUI.ServerPoolPrompt.text",         "Per configurare un database cluster gestito da criteri, è necessario configurare un pool di server. Fornire i dettagli per creare un nuovo pool di server per questo database cluster."},
          {"SERVERPOOL_NAME_SUMMARY",                             "Nome pool di server"},

          { "RACDBTypeSelectionGUI.ServerPoolName.label",            "Nome pool di &server:" },
          {"SERVERPOOL_CARDINALITY_SUMMARY",                      "Cardinalità pool di server"},
          {"RACDBTypeSelectionGUI.ServerPoolCardinality.label",      "&Cardinalità:" },

          // Strings for Node Selection page
          {"INSTALL_DB_NODE_SELECTION_DLG_CLUSTER_PROMPT",  "Oltre al nodo locale, selezionare i nodi nel cluster hardware in cui Installer deve installare Oracle RAC o Oracle RAC One Node."},
          {"INSTALL_DB_NODE_SELECTION_DLG_CLUSTER_PROMPT_FOR_POLICY_MANAGED_RACDB",  "Nodi nel cluster in cui Installer deve installare Oracle RAC o Oracle RAC One."},
          {"INSTALL_DB_NODE_SELECTION_DLG_SELECT_ALL_PROMPT","Selezion&a tutto"},
          {"INSTALL_DB_NODE_SELECTION_DLG_DESELECT_ALL_PROMPT", "&Deseleziona tutto"},
          {"INSTALL_DB_RACONE_SERVICE_NAME",                    "Il nome del servizio di database viene usato dalle applicazioni per la connessione al database RAC One Node."},
          {"INSTALL_DB_NODE_SELECTION_DLG_NODENAME_LABEL",   "Nome nodo"},

          //Strings for Upgreade pane
          {"UPGRADE_OPTION_DLG_PROMPT",              "Si può scegliere di aggiornare un database o un'istanza ASM esistente."},
          {"UPGRADE_OPTION_DB_UPGRADE_LABEL",          "Aggiorna database"},
          {"UPGRADE_OPTION_ASM_UPGRADE_LABEL",          "Aggiorna ASM"},

          {"UPGRADE_OPTION_DB_UPGRADE_PROMPT",              "Questa opzione consente di aggiornare un'istanza Oracle Database esistente."},
          {"UPGRADE_OPTION_ASM_UPGRADE_PROMPT",              "Questa opzione consente di aggiornare un'istanza ASM esistente."},


         {"UPGRADE_DB_DLG_PROMPT",                              "Durante questa sessione di installazione è possibile eseguire l'upgrade a Oracle Database 19c di uno dei database elencati di seguito. Al termine dell'installazione verrà avviato l'Assistente all'upgrade del database (DBUA) per fornire assistenza durante il processo di upgrade. Alcuni dei database Oracle Real Application Clusters (Oracle RAC) elencati in basso potrebbero essere contrassegnati come non aggiornabili. Consultare la Guida per ulteriori informazioni sui requisiti per l'upgrade di un database RAC a 19c."},
         {"UPGRADE_DB_SELECT_LABEL",                            "Seleziona"},
         {"UPGRADE_DB_ORACLE_HOME_LABEL",                       "Oracle home"},
         {"UPGRADE_DB_DATABSE_NAME_LABEL",                      "Nome DB"},
         {"UPGRADE_DB_DATABASE_USES_ASM_LABEL",                 "Usa ASM"},
         {"UPGRADE_DB_DATABASE_UPGRADEABLE_LABEL",              "Aggiornabile"},

         //getting privileged operation system groups' details UI
        {"PrivilegedOSGroupsUI.OSDBA.title", "Gruppo di &amministratori database (OSDBA)"},
        {"PrivilegedOSGroupsUI.OSOPER.title", "Gruppo di &operatori database (OSOPER) (facoltativo)"},
        {"PrivilegedOSGroupsUI.OSBACKUP.title", "Gruppo per ba&ckup e recupero del database (OSBACKUPDBA)"},
        {"PrivilegedOSGroupsUI.OSDG.title", "Gruppo amministrativo Data &Guard (OSDGDBA)"},
        {"PrivilegedOSGroupsUI.OSKM.title", "Gruppo amministrativo per gestione &chiavi di cifratura (OSKMDBA)"},
        {"PrivilegedOSGroupsUI.title.withoutSYSASM", "Sono richiesti privilegi SYS per creare un database con autenticazione del sistema operativo. L'appartenenza ai gruppi di sistema operativo determina la concessione del privilegio SYS corrispondente. Ad esempio, il privilegio SYSDBA viene assegnato agli utenti che appartengono al gruppo OSDBA."},
        {"PrivilegedOSGroupsUI.OSRAC.title", "Gruppo amministrativo &Real Application Cluster (OSRACDBA)"},

        {"QuickInstallUi.statusControl.text", "Recupero delle posizioni condivise in corso..."},
        {"QuickInstallValidator.statusControl.text", "Convalida della posizione di memorizzazione in corso..."},

        {"INSTALL_DB_EDITION_EE",                       "Enterprise Edition"},
        {"INSTALL_DB_EDITION_SE",                       "Standard Edition 2"},
        {"INSTALL_DB_EDITION_SEONE",                    "Standard Edition One"},
        {"INSTALL_DB_EDITION_PE",                       "Personal Edition"},

          // For the System Class UI
          {"INSTALL_DB_SYSTEM_CLASS_DLG_DESKTOP_CLASS_LABEL", "Classe &desktop"},
          {"INSTALL_DB_SYSTEM_CLASS_DLG_DESKTOP_CLASS_DESC",  "Scegliere questa opzione se si esegue l'installazione su un sistema laptop o desktop. Questa opzione comprende un database iniziale e consente di effettuare una configurazione minima."},
          {"INSTALL_DB_SYSTEM_CLASS_DLG_SERVER_CLASS_LABEL",  "Classe &server"},
          {"INSTALL_DB_SYSTEM_CLASS_DLG_SERVER_CLASS_DESC",   "Scegliere questa opzione se si esegue l'installazione in un sistema di classe server, che Oracle definisce come sistema utilizzato in un centro dati di produzione. Questa opzione rende disponibili opzioni di configurazione avanzata aggiuntive."},

        // Silent upgrade message

          {"INSTALL_DB_INSTALL_FINISH_SILENT_UPGRADE_MESSAGE","Avviare l'Assistente all'aggiornamento del database per aggiornare il database."},

          // getting dbhome user oracle service details
          {"getWindowsSecureOptionDetails.name","Specifica utente Oracle home"},
          {"getWindowsSecureOptionDetails.tag","Utente Oracle home"},
          {"ORACLE_SERVICE_USER","Utente Oracle home"},

          // Strings used for pre-install node validations in RAC
          {"NodeSelectionValidator.liveliness.check.status.message","Convalida della disponibilità del nodo in corso..."},

          // Strings for node list UI in installer add node panel
          {"INSTALL_DB_ADDNODE_SELECTION_DLG_CLUSTER_PROMPT",  "Oltre ai nodi configurati per RAC, selezionare i nodi nel cluster in cui l'Installer deve aggiungere Oracle RAC."},
          {"INSTALL_DB_ADDNODE_SUMMARY_DLG_NEW_NODES",      "Nuovi nomi host pubblici del cluster"},

          //Strings for the node list manual selection
          {"DBNodeScalerDetailsUI.DBNodePane.lblDescription.text","Specificare il nome nodo dell'host da aggiungere."},
          {"DBNodeScalerDetailsUI.DBNodePane.lblPublicHostname.text","&Nome nodo:"},
          {"DBNodeScalerDetailsUI.DBNodePane.addDialog.title","Dettagli addnode"},
          {"INSTALL_DB_NODE_SELECTION_DLG_SELECT_ALL_PROMPT",     "&Seleziona tutto"},
          {"INSTALL_DB_NODE_SELECTION_DLG_DESELECT_ALL_PROMPT",  "&Deseleziona tutto"},
          {"INSTALL_DB_ADDNODE_SELECTION_ADD",       "&Aggiungi"},
          {"INSTALL_DB_ADDNODE_SELECTION_REMOVE",    "&Rimuovi"},

          {"DB_ADDNODE_END_OF_INSTALL_MESSAGE",   "Richiamare l''Assistente alla configurazione del database da {0} per eseguire il comando add instance da qualsiasi database gestito da amministratore su un nuovo nodo e completare la procedura addnode del database Real Application Cluster."},

          {"WindowsSecureOptionPane.lblPageDesc.text","Per migliorare la sicurezza, è possibile scegliere di eseguire i servizi Windows da questa Oracle home con un account non di amministratore. Per questo scopo, Oracle consiglia di scegliere un account virtuale o di specificare un account utente Windows standard."},
          {"DBNodeScalerDetails.validateNodes.status.message","Convalida dei nodi specificati"},
          //usage
        {                "ADDNODE.helpText",
        "NOME\n"
        +"\taddnode.sh - Aggiunge uno o più nodi al clusterware o a un database Real Application Cluster.\n"

        +"SINTASSI\n"
        +"        addnode.sh \"CLUSTER_NEW_NODES={nomi nodo separati da virgole}\"\n\n"

        +"DESCRIZIONE\n"
        +"\tViene richiamato dal nodo di origine in cui il clusterware è già configurato.\n\n"
        +"\t\"CLUSTER_NEW_NODES={nomi nodo separati da virgole}\"\n"
        +"\t\tI nomi separati da virgole degli host pubblici da aggiungere al clusterware o al database Real Application Cluster esistente.\n"
        },

         {"AutoUpdatesOptionsUI.accessibleDescription", "Scaricare gli aggiornamenti software per questa installazione. Gli aggiornamenti software sono composti da aggiornamenti consigliati ai controlli dei requisiti di sistema dell'Installer, aggiornamenti di set di patch (PSU, PatchSet Update) e altre patch consigliate. \n\n Selezionare una delle opzioni riportate di seguito."},

         {"getWindowsSecureOptionDetails.accessibleDescription","Per migliorare la sicurezza, è possibile scegliere di eseguire i servizi Windows da questa Oracle home con un account non di amministratore. Per questo scopo, Oracle consiglia di scegliere un account virtuale o di specificare un account utente Windows standard."},
         {"dbEdition.accessibleDescription","Quale edizione di database si desidera installare?"},
         {"configurationType.accessibleDescription","Selezionare il tipo di database da creare."},
         {"dbIdentifier.accessibleDescription","Fornire le informazioni di identificazione richieste per accedere in modo univoco al database. Un database Oracle è identificato in modo univoco dal nome database globale, in genere nel formato \"nome.dominio\". A un database fa riferimento almeno un'istanza Oracle identificata in modo univoco da qualsiasi altra istanza del computer mediante il SID (ID di sistema) Oracle."},
         {"managementOption.accessibleDescription","Oracle Database 12c è gestito da Oracle Database Express per impostazione predefinita. È possibile utilizzare Oracle Enterprise Manager 12c Cloud Control per gestire centralmente ogni istanza di Oracle Database 19c. Specificare i dettagli della configurazione Cloud Control per gestire il database."},

         {"schemaPasswordDialog.accessibleDescription","Il database iniziale contiene schemi precaricati, la maggior parte dei quali hanno password che scadono e che verranno bloccate al termine dell'installazione. Una volta completata l'installazione, occorre sbloccare e impostare le nuove password per gli account che si desidera utilizzare. Gli schemi utilizzati per la gestione del database e le funzioni successive all'installazione non vengono bloccati e le password per questi account non scadono. Specificare le password per questi account."},

         {"RACDBTypeSelectionPage.accessibleDescription","Scegliere il tipo di configurazione desiderata per il database Real Application Cluster."},
         {"nodeSelectionPage.accessibleDescription","Oltre al nodo locale, selezionare i nodi nel cluster hardware in cui Installer deve installare Oracle RAC o Oracle RAC One Node."},
         {"RACDBTypeSelectionPage.accessibleDescription","Scegliere il tipo di configurazione desiderata per il database Real Application Cluster."},

         {"recoveryOption.accessibleDescription","Abilitare o disabilitare il recupero per il database. Se si sceglie di abilitare il recupero, la posizione specificata verrà usata per la memorizzazione dell'area di recupero."},

          {"quickInstallPage.accessibleDescription","Esegue l'installazione completa del database con la configurazione di base."},

          {"INSTALL_DB_INSTALL_SUMMARY_STORAGE_TYPE_ASM_DISKGROUP", "Gruppo di dischi ASM di memorizzazione database"},
          {"INSTALL_DB_INSTALL_SUMMARY_RECOVERY_LOCATION", "Posizione file di recupero database"},
          {"INSTALL_DB_INSTALL_SUMMARY_RECOVERY_ASM_DISKGROUP", "Gruppo di dischi ASM di recupero database"},
          // Updates panel, Install Summary and Finish pane
                {"INSTALL_UPDATES",                                                                "Installa aggiornamenti"},
                {"PSU",                                                                            "PSU"},
                {"ONEOFF",                                                                         "Patch singole"},
                {"OPATCH",                                                                         "OPatch"},

                {"INSTDB_INSTALL_LOCATION_DLG_LABEL_SOFTWARE_LOCATION",                             "Posizione software:"},

                {"DBSETUP_INSTALL_LOCATION_DLG_LABEL_ORAHOME_DESC",                                  "Questa directory software è la directory home di Oracle Database."},

                {"INSTDB_INSTALL_LOCATION_DLG_LABEL_FOOTNOTES_DESC",                                   "Nota 1: per l'installazione RAC, scegliere 'Installa solo il software del database', quindi eseguire DBCA (Database Configuration Assistant) dalla Oracle home.\nNota 2: per aggiornare un database Oracle, scegliere 'Installa solo il software del database', quindi eseguire DBUA (Database Upgrade Assistant) dalla Oracle home."},

                {"DBSETUP_INSTALL_LOCATION_DLG_LABEL_FOOTNOTES_DESC",                                   "Nota 1: per l'installazione RAC, scegliere 'Installa solo il software', quindi eseguire DBCA (Database Configuration Assistant) dalla Oracle home.\nNota 2: per aggiornare un database Oracle, scegliere 'Installa solo il software', quindi eseguire DBUA (Database Upgrade Assistant) dalla Oracle home."},

                // Single-instance database creation option
                {"INSTALL_DB_INSTALL_OPTIONS_DLG_CREATE_DB_LABEL_NO_RAC",          "&Crea e configura database a istanza singola."},
                {"INSTALL_DB_INSTALL_OPTIONS_DLG_CREATE_DB_LABEL_NO_RAC_DESC",          "Questa opzione consente di creare un database iniziale."},

                {"DBSETUP_INSTALL_OPTIONS_DLG_DB_SOFTWARE_LABEL",             "Installa &solo il software"},


                {"dbsetupwizard.starting.message","Avvio dell'Impostazione guidata di Oracle Database in corso...\n"},
                {"dbsetupwizard.configure.local.node.text","Configura nodo locale"},


                {"dbsetupwizard.setupJob.install.copy.text", "Prepara"},
                {"dbsetupwizard.ADDNODE_JOB_DESCRIPTION", "Configura nodi remoti"},
                {"dbsetupwizard.ADDNODE_INSTANTIATE_FILES_DESC", "Prepara"},
                {"dbsetupwizard.ADDNODE_COPY_FILES_DESC", "Copia file"},
                {"dbsetupwizard.ADDNODE_SAVE_CLUSTER_INVENTORY_DESC", "Imposta"},

                {"dbsetup.DBEditionGUI.rdoEnterpriseEdition.text",                                    "&Enterprise Edition"},
                {"dbsetup.DBEditionGUI.rdoStandardEdition.text",                                      "&Standard Edition 2"},
                {"dbsetup.DBEditionGUI.rdoStandardEditionOne.text",                                   "Standard Edition&One"},
                {"dbsetup.DBEditionGUI.rdoPersonalEditionOne.text",                                   "Personal Edition"},

                //String to show verification of gold image contents
                {"verify.goldimage.contents.text",                                                    "Verifica dei contenuti della Oracle home in corso..."},
                {"CREATE_DB_GOLD_IMAGE_DESC",                                                         "Immagine finale Oracle Database"},

                // Strings for node selection for single-instance DB in cluster
                {"INSTALL_DB_NODE_SELECTION_DLG_PROMPT_FOR_SIDB",   "Nodi in cui l'installer deve installare il software Oracle Database."},
                {"INSTALL_DB_SELECTION_ADD", "&Aggiungi"},
                {"INSTALL_DB_SELECTION_REMOVE", "&Rimuovi"},

                {"DBSelectNodeAddUI.DBNodePane.lblDescription.text","Specificare il nome nodo dell'host da aggiungere."},
                {"NodeSelectionUI.DBNodePane.lblPublicHostname.text","&Nome nodo:"},
                {"NodeSelectionUI.DBNodePane.addDialog.title","Dettagli addnode"},

                //Quick Install pane strings and password prompts
                {"QuickInstallPane.lblDatabaseType.text","Tipo di d&atabase:"},
                {"QuickInstallPane.GeneralPurpose.text","Uso generico"},
                {"QuickInstallPane.DataWarehouse.text","Data Warehouse"},
                {"Password.sys.prompt.text","\n Immettere la password utente SYS: "},
                {"Password.system.prompt.text","\n Immettere la password utente SYSTEM: "},
                {"Password.dbsnmp.prompt.text","\n Immettere la password utente DBSNMP: "},
                {"Password.pdbadmin.prompt.text","\n Immettere la password utente PDBADMIN: "},
                {"Password.asmsnmp.prompt.text","\n Immettere la password utente ASMSNMP: "}
       };

  @Override
  public Object[][] getContents( )
  {
      // Returns the static array itself, not a copy, so each call sees the same rows. Because the
      // lookup map is built once, edits made to the array after that first load do not change what
      // the bundle returns. Texts with placeholders follow java.text.MessageFormat pattern rules
      // when a caller formats them: {0} and {1} take the arguments in order, and a doubled
      // apostrophe prints as one. For example, "richiesto {0}, disponibile {1}" with arguments 2
      // GB and 10 GB gives "richiesto 2 GB, disponibile 10 GB", and "l''URL" prints as "l'URL".
      return mesgKey;
  }

}
