/*
 * Walks the source home's ctx/data tree and copies each regular file that has no counterpart at
 * the same relative path under the target home. The number of copied files is kept in a field, and
 * the detail methods report it next to the step status.
 */
package oracle.upgrade.autoupgrade.postupgrade.fssteps;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import oracle.upgrade.autoupgrade.postupgrade.PostActions;
import oracle.upgrade.autoupgrade.postupgrade.PostUpgradeStep;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * After the upgrade: the files of the text search of the database that users added to the source home
 * (its ctx/data folder: thesauri, knowledge bases, lexers) go to the target home; those the target home
 * has already stay.
 */
public class CtxFiles implements PostUpgradeStep {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private final int jobId;
    private PostActions.PostStatus status = PostActions.PostStatus.PENDING;
    private int copied;

    public CtxFiles(UpgradeConfig uc, UpgLogger logger, int jobId) {
        this.uc = uc;
        this.logger = logger;
        this.jobId = jobId;
    }

    @Override
    public void executeStep() throws AutoUpgException {
        Path source = Paths.get(uc.getSourceHome(), "ctx", "data");
        Path target = Paths.get(uc.getTargetHome(), "ctx", "data");
        // The two paths are compared as given, without normalizing.
        if (!Files.isDirectory(source) || source.equals(target)) {
            status = PostActions.PostStatus.SUCCESS;
            return;
        }
        // Set before copying so that an exception leaves the step failed; files already copied
        // stay in the target home.
        status = PostActions.PostStatus.FAILURE;
        try (Stream<Path> tree = Files.walk(source)) {
            List<Path> files = tree.filter(Files::isRegularFile).collect(Collectors.toList());
            for (Path file : files) {
                // The relative part is carried over: under source /h1/ctx/data, the file
                // /h1/ctx/data/sub/x.ths gives sub/x.ths, which is placed under the target folder.
                Path to = target.resolve(source.relativize(file));
                if (!Files.exists(to)) {
                    Files.createDirectories(to.getParent());
                    // Without REPLACE_EXISTING this fails if the file appears in the meantime.
                    // COPY_ATTRIBUTES keeps times and permissions where the file system supports
                    // it. Empty folders are not recreated, since only files are copied.
                    Files.copy(file, to, StandardCopyOption.COPY_ATTRIBUTES);
                    copied++;
                }
            }
        } catch (IOException e) {
            throw new AutoUpgException(lang.txt("CTX_FAILED", source, target, e.getMessage()), e);
        }
        logger.info(lang.entxt("CTX_COPIED", copied, source, target, jobId));
        status = PostActions.PostStatus.SUCCESS;
    }

    @Override
    public String getMessage() {
        return lang.txt("CTX_MSG");
    }

    @Override
    public String getDetails() {
        return lang.txt("CTX_DETAILS", copied, lang.txt(status.name()));
    }

    @Override
    public String getENDetails() {
        return lang.entxt("CTX_DETAILS", copied, lang.entxt(status.name()));
    }
}
