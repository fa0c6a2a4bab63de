/*
 * One shared PropertyChangeSupport for the whole assistant, whose source is the class object;
 * every listener registered on it hears every event fired through it.
 */
package oracle.assistants.common.base.util;

import java.beans.PropertyChangeSupport;

/** The assistant-wide channel on which screens tell actions that a selection changed. */
public class AssistantPropertyChangeSupport extends PropertyChangeSupport {
    private static final AssistantPropertyChangeSupport INSTANCE = new AssistantPropertyChangeSupport();

    private AssistantPropertyChangeSupport() {
        // The superclass needs a non-null source, and there is no bean instance to give it.
        super(AssistantPropertyChangeSupport.class);
    }

    public static AssistantPropertyChangeSupport getInstance() {
        return INSTANCE;
    }
}
