package oracle.lbs.mapserver.core;

import java.util.logging.Logger;

import oracle.jdbc.pool.OracleConnectionCacheManager;
import oracle.lbs.mapserver.oms;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.CacheMgr2;
import oracle.sdovis.DBMapMaker;
import oracle.sdovis.MapMaker;
import oracle.sdovis.VisContext;
import oracle.sdovis.ds.CatalogDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DataSourceI;
import oracle.sdovis.style.Style;

/**
 * Holds & manages a pool of mapmakers
 */
public class MapperPool
{

	   private static Logger log = LogFactory.getLogger( LogFactory.LoggerEnum.MAPVIEWER );
	   
	   /**
	    * keeps mapper and its associated data source in this pool
	    */
	   private class PoolElement
	   {
	      /**
	       * busy is set only by getMapper(String) and getAnyMapper and cleared only by freeMapper;
	       * a busy element is never handed out by those two methods.
	       */
	      MapMaker mapper         = null;
	      /**
	       * Lookups call equalsIgnoreCase on this name, so every element is expected to carry a
	       * non-null data source name.
	       */
	      String   dataSourceName = null;
	      boolean  busy           = false;
	   }

	/** set when all db connections are closed */
	private static boolean bAllDBConnectionsClosed = false;

	/**
	 * capacity is the length of mPool and size the count of used slots; slots from size up to
	 * capacity are null.
	 */
	int capacity = 32, //initial capacity of this pool
		size = 0;      //current number of mappers stored in this pool

		private PoolElement[] mPool = new PoolElement[capacity];

		/**
		 * Returns the backing array itself without locking; its length is capacity, so entries
		 * from size on are null.
		 */
		public Object[] getPoolAsArray() {
			return mPool;
		}

	/**
	 * adds a map maker instance to this pool
	 */
	public synchronized void addMapper( MapMaker mapper, String dataSrcName )
	{
		// Cleared on every call, even when mapper is null, so areAllDBConnectionsClosed reports
		// false again from here on.
		bAllDBConnectionsClosed = false;
		if( mapper != null ) {
			PoolElement e = new PoolElement();
			e.mapper         = mapper;
			e.dataSourceName = dataSrcName;
			e.busy           = false;
			// A full array is doubled, so capacity goes 32, 64, 128 and so on; existing elements
			// keep their indexes.
			if( size>=capacity )
			{  PoolElement[] temp = new PoolElement[capacity*2]; // double capacity after each expansion
			   System.arraycopy( mPool, 0, temp, 0, capacity  );
			   mPool    =  temp;
			   capacity *= 2;
			}
			mPool[size++] = e;
			log.fine( "added a mapper instance to the pool [data src=" + dataSrcName + "]" );
		}
	}

	/**
	 * closes/destroys all MapMaker instances in this pool.
	 */
	public synchronized void destroyAll() 
	{
		// Set before anything is closed, so the flag is already true while the mappers are being
		// destroyed.
		bAllDBConnectionsClosed = true;
		log.warning( "Closing all map-maker instances." );

		//destroy
		PoolElement e;
		for( int i=0; i<size; i++ )
		{
			e = mPool[i];
			MapMaker dbmm = e.mapper;

			// A failure on one mapper is logged and the loop goes on; its slot is still nulled
			// below and size ends at 0.
			try
			{
				// The map-maker instance is destroyed without checking whether any objects created
				// with it are still in use by another thread.

				String ds = dbmm.getMasterDataSource();
				
				dbmm.destroy();
				
				log.finer( "Oracle connection cache for datasource " + e.dataSourceName + " is closed" );

				// remove from DSManager map
				DSManager.remove( ds );
				
			} catch( Exception ex )
			{
				log.severe( ex.getMessage() );
			}
			mPool[i] = null;
		}
		size = 0;
	}

	/**
	 * closes/destroys all MapMaker instances in this pool associated with the specified datasource.
	 */
	public synchronized void destroyAllForDataSource( String ds )
	{
		// is this datasource actually present in the pool?
		boolean exists = false;
		for( int i=0; i<size; i++ )
		{
			if( mPool[i].dataSourceName.equalsIgnoreCase(ds) == true )
			{
				exists = true;
			}
		}
		
		// if it is then get rid of all its mappers
		if( exists )
		{
			int count = 0;
			PoolElement e;
			// Survivors are packed to the front of a fresh array of the same capacity in their
			// original order, so indexes used with getMapper(int) can shift.
			PoolElement[] a = new PoolElement[capacity];
			for( int i=0; i<size; i++ )
			{
				e = mPool[i];
				if( e.dataSourceName.equalsIgnoreCase( ds ) )
				{
					MapMaker dbmm = e.mapper;
					try
					{
						log.finer( "destroying mapmaker instance associated with datasource=" + ds );
						dbmm.destroy();
					} catch( Exception ex )
					{
						log.finest( ex.getMessage() );
					}
				} else
				{
					// keep mappers for other datasources
					a[count++] = e;
				}
			}
			
			mPool = a;
			// DSManager.remove is reached only when at least one element matched ds; an unknown
			// name leaves the pool and DSManager untouched.
			size = count;
			
			// Unregister this DataSource from the DSManager.
			DSManager.remove( ds );
		}
	}

	/**
	 * get a mapper out of this pool for the given data source.
	 */
	public synchronized MapMaker getMapper( long timeout, String dataSrcName )
	{
		// A null name returns at once without waiting.
		if( dataSrcName==null )return null;
		// timeout is in milliseconds; 0 means 5*60*1000 = 300000 ms.
		if( timeout==0 ) timeout = 5*60*1000L; // 5 minutes

		PoolElement e;
		MapMaker    mapper   = null;

		log.finer( "getMapper(" + dataSrcName + ") begins..." );

		long startTime = System.currentTimeMillis();
		while( mapper==null )
		{
			int i;
			for( i=0; i<size; i++ )
			{
				e = mPool[i];
				if( !e.busy && e.dataSourceName.equalsIgnoreCase( dataSrcName ) )
				{
					e.busy = true;
					mapper = e.mapper;
					log.finer( "getMapper(" + dataSrcName + ") succeeded." );
					return mapper;
				}
			}
			// wait releases the lock so freeMapper can run; its notifyAll wakes this thread to
			// rescan. An interrupt is swallowed and treated like a wake-up.
			try
			{  wait( timeout ); }
			catch( InterruptedException ex ) { }

			// The deadline is measured from startTime, not from the last wake-up, so early
			// wake-ups lead to another scan until the total reaches timeout.
			if( (System.currentTimeMillis()-startTime) >= timeout )
			{  log.severe( MSBundle.getMsg("MAPVIEWER-00053") );
			   // Callers get null when no matching mapper became free in time.
			   return null;
			}
			log.finer( "getMapper(" + dataSrcName + ") interrupted and trying again..." );
		}
		return mapper;
	}

	/**
	 * similar to getMapper(), but will get any mapper
	 */
	public synchronized MapMaker getAnyMapper( long timeout )
	{
		if( timeout==0 ) timeout = 5*60*1000L; // 5 minutes

		PoolElement e;
		MapMaker mapper = null;

		log.finer( "getAnyMapper() begins..." );

		long startTime = System.currentTimeMillis();
		// An empty pool returns null at once instead of waiting.
		if (size==0)return null;

		while( mapper==null )
		{
			for( int i=0; i<size; i++ )
			{
				e = mPool[i];
				if( !e.busy )
				{
					e.busy = true;
					mapper = e.mapper;

					return mapper;
				}
			}
			try
			{  wait( timeout );
			}
			catch( InterruptedException ex ) { }

			if( (System.currentTimeMillis()-startTime) >= timeout )
			{  log.severe( MSBundle.getMsg("MAPVIEWER-00053") );
			   return null;
			}
		}
		return mapper;
	}

	/**
	 * Gets a specific map maker instance from pool.
	 */
	public synchronized MapMaker getMapper(int index)
	{
		MapMaker mapper = null;
		if (size==0)return null;

		// Neither checks nor sets busy, so the returned mapper may be in use by another thread.
		if (index>=0 && index<=size-1) {
			PoolElement e = mPool[index];
			mapper = e.mapper;

			return mapper;
		}
		return null;
	}

	/**
	 * marks the given mapper 'free'.
	 */
	public synchronized void freeMapper( DBMapMaker m )
	{
		log.finer( "freeMapper() begins..." );
		for( int i=0; i<size; i++ )
		{
			PoolElement e = mPool[i];
			// Matched by identity; a mapper that is not in the pool is silently ignored.
			if( e.mapper==m )
			{
				// Clean up the mapper's images unless image reuse is configured.
				if (MapperConfig.VC_IMAGE_REUSE == false)
				{
					// Do the clean up of VC images.
					VisContext vc = e.mapper.getVisContext();
					if (vc!=null)vc.cleanupImages();
				}
				
				e.busy        = false;
				// Wakes every waiter in getMapper and getAnyMapper, whatever data source it wants;
				// each rescans for itself.
				notifyAll();
				return;
			}
		}
	}

	/**
	 * add style to all map maker instances in this pool
	 */
	public synchronized void addStyleToAllMappers( Style sty, String name )
	{
		log.info( "adding style to all mapper instances [name=" + name + "]" );
		for( int i=0; i<size; i++ )
		{
			PoolElement e = mPool[i];
			e.mapper.addStyleToCache( sty, name );
		}
	}

	/**
	 * remove style from all map maker instances.
	 */
	public synchronized void deleteStyleFromAllMappers( String name )
	{
		log.finest( "deleting style from all mapper instances [name=" + name + "]" );

		for( int i=0; i<size; i++ )
		{
			PoolElement e = mPool[i];
			e.mapper.deleteStyleFromCache( name );
		}
	}

	/**
	 * returns true if the given style exists in all maps stored in the <code>MapperPool</code>.
	 */
	public boolean styleExists( String name )
	{
	  String dsrc = null;
	  for( int i=0; i<size; i++ )
	  {
		PoolElement e = mPool[i];
		String thisDSrc = e.dataSourceName;
		// Only the first element of each run of consecutive equal names (case-sensitive) is
		// checked, so mappers of one data source are assumed to hold the same styles. Elements
		// with a null name are always checked, and an empty pool yields true.
		if( (thisDSrc==null) || (thisDSrc!=null && !thisDSrc.equals( dsrc ) ) )
		{
		  dsrc = thisDSrc;
		  Style sty = e.mapper.getStyleWithName( name );
		  if( sty==null ) return false;
		}
	  }
	  return true;
	}
	 /**
	 * returns true if the given style exists in the specified datasource.
	 */
	public boolean styleExists( String name, String datasource )
	{
	  if( name==null || datasource==null ) return false;
	  for( int i=0; i<size; i++ )
	  {
	    PoolElement e = mPool[i];
	    String thisDSrc = e.dataSourceName;
	    // Only the first element for the data source is checked; its answer decides the result.
	    if( !thisDSrc.equalsIgnoreCase( datasource ) )continue;
	    Style sty = e.mapper.getStyleWithName( name );
		if( sty==null )return false;
		return true;
	  }
	  return false;
	}

	/**
	 * Clears caches and removes cached styles from all map-maker instances of the given datasource
	 */
	public synchronized void clearCachesForDataSource(String mapDataSourceName) throws OMSException
	{

		for( int i=0; i<size; i++ )
		{
			PoolElement e = mPool[i];
			if(e.dataSourceName.equalsIgnoreCase(mapDataSourceName)) {
				// The DBMapMaker clear runs before the cached styles are removed, and the
				// owner/table SRID cache is cleared last.
				if (e.mapper instanceof DBMapMaker)
					((DBMapMaker)e.mapper).clear();
				e.mapper.removeAllCachedStyles();
				if (e.mapper instanceof DBMapMaker)
					((DBMapMaker)e.mapper).clearOwnerTableSridCache();
			}
		}
	}

	/**
	 * Clears theme's data cache; only applicable for DBMapMaker mappers.
     */
    public synchronized void clearThemeDataCache(String mapDataSourceName, String themeName) throws Exception
    {
		for( int i=0; i<size; i++ )
		{
			PoolElement e = mPool[i];
			if(e.dataSourceName.equalsIgnoreCase(mapDataSourceName)) {
				try {
					if (e.mapper instanceof DBMapMaker) {
						((DBMapMaker)e.mapper).invalidateThemeDataCache(themeName, mapDataSourceName);
					}
				} catch (Exception ex) {
					log.warning(ex.getMessage());
				}
			}
		}
    }

	/**
	 * Clears all themes' data caches; only applicable for DBMapMaker mappers.
     */
    public synchronized void clearAllThemeDataCaches(String mapDataSourceName) throws Exception
    {
		for( int i=0; i<size; i++ )
		{
			PoolElement e = mPool[i];
			if(e.dataSourceName.equalsIgnoreCase(mapDataSourceName)) {
				try {
					if (e.mapper instanceof DBMapMaker)
						((DBMapMaker)e.mapper).inavlidateAllThemeDataCaches(mapDataSourceName);
				} catch (Exception ex) {
					log.warning(ex.getMessage());
				}
			}
		}
    }

	/**
	 * returns size of this pool
	 */
	public synchronized int size()
	{  return size; }



		/**
	 * gets number of available mappers in this pool for the given data source
	 */
	public synchronized int getNumberOfAvailableMappers( String dataSrcName )
	{
		int     count = 0;
		if( dataSrcName==null )return count;

		PoolElement e;
		for( int i=0; i<size; i++ )
		{
			e = mPool[i];
			if( !e.busy && e.dataSourceName.equalsIgnoreCase( dataSrcName ) )
			{
				count++;
			}
		}
		return count;
	}


	private static long usedMemory()
		{ return s_runtime.totalMemory() - s_runtime.freeMemory(); }

	private static final Runtime s_runtime = Runtime.getRuntime();


	  public String getStats()
	  {
		  if( RealWorker.config==null )
		  { // config obj is null, server not initialised
			  String error = "<error>Server config object is null</error>\n";
			  return error;
		  }
 
	   StringBuffer sb = new StringBuffer(2048);

	  sb.append("<mapviewer-stats>\n");

	  // Example: 90061000 ms is 90061 s, which splits into 1 day, 1 hour, 1 minute and 1 second.
	  long uptime = (System.currentTimeMillis()-oms.uptime);

	  // add uptime
	  long seconds = (long)(uptime/1000);
	  long days    = (long)(seconds/86400);
	  seconds -= 24*60*60*days;
	  long hours   = (long)(seconds/3600);
	  seconds -= 60*60*hours;
	  long mins    = (long)(seconds/60);
	  seconds -= 60*mins;
	  String elapsed = "<mapviewer-uptime> "+ days + " days, " + hours + " hours, " + mins
						+ " minutes, " + seconds + " seconds.</mapviewer-uptime>\n";

	  sb.append( elapsed );


	  // Integer division truncates, so under 1 MB prints as 0 MB.
	  long usedMemKb = usedMemory()/1024;
	  long usedMemMb = usedMemKb / 1024;
	  String usedMemory = "<jvm-used-memory>" + usedMemKb + " KB (" + usedMemMb + " MB) " + "</jvm-used-memory>\n";
	  sb.append( usedMemory );

	  // This local size shadows the pool size field for the rest of the method.
	  long size = CacheMgr2.getCurrentSize();
	  long kb = size/1024;
	  sb.append( "<geom-cache-used unit=\"kb\">" + kb  + "</geom-cache-used>\n" );

	  size = CacheMgr2.getMaxCacheSize();
	  kb = size/1024;
	  sb.append( "<geom-cache-capacity unit=\"kb\">" + kb  + "</geom-cache-capacity>\n" );

	 MapperConfig.MapDataSource[] mds = RealWorker.config.mapDataSources;
	 sb.append( "<!-- data source list -->\n" );
	 
	 for( int i=0; i<mds.length; i++ )
	 {
		String name = mds[i].name;
		DataSourceI ds = DSManager.get(name);
		if (ds==null)continue;
		// skip catalog datasources
		if (ds instanceof CatalogDataSource)continue;
	   
		// Free mappers come from this pool, while the mappers figure below comes from the
		// configured numMappers.
		int n  = getNumberOfAvailableMappers( name );

		// Access the OracleConnectionCacheManager to retrieve the number of
		// active and free connections
		int maxConn =  mds[i].maxConn;
		int freeConn     =  0; 
		int activeConn   =  0;
		String error = "";
		try
		{  OracleConnectionCacheManager occm = OracleConnectionCacheManager.getConnectionCacheManagerInstance();
		   // The connection cache name is the data source name plus "_conncache", e.g. "mvdemo"
		   // becomes "mvdemo_conncache".
		   activeConn = occm.getNumberOfActiveConnections(  name + "_conncache" );
		   freeConn   = occm.getNumberOfAvailableConnections( name + "_conncache" );
		} catch( Exception e )
		{
		  log.warning( "Cannot obtain connection stats: " + e.getMessage() );
		  // On failure both counts stay 0 and this XML comment is emitted inside the data-source
		  // element.
		  error = "    <!-- Error: cannot obtain connection stats! -->\n";
		}
		
		sb.append( "<data-source name=\"" + mds[i].name + "\">\n" );   
		
		sb.append( "    <mappers>"      + mds[i].numMappers + "</mappers>\n"  );
		sb.append( "    <free-mappers>" + n  + "</free-mappers>\n" );
		
		sb.append( "    <!--  JDBC connection stats -->\n" );
		sb.append( error );
		sb.append( "    <active-connections>" + activeConn  + "</active-connections>\n" );
		sb.append( "    <free-connections>"   + freeConn    + "</free-connections>\n" );
		sb.append( "    <connections-limit>"  + maxConn     + "</connections-limit>\n" );
		
		sb.append( "</data-source>\n" );  
		
		sb.append( "\n" );
      
	 }
	 sb.append( "</mapviewer-stats>\n" );

	 return sb.toString();
	  }   

	  /** Returns true after destroyAll() has closed all map-maker instances,
	   *  until a new mapper is added.
	   */
	  public static boolean areAllDBConnectionsClosed() {
			  return bAllDBConnectionsClosed;
	  }
}
