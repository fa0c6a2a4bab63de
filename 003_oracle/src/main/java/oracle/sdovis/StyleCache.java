package oracle.sdovis;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.style.TruetypeFont;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.style.Style;
import oracle.sdovis.stylex.VariableMarkerStyle;

/**
 * StyleCache manages a set of geo-styles thaht are retrieved
 * from mainstore.
 *
 */
public class StyleCache implements VisConstants, Serializable {

    /**
     * Shared by all caches; a failed built-in style and a failed style or font load are reported
     * through it.
     */
    private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

    protected String dsName;

    protected Hashtable styles;

    protected int maxSize;

    protected Hashtable ttFonts; // a hashtable of TT fonts

    protected StyleStore styleStore;

    // the following data is for (OMS)style-editor.
    protected Hashtable editedStyles = new Hashtable();


    /**
     * Constructs a StyleCache with the given capacity (maxNumStyles).
     * @param dataSrc data source from which styles go
     * @param maxNumStyles maximum number of styles allowed in the cache
     * @exception OMSException is thrown to indicate some application-level
     *            error
     */
    public StyleCache(String dataSrc, int maxNumStyles) throws OMSException {
        // Style and font names are upper-cased on every lookup, put and remove, so names are
        // case-insensitive. A null source name stays null.
        dsName = dataSrc == null ? null : dataSrc.toUpperCase();
        styles = new Hashtable();
        // A zero or negative capacity means the default of 2000 entries.
        maxSize = maxNumStyles <= 0 ? 2000 : maxNumStyles;
        // Built-in styles are added before any style store can be set. removeAll calls this again,
        // so a cleared cache still holds them.
        addBuiltInStyles();
        ttFonts = new Hashtable();
    }


    protected void addBuiltInStyles() throws OMSException {
        if (styles == null) styles = new Hashtable();

        // The four plain built-ins go in first. resolveStyles below receives this cache, so they
        // are already present when it runs.
        put(BuiltinStyles.highlightColorStyleName,
            BuiltinStyles.highlightColorStyle);
        put(BuiltinStyles.invisibleColorStyleName,
            BuiltinStyles.invisibleColorStyle);
        put(BuiltinStyles.blackLineStyleName,
            BuiltinStyles.blackLineStyle);
        put(BuiltinStyles.circleMarkerStyleName,
            BuiltinStyles.circleMarkerStyle);

        // A failure here only skips the point-cluster style; the other built-ins stay cached and
        // construction goes on.
        try {
            VariableMarkerStyle clusterStyle =
                BuiltinStyles.getPointClusterStyle();
            clusterStyle.resolveStyles(this, null);
            put(BuiltinStyles.pointClusterStyleName, clusterStyle);
        }
        catch (DataException e) {
            log.log(Level.WARNING, "Exception creating all built-in " +
                    "point cluter style.", e);
        }
    }


    /**
     * Gets the name of the data source.
     * @return name of the data source
     */
    public String getDataSourceName() {
        return dsName;
    }


    /**
     * Sets the style store as the main store where styles are retrieved from.
     * @param store style store
     */
    public void setStyleStore(StyleStore store) {
        this.styleStore = store;
    }


    /**
     * Gets the style store that is the main store where styles are retrieved
     * from.
     * @return style store
     */
    public StyleStore getStyleStore() { return this.styleStore; }


    /**
     * Gets the style of the given name.
     * If this style is found from the cache, it will be returned;
     * otherwise this style will be retrieved from the data source and stored
     * in the cache.
     * @param styName name of the style-to-get
     * @return a style whose name is styName; or null if no such style is found
     */
    public Style get(String styName) {
        if (styName == null) return null;
        styName = styName.toUpperCase();

        // Edited styles take priority over both the cache and the store. The size check skips the
        // extra hash lookup when no styles are being edited.
        if (editedStyles.size() > 0){
            Style edsty = (Style)editedStyles.get(styName);
            if (edsty != null){
                return edsty;
            }
        }

        CacheEntry ce = (CacheEntry)styles.get(styName);
        if (ce != null) {
            // A hit refreshes the entry's last-used time.
            ce.mark();
            return ce.sty;
        }

        Style sty = null;
        try {
            // Only the store call is serialized. Two threads that miss on the same name can both
            // load it, and the later put replaces the earlier entry.
            synchronized(this) {
                sty = styleStore.getStyleObject(styName);
            }
            // A name the store does not know is not cached, so every later request for it queries
            // the store again.
            if (sty == null) return null;
            put(styName, sty);
            return sty;
        }
        catch (DataException e) {
            log.severe("[datasource:" + dsName + "] cannot load style " + styName);
            return null;
        }
    }


    /**
     * Gets a truetype font (by the given name) for OMS to render text in
     * a geo-style that references it.
     * The font, if not found in the cache, will be retrieved from main store.
     * @param fntName name of truetype font to get
     * @return a truetype font of the given name; or null if no such font
     *         is found
     */
    public TruetypeFont getFont(String fntName) {
        if (fntName == null) return null;
        fntName = fntName.toUpperCase();

        // Fonts are stored directly, without a CacheEntry or last-used time.
        TruetypeFont ttf = (TruetypeFont)ttFonts.get(fntName);
        if (ttf != null) return ttf;

        try {
            synchronized(this) {
                ttf = styleStore.getTTFont(fntName);
            }
            if (ttf == null) return null;
            putFont(fntName, ttf);
            return ttf;
        }
        catch (DataException e) {
            log.severe("[datasource:" + dsName + "] cannot load tt-font "
                    + fntName);
            return null;
        }
    }


    /**
     * Puts a style into the cache as an entry whose key is the given style
     * name.
     * @param styName style name that is to used as a key of the entry
     * @param sty the style to be saved in the cache
     */
    public void put(String styName, Style sty) {
        // The size check runs before the new entry is added.
        if (styles.size() > maxSize) purge();
        CacheEntry ce = new CacheEntry(sty);
        // styName must be non-null. Hashtable rejects null values, so sty must be non-null too.
        // Reusing a name replaces the entry with a fresh timestamp.
        styles.put(styName.toUpperCase(), ce);
    }


    /**
     * Puts a truetype font into the cache as an entry, whose key is the
     * given font name.
     * @param fntName truetype font name that is to used as a key of the
     *        entry
     * @param font the truetype font to be saved in the cache
     */
    public void putFont(String fntName, TruetypeFont font) {
        ttFonts.put(fntName.toUpperCase(), font);
    }


    /**
     * Gets all styles in the cache buffer.
     * @return a hashtable of all styles that is in the buffer.
     */
    public Hashtable getAllStyles() {
        // Returns the live table, not a copy. Its values are CacheEntry objects, not Style
        // objects.
        return styles;
    }


    /**
     * Gets all truetype fonts in the cache buffer.
     * @return a hashtable of all truetype fonts that is in the buffer.
     */
    public Hashtable getAllFonts() {
        return ttFonts;
    }


    /**
     * Removes a geo-style from the cache buffer without removing it from the
     * main store.
     * @param styName name of the style to getting removed
     */
    public void remove(String styName) {
        if (styName != null) styName = styName.toUpperCase();
        styles.remove(styName);
    }


    /**
     * Removes a truetype font from the cache buffer without removing it from the
     * main store.
     * @param fntName name of the font to getting removed
     */
    public void removeFont(String fntName) {
        if (fntName != null) fntName = fntName.toUpperCase();
        ttFonts.remove(fntName);
    }


    /**
     * Removes all the styles in the buffer.
     * @exception OMSException is thrown to indicate some application-level
     *            error
     */
    public void removeAll() throws OMSException {
        // Fonts are cleared as well. Edited styles are kept and still override lookups.
        styles.clear();
        ttFonts.clear();
        addBuiltInStyles();
    }


    /**
     * Remove all the truetype fonts in the buffer.
     */
    public void removeAllFonts() {
        ttFonts.clear();
    }


    // Hook for shrinking the cache once it exceeds maxSize; currently does nothing
    private void purge() {
        // not yet implemented, placeholder
    }

    // some methods that are only for (OMS)style-vieweer.

    //add an updated or edited style to the (OMS)style-editor list.
    //as the Style objects are retreived from this cache directly,
    //this method adds edited style into into the edited list that will
    //be used to override the Style objects retreived from this cache.
    public boolean addStyleToEditedList(String name, Style sty){
        // Either argument null leaves the list unchanged and returns false.
        if (name == null || sty == null) return false;

        // Stored upper-cased, so get() finds it under any case of the name.
        editedStyles.put(name.toUpperCase(), sty);
        return true;
    }

    //delete a style from the (OMS)style editor list.
    //this only removes the style from style-editor not from repository
    public boolean removeStyleFromEditedList(String name){
        if (name == null) return false;

        editedStyles.remove(name.toUpperCase());
        return true;
    }

    //clear all the styles from the OMS-Style editor list.
    public void clearStyleEditedList(){
        editedStyles.clear();
    }


    // inner class

    static class CacheEntry {

        Style sty;
        /**
         * Wall-clock milliseconds, set when the entry is created and updated on each cache hit.
         */
        long lastUsed;


        public CacheEntry(Style _sty) {
            sty = _sty;
            lastUsed = System.currentTimeMillis();
        }


        public void mark() {
            lastUsed = System.currentTimeMillis();
        }
    }
}
