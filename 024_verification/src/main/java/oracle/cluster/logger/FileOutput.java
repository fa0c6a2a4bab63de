/*
 * Appends UTF-8 lines to a file and flushes after each line; if the file cannot be opened, the
 * object stays usable but drops every line.
 */
package oracle.cluster.logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/** A text file written line by line; its folder is made when missing. */
public class FileOutput
{
  private final PrintWriter m_out;

  public FileOutput(String path)
  {
    PrintWriter out = null;
    try
    {
      File f = new File(path);
      // A bare file name has no parent, so no folder is made; a failed mkdirs shows up as the open
      // below failing.
      if (f.getParentFile() != null)
        f.getParentFile().mkdirs();
      out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(f, true), StandardCharsets.UTF_8), true);
    }
    catch (IOException e)
    {
      System.err.println("cannot open " + path + ": " + e.getMessage());
    }
    m_out = out;
  }

  public void println(String line)
  {
    if (m_out != null)
      m_out.println(line);
  }

  public void close()
  {
    if (m_out != null)
      m_out.close();
  }
}
