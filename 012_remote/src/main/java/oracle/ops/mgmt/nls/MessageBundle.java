/*
 * Looks up one facility's message rows in a ResourceBundle and formats them. The constructor picks
 * the bundle's package from MessageBundleList.FacilityList, and setPackage or the static
 * getMessage may replace it. getBundle then loads <package>.<facility>Msg lazily and caches it.
 * getMessage and getMessageFields both go through lookup, which picks one field of a row, then
 * through MessageFormat, and then add the optional "FACILITY-id: " prefix. m_bundle and m_package
 * are shared state, guarded by the synchronized getBundle and setPackage.
 */
package oracle.ops.mgmt.nls;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.ops.mgmt.nls.MessageBundleList.FacilityList;

/**
 * The messages of one facility. Its bundle class is <package>.<facility>Msg, a ResourceBundle
 * whose rows map a message id to {text, cause, action} (or to the text alone). The package comes
 * from MessageBundleList.FacilityList or from setPackage.
 *
 * In getMessage and getMessageFields the boolean asks for the id prefix "FACILITY-id: " before
 * the text; the arguments fill the text's {n} fields. A message that is not found gives null.
 * A text that is no valid MessageFormat pattern is returned unformatted.
 */
public class MessageBundle
{
   private final String m_facility;
   private final Locale m_locale;
   private String m_package;
   private ResourceBundle m_bundle;

   private MessageBundle(String facility, Locale locale)
   {
      m_facility = facility;
      m_locale = locale;
      // The facility is matched by its exact enum name. A facility that is not listed leaves the
      // package null, so every lookup returns null until setPackage names one.
      FacilityList f = FacilityList.find(facility);
      m_package = (f == null) ? null : f.getPackage();
   }

   public static MessageBundle getMessageBundle(String facility)
   {
      return new MessageBundle(facility, Locale.getDefault());
   }

   public static MessageBundle getMessageBundle(String facility, Locale locale)
   {
      return new MessageBundle(facility, locale);
   }

   public static MessageBundle getMessageBundle(MessageBundleList.FacilityList facility)
   {
      // The enum constant's name is the facility, so Prvf loads
      // oracle.ops.verification.resources.PrvfMsg.
      return getMessageBundle(facility.name());
   }

   public static MessageBundle getMessageBundle(MessageBundleList.FacilityList facility, Locale locale)
   {
      return getMessageBundle(facility.name(), locale);
   }

   /** Names the package that holds this facility's bundle class. */
   public synchronized void setPackage(String pkg)
   {
      m_package = pkg;
      // Dropping the cached bundle makes the next lookup load from the new package.
      m_bundle = null;
   }

   public String getFacility()
   {
      return m_facility;
   }

   /**
    * The message of a key, from the bundle class that stands beside the key's class.
    */
   public static String getMessage(MessageKey key, boolean withId, Object... args)
   {
      // A fresh instance is made on each call. Its package is taken from the key's own class, so
      // keys of facilities that FacilityList does not list still resolve.
      MessageBundle bundle = new MessageBundle(key.getFacility(), Locale.getDefault());
      bundle.m_package = key.getClass().getPackage().getName();
      return bundle.getMessage(key.getID(), withId, args);
   }

   public String getMessage(String id, boolean withId, Object... args)
   {
      return getMessageFields(id, withId, 0, args);
   }

   /**
    * Field 0 is the message text, 1 its cause and 2 its action.
    */
   public String getMessageFields(String id, boolean withId, int field)
   {
      // With no arguments the text still passes through MessageFormat, so doubled single quotes
      // collapse into one and a field such as {0} stays as written.
      return getMessageFields(id, withId, field, new Object[0]);
   }

   private String getMessageFields(String id, boolean withId, int field, Object[] args)
   {
      String text = lookup(id, field);
      if (text == null)
         return null;
      try
      {
         // For the row "Node {0} is down" and args {"n1"} this gives "Node n1 is down". With
         // withId, facility Prkc and id 1001, the return below makes "PRKC-1001: Node n1 is down".
         text = new MessageFormat(text, m_locale).format(args == null ? new Object[0] : args);
      }
      catch (IllegalArgumentException e)
      {
         // a text with braces that are no fields, such as a usage line, is shown as it stands
      }
      return withId ? m_facility.toUpperCase() + "-" + id + ": " + text : text;
   }

   private String lookup(String id, int field)
   {
      ResourceBundle bundle = getBundle();
      if (bundle == null || id == null)
         return null;
      Object row;
      try
      {
         row = bundle.getObject(id);
      }
      catch (MissingResourceException e)
      {
         return null;
      }
      // A String[] row serves fields by index; an index past its end, such as 2 on a two-field
      // row, gives null.
      if (row instanceof String[])
      {
         String[] fields = (String[]) row;
         return field < fields.length ? fields[field] : null;
      }
      // Any other row object holds only the text, so fields 1 and 2 give null.
      return field == 0 ? String.valueOf(row) : null;
   }

   private synchronized ResourceBundle getBundle()
   {
      // A failed load leaves m_bundle null, so each later lookup tries to load again and traces
      // again.
      if (m_bundle == null && m_package != null)
      {
         try
         {
            m_bundle = ResourceBundle.getBundle(m_package + "." + m_facility + "Msg", m_locale);
         }
         catch (MissingResourceException e)
         {
            oracle.ops.mgmt.trace.Trace.out("no message bundle for facility " + m_facility);
         }
      }
      return m_bundle;
   }
}
