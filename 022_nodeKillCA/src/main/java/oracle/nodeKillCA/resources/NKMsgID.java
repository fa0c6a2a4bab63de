/*
 * Lists the assistant's message keys; each constant's four-digit id is the key of its text in
 * NKMsg, and every constant reports the same facility, "NK".
 */
package oracle.nodeKillCA.resources;

import oracle.ops.mgmt.nls.MessageKey;

/**
 * Message ids of the node fencing configuration assistant; their texts are rows of NKMsg.
 */
public enum NKMsgID implements MessageKey
{
   /**
    * Ids 00xx name usage, operation and progress texts; ids 01xx name the error messages that
    * carry cause and action lines.
    */
   USAGE_HEAD("0001"),
   USAGE_CREDENTIALS("0002"),
   USAGE_CHECKBMC("0003"),
   USAGE_NODELIST("0004"),
   USAGE_BINPATH("0005"),
   USAGE_HELP("0006"),
   OP_SETCRED("0010"),
   OP_CHECK("0011"),
   OP_SETBIN("0012"),
   OP_SETBINNCRED("0013"),
   PROG_CRED("0020"),
   PROG_CHECK("0021"),
   PROG_SETBIN("0022"),
   PROG_SUCC("0023"),
   PROG_FAIL("0024"),
   MISSING_USER("0101"),
   MISSING_NODES("0102"),
   MISSING_PATH("0103"),
   BAD_OP("0104"),
   NO_PASSWD("0105"),
   IOEXCEPTION("0106"),
   OP_FAILED("0107");

   public static final String facility = "NK";

   private final String m_id;

   NKMsgID(String id)
   {
      m_id = id;
   }

   public String getID()
   {
      return m_id;
   }

   public String getFacility()
   {
      return facility;
   }
}
