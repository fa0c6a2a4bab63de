/*
 * Holds the settings of an add-node run and its inventory location. load checks that the bean's
 * Oracle home is an existing directory and only then marks the driver loaded. isLoaded therefore
 * tells whether that check has passed.
 */
package oracle.install.ivw.db.driver;

import java.io.File;

import oracle.install.commons.base.driver.common.SetupDriverException;
import oracle.install.ivw.db.bean.DBNodeScalerBean;
import oracle.install.ivw.db.bean.DBSetupBean;

/** Drives an add-node run on a database home: its settings and the inventory it works on. */
public class DBNodeScalerDriver {
    private final DBNodeScalerBean setupBean;
    /**
     * Set only through setInventoryLoc; load does not check it.
     */
    private String inventoryLoc;
    private boolean loaded;

    public DBNodeScalerDriver(DBNodeScalerBean setupBean) {
        this.setupBean = setupBean;
    }

    public void setInventoryLoc(String inventoryLoc) {
        this.inventoryLoc = inventoryLoc;
    }

    /** Checks that the home to extend exists; an add-node run cannot start without it. */
    public void load() throws SetupDriverException {
        String home = setupBean.getOracleHome();
        if (home == null || !new File(home).isDirectory()) {
            // A null home gives a message naming null; loaded stays false after a failed load.
            throw new SetupDriverException("The Oracle home " + home + " does not exist.");
        }
        loaded = true;
    }

    public DBSetupBean getSetupBean() {
        return setupBean;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getInventoryLoc() {
        return inventoryLoc;
    }
}
