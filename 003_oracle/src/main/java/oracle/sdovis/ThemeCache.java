package oracle.sdovis;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.theme.ThemeDefinition;

/**
 * A simple cache of theme definitions for one data source. Definitions that
 * are not cached yet are loaded from the associated theme store.
 */

public class ThemeCache {
    private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

    protected String dsName;

    protected Hashtable themes;

    protected int maxSize;

    protected Hashtable editedThemes = null; // Edited themes; looked up before the cached entries.

    protected ThemeStore themeStore = null;

    /**
     * Creates a new ThemeCache instance that uses dataSrc as the name of the
     * data source.
     * 
     * @param dataSrc
     *            The name fo the data source.
     * @param maxNumThemes
     *            The maximum number of themes allowed in the cache.
     * @param themeStore
     *            Theme store
     */

    public ThemeCache(String dataSrc, int maxNumThemes, ThemeStore themeStore) {
        this.dsName = dataSrc;
        this.maxSize = maxNumThemes;
        this.themes = new Hashtable(37);
        this.themeStore = themeStore;
    }

    /**
     * Returns the name of the data source associated with this cache.
     * 
     * @return The name of the data source.
     */

    public String getDataSourceName() {
        return (this.dsName);
    }

    /**
     * Gets the definition of the theme given by name, loading it from the
     * theme store if it is not cached.
     * 
     * @param themeName
     *            The name of the theme whose definition is requested.
     * @return The requested theme definition if found; <code>null</code> otherwise.
     */

    public synchronized ThemeDefinition getOrLoadThemeDefinition(
            String themeName) {

        ThemeDefinition tdef = null;
        // Keys are upper-cased on every path, so lookups ignore case. A null name throws
        // NullPointerException here.
        themeName = themeName.toUpperCase();

        // Edited definitions win over cached and stored ones. They are returned without touching
        // any cache entry's last-used time.
        if (editedThemes != null) {
            tdef = (ThemeDefinition) editedThemes.get(themeName);
            if (tdef != null)
                return (tdef);
        }

        CacheEntry ce = (CacheEntry) themes.get(themeName);

        // A hit refreshes the entry's last-used time.
        if (ce != null) {
            // we have an absolute hit
            ce.mark();
            return (ce.themeDef);
        }
        ThemeDefinition td = null;

        try {
            td = this.themeStore.getThemeDefinition(themeName);
            // Only definitions with registered metadata, or of type GEOM_CUSTOM, WFS, WMTS, LRS or
            // WMS, are cached. Other definitions are still returned but are fetched from the store
            // again on every call. A null from the store is returned uncached.
            if (td != null
                    && (td.isMetadataRegistered()
                            || "GEOM_CUSTOM".equalsIgnoreCase( td.getThemeType() )
                            || "WFS".equalsIgnoreCase( td.getThemeType() )
                            || "WMTS".equalsIgnoreCase( td.getThemeType() )
                            || "LRS".equalsIgnoreCase( td.getThemeType() )
                            || "WMS".equalsIgnoreCase( td.getThemeType() )
                            )) {
                putThemeDefinition(themeName, td);
            }
            return (td);
        } catch (Exception e) {
            // Any exception from the store is logged without its details and turns into a null
            // result.
            log.severe(
                    "[datasource:" + dsName + "] cannot load theme "
                            + themeName);
        }

        return (null);
    }

    /**
     * Same lookup order as getOrLoadThemeDefinition, but it never reads the store and is not
     * synchronized.
     */
    public ThemeDefinition getThemeDefinition(String themeName) {

        ThemeDefinition tdef = null;
        themeName = themeName.toUpperCase();

        if (editedThemes != null) {
            tdef = (ThemeDefinition) editedThemes.get(themeName);
            if (tdef != null)
                return (tdef);
        }

        CacheEntry ce = (CacheEntry) themes.get(themeName);

        if (ce != null) {
            // we have an absolute hit
            ce.mark();
            return (ce.themeDef);
        }
        return null;
    }

    /**
     * This method places a theme definition in the cache.
     * 
     * @param themeName
     *            The name of the theme whose definition we want to place in
     *            the cache.
     * @param td
     *            The definition of the requested theme.
     */

    public void putThemeDefinition(String themeName, ThemeDefinition td) {
        themeName = themeName.toUpperCase(); // Case Insensitive

        if (themes.size() > maxSize)
            purge(); // must remove some entries

        // Putting an existing name replaces its entry and resets its last-used time.
        CacheEntry ce = new CacheEntry(td);
        themes.put(themeName, ce);
    }

    /**
     * Removes a theme definition from the cache.
     * 
     * @param themeName
     *            The name of the theme whose definition we want to remove from
     *            the cache.
     */

    public void remove(String themeName) {
        themeName = themeName.toUpperCase();
        themes.remove(themeName);
    }

    public void removeAll() {
        themes.clear();
    }

    /**
     * Removes entries from the cache. Currently does nothing.
     */

    private void purge() {
    }

    /**
     * Returns false and stores nothing when the name or definition is null. The edited table is
     * created on the first successful add.
     */
    public boolean addThemeToEditedList(String name, ThemeDefinition t) {

        if (name == null || t == null)
            return (false);

        if (editedThemes == null)
            editedThemes = new Hashtable();

        editedThemes.put(name.toUpperCase(), t);
        return (true);
    }

    /**
     * Returns true even when the name was not in the edited list.
     */
    public boolean removeThemeFromEditedList(String name) {

        if (name == null || editedThemes == null)
            return (false);

        editedThemes.remove(name.toUpperCase());
        return (true);
    }

    public void clearThemeEditedList() {

        if (editedThemes != null)
            editedThemes.clear();
    }

    /**
     * Returns the names of the themes defined in the cache. If the cache is
     * empty it returns a zero-length array.
     */

    public String[] getCachedThemeNames() {

        if (themes == null)
            return (new String[0]);

        // Names come back upper-cased, in Hashtable enumeration order.
        String[] res = new String[themes.size()];

        int i = 0;
        for (Enumeration e = themes.keys(); e.hasMoreElements(); res[i++] = (String) e
                .nextElement())
            ; // just copy strings

        return (res);
    }

    /**
     * Pairs a definition with the time in milliseconds when it was stored or last read.
     */
    static class CacheEntry {
        ThemeDefinition themeDef;

        long lastUsed;

        public CacheEntry(ThemeDefinition _td) {

            this.themeDef = _td;
            lastUsed = System.currentTimeMillis();
        }

        public void mark() {
            lastUsed = System.currentTimeMillis();
        }
    }

    public void setThemeStore(ThemeStore themeStore) {
        this.themeStore = themeStore;
    }

    public ThemeStore getThemeStore() {
        return themeStore;
    }
    
}
