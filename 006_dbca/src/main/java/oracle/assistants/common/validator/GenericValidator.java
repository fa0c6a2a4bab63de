/*
 * Shared static password check that returns at most one message, and none when the pair is
 * acceptable.
 */
package oracle.assistants.common.validator;

import oracle.assistants.common.resource.AssistantErrorCode;
import oracle.install.commons.flow.validation.ValidationStatusMessage;
import oracle.install.commons.util.StatusMessages;

/** Checks that the assistants' screens share. */
public class GenericValidator {
    private GenericValidator() {
    }

    /** A password must be given, and its confirmation must be the same. */
    public static StatusMessages<ValidationStatusMessage> validatePasswordAndConfirmPassword(String password,
            String confirmPassword, String label) {
        StatusMessages<ValidationStatusMessage> messages = new StatusMessages<ValidationStatusMessage>();
        // Emptiness is checked first, so an empty password with a different confirmation reports
        // only the empty one.
        if (password == null || password.isEmpty()) {
            messages.add(new ValidationStatusMessage(AssistantErrorCode.PASSWORD_EMPTY_ERR, label));
        } else if (!password.equals(confirmPassword)) {
            messages.add(new ValidationStatusMessage(AssistantErrorCode.PASSWORDS_DO_NOT_MATCH_ERR, label));
        }
        return messages;
    }
}
