package oracle.sdovis.util.cloudwallet;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Provides utilities for managing ZIP files.
 */
public abstract class ZipUtils {
           
    /** Hidden constructor. */
    private ZipUtils() {
        // nop
    }

    /** 
     * Defines whether zip file expansion must overwrite eventual existing
     * files. Set to {@code KEEP_ORIGINAL} to avoid overwriting already
     * existing files and set to {@code FAIL} to raise an {@code IOException} in
     * case any of the files to be expanded does exist on the target directory.
     */
    public static enum OverwritePolicy {
        /** This option overwrites the existing file. */
        OVERWRITE_FILE,

        /** This option prevents the original file to be replaced. */
        KEEP_ORIGINAL,

        /** This option fails the expansion if any file already exists. */
        FAIL;
    }

    /**
     * Expands the provided {@code zipFile} onto the provided {@code
     * destinationDirectory}, failing in case any of the targeted files
     * already exists. If {@code destinationDirectory} does not exist it will be
     * created.
     * @param zipFile a ZIP file to expand.
     * @param destinationDirectory destination directory for ZIP file expansion.
     * @throws IOException in case any IO error occurs during the operation.
     */
    public static void expandZip(final File zipFile,
                                 final File destinationDirectory) throws IOException {
        // The FAIL policy makes a second expansion into the same folder throw on the first
        // existing file.
        expandZip(zipFile, destinationDirectory, Collections.emptyList(), false, OverwritePolicy.FAIL);
    }

    /**
     * Expands the provided {@code zipFile} onto the provided {@code
     * destinationDirectory} applying the provided {@code overwritePolicy} to
     * already existing files. If {@code destinationDirectory} does not exist it
     * will be created.
     * @param zipFile a ZIP file to expand.
     * @param destinationDirectory destination directory for ZIP file expansion.
     * @param overwritePolicy configure overwrite policy to apply.
     * @throws IOException in case any IO error occurs during the operation.
     */
    public static void expandZip(final File zipFile,
                                 final File destinationDirectory,
                                 final OverwritePolicy overwritePolicy) throws IOException {
        expandZip(zipFile, destinationDirectory, Collections.emptyList(), false, overwritePolicy);
    }
    
    /**
     * Expands the provided {@code zipFile} onto the provided {@code
     * destinationDirectory}. Only files having the filename included on the
     * {@code includeFilter} list are expanded, otherwise they are skipped.
     * An empty or null {@code includeFilter} expands every entry. If the ZIP
     * file has entries and the destination directory does not exist it will
     * be created.
     * @param zipFile a ZIP file to expand.
     * @param destinationDirectory destination directory for ZIP file expansion.
     * @param includeFilter filter defining the files extracted from the ZIP file.
     * @param ignoreCase if {@code true} no case-sensitivity is applied when comparing
     * the archive entry filename with the filenames provided on the filter. 
     * @param overwritePolicy configure overwrite policy to apply.
     * @throws IOException in case any IO error occurs during the operation.
     */
    public static void expandZip(final File zipFile,
                                 final File destinationDirectory,
                                 final List<String> includeFilter,
                                 final boolean ignoreCase,
                                 final OverwritePolicy overwritePolicy) throws IOException {
        // A null or empty list yields an empty set, and an empty set accepts every entry.
        final Set<String> filenamesToUnzip = buildFileNameSet(includeFilter, ignoreCase);
        FilenameFilter filenameFilter = (dir, name) ->
                filenamesToUnzip.isEmpty() || filenamesToUnzip.contains(name);
        expandZip(zipFile, destinationDirectory, filenameFilter, overwritePolicy);
    }

    /**
     * Expands the provided {@code zipFile} onto the provided {@code
     * destinationDirectory}. Only files accepted by the provided {@code
     * unzipFilter} are expanded, otherwise they are skipped. If the
     * {@code zipFile} has no entries, the destination directory will not be
     * created.
     * @param zipFile a ZIP file to expand.
     * @param destinationDirectory destination directory for ZIP file expansion.
     * @param unzipFilter filter defining the files extracted from the ZIP file.
     * @param overwritePolicy configure overwrite policy to apply.
     * @throws IOException in case any IO error occurs during the operation.
     */
    public static void expandZip(final File zipFile,
                                 final File destinationDirectory, 
                                 final FilenameFilter unzipFilter,
                                 final OverwritePolicy overwritePolicy) throws IOException {
        // Both streams are closed even if an entry fails. Entries written before a failure stay on
        // disk.
        try (FileInputStream fileInputStream = new FileInputStream(zipFile)) {
            try (ZipInputStream zipInputStream = new ZipInputStream(fileInputStream)) {
                ZipEntry entry = zipInputStream.getNextEntry();
                // if ZIP file is empty skip further processing, otherwise, create
                // the target directory and unzip the entries
                if (entry == null) {
                    // An empty ZIP creates no folder. A ZIP whose entries are all filtered out
                    // still creates it.
                    return;
                }
                destinationDirectory.mkdirs();
                do {
                    // the filter allows logical switching between included files
                    if (unzipFilter == null || unzipFilter.accept(null, entry.getName())) {
                        ZipUtils.unzipEntry(zipInputStream, entry, destinationDirectory, overwritePolicy);
                    }
                    // closeEntry skips any unread data, so skipped and kept entries leave the
                    // stream at the next entry header.
                    zipInputStream.closeEntry();
                    entry = zipInputStream.getNextEntry();
                } while (entry != null);
            }
        }
    }

    /**
     * Builds a set of file names using the provided {@code includeFilter} list.
     * If {@code ignoreCase} is set to {@code false} the set internally will use a
     * case-sensitive attitude when checking entries, otherwise it will ignore
     * case when comparing entries.
     * @param includeFilter a list of filenames used to check files when uncompressing.
     * @param ignoreCase a boolean for ignoring case.
     * @return a set of file names using the provided {@code includeFilter} list.
     */
    private static Set<String> buildFileNameSet(final List<String> includeFilter,
                                                final boolean ignoreCase) {
        Set<String> result;
        if (includeFilter == null) {
            result = Collections.emptySet();
        } else if (ignoreCase) {
            // A TreeSet ordered case-insensitively makes contains() ignore case. A HashSet would
            // compare exactly.
            result = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            result.addAll(includeFilter);
        } else {
            result = new HashSet<>(includeFilter);
        }
        return result;
    }

    /**
     * Unzips an individual {@code entry} present on a {@code ZipInputStream}.
     * @param zipInputStream the {@code ZipInputStream} the entry is read from.
     * @param entry an entry on the current {@code zipInputStream}.
     * @param destinationDirectory the destination directory where the entry has to be expanded.
     * @param overwritePolicy configure overwrite policy to apply.
     * @throws IOException if any IO exception occurs.
     */
    private static void unzipEntry(final ZipInputStream zipInputStream,
                                   final ZipEntry entry,
                                   final File destinationDirectory,
                                   final OverwritePolicy overwritePolicy) throws IOException {

        /*
        Checks for destination path being on a children of the initial candidate
        destination (zip-slip vulnerability).
        Both candidate and destination path must be canonical to make this check.
        */
        String canonicalDestDirPath = destinationDirectory.getCanonicalPath();
        File dest = new File(destinationDirectory, entry.getName());
        String canonicalDestFile = dest.getCanonicalPath();
        // Both sides are canonical, so ".." and symbolic links are resolved before comparing.
        // Adding the separator rejects siblings such as "/out/w2" for "/out/w". An entry that
        // resolves to the folder itself, such as "./", is also rejected.
        if (!canonicalDestFile.startsWith(canonicalDestDirPath + File.separator)) {
            // The SecurityException is wrapped so callers handling IOException also stop on it.
            throw new IOException(new SecurityException("Entry outside of the target dir"));
        }
        // Directory entries are checked too. With FAIL, a folder created earlier for a file entry
        // makes its later directory entry throw.
        if (dest.exists()) {
            switch (overwritePolicy) {
                case KEEP_ORIGINAL:
                    // Nothing is read here. The caller's closeEntry skips the entry's data.
                    return;
                case FAIL:
                    throw new IOException("File: " + dest.getName() + " already exists");
                default:
                    break;
            }
        }

        if (entry.isDirectory()) {
            FileUtils.forceMakeDirectory(dest);
        } else {
            // build the parent path and create it if it does not exist
            String parentFolder = FileUtils.getContainingPath(canonicalDestFile);
            // Parents are created because ZIPs may hold file entries without separate directory
            // entries.
            FileUtils.forceMakeDirectory(new File(parentFolder));

            // dump the file
            try (FileOutputStream fos = new FileOutputStream(dest);
                    OutputStream os = new BufferedOutputStream(fos) ) {
                byte[] buf = new byte[4096];
                int len;
                // read returns -1 at the end of the current entry, not the end of the archive.
                while ((len = zipInputStream.read(buf, 0, buf.length)) > 0) {
                    os.write(buf, 0, len);
                }
            }
        }
    }
}
