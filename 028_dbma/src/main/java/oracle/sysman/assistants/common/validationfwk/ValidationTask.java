/*
 * Base of a single check: validate reads a ConfigContext and returns its result set.
 */
package oracle.sysman.assistants.common.validationfwk;

import oracle.sysman.assistants.common.cfgdata.ConfigContext;

/**
 * A check run before an operation.
 */
public abstract class ValidationTask
{
  public abstract ValidationResultSet validate(ConfigContext context);
}
