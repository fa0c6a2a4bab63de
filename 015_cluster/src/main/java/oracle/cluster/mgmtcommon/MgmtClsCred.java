/*
 * Keeps the repository users' passwords and each client cluster's domain in one properties file,
 * which is read whole and written whole on every change. Password keys take the form cred.<server
 * GUID>.<client GUID>.<user>. A domain is two keys: domain.<client GUID>.server holds the server
 * GUID, and domain.<client GUID>.name holds the client's name. The server's own users use its GUID
 * in both places, so the same lookups serve both kinds of cluster.
 */
package oracle.cluster.mgmtcommon;

import java.util.List;
import java.util.Properties;

import oracle.ops.mgmt.nls.MessageBundleList.FacilityList;

/**
 * The cluster credential store of the repository users. Each client cluster has a domain that
 * names its server cluster; the passwords are kept per server GUID, client GUID and user.
 */
public class MgmtClsCred
{
  private static final RegistryFile s_store = new RegistryFile("gimr_credstore.properties", "1118");

  private static String credKey(String serverGuid, String clientGuid, String user)
  {
    return "cred." + serverGuid + "." + clientGuid + "." + user;
  }

  public static String getPassword(MgmtServerCluster server, MgmtClientCluster client, MgmtUser user)
      throws MgmtDBException
  {
    return getPassword(server.getClusterGUID(), client.getClusterGUID(), user);
  }

  public static String getPassword(String serverGuid, String clientGuid, MgmtUser user) throws MgmtDBException
  {
    // The key uses getDatabaseUsername while the setters use MgmtCredentials.getUsername, so a
    // lookup finds a password only when those names agree.
    String pw = s_store.load().getProperty(credKey(serverGuid, clientGuid, user.getDatabaseUsername()));
    if (pw == null)
      throw new MgmtDBException("1118", FacilityList.Mgtca);
    return pw;
  }

  /** The GUID of the server cluster named in this cluster's credential domain. */
  public static String getServerClusterGUIDFromDom() throws MgmtDBException
  {
    // The domain is looked up by the GUID of the cluster this code runs on.
    String guid = s_store.load().getProperty("domain." + MgmtUtil.getClusterGUID() + ".server");
    if (guid == null)
      throw new MgmtDBException("1155", MgmtUtil.getClusterName(), FacilityList.Mgtca);
    return guid;
  }

  /** The GUID of a client cluster with a domain in the store, or null. */
  static String getClusterGUID(String clusterName) throws MgmtDBException
  {
    Properties p = s_store.load();
    for (String key : p.stringPropertyNames())
      if (key.startsWith("domain.") && key.endsWith(".name") && clusterName.equals(p.getProperty(key)))
        return key.substring("domain.".length(), key.length() - ".name".length());
    return null;
  }

  public static void createDomainForClientCluster(MgmtClientCluster client, MgmtServerCluster server,
      List<MgmtCredentials> credList) throws MgmtDBException
  {
    // Adds the domain and its users in a single store, replacing any existing values under the
    // same keys.
    Properties p = s_store.load();
    p.setProperty("domain." + client.getClusterGUID() + ".server", server.getClusterGUID());
    p.setProperty("domain." + client.getClusterGUID() + ".name", client.getClusterName());
    for (MgmtCredentials c : credList)
      p.setProperty(credKey(server.getClusterGUID(), client.getClusterGUID(), c.getUsername()), c.getPassword());
    s_store.store(p);
  }

  /** Credentials of the server cluster's own users. */
  public static void setCredentials(List<MgmtCredentials> credList, String serverGuid) throws MgmtDBException
  {
    Properties p = s_store.load();
    for (MgmtCredentials c : credList)
      p.setProperty(credKey(serverGuid, serverGuid, c.getUsername()), c.getPassword());
    s_store.store(p);
  }

  public static void setSysCredentials(String serverGuid, MgmtCredentials sysCred) throws MgmtDBException
  {
    Properties p = s_store.load();
    // Uses the same key scheme as setCredentials for one credential; an existing password is
    // replaced.
    p.setProperty(credKey(serverGuid, serverGuid, sysCred.getUsername()), sysCred.getPassword());
    s_store.store(p);
  }
}
