/*
 * Each method first asks isLocal: for this machine it works through java.nio.file, and for another
 * host it runs ssh or scp through ExecuteProcess with no Oracle variables and no logged command
 * line. The remote checks use test, so any ssh failure, such as an unreachable host, reads as
 * false, the same as a missing file. Remote copies and reads that fail throw IOException carrying
 * the tool's trimmed output.
 */
package oracle.upgrade.commons.rac;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import oracle.upgrade.autoupgrade.utils.pojos.Instance;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.ExecuteProcess;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * Files on the nodes of a cluster: on this node they are handled directly, on another node through ssh
 * and scp (in batch mode: the nodes trust each other's keys).
 */
public final class ClusterwareUtils {

    private ClusterwareUtils() {
    }

    /** The host is this machine. */
    public static boolean isLocal(String host) {
        if (host == null || host.isEmpty() || host.startsWith("localhost") || host.equals("127.0.0.1")) {
            return true;
        }
        try {
            InetAddress local = InetAddress.getLocalHost();
            String shortName = local.getHostName().split("\\.")[0];
            // Matches the full local host name, or compares the short names up to the first dot
            // ignoring case, so node1.dom and node1 are the same host. If the lookup fails, every
            // other host is taken as remote.
            return host.equalsIgnoreCase(local.getHostName()) || host.split("\\.")[0].equalsIgnoreCase(shortName);
        } catch (IOException e) {
            return false;
        }
    }

    private static ExecuteProcess.ProcessResult ssh(String host, UpgLogger logger, String... command) {
        String[] cmd = new String[command.length + 4];
        cmd[0] = "ssh";
        cmd[1] = "-o";
        // BatchMode makes ssh fail at once instead of asking for a password, which would block a
        // run whose input is closed.
        cmd[2] = "BatchMode=yes";
        cmd[3] = host;
        System.arraycopy(command, 0, cmd, 4, command.length);
        // With home "N/A", no Oracle variable is set and PATH stays as it is in the JVM.
        return new ExecuteProcess(ExecutionEnv.getOracleHomeOnlyEnv("N/A"), logger).doCmds(Arrays.asList(cmd), null, null, true);
    }

    private static void scp(String from, String to, UpgLogger logger) throws IOException {
        ExecuteProcess.ProcessResult r = new ExecuteProcess(ExecutionEnv.getOracleHomeOnlyEnv("N/A"), logger)
                .doCmds(Arrays.asList("scp", "-q", "-o", "BatchMode=yes", from, to), null, null, true);
        if (!r.wasSuccessful()) {
            throw new IOException("scp " + from + " " + to + ": " + r.getRawOutput().trim());
        }
    }

    public static boolean fileExists(String path, String host, UpgLogger logger) {
        // test -f succeeds only for a regular file, so a folder gives false, matching the local
        // isRegularFile.
        return isLocal(host) ? Files.isRegularFile(Paths.get(path)) : ssh(host, logger, "test", "-f", path).wasSuccessful();
    }

    public static boolean directoryExists(String path, String host, UpgLogger logger) {
        return isLocal(host) ? Files.isDirectory(Paths.get(path)) : ssh(host, logger, "test", "-d", path).wasSuccessful();
    }

    public static boolean remoteFileIsReadable(String path, String host, UpgLogger logger) {
        return isLocal(host) ? Files.isReadable(Paths.get(path)) : ssh(host, logger, "test", "-r", path).wasSuccessful();
    }

    public static boolean remoteFileIsWriteable(String path, String host, UpgLogger logger) {
        return isLocal(host) ? Files.isWritable(Paths.get(path)) : ssh(host, logger, "test", "-w", path).wasSuccessful();
    }

    public static boolean remoteMkDirs(String path, String host, UpgLogger logger) {
        if (isLocal(host)) {
            // True when the folder already exists, so a second call also succeeds; mkdirs also
            // makes missing parents, as mkdir -p does remotely.
            return new File(path).isDirectory() || new File(path).mkdirs();
        }
        return ssh(host, logger, "mkdir", "-p", path).wasSuccessful();
    }

    /** Copies a file of this node to a node. */
    public static void copyTo(String localSource, String remoteTarget, String host, UpgLogger logger) throws IOException {
        if (isLocal(host)) {
            Files.copy(Paths.get(localSource), Paths.get(remoteTarget), StandardCopyOption.REPLACE_EXISTING);
        } else {
            scp(localSource, host + ":" + remoteTarget, logger);
        }
    }

    /** Copies a file of a node to this node. */
    public static void copyFrom(String remoteSource, String localTarget, String host, UpgLogger logger) throws IOException {
        if (isLocal(host)) {
            Files.copy(Paths.get(remoteSource), Paths.get(localTarget), StandardCopyOption.REPLACE_EXISTING);
        } else {
            scp(host + ":" + remoteSource, localTarget, logger);
        }
    }

    /** Copies a folder of a node, with all it holds, to this node. */
    public static void copyDirFrom(String remoteDir, String localDir, String host, UpgLogger logger) throws IOException {
        if (!isLocal(host)) {
            // scp -r does not make missing parent folders of the target, so they are made here
            // first.
            Files.createDirectories(Paths.get(localDir).getParent());
            ExecuteProcess.ProcessResult r = new ExecuteProcess(ExecutionEnv.getOracleHomeOnlyEnv("N/A"), logger)
                    .doCmds(Arrays.asList("scp", "-q", "-r", "-o", "BatchMode=yes", host + ":" + remoteDir, localDir),
                            null, null, true);
            if (!r.wasSuccessful()) {
                throw new IOException("scp -r " + host + ":" + remoteDir + " " + localDir + ": " + r.getRawOutput().trim());
            }
            return;
        }
        Path from = Paths.get(remoteDir);
        // Files.walk lists a folder before what it holds, so each folder exists before its files
        // are copied into it.
        try (java.util.stream.Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                // For example, remote folder /a/b and file /a/b/c/d.log give localDir/c/d.log; the
                // root relativizes to an empty path, so localDir itself is made.
                Path to = Paths.get(localDir).resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Copies a file to another place of the same node. */
    public static void remoteLocalCopy(String source, String target, String host, UpgLogger logger) throws IOException {
        if (isLocal(host)) {
            Files.copy(Paths.get(source), Paths.get(target), StandardCopyOption.REPLACE_EXISTING);
            return;
        }
        // cp -p keeps mode and times on the remote node, while the local copy above asks for no
        // attributes.
        ExecuteProcess.ProcessResult r = ssh(host, logger, "cp", "-p", source, target);
        if (!r.wasSuccessful()) {
            throw new IOException("cp " + source + " " + target + " on " + host + ": " + r.getRawOutput().trim());
        }
    }

    /** The content of a file of a node. */
    public static String readFile(String path, String host, UpgLogger logger) throws IOException {
        if (isLocal(host)) {
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        }
        ExecuteProcess.ProcessResult r = ssh(host, logger, "cat", path);
        if (!r.wasSuccessful()) {
            throw new IOException("cat " + path + " on " + host + ": " + r.getRawOutput().trim());
        }
        // The output holds error text too, since doCmds merges the streams, but it is returned
        // only after cat succeeded.
        return r.getRawOutput();
    }

    /**
     * Whether a folder is one file system that all the nodes share: a file made in it here is seen on
     * every other node. A database of one node shares nothing.
     */
    public static boolean checkSharedFs(List<Instance> nodes, String oracleSid, String dir, UpgLogger logger)
            throws IOException {
        if (nodes.size() <= 1) {
            return false;
        }
        // The SID and a random UUID make the name unique, so checks running at once in one folder
        // do not see each other's marker.
        Path marker = Paths.get(dir, ".shared_" + oracleSid + "_" + UUID.randomUUID());
        // Failing to write the marker, such as in a read-only folder, throws instead of giving an
        // answer.
        Files.write(marker, new byte[0]);
        try {
            for (Instance node : nodes) {
                // Local nodes are skipped since the marker was made here; the first remote node
                // that cannot see it ends the check with false.
                if (!isLocal(node.getHostName()) && !fileExists(marker.toString(), node.getHostName(), logger)) {
                    return false;
                }
            }
            return true;
        } finally {
            // Runs on every return and on an exception, so the marker is removed whatever the
            // outcome.
            Files.deleteIfExists(marker);
        }
    }

    /** The Oracle base config folder of the source home is shared by the nodes of the database. */
    public static boolean isSourceOrabaseConfigSharedFileSystem(UpgradeConfig uc, UpgLogger logger) {
        logger.debug("source base config shared: " + uc.isSourceBasedConfigShared());
        // Only reports the config's flag; no file system is checked.
        return uc.isSourceBasedConfigShared();
    }
}
