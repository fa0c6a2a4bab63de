/*
 * Supplies Traditional Chinese (Taiwan) display text for installer messages as a fixed table of
 * key and text pairs. The messages cover root-script execution reports, remote-operation and log
 * status lines, installer and OPatch update steps, and step-by-step instructions for cluster
 * downgrade and node deletion. The table is built once in a static field and returned unchanged by
 * the single getData override, so lookup and formatting happen outside this class. Several texts
 * carry indexed placeholders such as {0}, {1} and {2}, so whoever formats them must pass arguments
 * in the index order the key expects.
 */
package oracle.install.ivw.common.resource;

import oracle.install.commons.util.ApplicationResourceBundle;

/**
 * The _zh_TW suffix follows the Java resource-bundle naming convention for a locale-specific
 * variant of a base bundle. The class holds no state beyond the static table and no logic beyond
 * handing it out, so adding or changing a message means editing only a row in contents. Key names
 * group by prefix (RootScriptExecutor, InstallerPatchJob, Downgrade.crs, Deletenode.crs), which
 * keeps related prompts together but has no effect on lookup.
 */
public class StringResourceBundle_zh_TW extends ApplicationResourceBundle {
  /**
   * Each row is a two-element array: the key first, then its localized text. The key must stay
   * exactly the string callers ask for, since a renamed or mistyped key no longer matches; only
   * the second element is translated. Placeholders bind by index, not by position in the sentence.
   * For example, the InstallerPatchJob.checkStatus.failedInstallerUpdate text places {1} before
   * {0}, then {2} later. So a caller passing three arguments a, b and c sees b printed first, then
   * a, then c, even though the arguments keep their order. Texts with no braces, such as the
   * header lines, take no arguments.
   */
  private static final Object[][] contents = { { "RootScriptExecutor.upgrade.script.name", "GI \u5347\u7D1A" },

      { "RootScriptExecutor.install.script.name", "GI \u5B89\u88DD" },

      { "RootScriptExecutor.successful.nodes.message",
        "\u5DF2\u9806\u5229\u5728\u4EE5\u4E0B\u7BC0\u9EDE\u4E0A\u57F7\u884C {0} \u547D\u4EE4\u6A94 : {1}" },

      { "RootScriptExecutor.failed.nodes.message",
        "\u5728\u4EE5\u4E0B\u7BC0\u9EDE\u4E0A\u57F7\u884C {0} \u547D\u4EE4\u6A94\u5931\u6557 : {1}" },

      { "RootScriptExecutor.exception.details", "\u7570\u5E38\u72C0\u6CC1\u8A73\u7D30\u8CC7\u8A0A" },

      { "RootScriptExecutor.exception.stackDetails", "\u5806\u758A\u8FFD\u8E64" },

      { "RootScriptExecutor.failed.node.execution.status", "\u5931\u6557\u7BC0\u9EDE\u7684\u57F7\u884C\u72C0\u614B:" },

      { "RootScriptExecutor.succeeded.node.execution.status",
        "\u6210\u529F\u7BC0\u9EDE\u7684\u57F7\u884C\u72C0\u614B:" },

      { "RootScriptExecutor.errors.text", "\u932F\u8AA4" },

      { "RootScriptExecutor.standard.output.text", "\u6A19\u6E96\u8F38\u51FA" },

      { "RootScriptExecutor.custom.script.logFile.name",
        "<\u547D\u4EE4\u6A94\u7279\u5B9A\u65E5\u8A8C\u6A94>" },

      { "status.perform.remote.operations.text", "\u6B63\u5728\u57F7\u884C\u9060\u7AEF\u4F5C\u696D..." },

      { "LogSafetyChecker.copyLogsTo", "\u5DF2\u5C07\u5B89\u88DD\u968E\u6BB5\u4F5C\u696D\u65E5\u8A8C\u79FB\u81F3:" },

      { "shared.home.info.message",
        "\u672C\u4F4D\u76EE\u9304\u8DEF\u5F91 {0} \u5728\u7BC0\u9EDE\u9593\u5171\u7528." },

      { "CreateGoldImageJob.progress.createGoldImage", "\u6B63\u5728\u5EFA\u7ACB\u8EDF\u9AD4\u5F71\u50CF" },

      { "validate.home.nonreadable.files.text",
        "\u6B63\u5728\u6AA2\u67E5\u7121\u6CD5\u5B58\u53D6\u4E4B\u6A94\u6848\u7684 Oracle \u672C\u4F4D\u76EE\u9304..." },

      { "InstallerPatchJob.applyInstallerUpdates.start",
        "\u6B63\u5728\u5F9E\u4E0B\u5217\u4F4D\u7F6E\u5957\u7528\u5B89\u88DD\u7A0B\u5F0F\u66F4\u65B0: {0}" },

      { "InstallerPatchJob.applyInstallerUpdates.filesCopied", "\u5DF2\u8907\u88FD\u7684\u6A94\u6848\u6578\u76EE: {0}" },

      { "InstallerPatchJob.logLocation", "\u53EF\u5728\u4E0B\u5217\u4F4D\u7F6E\u627E\u5230\u65E5\u8A8C: {0}" },

      { "InstallerPatchJob.revert.noActionRequired",
        "\u932F\u8AA4: \u4E0D\u9700\u56DE\u5FA9\u4EFB\u4F55\u9805\u76EE." },

      { "InstallerPatchJob.revert.success",
        "\u5DF2\u9806\u5229\u56DE\u5FA9\u5931\u6557\u7684\u5B89\u88DD\u7A0B\u5F0F\u66F4\u65B0 ({0})." },

      { "InstallerPatchJob.attachHome.start",
        "\u6B63\u5728\u6E96\u5099\u8981\u4FEE\u6B63\u7684\u672C\u4F4D\u76EE\u9304..." },

      { "InstallerPatchJob.attachHome.failed",
        "\u6E96\u5099\u8981\u5957\u7528\u4FEE\u6B63\u7A0B\u5F0F\u7684\u672C\u4F4D\u76EE\u9304\u5931\u6557. \u5982\u9700\u8A73\u7D30\u8CC7\u8A0A, \u8ACB\u53C3\u95B1\u4F86\u81EA {0} \u7684\u65E5\u8A8C." },

      { "InstallerPatchJob.updateOpatch.moved", "\u5DF2\u5C07\u5B58\u5728\u7684 OPatch \u8EDF\u9AD4\u79FB\u81F3 ({0})." },

      { "InstallerPatchJob.updateOpatch.updated",
        "\u5DF2\u9806\u5229\u5C07\u63D0\u4F9B\u7684 OPatch \u8EDF\u9AD4\u5F9E ({0}) \u8907\u88FD\u5230 Oracle \u672C\u4F4D\u76EE\u9304 ({1}) \u4E2D." },

      { "InstallerPatchJob.applyPatch.start", "\u6B63\u5728\u5957\u7528\u4FEE\u6B63\u7A0B\u5F0F {0}..." },

      { "InstallerPatchJob.applyPatch.end", "\u5DF2\u9806\u5229\u5957\u7528\u4FEE\u6B63\u7A0B\u5F0F." },

      { "InstallerPatchJob.applyPatch.failed",
        "\u5957\u7528\u4FEE\u6B63\u7A0B\u5F0F\u6642, OPatch \u547D\u4EE4\u5931\u6557. \u5982\u9700\u8A73\u7D30\u8CC7\u8A0A, \u8ACB\u53C3\u95B1\u4F86\u81EA {0} \u7684\u65E5\u8A8C." },

      { "InstallerPatchJob.checkStatus.failedInstallerUpdate",
        "\u932F\u8AA4: \u672C\u4F4D\u76EE\u9304\u4E0D\u662F\u7A7A\u7684. \u7121\u6CD5\u4F7F\u7528\u6B64\u672C\u4F4D\u76EE\u9304, \u56E0\u70BA\u5B89\u88DD\u7A0B\u5F0F\u66F4\u65B0 ({1}) \u7684 ({0}) \u52D5\u4F5C\u5931\u6557. \u8ACB\u55AE\u7368\u4F7F\u7528 ({2}) \u65D7\u6A19\u4F86\u79FB\u9664\u5931\u6557\u7684\u5B89\u88DD\u7A0B\u5F0F\u66F4\u65B0." },

      { "InstallerPatchJob.checkStatus.failedOpatch",
        "\u932F\u8AA4: \u672C\u4F4D\u76EE\u9304\u4E0D\u662F\u7A7A\u7684. \u7121\u6CD5\u4F7F\u7528\u6B64\u672C\u4F4D\u76EE\u9304, \u56E0\u70BA OPatch \u5728\u6B64\u672C\u4F4D\u76EE\u9304\u4E2D\u57F7\u884C\u5931\u6557. \u8ACB\u4F7F\u7528\u5176\u4ED6\u672C\u4F4D\u76EE\u9304\u4EE5\u7E7C\u7E8C\u4F5C\u696D." },

      // add message for downgrade command
      { "Downgrade.crs.header", "\u8ACB\u4F9D\u7167\u4E0B\u65B9\u6307\u793A\u5B8C\u6210\u53E2\u96C6\u964D\u7D1A." },

      { "Downgrade.crs.user.root.manynodes",
        "\u4EE5 root \u4F7F\u7528\u8005\u8EAB\u5206\u5C0D\u4E0B\u65B9\u7BC0\u9EDE\u57F7\u884C\u4EE5\u4E0B\u547D\u4EE4." },

      { "Downgrade.crs.user.mgmtua.gridowner",
        "\u4EE5\u7DB2\u683C\u64C1\u6709\u8005\u8EAB\u5206, \u5C0D\u9032\u884C\u5099\u4EFD\u7684\u7BC0\u9EDE\u57F7\u884C\u4E0B\u5217\u547D\u4EE4." },

      { "Downgrade.crs.user.root",
        "\u4EE5 root \u4F7F\u7528\u8005\u8EAB\u5206\u5C0D\u4E0B\u65B9\u7BC0\u9EDE\u57F7\u884C\u4EE5\u4E0B\u547D\u4EE4." },

      { "Downgrade.crs.user.root.onenode",
        "\u4EE5 root \u4F7F\u7528\u8005\u8EAB\u5206\u5C0D\u4EFB\u4E00\u500B\u964D\u7D1A\u547D\u4EE4\u6A94\u5DF2\u9806\u5229\u5B8C\u6210\u7684\u7BC0\u9EDE\u57F7\u884C\u4E0B\u5217\u547D\u4EE4." },

      { "Downgrade.crs.user.gridowner",
        "\u4EE5\u7DB2\u683C\u64C1\u6709\u8005\u8EAB\u5206\u5C0D\u4EFB\u4E00\u500B\u964D\u7D1A\u547D\u4EE4\u6A94\u5DF2\u9806\u5229\u5B8C\u6210\u7684\u7BC0\u9EDE\u57F7\u884C\u4E0B\u5217\u547D\u4EE4." },

      { "Downgrade.crs.sequence.steps",
        "\u60A8\u53EF\u4EE5\u5E73\u884C\u65B9\u5F0F\u5728\u6240\u6709\u53E2\u96C6\u7BC0\u9EDE\u4E0A\u57F7\u884C\u964D\u7D1A\u547D\u4EE4\u6A94, \u4F46\u6709\u4E00\u500B\u53E2\u96C6\u7BC0\u9EDE\u9664\u5916. \u8ACB\u5728\u964D\u7D1A\u6240\u6709\u5176\u4ED6\u7BC0\u9EDE\u4E4B\u5F8C, \u518D\u964D\u7D1A\u6700\u5F8C\u4E00\u500B\u7BC0\u9EDE. \u78BA\u5B9A\u6700\u5F8C\u4E00\u500B\u7BC0\u9EDE\u70BA HUB \u7BC0\u9EDE." },

      { "Downgrade.crs.user.gridowner.deletemgmtdb",
        "\u4EE5\u7DB2\u683C\u64C1\u6709\u8005\u8EAB\u5206, \u5C0D\u672C\u6A5F\u7BC0\u9EDE\u57F7\u884C\u4E0B\u5217\u547D\u4EE4" },

      { "Downgrade.crs.user.gridowner.modifymgmtdb",
        "\u4EE5\u7DB2\u683C\u64C1\u6709\u8005\u8EAB\u5206\u57F7\u884C\u6B65\u9A5F 1 \u7D50\u5C3E\u4E2D\u4E3B\u63A7\u53F0\u5217\u51FA\u7684\u6B65\u9A5F 'mgmtua downgrade'." },

      // add message for deletenode command
      { "Deletenode.crs.header",
        "\u8ACB\u4F9D\u7167\u4E0B\u65B9\u6307\u793A\u5B8C\u6210\u6240\u9078\u9060\u7AEF\u7BC0\u9EDE\u7684\u522A\u9664\u7BC0\u9EDE\u4F5C\u696D." },

      { "Deletenode.crs.user.root.deconfig",
        "\u4EE5 root \u4F7F\u7528\u8005\u8EAB\u5206\u5C0D\u4E0B\u5217\u5206\u652F\u7D42\u7AEF\u7BC0\u9EDE\u548C HUB \u7BC0\u9EDE\u57F7\u884C\u4EE5\u4E0B\u547D\u4EE4:" },

      { "Deletenode.crs.user.root.deconfig.exec",
        "\u5728\u4E0B\u5217\u5206\u652F\u7D42\u7AEF\u7BC0\u9EDE\u548C HUB \u7BC0\u9EDE\u4E0A\u57F7\u884C {0}:" },

      { "Deletenode.crs.sequence.steps",
        "\u8ACB\u5148\u5728\u6240\u6709\u5206\u652F\u7D42\u7AEF\u7BC0\u9EDE (\u82E5\u6709\u7684\u8A71) \u4E0A\u57F7\u884C\u6B64\u547D\u4EE4\u6A94, \u518D\u65BC HUB \u7BC0\u9EDE\u4E0A\u57F7\u884C\u6B64\u547D\u4EE4\u6A94." },

      { "Deletenode.crs.user.gridowner.giclean",
        "\u4EE5\u7DB2\u683C\u64C1\u6709\u8005\u8EAB\u5206, \u5C0D\u6240\u6709\u5DF2\u9806\u5229\u5B8C\u6210\u53D6\u6D88\u8A2D\u5B9A\u547D\u4EE4\u6A94\u7684\u9060\u7AEF\u7BC0\u9EDE\u57F7\u884C\u4E0B\u5217\u547D\u4EE4, \u4EE5\u6E05\u9664\u8EDF\u9AD4\u4F4D\u5143." },

      { "Deletenode.crs.user.gridowner.detachhome",
        "\u4EE5\u7DB2\u683C\u64C1\u6709\u8005\u8EAB\u5206, \u5C0D\u6240\u6709\u5DF2\u9806\u5229\u5B8C\u6210\u53D6\u6D88\u8A2D\u5B9A\u547D\u4EE4\u6A94\u7684\u9060\u7AEF\u7BC0\u9EDE\u57F7\u884C\u4E0B\u5217\u547D\u4EE4, \u4EE5\u5C0D\u7DB2\u8DEF\u5171\u7528\u6A94\u6848\u7CFB\u7D71\u57F7\u884C\u5207\u96E2 Oracle \u672C\u4F4D\u76EE\u9304\u7684\u4F5C\u696D." },

      { "Deletenode.crs.user.root.crsctl",
        "\u4EE5 root \u4F7F\u7528\u8005\u8EAB\u5206\u5C0D\u672C\u6A5F\u7BC0\u9EDE ({0}) \u57F7\u884C\u4E0B\u5217\u547D\u4EE4." },

  };

  /**
   * Exposes the table to the inherited bundle machinery, which reaches it only through this
   * override. Nothing here sorts, filters or checks the rows, so their order and content are
   * exactly as written in contents.
   */
  @Override
  protected Object[][] getData()
  {
    // Returns the one static array itself, the same object on every call and for every instance,
    // rather than building a new table each time.
    return contents;
  }
}
