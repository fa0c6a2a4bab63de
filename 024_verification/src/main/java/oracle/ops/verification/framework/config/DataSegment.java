/*
 * Holds one immutable section name; the package-private constructor lets only this config package
 * create segments.
 */
package oracle.ops.verification.framework.config;

/** A named section of the verification's configuration. */
public class DataSegment
{
  private final String m_name;

  DataSegment(String name)
  {
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }
}
