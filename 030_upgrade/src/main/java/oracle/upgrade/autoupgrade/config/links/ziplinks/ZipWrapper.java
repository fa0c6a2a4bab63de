/*
 * Collects files for the zip as a map from absolute path to entry name; entries() adds the root
 * folder and zip-style slashes when ZipLink.createZip asks for them.
 */
package oracle.upgrade.autoupgrade.config.links.ziplinks;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Files that go into the zip: each is added with its path below a folder cut off (so that a log folder
 * keeps its own tree), under an optional root folder of the zip.
 */
public class ZipWrapper {

    /** Absolute file, and its name in the zip without the root folder. */
    private final Map<String, String> files = new LinkedHashMap<>();
    /**
     * It is prepended exactly as given, with no separator added, so the value must carry its own
     * trailing slash if one is wanted.
     */
    private String nameRootDir = "";

    /** Adds a file, or every file below a folder, named relative to {@code choppedOff}. */
    public void addToWrapper(String path, String choppedOff) {
        Path base = Paths.get(choppedOff).toAbsolutePath();
        Path start = Paths.get(path).toAbsolutePath();
        // A missing path adds nothing and raises no error.
        if (!Files.exists(start)) {
            return;
        }
        // Files.walk of a single file yields that file, so a file path works as well as a folder.
        try (Stream<Path> walk = Files.walk(start)) {
            for (Path p : walk.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // For example, path /u01/log/cfg with choppedOff /u01/log names /u01/log/cfg/x.log
                // as cfg/x.log; a choppedOff that isn't an ancestor gives names with .. segments.
                // Adding the same file again keeps its first place but takes the new name.
                files.put(p.toString(), base.relativize(p).toString());
            }
        } catch (IOException e) {
            // Failures come out unchecked, as UncheckedIOException, not as a ConfigurationError.
            throw new UncheckedIOException(e);
        }
    }

    public void setNameRootDir(String nameRootDir) {
        this.nameRootDir = nameRootDir;
    }

    public List<String> getAbsoluteListOfFiles() {
        // Returns a copy, so changing the list leaves the wrapper untouched.
        return new ArrayList<>(files.keySet());
    }

    /** The files and their names in the zip. */
    Map<String, String> entries() {
        Map<String, String> named = new LinkedHashMap<>();
        // The map is built fresh on each call: root dir logs/ and name db1\a.log give
        // logs/db1/a.log.
        files.forEach((file, name) -> named.put(file, (nameRootDir + name).replace('\\', '/')));
        return named;
    }
}
