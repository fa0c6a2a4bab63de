package oracle.cluster.jwc.tomcat.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;

import oracle.cluster.jwc.tomcat.logging.ClientLogFactory;
import oracle.cluster.jwc.tomcat.security.login.LoginModuleConfig;
import oracle.cluster.jwc.tomcat.utl.JWCProperties;
import oracle.cluster.jwccred.common.ClientException;
import oracle.cluster.jwccred.common.StoreException;
import oracle.cluster.jwccred.helpers.OraPKIUtil;
import oracle.cluster.jwccred.helpers.OraPKIUtilException;
import oracle.cluster.jwccred.tls.TLSConfiguration;
import oracle.cluster.jwccred.tls.TLSHttpSocketFactoryBuilder;
import oracle.cluster.jwccred.users.CRSCredManager;
import oracle.cluster.jwccred.users.CredentialsControl;
import oracle.cluster.jwccred.users.CredentialsCtlImpl;

/**
 * The JWCChecker is a client utility used to check the status of the JWC
 * container.
 */
public class JWCChecker {
  /**
   * The class logger.
   */
  private static Logger s_log =
      ClientLogFactory.getLogger(JWCChecker.class.getName());
  
  /**
   * Exit code by success.
   */
  private static final int EXIT_CODE_OK = 0;
  
  /**
   * Exit code for error.
   */
  private static final int EXIT_CODE_ERROR = 1;
  
  /**
   * The usage message to be shown when the '-h' or '-help' parameters are found,
   * or bad arguments are set.
   */
  private static final String USAGE_INFO = 
      "Usage:\n" +
      "\tJWCChecker <domain_name | IP_address> <port> <number> [<wait>]\n" +
      "Parameters:\n" +
      "\t<domain_name | IP_address>\t\t\t-- The domain name or IP address of " +
      "the JWC container.\n" +
      "\t<port>\t\t\t-- The port of the JWC container.\n" +
      "\t<number>\t\t\t-- The number of times to check the servlet\n" +
      "\t[<wait>]\t\t\t-- Optional number of seconds to wait between checks\n" +
      "Other options:\n" +
      "\t-h, -help\t\t-- Prints the JWCChecker usage information\n";

  /**
   * The HTTP security token key.
   */
  private static final String SECURITY_HEADER_KEY = "Authorization";
  
  /**
   * The HTTP security token.
   */
  private static final String SECURITY_HEADER_VALUE = "Basic ";
  
  /**
   * The message used when a GET operation returns 'HttpResponse.SC_OK'.
   */
  private static final String SUCCESS_MSG = 
      "TCC-0000: Checked application is up";
  
  /**
   * The message used when a GET operation returns different than 
   * 'HttpResponse.SC_OK'.
   */
  private static final String NOTUP_MSG = 
      "TCC-0001: Checked application is not up";
  
  /**
   * The message used when an unexpected error occurs
   */
  private static final String INTERR_MSG = 
      "TCC-0002: Internal error.";

  /**
   * The message used when the JWCChecker is run without any arguments.
   */
  public static final String MISSING_ARGS1 = 
      "TCC-0003: The arguments are missing.";
  
  /**
   * The message used when the JWCChecker is run with an unexpected number of
   * arguments.
   */
  public static final String MISSING_ARGS2 = 
      "TCC-0005: Invalid number of arguments.";
  
  /**
   * The error message template used when the JWCChecker detects startup errors.
   */
  public static final String STARTUP_ERRORS =
      "TCC-0004: The container was not able to start.";

  /**
   * The error message template used when the JWCChecker has problems processing
   * the security configuration.
   */
  public static final String LOGIN_CONFIG_ERRORS =
      "TCC-0005: The security configuration is not valid.";
  
  /**
   * The message used to report errors in the connection.
   */
  private static final String CONNECT_MSG = 
      "ConnectException thrown by connect() : ";

  /**
   * The marker at the beginning of an error message.
   */
  private static final String AGENT_ERROR = "CRS_ERROR:";
  
  /**
   * The JWC main HTTP property. Contains the HTTP URL.
   */
  private static final String JWC_HTTP_PROP = "oracle.http.url";
  
  /**
   * The property containing the Tomcat startup log file name.
   */
  private static final String STARTUP_LOG_FILE = 
      "oracle.jwc.lifecycle.start.log.fileName";
  
  /**
   * The main method expects three or four parameters. 
   * With no arguments or in case of errors, it exits with return code 1.
   * @param args The parameters.
   */
  public static void main(String[] args) {
    String host = null;
    int port;
    int number;
    s_log.fine("Checking the container from the console");
    
    try {
      // Log the arguments
      s_log.fine(() ->  "Arguments provided : " + Arrays.toString(args));
      
      // Null and zero arguments not allowed, if no arguments are set print the 
      // usage information and exit with an error code.
      if (args == null || args.length == 0) {
        s_log.severe(MISSING_ARGS1);
        printError(MISSING_ARGS1);
        printUsageInformation();
        System.exit(EXIT_CODE_ERROR);
      }

      // The HELP option was set, print out how to use this tool and exit
      if (args[0].equalsIgnoreCase("-help") ||
          args[0].equalsIgnoreCase("-h")) {
        printUsageInformation();
        System.exit(EXIT_CODE_OK);
      }
      
      // Additional arguments are not expected, 3 or 4 args. allowed.
      if ((args.length < 3 || args.length > 4)) {
        s_log.severe(MISSING_ARGS2);
        printError(MISSING_ARGS2);
        printUsageInformation();
        System.exit(EXIT_CODE_ERROR);
      }
      
      host = args[0];
      // Non-numeric port, number or interval values throw NumberFormatException. The catch block
      // below reports it as an internal error with exit code 1.
      port = Integer.parseInt(args[1]);
      number = Integer.parseInt(args[2]);
      // Use the fourth option (third if 0-based), if present, as interval
      // between checks or 1 sec. if absent
      int interval = args.length == 4 ? Integer.parseInt(args[3]) : 1;
      
      // Exit code 0 only when a check saw HTTP 200. Every other outcome exits with 1.
      if (new JWCChecker().check(host, port, number, interval)) {
        System.exit(EXIT_CODE_OK);
      }
      
      System.exit(EXIT_CODE_ERROR);
    } catch (Exception e) {
      // Log the exception for diagnose
      s_log.log(Level.SEVERE, INTERR_MSG, e);
      
      // brief information about what the error was
      printError(INTERR_MSG);
      for (String message : getExceptionMessages(e)) {
        printError(message);
      }
      System.exit(EXIT_CODE_ERROR);
    }
  }
  
  /**
   * Checks a servlet.
   * @param domain The domain to check.
   * @param port The port associated to the domain.
   * @param number The number of times to check the servlet.
   * @param interval the time between checks.
   * @return True if the domain is up.
   * @throws Exception in case of errors.
   */
  private boolean check(String domain, int port, int number, int interval) 
      throws Exception {
    HttpURLConnection connection = null;
    
    boolean up = false;
    boolean authenticate = false;
    
    JWCProperties prop = JWCProperties.getInstance();
    TLSConfiguration tlsConfig = TLSConfiguration.getInstance();
    boolean useTls = tlsConfig.isHTTPTLSEnabled();
    String httpURL = prop.getPropertyWithArgs(JWC_HTTP_PROP, domain, port);

    // The startup log is checked before every attempt. If errors are already there, no request is
    // made and false is returned. If they appear later, the loop stops with the current result.
    while (checkErrorOnStartEvent()) {
      // Each attempt needs a new connection because an HttpURLConnection cannot be connected
      // again. The authenticate flag decides whether credentials are attached.
      connection = getConnection(httpURL, useTls, authenticate);
    
      try {
        connection.connect();

        int rc = connection.getResponseCode();
        if (rc == HttpURLConnection.HTTP_OK) {
          up = true;
          s_log.info(SUCCESS_MSG);
          s_log.finest("HTTP code " + rc);
        }
        // Retry once with authentication.
        else if (!authenticate && (rc == HttpURLConnection.HTTP_MOVED_PERM || 
            rc == HttpURLConnection.HTTP_UNAUTHORIZED)) {
          // The authenticated retry happens only once. The continue skips the countdown and the
          // sleep, so it runs at once and does not use up an attempt. The finally block still
          // disconnects the current connection.
          authenticate = true;
          s_log.finest("HTTP code " + rc);
          continue;
        }
        else {
          s_log.info(NOTUP_MSG);
          s_log.finest("HTTP code " + rc);
        }

        // The body is read only to log it at finest. getErrorStream can return null when there is
        // no body. Try-with-resources skips closing a null resource, so the null check guards only
        // the read.
        try (InputStream is = up ? 
            connection.getInputStream() : connection.getErrorStream()) {   
          if (is != null) {
            try (InputStreamReader isr = new InputStreamReader(is)) {
              try (BufferedReader in = new BufferedReader(isr)) {
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                  s_log.finest(inputLine);
                }
              }
            }
          }
        }
      } catch (ConnectException ce) {
        // Only a refused connection counts as "not up" and is retried. Other IOExceptions, such as
        // a read timeout, leave check() and end the run as an internal error.
        s_log.severe(NOTUP_MSG);
        s_log.log(Level.SEVERE, CONNECT_MSG, ce);
      } finally {
        if (connection != null) {
          connection.disconnect ();
          System.out.flush();
        }
      }
    
      // With number = 3, the checks run at counts 3, 2 and 1, giving three requests with two
      // sleeps between them and none after the last.
      if (up || number == 1) {
        break;
      }
      // A number of 0 or less never counts down. Checks then repeat until the application is up or
      // startup errors appear.
      if (number > 1) {
        --number;
      }
      
      // TimeUnit.sleep returns immediately for an interval of 0 or less.
      TimeUnit.SECONDS.sleep(interval);
    }
    
    return up;
  }
  
  /**
   * Gets the connection to the URL.
   * @param httpURL the URL.
   * @param useTls true if HTTPS is in use.
   * @param useAuth true if authentication is required.
   * @return the connection, not null
   * @throws IOException
   * @throws ClientException 
   * @throws StoreException 
   * @throws OraPKIUtilException 
   */
  private HttpURLConnection getConnection(String httpURL, boolean useTls, 
      boolean useAuth) 
      throws IOException, ClientException, StoreException, OraPKIUtilException {
    URL obj = useTls ? new URL(httpURL.replace("http", "https")) :
      new URL(httpURL);
    HttpURLConnection connection = (HttpURLConnection)obj.openConnection();
    connection.setRequestMethod("GET");
    
    if (useTls) {
      try {
        TLSConfiguration tlsConfig = TLSConfiguration.getInstance();
        TLSHttpSocketFactoryBuilder factoryBuilder =
            TLSHttpSocketFactoryBuilder.builder();
        factoryBuilder.truststore(tlsConfig.getTrustStorePath(),
            tlsConfig.getStorePassword());
        ((HttpsURLConnection)connection).
            setSSLSocketFactory(factoryBuilder.build());
      } catch (KeyManagementException | NoSuchAlgorithmException e) {
        // Wrapping keeps these TLS setup failures within the IOException declared by this method.
        throw new IOException(e);
      }
    }
    
    if (useAuth) {
      // Each store type branch below either assigns the password or throws, so the empty default
      // is never sent.
      char[] authPwd = {};
      
      LoginModuleConfig securityCfg = new LoginModuleConfig();
      LoginModuleConfig.CredStoreType credStoreType =
          securityCfg.getCredentiaStoreType();
      Map<?, ?> credStoreArgs = 
          securityCfg.getCredentiaStoreArgs();
      
      // Retrieve the password according to the type of the store.
      if (LoginModuleConfig.CredStoreType.CRSCRED.name().equals(
          credStoreType.name())) {
        authPwd = 
            getSecretFromCRSCred(
                (String) credStoreArgs.get(
                    LoginModuleConfig.CredStoreArgNames.DOMAIN.name()),
                "jwcadmin");
      }
      // Wallet store.
      else if (LoginModuleConfig.CredStoreType.WALLET.name().equals(
          credStoreType.name())) {
        authPwd = getSecretFromWallet(
            (String) credStoreArgs.get("oracle.jwc.wallet.path"),
            "jwcadmin");
      } else {
        throw new IllegalArgumentException(LOGIN_CONFIG_ERRORS);
      }

      // Generate the basic authorization header.
      String userpass = "jwcadmin:" + new String(authPwd);
      // getBytes uses the platform default charset. For example, "jwcadmin:abc" encodes to
      // "andjYWRtaW46YWJj".
      byte[] encoded = Base64.getEncoder().encode(userpass.getBytes());
      // The prefix already ends in a space, so this gives "Basic andjYWRtaW46YWJj".
      String basicAuth = SECURITY_HEADER_VALUE + new String(encoded);
      connection.setRequestProperty(SECURITY_HEADER_KEY, basicAuth);
    }
    
    return connection;
  }
  
  /**
   * Makes sure that the startup log file is empty or doesn't contain any 
   * error registered during the startup.<br>
   * If error events are detected, prints out the error entries.
   * @return true if no startup errors were detected.
   */
  private boolean checkErrorOnStartEvent() {
    // Get the file.
    boolean noErrors = true;
    JWCProperties prop = JWCProperties.getInstance();
    final Path file = Paths.get(System.getProperty("catalina.base"), 
        "logs", prop.getPropertyWithArgs(STARTUP_LOG_FILE));
    
    try {
      // A missing or empty log file means no startup errors. Any content at all counts as errors.
      if (Files.exists(file) && Files.size(file) > 0) {
        s_log.warning(() ->  "The container had issues during the startup, " +
            "see the summary in " + file.toString() +
            " or check the server's log files");
        printError(STARTUP_ERRORS);
        List<String> errors = Files.readAllLines(file);
        noErrors = false;
        // Each line is printed with the CRS_ERROR: marker.
        errors.forEach(JWCChecker::printError);
      }
    } catch (IOException e) {
      // Just warn about the problem.
      s_log.warning(() -> "There was an error while reading " + file.toString());
    }
    
    // If the file cannot be read, noErrors stays true, so checking goes on as if no errors were
    // found.
    return noErrors;
  }
  
  /**
   * Retrieves the user's password from the CRSCred store.
   * @param domain The domain to be authenticated.
   * @param user The name of the user to login to the domain.
   * @return The password of the user.
   * @throws ClientException if there are errors to get the credential store.
   * @throws StoreException if there are errors getting the credential.
   */
  private char[] getSecretFromCRSCred(String domain, String user) 
      throws ClientException, StoreException {
    s_log.finest(() ->  "Retrieving the credential, domain : " + 
        domain + ", user : " + user);
    CRSCredManager crsCredManager = new CRSCredManager(domain);
    CredentialsControl ctl =
        new CredentialsCtlImpl(crsCredManager, new String[]{user}); 

    PasswordAuthentication authentication = ctl.getAuthentication(user);
    s_log.finest("The credential was obtained sucessfully");
    
    return authentication.getPassword();
  }
  
  /**
   * Retrieves the user's password from a wallet.
   * @param walletPath The file path of the wallet.
   * @param user The name of the user.
   * @return The user's password.
   * @throws OraPKIUtilException If the wallet is not found or any other error
   * occurring while accessing the wallet.
   */
  private char[] getSecretFromWallet(String walletPath, String user) 
      throws OraPKIUtilException {
    s_log.finest(() ->  "Retrieving the credential, path : " + 
        walletPath + ", user : " + user);
    char[] credential = null;
    
    credential = OraPKIUtil.getSecret(walletPath, user);
    s_log.finest("The credential was obtained successfully");
    
    return credential;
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
    // Every error line carries this marker. The usage text is printed without it.
    System.out.println(AGENT_ERROR + message);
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
