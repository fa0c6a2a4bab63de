/*
 * Holds static install-time helpers; the one here orders dotted version strings.
 */
package oracle.sysman.assistants.util;

/**
 * Install-time helpers of the assistants.
 */
public class InstallUtils
{
  /**
   * Compares dotted versions field by field as numbers; a missing field counts as 0, so
   * "12.1" equals "12.1.0.0". Returns a negative number, 0 or a positive number.
   */
  public static int compareVersion(String version1, String version2)
  {
    String[] v1 = version1.trim().split("\\.");
    String[] v2 = version2.trim().split("\\.");
    for (int i = 0; i < Math.max(v1.length, v2.length); i++)
    {
      // A field that is not a number makes parseInt throw NumberFormatException; e.g. "12.2"
      // against "12.10" gives -1, since 2 < 10, though a plain string compare would say the
      // reverse.
      int n1 = i < v1.length ? Integer.parseInt(v1[i]) : 0;
      int n2 = i < v2.length ? Integer.parseInt(v2[i]) : 0;
      if (n1 != n2)
        return n1 < n2 ? -1 : 1;
    }
    return 0;
  }
}
