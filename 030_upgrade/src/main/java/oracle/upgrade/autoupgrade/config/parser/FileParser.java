/*
 * Parses the whole file once, when the parser is built. It keeps a map from lower-cased key to
 * value for lookups, and an ordered list of FileEntry objects for the links that walk every entry;
 * only read fills them. The static factories are the only way in, so a FileParser always holds a
 * file that was read in full.
 */
package oracle.upgrade.autoupgrade.config.parser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.commons.lang.Language;

/**
 * Reads the config file: lines {@code prefix.param=value}; blank lines and lines that start with # are
 * skipped, a line that ends with \ goes on on the next one. Keys are compared in lower case (the file may
 * write them as it likes); a key given twice keeps its last value.
 */
public final class FileParser {

    private final Path file;
    private final Map<String, String> values = new LinkedHashMap<>();
    private final List<FileEntry> entries = new ArrayList<>();

    private FileParser(Path file) {
        this.file = file;
    }

    public static FileParser newInstanceWithNormalizedKeys(String file) throws IOException {
        return newInstanceWithNormalizedKeys(Paths.get(file));
    }

    /** Reads a config file; a line that is no entry ends in a ConfigurationError. */
    public static FileParser newInstanceWithNormalizedKeys(Path file) throws IOException {
        FileParser parser = new FileParser(file);
        parser.read();
        return parser;
    }

    private void read() throws IOException {
        Language lang = Language.getInstance();
        // A failure to read the file comes out as an IOException for the caller to wrap.
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        StringBuilder pending = new StringBuilder();
        // Counts physical lines, so an error names the line where a continued entry ended.
        int number = 0;
        for (String raw : lines) {
            number++;
            String line = raw.trim();
            // Blank and # lines are skipped only between entries; inside a continuation, a blank
            // line ends the entry and a # line is taken as text.
            if (pending.length() == 0 && (line.isEmpty() || line.startsWith("#"))) {
                continue;
            }
            if (line.endsWith("\\")) {
                // Only the backslash is dropped: the lines upg1.sid=OR\ and CL join as
                // upg1.sid=ORCL.
                pending.append(line, 0, line.length() - 1);
                continue;
            }
            pending.append(line);
            String entry = pending.toString();
            // The buffer is reset so that the next line starts a new entry.
            pending.setLength(0);
            int eq = entry.indexOf('=');
            int dot = entry.indexOf('.');
            // A key needs a dot before the first =: sid=ORCL and x=1.2 fail, while upg1.sid=a.b
            // passes.
            if (eq < 0 || dot < 0 || dot > eq) {
                throw new ConfigurationError(lang.txt("CONFIG_FILE_BAD_LINE", file, number, raw));
            }
            // Only the key is lower-cased; the value keeps its case.
            String key = entry.substring(0, eq).trim().toLowerCase(Locale.ROOT);
            String value = entry.substring(eq + 1).trim();
            values.put(key, value);
            // Removing the old entry first moves a redefined key to the place of its last
            // definition, so the entries and the values agree and each key appears once.
            entries.removeIf(e -> e.getKey().equals(key));
            // The split is at the key's first dot, so upg1.target_pdb_name.pdb1 gives prefix upg1
            // and param target_pdb_name.pdb1, with the nested name lower-cased too.
            entries.add(new FileEntry(key.substring(0, key.indexOf('.')), key.substring(key.indexOf('.') + 1), value));
        }
    }

    public Path getFile() {
        return file;
    }

    /** The value of a key; null when the file does not set it (or sets it empty). */
    public String getPropertyValue(String key) {
        // The lookup key is lower-cased as well, so UPG1.SID finds upg1.sid.
        String v = values.get(key.toLowerCase(Locale.ROOT));
        return v == null || v.isEmpty() ? null : v;
    }

    /** The value of a parameter of a database of the file (its prefix). */
    public String getPropertyValue(String prefix, String param) {
        return getPropertyValue(prefix + "." + param);
    }

    public String getOrDefault(String key, String defaultValue) {
        String v = getPropertyValue(key);
        // An empty value also yields the default, since getPropertyValue maps it to null.
        return v == null ? defaultValue : v;
    }

    /** The entries of the file, in their order. */
    public List<FileEntry> getUsableEntries() {
        // Returns a read-only view, so the entries can't be changed through it.
        return Collections.unmodifiableList(entries);
    }
}
