/*
 * Part of the JDBC stand-in (see OracleDriver): what the database answers about itself.
 * - The connection's metadata names the product "Oracle", version 19.0, as the maker's driver does.
 * - A small data dictionary over H2's INFORMATION_SCHEMA, in schema SYS (searched after the current
 *   schema): USER_USERS, USER_OBJECTS, ALL_TABLES, ALL_VIEWS, ALL_TAB_COMMENTS, ALL_QUEUE_TABLES,
 *   ALL_TAB_COLS, ALL_COL_COMMENTS, ALL_TAB_IDENTITY_COLS, ALL_CONSTRAINTS, ALL_CONS_COLUMNS, and USER_TABLES,
 *   USER_TAB_COLUMNS of the current schema with their optimizer statistics (NUM_ROWS, AVG_ROW_LEN; NUM_DISTINCT,
 *   NUM_NULLS, LOW_VALUE, HIGH_VALUE) counted from the rows when they are read (see stat); the function SYS_CONTEXT('USERENV', p)
 *   for CURRENT_SCHEMA, SESSION_USER, CON_NAME and CON_ID (the current container, see ContainerStatements); DBMS_METADATA.GET_DDL(type, name) for views and tables.
 * - A join "JOIN t alias USING (c1, ...)" is rewritten to an ON join, since H2 finds the
 *   unqualified USING columns ambiguous: the joined table's copies of them get other names.
 */
package oracle.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OracleDictionary {
  private static final Pattern USING_JOIN = Pattern.compile(
      "(?i)\\bJOIN\\s+([\\w$#]+)\\s+(\\w+)\\s+USING\\s*\\(\\s*([\\w$#\\s,]+?)\\s*\\)");
  private static final Pattern FIRST_FROM = Pattern.compile("(?i)\\bFROM\\s+[\\w$#.]+\\s+(\\w+)");
  private static final String OWN = " WHERE TABLE_SCHEMA NOT IN ('INFORMATION_SCHEMA', 'SYS', 'DBMS_METADATA')";
  /** the column types whose values have distinct counts and a range (not LOBs, objects or arrays) */
  private static final String SCALAR = "DATA_TYPE IN ('VARCHAR2', 'CHAR', 'NUMBER', 'DATE', 'TIMESTAMP(6)',"
      + " 'BINARY_FLOAT', 'BINARY_DOUBLE')";
  /**
   * These views differ from Oracle's in several ways. Statistics are counted anew from the rows at
   * each read, and LAST_ANALYZED is always the current time, where Oracle keeps what was last
   * gathered. ALL_QUEUE_TABLES is always empty. USER_OBJECTS lists only tables and views, all
   * VALID. Non-character columns all get DATA_LENGTH 22, and CHAR_USED is always B. The ALL_ views
   * show every schema but the internal ones, without Oracle's filter by privilege.
   */
  private static final String[] DICTIONARY = {
    "CREATE SCHEMA IF NOT EXISTS SYS",
    "CREATE SCHEMA IF NOT EXISTS DBMS_METADATA",
    "CREATE ALIAS IF NOT EXISTS SYS.SYS_CONTEXT FOR 'oracle.jdbc.OracleDictionary.sysContext'",
    "CREATE ALIAS IF NOT EXISTS DBMS_METADATA.GET_DDL FOR 'oracle.jdbc.OracleDictionary.getDdl'",
    "CREATE OR REPLACE VIEW SYS.USER_USERS AS SELECT CURRENT_USER AS USERNAME,"
        + " 'USERS' AS DEFAULT_TABLESPACE FROM DUAL",
    "CREATE OR REPLACE VIEW SYS.USER_OBJECTS AS SELECT TABLE_NAME AS OBJECT_NAME,"
        + " CASE TABLE_TYPE WHEN 'VIEW' THEN 'VIEW' ELSE 'TABLE' END AS OBJECT_TYPE, 'VALID' AS STATUS"
        + " FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = CURRENT_SCHEMA",
    "CREATE OR REPLACE VIEW SYS.ALL_TABLES AS SELECT TABLE_SCHEMA AS OWNER, TABLE_NAME, 'N' AS TEMPORARY,"
        + " CAST(NULL AS VARCHAR) AS DURATION, 'USERS' AS TABLESPACE_NAME, 'NO' AS NESTED"
        + " FROM INFORMATION_SCHEMA.TABLES" + OWN + " AND TABLE_TYPE = 'BASE TABLE'",
    "CREATE OR REPLACE VIEW SYS.ALL_VIEWS AS SELECT TABLE_SCHEMA AS OWNER, TABLE_NAME AS VIEW_NAME,"
        + " VIEW_DEFINITION AS TEXT FROM INFORMATION_SCHEMA.VIEWS" + OWN,
    "CREATE OR REPLACE VIEW SYS.ALL_TAB_COMMENTS AS SELECT TABLE_SCHEMA AS OWNER, TABLE_NAME,"
        + " CASE TABLE_TYPE WHEN 'VIEW' THEN 'VIEW' ELSE 'TABLE' END AS TABLE_TYPE, REMARKS AS COMMENTS"
        + " FROM INFORMATION_SCHEMA.TABLES" + OWN,
    "CREATE OR REPLACE VIEW SYS.ALL_QUEUE_TABLES AS SELECT CAST(NULL AS VARCHAR) AS OWNER,"
        + " CAST(NULL AS VARCHAR) AS QUEUE_TABLE FROM DUAL WHERE 1 = 0",
    "CREATE OR REPLACE VIEW SYS.ALL_TAB_COLS AS SELECT TABLE_SCHEMA AS OWNER, TABLE_NAME, COLUMN_NAME,"
        + " CASE WHEN DATA_TYPE = 'CHARACTER VARYING' THEN 'VARCHAR2' WHEN DATA_TYPE = 'CHARACTER' THEN 'CHAR'"
        + " WHEN DATA_TYPE IN ('NUMERIC', 'DECIMAL', 'DECFLOAT', 'INTEGER', 'BIGINT', 'SMALLINT', 'TINYINT',"
        + " 'BOOLEAN') THEN 'NUMBER' WHEN DATA_TYPE = 'TIMESTAMP' THEN 'TIMESTAMP(6)'"
        + " WHEN DATA_TYPE = 'CHARACTER LARGE OBJECT' THEN 'CLOB' WHEN DATA_TYPE = 'BINARY LARGE OBJECT'"
        + " THEN 'BLOB' WHEN DATA_TYPE = 'REAL' THEN 'BINARY_FLOAT' WHEN DATA_TYPE = 'DOUBLE PRECISION'"
        + " THEN 'BINARY_DOUBLE' ELSE DATA_TYPE END AS DATA_TYPE, CAST(NULL AS VARCHAR) AS DATA_TYPE_MOD,"
        + " CAST(NULL AS VARCHAR) AS DATA_TYPE_OWNER, COALESCE(CHARACTER_MAXIMUM_LENGTH, 22) AS DATA_LENGTH,"
        + " NUMERIC_PRECISION AS DATA_PRECISION, NUMERIC_SCALE AS DATA_SCALE,"
        + " CASE IS_NULLABLE WHEN 'YES' THEN 'Y' ELSE 'N' END AS NULLABLE, ORDINAL_POSITION AS COLUMN_ID,"
        + " CAST(NULL AS INT) AS DEFAULT_LENGTH, COLUMN_DEFAULT AS DATA_DEFAULT, CAST(NULL AS INT) AS NUM_BUCKETS,"
        + " CAST(NULL AS VARCHAR) AS CHARACTER_SET_NAME, CHARACTER_MAXIMUM_LENGTH AS CHAR_COL_DECL_LENGTH,"
        + " COALESCE(CHARACTER_MAXIMUM_LENGTH, 0) AS CHAR_LENGTH,"
        + " CASE WHEN CHARACTER_MAXIMUM_LENGTH IS NULL THEN NULL ELSE 'B' END AS CHAR_USED,"
        + " 'NO' AS VIRTUAL_COLUMN, 'NO' AS HIDDEN_COLUMN, 'NO' AS DEFAULT_ON_NULL,"
        + " CASE IS_IDENTITY WHEN 'YES' THEN 'YES' ELSE 'NO' END AS IDENTITY_COLUMN"
        + " FROM INFORMATION_SCHEMA.COLUMNS" + OWN,
    "CREATE OR REPLACE VIEW SYS.ALL_COL_COMMENTS AS SELECT TABLE_SCHEMA AS OWNER, TABLE_NAME, COLUMN_NAME,"
        + " REMARKS AS COMMENTS FROM INFORMATION_SCHEMA.COLUMNS" + OWN,
    "CREATE OR REPLACE VIEW SYS.ALL_TAB_IDENTITY_COLS AS SELECT TABLE_SCHEMA AS OWNER, TABLE_NAME, COLUMN_NAME,"
        + " IDENTITY_GENERATION AS GENERATION_TYPE FROM INFORMATION_SCHEMA.COLUMNS" + OWN + " AND IS_IDENTITY = 'YES'",
    "CREATE OR REPLACE VIEW SYS.ALL_CONSTRAINTS AS SELECT TC.TABLE_SCHEMA AS OWNER, TC.CONSTRAINT_NAME,"
        + " CASE TC.CONSTRAINT_TYPE WHEN 'PRIMARY KEY' THEN 'P' WHEN 'UNIQUE' THEN 'U' WHEN 'FOREIGN KEY' THEN 'R'"
        + " ELSE 'C' END AS CONSTRAINT_TYPE, TC.TABLE_NAME, CC.CHECK_CLAUSE AS SEARCH_CONDITION,"
        + " 'VALIDATED' AS VALIDATED, 'ENABLED' AS STATUS, 'NOT DEFERRABLE' AS DEFERRABLE, 'IMMEDIATE' AS DEFERRED,"
        + " TC.INDEX_NAME, RC.UNIQUE_CONSTRAINT_SCHEMA AS R_OWNER, RC.UNIQUE_CONSTRAINT_NAME AS R_CONSTRAINT_NAME,"
        + " RC.DELETE_RULE FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS TC"
        + " LEFT JOIN INFORMATION_SCHEMA.CHECK_CONSTRAINTS CC ON CC.CONSTRAINT_SCHEMA = TC.CONSTRAINT_SCHEMA"
        + " AND CC.CONSTRAINT_NAME = TC.CONSTRAINT_NAME"
        + " LEFT JOIN INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS RC ON RC.CONSTRAINT_SCHEMA = TC.CONSTRAINT_SCHEMA"
        + " AND RC.CONSTRAINT_NAME = TC.CONSTRAINT_NAME"
        + " WHERE TC.TABLE_SCHEMA NOT IN ('INFORMATION_SCHEMA', 'SYS', 'DBMS_METADATA')",
    "CREATE OR REPLACE VIEW SYS.ALL_CONS_COLUMNS AS SELECT TABLE_SCHEMA AS OWNER, CONSTRAINT_NAME, TABLE_NAME,"
        + " COLUMN_NAME, ORDINAL_POSITION AS POSITION FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE" + OWN,
    "CREATE ALIAS IF NOT EXISTS SYS.DICTIONARY_STAT FOR 'oracle.jdbc.OracleDictionary.stat'",
    "CREATE OR REPLACE VIEW SYS.USER_TABLES AS SELECT TABLE_NAME, 'USERS' AS TABLESPACE_NAME, 'N' AS TEMPORARY,"
        + " 'NO' AS NESTED, CAST(SYS.DICTIONARY_STAT(TABLE_SCHEMA, TABLE_NAME, NULL, 'NUM_ROWS') AS BIGINT) AS NUM_ROWS,"
        + " CAST(SYS.DICTIONARY_STAT(TABLE_SCHEMA, TABLE_NAME, NULL, 'AVG_ROW_LEN') AS BIGINT) AS AVG_ROW_LEN,"
        + " CURRENT_TIMESTAMP AS LAST_ANALYZED FROM INFORMATION_SCHEMA.TABLES"
        + " WHERE TABLE_SCHEMA = CURRENT_SCHEMA AND TABLE_TYPE = 'BASE TABLE'",
    "CREATE OR REPLACE VIEW SYS.USER_TAB_COLUMNS AS SELECT TABLE_NAME, COLUMN_NAME, DATA_TYPE, DATA_TYPE_MOD,"
        + " DATA_TYPE_OWNER, DATA_LENGTH, DATA_PRECISION, DATA_SCALE, NULLABLE, COLUMN_ID, DATA_DEFAULT, CHAR_LENGTH,"
        + " CHAR_USED, CAST(SYS.DICTIONARY_STAT(OWNER, TABLE_NAME, COLUMN_NAME, 'NUM_NULLS') AS BIGINT) AS NUM_NULLS,"
        + " CASE WHEN " + SCALAR + " THEN CAST(SYS.DICTIONARY_STAT(OWNER, TABLE_NAME, COLUMN_NAME, 'NUM_DISTINCT') AS BIGINT) END"
        + " AS NUM_DISTINCT, CASE WHEN " + SCALAR + " THEN SYS.DICTIONARY_STAT(OWNER, TABLE_NAME, COLUMN_NAME, 'LOW_VALUE') END"
        + " AS LOW_VALUE, CASE WHEN " + SCALAR + " THEN SYS.DICTIONARY_STAT(OWNER, TABLE_NAME, COLUMN_NAME, 'HIGH_VALUE') END"
        + " AS HIGH_VALUE, CURRENT_TIMESTAMP AS LAST_ANALYZED FROM SYS.ALL_TAB_COLS WHERE OWNER = CURRENT_SCHEMA",
  };

  private OracleDictionary() {
  }

  static Connection wrap(Connection inner) throws SQLException {
    try (Statement st = inner.createStatement()) {
      boolean installed;
      try (ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES"
          + " WHERE TABLE_SCHEMA = 'SYS' AND TABLE_NAME = 'USER_TAB_COLUMNS'")) {
        rs.next();
        installed = rs.getInt(1) > 0;
      }
      if (!installed)
        for (String sql : DICTIONARY)
          st.execute(sql);
      st.execute("SET SCHEMA_SEARCH_PATH SYS");
    }
    Set<Class<?>> types = new LinkedHashSet<>();
    types.add(Connection.class);
    for (Class<?> type : inner.getClass().getInterfaces())
      types.add(type);
    return (Connection) Proxy.newProxyInstance(OracleDictionary.class.getClassLoader(),
        types.toArray(new Class<?>[0]), (proxy, m, args) -> {
          switch (m.getName()) {
            case "getMetaData":
              return metaData((Connection) proxy, inner.getMetaData());
            case "createStatement":
              Statement statement = (Statement) invoke(m, inner, args);
              return Proxy.newProxyInstance(OracleDictionary.class.getClassLoader(),
                  new Class<?>[] {Statement.class}, (sp, sm, sargs) -> {
                    if (sargs != null && sargs.length > 0 && sargs[0] instanceof String) {
                      sargs = sargs.clone();
                      sargs[0] = rewrite(inner, (String) sargs[0]);
                    }
                    return invoke(sm, statement, sargs);
                  });
            case "prepareStatement":
            case "prepareCall":
            case "nativeSQL":
              args = args.clone();
              args[0] = rewrite(inner, (String) args[0]);
              return invoke(m, inner, args);
            default:
              return invoke(m, inner, args);
          }
        });
  }

  private static DatabaseMetaData metaData(Connection connection, DatabaseMetaData h2) {
    return (DatabaseMetaData) Proxy.newProxyInstance(OracleDictionary.class.getClassLoader(),
        new Class<?>[] {DatabaseMetaData.class}, (proxy, m, args) -> {
          switch (m.getName()) {
            case "getDatabaseProductName":
              return "Oracle";
            case "getDatabaseProductVersion":
              return "Oracle Database 19c";
            case "getDatabaseMajorVersion":
              return 19;
            case "getDatabaseMinorVersion":
              return 0;
            case "getConnection":
              return connection;
            // Only the product name and versions are Oracle's; every other answer, such as the
            // driver name, is H2's.
            default:
              return invoke(m, h2, args);
          }
        });
  }

  /** The SQL with each USING join turned into an ON join. */
  static String rewrite(Connection h2, String sql) throws SQLException {
    Matcher join = USING_JOIN.matcher(sql);
    Matcher from = FIRST_FROM.matcher(sql);
    if (!join.find() || !from.find())
      return sql;
    String left = from.group(1);
    StringBuffer out = new StringBuffer();
    do {
      String table = join.group(1);
      String alias = join.group(2);
      List<String> using = new ArrayList<>();
      for (String c : join.group(3).split(","))
        using.add(c.trim().toUpperCase());
      StringBuilder select = new StringBuilder();
      StringBuilder on = new StringBuilder();
      try (PreparedStatement ps = h2.prepareStatement("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS"
          + " WHERE TABLE_NAME = ? ORDER BY TABLE_SCHEMA = CURRENT_SCHEMA DESC, TABLE_SCHEMA, ORDINAL_POSITION")) {
        ps.setString(1, table.toUpperCase());
        Set<String> seen = new LinkedHashSet<>();
        try (ResultSet rs = ps.executeQuery()) {
          while (rs.next())
            seen.add(rs.getString(1));
        }
        for (String c : seen) {
          select.append(select.length() == 0 ? "" : ", ").append(c);
          if (using.contains(c))
            select.append(" AS \"").append(alias).append('$').append(c).append('"');
        }
      }
      for (String c : using)
        on.append(on.length() == 0 ? "" : " AND ").append(left).append('.').append(c)
            .append(" = ").append(alias).append(".\"").append(alias).append('$').append(c).append('"');
      join.appendReplacement(out, Matcher.quoteReplacement(
          "JOIN (SELECT " + select + " FROM " + table + ") " + alias + " ON " + on));
    } while (join.find());
    join.appendTail(out);
    return out.toString();
  }

  /** SYS_CONTEXT('USERENV', parameter): the session's schema or user. */
  public static String sysContext(Connection conn, String namespace, String parameter) throws SQLException {
    String value;
    switch (parameter.toUpperCase()) {
      case "CURRENT_SCHEMA":
        value = "CURRENT_SCHEMA";
        break;
      case "SESSION_USER":
        value = "CURRENT_USER";
        break;
      case "CON_NAME":
        return ContainerStatements.container(conn)[0];
      case "CON_ID":
        return ContainerStatements.container(conn)[1];
      default:
        return null;
    }
    try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT " + value)) {
      rs.next();
      return rs.getString(1);
    }
  }

  /**
   * A statistic of a table (column null) or of one of its columns, counted from its rows: NUM_ROWS, AVG_ROW_LEN (the
   * bytes of a row's values: their text in UTF-8, binary values as they are), NUM_NULLS, NUM_DISTINCT, LOW_VALUE and
   * HIGH_VALUE (the smallest and largest value, as text).
   */
  public static String stat(Connection conn, String owner, String table, String column, String name) throws SQLException {
    String from = " FROM \"" + owner + "\".\"" + table + '"', c = '"' + column + '"';
    String sql = name.equals("NUM_ROWS") ? "SELECT COUNT(*)" + from
        : name.equals("AVG_ROW_LEN") ? "SELECT *" + from
        : name.equals("NUM_NULLS") ? "SELECT COUNT(*) - COUNT(" + c + ")" + from
        : name.equals("NUM_DISTINCT") ? "SELECT COUNT(DISTINCT " + c + ")" + from
        : "SELECT " + (name.equals("LOW_VALUE") ? "MIN(" : "MAX(") + c + ")" + from;
    try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
      if (!name.equals("AVG_ROW_LEN")) {
        Object value = rs.next() ? rs.getObject(1) : null;
        return value instanceof java.math.BigDecimal ? ((java.math.BigDecimal) value).toPlainString()
            : value == null ? null : rs.getString(1);
      }
      java.sql.ResultSetMetaData md = rs.getMetaData();
      long rows = 0, bytes = 0;
      for (; rs.next(); rows++)
        for (int i = 1; i <= md.getColumnCount(); i++)
          bytes += size(md.getColumnType(i) == java.sql.Types.JAVA_OBJECT ? rs.getBytes(i) : rs.getObject(i));
      return String.valueOf(rows == 0 ? 0 : bytes / rows);
    }
  }

  /** The bytes of a value: binary values as they are, arrays their elements, others their text in UTF-8. */
  private static long size(Object value) throws SQLException {
    if (value instanceof java.sql.Array)
      value = ((java.sql.Array) value).getArray();
    long n = 0;
    if (value instanceof Object[])
      for (Object element : (Object[]) value)
        n += size(element);
    else if (value instanceof java.sql.Blob)
      n = ((java.sql.Blob) value).length();
    else if (value instanceof java.sql.Clob)
      n = ((java.sql.Clob) value).length();
    else if (value != null)
      n = value instanceof byte[] ? ((byte[]) value).length
          : value.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
    return n;
  }

  /**
   * DBMS_METADATA.GET_DDL(type, name): the DDL of a view or table of the current schema (a table's
   * from H2's SCRIPT: its CREATE TABLE with its constraints in it, as one statement).
   */
  public static String getDdl(Connection conn, String type, String name) throws SQLException {
    if ("TABLE".equalsIgnoreCase(type)) {
      try (PreparedStatement ps = conn.prepareStatement("SELECT TABLE_SCHEMA FROM INFORMATION_SCHEMA.TABLES"
          + " WHERE TABLE_SCHEMA = CURRENT_SCHEMA AND TABLE_NAME = ? AND TABLE_TYPE = 'BASE TABLE'")) {
        ps.setString(1, name);
        try (ResultSet rs = ps.executeQuery()) {
          if (rs.next())
            return tableDdl(conn, rs.getString(1), name);
        }
      }
    }
    if ("VIEW".equalsIgnoreCase(type)) {
      try (PreparedStatement ps = conn.prepareStatement("SELECT VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS"
          + " WHERE TABLE_SCHEMA = CURRENT_SCHEMA AND TABLE_NAME = ?")) {
        ps.setString(1, name);
        try (ResultSet rs = ps.executeQuery()) {
          if (rs.next())
            return "CREATE OR REPLACE VIEW " + name + " AS " + rs.getString(1);
        }
      }
    }
    throw new SQLException("ORA-31603: object \"" + name + "\" of type " + type + " not found in schema", "42000",
        31603);
  }

  /**
   * The table text keeps H2's column types and syntax, with none of Oracle's storage or tablespace
   * clauses.
   */
  private static String tableDdl(Connection conn, String schema, String name) throws SQLException {
    String create = null;
    StringBuilder constraints = new StringBuilder();
    try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SCRIPT NODATA NOPASSWORDS NOSETTINGS TABLE \""
        + schema.replace("\"", "\"\"") + "\".\"" + name.replace("\"", "\"\"") + "\"")) {
      while (rs.next()) {
        String sql = rs.getString(1).replaceFirst(";$", "");
        if (sql.matches("(?s)CREATE (MEMORY |CACHED )?TABLE .*"))
          create = sql.replaceFirst("^CREATE (MEMORY |CACHED )?TABLE", "CREATE TABLE").replaceFirst("\\s*\\)$", "");
        else if (sql.startsWith("ALTER TABLE ") && sql.contains(" ADD CONSTRAINT "))
          constraints.append(",\n    ").append(sql.substring(sql.indexOf(" ADD CONSTRAINT ") + 5).replaceFirst(" NOCHECK$", ""));
      }
    }
    return create + constraints + "\n)";
  }

  private static Object invoke(java.lang.reflect.Method m, Object target, Object[] args) throws Throwable {
    try {
      return m.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }
}
