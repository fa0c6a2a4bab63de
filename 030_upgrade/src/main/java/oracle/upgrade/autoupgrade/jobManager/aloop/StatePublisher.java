/*
 * Writes a snapshot of AutoUpgMain.jobsTable to the state buffer file in the config files
 * directory, as the map of job id to Job that RemoteUpgMonitor reads. The timer calls run, which
 * only delegates to save; save is public and can also be called directly.
 */
package oracle.upgrade.autoupgrade.jobManager.aloop;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.utils.schema.Parameters;
import oracle.upgrade.commons.helpers.ObjectSerializer;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.logger.UpgLoggerBuilder;
import oracle.upgrade.commons.pojos.Job;

public class StatePublisher extends TimerEvent {

    private final Language lang = Language.getInstance();
    private final UpgLogger logger;
    private final Path pathToSerialize;

    public StatePublisher(final Settings settings) {
        this.logger = new UpgLoggerBuilder(settings.getAutoUpgLogs())
                .newAppender("state_publisher.log")
                .shareIncidentLoggers(settings.getLogger())
                .create();
        this.pathToSerialize = Paths.get(settings.getConfigFilesBase(),
                Parameters.STATE_BUFFER.val());
    }

    @Override
    int timer() {
        // Repeats every 20 units of the scheduler's time unit, starting without delay.
        return 20;
    }

    @Override
    int initialDelay() {
        return 0;
    }

    @Override
    public void run() {
        save();
    }

    public void save() {
        logger.info(lang.entxt("START"));
        try {
            // Locking on this instance keeps a direct save and a timer run from writing the file
            // at the same time.
            synchronized (this) {
                // The copy, not the live table, is serialized, so jobs added during the write do
                // not reach the serializer; any failure is logged as a warning and the next tick
                // tries again.
                final Map<Integer, Job> jobsTable = new ConcurrentHashMap(AutoUpgMain.jobsTable);
                logger.info(lang.entxt("RUM_MX_M8", jobsTable.toString()));
                logger.info(lang.entxt("RUM_MX_M6", jobsTable.size(), pathToSerialize.toString()));
                ObjectSerializer.serialize(jobsTable, pathToSerialize.toString(), logger);
            }
        } catch (Exception e) {
            logger.warn(e.getMessage(), e);
        }
        logger.info(lang.entxt("END"));
    }
}
