package oracle.sdovis.theme;

import java.awt.geom.Rectangle2D;

import oracle.sdovis.DataException;
import oracle.sdovis.LocalTheme;
import oracle.sdovis.StyledFeatureI;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;

/**
 * interface for all theme data producer classes
 */

public interface ThemeDataProducer 
{
   /**
   * get the theme associated with this producer
   */
   public Theme getTheme();

   /**
   * get styled feature at specific index
   */
   public StyledFeatureI getStyledFeature(int i);

   /**
   * size of the data set
   */
   public int size();	
   
   /**
   * prepare data
   *
   * @param   extent the query window
   * @param   vc the visualization context
   */
   public int prepareData(Rectangle2D extent, VisContext vc) throws DataException;
   

   /**
   * perform some additional work after main data setup.
   */
   public void postPreparation(VisContext vc);

   /**
   * get a copy of the prepared data in STYLED FEATURE object
   */
   public StyledFeatureI[] getStyledFeatures();
   
   /**
   * set the styed features directly. used in change-style mode.
   */
   public void setStyledFeatures(StyledFeatureI[] in);

      /**
   * get the styed feature instance of the data
   * the caller shoud cast all StyledFeatureI to StyledFeature
   */
   public StyledFeatureI getNewStyledFeatureInstance();

   /**
   * get the dataMBR
   */
   public double[] getDataMBR();

   /*
   * get the selected features (if any) as a Theme.
   * Those selected features shoule be culled from the prepared data.
   */
   public LocalTheme getSelectedFeaturesAsTheme(Rectangle2D rect, String option);

   /*
   * get the selected features (if any).
   */
   public StyledFeatureI[] getSelectedFeatures(Rectangle2D rect);	

   /**
    * destorys the producer and frees resources
    */
   public void destroy();

   /*
    * aborts a currently running producer query
    */
   public void abort();
   
    
}
