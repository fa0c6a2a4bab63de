/*
 * Polls for an abort file once a second on a daemon thread, beside a running process. When the
 * file appears, the thread stops the process, deletes the file and ends. The owner calls start,
 * later stopExecuting once the command has finished, and join to wait a bounded time for the poll
 * loop to leave.
 */
package oracle.upgrade.autoupgrade.dbupgrade;

import java.io.File;
import java.util.concurrent.TimeUnit;

import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.processes.ExecuteProcess;

/**
 * Watches the abort file of an upgrade (catctl_abort.txt, created when the job is aborted) while a
 * catctl.pl or datapatch command runs: once it appears, the command is ended and the file removed, which
 * tells the abort that the command is gone.
 */
final class AbortCatctlThread implements Runnable {

    /**
     * An abort is noticed at most about one second after the file appears.
     */
    private static final long POLL_MILLIS = 1000L;

    private final Language lang = Language.getInstance();
    private final ExecuteProcess executeProcess;
    private final File abortFile;
    private final UpgLogger logger;
    private final Thread thread;
    /**
     * Written by stopExecuting on another thread, so it is volatile. The loop sees it within one
     * poll.
     */
    private volatile boolean executing = true;

    AbortCatctlThread(ExecuteProcess executeProcess, String catctlAbortFile, String threadName, UpgLogger logger) {
        this.executeProcess = executeProcess;
        this.abortFile = new File(catctlAbortFile);
        this.logger = logger;
        this.thread = new Thread(this, threadName);
        this.thread.setDaemon(true);
    }

    void start() {
        thread.start();
    }

    void stopExecuting() {
        executing = false;
    }

    /** Waits at most the given time for the watch to end. */
    void join(long millis) {
        try {
            thread.join(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void run() {
        while (executing) {
            if (abortFile.exists()) {
                logger.info(lang.entxt("ABORT_FILE", abortFile));
                executeProcess.stopProcess();
                // The process is stopped before the file is deleted, so by the time the file is
                // gone the command has been told to end.
                if (!abortFile.delete()) {
                    logger.warn(abortFile + " not removed");
                }
                return;
            }
            try {
                TimeUnit.MILLISECONDS.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                // An interrupt ends the watch without stopping the process.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
