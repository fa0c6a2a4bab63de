/*
 * Turns command-line arguments into calls on the Mgmtua instance given to the constructor. parse
 * reads the operation from args[0] and the cluster type from args[1], and collects the remaining
 * -option/value pairs into a map. It checks that map against the options allowed for that
 * operation and cluster type, then calls the matching upgrade or downgrade method. The
 * preupgradecheck command bypasses this path and only reports whether the backup location has
 * enough space. Help and reports come from the Mgtua message bundle, and malformed or disallowed
 * arguments raise MgmtDBException with key 1703.
 */
package oracle.cluster.mgmtua;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import oracle.cluster.mgmtcommon.ClusterVersion;
import oracle.cluster.mgmtcommon.MgmtDBException;
import oracle.cluster.mgmtcommon.MgmtUtil;
import oracle.cluster.winsecurity.WinSecurityFactory;
import oracle.cluster.winsecurity.WindowsSecurityException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.has.ClusterUtilException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageBundleList;
import oracle.ops.mgmt.trace.Trace;

/**
 * Parsing class for Mgmtua
 *
 */
public class MgmtuaParser
{
   private Mgmtua mgmtuaObj = null;
   private final static String CMDLINE_HELP1      = "-help" ;
   private final static String CMDLINE_HELP2      = "-h" ;
   private final static String CMDLINE_UPGRADE    = "upgrade";
   private final static String CMDLINE_DOWNGRADE  = "downgrade";

   MgmtuaParser(Mgmtua mgmtua) {
    mgmtuaObj = mgmtua;
   }

   /**
    * True only for an exact -help or -h; any other text, including other letter case, gives false.
    */
   boolean isHelpCommand(String argument)
   {
      if (!argument.equals(CMDLINE_HELP1)
          && !argument.equals(CMDLINE_HELP2)) {
        return false;
      }
       
        return true;
   }
   
   /**
    * Scans from index 2, because args[0] and args[1] hold the operation and cluster type. Each
    * token must start with '-'. When the next token is missing or also starts with '-', the option
    * is a flag and must be listed in MgmtuaConstants.BOOLEAN_OPTION; otherwise the next token is
    * its value and the option must not be a flag. For example, if -skipRMANBackup is a listed
    * flag, "-oracleHome /h -skipRMANBackup" yields {-oracleHome=/h, -skipRMANBackup=null}. A
    * repeated option keeps its last value.
    */
   private Map<String, String> getOptionMap(String[] args) 
                                throws MgmtDBException {
      int counterPos=2;
      String option;
      String value;
      Map<String, String> optionMap = new HashMap<String, String>();
      List<String> booleanList=Arrays.asList(MgmtuaConstants.BOOLEAN_OPTION);
      //validate options and value
      while(counterPos < args.length){
        option = args[counterPos];
        if(!option.startsWith("-")){
          throw new MgmtDBException("1703");
        }
        counterPos++;
        if(counterPos == args.length){
          value=null;
        }else{
          value=args[counterPos];
        }
        // A token starting with '-' is read as the next option, so an option value can never begin
        // with a dash.
        if(value == null || value.startsWith("-")){
          //option with no value, should from booleanOptions
          if(!booleanList.contains(option)){
            throw new MgmtDBException("1703");
          }
          //valid option without value
          optionMap.put(option,null);
        }else{
          //have option with value, should not from booleanOptions
          if (booleanList.contains(option)){
            throw new MgmtDBException("1703");
          }
          optionMap.put(option, value);
          counterPos++;
        }
      }     
      return optionMap;
    }
    /**
     * Every key that is not mandatory counts as optional; at most one optional key may be present,
     * and it must appear in options, else 1703. Whether the mandatory keys are present is not
     * checked here. With mandatoryArgKey null, every key counts as optional. Example: with
     * mandatory keys {-oracleHome, -oldOracleHome}, the keys {-oracleHome, -skipRMANBackup} pass,
     * while adding -backupLocation fails because two optional keys remain.
     */
    private void validateoptions(String[] options, Set<String> argKeySet,
                                 String[] mandatoryArgKey) throws 
                                 MgmtDBException {
      Set<String> optKeySet = new HashSet<String>();
      if(mandatoryArgKey == null){
          optKeySet = argKeySet;
      } else {
          List<String> mandatoryKeyList=Arrays.asList(mandatoryArgKey);
          for(String key:argKeySet){
              if(!mandatoryKeyList.contains(key)){
                optKeySet.add(key);
              }
          }
      }
      int size = optKeySet.isEmpty()?0:optKeySet.size();
      if(size > 1){
          throw new MgmtDBException("1703");
      }
      List<String> optList=Arrays.asList(options);
      for(String optKey:optKeySet){
          if(!optList.contains(optKey)){
              throw new MgmtDBException("1703");
          }
      }
   }

   boolean isHelpCommand(String[] arguments)
   {
      for (String argument : arguments)
      {
         if (argument.equals(CMDLINE_HELP1) || argument.equals(CMDLINE_HELP2))
            return true;
      }
   
      return false;
   }

    // print message with no formatting fields
    void print_report(String msg) {
        String msg_facility = "Mgtua";
        String help_text = MessageBundle.getMessageBundle(msg_facility, 
                                    Locale.getDefault()).getMessage(msg,false) ;
        System.out.println(help_text);
    }

    // print message with formatting fields
    void print_report(String msg, Object[] args) {
        String help_text = MessageBundle.getMessageBundle(MessageBundleList.FacilityList.
                                    Mgtua,Locale.getDefault()).getMessage(msg, true, args);
        System.out.println(help_text);
    }

   /**
    * A lone -help or -h prints 1700. With two or more arguments, a first word of upgrade selects
    * 1701, downgrade selects 1915, and anything else selects 1700. A single non-help argument or
    * an empty array prints nothing.
    */
   void printHelp(String[] args)
   {
      if (args.length == 1 && isHelpCommand(args[0]))
                 print_report("1700");
      else if (args.length >= 2) {
                 if(args[0].equals(CMDLINE_UPGRADE)) {
                   print_report("1701");
                 } else if (args[0].equals(CMDLINE_DOWNGRADE)) {
                   print_report("1915");
                 } else {
                   print_report("1700");
                 }
     }
   }

 /**
  * Needs exactly seven arguments: the command word, then -oracleHome, -node and -backupLocation,
  * each followed by its value, in that fixed order; any other shape gives 1703.
  */
 private void runPreUpgradeCheck(String[] args) throws MgmtDBException {
          // expects: -oracleHome <home> -node <node> -backupLocation <path>
          if(args.length != 7 || !"-oracleHome".equals(args[1])
                  || !"-node".equals(args[3])
                  || !"-backupLocation".equals(args[5])) {
              Trace.out(15, "Invalid command provided");
              throw new MgmtDBException("1703");
          }
          String baseHome = args[2];
          String nodeName = args[4];
          String filePath = args[6];
          Object[] msgArgs = mgmtuaObj.assertEnoughSpace(baseHome,
                  filePath, nodeName);
          // The space check returns message arguments whose first element is the database size and
          // whose third is the free space, both as Double; the whole array is then passed to the
          // report.
          double dbSize = (Double) msgArgs[0];
          double availableSpace = (Double) msgArgs[2];
          // Message 1721 is printed when the size exceeds the free space and 1722 otherwise, so
          // equal values print 1722.
          if (dbSize > availableSpace) {
              print_report("1721", msgArgs);
          } else {
              print_report("1722", msgArgs);
          }
          return;
 }

/**
 * -oldOracleHome wins when both home options are given; with neither, the command is rejected with
 * 1703.
 */
private String getOracleHome(Map<String, String> optionMap) throws MgmtDBException
{
    if (optionMap.containsKey("-oldOracleHome")) {
        return optionMap.get("-oldOracleHome");
    } else if (optionMap.containsKey("-oracleHome")) {
        return optionMap.get("-oracleHome");
    } else {
        throw new MgmtDBException ("1703");
    }
}

/** -force or -resume when one is given, else null. */
private MgmtuaConstants.Option getOption(Map<String, String> optionMap)
{
    // Checks Option values in declaration order and returns the first one present. validateoptions
    // admits one optional key, so at most one can be present.
    for (MgmtuaConstants.Option option : MgmtuaConstants.Option.values())
        if (optionMap.containsKey(option.value()))
            return option;
    return null;
}

/**
 * Rejects with 1711 any version that ClusterVersion.isOlder reports as older than 12.2.0.1.0.
 */
private void validateVersion(String versionStr) throws MgmtDBException, ConfigurationException {
    if (ClusterVersion.isOlder(ClusterVersion.getVersion(versionStr), 
                                ClusterVersion.getVersion("12.2.0.1.0"))) {
        Trace.out(8, "Invalid command provided");
        throw new MgmtDBException("1711");
    }
}

/**
 * Looks up the home through WinSecurityFactory, using the directory from getTempDirectory, and
 * reports whether that home needs the service user password; a WindowsSecurityException becomes
 * 1808.
 */
private boolean isServiceUserPasswordRequired(String oracleHome) throws MgmtDBException {
      WinSecurityFactory winSecurityFactory = null;
      try {
         winSecurityFactory = WinSecurityFactory.getInstance(oracleHome, getTempDirectory());
         Trace.out(8, "Checking whether service user password required");
         boolean securedHomeFlag = (winSecurityFactory.getHome(oracleHome, new Version()).isServiceUserPasswordRequired());
         Trace.out(8, "secured home flag " + securedHomeFlag);
         return securedHomeFlag;
      } catch (WindowsSecurityException e) {
         throw new MgmtDBException("1808");
      } 
}

/**
 * Tries TEMP, then TMP, then the java.io.tmpdir property, treating an empty value as unset;
 * returns the absolute path of the first one found, or null.
 */
private String getTempDirectory()
{
  String tempDir = System.getenv("TEMP");
  if( tempDir == null || tempDir.equals("")) {
     tempDir = System.getenv("TMP");
  }
  if( tempDir == null || tempDir.equals("")) {
     tempDir = System.getProperty("java.io.tmpdir");
  }
  if (tempDir != null)
    return new File(tempDir).getAbsolutePath();
  return null;
}

/**
 * Returns null unless running on Windows with a home that needs the password. In that case it
 * writes the token SERVICE_USER_PASSWORD_PROMPT to standard output and reads one line from
 * standard input as the password; an IOException becomes 1809.
 */
private char[] retrievePassword(String orahome) throws MgmtDBException
{
  char[] input = null;
    //On windows, if the home is secured, user needs to pass password 
    if (MgmtUtil.isWindows() && isServiceUserPasswordRequired(orahome)) {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(System.in), 30)) {
            Trace.out(8, "Sending password prompt");
            System.out.println("SERVICE_USER_PASSWORD_PROMPT");
            Trace.out(8, "retrieving password");
            input = br.readLine().toCharArray();
            Trace.out(8, "password is retrieved");
        } catch (IOException ex) {
            throw new MgmtDBException("1809");
        }
    }
    return input;
}
 
  /**
   * preupgradecheck is handled first and ends the process with exit status 0 after its report.
   * Other commands need at least an operation and a cluster type; an unknown word for either makes
   * fromString throw IllegalArgumentException, which becomes 1703. In each case the options are
   * checked before any upgrade or downgrade call, so a rejected command starts no operation.
   */
  public void parse(String[] args, String orabase, String crsHome) throws MgmtDBException, ClusterUtilException, ConfigurationException {
        MgmtuaConstants.Operations op = null;
        MgmtuaConstants.ClusterType cls = null;
        if ("preupgradecheck".equals(args[0])) {
          runPreUpgradeCheck(args);
          System.exit(0);
          return;
        }
        if (args.length < 2) {
            Trace.out(8, "Invalid command provided");
            throw new MgmtDBException("1703");
        }
        try {
            op = MgmtuaConstants.Operations.fromString(args[0]);
            cls = MgmtuaConstants.ClusterType.fromString(args[1]);
        } catch (IllegalArgumentException ex) {
            throw new MgmtDBException("1703");
        }
        Map<String, String> optionMap = getOptionMap(args);
        String nodeName = null;
        String version = null;
        String oracleHome = null;
        switch (op) {
            case UPGRADE_OPERATION:
                switch (cls) {
                    case DSC_CLUSTER:
                        // The home is resolved before the options are validated, so a command with
                        // neither home option fails here with 1703.
                        oracleHome = getOracleHome(optionMap);
                        char[] passwd = null;
                        List<String> pdbNamesList = new ArrayList<>();
                        String backupLocation = null;
                        //upgrade DSC_CLUSTER                                       
                        validateoptions(new String[] {
                            "-skipSystemSchemaUpgrade",
                            "-backupLocation",
                            "-skipRMANBackup",
                            "-oui_internal",
                            "-plugInPDBs"}, 
                            optionMap.keySet(), new String[] { 
                            "-oracleHome",
                            "-oldOracleHome" });
                        // The password is looked up for crsHome, not for the home given on the
                        // command line.
                        if (optionMap.containsKey("-oui_internal")) {
                            Trace.out(8, 
                                    "Requires secured home password");
                            passwd = retrievePassword(crsHome);
                        }
                        // validateoptions admits only one optional key, so at most one of these
                        // branches applies its option. With -oui_internal or with no optional key,
                        // the last branch runs: the backup location comes from the BACKUP_LOCATION
                        // environment variable, or from the default built from orabase if that is
                        // unset.
                        if(optionMap.containsKey("-skipSystemSchemaUpgrade")) {
                            // A null home tells upgradeLocal to skip the schema upgrade; the
                            // backup location also stays null.
                            oracleHome = null;
                        } else if(optionMap.containsKey("-skipRMANBackup")) {
                           backupLocation = null;
                        } else if(optionMap.containsKey("-backupLocation")) {
                            backupLocation = optionMap.get("-backupLocation");
                        } else  if (optionMap.containsKey("-plugInPDBs")) {
                           // A comma list such as pdb1,pdb2 becomes [pdb1, pdb2]; the list
                           // returned by Arrays.asList has a fixed size.
                           String[] pdbArr = optionMap.get("-plugInPDBs").split(",");
                           pdbNamesList = Arrays.asList(pdbArr);
                        } else {
                            String envRmanLoc = System.getenv("BACKUP_LOCATION");
                            backupLocation = (envRmanLoc != null) ? envRmanLoc
                                    : mgmtuaObj.configDefaultBackup(orabase);
                        }
                        // For a dropped database, the node name held by the Mgmtua object is used;
                        // otherwise the node now hosting the management database is used.
                        nodeName = (mgmtuaObj.isDroppedDB() ? mgmtuaObj.getNodeName()
                                : MgmtUtil.getMgmtDBNodeName());
                        //check for local node upgrade
                        if (!MgmtUtil.getLocalNodeName().equals(nodeName)) {
                            // When that node is not the local one, the same arguments are run on
                            // that node and no local upgrade is done.
                            MgmtUtil.runCommandOnMgmtdbNode(args);
                            break;
                        }
                        mgmtuaObj.upgradeLocal(null, null, oracleHome, backupLocation, passwd,
                                               pdbNamesList);
                        break;
                    case MEMBER_CLUSTER:
                        //upgrade MEMBER_CLUSTER
                        validateoptions(new String[] { 
                                MgmtuaConstants.Option.FORCE.value(),
                                MgmtuaConstants.Option.RESUME.value(),
                                "-fromVersion" }, 
                                optionMap.keySet(), null);
                        // With no mandatory keys, a member upgrade takes at most one of -force,
                        // -resume or -fromVersion. A given from version must pass validateVersion;
                        // without one, null is passed on.
                        if (optionMap.containsKey("-fromVersion")) {
                            version = optionMap.get("-fromVersion");
                            validateVersion(version);
                        }
                        mgmtuaObj.upgradeMember(version, getOption(optionMap));
                        break;
                }
                break;
            case DOWNGRADE_OPERATION:
                switch (cls) {
                    case DSC_CLUSTER:                      
                    // Besides the home options, only -skipSystemSchemaDowngrade is accepted; it
                    // decides whether downgradeLocal skips the schema step.
                    oracleHome = getOracleHome(optionMap);
                    boolean skipSystemSchemaDwg = false;
                    //downgrade DSC_CLUSTER
                    //an oracle home option is must
                    validateoptions(new String[] { 
                        "-skipSystemSchemaDowngrade"}, 
                        optionMap.keySet(), new String[] { 
                        "-oracleHome",
                        "-oldOracleHome"});
                    if (optionMap.containsKey("-skipSystemSchemaDowngrade")) {
                        skipSystemSchemaDwg = true;
                    }
                    mgmtuaObj.downgradeLocal(skipSystemSchemaDwg, oracleHome);
                    break;
                    case MEMBER_CLUSTER:
                        // Unlike the member upgrade, the member downgrade needs a home option,
                        // plus at most one of -force, -resume or -toVersion; without -toVersion,
                        // null is passed on.
                        oracleHome = getOracleHome(optionMap);
                        //downgrade MEMBER_CLUSTER
                        validateoptions(new String[] {
                            MgmtuaConstants.Option.FORCE.value(), 
                            MgmtuaConstants.Option.RESUME.value(),
                            "-toVersion"},
                                    optionMap.keySet(), 
                                    new String[] {
                             "-oracleHome",
                             "-oldOracleHome"});
                        if (optionMap.containsKey("-toVersion")) {
                            version = optionMap.get("-toVersion");
                            validateVersion(version);
                        }
                        mgmtuaObj.downgradeMember(getOption(optionMap), version, oracleHome);
                        break;
                }
                break;
        }
    }
}
