/*
 * Lists the events a flow passes to View.onEvent; LOAD is the only one.
 */
package oracle.install.commons.flow;

/** What happens to a view: LOAD when the flow is about to show it. */
public enum EventType {
    LOAD
}
