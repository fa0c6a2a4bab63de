package oracle.sdovis;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.theme.CustomGeomThemeDefinition;
import oracle.sdovis.theme.CustomGeomThemeProducer;

/**
 * This class, <CODE>CustomGeomTheme</CODE>, represents themes that are based
 * on a custom data provider.
 * Each <CODE>CustomGeomTheme</CODE> has a definition (<CODE>CustomGeomThemeDefinition</CODE>)
 * and a producer (<CODE>CustomGeomThemeProducer</CODE>). The definition is initialized on creation
 * of the <CODE>CustomGeomTheme</CODE>. The producer accesses styles and data for its 
 * features whenever the theme is to be rendered or otherwise accessed.
 * <p>
 */

public class CustomGeomTheme extends Theme
{
  private final static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  public CustomGeomTheme (String name,
                          String providerID,
                          Properties runtimeProp,
                          String sc, String sridStr,
                          String featureStyleName,
                          String lc,
                          String labelStyleName)
  {
    CustomGeomThemeDefinition def = new CustomGeomThemeDefinition();

    // The definition is set and the producer built before the fields are filled. The producer gets
    // the same definition object, which the setters below then complete.
    setDefinition(def);
    setProducer(new CustomGeomThemeProducer(this));

    def.setName(name);
    def.setProviderID(providerID);
    def.setRuntimeProperties(runtimeProp);
    def.setSpatialColumn(sc);
    def.setLabelColumn(lc);
    def.setFeatureStyleName(featureStyleName);
    def.setLabelStyleName(labelStyleName);

    // A null or non-numeric SRID string is logged and leaves srid at 0, e.g. "8307" gives 8307 but
    // "abc" gives 0.
    int srid = 0;
    try
    {
        srid = Integer.parseInt( sridStr );
    }
    catch( Exception ex )
    {
        log.log( Level.WARNING, ex.getMessage(), ex );
    }
    def.setSrid(srid);
  }

  public CustomGeomTheme (CustomGeomThemeDefinition def)
  {
    // Uses the given definition as it stands, with no checks.
    setDefinition(def);
    setProducer(new CustomGeomThemeProducer(this));
  }

  /** Construct with binding parameter(s) not known as of theme creation. */
  public CustomGeomTheme (CustomGeomThemeDefinition def, Object[] bnp)
  {
    setDefinition(def);
    // Binding parameters are passed to the producer unchecked.
    setProducer(new CustomGeomThemeProducer(this, bnp));
  }

  public void destroy()
  {
    // Afterwards the definition is null, so isTextLabelPresent must not be called.
    decorator = null;
    producer.destroy();
    definition = null;
  }


  /**
   * Returns true if this theme has text labels, otherwise returns false.
   */
  public boolean isTextLabelPresent()
  {
    CustomGeomThemeDefinition def = (CustomGeomThemeDefinition) this.definition;

    // Labels need both a label column and a label style name.
    return ((def.getLabelColumn() != null) && (def.getLabelStyleName() != null));
  }

}
