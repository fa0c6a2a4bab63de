/*
 * Runs ThemeUtils.main with standard output captured and compares its exact printout, then checks
 * composite key splitting on one more input.
 */
package oracle.sdovis.theme;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** The theme helper's developer check, run from its main. */
class ThemeUtilsMainTest {
  @Test
  void mainSplitsTheCompositeKeyAndCountsItsValues() {
    PrintStream out = System.out;
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    // Output is restored in finally, so a failing main still leaves later tests printing normally.
    System.setOut(new PrintStream(b, true));
    try {
      ThemeUtils.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    // Each printed line ends with the platform separator, hence the empty last element in the
    // join.
    assertEquals(String.join(System.lineSeparator(), "s = var", "s = abcd", "s = ", "s = ",
        "isComposite: true", "composite value count;4", ""), b.toString());
    // a comma within parentheses does not split the key
    assertEquals(2, ThemeUtils.getCompositeKeyColumns("ID,SUBSTR(NAME,1,2)").length);
  }
}
