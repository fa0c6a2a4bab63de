/*
 * Holds the enums shared between agents and the framework; each constant carries a fixed code that
 * value() returns.
 */
package oracle.jagent.common;

/**
 * JavaAgent framework public type defs
 * <p></p>
 */
public class OraJavaAgentFwTypes {

  public enum OraJavaResCbkRet {
    OJRES_CBK_SUCCESS(0), OJRES_CBK_FAIL(1), OJRES_CBK_TIMEDOUT(2);
    public int value() { return m_value; }
    private OraJavaResCbkRet(int value) { m_value= value; }
    private int m_value;
  };


  /**
   * check implementations return one of these; OraJavaTestAgent uses only OJRES_ONLINE and
   * OJRES_UNPLANNED_OFFLINE.
   */
  public enum OraJavaResStatus {
    OJRES_ONLINE(0), OJRES_UNPLANNED_OFFLINE(1), OJRES_PLANNED_OFFLINE(2),
    OJRES_UNKNOWN(3), OJRES_PARTIAL(4), OJRES_FAILED(5);
    public int value() { return m_value; }
    private OraJavaResStatus(int value) { m_value= value; }
    private int m_value;
  };

 
  public enum OraJavaResMsgType {
    PROGRESS(0), WARNING(1), ERROR(2);
    public int value() { return m_value; }
    private OraJavaResMsgType(int value) { m_value= value; }
    private int m_value;
  };


  /**
   * These codes are strings, and toString returns the same lower-case text, so START prints as
   * start rather than as its constant name.
   */
  public enum OraJavaResActionType {
    START("start"), STOP("stop"), CLEAN("clean"), CHECK("check"), ABORT("abort"),
    RES_DELETED("res_deleted"), ATTR_MODIFIED("attr_modified"), RES_ACTION("res_action");
    public String value() { return m_value; }
    public String toString() { return m_value; };
    private OraJavaResActionType(String value) { m_value= value; }
    private String m_value= null;
  }


  /**
   * value() returns the hex code as given; for example PERIODIC_CHECK.value() is 3 and
   * INVALID_CHECK.value() is 65535.
   */
  public enum OraJavaResCheckType {
    INITIAL_CHECK(0x1), CHECK_AFTER_CMD(0x2), PERIODIC_CHECK(0x3), EXTERNAL_CHECK(0x4), CHECKFROM_EP(0x8),
    INVALID_CHECK(0xFFFF);
    public int value() { return m_value; }
    private OraJavaResCheckType(int value) { m_value= value; }
    private int m_value;
  };
}
