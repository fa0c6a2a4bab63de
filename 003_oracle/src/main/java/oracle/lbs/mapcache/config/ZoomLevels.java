package oracle.lbs.mapcache.config;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Logger;

import oracle.lbs.mapcache.util.Util;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds the zoom levels of a tile layer, kept ordered by tile width from widest to narrowest, with
 * each level's number equal to its list index.
 */
public class ZoomLevels
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);

  /**
   * Name and scale lookups point at the same objects as the list; a later level with the same name
   * or scale replaces the earlier entry here but stays in the list.
   */
  Hashtable levelsByName = new Hashtable(30);
  Hashtable levelsByScale = new Hashtable(30);  
  ArrayList levels =  new ArrayList(30);

  public String toJson()
  {
    // With no levels this yields {"levels": []}, because getAllZoomLevels returns null rather than
    // an empty array.
    String json = "{\"levels\": [";

    ZoomLevelDefinition[] zoomlevels = getAllZoomLevels();    
    if( zoomlevels != null )
    {
      for( int x =0; x < zoomlevels.length; x++)
      {
          if( x != 0)
             json+=",";
          json+=zoomlevels[x].toJson();
      }
    }
    json+="]}";

    return json;
  }

  public ZoomLevels(CoordinateSystem coordinateSystem, Document xml, Element elem, int zoomLevelNum, double minScale, double maxScale, double minTileWidth, double maxTileWidth, int tileImageWidth, int tileImageHeight, boolean fetchUpperLevelTiles, Rectangle2D cacheBound, double _dpi, double _meterPerUnit)  throws OMSException
  {  
     // Delegates with the DPI and meters-per-unit arguments moved ahead of the boolean; the two
     // constructors differ only in argument order.
     this(coordinateSystem, xml, elem, zoomLevelNum, minScale, maxScale, minTileWidth, maxTileWidth, tileImageWidth, tileImageHeight, _dpi, _meterPerUnit, fetchUpperLevelTiles, cacheBound);  
  }
  
  public ZoomLevels(CoordinateSystem coordinateSystem, Document xml, Element elem, int zoomLevelNum, double minScale, double maxScale, double minTileWidth, double maxTileWidth, int tileImageWidth, int tileImageHeight, double tileLayerDPI, double tileLayerMPU, boolean fetchUpperLevelTiles, Rectangle2D cacheBound)   throws OMSException
  {
      // Tile widths take precedence: scales are used only when either tile width is not positive.
      // If neither pair is positive, no levels are created.
      if( (minTileWidth > 0) &&  (maxTileWidth > 0) )
      {
          // Bounds given in either order are accepted and swapped before the series is computed.
          if( minTileWidth > maxTileWidth )
          {
              double tmp = minTileWidth;
              minTileWidth = maxTileWidth;
              maxTileWidth = tmp;
          }

          double[] ppus = Util.calcScalelSeries(minTileWidth, maxTileWidth, zoomLevelNum);
          for( int i=0; i < zoomLevelNum; i++ )
          {
              Element level = (xml == null) ? null: xml.createElement("zoom_level");
              if( elem != null )
                  elem.appendChild(level);
              addZoomLevel(new ZoomLevelDefinition(null, coordinateSystem, level, fetchUpperLevelTiles, tileImageWidth, tileImageHeight, 0, ppus[i], cacheBound,  tileLayerDPI, tileLayerMPU));
          }
      }   
      else if( (minScale > 0) &&  (maxScale > 0) )
      {
          // Scale-based levels need a spatial reference system, so this branch fails early without
          // one.
          if( coordinateSystem.srs == null )
          {
              throw new OMSException(MSBundle.getMsg("MAPVIEWER-06019")); 
          }
          
          
          if( minScale > maxScale )
          {
              double tmp = minScale;
              minScale = maxScale;
              maxScale = tmp;
          }

          double[] scales = Util.calcScalelSeries(minScale, maxScale, zoomLevelNum);
          for( int i=0; i < zoomLevelNum; i++ )
          {
              Element  level = (xml == null) ? null: xml.createElement("zoom_level");
              if( elem != null && level != null)
                  elem.appendChild(level);
             
             addZoomLevel( new ZoomLevelDefinition(null, 
                                                   coordinateSystem,
                                                   level,
                                                   fetchUpperLevelTiles,
                                                   tileImageWidth,
                                                   tileImageHeight,
                                                   scales[i],
                                                   0,
                                                   cacheBound,
                                                   tileLayerDPI, 
                                                   tileLayerMPU) );
          }   
      }
  }
  
  public ZoomLevels()
  {
      
  }
  
  /**
   * Inserts before the first level with a strictly smaller tile width, so the list stays widest
   * first and equal widths keep insertion order. Every call renumbers all levels, so level numbers
   * of existing entries can shift.
   */
  public void addZoomLevel( ZoomLevelDefinition zoomLevel )
  {       
      boolean added=false;
      if( levels.size() > 0 )
      {    
          for( int i =0; i < levels.size(); i++ )
          {
              if( ((ZoomLevelDefinition)levels.get(i)).tileWidth  < zoomLevel.tileWidth  )
              {
                 levels.add(i, zoomLevel);
                 added = true;
                 break;
              }
          } 
      }
                  
      if( !added )
      {
         levels.add(zoomLevel);
      }
      
      // REBUILD LEVEL NUMBERS
      for( int i =0; i < levels.size(); i++ )
      {
        ((ZoomLevelDefinition)levels.get(i)).level = i;
      }
      
      if( zoomLevel.levelName != null )
          levelsByName.put(zoomLevel.levelName, zoomLevel);
          
      // Only positive scales are indexed; levels built from pixels per unit with scale 0 cannot be
      // found by getZoomLevelByScale.
      if( zoomLevel.scale  > 0.0 )
          levelsByScale.put( new Double(zoomLevel.scale), zoomLevel );
  }
  
  public int getZoomLevelsCount()
  {
      return levels.size();
  }

  
  public ZoomLevelDefinition getZoomLevel(int level)
  {
    if( level<levels.size() && level >= 0 )
      return (ZoomLevelDefinition)levels.get(level);
    else
      return null;
  }
  
  public ZoomLevelDefinition getZoomLevelByName(String levelName)
  {
      return (ZoomLevelDefinition)levelsByName.get(levelName);
  }

  public ZoomLevelDefinition getZoomLevelByScale(double scale)
  {
      // Lookup uses Double equality, so the scale must match the stored value exactly.
      return (ZoomLevelDefinition)levelsByScale.get(new Double(scale));
  }
  
 /**
  * A level still counts as an exact match when the request PPU is below 1.05 times the level's
  * PPU; for a level PPU of 100, requests up to just under 105 match, and any smaller request also
  * matches.
  */
 private static final double RATIO_TOLERANCE = 1.05; // we don't want the request PPU is larger than level's PPU
  
  /*
   * The request passes in a scale (pixels per unit actually) and a "tile_resizing_option"
   * The latter is needed due to the inaccuracies of the ppu value.
   * There are 3 possible way to handle matching the scale to pre-defined zoom levels
   * unbiased, expand_biased, or contract_biased
   */
  public ZoomLevelDefinition getZoomLevelByPixelsPerYUnit(double ppu, boolean exactScaleMatch, String tileResizingOption)
  {
    // tileResizingOption must not be null when exactScaleMatch is false. The ratio sets how far
    // the choice leans toward the level with the smaller PPU.
    double ratio=1.0;
    
    if( !exactScaleMatch )
    {
        String strTmp = tileResizingOption;

        if( strTmp.equalsIgnoreCase("unbiased") )
            ratio = 1.0;
        else if( strTmp.equalsIgnoreCase("expand_biased") )
            ratio = 4.0;
        else if( strTmp.equalsIgnoreCase("contract_biased") )
            ratio = 0.25;
        else {
            // default to unbiased
            ratio = 1.0;
            log.warning("Map tile tile_resizing_option \"" + strTmp + "\" is not recognized. Must be in [unbiased, expand_biased, contract_biased]. \"unbiased\" is assumed.");
        }
    }
    
    // Make copy
      ZoomLevelDefinition []levels = getAllZoomLevels();
      if( levels == null )
        return null;

      int bestIndex = -1;
      double maxNeg = Double.NEGATIVE_INFINITY;
      int maxNegIndex = (levels.length -1);
      double minPos = Double.POSITIVE_INFINITY;
      int minPosIndex = 0;

      // Compares 1/ppu values. The nearest level on each side is recorded, as the smallest
      // positive and the largest non-positive difference.
      for(int i =0; i < levels.length; i++ )
      {
          // Use the pseudo scale denoms, scale denom in terms of device pixel per unit
          double pseudo_scaleDenom_i = 1.0 / (levels[i].getPixelsPerYUnit());          
          double pseudo_scaleDenom_cur = 1.0 / ppu;
          double dTmp = pseudo_scaleDenom_i - pseudo_scaleDenom_cur;

          if( Math.abs(dTmp) < Double.POSITIVE_INFINITY )
          {
            // if dTmp is positive meaning the pseudo_scaleDenom_i >  pseudo_scaleDenom_cur              
            // zoom level scale is smaller than current viewed scale
        
            // if dTmp is negative meaning this pixels_per_unit_i > pixels_per_unit_cur
            //zoom level scale is larger than current viewed scale            
            if(dTmp > 0)
            {            
              // we want to find the min with in these values
              double d = Math.min(minPos, dTmp);
              // this position (index) was the smallest
              if( d < minPos )
              {
                minPos = d;
                  minPosIndex = i;
              }
            }
            else
            {
              // we want to find the max of these negative values
              double d = Math.max(maxNeg, dTmp);              
              // this position (index) was the largest
              if(  d > maxNeg )
              {
                maxNeg = dTmp;
                maxNegIndex = i;
              }
            }
          }
      }

      // get ratio to determine the best fit
      double r = Math.abs(minPos / maxNeg);
      if( r < ratio )
      {
        // return the best fit given the minPos value
        bestIndex = minPosIndex;
      }
      else
      {
        // the best fit give the maximum negative value
        bestIndex = maxNegIndex;
      }

      if( exactScaleMatch )
      {
        if (ppu/levels[bestIndex].getPixelsPerYUnit() < RATIO_TOLERANCE)
        {
            log.finer("Level determined: [level] " + bestIndex + " level's pixel_per_unit: " + levels[bestIndex].getPixelsPerYUnit() + "; Request PPU: " + ppu);
            return levels[bestIndex];
        }
        else
        {
            log.warning("No exact scale was found from the Zoom Levles; return null");
            return null;
        }
      }
      else
      {
          log.finer("Level determined: [level] " + bestIndex + "; Level's pixel_per_unit: " + levels[bestIndex].getPixelsPerYUnit() + "; Request PPU: " + ppu);
          return levels[bestIndex];    
      }
  }


  /**
   * Returns null, never an empty array, when there are no levels; callers test for null.
   */
  public ZoomLevelDefinition[] getAllZoomLevels()
  {
      int size = levels.size();
      if( size == 0 )
          return null;

      ZoomLevelDefinition[] defs = new ZoomLevelDefinition[size];
      return (ZoomLevelDefinition[]) levels.toArray(defs);
  }
  
  /**
   * Returns an XML document string for this object.
   * @return XML document string
   */
  public String toXMLString() 
  {
     StringBuffer sb = new StringBuffer(300);

     sb.append("<zoom_levels>");

      ZoomLevelDefinition[] levels = getAllZoomLevels();
        
      if( levels != null )
      {  
         for(int i =0; i < levels.length; i++ )
           sb.append(levels[i].toXMLString());
      }

      sb.append("</zoom_levels>");
    
      return sb.toString();
  }

  /**
   * Returns an XML document string for this object.
   * @return XML document string
   */
  public String toFullXMLString() 
  {
     StringBuffer sb = new StringBuffer(300);

     // With no level only the count is written. Min values come from the last (narrowest
     // tile) level and max values from the first, which relies on the widest-first order.
     if( levels.size() == 0 )
       sb.append("   <zoom_levels levels=\"0\">\n");
     else
     sb.append("   <zoom_levels levels=\"" + levels.size() + "\" min_scale=\"" + 
               ((ZoomLevelDefinition)levels.get(levels.size()-1)).getScale() + "\" max_scale=\""+ 
               ((ZoomLevelDefinition)levels.get(0)).getScale() +"\" min_tile_width=\"" + 
               ((ZoomLevelDefinition)levels.get(levels.size()-1)).getTileWidth() + "\" max_tile_width=\"" +
               ((ZoomLevelDefinition)levels.get(0)).getTileWidth() +"\">\n");

     // This local shadows the field used in the header above.
     ZoomLevelDefinition[] levels = getAllZoomLevels();
     
      if( levels != null )
      {  
         for(int i =0; i < levels.length; i++ )
           sb.append(levels[i].toFullXMLString() + "\n");
      }

      sb.append("   </zoom_levels>");
    
      return sb.toString();
  }

    @Override
    public ZoomLevels clone()
    {
        ZoomLevelDefinition defs[] = getAllZoomLevels();
        ZoomLevels levels = new ZoomLevels();
        
        if( defs != null )
        {
            for( int i=0; i < defs.length; i++ )
            {
              // Copies are re-added through addZoomLevel, so order and level numbers are rebuilt
              // rather than copied.
              levels.addZoomLevel( defs[i].clone());
            }
        }
        
        return levels;       
    }
  
}
