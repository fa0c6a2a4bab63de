/*
 * Supplies German-language inline help text for the database upgrade and move wizard pages as a
 * Java resource bundle. A single two-column table pairs each string key with its display text.
 * ListResourceBundle reads that table through getContents the first time any key is requested,
 * then answers later lookups from the map it builds. Keys follow the pattern page name, control
 * name, then either conciseHelpText for a short label-style hint or extendedHelpText for a longer
 * explanation, so a caller picks the variant by its suffix. Lookups for keys not defined here fall
 * through to any parent bundle that ResourceBundle.getBundle links in for the same base name.
 */
package oracle.sysman.assistants.dbma.wizard.resource;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle picks this class when the requested locale resolves to German, because
 * the _de suffix on the base name InlineHelpResource marks the language. getBundle creates it
 * reflectively through a public no-argument constructor, which the implicit default constructor
 * supplies, so adding a constructor that takes arguments without keeping a no-argument one would
 * stop the bundle from loading.
 */
public class InlineHelpResource_de extends ListResourceBundle
{
	/**
	 * Called by ListResourceBundle, not by wizard code directly. The superclass copies each row
	 * into its lookup map, so every row must be a two-element array with a String key first and a
	 * non-null value second. A null key or value, or a key that is not a String, makes that
	 * loading step throw instead of producing a bundle.
	 */
	public Object[][] getContents()
	{
		// Hands back the static table itself rather than building a new array on each call, so the
		// rows are created once when the class is initialised. ListResourceBundle keeps the map it
		// builds from them, and later key lookups reuse that map instead of calling this method
		// again.
		return contents;
	}

	/**
	 * Row order has no effect on lookup because the rows end up in a hash map; if one key appeared
	 * twice, the later row would replace the earlier one. Matching is exact and case-sensitive, so
	 * a caller's key must match a row's spelling and capitalisation character for character or the
	 * lookup moves on to the parent chain. For example,
	 * getString("OperationsPage.upgradeDBrb.conciseHelpText") on this bundle returns "Upgrade von
	 * Oracle Database", while the matching extendedHelpText key returns the full sentence on when
	 * to choose an upgrade. Some rows repeat the same text under different keys, such as the
	 * common data file location hint stored for both txtDataFilesLoc and commonLocRBtn.
	 */
	private static final Object[][] contents =
	{
			{"MoveDataFilesPage.txtSID.conciseHelpText", "Systemdatenbank-ID"},
			{"MoveDataFilesPage.txtSID.extendedHelpText", "Eine Datenbank wird von mindestens einer Oracle-Instanz referenziert, die eindeutig von einer beliebigen anderen Instanz auf diesem Rechner identifiziert wird."},
			{"MoveDataFilesPage.txtGDBName.conciseHelpText", "Globaler Datenbankname"},
			{"MoveDataFilesPage.txtGDBName.extendedHelpText", "Eine Oracle-Datenbank wird eindeutig mit einem globalen Datenbanknamen identifiziert, der im Allgemeinen die Form \"name.domain\" hat."},
			{"MoveDataFilesPage.strgTypeComboBox.conciseHelpText", "Speicherungsoption auswählen"},
			{"MoveDataFilesPage.strgTypeComboBox.extendedHelpText", "Wählen Sie die Speicherungsoption für die Datenbankdateien aus."},
			{"MoveDataFilesPage.strgTypeFRAComboBox.conciseHelpText", "Speicherungsoption auswählen"},
			{"MoveDataFilesPage.strgTypeFRAComboBox.extendedHelpText", "Wählen Sie die Speicherungsoption für den Fast Recovery-Bereich aus."},
			{"MoveDataFilesPage.txtFRA.conciseHelpText", "Fast Recovery-Bereich"},
			{"MoveDataFilesPage.txtFRA.extendedHelpText", "Der Fast Recovery-Bereich ist ein zentralisiertes Datenträgerverzeichnis für Backup- und Recovery-Dateien."},
			{"MoveDataFilesPage.mappingFileLocRBtn.conciseHelpText", "Verzeichnis der Zuordnungsdatei"},
			{"MoveDataFilesPage.mappingFileLocRBtn.extendedHelpText", "Mit dieser Option können Sie unterschiedliche Speicherorte für Datenbankdateien angeben."},
			{"MoveDataFilesPage.mvFRACheckBox.conciseHelpText", "Fast Recovery-Bereich"},
			{"MoveDataFilesPage.mvFRACheckBox.extendedHelpText", "Ändern Sie den Speicherort für den Fast Recovery-Bereich."},
			{"MoveDataFilesPage.mvDataFilesCheckBox.conciseHelpText", "Datenbankdateien verschieben"},
			{"MoveDataFilesPage.mvDataFilesCheckBox.extendedHelpText", "Verschiebt die Datenbankdateien im Rahmen des Upgrades an einen anderen Speicherort."},
			{"MoveDataFilesPage.txtDataFilesLoc.conciseHelpText", "Gemeinsamer Speicherort für Datendateien"},
			{"MoveDataFilesPage.txtDataFilesLoc.extendedHelpText", "Wählen Sie diese Option aus, um für alle Datendateien einen gemeinsamen Speicherort zu verwenden."},
			{"MoveDataFilesPage.txtMappingFileLoc.conciseHelpText", "Speicherort der Zuordnungsdatei"},
			{"MoveDataFilesPage.txtMappingFileLoc.extendedHelpText", "Sie können die Beispiel-Mappingdatei ändern, die im Logging-Verzeichnis generiert wurde."},
			{"MoveDataFilesPage.useOMFCheckBox.conciseHelpText", "Oracle Managed Files verwenden"},
			{"MoveDataFilesPage.useOMFCheckBox.extendedHelpText", "Durch Verwendung von Oracle Managed Files wird die Verwaltung von Datenbanken vereinfacht."},
			{"MoveDataFilesPage.commonLocRBtn.conciseHelpText", "Gemeinsamer Speicherort für Datendateien"},
			{"MoveDataFilesPage.commonLocRBtn.extendedHelpText", "Wählen Sie diese Option aus, um für alle Datendateien einen gemeinsamen Speicherort zu verwenden."},
			{"MoveDataFilesPage.spinFRASize.conciseHelpText", "Größe des Fast Recovery-Bereichs"},
			{"MoveDataFilesPage.spinFRASize.extendedHelpText", "Geben Sie die Größe des Fast Recovery-Bereichs (FRA, Fast Recovery Area) ein. Eine typische FRA-Größe ist die doppelte Größe der Datenbankdateien."},
			{"OperationsPage.migrateDBrb.conciseHelpText", "Oracle-Datenbank verschieben"},
			{"OperationsPage.migrateDBrb.extendedHelpText", "Wählen Sie diese Option, wenn Sie Ihre Oracle-Datenbank aus einem anderen Oracle Home innerhalb desselben Release verschieben möchten."},
			{"OperationsPage.upgradeDBrb.conciseHelpText", "Upgrade von Oracle Database"},
			{"OperationsPage.upgradeDBrb.extendedHelpText", "Wählen Sie diese Option, wenn Sie Ihre Oracle-Datenbank von einem früheren Release der Oracle-Datenbank upgraden möchten."},
			{"UpgradeOptionsPage.recompileCheckBox.conciseHelpText", "Ungültige Objekte neu kompilieren"},
			{"UpgradeOptionsPage.recompileCheckBox.extendedHelpText", "Ungültige Objekte am Ende des Upgrades neu kompilieren."},
			{"UpgradeOptionsPage.statisticsCheckBox.conciseHelpText", "Statistiken erfassen"},
			{"UpgradeOptionsPage.statisticsCheckBox.extendedHelpText", "Erfassen Sie die Dictionary-Statistiken vor dem Upgrade."},
			{"UpgradeOptionsPage.tzUpgradeCheckBox.conciseHelpText", "Upgrade der Zeitzone durchführen"},
			{"UpgradeOptionsPage.tzUpgradeCheckBox.extendedHelpText", "Aktualisiert die Zeitzone mit Zeitstempeldaten im Rahmen des Upgrades."},
			{"UpgradeOptionsPage.tzUpgradeCheckBoxMoreInfo.conciseHelpText", "Upgrade der Zeitzone durchführen"},
			{"UpgradeOptionsPage.tzUpgradeCheckBoxMoreInfo.extendedHelpText", "Upgraden Sie die Zeitzone mit Zeitstempeldaten im Rahmen des Upgrades. Nachdem die Datenbank upgegradet und im Normalmodus geöffnet wurde, nimmt DBUA ein Upgrade der Zeitzonendatei vor."},
			{"UpgradeOptionsPage.offlineCheckBox.conciseHelpText", "Tablespaces für Benutzer als schreibgeschützt festlegen"},
			{"UpgradeOptionsPage.offlineCheckBox.extendedHelpText", "Legt Tablespaces, die nicht von Oracle-Schemas verwendet werden, vor dem Upgrade als schreibgeschützt fest."},
			{"UpgradeOptionsPage.txtDiagDestLoc.conciseHelpText", "Diagnostic-Ziel"},
			{"UpgradeOptionsPage.txtDiagDestLoc.extendedHelpText", "Sie können das Diagnoseziel im Rahmen des Upgrades ändern."},
			{"UpgradeOptionsPage.txtAuditDestLoc.conciseHelpText", "Auditziel"},
			{"UpgradeOptionsPage.txtAuditDestLoc.extendedHelpText", "Sie können das Auditziel für die Datenbank im Rahmen des Upgrades ändern."},
			{"CustomScriptsPage.txtBeforeScriptsLoc.conciseHelpText", "Benutzerdefinierte Skripte vor dem Upgrade"},
			{"CustomScriptsPage.txtBeforeScriptsLoc.extendedHelpText", "Geben Sie ein oder mehrere SQL-Skripte an, die vor dem Upgrade von DBUA ausgeführt werden sollen."},
			{"CustomScriptsPage.txtAfterScriptsLoc.conciseHelpText", "Benutzerdefinierte Skripte nach dem Upgrade"},
			{"CustomScriptsPage.txtAfterScriptsLoc.extendedHelpText", "Geben Sie ein oder mehrere SQL-Skripte an, die nach dem Upgrade von DBUA ausgeführt werden sollen."},
			{"BackupRestorePage.backuprb.conciseHelpText", "RMAN-Backup"},
			{"BackupRestorePage.backuprb.extendedHelpText", "Nutzt RMAN-Backups, um die Datenbank bei Upgradefehlern wiederherzustellen."},
			{"BackupRestorePage.nothingrb.conciseHelpText", "Kein Backup durchführen"},
			{"BackupRestorePage.nothingrb.extendedHelpText", "Es wird erwartet, dass Sie die Datenbank bei einem Upgradefehler außerhalb von DBUA manuell wiederherstellen."},
			{"BackupRestorePage.createBackuprb.conciseHelpText", "RMAN-Backup erstellen"},
			{"BackupRestorePage.createBackuprb.extendedHelpText", "Erstellt ein neues Offline-RMAN-Backup am angegebenen Speicherort."},
			{"BackupRestorePage.existBackuprb.conciseHelpText", "Vorhandenes RMAN-Backup"},
			{"BackupRestorePage.existBackuprb.extendedHelpText", "Nutzt das letzte RMAN-Backup, um die Datenbank bei einem Upgradefehler wiederherzustellen."},
			{"BackupRestorePage.txtBackupLoc.conciseHelpText", "Speicherort für Backup"},
			{"BackupRestorePage.txtBackupLoc.extendedHelpText", "Speicherort für das von DBUA zu erstellende RMAN-Backup."},
			{"BackupRestorePage.grprb.conciseHelpText", "GRP verwenden"},
			{"BackupRestorePage.grprb.extendedHelpText", "Nutzt einen Flashback-Mechanismus mit einem garantierten Restore Point (GRP), um die Datenbank bei einem Upgradefehler wiederherzustellen. Ist nur verfügbar, wenn die Flashback Logging-Funktion aktiviert ist."},
			{"BackupRestorePage.createGRPrb.conciseHelpText", "Neuen GRP erstellen"},
			{"BackupRestorePage.createGRPrb.extendedHelpText", "Erstellt einen neuen garantierten Restore Point."},
			{"BackupRestorePage.existGRPrb.conciseHelpText", "Vorhandenen GRP verwenden"},
			{"BackupRestorePage.existGRPrb.extendedHelpText", "Wählt einen vorhandenen garantierten Restore Point aus, der bei einem Upgradefehler verwendet werden soll."},
			{"MoveDatabaseOptionsPage.txtDiagnosticDest.conciseHelpText", "Diagnostic-Ziel"},
			{"MoveDatabaseOptionsPage.txtDiagnosticDest.extendedHelpText", "Aktualisiert das Diagnoseziel beim Verschieben der Datenbank in das neue Oracle Home."},
			{"MoveDatabaseOptionsPage.txtAuditDest.conciseHelpText", "Auditziel"},
			{"MoveDatabaseOptionsPage.txtAuditDest.extendedHelpText", "Aktualisiert das Auditziel für die Datenbank, wenn diese in das neue Oracle Home verschoben wird."},
			{"MoveDatabaseOptionsPage.txtCustomScripts.conciseHelpText", "Benutzerdefinierte Skripte"},
			{"MoveDatabaseOptionsPage.txtCustomScripts.extendedHelpText", "Geben Sie ein oder mehrere SQL-Skripte an, die nach dem Verschieben der Datenbank in das neue Oracle Home von DBUA ausgeführt werden sollen."},
			{"SelectDatabasePage.txtWinUsrName.conciseHelpText", "Benutzername für Oracle Home"},
			{"SelectDatabasePage.txtWinUsrName.extendedHelpText", "Der Oracle Home-Benutzer, unter dessen Namen Windows-Dienste für die Datenbank im Ziel-Oracle Home ausgeführt werden."},
			{"SelectdatabasePage.pwdWinPasswd.conciseHelpText", "Benutzerkennwort für Oracle Home"},
			{"SelectDatabasePage.pwdWinPasswd.extendedHelpText", "Geben Sie das Benutzerkennwort für das Oracle Home ein."},
			{"SelectDatabasePage.pwdWinPasswdDisable.conciseHelpText", "Benutzerkennwort für Oracle Home"},
			{"SelectDatabasePage.pwdWinPasswdDisable.extendedHelpText", "Das Benutzerkennwort für das Oracle Home wurde aus dem sicheren Wallet abgerufen."},
			{"ManagementOptionPage.cbxConfEmExpress.conciseHelpText", "Enterprise Manager (EM) Database Express konfigurieren"},
			{"ManagementOptionPage.txtWalletPwd.conciseHelpText", "Wallet-Kennwort"},
			{"ManagementOptionPage.txtConfirmPwd.conciseHelpText", "Kennwort bestätigen"},
			{"ManagementOptionPage.cbxRegisterGridControl.conciseHelpText", "Bei Enterprise Manager (EM) Cloud Control registrieren"},
			{"ManagementOptionPage.txtOmsHost.conciseHelpText", "OMS-Host"},
			{"ManagementOptionPage.txtOmsPort.conciseHelpText", "OMS-Port"},
			{"ManagementOptionPage.txtAdminUsername.conciseHelpText", "EM-Admin-Benutzername"},
			{"ManagementOptionPage.txtAdminPwd.conciseHelpText", "EM-Admin-Kennwort"},
			{"ManagementOptionPage.txtDBSnmpPasswd.conciseHelpText", "DBSNMP-Kennwort"},
			{"ManagementOptionPage.cbxConfEmExpress.extendedHelpText", "EM Database Express ist ein in die Oracle-Datenbank integriertes webbasiertes Produkt zur Datenbankverwaltung."},
			{"ManagementOptionPage.txtWalletPwd.extendedHelpText", "Wallet-Kennwort"},
			{"ManagementOptionPage.txtConfirmPwd.extendedHelpText", "Kennwort bestätigen"},
			{"ManagementOptionPage.cbxRegisterGridControl.extendedHelpText", "Es fügt Datenbanken und zugehörige Entitys, wie Listener, ASM und Clusterware, als verwaltete Ziele zu EM Cloud Control hinzu."},
			{"ManagementOptionPage.txtOmsHost.extendedHelpText", "Hostname des EM Management-Servers"},
			{"ManagementOptionPage.txtOmsPort.extendedHelpText", "Portnummer des EM Management-Servers."},
			{"ManagementOptionPage.txtAdminUsername.extendedHelpText", "Name des EM-Admin-Benutzers mit Berechtigung zum Hinzufügen von Zielen zu EM Cloud Control."},
			{"ManagementOptionPage.txtAdminPwd.extendedHelpText", "Kennwort des EM-Admin-Benutzers mit Berechtigung zum Hinzufügen von Zielen zu EM Cloud Control."},
			{"ManagementOptionPage.txtDBSnmpPasswd.extendedHelpText", "Kennwort des DBSNMP-Benutzers mit Berechtigung zum Hinzufügen von Datenbankzielen zu EM Cloud Control."}
	};
}
