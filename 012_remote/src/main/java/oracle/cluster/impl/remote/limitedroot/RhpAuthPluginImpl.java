/*
 * Runs shell commands and copies files on cluster nodes over SSH as a configured user, switching
 * to a sudo-based channel when a password is supplied. init reads the user, an identity file
 * (given or found under the home directory), an optional encrypted password and a sudo path, and
 * it must succeed before any execute or copy call. Each of those calls checks the initialized flag
 * and, if it is not set, returns a result carrying an error instead of throwing. The three execute
 * overloads validate their node and user arguments and pass into executeInternal, which builds the
 * command line, splits environment entries, picks the JSch channel mode and converts the channel's
 * CommandResult into a CommandExecutionResult. For root.sh commands with a password,
 * populateRequireTtyMap first decides whether the node's sudo needs a terminal, caching the answer
 * per node in a static map shared by all instances.
 */
package oracle.cluster.impl.remote.limitedroot;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.gridhome.GridHomeFactory;
import oracle.cluster.gridhome.GridHomeServerException;
import oracle.cluster.impl.priv.JSChChannel;
import oracle.cluster.impl.remote.JSCHCopyCommand;
import oracle.cluster.priv.ChannelProgressListener;
import oracle.cluster.remote.CommandExecutionResult;
import oracle.cluster.remote.RhpAuthPlugin;
import oracle.cluster.remote.RhpAuthPluginException;
import oracle.cluster.resources.PrCzMsgID;
import oracle.cluster.util.CryptoUtil;
import oracle.cluster.util.CryptoUtilException;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.command.CommandResult;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;

/**
 * Instance fields hold the credentials set by init; the requiretty cache and the NOPASSWD flag are
 * static, so every instance in the JVM shares them.
 */
public class RhpAuthPluginImpl implements RhpAuthPlugin {
    /**
     * Plugin name passed into every not-initialized and invalid-argument error this class builds.
     */
    private final String PLUGIN_NAME       = "limitedroot";
    /**
     * Keys read from the init argument map; init also reads the password under the literal key
     * prompt1.
     */
    private final String AUTH_USER_ARG     = "user";
    private final String IDENTITY_FILE     = "identity_file";
    /**
     * Matched with contains against the full command line after arguments are appended, so any
     * command whose text includes /root.sh gets the password on stdin when one is set, and the
     * channel is flagged to run it as root.
     */
    private final String ROOTSHCMD         = "/root.sh";
    private final String SUDO_LOCATION     = "sudo_location";
    
   
    /* default identity files looked up in the home directory, rsa and dsa keys */
    private final String [] SSH_DIR_IDFILES =  {"/.ssh/id_rsa", "/.ssh/id_dsa"};
    /**
     * Required; init fails without it. It is the SSH login for every channel and copy.
     */
    private String m_authUser              = null;
    /**
     * Decrypted password; it stays empty unless init finds one, and a non-blank value switches
     * executeInternal to LIMITEDROOT mode instead of identity-file login.
     */
    private String m_authUserPwd           = "";
    private String m_oracleUser            = null;
    /**
     * Private key path: either the identity_file argument or the first of ~/.ssh/id_rsa and
     * ~/.ssh/id_dsa that exists. init requires it to name an existing regular file.
     */
    private String m_identityFilePath      = null;
    /**
     * Default sudo path, replaced only by a non-blank sudo_location argument.
     */
    private String m_sudoLocation          = "/usr/bin/sudo";
    /**
     * Set only at the end of a successful init and cleared by Terminate; every execute and copy
     * path checks it first.
     */
    private boolean m_isInitialized        = false;
    /**
     * Standard input lines from setStdins, reused by every later execute call until replaced.
     */
    private String[] m_stdins              = null;
    
    /**
     * Cache of requiretty answers keyed by lower-cased node name. It is static, so one sudo -l
     * probe per node serves all instances; it is created lazily in populateRequireTtyMap and read
     * under the class lock.
     */
    private static HashMap<String, Boolean> m_reqTtyMap  = null;
    /**
     * Per-instance flag that makes populateRequireTtyMap skip writing entries once this instance
     * has filled the map; it is reset to false when a node is missing from the cache.
     */
    private boolean m_reqTtyMapInitialized               = false;
    
    /**
     * Substrings searched for in sudo -l output; any hit marks the node as needing a terminal.
     */
    private final String m_reqttyPatternArr[] = { "requiretty" };

    private static boolean m_noPasswdConfigChecked = false;
    /**
     * (?s) lets .* cross line breaks, so the whole multi-line sudo -l listing matches if any part
     * grants (ALL), (ALL : ...) or (root) NOPASSWD: ALL; for example "(ALL : ALL) NOPASSWD: ALL"
     * matches.
     */
    private final String NOPASSWD_REG_EXP = "(?s).*\\((ALL|ALL :.*|root)\\) NOPASSWD: ALL.*";
    
    /**
     * Platform line separator, read once when the class loads.
     */
    public static final String LINE_SEPARATOR =  System.getProperty("line.separator");

    
    /**
     * Does no setup; until init succeeds, execute and copy only return a not-initialized error.
     */
    public RhpAuthPluginImpl() throws RhpAuthPluginException
    {
    }
    
    @Override
    public CommandExecutionResult execute(String cmd, String[] args,
                                          String[] env, int timeout, ChannelProgressListener cpListener) {
        RhpAuthPluginException xcpt = null;
        CommandExecutionResult result = null;
        Trace.out("timeout="+timeout);

        // Errors are returned inside the result rather than thrown, so callers must inspect the
        // result's exception.
        if ( ! m_isInitialized ) {
            xcpt = new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_NOT_INIT,
                                                  PLUGIN_NAME);
            result = new CommandExecutionResult(xcpt);
            return result;
        }
        String hostName = null;
        int dotIndex = -1;
        
        // Targets the local node; a failure to look up its name becomes an error result.
        try {
            hostName = Utils.getLocalNodeName();
        }
        catch( UnknownHostException e ) {
            xcpt = new RhpAuthPluginException(PrCzMsgID.INVALID_LOCAL_NODENAME, e);
            result = new CommandExecutionResult(xcpt);
            return result;
        }
        // Keeps only the text before the first dot, so for n1.dom.local the command runs against
        // n1.
        if ( hostName != null ) {
            dotIndex = hostName.indexOf(".");
            if ( dotIndex != -1 ) {
                hostName = hostName.substring(0, dotIndex );
            }
        }

        // Passes the stdin lines last given to setStdins.
        return executeInternal(hostName,cmd,args,env, m_stdins,timeout, null, cpListener);
    }
    
    
    /** 
     * runs a os command on target node
     *
     * @param node name of the node on which command runs
     * @param cmd  command to run on remote node
     * @param args arguments to be passed to command
     * @param env  environment variables to be passed
     * @param timeout timeout value
     * @param cpListener channel progress listener
     * 
     * @return CommandExecutionResult object which has output string, err string 
     *         and exception (if any)
     */
    @Override
    public CommandExecutionResult execute(String node, String cmd, String[] args,
                                          String[] env, int timeout, ChannelProgressListener cpListener) {
        
        RhpAuthPluginException xcpt = null;
        CommandExecutionResult result = null;

        Trace.out("node = " + node);
       
        if ( ! m_isInitialized ) {
            xcpt = new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_NOT_INIT,
                                                  PLUGIN_NAME);
            result = new CommandExecutionResult(xcpt);
            return result;
        }

        // A blank node, including whitespace only, is rejected before any connection is made.
        if (( node == null ) ||  ( node.trim().length() == 0 )) {
            xcpt = new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_INVALID_ARG,
                                                  "node",PLUGIN_NAME);
            result = new CommandExecutionResult(xcpt);
            return result;
        }
        
        return executeInternal(node,cmd,args,env, m_stdins, timeout, null, cpListener);
    }

    
    /** 
     * runs a os command on target node
     *
     * @param node name of the node on which command runs
     * @param cmd  command to run on remote node
     * @param args arguments to be passed to command
     * @param env  environment variables to be passed
     * @param timeout timeout value
     * @param asUser user under which command has to run
     * @param cpListener channel progress listener
     * 
     * @return CommandExecutionResult object which has output string, err string 
     *         and exception (if any)
     */
    @Override
    public CommandExecutionResult execute(String node, String cmd, String[] args,
                                          String[] env, int timeout, String asUser, ChannelProgressListener cpListener) {
        
        RhpAuthPluginException xcpt = null;
        CommandExecutionResult result = null;

        Trace.out("node = " + node);
        
        if ( ! m_isInitialized ) {
            xcpt = new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_NOT_INIT,
                                                  PLUGIN_NAME);
            result = new CommandExecutionResult(xcpt);
            return result;
        }

        if (( node == null ) ||  ( node.trim().length() == 0 )) {
            xcpt = new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_INVALID_ARG,
                                                  "node",PLUGIN_NAME);
            result = new CommandExecutionResult(xcpt);
            return result;
        }

        // asUser must be non-blank here; it is then handed on with the same stored stdins.
        if (( asUser == null ) ||  ( asUser.trim().length() == 0 )) {
            xcpt = new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_INVALID_ARG,
                                                  "asUser",PLUGIN_NAME);
            result = new CommandExecutionResult(xcpt);
            return result;
        }
        
        return executeInternal(node,cmd,args,env, m_stdins, timeout, asUser, cpListener);
    }

    /**
     * Shared worker for the three execute overloads. It validates cmd, flattens args into one
     * command string, splits env entries into parallel name and value arrays, and prepares stdin
     * and the tty flag for root.sh. It then chooses the channel by whether a password is set, runs
     * the command and converts the result, so channel failures come back inside the returned
     * result.
     */
    private CommandExecutionResult executeInternal(String node, String cmd, String[] args,
                                                   String[] envs, String[] stdins, int timeout, String asUser, ChannelProgressListener cpListener) {
        CommandExecutionResult result = new CommandExecutionResult();

        if (( cmd == null ) ||  ( cmd.trim().length() == 0 )) {
            RhpAuthPluginException xcpt = new RhpAuthPluginException(
                                                  PrCzMsgID.AUTH_PLUGIN_INVALID_ARG,
                                                  "cmd",PLUGIN_NAME);
            result.setException(xcpt);
            return result;
        }
        Trace.out("Executing command "+cmd + " with timeout= "+timeout);
        // The length traces use -1 for a null array, telling it apart from an empty one.
        int length = -1;
        if ( args != null ) {
            length = args.length;
        }

        Trace.out(" arg length "+ length);
        length = -1;
        if ( stdins != null ) {
            length = stdins.length;
        }
        
        Trace.out("stdin length " + length);
        length =  -1;
        if ( envs != null ) {
            length = envs.length;
        }
        
        Trace.out("env length "+ length);
        String[] nameEnv = null, valueEnv = null;

        if (( args == null ) || ( args.length == 0 )) {
            
        }
        else {
            // Each non-null argument is trimmed and appended after one space, and nulls are
            // skipped: cmd "ls" with {" -l ", null, "/tmp"} becomes "ls -l /tmp".
            for ( int i = 0; i < args.length; i++ ) {
                if ( args[i] != null ) {
                    cmd = cmd + " "+args[i].trim();
                }
            }
        }

        if (( envs == null ) || ( envs.length == 0 ) ) {
            
        }
        else {
            // Entries are expected in NAME=value form and are split at the first '=', so "A=b=c"
            // gives name A and value b=c.
            nameEnv =  new String[envs.length];
            valueEnv = new String[envs.length];
            int index = -1;
            for ( int i = 0; i < envs.length; i++ ) {
                Trace.out("setting env variable " + envs[i] );
                index = envs[i].indexOf("=");
                nameEnv[i] = envs[i].substring(0,index );
                valueEnv[i] = envs[i].substring(index+1);
            }
        }
        // Stays false unless the root.sh branch below looks it up, so other commands never request
        // a terminal.
        boolean requiretty = false;
        
		/* 
		* If the command is /root.sh and the password is provided then -
		* 1. find out whether the node requires a terminal.
		* 2. put the password first in the stdin list for the JSCH channel.
		*/
		
        if ( cmd.contains(ROOTSHCMD) && m_authUserPwd != null &&
             ( ! m_authUserPwd.trim().isEmpty() )) {
        
            
            // The class lock serializes probe and lookup because the cache is static. The
            // lower-cased node name is the key populateRequireTtyMap writes, so a node already in
            // the cache is not probed again.
            synchronized (RhpAuthPluginImpl.class) {
            populateRequireTtyMap(node);
            requiretty = (m_reqTtyMap.get(node.toLowerCase())).booleanValue();
            }
            
            Trace.out("command is rootsh, require tty is : " + requiretty);
            String [] stdinWithPriv = null;
            // The password goes first so it is consumed before the caller's lines: stdins {"y"}
            // becomes {password, "y"}, and without stdins the array holds only the password. A new
            // array is built, so the array stored by setStdins is left unchanged.
            if ( stdins != null ) {
                length = stdins.length + 1;
                stdinWithPriv = new String[length];
                stdinWithPriv[0] = m_authUserPwd;
                System.arraycopy(stdins, 0, stdinWithPriv, 1, length - 1);
                stdins = stdinWithPriv;
            }
            else {
                stdins = new String[1];
                stdins[0] = m_authUserPwd;
                length = 1;
            }
        }
        JSChChannel channel = null;

        
		// Password given: use the LIMITEDROOT channel mode.
        if ( m_authUserPwd != null && ( ! m_authUserPwd.trim().isEmpty() ) ) {
            // LIMITEDROOT mode gets the user, password, sudo path, timeout, listener and the
            // requiretty flag found above; the identity file is not passed in this mode.
            channel = new JSChChannel(node, m_authUser, m_authUserPwd,
                                      JSChChannel.ChannelMode.LIMITEDROOT, m_sudoLocation, 
                                      timeout, cpListener, requiretty);
        }
        else {
            // No password: connect with the identity file.
                channel = new JSChChannel(node, m_authUser, m_authUserPwd, 
                                          m_identityFilePath, m_sudoLocation, null,
                                          null, null, null, null, null, null, 
                                          timeout, cpListener);
                
        }

        // Checked independently of the password, so root.sh is flagged to run as root in either
        // channel mode.
        if ( cmd.contains(ROOTSHCMD) ) {
            channel.setIsLimitedRootRunAsRoot(true);
        }
        // Receives the fully built command string; the env arrays stay null when no env entries
        // were given.
        CommandResult commandResult =
        channel.execCommand(cmd, nameEnv, valueEnv, stdins);
        
        result = convertResultObj(commandResult);
        
        return result;
    }

    /**
     * Copies status, OS exit code, output and error lines and any exception from the channel's
     * result. Output and error arrays are set only when non-empty, so an empty array leaves the
     * target's default in place.
     */
    private CommandExecutionResult convertResultObj
        (CommandResult commandResult) {
        CommandExecutionResult result = new CommandExecutionResult();
        result.setBooleanStatus(commandResult.getStatus());
        result.setOsCommandExitStatus(commandResult.getOSErrCode());

        String [] outArr = commandResult.getResultString();
        if ( outArr != null && outArr.length > 0 ) {
            Trace.out("setting result string" + outArr[0]);
            result.setOutputStringArr(outArr);
        }
        String[] errArr = commandResult.getOSStrings();
        if ( errArr != null && errArr.length > 0 ) {
            Trace.out("setting err string" +errArr[0]);
            result.setErrorStringArr(errArr);
        }
        
        Exception e = commandResult.getException();
        if ( e != null ) {
            Trace.out("setting exception"+ e.getMessage());
            result.setException(e);
        }
        return result;
    }
    
    /**
     * copies file from remote node to local node
     * 
     * @param filePath file name WITH path
     * @param sourceNode name of the node from which we need to fetch
     * @param destinationLocation location on local box where file has to be put
     * @param cpListener channel progress listener
     * 
     * @return CommandExecutionResult object 
     */
    @Override
    public CommandExecutionResult copyFrom(String filePath, String sourceNode,
                                           String destinationLocation, ChannelProgressListener cpListener) {

        Trace.out("copying " + filePath + " from node "
                  +sourceNode + " to directory "+ destinationLocation + " to local node");
              

        // The final true selects the fetch direction: the remote file lands in destinationLocation
        // on the local node.
        return copyInternal(filePath,sourceNode,destinationLocation, cpListener, true);
    }

    /** copies file from local node to a directory on remote node
     * 
     * @param filePath file name WITH path on local box
     * @param destinationNode name of the node to which the file is copied
     * @param destinationLocation directory path where file needs to be copied on remote node
     * @param cpListener channel progress listener
     * 
     * @return CommandExecutionResult object 
     */
    @Override
    public CommandExecutionResult copy(String filePath, String destinationNode,
                                       String destinationLocation, ChannelProgressListener cpListener) {
        Trace.out("copying file "+ filePath + " to directory "+ destinationLocation
                  + " on node " + destinationNode + " as user " + m_oracleUser );
        // Same worker with isCopyFrom false, pushing the local file to the remote node.
        return copyInternal(filePath,destinationNode,destinationLocation, cpListener, false);
    }

    
    /**
     * Builds a copy command with the same user, password, key path and sudo path, always in
     * LIMITEDROOT mode whether or not a password is set. Only InvalidArgsException is caught, and
     * it is returned inside a failed result.
     */
    private CommandExecutionResult copyInternal(String fileName, String node, String location, ChannelProgressListener cpListener, boolean isCopyFrom) {
        CommandExecutionResult result = null;
        RhpAuthPluginException xcpt = null;
        JSCHCopyCommand cmd = null;
        CommandResult commandResult = null;
        
        // Unlike the execute paths, this error result also sets the boolean status to false
        // explicitly.
        if ( ! m_isInitialized  ) {
            xcpt = new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_NOT_INIT,
                                              PLUGIN_NAME);
            result = new CommandExecutionResult();
            result.setBooleanStatus(false);
            result.setException(xcpt);
            return result;
        }
        
        try {
            cmd = new JSCHCopyCommand(fileName,  node, location, false,
                                      m_authUser, m_authUserPwd, m_identityFilePath, m_oracleUser, m_sudoLocation, 0, isCopyFrom,JSChChannel.ChannelMode.LIMITEDROOT);
            cmd.execute();
            commandResult = cmd.getCommandResult();
            
            result = convertResultObj(commandResult);
        }
        catch (InvalidArgsException e) {
            Trace.out("InvalidArgsException caught: "+ e.getMessage());
            result = new CommandExecutionResult();
            result.setBooleanStatus(false);
            result.setException(e);
        }
        
        return result;
    }

    /**
     * terminates the plugin
     * 
     */
    @Override
    public void Terminate() throws RhpAuthPluginException {
        // Only clears the initialized flag; the stored user, password and key path remain. Calling
        // Terminate again before another init throws.
        if ( ! m_isInitialized ) {
            throw new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_NOT_INIT,
                                             PLUGIN_NAME);
        }
        m_isInitialized = false;
    }

    /**
     * initializes the plugin with correct params
     * 
     * @param argsMap map containing key value pair for parameters 
     * passed by user
     */
    @Override
    public void init(HashMap<String, String> argsMap) throws RhpAuthPluginException {
        String sudoLocation = null;
        String sshUsrPasswrdStr = null;
        
        
        /* The user must specify the authentication user; an identity file
         * is taken from the arguments or from the home directory.
         */
        Trace.out("performing initalization of the limited root plugin setup");
        // The user argument is mandatory; a blank or missing value throws before the identity file
        // is looked up.
        m_authUser = argsMap.get(AUTH_USER_ARG);

        if ( ( m_authUser == null ) || ( m_authUser.trim().length() == 0 )) {
            throw new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_INVALID_ARG,
                                             AUTH_USER_ARG,PLUGIN_NAME);
        }

        Trace.out("auth user is  : "+ m_authUser);
        m_identityFilePath = argsMap.get(IDENTITY_FILE);
        Trace.out("identity file path = "+m_identityFilePath);
        // With no identity_file argument, ~/.ssh/id_rsa is tried before ~/.ssh/id_dsa and the
        // first existing regular file wins. If neither exists, init fails with an invalid
        // identity_file error.
        if ( ( m_identityFilePath == null ) || ( m_identityFilePath.trim().length() == 0 ) ) {
            String homeDir = System.getProperty("user.home");
            Trace.out("homeDir = "+homeDir);
            m_identityFilePath = null;
            for (String idfile : SSH_DIR_IDFILES)
            {
                String identityFilePath = homeDir + idfile;
                File identityFile = new File(identityFilePath);
                if ( identityFile.exists() && identityFile.isFile() ) {
                    m_identityFilePath = identityFilePath;
                    break;
                }
            }
            if ( m_identityFilePath == null ) {
                throw new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_INVALID_ARG,
                                             IDENTITY_FILE,PLUGIN_NAME);
            }
        }
        // Also checks an explicitly given path, so a directory or a missing path fails here with a
        // not-a-file error.
        File identityFile = new File(m_identityFilePath);
        if ( !identityFile.exists() || !identityFile.isFile() ) {
            throw new RhpAuthPluginException(PrCzMsgID.AUTH_PLUGIN_IS_NOT_FILE,
                                             m_identityFilePath);
        }
        
	    // Take the password from the hashmap.
	    // If empty or null assume passwordless root access.
	    sshUsrPasswrdStr = argsMap.get("prompt1");
        Trace.out("sshUsrPasswrdStr : "+ sshUsrPasswrdStr);
        String encryptKey = null;
        // A non-empty value is treated as colon-separated, and its second field is decrypted with
        // the key from the grid home server, so "x:y" decrypts y. An empty or absent value leaves
        // the password as it was, which leads to identity-file login.
        if ( sshUsrPasswrdStr != null && !sshUsrPasswrdStr.equals("") ) {
            Trace.out("password set for user " + m_authUser);
            // Each failure in key lookup or decryption is wrapped and rethrown as
            // RhpAuthPluginException.
            try {
                String[] passwordArr = sshUsrPasswrdStr.split(":");
                encryptKey = GridHomeFactory.getInstance().getGridHomeServer().getEncryptKey();
                CryptoUtil cu = new CryptoUtil();
                m_authUserPwd = cu.getDecryptedPassword(encryptKey, passwordArr[1]);
                Trace.out("password decrypted for user " + m_authUser);
            } catch (NotExistsException e) {
                Trace.out(e.getMessage());
                throw new RhpAuthPluginException(e);
            } catch (GridHomeServerException e) {
                Trace.out(e.getMessage());
                m_authUserPwd = sshUsrPasswrdStr;
                throw new RhpAuthPluginException(e);
            } catch (CryptoUtilException e) {
                Trace.out(e.getMessage());
                throw new RhpAuthPluginException(e);
            }
            catch (SoftwareModuleException e) {
                Trace.out(e.getMessage());
                throw new RhpAuthPluginException(e);
            }
            Trace.out("got ssh usr password ");
        }
        sudoLocation = argsMap.get(SUDO_LOCATION); 
        if ( sudoLocation != null && sudoLocation.trim().length() != 0 ) {
            m_sudoLocation = sudoLocation;
        }

        // Set last, so any exception above leaves the plugin uninitialized until a later init
        // succeeds.
        m_isInitialized = true;
    }

    /**
     * Stores the array reference as is; later calls on any execute overload send these lines, and
     * null clears them.
     */
    @Override
    public void setStdins(String[] stdins) {
        m_stdins = stdins;
    }
    
    
    /**
     * Decides whether sudo on a node needs a terminal by running sudo -l there, then records true
     * or false in the static cache under the lower-cased node name. Callers hold the class lock,
     * which keeps concurrent instances from probing and writing at the same time; the inner
     * synchronized(this) blocks lock only this instance.
     */
    private void populateRequireTtyMap(String node) {
        boolean needTtyUpdate = false;
        boolean checkNopasswdConfig = false;
        // A node missing from an existing map forces a probe and clears this instance's filled
        // flag, so the write below happens.
        if ( m_reqTtyMap != null ) {
            Trace.out("old tty map exists");

            if ( !m_reqTtyMap.containsKey(node.toLowerCase()) ) {
                Trace.out("Need to update tty list with new entries");
                needTtyUpdate = true;
                m_reqTtyMapInitialized = false;
            }
        }
        else {
            Trace.out("creating tty Map ...");
            needTtyUpdate = true;
        }

       // With checkNopasswdConfig false, this returns whenever the node already has an entry.
       if ( needTtyUpdate == false && ( checkNopasswdConfig == false 
                                        || m_noPasswdConfigChecked == true ) )
          return;
        
        // sudo -l lists the login user's sudo rights and Defaults, which include requiretty when
        // it is configured.
        String command = "-l";
        CommandResult result = null;
        String resultStr = null;
        List<String> noPasswdConfigNodes = null;

        Trace.out("executing sudo list command" + command);
        
        /* Make sudo list calls only for the given node */       
        result = executeSudoList(node, JSChChannel.ChannelMode.SUDO, m_authUser, m_authUserPwd, command,
                                 (String[]) null, (String[]) null, (String[]) null, m_sudoLocation);


        // The map is created after the probe, and only if this instance has not filled it; the
        // second check inside the lock avoids replacing a map another caller has just created.
        if ( ! ( m_reqTtyMapInitialized ) && m_reqTtyMap == null ) {
            synchronized(this) {
                if ( ! ( m_reqTtyMapInitialized ) && m_reqTtyMap == null ) {
                    m_reqTtyMap = new HashMap<String, Boolean>();
                }
            }
        }
        
        if( checkNopasswdConfig ) {
            if ( noPasswdConfigNodes == null )
                noPasswdConfigNodes = new ArrayList<String>();
        }
        
        // Output lines are joined with the platform line separator so the checks below see one
        // string.
        String resultStrArr[] = result.getResultString();
        resultStr = oracle.cluster.impl.util.Utils.strArrToString(resultStrArr, LINE_SEPARATOR);

        Trace.out("sudo options on node " + node + " are " + resultStr);

        if (checkNopasswdConfig && resultStr != null && resultStr.matches(NOPASSWD_REG_EXP) ) {
            Trace.out("sudo is configured for NOPASSWD option on node: " + node);          
            noPasswdConfigNodes.add(node);
        }
        
        
        /* if tty map is not updated for that entry by another thread, update it */
        if ( ! m_reqTtyMapInitialized ) {
            // The node is marked true if the probe failed or exited non-zero, if its output
            // contains requiretty, or if it produced no output string; otherwise false is stored.
            // For example, exit code 1 gives true, while output listing only (root) NOPASSWD: ALL
            // with no requiretty gives false.
            boolean ttyOptionSet = false;
        
            if ( ( result.getStatus() == false ) ||  ( 0 !=  result.getOSErrCode() ) ) {
                Trace.out("requiretty set to true for node " + node);

                synchronized(this) {
                    if ( ! ( m_reqTtyMapInitialized ) ) {

                        m_reqTtyMap.put(node.toLowerCase(), new Boolean(true));
                    }
                    ttyOptionSet = true;
                }

            }

            /* Check the sudo output for a requiretty option */
            if ( resultStr != null ) {
                // Stops at the first matching pattern; the break leaves the loop, not just the
                // lock block.
                for ( String reqttyOpt : m_reqttyPatternArr ) {
                    /* if the required tty pattern found, then mark it */
                    if ( -1 != resultStr.indexOf(reqttyOpt) ) {
                        Trace.out("terminal request option found " + reqttyOpt);

                        synchronized ( this ) {
                            if ( ! ( m_reqTtyMapInitialized ) ) {
                                m_reqTtyMap.put(node.toLowerCase(), new Boolean(true));
                            }
                            ttyOptionSet = true;
                            break;
                        }
                    }
                }
            }
            else {
                Trace.out("command succeeded null output");
                m_reqTtyMap.put(node.toLowerCase(), new Boolean(true));   
                ttyOptionSet = true;
            }

            if ( ttyOptionSet == false ) {
                m_reqTtyMap.put(node.toLowerCase(),new Boolean(false));

            }
        }
        
        // Marks this instance as having filled the map, so later calls skip the writes until a
        // missing node resets the flag.
        if( ! m_reqTtyMapInitialized )
            m_reqTtyMapInitialized = true;

        if( checkNopasswdConfig && ! m_noPasswdConfigChecked )
            m_noPasswdConfigChecked = true;
        
    }

    /**
     * Runs one command on a node in the given channel mode, with timeout 0, no listener and no
     * terminal, splitting env entries the same way as executeInternal. The channel is built from
     * the instance's user, password and sudo path fields. Failures are only traced, and the
     * CommandResult is returned for the caller to judge by status and exit code.
     */
    private CommandResult executeSudoList(String node, JSChChannel.ChannelMode channelMode, String user, String password, String command,
                                          String[] args, String[] env, String[] stdin, String sudoPbrunLocation) {
        
        Trace.out("Command to execute: "+ command);
        JSChChannel channel;
        String[] nameEnv =  null, valueEnv = null;
        
        if ( ( env == null ) || ( env.length == 0 ) ) {
        }
        else {
            int index = -1;
            nameEnv  =  new String[env.length];
            valueEnv = new String[env.length];
            for ( int i = 0; i < env.length; i++ ) {
                index = env[i].indexOf("=");
                nameEnv[i] = env[i].substring(0,index );
                valueEnv[i] = env[i].substring(index+1);
            }
        }
        
        CommandResult cr = null;

        /* start the channel and run the sudo list command */
        channel = new JSChChannel(node, m_authUser, m_authUserPwd, channelMode,
                              m_sudoLocation, 0, null, false);
        cr = channel.execCommand(command, nameEnv, valueEnv, stdin, false);
        Trace.out("Checking the the OS Error Code : "+cr.getOSErrCode());
        if ( ( cr.getStatus() == false ) ||  ( 0 !=  cr.getOSErrCode() ) )
            Trace.out("command failed on node " + node);

        return cr;     
    }
    
}
