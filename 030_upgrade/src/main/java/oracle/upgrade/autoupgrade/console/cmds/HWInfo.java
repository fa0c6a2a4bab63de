/*
 * Prints and logs one line with the current time, the minutes since the start time held in
 * Settings, the host name and the CPU core count.
 */
package oracle.upgrade.autoupgrade.console.cmds;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.console.Cmd;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;

public class HWInfo extends Cmd {

    // Logger.
    private final UpgLogger logger;

    public HWInfo(UpgLogger logger) {
        this.logger = logger;
    }

    @Override
    public void execute() {
        Language lang = Language.getInstance();
        LocalDateTime time = LocalDateTime.now();
        // ChronoUnit.MINUTES counts only whole minutes, so a start 90 seconds ago shows 1 and one
        // under a minute ago shows 0.
        long upTime = Settings.getInstance().getAuStartTime().until(time, ChronoUnit.MINUTES);
        String hostname = Settings.getInstance().getHostname();
        String cpuCores = String.valueOf(Constants.CPU_CORES);
        // The English text is used, so the console and the log show the same line.
        String message = lang.entxt("DC_M1", time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), upTime, hostname, cpuCores);
        logger.info(message);
        StdUtil.println(message);
    }

}
