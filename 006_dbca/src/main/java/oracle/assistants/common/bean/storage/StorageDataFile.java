/*
 * One mutable datafile entry. DBStorageLocationHelper rewrites its location in place and compares
 * conId with 1 to tell root files from others; StorageSettings.clone copies entries through the
 * three-argument constructor, so any field added here must be passed there too.
 */
package oracle.assistants.common.bean.storage;

/** A datafile of a tablespace, and the container it belongs to (0 for the root). */
public class StorageDataFile {
    private String tablespace;
    private String location;
    private int conId;

    public String getTablespace() {
        return tablespace;
    }

    public void setTablespace(String tablespace) {
        this.tablespace = tablespace;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getConId() {
        return conId;
    }

    public void setConId(int conId) {
        this.conId = conId;
    }

    public StorageDataFile() {
    }

    public StorageDataFile(String tablespace, String location, int conId) {
        this.tablespace = tablespace;
        this.location = location;
        this.conId = conId;
    }
}
