/*
 * The GIMR client's message ids, each with the ID string used as its lookup key; DUMMY's ID is the
 * word DUMMY itself.
 */
package oracle.cluster.gimr.resources;

/**
 * Message ids of the management repository (GIMR) client; GimrMsg bundles key their rows by ID.
 */
public enum GimrMsgID
{
   APP_COMPAT("1001"),
   CORRUPT_BLK("1002"),
   GENERIC_ERROR("1003"),
   BAD_LOGIN("1004"),
   CONNECT_TIMEOUT("1005"),
   NO_SPACE("1006"),
   LISTENER_DOWN("1007"),
   DUMMY("DUMMY");

   public final String ID;

   GimrMsgID(String id)
   {
      ID = id;
   }
}
