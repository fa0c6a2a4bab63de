package oracle.jms;

import java.util.Hashtable;

import javax.jms.JMSException;
import javax.jms.Topic;

/**
 * Two-level map of clientId to a table of subscriber entries, keyed by upper-cased subscriber
 * name. All access is static and shared across the process.
 */
class AQjmsClientSubscriberMap
{

  /**
   * Hashtable rejects null keys, so a null clientId throws NullPointerException here.
   */
  private static Hashtable m_clientMap = new Hashtable();

  private static Object mapLock = new Object();

  /**
   * Method getMapLock. Retrieves the lock to be used to synchronise map operations
   *
   * @return  Object
   */
  static Object getMapLock()
  {
    return mapLock;
  }

  /**
   * Method createClientSubscriber. creates and stores a client subscriber
   * 
   * @param clientId the clientId of interest
   * @param subscriberName the subscriber name of interest
   * @param topic the topic of interest
   * @param selector the selector of interest
   * @param noLocal the noLocal of interest
   * @param consumerName the consumerName of interest
   * @param durable the durability of interest
   * @return AQjmsCliSubMapEntry (if exists) null (otherwise)
   */
  static AQjmsCliSubMapEntry createClientSubscriber(
    String clientId,
    String subscriberName,
    Topic topic,
    String selector,
    boolean noLocal,
    String consumerName,
    String durable) throws JMSException
  {
    AQjmsCliSubMapEntry e;
    Hashtable h;

    synchronized (getMapLock())
    {
      // Every method upper-cases the name, so "sub1" and "SUB1" refer to the same entry.
      String subName = subscriberName.toUpperCase();
      h = (Hashtable) m_clientMap.get(clientId);
      if (h == null)
      {
        /* Create one */
        h = new Hashtable();
        m_clientMap.put(clientId, h);

        AQjmsCliSubMapEntry e2 =
          new AQjmsCliSubMapEntry(1, topic, selector, noLocal, consumerName, durable);
        h.put(subName, e2);
        // Null means a new entry was created, with an active count of 1.
        return null;
      }
      e = (AQjmsCliSubMapEntry) h.get(subName);
      if (e == null)
      {
        AQjmsCliSubMapEntry e2 =
          new AQjmsCliSubMapEntry(1, topic, selector, noLocal, consumerName, durable);
        h.put(subName, e2);
        return null;
      }

      // entry exists in active mode. throw exception
      if (e.m_activeCount > 0)
      {
        // An entry still in use by a consumer cannot be redefined.
        AQjmsError.throwEx(230);
        return null;
      }
      // update the entry. existing durable was in DEACTIVE mode
      AQjmsCliSubMapEntry e2 =
        new AQjmsCliSubMapEntry(1, topic, selector, noLocal, consumerName, durable);
      h.put(subName, e2);
      return e;
    }
  }

  /**
   * Method addClientSubscriber. updates the entry corresponding to given clientid and
   * subscriber name
   *
   * @param clientId the clientId
   * @param subscriberName the subscriber name
   * @param topic the topic
   * @return AQjmsCliSubMapEntry (if exists and the topic matches) null otherwise
   */
  static AQjmsCliSubMapEntry addClientSubscriber(
    String clientId,
    String subscriberName,
    Topic topic) throws JMSException
  {
    AQjmsCliSubMapEntry e;
    Hashtable h;

    synchronized (getMapLock())
    {
      String subName = subscriberName.toUpperCase();
      h = (Hashtable) m_clientMap.get(clientId);
      if (h == null)
      {
        return null;
      }
      e = (AQjmsCliSubMapEntry) h.get(subName);
      // The name alone is not enough. The topic must match too, otherwise nothing changes and null
      // is returned. Both topics must be AQjmsDestination or the cast fails.
      if (e != null && AQjmsUtil.topicEquals((AQjmsDestination) topic,
                                             (AQjmsDestination) e.m_topic))
      {
        // Each successful add is one more active consumer. deactivateClientSubscriber undoes it.
        e.m_activeCount++;
        return e;
      }
      return null;
    }
  }

  /**
   * Method getClientSubscriber
   * Gets the client subscriber given by clientId & subscriberName
   *
   * @param clientId the clientId of interest
   * @param subscriberName the subscriber name of interest
   */
  static AQjmsCliSubMapEntry getClientSubscriber(String clientId, String subscriberName)
  {
    AQjmsCliSubMapEntry e;
    Hashtable h;

    synchronized (getMapLock())
    {
      String subName = subscriberName.toUpperCase();
      h = (Hashtable) m_clientMap.get(clientId);
      if (h == null)
      {
        return null;
      }
      e = (AQjmsCliSubMapEntry) h.get(subName);
      return e;
    }
  }

  /**
   * Method recoverClientSubscriber.
   * puts a client subscriber entry back into the map
   *
   * @param clientId the clientId of interest
   * @param subscriberName the subscriber name of interest
   * @param e the entry corresponding to the client entry
   */
  static void recoverClientSubscriber(
    String clientId,
    String subscriberName,
    AQjmsCliSubMapEntry e)
  {
    Hashtable h;
    synchronized (getMapLock())
    {
      String subName = subscriberName.toUpperCase();
      h = (Hashtable) m_clientMap.get(clientId);
      if (h == null)
      {
        /* Create one */
        h = new Hashtable();
        m_clientMap.put(clientId, h);
      }
      // Any entry already stored under this name is overwritten.
      h.put(subName, e);
      return;
    }
  }

  /**
   * Method removeClientSubscriber
   * removes the client subscriber given by clientId & subscriberName
   * @param clientId the clientId of interest
   * @param subscriberName the subscriber name of interest
   */
  static AQjmsCliSubMapEntry removeClientSubscriber(String clientId, String subscriberName)
  {
    AQjmsCliSubMapEntry e;
    Hashtable h;
    synchronized (getMapLock())
    {
      String subName = subscriberName.toUpperCase();
      h = (Hashtable) m_clientMap.get(clientId);
      if (h == null)
      {
        return null;
      }
      else
      {
        e = (AQjmsCliSubMapEntry) h.remove(subName);
        return e;
      }
    }
  }

  /**
   * Method deactivateClientSubscriber
   * A subscriber with given clientId subscriberName should exist. This method
   * tries to deactivate it.
   * @param clientId the clientId of interest
   * @param subscriberName the subscriber name of interest
   * @return boolean true (success) false (otherwise)
   */
  static boolean deactivateClientSubscriber(String clientId, String subscriberName)
  {
    AQjmsCliSubMapEntry e;
    Hashtable h;
    synchronized (getMapLock())
    {
      String subName = subscriberName.toUpperCase();
      h = (Hashtable) m_clientMap.get(clientId);
      if (h == null)
      {
        return false;
      }
      e = (AQjmsCliSubMapEntry) h.get(subName);
      if (e == null)
      {
        return false;
      }
      // The count never goes below zero. True is returned even when the entry was already
      // inactive.
      if (e.m_activeCount > 0)
        e.m_activeCount--;

      // remove entry from client/subscriber map
      if (AQjmsConstants.FREE_CLOSED_SUB && e.m_activeCount == 0)
        e = (AQjmsCliSubMapEntry) h.remove(subName);

      return true;
    }
  }

  /**
   * Method unsubscribeClientSubscriber
   * A subscriber with given clientId subscriberName should exist. This method
   * removes that entry.
   * @param clientId the clientId of interest
   * @param subscriberName the subscriber name of interest
   * @return boolean true (success) false (otherwise)
   */
  static boolean unsubscribeClientSubscriber(String clientId, String subscriberName)
    throws JMSException
  {
    AQjmsCliSubMapEntry e;
    Hashtable h;
    String subName = subscriberName.toUpperCase();
    h = (Hashtable) m_clientMap.get(clientId);
    if (h == null)
    {
      return false;
    }
    e = (AQjmsCliSubMapEntry) h.get(subName);
    if (e == null)
    {
      return false;
    }
    // An active entry is never removed. The error code is the same one used for a conflicting
    // create.
    if (e.m_activeCount > 0)
    {
      AQjmsError.throwEx(230);
    }
    e = (AQjmsCliSubMapEntry) h.remove(subName);
    return true;
  }

  /**
   * Method removeClientID
   * removes the clientId entry in the clientSubscriber Map
   * @param clientId the clientId of interest
   */
  static void removeClientID(String clientId)
  {
    Hashtable h;
    synchronized (getMapLock())
    {
      h = (Hashtable) m_clientMap.get(clientId);
      // The clientId is dropped only once it has no subscribers left. If h is null, the remove
      // does nothing.
      if (h == null || h.size() == 0)
      {
        h = (Hashtable) m_clientMap.remove(clientId);
        return;
      }
      else
        return;
    }
  }
}
