/*
 * Builds AQjmsBytesMessage_C values from OracleStruct objects made in the test and through a JDBC
 * connection. The struct helper gives an anonymous OracleStruct with a type name and attributes,
 * nested for the header. getFactory().create turns a struct, another message or null into a
 * message. The second test writes a message into a table through toJDBCObject and reads the struct
 * back through the same factory.
 */
package oracle.jms;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.Map;
import oracle.jdbc.OracleStruct;
import org.junit.jupiter.api.Test;

class AQjmsBytesMessage_CTest {

  /**
   * Each getAttributes call returns a clone of the array, so a caller changing the result cannot
   * change the struct. The map variant ignores its type map.
   */
  private static OracleStruct struct(String type, Object... attributes) {
    return new OracleStruct() {
      public String getSQLTypeName() { return type; }
      public Object[] getAttributes() { return attributes.clone(); }
      public Object[] getAttributes(Map<String, Class<?>> map) { return getAttributes(); }
    };
  }

  @Test
  void aBytesMessageValueMapsToItsHeaderLengthAndBytes() throws Exception {
    // The attributes in order are the header struct, the length as a BigDecimal, the raw bytes and
    // a null lob. The length comes back as Integer 3.
    OracleStruct value = struct(AQjmsBytesMessage_C._SQL_NAME,
        struct(AQjmsMessageHeaderExt._SQL_NAME, "reply", "type"), new BigDecimal("3"), new byte[] {1, 2, 3}, null);
    AQjmsBytesMessage_C msg = (AQjmsBytesMessage_C) AQjmsBytesMessage_C.getFactory().create(value, AQjmsBytesMessage_C._SQL_TYPECODE);
    assertNotNull(msg.getHeader());
    assertEquals(Integer.valueOf(3), msg.getBytesLen());
    assertArrayEquals(new byte[] {1, 2, 3}, msg.getBytesRaw());
    // The fourth attribute was null, so no lob is exposed.
    assertNull(msg.getBytesLob());
    // a copy shares the value with its source
    AQjmsBytesMessage_C copy = (AQjmsBytesMessage_C) AQjmsBytesMessage_C.getFactory().create(msg, AQjmsBytesMessage_C._SQL_TYPECODE);
    copy.setBytesLen(7);
    assertEquals(Integer.valueOf(7), msg.getBytesLen());
    // A null value yields a null message rather than an empty one.
    assertNull(AQjmsBytesMessage_C.getFactory().create(null, AQjmsBytesMessage_C._SQL_TYPECODE));
  }

  @Test
  void aBytesMessageIsWrittenAsItsStructAndReadBack(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) throws Exception {
    // The system property is set to the temporary folder before connecting and cleared in finally,
    // because system properties are shared by every test in the JVM.
    System.setProperty("oracle.jdbc.h2dir", dir.toString());
    try (java.sql.Connection conn = java.sql.DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521/jms", "aq", "aq");
        java.sql.Statement st = conn.createStatement()) {
      // The message starts from a struct holding only a header, and the length and bytes are set
      // afterwards, so what is read back comes from the setters.
      AQjmsBytesMessage_C msg = (AQjmsBytesMessage_C) AQjmsBytesMessage_C.getFactory().create(
          struct(AQjmsBytesMessage_C._SQL_NAME, struct(AQjmsMessageHeaderExt._SQL_NAME, "reply", "type"), null, null, null),
          AQjmsBytesMessage_C._SQL_TYPECODE);
      msg.setBytesLen(2);
      msg.setBytesRaw(new byte[] {4, 5});
      st.execute("CREATE TABLE QT (USER_DATA JAVA_OBJECT)");
      try (java.sql.PreparedStatement ps = conn.prepareStatement("INSERT INTO QT VALUES (?)")) {
        // The message is converted to its database form for this connection before it is bound.
        ps.setObject(1, msg.toJDBCObject(conn));
        ps.execute();
      }
      java.sql.ResultSet rs = st.executeQuery("SELECT USER_DATA FROM QT");
      rs.next();
      OracleStruct value = (OracleStruct) rs.getObject(1);
      // The column returns a struct with the message's SQL type name, which the factory turns back
      // into a message.
      assertEquals(AQjmsBytesMessage_C._SQL_NAME, value.getSQLTypeName());
      AQjmsBytesMessage_C read = (AQjmsBytesMessage_C) AQjmsBytesMessage_C.getFactory().create(value, AQjmsBytesMessage_C._SQL_TYPECODE);
      assertEquals(Integer.valueOf(2), read.getBytesLen());
      assertArrayEquals(new byte[] {4, 5}, read.getBytesRaw());
      assertNotNull(read.getHeader());
    } finally {
      System.clearProperty("oracle.jdbc.h2dir");
    }
  }
}
