/*
 * Runs commands and copies files on cluster nodes over SSH through JSch channels, logging in as a
 * configured SSH user with a key file and running work as a second, unprivileged user. init must
 * succeed before any execute, copy or copyFrom call; it fills the shared connection fields from an
 * argument map and sets the initialized flag. Each execute overload checks its arguments and
 * passes into executeInternal, and copy and copyFrom pass into copyInternal. A command asked to
 * run as root on an allowed-list match is not run; the user gets a message to run it by hand.
 * Every result is converted by convertResultObj, and Terminate only clears the initialized flag.
 */
package oracle.cluster.impl.remote.noroot;

import java.io.File;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.impl.priv.JSChChannel;
import oracle.cluster.impl.remote.JSCHCopyCommand;
import oracle.cluster.priv.ChannelProgressListener;
import oracle.cluster.remote.CommandExecutionResult;
import oracle.cluster.remote.NodeProgressListener;
import oracle.cluster.remote.RhpAuthPlugin;
import oracle.cluster.remote.RhpAuthPluginException;
import oracle.cluster.resources.PrCzMsgID;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;

public class RhpAuthPluginImpl implements RhpAuthPlugin {

    /**
     * Name passed into every plugin error message so the failing plugin can be identified.
     */
    private final String PLUGIN_NAME = "noroot";

    /**
     * Keys that init looks up in its argument map.
     */
    private final String AUTH_USER_ARG = "ssh_user";
    private final String ORACLE_USER_ARG = "oracle_user";
    private final String IDENTITY_FILE = "identity_file";
    private final String SUDO_LOCATION = "sudo_location";
    private final String ALLOWED_ROOT_CMDS = "allowed_root_commands";
    private final String JUMP_HOST = "jump_host";
    private final String JUMP_PORT = "jump_port";

    /**
     * Default key files, relative to the user.home directory, tried in this order when no
     * identity_file is given; the first that exists as a regular file is used.
     */
    private final String SSH_DIR_IDFILES[] = {"/.ssh/id_rsa","/.ssh/id_dsa"};

    /**
     * Each entry is matched against the full root command line, first as a substring and then as a
     * regular expression over the whole string. init appends configured entries, and nothing
     * resets the array, so repeated init calls keep adding to it.
     */
    private String ALLOWED_ROOT_COMMANDS_ARR[] = {"/root.sh","oraInventory/orainstRoot.sh"};

    private String m_authUser = null;
    /**
     * Always passed as the password; login relies on the identity file.
     */
    private String m_authUserPwd = "";
    private String m_oracleUser = null;
    private String m_identityFilePath = null;
    private String m_jumpHost = null;
    /**
     * A jump host is used only when both jump host and jump port are non-null.
     */
    private String m_jumpPort = null;

    // assuming default
    private String m_sudoLocation = "/usr/bin/sudo";

    public RhpAuthPluginImpl() throws RhpAuthPluginException {
    }

    /**
     * Set true only as the last step of init, so an init that throws leaves the plugin unusable;
     * Terminate sets it back to false.
     */
    private boolean m_isInitialized = Boolean.FALSE;

    /**
     * Stdin lines given by setStdins and passed to every later execute call; null means no stdin.
     */
    private String[] m_stdins = null;

    /**
     * Runs the command on the local node, addressed by its short host name, through the same SSH
     * path as a remote node, as the configured unprivileged user.
     */
    @Override
    public CommandExecutionResult execute(String cmd, String args[], String[] env, int timeout, ChannelProgressListener cpListener) {
        Trace.out("timeout=" + timeout);
        if (!m_isInitialized) {
            // not initialized
            RhpAuthPluginException xcpt = new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_NOT_INIT, PLUGIN_NAME);
            CommandExecutionResult result = new CommandExecutionResult(xcpt);
            return result;
        }

        String hostName = null;
        try {
            // A failure to resolve the local name is returned inside the result instead of being
            // thrown.
            hostName = Utils.getLocalNodeName();
        }
        catch(UnknownHostException e) {
            RhpAuthPluginException xcpt = new RhpAuthPluginException(
                        PrCzMsgID.INVALID_LOCAL_NODENAME,
                        e
                    );
            CommandExecutionResult result = new CommandExecutionResult(xcpt);
            return result;
        }

        // remove domain if provided
        if (hostName != null) {
            // Keeps only the part before the first dot, so "node1.dom" becomes "node1".
            int dotIndex = hostName.indexOf(".");
            if (dotIndex != -1) {
                hostName = hostName.substring(0, dotIndex);
            }
        }
        return executeInternal(hostName, cmd, args, env, m_stdins, timeout, null, cpListener);
    }

    @Override
    public CommandExecutionResult execute(String node, String cmd, String args[], String[] env, int timeout, ChannelProgressListener cpListener) {
        Trace.out("node = " + node);
        if (!m_isInitialized) {
            // not initialized
            RhpAuthPluginException xcpt = new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_NOT_INIT, PLUGIN_NAME);
            CommandExecutionResult result = new CommandExecutionResult(xcpt);
            return result;
        }
        // A null, empty or whitespace-only node name is rejected before any connection is made.
        if (node == null || (node !=null && node.trim().length() == 0)) {
            RhpAuthPluginException xcpt = new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_INVALID_ARG, "node", PLUGIN_NAME);
            CommandExecutionResult result = new CommandExecutionResult(xcpt);
            return result;
        }
        return executeInternal(node, cmd, args, env, m_stdins, timeout, null, cpListener);
    }

    @Override
    public CommandExecutionResult execute(String node, String cmd, String args[], String[] env, int timeout, String asUser, ChannelProgressListener cpListener) {
        Trace.out("node = " + node + "asuser = " + asUser);
        if (!m_isInitialized) {
            // not initialized
            RhpAuthPluginException xcpt = new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_NOT_INIT, PLUGIN_NAME);
            CommandExecutionResult result = new CommandExecutionResult(xcpt);
            return result;
        }
        if (node == null || (node !=null && node.trim().length() == 0)) {
            RhpAuthPluginException xcpt = new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_INVALID_ARG, "node", PLUGIN_NAME);
            CommandExecutionResult result = new CommandExecutionResult(xcpt);
            return result;
        }
        // An explicit user is required here; the value "root" selects the manual-run handling in
        // executeInternal.
        if (asUser == null || (asUser !=null && asUser.trim().length() == 0)) {
            RhpAuthPluginException xcpt = new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_INVALID_ARG, "asUser", PLUGIN_NAME);
            CommandExecutionResult result = new CommandExecutionResult(xcpt);
            return result;
        }

        return executeInternal(node, cmd, args, env, m_stdins, timeout, asUser, cpListener);
    }

    /**
     * Checks the command, decides the root case, joins the arguments onto the command, splits the
     * environment into name and value arrays, then runs everything over one new JSch channel and
     * converts its result.
     */
    private CommandExecutionResult executeInternal(String node, String cmd, String args[], String[] envs, String stdins[], int timeout, String asUser, ChannelProgressListener cpListener) {
        CommandExecutionResult result = new CommandExecutionResult();
        // check for invalid arguments
        String displayCmd = cmd;
        // A blank command is reported in the result; nothing is sent to the node.
        if (cmd == null || (cmd !=null && cmd.trim().length() == 0)) {
            RhpAuthPluginException xcpt = new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_INVALID_ARG, "cmd", PLUGIN_NAME);
            result.setException(xcpt);
            return result;
        }

        // check if the cmd needs to be run as root
        // if yes, then just ask the user to run it manually
        if ("root".equalsIgnoreCase(asUser)) {
            // build the command
            String checkCmd = cmd;
            // On this path a null args or envs array is treated as empty.
            if (args != null) {
                // Arguments are appended untrimmed, each after one space, so the allowed-list
                // match sees the command line as the caller passed it.
                for (String arg : args) {
                    checkCmd = checkCmd+ " " + arg;
                }
            }

            Trace.out("checkCmd = " + checkCmd);
            boolean isCmdAllowed = false;
            // For example, "/u01/app/oraInventory/orainstRoot.sh" contains the entry
            // "oraInventory/orainstRoot.sh" and is accepted by the substring test before the regex
            // test is reached.
            for (String allowedCmd : ALLOWED_ROOT_COMMANDS_ARR) {
                if (checkCmd.indexOf(allowedCmd) != -1) {
                    Trace.out("executing allowed root command "+ checkCmd);
                    isCmdAllowed = true;
                    break;
                }
                else if(checkCmd.matches(allowedCmd)){
                    Trace.out("executing as root based on pattern match "+ checkCmd);
                    isCmdAllowed = true;
                    break;
                }
            }
            if (isCmdAllowed) {
                // Each entry is followed by one space, so {"A=1","B=2"} yields "A=1 B=2 ".
                String envOut = "";
                if (envs != null) {
                    for (String envStr : envs) {
                        envOut = envOut + envStr + " ";
                    }
                }
                String lsnrOut;

                // An empty envOut, from a null or empty array, selects the message without an
                // environment part.
                if ("".equals(envOut)) {
                    lsnrOut = MessageBundle.getMessage(PrCzMsgID.AUTH_RUN_CMD_AS_ROOT,
                                                       false, new Object[]{checkCmd, node});
                }
                else {
                    lsnrOut = MessageBundle.getMessage(PrCzMsgID.AUTH_RUN_CMD_AS_ROOT_WITH_ENV,
                                                       false, new Object[]{checkCmd, node, envOut});
                }
                // write to listener
                if (cpListener instanceof NodeProgressListener) {
                    ((NodeProgressListener)cpListener).write(node, lsnrOut);
                    Trace.out("writing to node progress listener");
                }

                // create a result object
                result.setOutputStringArr(new String[] {lsnrOut});
                result.setErrorStringArr(new String[] {lsnrOut});
                result.setBooleanStatus(true);
                result.setOsCommandExitStatus(0);
                return result;
            }
            else {
                // A root command not on the list is not refused; it runs as the unprivileged user
                // instead.
                Trace.out("command " + cmd + " is being run as root and it is not in allowed list. Running as low priv user");
                asUser = null;
            }
        }

        // Reached when no user was given or a root request was downgraded; the stored unprivileged
        // user is then used.
        if (asUser == null) {
            // The given asUser applies to this command only; otherwise the stored user is used.
            asUser = m_oracleUser;
        }

        Trace.out("Executing command " + cmd +" for user " + asUser + " with timeout= " + timeout + " with authUser " + m_authUser);

        // A traced length of -1 marks a null array, as distinct from an empty one.
        int length = -1;
        if (args != null)
            length = args.length;
        Trace.out(" arg length " + length);
        length = -1;
        if (stdins != null)
            length = stdins.length;

        Trace.out("stdin length " + length);

        length = -1;
        if (envs != null)
            length = envs.length;
        Trace.out("env length " + length);

        String nameEnv[] = null;
        String valueEnv[] = null;

        // This second joining trims each argument and skips nulls, so {" -x ", null} turns "cmd"
        // into "cmd -x".
        if (args != null && args.length != 0) {
            for (int i = 0; i < args.length; i++) {
                if(args[i] != null) {
                    cmd = cmd + " " + args[i].trim();
                }
            }
        }

        // Each entry is split at its first "=", so "PATH=/a=b" gives name "PATH" and value "/a=b";
        // both arrays stay null when no environment is given.
        if (envs != null && envs.length != 0) {
            nameEnv = new String[envs.length];
            valueEnv = new String[envs.length];
            for (int i = 0; i < envs.length; i++) {
                Trace.out("setting env variable " + envs[i]);
                int index = envs[i].indexOf("=");
                nameEnv[i] = envs[i].substring(0, index);
                valueEnv[i] = envs[i].substring(index + 1);
            }
        }

        // Every call builds a new channel in NOROOT mode; the jump-host constructor is chosen only
        // when both jump values were configured.
        JSChChannel channel =
            (m_jumpHost != null && m_jumpPort != null) ?
            new JSChChannel(node, m_authUser, m_authUserPwd, m_identityFilePath, m_sudoLocation, timeout, cpListener, asUser, JSChChannel.ChannelMode.NOROOT, m_jumpHost, m_jumpPort) :
            new JSChChannel(node, m_authUser, m_authUserPwd, m_identityFilePath, m_sudoLocation, timeout, cpListener, asUser, JSChChannel.ChannelMode.NOROOT);
        // The environment arrays are index-aligned, so name i pairs with value i.
        CommandResult commandResult = channel.execCommand(cmd, nameEnv, valueEnv, stdins);

        return convertResultObj(commandResult);
    }

    /**
     * Copies status and OS exit code always; output and error arrays only when they have at least
     * one element, and any exception when present, so absent parts keep the result object's own
     * defaults.
     */
    private CommandExecutionResult convertResultObj(CommandResult commandResult) {
        CommandExecutionResult result = new CommandExecutionResult();
        result.setBooleanStatus(commandResult.getStatus());
        result.setOsCommandExitStatus(commandResult.getOSErrCode());

        String outArr[] = commandResult.getResultString();
        if (outArr != null && outArr.length > 0) {
            Trace.out("setting result string" + outArr[0]);
            result.setOutputStringArr(outArr);
        }

        String errArr[] = commandResult.getOSStrings();
        if (errArr != null && errArr.length > 0) {
            Trace.out("setting err string" + errArr[0]);
            result.setErrorStringArr(errArr);
        }

        Exception e = commandResult.getException();
        if (e != null) {
            Trace.out("setting exception" + e.getMessage());
            result.setException(e);
        }

        return result;
    }

    @Override
    public CommandExecutionResult copyFrom(String filePath, String sourceNode, String destinationLocation, ChannelProgressListener cpListener) {
        Trace.out("copying " + filePath + " from node " + sourceNode + " to directory " + destinationLocation + " to local node");
        // The source node travels in copyInternal's destinationNode parameter; the true flag
        // reverses the copy direction.
        return copyInternal(filePath, sourceNode, destinationLocation, cpListener, true);
    }

    @Override
    public CommandExecutionResult copy(String filePath, String destinationNode, String destinationLocation, ChannelProgressListener cpListener) {
        Trace.out("copying file " + filePath + " to directory " + destinationLocation + " on node " + destinationNode + " as user " + m_oracleUser);
        return copyInternal(filePath, destinationNode, destinationLocation, cpListener, false);
    }

    /**
     * Shared by copy and copyFrom; unlike the execute overloads it sets an explicit false status
     * when the plugin is not initialized.
     */
    private CommandExecutionResult copyInternal(String filePath, String destinationNode, String destinationLocation, ChannelProgressListener cpListener, boolean isCopyFrom) {

        if (!m_isInitialized) {
            // not initialized
            RhpAuthPluginException xcpt = new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_NOT_INIT, PLUGIN_NAME);
            CommandExecutionResult result = new CommandExecutionResult();
            result.setBooleanStatus(false);
            result.setException(xcpt);
            return result;
        }

        JSCHCopyCommand cmd;
        try {

            // The copy always acts as the configured unprivileged user with a timeout of 0, and
            // uses the jump host only when both jump values are set.
            cmd = (m_jumpHost != null && m_jumpPort != null) ?
                    new JSCHCopyCommand(filePath,
                            destinationNode, destinationLocation, false,
                            m_authUser, m_authUserPwd, m_identityFilePath,
                            m_oracleUser, m_sudoLocation, 0, isCopyFrom, JSChChannel.ChannelMode.NOROOT, m_jumpHost, m_jumpPort):
                    new JSCHCopyCommand(filePath,
                            destinationNode, destinationLocation, false,
                            m_authUser, m_authUserPwd, m_identityFilePath,
                            m_oracleUser, m_sudoLocation, 0, isCopyFrom, JSChChannel.ChannelMode.NOROOT);

            cmd.execute();
            CommandResult commandResult = cmd.getCommandResult();

            return convertResultObj(commandResult);
        } catch (InvalidArgsException e) {
            Trace.out("InvalidArgsException caught: "+e.getMessage());
            CommandExecutionResult result = new CommandExecutionResult();
            result.setBooleanStatus(false);
            result.setException(e);
            return result;
        }

    }


    /**
     * Throws when called on a plugin that is not initialized; the stored users, key path and
     * allowed list stay in place until a later init replaces or extends them.
     */
    @Override
    public void Terminate() throws RhpAuthPluginException {
        if (!m_isInitialized) {
            throw new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_NOT_INIT, PLUGIN_NAME);
        }
        m_isInitialized = Boolean.FALSE;
    }

    @Override
    public void init(HashMap<String, String> argsMap) throws RhpAuthPluginException{
        /*
         * Expected input arguments
         * ssh_user : <user-name>
         * oracle_user: <oracle-user-name>
         * identity_file -- optional - by default ~/.ssh/id_rsa or ~/.ssh/id_dsa
         * sudo_location -- optional - by default /usr/bin/sudo
         * allowed_root_commands -- optional - comma separated list
         * jump_host, jump_port -- optional
         */
        Trace.out("performing initalization of the public key setup");
        // Both user names are required; a missing or blank one throws before any later setting is
        // read.
        m_authUser = argsMap.get(AUTH_USER_ARG);
        if (m_authUser == null || m_authUser.trim().length() == 0) {
            // throw invalid argument exception
            throw new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_INVALID_ARG, AUTH_USER_ARG, PLUGIN_NAME);
        }

        m_oracleUser = argsMap.get(ORACLE_USER_ARG);
        if (m_oracleUser == null || m_oracleUser.trim().length() == 0) {
            // throw invalid argument exception
            throw new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_INVALID_ARG, ORACLE_USER_ARG, PLUGIN_NAME);
        }

        // Jump values are stored as given, without checks, and may stay null.
        m_jumpHost = argsMap.get(JUMP_HOST);
        m_jumpPort = argsMap.get(JUMP_PORT);

        Trace.out("jump host : " + m_jumpHost + " jump port : " + m_jumpPort);

        m_identityFilePath = argsMap.get(IDENTITY_FILE);
        // With no usable path given, the defaults are tried; if none exists as a regular file init
        // fails naming identity_file.
        if (m_identityFilePath == null || m_identityFilePath.trim().length() == 0) {
            // try the default identity files in the user's ssh directory
            String homeDir = System.getProperty("user.home");
            m_identityFilePath = null;
            for (String defaultIdFile : SSH_DIR_IDFILES) {
                String defaultFile = homeDir + defaultIdFile;
                File idFile = new File(defaultFile);
                if (idFile.exists() && idFile.isFile()) {
                    m_identityFilePath = defaultFile;
                    break;
                }
            }

            if (m_identityFilePath == null) {
                // throw invalid argument exception
                throw new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_INVALID_ARG, IDENTITY_FILE, PLUGIN_NAME);
            }
        }
        // The given or found path must name an existing regular file; a directory fails here.
        File identityFile = new File(m_identityFilePath);
        if (!identityFile.exists() || identityFile.isFile() == false) {
            throw new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_IS_NOT_FILE, m_identityFilePath);
        }

        String sudoLocation = argsMap.get(SUDO_LOCATION);
        // A blank sudo_location keeps the default path.
        if (sudoLocation != null && sudoLocation.trim().length() != 0) {
            m_sudoLocation = sudoLocation;
        }

        String allowedRootCmds = argsMap.get(ALLOWED_ROOT_CMDS);
        if (allowedRootCmds != null && allowedRootCmds.trim().length() != 0) {
            Trace.out("adding " + allowedRootCmds + " to list of commands allowed to execute as root");
            // Entries are split on commas without trimming, so "a.sh, b.sh" adds " b.sh" with its
            // leading space; they are later tried as regular expressions too.
            String allowedArr[] = allowedRootCmds.split(",");
            int initArrLength = ALLOWED_ROOT_COMMANDS_ARR.length;
            ALLOWED_ROOT_COMMANDS_ARR = Arrays.copyOf(ALLOWED_ROOT_COMMANDS_ARR, initArrLength+allowedArr.length);
            for (int i = 0; i < allowedArr.length; i++) {
                ALLOWED_ROOT_COMMANDS_ARR[initArrLength+i] = allowedArr[i];
            }
        }

        // Set last, so only a fully completed init makes the plugin usable.
        m_isInitialized = true;
    }
    /**
     * Stores the array itself; every later execute call sends these lines until replaced, while
     * copies do not use them.
     */
    @Override
    public void setStdins(String[] stdins) {
        m_stdins = stdins;
    }
}
