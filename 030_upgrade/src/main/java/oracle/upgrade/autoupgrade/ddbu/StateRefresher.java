package oracle.upgrade.autoupgrade.ddbu;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.autoupgrade.utils.schema.Parameters;
import oracle.upgrade.commons.dbinspector.FxEntry;
import oracle.upgrade.commons.dbinspector.tools.SteadyData;
import oracle.upgrade.commons.helpers.ObjectSerializer;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * State refresher class
 */
public class StateRefresher extends BackBone {

    private final Language lang = Language.getInstance();
    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private final String serializedFile;

    /**
     * Private constructor
     *
     * @param uc           Upgrade configuration
     * @param logger       Logger
     * @param jobId        Job ID
     * @param configFileLocation Configuration file location
     */
    private StateRefresher(UpgradeConfig uc, UpgLogger logger, int jobId, String configFileLocation) {
        super(jobId);
        this.uc = uc;
        this.logger = logger;
        // configFileLocation must include a parent directory. For a bare file name getParentFile
        // returns null and this line throws.
        String parent = new File(configFileLocation).getParentFile().getAbsolutePath();
        this.serializedFile = Paths.get(parent, Parameters.JOBS_TABLE.val()).toString();
    }

    /**
     * Create a new state refresher
     *
     * @param uc           Upgrade configuration
     * @param logger       Logger
     * @param jobId        Job ID
     * @param configFileLocation Configuration file location
     * @return new state refresher
     */
    public static StateRefresher newInstance(UpgradeConfig uc, UpgLogger logger, int jobId, String configFileLocation) {
        return new StateRefresher(uc, logger, jobId, configFileLocation);
    }

    /**
     * Get remote context
     *
     * @return remote context
     * @throws AutoUpgException if the jobs table cannot be read
     */
    private Map<Integer, Job> getJobsTableContext() throws AutoUpgException {
        logger.info(lang.entxt("START"));
        try {
            Object rawObject = ObjectSerializer.deserialize(serializedFile, logger);
            logger.info(lang.entxt("END"));
            // The file must hold a ConcurrentHashMap. Any other type throws ClassCastException
            // here, and the Integer and Job element types are not checked until entries are used.
            return (ConcurrentHashMap) rawObject;
        } catch (IOException io) {
            logger.error(io.getMessage(), io);
            // Only the message is carried over. The full stack trace is written by the error log
            // call above.
            throw new AutoUpgException(io.getMessage());
        }
    }

    /**
     * Execute the state refresher
     *
     * @throws AutoUpgException if the jobs table cannot be read
     */
    public void execute() throws AutoUpgException {
        logger.info(lang.entxt("START"));
        Map<Integer, Job> remoteContext = getJobsTableContext();

        logger.info(lang.entxt("SR_MX_M3", remoteContext.size()));
        logger.info(remoteContext.toString());

        // We iterate through all the contexts for all jobs present on this node to find
        // the ones that are working on the same DB name
        for (Map.Entry<Integer, Job> entry : remoteContext.entrySet()) {

            Job originalJob = entry.getValue();

            // We only care about the same DB name
            if (getJob().getDbName().compareToIgnoreCase(originalJob.getDbName()) != 0) {
                continue;
            }

            // Log we are going to copy refresh context
            logger.info(lang.entxt("SR_MX_M1",
                    originalJob.getJobId(),
                    getJob().getJobId(),
                    getJob().getDbName())
            );

            // Copy
            uc.getPdbNamesList(getJob().getStage())
                    .forEach(conName -> {

                        // Get the steady data for this container
                        ContextValues value1 = ContextValues.steady_data;
                        // The generic type of getFromDB is inferred from the Optional variable it
                        // is assigned to.
                        Optional<SteadyData> opcSteady = originalJob.getFromDB(conName, value1);
                        opcSteady.ifPresent(data -> {
                            logger.info(lang.entxt("SR_MX_M2", value1.name(), getJob().getJobId()));
                            saveToConName(conName, value1, data);
                        });

                        // Get the list of fixups for this container
                        ContextValues value2 = ContextValues.fix_ups_list;
                        // Fix-ups are copied separately from steady data, so either one can be
                        // present without the other.
                        Optional<List<FxEntry>> opcFxList = originalJob.getFromDB(conName, value2);
                        opcFxList.ifPresent(data -> {
                            logger.info(lang.entxt("SR_MX_M2", value2.name(), getJob().getJobId()));
                            saveToConName(conName, value2, data);
                        });
                    });
        }

        logger.info(lang.entxt("END"));
    }
}
