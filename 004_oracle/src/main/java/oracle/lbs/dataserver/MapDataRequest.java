/*
 * A mutable bean that MapDataServlet fills through setters and later code reads through getters.
 * Every field keeps its Java default (null, 0 or false) until set, so an unset SRID reads 0 and an
 * unset array reads null. Arrays and objects are stored by reference and returned as is, so a
 * change to one is seen by every holder of the request. No setter checks its value.
 */
package oracle.lbs.dataserver;

import java.util.Locale;

import oracle.mapviewer.share.ext.NsDpInfo;
import oracle.sdovis.util.UserIdentity;

/**
 * A request to the map data server, as MapDataServlet reads it from the URL: the data source and
 * the theme (predefined, or a table with its geometry and key columns, or a query with its
 * parameters), the query box and SRIDs, topology and workspace, simplification, the output format
 * and its options, and who asks.
 */
public class MapDataRequest
{
  /** a request for the help text only */
  public boolean helpOnly = false;

  /**
   * False until set, like every flag here.
   */
  private boolean allowNullGeometry;
  private String baseTable;
  private String dataSource;
  private int digitsAfterDP;
  private String domain;
  /**
   * Edge, face and node ids are null until set, not empty arrays.
   */
  private int[] edgeIds;
  private int[] faceIds;
  private String format;
  private String geomColumn;
  private String geomType;
  private boolean gzipSupported;
  private UserIdentity ids;
  private boolean includeLabelBox;
  private boolean includeStyleInfo;
  private int jdbcSrid;
  private String keyColumn;
  private Locale locale;
  private int[] nodeIds;
  private NsDpInfo nsdp;
  /**
   * Util.isBindingParameterAllowed lists the value types it accepts for binding to a theme query:
   * null, numbers, strings, characters, booleans, dates, bytes and database objects.
   */
  private Object[] parameters;
  /**
   * Null until set; the order of its values is whatever the setter's caller uses.
   */
  private double[] queryBox;
  /**
   * Like jdbcSrid and targetSrid, 0 until set; Util.convertMBR treats an SRID of 0 or less as
   * unset and returns the box unchanged.
   */
  private int queryBoxSrid;
  private boolean runQueryAsis;
  private String sequenceId;
  private String sessionId;
  /**
   * The simplify algorithm and threshold stay 0 until set, and simplifyRequested stays false.
   */
  private int simplifyAlgorithm;
  private boolean simplifyRequested;
  private double simplifyThreshold;
  private String strictFlag;
  private int targetSrid;
  private String themeName;
  /**
   * Util.isQueryAllowed accepts such text only when it is one SELECT or WITH statement with no ';'
   * outside quoted literals.
   */
  private String themeSqlQuery;
  private String topology;
  private String workspace;

  public void setAllowNullGeometry(boolean allowNullGeometry)
  {
    this.allowNullGeometry = allowNullGeometry;
  }

  public boolean isAllowNullGeometry()
  {
    return allowNullGeometry;
  }

  public void setBaseTable(String baseTable)
  {
    this.baseTable = baseTable;
  }

  public String getBaseTable()
  {
    return baseTable;
  }

  public void setDataSource(String dataSource)
  {
    this.dataSource = dataSource;
  }

  public String getDataSource()
  {
    return dataSource;
  }

  public void setDigitsAfterDP(int digitsAfterDP)
  {
    this.digitsAfterDP = digitsAfterDP;
  }

  public int getDigitsAfterDP()
  {
    return digitsAfterDP;
  }

  public void setDomain(String domain)
  {
    this.domain = domain;
  }

  public String getDomain()
  {
    return domain;
  }

  public void setEdgeIds(int[] edgeIds)
  {
    this.edgeIds = edgeIds;
  }

  public int[] getEdgeIds()
  {
    return edgeIds;
  }

  public void setFaceIds(int[] faceIds)
  {
    this.faceIds = faceIds;
  }

  public int[] getFaceIds()
  {
    return faceIds;
  }

  public void setFormat(String format)
  {
    this.format = format;
  }

  public String getFormat()
  {
    return format;
  }

  public void setGeomColumn(String geomColumn)
  {
    this.geomColumn = geomColumn;
  }

  public String getGeomColumn()
  {
    return geomColumn;
  }

  public void setGeomType(String geomType)
  {
    this.geomType = geomType;
  }

  public String getGeomType()
  {
    return geomType;
  }

  public void setGzipSupported(boolean gzipSupported)
  {
    this.gzipSupported = gzipSupported;
  }

  public boolean isGzipSupported()
  {
    return gzipSupported;
  }

  public void setHelpOnly(boolean helpOnly)
  {
    this.helpOnly = helpOnly;
  }

  public void setIds(UserIdentity ids)
  {
    this.ids = ids;
  }

  public UserIdentity getIds()
  {
    return ids;
  }

  public void setIncludeLabelBox(boolean includeLabelBox)
  {
    this.includeLabelBox = includeLabelBox;
  }

  public boolean isIncludeLabelBox()
  {
    return includeLabelBox;
  }

  public void setIncludeStyleInfo(boolean includeStyleInfo)
  {
    this.includeStyleInfo = includeStyleInfo;
  }

  public boolean isIncludeStyleInfo()
  {
    return includeStyleInfo;
  }

  public void setJdbcSrid(int jdbcSrid)
  {
    this.jdbcSrid = jdbcSrid;
  }

  public int getJdbcSrid()
  {
    return jdbcSrid;
  }

  public void setKeyColumn(String keyColumn)
  {
    this.keyColumn = keyColumn;
  }

  public String getKeyColumn()
  {
    return keyColumn;
  }

  public void setLocale(Locale locale)
  {
    this.locale = locale;
  }

  public Locale getLocale()
  {
    return locale;
  }

  public void setNodeIds(int[] nodeIds)
  {
    this.nodeIds = nodeIds;
  }

  public int[] getNodeIds()
  {
    return nodeIds;
  }

  public void setNsdp(NsDpInfo nsdp)
  {
    this.nsdp = nsdp;
  }

  public NsDpInfo getNsdp()
  {
    return nsdp;
  }

  public void setParameters(Object[] parameters)
  {
    this.parameters = parameters;
  }

  public Object[] getParameters()
  {
    return parameters;
  }

  public void setQueryBox(double[] queryBox)
  {
    this.queryBox = queryBox;
  }

  public double[] getQueryBox()
  {
    return queryBox;
  }

  public void setQueryBoxSrid(int queryBoxSrid)
  {
    this.queryBoxSrid = queryBoxSrid;
  }

  public int getQueryBoxSrid()
  {
    return queryBoxSrid;
  }

  public void setRunQueryAsis(boolean runQueryAsis)
  {
    this.runQueryAsis = runQueryAsis;
  }

  public boolean isRunQueryAsis()
  {
    return runQueryAsis;
  }

  public void setSequenceId(String sequenceId)
  {
    this.sequenceId = sequenceId;
  }

  public String getSequenceId()
  {
    return sequenceId;
  }

  public void setSessionId(String sessionId)
  {
    this.sessionId = sessionId;
  }

  public String getSessionId()
  {
    return sessionId;
  }

  public void setSimplifyAlgorithm(int simplifyAlgorithm)
  {
    this.simplifyAlgorithm = simplifyAlgorithm;
  }

  public int getSimplifyAlgorithm()
  {
    return simplifyAlgorithm;
  }

  public void setSimplifyRequested(boolean simplifyRequested)
  {
    this.simplifyRequested = simplifyRequested;
  }

  public boolean isSimplifyRequested()
  {
    return simplifyRequested;
  }

  public void setSimplifyThreshold(double simplifyThreshold)
  {
    this.simplifyThreshold = simplifyThreshold;
  }

  public double getSimplifyThreshold()
  {
    return simplifyThreshold;
  }

  public void setStrictFlag(String strictFlag)
  {
    this.strictFlag = strictFlag;
  }

  public String getStrictFlag()
  {
    return strictFlag;
  }

  public void setTargetSrid(int targetSrid)
  {
    this.targetSrid = targetSrid;
  }

  public int getTargetSrid()
  {
    return targetSrid;
  }

  public void setThemeName(String themeName)
  {
    this.themeName = themeName;
  }

  public String getThemeName()
  {
    return themeName;
  }

  public void setThemeSqlQuery(String themeSqlQuery)
  {
    this.themeSqlQuery = themeSqlQuery;
  }

  public String getThemeSqlQuery()
  {
    return themeSqlQuery;
  }

  public void setTopology(String topology)
  {
    this.topology = topology;
  }

  public String getTopology()
  {
    return topology;
  }

  public void setWorkspace(String workspace)
  {
    this.workspace = workspace;
  }

  public String getWorkspace()
  {
    return workspace;
  }
}
