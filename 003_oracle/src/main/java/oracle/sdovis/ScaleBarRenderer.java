/*
 * Works out and draws a map scale bar. The constructor measures how many meters one device pixel
 * covers, either along the view's north-south extent or from its planar height. It rounds the
 * distance for the requested bar length to a "nice" value from a fixed table, then builds metric
 * and US label strings. renderScaleBar later turns those stored distances back into pixel lengths,
 * chooses an origin on the device and paints a metric bar, a US bar or both. The constructor must
 * finish before rendering, because edpp, earthDistance and every display string are set only
 * there.
 */
package oracle.sdovis;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.sql.Connection;
import java.text.NumberFormat;
import java.util.logging.Logger;

import oracle.mapviewer.share.LabelingHints;
import oracle.mapviewer.share.ScaleBar;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.style.StyleNotApplicableException;
import oracle.sdovis.style.StyleText;
import oracle.sdovis.util.Util;

/**
 * A renderer to draw a scale bar, based on a scale bar definition and
 * the data and device extents it is constructed with.
 */

public class ScaleBarRenderer
{
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
  private ScaleBar definition;
  boolean geodetic;
  String unit;
  /**
   * Rounded ground distance in meters that the full bar stands for. A negative value means no nice
   * range fitted, and setupDisplayInfo and renderScaleBar then show nothing.
   */
  double earthDistance;
  /**
   * Meters per device pixel. It stays 0 when no distance can be measured, and renderScaleBar
   * refuses to draw in that case.
   */
  double edpp; // earth-distance-per-pixel
  Spheroid spheroid;

  // information to be passed renderer
  private String unitNameI; // International unit (m, km)
  private String edDisplayI; // used to display ed value in intl units
  private String edHalfDisplayI; // used to display ed/2 value in intl units

  private String unitNameU; // US unit (in, ft, mi)
  private String edDisplayU; // used to display ed value in US units
  /**
   * Meters covered by the rounded US distance. It is at most earthDistance, because the US value
   * is only ever rounded down. renderUSBar divides it by edpp to get the marker length in pixels.
   */
  private double usMarker1Dist; // internal distance for marker idx 1 in US mode
  
  private Rectangle2D mDeviceView;
  private Rectangle2D dataView;

  /** bar height in device pixel */
  private int barHeight = 7;
  /**
   * Sentinel defaults: -1 marks "no distance" and a zero edpp blocks rendering.
   */
  private ScaleBarRenderer() {
    definition = null;
    earthDistance = -1.0;
    edpp = 0.0;
    spheroid = null;
  }

  /**
   * Source SRID passed to convertMBR when the extent is moved to SRID 8307.
   */
  private int srid = 0;
  private String dataSource = null;

  /**
   * Creates a renderer for the given scale bar definition and extents.
   * 
   * @param def scale bar definition, which defines style and position
   * @param srs specifies the data sources' coordinate system
   * @param dataMBR specifies data (sources') spatial extent.
   * @param deviceMBR specifies the device's extent (view size) in pixel.
   * @param ds data source used when the extent must be transformed to WGS84
   */
  public ScaleBarRenderer
    ( ScaleBar def,
      SRS srs,
      Rectangle2D dataMBR,
      Rectangle2D deviceMBR, 
      String ds )
  {
    // Everything below the definition lookup depends on the SRS values read first: unit picks the
    // conversion factor, and geodetic and spheroid pick the measuring method.
    definition = def;
    earthDistance = 0.0;
    unit = srs.getUnit();
    geodetic = srs.isGeodetic();
    spheroid = srs.getSpheroid();
    srid = srs.getSRID();
    // A zero hint defaults the bar to 17.5% of the device width, so 800 px gives 140 px. The value
    // is written back onto the definition object.
    if( def.getLengthHint() == 0 )
    {
      def.setLengthHint( ( int )(deviceMBR.getWidth()*0.175) );
    }
    this.mDeviceView = deviceMBR;
    this.dataView = dataMBR;
    dataSource = ds;

    // now find out the distance represented by one pixel. 
    determineEarthDistance( dataMBR, deviceMBR );

    // Must follow determineEarthDistance, because it formats the earthDistance that call just set.
    setupDisplayInfo();
  }

  public ScaleBar getDefinition()
  {
    return definition;
  }

  public void setEarthDistance( double earthDistance )
  {
    this.earthDistance = earthDistance;
  }

  public double getEarthDistance()
  {
    return earthDistance;
  }

  public void setEDPP( double edpp )
  {
    this.edpp = edpp;
  }

  public double getEDPP()
  {
    return edpp;
  }

  /**
   * Half-open band [min, max) of bar distances in meters, plus the step used to round a distance
   * inside it.
   */
  private static class NiceRange {
    public double min;
    public double max;
    public double increment;
    public NiceRange( double rangeMin, double rangeMax, double rangeIncrement )
    {
      min = rangeMin;
      max = rangeMax;
      increment = rangeIncrement;
    }
  }

  /**
   * Each band's max equals the next band's min, so all values from 1e-4 up to 1e10 meters fall in
   * exactly one band. Anything outside that span has no band.
   */
  private static NiceRange[] niceRanges = new NiceRange[]{
    new NiceRange( 1.0E-4, 1.0E-3, 0.0001 ),
    new NiceRange( 1.0E-3, 1.0E-2, 0.001 ),
    new NiceRange( 1.0E-2, 1.0E-1, 0.01 ),
    new NiceRange( 1.0E-1, 1.0, 0.1 ), // < 1 meter
    new NiceRange( 1.0, 10.0, 1.0 ),   // < 10 meters
    new NiceRange( 10.0, 100.0, 10.0 ),
    new NiceRange( 100.0, 1000.0, 100.0 ), // < 1km
    new NiceRange( 1000.0, 5000.0, 500.0 ), // < 5000 meters
    new NiceRange( 5000.0, 100000.0, 1000.0), // < 100km
    new NiceRange( 100000.0, 1000000.0, 5000.0), // < 1M meters
    new NiceRange( 1000000.0, 1.0E7, 50000.0),
    new NiceRange( 1.0E7, 1.0E8, 500000.0),
    new NiceRange( 1.0E8, 1.0E9, 5000000.0),
    new NiceRange( 1.0E9, 1.0E10, 50000000.0)
  };
  /**
   * Determine the display distance value and its string representation.
   */
  private void determineEarthDistance( Rectangle2D dataMBR, Rectangle2D deviceMBR )
  {
    // A null factor on a projected system returns early. That leaves earthDistance at 0 and edpp
    // at 0, so no bar is rendered.
    Double conversionFactor = null;
		
    conversionFactor = oracle.sdovis.SRS.getDistanceConversionFactor(unit);
    
    // step 1. decide if to use data view height to calculate distance-per-pixel
    if( conversionFactor == null && !geodetic )
    {
      return;
    }
		
    // now find out the distance represented by one pixel. 
    double inMeter = -1.0;
		
    if( !geodetic && definition.getTransformToWGS84() )
    {
      try
      {
        // The converted extent is treated as degrees below, because its corners are scaled by
        // PI/180.
        dataMBR = convertMBR( dataMBR, srid, 8307, dataSource );
      }
      catch( Exception e )
      {
        // use whatever distance, tough luck.
        inMeter = dataMBR.getHeight()*conversionFactor;
      }
    }
    // Geodetic data, or data flagged for transformation, is measured as a geodesic distance. Other
    // data uses planar height.
    if( inMeter < 0 &&
        ( geodetic || definition.getTransformToWGS84() ) )
    {
      if( geodetic && spheroid == null )
      {
        // A geodetic system without a spheroid returns here with edpp still 0.
        return ; // can not do it.
      }
      double[] p1 = new double[2];
      double[] p2 = new double[2];
			
      // Both points lie on the extent's middle longitude, one at the bottom latitude and one at
      // the top, converted to radians.
      p1[0] = ( dataMBR.getMinX() + dataMBR.getMaxX() )*0.5*( Math.PI/180.0 );
      p2[0] = p1[0];
      p1[1] = dataMBR.getMinY()*( Math.PI/180.0 );
      p2[1] = dataMBR.getMaxY()*( Math.PI/180.0 );
      inMeter = Util.dist
        ( p1,
          p2,
          spheroid.getSemiMajorAxis(),
          Math.sqrt( 1 - spheroid.getEccentricity2() ), // semi-minor to semi-major axis ratio.
          spheroid.getFlattening() );
    }
    else
    {
      // For example, a view 2000 units high with factor 0.3048 gives 609.6 m.
      inMeter = dataMBR.getHeight()*conversionFactor;
    }
    // Derived from the view height, not its width. 609.6 m over 600 px gives 1.016 m per pixel.
    edpp = inMeter/deviceMBR.getHeight();
		
    // now, based on the definition.getLengthHint, find the value in meter
    // to represent by scalebar (bar-meters)
    double barMeters = definition.getLengthHint()*edpp;
    NiceRange range = findRange( barMeters );
    if( range == null )
    {
      earthDistance = -1.0;
      return ;
    }
    // For 142.24 m, findRange picks the [100, 1000) band and findEarthDist rounds to 100 m.
    earthDistance = findEarthDist( range, barMeters ); 
  }	

  /**
   * Find the range the given distance belongs to.
   */
  private NiceRange findRange( double barM )
  {
    // Scans the bands in order and returns the first one where min <= barM < max. Values below
    // 1e-4 or at or above 1e10 log a warning and return null.
    for( int i = 0; i < niceRanges.length; i++ )
    {
      NiceRange r = niceRanges[i];
      if( barM >= r.min && barM < r.max )
      {
        return r ;
      }
    }
    log.warning( "cannot find a suitable range for scalebar." );
    return null;
  } 

  /**
   * Find the distance (in meter) of the scale bar earth distance.
   */
  private double findEarthDist( NiceRange range, double barMeters )
  {
    // Bands with min >= 10 start stepping at 0, and smaller bands start at their min. The loop
    // stops at the first step within one increment of barMeters and returns whichever neighbour is
    // nearer. For [100,1000,100] and 142.24: at v=100 the gap is 42.24 and the upper gap is 57.76,
    // so the result is 100. For [1,10,1] and 3.6 it returns 4.
    double startV = ( range.min >= 10.0 )? 0.0 : range.min;
    double gap;
    for( double v = startV; v < range.max; v += range.increment )
    {
      gap = barMeters - v;
      if( gap <= range.increment )
      {
        // check upper, see if you should pick upper.
        double gap2 = (v+range.increment) - barMeters;
        // A lower neighbour of 0 is replaced by the band min, so the result is never 0.
        return gap > gap2? (v+range.increment) : (v==0.0? range.min: v);
      }
    }
    return -1;
  }
  
  /**
   * Strips trailing zeros only when the string contains a '.', then drops a trailing '.'. So
   * "12.500" becomes "12.5", "3.0" becomes "3", and "100" is left unchanged. Only '.' counts as
   * the decimal point.
   */
  private String cleanup0s( String input )
  {
    int idx = input.indexOf( "." );
    while( input.endsWith( "0" ) && idx >= 0 )
    {
      input = input.substring( 0, input.length()-1 );
      idx = input.indexOf( "." );
    }
    if( input.endsWith( "." ) )
    {
      input = input.substring( 0, input.length() - 1 );
    }
    return input;
  }
  
  /**
   * Chooses the metric unit and precision by the size of earthDistance, and chooses the US unit
   * separately for each case.
   */
  private void setupDisplayInfo()
  {
    // With no distance, the metric strings are emptied and the US fields are not set.
    if( earthDistance < 0 )
    {
      edDisplayI = "";
      edHalfDisplayI = "";
      unitNameI = "";
      return ;
    }
    if( earthDistance > 100*1000 ) // 100 kms in meters
    {
      // use KM. 
      int kms = (int) earthDistance/1000;
      edDisplayI = kms+"";
      edHalfDisplayI = (kms/2)+"";
      unitNameI = "km";
      int miles = (int)(earthDistance/1609.344);
      // 250000 m is 155.34 mi, truncated to 155 and floored to 150. The marker then covers
      // 241401.6 m.
      miles = findFloor4Miles( miles );
      edDisplayU = miles+"";
      usMarker1Dist = miles*1609.344; 
      unitNameU = "mi";
    }
    else if( earthDistance > 10*1000 ) // 10 kms in meters
    {
      // use KM. 
      double kms = earthDistance/1000.0;
      // Fractional kilometres: 15000 m gives "15", and the half value gives "7.5".
      edDisplayI = kms+"";
      edDisplayI = cleanup0s( edDisplayI );
      edHalfDisplayI = (kms/2.0)+"";
      edHalfDisplayI = cleanup0s( edHalfDisplayI );
      unitNameI = "km";
      int miles = (int)(earthDistance/1609.344);
      miles = findFloor4Miles( miles );
      edDisplayU = miles+"";
      usMarker1Dist = miles*1609.344; 
      unitNameU = "mi";
    }
    else if( earthDistance >= 1000 ) // 1000 meters
    {
      // Whole meters are used for 1000 to 10000 m. For example, 2500 m shows "2500" and "1250".
      edDisplayI = ( new Integer( (int)earthDistance ) )+"";
      edHalfDisplayI = ( new Integer( (int)(earthDistance/2.0) ) )+"";
      unitNameI = "m";
      if( earthDistance >= 1609.344 )
      {
        // 2500 m is 1.55 mi, which truncates to 1 mi with a marker of 1609.344 m.
        int miles = (int)(earthDistance/1609.344);
        miles = findFloor4Miles( miles );
        edDisplayU = miles+"";
        usMarker1Dist = miles*1609.344; 
        unitNameU = "mi";
      }
      else
      {
        // Under one mile the value is shown with two decimals: 1500 m becomes "0.93". The marker
        // is parsed back from that text so the tick matches the label.
        double miles = earthDistance/1609.344;
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits( 2 );
        edDisplayU = nf.format( miles )+"";
        edDisplayU = cleanup0s( edDisplayU );
	try {
          usMarker1Dist = nf.parse( edDisplayU ).doubleValue()*1609.344;
        } catch( Exception e ) {
          log.warning( "ScaleBar: invalid number format:" + edDisplayU + "." );
        }
	unitNameU = "mi";
      }
    }
    else // more complicated
    {
      NumberFormat nf = NumberFormat.getInstance();
      nf.setMaximumFractionDigits( 4 );
      // Below 1000 m, up to four decimals are used in the default locale's format.
      edDisplayI = nf.format( earthDistance )+"";
      edHalfDisplayI = nf.format( earthDistance/2.0 )+"";
      try {
        // earthDistance is replaced by the rounded value shown, so the bar length drawn matches
        // its label.
        earthDistance = nf.parse( edDisplayI ).doubleValue();
      } catch( Exception e ) {
        log.warning( "ScaleBar: invalid number format:" + edDisplayU + "." );
      }
      edDisplayI = cleanup0s( edDisplayI );
      edHalfDisplayI = cleanup0s( edHalfDisplayI );
      unitNameI = "m";
      // 500 m shows as 0.31 mi.
      if( earthDistance >= 152.0 ) // 152 meters
      {
        double miles = earthDistance/1609.344;
        nf.setMaximumFractionDigits( 2 );
        edDisplayU = nf.format( miles )+"";
        edDisplayU = cleanup0s( edDisplayU );
	try {
          usMarker1Dist = nf.parse( edDisplayU ).doubleValue()*1609.344;
        } catch( Exception e ) {
          log.warning( "ScaleBar: invalid number format:" + edDisplayU + "." );
        }
        unitNameU = "mi";
      }
      else if( earthDistance >= 0.3048 ) 
      {
        // Whole feet use the same floor rounding as miles. 100 m is 328.08 ft, which becomes 328
        // and then 300, with a marker of 91.44 m.
        int feet = (int)( earthDistance/0.3048 );
        feet = findFloor4Miles( feet );
        edDisplayU = feet+"";
        usMarker1Dist = feet*0.3048; 
        unitNameU = "ft";
      }
      else
      {
        // Distances under a foot are shown in inches: 0.1 m becomes "3.94" in.
        double inches = earthDistance/0.0254;
        nf.setMaximumFractionDigits( 2 );
        edDisplayU = nf.format( inches )+"";
        edDisplayU = cleanup0s( edDisplayU );
        try {
          usMarker1Dist = nf.parse( edDisplayU ).doubleValue()*0.0254;
        } catch( Exception e ) {
          log.warning( "ScaleBar: invalid number format:" + edDisplayU + "." );
        }
        unitNameU = "in";
      }
    }
  }

  /**
   * Rounds down to a coarse step, and the result is never larger than the input. Values of 10 or
   * less are unchanged. Values 11 to 100 drop to tens, so 57 becomes 50. Values 101 to 1000 drop
   * to hundreds, plus 50 if the remainder is over 50: 155 becomes 150 and 149 becomes 100. Larger
   * values drop to thousands, plus 500 if the remainder is over 500: 2730 becomes 2500.
   */
  private int findFloor4Miles( int miles )
  {
    int digit1, digit2, digit3;
    if( miles <= 10 ) return miles;
    else if( miles > 10 && miles <= 100 )
    {
      digit1 = miles%10;
      miles = miles - digit1;
      return miles ;
    }
    else if( miles > 100 && miles <= 1000 )
    {
      digit2 = miles%100;
      miles = miles - digit2;
      if( digit2 > 50 ) miles += 50 ;
      return miles ;
    }
    else
    {
      digit3 = miles%1000;
      miles = miles - digit3;
      if( digit3 > 500 ) miles += 500 ;
      return miles ;
    }
  }
		
  /**
   * This is the main rendering method.
   */
  public void renderScaleBar( Graphics2D g )
  {
    // Covers the "no range" case and the "nothing measured" case set up in the constructor.
    if( earthDistance < 0 || edpp == 0.0 )
    {
      log.warning( "cannot render scale bar." );
      return ;
    }
    // Converts back to pixels: 100 m at 1.016 m/px gives 98 px.
    int barLen = ( int )( earthDistance/edpp );
    double[] sp = determineLocation( barLen );
    AffineTransform af = g.getTransform();
    // This replaces the current transform rather than adding to it. Drawing therefore happens in
    // device pixels from the computed origin, and the finally block restores the old transform
    // even when drawing throws.
    g.setTransform( AffineTransform.getTranslateInstance( sp[0], sp[1] ) );
    try
    {
      int x0, x1, x2;
      int y;
      x0 = 0;
      y = 0;
      // Quarter and half points of the bar, used to draw its alternating sections.
      x1 = x0 + barLen/4;
      x2 = x0 + barLen/2;
      StyleText st = new StyleText
        ( definition.getLabelFont(), definition.getLabelColor(), definition.getLabelHaloSize() );
			
      // Any mode other than the two named ones, DUAL_MODES included, draws both bars with the US
      // bar first.
      if( "METRIC_MODE".equals( definition.getMode() ) )
      {
        // paint first ruler.
        renderMetricBar( g, x0, x1, x2, y, barLen, st );
      }
      else if( "US_MODE".equals( definition.getMode() ) ) // render single
      {
        renderUSBar( g, x0, y, barLen, st );
      }
      else // as default, we render both
      {
        renderUSBar( g, x0, y, barLen, st );
        renderMetricBar( g, x0, x1, x2, y, barLen, st );
      }
    }
    catch( Exception e )
    {
      // Drawing errors are printed and not rethrown, so the caller's rendering carries on.
      e.printStackTrace( System.err );
    }
    finally
    {
      g.setTransform( af );
    }
  }

  /**
   * In DUAL_MODES the unit and value labels go below the bar. Otherwise the label position setting
   * puts "0" and "value unit" above or below it. The end label starts one font size left of the
   * bar's end.
   */
  private void renderMetricBar( Graphics2D g, int x0, int x1, int x2, int y, int barLen, StyleText st ) throws StyleNotApplicableException
  {
    int h = barHeight;
    int fontSz = definition.getLabelFont().getSize();
    float halosize = definition.getLabelHaloSize();

    if( definition.getMode().equals( "DUAL_MODES" ) )
    {
      st.apply( g, x0, 
                  y + h*2 + ( fontSz+halosize )/2f + 2f,
                  LabelingHints.VALUE_OPOINT_HALIGN_START,
                  0.0, 0, unitNameI, null );
      st.apply( g, x0+barLen, 
                  y + h*2 + ( fontSz+halosize )/2f + 2f,
                  LabelingHints.VALUE_OPOINT_HALIGN_CENTER,
                  0.0, 0, edDisplayI, null );
      // Moves the metric bar one bar height down so it sits just under the US bar drawn at y.
      y += h;
    }
    else if( "BOTTOM".equalsIgnoreCase( definition.getLabelPosition() ) )
    {
      st.apply( g, x0, 
                  ( int )( y + h + ( fontSz+halosize )/2f + 2f ),
                  LabelingHints.VALUE_OPOINT_HALIGN_CENTER,
                  0.0, 0, "0", null );
      st.apply( g, x0+barLen-fontSz, 
                  ( int )( y + h + ( fontSz+halosize )/2f + 2f ),
                  LabelingHints.VALUE_OPOINT_HALIGN_START,
                  0.0, 0, edDisplayI + " " + unitNameI, null );
    }
    else
    {
      st.apply( g, x0, 
                ( int )( y - ( fontSz+halosize )/2f - 2f ),
                LabelingHints.VALUE_OPOINT_HALIGN_CENTER,
                0.0, 0, "0", null );
      st.apply( g, x0+barLen-fontSz, 
                ( int )( y - ( fontSz+halosize )/2f - 2f ),
                LabelingHints.VALUE_OPOINT_HALIGN_START,
                0.0, 0, edDisplayI + " " + unitNameI, null );
    }
    // Bars longer than 75 px get two alternating quarters and a half section. The quarter fills
    // are widened by 1 px to hide rounding gaps. Shorter bars become one plain block with no half
    // label.
    if( barLen > 75 ) // worthy of drawing 4 sections
    {
      g.setStroke( new BasicStroke( 0.8f ) );
      g.setColor( definition.getColor1() );
      g.fillRect( x0, y, barLen/4+1, h );
      g.setColor( definition.getColor2() );
      g.fillRect( x1, y, barLen/4+1, h );
      g.setColor( definition.getColor1() );
      g.fillRect( x2, y, barLen/2, h );
      g.setColor( Color.black );
      g.drawRect( x0, y, barLen-1, h );
      g.drawLine( x1, y, x1, y+h );
      g.drawLine( x2, y, x2, y+h );
      if( definition.getMode().equals( "METRIC_MODE" ) )
      {
        if( "BOTTOM".equalsIgnoreCase( definition.getLabelPosition() ) )
        {
          st.apply( g, x0+barLen/2, 
                    ( int )( y + h + ( fontSz+halosize )/2f + 2f ),
                    LabelingHints.VALUE_OPOINT_HALIGN_CENTER,
                    0.0, 0, edHalfDisplayI, null );
        }
        else
        {
          st.apply( g, x0+barLen/2,
                    ( int )( y - ( fontSz+halosize )/2f - 2f ),
                    LabelingHints.VALUE_OPOINT_HALIGN_CENTER,
                    0.0, 0, edHalfDisplayI, null );
        }
      }
      else
      {
        // In dual mode the half value is always placed below the bar.
        st.apply( g, x0+barLen/2,
                  ( int )( y + h + ( fontSz+halosize )/2f + 2f ),
                  LabelingHints.VALUE_OPOINT_HALIGN_CENTER,
                  0.0, 0, edHalfDisplayI, null );
      }
    }
    else // no enough room for 4 sections, just show it as a single bar
    {
      g.setStroke( new BasicStroke( 0.8f ) );
      g.setColor( definition.getColor2() );
      g.fillRect( x0, y, barLen, h );
      g.setColor( Color.black );
      g.drawRect( x0, y, barLen-1, h );
    }    
  }

  /**
   * The US bar's length comes from the rounded US distance, not from barLen. For example, 91.44 m
   * at 1.016 m/px gives a 90 px marker.
   */
  private void renderUSBar( Graphics2D g, int x0, int y, int barLen, StyleText st ) throws StyleNotApplicableException 
  {
    int h = barHeight;
    int fontSz = definition.getLabelFont().getSize();
    int markerLen = ( int )( usMarker1Dist/edpp );
    float halosize = definition.getLabelHaloSize();

    // In dual mode the US labels sit above the bar, and the metric labels sit below the lower bar.
    if( definition.getMode().equals( "DUAL_MODES" ) )
    {
      st.apply( g, x0, 
                ( int )( y - ( fontSz+halosize )/2f ),
                LabelingHints.VALUE_OPOINT_HALIGN_START, 0.0, 0, unitNameU, null );
      st.apply( g, x0+markerLen, 
                ( int )( y - ( fontSz+halosize )/2f ),
                LabelingHints.VALUE_OPOINT_HALIGN_CENTER, 0.0, 0, edDisplayU, null );
    }
    else if( "BOTTOM".equalsIgnoreCase( definition.getLabelPosition() ) )
    {
      st.apply( g, x0, 
                ( int )( y + h + ( fontSz+halosize )/2f + 2f ),
                LabelingHints.VALUE_OPOINT_HALIGN_CENTER,
                0.0, 0, "0", null );
      st.apply( g, x0+markerLen-fontSz, 
                ( int )( y + h + ( fontSz+halosize )/2f + 2f ),
                LabelingHints.VALUE_OPOINT_HALIGN_START,
                0.0, 0, edDisplayU + " " + unitNameU, null );
    }
    else
    {
      st.apply( g, x0, 
                ( int )( y - ( fontSz+halosize )/2f - 2f ),
                LabelingHints.VALUE_OPOINT_HALIGN_CENTER,
                0.0, 0, "0", null );
      st.apply( g, x0+markerLen-fontSz, 
                ( int )( y - ( fontSz+halosize )/2f - 2f ),
                LabelingHints.VALUE_OPOINT_HALIGN_START,
                0.0, 0, edDisplayU + " " + unitNameU, null );
    }

    g.setStroke( new BasicStroke( 0.8f ) );
    g.setColor( definition.getColor2() );
		
    // draw the first marker 
    g.fillRect( x0, y, markerLen, h );
		
    // draw second marker- in case when mode is dual-modes and second marker is needed
    if( definition.getMode().equals( "DUAL_MODES" ) )
    {
      g.setColor( definition.getColor1() );
      // The rest of the full bar after the US marker is filled in the other colour, so both bars
      // have the same overall length.
      g.fillRect( x0+markerLen, y, barLen-markerLen, h );
    }
		
    if( definition.getMode().equals( "DUAL_MODES" ) )
    {
      g.setColor( Color.black );
      g.drawRect( x0, y, barLen-1, h );
      // The divider is drawn only when the marker ends before the outline's right edge.
      if( x0 + markerLen < x0+barLen-1 )
        g.drawLine( x0+markerLen, y, x0+markerLen, y+h );
    }
    else
    { 
      g.setColor( Color.black );
      // In single US mode only the marker is outlined, so the bar shown is markerLen pixels long.
      g.drawRect( x0, y, markerLen-1, h );
    }
  }

  /**
   * Find the actual location to render the scale bar.
   */
  private double[] determineLocation( int barLength )
  {
    // the device point where the scale bar origin will be placed.
    double sx = 0.0;
    // The returned pair is the device origin for the bar's top-left corner. Positions that mention
    // neither NORTH nor SOUTH keep sy at 0.
    double sy = 0.0;
    double w = barLength;
    double h = barHeight;
    int fs = definition.getLabelFont().getSize();
    // Offsets replace the 10 px padding only when they are positive.
    double xpad = 10.0;
    if( definition.getOffsetX() > 0 )
    {
      xpad = definition.getOffsetX();
    }
    double ypad = 10.0;
    if( definition.getOffsetY() > 0 )
    {
      ypad = definition.getOffsetY();
    }
    String pos = definition.getPosition();
    float halosize = definition.getLabelHaloSize();

    if( halosize < 0 )
    {
      halosize = 0f;
    }

    // The default is centred, shifted left by two font sizes.
    sx = mDeviceView.getWidth()/2.0 - w/2.0 - fs*2;
    if( pos.indexOf( "NORTH" ) >= 0 )
    {
      // Leaves room for a label line above the bar. Bottom labels outside dual mode put the bar
      // straight at ypad.
      sy = ( double )Math.rint( definition.getLabelFont().getSize() + halosize + 2f + ( float )ypad );
      if( "BOTTOM".equalsIgnoreCase( definition.getLabelPosition() )
          && !definition.getMode().equalsIgnoreCase( "DUAL_MODES" ) )
        sy = ypad;
    }
    else if( pos.indexOf( "SOUTH" ) >= 0 )
    {
      // to be consistent with the above rule, i.e. when the mode is metric or 
      // US, the label is positioned at the top of the bar, when mode is both,
      // the label is positioned at the bottom, the same will hold true for
      // south orientation.
      if( definition.getMode().equalsIgnoreCase( "DUAL_MODES" ) )
      { 
        // Dual mode reserves two bar heights plus one label line above the bottom padding.
        sy = ( double )Math.rint( mDeviceView.getHeight()-2.0*h-( fs+halosize )-2.0-ypad );
      }
      else
      {
        sy = ( double )Math.rint( mDeviceView.getHeight()-h-( fs+halosize )-2.0-ypad );
        if( !"BOTTOM".equalsIgnoreCase( definition.getLabelPosition() ) )
          sy = mDeviceView.getHeight()-h-ypad;
      }
    }
		
    if( pos.indexOf( "EAST" ) >= 0 )
    {
      String rhs = "";
      if( definition.getMode().equals( "DUAL_MODES" ) )
      {
        String rhsI = edDisplayI;
        String rhsU = edDisplayU;
        rhs = rhsI.length()>rhsU.length()?rhsI:rhsU;
      }
      else if( definition.getMode().equals( "METRIC_MODE" ) )
        rhs = edDisplayI + " " + unitNameI;
      else
        rhs = edDisplayU + " " + unitNameU;
      // Estimates label width as one font size per character, minus two characters. For example,
      // "100 m" is 5 characters, giving 3 font sizes of room.
      int nchars = rhs.length()<=2?1:rhs.length()-2;

      sx = mDeviceView.getWidth() - w - xpad - fs*nchars ;
    }
    else if( pos.indexOf( "WEST" ) >= 0 )
    {
      // WEST ignores the label width and places the bar at the horizontal padding.
      sx = xpad;
    }
    return new double[]{ sx, sy };
  }
  
  // -------------------------------------
  // accessors for display information
  // -------------------------------------
  
  public double getEdpp() { return edpp; }
  /**
   * These return the values set in the constructor. They are only meaningful after a distance
   * range was found.
   */
  public String getUnitNameI() { return unitNameI; }
  public String getEdDisplayI() { return edDisplayI; }
  public String getEdHalfDisplayI() { return edHalfDisplayI; }
  public String getUnitNameU() { return unitNameU; }
  public double getUsMarker1Dist() { return usMarker1Dist; }
  public String getEdDisplayU() { return edDisplayU; }
  public int getBarHeight() { return barHeight; }

  private Rectangle2D convertMBR( Rectangle2D mbr, int fromSrid, int toSrid, String dataSource ) throws Exception
  {
    Connection conn = null;
    // The connection is looked up by data source name, and a closed one is rejected.
    conn = DSUtil.getDBConnection( dataSource, null );
    if( conn.isClosed() )
    {
      log.severe( "connection obtained is already closed!" );
      throw new Exception( "error obtaining connection!" );
    }
    double[] inMbr = new double[4];
    inMbr[0] = mbr.getMinX(); 
    inMbr[1] = mbr.getMinY(); 
    inMbr[2] = mbr.getMaxX(); 
    inMbr[3] = mbr.getMaxY();
    // Corners are passed as minX, minY, maxX, maxY, and the result is rebuilt as a rectangle from
    // the returned corners.
    double[] outMbr = Util.convertMBR( inMbr, fromSrid, toSrid, conn );
    return new Rectangle2D.Double( outMbr[0], outMbr[1], outMbr[2]-outMbr[0], outMbr[3]-outMbr[1] );
  }
}
