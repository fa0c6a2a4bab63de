/*
 * Edits a pfile line by line: each call reads the whole file, parses parameter lines with
 * PFileEntry, and for changes writes the full list back over the file. Lines that are no parameter
 * are kept as they were, so comments and blank lines survive edits.
 */
package oracle.upgrade.commons.io.pfile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oracle.upgrade.commons.logger.UpgLogger;

/**
 * Reads and changes a pfile: its parameters, added, changed, renamed or removed in place.
 */
public final class PFileManager {

    /**
     * Read afresh on each call; nothing of the file is cached.
     */
    private final File pfile;
    private final UpgLogger logger;

    private PFileManager(File pfile, UpgLogger logger) {
        this.pfile = pfile;
        this.logger = logger;
    }

    /** A manager of the file; a file that does not exist reads as empty. */
    public static PFileManager newSmartInstance(File pfile, UpgLogger logger) {
        return new PFileManager(pfile, logger);
    }

    /**
     * For reads only: an unreadable file is logged as a warning and reads as empty instead of
     * failing the caller.
     */
    private List<String> lines() {
        try {
            return linesForUpdate();
        } catch (IOException e) {
            logger.warn(e.getMessage(), e);
            return new ArrayList<>();
        }
    }

    public List<PFileEntry> getParamEntriesInPFile() {
        List<PFileEntry> entries = new ArrayList<>();
        for (String line : lines()) {
            PFileEntry e = PFileEntry.parse(line);
            if (e != null) {
                entries.add(e);
            }
        }
        return entries;
    }

    /** The value of a parameter (null when the file does not set it). */
    public String readParamValFromPFile(String name) {
        for (PFileEntry e : getParamEntriesInPFile()) {
            // Name compared without case and without prefix; the first matching line wins,
            // whatever its prefix.
            if (e.getParamName().equalsIgnoreCase(name)) {
                return e.getParamValue();
            }
        }
        return null;
    }

    /** Adds, changes or removes a parameter (for all instances: *.name). */
    public void changeParam(String name, String value, PFileOperation operation) throws IOException {
        List<String> out = new ArrayList<>();
        boolean found = false;
        // Reads with linesForUpdate, not lines, so a read error stops the change before the file
        // is overwritten.
        for (String line : linesForUpdate()) {
            PFileEntry e = PFileEntry.parse(line);
            if (e != null && e.getParamName().equalsIgnoreCase(name)) {
                found = true;
                if (operation == PFileOperation.DELETE) {
                    continue;
                }
                if (operation == PFileOperation.UPDATE_OR_ADD) {
                    // Keeps each line's prefix and name as written and puts in the new value, e.g.
                    // "*.processes=300" with "500" becomes "*.processes=500".
                    out.add((e.getPrefix().isEmpty() ? "" : e.getPrefix() + ".") + e.getParamName() + "=" + value);
                    continue;
                }
            }
            out.add(line);
        }
        // Reads as ADD, or UPDATE_OR_ADD with no line found; the new line is for all instances
        // with a lower-case name, e.g. "*.processes=500".
        if (operation == PFileOperation.ADD || operation == PFileOperation.UPDATE_OR_ADD && !found) {
            out.add("*." + name.toLowerCase(Locale.ROOT) + "=" + value);
        }
        write(out);
    }

    /** Renames a parameter, keeping its value. */
    public void renameParam(String name, String newName) throws IOException {
        List<String> out = new ArrayList<>();
        for (String line : linesForUpdate()) {
            PFileEntry e = PFileEntry.parse(line);
            if (e != null && e.getParamName().equalsIgnoreCase(name)) {
                // Prefix and value kept; newName is written as given.
                out.add((e.getPrefix().isEmpty() ? "" : e.getPrefix() + ".") + newName + "=" + e.getParamValue());
            } else {
                out.add(line);
            }
        }
        write(out);
    }

    private List<String> linesForUpdate() throws IOException {
        // A missing file yields an empty list, so a change then creates the file with only the new
        // lines.
        if (!pfile.exists()) {
            return new ArrayList<>();
        }
        // Copied into a list of our own so callers may change it.
        return new ArrayList<>(Files.readAllLines(pfile.toPath(), StandardCharsets.UTF_8));
    }

    private void write(List<String> out) throws IOException {
        // Default options create the file or truncate it, so the list replaces the whole file.
        Files.write(pfile.toPath(), out, StandardCharsets.UTF_8);
        logger.info(pfile + " updated");
    }
}
