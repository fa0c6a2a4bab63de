/*
 * Works out the mesh rules of a tile pyramid: per-level divisors that split the coordinate-system
 * extent into ever smaller tiles, plus the finest tile size in ground units and in pixels. One
 * constructor takes explicit rules and derives pixel sizes; the other two generate the rules with
 * generateMeshRule, from pixels per unit or from a map scale. setRules pads the shorter rule array
 * with leading 1s so both axes have the same number of levels. setTileSize then divides the extent
 * by every divisor, so it must run after setRules.
 */
package oracle.lbs.mapcache.config;

import oracle.lbs.mapserver.core.MSBundle;
import oracle.mapviewer.share.OMSException;
import oracle.sdovis.SRS;
import oracle.sdovis.Spheroid;
import oracle.sdovis.util.Util;

public class MeshRules
{
  private static final int MAX_DIVIDER = 10;
  /**
   * Screen resolution used to turn a map scale into pixels per ground unit.
   */
  private static final int DPI = 96;
  /**
   * Pixel size that the first splitting phase aims for, converted to ground units by the
   * constructors.
   */
  private static final int UPPER_LEVEL_TILE_SIZE = 400;

  /**
   * Each entry is how many pieces a tile of one level splits into along that axis; the product of
   * all entries is the number of finest tiles across the extent.
   */
  public int[] xRule = null;
  public int[] yRule = null;

  public double tileHeight = 0;	// the height of a tile of the current zoomLevel
  public double tileWidth = 0;	// the width of a tile of the current zoomLevel

  public int tileImageHeight = 0; // tile image height
  public int tileImageWidth = 0; // tile image width

  public CoordinateSystem coordinateSystem = null;

  /**
   * Pixels per ground unit at the finest level; the pixel tile size is ground tile size times
   * this.
   */
  public double pixPerXUnit = 0;
  public double pixPerYUnit = 0;

  /**
   * Density wins when both densities are positive; otherwise pixel sizes come from the given image
   * sizes and the density is derived from them, and an exception is thrown if no image size is
   * given.
   */
  public MeshRules(CoordinateSystem coordSys, int[] xr, int[] yr, double scale, double pixelsPerXUnit, double pixelsPerYUnit, int tiw, int tih)
      throws OMSException
  {
    coordinateSystem = coordSys;
    setRules(xr, yr);
    setTileSize(coordSys);
    if(pixelsPerXUnit > 0 && pixelsPerYUnit > 0)
    {
      tileImageWidth = (int)Math.round(tileWidth * pixelsPerXUnit);
      tileImageHeight = (int)Math.round(tileHeight * pixelsPerYUnit);
    }
    else
    {
      if(tiw > 0 && tih > 0)
      {
        tileImageWidth = tiw;
        tileImageHeight = tih;
      }
      else if(tiw > 0)
      {
        tileImageWidth = tiw;
        // Keeps the ground aspect ratio: tileWidth 100, tileHeight 50 and tiw 256 give a height of
        // 128.
        tileImageHeight = (int)Math.round(tileHeight * tiw / tileWidth);
      }
      else if(tih > 0)
      {
        tileImageHeight = tih;
        tileImageWidth = (int)Math.round(tileWidth * tih / tileHeight);
      }
      else
      {
        throw new OMSException(MSBundle.getMsg("MAPVIEWER-06038"));
      }
      // Densities are recomputed from the rounded pixel sizes, so pixPerXUnit matches the real
      // image width.
      pixelsPerXUnit = tileImageWidth / tileWidth;
      pixelsPerYUnit = tileImageHeight / tileHeight;
    }
    pixPerXUnit = pixelsPerXUnit;
    pixPerYUnit = pixelsPerYUnit;
  }
  
  public MeshRules(CoordinateSystem coordSys, double pixelsPerXUnit, double pixelsPerYUnit, int _tileImageWidth, int _tileImageHeight)
  {
    // Image sizes below 100 pixels are raised to 100 before the rules are generated.
    if(_tileImageWidth < 100) // no less than 100
      _tileImageWidth = 100;
    if(_tileImageHeight < 100)
       _tileImageHeight = 100;
    
    pixPerXUnit = pixelsPerXUnit;
    pixPerYUnit = pixelsPerYUnit;
    coordinateSystem = coordSys;
    // Both targets are turned into ground units: 400 pixels for the upper phase and the tile image
    // size for the final phase.
    setRules(generateMeshRule(coordSys.width, UPPER_LEVEL_TILE_SIZE/pixelsPerXUnit,
                              _tileImageWidth / pixelsPerXUnit ),
             generateMeshRule(coordSys.height, UPPER_LEVEL_TILE_SIZE/pixelsPerYUnit,
                             _tileImageHeight / pixelsPerYUnit));
    setTileSize(coordSys);
    // The rounding is needed because integer divisors give a ground tile that rarely matches the
    // target exactly.
    tileImageWidth = (int) Math.round(tileWidth * pixelsPerXUnit);
    tileImageHeight = (int) Math.round(tileHeight * pixelsPerYUnit);
  }

  public MeshRules(CoordinateSystem coordSys, double scale, int _tileImageWidth, int _tileImageHeight)
      throws OMSException
  {
    if(_tileImageWidth < 100) // no less than 100
      _tileImageWidth = 100;
    if(_tileImageHeight < 100)
       _tileImageHeight = 100;
    
    coordinateSystem = coordSys;
    double unitInInch = getInchesPerUnit(coordSys.srs);
    // Pixels per unit are DPI over scale, times inches per unit; scale 1000 and 40 inches per unit
    // give 3.84.
    pixPerXUnit = pixPerYUnit = (DPI/scale) * unitInInch;

    // Zero comes back for an unknown unit in a non-geodetic SRS or for a geodetic SRS without a
    // spheroid.
    if(unitInInch == 0)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-06039")+ "(srid:"+coordSys.srid +")");
    }
    
    setRules(generateMeshRule(coordSys.width, UPPER_LEVEL_TILE_SIZE/pixPerXUnit,
                              _tileImageWidth / pixPerXUnit),
             generateMeshRule(coordSys.height, UPPER_LEVEL_TILE_SIZE/pixPerYUnit,
                             _tileImageHeight / pixPerYUnit));
    setTileSize(coordSys);
    tileImageWidth = (int) Math.round(tileWidth * pixPerXUnit);
    tileImageHeight = (int) Math.round(tileHeight * pixPerYUnit);
  }

  
  /**
   * Compares only the two rule arrays, element by element; a null array on either side gives
   * false, even when both are null.
   */
  public boolean equals(MeshRules inRules)
  {
    if ((xRule == null) || (inRules.xRule == null)
        || (yRule == null) || (inRules.yRule == null)
        || (xRule.length != inRules.xRule.length)
        || (yRule.length != inRules.yRule.length)) return false;

    for (int i = 0; i < xRule.length; i++)
    {
      if (xRule[i] != inRules.xRule[i]) return false;
    }

    for (int i = 0; i < yRule.length; i++)
    {
      if (yRule[i] != inRules.yRule[i]) return false;
    }

    return true;
  }

  public String getXRuleString()
  {
    StringBuffer sb = new StringBuffer(20);
    for(int i=0; i < xRule.length; i++)
    {
      sb.append("," + xRule[i]);
    }
    // substring(1) drops the leading comma, so [2,4] becomes "2,4"; an empty array would make it
    // throw.
    return sb.substring(1);
  }

  public String toXMLString()
  {
    return  "<mesh_rules x_rule="  + "\"" + getXRuleString() + "\"" +
            " y_rule=" + "\"" + getYRuleString() + "\"/>";
  }

  public String getYRuleString()
  {
    StringBuffer sb = new StringBuffer(20);
    for(int i=0; i < yRule.length; i++)
    {
      sb.append("," + yRule[i]);
    }
    return sb.substring(1);
  }

  /**
   * Returns inches per unit, or 0 when the unit cannot be converted; the scale constructor turns 0
   * into an exception.
   */
  private double getInchesPerUnit(SRS srs)
      throws OMSException
  {
    if(srs == null)
    {
      throw new OMSException(MSBundle.getMsg("MAPVIEWER-06019"));
    }
  
    Double df_ = SRS.getDistanceConversionFactor(srs.getUnit());

    // non-geodetic SRS with an unknown unit
    if(df_ == null && !srs.isGeodetic())
      return 0;

    double inMeter = -1;

    // Geodetic units are degrees. Meters come from the spheroid distance along the center
    // meridian, from the center latitude to maxY: half the height, so it counts twice.
    if(srs.isGeodetic())
    {
      Spheroid spheroid = srs.getSpheroid();

      if(spheroid == null)
        return 0;
      
      double[] p1 = new double[2];
      double[] p2 = new double[2];

      // degrees to radians
      p1[0] = (coordinateSystem.minX + coordinateSystem.maxX) * 0.5 * 0.017453292519943295;
      p2[0] = p1[0];
      p1[1] = (coordinateSystem.minY + coordinateSystem.maxY) * 0.5 * 0.017453292519943295;
      p2[1] = coordinateSystem.maxY * 0.017453292519943295;

      inMeter = 2 * Util.dist(p1,p2,spheroid.getSemiMajorAxis(),Math.sqrt(1 - spheroid.getEccentricity2()), spheroid.getFlattening());
    }
    else
    {
      double df = df_.doubleValue();
      inMeter = coordinateSystem.height * df;
    }

    // For a projected SRS this reduces to the conversion factor; for a geodetic one it is the
    // average meters per degree over the height.
    double metersPerUnit = inMeter / coordinateSystem.height;

    // Dividing meters per unit by meters per inch gives inches per unit.
    return metersPerUnit / SRS.getDistanceConversionFactor("inch");
  }

  /**
   * Splits range in two phases: first until it is at most twice upperLevelTargetSize, then until
   * at most twice targetSize. Returns a single 1 when no split is needed. Range 1000 with targets 400
   * and 100 yields [2,4] and a final size of 125.
   */
  private int[] generateMeshRule(double range, double upperLevelTargetSize, double targetSize)
  {
    // Fixed room for 100 levels.
    int[] rules = new int[100]; // pre-defined max value
    int rulesCount = 0;
    int divider = 1;
    double currentSize = range;

    // upperLevelTargetSize: 400 / pixels per unit
    // targetSize : tile image size / pixels per unit

    // if currentSize is greater than the maximun tile size specified, SPLIT the currentSize into several sub-pieces
    int multiFactor = 1;
    while(currentSize > upperLevelTargetSize * 2)
    {
      // A fractional size is scaled by a power of ten so the divisibility tests work on whole
      // numbers; both targets are scaled too, so the comparisons keep their meaning, for example
      // 12.5 becomes 125.
      if(currentSize != (long)currentSize)
      {
        multiFactor = getMultiFactor(currentSize);
        currentSize *= multiFactor;
        targetSize *= multiFactor;
        upperLevelTargetSize *= multiFactor;
      }

      divider = 10;
      // Takes the largest divisor from 10 down to 2 that divides the size evenly: 1000 gives 10
      // and 36 gives 9.
      while(divider > 1 && currentSize / divider != (long)(currentSize / divider) )
        divider --;
      
      // No divisor from 2 to 9 divides evenly, so 10 is used anyway.
      if(divider == 1)
      { // currentSize = prime_number
        divider = 10;
      }

      // If the even division falls below the target, it uses instead the first of 3 (only for 6 or
      // 9), 2 or 4 that lands strictly between the target and twice the target, and falls back to
      // 5.
      if (((currentSize / divider) < upperLevelTargetSize) )
      {
        // for 6 or 9 first try divide by 3, then 2, then 4
        if ((divider == 6 || divider == 9) && (currentSize / 3 < upperLevelTargetSize * 2) &&
           (currentSize / 3 > upperLevelTargetSize) )
          divider = 3;
        else if ((currentSize / 2 < upperLevelTargetSize * 2) && (currentSize / 2 > upperLevelTargetSize))
          divider = 2;
        else if ((currentSize / 4 < upperLevelTargetSize * 2) && (currentSize / 4 > upperLevelTargetSize))
          divider = 4;
        else
          divider = 5;
      }
      rules[rulesCount] = divider;
      currentSize = currentSize/divider;
      rulesCount ++;
    }

    multiFactor = 1;
    // The second phase repeats the same choice against the finest target, continuing from the size
    // the first phase left.
    while(currentSize > targetSize * 2)
    {
      if(currentSize != (long)currentSize)
       {
         multiFactor = getMultiFactor(currentSize);
         currentSize *= multiFactor;
         upperLevelTargetSize *= multiFactor;
         targetSize  *= multiFactor;
       }

       divider = 10;
       while(divider > 1 &&  currentSize / divider != (long)(currentSize / divider) )
         divider --;
      
       if(divider == 1)
       { // currentSize = prime_number
         divider = 10;
       }
       
       if (((currentSize / divider) < targetSize))
       {
        // for 6 or 9 first try divide by 3, then 2, then 4
        if ((divider == 6 || divider == 9) && (currentSize / 3 < targetSize * 2) &&
                                              (currentSize / 3 > targetSize) )
          divider = 3;
        else if ((currentSize / 2 < targetSize * 2) && (currentSize / 2 > targetSize))
          divider = 2;
        else if ((currentSize / 4 < targetSize * 2) && (currentSize / 4 > targetSize))
          divider = 4;
        else
          divider = 5;
       }
       
       rules[rulesCount] = divider;
       currentSize = currentSize/divider;
       rulesCount ++;
    }

    // try to combine upper tiles into larger ones and reduce the rule array size
    if(rulesCount > 0)
    {
      // Starting from the last level, a level is merged into the one above while its divisor times
      // the final size is still below the upper target. Merging multiplies the two divisors, which
      // gives fewer but coarser upper levels.
      rulesCount --;
      while (rulesCount > 0 && rules[rulesCount] * currentSize < upperLevelTargetSize)
      {
        rules[rulesCount-1] = rules[rulesCount-1] * rules[rulesCount];
        rulesCount--;
      }
      rulesCount ++;
      
      int[] result = new int[rulesCount];
      System.arraycopy(rules, 0, result, 0, rulesCount);
      return result;
    } else
      return new int[]{1};
  }
  
  
  /**
   * Returns the power of ten that makes d a whole number: 12.5 gives 10 and 0.25 gives 100.
   */
  private int getMultiFactor(double d)
  {
    int i = 1;
    while(d != (long)d)
    {
      i *= 10; d *= 10;
    } // while
    return i;
  }
  
  /**
   * Pads at the front so the finest levels line up; xr [2,4] and yr [3] give yRule [1,3].
   */
  private void setRules(int[] xr, int[] yr)
  {
    if(xr.length < yr.length)
    {
      xRule = new int[yr.length];
      System.arraycopy(xr, 0, xRule, yr.length-xr.length, xr.length);
      for(int i = 0; i < yr.length-xr.length; i++)
        xRule[i] = 1;
      yRule = yr;
    }
    else if(yr.length < xr.length)
    {
      yRule = new int[xr.length];
      System.arraycopy(yr, 0, yRule, xr.length-yr.length, yr.length);
      for(int i = 0; i < xr.length-yr.length; i++)
        yRule[i] = 1;
      xRule = xr;
    }
    else
    {
      xRule = xr;
      yRule = yr;
    }
  }

  /**
   * Width 1000 with xRule [2,4] gives a tileWidth of 125.
   */
  private void setTileSize(CoordinateSystem coordSys)
  {
    double tw = coordSys.width;
    for(int i = 0; i < xRule.length; i++)
      tw /= xRule[i];
    tileWidth = tw;

    double th = coordSys.height;
    for(int i = 0; i < yRule.length; i++)
      th /= yRule[i];

    tileHeight = th;
  }
}
