package oracle.sdovis;

/**
 * <p>The localized message resource bundle for English</p>
 * <p>File encoding is UTF-8.</p>
 *
 */
public class StringResources_en extends StringResources
{
}
