/*
 * Supplies the Japanese text for installer messages as a fixed table of key and text pairs, which
 * it hands to the ApplicationResourceBundle superclass through getData(). The keys cover root
 * script run results and their error and output headings, remote operation and log copy status,
 * gold image creation, installer update and OPatch patching progress and failures, and the manual
 * steps for cluster downgrade and node deletion. The class formats nothing itself: texts keep
 * numbered placeholders such as {0}, {1} and {2} for callers to fill. The same array is returned
 * on every call, and nothing here modifies it.
 */
package oracle.install.ivw.common.resource;

import oracle.install.commons.util.ApplicationResourceBundle;

/**
 *
 * StringResourceBundle_ja
 */
public class StringResourceBundle_ja extends ApplicationResourceBundle {

  /**
   * Each row is a two-element pair, with the key string first and the Japanese text second; only
   * the second column is translated, so the key must stay unchanged for a lookup by that key to
   * find this text. Placeholder numbers select arguments by index, not by their position in the
   * sentence: the checkStatus.failedInstallerUpdate text places {1} before {0} and then {2}, which
   * fits Japanese word order. Distinct keys may carry identical text, as
   * Downgrade.crs.user.root.manynodes and Downgrade.crs.user.root do here, and each row is edited
   * on its own.
   */
  private static final Object[][] contents = {
    {"RootScriptExecutor.upgrade.script.name",                  "GIアップグレード"},
    {"RootScriptExecutor.install.script.name",                  "GIインストール"},
    {"RootScriptExecutor.successful.nodes.message",             "次のノードで{0}スクリプトの実行に成功しました: {1}"},
    {"RootScriptExecutor.failed.nodes.message",                 "次のノードで{0}スクリプトの実行に失敗しました: {1}"},
    {"RootScriptExecutor.exception.details",                    "例外の詳細"},
    {"RootScriptExecutor.exception.stackDetails",               "スタックトレース"},
    {"RootScriptExecutor.failed.node.execution.status",         "失敗したノードの実行ステータス:"},
    {"RootScriptExecutor.succeeded.node.execution.status",      "成功したノードの実行ステータス:"},
    {"RootScriptExecutor.errors.text",                          "エラー"},
    {"RootScriptExecutor.standard.output.text",                 "標準出力"},
    {"RootScriptExecutor.custom.script.logFile.name",           "<スクリプト固有のログ・ファイル>"},
    {"status.perform.remote.operations.text",                   "リモート操作を実行中..."},
    {"LogSafetyChecker.copyLogsTo",                             "インストール・セッション・ログの移動先:"},
    {"shared.home.info.message",                                "ホーム・パス{0}はノード間で共有されます。"},
    {"CreateGoldImageJob.progress.createGoldImage",             "ゴールド・イメージの作成"},
    {"validate.home.nonreadable.files.text",                    "アクセスできないファイルのOracleホームをチェックしています..."},
    {"InstallerPatchJob.applyInstallerUpdates.start",           "インストーラの更新の適用元: {0}"},
    {"InstallerPatchJob.applyInstallerUpdates.filesCopied",     "コピーされたファイルの数: {0}"},
    {"InstallerPatchJob.logLocation",                           "ログの格納場所: {0}"},
    {"InstallerPatchJob.revert.noActionRequired",               "エラー: 回復するものがありません。"},
    {"InstallerPatchJob.revert.success",                        "失敗したインストーラの更新を正常に回復しました({0})。"},
    {"InstallerPatchJob.attachHome.start",                      "パッチを適用するホームの準備中..."},
    {"InstallerPatchJob.attachHome.failed",                     "パッチを適用するホームの準備に失敗しました。詳細は{0}のログを参照してください。"},
    {"InstallerPatchJob.updateOpatch.moved",                    "既存のOPatchソフトウェアを({0})に移動しました。"},
    {"InstallerPatchJob.updateOpatch.updated",                  "指定されたOPatchソフトウェアを({0})からOracleホーム({1})に正常にコピーしました。"},
    {"InstallerPatchJob.applyPatch.start",                      "パッチ{0}の適用中..."},
    {"InstallerPatchJob.applyPatch.end",                        "パッチが正常に適用されました。"},
    {"InstallerPatchJob.applyPatch.failed",                     "パッチの適用中にOPatchコマンドが失敗しました。詳細は{0}のログを参照してください。"},
    {"InstallerPatchJob.checkStatus.failedInstallerUpdate",     "エラー: ホームがクリーンではありません。このホームは、インストーラの更新({1})で({0})アクションが失敗しているため、使用できません。({2})フラグを単独で使用して、失敗したインストーラの更新を削除してください。"},
    {"InstallerPatchJob.checkStatus.failedOpatch",              "エラー: ホームがクリーンではありません。このホームには失敗したOPatchの実行が存在しているため、使用できません。続行するには別のホームを使用してください。"},
    {"Downgrade.crs.header",                                    "次の手順に従って、クラスタのダウングレードを完了してください。"},
    {"Downgrade.crs.user.root.manynodes",                       "rootユーザーとして、後続のノードで次のコマンドを実行します。"},
    {"Downgrade.crs.user.mgmtua.gridowner",                     "グリッド所有者として、バックアップを取ったノードで次のコマンドを実行します。"},
    {"Downgrade.crs.user.root",                                 "rootユーザーとして、後続のノードで次のコマンドを実行します。"},
    {"Downgrade.crs.user.root.onenode",                         "rootユーザーとして、ダウングレード・スクリプトが正常に完了したノードのいずれかで次のコマンドを実行します。"},
    {"Downgrade.crs.user.gridowner",                            "グリッド所有者として、ダウングレード・スクリプトが正常に完了したノードのいずれかで次のコマンドを実行します。"},
    {"Downgrade.crs.sequence.steps",                            "ダウングレード・スクリプトは、1つを除いたすべてのクラスタ・ノードで並行して実行できます。他のすべてのノードをダウングレードした後に、最後のノードをダウングレードします。最後のノードはハブ・ノードであることを確認してください。"},
    {"Downgrade.crs.user.gridowner.deletemgmtdb",               "グリッド所有者として、ローカル・ノードで次のコマンドを実行します"},
    {"Downgrade.crs.user.gridowner.modifymgmtdb",               "グリッド所有者として、ステップ1の最後の'mgmtua downgrade'によってコンソールにリストされた各ステップを実行してください。"},
    {"Deletenode.crs.header",                                   "次の手順に従って、選択したリモート・ノードでのノードの削除操作を完了してください。"},
    {"Deletenode.crs.user.root.deconfig",                       "rootユーザーとして、次のリーフ・ノードおよびハブ・ノードで次のコマンドを実行します。"},
    {"Deletenode.crs.user.root.deconfig.exec",                  "次のリーフ・ノードおよびハブ・ノードで{0}を実行します。"},
    {"Deletenode.crs.sequence.steps",                           "最初にすべてのリーフ・ノード(存在する場合)でスクリプトを実行し、次にハブ・ノードで実行します。"},
    {"Deletenode.crs.user.gridowner.giclean",                   "グリッド所有者として、構成解除スクリプトが正常に完了したすべてのリモート・ノードで次のコマンドを実行し、ソフトウェア・ビットをクリーンアップします。"},
    {"Deletenode.crs.user.gridowner.detachhome",                "グリッド所有者として、構成解除スクリプトが正常に完了したすべてのリモート・ノードで次のコマンドを実行し、ネットワーク共有ファイルシステム上のOracleホームのホーム・デタッチ操作を実行します。"},
    {"Deletenode.crs.user.root.crsctl",                         "rootユーザーとして、ローカル・ノード({0})で次のコマンドを実行します。"}};

  /*
   * (non-Javadoc)
   * @see ApplicationResourceBundle#getData()
   */
  protected Object[][] getData() {return contents;}
}
