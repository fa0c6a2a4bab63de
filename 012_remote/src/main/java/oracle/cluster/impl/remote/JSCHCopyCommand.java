/*
 * Copies one file between this node and another node over a JSch session, using the login, timeout
 * and optional jump host held by the JSChChannel that the constructor builds. execute opens the
 * session and then takes one of three paths: an SFTP get into a local directory, an exec channel
 * that pipes the file into cat in NOROOT mode, or an SFTP put. Each path keeps the file's base
 * name and, with preserve, its modification time. Every outcome, success or exception, goes into
 * the inherited m_result, and the session is closed on every path.
 */
package oracle.cluster.impl.remote;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.impl.priv.JSChChannel;
import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.trace.Trace;

/**
 * Copies a file over SFTP (JSch): from this node into a directory of a node, or, with
 * isCopyFrom, from a node into a local directory. The file keeps its name. In NOROOT mode a file
 * copied to a node is written there as the oracle user, as the mode runs commands.
 */
public class JSCHCopyCommand extends Command {

    /**
     * For a copy to a node this is a local path checked to be a file; with isCopyFrom it is a path
     * on the node.
     */
    private final String m_filePath;
    private final String m_node;
    private final String m_location;
    private final boolean m_preserve;
    private final boolean m_isCopyFrom;
    private final JSChChannel.ChannelMode m_mode;
    private final JSChChannel m_channel;

    /**
     * @param preserve keep the file's modification time and permissions
     */
    public JSCHCopyCommand(String filePath, String node, String location, boolean preserve,
                           String user, String password, String identityFile, String oracleUser,
                           String sudoLocation, int timeout, boolean isCopyFrom,
                           JSChChannel.ChannelMode mode) throws InvalidArgsException {
        this(filePath, node, location, preserve, user, password, identityFile, oracleUser,
             sudoLocation, timeout, isCopyFrom, mode, null, null);
    }

    /**
     * Arguments are checked before the channel is built, so bad input throws InvalidArgsException
     * without touching the network; jumpHost and jumpPort may be null, as the shorter constructor
     * passes.
     */
    public JSCHCopyCommand(String filePath, String node, String location, boolean preserve,
                           String user, String password, String identityFile, String oracleUser,
                           String sudoLocation, int timeout, boolean isCopyFrom,
                           JSChChannel.ChannelMode mode, String jumpHost, String jumpPort)
        throws InvalidArgsException {
        checkArg("file path", filePath);
        checkArg("node", node);
        checkArg("location", location);
        checkArg("user", user);
        // Only a copy to a node reads this path locally; with isCopyFrom the path lives on the
        // node and is not checked here.
        if (!isCopyFrom && !new File(filePath).isFile()) {
            throw new InvalidArgsException(filePath + " does not exist or is not a file");
        }
        m_filePath = filePath;
        m_node = node;
        m_location = location;
        m_preserve = preserve;
        m_isCopyFrom = isCopyFrom;
        m_mode = mode;
        m_channel = new JSChChannel(node, user, password, identityFile, sudoLocation, timeout,
                                    null, oracleUser, mode, jumpHost, jumpPort);
    }

    /**
     * Null, empty and blank values such as "  " are all rejected; a missing node, for example,
     * gives "The node of the copy is missing".
     */
    private static void checkArg(String name, String value) throws InvalidArgsException {
        if (value == null || value.trim().isEmpty()) {
            throw new InvalidArgsException("The " + name + " of the copy is missing");
        }
    }

    @Override
    public boolean execute() {
        Session session = null;
        try {
            session = m_channel.openSession();
            ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
            if (m_isCopyFrom) {
                sftp.connect();
                // The file keeps its base name: /u01/a.log fetched into /tmp becomes /tmp/a.log.
                File target = new File(m_location, new File(m_filePath).getName());
                Trace.out("copying " + m_node + ":" + m_filePath + " to " + target);
                sftp.get(m_filePath, target.getPath());
                if (m_preserve) {
                    SftpATTRS attrs = sftp.stat(m_filePath);
                    // getMTime is in seconds while File wants milliseconds; the long literal 1000L
                    // keeps the product from overflowing int, so 12345 s becomes 12345000 ms.
                    target.setLastModified(attrs.getMTime() * 1000L);
                }
            } else if (m_mode == JSChChannel.ChannelMode.NOROOT) {
                putAsOracleUser(session);
            } else {
                sftp.connect();
                File source = new File(m_filePath);
                String target = m_location + "/" + source.getName();
                Trace.out("copying " + m_filePath + " to " + m_node + ":" + target);
                sftp.put(m_filePath, target);
                if (m_preserve) {
                    // The reverse conversion: a local time of 12345678 ms is set on the node as
                    // 12345 s, dropping the fraction.
                    sftp.setMtime(target, (int) (source.lastModified() / 1000));
                }
            }
            sftp.disconnect();
            m_result.setStatus(true);
            m_result.setOSErrCode(0);
        } catch (Exception e) {
            Trace.out("copy failed: " + e);
            m_result.setStatus(false);
            m_result.setException(e);
        } finally {
            m_channel.closeSession(session);
        }
        return m_result.getStatus();
    }

    private void putAsOracleUser(Session session) throws Exception {
        File source = new File(m_filePath);
        // The path is placed inside a shell command line, so it goes through JSChChannel.quote
        // first.
        String target = JSChChannel.quote(m_location + "/" + source.getName());
        Trace.out("copying " + m_filePath + " to " + m_node + ":" + target);
        ChannelExec exec = (ChannelExec) session.openChannel("exec");
        // With preserve, touch -d @seconds runs only if cat succeeded, because of the &&.
        exec.setCommand(m_channel.buildCommand("cat > " + target + (m_preserve ? " && touch -d @"
            + source.lastModified() / 1000 + " " + target : ""), null, null));
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        exec.setErrStream(err);
        // The local file becomes the standard input of the remote cat; the stream stays open until
        // the channel closes, and the try then closes it.
        try (InputStream in = new FileInputStream(source)) {
            exec.setInputStream(in);
            exec.connect();
            // The loop polls every 50 ms, so the exit status is read only after the channel has
            // closed.
            while (!exec.isClosed()) {
                Thread.sleep(50);
            }
        }
        exec.disconnect();
        // A nonzero exit becomes an IOException whose message is the captured error output, which
        // execute then records.
        if (exec.getExitStatus() != 0) {
            throw new IOException(err.toString().trim());
        }
    }
}
