/*
 * Walks one durable subscriber of client c1 through the static AQjmsClientSubscriberMap: creation,
 * joining from a second consumer, refusal while active, deactivation, redefinition, unsubscribe
 * and removal of the client. The map is static and shared across tests, so the test ends by
 * removing c1.
 */
package oracle.jms;

import static org.junit.jupiter.api.Assertions.*;

import javax.jms.JMSException;
import org.junit.jupiter.api.Test;

class AQjmsClientSubscriberMapTest {

  @Test
  void durableSubscribersAreKeptPerClientAndCountedWhileActive() throws JMSException {
    AQjmsDestination topic = new AQjmsDestination("SCOTT", "NEWS");
    // Creating a new subscriber returns null. The entry is then read back under the name in upper
    // case, so the lookup does not depend on case.
    assertNull(AQjmsClientSubscriberMap.createClientSubscriber("c1", "sub1", topic, null, false, "CONS", "true"));
    AQjmsCliSubMapEntry e = AQjmsClientSubscriberMap.getClientSubscriber("c1", "SUB1");
    // A newly created subscriber starts with one active user.
    assertEquals(1, e.m_activeCount);
    // the same topic, named in another case, joins the subscriber; another topic does not
    assertSame(e, AQjmsClientSubscriberMap.addClientSubscriber("c1", "Sub1", new AQjmsDestination("scott", "news")));
    assertEquals(2, e.m_activeCount);
    assertNull(AQjmsClientSubscriberMap.addClientSubscriber("c1", "sub1", new AQjmsDestination("SCOTT", "SPORTS")));
    // an active subscriber can neither be redefined nor unsubscribed
    assertEquals("230", assertThrows(JMSException.class, () ->
        AQjmsClientSubscriberMap.createClientSubscriber("c1", "sub1", topic, null, false, "CONS", "true")).getErrorCode());
    assertThrows(JMSException.class, () -> AQjmsClientSubscriberMap.unsubscribeClientSubscriber("c1", "sub1"));
    // Two joins need two deactivations, and both return true. Afterwards the subscriber counts as
    // inactive, as the redefinition below shows.
    assertTrue(AQjmsClientSubscriberMap.deactivateClientSubscriber("c1", "sub1"));
    assertTrue(AQjmsClientSubscriberMap.deactivateClientSubscriber("c1", "sub1"));
    // once inactive it is redefined, and the old entry comes back
    assertSame(e, AQjmsClientSubscriberMap.createClientSubscriber("c1", "sub1", topic, "x > 1", false, "CONS", "true"));
    AQjmsClientSubscriberMap.deactivateClientSubscriber("c1", "sub1");
    // Unsubscribe succeeds once after deactivation; a second call finds nothing and returns false.
    assertTrue(AQjmsClientSubscriberMap.unsubscribeClientSubscriber("c1", "sub1"));
    assertFalse(AQjmsClientSubscriberMap.unsubscribeClientSubscriber("c1", "sub1"));
    // Removes what is left for the client, so a later lookup for c1 finds nothing.
    AQjmsClientSubscriberMap.removeClientID("c1");
    assertNull(AQjmsClientSubscriberMap.getClientSubscriber("c1", "sub1"));
  }
}
