/*
 * Reached by actions through FlowContext.getFlowControl, so an action can end its flow by calling
 * stop.
 */
package oracle.install.commons.flow;

/** Lets an action end the flow that runs it. */
public interface FlowControl {
    void stop();
}
