/*
 * Maps the open-mode text a database returns for a PDB onto a constant. Each constant keeps the
 * exact text, including the space, and getOpenMode matches incoming text against those texts.
 */
package oracle.upgrade.commons.pojos;

/** The open mode of a PDB (v$pdbs.open_mode). */
public enum PdbOpenMode {
    MOUNTED("MOUNTED"), READ_WRITE("READ WRITE"), READ_ONLY("READ ONLY"), MIGRATE("MIGRATE");

    private final String value;

    PdbOpenMode(String value) {
        this.value = value;
    }

    /** The mode whose database text is given; unknown texts count as MOUNTED. */
    public static PdbOpenMode getOpenMode(String text) {
        for (PdbOpenMode m : values()) {
            // Null is treated as empty and other input is trimmed, then compared without regard to
            // case. For example, " read write " gives READ_WRITE, while "OPEN" matches nothing and
            // falls through to MOUNTED.
            if (m.value.equalsIgnoreCase(text == null ? "" : text.trim())) {
                return m;
            }
        }
        return MOUNTED;
    }
}
