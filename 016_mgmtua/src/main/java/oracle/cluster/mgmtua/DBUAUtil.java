/*
 * Runs the dbua tool from the cluster home against the -MGMTDB database in one of two modes: a
 * prerequisite check that reports pre- and post-upgrade fixup scripts, or a silent upgrade. It
 * also runs those fixup scripts through perl and catcon.pl from a given home. Both dbua modes fill
 * the UPGRADE_DB template, split it on spaces and pass it to invokeCommand, which puts the
 * executable from getDBUAPath in front and runs it. invokeCommand maps the exit code to a
 * CommonExitStatus and returns the output lines only on success or success with warnings. Every
 * failure surfaces as MgmtDBException carrying a message id.
 */
package oracle.cluster.mgmtua;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.mgmtcommon.MgmtDBException;
import oracle.cluster.mgmtcommon.MgmtUtil;
import oracle.install.commons.util.Application;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.nativesystem.RuntimeExec;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;

public class DBUAUtil
{
  private static final String DBUA = 
    File.separator + "bin" + File.separator + "dbua";
  /**
   * Two placeholders: the oracle home plus any extra arguments, then a trailing flag such as
   * -ignorePrereqs or -executePrereqs. The formatted string is split on single spaces, so each
   * space-separated token becomes one command argument.
   */
  private static final String UPGRADE_DB = 
    "-sid -MGMTDB -oracleHome %s -skipGIHomeCheck -silent %s";
  /**
   * Fills the home slot of UPGRADE_DB when a backup location is given, adding the timezone upgrade
   * and backup location arguments after the home.
   */
  private static final String UPGRADE_DB_ARGS = 
    "%s -upgradeTimezone true -backupLocation %s";
  private static final String CATCON =
    File.separator + "catcon.pl" ;
  private static final String PERL =
    File.separator + "perl" + File.separator + "bin" + File.separator
                   + "perl" ;
  private static final String RDBMS = 
    File.separator + "rdbms" + File.separator + "admin" ;

  /*
   * Runs DBUA in silent mode to upgrade the management database
   */
  public static void upgradeMGMTDB( String baseHome,String rmanBkupLocation, char[] passwd ) throws MgmtDBException
  {
    // Without a backup location the home alone fills the first slot, e.g. -sid -MGMTDB -oracleHome
    // /h -skipGIHomeCheck -silent -ignorePrereqs.
    String args = baseHome;

    if( rmanBkupLocation != null )
    {
      File backupLocationDir  = new File( rmanBkupLocation );
      File[] existingFile     = backupLocationDir.listFiles();
      // The location must exist, be listable and be empty, checked in that order. A missing path
      // therefore reports 1719 before the null listing that also results from it.
      if( !backupLocationDir.exists() )
        throw new MgmtDBException( "1719", rmanBkupLocation );

      if( ( existingFile == null )) 
        throw new MgmtDBException( "1806", rmanBkupLocation );

      if( existingFile.length != 0 )
        throw new MgmtDBException( "1805", rmanBkupLocation );

      // The -oui_internal flag is added only when both a backup location and a password are given.
      // Example: home /h, location /bk and a password give -sid -MGMTDB -oracleHome /h
      // -oui_internal -upgradeTimezone true -backupLocation /bk -skipGIHomeCheck -silent
      // -ignorePrereqs.
      if( passwd != null ) 
        baseHome = baseHome.concat( " -oui_internal" );

      args = String.format( UPGRADE_DB_ARGS, baseHome, rmanBkupLocation );
    }

    String upgradeMGMTDBArgs = String.format( UPGRADE_DB , args, "-ignorePrereqs" );
    // Message id 1802 is reported only if the exit code matches no known status; other failures
    // come back as 1136.
    invokeCommand( getDBUAPath(), upgradeMGMTDBArgs.split(" "), "1802", passwd );
  }

  /**
   * Executes the DBUA prerequisite checks and collects the fixup scripts it reports
   * @param baseHome
   * @return Map of fixup script name to the reported script entry
   * @throws MgmtDBException
   */
  public static Map <String, String >  execPreReqs( String baseHome ) 
      throws MgmtDBException
  {
    Trace.out(8, "Executing DBUA pre requisite check for MGMTDB");
    // Same template, but -executePrereqs asks dbua only to run its checks, and no password is
    // passed.
    String upgradeMGMTDBArgs = String.format( UPGRADE_DB , baseHome, "-executePrereqs" );
    Map<String, String > upgScriptMap = new HashMap<String, String>();

    String dbuaExecPath = getDBUAPath();
    try
    {  
      String outputs[] = invokeCommand( dbuaExecPath, upgradeMGMTDBArgs.split(" "), "1801",null );

      for( String output: outputs )
      {
        Trace.out(8, "message from prereq check " + output);
        // Keep only the part of the line between the start and end markers
        if ( output.contains( MgmtuaConstants.ResultStrTemplate.EndStr.getResultStr() ))
          output = output.substring( 0, 
              output.indexOf( MgmtuaConstants.ResultStrTemplate.EndStr.getResultStr() ));

        // The end marker is cut first, then everything up to and including the start marker. For
        // example, 'x PRE- and POST- FIXUP ACTIONS====... a  b Execute fixup scripts...' leaves '
        // a  b '. Lines without either marker pass through whole.
        if ( output.contains( MgmtuaConstants.ResultStrTemplate.StartStr.getResultStr() )) {
          output = output.substring( output.indexOf( 
              MgmtuaConstants.ResultStrTemplate.StartStr.getResultStr() ) +
              MgmtuaConstants.ResultStrTemplate.StartStr.getResultStr().length() );
        }

        Trace.out(8, "message from pre requisite check " + output);


        //Upgrade scripts are separated by two spaces. 
        String outputArray [] = output.split("  ");
        // Only the first token containing each script name is kept, so later lines never overwrite
        // an earlier match. The stored value is the whole token, not just the file name.
        for( String upgScript: outputArray )
        {
          if( upgScript.contains( MgmtuaConstants.PRE_UPG_SCRIPT ) && 
              !upgScriptMap.containsKey( MgmtuaConstants.PRE_UPG_SCRIPT ) )
          {
            upgScriptMap.put( MgmtuaConstants.PRE_UPG_SCRIPT, upgScript );
            Trace.out(8, "preUpgrade sql is " + upgScript );
          }
          if( upgScript.contains( MgmtuaConstants.POST_UPG_SCRIPT ) && 
              !upgScriptMap.containsKey( MgmtuaConstants.POST_UPG_SCRIPT ) )
          {
            upgScriptMap.put( MgmtuaConstants.POST_UPG_SCRIPT, upgScript );
            Trace.out(8, "postUpgrade sql is " + upgScript );
          }
        }
      }
      // The map holds zero, one or both keys, depending on what the check reported.
      return upgScriptMap;
    }
    catch( Exception ce )
    {
      Trace.out(15, "An error occurred while executing DBUA.");
      Trace.out(15, "Exception Message: " + ce.getMessage());
      // Every failure, including a MgmtDBException from invokeCommand, is rewrapped as 1801 with
      // the cause attached.
      throw new MgmtDBException( "1801", ce );
    }
  }

  /*
   *  Get the dbua executable path, with .bat on non-Unix platforms
   */
  private static String getDBUAPath() throws MgmtDBException
  {
    String crsHome = MgmtUtil.getCrsHome();
    String dbuaExecPath = crsHome + DBUA; 
    // On non-Unix systems the batch wrapper is used, e.g. <crs home>/bin/dbua.bat.
    dbuaExecPath = MgmtUtil.isUnixSystem() ? 
                        dbuaExecPath : dbuaExecPath + ".bat";
    return dbuaExecPath;
  }


  /*
   *   Returns the exit status matching the given exit code
   */
  private static Application.CommonExitStatus getExitStatus( int statusCode, String msgId ) 
      throws MgmtDBException
  {
    // Linear search over all CommonExitStatus constants by integer value. An exit code with no
    // matching constant throws with the caller's message id.
    for( Application.CommonExitStatus status: Application.CommonExitStatus.values() )
    {
      if( status.getIntValue() == statusCode )
      {
        return status;
      }
    }

    throw new MgmtDBException( msgId );
  }

  /*
   * Helper method for client to execute the passed in command
   */ 
  private static String[] invokeCommand( String cmd, String args[], String msgId, char [] passwd ) 
                      throws MgmtDBException
  {
    // Slot 0 holds the executable and the arguments follow in order, so the array is one longer
    // than args.
    String [ ] combinedCommand = new String[ args.length + 1 ];
    combinedCommand[0] = cmd;
    int i=1;
    for( String arg:args)
    {
      combinedCommand[i] = arg;
      i++;
    }


    Trace.out(8, "Executing command "+ Arrays.asList(combinedCommand));
    try
    {
      RuntimeExec runtimeExec = null;

      // When a password is given, it is turned into a String and passed as the single element of
      // RuntimeExec's second constructor argument; otherwise that argument is null.
      if( passwd != null )
        runtimeExec = new RuntimeExec(combinedCommand, 
                                      new String [] { new String (passwd) } , null);
      else
        runtimeExec = new RuntimeExec(combinedCommand, null, null);

      runtimeExec.runCommand();

      int exitCode = runtimeExec.getExitValue();
      String errMessage = runtimeExec.getErrorString();
      Exception excp = runtimeExec.getException();
      Trace.out(8, "Exit code for CLI execution " + exitCode );
      Application.CommonExitStatus stat = getExitStatus(exitCode,msgId);

      // Only SUCCESS and SUCCESS_WITH_WARNINGS let the output through. Any other known status
      // throws 1136, carrying RuntimeExec's recorded exception when there is one.
      if ( !stat.equals(Application.CommonExitStatus.SUCCESS)
          && !stat.equals(Application.CommonExitStatus.SUCCESS_WITH_WARNINGS) )
      {
        Trace.out(15, "An error occurred while executing DBUA. " + 
            "exitCode is " + exitCode + 
            " , status is " + stat + 
            ", Error message is " + errMessage);
        if( excp != null )
          throw new MgmtDBException( "1136", excp ); 
        else
          throw new MgmtDBException( "1136" );
      }

      return runtimeExec.getOutput();
    }
    catch( MgmtDBException e)
    {
      // Rethrown unchanged so that 1136, or the caller's id from getExitStatus, is not replaced by
      // the generic catch below.
      throw e;
    }
    catch( Exception e)
    {
      Trace.out(15, "Exception Message: " + e.getMessage());
      // Any other exception becomes 1136 without the cause attached; only its message is traced.
      throw new MgmtDBException( "1136" );
    }
  }

  /**
   * Execute fixup scripts during upgrade and downgrade
   */
  public static void invokeFixUp( String oracleHome, String scriptPath, 
                                  String scriptFileName, String fileLstPrefix, 
                                  String msgId ) throws MgmtDBException
  {
    String perlPath = oracleHome + PERL;
    // The rdbms/admin directory goes on perl's include path and also holds catcon.pl.
    String rdbmspath = "-I" + oracleHome + RDBMS;
    String catconpath = oracleHome + RDBMS + CATCON;
    
    // The -l argument is the part of scriptPath before scriptFileName, e.g.
    // /tmp/fix/preupgrade_fixups.sql with preupgrade_fixups.sql gives /tmp/fix/. scriptPath must
    // contain scriptFileName; otherwise indexOf returns -1 and substring throws before the try
    // block.
    String cmd[] = { rdbmspath, catconpath, 
                     "-l", scriptPath.substring( 0,scriptPath.indexOf( scriptFileName ) ),
                     "-b", fileLstPrefix,
                     scriptPath };

    List<String> envList = new ArrayList<String>();
    envList.add( "ORACLE_HOME=" + oracleHome );
    envList.add( "ORACLE_SID=-MGMTDB" );
    // The home's bin directory is put ahead of the current PATH so its tools are found first.
    envList.add( "PATH=" + oracleHome + File.separator + "bin" + File.pathSeparator + System.getenv( "PATH" ) );
    // LD_LIBRARY_PATH is set only in a development environment, pointing to the home's lib and
    // network/lib directories.
    if (Utils.isDevelopmentEnv())
      envList.add( "LD_LIBRARY_PATH=" + oracleHome + File.separator + "lib" +
                   File.pathSeparator + oracleHome + File.separator + "network"
                   + File.separator + "lib" );

    Trace.out(8, "started execution of " + scriptPath );
    Trace.out(8, "Arguments are " + Arrays.asList( cmd ) + 
     " Env is " + envList );
    ClusterCmd clusterCmd = new ClusterCmd();
    try
    {      
      // A false return or an exception is reported to the caller as msgId.
      boolean isExecuted = clusterCmd.runCmd( perlPath, cmd, 
                                        envList.toArray( new String [ envList.size() ] ), 
                                        new String [0] );
      Trace.out(8, "Code for execution is " + isExecuted );
      if( isExecuted )
        Trace.out(8, "successfully completed execution of " + scriptPath );
      else
        throw new MgmtDBException( msgId );
    }
    catch( Exception ce )
    {
      Trace.out(15, "An error occurred while executing upgrade on the nodes ");
      Trace.out(15, "ClusterException Message: " + ce.getMessage());
      // A false return is thrown inside the try and caught here as well, so it reaches the caller
      // wrapped a second time under the same msgId.
      throw new MgmtDBException( msgId, ce );
    }
  }

}
