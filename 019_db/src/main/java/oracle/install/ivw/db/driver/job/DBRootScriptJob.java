/*
 * Root script job for database setups that can retarget every root script to a complete list of
 * nodes. All three constructors pass null as the superclass's third argument; one also stores a
 * node list and another stores a setup bean. getRootScripts reads the scripts from the setup job
 * and either keeps each one or rebuilds it for the node list.
 */
package oracle.install.ivw.db.driver.job;

import java.util.ArrayList;
import java.util.List;

import oracle.install.driver.oui.RootScriptJob;
import oracle.install.driver.oui.SetupJob;
import oracle.install.ivw.db.bean.DBSetupBean;
import oracle.sysman.oii.oiif.oiifm.OiifmIRootShInfo;
import oracle.sysman.oii.oiif.oiifm.OiifmRootShInfo;

public class DBRootScriptJob extends RootScriptJob {

    /**
     * Set only by the node-list constructor; when it is null or empty, scripts are returned as the
     * setup job reports them.
     */
    private List<String> completeNodelist;
    private DBSetupBean dbSetupBean;

    public DBRootScriptJob(SetupJob setupJob, String description, boolean executeScripts, String customRootScriptMessage) {
        super(setupJob, description, null, executeScripts, customRootScriptMessage);
    }

    public DBRootScriptJob(SetupJob setupJob, String description, boolean executeScripts, String customRootScriptMessage, List<String> completeNodeList) {
        super(setupJob, description, null, executeScripts, customRootScriptMessage);
        completeNodelist = completeNodeList;
    }

    public DBRootScriptJob(SetupJob setupJob, String description, boolean executeScripts, DBSetupBean setupBean, String customRootScriptMessage) {
        super(setupJob, description, null, executeScripts, customRootScriptMessage);
        this.dbSetupBean = setupBean;
    }

    public OiifmIRootShInfo[] getRootScripts() {
        List<OiifmIRootShInfo> finalRootScriptList = new ArrayList<OiifmIRootShInfo>();

        // Without a setup job the result is an empty array.
        if (getSetupJob() != null) {
            OiifmIRootShInfo[] rootScripts = getSetupJob().getRootScripts();
            for (OiifmIRootShInfo configRootScript : rootScripts) {
                // Null entries from the setup job are dropped from the result.
                if (configRootScript != null) {
                    //When a complete node list is given, create a new
                    //OiifmRootShInfo object that runs on all of its nodes.
                    if (completeNodelist != null && !completeNodelist.isEmpty()) {
                        // Only the script location is kept; the nodes are replaced. For example, a
                        // script reported for one node, with completeNodelist n1, n2 and n3, comes
                        // back as the same location set to run on all three nodes.
                        finalRootScriptList.add(new OiifmRootShInfo(configRootScript.getRootShLocation(), completeNodelist.toArray(new String[0])));
                    } else {
                        finalRootScriptList.add(configRootScript);
                    }
                }
            }
        }

        // The returned array's runtime element type is OiifmRootShInfo, even though the method
        // declares the interface type.
        return finalRootScriptList.toArray(new OiifmRootShInfo[0]);
    }

    /**
     * @return the dbSetupBean
     */
    public DBSetupBean getSetupBean() {
        // Null unless the job was built with the constructor that takes a DBSetupBean.
        return dbSetupBean;
    }
}
