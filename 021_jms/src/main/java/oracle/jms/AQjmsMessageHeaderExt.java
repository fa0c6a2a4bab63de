/*
 * Converts the JMS header object type between Java and JDBC: the shared factory's create wraps the
 * attributes of a struct read from the database, and toJDBCObject turns the held attributes back
 * into a struct of the same SQL type.
 */
package oracle.jms;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleData;
import oracle.jdbc.OracleDataFactory;
import oracle.jdbc.OracleStruct;

/**
 * The mapping of the JMS message header object type that heads every JMS message type.
 */
public class AQjmsMessageHeaderExt implements OracleData, OracleDataFactory
{
  public static final String _SQL_NAME = "SYS.AQ$_JMS_HEADER";

  static final AQjmsMessageHeaderExt _AQjmsMessageHeaderExtFactory = new AQjmsMessageHeaderExt();

  /**
   * Empty until create fills it, so the factory instance itself would write a struct with no
   * attributes.
   */
  Object[] _attributes = new Object[0];

  public static OracleDataFactory getFactory()
  {
    return _AQjmsMessageHeaderExtFactory;
  }

  public Object toJDBCObject(Connection conn) throws SQLException
  {
    return conn.createStruct(_SQL_NAME, _attributes);
  }

  public OracleData create(Object o, int sqlType) throws SQLException
  {
    if (o == null) return null;
    AQjmsMessageHeaderExt r = new AQjmsMessageHeaderExt();
    r._attributes = ((OracleStruct) o).getAttributes();
    return r;
  }
}
