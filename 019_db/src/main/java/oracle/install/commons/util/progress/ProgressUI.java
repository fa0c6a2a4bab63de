/*
 * Receives progress messages of running work; RootScriptJob passes it each message it logs.
 */
package oracle.install.commons.util.progress;

/** Shows the progress of a job whose work gives a result of type T. */
public interface ProgressUI<T> {
    void showProgress(String message);
}
