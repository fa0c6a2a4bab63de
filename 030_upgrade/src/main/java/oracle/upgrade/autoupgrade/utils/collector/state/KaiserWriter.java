/*
 * Saves a byte array as a file and keeps earlier saves as numbered copies. saveData writes the
 * data to file.tmp, shifts the existing copies up by one starting from the oldest, then moves the
 * temporary file over the main one. closeFiles removes a file.tmp left behind. Both methods are
 * synchronized on the instance, so saves through one writer never interleave.
 */
package oracle.upgrade.autoupgrade.utils.collector.state;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Writes a state file safely: the new data goes to a temporary file first, the file before it is kept
 * as {@code file.1} (and older ones as {@code file.2} ... up to the number of copies), so a crash while
 * writing never leaves no readable state.
 */
public final class KaiserWriter {

    private final Path file;
    private final int copies;

    private KaiserWriter(Path file, int copies) {
        this.file = file;
        this.copies = copies;
    }

    public static KaiserWriter newInstance(String file, int copies) {
        return new KaiserWriter(Paths.get(file), copies);
    }

    public synchronized void saveData(byte[] data) throws IOException {
        // Creates the folder first, because Files.write fails when the parent is missing.
        Files.createDirectories(file.toAbsolutePath().getParent());
        Path tmp = Paths.get(file + ".tmp");
        Files.write(tmp, data);
        // Goes from the oldest copy down, so each move frees the name the next move needs. With
        // copies 3 it moves file.1 to file.2, then file to file.1, leaving file, file.1 and
        // file.2. With copies 1 or less the loop is skipped and only the main file is replaced.
        for (int i = copies - 1; i >= 1; i--) {
            Path older = Paths.get(file + "." + i);
            Path newer = i == 1 ? file : Paths.get(file + "." + (i - 1));
            // A missing newer file, as on the first save, is skipped instead of failing the move.
            if (Files.exists(newer)) {
                Files.move(newer, older, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Ends the writing: a temporary file a broken write left behind is removed. */
    public synchronized void closeFiles() {
        try {
            Files.deleteIfExists(Paths.get(file + ".tmp"));
        } catch (IOException ignored) {
            // nothing to release
        }
    }
}
