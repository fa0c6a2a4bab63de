/*
 * Defines what a flow needs from a screen: the Swing component to show, localized text, handling
 * of events such as LOAD, and taking and checking the user's input.
 */
package oracle.install.commons.flow;

import java.awt.Component;

import oracle.install.commons.flow.validation.UncheckedValidationException;
import oracle.install.commons.flow.validation.ValidationException;

/** The screen of a flow state. */
public interface View {
    Component getView();

    void localize(FlowContext flowContext);

    void onEvent(FlowContext flowContext, EventType eventType);

    /** Copies what the user entered into the flow's beans. */
    void processInput(FlowContext flowContext) throws UncheckedValidationException;

    /**
     * Invalid settings are reported with the checked ValidationException, while processInput uses
     * the unchecked form for input it cannot take.
     */
    void validate(FlowContext flowContext) throws ValidationException;
}
