/*
 * Holds one country record that Jackson binds from JSON through the getters and setters below;
 * JSON properties with no matching field are skipped instead of failing the read, and any field
 * missing from the input stays null.
 */
package oracle.maps.suggest.world;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One country of the world information file countryInfo.json: ids, ISO codes, name, capital and
 * continent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Country {
  private String id;
  /**
   * The two-letter and three-letter codes are separate strings; nothing here checks their length
   * or case.
   */
  private String iso;
  private String iso3;
  private String name;
  private String capital;
  private String continent;
  private String gnid;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getIso() {
    return iso;
  }

  public void setIso(String iso) {
    this.iso = iso;
  }

  public String getIso3() {
    return iso3;
  }

  public void setIso3(String iso3) {
    this.iso3 = iso3;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getCapital() {
    return capital;
  }

  public void setCapital(String capital) {
    this.capital = capital;
  }

  public String getContinent() {
    return continent;
  }

  public void setContinent(String continent) {
    this.continent = continent;
  }

  public String getGnid() {
    return gnid;
  }

  public void setGnid(String gnid) {
    this.gnid = gnid;
  }
}
