/*
 * Base of a set of checks: subclasses implement validate and isFixable, and read the fixup and
 * skip ID lists set beforehand.
 */
package oracle.sysman.assistants.common.validationfwk;

import java.util.ArrayList;

import oracle.sysman.assistants.common.cfgdata.ConfigContext;

/**
 * A group of checks run together, with the IDs of the checks to fix and to skip, and the
 * information it gathered for the report.
 */
public abstract class ValidationTaskGroup
{
  /**
   * Both lists are null until their setters run; infoData starts empty, not null.
   */
  protected ArrayList fixupTaskIds = null;
  protected ArrayList skipTaskIds = null;
  protected String infoData = "";

  public abstract ValidationTaskGroupResult validate(ConfigContext context);

  /**
   * Runs the fixups of fixupTaskIds, then validates again.
   */
  public ValidationTaskGroupResult fixAndValidate(ConfigContext context)
  {
    // Delegates straight to validate with the same context.
    return validate(context);
  }

  public abstract boolean isFixable();

  public void setFixupTaskIds(ArrayList ids)
  {
    fixupTaskIds = ids;
  }

  public void setSkipTaskIds(ArrayList ids)
  {
    skipTaskIds = ids;
  }

  public String getInfoData()
  {
    return infoData;
  }
}
