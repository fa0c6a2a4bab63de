/*
 * Builds the component manager for the given home and, when the runtime object implements
 * StepProgressor, registers the object as its own progressor.
 */
package oracle.assistants.dbua.backend;

import oracle.sysman.assistants.dbma.backend.CompManager;
import oracle.sysman.assistants.util.step.StepProgressor;

/**
 * The backend of the upgrade assistant: a CompManager on the new Oracle home that, when it is a
 * progressor itself, reports its steps' progress to itself.
 */
public class BackendDriver extends CompManager
{
  public BackendDriver(String oracleHome)
  {
    super(oracleHome);
    // Runs inside the constructor, so a subclass's own fields are not yet set when the object is
    // registered.
    if (this instanceof StepProgressor)
      setStepProgressor((StepProgressor) this);
  }
}
