/*
 * Supplies Japanese help text for the upgrade assistant's command-line options as a
 * ListResourceBundle. The static mesgKey table pairs each dotted key with a display string.
 * getContents hands that table to the ResourceBundle machinery, so a lookup such as getString
 * resolves a key to its text. ResourceBundle.getBundle picks this class by its _ja suffix when the
 * requested locale is Japanese. The class keeps no state besides that one static table.
 */
package oracle.assistants.dbua.resource;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means handleGetObject and getKeys come from the superclass, which
 * calls getContents to build its key-to-value lookup. A key not found there is looked up in a
 * parent bundle, if getBundle attached one.
 */
public class CLIHelpResourceBundle_ja extends ListResourceBundle
{

  /**
   * getBundle creates bundles by reflection through a public no-argument constructor, so this
   * constructor must stay public and parameterless. Otherwise getBundle could not instantiate the
   * class for the Japanese locale and would move on to other candidate bundles.
   */
  public CLIHelpResourceBundle_ja()
  {
    // Nothing else needs setting up here, because the table is static and is only read when the
    // superclass asks for the contents.
    super();
  }

  /**
   * The superclass calls this method, not application code, and reads its rows to answer lookups.
   * Each row must be a two-element array whose first element is a String key and whose second is
   * the value. ListResourceBundle rejects a null key or a null value with a NullPointerException,
   * so a row added here must have both.
   */
  public Object[][] getContents()
  {
    // Returns the shared static array itself rather than a copy made here. Every call and every
    // instance sees the same rows, and a caller that writes into the array changes the table for
    // all of them.
    return mesgKey;
  }

  /**
   * Each row maps "application.commandline.cmdhelp." plus an option name to the text shown for
   * that option; for example, the listeners row's text shows the option in use as "-listeners
   * lsnrName1,lsnrName2". Most values start with "- " and put the expected argument in angle
   * brackets, with "<true | false>" marking a yes/no option such as upgradeTimezone. The five
   * directory-service rows, registerWithDirService through databaseCN, carry only the bracketed
   * placeholder. A few values, such as secureCredentials and keepEvents, are written in English
   * rather than Japanese.
   */
  static final Object[][] mesgKey =
  {

    {
      "application.commandline.cmdhelp.silent",
      "- このフラグにより、サイレント・モードの構成を続行できます。"
    },

    {
      "application.commandline.cmdhelp.sid",
      "- <システム識別子を指定してください>"
    },

    {
      "application.commandline.cmdhelp.oracleHome",
      "- <データベースのOracleホームのパスを指定してください>"
    },

    {
      "application.commandline.cmdhelp.dbName",
      "- <データベース名を指定してください>"
    },

    {
      "application.commandline.cmdhelp.diagnosticDest",
      "- <データベースの診断先を指定してください>"
    },

    {
      "application.commandline.cmdhelp.auditFileDest",
      "- <データベースの監査ファイルの保存先を指定してください>"
    },

    {
      "application.commandline.cmdhelp.sysDBAUserName",
      "- <SYSDBA権限を持つユーザー名>"
    },

    {
      "application.commandline.cmdhelp.sysDBAPassword",
      "- <sysDBAUserNameユーザー名のパスワード>"
    },

    {
      "application.commandline.cmdhelp.silent",
      "- このフラグにより、サイレント・モードの構成を続行できます。"
    },

    {
      "application.commandline.cmdhelp.newGlobalDbName",
      "- <新しいグローバル・データベース名を指定してください。このオプションは、Oracle Express Editionのアップグレードに対してのみ使用できます>"
    },

    {
      "application.commandline.cmdhelp.newSid",
      "- <新しいシステム識別子を指定してください。このオプションは、Oracle Express Editionのアップグレードに対してのみ使用できます>"
    },

    {
      "application.commandline.cmdhelp.disableUpgradeScriptLogging",
      "- <true | false>このコマンドは、アップグレード処理中、SQLスクリプト実行の詳細なログ生成を使用禁止にします。デフォルトでは使用可能です。ログ生成を使用可能にするには、このコマンドを指定しないでください。"
    },

    {
      "application.commandline.cmdhelp.backupLocation",
      "- <アップグレードを開始する前にディレクトリを指定してデータベースのバックアップを行ってください>"
    },

    {
      "application.commandline.cmdhelp.preUpgradeScripts",
      "- <SQLスクリプトのカンマ区切りのリストを完全なパス名で指定してください。スクリプトはアップグレード前に実行されます>"
    },

    {
      "application.commandline.cmdhelp.postUpgradeScripts",
      "- <SQLスクリプトのカンマ区切りのリストを完全なパス名で指定してください。スクリプトはアップグレードの終了時に実行されます>"
    },

    {
      "application.commandline.cmdhelp.ignoreScriptErrors",
      "- <true | false> カスタム・スクリプト実行中のORAエラーを無視するために、このフラグを指定してください。"
    },

    {
      "application.commandline.cmdhelp.initParam",
      "- <書式がname=value,name=valueの、初期化パラメータ値のカンマ区切りのリストを指定してください>"
    },

    {
      "application.commandline.cmdhelp.initParamsEscapeChar",
      "- <特定のinitParamが複数の値を持つ場合にカンマのエスケープ文字を指定してください。エスケープ文字が指定されない場合、バックスラッシュがデフォルトのエスケープ文字です>"
    },

    {
      "application.commandline.cmdhelp.excludeInitParams",
      "- <除外する初期化パラメータのカンマ区切りのリストを指定してください。>"
    },

    {
      "application.commandline.cmdhelp.secureCredentials",
      "- <Specify a comma separated list of passwords to be securely requested. The following passwords are supported for secureCredentials: asmsnmpPassword, cdbSysDBAPassword, dbsnmpPassword, emPassword, nonCDBSysDBAPassword, oracleHomeUserPassword, sysDBAPassword, targetPDBAdminPassword, dirServicePassword, walletPassword.>"
    },

    {
      "application.commandline.cmdhelp.newInitParam",
      "- <書式がname=value,name=valueの、初期化パラメータ値のカンマ区切りのリストを指定してください。このオプションを使用して、ターゲットOracleホームでのみ許可されているパラメータを指定してください>"
    },

    {
      "application.commandline.cmdhelp.changeUserTablespacesReadOnly",
      "- <true | false> アップグレード中、ユーザーの表領域を読取り専用に変更してください。"
    },

    {
      "application.commandline.cmdhelp.gatheringStatistics",
      "- <true | false> データベースをアップグレードする前に統計情報を収集しています。"
    },

    {
      "application.commandline.cmdhelp.upgrade_parallelism",
      "- <パラレル・アップグレードに使用するCPUの数を指定してください>"
    },

    {
      "application.commandline.cmdhelp.recompile_invalid_objects",
      "- <true | false> アップグレードの一部として無効なオブジェクトを再コンパイルします。"
    },

    {
      "application.commandline.cmdhelp.upgradeTimezone",
      "- <true | false> データベースのタイムゾーン・ファイルをアップグレードします。"
    },

    {
      "application.commandline.cmdhelp.keepHiddenParams",
      "- <true | false> データベースのアップグレード中に、非表示のパラメータを保持する手順。"
    },

    {
      "application.commandline.cmdhelp.localListenerWithoutAlias",
      "-  TNS別名なしでLOCAL_LISTENERを設定します。"
    },

    {
      "application.commandline.cmdhelp.keepDeprecatedParams",
      "- <true | false> データベースのアップグレード中に、非推奨のパラメータを保持する手順。"
    },

    {
      "application.commandline.cmdhelp.keepHiddenParams",
      "- <true | false> To keep hidden parameters during database upgrade."
    },

    {
      "application.commandline.cmdhelp.recoveryAreaDestination",
      "- <全リカバリ・ファイルの保存先ディレクトリの指定>"
    },

    {
      "application.commandline.cmdhelp.localRacSid",
      "- <クラスタ・データベースがOCRに登録されていない場合、クラスタ・データベースのローカル・システム識別子を指定します>"
    },

    {
      "application.commandline.cmdhelp.emConfiguration",
      "- <DBEXPRESS | CENTRAL | BOTH | NONE>"
    },

    {
      "application.commandline.cmdhelp.dbsnmpPassword",
      "- <DBSNMPユーザー・パスワードを指定します>"
    },

    {
      "application.commandline.cmdhelp.asmsnmpPassword",
      "- <ASMSNMPユーザー・パスワードを指定します>"
    },

    {
      "application.commandline.cmdhelp.omsHost",
      "- <EM管理サーバーのホスト名を指定します>"
    },

    {
      "application.commandline.cmdhelp.omsPort",
      "- <EM管理サーバーのポート番号を指定します>"
    },

    {
      "application.commandline.cmdhelp.emUser",
      "- <ターゲットを追加または変更するためのEM管理ユーザー名の指定>"
    },

    {
      "application.commandline.cmdhelp.emPassword",
      "- <EM管理ユーザー・パスワードを指定します>"
    },

    {
      "application.commandline.cmdhelp.emExpressPort",
      "- <EM Expressを構成するポートを指定します>"
    },

    {
      "application.commandline.cmdhelp.createGRP",
      "- <true | false> データベースがアーカイブ・ログおよびフラッシュバック・モードの場合に保証付きリストア・ポイントを作成する手順。"
    },

    {
      "application.commandline.cmdhelp.useGRP",
      "- <既存の保証付きリストア・ポイントの名前を指定してください> 指定した保証付きリストア・ポイントを使用してデータベースをリストアする手順。"
    },

    {
      "application.commandline.cmdhelp.useExistingBackup",
      "- <true | false> 既存のRMANバックアップを使用してデータベースをリストアする手順。"
    },

    {
      "application.commandline.cmdhelp.listeners",
      "- <既存のリスナーを使用してデータベースを登録するには、カンマ区切りのlistenerName:Oracle Homeでリスナーを指定します。前のリリース・ホームのリスナーは、新規のリリース・ホームに移行されます。-listeners lsnrName1,lsnrName2または-listeners lsnrName1:<Oracle home path>,-listeners lsnrName2:<Oracle home path>を指定すると、DBUAでGIホーム(構成されている場合)、ターゲット・ホームおよびソース・ホームから指定のリスナーが検索されます。>"
    },

    {
      "application.commandline.cmdhelp.createListener",
      "- <true | false> 新規リリースOracleホームでリスナーを作成するには、listenrName:lsnrPortを指定します。"
    },

    {
      "application.commandline.cmdhelp.help",
      "- この使用方法ヘルプを表示します。"
    },

    {
      "application.commandline.cmdhelp.logDir",
      "- <カスタム・ログ・ディレクトリへのパスの指定>"
    },

    {
      "application.commandline.cmdhelp.ignorePreReqs",
      "- アップグレード前のチェックでエラー条件を無視します。"
    },

    {
      "application.commandline.cmdhelp.executePreReqs",
      "- 指定したデータベースに対してアップグレード前チェックのみを実行するフラグ。"
    },

    {
      "application.commandline.cmdhelp.oracleHomeUserPassword",
      "- <Oracleホームのユーザー・パスワードを指定してください>"
    },

    {
      "application.commandline.cmdhelp.performFixUp",
      "- <true | false>サイレント・アップグレード・モードの修正を有効化または無効化します。"
    },

    {
      "application.commandline.cmdhelp.disableParallelUpgrade",
      "- データベース・アップグレードの並列実行を無効化するフラグ。"
    },

    {
      "application.commandline.cmdhelp.jreLoc",
      "- <Javaランタイム環境がインストールされているパスを指定します>"
    },

    {
      "application.commandline.cmdhelp.pdbs",
      "- <アップグレードするプラガブル・データベース(PDB)の名前が含まれるカンマ区切りリストを指定してください。アップグレードするプラガブル・データベースをすべて選択する場合は「ALL」、1つも選択しない場合は「NONE」を選択してください>"
    },

    {
      "application.commandline.cmdhelp.pdbsWithPriority",
      "- <アップグレードするプラガブル・データベース(PDB)を対応する優先度(最上位優先度は1)とともに、<PDB名>:<アップグレード優先度>,<PDB名>:<アップグレード優先度>の形式で指定してください>"
    },

    {
      "application.commandline.cmdhelp.enablePasswordProfile",
      "- <true | false> データベース・アップグレードの一部として管理ユーザーのパスワード・プロファイルを有効にします。"
    },

    {
      "application.commandline.cmdhelp.upgradeXML",
      "- <既存のアップグレード前のXMLファイルへのパスを指定してください> このオプションは、インプレース・データベース・アップグレードにのみ適用されます。"
    },

    {
      "application.commandline.cmdhelp.registerWithDirService",
      "<true | false>"
    },

    {
      "application.commandline.cmdhelp.dirServiceUserName",
      "<ディレクトリ・サービスのユーザー名>"
    },

    {
      "application.commandline.cmdhelp.dirServicePassword",
      "<ディレクトリ・サービス用のパスワード>"
    },

    {
      "application.commandline.cmdhelp.walletPassword",
      "<データベース・ウォレット・パスワード>"
    },

    {
      "application.commandline.cmdhelp.databaseCN",
      "<データベース一般名>"
    },

    {
      "application.commandline.cmdhelp.createPartialBackup",
      "- ユーザー表領域をR/Oモードで設定することにより新規オフライン部分RMANバックアップを作成するフラグ。"
    },

    {
      "application.commandline.cmdhelp.skipListenersMigration",
      "- データベース・アップグレードの一環としてリスナー移行プロセスをスキップするフラグ。"
    },

    {
      "application.commandline.cmdhelp.keepEvents",
      "- Flag to keep the configured database events during upgrade."
    }

  };

}
