package oracle.upgrade.autoupgrade.postupgrade;

/**
 * What the steps after an upgrade share: how a step ended, for its details.
 */
public final class PostActions {

    private PostActions() {
    }

    /** A step that has not run yet, or how it ended. */
    public enum PostStatus {
        PENDING, SUCCESS, FAILURE
    }
}
