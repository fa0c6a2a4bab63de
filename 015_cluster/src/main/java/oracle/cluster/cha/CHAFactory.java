/*
 * Keeps one lazily made factory. It tests for the health advisor resource by whether srvctl config
 * cha succeeds, adds the resource with srvctl add cha, and hands out CHA objects.
 */
package oracle.cluster.cha;

import java.util.List;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.util.AlreadyExistsException;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.cluster.Version;

/** Creates and finds the Cluster Health Advisor resource. */
public class CHAFactory
{
  private static CHAFactory s_instance;

  private CHAFactory()
  {
  }

  /**
   * Synchronized, so concurrent first calls still make only one instance.
   */
  public static synchronized CHAFactory getInstance() throws SoftwareModuleException
  {
    if (s_instance == null)
      s_instance = new CHAFactory();
    return s_instance;
  }

  /** Adds the resource; AlreadyExistsException when it is configured already. */
  public CHA createCHA(Version version, boolean force) throws AlreadyExistsException, CHAException
  {
    // A successful config run is the existence test; a failed add throws CHAException from the
    // required run.
    if (srvctl(false, "config") != null)
      throw new AlreadyExistsException("CHA resource already exists");
    srvctl(true, "add");
    return new CHA();
  }

  public CHA getCHA() throws NotExistsException, CHAException
  {
    if (srvctl(false, "config") == null)
      throw new NotExistsException("CHA resource does not exist");
    return new CHA();
  }

  /** CHA.srvctl, a failure to run it as a CHAException. */
  private static List<String> srvctl(boolean mustSucceed, String verb) throws CHAException
  {
    try
    {
      return CHA.srvctl(mustSucceed, verb);
    }
    catch (CHAException e)
    {
      throw e;
    }
    catch (SoftwareModuleException e)
    {
      // A failure to start srvctl becomes a CHAException that keeps only the message, so callers
      // see a single exception type.
      throw new CHAException(e.getMessage());
    }
  }
}
