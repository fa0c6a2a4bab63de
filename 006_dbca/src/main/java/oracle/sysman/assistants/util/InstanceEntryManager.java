/*
 * Gives a new manipulator for the given home on every call; no instance is shared.
 */
package oracle.sysman.assistants.util;

/**
 * Hands out the instance entry manipulator of an Oracle home.
 */
public class InstanceEntryManager
{
  public static InstanceEntryManipulator getInstanceEntryManipulator(String oracleHome)
  {
    return new InstanceEntryManipulator(oracleHome);
  }
}
