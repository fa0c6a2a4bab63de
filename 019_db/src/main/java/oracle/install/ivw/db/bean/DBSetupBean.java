/*
 * Mutable holder of a database installation's Oracle home path, null until setOracleHome is
 * called.
 */
package oracle.install.ivw.db.bean;

/** Settings of a database installation. */
public class DBSetupBean {
    private String oracleHome;

    public String getOracleHome() {
        return oracleHome;
    }

    public void setOracleHome(String oracleHome) {
        this.oracleHome = oracleHome;
    }
}
