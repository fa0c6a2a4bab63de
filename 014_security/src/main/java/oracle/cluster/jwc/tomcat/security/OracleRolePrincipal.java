package oracle.cluster.jwc.tomcat.security;

import java.io.Serializable;
import java.security.Principal;
import java.util.Objects;

/**
 * The role principal that the JWC login modules add to an authenticated Subject.
 */
public class OracleRolePrincipal implements Principal, Serializable {

    private static final long serialVersionUID = 1L;

    private final String m_name;

    public OracleRolePrincipal(String p_name) {
        this.m_name = p_name;
    }

    @Override
    public String getName() {
        return m_name;
    }

    @Override
    public boolean equals(Object p_other) {
        return (p_other instanceof OracleRolePrincipal)
            && Objects.equals(m_name, ((OracleRolePrincipal) p_other).m_name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(m_name);
    }

    @Override
    public String toString() {
        return m_name;
    }
}
