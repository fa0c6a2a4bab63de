/*
 * Supplies mgmtua message texts to Java's ResourceBundle lookup for the zh_CN locale, keyed by
 * numeric strings. The lookup machinery calls getContents, which returns the static contents
 * table. Each row pairs a key such as "1703" with a three-element String array: the message text,
 * the "*Cause:" text and the "*Action:" text. In every row but the last, the message text is
 * written with Unicode escapes and the Cause and Action texts are English. Keys come in groups,
 * 1001 to 1151, 1700 to 1724, 1801 to 1809 and 1900 to 1914, and end with 99999.
 */
package oracle.cluster.mgmtua.resources;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle builds its key lookup from the table returned by getContents.
 * ResourceBundle.getBundle finds this class by appending the locale suffix to the base name. For a
 * key missing here, getObject searches the parent bundles that getBundle chains in, and it throws
 * MissingResourceException only if no bundle in the chain has the key.
 */
public class MgtuaMsg_zh_CN
                        extends ListResourceBundle
                        implements MgtuaMsgID
{

    /*
     * Constructor
     */
    public MgtuaMsg_zh_CN()
    {
        // ResourceBundle.getBundle creates bundle classes by reflection, so a public no-argument
        // constructor must stay. No per-instance state is set up because the table is static and
        // is read only through getContents.
        super();
    }


    /***
     * Returns an array of Objects where each element a message key and its
     * value.
     * 
     * @return array of Objects.
     ****/    
    public Object[][] getContents()
    {
        // This returns the shared static array itself, not a copy. ListResourceBundle loads the
        // pairs into its own map the first time a key is looked up, so it normally calls this once
        // per bundle instance. Because every value is a String[], getString on any key throws
        // ClassCastException; use getStringArray or getObject and then pick slot 0, 1 or 2.
        return  (contents);
    } // getContents()

    /**
     * In each row, Cause and Action continuation lines start with a newline and nine spaces. Texts
     * that hold {n} placeholders write apostrophes as '' so that MessageFormat prints a single
     * quote. The literal braces in the usage text of 1701 are not placeholders, so that text must
     * be shown without formatting. Example: formatting slot 0 of 1913 with "/grid" and
     * "+DATA/spfile.ora" yields a line ending in "/grid/bin/srvctl modify mgmtdb -spfile
     * +DATA/spfile.ora". Row 1900 takes three arguments in order: the backup location, the node
     * running the downgrade, and the node that ran the upgrade.
     */
    private static final Object[][] contents =
    {

    {"1001", new String[] {
        "\u529F\u80FD\u4E0D\u5B58\u5728\u3002",
        "*Cause: None",
        "*Action: None"
    }},
    {"1136", new String[] {
        "\u65E0\u6CD5\u5347\u7EA7 MGMTDB \u7684 System \u65B9\u6848",
        "*Cause: An attempt to execute 'mgmtua' to upgrade MGMTDB\n" +
        "         encountered an internal error.",
        "*Action: Contact Oracle Support Services."
    }},
    {"1141", new String[] {
        "\u65E0\u6CD5\u4EE5 root \u8EAB\u4EFD\u8FD0\u884C\u547D\u4EE4",
        "*Cause: An attempt to run 'mgmtua' as the OS root user was rejected\n" +
        "         because the command had to be run as the Grid Infrastructure\n" +
        "         user.",
        "*Action: Run the command 'mgmtua' as the Grid Infrastructure user."
    }},
    {"1151", new String[] {
        "\u57DF\u670D\u52A1\u96C6\u7FA4\u4E0D\u5177\u6709\u6210\u5458\u96C6\u7FA4",
        "*Cause: Status Message",
        "*Action: None"
    }},
    /*
     * Messages and help 1700 - 1799
     */
    {"1700", new String[] {
    	"\u4F7F\u7528\u6B64\u5B9E\u7528\u7A0B\u5E8F\u53EF\u4EE5\u8FC1\u79FB Oracle Grid Infrastructure Management Repository (GIMR)\u3002" + 
    	"\n" + 
    	"\u7528\u6CD5: mgmtua [<verb> <options>]\n" +
    	"\u57DF\u670D\u52A1\u96C6\u7FA4\u4E0A\u652F\u6301\u4EE5\u4E0B\u547D\u4EE4\u52A8\u8BCD:\n" +
        "    upgrade - \u5347\u7EA7\u672C\u5730\u96C6\u7FA4\u6216\u6210\u5458\u96C6\u7FA4\u7684 GIMR \u7248\u672C, \u5982 -local \u6216 -member \u9009\u9879\u6240\u6307\u5B9A\u3002\n" +
        "    downgrade - \u964D\u7EA7\u672C\u5730\u96C6\u7FA4\u6216\u6210\u5458\u96C6\u7FA4\u7684 GIMR \u7248\u672C, \u5982 -local \u6216 -member \u9009\u9879\u6240\u6307\u5B9A\u3002\n" +
        " preupgradecheck -oracleHome <oracleHome> -node <nodeName> -backupLocation <backupLocation> - \u68C0\u67E5\u6307\u5B9A\u8282\u70B9\u4E2D\u7684\u6307" +
        "\u5B9A\u5907\u4EFD\u4F4D\u7F6E\u662F\u5426\u6709\u8DB3\u591F\u7684\u7A7A\u95F4\u5148\u8FDB\u884C\u5907\u4EFD, \u7136\u540E\u518D\u6267\u884C GIMR \u5347\u7EA7\u3002",
        "*Cause: None",
        "*Action: None"
    }},
    {"1701", new String[] {
    	"\u4F7F\u7528\u6B64\u5B9E\u7528\u7A0B\u5E8F\u53EF\u4EE5\u5347\u7EA7 Oracle Grid Infrastructure Management Repository (GIMR): " +
    	"mgmtua upgrade {-local -oldOracleHome <oracleHome> [-skipRMANBackup | -backupLocation <backupLocation>]| -member [-fromVersion <from_version>]}\u3002" + 
    	"\n" + 
    	" \u7528\u6CD5: mgmtua upgrade <options>\n" +
    	"    -local - \u5347\u7EA7\u672C\u5730\u96C6\u7FA4\u7684 GIMR \u7248\u672C " +
		"-oldOracleHome - \u539F\u59CB Oracle \u4E3B\u76EE\u5F55 " +
		"-backupLocation  - RMAN \u5907\u4EFD\u76EE\u5F55\u3002\n" +
    	"   -skipRMANBackup - \u662F\u5426\u4E0D\u9700\u8981 RMAN \u5907\u4EFD\u3002\n" +
        "    -member - \u5347\u7EA7\u76F8\u5E94\u6210\u5458\u96C6\u7FA4\u7684 GIMR \u7248\u672C\u3002\n" +
        "    -fromVersion <base version> - \u6210\u5458\u96C6\u7FA4\u64CD\u4F5C\u7684\u57FA\u672C\u7248\u672C\u3002\n",
        "*Cause: None",
        "*Action: None"
    }},
    {"1702", new String[] {
        "\u4F7F\u7528\u6B64\u5B9E\u7528\u7A0B\u5E8F\u53EF\u4EE5\u964D\u7EA7 Oracle Grid Infrastructure Management Repository (GIMR)\u3002\n" +
    	"\u7528\u6CD5: mgmtua downgrade <options>\n" +
        "    -local - \u964D\u7EA7\u672C\u5730\u96C6\u7FA4\u7684 GIMR \u7248\u672C\u3002\n" +
        "    -member - \u964D\u7EA7\u76F8\u5E94\u6210\u5458\u96C6\u7FA4\u7684 GIMR \u7248\u672C\u3002\n" +
        "    -oldOracleHome <downgrade_target_Home> - \u76EE\u6807 GIMR \u7248\u672C\u7684 Oracle \u4E3B\u76EE\u5F55\u3002\n" +
    	"    -toVersion <target version> - \u964D\u7EA7\u64CD\u4F5C\u7684\u76EE\u6807\u7248\u672C\u3002\n " ,
        "*Cause: None",
        "*Action: None"
    }},
    {"1703", new String[]{
        "'mgmtua' \u547D\u4EE4\u7684\u8BED\u6CD5\u4E0D\u6B63\u786E\u3002",
        "*Cause: The 'mgmtua' command was rejected because the syntax as entered\n" +
        "         was incorrect.",
        "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n" +
        "         as described in the command usage."
    }},
    {"1704", new String[]{
        "\u65E0\u6CD5\u8BC6\u522B 'mgmtua' \u547D\u4EE4\u7684 -fromVersion \u9009\u9879\u4E2D\u6307\u5B9A\u7684\u7248\u672C\u3002",
        "*Cause: The command 'mgmtua' was rejected because the version specified\n" +
        "         in the '-fromVersion' option was not recognized.",
        "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n" +
        "         as described in the command usage."

            }},
    {"1705", new String[]{
        "\u4E0D\u9700\u8981\u66F4\u6539 GIMR \u7248\u672C",
        "*Cause: The 'mgmtua' command was rejected because the GIMR version is\n" +
        "         already at GI stack version.",
        "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n" +
        "         as described in the command usage."

    }},
    {"1706", new String[]{
                "'mgmtua' \u672A\u5728\u5F53\u524D\u8282\u70B9\u4E2D\u8FD0\u884C\u3002",
                "*Cause: The 'mgmtua' command was rejected because the mgmtua is\n" +
                "         not running in current node.",
           	     "*Action: Run the mgmtua at the node specified." 
                }},
    {"1707", new String[] {
        "\u51FA\u73B0\u5185\u90E8\u9519\u8BEF\u3002",
        "*Cause: An attempt to execute the command 'mgmtua' encountered an internal\n" +
        "         error. The accompanying messages provide detailed failure information.",
        "*Action: Contact Oracle Support Services."
        
    }},    
    {"1708", new String[]{
                "''-fromVersion'' \u9009\u9879\u4E2D\u6307\u5B9A\u7684\u7248\u672C\u4E0E GIMR \u4E2D\u7684\u7248\u672C {0} \u4E0D\u5339\u914D\u3002",
                "*Cause: The command ''mgmtua'' was rejected because the version specified in\n" +
                "         the ''-fromVersion'' option did not match the version found in the\n" +
                "         Grid Infrastructure Management Repository (GIMR).",
               "*Action: Retry the operation, specifying the indicated version for the\n" +
               "         value of the ''-fromVersion'' option."
                  }},
    {"1709", new String[]{
                "''-fromVersion'' \u9009\u9879\u4E2D\u6307\u5B9A\u7684\u7248\u672C\u5FC5\u987B\u4F4E\u4E8E\u5F53\u524D GI \u8F6F\u4EF6\u7248\u672C {0}\u3002",
                "*Cause: The command ''mgmtua'' was rejected because the version specified in\n" +
                "         the ''-fromVersion'' option was not less than the current Grid\n" +
                "         Infrastructure(GI) software version.",
               "*Action: Retry the  operation, specifying a value for the ''-fromVersion''\n" +
               "         option that is lower than the indicated current GI software\n" +
               "         version."
                  }},
    {"1710", new String[] {
                    "\u65E0\u6CD5\u5347\u7EA7 GIMR \u7684\u57FA\u7840\u7ED3\u6784\u65B9\u6848",
                    "*Cause: An attempt to execute 'mgmtua' to upgrade the Grid Infrastructure\n" +
                    "         Management Repository (GIMR) failed because one or more Plugable\n" +
                    "         Databases were not in the OPEN state.",
                    "*Action: Ensure that all of the Plugable Databases are open and retry the\n" +
                    "         operation."
                }},
    {"1711", new String[]{
            "\u4E3A 'mgmtua' \u6307\u5B9A\u7684\u4F4E\u4E8E 12.2.0.1 \u7684\u7248\u672C\u65E0\u6548",
            "*Cause: The 'mgmtua' command was rejected because the version specified was\n" +
            "         less than 12.2.0.1.  The 'mgmtua' operation supports only version\n" +
            "         12.2.0.1 or later.",
           "*Action: Retry the mgmtua command with proper version support."
              }},
    {"1712", new String[]{
             "\u65E0\u6548\u7684 -force \u9009\u9879",
             "*Cause: An attempt to continue a partially completed 'mgmtua upgrade' or\n" +
             "         'mgmtua downgrade' operation was rejected because the command was\n" +
             "         reissued with the -force option.",
            "*Action: To complete a partial upgrade or downgrade operation after\n" +
            "         addressing the issues that caused it to fail, reissue the original\n" +
            "         command."
               }},
    {"1713", new String[]{
        "\u65E0\u6548\u7684 -resume \u9009\u9879",
        "*Cause: An attempt to undo the effects of a partially completed\n" +
        "         'mgmtua upgrade' or 'mgmtua downgrade' was rejected because the\n" +
        "         command was reissued with the -resume option.",
       "*Action: Retry the mgmtua command without the -resume option."
          }},
    {"1714", new String[]{
        "'mgmtua' \u7F3A\u5C11 -toVersion \u9009\u9879",
        "*Cause: The 'mgmtua' command was rejected because the -toVersion option\n" +
        "         was not specified.",
       "*Action: Retry the mgmtua command with the -toVersion option."
          }},
    {"1715", new String[]{
                        "GIMR \u7248\u672C\u4E3A 12.2.0.1; \u65E0\u6CD5\u6267\u884C\u8FDB\u4E00\u6B65\u7684\u964D\u7EA7\u3002",
                        "*Cause: The 'mgmtua' downgrade command was rejected because the Grid\n" +
                        "         Infrastructure Management Repository (GIMR) version was already\n" +
                        "         12.2.0.1, the minimum supported version.",
                       "*Action: None."
                          }},
    {"1716", new String[]{
                                    "GIMR \u5907\u4EFD\u4F4D\u7F6E\u5DF2\u5B58\u5728\u3002",
                                    "*Cause: The 'mgmtua' upgrade command was rejected because a Grid\n" +
                                    "         Infrastructure Management Repository (GIMR) backup already\n" +
                                    "         existed in the default location, and it would be overwritten.",
                                   "*Action: Copy the existing backup to another location and then retry the\n" +
                                   "         operation."
                                      }},
    {"1717", new String[] {
                        "\u5DF2\u4ECE\u975E DSC \u6216\u72EC\u7ACB\u96C6\u7FA4\u4E0A\u4E3A\u670D\u52A1\u5668\u96C6\u7FA4\u542F\u52A8\u4E86 GIMR \u64CD\u4F5C\u3002",
                        "*Cause: The 'mgmtua' command was rejected because the Grid\n" +
                        "         Infrastructure Management Repository (GIMR) operation for server\n" +
                        "         cluster was initiated from a cluster that was neither a Domain\n" +
                        "         Services Cluster nor a standalone cluster.",
                        "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n" +
                        "         as described in the command usage."
                    }},
    {"1718", new String[] {
                            "\u5DF2\u4ECE\u975E\u6210\u5458\u96C6\u7FA4\u4E0A\u4E3A\u5BA2\u6237\u673A\u96C6\u7FA4\u542F\u52A8\u4E86 GIMR \u64CD\u4F5C\u3002",
                            "*Cause: The 'mgmtua' command was rejected because the Grid\n" +
                            "         Infrastructure Management Repository (GIMR) operation for client\n" +
                            "         cluster was initiated from a cluster that was not a member cluster.",
                            "*Action: Display the command usage using 'mgmtua -h'. Retry the operation\n" +
                            "         as described in the command usage."
                        }},
    {"1719", new String[] {
                                "\u5728 mgmtua upgrade -local \u547D\u4EE4\u4E2D\u6307\u5B9A\u7684 RMAN \u5907\u4EFD\u4F4D\u7F6E\u4E0D\u5B58\u5728\u3002",
                                "*Cause: The 'mgmtua upgrade -local' command was rejected because the RMAN\n" +
                                "         backup location specified in the command did not exist.",
                                "*Action: Retry the operation specifying an existing location for the\n" +
                                "         RMAN backup."
                            }},
    {"1720", new String[] {
                                "\u68C0\u67E5\u6307\u5B9A\u4F4D\u7F6E {0} \u4E2D\u7684\u53EF\u7528\u7A7A\u95F4\u5931\u8D25\u3002",
                                "*Cause: An attempt to check available space in the indicated location\n" +
                                "         failed. This was an internal error.",
                                "*Action: Contact Oracle Support Services."
                            }},
    {"1721", new String[] {
                            "\u6307\u5B9A\u4F4D\u7F6E\u4E2D\u7528\u4E8E\u7F51\u683C\u57FA\u7840\u7ED3\u6784\u7BA1\u7406\u8D44\u6599\u6863\u6848\u5E93\u5907\u4EFD\u7684\u7A7A\u95F4\u4E0D\u8DB3\u3002GIMR \u5907\u4EFD\u96C6\u4E3A {0} MB\u3002\u6587\u4EF6 {1} \u4E2D\u7684\u53EF\u7528\u7A7A\u95F4\u4E3A {2} MB\u3002",
                            "*Cause: None",
                            "*Action: None"
                            }},
    {"1722", new String[] {
                            "\u6307\u5B9A\u4F4D\u7F6E\u4E2D\u7528\u4E8E\u7F51\u683C\u57FA\u7840\u7ED3\u6784\u7BA1\u7406\u8D44\u6599\u6863\u6848\u5E93\u5907\u4EFD\u7684\u7A7A\u95F4\u8DB3\u591F\u3002GIMR \u5907\u4EFD\u96C6\u4E3A {0} MB\u3002\u6587\u4EF6 {1} \u4E2D\u7684\u53EF\u7528\u7A7A\u95F4\u4E3A {2} MB\u3002",
                            "*Cause: None",
                            "*Action: None"
            }},
    {"1723", new String[] {
                                "OCR \u4E2D\u4E0D\u5B58\u5728\u9876\u7EA7\u5BC6\u94A5 {0}\u3002",
                                "*Cause: The indicated top level key was not created in the Oracle\n" +
                                "         Clusterware Repository (OCR). This was an internal error.",
                                "*Action: Contact Oracle Support Services."
                            }},
        {"1724", new String[] {
                            "OCR \u64CD\u4F5C\u5931\u8D25",
                            "*Cause: An Oracle Clusterware Repository (OCR) operation failed. This was\n" +
                            "         an internal error.",
                            "*Action: Contact Oracle Support Services."
                        }},  
    /*
     * gimr database upgrade messages 1801 to 1899
    */

    {"1801", new String[] {
                            "GIMR \u6570\u636E\u5E93\u5347\u7EA7\u64CD\u4F5C\u7684\u5148\u51B3\u6761\u4EF6\u68C0\u67E5\u5931\u8D25",
                            "*Cause: An attempt to perform a prerequisite check for an upgrade of the\n" +
                            "         Grid Infrastructure Management Repository (GIMR) database failed.\n" +
                            "         This was an internal error.",
                            "*Action: Contact Oracle Support Services."
                        }},           
    {"1802", new String[] {
                        "GIMR \u6570\u636E\u5E93\u5347\u7EA7\u64CD\u4F5C\u7684 DBUA \u64CD\u4F5C\u5931\u8D25",
                        "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n" +
                        "         (GIMR) failed while executing a Database Upgrade Assistant\n" +
                        "         (DBUA) operation. This was an internal error.",
                        "*Action: Contact Oracle Support Services."
                    }},               
    {"1803", new String[] {
                                "\u5347\u7EA7\u524D\u4FEE\u590D\u811A\u672C\u5931\u8D25",
                                "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n" +
                                "         (GIMR) was aborted because the pre-upgrade fix up script failed.\n" +
                                "         This was an internal error.",
                                "*Action: Contact Oracle Support Services."
                            }},
    {"1804", new String[] {
                                "\u5347\u7EA7\u540E\u4FEE\u590D\u811A\u672C\u5931\u8D25",
                                "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n" +
                                "         (GIMR) was aborted because the post-upgrade fix up script failed.\n" +
                                "         This was an internal error.",
                                "*Action: Contact Oracle Support Services."
                            }},
    {"1805", new String[]{
                      "\u6307\u51FA\u7684 Recovery Manager (RMAN) \u5907\u4EFD\u4F4D\u7F6E {0} \u975E\u7A7A",
                      "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n" +
                      "         indicated Recovery Manager (RMAN) backup location was not empty.",
                      "*Action: Retry the operation, specifying an empty directory as the RMAN\n" +
                      "         backup location."
                      }},
    {"1806", new String[]{
                     "RMAN \u5907\u4EFD\u4F4D\u7F6E {0} \u662F\u6587\u4EF6\u800C\u4E0D\u662F\u76EE\u5F55\u3002",
                     "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n" +
                     "         indicated Recovery Manager (RMAN) backup location was a file, not\n" +
                     "         a directory.",
                     "*Action: Retry the operation, specifying an empty directory as the RMAN\n" +
                     "         backup location."
                         }},
    {"1807", new String[]{
                        "\u65E0\u6CD5\u521B\u5EFA\u9ED8\u8BA4 RMAN \u5907\u4EFD\u4F4D\u7F6E {0}\u3002",
                        "*Cause: The ''mgmtua upgrade -local'' command was rejected because the\n" +
                        "         indicated default Recovery Manager (RMAN) backup location was not\n"+
                        "         created. This was an internal error.",
                        "*Action: Contact Oracle Support Services."
                            }},
    {"1808", new String[] {
                                "\u65E0\u6CD5\u786E\u5B9A\u5F53\u524D\u4E3B\u76EE\u5F55\u662F\u5426\u4E3A Windows \u53D7\u4FDD\u62A4\u4E3B\u76EE\u5F55\u3002",
                                "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n" +
                                "         failed while checking that the current home was secured. This\n" +
                                "         was an internal error.",
                                "*Action: Contact Oracle Support Services."
        }},
    {"1809", new String[] {
                                "\u65E0\u6CD5\u68C0\u7D22 Windows \u53D7\u4FDD\u62A4\u4E3B\u76EE\u5F55\u7684\u53E3\u4EE4\u3002",
                                "*Cause: An attempt to upgrade the Grid Infrastructure Management Repository\n" +
                                "         failed because the password for the current secured home could not\n" +
                                "         be retrieved. This was an internal error.",
                                    "*Action: Contact Oracle Support Services."
        }},

    /*
    * gimr database downgrade messages start from 1900
    */
    {"1900", new String[]{
                            "\u4F4D\u7F6E {0} \u4E2D\u7684 GIMR \u5907\u4EFD\u6587\u4EF6\u65E0\u6CD5\u4ECE\u8282\u70B9 {1} \u8BBF\u95EE, \u8FD9\u662F\u542F\u52A8\u964D\u7EA7\u64CD\u4F5C\u7684\u8282\u70B9\u3002\u521B\u5EFA\u5907\u4EFD\u7684\u5347\u7EA7\u64CD\u4F5C\u5DF2\u4ECE\u8282\u70B9 {2} \u542F\u52A8\u3002",
                            "*Cause: An attempt to downgrade the Grid Infrastructure Management\n" +
                            "         Repository(GIMR) was rejected because the indicated backup file\n" +
                            "         location was not accessible from the first indicated node. A backup\n" +
                            "         was created at that location by a previous attempt to upgrade the\n" +
                            "         GIMR, which was launched from the second indicated node.",
                            "*Action: Either\n" +
                            "         - Retry the downgrade operation, initiating it from the node\n" +
                            "         from which the prior upgrade was launched, or\n" +
                            "         - Continue the downgrade on the current node.\n" +
                            "         If the upgrade is continued on the current node, the GIMR will be\n" +
                            "         recreated, and all the data it previously contained will be lost."


                  }},
    {"1901", new String[]{
                      "\u4F4D\u7F6E {0} \u4E2D\u7684 GIMR \u5907\u4EFD\u6587\u4EF6\u4E0D\u53EF\u4ECE\u8282\u70B9 {1} \u8BBF\u95EE\u3002",
                      "*Cause: An attempt to downgrade the Grid Infrastructure Management\n" +
                      "         Repository(GIMR) could not access the GIMR backup files. The GIMR\n" +
                      "         was recreated, and all data it previously contained was lost.",
                            "*Action: None."


                       }},
    {"1902", new String[]{
                          "GIMR \u5DF2\u964D\u7EA7\u4E3A\u7248\u672C {0}\u3002",
                          "*Cause: None",
                          "*Action: None"

                                     }},
    {"1903", new String[]{
                                  "\u6210\u5458\u96C6\u7FA4 PDB \u5DF2\u964D\u7EA7\u4E3A\u7248\u672C {0}\u3002",
                                  "*Cause: None",
                                  "*Action: None"

                                           }},


    {"1904", new String[]{
                              "GIMR \u6570\u636E\u5E93\u5DF2\u662F\u6240\u9700\u7248\u672C: {0}\u3002",
                              "*Cause: None",
                              "*Action: None"

                                         }},

    {"1905", new String[]{
                    "\u6E90\u4E3B\u76EE\u5F55\u4E0D\u5305\u542B\u4EFB\u4F55\u8981\u8FC1\u79FB\u7684 PDB\u3002",
                    "*Cause: None",
                    "*Action: None"
                                           }},
    {"1906", new String[] {
    				"\u65E0\u6CD5\u5347\u7EA7\u63D2\u63A5\u5F0F PDB \u7684\u7CFB\u7EDF\u65B9\u6848\u3002",
                    "*Cause: None",
                    "*Action: None"
                }},
    {"1907", new String[] {
            	"\u65E0\u6CD5\u63D2\u5165 pdbs {0}\u3002",
            		"*Cause: None",
            	    "*Action: None"
            }},
    {"1908", new String[] {
            	"\u7531\u4E8E\u6CA1\u6709\u4E4B\u524D\u7684\u5931\u8D25\u5347\u7EA7\u5C1D\u8BD5\u8BB0\u5F55\uff0c\u65E0\u6CD5\u63D2\u5165\u5217\u51FA\u7684 PDB\u3002",
            		"*Cause: None",
            	    "*Action: None"
            }},
    {"1909", new String[] {
        	"\u7528\u4E8E\u90E8\u5206\u5347\u7EA7\u7684 PDB \u7684\u8F93\u5165\u5217\u8868\u4E0D\u6B63\u786E\u3002",
        		"*Cause: Input PDB might not exist in GIMR or it is plugged in already.",
        	     "*Action: Provides names of the PDBs not plugged in."
        }},
    {"1910", new String[]{
    	      "\u65E0\u6CD5\u4FEE\u6539 GIMR \u8D44\u6E90\u3002",
            "*Cause: An attempt to modify spfile of the Grid Infrastructure Management\n" +
            "         Repository (GIMR) was failed. This was an internal error.",
                "*Action: Contact Oracle Support Services."
    }},

    {"1911", new String[]{
    	      "\u65E0\u6CD5\u542F\u52A8 GIMR\u3002",
            "*Cause: An attempt to start up the  Grid Infrastructure Management\n" +
            "         Repository (GIMR) was failed. This was an internal error.",
                "*Action: Contact Oracle Support Services."
    }},
    {"1912", new String[]{
    	      "\u65E0\u6CD5\u964D\u7EA7 GIMR\u3002",
            "*Cause: An attempt to downgrade the  Grid Infrastructure Management\n" +
            "         Repository (GIMR) was failed. This was an internal error.",
                "*Action: Contact Oracle Support Services."
    }},
    {"1913", new String[]{
    	      "\u4EE5\u7F51\u683C\u57FA\u7840\u7ED3\u6784\u7528\u6237\u8EAB\u4EFD\uff0c\u5728\u6267\u884C ''rootcrs -downgrade'' \u548C ''crsctl start crs'' \u6B65\u9AA4\u540E\uff0c\u5728\u5DF2\u6210\u529F\u5B8C\u6210\u964D\u7EA7\u811A\u672C\u7684\u4EFB\u4E00\u8282\u70B9\u4E0A\u6267\u884C\u4EE5\u4E0B\u547D\u4EE4\u3002\n" +
    	      "  {0}/bin/srvctl modify mgmtdb -spfile {1}",
            "*Cause: None",
                "*Action: None"
    }},
    {"1914", new String[]{
            "\u4E0D\u5141\u8BB8\u5728\u6210\u5458\u96C6\u7FA4\u5347\u7EA7\u540E\u964D\u7EA7 DSC\u3002",
              "*Cause: None",
                  "*Action: None"
      }},
    /*****
     * Dummy message entry.
     */
    {"99999", new String[] {
    	"伪消息",
    	"原因",
        "操作"
    }}

    };

}
