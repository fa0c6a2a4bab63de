/*
 * Progress as a percentage; SimpleState keeps it within 0..100.
 */
package oracle.upgrade.autoupgrade.utils.dbstate.stage;

/**
 * A piece of work whose progress is a percentage.
 */
public interface Quantifiable {
    int getProgress();

    void updateProgress(int progress);
}
