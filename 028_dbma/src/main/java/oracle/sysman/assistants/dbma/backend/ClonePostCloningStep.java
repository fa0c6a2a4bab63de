/*
 * Runs the post-clone SQL work on a cloned database as one step. It connects as SYSDBA, spools
 * output to the step log, and runs a fixed sequence of admin scripts and statements. Some phases
 * run only when the owning schema exists (ORDSYS, CTXSYS), when XDB is selected, or when APEX is
 * present. Progress is reported by six progressByPercentage(10) calls spread through the phases.
 * When the database was renamed, it then removes the source SID's instance artifacts and sets the
 * completion flag that done() reports and cancel() clears.
 */
package oracle.sysman.assistants.dbma.backend;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

import oracle.i18n.util.LocaleMapper;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.InstanceAccessException;
import oracle.sysman.assistants.util.InstanceEntryManager;
import oracle.sysman.assistants.util.InstanceEntryManipulator;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.initParam.InitParameterFile;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepSQLInterface;

public final class ClonePostCloningStep extends SummarizableStep
{

   /**
    * Total progress units handed to the base step; the six progressByPercentage(10) calls below
    * are measured against it.
    */
   private final static int     PROGRESS_UNIT = 100;

   private final static String  LOG_FILE_NAME = "ClonePostCloningStep.log";

   /**
    * Becomes true only when every phase finishes without an exception; the dummy-upgrade return
    * and cancel() both leave it false.
    */
   private boolean              m_bDone       = false;

   /**
    * Error codes registered with the base step as ignorable in the constructor.
    */
   private static final String[] IGNORABLE_ERRORS =
   {"ORA-00942", "ORA-06512", "ORA-20000",
         "ORA-01952", "ORA-01927"};

   public ClonePostCloningStep()
   {
      super(DBMAStepID.CLONE_POST_CLONING, DBMAStepID.getString("CLONE_POST_CLONING"), PROGRESS_UNIT);

      // The base setter takes a Vector, so the array is copied element by element in order.
      Vector ignorableErrors = new Vector(IGNORABLE_ERRORS.length);
      for (int i = 0; i < IGNORABLE_ERRORS.length; i++)
      {
         ignorableErrors.addElement(IGNORABLE_ERRORS[i]);
      }
      // MUST set ignorable error
      super.setIgnorableErrors(ignorableErrors);

   }

   protected void executeStepImpl(StepContext context)
   throws StepExecutionException, InterruptedException
   {
      try
      {
         // The context must be a CompManager; any other StepContext fails here with
         // ClassCastException.
         CompManager mgr = (CompManager) context;

         CloneAttributes cloneAttr = mgr.getCloneAttributes();

         CommonAttributes comnAtr = mgr.getCommonAttributes();

         comnAtr.getOracleHome();

         StepSQLInterface engine = mgr.getStepSQLInterface();

         // mode 4: dummy upgrade
         if (mgr.isModeSet(4))
         {
            // Returning here skips logging, connection and cleanup, and leaves m_bDone false, so
            // done() reports false after a dummy run.
            Trace.out("CLONE_POST_CLONING :: Dummy Upgrade .....................");
            return;
         }

         // set the sql log file
         engine.setSqlStepLogging(getStepLogFileName());

         // Set error handle
         StepErrorHandler errHandler = mgr.getStepErrorHandler();
         // The step is registered as listener before the handler is attached to the engine, so
         // errors from the first connect already reach it.
         errHandler.setErrorListener(this);
         engine.setSQLErrorHandler(errHandler);

         // First SYSDBA session. Later phases reconnect as SYSDBA before their own work, because
         // the CTXSYS phase can leave the engine logged in as CTXSYS.
         engine.connect(CommonAttributes.SYSDBA_USER_NAME, comnAtr.getPassword(CommonAttributes.SYSDBA_USER_NAME),"SYSDBA");

         engine.setEchoOn();
         engine.setSpool(getStepLogFile());

         progressByPercentage(10);

         // Setup sml
         String script = comnAtr.getOracleHome() + CommonAttributes.FILE_SEPARATOR + "rdbms" + CommonAttributes.FILE_SEPARATOR + "admin"
               + CommonAttributes.FILE_SEPARATOR + "dbmssml.sql";

         File scriptFile = new File(script);
         // The script is optional; if it is absent from this Oracle home the phase is skipped
         // without error.
         if (scriptFile.exists())
         {
            Trace.out("Executing script: " + script);
            engine.executeScript(script);
         }

         Trace.out("Executing sql: execute dbms_datapump_utl.replace_default_dir");
         // Unlike the script phases, this call is not guarded by a file or option check and always
         // runs.
         engine.executeSql("execute dbms_datapump_utl.replace_default_dir");

         engine.executeSql("commit;");
         
         // run ordlib.sql
         String sqlStatement = "select count(*) from dba_users where username = 'ORDSYS';";

         String result[] = engine.executeQuery(sqlStatement);

         // The first returned string holds the count; an empty result or "0" means the user is
         // absent. For example {"1"} gives true and {} gives false.
         boolean bOptionPresent = result.length > 0 && !result[0].equals("0");

         if (bOptionPresent)
         {
            script = comnAtr.getOracleHome() + CommonAttributes.FILE_SEPARATOR + "ord" + CommonAttributes.FILE_SEPARATOR + "im" + CommonAttributes.FILE_SEPARATOR
                  + "admin" + CommonAttributes.FILE_SEPARATOR + "ordlib.sql";
            
            scriptFile = new File(script);
            if (scriptFile.exists())
            {
               engine.connect(CommonAttributes.SYSDBA_USER_NAME, comnAtr.getPassword(CommonAttributes.SYSDBA_USER_NAME),"SYSDBA");
               // Switching current_schema makes unqualified objects in ordlib.sql resolve to
               // ORDSYS while still connected as SYSDBA.
               engine.executeSql("alter session set current_schema=ORDSYS");
               
               Trace.out("Executing script: " + script);
               engine.executeScript(script);
                           
               // Restores name resolution to the SYSDBA user's schema for the statements that
               // follow in this session.
               engine.executeSql("alter session set current_schema=" + CommonAttributes.SYSDBA_USER_NAME );
            }
         }

         // run CTXSYS stuff
         sqlStatement = "select count(*) from dba_users where username = 'CTXSYS';";

         result = engine.executeQuery(sqlStatement);

         bOptionPresent = result.length > 0 && !result[0].equals("0");

         if (bOptionPresent)
         {
            // The JVM default locale is mapped to an Oracle language name; the text defaults are
            // reloaded only when it is non-null and not AMERICAN.
            String nls_Language = LocaleMapper.getOraLanguage(Locale.getDefault());
            Trace.out("OraNLSLanguage: " + nls_Language);
            if (nls_Language != null && !nls_Language.equals("AMERICAN"))
            {
               engine.connect(CommonAttributes.SYSDBA_USER_NAME, comnAtr.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
               // The account is unlocked with the stored CTXSYS password so that the CTXSYS
               // connect below can log in; echo is off so the password is not spooled.
               engine.setEchoOff();
               engine.executeSql("alter user CTXSYS account unlock identified by "+comnAtr.getPassword("CTXSYS"));
               engine.setEchoOn();
  
               // Replaces the SYSDBA session with a CTXSYS one so both default scripts run as that
               // owner; the unlock above must succeed first.
               engine.connect("CTXSYS", comnAtr.getPassword("CTXSYS"));
               // run dr0defdp.sql
               // run dr0defin.sql with the current language as argument
               script = comnAtr.getOracleHome() + CommonAttributes.FILE_SEPARATOR + "ctx" + CommonAttributes.FILE_SEPARATOR + "admin"
                     + CommonAttributes.FILE_SEPARATOR + "defaults" + CommonAttributes.FILE_SEPARATOR + "dr0defdp.sql";

               Trace.out("Executing script: " + script);
               engine.executeScript(script);

               script = comnAtr.getOracleHome() + CommonAttributes.FILE_SEPARATOR + "ctx" + CommonAttributes.FILE_SEPARATOR + "admin"
                     + CommonAttributes.FILE_SEPARATOR + "defaults" + CommonAttributes.FILE_SEPARATOR + "dr0defin.sql" + " \"" + nls_Language.toUpperCase() + "\"";
               Trace.out("Executing script: " + script);
               engine.executeScript(script);
               
            }
            
         }

         progressByPercentage(10);

         // run catxdbdbca.sql
         if (comnAtr.isXDBConfigSelected())
         {
            // Runs only when XDB configuration is selected and the script exists in the Oracle
            // home.
            script = comnAtr.getOracleHome() + CommonAttributes.FILE_SEPARATOR + "rdbms" + CommonAttributes.FILE_SEPARATOR + "admin" + CommonAttributes.FILE_SEPARATOR
                  + "catxdbdbca.sql";

            scriptFile = new File(script);
            if (scriptFile.exists())
            {
               engine.connect(CommonAttributes.SYSDBA_USER_NAME, comnAtr.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
               // The ports become positional script arguments, FTP first, then HTTP; ports 2100
               // and 8080 give "...catxdbdbca.sql 2100 8080".
               script = script + " " + comnAtr.getXDBFtpPort() + " " + comnAtr.getXDBHttpPort();
               Trace.out("Executing script: " + script);
               engine.executeScript(script);
               
            }
         }

         progressByPercentage(10);

         // An unconditional reconnect, since any earlier phase may have left the session as
         // CTXSYS.
         engine.connect(CommonAttributes.SYSDBA_USER_NAME, comnAtr.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
         Trace.out("cleaning up AWR data");
         engine.executeSql("execute dbms_swrf_internal.cleanup_database(cleanup_local => FALSE)");
         engine.executeSql("commit;");

         progressByPercentage(10);

         if (cloneAttr.isApexExist())
         {
            script = comnAtr.getOracleHome() + CommonAttributes.FILE_SEPARATOR + "apex" + CommonAttributes.FILE_SEPARATOR + "apxxepwd.sql";
            scriptFile = new File(script);
            if (scriptFile.exists())
            {
               engine.connect(CommonAttributes.SYSDBA_USER_NAME, comnAtr.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
               Trace.out("Executing script: " + script);
               // The password is appended after the trace call, so the traced path does not
               // include it.
               script = script + " " + cloneAttr.getAPEXPassword();
               // echo is off so the APEX password is not spooled
               engine.setEchoOff();
               engine.executeScript(script);
               engine.setEchoOn();
               
            }
         }

         progressByPercentage(10);

         // get rid of the unnecessay files for tgtdb
         cleanupIntermediateDatabase(context);

         progressByPercentage(10);

         engine.spoolOff();

         // Reached only after cleanup has finished, so a failure in cleanupInstance leaves the
         // step not done.
         m_bDone = true;
      }
      catch (SQLFatalErrorException e)
      {
         Trace.out(e);
         // Only the message travels in the StepExecutionException; the full exception goes to the
         // trace.
         throw new StepExecutionException(e.getMessage());
      }
      catch (IOException e)
      {
         Trace.out(e);
         throw new StepExecutionException(e.getMessage());
      }
   }

   public void cancel(StepContext context)
   throws StepExecutionException
   {
      // Only resets the flag; no executed SQL or deleted files are reverted, and undo() is empty.
      m_bDone = false;
   }

   public void undo()
   throws StepExecutionException
   {

   }

   public boolean done()
   {
      return m_bDone;
   }

   /**
    * Returns the log file name of this step.
    */
   public String getStepLogFileName()
   {
      return LOG_FILE_NAME;
   }

   /** remove the un-useful data from intermediate database */
   private static void cleanupIntermediateDatabase(StepContext context)
   throws StepExecutionException
   {
      CompManager mgr = (CompManager) context;
      CloneAttributes cloneAttr = mgr.getCloneAttributes();

      // the source instance is only cleaned up when the database was renamed
      if (cloneAttr.getRenameDatabase())
      {
         // The SID removed is the source instance name from the clone database attributes, not the
         // new SID.
         String sid = mgr.getCloneDatabaseAttributes().m_sourceInstanceName;
         cleanupInstance(context, sid);
      }
   }

   /** remove the un-useful data from shutdowned instance */
   public static void cleanupInstance(StepContext context, String sid)
   throws StepExecutionException
   {
      // Works on the Oracle home from common attributes; every deletion below targets files and
      // entries of the given sid.
      CompManager mgr = (CompManager) context;
      InstanceEntryManipulator insanceEntryObj;

      InitParamAttributes initAtributes = mgr.getInitParamAttributes();
      CommonAttributes comnAttr = mgr.getCommonAttributes();
      String home = comnAttr.getOracleHome();

      insanceEntryObj = InstanceEntryManager.getInstanceEntryManipulator(home);

      OsUtils osUtls = OsUtilsBase.getOsUtils();

      try
      {
         // delete the instance entry for the sourceSid
         if (!sid.equalsIgnoreCase(mgr.getCloneAttributes().getNewSid()))
            insanceEntryObj.removeEntry(sid);

         insanceEntryObj.deleteSidFromRegistry(sid);

         // delete the password file for the sourceSid
         osUtls.deleteFile(insanceEntryObj.getPasswordFile(sid));
         // delete the initfile
         InitParameterFile initFile = initAtributes.getInitParameterFile();
         // The instance's init file is deleted only when an InitParameterFile object is set in the
         // init-parameter attributes.
         if (initFile != null)
         {
            insanceEntryObj.deleteIFile(sid);
         }

         // delete the hc and lock files
         String dbs = comnAttr.getDbsFolder();
         // On Windows these files are looked for under ORACLE_BASE/database/ instead of the dbs
         // folder.
         if (OsUtilsBase.isWindows())
            dbs = comnAttr.getOracleBase() + CommonAttributes.FILE_SEPARATOR + "database" + CommonAttributes.FILE_SEPARATOR;

         String hcFile = dbs + "hc_" + sid + ".dat";
         // For sid "orcl" the names are "hc_orcl.dat" and "lkORCL"; only the lock file name is
         // upper-cased.
         String lkFile = dbs + "lk" + sid.toUpperCase();
         osUtls.deleteFile(hcFile);
         osUtls.deleteFile(lkFile);

      }
      catch (InstanceAccessException e)
      {
         // Both failure types are reduced to their message in a StepExecutionException.
         throw new StepExecutionException(e.getMessage());
      }
      catch (IOException e)
      {
         throw new StepExecutionException(e.getMessage());
      }

   }

}
