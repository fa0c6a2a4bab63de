/*
 * Supplies Korean display text for installer messages as one fixed table of key/value rows, which
 * the class hands to its ApplicationResourceBundle superclass through the getData override. The
 * table is a single static array, built once when the class is initialized and shared by every
 * instance of the bundle. Lookups go by the English string keys, grouped by the line comments into
 * root script execution, status, log checks, shared homes and gold images, home integrity,
 * installer patching, downgrade and node deletion. Many values carry numbered {n} placeholders
 * that whatever formats the message has to fill in.
 */
package oracle.install.ivw.common.resource;

import oracle.install.commons.util.ApplicationResourceBundle;

/**
 * Korean-language resource bundle.
 */
public class StringResourceBundle_ko extends ApplicationResourceBundle
{
    /**
     * Each row is a two-element array of key then value, and every key in the shown table appears
     * exactly once, so a new row needs a fresh key, because which of two duplicate rows would win
     * depends on the superclass. Values are escaped Unicode text, and the placeholder numbers
     * inside them set how many arguments a caller must pass. For example,
     * InstallerPatchJob.checkStatus.failedInstallerUpdate uses {0}, {1} and {2}, with {1} placed
     * before {0} in the sentence, so arguments must be matched by number rather than by position
     * in the text. Downgrade.crs.user.root and Downgrade.crs.user.root.manynodes hold identical
     * escaped text but stay separate keys, so either can be changed alone. Rows with no
     * placeholder, such as InstallerPatchJob.applyPatch.end, are complete messages as written. The
     * trailing comma after the last row is legal in a Java array initializer and adds no empty
     * row.
     */
    private static final Object[][] contents =
        new Object[][]
        {
            // ROOT script executor
            { "RootScriptExecutor.upgrade.script.name",                     "GI \uc5c5\uadf8\ub808\uc774\ub4dc" },
            { "RootScriptExecutor.install.script.name",                     "GI \uc124\uce58" },
            { "RootScriptExecutor.successful.nodes.message",                "\ub178\ub4dc\uc5d0\uc11c {0} \uc2a4\ud06c\ub9bd\ud2b8 \uc2e4\ud589 \uc131\uacf5: {1}" },
            { "RootScriptExecutor.failed.nodes.message",                    "\ub178\ub4dc\uc5d0\uc11c {0} \uc2a4\ud06c\ub9bd\ud2b8 \uc2e4\ud589 \uc2e4\ud328: {1}" },
            { "RootScriptExecutor.exception.details",                       "\uc608\uc678 \uc0ac\ud56d \uc138\ubd80 \uc815\ubcf4" },
            { "RootScriptExecutor.exception.stackDetails",                  "\uc2a4\ud0dd \ucd94\uc801" },
            { "RootScriptExecutor.failed.node.execution.status",            "\uc2e4\ud328\ud55c \ub178\ub4dc\uc758 \uc2e4\ud589 \uc0c1\ud0dc:" },
            { "RootScriptExecutor.succeeded.node.execution.status",         "\uc131\uacf5\ud55c \ub178\ub4dc\uc758 \uc2e4\ud589 \uc0c1\ud0dc:" },
            { "RootScriptExecutor.errors.text",                             "\uc624\ub958" },
            { "RootScriptExecutor.standard.output.text",                    "\ud45c\uc900 \ucd9c\ub825" },
            { "RootScriptExecutor.custom.script.logFile.name",              "<\uc2a4\ud06c\ub9bd\ud2b8 \ud2b9\uc815 \ub85c\uadf8 \ud30c\uc77c>" },

            // Status messages
            { "status.perform.remote.operations.text",                      "\uc6d0\uaca9 \uc791\uc5c5 \uc218\ud589 \uc911..." },

            // Log safety checker
            { "LogSafetyChecker.copyLogsTo",                                "\uc124\uce58 \uc138\uc158 \ub85c\uadf8 \uc774\ub3d9 \uc704\uce58:" },

            // Shared home and gold image
            { "shared.home.info.message",                                   "\ud648 \uacbd\ub85c {0}\uc774(\uac00) \ub178\ub4dc\uc5d0\uc11c \uacf5\uc720\ub429\ub2c8\ub2e4." },
            { "CreateGoldImageJob.progress.createGoldImage",                "\uace8\ub4dc \uc774\ubbf8\uc9c0 \uc0dd\uc131 \uc911" },

            // Home integrity
            { "validate.home.nonreadable.files.text",                       "Oracle \ud648\uc5d0\uc11c \uc561\uc138\uc2a4\ud560 \uc218 \uc5c6\ub294 \ud30c\uc77c\uc744 \ud655\uc778\ud558\ub294 \uc911..." },

            // Installer patch
            { "InstallerPatchJob.applyInstallerUpdates.start",              "\ub2e4\uc74c \uc704\uce58\uc5d0\uc11c \uc124\uce58 \ud504\ub85c\uadf8\ub7a8 \uc5c5\ub370\uc774\ud2b8 \uc801\uc6a9: {0}" },
            { "InstallerPatchJob.applyInstallerUpdates.filesCopied",        "\ubcf5\uc0ac\ub41c \ud30c\uc77c \uc218: {0}" },
            { "InstallerPatchJob.logLocation",                              "\ub85c\uadf8\ub97c \ucc3e\uc744 \uc218 \uc788\ub294 \uc704\uce58: {0}" },
            { "InstallerPatchJob.revert.noActionRequired",                  "\uc624\ub958: \ubcf5\uc6d0\ud560 \ud56d\ubaa9\uc774 \uc5c6\uc2b5\ub2c8\ub2e4." },
            { "InstallerPatchJob.revert.success",                           "\uc2e4\ud328\ud55c \uc124\uce58 \ud504\ub85c\uadf8\ub7a8 \uc5c5\ub370\uc774\ud2b8({0})\ub97c \uc131\uacf5\uc801\uc73c\ub85c \ubcf5\uc6d0\ud588\uc2b5\ub2c8\ub2e4." },
            { "InstallerPatchJob.attachHome.start",                         "\ud328\uce58 \uc801\uc6a9\uc744 \uc704\ud574 \ud648\uc744 \uc900\ube44\ud558\ub294 \uc911..." },
            { "InstallerPatchJob.attachHome.failed",                        "\ud328\uce58 \uc801\uc6a9\uc744 \uc704\ud55c \ud648 \uc900\ube44\ub97c \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4. \uc790\uc138\ud55c \ub0b4\uc6a9\uc740 {0}\uc5d0\uc11c \ub85c\uadf8\ub97c \ucc38\uc870\ud558\uc2ed\uc2dc\uc624." },
            { "InstallerPatchJob.updateOpatch.moved",                       "\uae30\uc874 OPatch \uc18c\ud504\ud2b8\uc6e8\uc5b4\ub97c ({0})(\uc73c)\ub85c \uc774\ub3d9\ud588\uc2b5\ub2c8\ub2e4." },
            { "InstallerPatchJob.updateOpatch.updated",                     "\uc81c\uacf5\ub41c OPatch \uc18c\ud504\ud2b8\uc6e8\uc5b4\ub97c ({0})\uc5d0\uc11c Oracle \ud648({1})\uc73c\ub85c \uc131\uacf5\uc801\uc73c\ub85c \ubcf5\uc0ac\ud588\uc2b5\ub2c8\ub2e4." },
            { "InstallerPatchJob.applyPatch.start",                         "{0} \ud328\uce58 \uc801\uc6a9 \uc911..." },
            { "InstallerPatchJob.applyPatch.end",                           "\ud328\uce58\ub97c \uc131\uacf5\uc801\uc73c\ub85c \uc801\uc6a9\ud588\uc2b5\ub2c8\ub2e4." },
            { "InstallerPatchJob.applyPatch.failed",                        "\ud328\uce58\ub97c \uc801\uc6a9 \ud558\ub294 \uc911 OPatch \uba85\ub839\uc744 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4. \uc790\uc138\ud55c \ub0b4\uc6a9\uc740 {0}\uc5d0\uc11c \ub85c\uadf8\ub97c \ucc38\uc870\ud558\uc2ed\uc2dc\uc624." },
            { "InstallerPatchJob.checkStatus.failedInstallerUpdate",        "\uc624\ub958: \ud648\uc774 \uae68\ub057\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \uc774 \ud648\uc740 \uc124\uce58 \ud504\ub85c\uadf8\ub7a8 \uc5c5\ub370\uc774\ud2b8({1})\uc5d0 \ub300\ud574 ({0}) \uc791\uc5c5\uc774 \uc2e4\ud328\ud588\uae30 \ub54c\ubb38\uc5d0 \uc0ac\uc6a9\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. \uc2e4\ud328\ud55c \uc124\uce58 \ud504\ub85c\uadf8\ub7a8 \uc5c5\ub370\uc774\ud2b8\ub97c \uc81c\uac70\ud558\ub824\uba74 ({2}) \ud50c\ub798\uadf8\ub9cc \uc0ac\uc6a9\ud558\uc2ed\uc2dc\uc624." },
            { "InstallerPatchJob.checkStatus.failedOpatch",                 "\uc624\ub958: \ud648\uc774 \uae68\ub057\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \uc774 \ud648\uc5d0\ub294 \uc2e4\ud328\ud55c OPatch \uc2e4\ud589\uc774 \uc788\uae30 \ub54c\ubb38\uc5d0 \uc774 \ud648\uc744 \uc0ac\uc6a9\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. \uacc4\uc18d\ud558\ub824\uba74 \ub2e4\ub978 \ud648\uc744 \uc0ac\uc6a9\ud558\uc2ed\uc2dc\uc624." },

            // Downgrade
            { "Downgrade.crs.header",                                       "\uc544\ub798 \uc9c0\uce68\uc5d0 \ub530\ub77c \ud074\ub7ec\uc2a4\ud130 \ub2e4\uc6b4\uadf8\ub808\uc774\ub4dc\ub97c \uc644\ub8cc\ud558\uc2ed\uc2dc\uc624." },
            { "Downgrade.crs.user.root.manynodes",                         "\ub8e8\ud2b8 \uc0ac\uc6a9\uc790\ub85c, \uc544\ub798 \ub178\ub4dc\uc5d0\uc11c \ub2e4\uc74c \uba85\ub839\uc744 \uc2e4\ud589\ud569\ub2c8\ub2e4." },
            { "Downgrade.crs.user.mgmtua.gridowner",                       "\uadf8\ub9ac\ub4dc \uc18c\uc720\uc790\ub85c, \ubc31\uc5c5\uc774 \uc218\ud589\ub41c \ub178\ub4dc\uc5d0\uc11c \ub2e4\uc74c \uba85\ub839\uc744 \uc2e4\ud589\ud558\uc2ed\uc2dc\uc624." },
            { "Downgrade.crs.user.root",                                   "\ub8e8\ud2b8 \uc0ac\uc6a9\uc790\ub85c, \uc544\ub798 \ub178\ub4dc\uc5d0\uc11c \ub2e4\uc74c \uba85\ub839\uc744 \uc2e4\ud589\ud569\ub2c8\ub2e4." },
            { "Downgrade.crs.user.root.onenode",                           "\ub8e8\ud2b8 \uc0ac\uc6a9\uc790\ub85c, \ub2e4\uc6b4\uadf8\ub808\uc774\ub4dc \uc2a4\ud06c\ub9bd\ud2b8\uac00 \uc131\uacf5\uc801\uc73c\ub85c \uc644\ub8cc\ub41c \ub178\ub4dc \uc911 \ud558\ub098\uc5d0\uc11c \ub2e4\uc74c \uba85\ub839\uc744 \uc2e4\ud589\ud569\ub2c8\ub2e4." },
            { "Downgrade.crs.user.gridowner",                              "\uadf8\ub9ac\ub4dc \uc18c\uc720\uc790\ub85c, \ub2e4\uc6b4\uadf8\ub808\uc774\ub4dc \uc2a4\ud06c\ub9bd\ud2b8\uac00 \uc131\uacf5\uc801\uc73c\ub85c \uc644\ub8cc\ub41c \ub178\ub4dc \uc911 \ud558\ub098\uc5d0\uc11c \ub2e4\uc74c \uba85\ub839\uc744 \uc2e4\ud589\ud569\ub2c8\ub2e4." },
            { "Downgrade.crs.sequence.steps",                               "\ubaa8\ub4e0 \ud074\ub7ec\uc2a4\ud130 \ub178\ub4dc\uc5d0\uc11c \ub2e4\uc6b4\uadf8\ub808\uc774\ub4dc \uc2a4\ud06c\ub9bd\ud2b8\ub97c \ubcd1\ub82c\ub85c \uc2e4\ud589\ud560 \uc218 \uc788\uc9c0\ub9cc, \ud558\ub098\ub97c \ub0a8\uaca8 \ub450\uc5b4\uc57c \ud569\ub2c8\ub2e4. \ub2e4\ub978 \ubaa8\ub4e0 \ub178\ub4dc\ub97c \ub2e4\uc6b4\uadf8\ub808\uc774\ub4dc\ud55c \ud6c4 \ub9c8\uc9c0\ub9c9 \ub178\ub4dc\ub97c \ub2e4\uc6b4\uadf8\ub808\uc774\ub4dc\ud558\uc2ed\uc2dc\uc624. \ub9c8\uc9c0\ub9c9 \ub178\ub4dc\uac00 HUB \ub178\ub4dc\uc778\uc9c0 \ud655\uc778\ud558\uc2ed\uc2dc\uc624." },
            { "Downgrade.crs.user.gridowner.deletemgmtdb",                  "\uadf8\ub9ac\ub4dc \uc18c\uc720\uc790\ub85c, \ub85c\uceec \ub178\ub4dc\uc5d0\uc11c \ub2e4\uc74c \uba85\ub839\uc744 \uc2e4\ud589\ud558\uc2ed\uc2dc\uc624." },
            { "Downgrade.crs.user.gridowner.modifymgmtdb",                  "\uadf8\ub9ac\ub4dc \uc18c\uc720\uc790\ub85c, \ub2e8\uacc41\uc774 \ub05d\ub098\uba74 'mgmtua downgrade'\ub97c \ud1b5\ud574 \ucf58\uc194\uc5d0 \ub098\uc5f4\ub41c \ub2e8\uacc4\ub97c \uc2e4\ud589\ud558\uc2ed\uc2dc\uc624." },

            // Delete node
            { "Deletenode.crs.header",                                      "\uc544\ub798 \uc9c0\uce68\uc5d0 \ub530\ub77c \uc120\ud0dd\ud55c \uc6d0\uaca9 \ub178\ub4dc\uc5d0\uc11c \ub178\ub4dc \uc0ad\uc81c \uc791\uc5c5\uc744 \uc644\ub8cc\ud558\uc2ed\uc2dc\uc624." },
            { "Deletenode.crs.user.root.deconfig",                         "\ub8e8\ud2b8 \uc0ac\uc6a9\uc790\ub85c, \ub2e4\uc74c \ucd5c\ud558\uc704 \ubc0f \ud5c8\ube0c \ub178\ub4dc\uc5d0\uc11c \ub2e4\uc74c \uba85\ub839\uc744 \uc2e4\ud589\ud569\ub2c8\ub2e4." },
            { "Deletenode.crs.user.root.deconfig.exec",                    "\ub2e4\uc74c \ucd5c\ud558\uc704 \ubc0f \ud5c8\ube0c \ub178\ub4dc\uc5d0\uc11c {0}\uc744(\ub97c) \uc2e4\ud589\ud569\ub2c8\ub2e4." },
            { "Deletenode.crs.sequence.steps",                              "\uba3c\uc800 \ubaa8\ub4e0 \ucd5c\ud558\uc704 \ub178\ub4dc\uc5d0\uc11c \uc2a4\ud06c\ub9bd\ud2b8\ub97c \uc2e4\ud589\ud55c \ud6c4, \ud5c8\ube0c \ub178\ub4dc\uc5d0\uc11c \uc2e4\ud589\ud569\ub2c8\ub2e4." },
            { "Deletenode.crs.user.gridowner.giclean",                     "\uadf8\ub9ac\ub4dc \uc18c\uc720\uc790\ub85c, \uad6c\uc131 \ud574\uc81c \uc2a4\ud06c\ub9bd\ud2b8\uac00 \uc131\uacf5\uc801\uc73c\ub85c \uc644\ub8cc\ub41c \ubaa8\ub4e0 \uc6d0\uaca9 \ub178\ub4dc\uc5d0\uc11c \ub2e4\uc74c \uba85\ub839\uc744 \uc2e4\ud589\ud558\uc5ec \uc18c\ud504\ud2b8\uc6e8\uc5b4 \ube44\ud2b8\ub97c \uc815\ub9ac\ud569\ub2c8\ub2e4." },
            { "Deletenode.crs.user.gridowner.detachhome",                  "\uadf8\ub9ac\ub4dc \uc18c\uc720\uc790\ub85c, \uad6c\uc131 \ud574\uc81c \uc2a4\ud06c\ub9bd\ud2b8\uac00 \uc131\uacf5\uc801\uc73c\ub85c \uc644\ub8cc\ub41c \ubaa8\ub4e0 \uc6d0\uaca9 \ub178\ub4dc\uc5d0\uc11c \ub2e4\uc74c \uba85\ub839\uc744 \uc2e4\ud589\ud558\uc5ec \ub124\ud2b8\uc6cc\ud06c \uacf5\uc720 \ud30c\uc77c \uc2dc\uc2a4\ud15c\uc5d0\uc11c Oracle \ud648\uc5d0 \ub300\ud55c \ud648 \ubd84\ub9ac \uc791\uc5c5\uc744 \uc218\ud589\ud569\ub2c8\ub2e4." },
            { "Deletenode.crs.user.root.crsctl",                           "\ub8e8\ud2b8 \uc0ac\uc6a9\uc790\ub85c, \ub85c\uceec \ub178\ub4dc({0})\uc5d0\uc11c \ub2e4\uc74c \uba85\ub839\uc744 \uc2e4\ud589\ud569\ub2c8\ub2e4." },
        };

    /**
     * Overrides the superclass hook so that it gets this Korean table. This is the only member
     * beyond the table itself, so the whole Korean lookup content comes from the contents array.
     * Any key missing here is simply absent from this bundle. Whether such a key falls back to
     * another locale's text is left to the superclass and the lookup code that calls it.
     */
    @Override
    protected Object[][] getData()
    {
        // Returns the static array itself rather than a copy, so every caller sees the same rows
        // and the same inner arrays. Code that receives this table should only read it, because a
        // change to any row would show up in every later lookup through this class for as long as
        // the class stays loaded.
        return contents;
    }
}
