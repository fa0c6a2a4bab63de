package oracle.sdovis;

import java.util.List;

/**
 * This class defines the functionality of a tile layer repository.
 */
public interface TileLayerStore
{
    /**
     * Returns the data of a tile layer.
     * 
     * @return A tile layer data object.
     * @throws DataException
     */
    public TileLayerRowData getTileLayerData(String name) throws DataException;

    /**
     * Returns the tile layer names.
     */
    public List getTileLayerNamesWithSRID();

    /**
     * Returns the definition of the given tile layer.
     */
    public String getTileLayerDefinition(String tileLayer);

    /**
     * Returns the tile layer names.
     */
    public List getTileLayerNames();
}
