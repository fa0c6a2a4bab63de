/*
 * Draws a console progress line that each setProgress call overwrites by starting with a carriage
 * return; start draws the zero state, and a value of 100 or more ends the line so later output
 * starts fresh.
 */
package oracle.upgrade.autoupgrade.utils.ux;

import oracle.upgrade.commons.io.StdUtil;

/**
 * A progress line on the console: a label with a bar of 50 marks, or with a turning spinner when the
 * style is SPIN. It is drawn again on each new value and ends its line at 100.
 */
public class ProgressBar {

    private static final char[] SPIN = {'|', '/', '-', '\\'};
    private final String label;
    private final boolean spin;
    private int tick;

    public ProgressBar(String label, String style) {
        this.label = label;
        this.spin = "SPIN".equalsIgnoreCase(style);
    }

    public void start() {
        setProgress(0);
    }

    public void setProgress(int percent) {
        // Clamps values to 0..100: -5 draws 0 and 130 draws 100.
        int p = Math.max(0, Math.min(100, percent));
        String shown;
        if (spin) {
            // The spinner moves on one of its four marks per call, whatever the value.
            shown = p >= 100 ? "done" : String.valueOf(SPIN[tick++ % SPIN.length]);
        } else {
            // Two percent per mark: 45 gives 22 marks and 28 spaces, so the bar stays 50 wide.
            int marks = p / 2;
            shown = "[" + "=".repeat(marks) + " ".repeat(50 - marks) + "] " + p + "%";
        }
        StdUtil.print("\r" + label + " " + shown);
        if (p >= 100) {
            StdUtil.println();
        }
    }
}
