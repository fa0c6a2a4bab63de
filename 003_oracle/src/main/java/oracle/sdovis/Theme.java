package oracle.sdovis;

import java.awt.geom.Rectangle2D;
import java.util.Vector;

import oracle.mapviewer.share.ext.NsDpInfo;
import oracle.mapviewer.share.theme.ThemeDecorator;
import oracle.sdovis.theme.ThemeDataProducer;
import oracle.sdovis.theme.ThemeDefinition;

/**
 * Theme is the class used to represent a theme that is rendered.
 *
 */
public abstract class Theme implements Cloneable {

    protected ThemeDecorator decorator = new ThemeDecorator();

    protected ThemeDefinition definition = null;

    protected ThemeDataProducer producer = null;


    int[] userClick = null; //when themes are drawn for interactive
                            // rendering, the user click
    String[] selectList = null; //list of rowids of features to be highlighted
    String highlightStyleName = null; //highlight style name
    String report = null; //contains xml report if a report needs to be generated for this theme
    boolean isClickable = false; //is this theme clickable?
    boolean needLegend = false; //Do we need a legend for this theme?
    boolean showLabels = true; //Do we display the labels?
    int windowBuffer = 0; //points, lines within this window buffer are also included for processing



    /**
     * prepare requested data for visual rendering.
     * @param queryWin window to which the data is queried and prepared.
     * @param vc VisContext to save data cache, text-label-placement-server,
     * and the labels cache
     * @return number of data-items actually fetched and cached
     * @exception DataException is thrown to indicate data-retrieval
     *            exceptions
     */
    public int prepareData(Rectangle2D queryWin, VisContext vc)
               throws DataException {
        // An interrupted context returns 0 without calling the producer.
        if (vc.isInterrupted()) return 0;
        return getProducer().prepareData(queryWin, vc);
    }


    /**
     * The data preparation is finished. Execute any post-preparation code.
     * @param vc VisContext to save data cache, text-label-placement-server,
     * and the labels cache
     */
    public void postPreparation(VisContext vc){
        getProducer().postPreparation(vc);
    }


    /**
     * Aborts the preparation of data for the associate theme.
     */
    public void abortPreparation(){
        getProducer().abort();
    }


    /**
     * Destroy this theme and release resouces used.
     */
    public abstract void destroy();


    /**
     * Checks whether the theme has text labels.
     * @return true if text label is present, otherwise false.
     */
    public abstract boolean isTextLabelPresent();

    //methods for ThemeDefinition

    /**
     * Gets the name of the theme.
     * The theme name is required to be unique on of a map.
     * @return name of the theme; or null if theme name is not set
     */
    public String getName(){
        // The name, data source and producer accessors need a definition and producer to be set;
        // only the SRID, style and scale accessors check for a null definition.
        return definition.getName();
    }


    /**
     * Sets the name of the theme.
     * @param name name of the theme, which is unique if not null; null if no
     *        name is to be set to the theme
     */
    public void setName(String name){
        definition.setName(name);
    }


    /**
     * Gets the name of the data source that the theme defined upon.
     * @return name of the data source
     */
    public String getDataSourceName(){
        return definition.getDataSourceName();
    }


    /**
     * Sets the name of the data source that the theme defined upon.
     * @param dsrc name of the data source
     */
    public void setDataSourceName(String dsrc){
        definition.setDataSourceName(dsrc);
    }


    public ThemeDecorator getDecorator(){
        return decorator;
    }


    public void setDecorator(ThemeDecorator deco){
        if(deco != null){
            // Stores a clone, not the caller's object. A null argument keeps the current
            // decorator.
            decorator = deco.clone();
        }
    }


    public ThemeDefinition getDefinition(){
        return definition;
    }


    public void setDefinition(ThemeDefinition def){
        definition = def;
    }


    public ThemeDataProducer getProducer(){
        return producer;
    }


    public void setProducer(ThemeDataProducer prod){
        producer = prod;
    }


    public int getSRID(){
        // 0 when no definition is set.
        if (definition == null) return 0;
        return definition.getSrid();
    }


    public void setSRID(int s){
        if(definition != null){
            definition.setSrid(s);
        }
    }


    //methods that are to fetch data from underlying ThemeDataProducer
    public int size(){
        return getProducer().size();
    }


    public StyledFeatureI getStyledFeature(int idx){
        return getProducer().getStyledFeature(idx);
    }


    public StyledFeatureI[] getStyledFeatures(){
        return getProducer().getStyledFeatures();
    }


    public LocalTheme getSelectedFeaturesAsTheme(Rectangle2D window, String name){
        return getProducer().getSelectedFeaturesAsTheme(window,name);
    }


    public StyledFeatureI[] getSelectedFeatures(Rectangle2D window){
        return getProducer().getSelectedFeatures(window);
    }


    /**
     * Gets the mbr of data of the theme.
     * @return dataMBR of the theme
     */
    public double[] getDataMBR(){
        return getProducer().getDataMBR();
    }


    public void setShowLabels(boolean labels) {
        showLabels = labels;
    }


    public boolean getShowLabels() {
        return showLabels;
    }


    /**
     * List of rending styles used in this theme.
     * @return array of style names
     */
    public String[] getRenderingStyles(){
        if (definition == null) return null;
        return definition.getRenderingStyles();
    }


    /**
     * List of labeling styles used in this theme.
     * @return array of label-style names
     */
    public String[] getLabelingStyles(){
        if (definition == null) return null;
        return definition.getLabelingStyles();
    }


    /**
     * Common fetch size.
     * @return fetch size
     */
    public int getFetchSize(){
        if(decorator == null && definition == null){
            return 100;
        }
        // The decorator wins only when its fetch size differs from 100. For example, decorator 100
        // and definition 500 give 500; decorator 250 gives 250.
        if(decorator != null && decorator.getFetchSize() != 100){
            return decorator.getFetchSize();
        }else if(definition != null){
            return definition.getFetchSize();
        }else{
            return 100;
        }
    }


    /**
     * Returns the NsDP handler associated with this theme.
     * @return NsDPHandler that is responsible for callin the NSDP for this theme.
     *         May return null is no NSDP definition exists for this theme.
     */
    public static NsDpHandler getNsdpHandler(VisContext vc, String theme){
        if(vc == null){
            return null;
        }
        Vector v = vc.getNsDpHandlers();

        if (v == null){
            return null;
        }

        // Theme names are matched case-insensitively and the first match wins. Handlers with no
        // theme name are skipped.
        for (int i=0; i<v.size(); i++){
            NsDpHandler handler = (NsDpHandler)v.get(i);
            NsDpInfo temp = handler.getDef();
            String themeName = temp.getTheme();
            if(themeName != null){
                if( themeName.equalsIgnoreCase(theme)){
                    return handler;
                }
            }
        }

        return null;
    }


    /**
     * Gets the scale type of the theme.
     * @return the scale type
     */
    public String getScaleType(){
        // The decorator's scale type is used only if any of its four scale limits differs from its
        // unset value (positive infinity for minimums, negative infinity for maximums).
        if( decorator == null && definition == null){
            return "MAPVIEWER_NATIVE";
        }else if((decorator != null) && ((decorator.getMinScale()!=
             Double.POSITIVE_INFINITY) || (decorator.getMaxScale()!=
                 Double.NEGATIVE_INFINITY) || (decorator.getLabelMinScale()!=
                      Double.POSITIVE_INFINITY) || (decorator.getLabelMaxScale()!=
                           Double.NEGATIVE_INFINITY) )){
            return decorator.getScaleType();
        }else if(definition != null){
            return definition.getScaleType();
        }else {
            return "MAPVIEWER_NATIVE";
        }
    }//end getScaleType()


    /**
     * Get the min scale
     * @return the min scale
     */
    public double getMinRenderScale(){
        // Positive infinity means "no minimum". The decorator value is used only when it is not
        // infinite; otherwise the definition value applies.
        if( decorator == null && definition == null){
            return Double.POSITIVE_INFINITY;
        }else if((decorator != null) && (decorator.getMinScale()!=
             Double.POSITIVE_INFINITY)){
            return decorator.getMinScale();
        }else if (definition != null){
            return definition.getMinRenderScale();
        }else {
            return Double.POSITIVE_INFINITY;
        }
    }


    /**
     * Get the max scale
     * @return the max scale
     */
    public double getMaxRenderScale(){
        // Negative infinity means "no maximum". The decorator value is used only when it is not
        // negative infinity.
        if( decorator == null && definition == null){
            return Double.NEGATIVE_INFINITY;
        }else if((decorator != null) && (decorator.getMaxScale()!=
             Double.NEGATIVE_INFINITY)){
            return decorator.getMaxScale();
        }else if(definition != null){
            return definition.getMaxRenderScale();
        }else {
            return Double.NEGATIVE_INFINITY;
        }
    }//end getMaxRenderScale()


    /**
     * Gets the minLabelScale
     * @return the minLabelScale
     */
    public double getMinLabelScale(){
        if( decorator == null && definition == null){
            return Double.POSITIVE_INFINITY;
        }else if(
             (decorator != null) && (decorator.getLabelMinScale()!=
                                          Double.POSITIVE_INFINITY)){
            return decorator.getLabelMinScale();
        }else if(definition != null){
            return definition.getMinLabelScale();
        }else{
            return Double.POSITIVE_INFINITY;
        }
    }


    /**
     * Gets the maxLabelScale
     * @return the maxLabelScale
     */
    public double getMaxLabelScale(){
        if( decorator == null && definition == null){
            return Double.NEGATIVE_INFINITY;
        }else if((decorator != null) && (decorator.getLabelMaxScale()!=
                                              Double.NEGATIVE_INFINITY)){
            return decorator.getLabelMaxScale();
        }else if(definition != null){
            return definition.getMaxLabelScale();
        }else{
            return Double.NEGATIVE_INFINITY;
        }
    }


     public boolean withinRenderScaleLimits(double scale){
        // An infinite or zero scale always counts as within limits.
        if(scale == Double.NEGATIVE_INFINITY){
            return true;
        }else if(scale == Double.POSITIVE_INFINITY){
            return true;
        }else if(scale == 0){
            return true;
        }
        // The minimum is the larger number: max < scale <= min. With min 100000 and max 5000,
        // scale 20000 passes, 100000 passes and 5000 fails. The unset limits (+inf, -inf) let
        // every finite scale through.
        if((scale <= this.getMinRenderScale())&&(scale > this.getMaxRenderScale())){
            return true;
        }

        return false;
    }//end withinRenderScaleLimits


    public boolean withinLabelScaleLimits(double scale){
        // Same rule as withinRenderScaleLimits, using the label limits.
        if(scale == Double.NEGATIVE_INFINITY){
            return true;
        }else if(scale == Double.POSITIVE_INFINITY){
            return true;
        }else if(scale == 0){
            return true;
        }
        if((scale <= this.getMinLabelScale())&&(scale > this.getMaxLabelScale())){
            return true;
        }
        return false;
    }//end withinLabelScalelimits

}
