package oracle.sysman.assistants.dbma.backend.component;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.CompManager;
import oracle.sysman.assistants.dbma.backend.Database;
import oracle.sysman.assistants.util.NetAPIException;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepSQLInterface;

/**
 * This directive implements methods to execute a script
 * 
 * 
 */
public class ScriptDirective implements Directive
{
  /**
   * Path relative to the Oracle home; processDirective prefixes the home and FILE_SEPARATOR.
   */
  private String m_script;
  /**
   * Placeholder tokens resolved at run time, not literal arguments. This is null when built with
   * the one argument constructor.
   */
  private String[] m_args;

  /**
   * 
   * @param script - Full script path
   */
  public ScriptDirective(String script)
  {
    m_script = script;
  }

  public ScriptDirective(String script, String[] args)
  {
    m_script = script;
    m_args = args;
  }

  /**
   * Directive interface implementation
   * 
   * @param stepContext - The step context in which the directive is to be processed
   * @param step - The step for which this directive was returned
   * @throws SQLFatalErrorException - this exception is thrown if there is a fatal error executing sql
   * @throws InterruptedException - if the sqlExecution is interrupted
   * @throws IOException - if an IO error occurs
   */
  public int processDirective(StepContext stepContext, Step step) throws SQLFatalErrorException, InterruptedException,
      IOException, NetAPIException
  {
    int argLen;
    StepSQLInterface stepSQLInterface = stepContext.getStepSQLInterface();
    StringBuffer arguments = new StringBuffer();

    // A null args array is treated as no arguments, so the script runs with the bare path.
    argLen = (m_args != null) ? m_args.length : 0;

    CompManager compManager = (CompManager)stepContext;

    // if in for information only mode, process directive and return.
    if (compManager.isModeSet(4))
    {
    
      // No script runs in this mode; only the one-time timestamp run and the Oracle home switch
      // are attempted.
      return processDummyDirectives(stepContext);

    }


    // Only DBUA_HOST, DBUA_PORT and DBUA_SID are matched, ignoring case. Any other token adds
    // nothing to the command line. Each value is prefixed with whitespace to keep it apart from
    // the path.
    for (int i = 0; i < argLen; i++)
    {
      if (m_args[i].equalsIgnoreCase("DBUA_HOST"))
      {
        String hostName = stepContext.getNetworkUtil().getHostName(stepContext.getListenersToUpdate());
        arguments.append("  " + hostName);
      }

      if (m_args[i].equalsIgnoreCase("DBUA_PORT"))
      {
        String portNum = stepContext.getNetworkUtil().getPortNum(stepContext.getListenersToUpdate());
        // Falls back to 1521 when no port is found for the listeners being updated.
        if (portNum == null) portNum = "1521";
        arguments.append(" " + portNum);
      }

      if (m_args[i].equalsIgnoreCase("DBUA_SID"))
      {
        Database database = compManager.getDatabase();
        String sid = database.getSID();
        arguments.append(" " + sid);
      }
    }

    stepSQLInterface.setEchoOn();
    // With no resolved arguments the path is passed alone, so no trailing space is added.
    if (arguments.length() > 0)
    {
      Trace.out("Executing Script:=" + m_script + " " + arguments.toString());
      stepSQLInterface.executeScript(stepContext.getCommonAttributes().getOracleHome() + CommonAttributes.FILE_SEPARATOR
          + m_script + arguments.toString());
    }
    else
    {
      Trace.out("Executing Script:=" + m_script);
      stepSQLInterface.executeScript(stepContext.getCommonAttributes().getOracleHome() + CommonAttributes.FILE_SEPARATOR
          + m_script);
    }
    stepSQLInterface.setEchoOff();

    return 0;
  }

  /**
   * Creates and runs the timestamp script once and sets current oraclehome to new oracle home
   */
  private int processDummyDirectives(StepContext stepContext)
  {
    try
    {
      Trace.out("Executing Dummy Script");
      StepSQLInterface stepSQLInterface = stepContext.getStepSQLInterface();
      CompManager compManager = (CompManager)stepContext;

      String timeStampSQLFile = compManager.getLoggingFolder()+ CompManager.FILE_SEPARATOR+"generateTimestamp.sql";
      String timeStampSQLLogFile = compManager.getLoggingFolder()+ CompManager.FILE_SEPARATOR+"generateTimestamp.log";
      
      String timestampStmt = "SELECT 'DBUA_TIMESTAMP UPGRD__DEMO VALID ' || TO_CHAR(SYSTIMESTAMP,'YYYY-MM-DD HH24:MI:SS ')  || TO_CHAR(SYSTIMESTAMP,'J SSSSS ') AS timestamp FROM DUAL; ";

     
      // This existence check is the run-once guard, so deleting the file lets it run again.
      if(new File(timeStampSQLFile).exists())
      {
        return 0;
      }
      
      PrintWriter writer = new PrintWriter(new FileOutputStream(timeStampSQLFile));                       
      writer.println(timestampStmt);
      writer.flush();
      writer.close();
     
      // Connects as SYSDBA before spooling so the script output lands in generateTimestamp.log.
      stepSQLInterface.connect(CommonAttributes.SYSDBA_USER_NAME, compManager.getCommonAttributes().getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
          Trace.out("Executing Script:=" + timeStampSQLFile);
        
           stepSQLInterface.setSpool(timeStampSQLLogFile); 
          stepSQLInterface.executeScript(timeStampSQLFile);
          stepSQLInterface.spoolOff();
       

          // Reached only if every step above succeeded; after an exception the current Oracle home
          // is left unchanged.
          compManager.getDatabase().setCurrentOracleHome(compManager.getNewOracleHome());

    }
    catch (Exception e)
    {
      Trace.out("Executing Dummy Script -- Exception");
    }
    return 0;

  }

}
