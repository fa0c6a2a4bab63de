package oracle.sdovis.util.cloudwallet;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.logging.Logger;

import javax.security.auth.DestroyFailedException;

/**
 * Class in charge of handling a cloud wallet provided as a ZIP file.
 */
public class ZipCloudWalletHandler
    extends CloudWalletHandler {
    private static final Logger log =
        Logger.getLogger(ZipCloudWalletHandler.class.getName());

    /** Holds whether the expansion directory must be deleted when the expansion fails.*/
    private final boolean deleteCreatedDirectory;

    /** Holds a reference to the TNS_ADMIN directory created for ZIP expansion. */
    private final File tnsAdminDirectory;

    private boolean deleteTNSAdminDirectoryOnDestroy = false;

    /**
     * The expansion folder is computed once from the ZIP path and never changes.
     */
    ZipCloudWalletHandler(File zipFile, boolean deleteCreatedDirectory) {
        super(validateExistingFile(zipFile), WalletSource.ZIP_FILE);
        this.deleteCreatedDirectory = deleteCreatedDirectory;
        this.tnsAdminDirectory = calculateZipExpansionPath(zipFile);
    }

    private static File validateExistingFile(File zipFile) {
        return zipFile;
    }

    /**
     * Expands the wallet ZIP file into the TNS_ADMIN directory. The directory
     * is created if it does not exist or if {@code force} is set to {@code true}.
     * @param force if set to {@code true} the directory creation is requested
     * even if it already exists
     * @throws Exception if the zip expansion cannot be completed.
     */
    void expandZip(boolean force) throws Exception {
        File zipFile = getWalletFile();
        File destinationDirectory = getTNSAdminDirectory();
        // With force false and the folder present, nothing is created, but the ZIP is still
        // expanded into it.
        boolean needsCreateDirectory = (force || !destinationDirectory.exists());
        if (needsCreateDirectory) {
            destinationDirectory.mkdirs();
        }
        boolean deferredDelete = true;
        try {
            // Subclasses may override performExpandZip to change how expansion is done.
            performExpandZip(zipFile, destinationDirectory);
        } catch (IOException exUnzip) {
            String unzipErrorMsg = MessageFormat.format("ZIP file ''{0}'' could not be expanded at ''{1}'' "
                                                       + "directory. Exception details: {2}",
                                                        zipFile.getAbsolutePath(),
                                                        destinationDirectory.getAbsolutePath(),
                                                        exUnzip.getMessage());
            log.warning(unzipErrorMsg);
            // destroy directory just created using deleteCreatedDirectory
            try {
                // The folder is deleted whenever the flag is set, including when it existed before
                // this call.
                if (deleteCreatedDirectory) {
                    FileUtils.delete(destinationDirectory, true);
                }
                deferredDelete = false;
            } catch (IOException exDelete) {
                String deleteErrorMsg = MessageFormat.format("Could not completely delete ''{0}'' directory. "
                                                           + "Exception details: {1}",
                                                             destinationDirectory.getAbsolutePath(),
                                                             exDelete.getMessage());
                log.warning(deleteErrorMsg);
            }
            // wraps the unzip exception
            throw new Exception(exUnzip);
        }
    }

    /**
     * Expands the provided ZIP file, overwriting existing files.
     * @param zipFile the ZIP file to expand.
     * @param destinationDirectory the directory where the ZIP file is expanded.
     * @throws IOException if the expansion fails.
     */
    protected void performExpandZip(File zipFile, File destinationDirectory) throws IOException {
        // Overwriting lets repeated expansions into the same folder succeed and refresh older
        // files.
        ZipUtils.expandZip(zipFile, destinationDirectory, ZipUtils.OverwritePolicy.OVERWRITE_FILE);
    }

    /**
     * No I/O happens here. A ZIP at /w/x.zip maps to /w/expanded-wallets/ plus
     * FileUtils.getSimpleName("x.zip").
     */
    public static File calculateZipExpansionPath(final File zipFile) {
        String containerPath = FileUtils.getContainingPath(zipFile.getAbsolutePath());
        String destinationDirectory = FileUtils.getSimpleName(zipFile.getName());
        Path projectedPath = Paths.get(containerPath, "expanded-wallets", destinationDirectory);
        return projectedPath.toFile();
    }

    /**
     * Returns a {@code File} object for the TNS_ADMIN directory calculated
     * from the ZIP file at construction time.
     * @return a {@code File} object for the TNS_ADMIN directory calculated
     * from the ZIP file at construction time.
     */
    @Override
    public File getTNSAdminDirectory() {
        // returns the ZIP folder expanded
        return tnsAdminDirectory;
    }

    /**
     * Expansion runs on every call, so each resolve pays for a full unzip. An expansion failure
     * propagates before any path is resolved.
     */
    @Override
    public File resolveFile(String fileRelativePath) throws Exception {
        // expand zip before resolving, overwriting any previously expanded files
        expandZip(false);
        return super.resolveFile(fileRelativePath);
    }

    @Override
    protected void doDestroy() throws DestroyFailedException {
        // Only deletes when the flag is set. The IOException is attached as suppressed, not as the
        // cause.
        if (deleteTNSAdminDirectoryOnDestroy) {
            try {
                FileUtils.delete(this.getTNSAdminDirectory(), true);
            } catch (IOException ex) {
                String message = MessageFormat.format("Failed to delete ''{0}'' directory when destroying instance. Exception message: {1}. See suppressed exceptions.", getTNSAdminDirectory().getAbsolutePath(), ex.getMessage());
                log.warning(MessageFormat.format("Failed to delete ''{0}'' directory when destroying instance. Exception details: {1}", getTNSAdminDirectory().getAbsolutePath(), ex.getMessage()));
                DestroyFailedException destroyFailedException = new DestroyFailedException(message);
                destroyFailedException.addSuppressed(ex);
                throw destroyFailedException;
            }
        }
    }
}
