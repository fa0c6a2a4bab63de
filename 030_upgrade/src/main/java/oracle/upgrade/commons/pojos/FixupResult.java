/*
 * Records one fixup outcome as four values fixed at construction: the check name, whether the
 * fixup ran, whether the check passes afterwards, and a free-text result.
 */
package oracle.upgrade.commons.pojos;

import java.io.Serializable;

/**
 * What a fixup did in a container: its check, whether it ran and whether the check passes after it.
 */
public final class FixupResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String checkName;
    /**
     * The two flags are stored as the caller gives them and nothing here ties one to the other, so
     * readers should test each one on its own.
     */
    private final boolean ran;
    private final boolean passed;
    private final String result;

    public FixupResult(String checkName, boolean ran, boolean passed, String result) {
        this.checkName = checkName;
        this.ran = ran;
        this.passed = passed;
        this.result = result;
    }

    public String getCheckName() {
        return checkName;
    }

    public boolean isRan() {
        return ran;
    }

    /** The check passes after the fixup. */
    public boolean isPassed() {
        return passed;
    }

    public String getResult() {
        return result;
    }
}
