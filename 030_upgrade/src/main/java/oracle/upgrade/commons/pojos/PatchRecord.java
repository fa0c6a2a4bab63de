/*
 * Holds one patch found in a database's registry as an id and a description, both kept as text and
 * fixed at construction.
 */
package oracle.upgrade.commons.pojos;

import java.io.Serializable;

/**
 * A patch found installed in a database (its registry): the patch number and its description.
 */
public final class PatchRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String patchId;
    private final String description;

    public PatchRecord(String patchId, String description) {
        this.patchId = patchId;
        this.description = description;
    }

    public String getPatchId() {
        return patchId;
    }

    public String getDescription() {
        return description;
    }
}
