/*
 * Carries two location-to-need maps into StorageSpaceCheck through the context's custom data. The
 * getters return the held maps themselves, so callers can fill them in place, while the setters
 * replace them.
 */
package oracle.sysman.assistants.common.validation;

import java.util.HashMap;

/**
 * The space needs handed to StorageSpaceCheck: location to megabytes (BigInteger), the mandatory
 * ones and the optional ones.
 */
public class StorageDataParser
{
  private HashMap m_mandatoryMap = new HashMap();
  private HashMap m_optionalMap = new HashMap();

  public HashMap getMandatoryMap()
  {
    return m_mandatoryMap;
  }

  public void setMandatoryMap(HashMap mandatoryMap)
  {
    m_mandatoryMap = mandatoryMap;
  }

  public HashMap getOptionalMap()
  {
    return m_optionalMap;
  }

  public void setoptionalMap(HashMap optionalMap)
  {
    m_optionalMap = optionalMap;
  }
}
