/*
 * Groups a table's numeric id, header, format strings, field names and rows into one value. The
 * constructor copies each list, so callers can reuse theirs afterwards; a null rows argument
 * becomes an empty list. equals and hashCode cover all five fields, so two tables match only if
 * every part, rows included and in order, is equal.
 */
package oracle.evc.client;

import java.util.ArrayList;
import java.util.List;

public class IPDOSTable {
    private int m_fid;
    private String m_header;
    private List<String> m_formats;
    private List<String> m_fieldNames;
    private List<IPDOSRow> m_rows;

    public IPDOSTable(int fid, String header, List<String> formats, List<String> fieldNames, List<IPDOSRow> rows) {
        m_fid = fid;
        m_header = header;
        m_formats = new ArrayList<String>(formats);
        m_fieldNames = new ArrayList<String>(fieldNames);
        // A null row list is the only null argument accepted here; copying a null formats or
        // fieldNames list throws NullPointerException.
        if (rows == null) {
            m_rows = new ArrayList<IPDOSRow>();
        } else {
            m_rows = new ArrayList<IPDOSRow>(rows);
        }
    }

    /**
     * The live internal list is returned, so adding or removing rows through it changes this
     * table's hashCode and equality. A table already stored in a HashSet, as IPDOSView does,
     * should not have its rows changed afterwards, or lookups in that set can miss it.
     */
    public List<IPDOSRow> getRows() {
        return m_rows;
        // Should this be a clone/UnModifiableList
    }

    public String toString() {
        StringBuilder sbuf = new StringBuilder();
        sbuf.append("fid=").append(m_fid).append(" header=").append(m_header);
        sbuf.append(" fieldNames=").append(m_fieldNames);
        sbuf.append(" formats=").append(m_formats).append("\n");
        for (IPDOSRow r : m_rows) {
            // Each row's text already ends in a newline and another is appended here, so rows
            // print separated by a blank line.
            sbuf.append("      ").append(r.toString()).append("\n");
        }
        return sbuf.toString();
    }

    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + m_fid;
        result = prime * result + ((m_fieldNames == null) ? 0 : m_fieldNames.hashCode());
        result = prime * result + ((m_formats == null) ? 0 : m_formats.hashCode());
        result = prime * result + ((m_header == null) ? 0 : m_header.hashCode());
        result = prime * result + ((m_rows == null) ? 0 : m_rows.hashCode());
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof IPDOSTable))
            return false;
        IPDOSTable other = (IPDOSTable)obj;
        if (m_fid != other.m_fid)
            return false;
        if (m_fieldNames == null) {
            if (other.m_fieldNames != null)
                return false;
        } else if (!m_fieldNames.equals(other.m_fieldNames))
            return false;
        if (m_formats == null) {
            if (other.m_formats != null)
                return false;
        } else if (!m_formats.equals(other.m_formats))
            return false;
        if (m_header == null) {
            if (other.m_header != null)
                return false;
        } else if (!m_header.equals(other.m_header))
            return false;
        if (m_rows == null) {
            if (other.m_rows != null)
                return false;
        } else if (!m_rows.equals(other.m_rows))
            return false;
        return true;
    }
}
