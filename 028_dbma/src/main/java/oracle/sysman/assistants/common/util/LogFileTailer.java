/*
 * Polls a file from a daemon thread: each loop reads the bytes past the last offset and buffers
 * them, and every samplesPerReport loops it passes the buffer to the listener under the file's
 * name. Switching the file name flushes the buffer to the old name and restarts at offset zero in
 * the new file.
 */
package oracle.sysman.assistants.common.util;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A thread that follows a log file until stopTailing: every sample interval it reads what was
 * appended, and hands it to the listener once per batch of samples. The file it follows can be
 * switched while it runs.
 */
public class LogFileTailer extends Thread
{
  /**
   * Volatile so a name set from another thread is seen by the next loop.
   */
  private volatile String m_logFileName;
  private LogFileTailListener m_listener;
  private long m_sampleInterval;
  private int m_samplesPerReport;
  private volatile boolean m_tailing = true;
  /**
   * Byte offset already read in m_positionFile; only the tailing thread touches these two fields.
   */
  private long m_position = 0;
  private String m_positionFile = null;

  public LogFileTailer(String logFileName, LogFileTailListener listener, long sampleInterval,
                       int samplesPerReport)
  {
    m_logFileName = logFileName;
    m_listener = listener;
    m_sampleInterval = sampleInterval;
    // Kept at least 1 so a report can come every loop; for example, 1000 ms with 5 samples reports
    // about every 5 s.
    m_samplesPerReport = Math.max(1, samplesPerReport);
    setDaemon(true);
  }

  public String getLogfileName()
  {
    return m_logFileName;
  }

  public void setLogfileName(String logFileName)
  {
    m_logFileName = logFileName;
  }

  public void stopTailing()
  {
    m_tailing = false;
    // The interrupt wakes the sleep, so the loop ends without waiting out the interval.
    interrupt();
  }

  public void run()
  {
    StringBuilder pending = new StringBuilder();
    int samples = 0;
    while (m_tailing)
    {
      String file = m_logFileName;
      if (!file.equals(m_positionFile))
      {
        report(pending);
        m_positionFile = file;
        m_position = 0;
      }
      try (RandomAccessFile raf = new RandomAccessFile(file, "r"))
      {
        // Only bytes past the offset are read; a file no longer than the offset adds nothing this
        // loop.
        if (raf.length() > m_position)
        {
          byte[] buf = new byte[(int) (raf.length() - m_position)];
          raf.seek(m_position);
          raf.readFully(buf);
          m_position += buf.length;
          pending.append(new String(buf));
        }
      }
      catch (IOException e)
      {
        // not written yet
      }
      if (++samples >= m_samplesPerReport)
      {
        report(pending);
        samples = 0;
      }
      try
      {
        Thread.sleep(m_sampleInterval);
      }
      catch (InterruptedException e)
      {
        break;
      }
    }
  }

  private void report(StringBuilder pending)
  {
    if (pending.length() > 0 && m_positionFile != null)
      m_listener.receiveLogContent(m_positionFile, pending.toString());
    pending.setLength(0);
  }
}
