/*
 * Connects to a Hive metastore through its Thrift client, copies database, table, column and
 * partition metadata into parallel arrays that callers read through getters, and renders
 * external-table DDL text for a single Hive table. getHiveConnection must run first, because it
 * builds the HiveConf and the client that every gather and fetch method uses. Each gather method
 * walks the metastore and fills local lists row by row. It then replaces a set of fields together
 * at the end, so each getter reflects the last gather that wrote its field. fetchExtTableDDL maps
 * Hive types with getOracleDataType and names partitions with getPartnNameFromValues.
 */
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import oracle.hadoop.sql.xcat.common.XCatException;
import oracle.hadoop.sql.xcat.hive.XCatHiveUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hive.conf.HiveConf;
import org.apache.hadoop.hive.metastore.HiveMetaHookLoader;
import org.apache.hadoop.hive.metastore.HiveMetaStoreClient;
import org.apache.hadoop.hive.metastore.api.Database;
import org.apache.hadoop.hive.metastore.api.FieldSchema;
import org.apache.hadoop.hive.metastore.api.MetaException;
import org.apache.hadoop.hive.metastore.api.NoSuchObjectException;
import org.apache.hadoop.hive.metastore.api.Partition;
import org.apache.hadoop.hive.metastore.api.Table;
import org.apache.hadoop.security.UserGroupInformation;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.thrift.TException;

/**
 * The HiveMetadata class uses hive metastore client to extract metadata from hive
 * database
 */
public class HiveMetadata {

    static final BigDecimal SUCCESS = new BigDecimal(0);

    /**
     * Metastore client created by getHiveConnection. It stays null until then; the gather and
     * fetch methods dereference it without a check, while closeHiveConnection tolerates null.
     */
    private HiveMetaStoreClient hmc = null;

    /**
     * Hive configuration carrying the metastore URI, kept because fetchExtTableDDL hands it to
     * XCatHiveUtil.getPrunedPartitions.
     */
    private HiveConf hc = null;

    /**
     * Result arrays. Within one gather call, every array it fills is index-aligned, one entry per
     * row, but what a row is depends on the method: a table in gatherTableMetadata, a column in
     * gatherColumnMetadata, a partition in gatherTabPartMetadata, a partition key in
     * gatherPartColMetadata. Several methods share dbNamesArray, tblArray and tblOwnerArray, so
     * reading getters after different gathers can pair arrays of different lengths and meanings.
     */
    private String[]  dbNamesArray;
    private String[]  tblArray;
    private String[] tblOwnerArray;
    private String[] tblTypeArray;
    private String[] tblTransArray;
    /**
     * Per table, the partition key names each followed by a space, or UNPARTITIONED; after
     * gatherPartColMetadata, one bare key name per row.
     */
    private String[] pKeysArray;
    private String[] tbLocationArray;
    private Integer[] tbColCountArray;
    private Integer[] pKeySizeArray;
    private Integer[] tbCreationTimesArray;
    private Integer[] tbLastAccessedTimesArray;
    /**
     * Holds PARTITIONED or UN-PARTITIONED per table, as returned by isPartitioned.
     */
    private String[]  tbPartitionedArray;
    private String[] tbInputFormatArray;
    private String[] tbOutputFormatArray;
    private String[] tbSerdeInfoArray;
    /**
     * 1 when the table's storage descriptor is compressed, 0 otherwise.
     */
    private Integer[] tbCompressedArray;
    /**
     * One entry per database, unlike dbNamesArray, which repeats the database name on every row.
     */
    private String[]  uniqueDbArray;
    private String[]  dbLocationArray;
    private String[]  dbDescriptionArray;
    private String[]  colArray;
    private String[]  colTypeArray;
    private String[]  colOraTypeArray;
    private String[] partNameArray;
    private String[] partLocationArray;
    private Integer[] partCreationTimesArray;
    /**
     * Zero-based position of each key within its own table's partition key list.
     */
    private Integer[] pKeyPositionsArray;

    private static final Log LOG = LogFactory.getLog(HiveMetadata.class.getName());

    /**
     * DDL fragments that fetchExtTableDDL appends in a fixed order after the column list; the
     * cluster value follows CLUST_STR and the qualified table name follows TBL_STR directly.
     */
    private static String ORG_EXT_STR   = " ORGANIZATION EXTERNAL\n (TYPE ORACLE_HIVE\n DEFAULT DIRECTORY DEFAULT_DIR \n ACCESS PARAMETERS (\n";
    private static String CLUST_STR     = "com.oracle.bigdata.cluster=";
    private static String TBL_STR       = "com.oracle.bigdata.tablename=";
    private static String PARTN_STR     = "PARTITION";
    private static String PARTN_BY_STR  = "PARTITION BY LIST";
    private static String VALUE_STR     = "VALUES";
    private static String REJ_STR       = ") REJECT LIMIT UNLIMITED\n";
    /**
     * Name and bound of the catch-all partition added when the pruning step reports dropped
     * partitions.
     */
    private static String DEFAULT_PARTN_STR = " \"DEFAULT_PARTITION\" ";
    private static String DEFAULT_STR       = " (DEFAULT";

    /**
     * This method dynamically loads the HiveMetaStoreClient implementation class Choose the
     * appropriate class based on the hive version being used.
     *
     * @param conf
     * @return HiveMetaStoreClient - Hive MetaStore CLient
     * @throws MetaException
     */
    public static HiveMetaStoreClient newHiveMetaStoreClient(HiveConf conf) throws MetaException {
        // The constructor taking a Configuration and a HiveMetaHookLoader is looked up by
        // reflection; a HiveConf qualifies as the Configuration argument, and the hook loader is
        // passed as null.
        Class<?>[] stringTypes = new Class[] { Configuration.class, HiveMetaHookLoader.class };
        Constructor<?> selectedConstr;
        try {

            // Listing the public constructors at debug level shows which client signatures the
            // Hive jar on the classpath actually offers.
            if (LOG.isDebugEnabled()) {
                Constructor<?>[] constrs = HiveMetaStoreClient.class.getConstructors();
                for (Constructor<?> constr : constrs) {
                    LOG.debug("Available constructor: " + constr);
                }
            }

            // If this signature is absent or not accessible, the catch blocks below swallow the
            // error and control falls through to the direct constructor call at the end.
            selectedConstr = HiveMetaStoreClient.class.getConstructor(stringTypes);
            return (HiveMetaStoreClient)selectedConstr.newInstance(new Object[] { conf, null });

        } catch (NoSuchMethodException e) {
            // Do nothing
        } catch (SecurityException e) {
            // Do nothing
        } catch (IllegalAccessException e) {
            // Do nothing
        } catch (InstantiationException e) {
            // Do nothing
        } catch (InvocationTargetException e) {
            // An exception thrown inside the constructor arrives wrapped. A MetaException cause is
            // unwrapped and rethrown so callers see the metastore error itself; any other cause is
            // logged and the direct constructor is tried instead.
            LOG.info("Problem while calling the new API", e);
            Throwable cause = e.getCause();
            if (null != cause) {
                if (cause instanceof MetaException) {
                    throw (MetaException)cause;
                }
            }
        }
        // Fallback path, reached after any swallowed reflection failure or a constructor failure
        // whose cause is not a MetaException. It uses whichever two-argument constructor the
        // compiler bound at this call.
        return new HiveMetaStoreClient(conf, null);
    }

    /**
     * This method connects to Target Hive database using hive metastore URI
     *
     * @param uri Hive MetaStore URI
     * @throws Throwable
     */
    public void getHiveConnection(String uri) throws Throwable {
        // A fresh Configuration feeds both the security layer and the HiveConf built from it, so
        // the metastore URI set below reaches the client through hc.
        Configuration conf = new Configuration();
        // Sets the log4j root logger to TRACE for the whole process, not just this class, every
        // time a connection is made.
        Logger.getRootLogger().setLevel(Level.TRACE);
        LOG.debug("Entering getHiveConnection()");
        // Security settings are taken from this configuration before the URI is added and before
        // the client is created.
        UserGroupInformation.setConfiguration(conf);
      // The URI string goes into hive.metastore.uris unchanged; whatever format the metastore
      // client accepts there applies.
      conf.set("hive.metastore.uris", uri);
        try {
          // hc is kept in a field because fetchExtTableDDL needs it later for partition pruning.
          hc = new HiveConf(conf,HiveMetadata.class);
          LOG.debug("Connecting to URI = " + uri);
          hmc = newHiveMetaStoreClient(hc);
        } catch (Throwable t) {
        // Failures are logged with their stack trace and rethrown unchanged; hc may already be
        // replaced, but hmc keeps its earlier value.
        LOG.error("Error connecting to hive metastore", t);
        throw t;
        }
        return;
    }

    /**
     * This method gathers all database metadata from the target hive datastore. 
     *
     * @throws Throwable
     */
    public void gatherDbMetadata() throws Throwable {

       Database db = null;
       List<String> dbArray = null;
       // These locals share names with the fields, which is why the final assignments qualify the
       // fields with this.
       List<String> dbLocationArray = new ArrayList<String>();
       List<String> dbDescriptionArray = new ArrayList<String>();

       try {
          LOG.debug("Trying to get all databases...");
          // A failure listing databases is logged and rethrown, while failures in getDatabase
          // below propagate without a log entry.
          dbArray = hmc.getAllDatabases();
       }catch (Throwable t) {
          LOG.error("Error getting all databases", t);
          throw t;
       }

       // One getDatabase call per name, so location and description line up by index with the name
       // list; a null location or description is stored as null.
       for (String dbName: dbArray) {
            db = hmc.getDatabase(dbName);
            dbLocationArray.add(db.getLocationUri());
            dbDescriptionArray.add(db.getDescription());
       }

       // Convert Lists to Arrays
       this.uniqueDbArray = dbArray.toArray(new String[dbArray.size()]);
       // The fields are assigned only here, after every database was read, so an exception earlier
       // in the method leaves all three arrays from the previous call.
       this.dbLocationArray = dbLocationArray.toArray(new String[dbLocationArray.size()]);
       this.dbDescriptionArray = dbDescriptionArray.toArray(new String[dbDescriptionArray.size()]);
    }

    /**
     * This method gathers all table metadata from the target hive datastore. 
     *
     * @throws Throwable
     */
    public void gatherTableMetadata() throws Throwable {

        Table tbl = null;
        Database db = null;
        String partKeys = null;
        List<String> dbArray = null;
        List<String> tblArray = null;
        List<Table> tblObjsArray = null;
        // Each of these lists gets exactly one entry per table in the same loop pass, which keeps
        // them index-aligned across all databases.
        List<String> tblArrayLocal = new ArrayList<String>();
        List<String> dbArrayLocal = new ArrayList<String>();
        List<String> tblOwnerArrayLocal = new ArrayList<String>();
        List<String> tblTypeArrayLocal = new ArrayList<String>();
        List<String> tblTransArrayLocal = new ArrayList<String>();
        List<String> pKeysArrayLocal = new ArrayList<String>();
        List<String> tbLocationArrayLocal = new ArrayList<String>();
        List<Integer> tbColCountArrayLocal = new ArrayList<Integer>();
        List<Integer> pKeySizeArrayLocal = new ArrayList<Integer>();
        List<Integer> tbCreationTimesArrayLocal = new ArrayList<Integer>();
        List<Integer> tbLastAccessedTimesArrayLocal = new ArrayList<Integer>();
        List<String> tbPartitionedArrayLocal = new ArrayList<String>();
        List<String> tbInputFormatArrayLocal = new ArrayList<String>();
        List<String> tbOutputFormatArrayLocal = new ArrayList<String>();
        List<String> tbSerdeInfoArrayLocal = new ArrayList<String>();
        List<Integer> tbCompressedArrayLocal = new ArrayList<Integer>();

       try {
          LOG.debug("Trying to get all databases...");
          // The database list is fetched again rather than reused from gatherDbMetadata, so the
          // two methods can be called in either order.
          dbArray = hmc.getAllDatabases();
       }catch (Throwable t) {
          LOG.error("Error getting all databases", t);
          throw t;
       }

       for (String dbName: dbArray) {
            // currentDb takes the name the metastore reports back, and that name is used for the
            // table queries.
            db = hmc.getDatabase(dbName);
            String currentDb = db.getName();

            try {
                LOG.debug("Trying to get all tables for database "+currentDb);
                // Only this listing is logged on failure, and without the stack trace; errors from
                // getDatabase or getTableObjectsByName propagate unlogged.
                tblArray = hmc.getAllTables(currentDb);
            }catch (Throwable t) {
               LOG.error("Error getting tables for database "+currentDb);
               throw t;
            }

            // Table objects for the whole database are fetched in one call, rather than one
            // getTable call per name as in gatherTabPartMetadata.
            tblObjsArray = hmc.getTableObjectsByName(currentDb,tblArray);

            Iterator tblIter = tblObjsArray.iterator();
            while (tblIter.hasNext()) {
               tbl = (Table) tblIter.next();
               tblArrayLocal.add(tbl.getTableName());
               dbArrayLocal.add(tbl.getDbName());
               tblOwnerArrayLocal.add(tbl.getOwner());
               tblTypeArrayLocal.add(tbl.getTableType());

               // Only the presence of the transactional parameter is tested and its value is not
               // read; the column holds the strings true or false.
               if ((tbl.getParameters()!=null) && (tbl.getParameters().containsKey("transactional"))) {
                  tblTransArrayLocal.add("true");
                  LOG.debug(tbl.getTableName()+" is a transactional table");
               }
               else {
                  tblTransArrayLocal.add("false");
                  LOG.debug(tbl.getTableName()+" is not a transactional table");
               }

               // Key names are joined with a space after each one, e.g. keys region and id give
               // "region id " with a trailing space; tables without keys get the literal
               // UNPARTITIONED.
               if (tbl.getPartitionKeys().size() > 0) {
                  Iterator pkIter = tbl.getPartitionKeysIterator();
                  partKeys = "";
                  while (pkIter.hasNext()) {
                     partKeys+=((FieldSchema)pkIter.next()).getName();
                     partKeys+=' ';
                  }
                  pKeysArrayLocal.add(partKeys);
               }
               else
                    pKeysArrayLocal.add("UNPARTITIONED");

               // Storage descriptor values are read without null checks, so each table is expected
               // to carry a storage descriptor with serde info.
               tbLocationArrayLocal.add(tbl.getSd().getLocation());
               tbColCountArrayLocal.add(tbl.getSd().getColsSize());
               pKeySizeArrayLocal.add(tbl.getPartitionKeysSize());
               tbCreationTimesArrayLocal.add(tbl.getCreateTime());
               tbLastAccessedTimesArrayLocal.add(tbl.getLastAccessTime());
               tbPartitionedArrayLocal.add(isPartitioned(tbl));
               tbInputFormatArrayLocal.add(tbl.getSd().getInputFormat());
               tbOutputFormatArrayLocal.add(tbl.getSd().getOutputFormat());
               tbSerdeInfoArrayLocal.add(tbl.getSd().getSerdeInfo().getSerializationLib());
               // The compressed boolean is stored as 1 or 0 to fit the Integer array.
               tbCompressedArrayLocal.add(tbl.getSd().isCompressed()?1:0);
            }
        }

         // Convert Lists to Arrays
         this.dbNamesArray = dbArrayLocal.toArray(new String[dbArrayLocal.size()]);
         // this is required because the local tblArray, which holds only the last database's table
         // names, shadows the field.
         this.tblArray = tblArrayLocal.toArray(new String[tblArrayLocal.size()]);
         this.tblOwnerArray = tblOwnerArrayLocal.toArray(new String[tblOwnerArrayLocal.size()]);
         this.tblTypeArray = tblTypeArrayLocal.toArray(new String[tblTypeArrayLocal.size()]);
         this.tblTransArray = tblTransArrayLocal.toArray(new String[tblTransArrayLocal.size()]);
         this.pKeysArray = pKeysArrayLocal.toArray(new String[pKeysArrayLocal.size()]);
         this.tbLocationArray = tbLocationArrayLocal.toArray(new String[tbLocationArrayLocal.size()]);
         this.tbColCountArray = tbColCountArrayLocal.toArray(new Integer[tbColCountArrayLocal.size()]);
         this.pKeySizeArray = pKeySizeArrayLocal.toArray(new Integer[pKeySizeArrayLocal.size()]);
         this.tbCreationTimesArray = tbCreationTimesArrayLocal.toArray(new Integer[tbCreationTimesArrayLocal.size()]);
         this.tbLastAccessedTimesArray = tbLastAccessedTimesArrayLocal.toArray(new Integer[tbLastAccessedTimesArrayLocal.size()]);
         this.tbPartitionedArray = tbPartitionedArrayLocal.toArray(new String[tbPartitionedArrayLocal.size()]);
         this.tbInputFormatArray = tbInputFormatArrayLocal.toArray(new String[tbInputFormatArrayLocal.size()]);
         this.tbOutputFormatArray = tbOutputFormatArrayLocal.toArray(new String[tbOutputFormatArrayLocal.size()]);
         this.tbSerdeInfoArray = tbSerdeInfoArrayLocal.toArray(new String[tbSerdeInfoArrayLocal.size()]);
         this.tbCompressedArray = tbCompressedArrayLocal.toArray(new Integer[tbCompressedArrayLocal.size()]);
         // uniqueDbArray gets one entry per database while dbNamesArray above has one per table,
         // so their lengths differ unless every database holds exactly one table.
         this.uniqueDbArray = dbArray.toArray(new String[dbArray.size()]);
    }

    /**
     * This method maps Hive datatypes to Oracle datatypes
     *
     * @param hiveDataType Type as defined in Hive table DDL
     * @param varcharFlag Flag set to 0 if the Hive table uses a text input format,
     *                    set to 1 otherwise.
     * @return OracleDataType
     */
    private String getOracleDataType(String hiveDataType, Integer varcharFlag) {

         // Exact names are tested before the regex forms, so the plain word decimal gives NUMBER
         // even though it would also match decimal(.*). Parameterized types keep their arguments:
         // decimal(10,2) becomes NUMBER(10,2), varchar(20) becomes VARCHAR2(20), and char(8)
         // becomes CHAR(8). Any type not listed, such as array<int> or map<string,int>, falls to
         // VARCHAR2(4000).
         String oraDataType = null;
         // Boxed zero so the Integer flag can be compared with equals; a null flag would fail at
         // that comparison for float and double.
         Integer zero = 0;

         // TODO - Can we make the char and varchar size configurable?
         if (hiveDataType.equals("char"))
             oraDataType = "CHAR(4)";
         else if (hiveDataType.equals("varchar"))
             oraDataType = "VARCHAR2(5)";
         else if (hiveDataType.equals("string"))
                  oraDataType = "VARCHAR2(4000)";
         else if (hiveDataType.equals("date"))
                  oraDataType = "DATE";
         else if (hiveDataType.equals("timestamp"))
                  oraDataType = "TIMESTAMP(9)";
         else if (hiveDataType.equals("tinyint"))
                  oraDataType = "NUMBER(3)";
         else if (hiveDataType.equals("smallint"))
                  oraDataType = "NUMBER(5)";
         else if (hiveDataType.equals("int"))
                  // Hive Data Type for INT is mapped to Oracle type NUMBER(10)
                  // which then stores data in this column as Integer
                  oraDataType = "NUMBER(10)";
         else if (hiveDataType.equals("bigint"))
                  oraDataType = "NUMBER(19)";
         else if (hiveDataType.equals("decimal"))
                  oraDataType = "NUMBER";
         else if (hiveDataType.equals("numeric(.*)"))
                  // Convert scale and precision to Oracle NUMBER(p,s)
                  oraDataType = hiveDataType.replaceAll("decimal","NUMBER");
         else if (hiveDataType.matches("decimal(.*)"))
                  // Convert scale and precision to Oracle NUMBER(p,s)
                  oraDataType = hiveDataType.replaceAll("decimal","NUMBER");
         else if (hiveDataType.equals("float"))
                  if ( ((varcharFlag).equals(zero)) ) {
                       // Flag 0, the text-input-format case, maps float to NUMBER.
                       oraDataType = "NUMBER";
                  } else {
                       // Any other flag value maps float to BINARY_FLOAT.
                       oraDataType = "BINARY_FLOAT";
                  }
         else if (hiveDataType.equals("double"))
                  if ( ((varcharFlag).equals(zero)) ) {
                       // Flag 0 maps double to NUMBER, as for float.
                       oraDataType = "NUMBER";
                  } else {
                       // Any other flag value maps double to BINARY_DOUBLE.
                       oraDataType = "BINARY_DOUBLE";
                  }
         else if (hiveDataType.equals("binary"))
                  oraDataType = "RAW(2000)";
         else if (hiveDataType.equals("boolean"))
                  oraDataType = "VARCHAR2(5)";
         else if (hiveDataType.matches("varchar(.*)"))
                  oraDataType = hiveDataType.replaceAll("varchar","VARCHAR2");
         else if (hiveDataType.matches("char(.*)"))
                  oraDataType = hiveDataType.replaceAll("char","CHAR");
         else
              oraDataType = "VARCHAR2(4000)";

         // Never null, because every branch, including the final else, assigns a type.
         return oraDataType;
    }

    /**
     * This method gathers all column metadata from the target hive datastore.
     *
     * @throws Throwable
     */
    public void gatherColumnMetadata() throws Throwable {

        Table tbl = null;
        Database db = null;
        List<String> dbArray = null;
        List<String> tblArray = null;
        // One row per data column; table-level values such as owner, location, column count and
        // creation time are repeated on every row of that table.
        List<String> tblArrayLocal = new ArrayList<String>();
        List<String> dbArrayLocal = new ArrayList<String>();
        List<String> tblOwnerArrayLocal = new ArrayList<String>();
        List<String> colArrayLocal = new ArrayList<String>();
        List<String> colTypeArrayLocal = new ArrayList<String>();
        List<String> tbLocationArrayLocal = new ArrayList<String>();
        List<Integer> tbColCountArrayLocal = new ArrayList<Integer>();
        List<Integer> tbCreationTimesArrayLocal = new ArrayList<Integer>();
        List<String> colOraTypeArrayLocal = new ArrayList<String>();

       try {
          LOG.debug("Trying to get all databases...");
          dbArray = hmc.getAllDatabases();
       }catch (Throwable t) {
          LOG.error("Error getting all databases", t);
          throw t;
       }

       for (String dbName: dbArray) {
            db = hmc.getDatabase(dbName);
            String currentDb = db.getName();

            try {
                LOG.debug("Trying to get all tables for database "+currentDb);
                tblArray = hmc.getAllTables(currentDb);
            }catch (Throwable t) {
               LOG.error("Error getting tables for database "+currentDb);
               throw t;
            }

           List<Table> tblObjsArray = hmc.getTableObjectsByName(currentDb,tblArray);

           Iterator tblIter = tblObjsArray.iterator();
           while (tblIter.hasNext()) {
                tbl = (Table) tblIter.next();

                // Flag telling whether the table uses a text input format.
                // This is used to determine the value of Oracle Datatype
                // for Hive Datatype of Float and Double
                String textInputFormat = tbl.getSd().getInputFormat();
                // The input format class name decides the flag. A name ending in TextInputFormat,
                // e.g. org.apache.hadoop.mapred.TextInputFormat, gives 0, while null or any other
                // format gives 1; float and double map differently for the two values.
                Integer varcharFlag = 0;
                if (textInputFormat == null) {
                    varcharFlag = 1;
                } else if (textInputFormat.matches("(.*)TextInputFormat")) {
                    varcharFlag = 0;
                } else {
                    varcharFlag = 1;
                }

                List<FieldSchema> tableCols = null;
                // Only storage-descriptor columns are read here; Hive keeps partition keys apart
                // from this list, and gatherPartColMetadata collects those.
                tableCols = tbl.getSd().getCols();
                LOG.debug("Trying to get columns for table "+tbl.getTableName());

                // A table with no columns adds no rows, so it is absent from every array this
                // method fills.
                Iterator colIter = tableCols.iterator();
                while (colIter.hasNext()) {
                    FieldSchema currentCol = (FieldSchema) colIter.next(); 
                    tblArrayLocal.add(tbl.getTableName());
                    dbArrayLocal.add(tbl.getDbName());
                    tblOwnerArrayLocal.add(tbl.getOwner());
                    colArrayLocal.add(currentCol.getName());
                    colTypeArrayLocal.add(currentCol.getType());
                    tbLocationArrayLocal.add(tbl.getSd().getLocation());
                    tbColCountArrayLocal.add(tbl.getSd().getColsSize());
                    tbCreationTimesArrayLocal.add(tbl.getCreateTime());
                    // The mapped type is stored next to the raw Hive type, so colTypeArray and
                    // colOraTypeArray compare index by index.
                    colOraTypeArrayLocal.add(getOracleDataType(currentCol.getType(), varcharFlag));
                }
           } 
        }

         // Convert Lists to Arrays
         this.dbNamesArray = dbArrayLocal.toArray(new String[dbArrayLocal.size()]);
         // Only nine fields are replaced. Table-type, partition and format arrays keep values from
         // any earlier gather and do not align with these column rows.
         this.tblArray = tblArrayLocal.toArray(new String[tblArrayLocal.size()]);
         this.tblOwnerArray = tblOwnerArrayLocal.toArray(new String[tblOwnerArrayLocal.size()]);
         this.colArray = colArrayLocal.toArray(new String[colArrayLocal.size()]);
         this.colTypeArray = colTypeArrayLocal.toArray(new String[colTypeArrayLocal.size()]);
         this.tbLocationArray = tbLocationArrayLocal.toArray(new String[tbLocationArrayLocal.size()]);
         this.tbColCountArray = tbColCountArrayLocal.toArray(new Integer[tbColCountArrayLocal.size()]);
         this.tbCreationTimesArray = tbCreationTimesArrayLocal.toArray(new Integer[tbCreationTimesArrayLocal.size()]);
         this.colOraTypeArray = colOraTypeArrayLocal.toArray(new String[colOraTypeArrayLocal.size()]);
    }

    /**
     * This method returns a partition name from a list of values/keys
     *
     * @param values list of Strings
     * @param table Table object. Needed to map the "values" to the "keys"
     * @return String - Partition Name
     */
    private String getPartnNameFromValues(List<String> values, Table table) {

        String partnStr = "";

        // Keys and values are paired by position, and the loop ends at the shorter list, so any
        // extra values or keys are ignored.
        Iterator valuesIter = values.iterator();
        int vSize = values.size();
        Iterator pKeysIter = table.getPartitionKeysIterator();
        while (valuesIter.hasNext() && pKeysIter.hasNext()) {
            String key = ((FieldSchema)pKeysIter.next()).getName();
            // Colons in each value are replaced with %3A, and no other character is encoded.
            // Example: keys region and code with values east and a:b give region=east/code=a%3Ab.
            String partVal = (String)valuesIter.next();
            // Encode ':' in partition values
            partVal = partVal.replace(":","%3A");
            partnStr+=key;
            partnStr+="=";
            partnStr+=partVal; 
            // The slash decision counts down the values, so the final pair ends without a slash
            // only when both lists have the same length.
            if (--vSize > 0) {
              partnStr+="/";
            }
        }
        // Empty lists give an empty string.
        return partnStr;
    }
    /**
     * This method returns the text of the external table DDL for the specified table.
     *
     * @param cluster - BDA Cluster Name
     * @param dbName - Source DB name in Hive
     * @param tableName - Source Table name in Hive
     * @param createPartnFlag - "TRUE" to create a partitioned DDL, "FALSE" otherwise
     * @return External Table DDL text
     */
    public String fetchExtTableDDL(String cluster, String dbName, String tableName, String createPartnFlag) 
		throws MetaException, TException, XCatException {

        String hiveDataType  = null;
        String oraDataType   = null;

        // The database is looked up first and the result discarded; any exception from that lookup
        // ends the method before the table is read.
        hmc.getDatabase(dbName);
        Table  tbl  = hmc.getTable(dbName,tableName);
        List<FieldSchema> partitionKeys = null;
        // The result starts with a space and then the parenthesized column list; no statement head
        // is written by this method.
        String extTableDDL = " ";
        String cols = "";
        String comma = "";
        String secondaryComma = "";

        // firstIter and the two separators put ", " between columns and nothing before the first
        // one.
        Boolean firstIter = true;
        partitionKeys = tbl.getPartitionKeys();

        // Same text-format flag rule as gatherColumnMetadata; partition key types below are mapped
        // with this flag too.
        String textInputFormat = tbl.getSd().getInputFormat();
        Integer varcharFlag = 0;
        if (textInputFormat == null) {
            varcharFlag = 1;
        } else if (textInputFormat.matches("(.*)TextInputFormat")) {
            varcharFlag = 0;
        } else {
            varcharFlag = 1;
        }

        Iterator colIter = tbl.getSd().getCols().iterator();
        while (colIter.hasNext()) {

                // Check if its the first iteration.
                // If its the first iteration, there is no need
                // for "comma" or "space".
                // From then on, each iteration will require
                // comma and space.
                if (firstIter == false) {
                    comma = ",";
                    secondaryComma = " ";
                } else {
                    // On the first pass cols is still empty, so no separator is written.
                    if (cols.equals("")) {
                        secondaryComma = "";
                    }
                    else {
                        secondaryComma = " ";
                    }
                }
                // Last Column should not have a comma
                FieldSchema currentCol = (FieldSchema) colIter.next();
                // Trace for columns a int and b string: the first pass appends "a NUMBER(10)", and
                // the second appends ", b VARCHAR2(4000)".
                cols += comma;
                cols += secondaryComma;
                cols += currentCol.getName();
                cols += " ";

                hiveDataType = currentCol.getType();
                oraDataType = getOracleDataType(hiveDataType,varcharFlag);
                cols += oraDataType;

                if (hiveDataType.equals("string") != true) {
                    if ((oraDataType.equals("VARCHAR2(4000)"))) {
                        cols += " /* Hive type: "+hiveDataType+" */";
                    } 
                }

                firstIter = false;
        }

        // The flag is compared case-sensitively with TRUE and FALSE. With TRUE and more than 16
        // keys, a message string is returned in place of DDL, so callers receive text rather than
        // an exception.
        if (createPartnFlag.equals("TRUE")) {
            // Entire PartitionKey Keys cannot be greater than 16 columns wide
            if (partitionKeys.size() > 16) {
                return "Cannot create DDL: Number of partition keys exceeds 16" + "\n";
            }
        }

        // Add Partition Keys to the DDL
        if (createPartnFlag.equals("TRUE")) {
          // Partition keys become ordinary trailing columns typed by the same mapping; e.g. after
          // "a NUMBER(10)", a key region string adds ", region VARCHAR2(4000)".
          if (partitionKeys.size() > 0) { 
            String pKeys = "";
            // With no data columns, the first key starts the list without a leading comma.
            if (cols.equals("")) {
                comma = "";
            }
            else {
                comma = ", ";
            }
            String partKeySpace = " ";

            // Rewrite the Partition Key columns as Oracle Table Columns
            Iterator fsi = tbl.getPartitionKeysIterator();
            int pKeySize = partitionKeys.size();
            int count = 0;

            while (true == fsi.hasNext()) {
                FieldSchema partitionColSchema = (FieldSchema) fsi.next();

                pKeys+=partitionColSchema.getName();
                partKeySpace = " ";
                pKeys+=partKeySpace;
                String partnKeyType = partitionColSchema.getType();

                oraDataType = getOracleDataType(partnKeyType,varcharFlag);
                pKeys+=oraDataType;

                count++;

                // Counting against the key total keeps a comma off the last key.
                if (count < pKeySize) {
                  pKeys+=", ";
                }
            }
            cols+=comma;
            cols+=pKeys;
          }
        }

        // The column list is closed before the fixed access clause. The table name in the access
        // parameters joins the database argument, a dot, and the name stored in the metastore.
        extTableDDL += "(";
        extTableDDL += cols;
        extTableDDL += ") ";
        extTableDDL += ORG_EXT_STR;
        extTableDDL += CLUST_STR;
        extTableDDL += cluster;
        extTableDDL += '\n';
        extTableDDL += TBL_STR;
        extTableDDL += dbName;
        extTableDDL += ".";
        extTableDDL += tbl.getTableName();
        extTableDDL += ")\n";
        extTableDDL += REJ_STR;

        // Create a non-partitioned table DDL if Partition flag is set to false
        if (createPartnFlag.equals("FALSE")) {
          // FALSE returns here without reading partitions. A flag that is neither TRUE nor FALSE
          // skips the key columns above but still reaches the partition clause below.
          return extTableDDL;
        }

        // Extract partition metadata if its necessary to create a partitioned DDL
        if (partitionKeys.size() > 0) {
            List<Partition> hivePartnObjs = null;
            // All partitions are listed in one call, with -1 passed as the count. A table that has
            // keys but no partitions gets the same text as a non-partitioned table.
            hivePartnObjs = hmc.listPartitions(dbName,tableName,Short.decode("-1"));
            if(hivePartnObjs.isEmpty()) {
                return extTableDDL;
            }
            // Key names joined by ", " in metastore key order form the PARTITION BY LIST column
            // list.
            String pKeys = "";
            Iterator fsi = tbl.getPartitionKeysIterator();
            int pKeySize = partitionKeys.size();
            int count = 0;

            while (true == fsi.hasNext()) {
                FieldSchema partitionColSchema = (FieldSchema) fsi.next();
                pKeys+=partitionColSchema.getName();
                count++;

                if (count < pKeySize) {
                  pKeys+=", ";
                }
            }

            extTableDDL += PARTN_BY_STR;
            extTableDDL += " (";
            extTableDDL += pKeys;
            extTableDDL += ")\n";

            // dropped is handed to the pruning helper, and only its size is read afterward: a
            // non-empty list adds a DEFAULT partition at the end.
            List<String> dropped = new LinkedList<String>();
	    List<Partition> hivePartnObjsSorted = XCatHiveUtil.getPrunedPartitions(this.hc, hivePartnObjs, dropped);
            // Sorting is skipped for a single partition; the loop below follows the helper's
            // sorted order.
            if (hivePartnObjsSorted.size() > 1) {
               XCatHiveUtil.sortPartitions(hivePartnObjsSorted);
            }
            LOG.debug("Table Name = "+tableName);

            Iterator partnIterator = hivePartnObjsSorted.iterator();

            String pName = "";
            extTableDDL += "(\n";
            // partnCnt counts down so that every partition except the last is closed with a
            // parenthesis, comma and newline; the last one is closed by the parentheses after the
            // loop.
            int partnCnt = hivePartnObjsSorted.size();

            // Partition range is defined by comma separated list of
            // partition values.
            // Partition Range = ((p_val1, p_val2, p_val3), (p_val4, p_val5, p_val6), ...)
            while (partnIterator.hasNext()) {
                Partition hivePartnObj = (Partition)partnIterator.next();
                extTableDDL += PARTN_STR;
                extTableDDL += " \"";

                List<String> vals = null;
                vals = hivePartnObj.getValues();
                // The partition name comes from the same key/value pairing as
                // getPartnNameFromValues, with colons encoded, and is written inside double
                // quotes.
                pName = getPartnNameFromValues(vals,tbl);
                LOG.debug("Partition Name = "+pName);
                extTableDDL += pName;
                extTableDDL += "\" ";
                extTableDDL += VALUE_STR;
                extTableDDL += " (";

                Iterator valIter = vals.iterator();
                int valSize = vals.size();
                Iterator pKeysIterator = tbl.getPartitionKeysIterator();

                // Each value is rendered according to its key's type. Example: keys region string
                // and id int with values o'k and 7 produce PARTITION "region=o'k/id=7" VALUES
                // ('o''k', 7).
                while (valIter.hasNext() && pKeysIterator.hasNext()) {
                    FieldSchema pKey = (FieldSchema)pKeysIterator.next();
                    // String-like values are single-quoted, with any embedded single quote
                    // doubled.
                    if (pKey.getType().equals("string")) {
                        extTableDDL += "'";
                        extTableDDL += ((String)valIter.next()).replace("'", "''");
                        extTableDDL += "'";
                    }
                    else if (pKey.getType().equals("boolean")) {
                        // Boolean values are upper-cased before quoting, e.g. true becomes 'TRUE'.
                        extTableDDL += "'";
                        extTableDDL += ((String)valIter.next()).toUpperCase().replace("'", "''");
                        extTableDDL += "'";
                    }
                    else if (pKey.getType().equals("date")) {
                        // Date and timestamp values are wrapped in TO_DATE and TO_TIMESTAMP with
                        // no format mask, so the value text is passed as Hive stored it.
                        extTableDDL += "TO_DATE('";
                        extTableDDL += ((String)valIter.next()).replace("'", "''");
                        extTableDDL += "')";
                    }
                    else if (pKey.getType().equals("timestamp")) {
                        extTableDDL += "TO_TIMESTAMP('";
                        extTableDDL += ((String)valIter.next()).replace("'", "''");
                        extTableDDL += "')";
                    }
                    else if (pKey.getType().matches("char(.*)")) {
                        extTableDDL += "'";
                        extTableDDL += ((String)valIter.next()).replace("'", "''");
                        extTableDDL += "'";
                    }
                    else if (pKey.getType().matches("varchar(.*)")) {
                        extTableDDL += "'";
                        extTableDDL += ((String)valIter.next()).replace("'", "''");
                        extTableDDL += "'";
                    }
                    else if (pKey.getType().matches("binary(.*)")) {
                        // Binary values are converted through UTL_RAW.CAST_TO_RAW from their
                        // quoted text.
                        extTableDDL += "UTL_RAW.CAST_TO_RAW('";
                        extTableDDL += ((String)valIter.next()).replace("'", "''");
                        extTableDDL += "')";
                    }
                    else {
                        // Every other type, numeric ones included, is written raw without quotes.
                        extTableDDL += (String)valIter.next();
                    }
                    // valSize counts the values so that commas separate them inside VALUES but
                    // none follows the last.
                    if (--valSize > 0) {
                      extTableDDL+=", ";
                    }
                }
                // Trace for two partitions and no dropped ones: an opening parenthesis and
                // newline, PARTITION "p1" VALUES (..) closed with a parenthesis, comma and
                // newline, then PARTITION "p2" VALUES (.. left open for the closing lines below.
                if (--partnCnt > 0) {
                    extTableDDL += "),\n";
                }
            }
            // Add the DEFAULT partition
            if (dropped.size() > 0) {
                // With dropped partitions, the last real partition is closed here and PARTITION
                // "DEFAULT_PARTITION" VALUES (DEFAULT is appended, left open for the same closing
                // lines.
                extTableDDL += "),\n";
                extTableDDL += PARTN_STR;
                extTableDDL += DEFAULT_PARTN_STR;
                extTableDDL += VALUE_STR;
                extTableDDL += DEFAULT_STR;
            }
            // The first parenthesis closes the last value list, and the second closes the
            // partition list opened before the loop.
            extTableDDL += ")\n";
            extTableDDL += ")\n";
        }
        return extTableDDL; 
   }


    /**
     * This method gathers all table and partition metadata from the target hive datastore.  
     *
     * @throws Throwable
     */
    public void gatherTabPartMetadata() throws Throwable {

        Table tbl = null;
        Database db = null;
        String partKeys = null;
        List<String> dbArray = null;
        List<String> tblArray = null;
        List<String> partsArray = null;
        // One row per partition of each partitioned table; table-level values are repeated on
        // every partition row.
        List<String> tblArrayLocal = new ArrayList<String>();
        List<String> dbArrayLocal = new ArrayList<String>();
        List<String> tblOwnerArrayLocal = new ArrayList<String>();
        List<String> tblTypeArrayLocal = new ArrayList<String>();
        List<String> tblTransArrayLocal = new ArrayList<String>();
        List<String> pKeysArrayLocal = new ArrayList<String>();
        List<String> partArrayLocal = new ArrayList<String>();
        List<String> partLocationArrayLocal = new ArrayList<String>();
        List<Integer> pKeySizeArrayLocal = new ArrayList<Integer>();
        List<Integer> partCreationTimesArrayLocal = new ArrayList<Integer>();

       try {
          LOG.debug("Trying to get all databases...");
          dbArray = hmc.getAllDatabases();
       }catch (Throwable t) {
          LOG.error("Error getting all databases", t);
          throw t;
       }

       for (String dbName: dbArray) {
            db = hmc.getDatabase(dbName);
            String currentDb = db.getName();

            try {
                LOG.debug("Trying to get all tables for database "+currentDb);
                tblArray = hmc.getAllTables(currentDb);
            }catch (Throwable t) {
               LOG.error("Error getting tables for database "+currentDb);
               throw t;
            }

            Iterator tblArrayIter = tblArray.iterator();
            while (tblArrayIter.hasNext()) {
                // Tables are fetched one at a time here, and each partition below costs a further
                // metastore call.
                tbl = hmc.getTable(currentDb,(String)tblArrayIter.next());
                String currentTable = tbl.getTableName();

                // Skip un-partitioned tables
                if (tbl.getPartitionKeys().size() == 0) {
                  // Tables without partition keys contribute no rows.
                  continue;
                }

                Iterator pkIter = tbl.getPartitionKeysIterator();
                // Same space-terminated key list as gatherTableMetadata, stored once per partition
                // row.
                partKeys = "";
                while (pkIter.hasNext()) {
                     partKeys+=((FieldSchema)pkIter.next()).getName();
                     partKeys+=' ';
                }

                // TODO - Think about Pagination and fetching partitions in batches.
                partsArray = hmc.listPartitionNames(currentDb,currentTable,(short)(-1));
                // Listed partition names are used only for lookup; the stored name is rebuilt from
                // the partition values, so colons appear as %3A.
                Iterator partsArrayIter = partsArray.iterator();

                while (partsArrayIter.hasNext()) {
                   String partName = (String)partsArrayIter.next();
                   tblArrayLocal.add(tbl.getTableName());
                   dbArrayLocal.add(tbl.getDbName());
                   tblOwnerArrayLocal.add(tbl.getOwner());
                   tblTypeArrayLocal.add(tbl.getTableType());

                // The transactional flag is decided by key presence, as in gatherTableMetadata.
                if ((tbl.getParameters()!=null) && (tbl.getParameters().containsKey("transactional"))) {
                  tblTransArrayLocal.add("true");
                  LOG.debug(tbl.getTableName()+" is a transactional table");
                }
                else {
                  tblTransArrayLocal.add("false");
                  LOG.debug(tbl.getTableName()+" is not a transactional table");
                }

                pKeysArrayLocal.add(partKeys);

                // TODO - cache these partition objects
                Partition partn = hmc.getPartition(currentDb,currentTable,partName);
                partArrayLocal.add(getPartnNameFromValues(partn.getValues(),tbl));
                partLocationArrayLocal.add(partn.getSd().getLocation());
                partCreationTimesArrayLocal.add(partn.getCreateTime());
                pKeySizeArrayLocal.add(tbl.getPartitionKeysSize());
                }
            } 
        }

    // Convert Lists to Arrays
    this.dbNamesArray = dbArrayLocal.toArray(new String[dbArrayLocal.size()]);
    // Ten fields are replaced; location, format and column arrays from earlier gathers stay
    // unchanged and do not align with these partition rows.
    this.tblArray = tblArrayLocal.toArray(new String[tblArrayLocal.size()]);
    this.tblOwnerArray = tblOwnerArrayLocal.toArray(new String[tblOwnerArrayLocal.size()]);
    this.tblTypeArray = tblTypeArrayLocal.toArray(new String[tblTypeArrayLocal.size()]);
    this.tblTransArray = tblTransArrayLocal.toArray(new String[tblTransArrayLocal.size()]);
    this.pKeysArray = pKeysArrayLocal.toArray(new String[pKeysArrayLocal.size()]);
    this.partNameArray = partArrayLocal.toArray(new String[partArrayLocal.size()]);
    this.partLocationArray = partLocationArrayLocal.toArray(new String[partLocationArrayLocal.size()]);
    this.partCreationTimesArray = partCreationTimesArrayLocal.toArray(new Integer[partCreationTimesArrayLocal.size()]);
    this.pKeySizeArray = pKeySizeArrayLocal.toArray(new Integer[pKeySizeArrayLocal.size()]);

    }

    /**
     * This method gathers partition metadata from the target hive datastore.  
     *
     * @throws Throwable
     */
    public void gatherPartMetadataForTab(String pKeysStr, String dbName, String tabName) throws Throwable {

        Table tbl = null;
        Database db = null;
        List<String> partsArray = null;
        List<String> partArrayLocal = new ArrayList<String>();

        // Database and table are looked up by the given names, and partNameArray is the only field
        // this method writes.
        db = hmc.getDatabase(dbName);
        String currentDb = db.getName();

        tbl = hmc.getTable(dbName,tabName);
        String currentTable = tbl.getTableName();

        // Skip un-partitioned tables
        if (tbl.getPartitionKeys().size() == 0) {
            // For a table without keys the method returns before assigning, so partNameArray keeps
            // whatever an earlier call stored.
            return;
        }

        // TODO - Think about Pagination and fetching partitions in batches.
        partsArray = hmc.listPartitionNames(currentDb,currentTable,(short)(-1));
        Iterator partsArrayIter = partsArray.iterator();

        while (partsArrayIter.hasNext()) {
            // One getPartition call per listed name, with the name rebuilt from the values as in
            // gatherTabPartMetadata.
            Partition partn = hmc.getPartition(currentDb,currentTable,(String)partsArrayIter.next());
            partArrayLocal.add(getPartnNameFromValues(partn.getValues(),tbl));
        } 

        // Convert List to Array
        this.partNameArray = partArrayLocal.toArray(new String[partArrayLocal.size()]);

    }

    /**
     * This method gathers all partitioned column metadata from the target hive datastore.
     *
     * @throws Throwable
     */
    public void gatherPartColMetadata() throws Throwable {

        Table tbl = null;
        Database db = null;
        List<String> dbArray = null;
        List<String> tblArray = null;
        // One row per partition key of each partitioned table.
        List<String> tblArrayLocal = new ArrayList<String>();
        List<String> dbArrayLocal = new ArrayList<String>();
        List<String> tblOwnerArrayLocal = new ArrayList<String>();
        List<String> pKeysArrayLocal = new ArrayList<String>();
        List<String> colTypesArrayLocal = new ArrayList<String>();
        List<String> colOraTypesArrayLocal = new ArrayList<String>();
        List<Integer> pKeyPositionsArrayLocal = new ArrayList<Integer>();

       try {
          LOG.debug("Trying to get all databases...");
          dbArray = hmc.getAllDatabases();
       }catch (Throwable t) {
          LOG.error("Error getting all databases", t);
          throw t;
       }

       for (String dbName: dbArray) {
            db = hmc.getDatabase(dbName);
            String currentDb = db.getName();
            // Unlike the other gather methods, a failure listing tables here propagates without
            // being logged first.
            tblArray = hmc.getAllTables(currentDb);

            Iterator tblArrayIter = tblArray.iterator();
            while (tblArrayIter.hasNext()) {
                tbl = hmc.getTable(currentDb,(String)tblArrayIter.next());

                // Flag telling whether the table uses a text input format.
                // This is used to determine the value of Oracle Datatype
                // for Hive Datatype of Float and Double
                String textInputFormat = tbl.getSd().getInputFormat();
                // The flag is computed for every table, including those skipped just below.
                Integer varcharFlag = 0;
                if (textInputFormat == null) {
                    varcharFlag = 1;
                } else if (textInputFormat.matches("(.*)TextInputFormat")) {
                    varcharFlag = 0;
                } else {
                    varcharFlag = 1;
                }

                // Skip un-partitioned tables
                if (tbl.getPartitionKeys().size() == 0) {
                  continue;
                }
                LOG.debug("Trying to get pkeys for table "+tbl.getTableName());

                List<FieldSchema> tableCols = null;
                tableCols = tbl.getPartitionKeys();

                Iterator colIter = tableCols.iterator();
                // Positions restart at 0 for each table; keys region and id give 0 and 1.
                Integer count = new Integer(0); 
                while (colIter.hasNext()) {

                    FieldSchema currentCol = (FieldSchema) colIter.next(); 
                    pKeysArrayLocal.add(currentCol.getName());
                    pKeyPositionsArrayLocal.add(count);
                    count = count + 1;
                    tblArrayLocal.add(tbl.getTableName());
                    dbArrayLocal.add(tbl.getDbName());
                    tblOwnerArrayLocal.add(tbl.getOwner());
                    colTypesArrayLocal.add(currentCol.getType());
                    // Key types are mapped with the same rules and flag as data columns.
                    colOraTypesArrayLocal.add(getOracleDataType(currentCol.getType(), varcharFlag));
                } 
             }
         }

         // Convert Lists to Arrays
         this.dbNamesArray = dbArrayLocal.toArray(new String[dbArrayLocal.size()]);
         // Seven fields are replaced. dbNamesArray, tblArray and tblOwnerArray now have one entry
         // per key, and colTypeArray and colOraTypeArray hold key types rather than column types.
         this.tblArray = tblArrayLocal.toArray(new String[tblArrayLocal.size()]);
         this.tblOwnerArray = tblOwnerArrayLocal.toArray(new String[tblOwnerArrayLocal.size()]);
         this.pKeysArray = pKeysArrayLocal.toArray(new String[pKeysArrayLocal.size()]);
         this.pKeyPositionsArray = pKeyPositionsArrayLocal.toArray(new Integer[pKeyPositionsArrayLocal.size()]);
         this.colTypeArray = colTypesArrayLocal.toArray(new String[colTypesArrayLocal.size()]);
         this.colOraTypeArray = colOraTypesArrayLocal.toArray(new String[colOraTypesArrayLocal.size()]);
    }

    /**
     * This method returns parition info.  
     *
     * @param tbl Table object
     * @return String indicating if the table is partitioned
     */
    private String isPartitioned(Table tbl) {
        // Spelled UN-PARTITIONED with a hyphen, unlike the UNPARTITIONED placeholder that
        // gatherTableMetadata writes into the key list.
        if (tbl.getPartitionKeysSize() > 0)
            return "PARTITIONED";
        else 
            return "UN-PARTITIONED";
    }


    /**
     * This method returns the array of Hive DB names
     *
     * @return String Array of hive database names
     * @throws SQLException
     * @throws MetaException
     * @throws TException
     * @throws NoSuchObjectException
     * @throws NoClassDefFoundError
     */
    public String[]  getHiveDbNames() throws SQLException, MetaException, TException, NoSuchObjectException, 
                                                   NoClassDefFoundError {

        // Returns the field itself, not a copy, so callers share the array with this object, and
        // it is null until a gather method assigns it; the same holds for every getter below.
        return this.dbNamesArray;
    }

    /**
     * This method returns the array of Hive Table names
     *
     * @return String Array of hive table names
     * @throws SQLException
     * @throws MetaException
     * @throws TException
     * @throws NoSuchObjectException
     * @throws NoClassDefFoundError
     */
    public String[]  getHiveTableNames() throws SQLException, MetaException, TException, NoSuchObjectException, 
                                                        NoClassDefFoundError {

        // Rows are tables, columns, partitions or keys, depending on which gather method ran last.
        return this.tblArray;
    }

    /**
     * This method closes the hive connection.
     **/
    public void closeHiveConnection () {
        // Close errors are logged at debug level and swallowed; hmc is not reset, so the object
        // still holds the closed client.
        try {
            if (this.hmc != null) {
                this.hmc.close();
            }
        } catch (Exception e) {
            LOG.debug("Error closing hive connection. Ignored the error.", e);
        }
    }



    /**
     * This method returns the array of Hive Table Owners
     *
     * @return String Array of hive table owners
     * @throws SQLException
     * @throws MetaException
     * @throws TException
     * @throws NoSuchObjectException
     * @throws NoClassDefFoundError
     */
    public String[] getHiveTableOwners() throws SQLException, MetaException, TException, NoSuchObjectException, 
                                                         NoClassDefFoundError {
        // Filled per row by every gather method except gatherDbMetadata and
        // gatherPartMetadataForTab.
        return this.tblOwnerArray;
    }

    /**
     * This method returns the array of Hive Table Types
     *
     * @return String Array of hive table types
     * @throws SQLException
     * @throws MetaException
     * @throws TException
     * @throws NoSuchObjectException
     * @throws NoClassDefFoundError
     */
    public String[] getHiveTableTypes() throws SQLException, MetaException, TException, NoSuchObjectException, 
                                                             NoClassDefFoundError {
        // Set by gatherTableMetadata and gatherTabPartMetadata.
        return this.tblTypeArray;
    }

    /**
     * This method returns the array of Hive Table Transactional Properties
     *
     * @return String Array of hive table transactional properties
     * @throws SQLException
     * @throws MetaException
     * @throws TException
     * @throws NoSuchObjectException
     * @throws NoClassDefFoundError
     */
    public String[] getHiveTableTrans() throws SQLException, MetaException, TException, NoSuchObjectException, 
                                                         NoClassDefFoundError {
        // The strings true or false, from the presence of the transactional parameter.
        return this.tblTransArray;
    }

    /**
     * This method returns the array of Hive Table Partition Keys
     *
     * @return String Array of hive table partition keys
     * @throws SQLException
     * @throws MetaException
     * @throws TException
     * @throws NoSuchObjectException
     * @throws NoClassDefFoundError
     */
    public String[] getHiveTablePKeys() throws SQLException, MetaException, TException, NoSuchObjectException, 
                                                         NoClassDefFoundError {
        // Space-terminated key lists or UNPARTITIONED after table or partition gathers; single key
        // names after gatherPartColMetadata.
        return this.pKeysArray;
    }

    /**
     * This method returns the array of Hive Table Locations
     *
     * @return String Array of hive table locations
     * @throws SQLException
     * @throws MetaException
     * @throws TException
     * @throws NoSuchObjectException
     * @throws NoClassDefFoundError
     */
    public String[] getHiveTableLocations() throws SQLException, MetaException, TException, NoSuchObjectException, 
                                                         NoClassDefFoundError {
        // Set by gatherTableMetadata and gatherColumnMetadata.
        return this.tbLocationArray;
    }


    /**
     * This method returns the array of Hive Table Column Counts
     *
     * @return Integer Array of hive table column counts
     * @throws SQLException
     * @throws MetaException
     * @throws TException
     * @throws NoSuchObjectException
     * @throws NoClassDefFoundError
     */
    public Integer[] getHiveTableColCounts() throws SQLException, MetaException, TException, NoSuchObjectException,NoClassDefFoundError {
        // Set by gatherTableMetadata and gatherColumnMetadata, repeated per column in the latter.
        return this.tbColCountArray;
    }


    /**
     * This method returns the array of Hive Table Partition Key Sizes
     *
     * @return Integer Array of hive table partition keys sizes 
     * @throws SQLException
     * @throws MetaException
     * @throws TException
     * @throws NoSuchObjectException
     * @throws NoClassDefFoundError
     */
    public Integer[] getHiveTablePKsizes()  throws SQLException, MetaException, TException, NoSuchObjectException,NoClassDefFoundError {
        // Set by gatherTableMetadata and gatherTabPartMetadata.
        return this.pKeySizeArray;
    }


    /**
     * This method returns the array of Hive Table Creations Times
     *
     * @return Integer Array of hive table creation times 
     * @throws SQLException
     * @throws MetaException
     * @throws TException
     * @throws NoSuchObjectException
     * @throws NoClassDefFoundError
     */
    public Integer[] getHiveTableCreations() throws SQLException, MetaException, TException, NoSuchObjectException,NoClassDefFoundError {
        // Set by gatherTableMetadata and gatherColumnMetadata, from the table create time the
        // metastore reports.
        return this.tbCreationTimesArray;
    }

    /**
     * This method returns the array of Hive Table Access Times
     *
     * @return Integer Array of hive table access times 
     * @throws SQLException
     * @throws MetaException
     * @throws TException
     * @throws NoSuchObjectException
     * @throws NoClassDefFoundError
     */
    public Integer[] getHiveTableLastAccessed() throws SQLException, MetaException, TException, NoSuchObjectException,NoClassDefFoundError {
        // Only gatherTableMetadata sets this.
        return this.tbLastAccessedTimesArray;
    }

    /**
     * This method returns the array of Hive Table partitioning states
     *
     * @return String Array of hive table partitioning states (PARTITIONED or UN-PARTITIONED)
     * @throws SQLException
     * @throws MetaException
     * @throws TException
     * @throws NoSuchObjectException
     * @throws NoClassDefFoundError
     */
    public String[] isHiveTablePartitioned() throws SQLException, MetaException, TException, NoSuchObjectException, 
                                                                NoClassDefFoundError {
        // Only gatherTableMetadata sets this, using isPartitioned.
        return this.tbPartitionedArray;
    }

    /**
     * Input format class names, one per table, set only by gatherTableMetadata.
     */
    public String[] getInputFormat() throws SQLException, MetaException, TException, NoSuchObjectException, 
                                                          NoClassDefFoundError {
      return this.tbInputFormatArray;
    }

    /**
     * Output format class names, one per table, set only by gatherTableMetadata.
     */
    public String[] getOutputFormat() throws SQLException, MetaException, TException, NoSuchObjectException, 
                                                           NoClassDefFoundError {
      return this.tbOutputFormatArray;
    }

    /**
     * Serde library class names, one per table, set only by gatherTableMetadata.
     */
    public String[] getHiveTableSerdeInfo() throws SQLException, MetaException, TException, NoSuchObjectException, 
                                                             NoClassDefFoundError {
      return this.tbSerdeInfoArray;
    }

    /**
     * 1 or 0 per table, set only by gatherTableMetadata.
     */
    public Integer[] isHiveTableCompressed() throws SQLException, MetaException, TException, NoSuchObjectException, 
                                                             NoClassDefFoundError {
       return this.tbCompressedArray;
    }

    /**
     * Set by gatherDbMetadata and gatherTableMetadata, one entry per database.
     */
    public String[]  getHiveUniqueDbNames() throws SQLException, MetaException, TException, NoSuchObjectException, 
                                                             NoClassDefFoundError {
      return this.uniqueDbArray;
    }

    /**
     * Index-aligned with getHiveUniqueDbNames only right after gatherDbMetadata, since
     * gatherTableMetadata refreshes the names but not the locations.
     */
    public String[]  getHiveDbLocations() throws SQLException, MetaException, TException, NoSuchObjectException, 
                                                           NoClassDefFoundError {   	
      return this.dbLocationArray;
    }

    /**
     * Set only by gatherDbMetadata, in the same order as its database names.
     */
    public String[]  getHiveDbDescriptions() throws SQLException, MetaException, TException, NoSuchObjectException, 
                                                             NoClassDefFoundError {
      return this.dbDescriptionArray;
    }

    /**
     * Only gatherColumnMetadata sets this.
     */
    public String[] getHiveCols() throws SQLException, MetaException, TException, NoSuchObjectException, 
                                                   NoClassDefFoundError {
      return this.colArray;
    }

    /**
     * Column types after gatherColumnMetadata, key types after gatherPartColMetadata.
     */
    public String[] getHiveColTypes() throws SQLException, MetaException, TException, NoSuchObjectException, 
                                                       NoClassDefFoundError {
      return this.colTypeArray;
    }

    /**
     * Mapped column types after gatherColumnMetadata, mapped key types after
     * gatherPartColMetadata.
     */
    public String[] getHiveColOraTypes() throws SQLException, MetaException, TException, NoSuchObjectException, 
                                                         NoClassDefFoundError {
      return this.colOraTypeArray;
    }

    /**
     * Set by gatherTabPartMetadata with one entry per partition row, or by
     * gatherPartMetadataForTab for a single table.
     */
    public String[] getHiveTablePartNames() throws SQLException, MetaException, TException, NoSuchObjectException, 
                                                               NoClassDefFoundError {
      return this.partNameArray;
    }

    /**
     * Only gatherTabPartMetadata sets this.
     */
    public String[] getHivePartLocations() throws SQLException, MetaException, TException, NoSuchObjectException, 
                                                             NoClassDefFoundError {
      return this.partLocationArray;
    }

    /**
     * Only gatherTabPartMetadata sets this.
     */
    public Integer[] getHivePartitionCreations() throws SQLException, MetaException, TException, NoSuchObjectException, 
                                                                 NoClassDefFoundError {
      return this.partCreationTimesArray;
    }

    /**
     * Only gatherPartColMetadata sets this.
     */
    public Integer[] getHivePKeyPositions() throws SQLException, MetaException, TException, NoSuchObjectException, 
                                                            NoClassDefFoundError {
      return this.pKeyPositionsArray;
    }
}
