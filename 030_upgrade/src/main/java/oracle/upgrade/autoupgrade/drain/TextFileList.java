/*
 * Gathers the paths that exist as regular files, the pfile first and then each NetworkFile in enum
 * order. It writes them one per line in UTF-8 to a list file named after the SID in the job's
 * drain folder, then logs how many were written.
 */
package oracle.upgrade.autoupgrade.drain;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.postupgrade.NetworkFile;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * A drain step: the text files of the source home that the database uses (its pfile and the network
 * files of its TNS_ADMIN folder) are listed, with their paths, in the job's drain folder, the record of
 * what the post-upgrade steps move to the target home.
 */
public class TextFileList implements DrainStep {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;

    public TextFileList(UpgradeConfig uc, UpgLogger logger) {
        this.uc = uc;
        this.logger = logger;
    }

    @Override
    public void executeStep() throws AutoUpgException {
        List<String> files = new ArrayList<>();
        // Only dbs/init<SID>.ora is looked for, on every platform. A missing pfile is simply left
        // out of the list.
        Path pfile = Paths.get(uc.getSourceHome(), "dbs", "init" + uc.getSID() + ".ora");
        if (Files.isRegularFile(pfile)) {
            files.add(pfile.toString());
        }
        for (NetworkFile file : NetworkFile.values()) {
            // oranfstab is read from the source home's dbs folder. Every other network file is
            // read from the source TNS_ADMIN folder.
            Path p = file == NetworkFile.ORANFSTAB ? Paths.get(uc.getSourceHome(), "dbs", file.val())
                    : Paths.get(uc.getSourceTnsAdminDir(), file.val());
            if (Files.isRegularFile(p)) {
                files.add(p.toString());
            }
        }
        // The drain folder path must already be registered in the config under the DRAIN_DIR name.
        // For example, SID ORCL gives text_files_orcl.lst, using the default locale's lowercasing.
        Path list = Paths.get(uc.path(Directories.DRAIN_DIR.name()), "text_files_" + uc.getSID().toLowerCase() + ".lst");
        try {
            Files.createDirectories(list.getParent());
            // Files.write creates or truncates the file, so a rerun replaces the old list. An
            // empty list gives an empty file.
            Files.write(list, files, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Only the I/O message becomes the error text; the cause is kept for the stack trace.
            throw new AutoUpgException(e.getMessage(), e);
        }
        logger.info(lang.entxt("TFL_WRITTEN", files.size(), list));
    }

    @Override
    public String getMessage() {
        return lang.txt("TFL_MSG", uc.getSID());
    }
}
