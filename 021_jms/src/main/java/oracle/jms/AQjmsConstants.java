/*
 * Holds the shared numeric and string codes for the JMS layer. It reads tuning switches from
 * system properties through AQjmsUtil.getSystemProperty and turns integer option codes into the
 * enum types of the AQ and internal JMS enqueue/dequeue option classes. Boolean switches are read
 * once, while the class initialises, and never change afterwards. Numeric settings such as the
 * long lob threshold, sleep times, close-check interval and navigation mode are read on first call
 * and cached in static fields that hold -1 until then. The to...Enum converters report an error
 * through AQjmsError.throwEx for any code outside the cases they list.
 */
package oracle.jms;

import javax.jms.JMSException;

import oracle.AQ.AQConstants;
import oracle.jdbc.aq.AQDequeueOptions;
import oracle.jdbc.aq.AQEnqueueOptions;
import oracle.jdbc.internal.JMSDequeueOptions;
import oracle.jdbc.internal.JMSEnqueueOptions;

/**
 * All members are static, so the class is used by name and never needs an instance. Extending
 * AQConstants lets code refer to that class's constants through this name as well.
 */
public class AQjmsConstants extends AQConstants
{
  /*
   * JDBC Drivers of Oracle DBMS
   */

  /**
   * OCI Driver
   */

  final static int JDBC_OCI8 = 1;

  /**
   * THIN Driver
   */

  final static int JDBC_THIN = 2;

  /**
   * The default JDBC driver
   */

  final static int DEFAULT_JDBC_DRIVER = JDBC_THIN;

  /*
   * Destination Types
   */

  /**
   * Destination is of type Queue
   */

  final static int QUEUE = 10;

  /**
   * Destination is of type Topic
   */

  final static int TOPIC = 20;

  /**
   * Destination is mix of both Topic and Queue
   */

  final static int UNIFIED = 30;

  /**
   * Delivery Mode
   */

  /**
   * DeliveryModes : Persistent Messages
   */

  final static int PERSISTENT = 2;

  /**
   * DeliveryModes : Non-Persistent Messages
   */

  final static int NON_PERSISTENT = 1;

  /**
   * AQ internal delivery modes
   */

  final static int AQ_IN_MEMORY = 2;

  /**
   * These AQ delivery codes differ from the JMS DeliveryMode values just above: AQ_PERSISTENT is 1
   * while PERSISTENT is 2, and 1 is also NON_PERSISTENT. The two sets are not interchangeable, and
   * the delivery filter and delivery mode converters below expect the AQ codes only.
   */
  final static int AQ_PERSISTENT = 1;

  /**
   * Only the dequeue delivery filter converters accept this code. toEnqueueDeliveryModeEnum and
   * toJmsEnqueueDeliveryModeEnum send 3 to their error branch.
   */
  final static int AQ_PERSISTENT_OR_IN_MEMORY = 3;

  /**
   * Lies inside the MIN_JMS_PRIORITY..MAX_JMS_PRIORITY range of 0 to 9 declared below.
   */
  final static int DEFAULT_PRIORITY = 1;

  /*
   * The minimum JMS spec mandated priority
   */

  final static int MIN_JMS_PRIORITY = 0;

  /*
   * The maximum JMS spec mandated priority
   */

  final static int MAX_JMS_PRIORITY = 9;

  /**
   * New JMS types and Property types
   */

  // Property Types

  final static int STRING_PROPERTY = 100;

  /**
   * STRING_PROPERTY and NUMBER_PROPERTY are a coarse two-way split of property kinds. The finer
   * type codes that follow run from 20 to 29.
   */
  final static int NUMBER_PROPERTY = 200;

  // New Types added for JMS property types

  final static int BOOLEAN  = 20;

  /**
   * BOOLEAN shares the value 20 with TOPIC, and 10 recurs as QUEUE, SUBS_RULE and BYTES_MESSAGE. A
   * code only has meaning together with the group it belongs to, so these values must not be
   * compared across groups.
   */
  final static int BYTE     = 21;

  final static int SHORT    = 22;

  final static int INT      = 23;

  final static int LONG     = 24;

  final static int FLOAT    = 25;

  final static int DOUBLE   = 26;

  final static int STRING   = 27;

  final static int CHAR     = 28;

  final static int BYTE_ARRAY     = 29;

  // Deviation options

  final static int DEVIATION_BEFORE = 2;

  /**
   * DEVIATION_BEFORE and DEVIATION_TOP are the only two codes toSequenceDeviationEnum accepts;
   * every other value, including 0 and 1, raises its error.
   */
  final static int DEVIATION_TOP    = 3;

  final static int READONLY         = 0;

  final static int WRITEONLY        = 1;

  final static int READWRITE        = 2;

  // Selector Options

  final static int SUBS_RULE        = 10;    /* subscription rule, from ldap */

  final static int SEL_CORRID       = 20;     /* corrid of msg being dequeued */

  final static int SEL_MSGID        = 30;        /* msgid of msg being dequeued */

  static final int ADT_RULE          = 40;   /* rule for other ADT queues */

  static final int SEL_DEQCND        = 50;


  /**
   * These values differ from JMS_BYTES_MESSAGE (1) and JMS_STREAM_MESSAGE (2) further down, so the
   * two numbering schemes cannot be swapped.
   */
  static final int BYTES_MESSAGE  = 10;
  static final int STREAM_MESSAGE = 20;

  /**
   * Handler Constants
   */

  public static final int  NORMAL               = 0;
  public static final int  EXCEPTION            = 1;

  // Dequeue Wait Modes

  /**
   * Dequeue waits forever
   */

  public static final int WAIT_FOREVER      = -1;

  /**
   * Dequeue should not wait
   */

  public static final int WAIT_NONE         = 0;

  /**
   * String form of the default driver choice; it corresponds to DEFAULT_JDBC_DRIVER, which is
   * JDBC_THIN.
   */
  static final String      DEFAULT_JDBC_DRIVER_STR  = "thin";

  static final int         MAX_HEADER_PROP_SIZE     =  100;

  static final int         MAX_PROP_NAME_SIZE       =  100;

  static final int         MAX_PROP_STR_VAL         =  2000;

  static final int         MAX_PROPERTIES           =  100;

  static final int         MAX_RAW_SIZE             =  2000;

  static final int         MAX_VARCHAR_SIZE         =  4000;

  static final int         MAX_RULE_SIZE            =  12000;

  /**
   * 2 * 60 gives 120. getCloseCheckInterval falls back to this value when
   * oracle.jms.closeCheckInterval is unset or not an integer.
   */
  private static final int     DEFAULT_CLOSE_CHECK_INTERVAL          = 2 * 60;

  /**
   * -1 means the property has not been read yet. A property value of -1 leaves the sentinel in
   * place, so the next call reads the property again.
   */
  private static int closeCheckInterval = -1;

  static final int         MIN_CLOSE_CHK_INTERVAL          = 1;

  // Commit behaviors
  public static final int NONE = 0;
  public static final int TRANSACTIONAL = 1;

  static final int         MAX_QUEUE_NAME           =  30;

  static final int         MAX_FULL_QUEUE_NAME      =  61;

  static final int         MAX_CONSUMER_NAME        =  30;

  static final int         MAX_SUBSCRIPTION_NAME    =  92;

  static final int         MAX_ADDRESS              =  128;

  static final int         MSGID_LEN                =   16;

  static final int         MAX_CORRELATION_LEN      =   128;

  static final int         MAX_NOTIFIER_CONN = 1024;

  static final int         DEFAULT_CPOOL_CACHE_SIZE          =  50;
  static final int         DEFAULT_CPOOL_MIN_LIMIT           =  1;
  static final int         DEFAULT_CPOOL_INCREMENT           =  1;

  /**
   * Names the JDK's LDAP JNDI provider class, in the form accepted as a javax.naming initial
   * context factory.
   */
  public final static String  INIT_CTX_FACTORY     = "com.sun.jndi.ldap.LdapCtxFactory";

  public final static String  SERVER_DN = "server_dn";

  /**
   * The attribute names from here to LDAP_CN_ATTR, and the container names after it, are plain
   * string constants. LDAP_CN_ATTR is the standard common-name attribute.
   */
  public final static String  LDAP_GEN_ATTR        = "orclDBAQGeneric";

  public final static String  LDAP_OWN_ATTR        = "orclDBAQObjOwner";

  public final static String  LDAP_NAM_ATTR        = "orclDBAQObjName";

  public final static String  LDAP_TYP_ATTR        = "orclDBAQObjType";

  public final static String  LDAP_PTR_ATTR        = "orclDBAQPointerAttr";

  public final static String  LDAP_CN_ATTR         = "cn";

  public final static String  LDAP_QUEUE_DIR       = "oracledbqueues";

  public final static String  LDAP_QUTAB_DIR       = "oracledbqueuetables";

  public final static String  LDAP_AGENT_DIR       = "oracledbagents";

  public final static String  LDAP_CONN_DIR        = "oracledbconnections";

  public final static String  LDAP_JMSSB_DIR       = "oracledbjmssubscribers";

  static final int PRESENTATION_RAW              = 1;

  static final int VERSION_8_1_6_0_0              = 1;

  static final int INT_LENGTH                    = 4;

  /**
   * 2 * 60 * 1000 gives 120000.
   */
  static final int AQ_SOCKET_ACCEPT_TIMEOUT      = 2 * 60 * 1000;

  /**
   * Destination payload kinds numbered 1 to 4; the sharded JMS kind is the fourth, separate from
   * the plain JMS type at 1.
   */
  static final int DESTPLOAD_JMSTYPE             = 1;


  static final int DESTPLOAD_USERADT             = 2;

  static final int DESTPLOAD_ANYDATA             = 3;

  static final int DESTPLOAD_JMSTYPE_SHARDED = 4;


  /**
   * The JMS message kinds are numbered 0 to 4, and JMS_MESSAGE is set above all of them at 100.
   */
  static final int JMS_TEXT_MESSAGE   = 0;

  static final int JMS_BYTES_MESSAGE  = 1;

  static final int JMS_STREAM_MESSAGE = 2;

  static final int JMS_MAP_MESSAGE    = 3;

  static final int JMS_OBJECT_MESSAGE = 4;

  // Basically a number higher than any other JMS_*_MESSAGE
  static final int JMS_MESSAGE         = 100;

  // General Payload
  static final int NOT_GENERAL_PAYLOAD = 0;
  static final int IS_GENERAL_PAYLOAD = 1;
  /**
   * 8 * 1024 gives 8192.
   */
  static final int DEFAULT_CHUNK_SIZE_STREAMING = 8*1024;

  // JMS Streaming
  static final int EMPTY_STREAM_MESSAGE_SIZE    = 4;

  // Constants for Closed Consumers or Destinations
  static final int CONSUMER_CLOSE_ERR  = 24035;
  static final int DEST_CLOSE_ERR  = 24010;

  static final int SERVER_NOT_AVAILABLE = 1034;

  //system properties to be used
  static final String MAX_NTF_CONNECTIONS = "oracle.jms.max_ntf_connections";

  private final static boolean DEFAULT_FREE_CLOSED_SUB = false;
  /**
   * Boolean.valueOf gives true only for the string "true" in any letter case. For example, "yes"
   * or "1" leave this false. The property is read once, during class initialisation, so changing
   * it later has no effect.
   */
  final static boolean FREE_CLOSED_SUB = Boolean.valueOf(AQjmsUtil.getSystemProperty("oracle.jms.freeclosedsub", "false")).booleanValue();

  final static String TEQ_SESSION_ONLY_PROP="oracle.jms.teq.only";
  /**
   * Kept as a string because it is passed straight to getSystemProperty as the fallback value;
   * "FALSE" parses to false.
   */
  final static String DEFAULT_TEQ_SESSION_ONLY = "FALSE";

  private final static boolean DEFAULT_SYNC_DEBUG = false;
  /**
   * syncDebug returns this value, which is fixed when the class loads.
   */
  final static boolean SYNC_DEBUG = Boolean.valueOf(AQjmsUtil.getSystemProperty("oracle.jms.syncDebug", "false")).booleanValue();

  private final static boolean DEFAULT_COMPLIANCE = WebLogicHelper.runningInWLServer();
  /**
   * The fallback is the string "true" or "false" built from WebLogicHelper.runningInWLServer().
   * The default therefore depends on that check, and an explicit property value overrides it
   * either way.
   */
  final static boolean IS_COMPLIANT = Boolean.valueOf(AQjmsUtil.getSystemProperty("oracle.jms.j2eeCompliant", ""+DEFAULT_COMPLIANCE)).booleanValue();


  private final static boolean DEFAULT_USE_JDBC_AQ = true;
  /**
   * Defaults to true, so only a value that is not "true" in any case turns it off. For example,
   * "TRUE" keeps it on and "0" turns it off. useJdbcAQ exposes it.
   */
  final static boolean USE_JDBC_AQ = Boolean.valueOf(AQjmsUtil.getSystemProperty("oracle.jms.useJdbcAQ", "true")).booleanValue();

  private final static boolean DEFAULT_IGNORE_PRIORITY = false;
  /**
   * Off unless the property is set to "true" in any case; ignorePriority returns it.
   */
  final static boolean IGNORE_PRIORITY = Boolean.valueOf(AQjmsUtil.getSystemProperty("oracle.jms.ignorePriority", "false")).booleanValue();

  private final static boolean DEFAULT_ORDER_WITH_SELECTOR = true;
  /**
   * Defaults to true, with the same parsing rule as the other switches.
   */
  final static boolean ORDER_WITH_SELECTOR = Boolean.valueOf(AQjmsUtil.getSystemProperty("oracle.jms.orderWithSelector", "true")).booleanValue();


  private final static boolean DEFAULT_USETEMPLOBS = false;
  /**
   * The two temporary LOB switches are read independently, and both default to false.
   */
  final static boolean IS_USETEMPLOBS = Boolean.valueOf(AQjmsUtil.getSystemProperty("oracle.jms.useTemplobsForEnqueue", "false")).booleanValue();

  private final static boolean DEFAULT_CACHE_TEMPLOBS = false;
  final static boolean CACHE_TEMPLOBS = Boolean.valueOf(AQjmsUtil.getSystemProperty("oracle.jms.cacheTemplobsForEnqueue", "false")).booleanValue();

  private final static boolean DEFAULT_SELTYPES = WebLogicHelper.runningInWLServer();
  /**
   * Private, and read only through isStronglyTypedSelector. Its default follows the same
   * WebLogicHelper.runningInWLServer() check as IS_COMPLIANT.
   */
  private final static boolean IS_STRONG_SELECTOR_TYPES = Boolean.valueOf(AQjmsUtil.getSystemProperty("oracle.jms.stronglyTypedSelectors",  ""+DEFAULT_SELTYPES)).booleanValue();

  private final static boolean DEFAULT_OCI_NATIVE_PATH = true;
  /**
   * Public and on by default. Any value other than "true" in any case disables it.
   */
  public final static boolean OCI_NATIVE_PATH = Boolean.valueOf(AQjmsUtil.getSystemProperty("oracle.jms.ociNativePath", "true")).booleanValue();

  private final static boolean DEFAULT_PRINT_LINKED_EXCEPTION = true;
  public  final static boolean PRINT_LINKED_EXCEPTION = Boolean.valueOf(AQjmsUtil.getSystemProperty("oracle.jms.printLinkedException", "true")).booleanValue();

  /**
   * The threshold in bytes for long lob creation.
   * This variable is set through a system property called
   * "oracle.jms.longLobThreshold". The default is 100 Mb.
   */
  private static final long DEFAULT_LONG_LOB_THRESHOLD = 100*1024*1024;
  /**
   * -1 until getLongLobThreshold first runs. The default, 100 * 1024 * 1024, is 104857600 bytes
   * and is computed in int arithmetic, which it fits.
   */
  private static long s_longLobThreshold = -1;

  private final static boolean DEFAULT_CACHE_DS_IN_CONTEXT = true;
  /**
   * The remaining public switches, CACHE_DS_IN_CONTEXT and USE_EMULATED_XA, both default to true.
   */
  public  final static boolean CACHE_DS_IN_CONTEXT = Boolean.valueOf(AQjmsUtil.getSystemProperty("oracle.jms.cacheDSInContext", "true")).booleanValue();

  private final static boolean DEFAULT_USE_EMULATED_XA = true;
  public  final static boolean USE_EMULATED_XA = Boolean.valueOf(AQjmsUtil.getSystemProperty("oracle.jms.useEmulatedXA", "true")).booleanValue();

  private final static boolean DEFAULT_USE_AQ_NONDURABLE_SUBSCRIBER = true;
  /**
   * Read once at class load; useAQNondurableSubscriber returns it.
   */
  final static boolean USE_AQ_NONDURABLE_SUBSCRIBER = Boolean.valueOf(AQjmsUtil.getSystemProperty("oracle.jms.useAQNondurableSubscriber", "true")).booleanValue();

  private final static String DEFAULT_USE_JMS_NOTIFICATION = "true";
  /**
   * The fallback literal is "true". useJmsNotification returns this value.
   */
  final static boolean USE_JMS_NOTIFICATION = Boolean.valueOf(AQjmsUtil.getSystemProperty("oracle.jms.useJmsNotification", "true")).booleanValue();

  /**
   * Default JMS notification timeout.
   */
  final static long DEFAULT_JMS_NOTIFICATION_TIMEOUT = 1000*60*60;

  /**
   * Initial ping interval for checking JMS notification availability
   */
  final static int INIT_PING_INTERVAL   =   1000;

  /**
   * Maximum ping interval for checking JMS notification availability
   */
  final static int MAX_PING_INTERVAL = 1000 * 30;

  /**
   * Built from TEQ_SESSION_ONLY_PROP and DEFAULT_TEQ_SESSION_ONLY, which are constant strings
   * declared earlier, so both are set before this initialiser runs.
   */
  final static boolean TEQ_SESSION_ONLY=Boolean.valueOf(AQjmsUtil.getSystemProperty(TEQ_SESSION_ONLY_PROP, DEFAULT_TEQ_SESSION_ONLY)).booleanValue();

  /**
   * -1 until getJmsNotificationTimeout caches a value, which is either the parsed property or 1000
   * * 60 * 60 = 3600000.
   */
  private static long jmsNotificationTimeOut = -1;

  private final static String DEFAULT_USE_PRE_12_TEMP_DESTINATION = "false";
  /**
   * Off unless the property is "true" in any case; usePre12TempDestination returns it.
   */
  final static boolean USE_PRE_12_TEMP_DESTINATION = Boolean.valueOf(AQjmsUtil.getSystemProperty("oracle.jms.usePre12TempDestination", "false")).booleanValue();

  private final static String DEFAULT_USE_JMS_STREAMING = "false";
  /**
   * Off unless the property is "true" in any case; useJmsStreaming returns it.
   */
  final static boolean USE_JMS_STREAMING = Boolean.valueOf(AQjmsUtil.getSystemProperty("oracle.jms.useJmsStreaming", "false")).booleanValue();

  private final static boolean DEFAULT_SET_NETWORK_TIMEOUT = WebLogicHelper.runningInWLServer();
  /**
   * The fallback string follows WebLogicHelper.runningInWLServer(), like the compliance and
   * selector switches.
   */
  final static boolean SET_NETWORK_TIMEOUT = Boolean.valueOf(AQjmsUtil.getSystemProperty("oracle.jms.setNetworkTimeout", "" + DEFAULT_SET_NETWORK_TIMEOUT)).booleanValue();

  final static int DEFAULT_NETWORK_TIMEOUT_FACTOR = 10;

  /**
   * Read once during class initialisation and may be null. getNetworkTimeOutFactor parses it on
   * each call.
   */
  final static String NETWORK_TIMEOUT_FACTOR_SYS_PROP =
      AQjmsUtil.getSystemProperty("oracle.jms.networkTimeOutFactor");

  /**
   * Stays -1 until getNetworkTimeOut sees a parseable property. After that it keeps the last good
   * value.
   */
  private static int connectionNetworkTimeOut = -1; // Time duration in seconds

  private final static boolean DEFAULT_GET_RETRY_COUNT_FLAG = true;
  /**
   * Defaults to true.
   */
  final static boolean GET_RETRY_COUNT_FLAG = Boolean.valueOf(AQjmsUtil.getSystemProperty("oracle.jms.getRetryCountFlag", "true")).booleanValue();

  // Scheduler Constant
  public static final int SYSTEM_EXCEPTION  = 1;
  public static final int LISTENER_EXCEPTION  = 2;
  public static final int SIMPLE_SCHEDULER  = 1;
  public static final int STATISTICS_SCHEDULER  = 2;
  /**
   * The sleep and retry defaults are 1000, 15000 and 1000. The getters below return them when
   * their property is unset or not a number.
   */
  public static final long DEFAULT_MIN_SLEEP_TIME  = 1000;
  public static final long DEFAULT_MAX_SLEEP_TIME  = 15000;
  public static final long DEFAULT_LISTENER_RETRY  = 1000;
  /**
   * Each of these four fields holds -1 until its getter first runs; the getter then caches the
   * result.
   */
  private static long minSleepTime = -1;
  private static long maxSleepTime = -1;
  private static long listenerRetry = -1;
  private static int defaultScheduler = -1;

  /**
   * getNavigationMode sets this to 1 or 3 on first call.
   */
  private static int navigationMode = -1;


  /**
   * Get the long lob threshold.
   */
  public static synchronized long getLongLobThreshold()
  {
    // Lazy read: the property is consulted only while the field still holds -1. After the first
    // call the cached value is returned even if the property changes. For example, "abc" gives
    // 104857600, and "5000000" gives 5000000.
    if (s_longLobThreshold == -1)
    {
      String propValue = AQjmsUtil.getSystemProperty("oracle.jms.longLobThreshold");

      if (propValue != null)
      {
        try
        {
          // Try to convert the property value in to a long
          s_longLobThreshold = Long.parseLong(propValue);
        }
        catch(NumberFormatException e)
        {
          // Resort to default long lob threshold
          s_longLobThreshold = DEFAULT_LONG_LOB_THRESHOLD;
        }
      }
      else
      {
        s_longLobThreshold = DEFAULT_LONG_LOB_THRESHOLD;
      }
    }

    return s_longLobThreshold;
  }

  /**
   * Same lazy pattern as getLongLobThreshold, using oracle.jms.notificationTimeOut. An unset or
   * unparseable value caches DEFAULT_JMS_NOTIFICATION_TIMEOUT (3600000), and a parsed value is
   * cached as given. Unlike most getters here it is not synchronized.
   */
  final static long getJmsNotificationTimeout()
  {
    if(jmsNotificationTimeOut == -1)
    {
      String propValue =   AQjmsUtil.getSystemProperty( "oracle.jms.notificationTimeOut");
      
      if(propValue != null)
      {
        try
        {
          jmsNotificationTimeOut = Long.parseLong(propValue);
        }
        catch (NumberFormatException e)
        {
          jmsNotificationTimeOut = DEFAULT_JMS_NOTIFICATION_TIMEOUT;
        }
      }
      else
      {
        jmsNotificationTimeOut =  DEFAULT_JMS_NOTIFICATION_TIMEOUT;
      }
    }
    
    return jmsNotificationTimeOut;
  }

  static boolean usePre12TempDestination()
  {
    return USE_PRE_12_TEMP_DESTINATION;
  }

  /**
   * Unlike the cached getters, this parses the class-load snapshot on every call and stores
   * nothing. For example, a property of "4" gives 4, while "abc" or an unset property gives
   * DEFAULT_NETWORK_TIMEOUT_FACTOR, which is 10.
   */
  final static int getNetworkTimeOutFactor()
  {
    int factor = DEFAULT_NETWORK_TIMEOUT_FACTOR;

    if(NETWORK_TIMEOUT_FACTOR_SYS_PROP != null)
    {
      try
      {
        factor = Integer.parseInt(NETWORK_TIMEOUT_FACTOR_SYS_PROP);
      }
      catch(NumberFormatException e)
      {
      }
    }

    return factor;
  }

  /**
   * Reads oracle.jms.networkTimeOut afresh on every call and writes it into
   * connectionNetworkTimeOut only when it parses. For example, "30" then "x" returns 30 both
   * times, and no valid value ever returns -1.
   */
  final static int getNetworkTimeOut()
  {
    String propValue = 
      AQjmsUtil.getSystemProperty("oracle.jms.networkTimeOut");

    if (propValue != null)
    {
       try
       {
         connectionNetworkTimeOut = Integer.parseInt(propValue);
       }
       catch (NumberFormatException e)
       {
       }
    }    
    return connectionNetworkTimeOut;
  }

  /**
   * Nothing is cached. The result is the parsed oracle.jdbc.ReadTimeout on each call, or -1 when
   * it is unset or not an integer.
   */
  final static int getJdbcReadTimeOut()
  {
    int timeOut = -1;

    String propValue =
      AQjmsUtil.getSystemProperty("oracle.jdbc.ReadTimeout");

    if (propValue != null)
    {
       try
       {
         timeOut = Integer.parseInt(propValue);
       }
       catch (NumberFormatException e)
       {
       }
    }
    return timeOut;
  }


  /**
   * Check if we should use emulated XA instead of real XA.
   */

  public static boolean useEmulatedXA()
  {
    return USE_EMULATED_XA;
  }

  /**
   * Controls the printing of linked exceptions. By default this is TRUE.
   */

  public static boolean printLinkedException()
  {
    return PRINT_LINKED_EXCEPTION;
  }

  /**
   * Use Jdbc Aq to enqueue/dequeue
   */

  public static boolean useJdbcAQ()
  {
    return USE_JDBC_AQ;
  }

  /**
   * Returns the switch fixed at class load; default true.
   */
  public static boolean useAQNondurableSubscriber()
  {
    return USE_AQ_NONDURABLE_SUBSCRIBER;
  }

  static boolean useJmsNotification()
  {
    return USE_JMS_NOTIFICATION;
  }

  static boolean useJmsStreaming()
  {
    return USE_JMS_STREAMING;
  }

  /**
   * Whether message priority is ignored.
   */

  public static boolean ignorePriority()
  {
    return IGNORE_PRIORITY;
  }


  /**
   * Returns the value fixed at class load. The default depends on
   * WebLogicHelper.runningInWLServer().
   */
  public static boolean isStronglyTypedSelector()
  {
    return IS_STRONG_SELECTOR_TYPES;
  }

  /**
   * Get the {@link AQjmsConstants#syncDebug SyncDebug}.
   */
  public static synchronized boolean syncDebug()
  {
    return SYNC_DEBUG;
  }

  /**
   * Get the {@link AQjmsConstants#defaultScheduler defaultScheduler}.
   */
  public static synchronized int getDefaultScheduler()
  {
    int ret;
    // Only the text "STAT" in any case selects STATISTICS_SCHEDULER (2). An unset property or any
    // other text selects SIMPLE_SCHEDULER (1), and the choice is cached after the first call.
    if(defaultScheduler == -1)
    {
      String propValue = AQjmsUtil.getSystemProperty("oracle.jms.defaultScheduler");
      if ((propValue != null) && (propValue.equalsIgnoreCase("STAT")))
        defaultScheduler = STATISTICS_SCHEDULER;
      else
        defaultScheduler = SIMPLE_SCHEDULER;
    }
    ret = defaultScheduler;
    return ret;
  }

  /**
   * Get the {@link AQjmsConstants#minSleepTime minSleepTime}.
   */
  public static synchronized long getMinSleepTime()
  {
    // Cached on first call. An unset or non-numeric property gives DEFAULT_MIN_SLEEP_TIME (1000).
    // getMaxSleepTime works the same way with its own property and a default of 15000.
    if(minSleepTime == -1)
    {
      String propValue = AQjmsUtil.getSystemProperty("oracle.jms.minSleepTime");
      if (propValue != null)
      {
        try
        {
          minSleepTime = Long.parseLong(propValue);
        }
        catch (NumberFormatException e)
        {
          minSleepTime = AQjmsConstants.DEFAULT_MIN_SLEEP_TIME;
        }
      }
      else
        {
          minSleepTime = AQjmsConstants.DEFAULT_MIN_SLEEP_TIME;
        }
    }
    return minSleepTime;
  }

  /**
   * Get the {@link AQjmsConstants#maxSleepTime maxSleepTime}.
   */
  public static synchronized long getMaxSleepTime()
  {
    if(maxSleepTime == -1)
    {
      String propValue = AQjmsUtil.getSystemProperty("oracle.jms.maxSleepTime");
      if (propValue != null)
      {
        try
        {
          maxSleepTime = Long.parseLong(propValue);
        }
        catch (NumberFormatException e)
        {
          maxSleepTime = AQjmsConstants.DEFAULT_MAX_SLEEP_TIME;
        }
      }
      else
        {
          maxSleepTime = AQjmsConstants.DEFAULT_MAX_SLEEP_TIME;
        }
    }
    return maxSleepTime;
  }

  /**
   * Get the {@link AQjmsConstants#listenerRetry listenerRetry}.
   */
  public static synchronized long getListenerRetry()
  {
    // Same lazy pattern with oracle.jms.listenerRetry, falling back to DEFAULT_LISTENER_RETRY
    // (1000).
    if(listenerRetry == -1)
    {
      String propValue = AQjmsUtil.getSystemProperty("oracle.jms.listenerRetry");
      if (propValue != null)
      {
        try
        {
          listenerRetry = Long.parseLong(propValue);
        }
        catch (NumberFormatException e)
        {
          listenerRetry = AQjmsConstants.DEFAULT_LISTENER_RETRY;
        }
      }
      else
        {
          listenerRetry = AQjmsConstants.DEFAULT_LISTENER_RETRY;
        }
    }
    return listenerRetry;
  }

  /**
   * Get the {@link oracle.jms.AQjmsConstants#closeCheckInterval closeCheckInterval}.
   */
  public static synchronized int getCloseCheckInterval()
  {
    // Lazy pattern for oracle.jms.closeCheckInterval. For example, "30" caches 30, while "abc" or
    // an unset property caches 120.
    if (closeCheckInterval == -1) {
        String propValue = AQjmsUtil.getSystemProperty("oracle.jms.closeCheckInterval");
        if (propValue != null) {
            try {
                closeCheckInterval = Integer.parseInt(propValue);
            } catch (NumberFormatException e) {
                closeCheckInterval = DEFAULT_CLOSE_CHECK_INTERVAL;
            }
        } else {
            closeCheckInterval = DEFAULT_CLOSE_CHECK_INTERVAL;
        }
    }

    return closeCheckInterval;
  }

  /**
   * Gets the {@link #navigationMode navigationMode}.
   */
  public static synchronized int getNavigationMode()
  {
    if (navigationMode == -1) {
      String propValue = AQjmsUtil.getSystemProperty("oracle.jms.conservativeNavigation");
      
      // 1 is conservative navigation, 3 explicit navigation
      if (propValue != null && Boolean.parseBoolean(propValue)) {
        navigationMode = 1;
      } else {
        navigationMode = 3;
      }
    } 
    
    return navigationMode;
  }
  
  /**
   * Maps dequeue mode codes 1 to 4 to BROWSE, LOCKED, REMOVE and REMOVE_NODATA.
   * toJmsDequeueModeEnum repeats the same table for the internal JMS options type, so the two must
   * be changed together.
   */
  static AQDequeueOptions.DequeueMode toDequeueModeEnum(int x) throws JMSException
  {
    AQDequeueOptions.DequeueMode mode;

    switch ( x )
    {
      case 1    : mode = AQDequeueOptions.DequeueMode.BROWSE;
                                                break;
      case 2    : mode = AQDequeueOptions.DequeueMode.LOCKED;
                                                break;
      case 3    : mode = AQDequeueOptions.DequeueMode.REMOVE;
                                                break;
      case 4 : mode = AQDequeueOptions.DequeueMode.REMOVE_NODATA;
                                                break;
      // mode is given a value before throwEx so that it is definitely assigned on every path. The
      // compiler cannot tell that throwEx does not return, and if it did return, REMOVE would be
      // the result.
      default                 : mode = AQDequeueOptions.DequeueMode.REMOVE;
                                AQjmsError.throwEx(124);
    }
    return mode;
  }

  static JMSDequeueOptions.DequeueMode toJmsDequeueModeEnum(int x) throws JMSException
  {
    JMSDequeueOptions.DequeueMode mode;

    switch ( x )
    {
      case 1    : mode = JMSDequeueOptions.DequeueMode.BROWSE;
                                                break;
      case 2    : mode = JMSDequeueOptions.DequeueMode.LOCKED;
                                                break;
      case 3    : mode = JMSDequeueOptions.DequeueMode.REMOVE;
                                                break;
      case 4 : mode = JMSDequeueOptions.DequeueMode.REMOVE_NODATA;
                                                break;
      default                 : mode = JMSDequeueOptions.DequeueMode.REMOVE;
                                AQjmsError.throwEx(124);
    }
    return mode;
  }

  /**
   * Codes 1, 2 and 3 map to FIRST_MESSAGE, NEXT_TRANSACTION and NEXT_MESSAGE. getNavigationMode
   * yields 1 or 3, both of which are valid input here.
   */
  static AQDequeueOptions.NavigationOption toNavigationEnum(int x) throws JMSException
  {
    AQDequeueOptions.NavigationOption opt;

    switch( x )
    {
      case 1:
        opt = AQDequeueOptions.NavigationOption.FIRST_MESSAGE;
        break;
      case 2:
        opt = AQDequeueOptions.NavigationOption.NEXT_TRANSACTION;
        break;
      case 3:
        opt = AQDequeueOptions.NavigationOption.NEXT_MESSAGE;
        break;
      default:
        // Any other code reports error 128. NEXT_MESSAGE only fills the variable so that it is
        // assigned on every path.
        opt = AQDequeueOptions.NavigationOption.NEXT_MESSAGE;
        AQjmsError.throwEx(128);
    }

    return opt;
  }

  /**
   * Codes 1 and 2 map to IMMEDIATE and ON_COMMIT, and any other code reports error 192. The JMS
   * variant, and both enqueue visibility converters, use the same table.
   */
  static AQDequeueOptions.VisibilityOption toDequeueVisibilityEnum(int x) throws JMSException
  {
    AQDequeueOptions.VisibilityOption mode;

    switch ( x )
    {
      case 1 : mode = AQDequeueOptions.VisibilityOption.IMMEDIATE;
                                                break;
      case 2 : mode = AQDequeueOptions.VisibilityOption.ON_COMMIT;
                                                break;
      default                 : mode = AQDequeueOptions.VisibilityOption.ON_COMMIT;
                                AQjmsError.throwEx(192);
    }
    return mode;
  }

  static JMSDequeueOptions.VisibilityOption toJmsDequeueVisibilityEnum(int x) throws JMSException
  {
    JMSDequeueOptions.VisibilityOption mode;

    switch ( x )
    {
      case 1 : mode = JMSDequeueOptions.VisibilityOption.IMMEDIATE;
                                                break;
      case 2 : mode = JMSDequeueOptions.VisibilityOption.ON_COMMIT;
                                                break;
      default                 : mode = JMSDequeueOptions.VisibilityOption.ON_COMMIT;
                                AQjmsError.throwEx(192);
    }
    return mode;
  }

  /**
   * Accepts all three AQ delivery codes. For example, AQ_PERSISTENT_OR_IN_MEMORY (3) gives
   * PERSISTENT_OR_BUFFERED, and a JMS PERSISTENT value of 2 would be read as AQ_IN_MEMORY and give
   * BUFFERED.
   */
  static AQDequeueOptions.DeliveryFilter toDeliveryFilterEnum(int x) throws JMSException
  {
    AQDequeueOptions.DeliveryFilter mode;

    switch ( x )
    {
      case AQ_PERSISTENT            :
             mode = AQDequeueOptions.DeliveryFilter.PERSISTENT;
             break;
      case AQ_IN_MEMORY            :
             mode = AQDequeueOptions.DeliveryFilter.BUFFERED;
             break;
      case AQ_PERSISTENT_OR_IN_MEMORY:
             mode = AQDequeueOptions.DeliveryFilter.PERSISTENT_OR_BUFFERED;
             break;
      default                 :
             mode = AQDequeueOptions.DeliveryFilter.PERSISTENT;
             AQjmsError.throwEx(122,
                                "Invalid AQ delivery mode");
    }
    return mode;
  }

  /**
   * Mirror of toDeliveryFilterEnum for the internal JMS dequeue options type, with the same three
   * accepted codes and the same error 122.
   */
  static JMSDequeueOptions.DeliveryFilter toJmsDeliveryFilterEnum(int x) throws JMSException
  {
    JMSDequeueOptions.DeliveryFilter mode;

    switch ( x )
    {
      case AQ_PERSISTENT            :
             mode = JMSDequeueOptions.DeliveryFilter.PERSISTENT;
             break;
      case AQ_IN_MEMORY            :
             mode = JMSDequeueOptions.DeliveryFilter.BUFFERED;
             break;
      case AQ_PERSISTENT_OR_IN_MEMORY:
             mode = JMSDequeueOptions.DeliveryFilter.PERSISTENT_OR_BUFFERED;
             break;
      default                 :
             mode = JMSDequeueOptions.DeliveryFilter.PERSISTENT;
             AQjmsError.throwEx(122,
                                "Invalid AQ delivery mode");
    }
    return mode;
  }

  static AQEnqueueOptions.VisibilityOption toEnqueueVisibilityEnum(int x) throws JMSException
  {
    AQEnqueueOptions.VisibilityOption mode;

    switch ( x )
    {
      case 1 : mode = AQEnqueueOptions.VisibilityOption.IMMEDIATE;
                                                break;
      case 2 : mode = AQEnqueueOptions.VisibilityOption.ON_COMMIT;
                                                break;
      default                 : mode = AQEnqueueOptions.VisibilityOption.ON_COMMIT;
                                AQjmsError.throwEx(192);
    }
    return mode;
  }

  static JMSEnqueueOptions.VisibilityOption toJmsEnqueueVisibilityEnum(int x) throws JMSException
  {
    JMSEnqueueOptions.VisibilityOption mode;

    switch ( x )
    {
      case 1 : mode = JMSEnqueueOptions.VisibilityOption.IMMEDIATE;
                                                break;
      case 2 : mode = JMSEnqueueOptions.VisibilityOption.ON_COMMIT;
                                                break;
      default                 : mode = JMSEnqueueOptions.VisibilityOption.ON_COMMIT;
                                AQjmsError.throwEx(192);
    }
    return mode;
  }

  /**
   * Accepts only AQ_PERSISTENT (1) and AQ_IN_MEMORY (2). For example, 3 is valid for the dequeue
   * filter but here reaches the default branch and reports error 122.
   */
  static AQEnqueueOptions.DeliveryMode toEnqueueDeliveryModeEnum(int x) throws JMSException
  {
    AQEnqueueOptions.DeliveryMode mode;

    switch ( x )
    {
      case AQ_PERSISTENT            :
             mode = AQEnqueueOptions.DeliveryMode.PERSISTENT;
             break;
      case AQ_IN_MEMORY            :
             mode = AQEnqueueOptions.DeliveryMode.BUFFERED;
             break;
      default                 :
             mode = AQEnqueueOptions.DeliveryMode.PERSISTENT;
             AQjmsError.throwEx(122,
                                "Invalid AQ delivery mode");
    }
    return mode;
  }

  /**
   * Mirror of toEnqueueDeliveryModeEnum for the internal JMS enqueue options type; the two switch
   * tables must stay in step.
   */
  static JMSEnqueueOptions.DeliveryMode toJmsEnqueueDeliveryModeEnum(int x) throws JMSException
  {
    JMSEnqueueOptions.DeliveryMode mode;

    switch ( x )
    {
      case AQ_PERSISTENT            :
             mode = JMSEnqueueOptions.DeliveryMode.PERSISTENT;
             break;
      case AQ_IN_MEMORY            :
             mode = JMSEnqueueOptions.DeliveryMode.BUFFERED;
             break;
      default                 :
             mode = JMSEnqueueOptions.DeliveryMode.PERSISTENT;
             AQjmsError.throwEx(122,
                                "Invalid AQ delivery mode");
    }
    return mode;
  }

  /**
   * DEVIATION_BEFORE (2) gives BEFORE and DEVIATION_TOP (3) gives TOP. Any other code reports
   * error 154. There is no JMS-options counterpart of this converter.
   */
  static AQEnqueueOptions.SequenceDeviationOption toSequenceDeviationEnum(int x) throws JMSException
  {
    AQEnqueueOptions.SequenceDeviationOption mode;

    switch ( x )
    {
      case DEVIATION_BEFORE :
             mode = AQEnqueueOptions.SequenceDeviationOption.BEFORE;
             break;
      case DEVIATION_TOP     :
             mode = AQEnqueueOptions.SequenceDeviationOption.TOP;
             break;
      default                 :
             mode = AQEnqueueOptions.SequenceDeviationOption.TOP;
             AQjmsError.throwEx(154);
    }
    return mode;
  }
}
