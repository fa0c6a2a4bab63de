/*
 * Static helpers of the JMS layer that read system properties and compare destinations by their
 * owner-qualified names.
 */
package oracle.jms;

/**
 * Helpers of the JMS layer.
 */
class AQjmsUtil
{
  /**
   * The value of a system property, or null when it is not set.
   */
  static String getSystemProperty(String name)
  {
    return System.getProperty(name);
  }

  /**
   * The value of a system property, or the default when it is not set.
   */
  static String getSystemProperty(String name, String def)
  {
    return System.getProperty(name, def);
  }

  /**
   * Two topics are the same when their owner and name are, whatever the case.
   */
  static boolean topicEquals(AQjmsDestination t1, AQjmsDestination t2)
  {
    // Two nulls are equal and one null is not; "SCOTT.Q1" equals "scott.q1", but "Q1" with no
    // owner does not equal "SCOTT.Q1".
    if (t1 == null || t2 == null)
      return t1 == t2;
    return t1.getCompleteName().equalsIgnoreCase(t2.getCompleteName());
  }
}
