/*
 * Supplies the Italian texts for the same installer messages as the French bundle, stored as a
 * static table of key and text pairs and returned through getData. The entries cover root script
 * results, remote operations, home checks, installer patching steps, cluster downgrade
 * instructions and node deletion instructions. No lookup or formatting happens in this class, so
 * any change to a key or to the numbered placeholders has to be matched in the code that requests
 * and fills these texts.
 */
package oracle.install.ivw.common.resource;

import oracle.install.commons.util.ApplicationResourceBundle;

/**
 * Adds only the table and its accessor to the base bundle class. Every instance therefore returns
 * identical Italian texts, and the key set mirrors the French bundle entry for entry.
 */
public class StringResourceBundle_it extends ApplicationResourceBundle {

    /**
     * Key order only groups related messages and has no effect on lookup. Within a text, {n} takes
     * the n-th argument: successful.nodes.message with arguments A and "n1, n2" reads "Esecuzione
     * dello script A riuscita sui nodi: n1, n2". The attachHome pair shows the quoting rule. The
     * start text has no placeholder and keeps "l'applicazione", while the failed text has {0} and
     * writes "l''applicazione", which MessageFormat turns back into one apostrophe. Keys must stay
     * unique, as two rows with one key would leave the shown text depending on how the table is
     * read.
     */
    private static final Object[][] contents = {
        // Root script related messages
        { "RootScriptExecutor.upgrade.script.name", "Aggiornamento GI" },
        { "RootScriptExecutor.install.script.name", "Installazione GI" },
        { "RootScriptExecutor.successful.nodes.message", "Esecuzione dello script {0} riuscita sui nodi: {1}" },
        { "RootScriptExecutor.failed.nodes.message", "Esecuzione dello script {0} non riuscita sui nodi: {1}" },
        { "RootScriptExecutor.exception.details", "Dettagli eccezione" },
        { "RootScriptExecutor.exception.stackDetails", "Stack trace" },
        { "RootScriptExecutor.failed.node.execution.status", "Stato di esecuzione del nodo con operazione non riuscita:" },
        { "RootScriptExecutor.succeeded.node.execution.status", "Stato di esecuzione del nodo con operazione riuscita:" },
        { "RootScriptExecutor.errors.text", "Errori" },
        { "RootScriptExecutor.standard.output.text", "Output standard" },
        { "RootScriptExecutor.custom.script.logFile.name", "< file di log specifico dello script>" },

        { "status.perform.remote.operations.text", "Esecuzione di operazioni remote in corso..." },
        { "LogSafetyChecker.copyLogsTo", "Log della sessione di installazione spostati in:" },
        { "shared.home.info.message", "Il percorso home {0} è condiviso tra i nodi." },
        { "CreateGoldImageJob.progress.createGoldImage", "Creazione dell'immagine finale" },
        { "validate.home.nonreadable.files.text", "Controllo della presenza di fine inaccessibili nella Oracle home in corso..." },

        // Installer patching job related messages
        { "InstallerPatchJob.applyInstallerUpdates.start", "Applicazione dell''aggiornamento Installer da: {0}" },
        { "InstallerPatchJob.applyInstallerUpdates.filesCopied", "Numero di file copiati: {0}" },
        { "InstallerPatchJob.logLocation", "Il log si trova in: {0}" },
        { "InstallerPatchJob.revert.noActionRequired", "ERRORE: nulla da ripristinare." },
        { "InstallerPatchJob.revert.success", "Ripristino riuscito dell''aggiornamento Installer non riuscito ({0})." },
        { "InstallerPatchJob.attachHome.start", "Preparazione della home per l'applicazione della patch in corso..." },
        { "InstallerPatchJob.attachHome.failed", "Preparazione della home per l''applicazione della patch non riuscita. Per i dettagli, vedere i log in {0}." },
        { "InstallerPatchJob.updateOpatch.moved", "Software OPatch esistente spostato in ({0})." },
        { "InstallerPatchJob.updateOpatch.updated", "Copia riuscita del software OPatch fornito da ({0}) nella Oracle home ({1})." },
        { "InstallerPatchJob.applyPatch.start", "Applicazione della patch {0} in corso..." },
        { "InstallerPatchJob.applyPatch.end", "Applicazione della patch riuscita." },
        { "InstallerPatchJob.applyPatch.failed", "Comando OPatch non riuscito durante l''applicazione della patch. Per i dettagli, vedere i log in {0}." },
        { "InstallerPatchJob.checkStatus.failedInstallerUpdate", "ERRORE: cleanup della home non eseguito. Impossibile usare questa home poiché l''azione ({0}) non è riuscita per l''aggiornamento Installer ({1}). Usare il flag ({2}) da solo per rimuovere l''aggiornamento Installer non riuscito." },
        { "InstallerPatchJob.checkStatus.failedOpatch", "ERRORE: cleanup della home non eseguito. Impossibile usare questa home poiché vi si è verificata un'esecuzione OPatch non riuscita. Usare un'altra home per continuare." },

        // Downgrade related messages
        {"Downgrade.crs.header", "Attenersi alle istruzioni riportate di seguito per completare il downgrade del cluster."},
        {"Downgrade.crs.user.root.manynodes", "Eseguire il comando seguente come utente root nei nodi riportati di seguito."},
        {"Downgrade.crs.user.mgmtua.gridowner", "Eseguire come proprietario della griglia il comando seguente sul nodo in cui è stato effettuato il backup."},
        {"Downgrade.crs.user.root", "Eseguire il comando seguente come utente root nei nodi riportati di seguito."},
        {"Downgrade.crs.user.root.onenode", "Eseguire come utente root il comando seguente su uno qualsiasi dei nodi in cui l'esecuzione dello script di downgrade è stata completata correttamente."},
        {"Downgrade.crs.user.gridowner", "Eseguire come proprietario della griglia il comando seguente su uno qualsiasi dei nodi in cui l'esecuzione dello script di downgrade è stata completata correttamente."},
        {"Downgrade.crs.sequence.steps", "È possibile eseguire lo script di downgrade in parallelo su tutti i nodi del cluster salvo uno. Eseguire il downgrade dell'ultimo nodo dopo aver eseguito il downgrade di tutti gli altri nodi. Assicurarsi che l'ultimo nodo sia un nodo HUB."},
        {"Downgrade.crs.user.gridowner.deletemgmtdb", "Eseguire come proprietario della griglia il comando seguente sul nodo locale."},
        {"Downgrade.crs.user.gridowner.modifymgmtdb", "Il proprietario della griglia esegue i passi elencati nella console mediante 'mgmtua downgrade' al termine del passo 1."},

        // Delete node related messages
        {"Deletenode.crs.header", "Attenersi alle istruzioni riportate di seguito per completare l'operazione di eliminazione sui nodi remoti selezionati."},
        {"Deletenode.crs.user.root.deconfig", "Eseguire i comandi riportati di seguito nei nodi foglia e hub seguenti:"},
        {"Deletenode.crs.user.root.deconfig.exec", "Eseguire {0} nei nodi foglia e hub seguenti:"},
        {"Deletenode.crs.sequence.steps", "Eseguire prima lo script in tutti gli eventuali nodi foglia, quindi eseguirlo nei nodi hub."},
        {"Deletenode.crs.user.gridowner.giclean", "Eseguire come proprietario della griglia il comando seguente in tutti i nodi remoti in cui l'esecuzione dello script di annullamento della configurazione è stata completata correttamente per effettuare il cleanup del software."},
        {"Deletenode.crs.user.gridowner.detachhome", "Eseguire come proprietario della griglia il comando seguente in tutti i nodi remoti in cui l'esecuzione dello script di annullamento della configurazione è stata completata correttamente per effettuare l'operazione di scollegamento della Oracle home in un file system condiviso di rete."},
        {"Deletenode.crs.user.root.crsctl", "Eseguire il comando seguente come utente root nel nodo locale ({0})."}
    };

    /**
     * Hands out the shared static array directly, not a copy, so repeated calls return the same
     * object; nothing here guards it against writes, and it must be left unmodified.
     */
    protected Object[][] getData()
    {
        // The returned table is fixed when the class loads, so a text changes only when this
        // source changes. Messages with three arguments, such as failedInstallerUpdate, need all
        // three supplied by the caller, or the missing placeholder is not filled in.
        return contents;
    }
}
