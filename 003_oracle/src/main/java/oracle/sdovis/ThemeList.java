package oracle.sdovis;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Class to maintain list of Theme.
 *
 */
public class ThemeList { 
  
    /**
     * Stays null until the first add or setThemes, so every reader checks for null and getThemes
     * may return null.
     */
    private Vector mThemes;
 
    /////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Creates a new instance of the theme list, with no base map.
     *
     */
    public ThemeList() {

    }
    /////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Creates a new instance of the theme list. The base map is currently ignored.
     *
     * @param baseMap the name of the base map for this theme list.
     *
     */
    public ThemeList( String baseMap ) { 
    }
 
    /////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Appends a theme to the end of the theme list.
     *
     * @param t the Theme object to add to the ThemeList.
     * @return the position of the added theme.
     *
     */
    public int addTheme( Theme t ) { 
        // The returned index stays valid only until the next insert, removal or move.
        initThemes();
        mThemes.add( t );
        return mThemes.size() - 1;
    }

    /**
     * Adds a theme to the theme list at a given position
     * 
     * @param t The new Theme to add to the Theme list
     * @param pos The position to insert the theme into
     */
    public void addTheme(Theme t, int pos) {
    
        initThemes();

        try
        {
            // pos equal to size() appends. A negative pos or one past size() makes Vector throw
            // ArrayIndexOutOfBoundsException; it is printed and the theme is not added, with no
            // sign to the caller.
            mThemes.add( pos, t );
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
    
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Intended to add a predefined theme from the given datasource. Currently does nothing.
     *
     * @param theme the name of the theme to add to the ThemeList.
     * @param dataSource the name of the data source where the theme can be found.
     *
     */
    public void addPredefinedTheme( String theme, String dataSource ) {

    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Intended to add a predefined theme from the given datasource, overriding
     * the minimum and maximum scales and the forced labelling flag.
     * Currently does nothing.
     *
     * @param theme the name of the theme to add to the ThemeList.
     * @param dataSource the name of the data source where the theme can be found.
     * @param minScale the new minimum scale.
     * @param maxScale the new maximum scale.
     * @param forcedlabeling the new forced labelling setting.
     *
     */
    public void addPredefinedTheme( String theme, String dataSource, double minScale, double maxScale,
                                    boolean forcedlabeling ) {
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Removes a theme from the Theme list by the position in the list mThemes
	 * if no themes in the list, do nothing 
	 *
	 * @param pos the theme position in ThemeList starting from 0.
	 */
    public void removeTheme( int pos ) {		
        if (mThemes == null)
            return;
        
        try
        {
            // Out-of-range positions leave the list unchanged.
            mThemes.remove( pos );
        }
        catch (ArrayIndexOutOfBoundsException e)
        {           
           // do nothing
        }
        
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Removes the first theme in the Theme list that matches the given name.
     * The comparison is case insensitive.
     * if no themes in the list, do nothing 
	 *
     * @param name The name of the theme to remove from the theme list.
	 */
    public void removeTheme( String name) {
        if (mThemes == null)
            return;
        
	// Only the first match is removed, so duplicates remain. A null name argument matches nothing.
	for( int i = 0; i < mThemes.size(); i++ )
        {
            Theme t = (Theme)mThemes.elementAt( i );
            if( t.getName().equalsIgnoreCase( name ) ) {
                removeTheme( i );
                return;
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Sets the enabled flag for the first theme in the theme list that matches this name 
     * The comparison is case insensitive.
	 *
     * @param name The name of the theme to be enabled /disabled
     * @param v a boolean to indicate whether we must disable or enable the theme
	 */
    
    public void setThemeEnabled( String name, boolean v ) {

        // Unknown names are ignored, and only the first theme with the name is changed.
        Theme t = getTheme(name);

        if (t == null)
            return;

        t.getDecorator().setEnabled(v);
    }
 
    
    /////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns the enabled flag of the first theme in the theme list that matches this name 
     * The comparison is case insensitive.
	 *
     * @param name The name of the theme to check
     * @return true if the theme is found and enabled, false otherwise
	 */
    
    public boolean isThemeEnabled( String name) {

        Theme t = getTheme(name);

        if (t == null)
            return false;  // returning false is a that point a way to tell that theme is invisible 

        return (t.getDecorator().isEnabled());

    }
    
    /////////////////////////////////////////////////////////////////////////////////////////////
	/**
     * Intended to enable or disable all the themes in the theme list. Currently does nothing.
     * 
     * @param v a boolean to indicate whether we must disable or enable all the themes.
	 */
    
    public void setAllThemesEnabled( boolean v ) {
    
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
	/**
     * Clear all themes from the Theme list (if no themes in ThemeList, do nothing)
	 */
    public void clear( ) {

        if (mThemes == null)
            return;

        // Each producer is destroyed before the elements are dropped. removeTheme does not do
        // this.
        Enumeration enumer = mThemes.elements();

        while (enumer.hasMoreElements()) 
        {
            Theme t = (Theme) enumer.nextElement();

            // close data Producers gracefully

            if (t.getProducer() != null)
            {
                t.getProducer().destroy();
            }
        }
        mThemes.removeAllElements();           
     
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Get theme from the Theme list at the given position
     *
     * @param pos the theme position in ThemeList.
     * @return Theme if the given pos is valid and null otherwise
     *
     */
    public Theme getTheme( int pos ) { 
      
        if (mThemes == null)  // do nothing 
            return null;
        
        try
        {
            // Negative or too-large positions give null rather than an exception.
            return (Theme)mThemes.elementAt( pos );
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return null;
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Gets theme with the given name.
     *
     * @param name the name of the Theme to retrieve.
     * @return the first Theme with the given name, or null if no theme with
     * the given name is found in the theme list. 
     *
     */

    public Theme getTheme( String name) { 

        if (mThemes == null)  // do nothing 
            return null;

        for( int i = 0; i < mThemes.size(); i++ )
        {
            Theme t = (Theme)mThemes.get(i);
            if( t.getName().equalsIgnoreCase(name) )
                return t;
        }
        return null;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Gets last theme with the given name (use for templatethemes lookup).
     *
     * @param name the name of the Theme to retrieve.
     * @return the last Theme with the given name or template theme name, or null
     * if no such theme is found in the theme list. 
     *
     */

    public Theme getLastMatchingTheme( String name) { 

        if (mThemes == null)  // do nothing 
            return null;

        // Scans from the end, so the last match wins. A PredefinedGeometryTheme also matches when
        // its template theme name equals name, ignoring case.
        for( int i = mThemes.size() - 1; i >= 0; i-- )
        {
            Theme t = (Theme)mThemes.get(i);
            if( t.getName().equalsIgnoreCase(name) ) {
                return t;
            } else if (t instanceof PredefinedGeometryTheme) {
                PredefinedGeometryTheme pgt = (PredefinedGeometryTheme) t;
                if (pgt.getTemplateTheme() != null && name.equalsIgnoreCase(pgt.getTemplateTheme())) {
                    return t;
                }
            }
        }
        return null;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Returns the theme list as a vector of Theme objects.
     *
     * @return the vector containing the Theme objects.
     *
     */
    public Vector getThemes() { 
        // Returns the internal vector itself, so changes made through it change this list.
        return mThemes;
    }
 
    /////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Sets the themes of this theme list from a given collection of Theme objects.
     * The objects are copied into a new Vector.
     *
     * @param themes the collection containing the Theme objects.
     *
     */
    public void setThemes( Collection themes ) { 
        // Later changes to the given collection are not seen. A null collection makes Vector throw
        // NullPointerException.
        mThemes = new Vector(themes);
    }

    public int size()
    {
        return mThemes != null ? mThemes.size() : 0;
    }

        
    public void moveThemeUp(int pos)
    {

        // Position 0 cannot move up. Positions past the end throw in elementAt and are ignored
        // below.
        if (mThemes == null || pos <= 0)   // do nothing 
            return;

        try
        {
            Object t = mThemes.elementAt( pos );

            if (t == null)
                return;

            // Example: with [A,B,C] and pos 2, inserting C at 1 gives [A,C,B,C], and removing
            // index 3 gives [A,C,B].
            mThemes.insertElementAt( t, pos-1);
            // the original element has shifted to pos+1
            mThemes.removeElementAt( pos+1 );

        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // nothing 
        }
    }
    
    
    //////////////////////////////////////////////////////////////////////////////////////////
    
    
    public void moveThemeDown(int pos)
    {
    
        // The last element cannot move down. A negative pos throws in elementAt and is ignored.
        if (mThemes == null || pos >= (mThemes.size()-1))   // do nothing 
            return;

        try
        {

            Object t = mThemes.elementAt( pos );
            // Example: with [A,B,C] and pos 0, removing gives [B,C], and inserting at 1 gives
            // [B,A,C].
            mThemes.removeElementAt( pos );
            mThemes.insertElementAt( t, pos+1);
        }
        catch( ArrayIndexOutOfBoundsException e)
        {
            // nothing 
        }
    }
    
    //////////////////////////////////////////////////////////////////////////////////////////
    
    
    public boolean hasRasterThemes()
    {
        if (mThemes == null || mThemes.size() == 0)
            return false;
            
        for ( int i = 0; i < mThemes.size(); i++ )
        {
            Theme t = (Theme)mThemes.get(i);
            
            // Image and GeoRaster themes always count as raster. WMS themes count only when
            // flagged as background images.
            if (t instanceof ImageTheme
                || t instanceof GeoRasterTheme)
               return true;
            else if (t instanceof WMSMapTheme
                      && ((WMSMapTheme)t).getIsBackgroundImage())
                return true;      
        }
        
        return false;  // arrive there if no raster theme  
    }
    
    //////////////////////////////////////////////////////////////////////////////////////////
    
    protected void initThemes() { 
        // The capacity of 32 only sizes the vector; it does not limit it.
        if( mThemes == null )
            mThemes = new Vector( 32 );
    }
}
