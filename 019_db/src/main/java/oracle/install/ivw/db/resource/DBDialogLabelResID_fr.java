/*
 * Supplies French text for the database installer as a ListResourceBundle keyed by string IDs. The
 * text covers page names and tabs, field labels, summary rows, accessibility descriptions,
 * command-line help and console password prompts. The class holds one static two-column table of
 * key and value pairs and passes it to the library through getContents. The library reads that
 * table to build its lookup map the first time any key is requested. Callers reach it through
 * ResourceBundle.getBundle with a French locale and the base name without the _fr suffix. A key
 * missing here is then searched for in the parent bundles of that chain.
 */
package oracle.install.ivw.db.resource;

import java.util.ListResourceBundle;

public class DBDialogLabelResID_fr extends ListResourceBundle
{
    /**
     * resource ID Registry
     */
    final static Object[][] mesgKey =
    { { "oracle.server.name", "Base de donn\u00e9es" },
      { "application.name", "Programme d'installation d'Oracle Database 19c" },
      { "application.logo", "/oracle/install/ivw/db/resource/image/logo.png" },
      { "application.splash", "/oracle/install/ivw/db/resource/image/splash.png" },
	  { "quickInstallPage.name", "Configuration d'installation standard" },
	  { "quickInstallPage.tag", "Installation standard" },
	  { "installOptions.name", "S\u00e9lectionner une option de configuration" },
	  { "installOptions.tag", "Option de configuration" },
	  { "inventoryPage.name", "Cr\u00e9er un inventaire" },
	  { "getOracleHome.name", "Indiquer l'emplacement d'installation" },
	  { "getOracleHome.tag", "Emplacement d'installation" },
	  { "dbEdition.name", "S\u00e9lectionner l'\u00e9dition de base de donn\u00e9es" },
	  { "dbEdition.tag", "Edition de base de donn\u00e9es" },
      { "performChecks.name", "Effectuer les v\u00e9rifications de pr\u00e9requis" },
      { "performChecks.tag", "V\u00e9rifications des pr\u00e9requis" },
	  { "showSummary.name", "R\u00e9capitulatif" },
	  { "setup.name", "Installer le produit" },
	  { "finish.name", "Terminer" },
	  { "finishupdates.name", "Terminer les mises \u00e0 jour" },
	  { "recordingFinished.name", "Enregistrement termin\u00e9" },
	  { "configurationType.name", "S\u00e9lectionner le type de configuration" },
	  { "configurationType.tag", "Type de configuration" },
	  { "dbIdentifier.name", "Indiquer des identificateurs de base de donn\u00e9es" },
	  { "dbIdentifier.tag", "Identificateurs de base de donn\u00e9es" },
	  { "configurationOption.name", "Indiquer les options de configuration"},
	  { "configurationOption.tag", "Options de configuration"},    
	  { "managementOption.name", "Indiquer des options de gestion" },
	  { "managementOption.tag", "Options de gestion" },
	  { "storageOption.name", "Indiquer les options de stockage de base de donn\u00e9es" },
	  { "storageOption.tag", "Stockage de base de donn\u00e9es" },
	  { "recoveryOption.name", "Sp\u00e9cifier les options de r\u00e9cup\u00e9ration" },
	  { "recoveryOption.tag", "Options de r\u00e9cup\u00e9ration" },
	  
	  { "selectASMDiskGroups.name", "S\u00e9lectionner le groupe de disques ASM"},
	  { "selectASMDiskGroups.tag", "Groupe de disques ASM"},
	  { "schemaPasswordDialog.name", "Sp\u00e9cifier les mots de passe de sch\u00e9ma" },
	  { "schemaPasswordDialog.tag", "Mots de passe de sch\u00e9ma" },
	  { "DBTypeSelectionPage.name", "S\u00e9lectionner l'option d'installation de base de donn\u00e9es" },
      { "DBTypeSelectionPage.tag", "Options d'installation de base de donn\u00e9es" },	  
	  { "RACDBTypeSelectionPage.name", "S\u00e9lectionner le type de base de donn\u00e9es de cluster" },
      { "RACDBTypeSelectionPage.tag", "Type de base de donn\u00e9es de cluster" },	  
	  { "nodeSelectionPage.name", "S\u00e9lectionner la liste de noeuds" },
      { "nodeSelectionPage.tag", "S\u00e9lection des noeuds" },	  
	  { "runConfigTools.name", "Ex\u00e9cuter les outils de configuration" },
      { "runConfigTools.tag", "Outils de configuration" },	  	   
	  { "getPrivilegedOSGroups.name", "Groupes du syst\u00e8me d'exploitation privil\u00e9gi\u00e9" },
      { "getPrivilegedOSGroups.tag", "Groupes de syst\u00e8mes d'exploitation" },	   
	  { "getOCMDetails.name", "Indiquer les d\u00e9tails d'Oracle Configuration Manager" },
      { "getOCMDetails.tag", "Oracle Direct Connect (ODC)" },	   
	  { "wizard.titleBar.wizardName", "Programme d'installation d'Oracle Database 19c" }, 
      { "dbSetupJob.description",  "Installation Oracle Database" }, 
	  { "dbConfigJob.description",  "Configuration d'Oracle Database" }, 
	  { "productLanguage.name", "S\u00e9lectionner les langues du produit" }, 
      { "productLanguage.tag",  "Langues du produit" }, 	  
	  { "installType.name", "S\u00e9lectionner un type d'installation" },
      { "installType.tag",  "Type d'installation" }, 
	  { "getSystemClass.name", "S\u00e9lectionner une classe syst\u00e8me" },
	  { "getSystemClass.tag",  "Classe syst\u00e8me" },	  
	  { "DBNodeScalerDetails.tag" 		 , "S\u00e9lection du noeud" },
	  { "DBNodeScalerDetails.name"	 , "S\u00e9lection du noeud" },
	  
	  { "RootConfigurationMethodUI.name", "Configuration de l'ex\u00e9cution des scripts racine" },
      { "RootConfigurationMethodUI.tag",  "Ex\u00e9cution des scripts racine" },
	  { "AutoUpdatesOptionsUI.name", "T\u00e9l\u00e9charger les mises \u00e0 jour logicielles" },
      { "AutoUpdatesOptionsUI.tag",  "Mises \u00e0 jour logicielles" },	  
      { "UpdatesListUI.name", "Appliquer les mises \u00e0 jour logicielles" },
	  
	  { "S_TEST_MSG0", "Vous avez saisi une option non valide." },
	  { "S_TEST_MSG1", "\n\nL''outil a d\u00e9tect\u00e9 que le r\u00e9pertoire d''origine Oracle Home, {0}, a \u00e9t\u00e9 enlev\u00e9.\n\n" },   

     // Storage option location	  	    
     { "INSTALL_DB_RECOVERY_OPTIONS_LOCATION_LABEL", "Emplacement de zone de r\u00e9cup\u00e9ration" },
     { "INSTALL_DB_ORADATA_LOCATION_LABEL",          "Emplacement des fichiers de base de donn\u00e9es" },
    { "DB_QUICK_INSTALL_BASIC_LABEL", "Installation standard" },
    { "INSTALL_DB_INSTALL_EDITION_LABEL", "Edition de base de donn\u00e9es" },
    { "DB_QUICK_INSTALL_ADVANCED_LABEL", "Installation avanc\u00e9e" },
    { 
        "DB_QUICK_INSTALL_DESKTOP_LABEL", 
        "Installation de bureau" 
    },
    { "DB_QUICK_INSTALL_BASIC_BROWSE_LABEL", "Pa&rcourir..." },
    { "QuickInstallPane.lblPageDesc.text"                 , "Effectuez l'installation compl\u00e8te de la base de donn\u00e9es " + 
            "avec la configuration de base." },
    { "QuickInstallPane.lblOracleBase.text"               , "R\u00e9pertoire de &base Oracle Base :" },
    { "QuickInstallPane.lblDestPath.text"                 , "Emp&lacement du logiciel :" },
    { "QuickInstallPane.lblStorageLoc.text"               , "Emplacement des fic&hiers de base de donn\u00e9es :" },
    { "QuickInstallPane.lblDBEdition.text"                , "&Edition de base de donn\u00e9es :" },
    { "QuickInstallPane.lblUnixGroup.text"                , "Groupe OSDB&A :" },
    { "QuickInstallPane.lblGDBName.text"                  , "Nom &global de base de donn\u00e9es :" },
    { "QuickInstallPane.lblAdminPassword.text"            , "M&ot de passe :" },
    { "QuickInstallPane.lblConfirmPassword.text"          
                                                          , "&Confirmer le mot de passe :" },
    { "QuickInstallPane.lblRACOneServiceName.txt"         , "Nom du ser&vice :" },
    { "QuickInstallPane.lblASMSNMPPassword.text"         , "&Mot de passe ASMSNMP :" },
    { "QuickInstallPane.lblStorageType.text", "Type de stoc&kage :" },
    { "QuickInstallPane.cbxStorageType.item0"        , "Syst\u00e8me de fichiers" },
    { "QuickInstallPane.cbxStorageType.item1", "Oracle Automatic Storage Management" },
    { "QuickInstallPane.lblCharacterType.text", "&Jeu de caract\u00e8res :" },
    { "QuickInstallPane.cbxCharacterType.item1", "Param\u00e8tres locaux du syst\u00e8me d''exploitation ({0})" },
    { "QuickInstallPane.cbxCharacterType.item0", "Unicode ({0})" },
    { "QuickInstallPane.ASMStorageChooser.btnASMChoose.text", "&OK" },
    { "QuickInstallPane.ASMStorageChooser.btnASMCancel.text", "&Annuler" },
    { "QuickInstallPane.btnOBBrowse.text", "Pa&rcourir..." },
    { "QuickInstallPane.btnOHBrowse.text", "Parc&ourir..." },
    { "QuickInstallPane.btnDFBrowse.text", "Parco&urir..." },
	
	  { "QuickInstallPane.EEOption.text", "Enterprise Edition ({0})" },
	  { "QuickInstallPane.SEOption.text", "Standard Edition 2 ({0})" },
	  { "QuickInstallPane.SEOneOption.text", "Standard Edition One ({0})" },
	  { "QuickInstallPane.PEOption.text", "Personal Edition ({0})" },
	  
	  { "QuickInstallPane.EEOption.dbSetup.text", "Enterprise Edition" },
	  { "QuickInstallPane.SEOption.dbSetup.text", "Standard Edition 2" },
	  { "QuickInstallPane.SEOneOption.dbSetup.text", "Standard Edition One" },
	  { "QuickInstallPane.PEOption.dbSetup.text", "Personal Edition" },	  

      {"INSTALL_DB_INSTALL_OPTIONS_DLG_UPGRADE_LABEL","Mettre \u00e0 niveau une base de donn\u00e9es existante"},


    // runinstaller resources
    { "VIRTUAL_ACCOUNT.helpText", "\n\n L'option -virtualAccount doit \u00eatre utilis\u00e9e afin d'employer les comptes virtuels Windows pour l'utilisateur de r\u00e9pertoire de base Oracle\n" },
    // Installer location

    { "INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_SOFTWARE_LOCATION", "Emplacement du logiciel :" },
    { "INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_NAME", "Nom" },
    { "INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_ORAHOME_DESC",
      "Sp\u00e9cifiez un emplacement pour stocker les fichiers de logiciel de base de donn\u00e9es Oracle " +  
      "s\u00e9par\u00e9ment des fichiers de configuration de base de donn\u00e9es dans le r\u00e9pertoire de base Oracle Base. " + 
      "Ce r\u00e9pertoire de logiciels est appel\u00e9 r\u00e9pertoire d'origine Oracle Home Oracle Database." },
    { "INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_ORACLE_BASE", "R\u00e9pertoire de base Oracle Base :" },
    { 
      "INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_ORABASE_DESC",
      "Sp\u00e9cifiez un chemin pour placer tous les fichiers de logiciel Oracle et les fichiers "  +
      "de configuration install\u00e9s par le propri\u00e9taire de cette installation. Cet emplacement " +  
      "est le r\u00e9pertoire de base Oracle Base de ce dernier." 
    },
    
    { "INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_INSTALL_LOCATION", "Emplacement d'installation" },
    { "INSTALL_DB_INSTALL_LOCATION_DLG_ORACLE_BASE_BROWSE", "Pa&rcourir..." },
    { "INSTALL_DB_INSTALL_LOCATION_DLG_ORACLE_HOME_BROWSE", "Parco&urir..." },
    { 
      "INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_OFS_DESC", 
      "Placer le logiciel sur le syst\u00e8me de fichiers Oracle ASM (Oracle ASMFS)" 
    },
    { "INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_SELECT_PATH", "S\u00e9lectionner un chemin" }, 
    { "INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_SELECT", "S\u00e9lectionner" }, 
    { "INSTALL_DB_INSTALL_LOCATION_DLG_LABEL_SELECT", "S\u00e9lectionner" }, 

    // Summary Page
    { "INSTALL_DB_LABEL_ORACLE_BASE", "R\u00e9pertoire de base Oracle Base :" },
    { "INSTALL_DB_LABEL_ORACLE_HOME", "Emplacement du r\u00e9pertoire d'origine Oracle Home" },
    { "INSTALL_DB_LABEL_ORACLE_HOME_NAME", "Nom du r\u00e9pertoire d'origine Oracle Home" },
    { "DB_QUICK_INSTALL_FILE_DIALOG_TITLE", "S\u00e9lectionner un chemin" },
    { "DB_QUICK_INSTALL_FILE_DIALOG_BUTTON_TEXT", "S\u00e9lectionner" },


    { "INSTALL_DB_UPGRADE_FINISH_DLG_DB_SUCCESS_PROMPT_1", "Oracle Database a \u00e9t\u00e9 mis \u00e0 niveau vers la version {0}." },    
    { "INSTALL_DB_FINISH_DLG_DESC", "Base de donn\u00e9es Oracle " },

    // Finish Page
    { "INSTALL_DB_INSTALL_FINISH_DLG_RELEASE_INFO_INSTRUCTION_PROMPT",
      "Cliquez sur le bouton Informations sur la version pour afficher les informations " +
      "relatives \u00e0 la version en cours." },    
    { "INSTALL_DB_INSTALL_FINISH_DLG_RELEASE_INFO_LABEL", "Informations sur la version..." },
    { "INSTALL_DB_INSTALL_FINISH_DLG_NEXT_STEPS_PROMPT", "Etapes suivantes :" },
    { "INSTALL_DB_INSTALL_FINISH_DLG_OH_INFO_PROMPT",   
      "Les informations suivantes sont disponibles dans :\n {0} \n " + 
      "------------------------------------------\n" +
      "Utilisez l''URL suivante pour acc\u00e9der au serveur Oracle HTTP Server et \u00e0 la page de bienvenue" },  
    { "INSTALL_DB_INSTALL_FINISH_DLG_SUCCESS_PROMPT_1",  "Oracle Database {0} a \u00e9t\u00e9 install\u00e9." }, 

    // Install option page
    { 
      "INSTALL_DB_INSTALL_OPTIONS_DLG_PAGE_DESC",
      "S\u00e9lectionnez l'une des options d'installation suivantes."
    },  
    
    { 
      "INSTALL_DB_INSTALL_OPTIONS_DLG_PAGE_DESC_SUPPORTING_INPLACE_UPGRADE",
      "S\u00e9lectionnez l'une des options d'installation suivantes.\n\n" + 
      "Remarque : pour mettre \u00e0 niveau une instance d'Oracle Database 19c, " +  
      "s\u00e9lectionnez l'option Mettre \u00e0 jour une base de donn\u00e9es existante."
    },  


    { "INSTALL_DB_INSTALL_OPTIONS_DLG_CREATE_DB_LABEL", "&Cr\u00e9er et configurer une base de donn\u00e9es" },
    { "INSTALL_DB_INSTALL_OPTIONS_DLG_DB_SOFTWARE_LABEL", "Installer le logiciel de base de &donn\u00e9es uniquement" },
    { "INSTALL_DB_INSTALL_OPTIONS_DLG_UPGRADE_LABEL",
      "Mettre \u00e0 nivea&u une base de donn\u00e9es existante" },
    // Multitenant
    { "CDB_NAME", "Cr\u00e9er en tant &que base de donn\u00e9es de conteneur" }, 
    { "PDB_NAME", "Nom &de la base de donn\u00e9es pluggable : " },
    { "INSTALL_DB_EM_DATABASE_EXPRESS_URL", "URL Oracle Enterprise Manager Database Express : " },

    // Install - Install Type Dialog
    { 
        "InstallTypePane.rdoTypicalInstall.text", 
        "Installation s&tandard" 
    },
        
    
    { 
        "InstallTypePane.lblTypicalInstallDesc.text", 
        "Effectuez une installation Oracle Database compl\u00e8te " + 
        "avec la configuration de base." 
    },
    
    { 
        "InstallTypePane.rdoAdvancedInstall.text", 
        "Installation &avanc\u00e9e" 
    },
    { 
            "InstallTypePane.lblAdvancedInstallDesc.text", 
            "Permet d'effectuer des s\u00e9lections avanc\u00e9es, telles que " + 
            "des mots de passe diff\u00e9rents pour les comptes SYS, " +
            "SYSMAN, SYSTEM et DBSNMP, un jeu de caract\u00e8res " +
            "de base de donn\u00e9es, les langues du produit, " +
            "les sauvegardes automatiques, l'installation " + 
            "personnalis\u00e9e et d'autres options de stockage, " + 
            "telles qu'Oracle Automatic Storage Management (ASM)."
    },

    // Install - DB Edition Dialog
    { "DBEditionGUI.lblDBEditionPrompt.text", 
        "Quelle \u00e9dition de la base de donn\u00e9es voulez-vous installer ?"},
    { "DBEditionGUI.rdoEnterpriseEdition.text", "&Enterprise Edition ({0})" }, 
    { "DBEditionGUI.lblEEDesc.text", "Oracle Database 19c Enterprise Edition est une "+
                                     "base de donn\u00e9es auto-g\u00e9r\u00e9e qui pr\u00e9sente la "+
                                     "modularit\u00e9, les performances, la haute disponibilit\u00e9 "+
                                     "et les fonctions de s\u00e9curit\u00e9 requises pour "+
                                     "ex\u00e9cuter les applications les plus essentielles et critiques."},                                            
	{ "DBEditionGUI.rdoStandardEdition.text", "Stan&dard Edition 2 ({0})" },
	{ "DBEditionGUI.lblSEDesc.text", "Oracle Database 19c Standard Edition 2 est une solution " +
                                     "de gestion de donn\u00e9es compl\u00e8te qui r\u00e9pond parfaitement aux besoins " +
                                     "des petites et moyennes entreprises. Elle inclut Oracle Real " +
									 "Application Clusters pour une disponibilit\u00e9 professionnelle et " +
                                     "elle est fournie avec ses propres fonctionnalit\u00e9s de gestion " +
                                     "de stockage et Oracle Clusterware." },

    { "DBEditionGUI.lblSEDesc_singleInstanceOnly.text", "Oracle Database 19c Standard Edition 2 est une solution " +
                                                        "de gestion de donn\u00e9es compl\u00e8te, r\u00e9pondant parfaitement " +
                                                        "aux besoins des entreprises de taille moyenne." },
    { "DBEditionGUI.rdoStandardEditionOne.text", "Standard Edition &One ({0})" }, 
    
    { "DBEditionGUI.rdoPersonalEditionOne.text", "&Personal Edition ({0})" },
    
    { "DBEditionGUI.lblSEOneDesc.text", "Oracle Database 19c Standard Edition One est une " + 
                                        "solution de gestion de donn\u00e9es compl\u00e8te, r\u00e9pondant " +
                                        "parfaitement aux besoins des petites et moyennes entreprises."
    },
    
    { "DBEditionGUI.lblPEOneDesc.text", "Prend en charge le d\u00e9veloppement et le d\u00e9ploiement d'utilisateur unique, " +
	                                     "qui requiert une compatibilit\u00e9 totale avec Oracle Enterprise Edition 19c et" +
										 " Oracle Standard Edition 2 19c." },
    { "DBEditionGUI.btnSelectOptions.text","S\u00e9lectionner des op&tions..."},

    // Install DB - Summary
    { "INSTALL_DB_INSTALL_SUMMARY_GLOBAL_SETTING_CATEGORY", "Param\u00e8tres globaux" },
    { "INSTALL_DB_INSTALL_SUMMARY_GLOBAL_DATABASE_NAME", "Nom global de base de donn\u00e9es" },
    { "INSTALL_DB_INSTALL_SUMMARY_USER_DETAIL_CATEGORY", "Informations sur les utilisateurs et " + 
                                                        "les groupes" },
    { "INSTALL_DB_INSTALL_SUMMARY_INVENTORY_CATEGORY", "Informations sur l'inventaire" },
    { "INSTALL_DB_INSTALL_SUMMARY_CLUSTER_SETTING_CATEGORY", "Options de grille" },
    { "INSTALL_DB_INSTALL_SUMMARY_DBINFO_CATEGORY", "Informations sur la base de donn\u00e9es" },
    { "INSTALL_DB_INSTALL_SUMMARY_INVENTORY_LOCATION", 
      "Emplacement de l'inventaire" },
    { "INSTALL_DB_INSTALL_SUMMARY_TITLE_ORACLE_BASE", "R\u00e9pertoire de base Oracle Base" },
    { "INSTALL_DB_INSTALL_SUMMARY_TITLE_ORACLE_HOME", "Emplacement du logiciel" },
    { "INSTALL_DB_INSTALL_SUMMARY_TITLE_ORACLE_HOME_NAME", "Nom du r\u00e9pertoire d'origine Oracle Home" },
    { "INSTALL_DB_INSTALL_SUMMARY_TITLE_SOURCE_LOC", "Emplacement source" },
    { "INSTALL_DB_INSTALL_SUMMARY_PRIVILEGED_GROUPS", "Groupes du syst\u00e8me d'exploitation privil\u00e9gi\u00e9" },
	{ "INSTALL_DB_INSTALL_SUMMARY_INSTALL_USER", "Nom utilisateur" },
	{ "INSTALL_DB_INSTALL_SUMMARY_OPER_GROUP",	"Groupe oraInventory" },
	{ "INSTALL_DB_INSTALL_SUMMARY_INSTALL_METHOD", "M\u00e9thode d'installation" },
	{ "INSTALL_DB_INSTALL_SUMMARY_TYPE_EE_LABEL", "Enterprise Edition" },
	{ "INSTALL_DB_INSTALL_SUMMARY_TYPE_SE_LABEL", "Standard Edition 2" },
	{ "INSTALL_DB_INSTALL_SUMMARY_TYPE_SE1_LABEL", "Standard Edition One" },
	{ "INSTALL_DB_INSTALL_SUMMARY_TYPE_PE_LABEL", "Personal Edition" },
	{ "INSTALL_DB_INSTALL_SUMMARY_TYPE_HP_LABEL", "Edition hautes performances" },
	{ "INSTALL_DB_INSTALL_SUMMARY_TYPE_XP_LABEL", "Edition \u00e0 performances extr\u00eames" },
	{ "INSTALL_DB_INSTALL_SUMMARY_TYPE_CUSTOM_LABEL", "Personnalis\u00e9e" },
	{ "INSTALL_DB_INSTALL_SUMMARY_DB_CONFIG_TPYE", "Configuration" },
	{ "INSTALL_DB_INSTALL_SUMMARY_SID_LABEL", "SID Oracle" },
    { "INSTALL_PDB_NAME_LABEL", "Nom de la base de donn\u00e9es pluggable" },
    { "INSTALL_DB_INSTALL_SUMMARY_CHARSET_LABEL", "Jeu de caract\u00e8res de la base de donn\u00e9es " },
	{ "INSTALL_DB_INSTALL_SUMMARY_MEMORY_FACTOR_LABEL", "M\u00e9moire allou\u00e9e" },
    { "INSTALL_DB_INSTALL_SUMMARY_AUTO_MEMORY_OPTION_LABEL", "Option Gestion automatique de la m\u00e9moire" },
    { "INSTALL_DB_INSTALL_SUMMARY_DB_MANAGE_METHOD", "M\u00e9thode de gestion" },
    { "INSTALL_DB_INSTALL_SUMMARY_DB_MANAGE_METHOD_GC", "Grid Control" },
    { "INSTALL_DB_INSTALL_SUMMARY_DB_MANAGE_METHOD_DB", "Database Control" },
    { "INSTALL_DB_INSTALL_SUMMARY_STORAGE_TYPE", "M\u00e9canisme de stockage de base de donn\u00e9es" },
    { "INSTALL_DB_INSTALL_SUMMARY_STORAGE_TYPE_FS", "Syst\u00e8me de fichiers" },
    { "INSTALL_DB_INSTALL_SUMMARY_STORAGE_TYPE_ASM", "Oracle ASM " },
    { "INSTALL_DB_INSTALL_SUMMARY_STORAGE_LOCATION", "Emplacement des fichiers de base de donn\u00e9es" },
    { "INSTALL_DB_INSTALL_SUMMARY_RECOVERY", "R\u00e9cup\u00e9ration" },
    { "INSTALL_DB_INSTALL_SUMMARY_RECOVERY_ENABLED", "Activ\u00e9 " },
    { "INSTALL_DB_INSTALL_SUMMARY_RECOVERY_DISABLED", "D\u00e9sactiv\u00e9 " },
    { "INSTALL_DB_INSTALL_SUMMARY_RECOVERY_STORAGE", "Type de stockage de r\u00e9cup\u00e9ration" },
    { "INSTALL_DB_INSTALL_SUMMARY_DISK_SPACE", "Espace disque" }, 
    { "INSTALL_DB_INSTALL_SUMMARY_DISK_SPACE_REQUIRED", "requis : {0} ; disponible : {1}" },
    { "INSTALL_DB_INSTALL_SUMMARY_POLICY_RACONE_TYPE", "Base de donn\u00e9es RAC One g\u00e9r\u00e9e par une r\u00E8gle" },
    { "INSTALL_DB_INSTALL_SUMMARY_ADMIN_RACONE_TYPE", "Base de donn\u00e9es RAC One g\u00e9r\u00e9e par un administrateur" },
	 { "INSTALL_DB_INSTALL_SUMMARY_POLICY_RAC_TYPE", "Base de donn\u00e9es RAC g\u00e9r\u00e9e par une r\u00E8gle" },
    { "INSTALL_DB_INSTALL_SUMMARY_ADMIN_RAC_TYPE", "Base de donn\u00e9es RAC g\u00e9r\u00e9e par un administrateur" },
    { "INSTALL_DB_INSTALL_SUMMARY_RACDB_TYPE", "Type de base de donn\u00e9es de cluster" },
    { "INSTALL_DB_INSTALL_SUMMARY_CLUSTER_NODES", "Noeuds de cluster" },
	{ "INSTALL_DB_INSTALL_SUMMARY_ALL_NODES_SELECTION", "Tout" },
	{ "RACONE_SERVICE_NAME_SUMMARY", "Nom de service" },
	{ "RACONE_SERVICE_NAME_LABEL", "Nom de &service :" },
    { "MTS_PORT_DESC", "Num\u00e9ro de port OraMTS" },
    
    // Management Options Page

    {
        "INSTALL_DB_MGMT_OPTIONS_DESCRIPTION",
        "Oracle Database 12c est g\u00e9r\u00e9 par Oracle Database Express par " +
        "d\u00e9faut. Vous pouvez utiliser Oracle Enterprise Manager 12c " +
        "Cloud Control pour g\u00e9rer chaque instance Oracle Database " +
        "19c de mani\u00e8re centralis\u00e9e. Indiquez les d\u00e9tails de la " +
        "configuration Cloud Control pour g\u00e9rer la base de donn\u00e9es."  
    },
    { "LBL_DB_EXPRESS", "Configurer DB E&xpress" },
    { "LBL_CLOUD_CONTROL", "S'inscrire aupr\u00e8s d'Enterprise Manager (EM) Cloud Con&trol" },
    { "LBL_OMS_HOST", "&H\u00f4te OMS :" },
    { "LBL_OMS_PORT", "P&ort OMS :" },
    { "LBL_EM_ADMIN_USER", "Nom utilisateur de l'a&dministrateur EM :" },
    { "LBL_EM_ADMIN_PASSWD", "&Mot de passe de l'administrateur EM :" },
    { "SUMMARY_OMS_HOST", "H\u00f4te OMS" },
    { "SUMMARY_OMS_PORT", "Port OMS" },
	{ "DB_MANAGE_METHOD_CC", "Cloud Control" },
    { "DB_MANAGE_METHOD_NOT", "Database Express" },	
    { "DB_MANAGE_METHOD_DE", "Database Express" },
	{ "INSTALL_DB_MGMT_OPTIONS_LABEL",
      "S\u00e9lectionnez les options de gestion pour votre instance."
    },

    { 
      "INSTALL_DB_MGMT_LABEL_USE_GRID",
      "Utiliser une instance Oracle Enterprise Manager &Cloud Control existant pour la gestion de base de donn\u00e9es."
    },

    { 
      "INSTALL_DB_MGMT_LABEL_USE_DB",
      "Utilisez Oracle Enterprise Manager &Database Control pour la gestion des bases de donn\u00e9es."
    },
	{ 
      "INSTALL_DB_MGMT_NO_EM_AGENT_EXISTS",
      "Aucun agent trouv\u00e9."
    },
    { 
      "DB_BACKUP_RECOVERY_DLG_PROMPT",
      "Activez ou d\u00e9sactivez la r\u00e9cup\u00e9ration de votre base de donn\u00e9es. Si vous choisissez de " + 
      "l'activer, l'emplacement indiqu\u00e9 sera utilis\u00e9 comme stockage de zone de r\u00e9cup\u00e9ration."
    },
    { 
      "DB_BACKUP_RECOVERY_DO_NOT_ENABLE_BACKUP_LABEL",
      "Ne pas activer les sauvegar&des automatiques"
    },
    { "DB_BACKUP_RECOVERY_ENABLE_BACKUP_LABEL", "A&ctiver la r\u00e9cup\u00e9ration" },
    { "DB_BACKUP_RECOVERY_AREA_STORAGE_LABEL", "Stockage de zone de r\u00e9cup\u00e9ration" },
    { "DB_BACKUP_RECOVERY_FILE_SYSTEM_LABEL", "Syst\u00e8me de fic&hiers" },
    { 
      "DB_BACKUP_RECOVERY_FILE_SYSTEM_PROMPT",
      "Utilisez le syst\u00e8me de fichiers pour stocker les fichiers li\u00e9s \u00e0 la sauvegarde et \u00e0 " + 
      "la r\u00e9cup\u00e9ration de la base de donn\u00e9es."
    },
    
    { "DB_BACKUP_RECOVERY_FILE_LOCATION_LABEL"      , "Emp&lacement de la zone de r\u00e9cup\u00e9ration :" },
    { "DB_BACKUP_RECOVERY_ASM_LABEL"                , "Oracle &Automatic Storage Management" },
    { 
      "DB_BACKUP_RECOVERY_ASM_PROMPT",
      "Utilisez Oracle Automatic Storage Management pour les fichiers " + 
      "li\u00e9s \u00e0 la sauvegarde et \u00e0 la r\u00e9cup\u00e9ration."
    },
    { 
      "DB_BACKUP_RECOVERY_BACKUPJOB_LABEL",
      "Informations d'identification et de connexion du syst\u00e8me d'exploitation du travail de sauvegarde"
    },
    { 
      "DB_BACKUP_RECOVERY_BACKUPJOB_PROMPT",
      "Indiquez les informations d'identification et de connexion du " + 
      "syst\u00e8me d'exploitation utilis\u00e9es par le travail de sauvegarde."
    },
    { "DB_BACKUP_RECOVERY_BACKUPJOB_USERNAME_LABEL" , "Nom &utilisateur :" },
    { "DB_BACKUP_RECOVERY_BACKUPJOB_PASSWORD_LABEL" , "M&ot de passe :" },
    { "INSTALL_DB_INSTALL_FINISH_DLG_NEXT_STEPS_PROMPT", "Etapes suivantes :" },
    // Configuration Type Page
    { 
      "INSTALL_DB_CONFIGURATION_TYPE_DLG_PROMPT",
      "S\u00e9lectionnez le type de base de donn\u00e9es \u00e0 cr\u00e9er."
    },  
    { "INSTALL_DB_CONFIGURATION_TYPE_DLG_GP_LABEL", "Utilisation &g\u00e9n\u00e9rale/Traitement des transactions" },
    { 
      "INSTALL_DB_CONFIGURATION_TYPE_DLG_GP_PROMPT",
      "Base de donn\u00e9es de d\u00e9part destin\u00e9e \u00e0 un usage g\u00e9n\u00e9ral ou " + 
      "aux applications transactionnelles."
    },
    { 
      "INSTALL_DB_CONFIGURATION_TYPE_DLG_TP_PROMPT",
      "Base de donn\u00e9es de d\u00e9part optimis\u00e9e pour les applications " +
      "traitant de nombreuses transactions." 
    },
    { "INSTALL_DB_CONFIGURATION_TYPE_DLG_DW_LABEL", "&Data Warehouse" },
    { "INSTALL_DB_CONFIGURATION_TYPE_DLG_DW_PROMPT", "Base de donn\u00e9es de d\u00e9part optimis\u00e9e pour les applications Data Warehouse." },


    // Configuration options
    { "INSTALL_DB_CONFIGURATION_OPTION_MB_SUFFIX",      " Mo" },
    { "INSTALL_DB_CONFIGURATION_OPTION_DLG_ALLOCATE_MEMORY_LABEL", "M\u00e9moire &allou\u00e9e :" },
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_AUTO_MEMORY_MGMT_DESC",
       "L'activation de la fonction de gestion automatique de la m\u00e9moire " +  
      "permet \u00e0 la base de donn\u00e9es de distribuer automatiquement la m\u00e9moire " +
      "entre la m\u00e9moire SGA (System Global Area) et la m\u00e9moire PGA " +
      "(Program Global Area), en fonction de la taille de la cible de " +
      "m\u00e9moire de base de donn\u00e9es globale indiqu\u00e9e par l'utilisateur. " +
      "Si la gestion automatique de la m\u00e9moire n'est pas activ\u00e9e, vous " +
      "devez dimensionner les m\u00e9moires SGA et PGA manuellement."
    },
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_AUTO_MEMORY_MGMT_LABEL",
      "Activ&er la gestion automatique de la m\u00e9moire"
    },
    { "INSTALL_DB_CONFIGURATION_OPTION_SGA_LABEL", "Cible de m\u00e9moire SGA :" },
    { "INSTALL_DB_CONFIGURATION_OPTION_PGA_LABEL", "Cible d'agr\u00e9gation de m\u00e9moire PGA :" },
    { "INSTALL_DB_CONFIGURATION_OPTION_TOTAL_LABEL", "M\u00e9moire de base de donn\u00e9es cible :" },
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_SELECT_CHARSET_LABEL",
      "S\u00e9lectionner le jeu de carac&t\u00e8res de la base de donn\u00e9es :"
    },
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_UNICODE_CHARSET_DESC",
      "Le jeu de caract\u00e8res Unicode (AL32UTF8) vous permet de stocker plusieurs groupes de langues."
    },
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_DEFAULT_CHARSET_DESC",
      "Le jeu de caract\u00e8res est bas\u00e9 sur les param\u00e8tres de langue du syst\u00e8me d''exploitation : {0}."
    },
	{ 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_DESC",
      "Le jeu de caract\u00e8res de la base de donn\u00e9es d\u00e9termine le mode de stockage " +
      "des donn\u00e9es au format caract\u00e8re dans la base de donn\u00e9es."
    },
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_UNICODE",
      "Unicode standard UTF-8"
    }, 
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_WESTEURO",
      "Europ\u00e9en de l'Ouest"
    }, 
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_EASTEURO",
      "Europ\u00e9en de l'Est"
    },
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_NORTHEURO",
      "Europe du Nord"
    }, 
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_BALTIC",
      "Baltique"
    }, 
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_CYRILLIC",
      "Cyrillique"
    }, 
    { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_ARABIC", "Arabe" }, 
    { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_GREEK", "Grec" }, 
    { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_HEBREW", "H\u00e9breu" }, 
    { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_JAPANESE", "Japonais" }, 
    { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_KOREAN", "Cor\u00e9en" }, 
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_SIMPCHINESE",
      "Chinois simplifi\u00e9"
    }, 
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_TRADCHINESE",
      "Chinois traditionnel"
    }, 
    { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_THAI", "Tha\u00ef" }, 
    { "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_TURKISH", "Turc" },
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_VIETNAMESE",
      "Vietnamien"
    }, 
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_SAMPLE_SCHEMA_DESC",
      "Vous pouvez installer un sch\u00e9ma \u00e9chantillon dans la base de " + 
      "donn\u00e9es de d\u00e9part. Si vous choisissez cette option, le sch\u00e9ma " + 
      "Human Resources sera install\u00e9 dans la base de donn\u00e9es de " + 
      "d\u00e9part, dans le tablespace SYSAUX."
    },
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_SHOW_MEMORY_BUTTON_LABEL",
      "Afficher la r\u00e9partition de la m\u00e9moire..."
    },
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_DEFAULT_CHARSET_LABEL",
      "Utiliser le jeu de caract\u00e8res du syst\u00e8&me d''exploitation ({0})"
    },
    
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_UNICODE_CHARSET_LABEL",
      "Utiliser &Unicode (AL32UTF8)"
    },
    
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHOOSE_CHARSET_LABEL",
      "Ch&oisir parmi la liste de jeux de caract\u00e8res suivante"
    },
    
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_CREATE_SAMPLE_SCHEMA_LABEL",
      "Installer des sch\u00e9m&as \u00e9chantillon dans la base de donn\u00e9es"
    },
    
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_MEMORY_TAB_TITLE", 
      "M\u00e9moi&re"
    },
    
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_CHARSET_TAB_TITLE", 
      "Jeux de &caract\u00e8res"
    },
    
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_DLG_SCHEMA_TAB_TITLE", 
      "Sch\u00e9&mas \u00e9chantillon"
    },

    { 
      "INSTALL_DB_CONFIGURATION_OPTION_MEMORY_DIST_DLG_MBYTES", 
      "M\u00e9ga-octets"
    },
    
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_MEMORY_DIST_DLG_TOTAL_MEMORY_LABEL", 
      "M\u00e9moire totale pour Oracle Database :"
    },


    { 
      "INSTALL_DB_CONFIGURATION_OPTION_MEMORY_DIST_DLG_ORACLE_PROCESS_SIZE_LABEL", 
      "Taille n\u00e9cessaire aux processus Oracle :"
    },
    
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_MEMORY_DIST_DLG_PGA_SIZE_LABEL", 
      "Taille de la m\u00e9moire PGA :"
    },
    
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_MEMORY_DIST_DLG_SGA_SIZE_LABEL", 
      "Taille de la m\u00e9moire SGA :"
    },
    
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_MEMORY_DIST_DLG_TITLE", 
      "R\u00e9partition de la m\u00e9moire"
    },
    
    { 
      "INSTALL_DB_CONFIGURATION_OPTION_MEMORY_DIST_DLG_CLOSE_BUTTON_TEXT", 
      "Fermer"
    },

    // DB Configuration Options Dialog
    { 
      "INSTALL_DB_IDENTIFIER_PROMPT1",
      "Indiquez les informations de l'identificateur obligatoires pour acc\u00e9der \u00e0 la base de donn\u00e9es de fa\u00e7on unique. Une base " + 
      "de donn\u00e9es Oracle est identifi\u00e9e de fa\u00e7on unique par un nom global de base de donn\u00e9es, g\u00e9n\u00e9ralement sous la forme " + 
      "\"nom.domaine\". Une base de donn\u00e9es est r\u00e9f\u00e9renc\u00e9e par au moins une instance Oracle identifi\u00e9e de fa\u00e7on unique par rapport " +
      "\u00e0 toutes les autres instances de l'ordinateur par un identificateur syst\u00e8me Oracle (SID). Le nom de service de " +  
      "base de donn\u00e9es est utilis\u00e9 par les applications pour la connexion \u00e0 la base de donn\u00e9es RAC One Node." 
    },

    { 
      "INSTALL_DB_IDENTIFIER_PROMPT2",
      "Indiquez les informations de l'identificateur obligatoires pour acc\u00e9der \u00e0 la base de donn\u00e9es de fa\u00e7on unique. Une base " + 
      "de donn\u00e9es Oracle est identifi\u00e9e de fa\u00e7on unique par un nom global de base de donn\u00e9es, g\u00e9n\u00e9ralement au format \"nom.domaine\". " + 
      "Une base de donn\u00e9es est r\u00e9f\u00e9renc\u00e9e par au moins une instance Oracle identifi\u00e9e de fa\u00e7on unique par rapport \u00e0 toutes les autres " +
      "instances de l'ordinateur par un identificateur syst\u00e8me Oracle (SID)." 
    },
    
    
    { "INSTALL_CDB_PROMPT",
      "Cr\u00e9e un conteneur de base de donn\u00e9es permettant de consolider plusieurs bases de donn\u00e9es en une " +
      "base de donn\u00e9es unique et active la virtualisation de base de donn\u00e9es." 
    },
    
    { "INSTALL_DB_GDBANDSID_DLG_TITLE", "Indiquer les options de configuration de base de donn\u00e9es" },
    
    { 
      "INSTALL_DB_GDBANDSID_DLG_GDB_NAME_PROMPT",
      "Une base de donn\u00e9es Oracle est identifi\u00e9e de fa\u00e7on unique par un nom global de base de donn\u00e9es sous la forme " + 
      "\"nom.domaine\"."
    },    
    
    { "INSTALL_DB_GDBANDSID_DLG_GDB_LABEL"      , "Nom &global de base de donn\u00e9es :" },  
    
    { 
      "INSTALL_DB_GDBANDSID_DLG_SID_PROMPT",
      "Une base de donn\u00e9es est r\u00e9f\u00e9renc\u00e9e par au moins une instance Oracle qui est identifi\u00e9e de fa\u00e7on unique sur cet " + 
      "ordinateur par un identificateur syst\u00e8me Oracle (SID)."
    },
    
    { "INSTALL_DB_GDBANDSID_DLG_SID_LABEL", "SID Ora&cle :" },    
    
    { "INSTALL_DB_LABEL_GLOBAL_DATABASE_NAME", "Nom global de base de donn\u00e9es" },
    { "INSTALL_DB_LABEL_SID", "SID" },

    // Storage Option Dialog
    { 
      "INSTALL_DB_STORAGE_OPTION_DLG_PROMPT",
      "S\u00e9lectionnez le syst\u00e8me de stockage \u00e0 utiliser pour cr\u00e9er la base de donn\u00e9es."
    },
    
    { "INSTALL_DB_STORAGE_OPTION_DLG_FILESYS_LABEL"  , "Syst\u00e8me de fic&hiers" },
    { "INSTALL_DB_STORAGE_OPTION_DLG_ASM_LABEL"      , "Oracle &Automatic Storage Management" },    
    { 
      "INSTALL_DB_STORAGE_OPTION_DLG_FILESYS_PROMPT", 
      "Utilisez un syst\u00e8me de fichiers \u00e0 des fins de stockage de base de donn\u00e9es. " + 
      "Pour optimiser l'organisation et les performances de base de donn\u00e9es, Oracle recommande " + 
      "d'installer les fichiers de donn\u00e9es et le logiciel de base de donn\u00e9es Oracle sur diff\u00e9rents disques."
    },
	
	{ 
      "INSTALL_DB_STORAGE_OPTION_DLG_FILESYS_PROMPT_NON_LINUX", 
      "Utilisez un syst\u00e8me de fichiers \u00e0 des fins de stockage de base de donn\u00e9es. " + 
      "Pour optimiser l'organisation et les performances de base de donn\u00e9es, Oracle recommande " + 
      "d'installer les fichiers de donn\u00e9es et le logiciel de base de donn\u00e9es Oracle sur diff\u00e9rents disques."
    },
    
    { 
      "INSTALL_DB_STORAGE_OPTION_DLG_ASM_PROMPT",
      "Oracle Automatic Storage Management (Oracle ASM) facilite l'administration du stockage de base de donn\u00e9es et " + 
      "optimise l'emplacement des fichiers de cette derni\u00e8re pour de meilleures performances d'E/S. S\u00e9lectionnez cette " + 
      "option si vous pr\u00e9voyez d'utiliser Oracle ASM."
    },
    
    { 
      "INSTALL_DB_STORAGE_OPTION_DLG_FILESYS_LOCATION_LABEL", 
      "Indiquer l'emplacement des fichiers de base de &donn\u00e9es :" 
    },    
    
    { "INSTALL_DB_STORAGE_OPTION_DLG_BROWSE_LABEL", "Pa&rcourir..." },
    { "INSTALL_DB_STORAGE_OPTION_DLG_BROWSE_DLG_TITLE", "S\u00e9lectionner un emplacement" },
    { "INSTALL_DB_STORAGE_OPTION_DLG_BROWSE_DLG_PROMPT", "S\u00e9lectionner" },
    
    { "INSTALL_DB_LABEL_FILE_LOCATION", "Emplacement de fichier" },
    
    { 
      "INSTALL_DB_STORAGE_OPTION_DLG_ASMSNMP_LABEL", 
      "Indiquer le &mot de passe de l'utilisateur ASMSNMP :" 
    },

    { 
      "INSTALL_DB_SCHEMA_PASSWORD_DLG_CONFIRM_PASSWORD_LABEL", 
      "&Confirmer le mot de passe :" 
    },
    
    { 
      "INSTALL_DB_SCHEMA_PASSWORD_DLG_SAME_PASSWORD_LABEL", 
      "Utilis&er le m\u00eame mot de passe pour tous les comptes" 
    },
    
    { 
      "INSTALL_DB_SCHEMA_PASSWORD_DLG_DIFF_PASSWORD_LABEL", 
      "&Utiliser des mots de passe diff\u00e9rents pour ces comptes" 
    },
    
    { "INSTALL_DB_SCHEMA_PASSWORD_DLG_ENTER_PASSWORD_LABEL", "M&ot de passe :" },
    
    { 
      "INSTALL_DB_SCHEMA_PASSWORD_DLG_PROMPT", 
      "La base de donn\u00e9es de d\u00e9part contient des sch\u00e9mas pr\u00e9charg\u00e9s, dont la plupart " +  
      "ont des mots de passe qui expirent et sont verrouill\u00e9s \u00e0 la fin de l'installation. Une fois " +
      "l'installation termin\u00e9e, vous devez d\u00e9verrouiller les mots de passe et en d\u00e9finir de nouveaux " +  
      "pour les comptes \u00e0 utiliser. En revanche, les sch\u00e9mas utilis\u00e9s pour les fonctions de gestion de " + 
      "base de donn\u00e9es et de traitement post-installation restent d\u00e9verrouill\u00e9s et n'expirent pas. " + 
      "Indiquez les mots de passe de ces comptes."
    },
    
    { 
      "INSTALL_DB_SCHEMA_PASSWORD_DLG_USER_NAME_LABEL", 
      "Nom utilisateur :" 
    },

    { 
      "INSTALL_DB_SCHEMA_PASSWORD_DLG_PASSWORD_COLUMN", 
      "Mot de passe" 
    },
    
    { 
      "INSTALL_DB_SCHEMA_PASSWORD_DLG_CONFIRM_COLUMN", 
      "Confirmer le mot de passe" 
    },
    
    { "INSTALL_DB_SCHEMA_PASSWORD_DLG_SYS_PASSWORD", "S&YS" },
    
    { 
      "INSTALL_DB_SCHEMA_PASSWORD_DLG_SYSTEM_PASSWORD", 
      "SYS&TEM" 
    },
    
    { 
      "INSTALL_DB_SCHEMA_PASSWORD_DLG_SYSMAN_PASSWORD", 
      "SYSM&AN" 
    },
    
    { "INSTALL_DB_SCHEMA_PASSWORD_DLG_DBSNMP_PASSWORD", "&DBSNMP" },
    { "INSTALL_DB_SCHEMA_PASSWORD_DLG_PDBADMIN_PASSWORD", "PD&BADMIN" },

    // Disk Group Selection dialog
    { "DiskGroupSelectionPane.title", 
      "S\u00e9lectionnez l'un des groupes de disques existants \u00e0 utiliser pour le " +
      "stockage de la base de donn\u00e9es que vous cr\u00e9ez lors de la session d'installation." 
    },
    
    { 
      "DiskGroupSelectionPane.tblDiskGroup.column.diskGroupName", 
      "Nom de groupe de disques" 
    },
    
    { 
      "DiskGroupSelectionPane.tblDiskGroup.column.size", 
      "Taille (en Mo)" 
    },
    
    { 
      "DiskGroupSelectionPane.tblDiskGroup.column.freeSpace", 
      "Espace disponible (en Mo)" 
    },
    
    { 
      "DiskGroupSelectionPane.tblDiskGroup.column.redundancy", 
      "Redondance" 
    },

    { 
      "DiskGroupSelectionPane.tblDiskGroup.column.asmCompatibility", 
      "Compatibilit\u00e9 ASM" 
    },

    { "DiskGroupSelectionPane.btnRefresh.text", "Actua&liser" },
    { "DiskGroupSelectionPane.findDiskGroups.status.text", "Recherche des groupes de disques Oracle ASM..." },

    // DBType Option 
    { 
      "INSTALL_DBTYPE_DLG_PROMPT",
      "S\u00e9lectionnez le type d'installation de base de donn\u00e9es \u00e0 effectuer."
    },
    
    { 
      "INSTALL_DBTYPE_DLG_SI_LABEL",
      "Installation d'une &base de donn\u00e9es mono-instance"
    },
    
    { 
      "INSTALL_DBTYPE_DLG_RAC_LABEL", 
      "Installation de la base de donn\u00e9es Oracle &Real Application Clusters", 
    },
    { 
      "INSTALL_DBTYPE_DLG_RACONE_LABEL", 
      "Installation de la base de donn\u00e9es Oracle RAC &One Node", 
    },

    // RAC Database Type dialog
    { 
      "RACDBTypeSelectionGUI.prompt",
      "Choisissez le type de configuration de base de donn\u00e9es Oracle Real Application Cluster."
    },

    { 
      "RACDBTypeSelectionGUI.rbAdMngd",
      "G\u00e9r\u00e9 par l'&administrateur"
    },

    { 
      "RACDBTypeSelectionGUI.rbAdMngd.prompt",
      "Dans le cas d'une base de donn\u00e9es g\u00e9r\u00e9e par un administrateur, les instances de base de donn\u00e9es " + 
      "sont li\u00e9es \u00e0 des serveurs sp\u00e9cifiques dans le cluster."
    },
    
    { 
      "RACDBTypeSelectionGUI.rbPolMngd",
      "G\u00e9r\u00e9 &par une r\u00E8gle"
    },
    
    { 
      "RACDBTypeSelectionGUI.rbPolMngd.prompt",
      "Dans le cas d'une base de donn\u00e9es g\u00e9r\u00e9e par une r\u00E8gle, les instances de base de donn\u00e9es " + 
      "sont g\u00e9r\u00e9es automatiquement en fonction des pools de serveurs, en vue d'une utilisation efficace des ressources."
    },
    { 
      "RACDBTypeSelectionGUI.ServerPoolPrompt.text",
      "Pour configurer une base de donn\u00e9es de cluster g\u00e9r\u00e9e par une r\u00E8gle, vous devez d'abord configurer un " +
	  "pool de serveurs. Fournissez les d\u00e9tails requis afin de cr\u00e9er un pool de serveurs pour cette base de donn\u00e9es de cluster"
    },
    { "SERVERPOOL_NAME_SUMMARY",
      "Nom du pool de serveurs" 
    },
    { "RACDBTypeSelectionGUI.ServerPoolName.label",
	  "Nom de pool de &serveurs :" 
    },
    { "SERVERPOOL_CARDINALITY_SUMMARY",
      "Cardinalit\u00e9 du pool de serveurs" 
    },
    { "RACDBTypeSelectionGUI.ServerPoolCardinality.label",
	  "&Cardinalit\u00e9 :" 
    },

    //  Node Selection Dialog
    { 
      "INSTALL_DB_NODE_SELECTION_DLG_CLUSTER_PROMPT",
      "S\u00e9lectionnez des noeuds (en plus du noeud local) dans le cluster o\u00f9 le programme d'installation doit installer Oracle RAC ou Oracle RAC One." 
    },
	{ "INSTALL_DB_NODE_SELECTION_DLG_CLUSTER_PROMPT_FOR_POLICY_MANAGED_RACDB",
      "Noeuds du cluster o\u00f9 le programme d'installation doit installer Oracle RAC ou Oracle RAC One." 
	},
    { "INSTALL_DB_NODE_SELECTION_DLG_SELECT_ALL_PROMPT", "S\u00e9lectionner t&out" },
    { "INSTALL_DB_NODE_SELECTION_DLG_DESELECT_ALL_PROMPT", "&D\u00e9s\u00e9lectionner tout" },
    { "INSTALL_DB_RACONE_SERVICE_NAME", "Le nom du service de base de donn\u00e9es est utilis\u00e9 par des applications " +
			  "pour la connexion \u00e0 la base de donn\u00e9es RAC One Node." },
    { "INSTALL_DB_NODE_SELECTION_DLG_NODENAME_LABEL",   "Nom du noeud" },

    //
    // Database Upgrade Option
    //

    // Upgrade Option Dialog

    { "UPGRADE_OPTION_DLG_PROMPT", "Vous pouvez choisir de mettre \u00e0 niveau une base de donn\u00e9es ou une instance ASM existante." },


    { "UPGRADE_OPTION_DB_UPGRADE_LABEL", "Mettre \u00e0 niveau la base de donn\u00e9es" },


    { "UPGRADE_OPTION_ASM_UPGRADE_LABEL", "Mettre \u00e0 niveau ASM" },

    { "UPGRADE_OPTION_DB_UPGRADE_PROMPT", "Cette option vous permet de mettre \u00e0 niveau une instance Oracle Database existante." },

    { "UPGRADE_OPTION_ASM_UPGRADE_PROMPT", "Cette option vous permet de mettre \u00e0 niveau une instance ASM existante." },

    // Upgrade Database Page

    { 
      "UPGRADE_DB_DLG_PROMPT",
      "Vous pouvez mettre \u00e0 niveau l'une des bases de donn\u00e9es r\u00e9pertori\u00e9es ci-dessous vers Oracle Database 19c " + 
      "au cours de cette session d'installation. L'assistant Mise \u00e0 niveau de la base de donn\u00e9es Oracle d\u00e9marre " + 
      "\u00e0 la fin de cette installation pour vous guider dans le processus de mise \u00e0 niveau. Il est possible que " + 
      "certaines des bases de donn\u00e9es Oracle Real Application Clusters (Oracle RAC) apparaissent comme ne pouvant " + 
      "pas \u00eatre mises \u00e0 niveau. Pour plus d'informations sur les conditions requises de mise \u00e0 niveau d'une base de " + 
      "donn\u00e9es Oracle RAC vers la version 19c, reportez-vous \u00e0 l'aide."
    },


    { "UPGRADE_DB_SELECT_LABEL", "S\u00e9lectionner" },

    { "UPGRADE_DB_ORACLE_HOME_LABEL", "R\u00e9pertoire d'origine Oracle Home" },


    { "UPGRADE_DB_DATABSE_NAME_LABEL", "Nom de la BdD" },


    { "UPGRADE_DB_DATABASE_USES_ASM_LABEL", "Utilise ASM" },


    { "UPGRADE_DB_DATABASE_UPGRADEABLE_LABEL", "Extensible" }, 

	 // PrivilegedOSGroup dialog
    { "PrivilegedOSGroupsUI.OSDBA.title"         ,"Groupe d'&administrateurs de base de donn\u00e9es (OSDBA)" },

   

    { "PrivilegedOSGroupsUI.OSOPER.title"        ,"Groupe d'&op\u00e9rateurs de base de donn\u00e9es (OSOPER) " + 
                             "(facultatif)" },

    

    { "PrivilegedOSGroupsUI.OSBACKUP.title"      ,"Groupe de sauvegarde et de r\u00e9&cup\u00e9ration de la base de donn\u00e9es (OSBACKUPDBA)" },

    

    { "PrivilegedOSGroupsUI.OSDG.title"          , "Groupe d'administration Data &Guard (OSDGDBA)" },

    

    { "PrivilegedOSGroupsUI.OSKM.title"          , "Groupe administratif de gestion des &cl\u00e9s de cryptage (OSKMDBA)" },

    { 
      "PrivilegedOSGroupsUI.title.withoutSYSASM",
      "Les privil\u00e8ges SYS sont obligatoires pour cr\u00e9er une base de donn\u00e9es \u00e0 l'aide de l'authentification du syst\u00e8me " +
	  "d'exploitation. L'adh\u00e9sion aux groupes d'OS accorde les privil\u00e8ges SYS correspondants ; par exemple, " +
	  "l'adh\u00e9sion \u00e0 OSDBA accorde le privil\u00e8ge SYSDBA."
    },
	{ "PrivilegedOSGroupsUI.OSRAC.title"          , "Groupe d'administration &Real Application Cluster (OSRACDBA)" },

    { "QuickInstallUi.statusControl.text" , "Extraction des emplacements partag\u00e9s..." },

    

    { "QuickInstallValidator.statusControl.text" , "Validation de l'emplacement de stockage..." },

    { "INSTALL_DB_EDITION_EE", "Enterprise Edition" },
    { "INSTALL_DB_EDITION_SE", "Standard Edition 2" },

    { "INSTALL_DB_EDITION_SEONE", "Standard Edition One" },
    { "INSTALL_DB_EDITION_PE", "Personal Edition" },


    { "INSTALL_DB_SYSTEM_CLASS_DLG_DESKTOP_CLASS_LABEL","&Classe Bureau"},            
    { 
        "INSTALL_DB_SYSTEM_CLASS_DLG_DESKTOP_CLASS_DESC", 
        "Choisissez cette option si vous effectuez une installation sur un syst\u00e8me de classe Portable ou De bureau. " + 
        "Cette option inclut une base de donn\u00e9es de d\u00e9part et autorise la configuration minimale."
    },
    { 
        "INSTALL_DB_SYSTEM_CLASS_DLG_SERVER_CLASS_LABEL","Classe ser&veur"
    },
    { 
        "INSTALL_DB_SYSTEM_CLASS_DLG_SERVER_CLASS_DESC", 
        "S\u00e9lectionnez cette option si vous effectuez l'installation sur un syst\u00e8me de classe serveur, qu'Oracle " +
        "d\u00e9finit comme un syst\u00e8me utilis\u00e9 dans un centre de donn\u00e9es de production. Cette option donne acc\u00e8s \u00e0 " + 
        "des options de configuration plus avanc\u00e9es."
    },

    // Installation Finish Panel for Silent Upgrade
    
    { 
      "INSTALL_DB_INSTALL_FINISH_SILENT_UPGRADE_MESSAGE", 
      "D\u00e9marrez l'assistant Mise \u00e0 niveau de base de donn\u00e9es pour mettre \u00e0 niveau la base de donn\u00e9es." 
    },

     // getWindowsSecureOptionDetails dialog
     { "getWindowsSecureOptionDetails.name", "Indiquer l'utilisateur du r\u00e9pertoire d'origine Oracle Home" },
    
     { "getWindowsSecureOptionDetails.tag", "Nom utilisateur du r\u00e9pertoire d'origine Oracle Home" },
     { "ORACLE_SERVICE_USER", "Nom utilisateur du r\u00e9pertoire d'origine Oracle Home" },
    { "NodeSelectionValidator.liveliness.check.status.message","Validation de la disponibilit\u00e9 des noeuds..."},

    // Node Addition Dialog
    { 
      "INSTALL_DB_ADDNODE_SELECTION_DLG_CLUSTER_PROMPT", 
      "S\u00e9lectionnez les noeuds (outre les noeuds configur\u00e9s RAC) du cluster o\u00f9 le programme d'installation doit ajouter Oracle RAC."
    },
    
    { 
      "INSTALL_DB_ADDNODE_SUMMARY_DLG_NEW_NODES",
      "Noms des nouveaux h\u00f4tes publics du cluster" 
    },
    { "DBNodeScalerDetailsUI.DBNodePane.lblDescription.text", "Indiquez le nom de noeud de l'h\u00f4te \u00e0 ajouter." },
        
    { "DBNodeScalerDetailsUI.DBNodePane.lblPublicHostname.text", "&Nom du noeud :" },

    { "DBNodeScalerDetailsUI.DBNodePane.addDialog.title", "D\u00e9tails d'ajout de noeuds" },
    
    { "INSTALL_DB_NODE_SELECTION_DLG_SELECT_ALL_PROMPT", "&S\u00e9lectionner tout" },

    
    { "INSTALL_DB_NODE_SELECTION_DLG_DESELECT_ALL_PROMPT", "&D\u00e9s\u00e9lectionner tout" },
    
    { "INSTALL_DB_ADDNODE_SELECTION_ADD", "&Ajouter"},
    
    { "INSTALL_DB_ADDNODE_SELECTION_REMOVE", "Enleve&r"},
    
    { 
      "DB_ADDNODE_END_OF_INSTALL_MESSAGE", 
      "Appelez l''assistant Configuration de base de donn\u00e9es \u00e0 partir de {0} pour ajouter une " + 
      "instance de toute base de donn\u00e9es g\u00e9r\u00e9e par un administrateur sur un nouveau noeud, afin " + 
      "de terminer la proc\u00e9dure d''ajout de noeud sur la base de donn\u00e9es Real Application Cluster." 
    },    
    
   { 
      "WindowsSecureOptionPane.lblPageDesc.text", 
      "Pour une s\u00e9curit\u00e9 accrue, vous pouvez choisir d'ex\u00e9cuter les services " + 
      "Windows \u00e0 partir de ce r\u00e9pertoire de base Oracle avec un compte non-administrateur. " +
      "Oracle vous recommande de choisir un compte virtuel ou d'indiquer un compte utilisateur " + 
      "Windows standard \u00e0 cet effet." 
   },
    
    { "DBNodeScalerDetails.validateNodes.status.message", "Validation des noeuds indiqu\u00e9s"},

    // addNode.sh command line help 
    { "ADDNODE.helpText",      
       "NAME\n" + 
       "\taddnode.sh - Ajoute des noeuds au clusterware ou \u00e0 la base de donn\u00e9es Real Application Cluster.\n" + 

        "SYNOPSIS\n" +
        "        addnode.sh \"CLUSTER_NEW_NODES={comma-separated node names}\"\n\n" +

        "DESCRIPTION\n" +
        "\tAppel\u00e9s \u00e0 partir du noeud source sur lequel le clusterware est d\u00e9j\u00e0 configur\u00e9.\n" + 
        "\n" +
        "\t\"CLUSTER_NEW_NODES={comma-separated nodes}\"\n" + 
        "\t\tIl s'agit des noms d'h\u00f4tes publics s\u00e9par\u00e9s par des virgules \u00e0 ajouter " + 
        "au clusterware existant ou au cluster Real Application Cluster.\n" }    
        
       ,{"AutoUpdatesOptionsUI.accessibleDescription",
         "T\u00e9l\u00e9chargez des mises \u00e0 jour logicielles pour cette installation. Les mises \u00e0 jour logicielles sont des " + 
         "mises \u00e0 jour recommand\u00e9es pour les v\u00e9rifications de la configuration syst\u00e8me requise du programme d'installation, " + 
         "les mises \u00e0 jour d'ensembles de patches (PSU) et les autres patches recommand\u00e9s. \n\n " + 
         "S\u00e9lectionnez l'une des options suivantes :"} 
        ,
		{"getWindowsSecureOptionDetails.accessibleDescription",
                 "Pour une s\u00e9curit\u00e9 accrue, " + 
      "vous pouvez choisir d'ex\u00e9cuter les services " + 
      "Windows \u00e0 partir de ce r\u00e9pertoire de base Oracle avec un compte non-administrateur. " +
      "Oracle vous recommande de choisir un compte virtuel ou d'indiquer un compte utilisateur " + 
      "Windows standard \u00e0 cet effet." }
		// Accessibility descriptions
		,{"dbEdition.accessibleDescription",
                 "Quelle \u00e9dition de la base de donn\u00e9es voulez-vous installer ?" }
				 
		,{"configurationType.accessibleDescription",
                 "S\u00e9lectionnez le type de base de donn\u00e9es \u00e0 cr\u00e9er."}
		,{"dbIdentifier.accessibleDescription", 
                 "Indiquez les informations de l'identificateur obligatoires pour acc\u00e9der \u00e0 la base de donn\u00e9es de fa\u00e7on unique. Une base " + 
      "de donn\u00e9es Oracle est identifi\u00e9e de fa\u00e7on unique par un nom global de base de donn\u00e9es, g\u00e9n\u00e9ralement au format \"nom.domaine\". " + 
      "Une base de donn\u00e9es est r\u00e9f\u00e9renc\u00e9e par au moins une instance Oracle identifi\u00e9e de fa\u00e7on unique par rapport \u00e0 toutes les autres " +
      "instances de l'ordinateur par un identificateur syst\u00e8me Oracle (SID)." }
		,{"managementOption.accessibleDescription", 
                 "Oracle Database 12c est g\u00e9r\u00e9 par Oracle Database Express par " +
        "d\u00e9faut. Vous pouvez utiliser Oracle Enterprise Manager 12c " +
        "Cloud Control pour g\u00e9rer chaque instance Oracle Database " +
        "19c de mani\u00e8re centralis\u00e9e. Indiquez les d\u00e9tails de la " +
        "configuration Cloud Control pour g\u00e9rer la base de donn\u00e9es." }
		,{"schemaPasswordDialog.accessibleDescription", 
                 "La base de donn\u00e9es de d\u00e9part contient des sch\u00e9mas pr\u00e9charg\u00e9s, dont la plupart " +  
      "ont des mots de passe qui expirent et sont verrouill\u00e9s \u00e0 la fin de l'installation. Une fois " +
      "l'installation termin\u00e9e, vous devez d\u00e9verrouiller les mots de passe et en d\u00e9finir de nouveaux " +  
      "pour les comptes \u00e0 utiliser. En revanche, les sch\u00e9mas utilis\u00e9s pour les fonctions de gestion de " + 
      "base de donn\u00e9es et de traitement post-installation restent d\u00e9verrouill\u00e9s et n'expirent pas. " + 
      "Indiquez les mots de passe de ces comptes."}
		,{"RACDBTypeSelectionPage.accessibleDescription", 
                 "Choisissez le type de configuration de base de donn\u00e9es Oracle Real Application Cluster."}
		,{"nodeSelectionPage.accessibleDescription", 
                 "S\u00e9lectionnez des noeuds (en plus du noeud local) dans le cluster o\u00f9 le programme d'installation doit installer Oracle RAC ou Oracle RAC One." }
		,{"RACDBTypeSelectionPage.accessibleDescription", 
                 "Choisissez le type de configuration de base de donn\u00e9es Oracle Real Application Cluster." }
		,{"recoveryOption.accessibleDescription", 
                 "Activez ou d\u00e9sactivez la r\u00e9cup\u00e9ration de votre base de donn\u00e9es. Si vous choisissez de " + 
      "l'activer, l'emplacement indiqu\u00e9 sera utilis\u00e9 comme stockage de zone de r\u00e9cup\u00e9ration."}
		,{"quickInstallPage.accessibleDescription", 
                 "Effectuez l'installation compl\u00e8te de la base de donn\u00e9es " + 
      "avec la configuration de base." },
        { "INSTALL_DB_INSTALL_SUMMARY_STORAGE_TYPE_ASM_DISKGROUP",
            "Groupe de disques ASM de stockage de base de donn\u00e9es" },
        { "INSTALL_DB_INSTALL_SUMMARY_RECOVERY_LOCATION",
            "Emplacement du fichier de r\u00e9cup\u00e9ration de base de donn\u00e9es" },
        { "INSTALL_DB_INSTALL_SUMMARY_RECOVERY_ASM_DISKGROUP",
            "Groupe de disques ASM de r\u00e9cup\u00e9ration de base de donn\u00e9es" },

	{"INSTALL_UPDATES", "Installer les mises \u00e0 jour"},
	{"PSU", "Mise \u00e0 jour d'ensemble de patches"},
	{"ONEOFF", "Ajouts correctifs"},
	{"OPATCH", "OPatch"},
	{ "INSTDB_INSTALL_LOCATION_DLG_LABEL_SOFTWARE_LOCATION", "Emplacement du logiciel :" },
	
	{ "DBSETUP_INSTALL_LOCATION_DLG_LABEL_ORAHOME_DESC",
      "Ce r\u00e9pertoire de logiciels est le r\u00e9pertoire de base Oracle Database." },
	  
	 {"INSTDB_INSTALL_LOCATION_DLG_LABEL_FOOTNOTES_DESC",
      "Remarque 1 : pour l'installation RAC, ex\u00e9cutez 'Installer uniquement le logiciel de base de donn\u00e9es', " + 
	  "puis ex\u00e9cutez DBCA (Assistant Configuration de base de donn\u00e9es) \u00e0 partir du r\u00e9pertoire de base Oracle.\n" + 
	  "Remarque 2 : pour la mise \u00e0 niveau d'une instance Oracle Database, ex\u00e9cutez " + 
	  "'Installer uniquement le logiciel de base de donn\u00e9es', " +
	  "puis ex\u00e9cutez DBUA (Assistant Mise \u00e0 niveau de base de donn\u00e9es) \u00e0 partir du r\u00e9pertoire de base Oracle." },
	   
	{ "DBSETUP_INSTALL_LOCATION_DLG_LABEL_FOOTNOTES_DESC",
      "Remarque 1 : pour l'installation RAC, ex\u00e9cutez 'Configurer le logiciel uniquement', " + 
	  "puis ex\u00e9cutez DBCA (Assistant Configuration de base de donn\u00e9es) \u00e0 partir du r\u00e9pertoire de base Oracle.\n" + 
	  "Remarque 2 : pour la mise \u00e0 niveau d'une instance Oracle Database, ex\u00e9cutez " + 
	  "'Configurer le logiciel uniquement', " +
	  "puis ex\u00e9cutez DBUA (Assistant Mise \u00e0 niveau de base de donn\u00e9es) \u00e0 partir du r\u00e9pertoire de base Oracle." },
	{"INSTALL_DB_INSTALL_OPTIONS_DLG_CREATE_DB_LABEL_NO_RAC", "&Cr\u00e9er et configurer une base de donn\u00e9es mono-instance"},
	{"INSTALL_DB_INSTALL_OPTIONS_DLG_CREATE_DB_LABEL_NO_RAC_DESC", "Cette option cr\u00e9e une base de donn\u00e9es de d\u00e9part."},
	{"DBSETUP_INSTALL_OPTIONS_DLG_DB_SOFTWARE_LABEL", "&Configurer le logiciel uniquement" },
	
	{"dbsetupwizard.starting.message", "Lancement de l'assistant Configuration d'Oracle Database...\n" },
    {"dbsetupwizard.configure.local.node.text", "Configurer le noeud local" },
    {"dbsetupwizard.setupJob.install.copy.text", "Pr\u00e9parer" },
    {"dbsetupwizard.ADDNODE_JOB_DESCRIPTION", "Configurer des noeuds distants" },
    {"dbsetupwizard.ADDNODE_INSTANTIATE_FILES_DESC", "Pr\u00e9parer" },
    {"dbsetupwizard.ADDNODE_COPY_FILES_DESC", "Copier les fichiers" },
    {"dbsetupwizard.ADDNODE_SAVE_CLUSTER_INVENTORY_DESC", "Configurer" },
	
	{"dbsetup.DBEditionGUI.rdoEnterpriseEdition.text", "&Enterprise Edition"},
	{"dbsetup.DBEditionGUI.rdoStandardEdition.text", "Stan&dard Edition 2"},
    {"dbsetup.DBEditionGUI.rdoStandardEditionOne.text", "Standard Edition &One"},
	{"dbsetup.DBEditionGUI.rdoPersonalEditionOne.text", "Personal Edition"},
	{"verify.goldimage.contents.text", "V\u00e9rification du contenu de r\u00e9pertoire de base Oracle..."},
	{"CREATE_DB_GOLD_IMAGE_DESC", "Image gold Oracle Database"},
	{"INSTALL_DB_NODE_SELECTION_DLG_PROMPT_FOR_SIDB", "Noeuds sur lesquels le programme d'installation doit installer le logiciel Oracle Database" },
	{"INSTALL_DB_SELECTION_ADD", "&Ajouter"},
    {"INSTALL_DB_SELECTION_REMOVE", "Enleve&r"},
	{"DBSelectNodeAddUI.DBNodePane.lblDescription.text", "Indiquez le nom de noeud de l'h\u00f4te \u00e0 ajouter." },
	{"NodeSelectionUI.DBNodePane.lblPublicHostname.text", "&Nom du noeud :" },
    {"NodeSelectionUI.DBNodePane.addDialog.title", "D\u00e9tails d'ajout de noeuds" },
	
	{"QuickInstallPane.lblDatabaseType.text", "Type de b&ase de donn\u00e9es :" },
	{"QuickInstallPane.GeneralPurpose.text", "Universel" },	
	{"QuickInstallPane.DataWarehouse.text", "Data Warehouse" },	

    // Password prompts

    {"Password.sys.prompt.text", "\n Entrez le mot de passe de l'utilisateur SYS : "},
    {"Password.system.prompt.text", "\n Entrez le mot de passe de l'utilisateur SYSTEM : "},
    {"Password.dbsnmp.prompt.text", "\n Entrez le mot de passe de l'utilisateur DBSNMP : "},
	{"Password.pdbadmin.prompt.text", "\n Entrez le mot de passe de l'utilisateur PDBADMIN : "},
    {"Password.asmsnmp.prompt.text", "\n Entrez le mot de passe de l'utilisateur ASMSNMP : "}
  };

  /**
   * Returns mesgKey itself rather than a copy. ListResourceBundle calls this when it first needs a
   * key and puts every row into a hash map in array order, so the map keeps one value per key and
   * a key listed twice resolves to the row put last. For example,
   * INSTALL_DB_INSTALL_OPTIONS_DLG_UPGRADE_LABEL appears first without an ampersand and later with
   * "nivea&u", and lookups return the later text. INSTALL_DB_NODE_SELECTION_DLG_SELECT_ALL_PROMPT
   * likewise yields "&Sélectionner tout" rather than "Sélectionner t&out". Editing only the
   * earlier occurrence of such a key changes nothing a caller sees.
   */
  @Override
  public Object[][] getContents()
  {
    // Values containing {0} or {1} are templates. When a caller passes them through
    // java.text.MessageFormat, INSTALL_DB_INSTALL_SUMMARY_DISK_SPACE_REQUIRED with arguments "10
    // Go" and "20 Go" becomes "requis : 10 Go ; disponible : 20 Go". Those templates write
    // apostrophes as two quotes, as in "L''outil" in S_TEST_MSG1. MessageFormat turns '' into a
    // single quote and treats a lone quote as the start of quoted text that hides any later
    // placeholder. Labels without placeholders keep single apostrophes, so adding a placeholder to
    // one of them also means doubling its apostrophes.
    return mesgKey;
  }
}
