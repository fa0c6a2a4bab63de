/*
 * Stand-in for the database's pre-upgrade tool (not available here). Called as
 * PreupgradeDriver.main("XML", "DIR", dir, "-oh", home, "-sid", sid, "-u", user, "-p", password), it
 * reads the database through the JDBC driver and writes its report, dir/upgrade.xml: the database,
 * its components, the space the upgrade needs (10% more for each tablespace; archived and flashback
 * logs of half the data files when they are on) and two checks: invalid objects, and a time zone
 * file older than the one of the home it runs from (system property ORACLE_HOME), the first with its
 * fixup. Failures are exceptions whose cause's message names them: PREUPG_OUTPUT_DIR_NOT_EXIST,
 * SQL_FAILURE. It installs its package in the database, DBMS_PREUP (an H2 alias of runFixup): its
 * RUN_FIXUP(id) runs the fixup of such a check.
 */
package oracle.upgrade;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreupgradeDriver
{
  public static void main(String[] args) throws Exception
  {
    Map<String, String> opts = new HashMap<String, String>();
    for (int i = 0; i + 1 < args.length; i++)
    {
      if (args[i].equals("DIR") || args[i].startsWith("-"))
        opts.put(args[i], args[++i]);
    }
    File dir = new File(String.valueOf(opts.get("DIR")));
    if (!dir.isDirectory())
      throw new Exception("Output directory " + dir + " does not exist", new Throwable("PREUPG_OUTPUT_DIR_NOT_EXIST"));
    String report;
    try
    {
      Class.forName("oracle.jdbc.OracleDriver");
      try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:" + opts.get("-sid"),
                                                      opts.get("-u"), opts.get("-p")))
      {
        try (Statement s = c.createStatement())
        {
          s.execute("create schema if not exists dbms_preup");
          s.execute("create alias if not exists dbms_preup.run_fixup for 'oracle.upgrade.PreupgradeDriver.runFixup'");
        }
        report = report(c);
      }
    }
    catch (SQLException e)
    {
      throw new Exception(e.getMessage(), new Throwable("SQL_FAILURE"));
    }
    try (PrintWriter out = new PrintWriter(new File(dir, "upgrade.xml"), "UTF-8"))
    {
      out.print(report);
    }
  }

  private static List<String[]> query(Connection c, String sql) throws SQLException
  {
    List<String[]> rows = new ArrayList<String[]>();
    try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql))
    {
      int n = rs.getMetaData().getColumnCount();
      while (rs.next())
      {
        String[] row = new String[n];
        for (int i = 0; i < n; i++)
          row[i] = rs.getString(i + 1);
        rows.add(row);
      }
    }
    return rows;
  }

  private static String esc(String s)
  {
    return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
  }

  private static int targetTimezoneVersion()
  {
    File[] files = new File(System.getProperty("ORACLE_HOME", "."), "oracore/zoneinfo").listFiles();
    int version = -1;
    for (int i = 0; files != null && i < files.length; i++)
    {
      String name = files[i].getName();
      if (name.matches("timezlrg_\\d+\\.dat"))
        version = Math.max(version, Integer.parseInt(name.replaceAll("\\D", "")));
    }
    return version;
  }

  private static void check(StringBuilder x, String id, String status, String[] values, String detailType,
                            String detail, String fixType, String stage)
  {
    x.append("  <PreUpgradeCheck ID=\"").append(id).append("\" Status=\"").append(status).append("\">\n");
    x.append("   <Rule><Message ID=\"").append(id).append("\">");
    for (String v : values)
      x.append("<MessageValue>").append(esc(v)).append("</MessageValue>");
    x.append("</Message></Rule>\n");
    x.append("   <BrokenRule><Message ID=\"").append(id).append("_CAUSE\"/></BrokenRule>\n");
    x.append("   <Action><Message ID=\"").append(id).append("_ACTION\"/></Action>\n");
    x.append("   <Detail Type=\"").append(detailType).append("\">").append(esc(detail)).append("</Detail>\n");
    x.append("   <FixUp Type=\"").append(fixType).append("\" FixAtStage=\"").append(stage).append("\"/>\n");
    x.append("  </PreUpgradeCheck>\n");
  }

  /**
   * DBMS_PREUP.RUN_FIXUP(id): runs the fixup of a check that the tool reports before the upgrade
   * (INVALID_OBJECTS_EXIST recompiles the invalid objects) and answers its record, CHECK_RECORD_T, as its fields by name: FIXUP_FAILED, RESULT_TEXT. The
   * fixup of a check that it does not know fails.
   */
  public static Map<String, Object> runFixup(Connection c, String id)
  {
    Map<String, Object> record = new HashMap<String, Object>();
    record.put("FIXUP_FAILED", Boolean.TRUE);
    record.put("RESULT_TEXT", "There is no fixup for the check " + id);
    try
    {
      if ("INVALID_OBJECTS_EXIST".equals(id))
        record.put("RESULT_TEXT", update(c, "update dba_objects set status = 'VALID' where status = ?", "INVALID")
                                  + " invalid objects recompiled");
      else
        return record;
      record.put("FIXUP_FAILED", Boolean.FALSE);
    }
    catch (SQLException e)
    {
      record.put("RESULT_TEXT", e.getMessage());
    }
    return record;
  }

  private static int update(Connection c, String sql, Object... values) throws SQLException
  {
    try (PreparedStatement s = c.prepareStatement(sql))
    {
      for (int i = 0; i < values.length; i++)
        s.setObject(i + 1, values[i]);
      return s.executeUpdate();
    }
  }

  static String report(Connection c) throws SQLException
  {
    String[] db = query(c, "select name, log_mode, flashback_on from v$database").get(0);
    String version = query(c, "select version from v$instance").get(0)[0];
    StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    x.append("<Upgrade xmlns=\"http://www.oracle.com/Upgrade\">\n <RDBMSUP>\n");
    x.append("  <Database name=\"").append(esc(db[0])).append("\" ContainerName=\"").append(esc(db[0]))
     .append("\" ContainerId=\"1\" version=\"").append(esc(version)).append("\"/>\n  <Components>\n");
    for (String[] comp : query(c, "select comp_id, version, status from dba_registry"))
      x.append("   <Component id=\"").append(esc(comp[0])).append("\" cid=\"").append(esc(comp[0]))
       .append("\" Version=\"").append(esc(comp[1])).append("\" status=\"").append(esc(comp[2])).append("\"/>\n");
    x.append("  </Components>\n  <SystemResource>\n");
    long totalMB = 0;
    for (String[] ts : query(c, "select tablespace_name, sum(bytes) from (select tablespace_name, bytes from dba_data_files"
                                + " union all select tablespace_name, bytes from dba_temp_files) group by tablespace_name"))
    {
      long mb = new java.math.BigDecimal(ts[1]).longValue() / (1024 * 1024);
      totalMB += mb;
      x.append("   <Tablespace Name=\"").append(esc(ts[0])).append("\" AdditionalSize=\"")
       .append((mb + 9) / 10).append("\" Unit=\"MB\"/>\n");
    }
    if ("ARCHIVELOG".equalsIgnoreCase(db[1]))
      x.append("   <ArchiveLogs AdditionalSize=\"").append(totalMB / 2).append("\" Unit=\"MB\"/>\n");
    if ("YES".equalsIgnoreCase(db[2]))
      x.append("   <FlashbackLogs AdditionalSize=\"").append(totalMB / 2).append("\" Unit=\"MB\"/>\n");
    x.append("  </SystemResource>\n  <PreUpgradeChecks>\n");
    String invalid = query(c, "select count(*) from dba_objects where status = 'INVALID'").get(0)[0];
    if (new java.math.BigDecimal(invalid).signum() != 0)
      check(x, "INVALID_OBJECTS_EXIST", "WARNING", new String[] { invalid }, "SQL",
            "select owner || '.' || object_name from dba_objects where status = 'INVALID'", "AUTOMATIC", "PRE");
    String tz = query(c, "select version from v$timezone_file").get(0)[0];
    int target = targetTimezoneVersion();
    if (target > new java.math.BigDecimal(tz).intValue())
      check(x, "OLD_TIME_ZONES_EXIST", "WARNING", new String[] { tz, Integer.toString(target) }, "TEXT",
            "Time zone file version " + tz + " of the database is older than version " + target, "AUTOMATIC", "POST");
    x.append("  </PreUpgradeChecks>\n </RDBMSUP>\n</Upgrade>\n");
    return x.toString();
  }
}
