/*
 * Resource bundle whose keys are the ids of CrJaMsgID and whose values are arrays of three
 * strings: the message, its cause and the action. In RES_TIMEOUT_ERROR's text, {0} is the resource
 * and {1} the action, so the arguments must come in that order.
 */
package oracle.jagent.resources;

import java.util.ListResourceBundle;

/**
 * Messages of the Java agent framework, keyed by CrJaMsgID ids: {text, cause, action}.
 */
public class CrJaMsg extends ListResourceBundle
{
   /**
    * A new message needs a row here and a constant in CrJaMsgID with the same id string.
    */
   private static final Object[][] contents = {
      {CrJaMsgID.RES_TIMEOUT_ERROR.getID(), new String[] {
         "Action {1} of resource {0} was aborted because it timed out.",
         "*Cause: The agent framework aborted the action when it did not end within its timeout.",
         "*Action: Check why the action of the resource takes this long, or raise its timeout."}},
      {CrJaMsgID.RES_JTEST_PROGRESS.getID(), new String[] {
         "The Java test agent is in progress.",
         "*Cause: A progress message of the Java test agent.",
         "*Action: None."}},
   };

   @Override
   protected Object[][] getContents()
   {
      return contents;
   }
}
