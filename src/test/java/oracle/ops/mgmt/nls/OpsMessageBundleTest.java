/*
 * Looks up messages of the NK and CrJa facilities by id, with and without the "FACILITY-id: "
 * prefix, reads a message's cause field, gets null for unknown ids and facilities, and fills
 * format arguments into the text.
 */
package oracle.ops.mgmt.nls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import org.junit.jupiter.api.Test;

import oracle.nodeKillCA.resources.NKMsgID;

class OpsMessageBundleTest
{
   @Test
   void messagesOfAFacilityWithAndWithoutTheirId()
   {
      MessageBundle nk = MessageBundle.getMessageBundle(MessageBundleList.FacilityList.NK, Locale.ENGLISH);
      // Without the prefix and without arguments the %s stays in the text.
      assertEquals("Invalid option \"%s\".", nk.getMessage("0104", false));
      // NKMsgID.BAD_OP resolves to message 0104 of NK.
      assertEquals("NK-0104: Invalid option \"%s\".", MessageBundle.getMessage(NKMsgID.BAD_OP, true));
      // Field 1 of a message is its *Cause text.
      assertTrue(nk.getMessageFields("0104", false, 1).startsWith("*Cause:"));
      assertNull(nk.getMessage("9999", true));
      // An unknown facility still yields a bundle, but its lookups return null.
      assertNull(MessageBundle.getMessageBundle("NoSuchFacility").getMessage("0104", false));
   }

   @Test
   void argumentsFillTheFieldsOfTheText()
   {
      MessageBundle ja = MessageBundle.getMessageBundle("CrJa");
      // The CrJa bundle is pointed at its resources package before the lookup.
      ja.setPackage("oracle.jagent.resources");
      // The arguments arrive as resource then action, yet the text shows action first, so its
      // fields are positional.
      assertEquals("CRJA-1001: Action stop of resource r9 was aborted because it timed out.",
                   ja.getMessage("1001", true, "r9", "stop"));
   }
}
