/*
 * Checks how BIReport guesses a country column and a geoname id column from column names and row
 * values, answering -1 when no column qualifies. Rows shorter than the header are dropped from
 * getData.
 */
package oracle.maps.suggest.bi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

public class BIReportColumnsTest {

  @Test
  void findsTheCountryAndGeonameIdColumnsAndDropsShortRows() {
    BIReport r = new BIReport();
    r.setColumnNames(new String[]{"Sales", "Country", "GNID"});
    r.addData(new BIEntry(List.of("$10", "Germany", "2921044")));
    r.addData(new BIEntry(List.of("$12", "France", "3017382")));
    // One value against three columns, so this row is not kept and the data size stays 2.
    r.addData(new BIEntry(List.of("short row")));
    assertEquals(2, r.getData().size());
    assertEquals(1, r.getPossibleCountryColumn());
    assertEquals(2, r.getPossibleGeoNameIdColumn());
  }

  @Test
  void aColumnOfNumbersHoldsNoPlaceNames() {
    BIReport r = new BIReport();
    r.setColumnNames(new String[]{"country_code", "gnid"});
    // The names suggest both columns, but numbers under country_code and place names under gnid
    // rule each one out.
    r.addData(new BIEntry(List.of("49", "Berlin")));
    r.addData(new BIEntry(List.of("33", "Paris")));
    assertEquals(-1, r.getPossibleCountryColumn());
    assertEquals(-1, r.getPossibleGeoNameIdColumn());
  }
}
