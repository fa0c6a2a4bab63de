/*
 * An eager singleton that reads the local node name once, when the class is initialized, and
 * returns that same value from then on.
 */
package oracle.ops.verification.framework.engine.factory.context;

import oracle.ops.verification.framework.util.VerificationUtil;

/** The context of a verification session: the node it runs on. */
public class GlobalVerificationContext
{
  private static final GlobalVerificationContext s_instance = new GlobalVerificationContext();
  private final String m_localNode = VerificationUtil.getLocalNode();

  private GlobalVerificationContext()
  {
  }

  public static GlobalVerificationContext getInstance()
  {
    return s_instance;
  }

  public String getLocalNode()
  {
    return m_localNode;
  }
}
