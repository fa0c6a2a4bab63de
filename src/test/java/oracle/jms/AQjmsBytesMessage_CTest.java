package oracle.jms;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.Map;
import oracle.jdbc.OracleStruct;
import org.junit.jupiter.api.Test;

class AQjmsBytesMessage_CTest {

  private static OracleStruct struct(String type, Object... attributes) {
    return new OracleStruct() {
      public String getSQLTypeName() { return type; }
      public Object[] getAttributes() { return attributes.clone(); }
      public Object[] getAttributes(Map<String, Class<?>> map) { return getAttributes(); }
    };
  }

  @Test
  void aBytesMessageValueMapsToItsHeaderLengthAndBytes() throws Exception {
    OracleStruct value = struct(AQjmsBytesMessage_C._SQL_NAME,
        struct(AQjmsMessageHeaderExt._SQL_NAME, "reply", "type"), new BigDecimal("3"), new byte[] {1, 2, 3}, null);
    AQjmsBytesMessage_C msg = (AQjmsBytesMessage_C) AQjmsBytesMessage_C.getFactory().create(value, AQjmsBytesMessage_C._SQL_TYPECODE);
    assertNotNull(msg.getHeader());
    assertEquals(Integer.valueOf(3), msg.getBytesLen());
    assertArrayEquals(new byte[] {1, 2, 3}, msg.getBytesRaw());
    assertNull(msg.getBytesLob());
    // a copy shares the value with its source
    AQjmsBytesMessage_C copy = (AQjmsBytesMessage_C) AQjmsBytesMessage_C.getFactory().create(msg, AQjmsBytesMessage_C._SQL_TYPECODE);
    copy.setBytesLen(7);
    assertEquals(Integer.valueOf(7), msg.getBytesLen());
    assertNull(AQjmsBytesMessage_C.getFactory().create(null, AQjmsBytesMessage_C._SQL_TYPECODE));
  }
}
