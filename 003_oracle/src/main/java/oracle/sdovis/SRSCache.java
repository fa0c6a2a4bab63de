/*
 * Caches SRS objects by SRID, building each one from a store row the first time it is asked for.
 * The set of geodetic SRIDs is loaded separately, on the first call to isGeodetic.
 */
package oracle.sdovis;

import java.util.Hashtable;

import oracle.sdovis.util.IntHashtable;

/**
 * The coordinate systems of one data source, each loaded from its store once and kept.
 */
public class SRSCache {
  String dataSource;
  SRSStore store;
  Hashtable<Integer, SRS> systems = new Hashtable<Integer, SRS>();
  IntHashtable geodeticSrids;

  /**
   * @param store where the rows come from; null reads the database catalog of the data source.
   */
  public SRSCache(String dataSource, SRSStore store) {
    this.dataSource = dataSource;
    // Without a store, the rows are read from the database catalog of the named data source.
    this.store = store != null ? store : new DBSRSStore(dataSource);
  }

  /** The coordinate system of the SRID, or null when the store has no row for it. */
  public SRS get(int srid) {
    SRS srs = systems.get(srid);
    // A missing row is not cached, so every later call for that SRID asks the store again.
    if (srs == null) {
      SRSRowData row = store.getSRSRowData(srid);
      if (row == null)
        return null;
      srs = new SRS(row);
      systems.put(srid, srs);
    }
    return srs;
  }

  /** True when the SRID is one of the store's geodetic systems (loaded on the first call). */
  public synchronized boolean isGeodetic(int srid) {
    // The geodetic table is filled once, under the lock, on the first call; later calls only look
    // the SRID up, without using the cached SRS objects.
    if (geodeticSrids == null) {
      geodeticSrids = new IntHashtable();
      store.loadGeodeticSrids(geodeticSrids);
    }
    return geodeticSrids.containsKey(srid);
  }
}
