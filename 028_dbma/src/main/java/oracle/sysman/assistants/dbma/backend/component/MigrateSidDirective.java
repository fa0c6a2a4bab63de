/*
 * Moves the instance and then restarts it. It takes the SID and both homes from the CompManager
 * that the step context must be. It copies whichever instance files exist in the old dbs folder,
 * naming them for the new SID, and adds the oratab entry under the new home. It then records the
 * new home on the Database and returns the result of a BounceDatabaseDirective. A dummy upgrade
 * does nothing and returns 0.
 */
package oracle.sysman.assistants.dbma.backend.component;

import java.io.File;
import java.io.IOException;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.CompManager;
import oracle.sysman.assistants.dbma.backend.Database;
import oracle.sysman.assistants.util.InstanceAccessException;
import oracle.sysman.assistants.util.InstanceEntryManager;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;

/**
 * Moves the instance (SID) to the new Oracle home: its password and parameter files go to the new
 * home's dbs folder, its oratab entry points at the new home, and it is started from there. A clone
 * that renames the database takes the new SID there (ClonePostCloningStep then removes the source's).
 */
public class MigrateSidDirective implements Directive
{
  /**
   * Each {0} is replaced by a SID: for SID orcl the source names are orapworcl, initorcl.ora and
   * spfileorcl.ora.
   */
  private static final String[] INSTANCE_FILES = { "orapw{0}", "init{0}.ora", "spfile{0}.ora" };

  private String m_startupClause;

  public MigrateSidDirective()
  {
    this("");
  }

  public MigrateSidDirective(String startupClause)
  {
    m_startupClause = startupClause;
  }

  public int processDirective(StepContext stepContext, Step step)
    throws SQLFatalErrorException, InterruptedException, IOException
  {
    // The context must be a CompManager; any other context fails this cast with a
    // ClassCastException.
    CompManager compManager = (CompManager) stepContext;
    if (compManager.isModeSet(CompManager.MODE_DUMMY_UPGRADE))
      return 0;
    Database database = compManager.getDatabase();
    String sid = database.getSID();
    // Without a rename, the target SID is the source SID, so the files keep their names.
    String newSid = compManager.getCloneAttributes().getRenameDatabase() ? compManager.getCloneAttributes().getNewSid() : sid;
    String oldHome = database.getCurrentOracleHome();
    String newHome = compManager.getNewOracleHome();
    OsUtils osUtils = OsUtilsBase.getOsUtils();
    Trace.out("Migrating SID " + sid + " from " + oldHome + " to " + newHome);

    // Files are copied only when the homes differ or the SID changes. Both homes are compared as
    // absolute paths, so a home given relative to the working directory still matches its absolute
    // form.
    if (!new File(oldHome).getAbsoluteFile().equals(new File(newHome).getAbsoluteFile()) || !newSid.equals(sid))
    {
      new File(newHome, "dbs").mkdirs();
      for (String pattern : INSTANCE_FILES)
      {
        String name = pattern.replace("{0}", sid);
        File source = new File(oldHome + CompManager.FILE_SEPARATOR + "dbs", name);
        // A missing file is skipped; for example, an instance with only an spfile copies just that
        // file.
        if (source.isFile())
          osUtils.copyFile(source.getPath(), newHome + CompManager.FILE_SEPARATOR + "dbs"
                           + CompManager.FILE_SEPARATOR + pattern.replace("{0}", newSid));
      }
    }
    try
    {
      InstanceEntryManager.getInstanceEntryManipulator(newHome).addEntry(newSid, "N");
    }
    catch (InstanceAccessException e)
    {
      // Rewrapped as an IOException to fit the exceptions the directive declares.
      throw new IOException(e.getMessage());
    }
    database.setCurrentOracleHome(newHome);
    return new BounceDatabaseDirective(m_startupClause).processDirective(stepContext, step);
  }
}
