package oracle.cluster.jwc.tomcat.client;

import com.sun.tools.attach.AgentInitializationException;
import com.sun.tools.attach.AgentLoadException;
import com.sun.tools.attach.AttachNotSupportedException;
import com.sun.tools.attach.VirtualMachine;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.JMX;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import oracle.cluster.jwc.tomcat.logging.ClientLogFactory;
import oracle.cluster.jwc.tomcat.mbeans.JMXServerMBean;
import oracle.cluster.jwc.tomcat.utl.Util;
import oracle.cluster.jwc.tomcat.utl.Version;

/**
 * The JMXSwitcher is a client utility used to start and stop the JWC JMX Server.
 */
public class JMXSwitcher {
  /**
   * The class logger.
   */
  private static Logger s_logger =
      ClientLogFactory.getLogger(JMXSwitcher.class.getName());
  
  /**
   * Exit code by success.
   */
  public static final int EXIT_CODE_OK = 0;
  
  /**
   * Exit code for error.
   */
  public static final int EXIT_CODE_ERROR = 1;
  
  /**
   * The usage message to be shown when the '-h' or '-help' parameters are found
   * or bad arguments are set.
   */
  public static final String USAGE_INFO = 
      "Usage:" + System.lineSeparator() +
      "\tJWCSwitcher <start | stop> " + System.lineSeparator() + 
      "Parameters:" + System.lineSeparator() + 
      "\t start       -- Start the JMX Server." + System.lineSeparator() + 
      "\t stop        -- Stop the JMX Server." + System.lineSeparator() +
      "Other options:" + System.lineSeparator() + 
      "\t-h, -help    -- Prints the JMXSwitcher usage information" + 
      System.lineSeparator();
  
  /** 
   * The system property used to get the Tomcat's installation directory 
   */
  private static final String CATALINA_BASE  = "catalina.base";
  
  /**
   * The message used when the start operation is called successfully
   */
  private static final String SUCCESS_START_MSG = 
      "JWC-1000: The JMX Server has been started.";
  
  /**
   * The message used when the stop operation is called successfully
   */
  private static final String SUCCESS_STOP_MSG = 
      "JWC-1001: The JMX Server has been stopped.";
  
  /**
   * The message used when an unexpected error occurs
   */
  private static final String INTERR_MSG = 
      "JWC-1002: Internal error.";

  /**
   * The message used when the JMXSwitcher is run without any arguments.
   */      
  public static final String MISSING_ARGS1 = 
      "JWC-1003: The arguments are missing.";
  
  /**
   * The message used when the JMXSwitcher is run with an unexpected number of
   * arguments.
   */      
  public static final String MISSING_ARGS2 = 
      "JWC-1004: Invalid number of arguments.";
  
  /**
   * The message used when the JMXSwitcher is run with an operation name not 
   * valid.
   */
  public static final String INVALID_OPTION =
      "JWC-1005: {0} is not a valid option.";
  
  /**
   * The template used to retrieve the JMX Connector.
   * The parameters correspond to the version and the MBean's name
   * respectively.
   */
  private static final String JMXCONNECTOR_ID =
      "oracle:version={0},name={1}";

  /**
   * Represents the options accepted in the client.
   */
  public static enum CommandOption {
    /** Used to start the JMX Server. */
    START("start"),
    /** Used to stop the JMX Server. */
    STOP("stop"),
    /** Used to print the usage information. */
    HELP("-help"),
    /** Used to print the usage information. */
    HELP_SHORT("-h");
    
    /** The option's value. */
    private String m_option;
    
    /**
     * Creates the enum instance.
     * @param option The option's value.
     */
    private CommandOption(String option) {
      this.m_option = option;
    }
    
    /**
     * Gets the option's value.
     * @return The option's value.
     */
    public String getOption() {
      return m_option;
    }
  }
  
  /**
   * Creates the Path to the file containing the process ID associated to the
   * running JVM.
   * @return The path to the file.
   */
  private Path getPIDFilePath() {
    // catalina.base must be set. If it is missing, Paths.get receives null and throws
    // NullPointerException, which main reports as an internal error.
    return Paths.get(System.getProperty(CATALINA_BASE), 
        "temp",
        ".jwcpid");
  }
  
  /**
   * Retrieves the Process ID that associates the JVM with the JMX Server.
   * @return The process ID.
   * @throws IOException if the file containing the PID was not found or if
   * was found, but it doesn't have the PID.
   */
  private String getPID() throws IOException {
    // If the file does not exist or is empty throw an exception.
    Path pidfile = getPIDFilePath();
    // A missing file becomes a FileNotFoundException whose message names the path; main prints
    // that message along with the internal error code.
    if (!Files.exists(pidfile)) {
      throw new FileNotFoundException(pidfile.toString() + " does not exist; " +
          "it has the Process ID to identify the TOMCAT instance.");
    }
    
    // An empty file gives an empty list. Any lines after the first are ignored.
    List<String> lines = Files.readAllLines(getPIDFilePath());
    if (lines.isEmpty()) {
      throw new IOException(pidfile.toString() + " does not have the Process " +
          "ID.");
    }

    // The first line is returned as read, without trimming or checking, and goes straight to
    // VirtualMachine.attach.
    return lines.get(0);
  }
  
  /**
   * The main method expects the operation to run.
   * @param args The parameters.
   */
  public static void main(String[] args) {
    s_logger.info("Checking the container from the console");
    
    try {
      // Log the arguments
      s_logger.fine(() ->  "Arguments provided : " + Arrays.toString(args));
      
      // Null and zero arguments not allowed, if no arguments are set print the 
      // usage information and exit with an error code.
      if (args == null || args.length == 0) {
        s_logger.severe(MISSING_ARGS1);
        printError(MISSING_ARGS1);
        printUsageInformation();
        // System.exit does not return, so the args[0] reads below run only with at least one
        // argument.
        System.exit(EXIT_CODE_ERROR);
      }

      // The HELP option was set, print out how to use this tool and exit
      if (args[0].equalsIgnoreCase(CommandOption.HELP.getOption()) ||
          args[0].equalsIgnoreCase(CommandOption.HELP_SHORT.getOption())) {
        printUsageInformation();
        System.exit(EXIT_CODE_OK);
      }
      
      // Additional arguments are not expected, 1 or 2 args. allowed.
      if ((args.length < 1 || args.length > 2 )) {
        // Only one or two arguments get past this point; more than two exit with an error.
        s_logger.severe(MISSING_ARGS2);
        printError(MISSING_ARGS2);
        printUsageInformation();
        System.exit(EXIT_CODE_ERROR);
      }
      
      // Options are matched case-insensitively, so "START" and "Stop" are accepted.
      JMXSwitcher jmxSwitcher = new JMXSwitcher();
      
      // The start command
      if (CommandOption.START.getOption().equalsIgnoreCase(args[0])) {
        s_logger.info("Attempting to start the JMX server.");
        // The PID is read before anything else. A missing or empty PID file throws here, and the
        // catch block turns that into exit code 1.
        jmxSwitcher.execute(jmxSwitcher.getPID(), true);
        s_logger.info("The JMX Server was started.");
        System.out.println(SUCCESS_START_MSG);
        System.exit(EXIT_CODE_OK);
      } 
      // The stop command
      else if (CommandOption.STOP.getOption().equalsIgnoreCase(args[0])) {
        s_logger.info("Attempting to stop the JMX server.");
        jmxSwitcher.execute(jmxSwitcher.getPID(), false);
        s_logger.info("The JMX Server has been stopped.");
        System.out.println(SUCCESS_STOP_MSG);
        System.exit(EXIT_CODE_OK);
      }
      // This option is not a valid option
      else {
        // An unknown option is only printed, not logged, before exiting with an error.
        printError(MessageFormat.format(INVALID_OPTION, args[0]));
        printUsageInformation();
        System.exit(EXIT_CODE_ERROR);
      }
    }    
    catch (Exception e) {
      // Log the exception for diagnose
      s_logger.log(Level.SEVERE, INTERR_MSG, e);
      
      // brief information about what the error was
      printError(INTERR_MSG);
      // Prints one line for each throwable in the cause chain. A null message prints as "null".
      for (String message : getExceptionMessages(e)) {
        printError(message);
      }
      System.exit(EXIT_CODE_ERROR);
    }
  }
  
  /**
   * Executes either start or stop operations on the JMX Server.
   * @param pid The 'process identifier' associates the running JVM with the
   *            JMX Server.
   * @param start if true starts the JMX Server, otherwise stops it.
   * @throws AttachNotSupportedException 
   * @throws IOException
   * @throws MalformedObjectNameException
   * @throws AgentInitializationException 
   * @throws AgentLoadException 
   */
  private void execute(String pid, boolean start) throws 
      AttachNotSupportedException, IOException, MalformedObjectNameException,
      AgentLoadException, AgentInitializationException {
    s_logger.finer(() -> "Attempting to attach JVM with PID : " + pid);
    // Fails with AttachNotSupportedException or IOException if the PID does not name a JVM that
    // accepts attaching.
    VirtualMachine vm = VirtualMachine.attach(pid);
    
    String address = Util.getConnectorAddress(vm);
    s_logger.finest(() -> "Connector Address : " + address);

    s_logger.finest("Attempting to create a JMX connection");
    // The address is parsed as a JMXServiceURL, so a malformed address fails with
    // MalformedURLException, which is an IOException.
    JMXConnector jmxConnector = JMXConnectorFactory
        .connect(new JMXServiceURL(address));
    s_logger.finest("The JMX connection was created");
    
    // Tries to retrieve the MBean's proxy to control the server
    Version version = new Version();
    // This builds "oracle:version=<Version.toString()>,name=JMXServerMBean". It must match the
    // name the server registered the MBean under. A version string containing ',', '=' or ':'
    // makes the ObjectName constructor below throw MalformedObjectNameException.
    String id = MessageFormat.format(JMXCONNECTOR_ID, version.toString(),
        JMXServerMBean.class.getSimpleName());
    s_logger.finest(() ->  "Trying to get the MBean : " + id);
    ObjectName onJWC = new ObjectName(id);
    // Creating the proxy does not contact the server. A missing MBean only shows up as an
    // exception from start() or stop().
    JMXServerMBean proxy = JMX.newMBeanProxy(
        jmxConnector.getMBeanServerConnection(), onJWC, 
        JMXServerMBean.class);
    s_logger.finest("The MBean proxy was created");
    
    if (start) {
      s_logger.finest("Attempting to start the JMX Server.");
      proxy.start();
      s_logger.finest("The JMX Server has been started.");
    } else {
      s_logger.finest("Attempting to stop the JMX Server.");
      proxy.stop();
      s_logger.finest("The JMX Server has been stopped.");
    }
  }
  
  /**
   * Prints out the usage information.
   */
  private static void printUsageInformation() {
    System.out.println(USAGE_INFO);
  }
  
  /**
   * Prints out the error message.
   */
  private static void printError(String message) {
    System.out.println(message);
  }

  /**
   * Gets the messages of the exception and all its nested exceptions(causes).<br>
   * The print methods of the Throwable just list the first exception and 
   * eventually its cause without its message, this method considers dispersed 
   * errors. 
   * It's very likely, by using the print methods of the Throwable, for example 
   * when the path is wrong to locate a resource, to print out messages saying 
   * something like "FileNotFoundException: The file could not be found", this 
   * method makes possible to have the details by listing all the causes and 
   * their details.
   * @param e The throwable instance.
   * @return The list of messages, never null, might be empty.
   */
  private static List<String> getExceptionMessages(final Throwable e) {
    List<String> messages = new ArrayList<>();
    for (Throwable t = e; t != null; t = t.getCause()) {
      // getLocalizedMessage falls back to getMessage by default, so an entry can still be null.
      // With a non-null e, the list has at least one entry.
      messages.add(Optional.ofNullable(t.getLocalizedMessage()).
          orElse(t.getMessage()));
    }
    return messages;
  }
}
