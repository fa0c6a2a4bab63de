/*
 * Finds the Oracle home and Oracle base, with JVM properties taking precedence over environment
 * variables, and asks NetworkInfo whether a directory service is installed. getOracleBase depends
 * on getHome for its fallbacks.
 */
package oracle.assistants.dbca.util;

import java.io.File;

import oracle.assistants.common.base.exception.AssistantException;
import oracle.assistants.common.lib.NetworkInfo;
import oracle.sysman.assistants.util.OsUtilsBase;

/** The Oracle home the assistant runs from: oracle.home, else ORACLE_HOME; its base: oracle.base, else ORACLE_BASE. */
public class DBCAHome {
    private static final DBCAHome INSTANCE = new DBCAHome();

    public static DBCAHome getInstance() {
        return INSTANCE;
    }

    public String getHome() {
        // Null when neither the property nor ORACLE_HOME is set.
        return System.getProperty("oracle.home", System.getenv("ORACLE_HOME"));
    }

    public String getOracleBase() {
        String base = System.getProperty("oracle.base", System.getenv("ORACLE_BASE"));
        // The OS lookup is only tried when no base was given and a home is known.
        if (base == null && getHome() != null) {
            base = OsUtilsBase.getOsUtils().getOracleBase(getHome(), true);
        }
        // Last resort is the home's parent, e.g. home /u01/app/oracle/product/db gives
        // /u01/app/oracle/product.
        return base != null ? base : new File(getHome()).getParent();
    }

    public boolean isDirServiceInstalled() {
        try {
            return NetworkInfo.getInstance(getHome()).isDirServiceInstalled(getHome());
        } catch (AssistantException e) {
            // A failed lookup counts as not installed, so callers never see the exception.
            return false;
        }
    }
}
