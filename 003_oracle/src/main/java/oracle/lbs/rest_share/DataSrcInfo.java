/*
 * Mutable bean describing a data source: its kind (database or catalog), its name, connection
 * details, two sizing numbers and two permission flags. Fields start with fixed defaults, and each
 * setter stores its argument unchanged.
 */
package oracle.lbs.rest_share;

public class DataSrcInfo {

    /**
     * When this setter is never called, the type stays DB.
     */
    public void setDSType(TypesEnum DSType) {
        this.DSType = DSType;
    }

    public TypesEnum getDSType() {
        return DSType;
    }

    /**
     * The two kinds of data source a DataSrcInfo can describe.
     */
    public enum TypesEnum {
        DB,
        CATALOG
    }

    /**
     * Database connectivity information for the data source
     */
    private TypesEnum DSType = TypesEnum.DB;
    /**
     * All string settings start as null, so callers must allow for any of them being unset.
     */
    private String name = null;
    private String user = null;
    private String containerDS = null;
    private String url = null;
    private String tnsName = null;
    /**
     * Starts at 3 and keeps that value unless setNumMappers is called.
     */
    private int numMappers = 3;
    /**
     * Starts at 0; no code here checks or interprets this value.
     */
    private int maxConn = 0;
    /**
     * Stored and returned exactly as set, with no encoding applied here.
     */
    private String password = null;
    /**
     * Both flags start false and become true only through their setters.
     */
    private boolean jdbcThemeBaseFoiAllowed = false;
    private boolean editable = false;


    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setContainerDS(String containerDS) {
        this.containerDS = containerDS;
    }

    public String getContainerDS() {
        return containerDS;
    }

    public void setTnsName(String tnsName) {
        this.tnsName = tnsName;
    }

    public String getTnsName() {
        return tnsName;
    }

    public void setNumMappers(int numMappers) {
        this.numMappers = numMappers;
    }

    public int getNumMappers() {
        return numMappers;
    }

    public void setMaxConn(int maxConn) {
        this.maxConn = maxConn;
    }

    public int getMaxConn() {
        return maxConn;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setJdbcThemeBaseFoiAllowed(boolean jdbcThemeBaseFoiAllowed) {
        this.jdbcThemeBaseFoiAllowed = jdbcThemeBaseFoiAllowed;
    }

    public boolean isJdbcThemeBaseFoiAllowed() {
        return jdbcThemeBaseFoiAllowed;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }
}
