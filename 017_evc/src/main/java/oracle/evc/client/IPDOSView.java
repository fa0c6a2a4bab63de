/*
 * Bundles a view's id, kind, name, the tables shown in it and the node names it covers. The
 * constructor copies the table and node collections into HashSets, so duplicates by equals are
 * kept only once and the caller's collections stay separate. The getters hand back those internal
 * sets, and equals and hashCode cover all five fields.
 */
package oracle.evc.client;

import java.util.HashSet;
import java.util.Set;

public class IPDOSView {
    private int m_vid;
    private ViewKind m_viewKind;
    private String m_viewName;
    private Set<IPDOSTable> m_tables;
    private Set<String> m_nodes;

    /*
     * viewkind
     */
    public enum ViewKind {
        /**
         * Each kind carries an explicit numeric id, 0 through 5 in declaration order, read through
         * getId.
         */
        Generic(0), Cluster(1), Node(2), Device(3), Alert(4), MemoryMetrics(5);

        private final int m_id;
        ViewKind(int id) {
            m_id = id;
        }

        public int getId() {
            return m_id;
        }
    }


    public IPDOSView(int vid, ViewKind kind, String viewName, Set<IPDOSTable> tables, Set<String> nodes) {
        m_vid = vid;
        m_viewKind = kind;
        m_viewName = viewName;
        // Copying into a HashSet drops tables that are equal in every field, so two identical
        // tables count once; a null collection throws NullPointerException.
        m_tables = new HashSet<IPDOSTable>(tables);
        m_nodes = new HashSet<String>(nodes);
    }
    
    /**
     * The live set is returned, so changes made through it alter this view's equality and hash.
     */
    public Set<IPDOSTable> getTables() {
        return m_tables;
    }
    
    public Set<String> getNodes() {
        return m_nodes;
    }

    public String toString() {
        StringBuilder sbuf = new StringBuilder();
        sbuf.append("vid=").append(m_vid).append(" kind=").append(m_viewKind);
        sbuf.append(" name=").append(m_viewName).append(" nodes=");
        sbuf.append(m_nodes).append("\n");
        sbuf.append("  Tables:\n");
        // HashSet iteration order is unspecified, so tables can print in a different order than
        // they were given.
        for (IPDOSTable t : m_tables) {
            sbuf.append("    ").append(t.toString());
        }
        return sbuf.toString();
    }

    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((m_nodes == null) ? 0 : m_nodes.hashCode());
        result = prime * result + ((m_tables == null) ? 0 : m_tables.hashCode());
        result = prime * result + m_vid;
        // Enum hash codes are identity-based, so a view's hash can differ from one JVM run to the
        // next even though equality is stable.
        result = prime * result + ((m_viewKind == null) ? 0 : m_viewKind.hashCode());
        result = prime * result + ((m_viewName == null) ? 0 : m_viewName.hashCode());
        return result;
    }
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof IPDOSView))
            return false;
        IPDOSView other = (IPDOSView)obj;
        if (m_nodes == null) {
            if (other.m_nodes != null)
                return false;
        } else if (!m_nodes.equals(other.m_nodes))
            return false;
        if (m_tables == null) {
            if (other.m_tables != null)
                return false;
        } else if (!m_tables.equals(other.m_tables))
            return false;
        if (m_vid != other.m_vid)
            return false;
        if (m_viewKind == null) {
            if (other.m_viewKind != null)
                return false;
        } else if (!m_viewKind.equals(other.m_viewKind))
            return false;
        if (m_viewName == null) {
            if (other.m_viewName != null)
                return false;
        } else if (!m_viewName.equals(other.m_viewName))
            return false;
        return true;
    }
}
