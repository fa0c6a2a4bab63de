/*
 * Holds one string, the path of the server parameter file, null until set.
 */
package oracle.assistants.common.bean;

/** Where the server parameter file of a database goes. */
public class SPFileSettings {
    private String spFileLocation;

    public String getSpFileLocation() {
        return spFileLocation;
    }

    public void setSpFileLocation(String spFileLocation) {
        this.spFileLocation = spFileLocation;
    }
}
