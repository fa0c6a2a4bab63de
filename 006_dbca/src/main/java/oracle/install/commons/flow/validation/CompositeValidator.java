/*
 * Validator contract for a flow state: validate throws when the settings fail, and
 * getValidationStatusMessages returns what was collected.
 */
package oracle.install.commons.flow.validation;

import oracle.install.commons.flow.FlowContext;
import oracle.install.commons.util.StatusMessages;

/** Checks the settings of a flow state and keeps every message it found, errors and warnings. */
public interface CompositeValidator {
    void validate(FlowContext flowContext) throws ValidationException;

    StatusMessages<ValidationStatusMessage> getValidationStatusMessages();
}
