/*
 * Builds and always throws a JMSException whose message starts with "JMS-" and the number, and
 * whose error code is the number as text.
 */
package oracle.jms;

import javax.jms.JMSException;

/**
 * Raises the JMS layer's errors, each known by its number.
 */
class AQjmsError
{
  static void throwEx(int code) throws JMSException
  {
    throwEx(code, null);
  }

  static void throwEx(int code, String info) throws JMSException
  {
    throw new JMSException("JMS-" + code + (info == null ? "" : ": " + info), String.valueOf(code));
  }
}
