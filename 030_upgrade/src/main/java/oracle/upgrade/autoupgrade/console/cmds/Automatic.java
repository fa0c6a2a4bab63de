package oracle.upgrade.autoupgrade.console.cmds;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.console.cmds.status.Status;
import oracle.upgrade.autoupgrade.jobManager.JobsReporter;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.processes.Stoppable;

/**
 * Class to execute Automatic lsj <interval> or Automatic status <interval>.
 */
public class Automatic implements Stoppable {

    // Message
    private final Language lang = Language.getInstance();
    private Timer timer = null;
    /**
     * Single shared instance. Each start call replaces the timer, and stopNow cancels only the
     * current one.
     */
    private static Automatic automatic = null;
    private boolean active = false;
    public boolean statusReady = true;


    private Automatic(){

    }

    /**
     * Synchronized so that concurrent first calls still create just one instance.
     */
    public static synchronized Automatic getInstance(){
        if(automatic == null){
            automatic = new Automatic();
        }
        return automatic;
    }

    /**
     * Function called by a parser or directly to start or restore the automatic lsj.
     *
     * @param cmd the original command.
     */
    public void startLsj(String cmd) {

        // A result of 0 means the error message has already been printed, so nothing is scheduled.
        int seconds = validateSeconds(cmd);
        if (seconds == 0) {
            return;
        }

        // Command without interval(s).
        String cmdWithoutArgument = cmd.substring(0, cmd.indexOf("-a"));


        // The command must contain "-a", or the substring above throws. For example, "lsj -a 30"
        // becomes "lsj ", keeping the trailing space.
        timer = new Timer("Automatic_lsj");
        // Delay 0 runs the first report at once, then every "seconds" seconds at a fixed rate.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Skips the listing while no jobs exist, so an empty table is never printed.
                if (JobsReporter.getAllJobs().size() == 0) {
                    return;
                }
                Lsj lsj = new Lsj(cmdWithoutArgument);
                lsj.execute();

                if (Settings.getInstance().isConsole()) {
                    StdUtil.println(lang.txt("AUTOMATIC_3", "lsj", seconds));
                }
            }
        }, 0, TimeUnit.SECONDS.toMillis(seconds));
        active = true;
    }

    /**
     * Function called by a parser or directly to start or restore the automatic status.
     *
     * @param cmd the original command.
     */
    public void startStatus(String cmd, Settings settings) {
        // Reset on every start, so the footer shows until setStatusReady(false) is called.
        statusReady = true;
        int seconds = validateSeconds(cmd);
        if (seconds == 0) {
            return;
        }

        // The extra -1 also drops the space before "-a". For example, "status -a 30" becomes
        // "status".
        String cmdWithoutArgument = cmd.substring(0, cmd.indexOf("-a") - 1);


        timer = new Timer("Automatic_status");
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Status status = new Status(cmdWithoutArgument, settings);
                status.execute();
                if(automatic.isStatusReady()){
                    StdUtil.println(lang.txt("AUTOMATIC_3", "status", seconds));
                }
            }
        }, 0, TimeUnit.SECONDS.toMillis(seconds));
        active = true;
    }

    /**
     * Function that will return the amount provided or 0 if error.
     *
     * @param cmd the command with the time lapse.
     * @return int with the seconds or 0 if an error occurred.
     */
    public int validateSeconds(String cmd) {

        final int TIME_BY_DEFAULT = 7;
        final int MAX_TIME_LAPSE = 1200; //20 minutes

        // Only the last space-separated token is read as the interval.
        String[] parts = cmd.split(" ");
        String time = parts[parts.length - 1];

        // Check if -a was used
        if (time.equals("-a")) {
            return TIME_BY_DEFAULT;
        }

        int seconds;
        try {
            seconds = Integer.parseInt(time);
        } catch (NumberFormatException e) {
            StdUtil.println(lang.txt("AUTOMATIC_1"));
            return 0;
        }

        // Accepted range is 7 to 1199 seconds. For example, 7 is accepted and 1200 is rejected.
        if (seconds < TIME_BY_DEFAULT || seconds >= MAX_TIME_LAPSE) {
            StdUtil.println(lang.txt("AUTOMATIC_2"));
            return 0;
        }


        return seconds;
    }

    /**
     * Function to stop the timer.
     */
    @Override
    public void stopNow() {
        if (timer == null) {
            return;
        }
        // A cancelled Timer cannot be reused, which is why each start creates a new one. purge
        // drops the cancelled tasks from its queue.
        timer.cancel();
        timer.purge();
        active = false;
    }

    /**
     * Check if the instance is active.
     *
     * @return boolean with the status.
     */
    public boolean isActive() {
        return this.active;
    }

    /**
     * Function to change the condition
     * @param statusReady the new condition
     */
    public void setStatusReady(boolean statusReady){
        this.statusReady = statusReady;
    }

    /**
     * Function to get the condition
     * @return the condition
     */
    public boolean isStatusReady(){
        return statusReady;
    }

}
