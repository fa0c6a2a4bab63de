/*
 * Draws a theme's point data as a heat map on a Graphics2D. renderHeatMap finds a HeatMapStyle and
 * sizes a HeatMapCore grid from the device window and the grid sample factor. It then has the core
 * compute cell values, and drawComputedHeatMap turns them into a grid-sized colored image. That
 * image is masked with a black rendering of the container theme, or of the whole query window when
 * no container is named, and stretched over the device window. Every method is static and they
 * share only the logger.
 */
package oracle.sdovis;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.ThemeStyleInfo;
import oracle.mapviewer.share.stylex.HeatMapStyleModel;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.ds.DSUtil;
import oracle.sdovis.sam.HeatMapCore;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleColor;
import oracle.sdovis.stylex.HeatMapStyle;
import oracle.sdovis.stylex.HeatMapStyleModifiers;
import oracle.sdovis.theme.ThemeDefinition;
import oracle.sdovis.theme.ThemeUtils;
import oracle.sdovis.util.Util;

/**
 * Renders heat map for a given theme.
 */

public class HeatMapRenderer {
  // debug logger
  private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

  /**
   * Returns without drawing when no heat map style is found, when the theme has no features, or
   * when the computation throws.
   */
  public static void renderHeatMap(Graphics2D g2, Theme t, VisContext vc)
  {
    log.finest("Heat map processing started for theme "+t.getName()+".");
    long t0 = System.currentTimeMillis();
    //get style
    HeatMapStyle style = getStyle(t, vc);
    if (style == null)
    {
      log.warning("Heat map style not found or null.");
      return;
    }

    if (t.size() == 0)
    {
      log.finest("No data points found.");
      return;
    }
    
    HeatMapStyleModel model = (HeatMapStyleModel)style.getModel();
    
    Rectangle2D devRect = vc.getDeviceWindow();

    double gridSampleFactor = model.getGridSampleFactor();
    // Integer casts truncate: an 800x600 device window with a sample factor of 4 gives a 200x150
    // grid, and an 803-pixel width still gives 200 columns.
    int gridWidth = (int)(devRect.getWidth()/gridSampleFactor);
    int gridHeight = (int)(devRect.getHeight()/gridSampleFactor);
    double splRadius = model.getSpotLightRadius();
    //get modified radius spl from the style model 
    HeatMapStyleModifiers hmmods = (HeatMapStyleModifiers)style.convertToPixelSize(vc);
    // When the style yields pixel-converted modifiers, their spotlight radius replaces the model's
    // raw value. Otherwise the model value is used as is.
    if (hmmods != null)
    {
      splRadius = hmmods.getSpotLightRadius();
    }

    log.finest("Heat map info: grid width="+gridWidth + ",grid height="+gridHeight+", spotlight radius="+splRadius);

    //create the core 
    HeatMapCore core = new HeatMapCore(gridWidth, gridHeight, model, splRadius);
    core.setDataTheme(t, vc);
    // Bounds are passed in the order minX, maxX, minY, maxY, not as min corner then max corner.
    core.setCoordBounds(devRect.getMinX(), devRect.getMaxX(), devRect.getMinY(), devRect.getMaxY());
    //do the processing
    try{
      core.computeHeatMap();
    }catch(Exception ex)
    {
      log.log(Level.SEVERE, "Error while computing heat map for theme: "+t.getName()+".", ex);
      return;
    }
    //render
    drawComputedHeatMap(g2, core, model, vc, splRadius);

    long t1 = System.currentTimeMillis();
    log.finest("Total time spent computing and rendering heat map for theme "+t.getName()+": "+(t1-t0)+"ms.");
    log.finest("Heat map processing completed for theme "+t.getName()+"..."); 
  }

  /**
   * Returns the first rendering style in the theme's style list that is a HeatMapStyle. If none
   * qualifies, it falls back to the first feature's own style or its named style. A null style
   * list returns null at once, without that fallback.
   */
  private static HeatMapStyle getStyle(Theme t, VisContext vc)
  {
    ThemeDefinition td = t.getDefinition();
    ThemeStyleInfo [] styles = td.getStyleList(vc);
    if (styles == null)
      return null;

    for (int i=0; i < styles.length; i++)
    {
      ThemeStyleInfo si =styles[i]; 
      if (si.isRendering())
      {
        //find a rendering style
        String styName = si.getName();
        Style sty = MapMaker.getStyleWithName(styName, td.getDataSourceName(), vc);
        if (sty != null && sty instanceof HeatMapStyle)
          return (HeatMapStyle)sty;
      }
    }

    //if still cannot find, try to get from the first styled feature 
    StyledFeatureI sf;
    try{
      sf = t.getStyledFeature(0);
      if (sf == null)
        return null;
    }catch(Exception ex)
    {
      log.warning("cannot get a styled feature from theme "+t.getName());
      return null;
    } 
    Style sty = sf.getFeatureStyle();
    if (sty == null)
    {
      sty=MapMaker.getStyleWithName(sf.getFeatureStyleName(), sf.getDataSource(), vc);
    }

    if(sty == null)
      return null;
    else
      return (HeatMapStyle)sty; 
  }

  /**
   * Collects the x,y of each visible point feature into an n-by-2 array. Null features and
   * features without a point are skipped, so n can be below t.size().
   */
  private static double [][] getEventPoints(Theme t, VisContext vc)
  {
    StyledFeatureI sf = null;
    ArrayList al = new ArrayList(t.size());  
    for (int i=0; i < t.size(); i++)
    {
        sf = t.getStyledFeature(i);
        if (sf == null)
          continue;

        if (VectorRenderer.visible(sf, vc.getQueryWindow()))
        {
          Point2D pt = VectorRenderer.getPointOfPointFeature(sf, vc);
          if (pt != null)
          {
            double [] _pt = new double[2];
            _pt[0]=pt.getX();
            _pt[1]=pt.getY();

            al.add(_pt);
          }
        }
    }//end for
    double res[][]=new double[al.size()][];

    for (int i=0; i < al.size(); i++)
    {
      res[i] = (double[])al.get(i);
    }

    log.finest("Heat map theme "+t.getName()+" contains "+res.length+" points.");

    return res;
  }

  /**
   * Renders a computed heat map.
   * @param g2 target graphics
   * @param heatMap computed heat map
   * @param model heat map style model
   * @param vc visualization context
   * @param t spotlight radius
   */
  public static void drawComputedHeatMap(Graphics2D g2, HeatMapCore heatMap, HeatMapStyleModel model, VisContext vc,double t)
  {
     BufferedImage imageA = null;
     BufferedImage imageB = null;
     BufferedImage imageC = null;
     Color [] gradiant = model.createGradientColors();
     
     // drawData yields an image one pixel per grid cell. It is only scaled to device size by
     // masking or by the drawImage call below.
     imageA = drawData(heatMap, gradiant,t);
     imageB = drawMaskTheme(model.getContainerThemeName(), vc);
     if (imageB != null)
       imageC = masking(imageA, imageB);
     else
       imageC = imageA;
     g2.drawImage(imageC, 0, 0, (int)vc.getDeviceWindow().getWidth(),
                  (int)vc.getDeviceWindow().getHeight(), null);
     
     // When no mask image exists, imageC is the same object as imageA, so that image is flushed
     // twice.
     if (imageA != null) {
       imageA.flush();
       imageA = null;
     }
     if (imageB != null) {
       imageB.flush();
       imageB = null;
     }
     if (imageC != null) {
       imageC.flush();
       imageC = null;
     }
  }
  
  /**
   * For method 3, each nonzero cell first paints a black radial blob whose opacity grows with its
   * count. The second pass reads each pixel's accumulated alpha (0 to 255) and uses it as an index
   * into the gradient. Other methods take each cell's color directly from the core.
   */
  private static BufferedImage drawData(HeatMapCore heatMap, Color [] gradiant,double t)
  {
    BufferedImage bufferedImage = new BufferedImage(heatMap.getGridWidth(), heatMap.getGridHeight(),  BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2 = bufferedImage.createGraphics();

    long errorCount = 0;
    if (heatMap.getStyleModel().getMethod() == 3) {
      double [][]grid = heatMap.getGrid();
      for(int x = 0; x < heatMap.getGridWidth(); x++)
        for(int y = 0; y < heatMap.getGridHeight(); y++)
          drawAlpha(x,y,grid[x][y],t,heatMap.getMaxGridCellValue(),g2);
      // Pixel (x,y) is read before it is overwritten and each fill covers only that pixel, so
      // later reads still see the accumulated alpha.
      for(int x = 0; x < heatMap.getGridWidth(); x++)
        for(int y = 0; y < heatMap.getGridHeight(); y++)
        {
          int rgb = bufferedImage.getRGB(x, y);
          Color c = new Color(rgb);          
      int a = c.getAlpha();
      // The unsigned shift takes the alpha straight from the packed ARGB pixel, giving 0 to 255
      // and replacing the getAlpha result.
      a = (rgb >>> 24);//the top byte of the ARGB value is the alpha
          if(a < 0) a = 0;
          // Alpha is clamped to the last gradient entry. With a 128-color gradient, alpha 200 uses
          // index 127.
          if (a >= gradiant.length)
            a = (gradiant.length-1);
          g2.setColor(gradiant[a]);
          g2.fillRect(x, y, 1, 1);
        }
    } else {
       for (int x = 0; x < heatMap.getGridWidth(); x++) {
         for(int y = 0; y < heatMap.getGridHeight(); y++)
         {
           Color c = heatMap.getMatchingColor(x, y, gradiant,t);
           if (c == null) {
             c = Color.gray;
             // Warnings are logged for the first ten invalid cells (errorCount 0 to 9), one notice
             // at the eleventh, and nothing after that. Each invalid cell is still drawn gray.
             if (errorCount < 10) {
               log.warning("invalid data range found.");
             } else if (errorCount == 10){
               log.warning("invalid data range found. hiding more warnings like this... ");
             }

             errorCount++;
           }
           g2.setColor(c);
           g2.fillRect((int)Math.ceil(x), (int)Math.ceil(y), 1, 1);
         }
       }
    }

    g2.dispose();
    return bufferedImage;
  }

  /**
   * Paints a square of side 2*radius around the cell with a gradient. It runs from opacity
   * count/max at the center to transparent at the truncated radius. Overlapping blobs build up
   * alpha under the default SrcOver composite.
   */
  private static void drawAlpha(int x, int y, double count, double radius, double max, Graphics2D g2)
  {
    if (count == 0) return;
    // The gradient radius is truncated to an int, so radius must be at least 1;
    // RadialGradientPaint rejects a radius of 0.
    Paint p = new RadialGradientPaint(
        new Point2D.Double(x, y),
        (int)radius,
        new float[] {0,1f},
        new Color[] {new Color(0f,0f,0f,(float)(count/max)), new Color(0f,0f,0f,0f)}
        );
    // Example: x=10 and radius 3.7 give xb=6 and side 7, so columns 6 to 12 are painted. Count 5
    // with max 20 gives a center alpha of 0.25.
    int xb = (int)(x-radius);
    int yb = (int)(y-radius);
    int mul = (int)(2*radius);
    g2.setPaint(p);
    g2.fillRect(xb, yb, mul, mul);
  }

  /**
   * Returns a device-sized image whose non-transparent pixels mark where the heat map may show. It
   * returns null when the container theme cannot be loaded or any step throws, and the caller then
   * draws the heat map unmasked.
   */
  private static BufferedImage drawMaskTheme(String themeName, VisContext vc)
  {
    Theme t=null;
    Rectangle2D box = null;
    StyledFeatureI [] features = null;
    String dataSrc = vc.getMasterDataSourceName();
    try
    {
      //load the theme
      if (themeName != null)
      {
        t = ThemeUtils.loadPredefinedGeometryTheme(themeName, dataSrc, vc);
        if (t == null){
          log.severe("Cannot load predefined geom theme "+themeName+" from data source "+dataSrc+".");
          return null;
        }
        box = vc.getQueryWindow();
        // The loader's run method is called directly, so the container features are loaded on this
        // thread before getStyledFeatures reads them.
        LoadThemeData2 td = new LoadThemeData2(t, box, vc);
        td.run();
        features = t.getStyledFeatures();
      }
      else  //no container
      {
        // With no container, a single rectangle covering the query window in the master SRID is
        // rendered, so the whole window counts as inside the mask.
        box = vc.getQueryWindow();
        StyledFeatureI sfnew = new StyledFeature();
        sfnew.setDataSource(dataSrc);
        JSDOGeometry geom = new JSDOGeometry(vc.getQueryWindow().getMinX(),
                vc.getQueryWindow().getMinY(), vc.getQueryWindow().getMaxX(), vc.getQueryWindow().getMaxY(),
                vc.getMasterSRID());
        sfnew.setGeometry(geom);
        features = new StyledFeatureI[1];
        features[0] = sfnew;
      }
      //force all features to render with black color
      forceBlackStyle(features);
      return renderMaskThemeFeatures(features, vc);
    }
    catch(Exception ex)
    {
      log.log(Level.SEVERE, "Exception loading or rendering heat map container theme.", ex);
    }
    return null;
  }

  /**
   * Transforms the query box from the master SRID to the theme SRID through the database, only
   * when they differ and the database reports an Oracle product name. In every other case,
   * including a failed conversion, the input box is returned unchanged.
   */
  static Rectangle2D validateQueryBox(Rectangle2D box, Theme t, VisContext vc, String dataSrc)
  {
    int themeSrid = t.getDefinition().getSrid();
    int masterSrid = vc.getMasterSRID();
    if (masterSrid != themeSrid && box != null)
    {
      Connection conn = null;  
      try
      {
        conn = DSUtil.getDBConnection(dataSrc, vc);
        if (conn == null)
        {
          vc.processDataError(null, log, "Cannot obtain connection for data source: "+
            dataSrc+". Max connection limit reached?");
          return box;
        }
      } catch (Exception ex){
        log.severe("Exception when obtaining connection for data source: "+dataSrc);
        return box;
      }

      boolean isOracleDB = true;

      try
      {
        //determine if it is an Oracle database
        if (conn.getMetaData().getDatabaseProductName().toUpperCase().indexOf("ORACLE") < 0)
        {
          isOracleDB = false;
        }
        if (!isOracleDB)
        {
          log.warning("Non-Oracle DB found; no query window transformation will be performed.");
          return box;
        }

        double [] inmbr = new double[4];
        inmbr[0] = box.getMinX();
        inmbr[1] = box.getMinY();
        inmbr[2] = box.getMaxX();
        inmbr[3] = box.getMaxY();
        
        log.log(Level.FINEST, "Query box to be transformed from "+masterSrid+" to "+themeSrid+
          " ("+box.getMinX()+","+box.getMinY()+" "+box.getMaxX()+","+box.getMaxY()+")");
        
        double[] outmbr = Util.convertMBR(inmbr, masterSrid, themeSrid, conn);
        
        if (outmbr != null) {
          // convertMBR returns minX, minY, maxX, maxY, so width and height are the differences of
          // the max and min values. For example, [0,0,10,5] becomes a 10x5 rectangle at the
          // origin.
          return new Rectangle2D.Double(outmbr[0], outmbr[1], outmbr[2] - outmbr[0], outmbr[3] - outmbr[1]);
        }
      }
      catch(Exception ex)
      {
        //problem performing bounding box conversion
        log.warning(ex.getMessage());
      }
      finally
      {
        // Runs on every exit from the inner try, including the non-Oracle early return, so the
        // connection obtained above is closed.
        if (conn != null)
          DSUtil.closeDBConnection(conn, dataSrc);
      }
    } //end if
    return box;
  }

  /**
   * One black StyleColor instance is shared by all features. Clearing the style name keeps a named
   * lookup from replacing it.
   */
  private static void forceBlackStyle(StyledFeatureI [] features)  {
    //override the styles of all features in the theme to render with black edge and fill
    if (features == null || features.length == 0)
      return;
    StyleColor black = new StyleColor(Color.black, Color.black);
    StyledFeatureI sf;
    for (int i=0; i < features.length; i++)
    {
      sf = features[i];
      if (sf == null)
        continue;
      //reset name style
      sf.setFeatureStyleName(null);
      sf.setFeatureStyle(black);
    }//end for  
  }

  private static BufferedImage renderMaskThemeFeatures(StyledFeatureI [] features, VisContext vc)
  {
    int w = (int)vc.getDeviceWindow().getWidth();
    int h = (int)vc.getDeviceWindow().getHeight();
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2 = (Graphics2D)img.getGraphics();
    //clear image
    Color bg = new Color(0,0,0,0);
    g2.setBackground(bg);
    g2.clearRect(0, 0, w, h);
    //set antialiasing
    boolean aa = vc.getAntialiasing();
    if (aa)
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    else  
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
    //start rendering each feature
    for (int i=0; i < features.length; i++)
    {
      StyledFeature sf = (StyledFeature)features[i];
      if (sf == null)
        continue;
      // A failure on one feature is logged and skipped so the rest of the mask still renders.
      try
      {
        VectorRenderer.renderStyledFeature(g2, sf, vc);
      }
      catch (Exception ex)
      {
        log.warning("Exception rendering a feature. Msg: "+ex.getMessage()+".");
      }
    }//end for

    g2.dispose();

    return img;
  }

  /**
   * Masking heat map image with container image.
   * @param heatMapImg computed heat map image
   * @param maskImg container theme image
   * @return resulted heat map
   */
  public static BufferedImage masking(BufferedImage heatMapImg,
                                       BufferedImage maskImg) {
   // The mask's size sets the output size; the heat map is stretched to match. A heat map pixel is
   // cleared only where the mask pixel is exactly 0. Any other mask pixel, including a partly
   // transparent antialiased edge, keeps the heat map pixel unchanged.
   int w = maskImg.getWidth();
   int h = maskImg.getHeight();
   //1. scale heat map image to the same size of maskImg image
   BufferedImage tempImg = new BufferedImage(w, h, BufferedImage.
                                             TYPE_INT_ARGB);
   Graphics2D g2 = (Graphics2D)tempImg.getGraphics();
   g2.drawImage(heatMapImg, 0, 0, w, h, 0, 0, heatMapImg.getWidth(),heatMapImg.getHeight(), null);
   g2.dispose();
   //2. start scan and copy pixels to new BufferedImage
   int[] rgbim1 = new int[w];
   int[] rgbim2 = new int[w];
   for (int row = 0; row < h; row++) {
     tempImg.getRGB(0, row, w, 1, rgbim1, 0, w);
     maskImg.getRGB(0, row, w, 1, rgbim2, 0, w);

     for (int col = 0; col < w; col++) {
       int rgb2 = rgbim2[col];
       // clear heat map pixels where the mask is fully transparent
       if(rgb2 == 0) {
         rgbim1[col] = 0;
       }
     }
     tempImg.setRGB(0, row, w, 1, rgbim1, 0, w);
   }
   return tempImg;
 }
}
