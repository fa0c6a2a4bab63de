/*
 * Prepares one theme's data ahead of rendering. The constructor settles the query window, and on
 * tile requests for vector themes it widens that window by a pixel buffer chosen per theme. The
 * buffer comes from label styles, the heat-map spotlight radius or marker sizes. run then asks the
 * theme to prepare and post-process its data inside that window. Errors go to the shared
 * VisContext rather than being thrown, and run always marks the theme's decorator as prepared
 * before dropping its references, so an instance serves a single run.
 */
package oracle.sdovis;

import java.awt.geom.Rectangle2D;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.stylex.Bucket;
import oracle.mapviewer.share.stylex.HeatMapStyleModel;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.style.MarkerStyleModifiers;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleMarker;
import oracle.sdovis.stylex.BucketStyle;
import oracle.sdovis.stylex.HeatMapStyle;
import oracle.sdovis.stylex.HeatMapStyleModifiers;
import oracle.sdovis.theme.ThemeUtils;
import oracle.sdovis.theme.VectorThemeDefinition;

/**
 * This task is responsible for loading all the necessary
 * shape/geometry data of the theme BEFORE it is rendered to an image. The
 * purpose is to make the rendering step as fast as possible.
 * <p>
 * 
 * @see oracle.sdovis.Theme
 * @see oracle.sdovis.ThemeProducer
 * @see oracle.sdovis.VisContext
 */
public class LoadThemeData2
{
  private static Logger   log        = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);
  
  Theme                   mTheme     = null;
  Rectangle2D             mQueryWin  = null;
  VisContext              vc         = null;
  /**
   * Taken from the theme's decorator for WMS and map-cache themes only; every other theme gets
   * zero.
   */
  long                    reqTimeout = 0;
  /**
   * Holds the DataException from a failed run; out-of-memory errors and user aborts leave it null.
   */
  Exception               exception  = null;
  
  /**
   * Constructor. Passes the theme and the query window. The contents of the
   * theme will be loaded within the given query window in the given visualization
   * context.
   * 
   * @param mt
   * @param mqw the query window used to extract features from the theme. This
   *          defines the map extent used for rendering.
   * @param vc
   */
  public LoadThemeData2(Theme mt, Rectangle2D mqw, VisContext vc)
  {
      mTheme = mt;
      mQueryWin = mqw;
      this.vc = vc;
      
      // On server-side tile requests, label themes get the fixed label buffer, heat maps a buffer
      // equal to the spotlight radius, and every other vector theme the vector buffer.
      if (vc.isTileRequest() && (mt.getDefinition() instanceof VectorThemeDefinition))
      {
          if (isLabelTheme(mt, vc))
              mt.windowBuffer = VisContext.BUFFER_LABEL_THEME;
          else if (ThemeUtils.isHeatMapTheme(mt.getDefinition(), vc))
          {
              // The radius is read from the model first and replaced by the pixel-converted value
              // when conversion yields modifiers; a converted radius of 24.7 gives a buffer of 24,
              // since the cast truncates.
              HeatMapStyle style = ThemeUtils.getHeatMapStyle(
                      mt.getDefinition(), vc);
              HeatMapStyleModel model = (HeatMapStyleModel) style.getModel();
              if (model != null)
              {
                  double splRadius = model.getSpotLightRadius();
                  HeatMapStyleModifiers hmmods = (HeatMapStyleModifiers) style
                          .convertToPixelSize(vc);
                  if (hmmods != null)
                      splRadius = hmmods.getSpotLightRadius();
                  mt.windowBuffer = (int) splRadius;
              } else
                  mt.windowBuffer = VisContext.BUFFER_VECTOR_THEME;
                  
          } else
              mt.windowBuffer = VisContext.BUFFER_VECTOR_THEME;
          // The buffer is stored on the theme itself as well as used to widen the query window
          // here.
          mQueryWin = vc.getExtendedQueryWindow(mt.windowBuffer);
      }
      else if (vc.isClientTileRequest() && (mt.getDefinition() instanceof VectorThemeDefinition))
      {
          // Client tile requests derive the buffer from the theme's style sizes instead; see
          // getBufferSize.
          mt.windowBuffer  = getBufferSize(mt, vc);
          mQueryWin = vc.getExtendedQueryWindow(mt.windowBuffer);
      }
      if (mt instanceof WMSMapTheme || mt instanceof MapCacheTheme)
          reqTimeout = mt.getDecorator().getRequestTimeout();
      else
          reqTimeout = 0;
  }
  
  /**
   * Call once after construction; the finally block nulls mTheme and vc, so the instance cannot be
   * reused.
   */
  public void run()
  {
      log.finer("LoadThemeData2 running thread: " + Thread.currentThread().getName());
      
      try
      {
          mTheme.prepareData(mQueryWin, vc);
          mTheme.postPreparation(vc);
      }
      catch (OutOfMemoryError om)
      {
          // Out-of-memory is reported to the context as a new DataException but is not stored in
          // exception.
          log.severe("Out of memory error while preparing " + mTheme.getName() + " : " + om.getMessage());
          if (vc != null)
              vc.setDataException(new DataException("Out of memory."));
      }
      catch (DataException de)
      {
          // A user abort returns quietly without recording an error, though the finally block
          // still runs.
          if (de.isAbortedByUser())
          {
              log.info("Theme " + mTheme.getName() + " is aborted per user's request.");
              return;
          }
          exception = de;
          if (vc != null)
              vc.setDataException(de);
          log.log(Level.SEVERE, "Exception fetching data for theme " + mTheme.getName() + ".", de);
      }
      finally
      {
          // The decorator is marked prepared on success, failure and abort alike; any exception
          // from that call is swallowed so the references below are still cleared.
          try { mTheme.getDecorator().setPrepared(true); } catch (Exception e) {}
          mTheme = null;
          vc = null;
      }
  }
  
  // style model type 5 is a label style, type 2 a marker style
  private boolean isLabelTheme(Theme theme, VisContext vc)
  {
      // Returns true on the first rendering style that is a label style. When the theme carries
      // text labels, a marker style, or a bucket style with any marker bucket, also counts. Styles
      // that cannot be found by name are skipped.
      String[] styles = theme.getRenderingStyles();
      if (styles == null)
          return false;
      for (int i = 0; i < styles.length; i++)
      {
          Style sty = MapMaker.getStyleWithName(styles[i], theme
                  .getDataSourceName(), vc);
          if (sty != null)
          {
              if (sty.getModel().getType() == 5)
                  return true;
              
              if (theme.isTextLabelPresent())
              {
                  if (sty.getModel().getType() == 2)         
                      return true;
                  
                  if(sty instanceof BucketStyle)
                  {
                      BucketStyle bsty = (BucketStyle)sty;
                      for(int j=0; j< bsty.getNumBuckets(); j++)
                      {
                          Bucket b = bsty.getBucket(j);
                          // A bucket may hold its style object directly or only a name, which is
                          // then looked up in the theme's data source.
                          Style s = (Style)b.getRenderStyle();
                          if(s == null)
                              s = MapMaker.getStyleWithName(b.getRenderStyleName(), theme.getDataSourceName(), vc);
                          if(s != null && s.getModel().getType() == 2)
                              return true;
                      }
                  }
              }
          }
      }
      return false;
  }
  
  /**
   * Returns the larger of the marker's pixel width and height, e.g. 16 for a 16 by 10 marker. It
   * falls back to the image tile layer buffer when conversion yields nothing or throws.
   */
  private double getBufferSizeForMarkerStyle(StyleMarker styM, VisContext vc)
  {
      double maxsz = 0;
      try
      {          
          MarkerStyleModifiers sm = (MarkerStyleModifiers) styM.convertToPixelSize(vc);
          if (sm == null)
          {
              maxsz = VisContext.BUFFER_IMAGE_TILE_LAYER;
              log.fine("Failed to get the marker style size. Default value is used.");
          }
          else
          {
              maxsz = Math.max(sm.getHeight(), sm.getWidth());
          }
      }
      catch (Exception e)
      {
          maxsz = VisContext.BUFFER_IMAGE_TILE_LAYER;
          log.fine("Failed to get the marker style size. Default value is used.");
      }
      return maxsz;
  }
  
  /**
   * Computes the buffer for client tile requests. No styles gives twice the image tile layer
   * buffer, and any label style or present text labels return the label buffer at once. Otherwise
   * the largest marker size among direct and bucketed marker styles is halved and rounded up, kept
   * between 1 and twice the label buffer; a largest marker of 15 pixels gives ceil(7.5) = 8.
   */
  private int getBufferSize(Theme theme, VisContext vc)
  {
      String[] styles = theme.getRenderingStyles();
      if (styles == null)
          return VisContext.BUFFER_IMAGE_TILE_LAYER * 2;

      double maxsz = 0;
      for (int i = 0; i < styles.length; i++)
      {
          Style sty = MapMaker.getStyleWithName(styles[i], theme.getDataSourceName(), vc);
          if (sty != null)
          {
              if (sty.getModel().getType() == 5
                      || theme.isTextLabelPresent())
                  return VisContext.BUFFER_LABEL_THEME;
              
              if (sty.getModel().getType() == 2)
                  maxsz = Math.max(maxsz, getBufferSizeForMarkerStyle((StyleMarker)sty, vc));
              else if (sty instanceof BucketStyle)
              {
                  BucketStyle bsty = (BucketStyle)sty;
                  for (int j = 0 ; j < bsty.getNumBuckets(); j++)
                  {
                      Bucket b = bsty.getBucket(j);
                      Style s = (Style)b.getRenderStyle();
                      if (s == null)
                          s = MapMaker.getStyleWithName(b.getRenderStyleName(), theme.getDataSourceName(), vc);
                      if (s != null && s.getModel().getType() == 2)
                          maxsz = Math.max(maxsz, getBufferSizeForMarkerStyle((StyleMarker)s, vc));
                  }
              }
          }
      }
      int bufsize = 0;
      // maxsz stays zero when no marker style was found, which falls back to twice the image tile
      // layer buffer.
      if (maxsz > 0)
          bufsize = (int)Math.max(1, Math.min(2*VisContext.BUFFER_LABEL_THEME, Math.ceil(maxsz / 2.0)));
      else
          bufsize = VisContext.BUFFER_IMAGE_TILE_LAYER * 2;
      return bufsize;
  }
}
