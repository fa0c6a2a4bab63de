/*
 * Supplies the user and group lookup messages under their numeric IDs as a ListResourceBundle.
 * ResourceBundle calls getContents to build its lookup table, so each key must be unique. Each
 * value is a String array, and the caller fills the {0} and {1} placeholders in the text with the
 * user or group name and the node.
 */
package oracle.ops.verification.resources;

import java.util.ListResourceBundle;

/**
 * Messages of the facility Prvf that the user and group checks report. Each row is
 * {text, cause, action}.
 */
public class PrvfMsg extends ListResourceBundle {

  public Object [][] getContents() {
    return contents;
  }

  /**
   * Keys are strings and must match exactly, so message 7537 is looked up as "7537". The cause and
   * action lines keep their leading markers and indentation as part of the text.
   */
  private static final Object [][] contents = {
    { "7537", new String[] {
      "User \"{0}\" does not exist on node \"{1}\".",
      "*Cause: The indicated user was not found on the indicated node.",
      "*Action: Create the user on the node, or name a user that exists there."
    }
    },
    { "7538", new String[] {
      "Cannot retrieve the user information on node \"{0}\".",
      "*Cause: The user lookup could not be run on the indicated node.",
      "*Action: Ensure that the node is reachable and examine the accompanying\n" +
      "         details, then retry."
    }
    },
    { "7539", new String[] {
      "Group \"{0}\" does not exist on node \"{1}\".",
      "*Cause: The indicated group was not found on the indicated node.",
      "*Action: Create the group on the node, or name a group that exists there."
    }
    },
    { "7540", new String[] {
      "Cannot retrieve the group information on node \"{0}\".",
      "*Cause: The group lookup could not be run on the indicated node.",
      "*Action: Ensure that the node is reachable and examine the accompanying\n" +
      "         details, then retry."
    }
    }
  };
}
