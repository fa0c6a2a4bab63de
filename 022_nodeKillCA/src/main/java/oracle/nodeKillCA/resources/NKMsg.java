/*
 * Holds the English texts of the node fencing assistant as a list resource bundle keyed by the id
 * strings of NKMsgID. Usage, operation and progress rows hold one string, while error rows add a
 * *Cause and an *Action line after the message text. The %s fields are filled in order, so callers
 * must pass their arguments in the order each text uses them.
 */
package oracle.nodeKillCA.resources;

import java.util.ListResourceBundle;

/**
 * Messages of the node fencing configuration assistant, keyed by NKMsgID ids. NdFnceCA fills
 * their %s fields with String.format.
 */
public class NKMsg extends ListResourceBundle
{
   /**
    * Each row pairs an NKMsgID id with a String array, never a plain String, so lookups must read
    * the value as an array. A new message needs both an NKMsgID constant and a row here with its
    * id. PROG_CRED takes the user and then the node list, OP_FAILED takes the operation text and
    * then the node, and BAD_OP takes the rejected argument.
    */
   private static final Object[][] contents = {
      {NKMsgID.USAGE_HEAD.getID(), new String[] {
         "Configures the IPMI settings of node fencing on the listed cluster nodes."}},
      {NKMsgID.USAGE_CREDENTIALS.getID(), new String[] {
         "sets the IPMI administrator user on each node; the BMC password is asked for"}},
      {NKMsgID.USAGE_CHECKBMC.getID(), new String[] {
         "checks the IPMI device (BMC) of each node"}},
      {NKMsgID.USAGE_NODELIST.getID(), new String[] {
         "comma-separated names of the nodes to configure"}},
      {NKMsgID.USAGE_BINPATH.getID(), new String[] {
         "sets the location of the IPMI binary on each node"}},
      {NKMsgID.USAGE_HELP.getID(), new String[] {"prints this help"}},
      {NKMsgID.OP_SETCRED.getID(), new String[] {"set IPMI credentials"}},
      {NKMsgID.OP_CHECK.getID(), new String[] {"check BMC"}},
      {NKMsgID.OP_SETBIN.getID(), new String[] {"set IPMI binary location"}},
      {NKMsgID.OP_SETBINNCRED.getID(), new String[] {"set IPMI binary location and credentials"}},
      {NKMsgID.PROG_CRED.getID(), new String[] {
         "Setting the IPMI credentials of user %s on nodes %s"}},
      {NKMsgID.PROG_CHECK.getID(), new String[] {"Checking the BMC on nodes %s"}},
      {NKMsgID.PROG_SETBIN.getID(), new String[] {
         "Setting the IPMI binary location on nodes %s"}},
      {NKMsgID.PROG_SUCC.getID(), new String[] {"Succeeded on node %s."}},
      {NKMsgID.PROG_FAIL.getID(), new String[] {"Failed on node %s."}},
      {NKMsgID.MISSING_USER.getID(), new String[] {
         "The IPMI user name is missing after -ipmiCredentials.",
         "*Cause: -ipmiCredentials was the last argument.",
         "*Action: Give the IPMI administrator user name after -ipmiCredentials."}},
      {NKMsgID.MISSING_NODES.getID(), new String[] {
         "The node list is missing.",
         "*Cause: An operation was given without -nodeList, or -nodeList had no value.",
         "*Action: Name the nodes with -nodeList <n1>,<n2>..."}},
      {NKMsgID.MISSING_PATH.getID(), new String[] {
         "The IPMI binary path is missing after -ipmiBinPath.",
         "*Cause: -ipmiBinPath was the last argument.",
         "*Action: Give the path of the IPMI binary after -ipmiBinPath."}},
      {NKMsgID.BAD_OP.getID(), new String[] {
         "Invalid option \"%s\".",
         "*Cause: The argument is none of the options of this command.",
         "*Action: Run the command with -help to see its options."}},
      {NKMsgID.NO_PASSWD.getID(), new String[] {
         "No BMC password was entered.",
         "*Cause: The password that was read was empty or blank.",
         "*Action: Enter the BMC password at the prompt."}},
      {NKMsgID.IOEXCEPTION.getID(), new String[] {
         "Reading the BMC password failed: %s",
         "*Cause: The standard input could not be read.",
         "*Action: Run the command from a terminal, or give the password on its input."}},
      {NKMsgID.OP_FAILED.getID(), new String[] {
         "Operation \"%s\" failed on node %s.",
         "*Cause: crsctl ended with an error on the node; its error text follows.",
         "*Action: Correct the cause that the error text names, and retry."}},
   };

   /**
    * ListResourceBundle calls this to build its lookup table; the same static array is returned
    * every time, so no caller may change it.
    */
   @Override
   protected Object[][] getContents()
   {
      return contents;
   }
}
