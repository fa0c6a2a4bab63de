package oracle.cluster.jwc.tomcat.security;

import java.io.Serializable;
import java.security.Principal;
import java.util.Objects;

/**
 * The user principal that the JWC login modules add to an authenticated Subject.
 */
public class OracleUserPrincipal implements Principal, Serializable {

    private static final long serialVersionUID = 1L;

    private final String m_name;

    public OracleUserPrincipal(String p_name) {
        this.m_name = p_name;
    }

    @Override
    public String getName() {
        return m_name;
    }

    @Override
    public boolean equals(Object p_other) {
        return (p_other instanceof OracleUserPrincipal)
            && Objects.equals(m_name, ((OracleUserPrincipal) p_other).m_name);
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
