package oracle.maps.suggest.world;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One state or province of the world information file stateInfo.json: its ids, its name as written
 * there and in English, and the ISO code of its country.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class State {
  private String id;
  private String country;
  private String origName;
  private String name;
  private String gnid;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public String getOrigName() {
    return origName;
  }

  public void setOrigName(String origName) {
    this.origName = origName;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getGnid() {
    return gnid;
  }

  public void setGnid(String gnid) {
    this.gnid = gnid;
  }
}
