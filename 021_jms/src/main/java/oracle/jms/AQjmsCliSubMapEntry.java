/*
 * Package-private record of one client durable subscription. Its fields are mutable and are read
 * and written directly, with no accessors.
 */
package oracle.jms;

import javax.jms.Topic;

/**
 * A durable subscriber of a client, as kept in the client subscriber map: its topic, selector,
 * options and how many consumers use it now.
 */
class AQjmsCliSubMapEntry
{
  /**
   * Counts the consumers now using this subscription. It is set at construction and then changed
   * directly through the field.
   */
  int m_activeCount;
  Topic m_topic;
  String m_selector;
  boolean m_noLocal;
  String m_consumerName;
  String m_durable;

  AQjmsCliSubMapEntry(int activeCount, Topic topic, String selector, boolean noLocal,
                      String consumerName, String durable)
  {
    m_activeCount = activeCount;
    m_topic = topic;
    m_selector = selector;
    m_noLocal = noLocal;
    m_consumerName = consumerName;
    m_durable = durable;
  }
}
