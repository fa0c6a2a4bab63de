/*
 * Keeps, for each instance, the ordered list of actions a restore must undo. Adds are
 * synchronized, and the map keeps instances in the order they were first seen. The container is
 * serializable so it can travel with the job.
 */
package oracle.upgrade.autoupgrade.utils.rollback.pojos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The steps a restore takes back, by instance, in the order they were done.
 */
public class UndoContainer implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * LinkedHashMap keeps the instances in first-added order; each list keeps its actions in the
     * order they were added.
     */
    private final Map<String, List<Undoable>> actions = new LinkedHashMap<>();

    public synchronized void addUndoAction(String instance, Undoable undoable) {
        // Creates the instance's list on its first action; adding the same action twice stores it
        // twice.
        actions.computeIfAbsent(instance, k -> new ArrayList<>()).add(undoable);
    }

    /**
     * Returns the map itself, unsynchronized, so changes to it affect this container.
     */
    public Map<String, List<Undoable>> undoActions() {
        return actions;
    }
}
