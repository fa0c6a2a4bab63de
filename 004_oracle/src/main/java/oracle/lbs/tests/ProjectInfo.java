/*
 * Supplies fixed settings for tests. They cover the working directory, the deployment host, port
 * and context root, a remote browser-driver hub URL, and per-schema database URLs and logins.
 * Schema lookups ignore case and recognise three names. For any other name getDBUrl returns null
 * and getDBLogin returns an empty array.
 */
package oracle.lbs.tests;

public class ProjectInfo {
  
  public static String getAppWorkingDir() {
    return "/home/jenkins/testuser/workspace/mapviewer-19.15.0";
  }
  
  // test deploy host and port
  public static String getTestDeployHost() {
    String host = "null";
    // Returns the host with a scheme prefix only; callers add the port and context root from the
    // getters below.
    return "http://" + host;
  }
  
  public static int getTestDeployPort() {
    return 8080;
  }
  
  public static String getTestDeployContextRoot() {
    return "mapviewer";
  }
  
  public static String getSeleniumServerUrl() {
    return "http://testhost1.example:4444/wd/hub";
  }
  
  /**
   * The schema must not be null, since equalsIgnoreCase is called on it directly.
   */
  public static String getDBUrl(String schema) {
    if (schema.equalsIgnoreCase("NEDATA")) {
      return "jdbc:oracle:thin:@//testhost1.example:1521/service1.example";
    } else if (schema.equalsIgnoreCase("MVDEMO")) {
      return "jdbc:oracle:thin:@//testhost2.example:5678/service2.example";
    } else if (schema.equalsIgnoreCase("TILSMENV")) {
      return "jdbc:oracle:thin:@//testhost2.example:5678/service2.example";
    } else {
      return null;
    }
  }
  
  /**
   * Returns the user name at index 0 and the password at index 1, so callers should check the
   * length before indexing an unknown schema.
   */
  public static String[] getDBLogin(String schema) {
    if (schema.equalsIgnoreCase("NEDATA")) {
      return new String[] {"nedata", "<nedata-password>"};
    } else if (schema.equalsIgnoreCase("MVDEMO")) {
      return new String[] {"mvdemo", "<mvdemo-password>"};
    } else if (schema.equalsIgnoreCase("TILSMENV")) {
      return new String[] {"tilszuser", "<tilszuser-password>"};
    } else {
      return new String[0];
    }
  }
  
  public static String getAdeDBHost() {
    return "testhost2.example";
  }
  
  public static String getAdeDBPort() {
    return "5678";
  }
  
  public static String getAdeDBSid() {
    return "mapsrus";
  }

}
