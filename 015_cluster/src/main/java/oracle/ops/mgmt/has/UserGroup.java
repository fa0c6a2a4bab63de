/*
 * Resolves user and group names to ids and back. It runs getent on the passwd or group database
 * and picks one colon-separated field of the first line.
 */
package oracle.ops.mgmt.has;

import oracle.ops.mgmt.nativesystem.RuntimeExec;

/**
 * Users and groups of this machine, from its user and group databases (getent). A name or id
 * that is not there gives null.
 */
public class UserGroup
{
   public UserGroup() throws UserGroupException
   {
   }

   public String getUserID(String user) throws UserGroupException
   {
      return field("passwd", user, 2);
   }

   public String getUserByID(String uid) throws UserGroupException
   {
      return field("passwd", uid, 0);
   }

   public String getGroupID(String group) throws UserGroupException
   {
      return field("group", group, 2);
   }

   public String getGroupByID(String gid) throws UserGroupException
   {
      return field("group", gid, 0);
   }

   /**
    * getent accepts a name or a numeric id as the key. In passwd and group lines, field 0 is the
    * name and field 2 the id, so "name:x:1001:..." gives "1001" for index 2. A nonzero exit or
    * empty output yields null.
    */
   private static String field(String database, String key, int index) throws UserGroupException
   {
      RuntimeExec exec = new RuntimeExec(new String[] {"getent", database, key}, null, null);
      exec.runCommand();
      if (exec.getException() != null)
         throw new UserGroupException("cannot read " + database + ": " + exec.getErrorString(),
                                      exec.getException());
      String[] out = exec.getOutput();
      if (exec.getExitValue() != 0 || out.length == 0)
         return null;
      String[] fields = out[0].split(":");
      return index < fields.length ? fields[index] : null;
   }
}
