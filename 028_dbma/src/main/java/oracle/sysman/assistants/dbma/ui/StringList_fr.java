/*
 * Supplies the French texts of the upgrade assistant's screens as a java.util.ListResourceBundle,
 * a fixed table of key and text pairs. ResourceBundle.getBundle selects this class by its "_fr"
 * suffix when the requested locale is French, and then looks up each text through getString or
 * getObject by its key. Keys are matched exactly and case-sensitively, so "Yes" and "YES_LABEL"
 * are separate entries. A key missing here is looked up in the parent bundle, if one has been set.
 */
package oracle.sysman.assistants.dbma.ui;

import java.util.ListResourceBundle;

/**
 * The StringList contains all the Strings used in the DBMA graphics screens
 */
public class StringList_fr extends ListResourceBundle
{
    /**
     * Hands the table to the ListResourceBundle machinery, which reads it when the first key is
     * looked up and copies every pair into a hash map that serves all later lookups. Each inner
     * array must hold a non-null String key at index 0 and a non-null value at index 1; otherwise
     * building that map throws, so the bundle cannot serve any key.
     */
    @Override
	public Object[][] getContents()
    {
        // Returns the shared static array itself rather than a copy, so every call yields the same
        // instance. Because the base class keeps its own map built from it, changing the array
        // after the first lookup does not change the texts this bundle returns.
        return contents;
    }

    /**
     * Key and text pairs in the form {key, text}, grouped only loosely by screen; their order has
     * no meaning for lookup. When a key appears twice, as ORACLE_BASE_PAGE_DESC does, the later
     * pair replaces the earlier one in the map, so the text ending "installations OFA." is
     * returned. Texts that contain {0} or {1} are java.text.MessageFormat patterns. In these, a
     * doubled apostrophe prints as one, so "d''exécution" in ENTER_LOCAL_SID_DESC comes out as
     * "d'exécution", while texts without arguments keep single apostrophes. For example,
     * SUMMARY_NOTE_UPGRADE_IN_HOURS_AND_MINUTES formatted with 2 and 30 reads "environ 2 heures et
     * 30 minutes". Leading and trailing spaces, as in the "OK" value, are kept exactly as written.
     */
    final static Object[][] contents = {

	    {"DBMA_TITLE", "Assistant Mise à niveau de base de données {0}"},

    	{"WELCOME_TITLE", "Bienvenue"},

        {"WELCOME_MESSAGE",
            "L'assistant Mise à niveau de base de données (DBUA) vous guide de manière interactive tout au long de la mise à niveau de votre base de données vers Oracle Database 11g version 2 (11.2).\n\nIl permet de mettre à niveau des versions majeures précédentes (Oracle9i version 9.2.0 et supérieure vers 11g version 2 (11.2)), ainsi que d'appliquer de nouveaux ensembles de patches. DBUA peut également servir à mettre à niveau des bases de données créées à l'aide de n'importe quelle édition du logiciel de base de données Oracle, y compris les bases de données Express Edition (XE)."
        },

        {"WELCOME_AGAIN", "Ne plus afficher cette page"},

        {"SKIP_WELCOME", "Ce fichier indique la présence de l'écran Bienvenue."},

        {"DATABASEPAGE_TITLE", "Sélectionner une base de données"},

        {"RECOVERYDIAG_PAGE_TITLE", "Emplacements de récupération et de diagnostic"},
   
        {"DATABASES_AVAILABLE", "Sélectionnez la base de données que vous voulez mettre à niveau."},

        {"DATABASE_LABEL", "Bases de données disponibles :"},

        {"ORATAB_FILE_LOCATION",
			" Si vous ne trouvez pas la base de données voulue, " +
			"assurez-vous que son nom figure dans le fichier {0}."},

		{"SYSDBA_TITLE", "Utilisateur SYSDBA"},

		{"SYSDBA_PARA", "Vous ne disposez pas de l'authentification du système d'exploitation. Indiquez le nom d'un utilisateur ayant les privilèges SYSDBA."},

		{"SYSDBA_USERNAME", "Nom utilisateur :"},

		{"ARCHIVE_ON_WARNING",  "La désactivation de l'archivage et de la journalisation Flashback lors du processus de mise à niveau réduit le temps et l'espace disque nécessaires à la mise à niveau. Si vous décidez de laisser les modes Archivelog et Flashback activés, assurez-vous que vous disposez de suffisamment d'espace disque dans les emplacements de journal d'archivage et Flashback.\n\nVoulez-vous continuer ?"},

        {"ARCHIVE_ON_WARNING_NO_FRA",  "La désactivation de l'archivage lors du processus de mise à niveau réduit le temps et l'espace disque nécessaires à la mise à niveau. Si vous décidez de laisser le mode ARCHIVELOG activé, assurez-vous que vous disposez de suffisamment d'espace disque dans les emplacements de journal d'archivage.\n\nVoulez-vous continuer ?"},

		{"SYSDBA_PASSWORD", "Mot de passe :"},

		{"DATABASENAME_TITLE", "Nom de la base de données"},

        {"DATABASE_SELECTION", "Sélectionner"},

        {"DATABASE_SID_LABEL", "Base de données"},

		{"VERSION_LABEL", "Version"},

        {"DATABASE_HOME_LABEL", "Répertoire d'origine Oracle Home"},

		{"UPGRADE_OPTIONS_TITLE", "Options de mise à niveau"},

		{"USERNAME", "Nom utilisateur"},

		{"PASSWORD", "Mot de passe"},

        {"USER_INFO_MSG", "Vérification des mots de passe. Veuillez patienter..."},

        {"ORACLE_ALERT_TITLE", "Assistant Mise à niveau de base de données"},

		{"ORACLE_ALERT_TITLE_ERROR", "Assistant Mise à niveau de base de données : Erreur"},

        {"DB_INFO_MSG", "Extraction des informations de base de données. Veuillez patienter..."},

		{"DB_SPACE_INFO_MSG", "Vérification de l'espace disque approprié. Veuillez patienter..."},

		{"ASM_INFO_MSG", "Extraction des informations d'ASM. Veuillez patienter..."},

        {"VALIDATION_MSG", "Validation des sélections. Veuillez patienter..."},

           {"BACKUP_PAGE_TITLE", "Sauvegarde"},

           {"BACKUP_PARA1",
                "Oracle recommande fortement de sauvegarder la base de données " +
                "avant de démarrer la mise à niveau. Si des erreurs surviennent " +
                "au cours de la mise à niveau, vous devrez peut-être restaurer " +
                "la base de données à partir de la sauvegarde."},

        {"BACKUP_PARA2", "Voulez-vous sauvegarder la base de données ?"},

		{"BACKUP_CHOICE1", "Sauvegarder la base de données"},

        {"BACKUP_CHOICE2", "Je souhaite que cet outil sauvegarde la base de données."},

		{"BACKUP_PARA3", "Avec cette option, l'assistant Mise à niveau de base de données effectue une sauvegarde base fermée de la base de données. Un script permettant de restaurer la base est créé. Tous les fichiers sont placés dans le répertoire de sauvegarde indiqué."},

        {"BACKUP_DIRECTORY_LABEL", "Répertoire de sauvegarde :"},

        {"BACKUP_DIALOG_MSG", "Sélectionner un répertoire de sauvegarde :"},

            {"DIRECTORY_INVALID", "Vous avez indiqué un emplacement de sauvegarde non valide."},

        {"DIRECTORY_EXISTS", "Ce nom de schéma existe déjà. Voulez-vous continuer ?"},

        {"BROWSE_BTN", "Parcourir..."},


        {"TZUPGRD_PARA1",
                "Oracle recommande de mettre à niveau la version de fuseau horaire " +
                "et les données TIMESTAMP WITH TIME ZONE de la base de données. " +
                "Oracle gérera les erreurs sémantiques de manière automatique. " +
                "Si des erreurs surviennent au cours de la mise à niveau, vous devrez peut-être restaurer " +
                "la base de données à partir de la sauvegarde."
        },

        {"TZUPGRD_CHOICE1", "Mettre à niveau la version de fuseau horaire et les données TIMESTAMP WITH TIME ZONE"
        },


		{"CANCEL", "Annuler"},

		{"OK", "   OK   "},

		{"Ignore", "Ignorer"},

		{"Abort", "Abandonner"},

		{"Yes", "Oui"},

		{"No", "Non"},

        {"Help", "Aide"},

       //----------------------Results Page------------------------------------//

        {"RESULT_PAGE_TITLE", "Assistant Mise à niveau de base de données : Résultats de la mise à niveau"},

        {"RESULTS_GROUP", "Résultats de la mise à niveau"},

        {"USER_ACCONT_CONFIG", "Tous les nouveaux utilisateurs ajoutés à la base de données " +
		                       "lors de la mise à niveau ont été verrouillés, et les mots " +
		                       "de passe ont expiré. Vous pouvez déverrouiller et définir " +
		                       "des mots de passe utilisateur à partir de la boîte de " +
		                       "dialogue de configuration des mots de passe."},

        {"DB_RESTORE_DATABASE", "Si vous n'êtes pas satisfait des résultats de la " +
                       "mise à niveau, cliquez sur Restaurer la base de données pour " +
                       "restaurer l'ancienne base. Toutes les modifications effectuées lors " +
                       "de la mise à niveau seront annulées."},

        {"MIG_SUMMARY_BTN", "Récapitulatif de mise à niveau"},

		{"CONFIG_PSSWD_BTN", "Configurer les mots de passe de base de données..."},

        {"RESTORE_DB_BTN", "Restaurer la base de données"},

        {"RESTORE_SETTINGS_BTN", "Restaurer les paramètres uniquement"},

        {"CONFIG_PASSWD_GROUP", "Gestion des mots de passe"},


        {"CANCEL_MESSAGE", "Etes-vous sûr de vouloir quitter cette application ?"},

        {"DBMA_MESSAGE_TITLE", "Assistant Mise à niveau de base de données"},

        {"DBMA_ERROR_MESSAGE_TITLE", "Assistant Mise à niveau de base de données : Erreur"},

        {"PROGRESS_SUBTITLE", ": En cours"},

        {"EXIT_BUTTON", "Fermer"},

        {"MIG_SUMMARY_TITLE", "Récapitulatif de mise à niveau"},

        {"MIG_SUMM_LOAD_MSG", "Chargement du récapitulatif de mise à niveau. " +
                      "Veuillez patienter..."},

        {"NET_CONF_PAGE_TITLE", "Configuration du réseau pour la base de données"},

        {"DB_RESTORE_SETTINGS_ONLY", "Si vous n'êtes pas satisfait des résultats de la " +
            "mise à niveau, cliquez sur Restaurer les " +
            "paramètres uniquement. Seules les " +
            "modifications apportées aux fichiers de configuration lors de la mise à niveau " +
            "seront annulées.\n" +
            "Remarque : La base de données ne sera pas restaurée, car la sauvegarde " +
            "n'a pas été effectuée avec l'assistant Mise à niveau de base de données."},

        {"RESTORE_DB_INFO_MSG", "Restauration de la base de données. Veuillez patienter..."},

        {"SUMMARY_PAGE_TITLE", "Récapitulatif"},

        {"SUMMARY_NOTE", "DBUA va arrêter la base de données au cours de la mise à niveau. " +
                 "Celle-ci ne sera pas disponible jusqu'au terme de la mise à niveau."},

        {"SUMMARY_DB_PLUS_ASM_NOTE", "DBUA va arrêter la base de données et ASM au cours de la mise à niveau. " +
                 "La base de données ne sera pas disponible jusqu'au terme de la mise à niveau. "},

        {"RECOMMEND_DB_USES_ASM_TAKE_BKUP",
                     "Oracle recommande vivement de sauvegarder la base de données " +
                     "avant de démarrer la mise à niveau. Si la mise à niveau échoue " +
                     "pour une raison quelconque, vous devrez peut-être restaurer " +
                     "la base de données à partir de la sauvegarde."},

        {"ASM_SUMMARY_NOTE", "DBUA va arrêter ASM au cours de la mise à niveau. " +
                 "ASM et les bases de données ne seront pas disponibles jusqu'au terme de la mise à niveau."},

        {"SUMMARY_NOTE_UPGRADE_IN_HOURS", "La mise à niveau durera environ {0} heures. Cette estimation ne tient pas compte du temps nécessaire à la " +
                                          "recompilation des objets non valides."},

        {"SUMMARY_NOTE_UPGRADE_IN_HOURS_AND_MINUTES", "La mise à niveau durera environ {0} heures et {1} minutes. Cette estimation ne tient pas compte du temps nécessaire à la " +
                                           "recompilation des objets non valides."},

		{"ENV_VAR_SUBSTN_DLG_TITLE", "Paramètres d'initialisation avec variables d'environnement"},

		{"INIT_PARAMETER", "Paramètre"},

		{"ENV_VARIABLE", "Valeur trouvée"},

		{"ENV_VARIABLE_VALUE", "Valeur à utiliser"},

		{"HELP_BUTTON", "Aide"},

		{"ENV_VAR_SUBSTN_DLG_DESC", "La base de données comporte les paramètres d'initialisation ci-après " +
			"dans lesquels des variables d'environnement ont été utilisées. Ces " +
			"paramètres peuvent produire une erreur lors du démarrage de la nouvelle " +
			"version de base de données. Indiquez la valeur de chaque paramètre d'initialisation après avoir remplacé les variables d'environnement."},

        {"CONF_OBS_INIT_PARAMS", "Les paramètres suivants seront enlevés de la liste des paramètres d'initialisation."},

        {"ENV_VAR_SUBSTN_DLG_NOTE", "Si l'une des valeurs n'est pas indiquée, le " +
			"paramètre sera enlevé du fichier de paramètres d'initialisation."},

        {"WELCOME_MESSAGE_DETAIL_1",
"L'assistant automatise la mise à niveau en effectuant toutes les tâches que vous accomplissez manuellement en temps normal. " +
"L'assistant :\n" +
"- Identifie les options de base de données qui doivent être mises à niveau.\n" +
"- Vérifie la configuration requise pour l'espace disque et les tablespaces.\n" +
"- Déplace éventuellement les fichiers de base de données.\n" +
"- Sauvegarde éventuellement tous les fichiers nécessaires.\n\n" +
"Pendant la mise à niveau, l'assistant :\n" +
"- Exécute tous les scripts nécessaires.\n" +
"- Met à jour les paramètres d'initialisation obsolètes.\n"+
"- Affiche la progression de la mise à niveau.\n"+
"- Ecrit des fichiers trace et de journalisation détaillés.\n"+
"- Configure éventuellement la base de données avec Oracle Enterprise Manager.\n"+
"\nAprès la mise à niveau, l'assistant affiche une boîte de dialogue de résultats contenant tous les détails de la mise à niveau."
        },

        {"WELCOME_MESSAGE_HA_DETAIL_1",
"L'assistant automatise la mise à niveau en effectuant toutes les tâches que vous accomplissez manuellement en temps normal. " +
"L'assistant :\n" +
"- Identifie les options de base de données qui doivent être mises à niveau\n" +
"- Vérifie la configuration requise pour l'espace disque et les tablespaces\n" +
"- Sauvegarde éventuellement tous les fichiers nécessaires\n\n" +
"Pendant la mise à niveau, l'assistant :\n" +
"- Exécute tous les scripts nécessaires\n" +
"- Met à jour les paramètres d'initialisation obsolètes\n"+
"- Configure les services d'extensions Real Application Clusters High Availability\n"+
"- Affiche la progression de la mise à niveau\n"+
"- Ecrit des fichiers trace et de journalisation détaillés\n"+
"\nAprès la mise à niveau, l'assistant affiche une boîte de dialogue de résultats contenant tous les détails de la mise à niveau."
        },

        {"USER_INPUT_MESSAGE", "En attente de saisie..."},

        {"LOCALSID_DIALOG_TITLE", "Entrer le nom de l'instance locale"},

        {"ENTER_LOCAL_SID_DESC",
        "Assurez-vous que toutes les instances de la base de données\n"+
        "de cluster \"{0}\" sont en cours d''exécution et saisissez le nom \n"+
        "de l''instance locale."
        },

        {"ENTER_LOCAL_SID_NAME", "Nom de l'instance locale"},

        {"GET_RACG1_ENV", "Entrer l'environnement RAC Guard"},

        {"RACG1_ENV_DESC", "Entrer les valeurs des variables d'environnement RAC Guard"},

        {"CHECK_PFS_PACKS",
        "Vérification du statut des packs PFS pour la base de données \"{0}\".\n"+
        "Veuillez patienter..."
        },

        {"START_PFS_PACKS",
        "Démarrage des packs PFS pour la base de données \"{0}\".\n"+
        "Veuillez patienter..."
        },

        {"DATABASE_SELECTED", "Base de données sélectionnée"},

		{"INSTANCE_NAME", "Nom d'instance"},

        {"NODE_NAME", "Nom de noeud"},

        {"STATUS_LABEL", "Statut"},

		{"ACTIVE",   "actif"},

		{"INACTIVE", "inactif"},

        {"SYSAUX_TABLESPACE_NAME_TITLE", "Tablespace SYSAUX"},

		{"SYSAUX_PARA", "Oracle Database 11g nécessite un tablespace SYSAUX qui sert de tablespace auxiliaire au tablespace SYSTEM. La plupart des propriétés du tablespace SYSAUX sont définies automatiquement et ne peuvent pas être modifiées. Cependant, vous pouvez indiquer les propriétés suivantes :"},

		{"SYSAUX_DATAFILE", "Fichier de données :"},

        {"BYTES_LABEL", "Octets"},

        {"KBYTES_LABEL", "ko"},

        {"MBYTES_LABEL", "Méga-octets"},

        {"GBYTES_LABEL", "Go"},

		{"DATAFILE_AUTOEXTEND", "Extension automatique du fichier de données lorsqu'il est plein (AUTOEXTEND)"},

        {"DATAFILE_REUSE", "Réutiliser le nom de fichier existant"},

		{"DATAFILE_SIZE", "Taille"},

		{"DATAFILE_INCREMENT", "Incrémenter :"},

		{"DATAFILE_MAX_SIZE", "Taille maximale"},

		{"DATAFILE_SIZE_UNLIMITED", "Sans limite"},

		{"DATAFILE_SIZE_VALUE", "Valeur"},

		{"REDO_LOGS_NAME_TITLE", "Fichiers de journalisation"},

		{"REDOLOGS_PARA", "Pour des performances optimales, Oracle Database 11g exige que la taille des fichiers de journalisation soit d'au moins 4 Mo."},

		{"OLD_FILE_NAME", "Ancien nom de fichier"},

		{"NEW_FILE_NAME", "Nouveau nom de fichier"},

		{"THREAD_NUMBER", "N° de thread"},

		{"GROUP_NUMBER", "N° de groupe"},

        {"SERVER_PARAMETER_FILE_PAGE_TITLE", "Fichier de paramètres du serveur"},

		{"SPFILE_PARA", "Oracle recommande fortement d'utiliser un fichier de " +
                "paramètres serveur (SPFILE) pour stocker " +
			    "les paramètres de base de données. Les paramètres SPFILE sont stockés au " +
				"format binaire, ce qui rend superflus les fichiers init.ora côté client."},

		{"USE_SPFILE", "Utiliser le fichier de paramètres du serveur (SPFILE)"},

		{"SPFILE_DATAFILE", "Nom de fichier :"},

		{"PARALLEL_RECOMPILE_TITLE", "Recompiler les objets non valides"},

		{"PARALLEL_LABEL_NO", "Ne pas utiliser le parallélisme"},

		{"PARALLEL_LABEL_YES", "Utiliser le parallélisme"},

		{"RECOMPILE_PARA", "Le processus de mise à niveau invalidera les objets de la base de données." +
			" Oracle recommande de recompiler les objets non valides dans le cadre de la mise à niveau. Oracle a défini le degré de parallélisme par défaut, en fonction du nombre d'UC. La recompilation parallèle réduit la durée de recompilation."},

		{"RUN_UTLRP", "Recompiler les objets non valides à la fin de la mise à niveau"},

		{"PARALLEL_RECOMPILE_PARA", "La recompilation parallèle réduit le temps nécessaire à la recompilation " +
			"des objets non valides. Oracle a défini le degré de parallélisme par défaut suivant, en fonction du nombre d'UC."},

		{"CPU", "Degré de parallélisme :"},


        {"HA_CONFIG_SERVICE_DESC",  "Vous mettez à niveau une base de données de cluster."  +
			" Ajoutez tous les services de base de données souhaités dans le panneau gauche. Pour chacun d'entre eux, " +
                     "utilisez le panneau droit pour indiquer les paramètres de configuration de haute disponibilité et la règle TAF."
                },

            {"DISABLE_ARCHIVE_LOG_MODE", "Désactiver l'archivage et la journalisation Flashback pour la durée de la mise à niveau"},

        {"DISABLE_ARCHIVE_LOG_NO_FLASH", "Désactiver l'archivage pour la durée de la mise à niveau"},

        {"DISABLE_ARCHIVE_LOG_MODE_DESC", "La base de données est en cours d'exécution en mode Archivelog et Flashback. La désactivation de ces modes lors " +
                                          "de la mise à niveau réduit le temps et l'espace disque nécessaires à la mise à niveau. Si vous choisissez de les désactiver, " +
                              "Oracle recommande d'effectuer une sauvegarde base fermée immédiatement après la mise à niveau."},

        {"DISABLE_ARCHIVE_NO_FRA_DESC", "La base de données est en cours d'exécution en mode ARCHIVELOG. La désactivation de l'archivage " +
                                          "lors de la mise à niveau réduit le temps et l'espace disque nécessaires à la mise à niveau. Si vous choisissez de le désactiver, " +
                              "Oracle recommande d'effectuer une sauvegarde base fermée immédiatement après la mise à niveau."},

        {"DATABASE_UPGRADEABLE_LABEL", "Extensible"},

        {"YES_LABEL", "Oui"},

        {"NO_LABEL",  "Non"},

		{"UPGRADE_INFORMATION_TITLE", "Informations de mise à niveau"},

    	{"WELCOME_FROM_OUI_MESSAGE",
	            "L'assistant Mise à niveau de base de données " +
                "vous guide de manière interactive tout au long de la mise à " +
	            "niveau de votre base de données vers Oracle Database 11g " +
                "version 2 (11.2). Confirmez les informations de mise à niveau " +
                "de base de données suivantes :\n\n"
        },

        {"DATABASE_SID_PASSED", "Base de données Oracle = {0} "},

        {"DATABASE_HOME_PASSED", "Répertoire de base Oracle = {0} "},

        {"ORACLE_BASE_PASSED", "Répertoire Oracle Base = {0} "},

        {"UPG_OPERATIONS_PAGE_TITLE", "Opérations de mise à niveau"},

        {"UPG_OPERATIONS_PAGE_DESC", "Sélectionnez l'opération que vous voulez effectuer:"},

        {"DB_UPG_OPERATION", "Mettre à niveau une base de données"},

        {"DB_UPG_OPERATION_DESC", "Cette opération met à niveau la base de données vers Oracle Database 11g version 1 (11.1)."},

        {"ASM_UPG_OPERATION", "Mettre à niveau l'instance Automatic Storage Management"},

        {"ASM_UPG_OPERATION_DESC", "Cette opération met uniquement à niveau l'instance Automatic Storage Management " +
                                   "sur le système vers Oracle Database 11g version 1 (11.1) "},

        {"ORACLE_BASE_PAGE_TITLE", "Destination de diagnostic"},

        {"DIAGNOSTIC_DEST_PAGE_TITLE", "Destination de diagnostic"},

        {"ORACLE_BASE_PAGE_DESC", "ORACLE_BASE est le répertoire de base."},

        {"ORACLE_BASE_PAGE_DESC", "ORACLE_BASE est le répertoire de niveau supérieur pour les installations OFA."},

        {"ORACLE_BASE_LABEL", "Répertoire de base Oracle Base :"},

        {"DIAGNOSTIC_DEST_WARNING", "La valeur de ORACLE_BASE dans " +
                  		"votre environnement \"{0}\" est différente de celle qui a été " +
		                "indiquée au cours de l''installation \"{1}\". L''assistant DBUA utilise ORACLE_BASE pour dériver les emplacements " +
		                "de fichier par défaut pour la mise à " +
                        "niveau. Etes-vous sûr de vouloir utiliser le nouveau paramètre de ORACLE_BASE ?"},

        {"DIAGNOSTIC_DEST_DESC", "La destination de diagnostic est l'emplacement de stockage par défaut des fichiers trace " +
		                "et des fichiers de diagnostic Oracle. Elle remplace les paramètres d'initialisation définissant " +
		                "la destination de vidage d'arrière-plan, de vidage utilisateur et de dump noyau des versions antérieures."
        },

        {"DIAGNOSTIC_DEST_LABEL", "Destination de diagnostic:"},

        {"INITFILE_DIALOG_TITLE", "Nom de fichier de paramètres d'initialisation"},

        {"ENTER_PFILE_DESC",
        "L''assistant Mise à niveau n''a pas réussi à démarrer la base de données {0}. Le répertoire de base Oracle {1} obtenu à partir du fichier {2} "+
		"a été utilisé pour la connexion à la base de données. "+
		"La base de données n''est pas exécutée à partir du répertoire de base Oracle {1} ou le fichier de paramètres d''initialisation (PFILE) n''a pas été trouvé.\n"+
		"Pour démarrer la base de données, Oracle a besoin du fichier PFILE. "+
		"Indiquez le nom de chemin complet du fichier INIT pour la base de données {0}.\n"
        },

        {"ENTER_PFILE_NAME", "Nom de fichier init"},

        {"DATABASE_AREA_TITLE", "Emplacement des fichiers de base de données"},

        {"DATABASE_AREA_OPTION", "Utiliser un emplacement commun pour tous les fichiers de base de données"},

        {"MAP_FILE_OPTION", "Utiliser un fichier de mapping pour indiquer l'emplacement des fichiers de base de données"},

        {"NO_REMAP_OPTION", "Ne pas déplacer les fichiers de base de données lors de la mise à niveau"},

        {"DATABASE_AREA", "Zone de base de données :"},

        {"DATABASE_AREA_DESC", "Si vous voulez indiquer différents emplacements pour les fichiers de données, choisissez l'option \"Utiliser un fichier de mapping pour indiquer l'emplacement des fichiers de base de " +
                               "données\". Un fichier de mapping échantillon a été généré à l'emplacement de journalisation. Vous pouvez modifier les valeurs de propriété du fichier de mapping pour indiquer " +
                               "l'emplacement de chaque fichier de base de données."},

        {"FILE_LOCATIONS_DESC", "Indiquez l'emplacement des fichiers de base de données à créer :"},

        {"TEMPALTE_LOCATIONS_OPTION", "Utiliser l'emplacement des fichiers de base de données du modèle"},

        {"DATABASE_FILE_LOCATION", "Emplacement des fichiers de base de données:"},

        {"MAP_FILE_LOCATION", "Fichier de mapping :"},

        {"USE_OMF", "Utiliser Oracle Managed Files (OMF)"},

        {"VARIABLES_BUTTON", "Variables d'emplacement de fichier..."},

        {"DB_CREATE_FILE_DEST_LABEL", "Zone de base de données"},

        {"DATABASE_DEST_LABEL", "Emplacement des fichiers de base de données"},

        {"MULTIPLEX_REDO", "Multiplexer les fichiers de journalisation et les fichiers de contrôle..."},

        {"MAP_FILE_BROWSE_TITLE", "Fichier de mapping des fichiers de base de données"},

        {"USER_ASM_LABEL", "Utilise Automatic Storage Management"},

        {"DB_NAME_PAGE_TITLE", "Renommer la base de données"},

        {"DB_NAME_PAGE_DESC", "Le nom de cette base de données Express Edition est \"{0}\". " +
                              "Celle-ci doit être renommée dans le cadre de la mise à niveau vers Standard Edition ou Enterprise Edition."},

        {"GDB_NAME_DESC", "Une base de données Oracle est identifiée de façon unique par un nom global de base de données sous la forme \"nom.domaine\"."},

        {"GDB_NAME_LABEL", "Nom global de base de données :"},

        {"SID_DESC", "Une base de données est référencée par au moins une instance Oracle qui est identifiée de façon unique sur cet ordinateur par un identificateur système (SID) Oracle."},

        {"OPS_SID_LABEL", "Préfixe SID :"},

        {"OPS_SID_DESC", "Une base de données est référencée par une instance Oracle sur chaque noeud de base de données de cluster. Chaque instance est identifiée de façon unique "+
                         "par un identificateur système (SID) Oracle. Pour chaque instance de base de données de cluster, le SID comporte un préfixe commun pour la base de données "+
                         "et un numéro généré automatiquement pour chaque instance. Vous pouvez accepter ou modifier le préfixe de SID qui vous est proposé."
                },

        {"APEX_CREDENTIAL_TITLE", "Informations d'identification Application Express"},

        {"APEX_PASSWORD_USAGE", "Indiquez un nouveau mot de passe pour l'administrateur Application Express."},

        {"APEX_PASSWORD_LABEL", "Mot de passe :"},

        {"APEX_CONFIRM_PASSWORD_LABEL", "Confirmez le mot de passe :"},

        {"MOVE_DATABASE_FILES_TITLE", "Déplacer les fichiers de base de données"},

        {"MOVE_DATABASE_FILES_DESC", "Indiquez si vous voulez déplacer les fichiers de base de données au cours de la mise à niveau."},

        {"MOVE_OPTION", "Déplacer des fichiers de base de données au cours de la mise à niveau"},

        {"MOVE_OPTION_INSTRUCTION", "Sélectionnez le mécanisme de stockage à utiliser pour la base de données."},

        {"FILE_SYSTEM", "Système de fichiers"},

        {"FILE_SYSTEM_DESC", "Utilisation du système de fichiers pour le stockage de la base de données."},

        {"AUTOMATIC_STORAGE_MANAGEMENT", "Automatic Storage Management (ASM)"},

        {"AUTOMATIC_STORAGE_MANAGEMENT_DESC", "Automatic Storage Management facilite l'administration de " +
                                              "l'espace de stockage de base de données et optimise la disposition de la base pour " +
                                              "de meilleures performances d'E/S. Pour que cette option puisse être utilisée, une instance ASM doit " +
                                              "exister avec des groupes de disques configurés. S'il n'en existe pas, utilisez l'assistant " +
                                              "Configuration d'Automatic Storage Management (ASMCA) à partir du répertoire de base Oracle de "+
                                              "l'infrastructure de grille pour créer une instance ASM et les groupes de disques nécessaires, "+
                                              "puis redémarrez l'assistant Mise à niveau de base de données (DBUA). Si le répertoire de base "+
                                              "Oracle de l'infrastructure de grille n'existe pas, vous devez l'installer."
                            },

        {"OLD_EM_DESC", "L'assistant Mise à niveau de base de données a détecté une configuration Enterprise Manager existante."
        },

        {"OSM_PASSWORD_DESC", "Indiquez le mot de passe ASMSNMP pour l'instance ASM. Enterprise Manager utilise ASMSNMP pour surveiller l'instance ASM."},

	};
}
