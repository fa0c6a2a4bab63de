/*
 * Checks the AQjmsConstants converters that turn int codes into enum values of the queue option
 * classes. They refuse unknown codes with a JMSException carrying an error code. The long lob
 * threshold setting falls back to its default.
 */
package oracle.jms;

import static org.junit.jupiter.api.Assertions.*;

import javax.jms.JMSException;
import oracle.jdbc.aq.AQDequeueOptions;
import oracle.jdbc.aq.AQEnqueueOptions;
import oracle.jdbc.internal.JMSDequeueOptions;
import org.junit.jupiter.api.Test;

class AQjmsConstantsTest {

  @Test
  void codesBecomeTheQueueOptionValues() throws JMSException {
    // The same numbers map into different enums: 2 is LOCKED as a dequeue mode, and 4 is
    // REMOVE_NODATA as a JMS dequeue mode.
    assertEquals(AQDequeueOptions.DequeueMode.LOCKED, AQjmsConstants.toDequeueModeEnum(2));
    assertEquals(JMSDequeueOptions.DequeueMode.REMOVE_NODATA, AQjmsConstants.toJmsDequeueModeEnum(4));
    assertEquals(AQDequeueOptions.NavigationOption.FIRST_MESSAGE, AQjmsConstants.toNavigationEnum(1));
    assertEquals(AQDequeueOptions.DeliveryFilter.PERSISTENT_OR_BUFFERED,
        AQjmsConstants.toDeliveryFilterEnum(AQjmsConstants.AQ_PERSISTENT_OR_IN_MEMORY));
    assertEquals(AQEnqueueOptions.DeliveryMode.BUFFERED, AQjmsConstants.toEnqueueDeliveryModeEnum(AQjmsConstants.AQ_IN_MEMORY));
    assertEquals(AQEnqueueOptions.SequenceDeviationOption.BEFORE,
        AQjmsConstants.toSequenceDeviationEnum(AQjmsConstants.DEVIATION_BEFORE));
  }

  @Test
  void anUnknownCodeRaisesItsJmsError() {
    // Each converter has its own error code: 124 for a dequeue mode, and 128 for navigation, where
    // 0 is not a valid code.
    assertEquals("124", assertThrows(JMSException.class, () -> AQjmsConstants.toDequeueModeEnum(9)).getErrorCode());
    assertEquals("128", assertThrows(JMSException.class, () -> AQjmsConstants.toNavigationEnum(0)).getErrorCode());
    // a dequeue filter is no enqueue delivery mode
    assertEquals("122", assertThrows(JMSException.class,
        () -> AQjmsConstants.toEnqueueDeliveryModeEnum(AQjmsConstants.AQ_PERSISTENT_OR_IN_MEMORY)).getErrorCode());
  }

  @Test
  void aSettingThatIsNoNumberFallsBackToItsDefault() {
    // An unparsable property value is ignored and the getter returns 100 * 1024 * 1024, which is
    // 104857600.
    System.setProperty("oracle.jms.longLobThreshold", "not a number");
    assertEquals(100 * 1024 * 1024, AQjmsConstants.getLongLobThreshold());
  }
}
