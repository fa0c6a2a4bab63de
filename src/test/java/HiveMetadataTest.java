/*
 * Tests HiveMetadata against a real Hive metastore started in-process on a free loopback port,
 * backed by an embedded Derby database in a temp dir. startMetastore runs once. It sets the system
 * properties the metastore reads, starts the server on a daemon thread and waits for its port. It
 * then seeds a sales database with three tables and five partitions through a client before
 * connecting hm. The tests read hm's parallel arrays, which later gather calls refill, so
 * gathersMetadata must call them in the order shown.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.hive.conf.HiveConf;
import org.apache.hadoop.hive.metastore.HiveMetaStore;
import org.apache.hadoop.hive.metastore.HiveMetaStoreClient;
import org.apache.hadoop.hive.metastore.api.Database;
import org.apache.hadoop.hive.metastore.api.FieldSchema;
import org.apache.hadoop.hive.metastore.api.NoSuchObjectException;
import org.apache.hadoop.hive.metastore.api.Partition;
import org.apache.hadoop.hive.metastore.api.SerDeInfo;
import org.apache.hadoop.hive.metastore.api.StorageDescriptor;
import org.apache.hadoop.hive.metastore.api.Table;
import org.apache.hadoop.hive.shims.ShimLoader;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** HiveMetadata against a Hive metastore served on the loopback, with its own Derby store. */
class HiveMetadataTest {

    static String uri;
    static String wh;
    static HiveMetadata hm;

    @BeforeAll
    static void startMetastore() throws Throwable {
        File dir = Files.createTempDirectory("hms").toFile();
        wh = dir + "/wh";
        // Derby creates its store under the temp dir; the schema properties below let DataNucleus
        // build the tables on first use instead of expecting an existing, verified schema.
        System.setProperty("javax.jdo.option.ConnectionURL", "jdbc:derby:;databaseName=" + dir + "/db;create=true");
        System.setProperty("hive.metastore.warehouse.dir", wh);
        System.setProperty("derby.stream.error.file", dir + "/derby.log");
        System.setProperty("datanucleus.schema.autoCreateAll", "true");
        System.setProperty("hive.metastore.schema.verification", "false");
        int port;
        // Binding port 0 makes the OS hand out a free port, which is read and the socket closed
        // before the metastore binds it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Thread server = new Thread(() -> {
            try {
                HiveMetaStore.startMetaStore(port, ShimLoader.getHadoopThriftAuthBridge(), new HiveConf());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        });
        // Daemon, so the server thread does not keep the JVM alive after the tests.
        server.setDaemon(true);
        server.start();
        // Polls the port every 100 ms; after about 600 failed tries (roughly a minute) the last
        // connect error is thrown and setup fails.
        for (int i = 0; ; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (i > 600) throw e;
                Thread.sleep(100);
            }
        }
        uri = "thrift://127.0.0.1:" + port;

        HiveConf conf = new HiveConf();
        conf.set("hive.metastore.uris", uri);
        HiveMetaStoreClient c = new HiveMetaStoreClient(conf, null);
        c.createDatabase(new Database("sales", "sales data", wh + "/sales.db", null));
        // orders has five columns covering int, decimal with and without scale, double and an
        // array, and is partitioned by region and tier.
        c.createTable(table("orders", "org.apache.hadoop.mapred.TextInputFormat",
                Arrays.asList(col("id", "int"), col("amount", "decimal(10,2)"), col("price", "decimal"),
                        col("ratio", "double"), col("tags", "array<string>")),
                Arrays.asList(col("region", "string"), col("tier", "int")), null));
        c.createTable(table("customers", "org.apache.hadoop.hive.ql.io.orc.OrcInputFormat",
                Arrays.asList(col("name", "string"), col("score", "float")), Arrays.asList(), null));
        // Five partitions: two share region eu so the DDL test can check sorting by tier, one
        // value holds a quote, and one uses Hive's default partition name.
        for (String[] v : new String[][] {{"us", "3"}, {"eu", "10"}, {"o'hare", "1"}, {"eu", "1"},
                {"__HIVE_DEFAULT_PARTITION__", "2"}}) {
            Table t = c.getTable("sales", "orders");
            Partition p = new Partition();
            p.setDbName("sales");
            p.setTableName("orders");
            p.setValues(Arrays.asList(v));
            // Each partition copies the table's storage descriptor and only changes its location
            // to region=.../tier=... under the table dir.
            StorageDescriptor sd = new StorageDescriptor(t.getSd());
            sd.setLocation(t.getSd().getLocation() + "/region=" + v[0] + "/tier=" + v[1]);
            p.setSd(sd);
            p.setParameters(new HashMap<>());
            c.add_partition(p);
        }
        List<FieldSchema> keys = new java.util.ArrayList<>();
        // Seventeen keys, one more than the 16 the DDL generator accepts.
        for (int i = 0; i < 17; i++) keys.add(col("k" + i, "int"));
        c.createTable(table("wide", "org.apache.hadoop.mapred.TextInputFormat", Arrays.asList(col("id", "int")),
                keys, null));
        // The seeding client is closed; hm opens its own connection by URI.
        c.close();

        hm = new HiveMetadata();
        hm.getHiveConnection(uri);
    }

    static FieldSchema col(String name, String type) {
        return new FieldSchema(name, type, null);
    }

    static Table table(String name, String inputFormat, List<FieldSchema> cols, List<FieldSchema> keys,
                       Map<String, String> params) {
        StorageDescriptor sd = new StorageDescriptor();
        sd.setCols(cols);
        sd.setInputFormat(inputFormat);
        sd.setOutputFormat("org.apache.hadoop.hive.ql.io.HiveIgnoreKeyTextOutputFormat");
        sd.setSerdeInfo(new SerDeInfo(name, "org.apache.hadoop.hive.serde2.lazy.LazySimpleSerDe", new HashMap<>()));
        sd.setLocation(wh + "/sales.db/" + name);
        Table t = new Table();
        t.setDbName("sales");
        t.setTableName(name);
        t.setOwner("scott");
        t.setTableType("EXTERNAL_TABLE");
        t.setSd(sd);
        t.setPartitionKeys(keys);
        t.setParameters(params == null ? new HashMap<>() : params);
        return t;
    }

    @AfterAll
    static void close() {
        hm.closeHiveConnection();
    }

    @Test
    void gathersMetadata() throws Throwable {
        hm.gatherDbMetadata();
        // The metastore's default database sorts before sales, so index 1 is sales.
        assertEquals(Arrays.asList("default", "sales"), Arrays.asList(hm.getHiveUniqueDbNames()));
        assertEquals("sales data", hm.getHiveDbDescriptions()[1]);

        hm.gatherTableMetadata();
        List<String> tables = Arrays.asList(hm.getHiveTableNames());
        // Positions are looked up, since the order of tables in the arrays is not assumed.
        int o = tables.indexOf("orders");
        int c = tables.indexOf("customers");
        // Each key is followed by a space, trailing one included; a table without keys reads
        // UNPARTITIONED.
        assertEquals("region tier ", hm.getHiveTablePKeys()[o]);
        assertEquals("UNPARTITIONED", hm.getHiveTablePKeys()[c]);
        assertEquals("PARTITIONED", hm.isHiveTablePartitioned()[o]);
        assertEquals("UN-PARTITIONED", hm.isHiveTablePartitioned()[c]);
        // These flags are strings, not booleans.
        assertEquals("false", hm.getHiveTableTrans()[o]);
        assertEquals(5, hm.getHiveTableColCounts()[o]);
        assertEquals("scott", hm.getHiveTableOwners()[o]);

        hm.gatherColumnMetadata();
        // Type mapping for a text table: int gives NUMBER(10), decimal(10,2) keeps its scale, bare
        // decimal and double give NUMBER, and the array type falls back to VARCHAR2(4000).
        assertEquals(Arrays.asList("NUMBER(10)", "NUMBER(10,2)", "NUMBER", "NUMBER", "VARCHAR2(4000)"),
                rows("orders", hm.getHiveColOraTypes()));
        // not a text format: float maps to a binary type
        assertEquals(Arrays.asList("VARCHAR2(4000)", "BINARY_FLOAT"), rows("customers", hm.getHiveColOraTypes()));

        hm.gatherTabPartMetadata();
        // All five partitions come from orders; the other tables have none.
        assertEquals(5, hm.getHiveTablePartNames().length);
        assertTrue(Arrays.asList(hm.getHiveTablePartNames()).contains("region=o'hare/tier=1"));

        hm.gatherPartColMetadata();
        // After this call the arrays hold one row per partition key, so orders appears twice, with
        // key positions 0 and 1.
        assertEquals(Arrays.asList("region", "tier"), rows("orders", hm.getHiveTablePKeys()));
        assertEquals(Arrays.asList(0, 1), rows("orders", hm.getHivePKeyPositions()));
        assertEquals(Arrays.asList("VARCHAR2(4000)", "NUMBER(10)"), rows("orders", hm.getHiveColOraTypes()));

        // Reloads only the partitions of orders; the keys are passed space-separated.
        hm.gatherPartMetadataForTab("region tier", "sales", "orders");
        assertEquals(5, hm.getHiveTablePartNames().length);
    }

    /** The values of one table's rows, from an array parallel to the table names. */
    private static List<Object> rows(String table, Object[] values) throws Exception {
        List<Object> rows = new java.util.ArrayList<>();
        for (int i = 0; i < hm.getHiveTableNames().length; i++) {
            if (hm.getHiveTableNames()[i].equals(table)) rows.add(values[i]);
        }
        return rows;
    }

    @Test
    void externalTableDdl() throws Exception {
        String head = " (id NUMBER(10), amount NUMBER(10,2), price NUMBER, ratio NUMBER,"
                + " tags VARCHAR2(4000) /* Hive type: array<string> */";
        String access = ")  ORGANIZATION EXTERNAL\n (TYPE ORACLE_HIVE\n DEFAULT DIRECTORY DEFAULT_DIR \n"
                + " ACCESS PARAMETERS (\ncom.oracle.bigdata.cluster=bda1\ncom.oracle.bigdata.tablename=sales.orders)\n"
                + ") REJECT LIMIT UNLIMITED\n";
        // With FALSE the DDL is only the column list and access parameters, even for a partitioned
        // table; the array column keeps its Hive type as an inline comment.
        assertEquals(head + access, hm.fetchExtTableDDL("bda1", "sales", "orders", "FALSE"));
        // partitions sorted by value, the null partition of Hive goes to DEFAULT
        assertEquals(head + ", region VARCHAR2(4000), tier NUMBER(10)" + access
                + "PARTITION BY LIST (region, tier)\n(\n"
                + "PARTITION \"region=eu/tier=1\" VALUES ('eu', 1),\n"
                + "PARTITION \"region=eu/tier=10\" VALUES ('eu', 10),\n"
                + "PARTITION \"region=o'hare/tier=1\" VALUES ('o''hare', 1),\n"
                + "PARTITION \"region=us/tier=3\" VALUES ('us', 3),\n"
                + "PARTITION \"DEFAULT_PARTITION\" VALUES (DEFAULT)\n)\n",
                hm.fetchExtTableDDL("bda1", "sales", "orders", "TRUE"));
        // Above 16 keys the method returns an error text in place of DDL rather than throwing.
        assertEquals("Cannot create DDL: Number of partition keys exceeds 16\n",
                hm.fetchExtTableDDL("bda1", "sales", "wide", "TRUE"));
    }

    @Test
    void missingTable() {
        // An unknown table lets the metastore's NoSuchObjectException through.
        assertThrows(NoSuchObjectException.class, () -> hm.fetchExtTableDDL("bda1", "sales", "none", "TRUE"));
    }
}
