/*
 * Static helpers used across the program. parts turns a release string into numbers, which feeds
 * cmpVersions and getMajorVersion. The file helpers come in pairs: one throws UpgException or
 * UncheckedIOException, and the auto* wrapper turns that into IllegalStateException. consoleIn is
 * created on the first usrConfirmation and then shared by every later call.
 */
package oracle.upgrade.commons.helpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.errors.UpgException;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.logger.UpgLoggerBuilder;

/**
 * Static helpers shared by the AutoUpgrade classes: release numbers, files, threads and traces.
 */
public final class Utilities {

    private static final Language lang = Language.getInstance();

    /**
     * Reused so that input one call has already buffered from System.in is not lost to the next
     * call.
     */
    private static BufferedReader consoleIn;

    private Utilities() {
    }

    // ---- release numbers

    private static int[] parts(String version) {
        // A null or blank release yields no numbers, which cmpVersions treats as all zeros.
        if (version == null || version.trim().isEmpty()) {
            return new int[0];
        }
        return Arrays.stream(version.trim().split("\\."))
                .mapToInt(p -> {
                    // Each dotted piece keeps only its leading digits: "3rc1" becomes 3 and "beta"
                    // becomes 0. A run of digits too large for an int throws
                    // NumberFormatException.
                    String digits = p.replaceAll("\\D.*$", "");
                    return digits.isEmpty() ? 0 : Integer.parseInt(digits);
                }).toArray();
    }

    /** Compares two releases number by number; the shorter is padded with zeros. */
    public static int cmpVersions(String v1, String v2) {
        return cmpVersions(v1, v2, Integer.MAX_VALUE);
    }

    /** Compares two releases on their first {@code dots + 1} numbers. */
    public static int cmpVersions(String v1, String v2, int dots) {
        int[] a = parts(v1);
        int[] b = parts(v2);
        // Example: "19.3.0" against "19.4" with dots 0 gives n = min(3, 1) = 1 and compares only
        // 19, so the result is 0. With dots 1, n = 2 and 3 < 4 gives a negative result. The
        // MAX_VALUE test avoids dots + 1 overflowing to a negative limit.
        int n = Math.min(Math.max(a.length, b.length), dots == Integer.MAX_VALUE ? Integer.MAX_VALUE : dots + 1);
        for (int i = 0; i < n; i++) {
            // Missing numbers count as 0, so "19" equals "19.0.0".
            int x = i < a.length ? a[i] : 0;
            int y = i < b.length ? b[i] : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    public static int cmpVersions(String v1, Version v2) {
        return cmpVersions(v1, v2.getValue());
    }

    public static int cmpVersions(String v1, Version v2, int dots) {
        return cmpVersions(v1, v2.getValue(), dots);
    }

    /** The first number of a release, e.g. 19 for 19.3.0.0. */
    public static int getMajorVersion(String version) {
        int[] p = parts(version);
        // 0 for a null or blank release.
        return p.length == 0 ? 0 : p[0];
    }

    /** The release cut to {@code dots} dots, e.g. 19.3 for 19.3.0.0 and 1. */
    public static String convert_version_to_n_dots(String version, int dots) {
        String[] p = version.trim().split("\\.");
        // Example: "19" with dots 3 comes back as "19", since there are fewer parts than kept. A
        // null version throws NullPointerException.
        return String.join(".", Arrays.copyOf(p, Math.min(p.length, dots + 1)));
    }

    // ---- text, ids and times

    public static String genUUID() {
        // A random UUID as 32 hex characters, dashes removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Bytes as Base64 text (a serialized value kept in a job's context). */
    public static String bytesToBase64(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    public static String getUtcDate() {
        // In UTC the offset prints as "Z".
        return ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    public static String getClassName(Class<?> c) {
        return c.getSimpleName();
    }

    /** The name of the class, with its package when qualified (a nested class keeps its outer class). */
    public static String getClassName(Class<?> c, boolean qualified) {
        String name = c.getName();
        // getName keeps the $ of a nested class, so "a.b.Outer$Inner" becomes "Outer$Inner", where
        // getSimpleName would give "Inner".
        return qualified ? name : name.substring(name.lastIndexOf('.') + 1);
    }

    public static String list2text(List<String> list) {
        // An empty list gives "".
        return String.join(Constants.NEW_LINE, list);
    }

    /** The stack trace of an exception as text. */
    public static String formatTrace(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static ThreadFactory threadPoolFactory(String name) {
        AtomicInteger n = new AtomicInteger();
        return r -> {
            // Threads are named name-1, name-2 and so on, counting per factory. They are daemon
            // threads, so they do not keep the JVM running.
            Thread t = new Thread(r, name + "-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    /**
     * Asks the user a question on the console; an empty answer is the default one. Answers other than
     * the two offered are asked again.
     */
    public static String usrConfirmation(String question, String defaultValue, String yes, String no) {
        if (consoleIn == null) {
            consoleIn = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        }
        BufferedReader in = consoleIn;
        while (true) {
            System.out.print(question + " [" + yes + "|" + no + "] (" + defaultValue + ") ");
            System.out.flush();
            String answer;
            try {
                answer = in.readLine();
            } catch (IOException e) {
                // A read error or end of input returns the default, so a closed stdin cannot make
                // the loop ask forever.
                return defaultValue;
            }
            if (answer == null) {
                return defaultValue;
            }
            answer = answer.trim();
            if (answer.isEmpty()) {
                return defaultValue;
            }
            if (answer.equalsIgnoreCase(yes) || answer.equalsIgnoreCase(no)) {
                // The answer is returned trimmed but as typed, so it may differ in case from yes
                // or no.
                return answer;
            }
        }
    }

    // ---- files

    /** The lines of a file; a file that cannot be read throws UncheckedIOException. */
    public static List<String> readFileToAry(String file) {
        try {
            // Copied into an ArrayList so callers can change the list. Bytes that are not valid
            // UTF-8 make readAllLines throw, which ends up wrapped here.
            return new ArrayList<>(Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public static String readFile(String file) throws UpgException {
        try {
            return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UpgException(e.getMessage(), e);
        }
    }

    public static void writeAryToFile(List<String> lines, String file) throws UpgException {
        try {
            Path p = Paths.get(file);
            // A bare file name has no parent and is written relative to the working folder;
            // folders that already exist are not an error.
            if (p.getParent() != null) {
                Files.createDirectories(p.getParent());
            }
            // An existing file is truncated and overwritten.
            Files.write(p, lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UpgException(e.getMessage(), e);
        }
    }

    public static void autoWriteAryToFile(List<String> lines, String file) {
        try {
            writeAryToFile(lines, file);
        } catch (UpgException e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<String> autoReadFileToAry(String file) {
        try {
            return readFileToAry(file);
        } catch (java.io.UncheckedIOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void autoCopyFile(String source, String target) {
        try {
            // Replaces an existing target; attributes are not copied.
            Files.copy(Paths.get(source), Paths.get(target), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The path with its links resolved: the part of it that exists is resolved, the rest (a file not
     * made yet) is kept as given.
     */
    public static Path getPathNoSymlinks(Path path) throws IOException {
        Path absolute = path.toAbsolutePath().normalize();
        Path existing = absolute;
        // Walks up to the nearest ancestor that exists, e.g. /a/link for /a/link/new.txt when
        // new.txt is missing.
        while (existing != null && !Files.exists(existing)) {
            existing = existing.getParent();
        }
        if (existing == null) {
            return absolute;
        }
        // Example: with /a/link pointing to /data, this gives /data plus the relative part
        // new.txt, so /data/new.txt. If no ancestor exists, the normalized absolute path is
        // returned unresolved.
        return existing.toRealPath().resolve(existing.relativize(absolute));
    }

    /** The folder is the other one or below it (links resolved as far as the paths exist). */
    public static boolean isSubDir(Path dir, Path parent) throws IOException {
        // Path.startsWith compares whole name elements, so /data/abc is not under /data/ab. A
        // folder counts as being below itself.
        return getPathNoSymlinks(dir).startsWith(getPathNoSymlinks(parent));
    }

    /** True when both files hold the same bytes. */
    public static boolean compareFiles(Path source, Path target, UpgLogger logger) {
        try {
            // Files.mismatch returns -1 only when the contents are identical; a missing file logs
            // a warning and gives false.
            return Files.mismatch(source, target) == -1L;
        } catch (IOException e) {
            logger.warn(e.getMessage(), e);
            return false;
        }
    }

    /** True when both files hold the same bytes (a file in ASM is compared by its name). */
    public static boolean sameBinaryFile(AnyFile source, AnyFile target) throws IOException {
        if (source.getAnyFileType() != AnyFileType.FILE || target.getAnyFileType() != AnyFileType.FILE) {
            // When either file is in ASM, the paths are compared instead of the bytes.
            return source.equals(target);
        }
        return Files.mismatch(source.getPath(), target.getPath()) == -1L;
    }

    /** A file named by a parameter must exist and be readable; the fault is logged. */
    public static boolean checkFile(String file, String param, UpgLogger logger) {
        Path p = Paths.get(file);
        // A folder or an unreadable file gives false.
        if (Files.isRegularFile(p) && Files.isReadable(p)) {
            return true;
        }
        logger.error(lang.entxt("FILE_NOT_FOUND", param, file), lang.txt("FILE_NOT_FOUND", param, file));
        return false;
    }

    /** A folder named by a parameter must exist; the fault is logged. */
    public static boolean validateDirectory(String dir, String param, UpgLogger logger) {
        // The first test does not follow links and the second does, so a real folder and a link to
        // one both pass. A null dir fails and is logged.
        if (dir != null && Files.isDirectory(Paths.get(dir), LinkOption.NOFOLLOW_LINKS)
                || dir != null && Files.isDirectory(Paths.get(dir))) {
            return true;
        }
        logger.error(lang.entxt("DIR_NOT_FOUND", param, dir), lang.txt("DIR_NOT_FOUND", param, dir));
        return false;
    }

    /** A log folder is made when missing; it must be writable. */
    public static boolean validateLogDirectory(String dir, String param, UpgLogger logger) {
        try {
            // An existing folder is fine. A file at that path throws FileAlreadyExistsException
            // and a null dir throws NullPointerException; both are caught, warned about and give
            // false.
            Path p = Files.createDirectories(Paths.get(dir));
            if (Files.isWritable(p)) {
                return true;
            }
        } catch (IOException | RuntimeException e) {
            logger.warn(e.getMessage(), e);
        }
        logger.error(lang.entxt("DIR_NOT_WRITABLE", param, dir), lang.txt("DIR_NOT_WRITABLE", param, dir));
        return false;
    }

    // ---- loggers

    /** A logger that writes nowhere. */
    public static UpgLogger getNoLoggingLogger() {
        return new UpgLoggerBuilder((Path) null).create();
    }

    /** A logger of its own file, sharing its lines with no other. */
    public static UpgLogger createNonSharedLogger(String dir, String fileName, String dbName) {
        return new UpgLoggerBuilder(dir).newAppender(fileName).create();
    }

    /** The PDBs of a CDB whose standbys the upgrade leaves out (those manage_standbys_clause does not name). */
    public static List<String> getStandbyNonePdbList(oracle.upgrade.commons.pojos.UpgradeConfig uc) {
        List<String> list = new ArrayList<>();
        // With no standby set, the list is empty, so no PDB is left out.
        if (uc.getStandbyPdbSet() == null) {
            return list;
        }
        // The PDB names as the SETUP stage lists them; their order is kept in the result.
        for (String pdb : uc.getPdbNamesList(oracle.upgrade.commons.pojos.tracing.Stage.SETUP)) {
            if (!uc.getStandbyPdbSet().contains(pdb)) {
                list.add(pdb);
            }
        }
        return list;
    }
}
