package oracle.sdovis.style;

/**
 *  This exception is thrown when the style is not applicable.
 * 
 **/
public class StyleNotApplicableException extends Exception
{
    public StyleNotApplicableException(String text)
    {
        super(text);
    }

    /**
     * Keeps the underlying cause so it shows in the stack trace.
     */
    public StyleNotApplicableException(String text, Throwable cause)
    {
       super(text,cause);
    }	
}
