/*
 * Keeps an in-memory sorted table of tiled themes in step with a backing store that subclasses
 * implement. Each public change writes to storage first and only then updates the table, so an
 * OMSException from storage leaves the table untouched. The package-private constructor and
 * abstract hooks confine subclasses to this package.
 */
package oracle.lbs.mapcache.storage;

import java.util.List;

import oracle.lbs.mapcache.theme.SortedTiledThemeTable;
import oracle.lbs.mapcache.theme.TiledTheme;
import oracle.mapviewer.share.OMSException;

public abstract class ThemeCacheStore {
	SortedTiledThemeTable tiledThemeList = new SortedTiledThemeTable();

	ThemeCacheStore() {
	}

	public SortedTiledThemeTable getTiledThemeTable() {
		return tiledThemeList;
	}

	public void addTiledTheme(TiledTheme theme) throws OMSException {
		addTiledThemeToStorage(theme);
		tiledThemeList.addTiledTheme(theme);
	}

	public void updateLastUsed(TiledTheme theme) throws OMSException {
		updateLastUsedInStorage(theme);
		tiledThemeList.updateTileTheme(theme);
	}

	public void removeTiledTheme(TiledTheme theme) throws OMSException {
		removeTiledThemeFromStorage(theme);
		tiledThemeList.removeTiledTheme(theme);
	}

	abstract List<TiledTheme> loadExistingTiledThemeFromStorage();

	public abstract String getNextThemeTileLayerName(String themeName) throws OMSException;

	public abstract boolean storeThemeTilesInDB(String configId);

	abstract void addTiledThemeToStorage(TiledTheme theme) throws OMSException;

	abstract void updateLastUsedInStorage(TiledTheme theme) throws OMSException;

	abstract void removeTiledThemeFromStorage(TiledTheme theme) throws OMSException;
}
