/*
 * Supplies Traditional Chinese inline help text for controls on the database upgrade and move
 * wizard pages, as a Java resource bundle. Each row of the table pairs a key built as page name,
 * control name and a suffix with the text shown for that control. A conciseHelpText entry holds a
 * short label and an extendedHelpText entry holds a longer sentence. The standard ResourceBundle
 * machinery reads the table through getContents and serves lookups from it; the wizard code never
 * walks the array itself.
 */
package oracle.sysman.assistants.dbma.wizard.resource;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means the only method needed is getContents, because the superclass
 * supplies handleGetObject and getKeys. The _zh_TW suffix on the class name is how
 * ResourceBundle.getBundle matches this class to the zh_TW locale. When a key is missing here, the
 * lookup goes on to any parent bundle in the locale chain, such as a plain zh or base bundle.
 */
public class InlineHelpResource_zh_TW extends ListResourceBundle
{
	/**
	 * Each inner array must have exactly two elements: a String key first and its value second.
	 * When ListResourceBundle builds its lookup map from this table, a null key or null value
	 * makes it throw NullPointerException. If a key appeared twice, the later row would replace
	 * the earlier one. Keys are matched exactly and case-sensitively, so a key has to be spelled
	 * exactly as the wizard asks for it. Otherwise the lookup falls through to a parent bundle or
	 * throws MissingResourceException. Row order only matters for such replacement; lookups go by
	 * key, not position.
	 */
	private static final Object[][] contents = {
			{ "MoveDataFilesPage.txtSID.conciseHelpText", "系統資料庫 ID" },
			{ "MoveDataFilesPage.txtSID.extendedHelpText", "資料庫至少會被一個 Oracle 執行處理參考, 而此執行處理與此電腦上的其他執行處理有所區別." },
			{ "MoveDataFilesPage.txtGDBName.conciseHelpText", "全域資料庫名稱" },
			{ "MoveDataFilesPage.txtGDBName.extendedHelpText", "Oracle 資料庫由唯一的「全域資料庫名稱」識別, 其格式一般為 \"name.domain\"." },
			{ "MoveDataFilesPage.strgTypeComboBox.conciseHelpText", "選取儲存體選項" },
			{ "MoveDataFilesPage.strgTypeComboBox.extendedHelpText", "選取資料庫檔案的儲存體選項." },
			{ "MoveDataFilesPage.strgTypeFRAComboBox.conciseHelpText", "選取儲存體選項" },
			{ "MoveDataFilesPage.strgTypeFRAComboBox.extendedHelpText", "選取「快速復原區域」的儲存體選項." },
			{ "MoveDataFilesPage.txtFRA.conciseHelpText", "快速復原區域" },
			{ "MoveDataFilesPage.txtFRA.extendedHelpText", "「快速復原區域」是用於備份檔案和復原檔案的集中磁碟位置." },
			{ "MoveDataFilesPage.mappingFileLocRBtn.conciseHelpText", "對應檔位置" },
			{ "MoveDataFilesPage.mappingFileLocRBtn.extendedHelpText", "如果您想為資料庫檔案指定不同位置, 請使用此選項." },
			{ "MoveDataFilesPage.mvFRACheckBox.conciseHelpText", "快速復原區域" },
			{ "MoveDataFilesPage.mvFRACheckBox.extendedHelpText", "將「快速復原區域」變更為新位置." },
			{ "MoveDataFilesPage.mvDataFilesCheckBox.conciseHelpText", "移動資料庫檔案" },
			{ "MoveDataFilesPage.mvDataFilesCheckBox.extendedHelpText", "在進行升級時將資料庫檔案移至不同的位置." },
			{ "MoveDataFilesPage.txtDataFilesLoc.conciseHelpText", "共同資料檔位置" },
			{ "MoveDataFilesPage.txtDataFilesLoc.extendedHelpText", "選取此選項即可讓所有資料檔皆使用共同位置." },
			{ "MoveDataFilesPage.txtMappingFileLoc.conciseHelpText", "對應檔位置" },
			{ "MoveDataFilesPage.txtMappingFileLoc.extendedHelpText", "您可以編輯在記錄日誌位置中產生的範例對應檔." },
			{ "MoveDataFilesPage.useOMFCheckBox.conciseHelpText", "使用 Oracle Managed Files" },
			{ "MoveDataFilesPage.useOMFCheckBox.extendedHelpText", "使用 Oracle Managed Files 簡化資料庫管理." },
			{ "MoveDataFilesPage.commonLocRBtn.conciseHelpText", "共同資料檔位置" },
			{ "MoveDataFilesPage.commonLocRBtn.extendedHelpText", "選取此選項即可讓所有資料檔皆使用共同位置." },
			{ "MoveDataFilesPage.spinFRASize.conciseHelpText", "快速復原區域大小" },
			{ "MoveDataFilesPage.spinFRASize.extendedHelpText", "輸入「快速復原區域 (FRA)」的大小, 建議的 FRA 大小為資料庫檔案大小的 2 倍." },
			{ "OperationsPage.migrateDBrb.conciseHelpText", "移動 Oracle 資料庫" },
			{ "OperationsPage.migrateDBrb.extendedHelpText", "如果想要從相同版本內的不同「Oracle 本位目錄」移動您的 Oracle 資料庫, 請選取此選項." },
			{ "OperationsPage.upgradeDBrb.conciseHelpText", "升級 Oracle 資料庫" },
			{ "OperationsPage.upgradeDBrb.extendedHelpText", "如果想要升級您較舊版本的「Oracle 資料庫」, 請選取此選項." },
			{ "UpgradeOptionsPage.recompileCheckBox.conciseHelpText", "重新編譯無效的物件" },
			{ "UpgradeOptionsPage.recompileCheckBox.extendedHelpText", "升級結束後重新編譯無效的物件." },
			{ "UpgradeOptionsPage.statisticsCheckBox.conciseHelpText", "收集統計資料" },
			{ "UpgradeOptionsPage.statisticsCheckBox.extendedHelpText", "於升級前收集資料說明統計資料." },
			{ "UpgradeOptionsPage.tzUpgradeCheckBox.conciseHelpText", "升級時區" },
			{ "UpgradeOptionsPage.tzUpgradeCheckBox.extendedHelpText", "在進行升級時以時戳資料升級時區." },
			{ "UpgradeOptionsPage.tzUpgradeCheckBoxMoreInfo.conciseHelpText", "升級時區" },
			{ "UpgradeOptionsPage.tzUpgradeCheckBoxMoreInfo.extendedHelpText", "進行升級時使用時戳資料升級時區. 升級資料庫並以一般模式開啟之後, DBUA 就會升級時區檔案." },
			{ "UpgradeOptionsPage.offlineCheckBox.conciseHelpText", "將使用者表格空間設為唯讀" },
			{ "UpgradeOptionsPage.offlineCheckBox.extendedHelpText", "在升級之前將表格空間設為唯讀, 不讓 Oracle 提供的綱要使用." },
			{ "UpgradeOptionsPage.txtDiagDestLoc.conciseHelpText", "診斷目的地" },
			{ "UpgradeOptionsPage.txtDiagDestLoc.extendedHelpText", "您可以在升級時選擇修改診斷目的地." },
			{ "UpgradeOptionsPage.txtAuditDestLoc.conciseHelpText", "稽核目的地" },
			{ "UpgradeOptionsPage.txtAuditDestLoc.extendedHelpText", "您可以在升級時選擇修改資料庫的稽核目的地." },
			{ "CustomScriptsPage.txtBeforeScriptsLoc.conciseHelpText", "於升級前自訂命令檔" },
			{ "CustomScriptsPage.txtBeforeScriptsLoc.extendedHelpText", "指定在進行升級之前, 要由 DBUA 執行的一或多個 SQL 命令檔." },
			{ "CustomScriptsPage.txtAfterScriptsLoc.conciseHelpText", "在升級之後自訂命令檔" },
			{ "CustomScriptsPage.txtAfterScriptsLoc.extendedHelpText", "指定在進行升級之後, 要由 DBUA 執行的一或多個 SQL 命令檔." },
			{ "BackupRestorePage.backuprb.conciseHelpText", "RMAN 備份" },
			{ "BackupRestorePage.backuprb.extendedHelpText", "升級失敗時, 使用 RMAN 備份來回復資料庫." },
			{ "BackupRestorePage.nothingrb.conciseHelpText", "不使用備份" },
			{ "BackupRestorePage.nothingrb.extendedHelpText", "升級失敗時, 預期在 DBUA 外部以手動復原資料庫." },
			{ "BackupRestorePage.createBackuprb.conciseHelpText", "建立 RMAN 備份" },
			{ "BackupRestorePage.createBackuprb.extendedHelpText", "在指定位置建立新的離線 RMAN 備份." },
			{ "BackupRestorePage.existBackuprb.conciseHelpText", "現有的 RMAN 備份" },
			{ "BackupRestorePage.existBackuprb.extendedHelpText", "升級失敗時, 使用最新的現有 RMAN 備份來回復." },
			{ "BackupRestorePage.txtBackupLoc.conciseHelpText", "備份位置" },
			{ "BackupRestorePage.txtBackupLoc.extendedHelpText", "DBUA 建立之 RMAN 備份的位置." },
			{ "BackupRestorePage.grprb.conciseHelpText", "使用 GRP" },
			{ "BackupRestorePage.grprb.extendedHelpText", "升級失敗時, 利用使用保證回復點 (GRP) 的「倒溯」機制來回復. 只有在啟用「倒溯」記錄日誌時才可使用." },
			{ "BackupRestorePage.createGRPrb.conciseHelpText", "建立新 GRP" },
			{ "BackupRestorePage.createGRPrb.extendedHelpText", "建立新的保證回復點." },
			{ "BackupRestorePage.existGRPrb.conciseHelpText", "使用現有的 GRP" },
			{ "BackupRestorePage.existGRPrb.extendedHelpText", "選取升級失敗時要使用的現有保證回復點." },
			{ "MoveDatabaseOptionsPage.txtDiagnosticDest.conciseHelpText", "診斷目的地" },
			{ "MoveDatabaseOptionsPage.txtDiagnosticDest.extendedHelpText", "將資料庫移至新的「Oracle 本位目錄」時, 更新診斷目的地." },
			{ "MoveDatabaseOptionsPage.txtAuditDest.conciseHelpText", "稽核目的地" },
			{ "MoveDatabaseOptionsPage.txtAuditDest.extendedHelpText", "將資料庫移至新的「Oracle 本位目錄」時, 更新資料庫的稽核目的地." },
			{ "MoveDatabaseOptionsPage.txtCustomScripts.conciseHelpText", "自訂命令檔" },
			{ "MoveDatabaseOptionsPage.txtCustomScripts.extendedHelpText", "指定將資料庫移至新的「Oracle 本位目錄」之後, 要由 DBUA 執行的一或多個 SQL 命令檔." },
			{ "SelectDatabasePage.txtWinUsrName.conciseHelpText", "Oracle 本位目錄使用者名稱" },
			{ "SelectDatabasePage.txtWinUsrName.extendedHelpText", "資料庫的 Windows 服務將在目標「Oracle 本位目錄」中以此「Oracle 本位目錄使用者」執行." },
			{ "SelectdatabasePage.pwdWinPasswd.conciseHelpText", "Oracle 本位目錄使用者密碼" },
			{ "SelectDatabasePage.pwdWinPasswd.extendedHelpText", "輸入 Oracle 本位目錄使用者密碼." },
			{ "SelectDatabasePage.pwdWinPasswdDisable.conciseHelpText", "Oracle 本位目錄使用者密碼" },
			{ "SelectDatabasePage.pwdWinPasswdDisable.extendedHelpText", "從安全公事包擷取的「Oracle 本位目錄使用者密碼」." },
			{ "ManagementOptionPage.cbxConfEmExpress.conciseHelpText", "設定 Enterprise Manager (EM) Database Express" },
			{ "ManagementOptionPage.txtWalletPwd.conciseHelpText", "公事包密碼" },
			{ "ManagementOptionPage.txtConfirmPwd.conciseHelpText", "確認密碼" },
			{ "ManagementOptionPage.cbxRegisterGridControl.conciseHelpText", "在 Enterprise Manager (EM) Cloud Control 註冊" },
			{ "ManagementOptionPage.txtOmsHost.conciseHelpText", "OMS 主機" },
			{ "ManagementOptionPage.txtOmsPort.conciseHelpText", "OMS 連接埠" },
			{ "ManagementOptionPage.txtAdminUsername.conciseHelpText", "EM 管理員使用者名稱" },
			{ "ManagementOptionPage.txtAdminPwd.conciseHelpText", "EM 管理員密碼" },
			{ "ManagementOptionPage.txtDBSnmpPasswd.conciseHelpText", "DBSNMP 密碼" },
			{ "ManagementOptionPage.cbxConfEmExpress.extendedHelpText", "EM Database Express 是內建於 Oracle 資料庫的 Web 式資料庫管理產品." },
			{ "ManagementOptionPage.txtWalletPwd.extendedHelpText", "公事包密碼" },
			{ "ManagementOptionPage.txtConfirmPwd.extendedHelpText", "確認密碼" },
			{ "ManagementOptionPage.cbxRegisterGridControl.extendedHelpText", "將資料庫及其相關個體 (例如, 監聽器、ASM 和叢集軟體) 新增為 EM Cloud Control 中的受管理目標." },
			{ "ManagementOptionPage.txtOmsHost.extendedHelpText", "EM 管理伺服器的主機名稱" },
			{ "ManagementOptionPage.txtOmsPort.extendedHelpText", "EM 管理伺服器連接埠號碼." },
			{ "ManagementOptionPage.txtAdminUsername.extendedHelpText", "具有新增目標至 EM Cloud Control 之權限的 EM 管理員使用者名稱." },
			{ "ManagementOptionPage.txtAdminPwd.extendedHelpText", "具有新增目標至 EM Cloud Control 之權限的 EM 管理員使用者密碼." },
			{ "ManagementOptionPage.txtDBSnmpPasswd.extendedHelpText", "可新增資料庫目標至 EM Cloud Control 的 DBSNMP 使用者密碼." } };

	/**
	 * ListResourceBundle calls this method once, on the first lookup. It copies the pairs into an
	 * internal map that serves all later getString and getObject calls. So changes made to the
	 * table after that first lookup are not seen by this bundle instance.
	 */
	@Override
	public Object[][] getContents()
	{
		// The static array is returned as is rather than rebuilt per call, so every instance of
		// this bundle reads the same table. Since the superclass loads it only once per instance,
		// building a new array on each call would add nothing.
		return contents;
	}
}
