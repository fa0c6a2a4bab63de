/*
 * Describes an Oracle home set up on given nodes and finds its root script. getRootScripts looks
 * for root.sh directly in the home on every call. It returns either no entries or one entry tied
 * to all the setup's nodes.
 */
package oracle.install.driver.oui;

import java.io.File;

import oracle.sysman.oii.oiif.oiifm.OiifmIRootShInfo;
import oracle.sysman.oii.oiif.oiifm.OiifmRootShInfo;

/** The setup of an Oracle home on a set of nodes, and the root scripts it leaves to run. */
public class SetupJob {
    private final String oracleHome;
    private final String[] nodes;

    public SetupJob(String oracleHome, String[] nodes) {
        this.oracleHome = oracleHome;
        this.nodes = nodes;
    }

    /** The home's root.sh, on the setup's nodes, when the home holds one. */
    public OiifmIRootShInfo[] getRootScripts() {
        File rootSh = new File(oracleHome, "root.sh");
        // A missing root.sh, or a directory of that name, gives an empty array, not null.
        if (!rootSh.isFile()) {
            return new OiifmIRootShInfo[0];
        }
        return new OiifmIRootShInfo[] { new OiifmRootShInfo(rootSh.getAbsolutePath(), nodes) };
    }
}
