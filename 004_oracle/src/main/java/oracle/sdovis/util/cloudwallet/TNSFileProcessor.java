package oracle.sdovis.util.cloudwallet;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Processes a tnsnames file and exposes its entries as {@code TNSEntry} objects.
 */
public class TNSFileProcessor {
    private final static Logger log = Logger.getLogger(TNSFileProcessor.class.getName());
    
    /** A set of visited file paths */
    private final LinkedHashSet<String> visitedFiles;

    /** The maximum number of nesting levels of files reached through IFILE. */
    private final int maxIFILENesting;
    
    /**
     * This is the folder containing the initially provided tnsnames file. It
     * is used to resolve relative paths provided on IFILE entries.
     */
    private final Path workingDirectory;

    /** True if IFILES navigating to external directories are allowed. */
    private final boolean allowExternalIFiles;

    /** Holds the default maximum number of nesting levels of files reached through IFILE. */
    private static final int MAX_IFILE_NESTING_LEVELS = 3;

    /**
     * Holds the predefined value (false) for whether IFILE external paths
     * should be allowed.
     */
    private static final boolean ALLOW_EXTERNAL_IFILES = false;

    /**
     * Holds the predefined IFILE keyword (not case-sensitive).
     */
    private static final String IFILE_PARAMETER_NAME = "IFILE";

    /**
     * Only files named {@code .tnsnames} or starting with {@code tnsnames.}
     * (ignoring case) will be processed.
     */
    private static final FilenameFilter tnsFilenameFilter = (final File dir, final String name) ->
            name != null && (name.equalsIgnoreCase(".tnsnames")
                    || (CharSequenceUtils.toLowerCase(name).startsWith("tnsnames.")));

    // INSTANCE
    /**
     * Reference to the original tnsnames file submitted for parsing.
     */
    private final File tnsnamesFile;

    /**
     * Map for keeping the provided TNS connections keyed by lower-cased name.
     * It is populated lazily upon a {@code getTNSEntries()} invocation by
     * calling {@code parseTnsFile()}.
     */
    private LinkedHashMap<String, TNSEntry> entries;
    
    /** Lazy initialized by calling {@code parseTnsFile()}. */
    private int parsedEntriesCount;

    // CONSTRUCTORS

    /**
     * Constructor with specified file to process as the TNS connections source.
     * @param tnsnamesFile the file where is expected to find the tnsnames_ora.
     */
    public TNSFileProcessor(final File tnsnamesFile) {
        // Defaults: at most 3 IFILE nesting levels, and IFILE targets outside the initial file's
        // folder are refused.
        this(tnsnamesFile, MAX_IFILE_NESTING_LEVELS, ALLOW_EXTERNAL_IFILES);
    }

    /**
     * Constructor for advanced customization. When setting {@code
     * allowExternalIFiles} to {@code true} you should be aware about path
     * traversal and assert that only trustful locations will be specified.
     * @param tnsnamesFile the file where is expected to find the tnsnames_ora.
     * @param maxIFILENestingLevels the max. nesting levels of IFILEs. 
     * @param allowExternalIFiles true if external paths in IFILE will be allowed.
     */
    TNSFileProcessor(final File tnsnamesFile,
                     final int maxIFILENestingLevels,
                     final boolean allowExternalIFiles) {
        this.tnsnamesFile = tnsnamesFile;
        this.maxIFILENesting = maxIFILENestingLevels;
        this.visitedFiles = new LinkedHashSet<>();
        // Every IFILE is resolved against this folder, including IFILEs found in nested files.
        // Paths are not resolved against the folder of the file that contains them.
        workingDirectory = getAbsoluteContainingPath(tnsnamesFile);
        this.allowExternalIFiles = allowExternalIFiles;
    }

    /**
     * Obtains the containing path of the provided {@code file} and returns it
     * as a {@code Path} instance.
     * @param file the file to get the containing path from.
     * @return a {@code Path} object of the provided {@code file} containing
     * folder, expressed as an absolute path.
     */
    private static Path getAbsoluteContainingPath(final File file) {
        String containingPath = FileUtils.getContainingPath(file.getAbsolutePath());
        Path result = Paths.get(containingPath);
        return result;
    }

    // METHODS

    /**
     * Returns a new {@code List} of {@code TNSEntry} objects parsed from
     * any tnsnames file located on the path provided at construction.
     * @return a new {@code List} of {@code TNSEntry} objects parsed from
     * any tnsnames file located on the path provided at construction.
     * @throws java.io.IOException if any IO issue occurs when reading the
     * tnsnames_ora file or other sub-files or folders.
     * @throws TNSNamesParsingException if any parsing-related issue occurs.
     * @throws SecurityException if security policies do not allow file access
     * for some reason.
     */
    public List<TNSEntry> getTNSEntries() throws IOException,
                                                 TNSNamesParsingException,
                                                 SecurityException {

        if (entries == null) {
            entries = new LinkedHashMap<>();
            parsedEntriesCount = 0;
            parseTnsFile(tnsnamesFile, 0);
        }
        // A copy is returned, so callers cannot change the cached map. Order is the order in which
        // each name first appeared, because replacing a LinkedHashMap key keeps its position.
        return new ArrayList<>(entries.values());
    }

    /**
     * Processes an individual file content referenced by the provided {@code
     * fileContent} populating the {@code entries} map. It also extends
     * the capability of processing IFILE entries (nested files or folders).
     * @param fileContent the file to process.
     * @param currentNestingLevel the nesting level when reading the current
     * {@code fileContent}.
     * @throws IOException if an issue occurs while reading the {@code
     * fileContent}.
     * @throws TNSNamesParsingException if any parsing-related issue occurs.
     * @throws SecurityException if security policies do not allow file access
     * for some reason.
     */
    private void parseTnsFile(final File fileContent, final int currentNestingLevel)
                    throws IOException, TNSNamesParsingException, SecurityException {
        // Level 0 is the initial file, so with the default of 3, levels 0 to 3 are parsed and
        // level 4 is skipped with a warning, not an error. This check runs before the file is
        // recorded as visited. A file skipped here can still be parsed later if it is reached at a
        // lower level.
        if (currentNestingLevel > maxIFILENesting) {
            // The dump lists every file visited so far in visiting order, not only the current
            // chain.
            String sequenceDump = buildVisitedFilesDump(visitedFiles, fileContent.getAbsolutePath());
            String message = MessageFormat.format("Max nesting level of ''{0}'' was exceeded when trying to parse file ''{1}''. "
                                                 + "File parsing will be bypassed as shown on the next sequence:{2}{3}",
                                                  maxIFILENesting, fileContent.getAbsolutePath(), System.lineSeparator(), sequenceDump);
            log.warning(message);
            return;
        }
        // Files are tracked by absolute path and the set is never cleared. Each file is therefore
        // parsed at most once per instance, which also stops IFILE cycles. A file included twice
        // from different places keeps only its first parse.
        boolean firstTimeVisited = visitedFiles.add(fileContent.getAbsolutePath());
        if (! firstTimeVisited) {
            String sequenceDump = buildVisitedFilesDump(visitedFiles, fileContent.getAbsolutePath());
            String message = MessageFormat.format("File ''{0}'' has already been parsed or is currently being parsed on upper nesting processing. "
                                                 + "File parsing will be bypassed as shown on the next sequence:{1}{2}",
                                                  fileContent.getAbsolutePath(), System.lineSeparator(), sequenceDump);
            log.warning(message);
            return;
        }
        // The lexer is closed even when nested IFILE processing throws.
        try (TNSFileLexer reader = new TNSFileLexer(fileContent)) {
            TNSParameter parameter;
            while ((parameter = reader.next()) != null) {
                // IFILE is matched ignoring case. Its descriptor is a path, so it never becomes an
                // entry.
                if (IFILE_PARAMETER_NAME.equalsIgnoreCase(parameter.getName())) {
                    processIFileParameter(currentNestingLevel, parameter.getDescriptor());
                } else {
                    appendEntry(parameter.getName(), parameter.getDescriptor());
                } 
            }
        }
    }

    /**
     * Appends a new {@code TNSEntry}. If the descriptor names an already
     * existing entry, the new entry takes that entry's descriptor. An existing
     * entry having the same {@code name} (ignoring case) is overwritten and a
     * warning is logged.
     * @param name the new entry name.
     * @param descriptor the new entry descriptor.
     */
    private void appendEntry(final String name, final String descriptor) {
        // If the descriptor equals an already stored name (ignoring case), the entry copies that
        // entry's descriptor. For example, "b = a" after "a = (DESCRIPTION=...)" gives b a's
        // descriptor. A name defined later is not resolved, so the raw text is kept. A null
        // descriptor stays null.
        TNSEntry aliasedEntry = entries.get(descriptor != null ? descriptor.toLowerCase(Locale.ENGLISH) : null);
        TNSEntry newEntry = new TNSEntry(name,
                                         (aliasedEntry != null ? aliasedEntry.getDescriptor() : descriptor),
                                         parsedEntriesCount++);
        // Locale.ENGLISH keeps keys independent of the default locale, for example the Turkish
        // dotless i. The name must not be null.
        TNSEntry previousEntry = entries.put(name.toLowerCase(Locale.ENGLISH), newEntry);
        if (previousEntry != null) {
            String message = MessageFormat.format("TNS entry with name ''{0}'' and ordinal ''{1}'' was overwritten by entry "
                                                 + "with same name and ordinal ''{2}''",
                                                  previousEntry.getName(), previousEntry.getOrdinal(), newEntry.getOrdinal());
            log.warning(message);
        } else {
            log.finest("Added TNS entry with name '" + name + "' and ordinal '" + newEntry.getOrdinal() + "'");
        }
    }

    /**
     * Processes an {@code IFILE} parameter. Take in mind that passing {@code
     * true} for allowExternalIFiles could lead to a path traversal attack in
     * case you do not control the tnsnames_ora file being processed.
     * @param currentNestingLevel the current nesting level of file parsing. It
     * is used for controlling max nesting levels of files parsed.
     * @param ifileDescriptor the {@code IFILE} parameter descriptor.
     * @throws TNSNamesParsingException if any parsing-related issue occurs.
     * @throws SecurityException if security policies do not allow file access
     * for some reason.
     */
    private void processIFileParameter(final int currentNestingLevel,
                                       final String ifileDescriptor)
                                                throws SecurityException, TNSNamesParsingException {
        // Stays null if resolving fails, so the catch message can leave out the resolved path.
        Path ifilePath = null;
        try {
            // try to build a canonical path providing a relative-to-this-file
            // path as the ifileDescriptor (e.g. TNS_ADMIN\mynetAlias.ora)...
            ifilePath = workingDirectory.resolve(ifileDescriptor).normalize().toAbsolutePath();

            // ...if it exists it is processed, otherwise a warning is logged and processing is continued

            // check IFILE security
            if (allowExternalIFiles || ifilePath.startsWith(workingDirectory)) {
                File file = ifilePath.toFile();
                if (file.exists()) {
                    // Entering an IFILE costs one nesting level.
                    processPath(file, currentNestingLevel+1);
                } else {
                    log.warning("IFILE does not exist. Original value: " + ifileDescriptor + ", resolved as: " + ifilePath.toString());
                }
            } else {
                // Unlike a missing file, this is not caught here. It aborts the whole
                // getTNSEntries call.
                throw new SecurityException("Access denied to path: " + ifilePath.toString());
            }
        } catch (IOException ex) {
            log.warning("Exception when trying to process IFILE '" + ifileDescriptor + "'"
                            + ((ifilePath != null) ? (" resolved as '" + ifilePath.toString() + "'. ") : ". ")
                            + ex.getMessage());
            // remainder operation can continue running...
        }
    }

    /**
     * Invoked by {@code processIFileParameter} to process an IFILE path,
     * recursing into directories.
     * @param fileContent an IFILE filename or folder (to be processed recursively).
     * @param currentNestingLevel the current level of file nesting when processing IFILEs.
     * @throws IOException if an IO error occurs.
     * @throws TNSNamesParsingException if any parsing-related issue occurs.
     * @throws SecurityException if security policies do not allow file access
     * for some reason.
     */
    private void processPath(final File fileContent, final int currentNestingLevel)
                                    throws IOException, TNSNamesParsingException, SecurityException {
        log.fine("Parsing IFILE: " + fileContent);
        if (fileContent.isDirectory()) {
            // Only tnsnames-like names are listed. listFiles returns null on an I/O error, which
            // is treated like an empty folder.
            File[] filteredFiles = fileContent.listFiles(tnsFilenameFilter);
            if (filteredFiles == null || filteredFiles.length == 0) {
                return;
            }
            // Sorting makes the order fixed. Since later duplicates overwrite earlier entries, the
            // order decides which entry wins.
            Arrays.sort(filteredFiles);
            for (File file : filteredFiles) {
                // Each listed item costs another level. A directory IFILE at level 1 parses its
                // files at level 2, and matching subfolders recurse further.
                processPath(file, currentNestingLevel+1);
            }
        } else {
            parseTnsFile(fileContent, currentNestingLevel);
        }
    }

    /**
     * Builds a printable list of visited files followed by the last attempted
     * file, which is marked as bypassed.
     * @param visitedFiles the set of visited files.
     * @param lastAttemptedPath the last attempted to load file (it was bypassed).
     * @return a particular string representation for a nested sequence.
     */
    private static String buildVisitedFilesDump(final Set<String> visitedFiles, final String lastAttemptedPath) {
        // Initial capacity only, estimating 255 characters per path.
        StringBuilder builder = new StringBuilder(visitedFiles.size() * 255);
        for (String path : visitedFiles) {
            builder.append("    ").append(path).append(System.lineSeparator());
        }
        builder.append("    ").append(lastAttemptedPath).append("  <-- Bypassed parsing");
        return builder.toString();
    }

    /**
     * Returns a list of filename paths of all visited files during parsing tnsnames
     * entry and IFILEs. If tnsname entry was not invoked yet this list will be empty.
     * @return a list of visited files paths during tnsnames entry parsing.
     */
    public List<String> getVisitedFiles() {
        // Empty until getTNSEntries has run. A copy is returned otherwise.
        if (visitedFiles.isEmpty()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(visitedFiles);
    }
}
