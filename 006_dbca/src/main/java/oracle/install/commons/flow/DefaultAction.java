/*
 * Base for flow-state actions: both hooks do nothing special, so a subclass overrides only the one
 * it needs, and one left as is always leads down the SUCCESS route.
 */
package oracle.install.commons.flow;

/** What a flow state does: set up when the flow enters it, and pick the route out of it. */
public abstract class DefaultAction {
    public void initialize(FlowContext flowContext) {
    }

    public Route transition(FlowContext flowContext) {
        return Route.SUCCESS;
    }
}
