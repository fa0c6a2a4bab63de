/*
 * Entry point of the ndfnceca tool. It parses arguments with CommandArgs, locates crsctl under the
 * grid home, then runs one crsctl command per listed node through issueCmd and exits with 0 or 1.
 * The operation code selects the crsctl options. The combined binary-path-and-credentials
 * operation runs two passes, setting the binary location on every node before setting IPMI
 * credentials. getMsgString and getErrString turn message IDs into localized text, and Trace
 * writes debug lines to stderr only when TRACE is true.
 */
package oracle.nodeKillCA;

import java.io.File;
import java.util.StringTokenizer;

import oracle.nodeKillCA.resources.NKMsgID;
import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.command.util.RunCtlCommand;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.NativeSystem;
import oracle.ops.mgmt.nativesystem.SystemFactory;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageBundleList;

class NdFnceCA
{

   /**
    * Compile-time switch for Trace.out; while it is false, all trace output is silenced.
    */
   static final boolean TRACE = false;

   private static final String ERRORPREFIX = "NDFN";
 
   private static final MessageBundle nkMsgBundle =
      MessageBundle.getMessageBundle( MessageBundleList.FacilityList.NK);
   /**
    * The bundle's result is compared with this value to detect a missing message.
    */
   private static final String NOT_FOUND = "<null>";

   /**
    * Looks up msgid and fills its format specifiers from arguments; a missing message yields a
    * fixed placeholder naming the ID instead of throwing.
    */
   public static String getMsgString(NKMsgID msgid, Object... arguments) 
   {
      String msgFileString = nkMsgBundle.getMessage(msgid, false); 
      String returnString;
      if ((msgFileString==null) || msgFileString.equals(NOT_FOUND))
         returnString = new StringBuffer("NO MESSAGE FOUND FOR ID \"").append(msgid).append("\"").toString();
      else
         returnString = String.format(msgFileString, arguments);

      return returnString;
   }

   public static String getErrString(NKMsgID errid,Object... arguments) {
      String msgFileString = nkMsgBundle.getMessage(errid, false);
      String returnString;
      if ((msgFileString==null) || msgFileString.equals(NOT_FOUND))
         returnString = new StringBuffer("NO MESSAGE FOUND FOR ID \"").append(errid).append("\"").toString();
      else {
         String msgNumber = errid.getID();
         // Error text takes the form NDFN-, then errid.getID(), a colon and the message, and the
         // arguments are formatted into that whole string.
         returnString = String.format(ERRORPREFIX + "-" + msgNumber + ": " + msgFileString, arguments);
      }

      return returnString;
   }

   /**
    * Runs one crsctl command per comma-separated node. StringTokenizer skips empty entries, so
    * "n1,,n2" gives two nodes. The result is 1 if the command failed on any node, else 0.
    * Failures also print the command's error text to stderr.
    */
   public static Integer issueCmd(CommandArgs cmdArgs,
                                  String crsctlPath,
                                  String[] cmdOptions,
                                  String[] inputArgs)
   {
      Integer retVal = 0;
      int i = 0;
      StringTokenizer nodes = new StringTokenizer(cmdArgs.m_nodeList, ",");
      String node[] = new String[nodes.countTokens()]; 
      while(nodes.hasMoreTokens())
      {
         // node[i] keeps the token; i advances once per token, so it stays within the array sized
         // by countTokens.
         node[i] = new String (nodes.nextToken());
         Command setCredBtchCmd =
            new RunCtlCommand
               (crsctlPath, cmdOptions, null, inputArgs, node[i]);

         if(setCredBtchCmd.execute())
         {
            System.out.println(NdFnceCA.getMsgString(NKMsgID.PROG_SUCC,
                                                     node[i]));
         }else
         {
            System.out.println(NdFnceCA.getMsgString(NKMsgID.PROG_FAIL, 
                                                     node[i]));

            System.err.println
               (NdFnceCA.getErrString(NKMsgID.OP_FAILED,
                                      cmdArgs.m_opString,node[i]));
            System.err.println
               (setCredBtchCmd.getCommandResult().getErrorString());
            // A failure does not stop the loop, so the remaining nodes are still tried while
            // retVal stays 1.
            retVal = 1;
         }
         i++;
      }
      return retVal;
   }
   public static void main (String[] args) throws UtilException
   {
      NativeSystem nativesystem = (new SystemFactory()).CreateSystem();
      // initializing the local variables.
      CommandArgs cmdArgs = new CommandArgs();
      Integer retVal = Integer.valueOf(0);
      String nodes[] = null;
      try
      {
         // An argument error prints the message and the short SYNTAX, then exits with status 1;
         // getCmdArgs itself exits with 0 for -help or no arguments.
         cmdArgs.getCmdArgs(args);
      }catch(InvalidCmdLineArgException ic)
      {
         System.err.println
            (ic.getMessage());
         System.err.println(CommandArgs.SYNTAX);
         System.exit(1);
      }

      StringTokenizer nodesToken = new StringTokenizer(cmdArgs.m_nodeList, ",");
      nodes = new String[nodesToken.countTokens()];

      Util hasUtil = new Util();
      String gridhome = hasUtil.getCRSHome();
      // crsctl is expected in the bin directory under the grid home, using the platform's
      // executable name from NativeSystem.
      String crsctlPath =
         gridhome + File.separator + "bin" + 
         File.separator + nativesystem.getExeName("crsctl");

      // These defaults apply when m_operation is 0: no options and no input.
      String[] cmdOptions = new String[0];
      String[] inputArgs  = null;

      if(cmdArgs.m_operation == CommandArgs.SetCred)
      {
         cmdOptions = new String[]{"set", "css", "ipmiadmin", cmdArgs.m_userid};
         // The password goes in inputArgs, not in the option list passed to RunCtlCommand.
         inputArgs = new String[]{cmdArgs.m_password}; 
         System.out.println(NdFnceCA.getMsgString(NKMsgID.PROG_CRED, cmdArgs.m_userid, cmdArgs.m_nodeList));
      }else
      if(cmdArgs.m_operation == CommandArgs.ChkBMC)
      {
         cmdOptions = new String[]{"query", "css", "ipmidevice"};
         System.out.println(NdFnceCA.getMsgString(NKMsgID.PROG_CHECK,  cmdArgs.m_nodeList));
      }
      else
      if(cmdArgs.m_operation == CommandArgs.SetBin)
      {
         cmdOptions = new String[]{"set", "ipmi", "binaryloc", cmdArgs.m_binarypath};
         System.out.println(NdFnceCA.getMsgString(NKMsgID.PROG_SETBIN, cmdArgs.m_nodeList));
      }
      else
      if(cmdArgs.m_operation == CommandArgs.SetBinNCred)
      {
         cmdOptions = new String[]{"set", "ipmi", "binaryloc", cmdArgs.m_binarypath};
         System.out.println(NdFnceCA.getMsgString(NKMsgID.PROG_SETBIN, cmdArgs.m_nodeList));
         // The first pass sets the binary location on every node, and inputArgs is still null
         // here.
         retVal = issueCmd(cmdArgs,
                           crsctlPath,
                           cmdOptions,
                           inputArgs);
         // If any node failed, the process exits with 1 and the credentials pass is skipped.
         if(retVal.intValue() == 1)
         {
            System.exit(retVal);
         }else
         {
            // Switches to the credentials command, which the shared call below then runs on all
            // nodes.
            cmdOptions = new String[]{"set", "css", "ipmiadmin", cmdArgs.m_userid};
            inputArgs = new String[]{cmdArgs.m_password};
            System.out.println(NdFnceCA.getMsgString(NKMsgID.PROG_CRED, cmdArgs.m_userid, cmdArgs.m_nodeList));
         }
      }

      retVal = issueCmd(cmdArgs,
                        crsctlPath,
                        cmdOptions,
                        inputArgs);
      // The exit status is the 0 or 1 returned by the last issueCmd call.
      System.exit(retVal);
   }

    /**
     * Debug output helper: out writes to stderr only when TRACE is true.
     */
    static class Trace {
        static void out (String s) {
            if (TRACE == true) {
                System.err.println(s);
            }   //   if
        }   //    out
    }   //     Trace
}
