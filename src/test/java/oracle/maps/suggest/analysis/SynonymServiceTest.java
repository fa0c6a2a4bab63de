/*
 * Writes an alternateNames.json into a temporary directory, loads it with SynonymService.init and
 * checks getSynonyms. destroy after each test resets the static service, so the second test starts
 * without the names file.
 */
package oracle.maps.suggest.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SynonymServiceTest {

  @TempDir
  Path dir;

  @AfterEach
  void destroy() {
    SynonymService.destroy();
  }

  @Test
  void alternateNamesGiveTheEnglishName() throws Exception {
    // Each entry maps its _names to one _englishText, whatever the language.
    Files.write(dir.resolve("alternateNames.json"), ("{\"_alternateNames\":["
        + "{\"_englishText\":\"New York\",\"_names\":[{\"_name\":\"big apple\",\"_lang\":\"en\"},{\"_name\":\"nyc\",\"_lang\":\"en\"}]},"
        + "{\"_englishText\":\"Munich\",\"_names\":[{\"_name\":\"münchen\",\"_lang\":\"de\"}]}]}").getBytes(StandardCharsets.UTF_8));
    SynonymService.init(dir.toString());

    // Results are lower-cased, with the English name first and then the text as given.
    assertEquals(List.of("new york", "nyc"), SynonymService.getSynonyms("NYC"));
    // A synonym inside longer text is replaced in place, and the rest of the phrase is kept in
    // both variants.
    assertEquals(List.of("new york pizza", "big apple pizza"), SynonymService.getSynonyms("big apple pizza"));
    // "München" lower-cased matches the German name and yields Munich.
    assertEquals(List.of("munich", "münchen"), SynonymService.getSynonyms("München"));
    assertEquals(List.of("paris"), SynonymService.getSynonyms("paris"));
  }

  @Test
  void withoutTheNamesFileTheTextStaysAsGiven() {
    SynonymService.init(dir.toString());
    // Without the file the text keeps its case, unlike the lower-cased results in the test above.
    assertEquals(List.of("Big Apple"), SynonymService.getSynonyms("Big Apple"));
  }
}
