/*
 * Stores management user credentials in a wallet and in the cluster credential store, then unlocks
 * those users and sets their passwords in the management database through Mgmtjdbc. It can also
 * reset the SYS password. getMgmtConnect chooses the connection. If a management database is
 * configured it uses the local connect. Otherwise it logs in as the PCMRADMIN user with a password
 * read from the credential store. Public methods either use a connection the caller passes in and
 * leave it open, or open their own connection and close it in a finally block.
 */
package oracle.cluster.mgmtcommon.cred;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.mgmtcommon.MgmtClientCluster;
import oracle.cluster.mgmtcommon.MgmtClsCred;
import oracle.cluster.mgmtcommon.MgmtCredentials;
import oracle.cluster.mgmtcommon.MgmtDBException;
import oracle.cluster.mgmtcommon.MgmtServerCluster;
import oracle.cluster.mgmtcommon.MgmtUser;
import oracle.cluster.mgmtcommon.MgmtUtil;
import oracle.cluster.mgmtcommon.MgmtWallet;
import oracle.cluster.mgmtcommon.Mgmtjdbc;
import oracle.ops.mgmt.trace.Trace;

public class CredHandler {
      
    /**
     * The PCMRADMIN password is looked up only when no management database is configured locally.
     */
    private Mgmtjdbc getMgmtConnect(MgmtServerCluster serverCluster,MgmtClientCluster clientCluster) throws MgmtDBException{
        String password= null;
        Mgmtjdbc jdbc     = new Mgmtjdbc();
        if (MgmtUtil.isMgmtdbConfigured()) {
            jdbc.connect();
        }
        else {
          password = MgmtClsCred.getPassword(serverCluster,clientCluster,MgmtUser.PCMRADMIN_USER);
          jdbc.connect(serverCluster,clientCluster,MgmtUser.PCMRADMIN_USER,password);
        }
        return jdbc;
    }
    /**
     * The credential is built from the user's database user name only.
     */
    public static MgmtCredentials getCredentials(MgmtUser user){
        return new MgmtCredentials(user.getDatabaseUsername());       
    }
    /**
     * Steps run in this order: wallet, then unlock through the caller's connection in its current
     * container, then credential store keyed by the GUID. The caller keeps ownership of jdbc.
     */
    public void storeCredentialsOnlyAndUnlockUsers(List<MgmtCredentials> credList,String serverClusterGuid, Mgmtjdbc jdbc) throws MgmtDBException {
        storeCredentialsInWallet(credList, serverClusterGuid);
        unlockUsers(credList, jdbc);
        MgmtClsCred.setCredentials(credList,serverClusterGuid);
    }
    
    /**
     * This switches the caller's connection to pdbName before unlocking, and the connection stays
     * in that container. A MgmtDBException is traced and rethrown unchanged.
     */
    public void storeCredentialsAndUnlockUsers(List<MgmtCredentials> credList,
                                               MgmtServerCluster   serverCluster,
                                               MgmtClientCluster   clientCluster,
                                               Mgmtjdbc            jdbc,
                                               String              pdbName) throws MgmtDBException {
        try {
            Trace.out(8, "Storing password to Cred Store");
            storeCredentials(credList,clientCluster,serverCluster);
            Trace.out(8, "Unlocking user at the pdb " + pdbName);
            jdbc.alterContainer(pdbName);
            unlockUsers(credList, jdbc);
        } catch (MgmtDBException se) {
            se.printStackTrace();
            Trace.out(15,
                    "Exception occurred while unlocking users for the MGMTDB");
            throw se;
        }
    }
    
    /**
     * This method opens its own connection and checks that the client cluster is known to it. If
     * not, it throws 1150 with the cluster name and nothing is stored. The connection is closed in
     * the finally block in either case.
     */
    public void storeCredentialsAndUnlockUsers(List<MgmtCredentials> credList,
                                               MgmtServerCluster serverCluster, MgmtClientCluster clientCluster) throws MgmtDBException {
        Trace.out(8, "Storing password to Cred Store");
        Mgmtjdbc jdbc = null;
        try {
            jdbc= getMgmtConnect(serverCluster,clientCluster);
            if (jdbc.clientExists(clientCluster.getClusterName())) {
                storeCredentials(credList,clientCluster,serverCluster);
                unlockUsers(credList, jdbc, clientCluster.getClusterName());
            }
            else{
             throw new MgmtDBException("1150",clientCluster.getClusterName());
            }
        } catch (MgmtDBException se) {
            se.printStackTrace();
            Trace.out(15,
                      "Exception occurred while unlocking users for the MGMTDB");
            throw se;
        }
        finally {
            if(jdbc!=null)
                jdbc.disconnect();
        }
    }
    
    private void storeCredentials(List<MgmtCredentials> credList,
                                  MgmtClientCluster   clientCluster,
                                  MgmtServerCluster   serverCluster) throws MgmtDBException {
        
        // The wallet is written only for a local service. The credential store domain is always
        // created.
        if(MgmtUtil.isLocalService()) {
            storeCredentialsInWallet(credList, clientCluster.getClusterGUID());
        }
            
        Trace.out(8, "Storing credentials in the credential store");
        MgmtClsCred.createDomainForClientCluster(clientCluster,serverCluster,credList);
        Trace.out(8, "Completed the operation of storing credentials in the credential store");

    }
    
    private void storeCredentialsInWallet(List<MgmtCredentials> credList, String clusterGUID) 
            throws MgmtDBException {
        
        MgmtWallet wallet = new MgmtWallet();

        // When createWallet returns false, no secrets are stored and no error is raised; the call
        // is only traced.
        if (wallet.createWallet()) {
            Trace.out(8, "MGMTDB Wallet created");
            Trace.out(8, "Adding user/passwd to MGMTDB Wallet");
            Trace.out(8, "ClusterGuid: "+clusterGUID);
            for(MgmtCredentials mc:credList){
                // One secret is stored per credential, and the wallet is terminated only after all
                // of them are set.
                wallet.setSecret(mc);
            }           
            wallet.terminate();
            Trace.out(8, "Stored credentials in Wallet");
        } else {
            Trace.out(8, "MGMTDB Wallet was not created");
        }
    }
    
    /**
     * The PDB is found by cluster name. A null PDB throws 1102 even when the list is empty. A
     * found PDB with a null or empty list does nothing.
     */
    private void unlockUsers(List<MgmtCredentials> credList,Mgmtjdbc jdbc,String clusterName) throws MgmtDBException {
        String pdbName = jdbc.getPDBNameForCluster(clusterName);
        if (pdbName != null && credList !=null && !credList.isEmpty()) {
            Trace.out(8, "Unlocking user and setting password for pdb: " + pdbName);
            jdbc.alterUserInfo(pdbName, credList);
        }
        else {
            if (pdbName == null) {
                Trace.out(15, "Failure in retrieving the name of the pdb");
                throw new MgmtDBException("1102");
            }
        }  
    }
    
    /**
     * A null or empty list is a no-op.
     */
    private void unlockUsers(List<MgmtCredentials> credList,Mgmtjdbc jdbc) throws MgmtDBException{
        
        if (credList !=null && !credList.isEmpty()) {
            Trace.out(8, "Unlocking user and setting password ");
            jdbc.alterUserInfo(credList);
        }
   
    }

    public void resetSysPassword(MgmtServerCluster   serverCluster,
                                 MgmtClientCluster   clientCluster) throws MgmtDBException {
        // Runs only when the PWFILE attribute is set. The new SYS credential is saved to the
        // credential store under the server cluster GUID before connecting. It is then applied in
        // the database as a one-element list, and the connection is closed in the finally block.
        if (MgmtUtil.isPWFileSet()) {
            MgmtCredentials sysCred =
            new MgmtCredentials(MgmtUser.SYS_USER.getDatabaseUsername());
        MgmtClsCred.setSysCredentials(serverCluster.getClusterGUID(), sysCred);

            Mgmtjdbc jdbc =new Mgmtjdbc();
            try {
            jdbc = getMgmtConnect(serverCluster,clientCluster);
            List<MgmtCredentials> credList = new ArrayList<MgmtCredentials>();
            credList.add(sysCred);
            jdbc.alterUserInfo(credList);
            } finally {
            jdbc.disconnect();
        }
        } else {
            Trace.out(8, "Unable to reset sys password as PWFILE attribute is not set.");
        }
    }
}
