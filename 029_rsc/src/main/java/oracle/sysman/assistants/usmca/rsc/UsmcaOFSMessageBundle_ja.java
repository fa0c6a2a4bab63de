/*
 * Supplies Japanese-locale message text for ASM cluster file system operations (create, mount,
 * dismount, resize and delete of file systems, mount-point registration, and snapshots), keyed by
 * fixed identifiers. The standard ResourceBundle lookup reads the table through getContents and
 * matches a key to its string. Strings that take values carry numbered placeholders such as {0} in
 * java.text.MessageFormat style, which the caller fills in.
 */
package oracle.sysman.assistants.usmca.rsc;

import java.util.ListResourceBundle;

/**
 * The _ja suffix makes ResourceBundle.getBundle choose this class for a Japanese locale. For any
 * key missing here, lookup falls back to the parent bundle.
 */
public class UsmcaOFSMessageBundle_ja extends ListResourceBundle
{
  /**
   * Returns this array of string components.
   */
  public Object[][] getContents()
  { return contents; }

  /**
   * Each row is a {key, value} pair. The keys must match those of the other locale bundles of the
   * same family, or lookups fall back. Failure messages put the detail text last, after a newline.
   * For example, MOUNT_OFS_FAILURE uses {0} for the file system, {1} for where the mount was tried
   * and {2} for the detail. Messages with one argument, such as MOUNTALL_OFSS_FAILURE, use {0} as
   * the detail.
   */
  static final Object[][] contents =
  {
    {"CREATE_OFS_SUCCESS", "ASMクラスタ・ファイルシステムは正常に{0}に作成されました。"},
    {"MANUAL_MOUNT_MESSAGE", "ファイルシステムを手動でマウントして使用できます。"},
    {"REGISTRY_MOUNT_MESSAGE", "ファイルシステムは自動的にマウントされて使用されます。"},
    {"CREATE_OFS_FAILURE", "{0}でASMクラスタ・ファイルシステムの作成に失敗しました。\n{1}"},
    {"FETCH_OFSS_SUCCESS", "ファイルシステムが正常にフェッチされました。詳細は、{0}を参照してください。"},
    {"MOUNT_OFS_SUCCESS", "ASMクラスタ・ファイルシステム{0}は正常に{1}にマウントされました。"},
    {"MOUNT_OFS_FAILURE", "{1}でASMクラスタ・ファイルシステム{0}のマウントに失敗しました。\n{2}"},
    {"MOUNTALL_OFSS_SUCCESS", "すべてのASMクラスタ・ファイルシステムは正常にマウントされました。"},
    {"MOUNTALL_OFSS_FAILURE", "すべてのASMクラスタ・ファイルシステムのマウントに失敗しました。\n{0}"},
    {"MOUNTPOINT_ADD_REGISTRY_SUCCESS", "マウント・ポイント<{0}, {1}>は正常に登録されました。"},
    {"MOUNTPOINT_ADD_REGISTRY_FAILURE", "マウント・ポイント<{0}, {1}>の登録に失敗しました。\n{2}"},
    {"MOUNTPOINT_REMOVE_REGISTRY_SUCCESS", "マウント・ポイント<{0}, {1}>は正常に登録解除されました。"},
    {"MOUNTPOINT_REMOVE_REGISTRY_FAILURE", "マウント・ポイント<{0}, {1}>の登録解除に失敗しました。\n{2}"},
    {"DISMOUNT_OFS_SUCCESS", "ASMクラスタ・ファイルシステム{0}は正常にディスマウントされました。"},
    {"DISMOUNT_OFS_FAILURE", "ASMクラスタ・ファイルシステム{0}のディスマウントに失敗しました。\n{1}"},
    {"DISMOUNTALL_OFSS_SUCCESS", "すべてのASMクラスタ・ファイルシステムは正常にディスマウントされました。"},
    {"DISMOUNTALL_OFSS_FAILURE", "すべてのASMクラスタ・ファイルシステムのディスマウントに失敗しました。\n{0}"},
    {"RESIZE_OFS_SUCCESS", "ASMクラスタ・ファイルシステム{0}は正常にサイズ変更されました。"},
    {"VOLUME_NOT_ENABLED", "選択したASMボリュームは無効です。ASMクラスタ・ファイルシステムを作成するには、ASMボリュームを有効にする必要があります。"},
    {"RESIZE_OFS_FAILURE", "ASMクラスタ・ファイルシステム{0}のサイズ変更に失敗しました。\n{1}"},
    {"DELETE_OFS_SUCCESS", "ASMクラスタ・ファイルシステム{0}は正常に削除されました。"},
    {"DELETE_OFS_FAILURE", "ASMクラスタ・ファイルシステム{0}の削除に失敗しました。\n{1}"},
    {"INCOMPLETE_OPERATION", "操作ステータスを判別できませんでした。確認して再試行してください。"},
    {"CANNOT_DELETE_MOUNTED_OFS_RAC", "マウントしたASMクラスタ・ファイルシステムを削除できません。ファイルシステムを削除しようとする前に、すべてのノードでアンマウントしてください"},
    {"ACFS_ALREADY_INITED", "ASMクラスタ・ファイルシステムのセキュリティおよび暗号化はすでに初期化されています。"},
    {"CHECK_MOUNT_STATUS_FAILED_RAC", "ASMクラスタ・ファイルシステムのマウント・ステータスを確認できません。次の問題が原因でASMインスタンスに接続できません:"},
    {"CANNOT_DROP_MOUNTED_OFS_DISKGROUP_RAC", "マウントされているASMクラスタ・ファイルシステムによって使用されているディスク・グループを削除できません。基礎となるファイルシステムをアンマウントし、操作を再試行してください。"},
    {"MOUNTPOINT_EXISTS_AS_FILE", "マウント・ポイント・ディレクトリを作成できません。マウント・ポイントと同じ名前のファイルが存在します。"},
    {"MOUNTPOINT_CREATE_FAILED", "マウント・ポイント・ディレクトリを作成できません。"},
    {"MOUNTPOINT_NOT_EMPTY", "マウント・ポイント・ディレクトリが空ではありません。"},
    {"REGISTER_MOUNTPOINT_COMMANDS_ROOT", "特権ユーザーとして次のコマンドを実行する必要があります:"},
    {"REGISTER_MOUNTPOINT_RAC_SUCCEEDED", "Oracle Grid InfrastructureへのASMクラスタ・ファイルシステムの登録に成功しました。"},
    {"REGISTER_MOUNTPOINT_RAC_FAILED", "Oracle Grid InfrastructureへのASMクラスタ・ファイルシステムの登録に失敗しました。"},
    {"RAC_ACFS_START_SUCCEEDED", "ACFSリソースを使用したASMクラスタ・ファイルシステムのマウントに成功しました。"},
    {"RAC_ACFS_START_FAILED", "ACFSリソースを使用したASMクラスタ・ファイルシステムのマウントに失敗しました。"},
    {"CREATE_ACFS_SNAPSHOT_SUCCESS", "ACFSスナップショット{0}が正常に作成されました。"},
    {"CREATE_ACFS_SNAPSHOT_FAILURE", "ACFSスナップショット{0}の作成に失敗しました。\n{1}"},
    {"DELETE_ACFS_SNAPSHOT_SUCCESS", "ACFSスナップショット{0}が正常に削除されました。"},
    {"DELETE_ACFS_SNAPSHOT_FAILURE", "ACFSスナップショット{0}の削除に失敗しました。\n{1}"}
  };
}
