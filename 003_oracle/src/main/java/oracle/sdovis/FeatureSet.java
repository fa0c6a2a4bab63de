/*
 * Declares a collection of styled features that can be added to or removed from by feature, by id
 * or by list, looked up by id, and queried by rectangle interaction or by nearness to a point.
 * Queries, id lookups and transformTo all return a FeatureSet, so their results can be fed into
 * further calls.
 */
package oracle.sdovis;

import java.util.List;

public interface FeatureSet 
{
    public int size();
    
    public boolean add(StyledFeatureI fe);
    public boolean addAll(List<StyledFeatureI> fes);
    public boolean addAll(StyledFeatureI[] fes);

    public boolean remove(StyledFeatureI ele);
    public boolean remove(String id);
    public boolean remove(List<String > ids);
    public boolean removeAll(List<StyledFeatureI> fes);
    
    public List<StyledFeatureI> getAllFeatures();
    
    public boolean updateIndex();
    public StyledFeatureI get(String id);
    public FeatureSet get(List<String> ids);
    
    public FeatureSet anyInteract(GeoRectangle gr);
    public FeatureSet nearest(double x, double y, int count, int parameters);

    public GeoRectangle getMBR();
    public int getSRID();

    /**
     * Tells whether transformTo can convert the features to the given SRID.
     */
    public boolean transformSupported(int srid);

    public FeatureSet transformTo(int srid);
    
}
