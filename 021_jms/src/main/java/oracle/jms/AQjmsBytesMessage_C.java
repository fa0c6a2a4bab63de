/*
 * Maps the database object type SYS.AQ$_JMS_BYTES_MESSAGE to a Java object whose four attributes
 * (header, byte length, raw bytes, BLOB) sit in one OracleDataMutableStruct indexed 0 to 3. JDBC
 * calls create on the shared factory to wrap a fetched struct, and the accessors read and write
 * that struct by index. toJDBCObject goes the other way, reading every attribute through its
 * getter and building a new database struct.
 */
package oracle.jms;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleBlob;
import oracle.jdbc.OracleData;
import oracle.jdbc.OracleDataFactory;
import oracle.jdbc.OracleStruct;
import oracle.jdbc.internal.ObjectData;
import oracle.jpub.runtime.OracleDataMutableStruct;

public class AQjmsBytesMessage_C implements OracleData, OracleDataFactory, ObjectData {

    public static final String _SQL_NAME = "SYS.AQ$_JMS_BYTES_MESSAGE";
    public static final int _SQL_TYPECODE = 2002;

    /**
     * Type codes per attribute index, in java.sql.Types values: STRUCT, INTEGER, BINARY, BLOB; the
     * accessors' indexes must follow this order.
     */
    static int[] _sqlType =  { 2002,  4,  -2,  2004 };
    static OracleDataFactory[] _factory = new OracleDataFactory[4];

    OracleDataMutableStruct _struct;

    static
    {
        // Only the header slot gets a factory, so attribute 0 is built as an AQjmsMessageHeaderExt
        // while the other slots need none.
        _factory[0] = AQjmsMessageHeaderExt.getFactory();
    }

    static final AQjmsBytesMessage_C _AQjmsBytesMessage_CFactory = new AQjmsBytesMessage_C();

    public static OracleDataFactory getFactory()
    {
        return _AQjmsBytesMessage_CFactory;
    }

    /* constructor */
    public AQjmsBytesMessage_C()
    {
        _struct = new OracleDataMutableStruct(new Object[4], _sqlType, _factory);
    }

    /*  OracleData interface */
    public Object toJDBCObject(Connection conn) throws SQLException
    {
        Object[] attributes = new Object[4];
        attributes[0] = getHeader();
        attributes[1] = getBytesLen();
        attributes[2] = getBytesRaw();
        attributes[3] = getBytesLob();
        // The attributes array must follow the SQL type's attribute order, since createStruct
        // matches them by position.
        return conn.createStruct(_SQL_NAME, attributes);
    }

    /*  OracleDataFactory interface  */
    public oracle.jdbc.OracleData create(Object o, int sqlType) throws SQLException
    {
        // A SQL NULL value maps to a null Java object.
        if (o == null) return null;
        AQjmsBytesMessage_C r = new AQjmsBytesMessage_C();
        if (o instanceof AQjmsBytesMessage_C)
            r.shallowCopy((AQjmsBytesMessage_C) o);
        else
            r._struct = new OracleDataMutableStruct((OracleStruct) o, _sqlType, _factory);
        return r;
    }

    /* shallowCopy */
    void shallowCopy(AQjmsBytesMessage_C s) throws SQLException
    {
        this._struct = s._struct;
    }

    /* accessor  methods */
    public AQjmsMessageHeaderExt getHeader() throws SQLException
    {
        return (AQjmsMessageHeaderExt) _struct.getAttribute(0);
    }

    public void setHeader(AQjmsMessageHeaderExt header_1) throws SQLException
    {
        _struct.setAttribute(0, header_1);
    }

    public Integer getBytesLen() throws SQLException
    {
        Integer bytes_len_1;
        Object obj = _struct.getAttribute(1);
        // A NUMBER may arrive as BigDecimal, and intValue drops any fraction, e.g. 12.7 becomes
        // 12; a null attribute passes through as null.
        if (obj instanceof BigDecimal)
          bytes_len_1 = (Integer) ((BigDecimal) obj).intValue();
        else
          bytes_len_1 = (Integer) obj;
        return bytes_len_1;
    }

    public void setBytesLen(Integer bytes_len_2) throws SQLException
    {
        _struct.setAttribute(1, bytes_len_2);
    }

    public byte[] getBytesRaw() throws SQLException
    {
        byte[] bytes_rw_1 = (byte[]) _struct.getAttribute(2);
        return (byte[]) bytes_rw_1;
    }

    public void setBytesRaw(byte[] bytes_rw_2) throws SQLException
    {
        _struct.setAttribute(2, bytes_rw_2);
    }

    public OracleBlob getBytesLob() throws SQLException
    {
        return (OracleBlob) _struct.getAttribute(3);
    }

    public void setBytesLob(OracleBlob bytes_lob_1) throws SQLException
    {
        _struct.setAttribute(3, bytes_lob_1);
    }

}
