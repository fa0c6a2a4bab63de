/*
 * A user principal that never equals a role principal of the same name, because of the class
 * check.
 */
package oracle.cluster.jwc.tomcat.security;

/**
 * The user principal that the JWC login modules add to an authenticated Subject.
 */
public class OracleUserPrincipal extends NamedPrincipal {

    private static final long serialVersionUID = 1L;

    public OracleUserPrincipal(String p_name) {
        super(p_name);
    }
}
