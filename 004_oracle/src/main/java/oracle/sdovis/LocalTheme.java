/*
 * Theme whose styled features are held in memory rather than fetched. Each constructor installs a
 * LocalThemeDefinition carrying the name and a LocalThemeDataProducer bound to this theme, and the
 * Vector, ArrayList and array overloads hand the features to that producer. Text-label presence
 * and the rendering and labeling style name lists all come from the producer's features. Custom
 * serialization stores the name, the decorator scale range and the features, and readObject
 * rebuilds the definition and producer from them.
 */
package oracle.sdovis;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import oracle.mapviewer.share.RenderingRule;
import oracle.sdovis.theme.LocalThemeDataProducer;
import oracle.sdovis.theme.LocalThemeDefinition;

public class LocalTheme extends Theme implements Serializable
{
  /**
   * The definition must be installed before setName is called on it, and the producer before
   * features are handed to it; the three feature overloads differ only in the collection type they
   * pass on.
   */
  public LocalTheme (final String name, Vector sfs)
  {
    setDefinition (new LocalThemeDefinition ());
    definition.setName (name);
    setProducer (new LocalThemeDataProducer (this));
    ((LocalThemeDataProducer)producer).setStyledFeatures (sfs);
  }

  public LocalTheme (final String name, ArrayList sfs)
  {
    setDefinition (new LocalThemeDefinition ());
    definition.setName (name);
    setProducer (new LocalThemeDataProducer (this));
    ((LocalThemeDataProducer)producer).setStyledFeatures (sfs);
  }

  public LocalTheme (final String name, StyledFeatureI [] sfs)
  {
    setDefinition (new LocalThemeDefinition ());
    definition.setName (name);
    setProducer (new LocalThemeDataProducer (this));
    ((LocalThemeDataProducer)producer).setStyledFeatures (sfs);
  }

  /**
   * Creates a producer with no features handed to it here.
   */
  public LocalTheme (final String name)
  {
    setDefinition (new LocalThemeDefinition ());
    definition.setName (name);
    setProducer (new LocalThemeDataProducer (this));
  }

  @Override
  public boolean isTextLabelPresent ()
  {
    return ((LocalThemeDataProducer)producer).isTextLabelPresent ();
  }

  /**
   * Stream layout: UTF name, min scale, max scale, feature count, then each feature object; a null
   * feature array writes a count of 0.
   */
  private void writeObject (ObjectOutputStream out) throws IOException
  {
    out.writeUTF (definition.getName ());
    out.writeDouble (decorator.getMinScale ());
    out.writeDouble (decorator.getMaxScale ());
    StyledFeatureI [] sfs = producer.getStyledFeatures ();
    int nStyledFeatures = sfs != null ? sfs.length : 0;
    out.writeInt (nStyledFeatures);

    for (int i=0; i<nStyledFeatures; i++)
      out.writeObject (sfs[i]);
  }

  /**
   * Reads the fields back in the order writeObject wrote them, replacing the definition with a new
   * one named from the stream.
   */
  private void readObject (ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    setDefinition (new LocalThemeDefinition ());
    String name = in.readUTF ();
    definition.setName (name);

    decorator.setMinScale (in.readDouble ());
    decorator.setMaxScale (in.readDouble ());
    int nStyledFeatures = in.readInt ();
    // With no features, it returns before a producer is created, so no producer comes from this
    // method.
    if (nStyledFeatures == 0)
      return;
    StyledFeatureI [] sfs = new StyledFeatureI [nStyledFeatures];

    for (int i=0; i<nStyledFeatures; i++)
    {
      // Each stored element must be a StyledFeature, or the cast throws ClassCastException.
      sfs[i] = (StyledFeature) in.readObject ();
    }

    setProducer (new LocalThemeDataProducer (this));
    ((LocalThemeDataProducer)producer).setStyledFeatures (sfs);
  }

  /** Cleanup memory. May be ignored, if not applicable
   *  for a particular theme
   */
  @Override
  public void destroy ()
  {
  }

  /**
   * Collects distinct upper-cased names from each feature's style and from all of its rendering
   * rules, in first-seen order; "road", "Road", "river" give ["ROAD", "RIVER"]. It returns null
   * when there are no features or no names.
   */
  @Override
  public String [] getRenderingStyles ()
  {
    StyledFeatureI [] sfs = 
        ((LocalThemeDataProducer)producer).getStyledFeatures ();
    if (sfs == null || sfs.length < 1)
      return null;
    ArrayList<String> styleNames = new ArrayList<String>();
    for (int i=0; i<sfs.length; i++)
    {
      String style = sfs[i].getFeatureStyleName ();
      if (style != null && !styleNames.contains (style.toUpperCase ()))
        styleNames.add (style.toUpperCase ());
      RenderingRule[] rrules = sfs[i].getRenderingRules ();
      if (rrules != null)
      {
        for (int j=0; j<rrules.length; j++)
        {
          style = rrules[j].getStyleName ();
          if (style != null && !styleNames.contains (style.toUpperCase ()))
            styleNames.add (style.toUpperCase ());
        }
      }
    }
    if (styleNames.size () < 1)
      return null;
    return styleNames.toArray (new String[styleNames.size ()]);
  }

  /**
   * Same collection as getRenderingStyles, but only for feature label style names.
   */
  @Override
  public String [] getLabelingStyles ()
  {
    StyledFeatureI [] sfs = 
        ((LocalThemeDataProducer)producer).getStyledFeatures ();
    if (sfs == null || sfs.length < 1)
      return null;
    ArrayList<String> styleNames = new ArrayList<String>();
    for (int i=0; i<sfs.length; i++)
    {
      String style = sfs[i].getLabelStyleName ();
      if (style != null && !styleNames.contains (style.toUpperCase ()))
        styleNames.add (style.toUpperCase ());
    }
    if (styleNames.size () < 1)
      return null;
    return styleNames.toArray (new String[styleNames.size ()]);
  }
}
