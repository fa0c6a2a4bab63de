package oracle.sdovis;

import java.util.List;

import oracle.mapviewer.share.OMSException;

/**
 * Where the base map definitions of a data source come from (its metadata view or a map
 * catalog).
 */
public interface BasemapStore
{
    /** The base map of the name, or null when there is none. */
    public BaseMap loadBasemapDefinition(String name) throws OMSException;

    /** The names of all base maps. */
    public List getBasemapNames();
}
