/*
 * Gives a running step, through the context passed to executeImpl, its SQL session, its error
 * handler, the attributes of the operation, a network helper and the names of the listeners to
 * update.
 */
package oracle.sysman.assistants.util.step;

import oracle.sysman.assistants.util.NetworkUtils;
import oracle.sysman.assistants.util.attributes.CommonAttributes;

/**
 * What a running step reaches: the SQL engine, the error handler, the attributes of the operation
 * and the network configuration.
 */
public interface StepContext
{
  public StepSQLInterface getStepSQLInterface();

  public StepErrorHandler getStepErrorHandler();

  public CommonAttributes getCommonAttributes();

  public NetworkUtils getNetworkUtil();

  /**
   * The names of the listeners the operation updates.
   */
  public String[] getListenersToUpdate();
}
