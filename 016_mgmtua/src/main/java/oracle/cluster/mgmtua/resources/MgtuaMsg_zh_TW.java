/*
 * Supplies the Traditional Chinese (Taiwan) text for the numbered messages of the mgmtua command
 * as a Java resource bundle. The inherited ResourceBundle lookup calls getContents, turns the
 * returned key/value pairs into its own map, and answers getObject or getStringArray requests by
 * message number. Each value is a three-string array: the translated message, then a "*Cause:"
 * text and an "*Action:" text, which stay in English. Some messages carry numbered {n} arguments
 * that a caller fills in when the text is formatted.
 */
package oracle.cluster.mgmtua.resources;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle picks this class for a zh_TW locale because of the _zh_TW suffix on the
 * base name MgtuaMsg. A key missing here is looked up in the parent bundle, if getBundle set one.
 * Since every value is a String[], getString on any of these keys would throw ClassCastException,
 * so callers must read them with getObject or getStringArray.
 */
public class MgtuaMsg_zh_TW extends ListResourceBundle implements MgtuaMsgID
{

  /**
   * ListResourceBundle calls this lazily, on the first key lookup or key enumeration, and builds
   * its lookup map from the pairs. A null key or null value in the table would make that load
   * throw NullPointerException.
   */
  @Override
  public Object[][] getContents()
  {
    // Returns the shared static table itself rather than a copy, so every call sees the same
    // array. The table is built once, when the class is initialized.
    return contents;
  }
  /**
   * Each row is a pair of a message number and a String[] of exactly three parts: the message, its
   * cause and its action. Keys are numeric strings, not ints, because resource bundle keys are
   * strings. Row order has no effect on lookup, since the rows are loaded into a map, so the run
   * 1906, 1905, 1904 still resolves by key. The {n} markers use java.text.MessageFormat pattern
   * syntax, in which a doubled quote '' stands for one literal quote. Rows that contain markers
   * write their quotes doubled, while rows without markers use single quotes.
   */
  private static final Object[][] contents = {
    {"1001", new String[]{"功能不存在.", "*Cause: None", "*Action: None"}},
    {"1136", new String[]{"無法升級 MGMTDB 系統綱要",
                    "*Cause: An attempt to execute 'mgmtua' to upgrade MGMTDB\n         encountered an internal error.",
                    "*Action: Contact Oracle Support Services."}},
    {"1141", new String[]{"無法以 root 身分執行命令",
                    "*Cause: An attempt to run 'mgmtua' as the OS root user was rejected\n         because the command had to be run as the Grid Infrastructure\n         user.",
                    "*Action: Run the command 'mgmtua' as the Grid Infrastructure user."}},
    {"1151", new String[]{"「網域服務叢集」沒有成員叢集",
                    "*Cause: Status Message", "*Action: None"}},
    {"1700", new String[]{"此公用程式主要用於移轉 Oracle Grid Infrastructure 管理儲存區域 (GIMR).\n用法: mgmtua [<verb> <options>]\n網域服務叢集支援下列動詞:\n" +
                    "    upgrade - 升級 -local 或 -member 選項所指定之本機叢集或成員叢集的 GIMR 版本.\n" +
                    "    downgrade - 降級 -local 或 -member 選項所指定之本機叢集或成員叢集的 GIMR 版本.\n" +
                    " preupgradecheck -oracleHome <oracleHome> -node <nodeName> -backupLocation <backupLocation> - 檢查指定的節點中所指定的 backupLocation 是否有足夠的空間可在執行 GIMR 升級之前進行備份.",
                    "*Cause: None", "*Action: None"}},
    {"1701", new String[]{"此公用程式主要用於升級 Oracle Grid Infrastructure 管理儲存區域 (GIMR). mgmtua upgrade {-local" +
                    " -oldOracleHome <oracleHome> [-skipRMANBackup | -backupLocation <backupLocation>]| -member [-fromVersion <from_version>]}" +
                    " .\n 用法: mgmtua upgrade <options>\n" +
                    "    -local - 升級本機叢集的 GIMR 版本 -oldOracleHome - 原始的 Oracle 本位目錄" +
                    " -backupLocation " +
                    " - RMAN 備份目錄. \n   -skipRMANBackup - 若不需要進行 RMAN 備份.\n" +
                    "    -member - 升級相對應成員叢集的 GIMR 版本.\n" +
                    "    -fromVersion <base version> - 成員叢集作業的基礎版本.\n",
                    "*Cause: None", "*Action: None"}},
    {"1702", new String[]{"此公用程式主要用於降級 Oracle Grid Infrastructure 管理儲存區域 (GIMR).\n" +
                    "用法: mgmtua " +
                    "downgrade <options>\n" +
                    "    -local " +
                    "- 降級本機叢集的 GIMR 版本.\n" +
                    "    -member - 降級相對應成員叢集的 GIMR 版本.\n" +
                    "    -oldOracleHome <downgrade_target_Home> - 目標 GIMR 版本的 Oracle 本位目錄.\n" +
                    "    -toVersion <target version> - 降級作業的目標版本.\n ",
                    "*Cause: None", "*Action: None"}},
    {"1703", new String[]{"'mgmtua' 命令的語法不正確.",
                    "*Cause: The 'mgmtua' command was rejected because the syntax as entered\n         was incorrect.",
                    "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         as described in the command usage."}},
    {"1704", new String[]{"無法辨識 'mgmtua' 命令之 -fromVersion 選項所指定的版本.",
                    "*Cause: The command 'mgmtua' was rejected because the version specified\n         in the '-fromVersion' option was not recognized.",
                    "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         as described in the command usage."}},
    {"1705", new String[]{"不需要變更 GIMR 版本", "*Cause: The 'mgmtua' command was rejected because the GIMR version is\n         already at GI stack version.", "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         as described in the command usage."}},
    {"1706", new String[]{"'mgmtua' 未在目前的節點執行.", "*Cause: The 'mgmtua' command was rejected because the mgmtua is\n         not running in current node.", "*Action: Run the mgmtua at the node specified."}},
    {"1707", new String[]{"發生內部錯誤.",
                    "*Cause: An attempt to execute the command 'mgmtua' encountered an internal\n         error. The accompanying messages provide detailed failure information.",
                    "*Action: Contact Oracle Support Services."}},
    {"1708", new String[]{"''-fromVersion'' 選項所指定的版本與 GIMR 中的版本 {0} 不符.",
                    "*Cause: The command ''mgmtua'' was rejected because the version specified in\n         the ''-fromVersion'' option did not match the version found in the\n         Grid Infrastructure Management Repository (GIMR).",
                    "*Action: Retry the operation, specifying the indicated version for the\n         value of the ''-fromVersion'' option."}},
    {"1709", new String[]{"''-fromVersion'' 選項所指定的版本必須比目前的 GI 軟體版本 {0} 舊.",
                    "*Cause: The command ''mgmtua'' was rejected because the version specified in\n         the ''-fromVersion'' option was not less than the current Grid\n         Infrastructure(GI) software version.",
                    "*Action: Retry the  operation, specifying a value for the ''-fromVersion''\n         option that is lower than the indicated current GI software\n         version."}},
    {"1710", new String[]{"無法升級 GIMR 的基礎架構綱要",
                    "*Cause: An attempt to execute 'mgmtua' to upgrade the Grid Infrastructure\n         Management Repository (GIMR) failed because one or more Plugable\n         Databases were not in the OPEN state.",
                    "*Action: Ensure that all of the Plugable Databases are open and retry the\n         operation."}},
    {"1711", new String[]{"針對 'mgmtua' 指定了小於 12.2.0.1 的無效版本", "*Cause: The 'mgmtua' command was rejected because the version specified was\n         less than 12.2.0.1.  The 'mgmtua' operation supports only version\n         12.2.0.1 or later.", "*Action: Retry the mgmtua command with proper version support."}},
    {"1712", new String[]{"無效的 -force 選項",
                    "*Cause: An attempt to continue a partially completed 'mgmtua upgrade' or\n         'mgmtua downgrade' operation was rejected because the command was\n         reissued with the -force option.",
                    "*Action: To complete a partial upgrade or downgrade operation after\n         addressing the issues that caused it to fail, reissue the original\n         command."}},
    {"1713", new String[]{"無效的 -resume 選項",
                    "*Cause: An attempt to undo the effects of a partially completed\n         'mgmtua upgrade' or 'mgmtua downgrade' was rejected because the\n         command was reissued with the -resume option.",
                    "*Action: Retry the mgmtua command without the -resume option."}},
    {"1714", new String[]{"'mgmtua' 遺漏 -toVersion 選項",
                    "*Cause: The 'mgmtua' command was rejected because the -toVersion option\n         was not specified.", "*Action: Retry the mgmtua command with the -toVersion option."}},
    {"1715", new String[]{"GIMR 版本為 12.2.0.1; 無法繼續進行降級.",
                    "*Cause: The 'mgmtua' downgrade command was rejected because the Grid\n         Infrastructure Management Repository (GIMR) version was already\n         12.2.0.1, the minimum supported version.",
                    "*Action: None."}},
    {"1716", new String[]{"GIMR 備份位置已經存在.",
                    "*Cause: The 'mgmtua' upgrade command was rejected because a Grid\n         Infrastructure Management Repository (GIMR) backup already\n         existed in the default location, and it would be overwritten.",
                    "*Action: Copy the existing backup to another location and then retry the\n         operation."}},
    {"1717", new String[]{"伺服器叢集的 GIMR 作業從既不是從 DSC 叢集也不是從獨立叢集起始.",
                    "*Cause: The 'mgmtua' command was rejected because the Grid\n         Infrastructure Management Repository (GIMR) operation for server\n         cluster was initiated from a cluster that was neither a Domain\n         Services Cluster nor a standalone cluster.",
                    "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         as described in the command usage."}},
    {"1718", new String[]{"從屬端叢集的 GIMR 作業從不是成員叢集的叢集起始.",
                    "*Cause: The 'mgmtua' command was rejected because the Grid\n         Infrastructure Management Repository (GIMR) operation for client\n         cluster was initiated from a cluster that was not a member cluster.",
                    "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         as described in the command usage."}},
    {"1719", new String[]{"mgmtua upgrade -local 命令中指定的 RMAN 備份位置不存在.",
                    "*Cause: The 'mgmtua upgrade -local' command was rejected because the RMAN\n         backup location specified in the command did not exist.",
                    "*Action: Retry the operation specifying an existing location for the\n         RMAN backup."}},
    {"1720", new String[]{"檢查指定位置 {0} 的可用空間失敗.",
                    "*Cause: An attempt to check available space in the indicated location\n         failed. This was an internal error.",
                    "*Action: Contact Oracle Support Services."}},
    {"1721", new String[]{"指定的位置沒有足夠空間可容納 Grid Infrastructure 管理儲存區域備份. GIMR 備份集為 {0} MB. 檔案 {1} 中的可用空間為 {2} MB.",
                    "*Cause: None", "*Action: None"}},
    {"1722", new String[]{"指定的位置有足夠空間可容納 Grid Infrastructure 管理儲存區域備份. GIMR 備份集為 {0} MB. 檔案 {1} 中的可用空間為 {2} MB.",
                    "*Cause: None", "*Action: None"}},
    {"1723", new String[]{"OCR 中沒有最上層索引鍵 {0} 存在.", "*Cause: The indicated top level key was not created in the Oracle\n         Clusterware Repository (OCR). This was an internal error.", "*Action: Contact Oracle Support Services."}},
    {"1724", new String[]{"OCR 作業失敗", "*Cause: An Oracle Clusterware Repository (OCR) operation failed. This was\n         an internal error.", "*Action: Contact Oracle Support Services."}},
    {"1801", new String[]{"GIMR 資料庫升級作業的先決條件檢查失敗",
                    "*Cause: An attempt to perform a prerequisite check for an upgrade of the\n         Grid Infrastructure Management Repository (GIMR) database failed.\n         This was an internal error.",
                    "*Action: Contact Oracle Support Services."}},
    {"1802", new String[]{"GIMR 資料庫升級作業的 DBUA 作業失敗 ",
                    "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         (GIMR) failed while executing a Database Upgrade Assistant\n         (DBUA) operation. This was an internal error.",
                    "*Action: Contact Oracle Support Services."}},
    {"1803", new String[]{"升級前修正命令檔失敗", "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         (GIMR) was aborted because the pre-upgrade fix up script failed.\n         This was an internal error.", "*Action: Contact Oracle Support Services."}},
    {"1804", new String[]{"升級後修正命令檔失敗", "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         (GIMR) was aborted because the post-upgrade fix up script failed.\n         This was an internal error.", "*Action: Contact Oracle Support Services."}},
    {"1805", new String[]{"指示的「復原管理程式 (RMAN)」備份位置 {0} 不是空的",
                    "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n         indicated Recovery Manager (RMAN) backup location was not empty.",
                    "*Action: Retry the operation, specifying an empty directory as the RMAN\n         backup location."}},
    {"1806", new String[]{"RMAN 備份位置 {0} 是一個檔案, 不是目錄.",
                    "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n         indicated Recovery Manager (RMAN) backup location was a file, not\n         a directory.",
                    "*Action: Retry the operation, specifying an empty directory as the RMAN\n         backup location."}},
    {"1807", new String[]{"無法建立預設的 RMAN 備份位置 {0}.",
                    "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n         indicated default Recovery Manager (RMAN) backup location was not\n         created. This was an internal error.",
                    "*Action: Contact Oracle Support Services."}},
    {"1808", new String[]{"無法判斷目前的本位目錄是否為 Windows 受保護本位目錄.",
                    "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         failed while checking that the current home was secured. This\n         was an internal error.",
                    "*Action: Contact Oracle Support Services."}},
    {"1809", new String[]{"無法擷取 Windows 受保護本位目錄的密碼.",
                    "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         failed because the password for the current secured home could not\n         be retrieved. This was an internal error.",
                    "*Action: Contact Oracle Support Services."}},
    {"1900", new String[]{"無法從節點 {1} (啟動降級作業的節點) 存取位置 {0} 的 GIMR 備份檔案. 建立備份的升級是從節點 {2} 啟動.",
                    "*Cause: An attempt to downgrade the Grid Infrastructure Management\n         Repository(GIMR) was rejected because the indicated backup file\n         location was not accessible from the first indicated node. A backup\n         was created at that location by a previous attempt to upgrade the\n         GIMR, which was launched from the second indicated node.",
                    "*Action: Either\n         - Retry the downgrade operation, initiating it from the node\n         from which the prior upgrade was launched, or\n         - Continue the downgrade on the current node.\n         If the upgrade is continued on the current node, the GIMR will be\n         recreated, and all the data it previously contained will be lost."}},
    {"1901", new String[]{"無法從節點 {1} 存取位置 {0} 的 GIMR 備份檔案.",
                    "*Cause: An attempt to downgrade the Grid Infrastructure Management\n         Repository(GIMR) could not access the GIMR backup files. The GIMR\n         was recreated, and all data it previously contained was lost.",
                    "*Action: None."}},
    {"1902", new String[]{"GIMR 已經降級成版本 {0}.", "*Cause: None", "*Action: None"}},
    {"1903", new String[]{"成員叢集 PDB 已經降級成版本 {0}.", "*Cause: None", "*Action: None"}},
    {"1906", new String[]{"無法升級已插入 PDB 的系統綱要.", "*Cause: None", "*Action: None"}},
    {"1905", new String[]{"來源本位目錄未包含任何可供移轉的 PDB.", "*Cause: None", "*Action: None"}},
    {"1904", new String[]{"GIMR 資料庫已經是想要的版本: {0}.", "*Cause: None", "*Action: None"}},
    {"1907", new String[]{"無法插入 PDB {0}.", "*Cause: None", "*Action: None"}},
    {"1908", new String[]{"無法插入列出的 PDB, 因為沒有之前嘗試升級失敗的記錄.", "*Cause: None", "*Action: None"}},
    {"1909", new String[]{"受部分升級影響的 PDB 輸入清單不正確.", "*Cause: Input PDB might not exist in GIMR or it is plugged in already.", "*Action: Provides names of the PDBs not plugged in."}},
    {"1910", new String[]{"無法修改 GIMR 資源.", "*Cause: An attempt to modify spfile of the Grid Infrastructure Management\n         Repository (GIMR) was failed. This was an internal error.", "*Action: Contact Oracle Support Services."}},
    {"1911", new String[]{"無法啟動 GIMR.", "*Cause: An attempt to start up the  Grid Infrastructure Management\n         Repository (GIMR) was failed. This was an internal error.", "*Action: Contact Oracle Support Services."}},
    {"1912", new String[]{"無法降級 GIMR.", "*Cause: An attempt to downgrade the  Grid Infrastructure Management\n         Repository (GIMR) was failed. This was an internal error.", "*Action: Contact Oracle Support Services."}},
    {"1913", new String[]{"以 Grid Infrastructure 使用者身分, 於執行 ''rootcrs -downgrade'' 與 ''crsctl start crs'' 步驟之後順利完成降級命令檔的任一節點中執行以下命令.\n" + "  {0}/bin/srvctl modify mgmtdb -spfile {1}", "*Cause: None", "*Action: None"}},
    {"1914", new String[]{"不允許在升級 mc 之後降級 DSC.", "*Cause: None", "*Action: None"}},
    {"99999", new String[]{"虛擬訊息", "原因", "動作"}},};
}
