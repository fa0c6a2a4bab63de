/*
 * Loads the GimrMsg bundle for Traditional Chinese and checks that each message, looked up by a
 * GimrMsgID's ID, is a three-string row whose third string holds the action text.
 */
package oracle.cluster.gimr.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

class GimrMsgZhTWTest
{
   @Test
   void zhTWRowsAreFoundByTheirIds()
   {
      ResourceBundle b = ResourceBundle.getBundle("oracle.cluster.gimr.resources.GimrMsg",
                                                  Locale.TRADITIONAL_CHINESE);
      for (GimrMsgID id : new GimrMsgID[] {GimrMsgID.APP_COMPAT, GimrMsgID.LISTENER_DOWN, GimrMsgID.NO_SPACE})
      {
         // Rows are string arrays; the assertion message shows the third string if it lacks the
         // *Action: prefix.
         String[] row = b.getStringArray(id.ID);
         assertEquals(3, row.length);
         assertTrue(row[2].startsWith("*Action:"), row[2]);
      }
      // The expected text for DUMMY matches only if getBundle resolved to the Traditional Chinese
      // rows.
      assertEquals("虛擬訊息", b.getStringArray(GimrMsgID.DUMMY.ID)[0]);
   }
}
