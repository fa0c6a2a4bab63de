package oracle.lbs.mapcache.messages;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class FSMCMessageHandler
{
    /**
     * Returns the FSMC message for the given key, formatted with the given arguments.
     * @param msgKey the message key.
     * @param msgArgs the arguments to format into the message, may be null.
     * @param locale the locale information to use.
     * @return the formatted message string.
     */
    public static String getMessage(String msgKey,  Object[] msgArgs, Locale locale)
    {
        if( locale == null )
            locale =  Locale.getDefault();

        // A missing bundle or an unknown key throws MissingResourceException from getBundle or
        // getString.
        ResourceBundle bundle = ResourceBundle.getBundle("oracle.lbs.mapcache.messages.Messages", locale);    
        
        String msgPattern = bundle.getString(msgKey);
        
        if( msgPattern != null)
        {
            // Without arguments the pattern is returned unformatted, so MessageFormat quoting such
            // as '' is left as written.
            if( msgArgs != null && msgArgs.length != 0 )
            {
                // The locale is passed on so that number and date arguments are formatted for it.
                MessageFormat format = new MessageFormat("", locale);
                format.applyPattern(msgPattern);
                
                String msg = format.format(msgArgs);
                
                return msg;
            }
            else
            {
                return msgPattern;
            }
        }
        else
        {
            return "Invalid FSMC error code.";
        }

    }
}
