/*
 * Resolves a file under the verification's own home by plain string concatenation and checks that
 * the file exists.
 */
package oracle.ops.verification.framework.util;

import java.io.File;

import oracle.cluster.verification.util.XmlFilePathException;

/** Finds the files of the verification's own installation. */
public class CVUAutoUpdateManager
{
  /** The file at a path relative to the CV home; XmlFilePathException when it is not there. */
  public static String getCVUFileLocation(String relativePath) throws XmlFilePathException
  {
    // No separator is inserted, so the relative path must start with one unless the home already
    // ends with one.
    File f = new File(VerificationUtil.getCVHome() + relativePath);
    if (!f.exists())
      throw new XmlFilePathException("file " + f.getPath() + " not found");
    return f.getPath();
  }
}
