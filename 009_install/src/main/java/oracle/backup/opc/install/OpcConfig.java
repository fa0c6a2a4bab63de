/*
 * Sets up access to an object storage account for backups: it reads the parsed command-line
 * properties, checks the account credentials with a live request, and validates or creates the
 * backup container and its lifecycle tiering policy. It then stores the credentials in a wallet
 * and writes a key=value configuration file that points at that wallet. doOpcConfig runs these
 * steps in a fixed order and shares state through instance fields: the host and credentials set
 * first are used by every later HTTP request, and owner8 is set before the wallet aliases and
 * config lines are built. Invalid input usually prints an error and exits the process with status
 * 1, while HTTP and I/O failures are rethrown as RuntimeException.
 */
package oracle.backup.opc.install;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.logging.Logger;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonStructure;
import javax.json.JsonValue;

import oracle.backup.util.ConfigSetup;
import oracle.backup.util.CreateWallet;
import oracle.backup.util.FileDownload;
import oracle.backup.util.Platforms;
import oracle.security.pki.OracleSecretStoreException;
import oracle.security.pki.OracleWallet;

/**
 * OPC wallet config file creation.
 * <li>Creates wallet file with encrypted entries for opcUser and opcPass,
 * <li>Config file to identify wallet file and ancillary information .
 *
 */

public class OpcConfig extends ConfigSetup
{
  /**************************************************************************/
  /*                               constants                                */
  /**************************************************************************/

  private static final Logger lg =
    Logger.getLogger(Thread.currentThread().getStackTrace()[0].getClassName());

  // Swift URI host name for normal traffic.
  private static final String opcHostFormat =
    "https://%s.storage.oraclecloud.com/v1/%s-%s";

  /**************************************************************************/
  /*                              variables                                 */
  /**************************************************************************/

  private String opcHost = null;
  /**
   * Read from -opcid in setOpcHost and attached by initOpcConnection to every request this class
   * sends; the same property value is also stored in the wallet.
   */
  private String opcUser = null;    // cloud credential - username
  private String opcPasswd = null;  // cloud credential - password
  /**
   * True only when -host was given. testConnection uses it to pick which options to list in its
   * hint after a failed login.
   */
  private boolean isExplicitHost = false;

  /**
   * Passed to the superclass constructor together with the product description and the "opc"
   * prefix.
   */
  private static final Platforms.Platform[] supportedPlatforms =
  {
    Platforms.Platform.PLATFORM_LINUX64,
    Platforms.Platform.PLATFORM_WINDOWS64,
    Platforms.Platform.PLATFORM_SOLARIS_SPARC64,
    Platforms.Platform.PLATFORM_SOLARIS_X64,
    Platforms.Platform.PLATFORM_ZLINUX64,
    Platforms.Platform.PLATFORM_HPUXIA64,
    Platforms.Platform.PLATFORM_AIXPPC64
  };

  // 8 character name for identifying alias
  private String owner8 = null;

  /**
   * Appended to owner8 to form the wallet alias for the account credential; createConfigFile
   * builds the alias the same way, so the two names always match.
   */
  private static final String opcCredSuffix = "_opc";
  /**
   * Appended to owner8 to form the proxy credential alias, which is used only when -proxyid is
   * present.
   */
  private static final String httpCredSuffix = "_http_proxy";

  /**************************************************************************/
  /*                          constructor and main()                        */
  /**************************************************************************/

  public OpcConfig()
  {
    // The second argument is the prefix for the wallet and config file names; the platform list is
    // handed to the superclass as well.
    super("Oracle Database Cloud Backup Module",  // product description
          "opc",                                  // wallet/config file prefix
          supportedPlatforms);
    // Option names are given in lowercase, matching the keys this class later reads from
    // Properties (for example "-opcid"), even though the usage text shows mixed case such as
    // -opcId.
    setArgPart2(
      new ArrayList<>(Arrays.asList(
        "-servicename", "-identitydomain",
        "-opcid", "-opcpass", "-owner8",
        "-host", "-container", "-immutable-container", "-temp-metadata-container",
        "-containerclass", "-containerltp","-archiveafter")));
    // Only the account id and password are mandatory; the host may instead be derived from
    // -servicename and -identitydomain in setOpcHost.
    setMandatoryArg(
      new ArrayList<>(Arrays.asList("-opcid", "-opcpass")));
    setLibType("opc");
  }

  /**
   * Builds the help text and passes it to the inherited usage(String[]); the
   * COMMON_PARAMETER_SHORT and COMMON_PARAMETER_LONG entries are plain strings inside that array.
   */
  public void usage()
  {
    String [] usage_messages =
    {
      "Usage: java -jar opc_install.jar",
      // order of entry from help page: host,id,password,container
      "	-host:           OPC hostname",
      "	-opcId:          OPC username",
      "	-opcPass:        OPC password",
      "	-container:      OPC container to store backups",
      // options for the immutable backups
      "	-immutable-container:",
      "	                 OPC Immutable container to store immutable",
      "	                 backups",
      "	-temp-metadata-container:",
      "	                 OPC non immutable container to store temporary",
      "	                 files for immutable backups",
      "	-containerClass: OPC container storage class",
      "	-archiveAfter:   number of days after which to archive backups",
      "	-containerLTP:   file name of lifecycle tiering policy (LTP)",
      "COMMON_PARAMETER_SHORT",
      "",
      getDescription()+" Install Tool.",
      "",
      "This utility installs the credentials and software",
      "that are required to use the OPC Backup Service",
      "library.",
      "",
      "The following parameters can be specified:",
      "",
      "-host:           Host name for the Oracle Public Cloud account.",
      "                 It is recommended to use this parameter to specify.",
      "                 the host to which backups to be sent. Usage of",
      "                 -serviceName and -identityDomain is deprecated.",
      "",
      "-opcId:          The userid for the Oracle Public Cloud account.",
      "                 This parameter is required.",
      "",
      "-opcPass:        The password for the Oracle Public Cloud account.",
      "                 This parameter is required.",
      "",
      "Note that your Oracle Public Cloud userid and password",
      "are never transmitted outside of the computer where",
      "the install utility is running.",
      "",
      "-container:      The container where the backup will go. This ",
      "                 parameter is optional. If the specified container",
      "                 does not exist, the installer will create it.",
      "                 If the parameter is not specified, RMAN interface",
      "                 library will automatically create a container",
      "                 and use that for backups." ,
      "",
      "-immutable-container",
      "                 The name of the container with retention rules set.",
      "                 Used to store immutable backups.",
      "",
      "-temp-metadata-container",
      "                 The name of the container where temporary metadata",
      "                 files are stored for immutable backups. This should",
      "                 be a non immutable container",
      "",
      "Note that for immutable backups, both -immutable-container and",
      "-temp-metadata-container should be specified and should exist.",
      "-container should not be specified.",
      "",
      "-containerClass: The storage class of the OPC container. This",
      "                 parameter is optional. The only valid values are",
      "                 \"Standard\" and \"Tiering\". If not specified,",
      "                 the default value is either \"Standard\" or",
      "                 the storage class of the specified container",
      "                 if it exists.",
      "",
      "-archiveAfter:   The number of days after which backups in a Tiering",
      "                 container would be moved to the Archive tier. This",
      "                 parameter is only effective when the -container",
      "                 parameter is specified.",
      "",
      "-containerLTP:   The name of LTP file. The file is a JSON document",
      "                 specifying the time after which objects in the ",
      "                 OPC container will be moved to the Archive tier",
      "                 and type of objects which can be excluded from",
      "                 being archived.",
      "",
      "COMMON_PARAMETER_LONG",
    };

    usage(usage_messages);
  }

  /**
   * initConfig must run first so that getProperties holds the parsed options. The library is
   * downloaded only after the wallet and config file are written; any System.exit or exception in
   * doOpcConfig ends the run before the download.
   */
  public static void main (String [] args) throws Exception
  {
    OpcConfig opc = new OpcConfig();
    opc.initConfig(args);
    opc.doOpcConfig(opc.getProperties());
    opc.downloadLibrary();
  }

  /**
   * The order matters: setOpcHost fills opcHost and the credentials that testConnection and the
   * container requests need, and setOwner8 must run before createWallet and createConfigFile
   * because both build aliases from owner8.
   */
  private void doOpcConfig(Properties p)
    throws IOException, OracleSecretStoreException, Exception
  {
    setOpcHost(p);
    setOpcParams(p);
    testConnection(p);
    setContainer(p);
    setOwner8(p);
    createWallet(p);
    createConfigFile(p);
  }

  private void setOpcHost(Properties p)
  {
    opcUser = p.getProperty("-opcid");
    opcPasswd = p.getProperty("-opcpass");

    opcHost = p.getProperty("-host");
    if (opcHost == null)
    {
      // Try using serviceName and identityDomain if opcHost is not specified.
      // This is deprecated. Recommend using opcHost.
      String identityDomain = p.getProperty("-identitydomain");
      String serviceName = p.getProperty("-servicename");
      
      if (identityDomain == null || serviceName == null)
      {
        System.out.println("  Error: missing OPC host name. Please specify it using the -host option.");
        System.exit(1);
      }
      opcHost = String.format(opcHostFormat,
        identityDomain, serviceName, identityDomain);

      // Writes the derived host back so that later readers of the properties see the same host as
      // opcHost.
      p.setProperty("-host", opcHost);
    }
    else
    {
      isExplicitHost = true;
    }
  }

  /**
   * For immutable backups, -container must be absent. -temp-metadata-container is passed to the
   * inherited checkParameters in the same list form that setMandatoryArg uses.
   */
  private void setOpcParams(Properties p)
  {
    // Check if the input is correct for immutable backups
    if (p.getProperty("-immutable-container") != null)
    {
      if (p.getProperty("-container") != null)
      {
        System.out.println("Both -container and -immutable-container should not be specified");
        System.exit(1);
      }

      checkParameters(p, 
         new ArrayList<>(Arrays.asList("-temp-metadata-container")));
    }
  }

  // the user may have not done administrative tasks
  private void testConnection(Properties p)
  {
    // Requests an account listing limited to one entry in XML, which is enough to check for the
    // account element without listing every container.
    String host = opcHost + "/?format=xml&limit=1";
    FileDownload fd = initOpcConnection(host, FileDownload.ReqMethod.GET);

    try
    {
      fd.getHttpResponse();

      // Any 4xx or 5xx status counts as a failure. The one exception is a 404 whose error body
      // mentions "authorization": the method returns early, skipping both the account check and
      // the "credentials are valid" message.
      if (fd.getHttpResponseCode() >= 400)
      {
        lg.fine(String.format("testConnection: %s",
                              fd.getHttpResponseErrorBody()));

        if (fd.getHttpResponseCode() == 404 &&
            fd.getHttpResponseErrorBody().contains("authorization"))
          return;

        throw new IOException(String.format("testConnection: %d %s.",
          fd.getHttpResponseCode(), fd.getHttpResponseMessage()));
      }

      String content = fd.getHttpResponseBody();
      lg.fine(String.format("OPC Account Verification: %s", content));

      // The account listing must contain an <account name=...> element. A host URL that already
      // includes a container or object path returns something else, so the run stops here.
      if (! content.matches(".*<account name=.*>.*"))
      {
        System.out.println("  Error: The specified OPC host name should not include container or object in the URL path.");
        System.exit(1);
      }
    }
    catch (IOException ex)
    {
      System.out.println(
        "  Error: Could not authenticate to " + getDescription());

      // The hint lists the options that actually produced opcHost: -host when it was given,
      // otherwise the deprecated service name and identity domain pair.
      if (isExplicitHost)
      System.out.println(
        "    Please verify the values of -host, -opcId, and -opcPass options.");
      else
      System.out.println(
        "    Please verify the values of -servicename, -identityDomain, -opcId, and -opcPass options.\n" +
        "  It is recommended to use the -host option to specify the OPC hostname.");

      // The hints are printed first and the exception is then rethrown unchecked, so main ends
      // with a stack trace instead of a clean exit status.
      throw new RuntimeException(ex);
    }

    System.out.println(getDescription() + " credentials are valid.");
  }

  /**
   * Every request goes through this helper, so each one carries the credentials and the inherited
   * trust manager; setOpcHost must already have run.
   */
  private FileDownload initOpcConnection(String host,
    FileDownload.ReqMethod method)
  {
    FileDownload fd = new FileDownload(host, method, getTrustManager());
    fd.addHttpAuthHeader(opcUser, opcPasswd);
    return fd;
  }

  /**
   * The class and archive-days checks run even when no container is named. If -container is
   * absent, -immutable-container is used and isImmutable becomes true; if both are absent,
   * container stays null and the method returns after those checks.
   */
  private void setContainer(Properties p)
  {
    String container = p.getProperty("-container");
    String containerClass = p.getProperty("-containerclass");
    String archiveAfter = p.getProperty("-archiveafter");
    // Is this a immutable container
    Boolean isImmutable = false;

    if(container == null) 
    {
      container = p.getProperty("-immutable-container");
      isImmutable = true;
    }

    if (containerClass != null &&
        containerClass.equalsIgnoreCase("Standard") == false &&
        containerClass.equalsIgnoreCase("Tiering") == false)
    {
      System.out.println(
        String.format("  Error: Container class \"%s\" not supported. " +
          "  Please check the value of -containerClass option.",
          containerClass));
      System.exit(1);
    }

    // Accepts digits only: "30" passes, while "-1", "3.5" and "" all fail.
    if (archiveAfter != null && archiveAfter.matches("^\\d+$") == false)
    {
      System.out.println(
        "  Error: Value of -archiveAfter option must be an integer.");
      System.exit(1);
    }

    // Container name not specified. 
    // Does not apply if it is an immutable container
    if (container == null)
    {
      // Just ignore any container parameters if a container is not specified.
      return;
    }

    // The name becomes a single path segment in the container URLs built by getContainerClass and
    // createContainer, so a slash would point the request at an object instead.
    if (container.contains("/"))
    {
      System.out.println(String.format(
        "  Error: Container name \"%s\" cannot contain \"/\".\n", container));
      System.exit(1);
    }

    // For immutable containers, validate the temp container exists
    if(isImmutable) 
    {
      // getContainerClass returns null only on a 404, so an existing temp container of any storage
      // class passes this check.
      String tmpcontainer = p.getProperty("-temp-metadata-container");
      // Does the temp container exists
      String tmpsc = getContainerClass(tmpcontainer);
      if(tmpsc == null) 
      {
        System.out.println("Error: Temp metadata container "+tmpcontainer+" does not exist.");
        System.exit(1);
      }
    }

    // Specific container has been specified. Does it already exist?
    // Fortunately, HEAD also returns X-Storage-Class.
    String storageClass = getContainerClass(container);

    // A missing container is created unless it is immutable. For an existing container, an
    // explicit -containerClass must match its class ignoring case, a Tiering container must have a
    // valid lifecycle policy if one is present, and any class other than Standard or Tiering is
    // rejected.
    if (storageClass == null)
    {
      // Immutable containers must exist
      if (isImmutable) 
      {
        System.out.println("Error: Immutable container "+container+" does not exist.");
        System.exit(1);
      }
      // Container does not exist. create it.
      // For normal containers, the containerLTP parameter is honored only at creation.
      createContainer(container, containerClass, archiveAfter,
        p.getProperty("-containerltp"));
    }
    else
    {
      // Container already exists, check container class mismatch.
      if (containerClass != null &&
          containerClass.equalsIgnoreCase(storageClass) == false)
      {
        System.out.println(String.format(
          "  Error: Container class mismatch.\n" +
          "  The class of the specified container %s is %s, " +
            "whereas the container class specified by the parameter " +
            "-containerClass is %s.",
          container, storageClass, containerClass));
        System.exit(1);
      }
      else if (storageClass.equalsIgnoreCase("Tiering"))
      {
        // A Tiering container with no lifecycle policy (getContainerLTP returns null on a 404) is
        // accepted without validation.
        JsonObject ltp = getContainerLTP(container);
        if (ltp != null)
          validateContainerLTP(ltp, archiveAfter);
        // Store the storage class in the opc configuration file
        if (containerClass == null)
          p.setProperty("-containerclass", storageClass);
      }
      else if (storageClass.equalsIgnoreCase("Standard")) // Normal
      {
        // A Standard container needs no further checks.
        ;
      }
      else
      {
        System.out.println(String.format(
          "  Error: Containers of storage class \"%s\" are unsupported.",
          storageClass));
        System.exit(1);
      }
    }

    System.out.println(
      String.format("Backups would be sent to container %s.", container));
  }

  /**
   * Sends a HEAD request and returns null on a 404. Otherwise the result comes from
   * X-Storage-Class, is overridden to "Tiering" when X-Container-Policies-Enabled contains
   * "tiering" in any case, and defaults to "Standard" when no class header is present. Other error
   * statuses become a RuntimeException.
   */
  private String getContainerClass(String container)
  {
    String host = String.format("%s/%s?format=xml", opcHost, container);

    FileDownload fd = initOpcConnection(host, FileDownload.ReqMethod.HEAD);
    String storage, policy;

    try
    {
      fd.getHttpResponse();
      if (fd.getHttpResponseCode() >= 400)
      {
        if (fd.getHttpResponseCode() == 404) // Container not found
          return null;
        lg.fine(
          String.format("getContainerClass: %s", fd.getHttpResponseErrorBody()));
        throw new IOException(String.format("getContainerClass: %d %s.",
          fd.getHttpResponseCode(), fd.getHttpResponseMessage()));
      }

      // Container already exists, check its class.
      lg.fine(String.format("Container %s already exists.", container));
      storage = fd.getHeaderField("X-Storage-Class");

      policy = fd.getHeaderField("X-Container-Policies-Enabled");
      if (policy != null && policy.toLowerCase().contains("tiering"))
        storage = "Tiering";
    }
    catch (IOException ex)
    {
      throw new RuntimeException(ex);
    }

    return (storage != null ? storage : "Standard");
  }

  /**
   * The body is parsed as JSON before the status is checked. A status below 400 returns that body
   * cast to JsonObject, a 404 means no policy and returns null, and any other status or parse
   * failure becomes a RuntimeException.
   */
  private JsonObject getContainerLTP(String container)
  {
    String host = String.format("%s/%s?lifecycle", opcHost, container);

    FileDownload fd = initOpcConnection(host, FileDownload.ReqMethod.GET);
    JsonStructure js;

    try
    {
      js = fd.getHttpResponseJson();
      if (fd.getHttpResponseCode() < 400) // LTP already exists.
        return (JsonObject )js;

      if (fd.getHttpResponseCode() != 404)
      {
        lg.fine(String.format("getContainerLTP: %s",
                              fd.getHttpResponseErrorBody()));
        throw new IOException(String.format("getContainerLTP: %d %s.",
          fd.getHttpResponseCode(), fd.getHttpResponseMessage()));
      }
    }
    catch (Exception ex)
    {
      throw new RuntimeException(ex);
    }

    return null;
  }

  /**
   * With no -containerClass, the class becomes Tiering if either an LTP file or -archiveAfter was
   * given, and Standard otherwise. For example, -archiveAfter 30 alone leads to a PUT to
   * <host>/<container>?lifecycle with header X-Storage-Class: Standard and a policy of 30 DAYS
   * that excludes \.xml objects.
   */
  private void createContainer(String container, String containerClass,
    String archiveAfter, String ltpfile)
  {
    String host = String.format("%s/%s", opcHost, container);
    JsonObject obj = null;
    byte[] payload = new byte[0];

    if (containerClass == null)
    {
      containerClass = (ltpfile == null && archiveAfter == null) ? 
        "Standard" : "Tiering";
    }

    // A Tiering container is created as a Standard container and gets
    // its tiering from the lifecycle policy.
    String storageClass;
    if (containerClass.equalsIgnoreCase("Tiering"))
    {
      storageClass = "Standard";
    }
    else
      storageClass = containerClass;

    if (ltpfile != null)
    {
      try
      {
        InputStream in = new FileInputStream(new File(ltpfile));
        JsonReader rdr = Json.createReader(in);
        obj = rdr.readObject();
        rdr.close();
      }
      catch (IOException e)
      {
        throw new RuntimeException("Could not read LTP file: " + ltpfile, e);
      }

      // A policy read from a file must pass the same checks as an existing container's policy,
      // including the required XML exclusion.
      validateContainerLTP(obj, archiveAfter);
    }
    else if (containerClass.equalsIgnoreCase("Tiering"))
    {
      // Reached only when Tiering was chosen explicitly and no LTP file was given; without
      // -archiveAfter the policy uses 0 days.
      int days = (archiveAfter == null ? 0 : Integer.parseInt(archiveAfter));

      // Default LTP if not specified from the command line, plus
      // add exclusion for XML files.
      obj = Json.createObjectBuilder()
        .add("archiveAfter",
          Json.createObjectBuilder()
            .add("timeUnit", "DAYS").add("time", days))
        .add("exclusions",
          Json.createArrayBuilder()
            .add(Json.createObjectBuilder()
              .add("exclusionType", "REGEX")
              .add("exclusionFilter", "\\.xml")))
        .build();
    }

    if (obj != null)
    {
      // ?lifecycle is added only when a policy body exists. A Standard container is created with
      // an empty PUT to the bare container path.
      host += "?lifecycle";
      try
      {
        payload = obj.toString().getBytes("UTF-8");
        lg.fine(String.format("LTP: %s", obj.toString()));
      }
      catch(UnsupportedEncodingException e)
      {
        throw new RuntimeException("Could not find encoding UTF-8", e);
      }
    }

    FileDownload fd = initOpcConnection(host, FileDownload.ReqMethod.PUT);

    try
    {
      // The storage class header is set before the payload is written to the request.
      fd.getHttpConnection().setRequestProperty("X-Storage-Class", storageClass);
      fd.putHttpRequestData(payload);
      fd.getHttpResponse();

      if (fd.getHttpResponseCode() < 400)
      {
        lg.fine(String.format("Container %s created.", container));
      }
      else if (fd.getHttpResponseCode() == 501)
      {
        // A 501 is only a warning: setup continues and writes the wallet and config, but the user
        // must create the container before sending backups.
        System.out.println(String.format(
          "  Warning: REST API does not support container creation.\n" +
          "    Please create container %s before sending backups.",
          container));
      }
      else
      {
        lg.fine(
          String.format("createContainer: %s", fd.getHttpResponseErrorBody()));
        throw new IOException(String.format("createContainer: %d %s.",
          fd.getHttpResponseCode(), fd.getHttpResponseMessage()));
      }
    }
    catch (IOException ex)
    {
      throw new RuntimeException(ex);
    }
  }

  /**
   * archiveAfter is compared as text after removing quotes, so a policy time of 30 or "30" matches
   * "30", but 030 does not. A policy also passes only if some exclusion has type REGEX and a
   * filter of exactly \.xml.
   */
  private void validateContainerLTP(JsonObject ltp, String archiveAfter)
  {
    if (archiveAfter != null)
    {
      JsonObject obj = ltp.getJsonObject("archiveAfter");
      if (! obj.get("time").toString().replaceAll("\"","").equals(archiveAfter))
      {
        System.out.println(String.format(
          "  Error: The specified value of -archiveAfter option does not " +
            "match with the container LTP."));
        System.exit(1);
      }
    }

    boolean xmlExcluded = false;
    for(JsonValue val : ltp.getJsonArray("exclusions"))
    {
      JsonObject obj = (JsonObject) val;
      if (obj.getString("exclusionType").equals("REGEX") &&
          obj.getString("exclusionFilter").equals("\\.xml"))
      {
        xmlExcluded = true;
        break;
      }
    }
    if (! xmlExcluded)
    {
      System.out.println(
        "  Error: XML files must be excluded from being archived in the container LTP.");
      System.exit(1);
    }
  }

  /**
   * Lowercases the name and replaces every character other than a-z, 0-9 and "-" with "-". For
   * example, "My_DB" becomes "my-db" and gives the aliases my-db_opc and my-db_http_proxy. The
   * default "alias" gives alias_opc.
   */
  private void setOwner8(Properties p)
  {
    owner8 = p.getProperty("-owner8");
    if (owner8 == null)
      owner8 = "alias"; // default for owner8

    // owner8 is prepended to the credential aliases
    // alias is lowercase and only accepts "-" for non-alphanumeric chars
    owner8 = owner8.toLowerCase().replaceAll("[^a-z0-9\\-]", "-");
  }

  /**
   * The wallet is created from the properties and the trust manager, and the account id and
   * password are then stored under owner8 plus "_opc". A proxy credential is added only when
   * -proxyid is present.
   */
  private void createWallet(Properties p)
    throws IOException, OracleSecretStoreException, KeyStoreException,
           NoSuchAlgorithmException, CertificateException, Exception
  {
    CreateWallet cw = new CreateWallet();
    OracleWallet w = cw.createWallet(p, getTrustManager());
    cw.createCert(w, owner8+opcCredSuffix,
                  p.getProperty("-opcid"),
                  p.getProperty("-opcpass"));

    if (p.getProperty("-proxyid") != null)
    cw.createCert(w, owner8+httpCredSuffix,
                  p.getProperty("-proxyid"),
                  p.getProperty("-proxypass"));

    System.out.println(String.format(
      getDescription() + " wallet created in directory %s.", getWalletPath()));
  }

  /**
   * Writes the whole file at once, overwriting any existing content, with one platform line
   * separator after each entry. For example: OPC_HOST=..., an optional OPC_PROXY=host:port with
   * port 80 when -proxyport is absent, OPC_WALLET='LOCATION=file:<wallet path>
   * CREDENTIAL_ALIAS=alias_opc', and then at most one container entry.
   */
  private void createConfigFile(Properties p) throws IOException
  {
    File cf = new File(p.getProperty("-configfile"));

    FileWriter fw = new FileWriter(cf);
    String tmp;
    tmp = String.format("OPC_HOST=%s", opcHost);
    tmp += System.getProperty("line.separator");

    if (p.getProperty("-proxyhost") != null)
    {
      tmp += String.format("OPC_PROXY=%s:%s",
        p.getProperty("-proxyhost"),
        p.getProperty("-proxyport", "80"));

      tmp += System.getProperty("line.separator");
    }

    // PROXY_AUTH_ALIAS is added under the same -proxyid condition that createWallet uses to store
    // the proxy credential, so the named alias exists in the wallet.
    tmp += String.format("OPC_WALLET='LOCATION=file:%s CREDENTIAL_ALIAS=%s%s'",
                         getWalletPath(),
                         owner8+opcCredSuffix,
                         (p.getProperty("-proxyid") == null) ? "" :
                         " PROXY_AUTH_ALIAS="+owner8+httpCredSuffix);
    tmp += System.getProperty("line.separator");

    // An immutable config file looks different
    if(p.getProperty("-immutable-container") != null)
    {
      // Immutable settings take precedence. Otherwise -container is written, and
      // OPC_CONTAINER_CLASS appears only when neither container option was given.
      tmp += String.format("OPC_CONTAINER=%s", p.getProperty("-immutable-container"));
      tmp += System.getProperty("line.separator");
      tmp += String.format("OPC_TEMP_CONTAINER=%s", p.getProperty("-temp-metadata-container"));
      tmp += System.getProperty("line.separator");
    }
    else if (p.getProperty("-container") != null)
    {
      tmp += String.format("OPC_CONTAINER=%s", p.getProperty("-container"));
      tmp += System.getProperty("line.separator");
    }
    else if (p.getProperty("-containerclass") != null)
    {
      tmp += String.format("OPC_CONTAINER_CLASS=%s",
        p.getProperty("-containerclass"));
      tmp += System.getProperty("line.separator");
    }

    // The writer is closed right after this single write, which flushes the content to the file.
    fw.write(tmp);
    fw.close();

    System.out.println(String.format(
      getDescription() + " initialization file %s created.",
      cf.getCanonicalPath()));
  }
}
