/*
 * A role principal that never equals a user principal of the same name, because of the class
 * check.
 */
package oracle.cluster.jwc.tomcat.security;

/**
 * The role principal that the JWC login modules add to an authenticated Subject.
 */
public class OracleRolePrincipal extends NamedPrincipal {

    private static final long serialVersionUID = 1L;

    public OracleRolePrincipal(String p_name) {
        super(p_name);
    }
}
