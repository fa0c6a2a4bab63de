/*
 * Checks only that the system property weblogic.Name is set; its value is ignored.
 */
package oracle.jms;

/**
 * Tells whether the JMS layer runs inside an application server that sets its server name property.
 */
class WebLogicHelper
{
  static boolean runningInWLServer()
  {
    return System.getProperty("weblogic.Name") != null;
  }
}
