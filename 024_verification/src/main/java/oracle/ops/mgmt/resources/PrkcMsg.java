/*
 * Holds the Prkc user and group lookup messages as a list resource bundle keyed by the four-digit
 * id strings 1211 to 1214.
 */
package oracle.ops.mgmt.resources;

import java.util.ListResourceBundle;

/**
 * Messages of the facility Prkc: the cluster's user and group lookups on a node. Each row is
 * {text, cause, action}; {0} is the user, group or id looked up, {1} the node.
 */
public class PrkcMsg extends ListResourceBundle {

  /**
   * Returns the shared static array itself; ListResourceBundle reads it to build its lookup, so
   * the array must not be changed.
   */
  public Object [][] getContents() {
    return contents;
  }

  /**
   * The texts use MessageFormat-style {0} and {1} fields, where a single quote would start a
   * quoted span, so the texts use double quotes only. The \n and indent keep a long cause on two
   * aligned lines.
   */
  private static final Object [][] contents = {
    { "1211", new String[] {
      "Failed to retrieve the ID of user \"{0}\" on node \"{1}\".",
      "*Cause: The lookup of the numeric ID of the indicated user failed on the\n" +
      "         indicated node.",
      "*Action: Examine the accompanying message, resolve the problem and retry."
    }
    },
    { "1212", new String[] {
      "Failed to retrieve the name of the user with ID \"{0}\" on node \"{1}\".",
      "*Cause: The lookup of the user with the indicated ID failed on the indicated\n" +
      "         node.",
      "*Action: Examine the accompanying message, resolve the problem and retry."
    }
    },
    { "1213", new String[] {
      "Failed to retrieve the ID of group \"{0}\" on node \"{1}\".",
      "*Cause: The lookup of the numeric ID of the indicated group failed on the\n" +
      "         indicated node.",
      "*Action: Examine the accompanying message, resolve the problem and retry."
    }
    },
    { "1214", new String[] {
      "Failed to retrieve the name of the group with ID \"{0}\" on node \"{1}\".",
      "*Cause: The lookup of the group with the indicated ID failed on the indicated\n" +
      "         node.",
      "*Action: Examine the accompanying message, resolve the problem and retry."
    }
    }
  };
}
