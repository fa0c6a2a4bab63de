/*
 * Gives principals an identity that is only their name: getName and toString return it, and
 * hashing and equality use it.
 */
package oracle.cluster.jwc.tomcat.security;

import java.io.Serializable;
import java.security.Principal;
import java.util.Objects;

/**
 * A principal that is its name: equal to another of the same class with the same name.
 */
abstract class NamedPrincipal implements Principal, Serializable {

    private static final long serialVersionUID = 1L;

    private final String m_name;

    NamedPrincipal(String p_name) {
        this.m_name = p_name;
    }

    @Override
    public String getName() {
        return m_name;
    }

    @Override
    public boolean equals(Object p_other) {
        // Requires the exact same runtime class, so an OracleRolePrincipal and an
        // OracleUserPrincipal both named admin are not equal; two null names are equal.
        return p_other != null && p_other.getClass() == getClass()
            && Objects.equals(m_name, ((NamedPrincipal) p_other).m_name);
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
