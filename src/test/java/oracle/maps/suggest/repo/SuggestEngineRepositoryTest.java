/*
 * The tests write a small catalog tree into a temp folder: countries, states, one synonym and a
 * base map layer of four cities with its config. They then start the global repository on it
 * through RepositoryLoader and poll until it reports READY. Each request is built as an MGRequest
 * and passed to processRequest with proxy servlet objects, whose response side captures the
 * written body and the status set into the static status field. The second test initialises
 * MVSuggestService on that repository instead, and RepositoryLoader.destroy runs after each test.
 */
package oracle.maps.suggest.repo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.maps.suggest.MGConfig;
import oracle.maps.suggest.MGRequest;
import oracle.maps.suggest.MVSuggestService;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The suggest engine on a base map layer given to it: indexed, then pinged, listed, suggested from and matched. */
public class SuggestEngineRepositoryTest {

  @TempDir
  Path dir;

  /**
   * Static because the response proxy's lambda writes to it; call resets it to 200, so it reads
   * 200 unless the engine called setStatus.
   */
  static int status;

  @AfterEach
  void destroy() {
    // Drops the global repository that baseMaps started, so the next test indexes its own temp
    // folder afresh.
    RepositoryLoader.destroy();
  }

  /** The engine's answer to the action on the data (status: its HTTP status). */
  public static String call(TenantRepository repo, String action, String data) throws Exception {
    return call(repo, request(action, data));
  }

  private static MGRequest request(String action, String data) {
    MGRequest mgr = new MGRequest();
    mgr.setAction(action);
    mgr.setData(data);
    return mgr;
  }

  private static String call(TenantRepository repo, MGRequest mgr) throws Exception {
    StringWriter body = new StringWriter();
    status = 200;
    // Every method of this proxy returns null, so the engine sees no parameters, headers or
    // session on the request.
    HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(SuggestEngineRepositoryTest.class.getClassLoader(),
        new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> null);
    // Only getWriter and setStatus are given behaviour; each getWriter call wraps the same
    // StringWriter, so all output lands in body.
    HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(SuggestEngineRepositoryTest.class.getClassLoader(),
        new Class<?>[] {HttpServletResponse.class}, (p, m, a) -> {
          if (m.getName().equals("getWriter")) {
            return new PrintWriter(body);
          }
          if (m.getName().equals("setStatus")) {
            status = (Integer) a[0];
          }
          return null;
        });
    repo.processRequest(req, resp, mgr);
    // A PrintWriter built on a Writer writes straight through, so the text is in body without a
    // flush.
    return body.toString();
  }

  /** The base maps of a few cities, indexed and ready. */
  private TenantRepository baseMaps() throws Exception {
    Path catalogs = dir.resolve("catalogs");
    Files.createDirectories(catalogs.resolve("synonyms"));
    Files.createDirectories(catalogs.resolve("basemaps/config"));
    Files.createDirectories(catalogs.resolve("world"));
    // Norway's continent is XX, which is why getcountries for EU later answers only DE and FR.
    Files.write(catalogs.resolve("world/countryInfo.json"), ("[{\"id\":\"1\",\"iso\":\"DE\",\"iso3\":\"DEU\",\"name\":\"Germany\",\"capital\":\"Berlin\",\"continent\":\"EU\",\"gnid\":\"1\"},"
        + "{\"id\":\"2\",\"iso\":\"FR\",\"iso3\":\"FRA\",\"name\":\"France\",\"capital\":\"Paris\",\"continent\":\"EU\",\"gnid\":\"2\"},"
        + "{\"id\":\"3\",\"iso\":\"NO\",\"iso3\":\"NOR\",\"name\":\"Norway\",\"capital\":\"Oslo\",\"continent\":\"XX\",\"gnid\":\"3\"}]").getBytes(StandardCharsets.UTF_8));
    Files.write(catalogs.resolve("world/stateInfo.json"), ("[{\"id\":\"DE.02\",\"country\":\"DE\",\"origName\":\"Bayern\",\"name\":\"Bavaria\",\"gnid\":\"4\"},"
        + "{\"id\":\"FR.11\",\"country\":\"FR\",\"origName\":\"Ile-de-France\",\"name\":\"Ile-de-France\",\"gnid\":\"5\"}]").getBytes(StandardCharsets.UTF_8));
    // Maps the German "münchen" to the English name Munich, which lets the report row "München"
    // match city 3.
    Files.write(catalogs.resolve("synonyms/alternateNames.json"), ("{\"_alternateNames\":["
        + "{\"_englishText\":\"Munich\",\"_names\":[{\"_name\":\"münchen\",\"_lang\":\"de\"}]}]}").getBytes(StandardCharsets.UTF_8));
    StringBuilder features = new StringBuilder();
    // Columns are id, name and country; every city sits at the same point. "ber" prefixes Berlin
    // and Bergen only, hence two suggestions.
    String[][] cities = {{"1", "Berlin", "Germany"}, {"2", "Paris", "France"}, {"3", "Munich", "Germany"}, {"4", "Bergen", "Norway"}};
    for (String[] c : cities) {
      features.append(features.length() > 0 ? "," : "").append("{\"type\":\"Feature\",\"id\":\"").append(c[0])
          .append("\",\"properties\":{\"name\":\"").append(c[1]).append("\",\"country\":\"").append(c[2])
          .append("\"},\"geometry\":{\"type\":\"Point\",\"coordinates\":[10,50]}}");
    }
    Files.write(catalogs.resolve("basemaps/cities.json"),
        ("{\"srs\":8307,\"features\":[" + features + "]}").getBytes(StandardCharsets.UTF_8));
    // id_column makes the feature ids the geokeys, and the ontology ties the name and country
    // properties to the tags city and country.
    Files.write(catalogs.resolve("basemaps/config/cities.config.json"),
        "{\"id_column\":\"id\",\"key_geotag\":\"city\",\"ontology\":{\"name\":[\"city\"],\"country\":[\"country\"]}}".getBytes(StandardCharsets.UTF_8));

    MGConfig config = new MGConfig(catalogs.toString());
    config.loadConfigFile(null);
    RepositoryLoader.init(config, 0);
    TenantRepository base = RepositoryLoader.getGlobalRepository();
    // At most 300 polls of 100 ms, about 30 s; the repository is returned whatever its status, so
    // a slow index shows up as failed assertions.
    for (int i = 0; i < 300 && !"READY".equals(base.getRepositoryStatus()); i++) {
      Thread.sleep(100);
    }
    return base;
  }

  @Test
  void indexesTheBaseMapsAndAnswersPingListSuggestAndMatch() throws Exception {
    TenantRepository base = baseMaps();
    ObjectMapper json = new ObjectMapper();

    assertEquals("READY", json.readTree(call(base, "ping", null)).get("status").asText());
    assertEquals("[\"cities\"]", json.readTree(call(base, "list", null)).get("layers").toString());

    JsonNode suggested = json.readTree(call(base, "suggest", "ber"));
    assertEquals(2, suggested.get("results").size());
    assertTrue(suggested.get("results").toString().contains("\"name\":\"berlin\""));

    JsonNode matched = json.readTree(call(base, "match",
        "{\"columns\":[\"City\",\"Country\"],\"rows\":[[\"Paris\",\"France\"],[\"München\",\"Germany\"]]}"));
    // Paris is id 2; München reaches Munich, id 3, through the synonym.
    assertEquals("2", matched.get("rows").get(0).get("geokey").asText());
    assertEquals("3", matched.get("rows").get(1).get("geokey").asText());
    assertEquals("cities", matched.get("rows").get(0).get("layer").asText());
    // the same report with other settings is matched with those, not answered from the cache
    MGRequest measured = request("match",
        "{\"columns\":[\"City\",\"Country\"],\"rows\":[[\"Paris\",\"France\"],[\"München\",\"Germany\"]]}");
    measured.setMeasureColumn("Country");
    // Setting a measure column makes the answer carry an is_measure entry, which an answer from
    // the cache would not.
    assertTrue(call(base, measured).contains("\"is_measure\""));

    // A JSON array instead of an object with columns and rows is refused with 400, as is an
    // unknown action below.
    call(base, "match", "[\"not a report\"]");
    assertEquals(400, status);
    call(base, "nosuchaction", null);
    assertEquals(400, status);

    // the options a request gives: the countries of a continent and the states of a country, with the
    // attributes asked for; a match on one layer that answers the bounds of what it found
    MGRequest countries = request("getcountries", null);
    countries.setContinent("EU");
    countries.setReturnAttrs("iso");
    // The EU filter leaves Germany and France, and returnAttrs iso cuts each country down to that
    // one attribute.
    assertEquals("[{\"iso\":\"DE\"},{\"iso\":\"FR\"}]", json.readTree(call(base, countries)).get("countries").toString());
    MGRequest states = request("getstates", null);
    states.setCountryISO3("FRA");
    states.setReturnAttrs("name");
    // FRA selects France by ISO3, whose only state is Ile-de-France.
    assertEquals("[{\"name\":\"Ile-de-France\"}]", json.readTree(call(base, states)).get("states").toString());
    MGRequest match = request("match", "{\"columns\":[\"City\"],\"rows\":[[\"Bergen\"]]}");
    match.setMatchLayer("cities");
    match.setIncludeMBR(true);
    JsonNode bounded = json.readTree(call(base, match)).get("rows").get(0);
    // Bergen is id 4 in the cities layer.
    assertEquals("4", bounded.get("geokey").asText());
    assertTrue(bounded.has("mbr") && bounded.has("mbr_srid"), bounded.toString());
  }

  @Test
  void suggestServiceMatchesTheReportInTheRepository() throws Exception {
    baseMaps();
    // outside a jar the service finds no catalogs of its own and keeps the repository loaded above
    assertTrue(MVSuggestService.init(dir.resolve("service").toString()));
    try {
      // The service is kept in a private static field, so it is read reflectively with a null
      // target.
      Field field = MVSuggestService.class.getDeclaredField("service");
      field.setAccessible(true);
      MGRequest mgr = request("match", "{\"columns\":[\"City\",\"Country\"],\"rows\":[[\"Paris\",\"France\"],[\"Bergen\",\"Norway\"]]}");
      assertNotNull(((MVSuggestService) field.get(null)).processRequest(mgr));
      // processRequest fills the request's formatted data in row order: Paris gets 2, Bergen gets
      // 4.
      assertEquals("2", mgr.getFormattedData().getData().get(0).getGeoKey());
      assertEquals("4", mgr.getFormattedData().getData().get(1).getGeoKey());
    } finally {
      // In finally, so a failed assertion still shuts the service down.
      MVSuggestService.destroy();
    }
  }
}
