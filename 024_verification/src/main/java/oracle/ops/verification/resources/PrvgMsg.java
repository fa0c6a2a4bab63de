/*
 * Supplies group check messages as a ListResourceBundle; each key is a message ID mapped to a
 * String array of text, cause and action.
 */
package oracle.ops.verification.resources;

import java.util.ListResourceBundle;

/**
 * Messages of the facility Prvg that the group checks report. Each row is {text, cause, action}.
 */
public class PrvgMsg extends ListResourceBundle {

  public Object [][] getContents() {
    return contents;
  }

  /**
   * The zero-padded key "0280" is found only by that exact string. Its placeholders run from 0 to
   * 3: the group, the ID found, the node and the expected ID.
   */
  private static final Object [][] contents = {
    { "0280", new String[] {
      "Group \"{0}\" has the group ID \"{1}\" on node \"{2}\" besides the expected group ID \"{3}\".",
      "*Cause: The indicated group was found with more than one group ID on the\n" +
      "         indicated node.",
      "*Action: Ensure that the group has the same single group ID on every node."
    }
    },
    { "10461", new String[] {
      "Group \"{0}\" chosen for the privileges \"{1}\" does not exist on node \"{2}\".",
      "*Cause: The group that the Oracle home assigns the indicated privileges to\n" +
      "         was not found on the indicated node.",
      "*Action: Create the group on the node, or assign the privileges to a group\n" +
      "         that exists there."
    }
    }
  };
}
