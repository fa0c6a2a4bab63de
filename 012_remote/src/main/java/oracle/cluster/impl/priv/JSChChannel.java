package oracle.cluster.impl.priv;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.HostKey;
import com.jcraft.jsch.HostKeyRepository;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UserInfo;

import oracle.cluster.priv.ChannelProgressListener;
import oracle.cluster.remote.NodeProgressListener;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.trace.Trace;

/**
 * An SSH channel to a node (JSch, port 22), authenticated by password or identity file, that
 * runs one command a session. How the command is run depends on the mode: LIMITEDROOT runs it as
 * the SSH user, or through sudo when it must run as root; SUDO runs sudo with the given arguments
 * and the password on its standard input; NOROOT runs it as the SSH user, or through sudo as the
 * oracle user when that is another user. With a jump host the node is reached through a tunnel
 * from the jump host.
 */
public class JSChChannel {

    public enum ChannelMode { LIMITEDROOT, SUDO, NOROOT }

    private static final int SSH_PORT = 22;

    private final String m_node;
    private final String m_user;
    private final String m_password;
    private final String m_identityFile;
    private final String m_sudoLocation;
    private final int m_timeout;
    private final ChannelProgressListener m_listener;
    private final String m_oracleUser;
    private final ChannelMode m_mode;
    private final String m_jumpHost;
    private final String m_jumpPort;
    private final String m_jumpUser;
    private final String m_jumpPassword;
    private final String m_jumpIdentityFile;
    private final boolean m_requireTty;
    private boolean m_runAsRoot = false;
    private Session m_jumpSession;

    /** A channel authenticated by password. */
    public JSChChannel(String node, String user, String password, ChannelMode mode,
                       String sudoLocation, int timeout, ChannelProgressListener listener,
                       boolean requireTty) {
        this(node, user, password, null, sudoLocation, null, mode, null, null, null, null, null,
             timeout, listener, requireTty);
    }

    /**
     * A channel authenticated by identity file (or password), with an optional jump host whose
     * user, password and identity file default to the node's; a null mode is LIMITEDROOT.
     */
    public JSChChannel(String node, String user, String password, String identityFile,
                       String sudoLocation, String oracleUser, ChannelMode mode, String jumpHost,
                       String jumpPort, String jumpUser, String jumpPassword,
                       String jumpIdentityFile, int timeout, ChannelProgressListener listener) {
        this(node, user, password, identityFile, sudoLocation, oracleUser, mode, jumpHost,
             jumpPort, jumpUser, jumpPassword, jumpIdentityFile, timeout, listener, false);
    }

    public JSChChannel(String node, String user, String password, String identityFile,
                       String sudoLocation, int timeout, ChannelProgressListener listener,
                       String oracleUser, ChannelMode mode) {
        this(node, user, password, identityFile, sudoLocation, timeout, listener, oracleUser, mode,
             null, null);
    }

    public JSChChannel(String node, String user, String password, String identityFile,
                       String sudoLocation, int timeout, ChannelProgressListener listener,
                       String oracleUser, ChannelMode mode, String jumpHost, String jumpPort) {
        this(node, user, password, identityFile, sudoLocation, oracleUser, mode, jumpHost,
             jumpPort, null, null, null, timeout, listener, false);
    }

    private JSChChannel(String node, String user, String password, String identityFile,
                        String sudoLocation, String oracleUser, ChannelMode mode, String jumpHost,
                        String jumpPort, String jumpUser, String jumpPassword,
                        String jumpIdentityFile, int timeout, ChannelProgressListener listener,
                        boolean requireTty) {
        m_node = node;
        m_user = user;
        m_password = password;
        m_identityFile = identityFile;
        m_sudoLocation = sudoLocation;
        m_oracleUser = oracleUser;
        m_mode = (mode == null) ? ChannelMode.LIMITEDROOT : mode;
        m_jumpHost = jumpHost;
        m_jumpPort = jumpPort;
        m_jumpUser = (jumpUser == null) ? user : jumpUser;
        m_jumpPassword = (jumpPassword == null) ? password : jumpPassword;
        m_jumpIdentityFile = jumpIdentityFile;
        m_timeout = timeout;
        m_listener = listener;
        m_requireTty = requireTty;
    }

    /** Makes a LIMITEDROOT channel run its commands as root through sudo. */
    public void setIsLimitedRootRunAsRoot(boolean runAsRoot) {
        m_runAsRoot = runAsRoot;
    }

    /**
     * Opens a connected session to the node, through the jump host if one is set; close it with
     * closeSession.
     */
    public Session openSession() throws JSchException {
        JSch jsch = new JSch();
        File knownHosts = new File(System.getProperty("user.home"), ".ssh/known_hosts");
        if (knownHosts.isFile()) {
            jsch.setKnownHosts(knownHosts.getPath());
        }
        jsch.setHostKeyRepository(firstUseAdds(jsch.getHostKeyRepository()));
        if (m_identityFile != null) {
            jsch.addIdentity(m_identityFile);
        }
        if (m_jumpIdentityFile != null) {
            jsch.addIdentity(m_jumpIdentityFile);
        }
        String host = m_node;
        int port = SSH_PORT;
        if (m_jumpHost != null && m_jumpPort != null) {
            Trace.out("connecting to " + m_node + " through " + m_jumpHost + ":" + m_jumpPort);
            m_jumpSession = newSession(jsch, m_jumpUser, m_jumpHost, Integer.parseInt(m_jumpPort),
                                       m_jumpPassword);
            port = m_jumpSession.setPortForwardingL(0, m_node, SSH_PORT);
            host = "127.0.0.1";
        }
        Session session = newSession(jsch, m_user, host, port, m_password);
        return session;
    }

    private Session newSession(JSch jsch, String user, String host, int port, String password)
        throws JSchException {
        Session session = jsch.getSession(user, host, port);
        if (password != null && !password.isEmpty()) {
            session.setPassword(password);
        }
        if (m_jumpSession != null) {
            session.setHostKeyAlias(m_node);
        }
        session.setConfig("StrictHostKeyChecking", "yes");
        session.connect(m_timeout > 0 ? m_timeout * 1000 : 0);
        return session;
    }

    /**
     * The known hosts, where a node met for the first time is added (and so let in); a node
     * whose key differs from the one recorded stays CHANGED and is refused.
     */
    private static HostKeyRepository firstUseAdds(HostKeyRepository known) {
        return new HostKeyRepository() {
            public int check(String host, byte[] key) {
                int result = known.check(host, key);
                if (result == NOT_INCLUDED) {
                    try {
                        known.add(new HostKey(host, key), null);
                        result = OK;
                    } catch (JSchException e) {
                        Trace.out("host key of " + host + " not added: " + e);
                    }
                }
                return result;
            }
            public void add(HostKey hostkey, UserInfo ui) { known.add(hostkey, ui); }
            public void remove(String host, String type) { known.remove(host, type); }
            public void remove(String host, String type, byte[] key) { known.remove(host, type, key); }
            public String getKnownHostsRepositoryID() { return known.getKnownHostsRepositoryID(); }
            public HostKey[] getHostKey() { return known.getHostKey(); }
            public HostKey[] getHostKey(String host, String type) { return known.getHostKey(host, type); }
        };
    }

    /** Disconnects a session opened by openSession, and the jump host's. */
    public void closeSession(Session session) {
        if (session != null) {
            session.disconnect();
        }
        if (m_jumpSession != null) {
            m_jumpSession.disconnect();
            m_jumpSession = null;
        }
    }

    public CommandResult execCommand(String cmd, String[] envNames, String[] envValues,
                                     String[] stdin) {
        return execCommand(cmd, envNames, envValues, stdin, true);
    }

    /**
     * Runs a command on the node, with the environment variables and the lines of standard input
     * given. With reportProgress, each output line also goes to the channel's listener when it
     * is a NodeProgressListener. A timeout above 0 ends the command after that many seconds.
     */
    public CommandResult execCommand(String cmd, String[] envNames, String[] envValues,
                                     String[] stdin, boolean reportProgress) {
        CommandResult result = new CommandResult();
        Session session = null;
        try {
            session = openSession();
            ChannelExec exec = (ChannelExec) session.openChannel("exec");
            String command = buildCommand(cmd, envNames, envValues);
            Trace.out("running on " + m_node + ": " + command);
            exec.setCommand(command);
            exec.setPty(m_requireTty);
            // the terminal does not echo the standard input (opcode 53, ECHO, set to 0)
            exec.setTerminalMode(new byte[] {53, 0, 0, 0, 0, 0});
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            exec.setErrStream(err);
            InputStream out = exec.getInputStream();
            OutputStream in = exec.getOutputStream();
            exec.connect();
            if (m_mode == ChannelMode.SUDO) {
                in.write((m_password + "\n").getBytes(StandardCharsets.UTF_8));
            }
            long deadline = (m_timeout > 0) ? System.currentTimeMillis() + m_timeout * 1000L
                                            : Long.MAX_VALUE;
            if (stdin != null) {
                for (int i = 0; i < stdin.length; i++) {
                    in.write((stdin[i] + "\n").getBytes(StandardCharsets.UTF_8));
                    in.flush();
                    // sudo on a terminal discards input typed ahead: the password (the first
                    // line) goes alone, the caller's lines once sudo has answered it
                    while (i == 0 && m_requireTty && m_runAsRoot && out.available() <= 0
                           && !exec.isClosed() && System.currentTimeMillis() < deadline) {
                        Thread.sleep(50);
                    }
                }
            }
            in.flush();
            in.close();

            ByteArrayOutputStream outBuf = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            boolean timedOut = false;
            while (true) {
                while (out.available() > 0) {
                    int n = out.read(buf);
                    if (n < 0) {
                        break;
                    }
                    outBuf.write(buf, 0, n);
                }
                if (exec.isClosed() && out.available() <= 0) {
                    break;
                }
                if (System.currentTimeMillis() > deadline) {
                    timedOut = true;
                    break;
                }
                Thread.sleep(50);
            }
            exec.disconnect();

            String[] lines = toLines(outBuf);
            if (reportProgress && m_listener instanceof NodeProgressListener) {
                for (String line : lines) {
                    ((NodeProgressListener) m_listener).write(m_node, line);
                }
            }
            result.setResultString(lines);
            result.setOSStrings(toLines(err));
            if (timedOut) {
                result.setException(new Exception("The command timed out after " + m_timeout
                                                  + " seconds on node " + m_node));
                result.setStatus(false);
            } else {
                result.setOSErrCode(exec.getExitStatus());
                result.setStatus(exec.getExitStatus() == 0);
            }
        } catch (Exception e) {
            Trace.out("command on node " + m_node + " failed: " + e);
            result.setStatus(false);
            result.setException(e);
        } finally {
            closeSession(session);
        }
        return result;
    }

    /** The command line that runs cmd on the node as the mode sets: as root, oracle or SSH user. */
    public String buildCommand(String cmd, String[] envNames, String[] envValues) {
        StringBuilder script = new StringBuilder();
        if (envNames != null) {
            for (int i = 0; i < envNames.length; i++) {
                script.append("export ").append(envNames[i]).append('=')
                      .append(quote(envValues[i])).append("; ");
            }
        }
        String env = script.toString();
        script.append(cmd);
        String line = script.toString();
        switch (m_mode) {
        case SUDO:
            return env + m_sudoLocation + " -S -p '' " + cmd;
        case NOROOT:
            if (m_oracleUser != null && !m_oracleUser.equals(m_user)) {
                return m_sudoLocation + " -n -u " + m_oracleUser + " sh -c " + quote(line);
            }
            return line;
        default:
            if (m_runAsRoot) {
                boolean withPassword = m_password != null && !m_password.trim().isEmpty();
                return m_sudoLocation + (withPassword ? " -S -p ''" : " -n") + " sh -c "
                       + quote(line);
            }
            return line;
        }
    }

    public static String quote(String s) {
        return "'" + s.replace("'", "'\\''") + "'";
    }

    private static String[] toLines(ByteArrayOutputStream buf) {
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).replace("\r", "");
        if (text.isEmpty()) {
            return new String[0];
        }
        if (text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
        }
        return text.split("\n", -1);
    }
}
