/*
 * Checks user and group lookups against the local machine's accounts, first through the plain
 * calls that return IDs, names and existence flags, then through the node-aware calls that return
 * UnixUser and UnixGroup objects. Both tests rely on root having user and group ID 0 and on
 * NO_USER being absent. Failures come back in two ways: as a VerificationException from the single
 * lookups, or as errors recorded in a ResultSet from the multi-node group call.
 */
package oracle.ops.verification.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import oracle.cluster.verification.VerificationException;
import oracle.ops.verification.framework.engine.ResultSet;

/** User and group lookups on this machine, locally and as a node. */
class UserGroupUtilTest
{
  private static final String NO_USER = "h5_no_such_user";

  @Test
  void localLookups() throws Exception
  {
    assertEquals(0, UserGroupUtil.getUserID("root"));
    assertEquals("root", UserGroupUtil.getUserName(0));
    assertTrue(UserGroupUtil.groupExist("root"));
    assertEquals("root", UserGroupUtil.getGroup(UserGroupUtil.getGroupID("root")));
    // A missing user makes userExist return false, while getUserID throws PRVF-7537 with the local
    // node's name in the message.
    assertFalse(UserGroupUtil.userExist(NO_USER));
    assertEquals("PRVF-7537: User \"" + NO_USER + "\" does not exist on node \"" + VerificationUtil.getLocalNode() + "\".",
        assertThrows(VerificationException.class, () -> UserGroupUtil.getUserID(NO_USER)).getMessage());
  }

  @Test
  void nodeLookups() throws Exception
  {
    String node = VerificationUtil.getLocalNode();
    UnixUser root = UserGroupUtil.getUser("root");
    assertEquals("0 root 0", root.getUID() + " " + root.getPrimaryGroup().getName() + " " + root.getPrimaryGroup().getGID());
    assertThrows(VerificationException.class, () -> UserGroupUtil.getUser(NO_USER));

    // a node answered from the cache beside one that is asked
    ResultSet rs = new ResultSet();
    // Both entries resolve root's group to GID "0", which is held as a string, and no failure is
    // recorded.
    Map<String, UnixGroup> groups = UserGroupUtil.getGroup(new String[] { node, "localnode" }, "root", rs);
    assertEquals("0", groups.get(node).getGID());
    assertEquals("0", groups.get("localnode").getGID());
    assertFalse(rs.anyFailure());

    rs = new ResultSet();
    // An unknown group does not throw here: the map comes back empty and the PRVF-7539 error is
    // recorded in rs.
    assertTrue(UserGroupUtil.getGroup(new String[] { node }, "h5_no_such_group", rs).isEmpty());
    assertTrue(rs.anyFailure());
    assertTrue(rs.getAllErrorsStr().startsWith("PRVF-7539: Group \"h5_no_such_group\" does not exist on node"), rs.getAllErrorsStr());
  }
}
