/*
 * Runs on its own thread to register one configured data source with DSManager and then fill the
 * mapper pool with map makers for it. run picks one registration path by testing the config fields
 * in a fixed order. It then looks the source up by name and applies database-specific and general
 * settings, setting mds.initialized only when all of that completes without an exception. Mapper
 * creation runs even when registration failed, and if fewer than numMappers mappers are added,
 * every mapper for that source is removed from the pool.
 */
package oracle.lbs.mapserver.core;

import java.io.File;
import java.util.logging.Logger;

import oracle.lbs.util.FileIOUtil;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.DBMapMaker;
import oracle.sdovis.MapMaker;
import oracle.sdovis.ds.DBDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DataSourceI;

/**
 * Registers a single data source and creates the physical mappers for it
 * according to what is specified in the MapperConfig.
 */
public class DataSourceCreationThread extends Thread
{
  private static Logger log = LogFactory.getLogger (LogFactory.LoggerEnum.MAPVIEWER);
  private MapperConfig.MapDataSource mds;
  private MapperPool    pool;
  private String        tempDir;
  private String        mapAntiAlias = "false";
  
  public DataSourceCreationThread (MapperConfig.MapDataSource mds, MapperPool mapperPool, String tmpDir, String isAntialias)
  {
    this.mds = mds;
    pool = mapperPool;
    tempDir = tmpDir;
    this.mapAntiAlias = isAntialias;
    // Cleared here so the flag reads true only after run has finished registration and setup
    // without an exception.
    mds.initialized = false;
  }

  public void run()
  {
    log.info("Registering data source and creating physical mappers for '"
                                                         + mds.name + "'...");

    try {
      // Only the first matching branch registers; for example, a source with both containerDS and
      // tnsName set registers as a container data source.
      if (mds.containerDS != null)
        DSManager.registerContainerDS (mds.name, mds.containerDS);
      else if (mds.containerDSObj != null)
        DSManager.registerContainerDS(mds.name, mds.containerDSObj);
      else if (mds.tnsName != null)
        DSManager.registerOracleJdbcDS (mds.name, mds.tnsName,
                                        mds.jdbcUser, mds.jdbcPasswd,
                                        mds.jdbcMode, mds.maxConn);
      else if (mds.isCatalogDS)
        DSManager.registerCatalogDS (mds.name, mds.catalogDir, null);
      else if (mds.isCloudWalletDS)  {
    	// Returning here skips mapper creation entirely, so the pool gets no mappers for this
    	// source and initialized stays false.
    	if (!validateWalletZipFileDir()) {  // check wallet zip file
    		log.warning("Invalid wallet zip file for data source: " + mds.name);
    		return;
    	}
		// Drops the four-character ".zip" suffix and appends the source name, so "/w/wallet.zip"
		// for source "ds1" becomes "/w/wallet_ds1.zip" and each source registers with its own
		// copy.
		String copiedDSWalletFileName = mds.walletZipFileDir.substring(0, mds.walletZipFileDir.length()-4) + "_"+mds.name+".zip";
		// copy the wallet zip file, each data source has an associated copy
    	boolean copySuccess = FileIOUtil.copyFolderTree(new File(mds.walletZipFileDir), new File(copiedDSWalletFileName));
		if (!copySuccess) {
			log.warning("Failed to copy wallet zip file: " + mds.walletZipFileDir + " for data source " + mds.name);
			return;
		}
		DSManager.registerOracleJdbcDS_CloudWallet (mds.name, mds.cloud_db_proxyHost, mds.cloud_db_proxyPort,
				mds.cloud_db_servicename,
				mds.cloud_db_username, mds.cloud_db_password,  
				copiedDSWalletFileName);
      } else if (mds.product != null && mds.product.equalsIgnoreCase ("JAVADB")) {
        log.info("Embedded JavaDB datasource no longer supported.");
      } else {
        // An SID wins; otherwise a service name gets a "//" prefix unless it already has one, so
        // "orcl" becomes "//orcl", and with neither set idConn stays null.
        String idConn = mds.jdbcSID;
        if (idConn == null)
        {
          idConn = mds.jdbcServiceName;
          if (idConn != null && !idConn.startsWith ("//"))
            idConn = "//" + mds.jdbcServiceName;
        }
        DSManager.registerOracleJdbcDS (mds.name, mds.jdbcHost, mds.jdbcPort,
                                        idConn,
                                        mds.jdbcUser, mds.jdbcPasswd,
                                        mds.jdbcMode, mds.maxConn);
      }
      
      DataSourceI dsi = DSManager.get (mds.name);
      if (dsi instanceof DBDataSource)
      {
        log.finest("Setting DBDataSource specific properties on '"
                   + mds.name + "' ...");
        DBDataSource dds = (DBDataSource) dsi;
        // A user-info package name and a proxy session are exclusive; when a package name is set,
        // the proxy-session settings are not applied.
        if (dds != null && mds.userInfoPackageName != null)
        {
          log.finest("Setting pl/sql package " + mds.userInfoPackageName +
              " on data source " + mds.name + ".");
          dds.setUserInfoPackageName (mds.userInfoPackageName);
        }
        else if (dds != null && mds.useProxySession)
        {
          dds.setUseProxySession(true);
          dds.setProxyType(mds.proxyType);
        }

        if (mds.webUserType != null)
          dds.setWebUserType (mds.webUserType);
      }
      // A null lookup result would throw here and be caught below, leaving initialized false.
      dsi.setTemporaryDirectory (tempDir);
      dsi.setIsEditable (mds.isEditable);
      dsi.setJDBCThemeAllowed(mds.jdbcThemeBasedFOIAllowed);
      log.info("Data source [" + mds.name + "] is editable? " + mds.isEditable);
      mds.initialized = true;
    }
    catch (Exception e)
    {
      // Registration failures are only logged, and execution continues into mapper creation.
      log.warning (e.getMessage());
      log.warning (MSBundle.getMsg ("MAPVIEWER-00030"));
    }

    int count = 0;
    // Each mapper is built on its own; a failure is logged and the loop goes on, so count holds
    // the number actually added to the pool.
    for (int j=0; j<mds.numMappers; j++)
    {
      MapMaker mapper = null;
      try
      {
	      mapper = new DBMapMaker (mds.name);
        // Only the string "true", in any letter case, turns anti-aliasing on.
        if (mapAntiAlias.equalsIgnoreCase("true")) 
          mapper.setAntiAliasing (true);
        pool.addMapper(mapper, mds.name);
        count ++;
      }
      catch (Exception e)
      {
        log.warning(e.getMessage());
      }
    }
    // All or nothing: with numMappers 4 and one failure, the three mappers already added are
    // destroyed as well.
    if (count < mds.numMappers )
    {
      pool.destroyAllForDataSource(mds.name);
      log.warning ("cannot create specified # of map makers. " +
                   "JDBC connection problem?");
    }
  }
  
  /**
   * Checks, in order, that the name is set, ends in ".zip" in any case, and names an existing
   * file, returning false with a warning at the first check that fails.
   */
  boolean validateWalletZipFileDir() {
    if (mds.walletZipFileDir == null) {
    	log.warning("Wallet zip file name not provided for data source: " + mds.name);
    	return false;
    }
    String ext = mds.walletZipFileDir.substring(mds.walletZipFileDir.length()-4);
    if (!ext.equalsIgnoreCase(".zip")) {
    	log.warning("Wallet ZIP file name must end with .zip, but found: " + ext);
    	return false;
    }
	File origF = new File(mds.walletZipFileDir);
	if (!origF.exists())  {
		log.warning("Wallet zip file: " + mds.walletZipFileDir + ", for data source: " + mds.name + " does not exist.");
		return false;
	}
	return true;
  }  
}
