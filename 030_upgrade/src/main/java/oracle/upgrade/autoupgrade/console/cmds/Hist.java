/*
 * Prints the console command history, a map from index to command text, in ascending index order
 * and marks the entry at gIdx. An empty map prints one localized message instead.
 */
package oracle.upgrade.autoupgrade.console.cmds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.upgrade.autoupgrade.console.Cmd;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.lang.Language;

public final class Hist extends Cmd {
    private final Language lang = Language.getInstance();
    private final Map<Integer, String> history;
    /**
     * Index of the entry to mark; if no key equals it, no line is bracketed.
     */
    private final int gIdx;

    public Hist(Map<Integer, String> history, int gIdx) {
        this.history = history;
        this.gIdx = gIdx;
    }
    @Override
    public void execute() {
        if (history.size() == 0) {
            StdUtil.println(lang.entxt("C_EMPTY_HIST"));
            return;
        }
        List<Integer> list = new ArrayList<>(history.keySet());
        Collections.sort(list);
        StringBuilder message = new StringBuilder();
        for (int idx : list) {
            // For gIdx 3 this gives "[3] -> cmd" while other entries give " 2  -> cmd", so the
            // arrows line up for indices of equal width.
            if (idx == gIdx) {
                message.append("[")
                        .append(idx)
                        .append("]")
                        .append(" -> ")
                        .append(history.get(idx))
                        .append(Constants.NEW_LINE);
                continue;
            }
            message
                    .append(" ")
                    .append(idx)
                    .append("  -> ")
                    .append(history.get(idx))
                    .append(Constants.NEW_LINE);
        }
        // Removes the last character appended, which comes from the final Constants.NEW_LINE.
        StdUtil.println(message.deleteCharAt(message.length() - 1).toString());
    }

}
