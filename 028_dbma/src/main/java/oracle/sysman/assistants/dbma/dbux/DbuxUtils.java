package oracle.sysman.assistants.dbma.dbux;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Properties;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.common.cfgdata.DatabaseInfo;
import oracle.sysman.assistants.dbma.backend.CompManager;
import oracle.sysman.assistants.rconfig.engine.InvalidConfigurationException;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;

/**
 * Static helpers for the upgrade's logging folders, file reading, the upgrade.xml root element and
 * catcon SQL files.
 */
public class DbuxUtils
{
  public static void initSQLLogging(String loggingFolder, boolean enable)
  {
    Properties prop = System.getProperties();

    // This changes the JVM-wide system properties, so later readers in the same process see the
    // SQL log path. Disabling removes the key instead of blanking it.
    if (enable)
      prop.put("SQL_LOG_FILE", loggingFolder + DbuxConstants.FILE_SEPARATOR +
               "sqls.log");
    else
      prop.remove("SQL_LOG_FILE");

    System.setProperties(prop);
  }

  public static void initTraceLogging(String loggingFolder, boolean enable)
  {
    Properties prop = System.getProperties();

    if (enable)
    {
      String logFileName = loggingFolder + DbuxConstants.FILE_SEPARATOR +
                           "trace.log";
      // Tracing is on at level 5 in both branches; only the output differs. Enabled writes to
      // trace.log under loggingFolder, and disabled configures an empty file name.
      Trace.traceEnabled(true);
      Trace.setTraceLevel(5);
      Trace.configure(false, false, true, true, logFileName, true);
      Trace.enableLogging(logFileName);
    }
    else
    {
      Trace.traceEnabled(true);
      Trace.setTraceLevel(5);
      Trace.configure(false, false, true, false, "", true);
    }

    System.setProperties(prop);
  }

  /**
   * Get the Oracle Base specified in where Home is installed
   *
   * @return  $ORACLE_BASE for the $ORACLE_HOME specified
   */
  public static String getOracleBase(String oracleHome)
  {
    OsUtils osUtils = OsUtilsBase.getOsUtils();
    return osUtils.getOracleBase(oracleHome, true);
  }

  /**
   * creates a unique validation log directory for the database
   * under the Oracle Base of the given home
   *
   * @return the created directory, a fallback path under the Oracle Base
   *         if it could not be created, or null if dbName is null
   */
  public static String getUniqueValidationLogDir(String newOracleHome, String dbName)
  {
    String uniqueLogDir = null;

    if (dbName != null)
    {
      OsUtils osUtils = OsUtilsBase.getOsUtils();
      String oracleBase = DbuxUtils.getOracleBase(newOracleHome);
      String logDir = oracleBase + DbuxConstants.FILE_SEPARATOR +
          DbuxConstants.DBUX_DIR + DbuxConstants.FILE_SEPARATOR +
          dbName + DbuxConstants.FILE_SEPARATOR + "validation";

      // createUniqueDirs may return a unique variant of the requested path, so its result replaces
      // logDir. If creation fails, the fallback is <oracleBase>/<dbName>, which is not created
      // here.
      if ((logDir = DbuxUtils.createUniqueDirs(logDir)) == null)
      {
        uniqueLogDir = oracleBase + CompManager.FILE_SEPARATOR + dbName;
      } // set unique logging folder
      else
      {
        uniqueLogDir = logDir;
      }

      // Admin permissions are set only on Windows, on whichever path was chosen, including the
      // fallback.
      if (OsUtilsBase.isWindows())
        osUtils.setAdminPermissions(uniqueLogDir);
    }

    return uniqueLogDir;
  } // end getUniqueValidationLogDir

   /**
   * creates a unique directory based on the given directory name
   * @return absolute path of the directory, or null if it could not be created
   */
  public static String createUniqueDirs(String dir)
  {
    Trace.out("create createUniqueDirs logging folder=" + dir);
    if (dir == null)
      return dir;

    // The chosen name may differ from dir. An existing directory at the resulting path counts as
    // success; null is returned only when mkdirs fails.
    File logDirFile = OsUtilsBase.getUniqueFile(dir, 1, false);

    dir = logDirFile.getAbsolutePath();

    Trace.out("create createUniqueDirs logging folder=" + dir);
    if (!logDirFile.isDirectory() && !logDirFile.mkdirs())
    {
      Trace.out("create FAILED for folder=" + dir);
      return null;
    }

    Trace.out("create SUCCESS for folder=" + dir);
    return dir;
  }// end createUniqueDirs

  /**
   * Returns the whole file as one string with line breaks dropped, so lines "a" and "b" give "ab".
   * A missing or unreadable file yields whatever was read so far, possibly empty, but never null.
   */
  public static String getFileContents(String filename)
  {
    File file = new File(filename);
    StringBuffer contents = new StringBuffer();
    BufferedReader reader = null;

    try
    {
      reader = new BufferedReader(new FileReader(file));
      String text = null;

      // repeat until all lines is read
      while ( (text = reader.readLine()) != null)
      {
        contents.append(text);
      }
    }
    catch (FileNotFoundException fe)
    {
      Trace.out("file not found " + filename, new Object[] {fe});
    }
    catch (IOException ioe)
    {
      Trace.out("IOException during read " + filename, new Object[] {ioe});
    }
    finally
    {
      try
      {
        if (reader != null)
          reader.close();
      }
      catch (IOException ioe)
      {
        Trace.out("IOException during buffered reader close",
                  new Object[] {ioe});
      }
    }
    return contents.toString();
  }

  /**
   * Returns the first user, in getUsers() order, whose role matches lookupRole ignoring case, or
   * null when none matches.
   */
  public static String getUserForRole(DatabaseInfo dbInfo, String lookupRole) throws
      InvalidConfigurationException
  {
    String retUser = null;
    String users[] = dbInfo.getUsers();

    for (int i = 0; i < users.length; i++)
    {
      String role = dbInfo.getRole(users[i]);
      if ( (role.equalsIgnoreCase(lookupRole)))
      {
        retUser = users[i];
        break;
      }
    }
    return retUser;
  } // end getUserForRole

  /**
   * Adds the <Upgrade> root element tag if not present in the upgrade.xml file
   * @param file -  file location of the "upgrade.xml"
   */
  public static void writeRootElementForUpgradeXML(String file)
  {
    try
    {
      FileInputStream in = new FileInputStream(file);
      BufferedReader reader= new BufferedReader(new InputStreamReader(in));
      String lineRead = null;
      String tempFile = file + ".tmp";
      boolean isUpgdRootElementPresent = false;
      boolean addUpgEndElement = false;

      OutputStream out = new FileOutputStream(tempFile, false /* not append */);
      PrintWriter writer = new PrintWriter(out);

      OsUtils osUtils = OsUtilsBase.getOsUtils();
      while ( (lineRead = reader.readLine()) != null)
      {
        // Only the first non-empty line is inspected. If it starts with "<Upgrade", the file is
        // copied unchanged. Otherwise the opening tag is written just before that line and a
        // closing tag is appended at the end. Empty lines ahead of it stay above the inserted tag.
        if (!isUpgdRootElementPresent && lineRead != null && !lineRead.isEmpty())
        {
          if (lineRead.startsWith("<Upgrade"))
            isUpgdRootElementPresent = true;
          else
          {
            writer.println("<Upgrade xmlns=\"http://www.oracle.com/Upgrade\">");
            isUpgdRootElementPresent = true;
            addUpgEndElement = true;
          }
        }

        //Dont change any other lines
        writer.println(lineRead);
      }

      if (addUpgEndElement)
        writer.println("</Upgrade>");

      writer.flush();
      writer.close();
      in.close();

      osUtils.deleteFile(file);
      osUtils.copyFile(tempFile, file);
      osUtils.deleteFile(tempFile);
    }
    catch (java.io.FileNotFoundException e)
    {
      Trace.out("Passed in upgrade xml file " + file + " does not exist.");
    }
    catch (IOException ioe)
    {
    }
  }

  /**
   * Writes input Strings to the input file, each String in a new line
   * @param file      - file to write to
   * @param sqls      - Strings to be written
   */
  public static void createSqlFileForCatcon(String file, String[] sqls)
  {
    try
    {
      // Overwrites the file with one statement per line, in array order. An empty array leaves an
      // empty file.
      OutputStream out1 = new FileOutputStream(file, false /* not append */);
      PrintWriter writer = new PrintWriter(out1);

      for (String sqlStmt : sqls)
      {
        writer.println(sqlStmt);
      }

      writer.flush();
      writer.close();
    }
    catch (java.io.FileNotFoundException e)
    {
      Trace.out("Passed  file " + file + " does not exist.");
    }
    catch (IOException em)
    {
      Trace.out("I/O Error in writing  " + file);
    }
  }
}
