/*
 * Holds the Japanese-language text for the mgmtua management repository upgrade and downgrade
 * tool, as a Java ListResourceBundle that maps numeric string keys to three-part message records.
 * The standard ResourceBundle lookup calls getContents once when the bundle is first used, builds
 * a key-to-value map from the table, and serves each later getObject or getStringArray call from
 * that map. Each value is a String array of main message, cause text and action text, so callers
 * read a record by key and choose which element to show. No state is shared apart from the static
 * table, which is built when the class is loaded.
 */
package oracle.cluster.mgmtua.resources;

import java.util.ListResourceBundle;

/**
 * The _ja suffix is the locale part of the bundle name, so ResourceBundle.getBundle picks this
 * class for Japanese-locale requests on the base name MgtuaMsg and falls back to other bundles for
 * keys it lacks. The MgtuaMsgID interface is implemented alongside the bundle type, which lets
 * code in this class or a subclass refer to its members without qualification.
 */
public class MgtuaMsg_ja extends ListResourceBundle
                        implements MgtuaMsgID {

  /**
   * ListResourceBundle calls this when it loads its lookup map, not on every message request, so
   * edits to the table take effect only once the class is loaded again. The returned array must
   * pair each key with a non-null value, because the standard loader rejects a null key or value
   * with a NullPointerException.
   */
  public Object[][] getContents() {
    // The same static array is returned on every call with no copy, so any caller that writes into
    // it changes what a later load of this bundle would see.
    return contents; 
  }
  private static final Object[][] contents =
  {
      {"1001",               new String[]{"機能は存在しません。", "*Cause: None", "*Action: None"}},
      {"1136",       new String[]{"MGMTDBのシステム・スキーマのアップグレードに失敗しました", "*Cause: An attempt to execute 'mgmtua' to upgrade MGMTDB\n         encountered an internal error.", "*Action: Contact Oracle Support Services."}},
      {"1141",         new String[]{"コマンドをrootとして実行できません", "*Cause: An attempt to run 'mgmtua' as the OS root user was rejected\n         because the command had to be run as the Grid Infrastructure\n         user.", "*Action: Run the command 'mgmtua' as the Grid Infrastructure user."}},
      {"1151",    new String[]{"ドメイン・サービス・クラスタにメンバー・クラスタがありません", "*Cause: Status Message", "*Action: None"}},
           
      // helps
      {"1700", new String[]{"このユーティリティを使用してOracle Grid Infrastructure管理リポジトリ(GIMR)を移行します。\n使用方法: mgmtua [<verb> <options>]\nドメイン・サービス・クラスタでサポートされている動詞は次のとおりです:\n    upgrade - -localまたは-memberオプションを指定し、ローカル・クラスタまたはメンバー・クラスタのGIMRバージョンをアップグレードします。\n    downgrade - -localまたは-memberオプションを指定し、ローカル・クラスタまたはメンバー・クラスタのGIMRバージョンをダウングレードします。\n  preupgradecheck -oracleHome <oracleHome> -node <nodeName> -backupLocation <backupLocation> - GIMRアップグレードを実行する前に、指定したノードの指定したバックアップの場所に、バックアップのための領域が十分にあることを確認します。", "*Cause: None", "*Action: None"}},
      {"1701", new String[]{
          "このユーティリティを使用して、Oracle Grid Infrastructure管理リポジトリ(GIMR)をアップグレードします mgmtua upgrade {-local -oldOracleHome <oracleHome> [-skipRMANBackup | -backupLocation <backupLocation>]| -member [-fromVersion <from_version>]} .\n" +
              " 使用方法: mgmtua upgrade <options>\n" +
              "    -local - ローカル・クラスタ(-oldOracleHome - 元のOracleホーム -backupLocation  - RMANバックアップ・ディレクトリ)のGIMRバージョンをアップグレードします 。\n" + 
              "   -skipRMANBackup - RMANバックが不要な場合。\n" +
              "    -member - 対応するメンバー・クラスタのGIMRバージョンをアップグレードします。\n" +
              "    -fromVersion <base version> - メンバー・クラスタ操作のベース・バージョン。\n",
              "*Cause: None", "*Action: None"}},
      {"1702", new String[]{
          "このユーティリティを使用してOracle Grid Infrastructure管理リポジトリ(GIMR)をダウングレードします。\n" +
              "使用方法: mgmtua downgrade <options>\n" +
              "    -local - ローカル・クラスタのGIMRバージョンをダウングレードします。\n" +
              "    -member - 対応するメンバー・クラスタのGIMRバージョンをダウングレードします。\n" +
              "    -oldOracleHome <downgrade_target_Home> - ターゲットGIMRバージョンのOracleホーム。\n" +
              "    -toVersion <target version> - ダウングレード操作のターゲット・バージョン。\n ", "*Cause: None", "*Action: None"}},
      {"1703", new String[]{"'mgmtua'コマンドの構文が正しくありません。", "*Cause: The 'mgmtua' command was rejected because the syntax as entered\n         was incorrect.", "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         as described in the command usage."}},
      {"1704", new String[]{"'mgmtua'コマンドの-fromVersionオプションで指定したバージョンが認識されません。", "*Cause: The command 'mgmtua' was rejected because the version specified\n         in the '-fromVersion' option was not recognized.", "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         as described in the command usage."}},
      {"1705", new String[]{"GIMRバージョンの変更は必要ありません", "*Cause: The 'mgmtua' command was rejected because the GIMR version is\n         already at GI stack version.", "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         as described in the command usage."}},
      {"1706", new String[]{"'mgmtua'は現在のノードで実行されていません。", "*Cause: The 'mgmtua' command was rejected because the mgmtua is\n         not running in current node.", "*Action: Run the mgmtua at the node specified."}},
      {"1707",    new String[]{"内部エラーが発生しました。", "*Cause: An attempt to execute the command 'mgmtua' encountered an internal\n         error. The accompanying messages provide detailed failure information.", "*Action: Contact Oracle Support Services."}},	      
      {"1708",	  new String[]{"''-fromVersion''オプションで指定したバージョンがGIMRのバージョン({0})と一致しません。", "*Cause: The command ''mgmtua'' was rejected because the version specified in\n         the ''-fromVersion'' option did not match the version found in the\n         Grid Infrastructure Management Repository (GIMR).", "*Action: Retry the operation, specifying the indicated version for the\n         value of the ''-fromVersion'' option."}},
      {"1709",		  new String[]{"''-fromVersion''オプションで指定するバージョンは、現在のGIソフトウェアのバージョン({0})より低いバージョンである必要があります。", "*Cause: The command ''mgmtua'' was rejected because the version specified in\n         the ''-fromVersion'' option was not less than the current Grid\n         Infrastructure(GI) software version.", "*Action: Retry the  operation, specifying a value for the ''-fromVersion''\n         option that is lower than the indicated current GI software\n         version."}},
      {"1710", new String[]{"GIMRのインフラストラクチャ・スキーマのアップグレードに失敗しました", "*Cause: An attempt to execute 'mgmtua' to upgrade the Grid Infrastructure\n         Management Repository (GIMR) failed because one or more Plugable\n         Databases were not in the OPEN state.", "*Action: Ensure that all of the Plugable Databases are open and retry the\n         operation."}},
      {"1711", new String[]{"12.2.0.1より低い無効なバージョンが'mgmtua'に指定されました", "*Cause: The 'mgmtua' command was rejected because the version specified was\n         less than 12.2.0.1.  The 'mgmtua' operation supports only version\n         12.2.0.1 or later.", "*Action: Retry the mgmtua command with proper version support."}},
      {"1712", new String[]{"-forceオプションが無効です", "*Cause: An attempt to continue a partially completed 'mgmtua upgrade' or\n         'mgmtua downgrade' operation was rejected because the command was\n         reissued with the -force option.", "*Action: To complete a partial upgrade or downgrade operation after\n         addressing the issues that caused it to fail, reissue the original\n         command."}},
      {"1713", new String[]{"-resumeオプションが無効です", "*Cause: An attempt to undo the effects of a partially completed\n         'mgmtua upgrade' or 'mgmtua downgrade' was rejected because the\n         command was reissued with the -resume option.", "*Action: Retry the mgmtua command without the -resume option."}},
      {"1714", new String[]{"'mgmtua'に-toVersionオプションが指定されていません", "*Cause: The 'mgmtua' command was rejected because the -toVersion option\n         was not specified.", "*Action: Retry the mgmtua command with the -toVersion option."}},
      {"1715", new String[]{"GIMRのバージョンは12.2.0.1です。これ以上ダウングレードできません。", "*Cause: The 'mgmtua' downgrade command was rejected because the Grid\n         Infrastructure Management Repository (GIMR) version was already\n         12.2.0.1, the minimum supported version.", "*Action: None."}},
      {"1716", new String[]{"GIMRバックアップの場所はすでに存在します。", "*Cause: The 'mgmtua' upgrade command was rejected because a Grid\n         Infrastructure Management Repository (GIMR) backup already\n         existed in the default location, and it would be overwritten.", "*Action: Copy the existing backup to another location and then retry the\n         operation."}},	      
      {"1717", new String[]{"サーバー・クラスタのGIMR操作は、DSCまたはスタンドアロン・クラスタのいずれでもないクラスタから開始されました。", "*Cause: The 'mgmtua' command was rejected because the Grid\n         Infrastructure Management Repository (GIMR) operation for server\n         cluster was initiated from a cluster that was neither a Domain\n         Services Cluster nor a standalone cluster.", "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         as described in the command usage."}},
      {"1718", new String[]{"クライアント・クラスタのGIMR操作は、メンバー・クラスタではないクラスタから開始されました。", "*Cause: The 'mgmtua' command was rejected because the Grid\n         Infrastructure Management Repository (GIMR) operation for client\n         cluster was initiated from a cluster that was not a member cluster.", "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n         as described in the command usage."}},
      {"1719", new String[]{"mgmtua upgrade -localコマンドで指定されたRMANバックアップの場所が存在しません。", "*Cause: The 'mgmtua upgrade -local' command was rejected because the RMAN\n         backup location specified in the command did not exist.", "*Action: Retry the operation specifying an existing location for the\n         RMAN backup."}},
      {"1720", new String[]{"指定した場所{0}の使用可能領域のチェックが失敗しました。", "*Cause: An attempt to check available space in the indicated location\n         failed. This was an internal error.", "*Action: Contact Oracle Support Services."}},
      {"1721", new String[]{"指定した場所のGrid Infrastructure管理リポジトリ・バックアップの領域が不十分です。GIMRバックアップ・セットは{0}MBです。ファイル{1}の使用可能な領域は{2}MBです。", "*Cause: None", "*Action: None"}},
      {"1722", new String[]{"指定した場所のGrid Infrastructure管理リポジトリ・バックアップの領域は十分です。GIMRバックアップ・セットは{0}MBです。ファイル{1}の使用可能な領域は{2}MBです。", "*Cause: None", "*Action: None"}},
      {"1723", new String[]{"トップ・レベルのキー{0}がOCR内に存在しません。", "*Cause: The indicated top level key was not created in the Oracle\n         Clusterware Repository (OCR). This was an internal error.", "*Action: Contact Oracle Support Services."}},
      {"1724", new String[]{"OCR操作に失敗しました", "*Cause: An Oracle Clusterware Repository (OCR) operation failed. This was\n         an internal error.", "*Action: Contact Oracle Support Services."}},
      {"1801", new String[]{"GIMRデータベース・アップグレード操作の前提条件チェックに失敗しました", "*Cause: An attempt to perform a prerequisite check for an upgrade of the\n         Grid Infrastructure Management Repository (GIMR) database failed.\n         This was an internal error.", "*Action: Contact Oracle Support Services."}},
      {"1802", new String[]{"GIMRデータベース・アップグレード操作のDBUA操作に失敗しました", "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         (GIMR) failed while executing a Database Upgrade Assistant\n         (DBUA) operation. This was an internal error.", "*Action: Contact Oracle Support Services."}},
      {"1803", new String[]{"アップグレード前修正スクリプトに失敗しました", "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         (GIMR) was aborted because the pre-upgrade fix up script failed.\n         This was an internal error.", "*Action: Contact Oracle Support Services."}},
      {"1804", new String[]{"アップグレード後修正スクリプトに失敗しました", "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         (GIMR) was aborted because the post-upgrade fix up script failed.\n         This was an internal error.", "*Action: Contact Oracle Support Services."}},
      {"1805", new String[]{"指定されたRecovery Manager (RMAN)バックアップの場所{0}が空ではありません", "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n         indicated Recovery Manager (RMAN) backup location was not empty.", "*Action: Retry the operation, specifying an empty directory as the RMAN\n         backup location."}},
      {"1806", new String[]{"RMANバックアップの場所{0}はファイルであり、ディレクトリではありません。", "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n         indicated Recovery Manager (RMAN) backup location was a file, not\n         a directory.", "*Action: Retry the operation, specifying an empty directory as the RMAN\n         backup location."}},
      {"1807", new String[]{"デフォルトRMANバックアップの場所{0}の作成に失敗しました。", "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n         indicated default Recovery Manager (RMAN) backup location was not\n         created. This was an internal error.", "*Action: Contact Oracle Support Services."}},
      {"1808", new String[]{"現在のホームがWindows Secured Homeであるかどうかを特定できません。", "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         failed while checking that the current home was secured. This\n         was an internal error.", "*Action: Contact Oracle Support Services."}},
      {"1809", new String[]{"Windows Secured Homeのパスワードを取得できません。", "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n         failed because the password for the current secured home could not\n         be retrieved. This was an internal error.", "*Action: Contact Oracle Support Services."}},
      {"1900", new String[]{"場所{0}のGIMRバックアップ・ファイルに、ノード{1} (ダウングレード操作が起動されたノード)からアクセスできません。バックアップが作成されたアップグレードは、ノード{2}から起動されました。", "*Cause: An attempt to downgrade the Grid Infrastructure Management\n         Repository(GIMR) was rejected because the indicated backup file\n         location was not accessible from the first indicated node. A backup\n         was created at that location by a previous attempt to upgrade the\n         GIMR, which was launched from the second indicated node.", "*Action: Either\n         - Retry the downgrade operation, initiating it from the node\n         from which the prior upgrade was launched, or\n         - Continue the downgrade on the current node.\n         If the upgrade is continued on the current node, the GIMR will be\n         recreated, and all the data it previously contained will be lost."}},
      {"1901", new String[]{"場所{0}のGIMRバックアップ・ファイルにノード{1}からアクセスできません。", "*Cause: An attempt to downgrade the Grid Infrastructure Management\n         Repository(GIMR) could not access the GIMR backup files. The GIMR\n         was recreated, and all data it previously contained was lost.", "*Action: None."}},
      {"1902",  new String[]{"GIMRは、バージョン{0}にすでにダウングレードされています。", "*Cause: None", "*Action: None"}},
      {"1903",  new String[]{"メンバー・クラスタPDBは、バージョン{0}にすでにダウングレードされています。", "*Cause: None", "*Action: None"}},
      {"1904",  new String[]{"GIMRデータベースは、すでに目的のバージョンになっています: {0}。", "*Cause: None", "*Action: None"}},
      {"1905",  new String[]{"ソース・ホームには、移行のためのPDBが含まれていません。", "*Cause: None", "*Action: None"}},
      {"1906",  new String[]{"プラグインされたPDBのシステム・スキーマのアップグレードに失敗しました。", "*Cause: None", "*Action: None"}},
      {"1907",  new String[]{"pdbs {0}のプラグインに失敗しました。", "*Cause: None", "*Action: None"}},
      {"1908",  new String[]{"以前失敗したアップグレードの試行のレコードがないため、リストされたPDBをプラグできません。", "*Cause: None", "*Action: None"}},
      {"1909",  new String[]{"部分アップグレードの対象となるPDBの入力リストが正しくありません。", "*Cause: Input PDB might not exist in GIMR or it is plugged in already.", "*Action: Provides names of the PDBs not plugged in."}},
      {"1910",  new String[]{"GIMRリソースの変更に失敗しました。", "*Cause: An attempt to modify spfile of the Grid Infrastructure Management\n         Repository (GIMR) was failed. This was an internal error.", "*Action: Contact Oracle Support Services."}},
      {"1911",  new String[]{"GIMRの起動に失敗しました。", "*Cause: An attempt to start up the  Grid Infrastructure Management\n         Repository (GIMR) was failed. This was an internal error.", "*Action: Contact Oracle Support Services."}},
      {"1912",  new String[]{"GIMRのダウングレードに失敗しました。", "*Cause: An attempt to downgrade the  Grid Infrastructure Management\n         Repository (GIMR) was failed. This was an internal error.", "*Action: Contact Oracle Support Services."}},
      {"1913",  new String[]{"Grid Infrastructureユーザーとして、''rootcrs -downgrade''ステップと''crsctl start crs''ステップを実行した後、ダウングレード・スクリプトが正常に完了したノードのいずれかで次のコマンドを実行します。\n  {0}/bin/srvctl modify mgmtdb -spfile {1}", "*Cause: None", "*Action: None"}},
      {"1914",  new String[]{"mcのアップグレード後のDSCのダウングレードは許可されていません。", "*Cause: None", "*Action: None"}},
      {"99999",  new String[]{"ダミー・メッセージ", "原因", "処置"}},
  };
}
