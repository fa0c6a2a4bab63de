package oracle.cluster.cha;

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

  public static synchronized CHAFactory getInstance() throws SoftwareModuleException
  {
    if (s_instance == null)
      s_instance = new CHAFactory();
    return s_instance;
  }

  /** Adds the resource; AlreadyExistsException when it is configured already. */
  public CHA createCHA(Version version, boolean force) throws AlreadyExistsException, CHAException
  {
    try
    {
      if (CHA.srvctl(false, "config") != null)
        throw new AlreadyExistsException("CHA resource already exists");
      CHA.srvctl(true, "add");
    }
    catch (CHAException e)
    {
      throw e;
    }
    catch (SoftwareModuleException e)
    {
      throw new CHAException(e.getMessage());
    }
    return new CHA();
  }

  public CHA getCHA() throws NotExistsException, CHAException
  {
    try
    {
      if (CHA.srvctl(false, "config") == null)
        throw new NotExistsException("CHA resource does not exist");
    }
    catch (CHAException e)
    {
      throw e;
    }
    catch (SoftwareModuleException e)
    {
      throw new CHAException(e.getMessage());
    }
    return new CHA();
  }
}
