package oracle.cha.client;

/** The CHA models installer that CHAHelper loads by name: here the models need no files. */
public class ImportAction
{
  public static void installGoldModels()
  {
  }
}
