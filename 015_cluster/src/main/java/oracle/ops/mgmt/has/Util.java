/*
 * Locates the clusterware home and appends lines to its alert log. The home is looked up afresh on
 * every call, so a changed setting takes effect without a new Util.
 */
package oracle.ops.mgmt.has;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * The clusterware home of this node. Its path is the setting crs.home (a system property), else
 * the environment variable CRS_HOME; crsctl and the other cluster commands are in its bin.
 */
public class Util
{
   public Util() throws UtilException
   {
   }

   public String getCRSHome() throws UtilException
   {
      String home = System.getProperty("crs.home");
      // An empty property counts as unset and falls back to the environment variable.
      if (home == null || home.isEmpty())
         home = System.getenv("CRS_HOME");
      if (home == null || home.isEmpty())
         throw new UtilException("the CRS home is not set (system property crs.home or CRS_HOME)");
      if (!new File(home).isDirectory())
         throw new UtilException("the CRS home " + home + " is not a directory");
      return home;
   }

   /** Adds a line with the message id and text to the alert log, <CRS home>/log/alert.log. */
   public void writeToAlertLog(int msgId, String text) throws UtilException
   {
      File log = new File(getCRSHome(), "log" + File.separator + "alert.log");
      // The mkdirs result is not checked; if the directory is still missing, opening the writer
      // fails and becomes a UtilException.
      log.getParentFile().mkdirs();
      // Append mode keeps earlier entries; each line holds the date's toString, the bracketed id,
      // then the text.
      try (PrintWriter w = new PrintWriter(new FileWriter(log, true)))
      {
         w.println(new Date() + " [" + msgId + "] " + text);
      }
      catch (IOException e)
      {
         throw new UtilException("cannot write the alert log " + log, e);
      }
   }
}
