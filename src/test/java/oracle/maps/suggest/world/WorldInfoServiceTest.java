/*
 * Writes countryInfo.json and stateInfo.json with three countries and three states, loads them
 * with WorldInfoService.initService, and checks countries by continent and states by country. The
 * static service is cleared after the test.
 */
package oracle.maps.suggest.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class WorldInfoServiceTest {

  @TempDir
  Path dir;

  @AfterEach
  void destroy() {
    WorldInfoService.destroy();
  }

  @Test
  void indexesTheWorldFilesAndAnswersCountriesAndStates() throws Exception {
    Path world = dir.resolve("world");
    Files.createDirectories(world);
    Files.write(world.resolve("countryInfo.json"), ("["
        + "{\"id\":\"1\",\"iso\":\"DE\",\"iso3\":\"DEU\",\"name\":\"Germany\",\"capital\":\"Berlin\",\"continent\":\"EU\",\"gnid\":\"2921044\",\"population\":\"83000000\"},"
        + "{\"id\":\"2\",\"iso\":\"FR\",\"iso3\":\"FRA\",\"name\":\"France\",\"capital\":\"Paris\",\"continent\":\"EU\",\"gnid\":\"3017382\"},"
        + "{\"id\":\"3\",\"iso\":\"US\",\"iso3\":\"USA\",\"name\":\"United States\",\"capital\":\"Washington\",\"continent\":\"NA\",\"gnid\":\"6252001\"}]")
        .getBytes(StandardCharsets.UTF_8));
    Files.write(world.resolve("stateInfo.json"), ("["
        + "{\"id\":\"DE.02\",\"country\":\"DE\",\"origName\":\"Bayern\",\"name\":\"Bavaria\",\"gnid\":\"2951839\"},"
        + "{\"id\":\"US.CA\",\"country\":\"US\",\"origName\":\"California\",\"name\":\"California\",\"gnid\":\"5332921\"},"
        + "{\"id\":\"US.TX\",\"country\":\"US\",\"origName\":\"Texas\",\"name\":\"Texas\",\"gnid\":\"4736286\"}]")
        .getBytes(StandardCharsets.UTF_8));
    assertTrue(WorldInfoService.initService(world.toString()));

    // The attribute list "iso, name" still yields exactly the keys iso and name, so the space
    // after the comma is trimmed and population is left out.
    List<Map<String, String>> eu = WorldInfoService.getWorldCountries("EU", "iso, name");
    assertEquals(2, eu.size());
    assertEquals(Map.of("iso", "DE", "name", "Germany"), eu.get(0));
    // A null continent and null attributes give all three countries.
    assertEquals(3, WorldInfoService.getWorldCountries(null, null).size());

    // the country by its name, by its ISO3 code or by its ISO2 code
    assertEquals(2, WorldInfoService.getWorldStates("united states", null, null, "name").size());
    // The arguments run country name, ISO2 code, ISO3 code, attributes; "united states" in lower
    // case above still finds California and Texas.
    List<Map<String, String>> de = WorldInfoService.getWorldStates(null, null, "DEU", null);
    // With null attributes every field comes back, under lower-cased keys: origName becomes
    // "origname".
    assertEquals("Bayern", de.get(0).get("origname"));
    assertEquals("Bavaria", de.get(0).get("name"));
    // The ISO2 code matches in lower case too.
    assertEquals(1, WorldInfoService.getWorldStates(null, "de", null, "id").size());
    // an unknown country has no states
    assertEquals(0, WorldInfoService.getWorldStates("Atlantis", null, null, null).size());
  }
}
