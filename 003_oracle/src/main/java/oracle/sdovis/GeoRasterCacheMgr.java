package oracle.sdovis;

import java.util.Hashtable;

import oracle.sdovis.util.VirtualMosaicParameters;
import oracle.spatial.georaster.JGeoRasterVM;

/**
 * This class manages the virtual mosaic cache for the SQL and table based
 * virtual mosaic types. It has a cache for all the image data sources. Each
 * image data source maps to another hashtable which has all the JGeoRasterVM
 * objects.
 */
public class GeoRasterCacheMgr {


    //key is image data source name in upper case
    //value is another hashtable containing all the jgeoraster object beloning to the image data source
    public static Hashtable <String, Hashtable<String, JGeoRasterVM>> vmCache = new Hashtable<String, Hashtable<String, JGeoRasterVM>> ();

	/**Description:
	*	Remove all cached virtual mosaic objects and related image data sources
	*/
    public static void clear () {
    	// Drops every image data source together with all virtual mosaic objects cached under it.
    	vmCache.clear ();
    } // end clear

     /**Description:
	 *	Removes the virtual mosaic objects cached for the given image data source.
	 *@param dataSource  Name of the image data source (case insensitive)
	 *@return Returns true if the values was removed.
	 */
    public static boolean removeDataSource (String dataSource) {
		// A null name never matches, because every stored data source name is upper case and
		// non-null.
		if ( dataSource == null )
			return false;

		// data source names are stored in upper case
		if ( vmCache.remove ( dataSource.toUpperCase ()) != null )
			return true;

		return false;
    } // end removeDataSource

	/**Description:
	 *	Removes the virtual mosaic object from the cache.
	 *@param dataSource  Name of the image data source (case insensitive)
	 *@param key  Name under which the virtual mosaic object is stored (case insensitive)
	 *@return  Returns true if the value was removed.
	 */
    public static boolean removeVMObject (String dataSource, String key) {
    	if ( dataSource == null || key == null )
    		return false;

		// Both names are upper-cased before lookup, so "ds1" and "DS1" address the same entry. An
		// unknown data source means there is nothing to remove.
		Hashtable<String, JGeoRasterVM> ht = vmCache.get(dataSource.toUpperCase());
		if (ht == null)
			return false;
			
		// The data source's inner table is kept even when this removes its last object.
		if ( ht.remove ( key.toUpperCase()) != null )
			return true;

		return false;
    } //end removeVMObject

	/**Description:
	 *	Returns the cached virtual mosaic object for the given image data source
	 *@param dataSource  Name of the image data source (case insensitive)
	 *@param key  Name under which the virtual mosaic object is stored (case insensitive)
	 *
	 *@return  A reference to the virtual mosaic object stored under the given key;
	 *			null otherwise.
	 */
    public static JGeoRasterVM getVMObject (String dataSource, String key) {
    	// A null argument and an object that is not cached both give null.
    	if ( dataSource == null || key == null )
    		return null;

		Hashtable<String, JGeoRasterVM> ht = vmCache.get(dataSource.toUpperCase());
		if (ht == null)
			return null;
		
    	return ht.get(key.toUpperCase());
    } // end getVMOject

	/**Description:
	 *	Add a virtual mosaic object to this cache
	 *@param dataSource  Name of the image data source (case insensitive)
	 *@param key  Name under which the virtual mosaic object is stored (case insensitive)
	 *@return Ture if the object was saved succesfully, false otherwise
	 */
    public static boolean addVMObject (String dataSource, String key, JGeoRasterVM georaster) {
    	// Nulls are rejected here; Hashtable would throw NullPointerException on a null key or
    	// value.
    	if ( dataSource == null || key == null || georaster == null)
    		return false;

		//check if georaster already exsits
		JGeoRasterVM tmp = getVMObject (dataSource, key);
		// An existing entry is never replaced, so a second add under the same key returns false
		// and the first object stays cached.
		if (tmp != null)
			return false; //already in cache, don't add again.

    	//find data source
		Hashtable<String, JGeoRasterVM> ht = vmCache.get(dataSource.toUpperCase());
		// The first object for a data source creates its inner table.
		if (ht == null){
			ht = new Hashtable<String, JGeoRasterVM> ();
	 	}

    	ht.put(key.toUpperCase(), georaster);

    	// This is needed only for a newly created table; for an existing one it stores the same
    	// table again.
    	vmCache.put(dataSource.toUpperCase(), ht);
    	return true;

    } //end addVMObject

	/**Description:
	 *	Creates a key for the virtual mosaic cache from  a virtual mosaic parameters object for the sql virtual mosaic type
	 *@param vmParams  an object that provide parameters for creating virtual mosiac 
	 *@return Key for the given virtual mosiac set in the Virtual Mosiac Parameters object, null otherwise
	 */
    public static String buildVMKeyFromSQL (VirtualMosaicParameters vmParams) {
		if ( vmParams == null )
			return null;

		String sql = vmParams.getSQL ();
		
		if ( sql == null )
			return null;

		// The SQL text is upper-cased and joined with the SRID, e.g. "select * from t" with SRID
		// 8307 gives "SELECT * FROM T:8307".
		return sql.toUpperCase() + ":" + vmParams.getSrid();
			
    } //end buildVMKeyFromSQL

	/**Description:
	 *	Creates a key for the virtual mosaic cache from  a virtual mosaic parameters object for the table based virtual mosaic type
	 *@param vmParams  an object that provide parameters for creating virtual mosiac 
	 *@return Key for the given virtual mosiac set in the Virtual Mosiac Parameters object, null otherwise
	 */
    public static String buildVMKeyFromTables (VirtualMosaicParameters vmParams) {
    	if ( vmParams == null )
    		return null;

		int num = vmParams.getNumberOfTables();

		// With no tables there is no key, and the caller gets null just as for a null parameter
		// object.
		if ( num < 1 )
			return null;

		String [] tables = new String [num];
		String [] columns = new String [num];
		String [] conditions =new String[num];

		for ( int i = 0; i < num; i++ ) {
			tables[i] = vmParams.getTable(i);
			columns[i] = vmParams.getTableColumn(i);
			conditions[i] = vmParams.getTableCondition(i);
		} // end for

		String key = "";

		for ( int i = 0; i < tables.length; i++ ){
			if ( i > 0 )
				key += ":";

			// Each table adds "table_column_condition", with entries separated by ":" and the SRID
			// at the end. For example, tables T1 and T2 with column R and conditions "id=1" and
			// null give "T1_R_id=1:T2_R_null:8307".
			key += (tables[i] + "_" + columns[i]) ;

			// A null condition is written as "_null", so every table still contributes three
			// parts.
			if ( conditions != null && conditions.length > i && conditions[i] != null )
				key += ("_" + conditions[i]);
			else
				key += "_null";
		} // end for

		key += (":" + vmParams.getSrid());

		return key;
    } // end buildVMKeyFromTables

}
