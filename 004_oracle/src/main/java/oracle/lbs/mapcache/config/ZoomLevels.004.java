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
 * This class keeps a collection of zoom levels in a map tile source.
 */
public class ZoomLevels
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPCACHE_SERVER);
  /**
   * The three collections hold the same definitions. levels is kept in descending tileWidth order,
   * and each entry's level field equals its index; the two tables index the same definitions by
   * name and by scale.
   */
  Hashtable     levelsByName  = new Hashtable(30);
  Hashtable     levelsByScale = new Hashtable(30);
  ArrayList     levels        = new ArrayList(30);
  
  public String toJson()
  {
    // An empty set gives {"levels": []}.
    String json = "{\"levels\": [";
    
    ZoomLevelDefinition[] zoomlevels = this.getAllZoomLevels();
    if (zoomlevels != null)
    {
      for(int x=0; x< zoomlevels.length; x++)
      {
        if (x!=0)
        {
          json +=",";
        }
        json += zoomlevels[x].toJson();
      }
    }
    
    json += "]}";
    return json;
  }
  
  /**
   * Construct a new zoom levels set give a range of scale.
   * 
   * @param coordinateSystem - the coordinate system
   * @param xml - xml doc to create xml elements for the configuration
   * @param elem - parent element of zoom level xml element
   * @param levels - how many levels requested to be generated
   * @param minScale - the min scale
   * @param maxScale - the max scale
   * @param minTileWidth - the min tile width
   * @param maxTileWidth - the max tile width
   * @param tileImageWidth - the width of image tile width
   * @param tileImageHeight - the height of image tile image
   * @param fetchUpperLevelTiles - whether we should fetch upper level tiles while rendering this tile layer
   * @param cacheBound - the cache bound 
   * @param _dpi - the tile layer dpi at which this map tiling layer was build its cache
   * @param _meterPerUnit - the tile layer meter per unit at which this map tiling layer was build its cache
   * @throws OMSException
   */
  public ZoomLevels(CoordinateSystem coordinateSystem, Document xml, Element elem, 
                    int levels, double minScale, double maxScale, double minTileWidth, double maxTileWidth, 
                    int tileImageWidth, int tileImageHeight, boolean fetchUpperLevelTiles, Rectangle2D cacheBound, double _dpi, double _meterPerUnit)  
      throws OMSException
  {
    // Delegates to the constructor below; only the position of the dpi and meter-per-unit
    // arguments differs.
    this(coordinateSystem, xml, elem, levels, minScale, maxScale, minTileWidth, maxTileWidth, 
         tileImageWidth, tileImageHeight, _dpi, _meterPerUnit, fetchUpperLevelTiles, cacheBound);
  }
  
  /**
   * Construct a new zoom levels set give a range of scale.
   * 
   * @param coordinateSystem - the coordinate system
   * @param xml - xml doc to create xml elements for the configuration
   * @param elem - parent element of zoom level xml element
   * @param levels - how many levels requested to be generated
   * @param minScale - the min scale
   * @param maxScale - the max scale
   * @param minTileWidth - the min tile width
   * @param maxTileWidth - the max tile width
   * @param tileImageWidth - the width of image tile width
   * @param tileImageHeight - the height of image tile image
   * @param tileLayerDPI - the tile layer dpi at which this map tiling layer was build its cache
   * @param tileLayerMPU - the tile layer meter per unit at which this map tiling layer was build its cache
   * @param fetchUpperLevelTiles - whether we should fetch upper level tiles while rendering this tile layer
   * @param cacheBound - the cache bound 
   * @throws OMSException
   */
  public ZoomLevels(CoordinateSystem coordinateSystem, Document xml, Element elem, 
                    int levels, double minScale, double maxScale, double minTileWidth, double maxTileWidth, 
                    int tileImageWidth, int tileImageHeight, 
                    double tileLayerDPI, double tileLayerMPU,
                    boolean fetchUpperLevelTiles, Rectangle2D cacheBound)  
      throws OMSException
  {    
    if (!(minTileWidth>0 && maxTileWidth>0))
    {
      // Without a valid tile width range, levels are generated from the scale range; nothing is generated if that is invalid too.
      //
      if (!(minScale>0 && maxScale>0))
        return;
      
      // validate coordinate system is defined.
      //
      if (coordinateSystem.srs==null)
      {
        // The coordinate system's srs is required only when levels are built from the scale range.
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-06019"));
      }

      // swap minScale and maxScale if necessary
      //
      if (minScale>maxScale)
      {
        double tmp=minScale;
        minScale=maxScale;
        maxScale=tmp;
      }

      // The loop below reads one entry per requested level, so the series must hold at least that
      // many values. Here the parameter levels shadows the field, and addZoomLevel still fills the
      // field.
      double scales[] = Util.calcScalelSeries(minScale, maxScale, levels);
      
      for (int i=0; i<levels; i++)
      { 
        Element level = xml==null?null:xml.createElement("zoom_level");
        if (elem != null && level != null)
          elem.appendChild(level);
        // Levels from this branch get a scale and a tile width of 0, while the branch below passes
        // scale 0. levelsByScale only receives levels whose scale field ends up positive.
        addZoomLevel(new ZoomLevelDefinition(null, coordinateSystem, level, fetchUpperLevelTiles, tileImageWidth, tileImageHeight, scales[i], 0, cacheBound, tileLayerDPI, tileLayerMPU)); 
      }  
    }
    else
    {
      // swap minTileWidth and maxTileWidth if necessary
      //
      if (minTileWidth>maxTileWidth)
      {
        double tmp=minTileWidth;
        minTileWidth=maxTileWidth;
        maxTileWidth=tmp;
      }
      
      double ppus[] = Util.calcScalelSeries(minTileWidth, maxTileWidth, levels);
      
      for (int i=0; i<levels; i++)
      { 
        Element level = xml==null?null:xml.createElement("zoom_level");
        if (elem != null)
          elem.appendChild(level);
        addZoomLevel(new ZoomLevelDefinition(null, coordinateSystem, level, fetchUpperLevelTiles, tileImageWidth, tileImageHeight, 0, ppus[i], cacheBound, tileLayerDPI, tileLayerMPU)); 
      } 
    }
  }

  public ZoomLevels()
  {}

  /**
   * Add a new zoom level.
   * @param zoomLevel the new zoom level
   */
  public void addZoomLevel(ZoomLevelDefinition zoomLevel)
  {
    boolean added = false;
    if (levels.size()>0)
    {
      // insertion sort
      //
      for (int i=0;i<levels.size();i++)
      {
        // The new level goes before the first entry with a smaller width, so equal widths keep
        // insertion order. For example, widths [8, 4, 2] plus 4 give [8, 4, 4(new), 2].
        if (((ZoomLevelDefinition)levels.get(i)).tileWidth<zoomLevel.tileWidth)
        {
          levels.add(i, zoomLevel);
          added = true;
          break;
        }
      }
    }
    
    if (added==false)
      levels.add(zoomLevel);

    // update level
    for (int i=0;i<levels.size();i++)
    {
      ((ZoomLevelDefinition)levels.get(i)).level = i;
    }
    
    // A later level with the same name or scale replaces the earlier one in these tables, while
    // both stay in the list. Levels with scale 0 or less are reachable only by index or PPU.
    if ( zoomLevel.levelName!=null )
      levelsByName.put( zoomLevel.levelName, zoomLevel );
    
    if ( zoomLevel.scale>0)
      levelsByScale.put(new Double(zoomLevel.scale), zoomLevel);
  }

  /** 
   * @return the total number of zoom levels
   */
  public int getZoomLevelsCount()
  {
    return levels.size();
  }

  /**
   * Get a zoom level by its index.
   * @param level the level index
   * @return the zoom level, return null if index out-of-bound
   */ 
  public ZoomLevelDefinition getZoomLevel(int level)
  {
    if (level>=levels.size() || level<0)
      return null;
    else
      return (ZoomLevelDefinition)levels.get(level);
  }

  /**
   * Get a zoom level by its name.
   * 
   * @param levelName the level name
   * @return the zoom level definition
   */
  public ZoomLevelDefinition getZoomLevelByName( String levelName )
  {
    return (ZoomLevelDefinition)levelsByName.get( levelName );
  }
  
  /**
   * Get a zoom level by its scale value.
   * 
   * @param scale the scale value
   * @return the zoom level definition
   */
  public ZoomLevelDefinition getZoomLevelByScale( double scale)
  {
    // Uses exact double equality, so a scale that differs only by rounding finds nothing.
    return (ZoomLevelDefinition)levelsByScale.get( new Double( scale ) );
  }
  
  /**
   * Upper bound on request PPU / level PPU when an exact scale match is required.
   */
  private static final double RATIO_TOLERANCE   = 1.05;  // 1.05 == 5% of tolerance
  
  public ZoomLevelDefinition getZoomLevelByPixelsPerYUnit(double ppu, boolean exactScaleMatch, String tileResizingOption)
  {
    // Compares pseudo scale denominators (1 / PPU) of the request and of each level.
    // Among levels getting closer to the request, the nearest one on each side is remembered.
    // The ratio of the two distances, compared against the bias ratio, picks the side:
    //   "expand_biased" prefers the more detailed level, "contract_biased" the less detailed one,
    //   "unbiased" the nearest one.
        
    String strTmp = null;
    double ratio = 1.0;
    
    // Choose the bias ratio from the tile resizing option
    //
    if (!exactScaleMatch)
    {
      // tileResizingOption is read only when exactScaleMatch is false; with an exact match the
      // ratio stays 1.
      strTmp   = tileResizingOption;
      
      if (strTmp.equalsIgnoreCase("unbiased"))
        ratio = 1.0;
      else if (strTmp.equalsIgnoreCase("expand_biased"))
        ratio = 4.0;
      else if (strTmp.equalsIgnoreCase("contract_biased"))
        ratio = 1/4.0;
      else
      {
        ratio = 1.0;    //  default to unbiased
        log.warning("Map tile tile_resizing_option \"" + strTmp + "\" is not recognized. Must be in [unbiased, expand_biased, contract_biased]. \"unbiased\" is assumed.");
      }
    } 

    ZoomLevelDefinition levels[] = getAllZoomLevels();
    if (levels == null) 
      return null;

    double maxNeg = Double.NEGATIVE_INFINITY;
    double minPos = Double.POSITIVE_INFINITY;
       
    // These fallback indexes matter only when a side has no candidate.
    int maxNegIndex = levels.length - 1;
    int minPosIndex = 0;
    int bestIndex = -1;
    
    double pseudo_scaleDenom_i, pseudo_scaleDenom_cur, dTmp;
    // The nearest level on each side is recorded.
    for (int i=0; i<levels.length; i++)
    {
      // A level with PPU 0 gives an infinite distance and never becomes a candidate.
      pseudo_scaleDenom_i   = 1 / levels[i].getPixelsPerYUnit();    // division by zero yields infinity
      pseudo_scaleDenom_cur = 1 / ppu;

      dTmp = pseudo_scaleDenom_i - pseudo_scaleDenom_cur;
      if (Math.abs(dTmp) < Double.POSITIVE_INFINITY)
      {
        if (dTmp > 0)
        {
          // level is less detailed than the request
          double d = Math.min(minPos, dTmp);
          if (d < minPos)
          {
            minPos = d;
            minPosIndex = i;
          }
        }
        else
        {
          // level is at least as detailed as the request
          double d = Math.max(maxNeg, dTmp);
          if (d > maxNeg)
          {
            maxNeg = dTmp;
            maxNegIndex = i;
          }
        }      
      }
      
    } // end for...
    
    // r is the distance on the less detailed side over the distance on the other side. For
    // example, distances 0.3 and 0.1 give r = 3: unbiased (1) takes the more detailed level, while
    // expand_biased (4) takes the less detailed one. An exact hit makes maxNeg 0 and r infinite,
    // so it always wins. With no level on the less detailed side r is infinite, and with none on
    // the other side r is 0. If no level gave a finite distance, r is NaN and the last level is
    // returned.
    double r = Math.abs(minPos / maxNeg);
    if (r < ratio)
        bestIndex = minPosIndex;
    else
        bestIndex = maxNegIndex;
    
    // exact match? we need check if bestIndex is within tolerance.
    if (exactScaleMatch)
    {
      // For example, request PPU 100 against level PPU 96 gives 1.042 and is accepted, while
      // against 95 it gives 1.053 and is rejected. A level PPU at or above the request always
      // passes.
      if ( ( (double)ppu / (double)levels[bestIndex].getPixelsPerYUnit() ) < RATIO_TOLERANCE)
      {
        log.finer("Level determined: [level] " + bestIndex + 
                  " level's pixel_per_unit: "+levels[bestIndex].getPixelsPerYUnit()+
                  "; Request PPU: " + ppu);
        return levels[bestIndex];
      }
      else 
      {
        log.warning("No exact scale was found from the Zoom Levles; return null");
        return null;
      }
    }
      
    log.finer("Level determined: [level] " + bestIndex + "; Level's pixel_per_unit: " + levels[bestIndex].getPixelsPerYUnit()+"; Request PPU: " + ppu);
      
    return levels[bestIndex];
  }
    
  /**
   * Get all zoom levels in the source.
   * 
   * @return all zoom level definitions
   */
  public ZoomLevelDefinition[] getAllZoomLevels() 
  {
    int size = levels.size();
    // An empty set yields null, not an empty array; callers here test for null.
    if (size==0)
      return null;
      
    ZoomLevelDefinition[] defs = new ZoomLevelDefinition[size];
    // The returned array is a fresh copy of the list, but its elements are the stored definitions.
    return (ZoomLevelDefinition[])levels.toArray(defs);
  }

  public String toXMLString()
  {
    StringBuffer sb = new StringBuffer(300);
    
    sb.append("<zoom_levels>");

    ZoomLevelDefinition[] levels = getAllZoomLevels();
    if (levels!=null)
    {
      for (int i=0; i<levels.length; i++)
      {
        sb.append(levels[i].toXMLString());
      }
    }
    
    sb.append("</zoom_levels>");
    
	return sb.toString();
  }
  
  public String toFullXMLString()
  {
    StringBuffer sb = new StringBuffer(300);
    
    // Takes the last entry as the minimum and the first as the maximum, relying on the descending
    // tileWidth order. This reads the field list, which the local array declared below then
    // shadows.
    if (levels.size()==0)
      sb.append("   <zoom_levels levels=\"0\">\n");
    else
    sb.append("   <zoom_levels levels=\"" + levels.size() + 
        "\" min_scale=\"" + ((ZoomLevelDefinition)levels.get( levels.size()-1)).getScale() +
        "\" max_scale=\"" +  ((ZoomLevelDefinition)levels.get( 0)).getScale() +
        "\" min_tile_width=\"" + ((ZoomLevelDefinition)levels.get( levels.size()-1)).getTileWidth()+
        "\" max_tile_width=\"" + ((ZoomLevelDefinition)levels.get( 0)).getTileWidth() + "\">\n");

    ZoomLevelDefinition[] levels = getAllZoomLevels();
    if (levels!=null)
    {
      for (int i=0; i<levels.length; i++)
      {
        sb.append(levels[i].toFullXMLString()+"\n");
      }
    }
    
    sb.append("   </zoom_levels>");
    
	return sb.toString();
  }
  /**
   * Deep clone for the ZoomLevels instance.
   * 
   * @return the cloned new object
   */
  public ZoomLevels clone()
  {
    ZoomLevelDefinition defs[] = this.getAllZoomLevels();
    // Re-adding through addZoomLevel rebuilds the order, the level indexes and the name and scale
    // tables for the copy.
    ZoomLevels levels = new ZoomLevels();
    
    if (defs != null)
      for (int i=0;i<defs.length;i++)
      {
        levels.addZoomLevel(defs[i].clone());
      }
    return levels;
  }
}
