/*
 * Supplies localizable message texts for verification checks as a Java resource bundle, keyed by
 * short digit strings. The list bundle base class calls getContents once and builds a lookup map
 * from the array that method returns. After that, key lookups read that map rather than the array.
 * Each value is a three-string array: the message text, its cause text and its action text.
 * Because values are arrays and not plain strings, callers must fetch them with getObject or
 * getStringArray; calling getString on one of these keys throws a ClassCastException.
 */
package oracle.ops.verification.resources;

import java.util.ListResourceBundle;

/**
 * Locale-specific subclasses loaded through ResourceBundle.getBundle with this base name would be
 * searched first, with this class acting as their parent for any key they lack. A key found in
 * neither place ends the lookup with a MissingResourceException. Implementing PrvhMsgID makes that
 * interface's members visible here without qualification. The class holds no instance state, so
 * every instance serves the same shared table.
 */
public class PrvhMsg extends ListResourceBundle implements PrvhMsgID {

  // Localizable messages
  /** Get contents.
   */
  public Object [][] getContents() {
    // Returns the shared static array itself, with no copy made. The base class calls this once
    // when it builds its lookup map. Edits to the array made after that point do not reach lookups
    // already served from the map. Those edits would still be visible to any other code that calls
    // this method directly.
    return contents;
  }
  
  /**
   * Built once at class initialization; the + joins between literals are constant expressions, so
   * each message is a single string. Every row pairs a digit-string key with a three-string array,
   * and lookups need the exact text, so "0102" matches but "102" does not. Row order has no effect
   * on lookup. If two rows shared a key, the later row would replace the earlier one when the map
   * is built. A null key or value would make that build throw. The {n} placeholders and the
   * doubled single quotes follow java.text.MessageFormat syntax. For example, formatting "0102"
   * with a path and a node puts the path at {0} and the node at {1}. Embedded \n plus nine spaces
   * lay out the cause and action text as indented lines.
   */
  private static final Object [][] contents = {
    { "0100", new String []  {
      "Restricted deletion flag is not set for path \"{0}\" on node " +
      "\"{1}\".",
      "*Cause: The Cluster Verification Utility (CVU) determined that the\n" +
      "         indicated path did not have restricted deletion flag " +
      "(sticky bit)\n" +
      "         set on the indicated node.",
      "*Action: Ensure that the indicated path has the restricted deletion" +
      " flag set.\n         Use the operating system command ''chmod " +
      "+t <path>'' to set the\n         restricted deletion flag for the " + 
      "indicated file system path."
    }
    },
    { "0101", new String []  {
      "Restricted deletion flag is set for path \"{0}\" on node \"{1}\".",
      "*Cause: The Cluster Verification Utility (CVU) determined that the " +
      "indicated\n         path had a restricted deletion flag (sticky bit) " +
      "set on the\n         indicated node.",
      "*Action: Ensure that the indicated path does not have the restricted"+
      " deletion\n         flag set. Use the operating system command ''chmod " +
      "-t <path>'' to\n         remove the restricted deletion flag for the " +
      "indicated file\n         system path."
    }
    },
    { "0102", new String[]  {
      "File \"{0}\" does not exist on node \"{1}\".",
      "*Cause: The Cluster Verification Utility (CVU) determined that the\n" +
      "         indicated file did not exist on the indicated node.",
      "*Action: Ensure that the indicated file exists."
    }
    },
    { "0103", new String[]  {
      "Directory \"{0}\" does not exist on node \"{1}\".",
      "*Cause: The Cluster Verification Utility (CVU) determined that the\n" +
      "         indicated directory did not exist on the indicated node.",
      "*Action: Ensure that the indicated directory exists."
    }
    },
    { "0104", new String[]  {
      "Link \"{0}\" does not exist on node \"{1}\".",
      "*Cause: The Cluster Verification Utility (CVU) determined that the\n" +
      "         indicated file system link did not exist on the indicated node.",
      "*Action: Ensure that the indicated file system link exists."
    }
    },
    { "0105", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have read permissions "+
      "for the owner on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have read permissions for the owner on the "+
      "indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the read\n         permissions for the owner."
    }
    },
    { "0106", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have write permissions "+
      "for the owner on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have write permissions for the owner on the "+
      "indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the write\n         permissions for the owner."
    }
    },
    { "0107", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have execute permissions "+
      "for the owner on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the execute permissions for the owner on the\n"+
      "         indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the execute\n         permissions for the owner."
    }
    },
    { "0108", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have read permissions "+
      "for the file''s group on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the read permissions for the file''s group on the\n"+
      "         indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the read\n         permissions for the file''s group."
    }
    },
    { "0109", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have write permissions "+
      "for the file''s group on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the write permissions for the file''s group on the\n"+
      "         indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the write\n         permissions for the file''s group."
    }
    },
    { "0110", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have execute permissions "+
      "for the file''s group on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the execute permissions for the file''s group on the\n"+
      "         indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the execute\n         permissions for the file''s group."
    }
    },
    { "0111", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have read permissions "+
      "for others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the read permissions for others on the\n"+
      "         indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the read\n         permissions for others."
    }
    },
    { "0112", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have write permissions "+
      "for others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the write permissions for others on the\n"+
      "         indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the write\n         permissions for others."
    }
    },
    { "0113", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have execute permissions "+
      "for others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the execute permissions for others on the\n"+
      "         indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the execute\n         permissions for others."
    }
    },
    { "0114", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have read permissions "+
      "for the owner, file''s group, and others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the read permissions for the owner, file''s group "+
      "and\n         other on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the read\n         permissions for user, file''s group and others."
    }
    },
    { "0115", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have write permissions "+
      "for the owner, file''s group, and others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the write permissions for the owner, file''s group "+
      "and\n         others on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the write\n         permissions for the owner, file''s group and others."
    }
    },
    { "0116", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have execute permissions "+
      "for the owner, file''s group, and others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the execute permissions for the owner, file''s "+
      "group and\n         others on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the execute\n         permissions for the owner, file''s group and "+
      "others."
    }
    },
    { "0117", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have read permissions "+
      "for the owner and file''s group on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the read permissions for the owner and file''s "+
      "group\n         on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the read\n         permissions for the owner and file''s group."
    }
    },
    { "0118", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have write permissions "+
      "for the owner and file''s group on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the write permissions for the owner and file''s "+
      "group\n         on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the write\n         permissions for the owner and file''s group."
    }
    },
    { "0119", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have execute permissions "+
      "for the owner and file''s group on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the execute permissions for the owner and file''s "+
      "group\n         on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the execute\n         permissions for the owner and file''s group."
    }
    },
    { "0120", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have read permissions "+
      "for the owner and others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the read permissions for the owner and others\n"+
      "         on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the read\n         permissions for the owner and others."
    }
    },
    { "0121", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have write permissions "+
      "for the owner and others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the write permissions for the owner and others\n"+
      "         on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the write\n         permissions for the owner and others."
    }
    },
    { "0122", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have execute permissions "+
      "for the owner and others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the execute permissions for the owner and others\n"+
      "         on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the execute\n         permissions for the owner and others."
    }
    },
    { "0123", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have read permissions "+
      "for the file''s group and others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the read permissions for the file''s group and "+
      "others\n         on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the read\n         permissions for the file''s group and others."
    }
    },
    { "0124", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have write permissions "+
      "for the file''s group and others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the write permissions for the file''s group and "+
      "others\n         on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the write\n         permissions for the file''s group and others."
    }
    },
    { "0125", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have execute permissions "+
      "for the file''s group and others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the execute permissions for the file''s group and\n"+
      "         others on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the execute\n         permissions for the file''s group and others."
    }
    },
    { "0126", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have read permissions "+
      "for the owner or file''s group, or others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the read permissions for the owner, file''s group\n"+
      "         and others on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the read\n         permissions either for the owner or file''s group or "+
      "others."
    }
    },
    { "0127", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have write permissions "+
      "for the owner or file''s group, or others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the write permissions for the owner, file''s group\n"+
      "         and others on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the write\n         permissions either for the owner or file''s group or "+
      "others."
    }
    },
    { "0128", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have execute permissions "+
      "for the owner or file''s group, or others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the execute permissions for the owner, file''s group"+
      "\n         and others on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the execute\n         permissions either for the owner or file''s group or "+
      "others."
    }
    },
    { "0129", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have read permissions "+
      "for the owner or file''s group on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the read permissions for the owner and file''s group"+
      "\n         on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the read\n         permissions either for the owner or file''s group."
    }
    },
    { "0130", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have write permissions "+
      "for the owner or file''s group on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the write permissions for the owner and file''s group"+
      "\n         on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the write\n         permissions either for the owner or file''s group."
    }
    },
    { "0131", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have execute permissions "+
      "for the owner or file''s group on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the execute permissions for the owner and file''s "+
      "group\n         on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the execute\n         permissions either for the owner or file''s group."
    }
    },
    { "0132", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have read permissions "+
      "for the owner or others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the read permissions for the owner and others on the\n"+
      "         indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the read\n         permissions either for the owner or others."
    }
    },
    { "0133", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have write permissions "+
      "for the owner or others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the write permissions for the owner and others on the\n"+
      "         indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the write\n         permissions either for the owner or others."
    }
    },
    { "0134", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have execute permissions "+
      "for the owner or others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the execute permissions for the owner and others on the\n"+
      "         indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the execute\n         permissions either for the owner or others."
    }
    },
    { "0135", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have read permissions "+
      "for the file''s group or others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the read permissions for the file''s group and others"+
      "\n         on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the read\n         permissions either for the file''s group or others."
    }
    },
    { "0136", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have write permissions "+
      "for the file''s group or others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the write permissions for the file''s group and others"+
      "\n         on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the write\n         permissions either for the file''s group or others."
    }
    },
    { "0137", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have execute permissions "+
      "for the file''s group or others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the execute permissions for the file''s group and\n"+
      "         others on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the execute\n         permissions either for the file''s group or others."
    }
    },
    { "0138", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have read permissions "+
      "for the owner or file''s group and others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the read permissions either for the owner or owning\n"+
      "         group and others on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the read\n         permissions either for the owner or file''s group and "+
      "others."
    }
    },
    { "0139", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have write permissions "+
      "for the owner or file''s group and others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the write permissions either for the owner or owning"+
      "\n         group and others on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the write\n         permissions either for the owner or file''s group and "+
      "others."
    }
    },
    { "0140", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have execute permissions "+
      "for the owner or file''s group and others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the execute permissions either for the owner or owning"+
      "\n         group and others on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the execute\n         permissions either for the owner or file''s group and "+
      "others."
    }
    },
    { "0141", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have read permissions "+
      "for the file''s group or owner and others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the read permissions either for the file''s group or"+
      "\n         the owner and others on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the read\n         permissions either for the file''s group or the owner and "+
      "others."
    }
    },
    { "0142", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have write permissions "+
      "for the file''s group or owner and others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the write permissions either for the file''s group or"+
      "\n         the owner and others on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the write\n         permissions either for the file''s group or the owner and "+
      "others."
    }
    },
    { "0143", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have execute permissions "+
      "for the file''s group or owner and others on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the execute permissions either for the file''s group or"+
      "\n         the owner and others on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the execute\n         permissions either for the file''s group or the owner and "+
      "others."
    }
    },
    { "0144", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have read permissions "+
      "for others or the owner and file''s group on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the read permissions either for others or the owner\n"+
      "         and file''s group on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the read\n         permissions either for others or the owner and file''s group."
    }
    },
    { "0145", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have write permissions "+
      "for others or the owner and file''s group on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the write permissions either for others or the owner\n"+
      "         and file''s group on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the write\n         permissions either for others or the owner and file''s group."
    }
    },
    { "0146", new String[]  {
      "Path \"{0}\" with permissions \"{1}\" does not have execute permissions "+
      "for others or the owner and file''s group on node \"{2}\".",
      "*Cause: A check for file system attributes found that the indicated "+
      "path\n         did not have the execute permissions either for others or the owner\n"+
      "         and file''s group on the indicated node.",
      "*Action: Change the permissions of the indicated path to "+
      "grant the execute\n         permissions either for others or the owner and file''s group."
    }
    },
    { "0147", new String[]  {
      "Set group ID bit is not set for file \"{0}\" on node \"{1}\".",
      "*Cause: The set group ID bit was not set for the identified file on the\n"+
      "         indicated node.",
      "*Action: Log in as the root user and set the set group ID bit for the\n"+
      "         identified file using command ''chmod g+s < file>''."
    }
    },
    { "0148", new String[]  {
      "Set group ID bit is set for file \"{0}\" on node \"{1}\".",
      "*Cause: The set group ID bit was set for the identified file on the\n"+
      "         indicated node.",
      "*Action: Log in as the root user and remove the set group ID bit for the\n"+
      "         identified file using command ''chmod g-s < file>''."
    }
    },
    { "0149", new String[]  {
      "Set user ID bit is set for file \"{0}\" on " +
      "node \"{1}\".",
      "*Cause: The set user ID bit was set for the identified file on the\n"+
      "         indicated node.",
      "*Action: Log in as the root user and remove the set user ID bit for the\n"+
      "         identified file using command ''chmod -s < file>''."
    }
    },
    { "0150", new String[]  {
      "failure to open file \"{0}\" to read on node \"{1}\". " +
      "Operation failed with error \"{2}\"",
      "*Cause: An attempt to read the specified file failed on the indicated\n" +
      "         node because of the indicated error.",
      "*Action: Ensure that the file exists at the indicated path and the user\n" +
      "         running diagnostics operations has read permissions on the " +
      "indicated\n         file."
    }
    },
    { "0151", new String[]  {
      "Directory \"{0}\" is not empty on node \"{1}\".",
      "*Cause: The identified directory path was found to be not empty on the\n"+
      "         indicated node.",
      "*Action: Ensure that the identified directory path is empty on the "+
      "indicated\n" +
      "         node ."
    }
    },
    { "0152", new String[]  {
      "Directory \"{0}\" is an empty directory on node \"{1}\".",
      "*Cause: The identified directory path was found to be an empty directory\n"+
      "         on the indicated node.",
      "*Action: Ensure that the identified directory path is not an empty " +
      "directory\n" +
      "         on the indicated node ."
    }
    },
    { "0153", new String[]  {
      "File \"{0}\" is not empty on node \"{1}\".",
      "*Cause: The identified path was found to be a non empty file on the\n"+
      "         indicated node.",
      "*Action: Ensure that the identified file path is empty on the "+
      "indicated\n" +
      "         node ."
    }
    },
    { "0154", new String[]  {
      "File \"{0}\" is empty on node \"{1}\".",
      "*Cause: The identified path was found to be zero bytes file on the\n"+
      "         indicated node.",
      "*Action: Ensure that the identified file path is not empty on the "+
      "indicated\n" +
      "         node ."
    }
    },
    { "0155", new String[]  {
      "Diagnostics operations are already in progress on node " +
      "\"{0}\". Wait for \"{1}\" seconds " +
      "for the results to be made available" +
      " under \"{2}\" directory.",
      "*Cause:",
      "*Action:"
    }
    },
    { "0156",
      new String[]{
        "Diagnosing file and directory permissions.",
        "*Cause:",
        "*Action:"
      }
    },
    { "0157",
      new String[]{
        "File and directory permissions diagnosis complete.",
        "*Cause:",
        "*Action:"
      }
    },
    { "0158", new String[]  {
      "User ID \"{0}\" does not exist on node \"{1}\".",
      "*Cause: The specified user ID did not exist on the specified node.",
      "*Action: Create the user with specified ID on the specified node."
    }
    },
    { "0159", new String[]  {
      "Group ID \"{0}\" does not exist on node \"{1}\".",
      "*Cause: The specified group ID did not exist on the specified node.",
      "*Action: Create the group with specified group ID on the specified node."
    }
    },
    { "0160", new String[]  {
      "Constraints are not defined for path \"{0}\"",
      "*Cause:",
      "*Action:"
    }
    },
    { "0161", new String[]  {
      "File \"{0}\" is not expected on node \"{1}\".",
      "*Cause: The Cluster Verification Utility (CVU) determined that the\n" +
      "         indicated file already existed on the indicated node.",
      "*Action: Ensure that the indicated file does not exist."
    }
    },
    { "0162", new String[]  {
      "Directory \"{0}\" is not expected on node \"{1}\".",
      "*Cause: The Cluster Verification Utility (CVU) determined that the\n" +
      "         indicated directory already existed on the indicated node.",
      "*Action: Ensure that the indicated directory does not exist."
    }
    },
    { "0163", new String[]  {
      "Link \"{0}\" is not expected on node \"{1}\".",
      "*Cause: The Cluster Verification Utility (CVU) determined that the\n" +
      "         indicated file system link already existed on the " +
      "indicated node.",
      "*Action: Ensure that the indicated file system link does not exist."
    }
    },
    { "0164",
      new String[]{
        "Diagnosing network configuration.",
        "*Cause:",
        "*Action:"
      }
    },
    { "0165",
      new String[]{
        "Network diagnosis complete.",
        "*Cause:",
        "*Action:"
      }
    },
    { "0166",
      new String[]{
        "Diagnosing operating system configuration.",
        "*Cause:",
        "*Action:"
      }
    },
    { "0167",
      new String[]{
        "Operating system diagnosis complete.",
        "*Cause:",
        "*Action:"
      }
    },
    { "0168",
      new String[]{
        "Path \"{0}\"",
        "*Cause:",
        "*Action:"
      }
    },
    { "0169",
      new String[]{
        "Checksum of the file \"{0}\" is inconsistent across nodes. " +
        "[Found = \"{1}\"]",
        "*Cause: The Cluster Verification Utility (CVU) determined " +
        "the checksum\n" +
        "         of the indicated file was not the same on all cluster nodes.",
        "*Action: Ensure the content of the indicated file is consistent " +
        "on all nodes."
      }
    },
    { "0180", new String[]  {
      "Path \"{0}\" is not a file on node \"{1}\".",
      "*Cause: The Cluster Verification Utility (CVU) determined that the\n" +
      "         indicated path was not a file but a directory on the " +
      "identified node.",
      "*Action: Ensure that the indicated path exists as file on the\n" +
      "         identified node."
    }
    },
    { "0181", new String[]  {
      "Path \"{0}\" is not a directory on node \"{1}\".",
      "*Cause: The Cluster Verification Utility (CVU) determined that the\n" +
      "         indicated path was not a directory on the indicated node.",
      "*Action: Ensure that the indicated path exists as directory on the\n" +
      "         identified node."
    }
    },
    { "0182", new String[]  {
      "Path \"{0}\" is not a link on node \"{1}\".",
      "*Cause: The Cluster Verification Utility (CVU) determined that the\n" +
      "         indicated path was not a file system link on the " +
      "identified node.",
      "*Action: Ensure that the indicated path exists as file system link " +
      "on the\n" +
      "         identified node."
    }
    },
    { "0183", new String[]  {
      "Path \"{0}\" is not expected to be owned by user \"{1}\" " +
      "on node \"{2}\".",
      "*Cause: The Cluster Verification Utility (CVU) determined that the\n" +
      "         indicated path was incorrectly owned by the indicated user\n" +
      "         on the identified node.",
      "*Action: Ensure that the indicated path is not owned by the indicated user\n" +
      "         on the identified node."
    }
    },
    { "0184", new String[]  {
      "Path \"{0}\" is not expected to be owned by group \"{1}\" on node \"{2}\".",
      "*Cause: The Cluster Verification Utility (CVU) determined that the\n" +
      "         indicated path was incorrectly owned by the indicated group\n" +
      "         on the identified node.",
      "*Action: Ensure that the indicated path is not owned by the indicated group\n" +
      "         on the identified node."
    }
    },
    { "0185", new String[]  {
      "Path \"{0}\" does not allow execution on node \"{1}\".",
      "*Cause: The Cluster Verification Utility (CVU) determined that the\n" +
      "         indicated path did not allow execution of any executable\n" +
      "         on the identified node.",
      "*Action: Ensure that the indicated path does not have security settings\n" +
      "         restricting the execution of binaries on the identified node.\n" +
      "         Security enforced restrictions or Access Control Lists configuration\n" +
      "         limits the ability to execute binaries from the file system\n" +
      "         location. Examine the accompanying messages for details on the\n" +
      "         cause of the failure."
    }
    },
    { "0186", new String[]  {
      "Path \"{0}\" is not owned by user \"{1}\" and user is not the member " +
      "of group \"{2}\" of the path on node \"{3}\".",
      "*Cause: The Cluster Verification Utility (CVU) determined that the\n" +
      "         indicated path was not owned by the indicated user and the user was\n" +
      "         not a member of the group of the path on the indicated node.",
      "*Action: Ensure that the indicated path is either owned by the indicated user\n" +
      "         or by a group of which the user is a member on the indicated node."
    }
    },
    { "0500", new String[]  {
      "Server categories \"{0}\" exist with a leaf role.",
      "*Cause: Indicated server categories were found to be configured with a leaf role.\n" +
      "         An attribute setting of ''ACTIVE_CSS_ROLE=leaf'' was found for each of these\n" +
      "         server categories. Nodes with CSS role of leaf are not supported in Oracle\n" +    
      "         Clusterware 19c onward.",
      "*Action: Modify each of the indicated server categories to have an attribute setting of\n" +
      "         ''ACTIVE_CSS_ROLE=hub''.  Otherwise, delete the indicated server categories\n" +
      "         after performing one of the following two corrective actions for each of the\n"  +
      "         server pools which uses any of the indicated server categories: (1) Delete that\n" +
      "         server category from its SERVER_CATEGORY attribute, if multiple categories are\n"  +
      "         indicated.  Otherwise, delete the server pool. (2) Modify the SERVER_CATEGORY\n" +
      "         of the server pool to replace the indicated server category with a server\n" +
      "         category that is not configured with a leaf role."
    }
    },
    { "0501", new String[]  {
      "ASM filter driver discovery diskstring \"{0}\" is invalid.",
      "*Cause: Cluster Verification Utility check found that the indicated ASM\n" +
      "         filter driver discovery diskstring contains path names that are\n" +
      "         invalid OS path names.",
      "*Action: Use the command ''asmcmd afd_dsget'' to get the current discovery\n" +
      "         string. Ensure that the discovery string is set correctly to the\n" +
      "         path names that the OS accepts using the command ''asmcmd afd_dsset\n" +
      "         <afd_diskstring>'' and retry the operation."
    }
    },
    { "0510", new String[]  {
      "IPC protocol used by ASM instances is inconsistent across the cluster " +
      "nodes. ASM instances use the \"{0}\" protocol on nodes \"{1}\" " +
      "and \"{2}\" protocol on nodes \"{3}\".",
      "*Cause: Cluster Verification Utility (CVU) found that IPC protocol used by\n" +
      "         ASM instances was not consistent across the cluster nodes.",
      "*Action: Ensure that ASM instances use the same protocol on all the cluster\n" +
      "         nodes for IPC communication. Run the command ''make -f\n" +
      "         $ORACLE_HOME/rdbms/lib/ins_rdbms.mk ipc_rds ioracle'' to change the\n" +
      "         protocol to ''rds'' or command ''make -f\n" +
      "         $ORACLE_HOME/rdbms/lib/ins_rdbms.mk ipc_g ioracle'' to change the\n" +
      "         protocol to ''udp'' on the applicable nodes to make the IPC protocol\n" +
      "         consistent across the cluster nodes. Refer to MOS note 2345406.1\n" +
      "         for more details."
    }
    },
    { "0511", new String[]  {
      "ASM instances do not use the IPC protocol ''RDS'' for IPC " +
      "communication on nodes \"{0}\".",
      "*Cause: Cluster Verification Utility (CVU) found that IPC protocol used by\n" +
      "         ASM instances was not RDS on the indicated nodes.",
      "*Action: Ensure that the ASM instances use the RDS protocol for IPC\n" +
      "         communication on the indicated nodes by running the command\n" +
      "         ''make -f $ORACLE_HOME/rdbms/lib/ins_rdbms.mk ipc_rds ioracle''.\n" +
      "         Refer to MOS note 2345406.1 for more details."
    }
    },
    { "0512", new String[]  {
      "ASM instances use the IPC protocol ''UDP'' for IPC on nodes " +
      "\"{0}\".",
      "*Cause: The Cluster Verification Utility (CVU) found that the Inter-process\n" +
      "         Communication (IPC) protocol used by ASM instances was not Reliable\n" +
      "         Datagram Sockets (RDS) on the indicated nodes. The User Datagram\n" +
      "         Protocol (UDP) linked Oracle binary upgrade failed on Oracle\n" +
      "         Exadata environments.",
      "*Action: Ensure that the ASM instances use the RDS protocol for IPC\n" +
      "         on the indicated nodes by running the command\n" +
      "         ''make -f $ORACLE_HOME/rdbms/lib/ins_rdbms.mk ipc_rds ioracle''.\n" +
      "         Refer to MOS note 2345406.1 for more details."
    }
    },
    { "0513", new String[]  {
      "ASM instances use the IPC protocol ''RDS'' for IPC on nodes " +
      "\"{0}\".",
      "*Cause: The Cluster Verification Utility (CVU) found that the Inter-process\n" +
      "         Communication (IPC) protocol used by ASM instances was not User\n" +
      "         Datagram Protocol (UDP) on the indicated nodes. The Reliable\n" +
      "         Datagram Sockets (RDS) linked Oracle binary upgrade failed on\n" +
      "         non-Oracle Exadata environments.",
      "*Action: Ensure that the ASM instances use the UDP protocol for IPC\n" +
      "         on the indicated nodes by running the command\n" +
      "         ''make -f $ORACLE_HOME/rdbms/lib/ins_rdbms.mk ipc_g''."
    }
    },
    { "0514", new String[]  {
      "ASM Network",
      "*Cause:",
      "*Action:"
    }
    },
    { "0515", new String[]  {
      "This task verifies ASM Network configuration.",
      "*Cause:",
      "*Action:"
    }
    },
    { "0516", new String[]  {
      "failed to retrieve CVU remote execution framework version from " +
      "node \"{1}\" during an attempt to setup remote execution framework " +
      "directory \"{0}\"",
      "*Cause: An operation requiring remote execution could not complete because\n" +
      "         the attempt to retrieve CVU remote execution framework version\n" +
      "         failed. The accompanying message provides detailed failure\n" +
      "         information.",
      "*Action: Ensure that the user executing the checks has sufficient\n" +
      "         permissions to execute an executable under the indicated directory.\n" +
      "         Refer to the accompanying error messages for execution failure\n" +
      "         information, resolve the issues and retry the operation."
    }
    },
    { "0517", new String[]  {
      " ...",
      "*Cause:",
      "*Action:"
    }
    },
    { "0518", new String[]  {
      "Performing following verification checks ...",
      "*Cause:",
      "*Action:"
    }
    },
    { "0519", new String[]  {
      "complete",
      "*Cause:",
      "*Action:"
    }
    },
    { "0520", new String[]  {
      "failed to generate HTML report",
      "*Cause: Error occurred while generating the requested HTML report for the\n" +
      "         Cluster Verification Utility operation.",
      "*Action: Examine the accompanying error message for details, resolve issues\n" +
      "         identified and retry the operation."
    }
    },
    { "0521", new String[]  {
      "OS kernel parameter \"{0}\" does not have expected current value on " +
      "node \"{1}\" [Expected = \"{2}\" ; Current = \"{3}\";].",
      "*Cause: The Cluster Verification Utility (CVU) found that the current value\n" +
      "         for an OS kernel parameter did not match the expected value.",
      "*Action: Modify the indicated kernel parameter current value to match the\n" +
      "         required value." 
    }
    },
    { "0525", new String[]  {
      "The specified command is only supported from the configured " +
      "Cluster Ready Services (CRS) or High Availability " +
      "(HA) home.",
      "*Cause: The specified command was not run from the configured CRS or HA\n" +
      "         home. The command is supported only from configured Cluster Ready\n" +
      "         Services (CRS) or High Availability (HA) home.",
      "*Action: Run the command from the configured CRS or HA home."
    }
    },
    { "0550",new String[]{
      "If the Grid Infrastructure Management Repository was selected"+
      " to be configured during Oracle Clusterware installation" +
      " then it must be configured once the Oracle Clusterware is" +
      " successfully configured.",
      "*Cause:",
      "*Action:"
    }
    },
    { "0551",new String[]{
      "Grid Infrastructure Management Repository is configured.",
      "*Cause:",
      "*Action:"
    }
    },
    { "0052",new String[]{
      "Checks whether the Grid Infrastructure Management Repository"+
      " if selected by user during Oracle Clusterware installation"+
      " is configured after the installation.",
      "*Cause:",
      "*Action:"
    }
    },
    { "0553",new String[]{
      "Grid Infrastructure Management Repository check passed.",
      "*Cause:",
      "*Action:"
    }
    },
    { "0554",new String[]{
      " Grid Infrastructure Management Repository is not yet installed"+
      " and configured on this cluster.",
      "*Cause: Grid Infrastructure Management Repository was selected during\n" +
      "         Install, however it was not found to be installed" +
      " or configured.",
      "*Action: Ensure that the Grid Infrastructure Management Repository is\n" +
      "         installed and configured for this cluster."
    }
    },
    { "0555",new String[]{
      "Error encountered while trying to determine whether "+
      "the Grid Infrastructure Management Repository is configured "+
      "for the CRS home \"{0}\".",
      "*Cause: The current configuration status of Grid Infrastructure Management\n" +
      "         Repository for the indicated CRS home was not determined.",
      "*Action: Ensure that the Grid Infrastructure Management Repository is\n" +
      "         installed and configured for the indicated CRS home.\n"+
      "         Examine the accompanying error message, resolve the " +
      "problems\n" +
      "         indicated there, and then retry the operation."
    }
    },
    { "0556", new String[]  {
      "The specified command is not compatible with the configured " +
      "home \"{0}\". Run command from the location \"{1}\".",
      "*Cause: The specified command was not compatible with the home from which it\n" +
      "         was run.",
      "*Action: Ensure that the command is run from the specified configured home."
    }
    },
    { "0557", new String[]  {
      "The specified command is not compatible with the configured " +
      "home \"{0}\". This command is only supported from the "+
      "configured CRS home.",
      "*Cause: The specified command was not compatible with the home from which it\n" +
      "         was run. The command is supported only from configured Cluster Ready\n" +
      "         Services (CRS) home.",
      "*Action: Run the command from the configured CRS home."
    }
    },
    { "0558", new String[]  {
      "TCP connectivity failed for the SCAN listeners on " +
      "cluster \"{0}\" with SCAN name \"{1}\" on node \"{2}\".",
      "*Cause: Cluster Verification Utility (CVU) found that connection to SCAN\n" +
      "         listeners of shared SCAN client failed from the indicated node.",
      "*Action: Ensure that SCAN listeners on the indicated shared SCAN server\n" +
      "         cluster are running. Also, examine the accompanying messages for\n" +
      "         more details on the cause of failure."
    }
    },
    {"0559", new String[]{
      "ORAchk checks",
      "*Cause:",
      "*Action:"
    }
    },
    {"0560", new String[]{
      "This task runs ORAchk checks.",
      "*Cause:",
      "*Action:"
    }
    },
    {"0561", new String[]{
      "EXAchk checks",
      "*Cause:",
      "*Action:"
    }
    },
    { "0562", new String[]{
      "This task runs EXAchk checks.",
      "*Cause:",
      "*Action:"
    }
    },
    {"0563",new String[]{
      "The reported device \"{0}\" is represented with the device path"+
      " \"{1}\" on the node \"{2}\".",
      "*Cause:",
      "*Action:"
    }
    },
    { "0564",new String[]{
      "Collecting ASM mandatory requirements",
      "*Cause:",
      "*Action:"
    }
    },
    { "0565",new String[]{
      "Collecting ASM best practices",
      "*Cause:",
      "*Action:"
    }
    },
    { "0570", new String[]  {
      "Oracle ACFS was found configured with resources \"{0}\" "+
      "from CRS home \"{1}\" but is not available in Oracle "+
      "Clusterware release version \"{2}\" for the current "+
      "operating system platform.",
      "*Cause: The Oracle Automatic Storage Management Cluster File System\n" +
      "         (Oracle ACFS) was found configured, but was not supported on\n" +
      "         the current operating system platform by the targeted Oracle\n" +
      "         Clusterware release.",
      "*Action: Ensure that the Oracle ACFS is not in use and that no ACFS\n" +
      "         resources such as volumes or file system resources are present in\n" +
      "         the current configuration. Deconfigure and remove the indicated\n" +
      "         Oracle ACFS resources before proceeding.\n"+
      "         No data will be available to be recovered after installation, as\n"+
      "         Oracle ACFS is not available in the latest release.\n"+
      "         Refer to My Oracle Support note 1369107.1 for more information\n"+
      "         regarding this requirement."
    }
    },
    { "0571", new String[]  {
      "Failed to determine if Oracle ACFS resources are configured from "+
      "CRS home \"{0}\" on node \"{1}\", command \"{2}\" with error {3}",
      "*Cause: An attempt to query Oracle Automatic Storage Management Cluster File\n" +
      "         System (Oracle ACFS) resources failed with the indicated error.",
      "*Action: Examine the accompanying error message, resolve the problems\n" +
      "         indicated there, and then retry the operation."
    }
    },
    { "0572",new String[]{
      "Oracle ACFS Remote was found configured on Indirect Storage Member Cluster "+
      "with resources \"{0}\" from CRS home "+
      "\"{1}\" but is not available in Oracle "+
      "Clusterware release version \"{2}\" .",
      "*Cause: The Oracle Automatic Storage Management Cluster File System Remote\n" +
      "         (Oracle ACFS Remote) was found configured, but was not supported\n" +
      "         for Indirect Storage Member Clusters on the current operating\n" +
      "         system platform by the targeted Oracle Clusterware release.",
      "*Action: Contact Oracle Support Services."
    }
    },
    { "0573", new String[]  {
      "Oracle ACFS driver from CRS home \"{0}\" is "+
      "supported on the current kernel version of "+
      "the operating system, but will not be supported on "+
      "the specified target kernel \"{1}\"",
      "*Cause: The Oracle Automatic Storage Management Cluster File System\n" +
      "         (Oracle ACFS) was found supported on the current operating system\n" +
      "         kernel version, but was not compatible with the indicated kernel\n" +
      "         of the operating system.",
      "*Action: Ensure that the operating system is only upgraded to the Oracle\n" +
      "         Automatic Storage Management Cluster File System (Oracle ACFS)\n" +
      "         supported kernel version. Upgrading the operating system to an\n" +
      "         unsupported kernel will result in complete loss of ACFS\n"+
      "         functionality."
    }
    },
    { "0574", new String[]  {
      "Failed to determine if Oracle ACFS driver from CRS "+
      "home \"{0}\" is compatible with kernel \"{1}\" , command "+
      "\"{2}\" failed with error:",
      "*Cause: An attempt to check if Oracle Automatic Storage Management Cluster\n" +
      "         File System (Oracle ACFS) driver is compatible with the specified\n" +
      "         kernel failed with the indicated error.",
      "*Action: Examine the accompanying error message, resolve the problems\n" +
      "         indicated there, and then retry the operation."
    }
    },
    { "0575", new String[]  {
      "Vendor cluster check",
      "*Cause:",
      "*Action:"
    }
    },
    { "0576", new String[]  {
      "This task checks for the presence of vendor cluster.",
      "*Cause:",
      "*Action:"
    }
    },
    { "0577", new String[]  {
      "Vendor cluster is detected from CRS home \"{0}\" "+
      "but is not supported in Oracle "+
      "Clusterware release version \"{1}\".",
      "*Cause: Cluster Verification Utility (CVU) detected that the indicated\n" +
      "         Cluster Ready Services (CRS) home has a vendor cluster configuration\n" +
      "         which is not supported in the target version of Oracle Clusterware.",
      "*Action: Ensure that the vendor cluster configuration is removed after the\n" +
      "         successful upgrade to the target version of Oracle Clusterware.\n"+
      "         Refer to My Oracle Support note 2638525.1 for more information\n"+
      "         regarding this requirement."
    }
    },
    { "0578", new String[]  {
      "Vendor cluster is detected but is not " +
      "supported in Oracle "+
      "Clusterware release version \"{0}\".",
      "*Cause: Cluster Verification Utility (CVU) detected the vendor cluster\n" +
      "         configuration which is not supported in the installed version of\n" +
      "         Oracle Clusterware.",
      "*Action: Ensure that the vendor cluster configuration is removed.\n"+
      "         Refer to My Oracle Support note 2638525.1 for more information\n"+
      "         regarding this requirement."
    }
    },
    { "0579", new String[]  {
      "Checking if Oracle ACFS driver from CRS home \"{0}\" is "+
      "compatible with kernel \"{1}\"",
      "*Cause:",
      "*Action:"
    }
    },
    { "0580", new String[]  {
      "Oracle ACFS mount points \"{0}\" are configured with "+
      "ACFS replication version older than \"{1}\" release.",
      "*Cause: Cluster Verification Utility (CVU) detected that the indicated mount\n" +
     "         points of Oracle Automatic Storage Management Cluster File System\n" +
     "         (Oracle ACFS) were configured with the ACFS replication version\n" +
     "         which is older than the indicated minimum supported version.",
     "*Action: Ensure that the Oracle Automatic Storage Management Cluster File\n" +
     "         System (Oracle ACFS) is configured with newer than the indicated\n" +
     "         version of ACFS replication.\n"+
     "         Examine the accompanying messages for more details.\n"+
     "         Refer to My Oracle Support note 2608560.1 for more information\n"+
     "         regarding this requirement."  
    }
    },
    { "0590", new String[]  {
      "Checking if Oracle ASM Filter Driver (AFD) from CRS home \"{0}\" is compatible "+
      "with kernel \"{1}\"",
      "*Cause:",
      "*Action:"
    }
    },
    { "0591", new String[]  {
      "Oracle ASM Filter Driver (AFD) from CRS home "+
      "\"{0}\" is "+
      "supported on the current kernel version of "+
      "the operating system, but will not be supported on "+
      "the specified target kernel \"{1}\"",
      "*Cause: The Oracle ASM Filter Driver (AFD) was found supported on the\n" +
      "         current operating system kernel version, but was not compatible with\n" +
      "         the indicated kernel of the operating system.",
      "*Action: Ensure that the operating system is only upgraded to the Oracle\n" +
      "         Oracle ASM Filter Driver (AFD) supported kernel version. Upgrading the\n" +
      "         operating system to an unsupported kernel will result in complete\n"+
      "         loss of Oracle Automatic Storage Management functionality."
    }
    },
    { "0592", new String[]  {
      "Failed to determine if Oracle ASM Filter Driver (AFD) from CRS "+
      "home \"{0}\" is compatible with kernel \"{1}\" , command "+
      "\"{2}\" failed with error:",
      "*Cause: An attempt to check if Oracle ASM Filter Driver (AFD) is compatible\n" +
      "         with the specified kernel failed with the indicated error.",
      "*Action: Examine the accompanying error message, resolve the problems\n" +
      "         indicated there, and then retry the operation."
    }
    },
    { "0600", new String[]{
      "Exascale files \"{0}\" are not accessible on node \"{1}\".",
      "*Cause: The indicated Exascale paths were found to be not accessible on\n" +
      "         the indicated node.",
      "*Action: Ensure that the indicated Exascale vault and files are present and\n" +
      "         accessible on the indicated node and retry the operation."
    }
    },
    { "0601", new String[]  {
      "The legacy domain sockets directory path \"{0}\" is " +
      "not a filesystem symbolic link to the domain sockets directory " +
      "\"{1}\" on nodes \"{2}\".",
      "*Cause: The Cluster Verification Utility (CVU) determined that the\n" +
      "         indicated symbolic link did not exist on the indicated nodes.",
      "*Action: Ensure that the indicated symbolic link exists. If the indicated\n" +
      "         legacy domain sockets directory exists with contents, then stop\n" +
      "         the databases and other applications that are using SQL*Net,\n" +
      "         clear the contents of the directory, create the indicated\n" +
      "         symbolic link and restart the applications."
    }
    },
    { "0602", new String[]{
      "failed to set up passwordless SSH connectivity on nodes \"{0}\"",
      "*Cause: An operation to perform passwordless SSH connectivity setup failed.\n" +
      "         The accompanying message provides detailed failure information.",
      "*Action: Examine the accompanying error messages, resolve the problems\n" +
      "         indicated there, and then retry the operation. If the accompanying\n" +
      "         error messages suggest issues with invalidity or incompatibility\n" +
      "         of public or private keys, then refer to the Oracle Clusterware\n" +
      "         documentation to configure SSH manually on the cluster nodes."
    }
    },
    { "0603", new String[]{
      "The first two reports specified in the comma-separated"+
      " list of reports \"{0}\" will be considered for comparison.",
      "*Cause:",
      "*Action:"
    }
    },
    { "0611", new String[]  {
      "IP addresses \"{0}\" of network interfaces \"{1}\" on the node " +
      "\"{2}\" conflicted with High Availability IP (HAIP) usage.",
      "*Cause: The Cluster Verification Utility (CVU) determined that the\n" +
      "         indicated network interfaces had IP addresses in the range\n" +
      "         169.254.0.0/19 with netmask 255.255.224.0, the range used\n" +
      "         by HAIP which can create routing conflicts.",
      "*Action: Ensure that there are no IP addresses in the range 169.254.0.0/19\n" +
      "         on any network interfaces."
    }
    },
    { "0612", new String[]  {
      "GIMR is not online.",
      "*Cause: The Cluster Verification Utility (CVU) determined that the\n" +
      "         Grid Infrastructure Management Repository (GIMR) was not\n" +
      "         online.",
      "*Action: Ensure that the GIMR is enabled and running for the Oracle\n" +
      "         Clusterware upgrade operation to succeed and retry the\n" +
      "         operation."
    }
    },
    {"0615", new String[]{
        "Path existence, ownership, permissions and attributes",
        "*Cause:",
        "*Action:"
      }
    },
    {"0616", new String[]{
        "Verifies the existence, ownership, permissions and attributes of a path",
        "*Cause:",
        "*Action:"
      }
    },
    {"0621",
      new String[]{
        "vital health checks",
        "*Cause:",
        "*Action:"
      }
    },
    {"0622",
      new String[]{
        "operating system upgrade checks",
        "*Cause:",
        "*Action:"
      }
    },
    {"0623",
      new String[]{
        "container host checks",
        "*Cause:",
        "*Action:"
      }
    },
    {"0624",
      new String[]{
        "Detected \"{0}\" container manager configured on the host.",
        "*Cause:",
        "*Action:"
      }
    },
    {"0650",
      new String[]{
        "Network connectivity",
        "*Cause:",
        "*Action:"
      }
    },
    {"0651",
      new String[]{
        "This task verifies the network connectivity in repeated manner",
        "*Cause:",
        "*Action:"
      }
    },
    {"0652",
      new String[]{
        "Ping connectivity",
        "*Cause:",
        "*Action:"
      }
    },
    {"0653",
      new String[]{
        "TCP connectivity",
        "*Cause:",
        "*Action:"
      }
    },
    {"0654",
      new String[]{
        "Multicast connectivity",
        "*Cause:",
        "*Action:"
      }
    },
    {"0655",
      new String[]{
        "Iteration",
        "*Cause:",
        "*Action:"
      }
    },
    { "0656", new String[]  {
      "User with root privileges attempted to perform Cluster" +
      " Verification Utility operation.",
      "*Cause: User with root privileges attempted an operation which is not\n" +
      "         supported to be performed as a root user.",
      "*Action: Retry the operation with a non-root user."
    }
    },
    { "0657", new String[]  {
      "Software checks for software home \"{0}\" with " +
      "software owner \"{1}\" is performed by user \"{2}\" " +
      "with insufficient privileges.",
      "*Cause: The Cluster Verification Utility (CVU) determined that the\n" +
      "         software checks for the indicated software home were not\n" +
      "         performed by the indicated software owner.",
      "*Action: Ensure that the operation is performed by the indicated\n" +
      "         software owner."
    }
    },
    {"0660", new String[]{
        "Oracle Virtual Machine (OVM) resource",
        "*Cause:",
        "*Action:"
      }
    },
    {"0661", new String[]{
        "Verifies the Oracle Virtual Machine (OVM) resources",
        "*Cause:",
        "*Action:"
      }
    },
    { "0662", new String[]  {
      "VM resources exist which are registered with " +
      "Oracle Virtual Machine Manager (OVMM)",
      "*Cause: Cluster Verification Utility (CVU) determined that there were\n" +
      "         Oracle Virtual Machine resources registered which were no longer\n" +
      "         supported.",
      "*Action: Remove all the Oracle Virtual Machine resources of type\n" +
      "         'ora.vm.type' with the command 'srvctl remove vm' and retry\n" +
      "         the upgrade. Run 'srvctl config vm' command to find all the\n" +
      "         configured Virtual Machine (VM) resources." 
    }
   },
    {"0663", new String[]{
      "Oracle Clusterware software patch level \"{0}\""+
      " value in Oracle Cluster Registry (OCR) does not match the value"+
      " \"{1}\" in Oracle Local Registry (OLR) on node \"{2}\".",
      "*Cause: The Cluster Verification Utility (CVU) found that the indicated\n" +
      "         Oracle Clusterware software patch level values in OCR and OLR\n" +
      "         did not match. The patching operation was either in progress or\n" +
      "         not complete on the indicated node.",
      "*Action: Complete the patching operation to ensure the consistency of\n" +
      "         Oracle Clusterware software patch level and retry the\n" +
      "         operation."
    }  
   },
    {"0664", new String[]{
    "Oracle Clusterware active patch level \"{0}\""+
    " does not match release patch level \"{1}\" on node \"{2}\".",
    "*Cause: The Cluster Verification Utility (CVU) found that the indicated\n" +
    "         Oracle Clusterware active patch level did not match the indicated\n" +
    "         release patch level on the indicated node. The patching operation\n" +
    "         was either in progress or not complete on the indicated node",
    "*Action: Complete the patching operation to ensure the consistency of\n" +
    "         Oracle Clusterware release patch level and retry the operation."
   } 
   },
    {"0665", new String[]{
      "Oracle Clusterware upgrade state is not NORMAL. [Found = \"{0}\"]",
      "*Cause: The Cluster Verification Utility (CVU) pre-check found that\n" +
      "         Oracle Clusterware was in the middle of an upgrade with the\n" +
      "         indicated state.",
      "*Action: Use the command ''crsctl query crs activeversion -f'' to check the\n" +
      "         upgrade state of the cluster. If the cluster is not intended to\n" +
      "         be in the middle of an upgrade, then complete the operation to\n" +
      "         ensure that the cluster is in NORMAL state and retry the operation."
    }  
   },
    {"0666", new String[]{
      "No swap devices configured on node \"{0}\"",
      "*Cause: The Cluster Verification Utility (CVU) determined that\n" +
      "         swap devices were not configured on the indicated node.",
      "*Action: Ensure that swap devices configured on the indicated node\n" +
      "         to get the swap space information."
    }
   },
    {"0667", new String[] {
      "SPFILE \"{0}\" and SPFILE backup \"{1}\" " +
      "for ASM are on the same Oracle ASM disk group.",
      "*Cause: The Cluster Verification Utility (CVU) check found that the\n" +
      "         indicated ASM SPFILE backup file was on the same Oracle ASM\n" +
      "         disk group as the SPFILE.",
      "*Action: Ensure that the ASM SPFILE backup is on a different\n" +
      "         Oracle ASM disk group than the SPFILE."
    }
    },
    { "0668", new String[]  {
      "Version consistency check failed for OPatch utility of the software " +
      "home \"{0}\".",
      "*Cause: The Cluster Verification Utility (CVU) check found that the\n" +
      "         version of OPatch utility was not consistent across the cluster.",
      "*Action: Refer to accompanying messages for node-wise information of OPatch\n" +
      "         utility version. Ensure that the OPatch utility version is\n" +
      "         consistent across the cluster."
    }
    },
    {"0669",
      new String[]{
        "OPatch version on nodes \"{0}\" is \"{1}\".",
        "*Cause:",
        "*Action:"
      }
    },
    {"0670",
      new String[]{
        "OPatch utility version consistency",
        "*Cause:",
        "*Action:"
      }
    },
    {"0671",
      new String[]{
        "checks the consistency of OPatch utility version across the cluster",
        "*Cause:",
        "*Action:"
      }
    },
    {"0672", new String[]{
      "Software Patch Level(OCR)",
      "*Cause:",
      "*Action:" }
    },
    {"0673", new String[]{
      "Software Patch Level(OLR)", 
      "*Cause:",
      "*Action:" }
    },
    {"0674", new String[]{
      "Release Patch Level", 
      "*Cause:",
      "*Action:" }
    },
    {"0675", new String[]{
      "Oracle Clusterware active patch level is \"{0}\".", 
      "*Cause:",
      "*Action:" }
    },
    {"0676", new String[]{
      "The state of the Oracle ASM cluster is not as expected to allow"+
      " patch operation. [Expected = \"{0}\" ; Found = \"{1}\"]",
      "*Cause: The Cluster Verification Utility (CVU) pre-check found that\n"+
      "         Oracle ASM cluster was in the middle of some other operation\n" +
      "         with the indicated state. A patch application could not be\n" +
      "         performed in the indicated state.", 
      "*Action: Use the command ''asmcmd showclusterstate'' to check the state\n" +
      "         of the cluster. Complete the Oracle ASM operation with the\n" +
      "         indicated state to ensure that Oracle ASM cluster is in\n" +
      "         NORMAL state and retry the operation."
    }
    },
    {"0677", new String[]{
      "Grid Infrastructure Management Repository", 
      "*Cause:",
      "*Action:" }
    },
    {"0678",
      new String[]{
        "This task verifies Grid Infrastructure Management Repository configuration.",
        "*Cause:",
        "*Action:"
      }
    },
    {"0679", new String[]  {
      "Grid Infrastructure Management Repository validation failed on node \"{0}\".",
      "*Cause: The Cluster Verification Utility (CVU) found that\n" +
      "         Oracle GIMR was not configured properly.",
      "*Action: Examine the accompanying error messages for more details\n" +
      "         and fix the issues identified. Use the command\n" +
      "         ''mgmtca validateGIMR -report'' to validate the configuration\n" +
      "         and retry the operation."
    }
    },
    {"0680" , new String[] {
      "The socket send buffer size could not be set "+
      "to the value of \"{0}\" bytes on the container node "+
      "\"{1}\", maximum allowed send buffer size on this container node is \"{2}\" bytes.",
      "*Cause: The Cluster Verification Utility (CVU) pre-check found that the\n"+
      "         socket send buffer size could not be set to the indicated value\n"+
      "         on the identified container node.",
      "*Action: The container node may not control the value in its namespace and\n"+
      "         hence the required send buffer size may be configured by setting the\n"+
      "         wmem_max kernel parameter from the Linux host of the container."
      }
    },
    {"0681" , new String[]{
      "The socket send buffer default size is not set "+
      "to the minimum expected value on the container node "+
      "\"{0}\". [Expected = \"{1}\" bytes ; Found = \"{2}\" bytes]",
      "*Cause: The Cluster Verification Utility (CVU) pre-check found that the\n"+  
      "         default value of socket send buffer size was not be set to the\n"+ 
      "         indicated minimum expected value on the identified container node.",
      "*Action: The container node may not control the value in its namespace and\n"+
      "         hence the required send buffer size may be configured by setting the\n"+ 
      "         wmem_default kernel parameter from the Linux host of the container."
      }
    },
     {"0682" , new String[]{
      "The socket receive buffer size could not be set "+
      "to the value of \"{0}\" bytes on the container node "+
      "\"{1}\", maximum allowed send buffer size on this container node is \"{2}\" bytes.",
      "*Cause: The Cluster Verification Utility (CVU) pre-check found that the\n"+
      "         socket receive buffer size could not be set to the indicated value\n"+
      "         on the identified container node.",
      "*Action: The container node may not control the value in its namespace and\n"+
      "         hence the required send buffer size may be configured by setting the\n"+
      "         rmem_max kernel parameter from the Linux host of the container."
      }
    },
    {"0683" , new String[]{
      "The socket receive buffer default size is not set "+
      "to the minimum expected value on the container node "+
      "\"{0}\". [Expected = \"{1}\" bytes ; Found = \"{2}\" bytes]", 
      "*Cause: The Cluster Verification Utility (CVU) pre-check found that the\n"+
      "         default value of socket receive buffer size was not be set to the\n"+
      "         indicated minimum expected value on the identified container node.",
      "*Action: The container node may not control the value in its namespace and\n"+
      "         hence the required send buffer size may be configured by setting the\n"+
      "         rmem_default kernel parameter from the Linux host of the container."
      }
    },
    { "0684", new String[]  {
     "AutoUpgrade pre-upgrade checks",
     "*Cause:",
     "*Action:"
    }
    },
    { "0685", new String[]  {
     "This task runs AutoUpgrade pre-upgrade checks.",
     "*Cause:",
     "*Action:"
    }
    },
    { "0686", new String[]  {
     "AutoUpgrade check \"{0}\" failed.",
     "*Cause: The specified AutoUpgrade check failed during the pre-upgrade\n"+
     "         checks.",
     "*Action: Examine the accompanying error messages for more details, fix the\n"+
     "         issues identified and retry the operation."
    }
    },
    { "0695", new String[]  {
     "Swap size is enabled and set to \"{0}\" "+
     "on kubernetes container host \"{1}\".",
     "*Cause: The Cluster Verification Utility (CVU) pre-check found that the\n"+
     "         specified kubernetes container host had swap size enabled.",
     "*Action: Swap size must be disabled on the kubernetes container host.\n"+
     "         To disable swap space on the container host issue command\n"+
     "         ''sudo swapoff -a'' as root user."
    }
    },
   { "0696", new String[]  {
     "Datapatch sanity checks",
     "*Cause:",
     "*Action:"
    }
    },
    { "0697", new String[]  {
     "This task runs datapatch pre-patch checks.",
     "*Cause:",
     "*Action:"
    }
    },
    { "0698", new String[]  {
     "Datapatch check \"{0}\" failed.",
     "*Cause: The specified Datapatch check failed during the pre-patch\n"+
     "         checks.",
     "*Action: Examine the accompanying error messages for more details, fix the\n"+
     "         issues identified and retry the operation."
    }
    },
    {"0700", new String[]{
      "Oracle High availability managed resource \"{0}\" is found in state"+
      " \"{1}\" but is expected to be in state \"{2}\" on node \"{3}\".",
      "*Cause: The Cluster Verification Utility (CVU) determined that the indicated\n" +
      "         resource was not in an ONLINE state on the identified node.",
      "*Action: Ensure that the indicated resource is enabled and is in an ONLINE\n" +
      "         state for stable behavior of the Oracle Clusterware functionality."
    }
    },
    { "0750", new String[]  {
     "Policy managed databases",
     "*Cause:",
     "*Action:"
    }
    },
    { "0751", new String[]  {
     "This task checks if policy managed databases are configured during upgrade.",
     "*Cause:",
     "*Action:"
    }
    },
    { "0752", new String[]  {
     "Checking policy managed databases",
     "*Cause:",
     "*Action:"
    }
    },
    { "0753", new String[]  {
     "Policy managed database \"{0}\" was found configured from "+
     "Oracle Home \"{1}\" and is not supported from the target release of the Oracle Clusterware",
     "*Cause: The Cluster Verification Utility (CVU) identified the indicated\n"+
     "         policy managed database configured from the specified home which was\n" +
     "         not supported by the target release of the Oracle Clusterware.",
     "*Action: Ensure that the identified policy managed database is converted\n"+
     "         to an administrator managed database before proceeding to\n"+
     "         upgrade the Oracle Clusterware home."
    }
    },
    { "0754", new String[]  {
     "Checking configured policies",
     "*Cause:",
     "*Action:"
    }
    },
    { "0755", new String[]  {
     "Policy \"{0}\" was found configured and is not supported from the "+
     "target release of the Oracle Clusterware",
     "*Cause: The Cluster Verification Utility (CVU) identified the indicated\n"+
     "         policy configured, which was not supported by the target release\n"+
     "         of the Oracle Clusterware.",
     "*Action: Ensure that the identified policy is deleted using\n"+
     "         ''crsctl delete policy <name>'' command before proceeding to\n"+
     "         upgrade the Oracle Clusterware home."
    }
    },
    { "0756", new String[]  {
     "Checking server pools configured for the policy managed databases",
     "*Cause:",
     "*Action:"
    }
    },
    { "0757", new String[]  {
     "Server pool \"{0}\" was found configured and is not supported from the "+
     "target release of the Oracle Clusterware",
     "*Cause: The Cluster Verification Utility (CVU) identified the indicated\n"+
     "         server pool configured, which was not supported by the target\n"+
     "         release of the Oracle Clusterware.",
     "*Action: Ensure that the identified server pool is deleted using\n"+
     "         ''crsctl delete sp <name>'' command before proceeding to\n"+
     "         upgrade the Oracle Clusterware home."
    }
    },
    {"0979",  new String[]{
      "CVU destination directory path \"{0}\""+
      " is shared on nodes \"{1}\"",
      "*Cause: The Cluster Verification Utility (CVU) determined that the\n" +
      "         indicated directory path was shared between the indicated nodes.",
      "*Action: Ensure that the indicated directory path is not shared between\n" +
      "         the identified nodes or select a different CVU destination\n" +
      "         location which is not shared."
    }
    },
    { "0990", new String[]  {
      "Refer to My Oracle Support notes \"{0}\" for more details regarding this verification check.",
      "*Cause:",
      "*Action:"
    }
    },
    {"0991", new String[]  {
      "Refer to My Oracle Support notes \"{0}\" for more details regarding errors \"{1}\".",
      "*Cause:",
      "*Action:"
    }
    },  
    {"0995" , new String[]  {
      "Initializing ...",
      "*Cause:",
      "*Action:"
    }
    },
    {"0997" , new String[]  {
      "Some of the verification checks will be skipped due to "+
      "unavailability of required software in the specified destination "+
      "CRS home path \"{0}\".",
      "*Cause: The Cluster Verification Utility (CVU) check found that the\n"+
      "         indicated destination CRS home location was either an empty\n"+
      "         directory or did not contain all of the required software bits.",
      "*Action: Ensure that the specified destination CRS home directory is complete\n"+
      "         and is an up-to-date copy of the targeted version of CRS home."
    }
    },
    {"0998", new String[]{
      "Selected trace location \"{0}\" does not meet the minimum requirement.",
      "*Cause: The Cluster Verification Utility (CVU) check found that the\n" +
      "         indicated trace location did not meet the minimum prerequisites.",
      "*Action: Examine the accompanying error messages for more details.\n"+
      "         An alternate trace location may be selected by setting an\n" +
      "         environment variable CV_TRACELOC to any writable directory with\n" +
      "         sufficient free space."
    }
    },                 
    { "0999", new String[]  {
      "This standalone version of CVU is \"{0}\" days old. "+
      "The latest release of standalone CVU can be obtained "+
      "from the Oracle support site. Refer to MOS note 2731675.1 "+
      "for more details.",
      "*Cause:",
      "*Action:"
    }
    },
    { "1000", new String[]  {
      "This software is \"{0}\" days old. It is a best practice to update the "+
      "CRS home by downloading and applying the latest release update. "+
      "Refer to MOS note 756671.1 for more details.",
      "*Cause:",
      "*Action:"
    }
    },
    { "1001", new String[]  {
      "Failed to update the current clock source using command "+
      "\"{0}\" on node \"{1}\". Detailed error: {2}",
      "*Cause: An attempt to update the current clock source with the indicated\n" +
      "         command failed on the indicated node.",
      "*Action: Examine the accompanying error messages for details and also ensure\n" +
      "         that the command executable exists at the identified path and the\n" +
      "         privilege delegation method used to run this command is run with\n" +
      "         correct credentials."
    }
    },
    { "1002", new String[]  {
      "Parameter \"UsePAM\" set to \"no\" in the SSH daemon configuration " +
      "file \"{0}\" on node \"{1}\".",
      "*Cause: The Cluster Verification Utility (CVU) determined that the secure\n" +
      "         shell (SSH) daemon configuration file was updated to not use the\n" +
      "         Pluggable Authentication Module (PAM) on the indicated node. The\n" +
      "         shell limits from the limits.conf file would not be in effect if\n" +
      "         PAM authentication is disabled instead, the default SSH daemon\n" +
      "         shell limits would be in effect.",
      "*Action: Ensure that PAM authentication is enabled by setting the parameter\n" +
      "         ''UsePAM'' to ''yes'' in the indicated file on the indicated node to\n" +
      "         enforce the shell limits from the limits.conf file and retry the\n" +
      "         fixup operation."
    }
    },
    { "1003", new String[]  {
      "Resource",
      "*Cause:",
      "*Action:"
    }
    },
    { "1501",
      new String[]{
        "The location \"{0}\" for stand alone pluggable CVU home is not suitable to use.",
        "*Cause: The Cluster Verification Utility (CVU) determined that the\n"+
        "         indicated location did not contain the required software or\n" +
        "         the CVU software version was not supported.",
        "*Action: Ensure that the specified location contains the complete bits of\n" +
        "         CVU software in unzipped form and the CVU software version is\n" +
        "         greater than or equal to the current Grid Infrastructure software\n"+
        "         version."
      }
    },
    {"1502",
      new String[]{
        "failed to run the cluster verification checks from the stand alone pluggable CVU home location \"{0}\"",
        "*Cause: The Cluster Verification Utility (CVU) determined that the cluster\n"+
        "         verification checks could not be performed from the specified\n" +
        "         location.",
        "*Action: Ensure that the specified location contains the complete bits of\n" +
        "         CVU software in unzipped form and the CVU software version is\n" +
        "         greater than or equal to the current Grid Infrastructure software\n"+
        "         version. Examine the accompanying messages, resolve the issues,\n" +
        "         and retry the operation."
      }
    },
    {"1503",
      new String[]{
        "failed to run the cluster verification check \"{0}\" from " +
        "the stand alone pluggable CVU home location \"{1}\"",
        "*Cause: The Cluster Verification Utility (CVU) determined that the\n" +
        "         indicated cluster verification check could not be performed\n"+
        "         from the specified location.",
        "*Action: Ensure that the specified location contains the complete bits of\n" +
        "         CVU software in unzipped form and the CVU software version is\n" +
        "         greater than or equal to the current Grid Infrastructure software\n"+
        "         version. Examine the accompanying messages, resolve the issues,\n" +
        "         and retry the operation."
      }
    },
    { "1507", new String[]  {
      "ORAchk/EXAchk checks are skipped.",
      "*Cause: The Cluster Verification Utility (CVU) could not determine\n" +
      "         the location of ORAchk/EXAchk utility to perform the checks.",
      "*Action: If the ORAchk/EXAchk checks are required to be performed as part\n" +
      "         of the Cluster Verification Utility checks, then refer to the\n" +
      "         Oracle documentation to setup Autonomous Health Framework.\n"+ 
      "         Alternatively, the existing ORAchk/EXAchk utility location can\n"+
      "         be specified using the option \"-orachk_loc <location>\"."
    }
    },
    {"1510",
      new String[]{
	"User name \"{0}\" contains a space character.",
	"*Cause:  The indicated user name had a space character in it.\n"+
	"         User names containing spaces are not supported by Oracle\n"+
        "         Clusterware and Oracle Database software.",
	"*Action: Install using an account whose user name does not contain a space character."
       }
     },
    {"1511",
      new String[]{
	"Group name \"{0}\" contains a space character.",
	"*Cause:  The indicated group name had a space character in it.\n"+
	"         Group names containing spaces are not supported by Oracle\n"+
        "         Clusterware and Oracle Database software.",
	"*Action: Install using an account whose primary group does not contain a space character."
       }
     },
    { "1520", new String[]{
      "File system path \"{0}\" mounted at \"{1}\" from file system \"{2}\" does not have sufficient free inodes on node \"{3}\". [Required = \"{4}\" ; Found = \"{5}\"]",
      "*Cause: The Cluster Verification Utility (CVU) determined that\n" +
      "         the indicated file system did not have sufficient free inodes.",
      "*Action: Ensure that the indicated file system path has free inodes, the\n" +
      "         inodes can be freed by performing a file clean up operation at the\n" +
      "         indicated location. Check the Operating System documentation for\n" +
      "         more details regarding freeing inode usage."
      }
    },
    { "1525", new String[]{
      "Node name \"{0}\" is not registered in the known_hosts file \"{1}\" on node \"{2}\".",
      "*Cause: The Cluster Verification Utility (CVU) determined that\n"+
      "         the indicated node name was not registered in the known_hosts file\n"+
      "         on the indicated node. The indicated node name is required to be\n"+
      "         registered in the known_hosts file for passwordless SSH user\n"+
      "         equivalence.",
      "*Action: Ensure that the known_hosts file on the indicated node contains\n"+
      "         an entry for the indicated node name. On UNIX platform\n" +
      "         ''ssh <node name>'' can be issued by the current user to register the\n" +
      "         node name in the known_hosts file."
      }
    },
    { "1526", new String[]{
      "Node name \"{0}\" is not registered in the known_hosts file \"{1}\" on node \"{2}\", found \"{3}\" registered for the node.",
      "*Cause: The Cluster Verification Utility (CVU) determined that\n"+
      "         the indicated node name was not registered in the node name form\n"+
      "         in the known_hosts file on the indicated node. The node name was\n"+
      "         registered in indicated form which is either fully qualified domain\n"+
      "         name or an IP address of the node. The indicated node name is required\n"+
      "         to be registered without domain name in the known_hosts file for\n"+
      "         passwordless SSH user equivalence.",
      "*Action: Ensure that the known_hosts file on the indicated node contains\n"+
      "         an entry for the indicated node name without the domain name.\n"+
      "         On UNIX platform ''ssh <node name>'' can be issued by the current\n" +
      "         user to register the node name in the known_hosts file."
      }
    },
    {"1530",
      new String[]{
        "GIPCHA Connectivity",
        "*Cause:",
        "*Action:"
      }
    },
    {"1531",
      new String[]{
        "Verifies the Grid Inter Process Communication High Availability (GIPCHA) connectivity between the cluster nodes",
        "*Cause:",
        "*Action:"
      }
    },
    { "1532", new String[]{
      "Grid Inter Process Communication High Availability (GIPCHA) connectivity failed between two or more cluster nodes.",
      "*Cause: The Cluster Verification Utility (CVU) determined that the\n" +
      "         GIPCHA connectivity check failed.",
      "*Action: Examine the accompanying messages, resolve the issues,\n" +
      "         and retry the operation."
      }
    },
    {"1533",
      new String[]{
        "GIPCHA connectivity",
        "*Cause:",
        "*Action:"
      }
    },
    {"1534",
      new String[]{
        "Peer nodes",
        "*Cause:",
        "*Action:"
      }
    },
    { "99999", new String[]  {
        "Dummy message",
        "Cause",
        "Action"
      }
    }

  };
}
