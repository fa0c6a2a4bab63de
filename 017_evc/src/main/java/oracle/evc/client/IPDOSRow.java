/*
 * Holds one row as its row number plus a map from field name to value. The constructor copies the
 * caller's map, so later changes to that map do not reach the row. Equality and hashing both use
 * the field map and the row number, so two rows with identical fields but different numbers are
 * unequal.
 */
package oracle.evc.client;

import java.util.HashMap;
import java.util.Map;

public class IPDOSRow {
    private int m_rowNum;
    Map<String, Object> m_fields;

    public IPDOSRow(int rowNum, Map<String, Object> fields) {
        m_rowNum = rowNum;
        m_fields = new HashMap<String, Object>(fields);
    }

    public Object getValue(String key) {
        return m_fields.get(key);
    }

    public String toString() {
        StringBuilder sbuf = new StringBuilder();
        sbuf.append("row=").append(m_rowNum);
        // The HashMap keeps no insertion order, so the key order in the text can differ from the
        // order in which the fields were supplied.
        for (String key : m_fields.keySet()) {
            sbuf.append(" ").append(key).append("=");
            sbuf.append(m_fields.get(key));
        }
        sbuf.append("\n");
        return sbuf.toString();
    }

    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash mixes the same two parts that equals compares, keeping equal rows at equal
        // hashes.
        result = prime * result + ((m_fields == null) ? 0 : m_fields.hashCode());
        result = prime * result + m_rowNum;
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof IPDOSRow))
            return false;
        IPDOSRow other = (IPDOSRow)obj;
        if (m_fields == null) {
            if (other.m_fields != null)
                return false;
        } else if (!m_fields.equals(other.m_fields))
            return false;
        if (m_rowNum != other.m_rowNum)
            return false;
        return true;
    }
}
