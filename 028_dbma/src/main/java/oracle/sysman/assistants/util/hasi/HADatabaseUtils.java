/*
 * Runs srvctl for one database unique name and treats a non-zero exit as failure.
 */
package oracle.sysman.assistants.util.hasi;

import java.io.IOException;

import oracle.ops.mgmt.trace.Trace;

/**
 * The resource of a database in the cluster or Oracle Restart, handled through srvctl (found on
 * the PATH).
 */
public class HADatabaseUtils
{
  private String m_dbUniqueName;

  public HADatabaseUtils(String dbUniqueName)
  {
    m_dbUniqueName = dbUniqueName;
  }

  /**
   * Disables the database resource, so the cluster does not restart it.
   */
  public void disable() throws IOException, InterruptedException
  {
    // stderr is merged into stdout so one read drains all output; start throws IOException when
    // srvctl cannot be run.
    Process p = new ProcessBuilder("srvctl", "disable", "database", "-db", m_dbUniqueName)
        .redirectErrorStream(true).start();
    // The output is read to its end before waitFor, so the process cannot block on a full pipe; it
    // is decoded with the default charset.
    String output = new String(p.getInputStream().readAllBytes());
    Trace.out("srvctl disable database: " + output);
    // On a non-zero exit, srvctl's own output becomes the exception message.
    if (p.waitFor() != 0)
      throw new IOException(output);
  }
}
