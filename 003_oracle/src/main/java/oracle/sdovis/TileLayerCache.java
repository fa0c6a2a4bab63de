package oracle.sdovis;

import java.util.Hashtable;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;

/**
 * Holds the tile layer store of a data source.
 */

public class TileLayerCache
{
    private static final Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.SDOVIS);

    /**
     * Holds whichever store was set last. Both the constructor and the setter accept null.
     */
    protected TileLayerStore tilelayerStore;

    protected String dsName;

    protected Hashtable basemaps;

    protected int     maxSize = 9999;
    
    /**
     * Creates a new TileLayerCache instance that uses dataSrc as the name of the
     * data source.
     * 
     * @param dataSrc
     *            The name fo the data source.
     * @param store
     *            The tile layer store associated with the data source.
     */

    public TileLayerCache( String dataSrc, TileLayerStore store )
    {

        this.dsName  = dataSrc;
        // The capacity of 17 only sizes the table; it does not limit it.
        basemaps     = new Hashtable(17);
        tilelayerStore = store;
    }

    /**
     * Returns the name of the data source associated with this cache.
     * 
     * @return The name of the data source.
     */

    public String getDataSourceName()
    {
        return (this.dsName);
    }
    
    /**
     * Sets the tile layer store for this cache.
     * 
     * @param store
     *            The tile layer store to associate with this cache.
     */

    public void setTileLayerStore( TileLayerStore store )
    {
        this.tilelayerStore = store;
    }

    /**
     * Gets the tile layer store associated with this cache.
     * 
     * @return The tile layer store associated with this cache.
     */

    public TileLayerStore getTileLayerStore()
    {
        return (this.tilelayerStore);
    }
}
