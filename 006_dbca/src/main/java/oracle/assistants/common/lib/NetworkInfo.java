/*
 * Reads directory settings from ldap.ora under an Oracle home, binds to the first listed server
 * through JNDI and queries it. setting rereads the file on every call, and each lookup binds
 * through connect and closes its own context, so nothing is cached between calls.
 * isDBRegisteredWithDirService turns failures into false, while checkCompatibleOIDVersion throws
 * them.
 */
package oracle.assistants.common.lib;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;

import oracle.assistants.common.base.exception.AssistantException;

/**
 * The directory service of an Oracle home, as its network/admin/ldap.ora names it:
 * DIRECTORY_SERVERS = (host:port[:sslport], ...) and DEFAULT_ADMIN_CONTEXT = "dc=...". The first
 * server is used, over SSL when it has an SSL port. A database is registered when an entry with its
 * common name stands under the admin context.
 */
public class NetworkInfo {
    private static final Logger logger = Logger.getLogger(NetworkInfo.class.getName());
    /**
     * The home whose ldap.ora setting() reads; isDirServiceInstalled checks the home it is passed
     * rather than this one.
     */
    private final String oracleHome;

    private NetworkInfo(String oracleHome) {
        this.oracleHome = oracleHome;
    }

    /** The directory of the Oracle home that the running assistant works in (oracle.home, else ORACLE_HOME). */
    public static NetworkInfo getInstance() {
        // The system property wins over the environment variable; with neither set the home is
        // null.
        return new NetworkInfo(System.getProperty("oracle.home", System.getenv("ORACLE_HOME")));
    }

    public static NetworkInfo getInstance(String oracleHome) {
        return new NetworkInfo(oracleHome);
    }

    private static File ldapOra(String oracleHome) {
        return new File(oracleHome, "network" + File.separator + "admin" + File.separator + "ldap.ora");
    }

    public boolean isDirServiceInstalled(String oracleHome) throws AssistantException {
        // A null home is an error rather than false, so callers learn that no home is set.
        if (oracleHome == null) {
            throw new AssistantException("No Oracle home is set.");
        }
        return ldapOra(oracleHome).isFile();
    }

    private String setting(String name) throws AssistantException {
        try {
            String text = new String(Files.readAllBytes(ldapOra(oracleHome).toPath()), StandardCharsets.UTF_8);
            // Case-insensitive and multiline, so the name may begin any line and the first such
            // line wins. The value skips an optional "(" and quote, then runs to the first space,
            // quote or ")": DEFAULT_ADMIN_CONTEXT = "dc=example,dc=com" gives dc=example,dc=com,
            // and DIRECTORY_SERVERS = (ldaphost:389:636, other:389) gives ldaphost:389:636 with
            // its trailing comma.
            Matcher m = Pattern.compile("(?im)^\\s*" + name + "\\s*=\\s*\\(?\\s*\"?([^\")\\s]+)").matcher(text);
            if (!m.find()) {
                throw new AssistantException(name + " is not set in " + ldapOra(oracleHome));
            }
            return m.group(1);
        } catch (IOException e) {
            throw new AssistantException("Cannot read " + ldapOra(oracleHome) + ": " + e.getMessage(), e);
        }
    }

    /** The admin context of the directory, under which the databases are registered. */
    public String getAdminContext() throws AssistantException {
        return setting("DEFAULT_ADMIN_CONTEXT");
    }

    /** Binds to the directory as the user; an empty password is refused rather than bound anonymously. */
    public DirContext connect(String userDN, String password) throws AssistantException {
        if (userDN == null || userDN.isEmpty() || password == null || password.isEmpty()) {
            throw new AssistantException("The directory service user and password must be given.");
        }
        // Keeps only the first server and splits its fields: ldaphost:389:636, becomes ldaphost,
        // 389 and 636.
        String[] server = setting("DIRECTORY_SERVERS").split(",")[0].split(":");
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        if (server.length > 2 && !server[2].isEmpty()) {
            env.put(Context.PROVIDER_URL, "ldaps://" + server[0] + ":" + server[2]);
            env.put(Context.SECURITY_PROTOCOL, "ssl");
        } else {
            env.put(Context.PROVIDER_URL, "ldap://" + server[0] + ":" + server[1]);
        }
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, userDN);
        env.put(Context.SECURITY_CREDENTIALS, password);
        try {
            // Constructing the context performs the bind, so wrong credentials fail here. The
            // caller owns the returned context and must close it.
            return new InitialDirContext(env);
        } catch (NamingException e) {
            throw new AssistantException("The directory service refused " + userDN + ": " + e.getMessage(), e);
        }
    }

    public boolean isDBRegisteredWithDirService(String databaseCN, String userDN, String password, String walletLocation,
            String walletPassword) {
        if (databaseCN == null || databaseCN.isEmpty()) {
            return false;
        }
        try {
            DirContext ctx = connect(userDN, password);
            try {
                SearchControls controls = new SearchControls();
                controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
                // The name goes in as a filter argument, which JNDI escapes, so characters such as
                // * or ( match literally; the search covers the whole subtree under the admin
                // context.
                NamingEnumeration<?> found = ctx.search(getAdminContext(), "(cn={0})", new Object[] { databaseCN }, controls);
                // True as soon as one matching entry exists anywhere in that subtree.
                return found.hasMore();
            } finally {
                ctx.close();
            }
        } catch (AssistantException | NamingException e) {
            // Bind, file and search failures all end here, so false means either not registered or
            // not checkable; only the log tells them apart.
            logger.log(Level.INFO, "Cannot look up " + databaseCN + " in the directory service: " + e.getMessage());
            return false;
        }
    }

    /** The directory is compatible when it speaks LDAP version 3. */
    public boolean checkCompatibleOIDVersion(String oracleHome, String userDN, String password, String walletLocation,
            String walletPassword) throws AssistantException {
        DirContext ctx = connect(userDN, password);
        try {
            // Reads the supportedLDAPVersion attribute from the server's root entry, named by the
            // empty string.
            Attribute versions = ctx.getAttributes("", new String[] { "supportedLDAPVersion" }).get("supportedLDAPVersion");
            // The attribute holds strings, so version 3 must appear as "3"; a server that omits
            // the attribute counts as incompatible.
            return versions != null && versions.contains("3");
        } catch (NamingException e) {
            throw new AssistantException("Cannot read the directory service version: " + e.getMessage(), e);
        } finally {
            try {
                // A failure to close is only logged, so it never replaces the result or the
                // version-read error.
                ctx.close();
            } catch (NamingException e) {
                logger.log(Level.FINE, e.getMessage());
            }
        }
    }
}
