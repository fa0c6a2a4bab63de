package oracle.cluster.mgmtua;

import java.util.Date;
import java.util.Locale;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.util.Utils;

/**
 * Class to represent exceptions raised by the Mgmtua
 * The classes raising a MgmtuaException must call the constructor 
 * with the key 
 * The message for a MgmtuaException has a key, which resides with it
 *
 */
public class MgmtuaException extends Exception
{
   // Arguments passed to MessageBundle.getMessage(...) 
   protected Object[] m_Args = null;
   protected String[] m_Msgs = null; // error messages from exit code in script 
   protected String   m_Key = null;
   protected String   m_ErrorCode = null;
   protected String   m_Facility = null;

   /**
    * Set in both constructors and never reassigned, so it records when this exception object was
    * created.
    */
   private final Date m_timestamp;

   /**
   * This constructor should be created only by the deserializer so 
   * that the m_args and m_key (private members) are loaded.
   *
   */
   protected MgmtuaException(){
      m_timestamp = new Date(); // create timestamp
   }

   /**
   * Construct an exception with the given key 
   * 
   * @param key the key
   */
   public MgmtuaException(String key)
   {
      // The message text is resolved from the bundle before any field is set, because super(...)
      // must run first.
      super(MessageBundle.getMessageBundle(getFacility(key)).getMessage(key, true));
      m_ErrorCode = getErrorCode(key);
      m_Facility = getFacility(key);
      m_Key = key; // save key used to produce message
      m_timestamp = new Date(); // create timestamp
      // Every keyed construction also prints the localized message to standard output in the
      // default locale.
      System.out.println(getLocalizedMessage(java.util.Locale.getDefault()));
   }
   
   /**
   * Get the error code corresponding the key
   */
    static String getErrorCode(String key)
    {
        // The error code is the key itself, unchanged.
        return key.substring(0);
    }
    
    /**
    * Get the MessageFacility corresponding the key
    */
    public static String getFacility (String key)
    { 
        // Every key maps to the same facility; the key is ignored.
        return "Mgtua";
    }
   
   /**
   * Get a message for this excepton using the provided locale 
   * This should not throw an exception as it is used when we are 
   * trying to deal with an existing one
   */
   public String getLocalizedMessage(java.util.Locale locale)
   {
      String Msg = null;
      // Null when built through the no-argument constructor, since no key is set there.
      if (m_Key == null) return null;
      MessageBundle msgBundle = MessageBundle.getMessageBundle(getFacility(m_Key), locale);  
      if (m_Args != null) {
         if (m_Msgs != null) {
            Msg =  (msgBundle.getMessage(m_Key, true, m_Args) + 
                 Utils.getString(m_Msgs, System.getProperty("line.separator")));
         } else {
            Msg = (msgBundle.getMessage(m_Key, true, m_Args));
         }
      } else {
         if (m_Msgs != null) {
           Msg =  (msgBundle.getMessage(m_Key, true) + 
                 Utils.getString(m_Msgs, System.getProperty("line.separator")));            
         } else {
           // With neither arguments nor script messages, fields 0, 1 and 2 of the keyed message
           // are joined by line separators; only field 0 is fetched with the true flag.
           Msg =  (msgBundle.getMessageFields(m_Key, true, 0) + 
                     System.getProperty("line.separator") +
                     msgBundle.getMessageFields(m_Key, false, 1) +
                     System.getProperty("line.separator") +
                     msgBundle.getMessageFields(m_Key, false, 2)) ;
        }
      }
    return Msg;
    }
}
