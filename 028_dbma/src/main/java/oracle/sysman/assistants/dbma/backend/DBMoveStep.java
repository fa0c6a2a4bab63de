/*
 * Moves a database to a new Oracle home as one migration step. It clears and claims the shared
 * error handler, sets SQL logging and spooling, and for an OPS database disables its HA resource,
 * then shuts it down and bounces it. It then points the alert log at the ADR trace path, registers
 * ignorable and fatal ORA codes, and hands the actual move to MigrateSidDirective between STARTED
 * and FINISHED substep notices. I/O errors and fatal SQL errors become StepExecutionException, and
 * fatal SQL messages are also added to the step details.
 */
package oracle.sysman.assistants.dbma.backend;

import java.io.IOException;
import java.util.ResourceBundle;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.component.MigrateSidDirective;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.hasi.HADatabaseUtils;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepSQLInterface;

public class DBMoveStep extends SummarizableStep
{
  public static final int PROGRESS_UNIT = 100;

  public static final String LOG_FILENAME = "DBMoveStep.log";

  /**
   * Platform path separator used to build the alert log path.
   */
  public static final String FILE_SEPARATOR = System.getProperty("file.separator");

  /**
   * Resolved once per instance and used for the substep labels.
   */
  private ResourceBundle m_bundle = BackendResource.getBackendResource().getStringResource();

  public DBMoveStep()
  {
    super(DBMAStepID.DB_MOVE_STEP, 
		  DBMAStepID.getString("DB_MOVE_NAME"), 
		  DBMAStepID.getString("DB_MOVE_OP_NAME"), 
		  PROGRESS_UNIT);
  }

  public String getStepLogFileName()
  {
    return LOG_FILENAME;
  }

  public void executeStepImpl(StepContext stepContext) throws StepExecutionException, 
                                                              InterruptedException
  {

    try
    {
      StepErrorHandler errHandler = stepContext.getStepErrorHandler();

	  Trace.out("DBMoveStep:: clear all errors");
      // Errors left from earlier steps are dropped before this step registers itself as the
      // listener.
      errHandler.clearErrors();
      errHandler.setErrorListener(this);

      // get the stepsqlinterface
      StepSQLInterface engine = stepContext.getStepSQLInterface();
      // set the logging
      engine.setSqlStepLogging(getStepLogFileName());
      engine.setEchoOn();

      // set the spooling
      engine.setSpool(getStepLogFile());

      // cast it to compmanager
      CompManager compManager = (CompManager) stepContext;
      CommonAttributes cmnAttr = compManager.getCommonAttributes();

      Database database = compManager.getDatabase();

      BackendResource.getBackendResource().getMessageResource();

      boolean isOPS = database.isOPS();
      
	  if( isOPS  )
	  {
        // disable the HA resource, shut down the cluster database and restart it
        try
        {
          try
          {
            // Disabling the HA resource is best effort: any failure is only traced and the
            // shutdown still proceeds.
            HADatabaseUtils hadbutils = new HADatabaseUtils(cmnAttr.getDBUniqueName());

            hadbutils.disable();
          }
          catch(Exception e)
          {
            Trace.out(e.getMessage());
          }
          database.shutdownOPSDuringMigration();
          // The reset flag is turned on just for the bounce call and turned off after it returns.
          database.setResetSQL(true);
          database.bounceDBDuringMigration(compManager, "");
          database.setResetSQL(false);
        }
        catch(Exception e)
        {
          Trace.out("Failed to shutdown database.."+e.getMessage());
          // Any failure in shutdown or bounce aborts the step before the move itself begins.
          throw new StepExecutionException("Failed to shutdown database.."+e.getMessage());
        }
	  }

	 OsUtils osUtils = OsUtilsBase.getOsUtils();
	String baseDir = osUtils.getOracleBase(compManager.getOracleHome(), true);
	// With base /u01/app/oracle, database ORCL and SID orcl this gives
	// /u01/app/oracle/diag/rdbms/ORCL/orcl/trace/alert_orcl.log.
	setAlertLogFile(baseDir + FILE_SEPARATOR + "diag" + FILE_SEPARATOR + "rdbms" + 
FILE_SEPARATOR + cmnAttr.getDBName() + "" + FILE_SEPARATOR + 
cmnAttr.getSID() + FILE_SEPARATOR + "trace" + FILE_SEPARATOR + "alert_" + 
cmnAttr.getSID() + ".log");

     Trace.out("isWindows "+ OsUtilsBase.isWindows() +" isInplaceUpgrade "+ compManager.isInplaceUpgrade());
    
         // These codes are registered after the OPS restart, so they apply only to SQL run from
         // here on.
         errHandler.addIgnorableError("ORA-06512");

     errHandler.addFatalError("ORA-00600");
     errHandler.addFatalError("ORA-01012");
     errHandler.addFatalError("ORA-01031");
     errHandler.addFatalError("ORA-01034");
     errHandler.addFatalError("ORA-01078");
     errHandler.addFatalError("ORA-01092");
     errHandler.addFatalError("ORA-01109");
     errHandler.addFatalError("ORA-01119");
     errHandler.addFatalError("ORA-01507");
     errHandler.addFatalError("ORA-01722");
     errHandler.addFatalError("ORA-03113");
     errHandler.addFatalError("ORA-03114");
     errHandler.addFatalError("ORA-07445");
     errHandler.addFatalError("ORA-12560");

      // The same bundle label is sent with STARTED and FINISHED; FINISHED is reported only if the
      // directive returns without throwing.
      errHandler.handleSubStep(m_bundle.getString("STEP_CFG_DB_IN_NEW_HOME"), "STARTED");

      MigrateSidDirective migSid = new MigrateSidDirective();
      migSid.processDirective(stepContext, this);

     errHandler.handleSubStep(m_bundle.getString("STEP_CFG_DB_IN_NEW_HOME"), "FINISHED");

      Trace.out("DBMoveStep done perfectly");

    }
    catch(IOException ioe)
    {
      Trace.out(ioe.getMessage());
      throw new StepExecutionException(ioe.getMessage());
    }
    catch(SQLFatalErrorException sqlFatal)
    {
      // add the errors to the step details
      Trace.out(sqlFatal.getMessage());
      // Fatal SQL messages are kept in the step details as well as rethrown, so they appear in the
      // step summary.
      addDetail(sqlFatal.getMessage());
      throw new StepExecutionException(sqlFatal.getMessage());
    }

  }

}
