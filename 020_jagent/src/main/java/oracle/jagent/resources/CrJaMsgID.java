/*
 * Message keys of facility CrJa, each holding the id string used as its key in CrJaMsg.
 */
package oracle.jagent.resources;

import oracle.ops.mgmt.nls.MessageKey;

/**
 * Message ids of the Java agent framework; their texts are rows of CrJaMsg.
 */
public enum CrJaMsgID implements MessageKey
{
   RES_TIMEOUT_ERROR("1001"),
   RES_JTEST_PROGRESS("1002");

   /**
    * Shared by all constants; getFacility returns it.
    */
   public static final String facility = "CrJa";

   private final String m_id;

   CrJaMsgID(String id)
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
