package oracle.lbs.mapcache.messages;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import oracle.lbs.foi.foiUtil;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.mapviewer.share.util.LogFactory;

/**
 * Oracle Maps message resource bundle class.
 *
 */
public class MessagesBundle
{
    private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);

    /**
     * Returns the JS message resource based on the locale passed in.
     * @param locale the locale information to use.
     * @return JS code string describing the message resource.
     */
    public static String getInfoMessages(Locale locale)
    {
        if( locale == null )
            locale =  Locale.getDefault();

        ResourceBundle bundle = null;
        // getBundle throws when no bundle is found; the exception is swallowed so the English
        // fallback below applies.
        try 
        {
            bundle = ResourceBundle.getBundle("oracle.lbs.mapcache.messages.Messages", locale);    
        }
        catch (Exception e) 
        {
        }
        if (bundle == null) 
        {
            log.info("Cannot find Oracle Maps message resource file for locale " + locale.toString() + ". Use English instead.");
            bundle = new Messages();
        }

        // The key set always comes from the English contents, so every locale emits the same keys.
        // Values come from the chosen bundle.
        Object[][] content = Messages.contents;    
        StringBuffer result = new StringBuffer(100);
    
        for (int i=0; i<content.length; i++) 
        {
            String key = (String) content[i][0];    
            result.append("MVMessages[\"" + key + "\"]=\"" + foiUtil.escapeQuote( bundle.getString(key), '"') + "\";\n");    
        }
    
        NumberFormat numberFormatter = NumberFormat.getNumberInstance(locale);
        // A sample of 1000.1 formatted for the locale, for example "1,000.1" for US English or
        // "1.000,1" for German, shows the client the grouping and decimal separators.
        result.append("MVMessages[\"number_format\"]=\"" + numberFormatter.format(1000.1) + "\";\n"); 
    
        // Add default data source, too
        result.append("MVMessages[\"default_datasource\"]=\"" + RealWorker.getConfig().getDefaultDataSource().name + "\";\n"); 

        return result.toString();
    }
}
