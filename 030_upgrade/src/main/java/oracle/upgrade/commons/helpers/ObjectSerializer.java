/*
 * Converts objects to bytes with Java serialization and back, with file variants built on the byte
 * variants. Every object reached through non-transient fields must be Serializable, or writeObject
 * throws NotSerializableException.
 */
package oracle.upgrade.commons.helpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import oracle.upgrade.commons.logger.UpgLogger;

/**
 * Java serialization of the jobs table and other state to bytes and files.
 */
public final class ObjectSerializer {

    private ObjectSerializer() {
    }

    public static byte[] serialize(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the ObjectOutputStream before toByteArray flushes its buffered data; taking the
        // bytes inside the try could miss the end of the stream.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        return bytes.toByteArray();
    }

    /** Writes the object to a file (through a temporary file, so a reader never sees half of it). */
    public static void serialize(Object object, String file, UpgLogger logger) throws IOException {
        Path target = Paths.get(file);
        // The temporary file is the target name plus ".tmp" in the same folder. A failure while
        // writing leaves the old target untouched and may leave the .tmp file behind.
        Path tmp = Paths.get(file + ".tmp");
        Files.write(tmp, serialize(object));
        Files.move(tmp, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        logger.debug("serialized to " + target);
    }

    public static Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new java.io.ByteArrayInputStream(bytes))) {
            // Reads exactly one object; any bytes after it are ignored.
            return in.readObject();
        }
    }

    /** The object of a file; a class the file names that is not here is an IOException too. */
    public static Object deserialize(String file, UpgLogger logger) throws IOException {
        logger.debug("deserializing " + file);
        try {
            return deserialize(Files.readAllBytes(Paths.get(file)));
        } catch (ClassNotFoundException e) {
            // Wrapped so that callers of the file variant handle a single checked exception that
            // still names the file.
            throw new IOException(file + ": " + e.getMessage(), e);
        }
    }
}
