/*
 * Supplies the Italian help text for the command-line options through the standard Java resource
 * bundle mechanism. The mechanism works like this: ResourceBundle.getBundle picks this class by
 * its _it suffix when the requested locale is Italian. It then calls getContents once to read the
 * key/value table in mesgKey and answers later getString calls from that table. Each key has the
 * form application.commandline.cmdhelp followed by a segment such as sysDBAPassword or pdbs. For
 * example, getString on the key ending in dbName returns "- <Specifica nome di database>". A key
 * absent from this table is looked up in the parent bundles of the same family, if any, in the
 * normal ResourceBundle search order.
 */
package oracle.assistants.dbua.resource;

import java.util.ListResourceBundle;

/**
 * CLIHelpResourceBundle for Italian.
 */
public class CLIHelpResourceBundle_it extends ListResourceBundle
{
    static final Object[][] mesgKey = {

            
            {"application.commandline.cmdhelp.silent", 
                "- Questo flag consente di eseguire la configurazione con la modalit\u00E0 in background."},
            {"application.commandline.cmdhelp.sid", "- <Specifica identificativo di sistema>"},
            {"application.commandline.cmdhelp.oracleHome", 
                "- <Specificare il percorso della Oracle home del database>"},
            {"application.commandline.cmdhelp.dbName", "- <Specifica nome di database>"},
            {"application.commandline.cmdhelp.diagnosticDest", 
                "- <Specifica destinazione Diagnostic del database>"},
            {"application.commandline.cmdhelp.auditFileDest", 
                "- <Specifica destinazione del file di audit del database>"},
            {"application.commandline.cmdhelp.sysDBAUserName", 
                "- <Nome utente con privilegi SYSDBA>"},
            {"application.commandline.cmdhelp.sysDBAPassword", 
                "- <Password per il nome utente sysDBAUserName>"},
 
            {"application.commandline.cmdhelp.silent", 
                "- Questo flag consente di eseguire la configurazione con la modalit\u00E0 in background."},
            {"application.commandline.cmdhelp.newGlobalDbName", 
                "- <Specifica nuovo nome del database globale. \u00c8 possibile utilizzare questa opzione solo per gli aggiornamenti di Oracle Express Edition>"},
            {"application.commandline.cmdhelp.newSid", 
                "- <Specifica nuovo identificativo di sistema. \u00c8 possibile utilizzare questa opzione solo per gli aggiornamenti di Oracle Express Edition>"},
            {"application.commandline.cmdhelp.disableUpgradeScriptLogging",
                "- <true | false> Questo comando disabilita la generazione del log dettagliato per l'esecuzione degli script SQL durante l'aggiornamento. "
                + "Il comando \u00E8 abilitato per impostazione predefinita. Per abilitare la generazione del log, non specificare questo comando."},
            {"application.commandline.cmdhelp.backupLocation", 
                "- <Specificare la directory per eseguire il backup del database prima di avviare l'upgrade>"},
            {"application.commandline.cmdhelp.preUpgradeScripts", 
                "- <Specificare una lista separata da virgole degli script SQL con i percorsi completi. Questi script verranno eseguiti prima dell'aggiornamento>"},
            {"application.commandline.cmdhelp.postUpgradeScripts", 
                "- <Specificare una lista separata da virgole degli script SQL con i percorsi completi. Questi script verranno eseguiti al termine dell'aggiornamento>"},
            {"application.commandline.cmdhelp.ignoreScriptErrors", 
                "- <true | false> Specificare questo flag per ignorare gli errori ORA durante gli script personalizzati."},
            {"application.commandline.cmdhelp.initParam", 
             "- <Specificare una lista separata da virgole dei valori dei parametri di inizializzazione nel formato nome=valore,nome=valore>"},
            {"application.commandline.cmdhelp.initParamsEscapeChar", 
             "- <Specificare un carattere di escape per la virgola quando un initParam specifico ha pi\u00F9 valori. Se il carattere di escape non viene specificato, verr\u00E0 utilizzata la barra rovesciata come carattere di escape predefinito>"},
            {"application.commandline.cmdhelp.excludeInitParams", 
             "- <Specificare una lista separata da virgole di parametri di inizializzazione da escludere.>"},
            {"application.commandline.cmdhelp.secureCredentials", "- <Specify a comma separated list of passwords to be securely requested. The following passwords are supported for secureCredentials: " +
                "asmsnmpPassword, cdbSysDBAPassword, dbsnmpPassword, emPassword, nonCDBSysDBAPassword, oracleHomeUserPassword, sysDBAPassword, " +
                "targetPDBAdminPassword, dirServicePassword, walletPassword.>"},

            {"application.commandline.cmdhelp.newInitParam", "- <Specificare una lista separata da virgole dei valori dei parametri di inizializzazione "
                + "nel formato nome=valore,nome=valore. Usare questa opzione per specificare i parametri consentiti solo nella Oracle home di destinazione>"},
            {"application.commandline.cmdhelp.changeUserTablespacesReadOnly", "- <true | false> "
                + "Impostare le tablespace utente come di sola lettura per la durata dell'aggiornamento."},
            {"application.commandline.cmdhelp.gatheringStatistics", "- <true | false> "
                + "Raccolta delle statistiche prima dell'aggiornamento del database."},
            {"application.commandline.cmdhelp.upgrade_parallelism", 
                     "- <Specificare il numero di CPU da usare per l'aggiornamento parallelo>"},
            {"application.commandline.cmdhelp.recompile_invalid_objects", 
                "- <true | false> Ricompilare gli oggetti non validi nell'ambito dell'aggiornamento."},
            {"application.commandline.cmdhelp.upgradeTimezone", 
                    "- <true | false> Aggiornare i file del fuso orario del database."},
            {"application.commandline.cmdhelp.keepHiddenParams", 
                    "- <true | false> Per mantenere i parametri nascosti durante l'aggiornamento del database."},
            {"application.commandline.cmdhelp.localListenerWithoutAlias", 
                "- Per impostare LOCAL_LISTENER senza alias TNS."},
            {"application.commandline.cmdhelp.keepDeprecatedParams", 
                    "- <true | false> Per mantenere i parametri non pi\u00F9 validi durante l'aggiornamento del database."},
            {"application.commandline.cmdhelp.keepHiddenParams", "- <true | false> To keep hidden parameters during database upgrade."},
            {"application.commandline.cmdhelp.recoveryAreaDestination",
             "- <Specificare la directory di destinazione per tutti i file di recupero>"},
            {"application.commandline.cmdhelp.localRacSid", "- <Specificare l'identificativo di sistema locale del database cluster se il "
                + "database cluster non \u00E8 registrato in OCR>"},         
            {"application.commandline.cmdhelp.emConfiguration", 
             "- <DBEXPRESS | CENTRAL | BOTH | NONE>"},   
            {"application.commandline.cmdhelp.dbsnmpPassword", 
             "- <Specificare la password utente DBSNMP>"},   
            {"application.commandline.cmdhelp.asmsnmpPassword", 
             "- <Specificare la password utente ASMSNMP>"},   
            {"application.commandline.cmdhelp.omsHost", 
             "- <Specificare il nome host del server di gestione EM>"},
            {"application.commandline.cmdhelp.omsPort", 
             "- <Specificare il numero di porta del server di gestione EM>"},
            {"application.commandline.cmdhelp.emUser", 
             "- <Specificare il nome utente amministratore EM per aggiungere o modificare destinazioni>"},
            {"application.commandline.cmdhelp.emPassword", 
             "- <Specificare la password dell'utente amministratore EM>"},
            {"application.commandline.cmdhelp.emExpressPort", 
             "- <Specificare la porta dove verr\u00E0 configurato EM Express>"},
            {"application.commandline.cmdhelp.createGRP", 
                "- <true | false> Per creare un punto di ripristino garantito "
                + "se il database \u00E8 in modalit\u00E0 ARCHIVELOG e FLASHBACK."},
            {"application.commandline.cmdhelp.useGRP", 
                "- <Specificare il nome del punto di ripristino garantito "
                + "esistente>: per ripristinare il database utilizzando il punto di ripristino garantito specificato."},   
            {"application.commandline.cmdhelp.useExistingBackup", 
                "- <true | false> Per ripristinare il database utilizzando il backup RMAN esistente."},
            {"application.commandline.cmdhelp.listeners", 
                "- <Per registrare il database con listener esistenti, specificare questi ultimi separandoli con virgole e nel formato "
                + "listenerName:Oracle Home. Verr\u00E0 eseguita la migrazione dei listener che si trovano in una home con release precedente "
                + "nella home con release pi\u00F9 recente. Se si specifica -listeners lsnrName1,lsnrName2 o -listeners lsnrName1:<percorso "
                + "Oracle home>,-listeners lsnrName2:<percorso Oracle home>, DBUA cerca i listener specificati nella home GI (se configurata), "
                + "in quella di destinazione e in quella di origine>"},
            {"application.commandline.cmdhelp.createListener", 
                "- <true | false> Per creare un listener nella Oracle home con release pi\u00F9 recente, specificare listenrName:lsnrPort."},

            {"application.commandline.cmdhelp.help", "- Mostra questa Guida all'uso."},

            {"application.commandline.cmdhelp.logDir", 
                "- <Specificare il percorso di una directory di log personalizzata>"},

            {"application.commandline.cmdhelp.ignorePreReqs", 
                     "- Ignorare le condizioni di errore nei controlli precedenti all'aggiornamento."},

            {"application.commandline.cmdhelp.executePreReqs", 
                     "- Flag per eseguire i controlli precedenti all'aggiornamento standalone per il database specificato."},

            {"application.commandline.cmdhelp.oracleHomeUserPassword", 
                     "<Specificare la password utente Oracle home>"},

            {"application.commandline.cmdhelp.performFixUp", 
                "- <true | false> Abilitare o disabilitare le correzioni per la modalit\u00E0 di aggiornamento in background."},
            {"application.commandline.cmdhelp.disableParallelUpgrade", 
              "- Flag per disabilitare l'esecuzione parallela dell'aggiornamento del database."},
            {"application.commandline.cmdhelp.jreLoc", 
                "- <Specificare il percorso di installazione dell'ambiente JRE (Java Runtime Environment)>"},
            {"application.commandline.cmdhelp.pdbs",
             "- <Specificare una lista separata da virgole con i nomi dei database collegabili (PDB) che verranno aggiornati. Specificare ALL per selezionarli tutti o NONE per non selezionare alcun database configurabile per l'aggiornamento>"},                
            {"application.commandline.cmdhelp.pdbsWithPriority", "- <Specificare una lista separata da virgole dei database collegabili (PDB) da aggiornare insieme alle priorit\u00E0 corrispondenti (1 \u00E8 la priorit\u00E0 pi\u00F9 alta) "
                + "nel formato <nome pdb>:<priorit\u00E0 aggiornamento>,<nome pdb>:<priorit\u00E0 aggiornamento> >"},
            {"application.commandline.cmdhelp.enablePasswordProfile",
                    "- <true | false> Abilita il profilo password per gli utenti amministrativi nell'ambito dell'aggiornamento del database."},
            {"application.commandline.cmdhelp.upgradeXML", 
                "- <Specificare il percorso del file XML precedente all'aggiornamento esistente>: questa opzione si applica solo agli aggiornamenti in loco del database."},
            {"application.commandline.cmdhelp.registerWithDirService",
                "<true | false>"},
            {"application.commandline.cmdhelp.dirServiceUserName", 
                "<Nome utente per il servizio di directory>"},            
            {"application.commandline.cmdhelp.dirServicePassword", 
                "<Password per il servizio di directory>"},             
            {"application.commandline.cmdhelp.walletPassword", 
                "<Password per il wallet del database>"},                  
            {"application.commandline.cmdhelp.databaseCN", 
                "<Nome comune database>"},
            
            {"application.commandline.cmdhelp.createPartialBackup",
                "- Flag per creare un nuovo backup RMAN parziale non in linea impostando le tablespace utente in modalit\u00E0 Sola lettura."},
            {"application.commandline.cmdhelp.skipListenersMigration",
                    "- Flag per ignorare il processo di migrazione del listener nell'ambito dell'upgrade del database."},
            {"application.commandline.cmdhelp.keepEvents", "- Flag to keep the configured database events during upgrade."}
        
        
        };

    /**
     * ListResourceBundle calls this hook lazily, on the first key lookup or key enumeration,
     * rather than at construction. It copies the rows into a key-to-value map in array order and
     * caches that map for the life of the bundle, so a change to the array after loading is not
     * seen by a bundle already in use. The keys silent and keepHiddenParams each appear in two
     * rows. Because the map is filled in order, the later row for a repeated key is stored after
     * the earlier one, and a lookup returns one string per key. Where a key repeats, the row order
     * therefore decides the text shown.
     */
    @Override
    public Object[][] getContents()
    {
        // Returns the static table itself rather than a copy, so every call and every instance of
        // this class hands back the same array object. The result is never null or empty, because
        // mesgKey is set to a fixed, non-empty list of rows when the class is initialised.
        return mesgKey;
    }


}
