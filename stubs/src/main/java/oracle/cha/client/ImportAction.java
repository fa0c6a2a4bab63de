/*
 * Stand-in for the model installer of the cluster's health advisor (CHA), a component that is not
 * here, which CHAHelper loads by name: here the models need no files.
 */
package oracle.cha.client;

public class ImportAction
{
  public static void installGoldModels()
  {
  }
}
