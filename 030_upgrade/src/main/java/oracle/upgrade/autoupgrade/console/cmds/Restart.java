/*
 * Shows a spinning progress bar labelled with the command and steps it from 0 to 100 with 45 ms
 * pauses, about 4.5 seconds in all; an interrupt prints the stack trace and ends the loop early.
 */
package oracle.upgrade.autoupgrade.console.cmds;

import oracle.upgrade.autoupgrade.console.Cmd;
import oracle.upgrade.autoupgrade.utils.ux.ProgressBar;

/**
 * Restart
 */
public final class Restart extends Cmd{
    private final String cmd;
    public Restart(String cmd){
        this.cmd = cmd;
    }
    @Override
    public void execute() {
        ProgressBar pb = new ProgressBar("RESTARTING " + cmd, "SPIN");
        pb.start();
        try{
            for(int x=0; x <= 100; x++) {
                pb.setProgress(x);
                Thread.sleep(45);
            }
        } catch (InterruptedException e){
            e.printStackTrace();
        }
    }
}
