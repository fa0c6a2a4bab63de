/*
 * Maps S3 location names to endpoint hosts in both directions, by scanning the constants in
 * declaration order and stopping at the first match. An unmatched or null argument yields null,
 * and running main prints the whole table.
 */
package oracle.backup.s3.install;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public enum S3Locations {
  GovCloud(Arrays.asList("us-gov-west-1"), "s3-us-gov-west-1.amazonaws.com"),
  US_EAST_1(Arrays.asList("US"), "s3.amazonaws.com"), // us-east-1 uses US as its location value
  US_WEST_1(Arrays.asList("us-west-1"), "s3-us-west-1.amazonaws.com"),
  US_WEST_2(Arrays.asList("us-west-2"), "s3-us-west-2.amazonaws.com"),
  EU_WEST_1(Arrays.asList("EU", "eu-west-1"), "s3-eu-west-1.amazonaws.com"), // both EU and eu-west-1 map to this endpoint
  EU_CENTRAL_1(Arrays.asList("eu-central-1"), "s3.eu-central-1.amazonaws.com"),
  AP_SOUTHEAST_1(Arrays.asList("ap-southeast-1"), "s3-ap-southeast-1.amazonaws.com"),
  AP_SOUTHEAST_2(Arrays.asList("ap-southeast-2"), "s3-ap-southeast-2.amazonaws.com"),
  AP_NORTHEAST_1(Arrays.asList("ap-northeast-1"), "s3-ap-northeast-1.amazonaws.com"),
  AP_NORTHEAST_2(Arrays.asList("ap-northeast-2"), "s3.ap-northeast-2.amazonaws.com"),
  SA_EAST_1(Arrays.asList("sa-east-1"), "s3-sa-east-1.amazonaws.com"),
  CN_NORTH_1(Arrays.asList("cn-north-1"), "s3.cn-north-1.amazonaws.com.cn");

  /**
   * A constant may list several location names, and a lookup accepts any of them.
   */
  private final List<String> location;
  private final String endpoint;
  
  S3Locations(List<String>  location, String endpoint) {
    this.location= location;
    this.endpoint= endpoint;
  }

  /**
   * The endpoint comparison ignores case, so "S3.AMAZONAWS.COM" returns ["US"]; the list returned
   * is the constant's own fixed-size list.
   */
  public static List<String> getLocationFromEndpoint(String endpoint) {
    List<String> loc = null;
    for (S3Locations l: S3Locations.values()) {
      if (l.endpoint.equalsIgnoreCase(endpoint)) {
        loc = l.location;
        break;
      }
    }
    return loc;
  }

  /**
   * Location matching is case-sensitive: "EU" and "eu-west-1" both give
   * "s3-eu-west-1.amazonaws.com", but "eu" gives null.
   */
  public static String getEndpointFromLocation(String location) {
    String host = null;
    for (S3Locations l: S3Locations.values()) {
      if (l.location.contains(location)) {
        host = l.endpoint;
        break;
      }
    }
    return host;
  }

  public static void listLocationEndpointPairs() {
    System.out.println("  Location\t\tEndpoint");
    for (S3Locations l: S3Locations.values()) {
      // The list prints in bracketed form, e.g. "[EU, eu-west-1]", right-aligned in 20 columns,
      // with the endpoint right-aligned in 40.
      System.out.println(String.format("%20s%40s", l.location, l.endpoint));
    }
  }

  public static void main(String[] args) throws IOException {
    listLocationEndpointPairs();
  }
}
