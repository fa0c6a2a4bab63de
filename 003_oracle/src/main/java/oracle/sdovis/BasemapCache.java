package oracle.sdovis;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;

public class BasemapCache {

	private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

	protected BasemapStore basemapStore;
	protected String dsName;
	protected Hashtable basemaps; // cache of basemaps (BaseMap)
	protected int maxSize = 9999;

	private Hashtable editedBasemaps = null;

	public BasemapCache(String dataSrc, BasemapStore store) {
		this.dsName = dataSrc;
		this.basemaps = new Hashtable(17);
		this.basemapStore = store;
	}

	public String getDataSourceName() {
		return dsName;
	}

	public void setBasemapStore(BasemapStore store) {
		basemapStore = store;
	}

	public BasemapStore getBasemapStore() {
		return basemapStore;
	}

	/**
	 * finds basemap with given name in this map viewer application cache. If
	 * not found the basemap is loeaded and added to the cache.
	 *
	 * @param basemapName
	 *            name of the predefined map
	 * @return BaseMap object loaded from the basemap store with given name
	 */
	public synchronized BaseMap getOrLoadBasemap(String basemapName) {
		// Names are uppercased so lookups ignore case; a null name throws.
		basemapName = basemapName.toUpperCase();
		BaseMap bmap = null;

		// Edited basemaps take precedence over cached ones and the store, and are not marked as
		// used.
		if (editedBasemaps != null) {
			bmap = (BaseMap) editedBasemaps.get(basemapName);
			if (bmap != null) {
				return bmap;
			}
		}

		CacheEntry ce = (CacheEntry) basemaps.get(basemapName);
		if (ce != null) {
			ce.mark();
			return ce.basemap;
		}

		// not in cache
		BaseMap bmodel = null;
		try {
			bmodel = basemapStore.loadBasemapDefinition(basemapName);
			// A null result is not cached, so the next call asks the store again; a failure is
			// logged and also yields null.
			if (bmodel != null) {
				putBasemapDefinition(basemapName, bmodel);
			}
			return bmodel;
		} catch (Exception e) {
			log.log(Level.SEVERE, "[datasource:" + dsName
					+ "] cannot load basemap " + basemapName, e);
			return null;
		}
	}

	/**
	 * finds basemap with given name in this map viewer application cache.
	 *
	 * @param basemapName
	 *            name of the predefined map
	 * @return cached BaseMap with given name, or null if not cached
	 */
	public BaseMap getBasemap(String basemapName) {
		// Unlike getOrLoadBasemap, this is not synchronized and never loads from the store.
		basemapName = basemapName.toUpperCase();
		BaseMap bmap = null;

		if (editedBasemaps != null) {
			bmap = (BaseMap) editedBasemaps.get(basemapName);
			if (bmap != null) {
				return bmap;
			}
		}

		CacheEntry ce = (CacheEntry) basemaps.get(basemapName);
		if (ce != null) {
			ce.mark();
			return ce.basemap;
		} else {
			return null;
		}
	}

	public void putBasemapDefinition(String basemapName, BaseMap map) {
		basemapName = basemapName.toUpperCase();
		// purge evicts nothing, so maxSize is not enforced and the cache keeps growing; putting an
		// existing name replaces its entry.
		if (basemaps.size() > maxSize) {
			purge();
		}
		CacheEntry ce = new CacheEntry(map);
		basemaps.put(basemapName, ce);
	}

	/**
	 * Only the cache is affected; an edited basemap of the same name is still returned.
	 */
	public void remove(String basemapName) {
		basemapName = basemapName.toUpperCase();
		basemaps.remove(basemapName);
	}

	public void removeAll() {
		basemaps.clear();
	}

	private void purge() {
		// no eviction is performed
	}

	/**
	 * adds a basemap to edited list.
	 *
	 * @param name
	 *            name of the basemap
	 * @param m
	 *            BaseMap in the editor
	 * @return true if the basemap was added successfully.
	 */
	public boolean addBasemapToEditedList(String name, BaseMap m) {
		if (name == null || m == null)
			return false;

		if (editedBasemaps == null) {
			editedBasemaps = new Hashtable();
		}

		editedBasemaps.put(name.toUpperCase(), m);
		return true;
	}

	/**
	 * removes a basemap from the edited list.
	 *
	 * @param name
	 *            name of the basemap
	 * @return true if successful.
	 */
	public boolean removeBasemapFromEditedList(String name) {
		if (name == null || editedBasemaps == null)
			return false;
		// Returns true even if the name was not in the list.
		editedBasemaps.remove(name.toUpperCase());
		return true;
	}

	/**
	 * empty the edited list.
	 */
	public void clearBasemapEditedList() {
		if (editedBasemaps != null) {
			editedBasemaps.clear();
		}
	}

	/**
	 * returns basemap names.
	 *
	 * @return basemap names cached by this map viewer application.
	 */
	public String[] getCachedBasemapNames() {
		if (basemaps == null)
			return new String[0];
		String[] res = new String[basemaps.size()];
		int i = 0;
		// Lists only cached names, in uppercase; edited basemaps are not included.
		for (Enumeration e = basemaps.keys(); e.hasMoreElements();) {
			res[i++] = (String) e.nextElement();
		}
		return res;
	}

	static class CacheEntry {
		BaseMap basemap;
		long lastUsed;

		public CacheEntry(BaseMap bm) {
			basemap = bm;
			lastUsed = System.currentTimeMillis();
		}

		public void mark() {
			lastUsed = System.currentTimeMillis();
		}
	}

}
