package oracle.sdovis.util.wfs110;

import java.util.ArrayList;

/**
 * This class implements a list of
 * FeatureType objects. This class
 * represents a list of FeatureType
 * objects as defined by the WFS 1.1.0
 * specification. This class is not intended
 * for public use, but to be used only by
 * the Capabilities class.
 */
public class FeatureTypeList
{

   /**
    * The list of feature type objects
    */
   public ArrayList<FeatureType> features = new ArrayList<FeatureType>();

   /**
    * Reset this feature list
    */
   public void reset()  {

      features.clear();

   } // end of reset()

   /**
    * Return the number of features within this list.
    * @return The number of features within this list.
    */
   public int getNumberOfFeatures()  {

      return features.size();

   } // end of getNumberOfFeatures()

   /**
    * Get the array of all feature type objects that currently
    * exist within this list.
    * @return The array of feature type objects that currently
    * exists within this list. Return null if the list is empty.
    */
   public FeatureType[] getFeatureTypes()  {

      // Returns null rather than an empty array. Capabilities.getFeatures passes this null
      // straight to its callers.
      if (features.size() == 0)
         return null;
      else
         return features.toArray(new FeatureType[features.size()]);

   } //  end of getFeatureTypes()

   /**
    * Add a new feature type object to the list.
    * @param feature The feature type object to be added.
    */
   public void addFeatureType(FeatureType feature)  {

      // Entries without a name are dropped without notice, which keeps getName() non-null in the
      // lookups below. Names are not checked for duplicates, so two entries may share one.
      if (feature != null
              && feature.getName() != null)
         features.add(feature);

   } // end of addFeatureType(FeatureType)

   /**
    * Remove a feature type object having a specified name.
    * @param featureTypeName The name of the FeatureType object to
    * be removed.
    */
   public void removeFeatureType(String featureTypeName)  {

      int indexToRemove = -1;
      if (featureTypeName != null
              && features.size() > 0)  {
         for (int i= 0; i < features.size(); i++)  {
            // Relies on every entry having a name. The list is a public field, so entries added to
            // it directly bypass the check in addFeatureType. Only the first entry with this name
            // is removed.
            if (features.get(i).getName().equals(featureTypeName))  {
               indexToRemove = i;
               break;
            }
         }
      }
      if (indexToRemove > -1)  {
         features.remove(indexToRemove);
      }

   }  // end of removeFeatureType(String)

   /**
    * Get a feature type object from this list by the feature
    * type name.
    * @param featureTypeName The name of the feature type object.
    * @return The matching feature type object, or null if none is found.
    */
   public FeatureType getFeatureType(String featureTypeName)  {

      if (featureTypeName == null
              || features.size() == 0)
         return null;
      else  {
         for (int i = 0; i < features.size(); i++)  {
            FeatureType ft = features.get(i);
            // Returns the first entry with this name when several share it; comparison is
            // case-sensitive.
            if (ft.getName().equals(featureTypeName))
               return ft;
         }
         return null;
      }

   } // end of getFeatureType(String)

} // end of class FeatureTypeList
