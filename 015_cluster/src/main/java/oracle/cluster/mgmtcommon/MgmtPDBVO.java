/*
 * Holds one PDB's name, cluster name, size and classification, and converts it to and from the
 * one-line JSON object that the unplug writes into PDB_METADATA; toJson and parse use the same
 * four keys, so a written object reads back.
 */
package oracle.cluster.mgmtcommon;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A PDB of the repository as the unplug recorded it in PDB_METADATA. */
public class MgmtPDBVO
{
  /**
   * Matches "key":"value" pairs whose key is made of word characters and whose value has no double
   * quote; a value holding a quote does not match.
   */
  private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"([^\"]*)\"");
  private String m_name;
  private String m_clsName;
  private String m_size;
  private String m_classification;

  public MgmtPDBVO(String name, String clsName, String size, String classification)
  {
    m_name = name;
    m_clsName = clsName;
    m_size = size;
    m_classification = classification;
  }

  /** One object of the metadata, as {"name":"..","clsName":"..","size":"..","classification":".."}. */
  public static MgmtPDBVO parse(String obj)
  {
    // Fields missing from the object stay null, unknown keys are ignored, and a repeated key keeps
    // its last value.
    MgmtPDBVO vo = new MgmtPDBVO(null, null, null, null);
    Matcher m = FIELD.matcher(obj);
    while (m.find())
    {
      switch (m.group(1))
      {
        case "name": vo.m_name = m.group(2); break;
        case "clsName": vo.m_clsName = m.group(2); break;
        case "size": vo.m_size = m.group(2); break;
        case "classification": vo.m_classification = m.group(2); break;
        default: break;
      }
    }
    return vo;
  }

  public String toJson()
  {
    // Values are written without escaping, and a null field becomes the text null inside quotes,
    // which parse then reads back as the string "null" rather than null.
    return "{\"name\":\"" + m_name + "\",\"clsName\":\"" + m_clsName + "\",\"size\":\"" + m_size
        + "\",\"classification\":\"" + m_classification + "\"}";
  }

  public String getName()
  {
    return m_name;
  }

  public String getClsName()
  {
    return m_clsName;
  }

  public String getSize()
  {
    return m_size;
  }

  public String getClassification()
  {
    return m_classification;
  }
}
