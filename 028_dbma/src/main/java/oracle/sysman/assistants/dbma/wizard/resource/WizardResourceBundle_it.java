/*
 * Supplies the Italian display text for a database upgrade and database move wizard as key/value
 * pairs. The pairs cover page labels, option names, status and severity words, and validation and
 * error messages. The class extends ListResourceBundle, so the standard ResourceBundle lookup
 * picks it by its _it suffix and serves each string through getContents; the static contents array
 * is its only state. Keys are matched exactly and case-sensitively, so a key here must equal the
 * one the calling code asks for. A key that is absent here is looked up in a parent bundle, if one
 * exists. Some values hold a {0} placeholder for a path, file name or button text that is filled
 * in at run time.
 */
package oracle.sysman.assistants.dbma.wizard.resource;

import java.util.ListResourceBundle;

/**
 * Has no fields or constructor of its own, so every instance serves the same strings from the
 * shared static array. ListResourceBundle reads the pairs from getContents when a key is first
 * needed and answers later lookups from its own map. If two rows ever share a key, the later row
 * wins. A null key or value makes that load throw NullPointerException. Because every value here
 * is a String, getString and getObject return the same text for each key.
 */
public class WizardResourceBundle_it extends ListResourceBundle
{
	public Object[][] getContents()
	{
		// Hands back the class-wide array itself rather than a fresh copy, so each call and each
		// instance sees the same rows.
		return contents;
	}

	/**
	 * Rows are grouped by the wizard page or dialog that uses them, following the inline section
	 * comments. Escaped quotes (\") become literal double quotes in the text. Values with a {0}
	 * placeholder write an apostrophe as two single quotes, because java.text.MessageFormat treats
	 * one single quote as the start of quoted text and prints '' as one apostrophe. For example,
	 * formatting UPGRADE_COMPLETION_MESSAGE with the argument "OK" gives: Aggiornamento
	 * completato. Fare clic su "OK" per visualizzare i risultati dell'aggiornamento. Values
	 * without a placeholder keep a single apostrophe, and getString returns them exactly as
	 * stored.
	 */
	static Object[][] contents =
	{
				// Select Subtask page
				{"LABEL_DESC", "Selezionare l'operazione da eseguire." },
				{"LABEL_UPGRADE_DB", "Aggiorna database Oracle" },
				{"LABEL_MIGRATE_DB", "Sposta il database da un'altra Oracle home all'interno della stessa release" },
				{"LABEL_ORACLE_HOME", "Oracle home di destinazione" },
				{"LABEL_SELECT_DB", "Seleziona database" },
				{"LABEL_TARGET_ORACLE_HOME", "Oracle home database di destinazione:" },
				{"LABEL_TARGET_ORACLE_HOME_VERSION", "Versione database di destinazione:" },
				{"LABEL_SOURCE_ORACLE_HOME", "Oracle home database di origine:" },
				{"LABEL_SOURCE_ORACLE_HOME_VERSION", "Versione database di origine:" },

				// Select Source Database Page
				{"LABEL_SELECT", "Seleziona" },
				{"LABEL_SELECT_SOURCE_DATABASE", "Seleziona database." },
				{"LABEL_NAME_SID", "Nome/SID" },
				{"LABEL_VERSION", "Rilascia" },
				{"LABEL_DB_STATUS", "Stato" },
				{"LABEL_TYPE", "Tipo" },
				{"DB_TYPE_SI", "Istanza singola" },
				{"DB_TYPE_SIHA", "Oracle Restart" },
				{"DB_TYPE_RAC", "RAC" },
				{"DB_TYPE_RACONE", "RAC One" },
				{"DB_STATUS_UP", "Su" },
				{"DB_STATUS_DOWN", "Gi\u00f9" },
				{"LABEL_PASSWORD", "\tPassword:" },
				{"LABEL_PASSWORD_TITLE", "Specifica credenziali" },
				{"LABEL_WINDOWS_SER_USER", "\tUtente Oracle home:" },
				{"LABEL_SYSDBA_USER_NAME", "\tNome utente SYSDBA:" },
				{"LABEL_PDB", "Il database selezionato \u00e8 un database consolidato (CDB). Questo database CDB contiene i database collegabili (PDB) riportati di seguito. I database PDB verranno aggiornati insieme al database CDB." },
				{"PDB_INFO", "Lista di database collegabili" },
				{"PDB_NAME", "Nome PDB" },
								
				// Display Validation Result Page				
				{"SHOW_TYPE_ALL", "Mostra tutti" },
				{"SHOW_TYPE_WARNING_AND_FAILURE", "Mostra avvertenze ed errori" },
				{"SHOW_TYPE_FAILURE_ONLY", "Mostra solo errori" },
				{"ACTION_FIX", "Correggi" },
				{"ACTION_IGNORE", "Ignora" },
				{"ACTION_REVALIDATE", "Riconvalida" },
				{"LABEL_SHOW", "Mostra" },
				{"LABEL_SET_ACTION", "Imposta azione" },
				{"LABEL_VALIDATION", "Convalida" },
				{"LABEL_STATUS", "Severit\u00e0" },
				{"LABEL_FIXABLE", "Risolvibile" },
				{"LABEL_ACTION", "Commento" },

				//Fixup Detail Page
				{"ABEL_VALIDATION_RESULT", "Risultati convalida" },
				{"LABEL_VALIDATION_DETAIL", "Dettagli di convalida" },
				{"LABEL_CHECK_AGAIN", "Controlla di nuovo" },
				{"LABEL_FIX_CHECK", "Correggi e controlla di nuovo" },

				{"STATUS_SUCCESS", "Operazione riuscita" },
				{"STATUS_WARNING", "Avvertenza" },
				{"STATUS_FAILURE", "Errore" },
				{"STATUS_ALERT", "Informazioni" },

				{"FIXABLE_YES", "S\u00ec" },
				{"FIXABLE_NO", "No" },
				{"FIXABLE_AUTO", "Automatico" },
				{"FIXABLE_MANUAL", "Manuale" },

				// Fixup Dialog
				{"FIXUP_STAGE_VALIDATION", "Ora" },
				{"FIXUP_STAGE_PREUPGRADE", "Operazioni precedenti all'aggiornamento" },
				{"FIXUP_STAGE_POSTUPGRADE", "Operazioni successive all'aggiornamento" },
				
				{"FIXUP_DETAIL_DESC", "Correzione" },
				{"FIXUP_DETAIL_STATUS", "Stato" },
				{"FIXUP_DETAIL_OUTPUT", "Output" },

				{"RUN_PRE_UPGRADE_UTILITY", "Esegui l'utilit\u00e0 per le operazioni precedenti all'aggiornamento..."},
				{"TITLE_PRE_UPGRADE_UTILITY", "Controlli utilit\u00e0 per le operazioni precedenti all'aggiornamento"},
				
				{"TITLE_RAC_DB_CHECK", "Controlli aggiornamento database RAC"},
				{"RUN_RAC_HOME_CHECK", "Esegui controllo RAC home ..."},
				{"RUN_RAC_LSNR_CHECK", "Esegui controllo listener RAC ..."},
				{"RUN_RAC_DB_CHECK", "Esegui controllo database RAC ..."},
				
				{"TITLE_DB_UPGRADE_CHECK", "Controlli di aggiornamento del database"},
				{"RUN_DB_OPTION_CHECK", "Esegui controllo opzioni database ..."},
				{"RUN_UPGRADE_PERMISSION_CHECK", "Esegui controllo autorizzazione all'aggiornamento ..."},
				{"RUN_HOME_OWNER_CHECK", "Esegui controllo proprietario Oracle home ..."},
				{"RUN_SUPPORTED_VERSION_CHECK", "Esegui controllo versione aggiornamento supportata ..."},
				{"RUN_ASM_UPGRADE_FEASIBILITY_CHECK", "Esegui controllo fattibilit\u00e0 aggiornamento ASM ..."},

				{"NEED_HANDLE_ERR_WARN", "\u00c8 necessario gestire gli errori e le avvertenze seguenti:" },
				{"NEED_HANDLE_ERR", "\u00c8 necessario gestire gli errori seguenti:" },
				{"NEED_HANDLE_WARN", "\u00c8 necessario gestire le avvertenze seguenti:" },
				{"NEED_HANDLE_MANUAL_ERROR", "Uno o pi\u00f9 controlli precedenti all'aggiornamento eseguiti sul database hanno restituito condizioni di errore che richiedono l'intervento manuale dell'utente. Dopo aver corretto gli errori come suggerito, fare clic sul pulsante 'Controlla di nuovo' fino a visualizzare una lista di condizioni di errore vuota." },
				{"NEED_HANDLE_MANUAL_WARNING", "Uno o pi\u00f9 controlli precedenti all'aggiornamento eseguiti sul database hanno restituito condizioni di avvertenza che richiedono l'intervento manuale dell'utente. Si consiglia di risolvere i problemi indicati dalle avvertenze come suggerito prima di continuare. "},
				{"NEED_HANDLE_MANUAL_ERROR_IGNORE", "Uno o pi\u00f9 controlli precedenti all'aggiornamento eseguiti sul database hanno restituito condizioni di avvertenza che richiedono l'intervento manuale dell'utente. Si consiglia di correggere gli errori come suggerito prima di continuare. "},

				// Detail Window
				{"DETAIL_WINDOW_TITLE", "Dettagli di convalida" },
				{"DETAIL_WINDOW_CLOSE", "Chiudi" },
				{"DETAIL", "Dettagli: " },
				{"CAUSE", "Causa: " },
				{"ACTION", "Azione: " },
				{"EXPECTED", "Previsto: " },
				{"ACTUAL", "Effettivo: " },
				{"SHOW_ALL_CONTAINERS", "Mostra tutti i contenitori" },
				{"CONTAINERS", "Contenitori" },

				// Upgrade Options
				{"LABEL_METHOD", "Parallelismo di aggiornamento" },
				{"LABEL_OPTION", "Opzioni di aggiornamento" },
				{"LABEL_TIMEZONE", "Aggiornamento fuso orario" },
				{"LABEL_SCRIPTS", "Script SQL personalizzati" },
				{"LABEL_LOCATION", "Posizioni file" },
				{"LABEL_PARALLELISM", "Selezionare il parallelismo di aggiornamento:" },
				{"LABEL_PARALLELISM_RECOMPILE", "        Selezionare il parallelismo di ricompilazione:" },
				{"LABEL_STATISTICS", "Raccogli statistiche prima dell'aggiornamento" },
				{"LABEL_OFFLINE", "Imposta tablespace utente come di sola lettura durante l'aggiornamento" },
				{"LABEL_RECOMPILE", "Ricompila oggetti non validi durante le operazioni successive all'aggiornamento" },
				{"LABEL_ARCHIVELOG", "Tenere abilitato il log di archivio durante l'aggiornamento" },
				{"LABEL_TIMEZONE_UPGRADE", "Aggiorna dati fuso orario" },
				{"LABEL_BEFORE_UPGRADE", "Prima dell'aggiornamento" },
				{"LABEL_AFTER_UPGRADE", "Dopo l'aggiornamento" },
				{"LABEL_BROWSE", "Sfoglia..." },
				{"LABEL_DIAGDEST", "Destinazione Diagnostic" },
				{"LABEL_AUDITDEST", "Destinazione dei file di audit" },
				{"LABEL_SCRIPTDESC", "Specificare uno o pi\u00f9 script SQL da eseguire prima e/o dopo l'aggiornamento." },

				// Backup strategy page
				{"LABEL_BACKUP_RESTORE", "Selezionare un'opzione per recuperare il database in caso di errore di aggiornamento." },
				{"LABEL_GRP", "Usa flashback e punto di ripristino garantito" },
				{"LABEL_BACKUP", "Usa backup RMAN" },
				{"LABEL_NOTHING", "Si dispone gi\u00e0 di una strategia di backup e ripristino" },
				{"LABEL_CREATE_GRP", "Crea un nuovo punto di ripristino garantito" },
				{"LABEL_EXIST_GRP", "Usa punto di ripristino garantito disponibile:" },
				{"LABEL_CREATE_BACKUP", "Crea un nuovo backup RMAN non in linea" },
				{"LABEL_BACKUP_LOC", "Posizione backup:" },
				{"LABEL_EXIST_BACKUP", "Usa backup RMAN disponibile pi\u00f9 recente" },
				{"LABEL_RESTORE_LOC", "Ripristina posizione script" },
				{"LABEL_RESTORE_SCRIPT", "Visualizza/modifica script di ripristino" },
				{"LABEL_BACKUP_TS", "Indicatore orario ultimo backup RMAN: " },

				{"OK_BUTTON", "OK" },
				{"CANCEL_BUTTON", "Annulla" },
				{"MORE_DETAILS", "pi\u00f9 dettagli" },
				{"SPECIFY_BACKUP_LOCATION", "Specificare la posizione del backup" },
				{"SPECIFY_ABSOLUTE_PATH", "Il percorso specificato \"{0}\" \u00e8 relativo. Specificare un percorso assoluto." },
				{"MIGRATION_COMPLETION_MESSAGE", "Aggiornamento completato. Fare clic su \"OK\" per visualizzare i risultati dell'aggiornamento." },
				{"DB_MOVE_COMPLETION_MESSAGE", "Spostamento del database completato. Fare clic su \"OK\" per visualizzare i risultati dello spostamento." },
				{"UPGRADE_COMPLETION_MESSAGE", "Aggiornamento completato. Fare clic su \"{0}\" per visualizzare i risultati dell''aggiornamento."  },
				{"DATABASE_MOVE_COMPLETION_MESSAGE", "Spostamento del database completato. Fare clic su \"{0}\" per visualizzare i risultati dello spostamento."  },

				// MOVE DATABASE OPTIONS PAGE APPEARING DURING DATABASE MOVE WIZARD
				{"LABEL_FRA_SIZE", "Dimensione dell'area di recupero rapido:" },
				{"LABEL_FRA_LOCATION", "Posizione dell'area di recupero rapido:" },
				{"LABEL_MAPPING_FILE_LOCATION", "File di mapping:" },
				
				{"LABEL_COMMON_DATABASE_FILES_LOCATION", "Utilizzare la posizione comune per tutti i file di database" },
				{"LABEL_MOVE_DATABASE_FILES", "Sposta i file di database nell'ambito del processo di aggiornamento" },
				{"LABEL_MOVE_DATABASE_FILES_TITLE", "Sposta i file del database" },
				{"LABEL_MOVE_FRA", "Sposta l'area di recupero rapido nell'ambito del processo di aggiornamento" },
				{"LABEL_DATABASE_FILES_LOCATION", "Posizione file:" },
				{"LABEL_FILE_SYSTEM", "File system" },
				{"LABEL_AUTOMATIC_STORAGE_MANAGEMENT", "Automatic Storage Management" },
				{"LABEL_MULTIPLEX_REDO_CNTL", "Multiplex di redo log e control file" },
				{"LABEL_USE_OMF", "Usa Oracle Managed Files" },
				{"LABEL_SPECIFY_MAPPING_FILE", "Utilizzare un file di mapping per specificare la posizione dei file di database" },
				{"LABEL_RENAME_DATABASE", "Rinomina il database" },
				{"LABEL_STORAGE_TYPE", "Tipo di memorizzazione:" },
				{"LABEL_GLOBAL_DATABASE_NAME", "Nome database globale:" },

				// Validation page
				{"DIRECTORY_DATAFILELOC_NOT_EXITST", "La directory \"{0}\" nella posizione dei file di dati non esiste." },
				{"DATAFILELOC_NOT_DIRECTORY", "\"{0}\" non \u00e8 una directory" },
				{"DIRECTORY_FRALOC_NOT_EXIST", "La directory \"{0}\" nella posizione dell''area di recupero rapido non esiste." },
				{"FRALOC_NOT_DIRECTORY", "\"{0}\" nella posizione dell''area di recupero rapido non \u00e8 una directory" },
				{"FILE_MAPFILELOC_NOT_EXIST", "Il file \"{0}\" nella posizione del file di mapping non esiste." },
				{"MAPFILELOC_NOT_FILE", "\"{0}\" nella posizione del file di mapping non \u00e8 un file" },
				{"DATAFILELOC_NOT_FILE", "\"{0}\" non \u00e8 un file" },
				{"DIRECTORY_DATAFILELOC_NOT_WRITABLE", "Impossibile scrivere su \"{0}\"" },
				{"SID_NULL", "Il SID specificato \u00e8 vuoto" },
				{"GDBNAME_NULL", "Il campo Nome database globale specificato \u00e8 vuoto" },
				{"MAPFILE_SOURCE_DEST_SAME_FILE", "La nuova posizione file \"{0}\" nel file di mapping \u00e8 uguale alla posizione di origine. Modificare la posizione del file di destinazione." },

				// Others
				{"MOVE_DATABASE_ROLLING_FASHION", "Sposta il database in sequenza" },
				{"MOVE_DATABASE_CUSTOM_SCRIPTS_DESC", "Specifica uno script SQL personalizzato da eseguire dopo lo spostamento del database" },
				{"MOVE_DATABASE_OPTIONS_TITLE", "Opzioni di spostamento del database" },

				{"HOME_VERSION_DIFFERENT", "La versione della home di database selezionata deve essere uguale alla versione della Oracle home corrente" },
				{"DB_INFO_MSG", "Ottenimento informazioni dal database in corso..." },
				{"RMAN_RESTORE_SCRIPT_NOTE", "Specificare lo script di ripristino per il backup RMAN esistente" },
				{"RMAN_RESTORE_SCRIPT_TITLE", "Script di ripristino RMAN" },

				{"RMAN_CONTROL_FILE_NOT_ACCESSIBLE", "Il control file RMAN \"{0}\" specificato nello script di ripristino non \u00e8 accessibile" },
				{"RMAN_CONTROL_FILE_NOT_PARSEABLE", "Errore durante il tentativo di esecuzione dell'analisi della posizione del control file RMAN. Verificare lo script di ripristino." },
				{"SPACE_USAGE_ERROR_MSG", "\u00c8 possibile visualizzare il report di analisi dettagliata sullo spazio nel pannello di dettagli di seguito." },
				{"RESTORE_DB_BTN", "Ripristina database" },
				{"RESTORE_SETTINGS_BTN", "Ripristina solo impostazioni" },
				
				{"APPLYING_ACTION", "Applicazione delle azioni selezionate" }				
				
	};
}
