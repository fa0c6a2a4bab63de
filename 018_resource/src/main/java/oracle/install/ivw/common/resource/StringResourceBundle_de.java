/*
 * Supplies German text for the same message keys as StringResourceBundle, and hands the table to
 * ApplicationResourceBundle through getData in the same way. The _de suffix follows the naming
 * Java's resource-bundle lookup uses for German-locale variants. Only the text column differs from
 * the base class, and the braced arguments keep their numbers so one set of caller arguments fits
 * every language.
 */
package oracle.install.ivw.common.resource;

import oracle.install.commons.util.ApplicationResourceBundle;

/**
 * German counterpart of StringResourceBundle. It holds nothing but the translated table and its
 * accessor.
 */
public class StringResourceBundle_de extends ApplicationResourceBundle {
    /**
     * Rows are {key, text} pairs, and each key repeats the base class key exactly so a lookup
     * lands on the matching translation. The braced indices are tied to the caller's argument
     * order, not to where they appear in the sentence. In the failed installer update entry, {0}
     * is still the action, {1} the update and {2} the flag, as in the English text. The ERROR:
     * prefix is kept untranslated here. Long texts are split across lines with + but form one
     * string.
     */
    private static final Object[][] contents =
    { { "RootScriptExecutor.upgrade.script.name", "GI-Upgrade" },
      { "RootScriptExecutor.install.script.name", "GI-Installation" }, 
      { "RootScriptExecutor.successful.nodes.message", "Ausführung von {0}-Skript erfolgreich auf Knoten: {1}" },
      { "RootScriptExecutor.failed.nodes.message", "Ausführung von {0}-Skript nicht erfolgreich auf Knoten: {1}" },
      { "RootScriptExecutor.exception.details", "Exception-Details" },
      { "RootScriptExecutor.exception.stackDetails", "Stack Trace" },
      { "RootScriptExecutor.failed.node.execution.status", "Ausführungsstatus von nicht erfolgreichem Knoten:" },
      { "RootScriptExecutor.succeeded.node.execution.status", "Ausführungsstatus von erfolgreichem Knoten:" },
      { "RootScriptExecutor.errors.text", "Fehler" },
      { "RootScriptExecutor.standard.output.text", "Standardausgabe" },
      { "RootScriptExecutor.custom.script.logFile.name", "<Skript-spezifische Logdatei>" },
      { "status.perform.remote.operations.text", "Remotevorgänge werden ausgeführt ..." }, 
      { "LogSafetyChecker.copyLogsTo", "Installationssessionlogs wurden verschoben in:" },
      { "shared.home.info.message", "Der Home-Pfad {0} wird von den Knoten gemeinsam verwendet." },
      { "CreateGoldImageJob.progress.createGoldImage", "Gold Image erstellen" },
      { "validate.home.nonreadable.files.text", "Oracle Home wird auf Dateien geprüft, auf die nicht zugegriffen werden kann ..." },
      { "InstallerPatchJob.applyInstallerUpdates.start", "Installationsprogrammupdate aus {0} wird eingespielt" },
      { "InstallerPatchJob.applyInstallerUpdates.filesCopied", "Anzahl kopierte Dateien: {0}" },
      { "InstallerPatchJob.logLocation", "Sie finden das Log unter: {0}" },
      { "InstallerPatchJob.revert.noActionRequired", "ERROR: Keine zurückzusetzenden Daten vorhanden." },
      { "InstallerPatchJob.revert.success", "Nicht erfolgreiches Installationsprogrammupdate ({0}) erfolgreich zurückgesetzt." },
      { "InstallerPatchJob.attachHome.start", "Home wird für Patching vorbereitet..." },
      { "InstallerPatchJob.attachHome.failed", "Vorbereitung des Homes für das Einspielen des Patches war nicht erfolgreich. Details finden Sie in den Logs unter {0}." },
      { "InstallerPatchJob.updateOpatch.moved", "Vorhandene OPatch-Software wurde in ({0}) verschoben." },
      { "InstallerPatchJob.updateOpatch.updated", "Die angegebene OPatch-Software wurde erfolgreich von ({0}) in das Oracle Home ({1}) kopiert." },
      { "InstallerPatchJob.applyPatch.start", "Patch {0} wird eingespielt..." },
      { "InstallerPatchJob.applyPatch.end", "Patch wurde erfolgreich eingespielt." },
      { "InstallerPatchJob.applyPatch.failed", "OPatch-Befehl beim Einspielen des Patches nicht erfolgreich. Details finden Sie in den Logs unter {0}." },
      { "InstallerPatchJob.checkStatus.failedInstallerUpdate",
        "ERROR: Das Home ist nicht bereinigt. Dieses Home kann nicht verwendet werden, da die Aktion ({0}) beim " +
        "Installationsprogrammupdate ({1}) nicht erfolgreich war. Verwenden Sie nur das Kennzeichen ({2}), um das nicht " +
        "erfolgreiche Installationsprogrammupdate zu entfernen." },
      { "InstallerPatchJob.checkStatus.failedOpatch",
        "ERROR: Das Home ist nicht bereinigt. Dieses Home kann nicht verwendet werden, da eine OPatch-Ausführung in diesem Home nicht erfolgreich war. " +
        "Fahren Sie mit einem anderen Home fort." },
      { "Downgrade.crs.header", "Befolgen Sie die unten stehenden Anweisungen, um das Downgrade des Clusters abzuschließen." },
      { "Downgrade.crs.user.root.manynodes", "Führen Sie den folgenden Befehl als Root-Benutzer auf den unten stehenden Knoten aus." },
      { "Downgrade.crs.user.mgmtua.gridowner", "Führen Sie den folgenden Befehl als Grid-Eigentümer auf dem Knoten aus, auf dem das Backup durchgeführt wurde." },
      { "Downgrade.crs.user.root", "Führen Sie den folgenden Befehl als Root-Benutzer auf den unten stehenden Knoten aus." },
      { "Downgrade.crs.user.root.onenode", "Führen Sie den folgenden Befehl als Root-Benutzer auf einem der Knoten aus, auf denen das Downgradeskript erfolgreich abgeschlossen wurde." },
      { "Downgrade.crs.user.gridowner", "Führen Sie den folgenden Befehl als Grid-Eigentümer auf einem der Knoten aus, auf denen das Downgradeskript erfolgreich abgeschlossen wurde." },
      { "Downgrade.crs.sequence.steps",
                "Sie können das Downgradeskript parallel auf allen außer einem Clusterknoten ausführen. "
                        + "Nehmen Sie das Downgrade des letzten Knotens nach dem Downgrade aller anderen Knoten vor. Stellen Sie sicher, dass der letzte Knoten ein HUB-Knoten ist." },
      { "Downgrade.crs.user.gridowner.deletemgmtdb", "Führen Sie den folgenden Befehl als Grid-Eigentümer auf dem lokalen Knoten aus" },
      { "Downgrade.crs.user.gridowner.modifymgmtdb", "Führen Sie die aufgeführten Schritte als Grid-Eigentümer in der Konsole mit \"mgmtua downgrade\" am Ende von Schritt 1 aus." },
      { "Deletenode.crs.header", "Befolgen Sie die unten stehenden Anweisungen, um den Vorgang zum Löschen von Knoten auf den ausgewählten Remoteknoten abzuschließen." },
      { "Deletenode.crs.user.root.deconfig", "Führen Sie die folgenden Befehle als Root-Benutzer auf den folgenden Blatt- und Hubknoten aus:" },
      { "Deletenode.crs.user.root.deconfig.exec", "Führen Sie {0} auf den folgenden Blatt- und Hubknoten aus:" },
      { "Deletenode.crs.sequence.steps", "Führen Sie das Skript zuerst auf allen Blattknoten aus (falls vorhanden) und dann auf den Hubknoten." },
      { "Deletenode.crs.user.gridowner.giclean",
        "Führen Sie den folgenden Befehl als Grid-Eigentümer auf allen Remoteknoten aus, auf denen das " +
        "Dekonfigurationsskript erfolgreich abgeschlossen wurde, um die Softwarebits zu bereinigen." },
      { "Deletenode.crs.user.gridowner.detachhome",
        "Führen Sie den folgenden Befehl als Grid-Eigentümer auf allen Remoteknoten aus, auf denen das " +
        "Dekonfigurationsskript erfolgreich abgeschlossen wurde, um die Zuordnung des Oracle Homes im freigegebenen " +
        "Netzwerkdateisystem aufzuheben." },
      { "Deletenode.crs.user.root.crsctl", "Führen Sie den folgenden Befehl als Root-Benutzer auf dem lokalen Knoten ({0}) aus." } };

    /**
     * Overrides the parent's protected hook to supply this locale's entries. Its body matches the
     * base class, so the two differ only in the data returned.
     */
    @Override
    protected Object[][] getData() {
        // Returns the shared static array itself, not a copy, so all callers get the same object.
        // Any change to a row through it is visible to every other holder.
        return contents;
    }
}
