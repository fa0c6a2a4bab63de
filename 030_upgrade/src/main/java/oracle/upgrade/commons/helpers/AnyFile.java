/*
 * Wraps a path and decides once, from a leading +, whether it names a file on disk or in ASM. Each
 * static helper branches on that kind, using java.nio.file for disk files and running the home's
 * bin/asmcmd through ExecuteProcess for ASM ones. getParent and resolve carry the same environment
 * and logger into the new object. An object made without an environment can still report its kind
 * and path, but every ASM operation on it throws an IOException, which exists turns into false.
 */
package oracle.upgrade.commons.helpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Objects;

import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.processes.ExecuteProcess;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * A file of a database that may be on a file system or in ASM (a path that starts with +). A file on a
 * file system is handled directly, one in ASM through the asmcmd of the environment's home.
 */
public final class AnyFile {

    private final Path path;
    private final AnyFileType type;
    private final ExecutionEnv env;
    private final UpgLogger logger;

    private AnyFile(Path path, ExecutionEnv env, UpgLogger logger) {
        this.path = path;
        // Only the first character decides: "+DATA/db/x.dbf" is ASM and "/u01/x.dbf" is FILE. The
        // kind is worked out again for every derived path, so the parent "+DATA" of "+DATA/db"
        // stays ASM.
        this.type = path.toString().startsWith("+") ? AnyFileType.ASM : AnyFileType.FILE;
        this.env = env;
        this.logger = logger;
    }

    /** A file, to be told only its kind and path (no ASM access). */
    public static AnyFile newFile(Path path) {
        return new AnyFile(path, null, null);
    }

    /** A file reached in the given environment (its asmcmd for ASM files). */
    public static AnyFile newFile(Path path, ExecutionEnv env, UpgLogger logger) {
        return new AnyFile(path, env, logger);
    }

    public AnyFileType getAnyFileType() {
        return type;
    }

    public Path getPath() {
        return path;
    }

    public AnyFile getParent() {
        // Path.getParent returns null for a path of one element, and the constructor then throws
        // NullPointerException on path.toString().
        return new AnyFile(path.getParent(), env, logger);
    }

    public AnyFile resolve(String name) {
        return new AnyFile(path.resolve(name), env, logger);
    }

    private ExecuteProcess.ProcessResult asmcmd(String... args) throws IOException {
        if (env == null) {
            throw new IOException("no environment to reach " + path);
        }
        // Example: ("ls", "+DATA/x") becomes [home/bin/asmcmd, ls, +DATA/x], where home is the
        // environment's home.
        String[] cmd = new String[args.length + 1];
        cmd[0] = Paths.get(env.getOracleHome(), "bin", "asmcmd").toString();
        System.arraycopy(args, 0, cmd, 1, args.length);
        ExecuteProcess.ProcessResult r = new ExecuteProcess(env, logger).doCmds(Arrays.asList(cmd), null, null, true);
        // Only a negative error code throws. A non-negative result that still failed is returned,
        // and each caller tests wasSuccessful itself.
        if (r.getErrorCode() < 0) {
            throw new IOException(r.getRawOutput());
        }
        return r;
    }

    /** A file in ASM that asmcmd can't reach counts as missing. */
    public static boolean exists(AnyFile f) {
        try {
            // A disk file is tested with Files.exists, an ASM file by whether "asmcmd ls"
            // succeeds.
            return f.type == AnyFileType.FILE ? Files.exists(f.path) : f.asmcmd("ls", f.path.toString()).wasSuccessful();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isReadable(AnyFile f) {
        // For ASM files, readable and writable both reduce to existence as asmcmd ls sees it.
        return f.type == AnyFileType.FILE ? Files.isReadable(f.path) : exists(f);
    }

    public static boolean isWritable(AnyFile f) {
        return f.type == AnyFileType.FILE ? Files.isWritable(f.path) : exists(f);
    }

    public static boolean isSameFile(AnyFile a, AnyFile b) throws IOException {
        if (a.type == AnyFileType.FILE && b.type == AnyFileType.FILE) {
            // Files.isSameFile follows links, so two paths to one file count as the same. It
            // throws IOException when the paths differ and a file is missing.
            return Files.isSameFile(a.path, b.path);
        }
        // Mixed kinds are never the same; two ASM files must have exactly equal path text.
        return a.type == b.type && a.path.equals(b.path);
    }

    public static void createDirectories(AnyFile f) throws IOException {
        if (f.type == AnyFileType.FILE) {
            Files.createDirectories(f.path);
        } else if (!f.asmcmd("mkdir", "-p", f.path.toString()).wasSuccessful()) {
            throw new IOException("asmcmd mkdir " + f.path);
        }
    }

    /** Copies a file; to or from ASM with asmcmd cp. */
    public static void copy(AnyFile source, AnyFile target) throws IOException {
        if (source.type == AnyFileType.FILE && target.type == AnyFileType.FILE) {
            // Without REPLACE_EXISTING, an existing target makes Files.copy throw
            // FileAlreadyExistsException.
            Files.copy(source.path, target.path, StandardCopyOption.COPY_ATTRIBUTES);
            return;
        }
        // asmcmd runs in the environment of the ASM side; when both files are in ASM, the source's
        // environment is used.
        AnyFile reach = source.type == AnyFileType.ASM ? source : target;
        ExecuteProcess.ProcessResult r = reach.asmcmd("cp", source.path.toString(), target.path.toString());
        if (!r.wasSuccessful()) {
            throw new IOException(r.getRawOutput().trim());
        }
    }

    @Override
    public boolean equals(Object o) {
        // Only the path is compared; the kind follows from the path, and hashCode also uses only
        // the path, so the equals/hashCode contract holds.
        return o instanceof AnyFile && ((AnyFile) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path);
    }

    @Override
    public String toString() {
        return path.toString();
    }
}
