/*
 * Stand-in for the cluster registry (OCR) and its credential store, services of the cluster stack
 * that is not here: the keys and credential domains that the repository tools keep are properties
 * files in <Grid home>/cdata.
 */
package oracle.cluster.mgmtcommon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import oracle.ops.mgmt.nls.MessageBundleList.FacilityList;

/** One registry file; errId is the Mgtca message of a failed read or write. */
class RegistryFile
{
  private final File m_file;
  private final String m_errId;

  RegistryFile(String name, String errId)
  {
    m_file = new File(MgmtUtil.getCrsHome() + File.separator + "cdata", name);
    m_errId = errId;
  }

  synchronized Properties load() throws MgmtDBException
  {
    Properties p = new Properties();
    if (m_file.exists())
    {
      try (InputStream in = new FileInputStream(m_file))
      {
        p.load(in);
      }
      catch (IOException e)
      {
        throw new MgmtDBException(m_errId, FacilityList.Mgtca, e);
      }
    }
    return p;
  }

  synchronized void store(Properties p) throws MgmtDBException
  {
    m_file.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(m_file))
    {
      p.store(out, null);
    }
    catch (IOException e)
    {
      throw new MgmtDBException(m_errId, FacilityList.Mgtca, e);
    }
    m_file.setReadable(false, false);
    m_file.setReadable(true, true);
  }
}
