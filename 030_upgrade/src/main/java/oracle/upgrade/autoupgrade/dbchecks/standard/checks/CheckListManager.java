/*
 * Turns a checklist file into per-container fixup lists and stores each list in the inherited
 * per-container context under ContextValues.fix_ups_list. processFile parses the file once through
 * FixupParser for the job's stage and logs the pre and post fixup names of each container. It then
 * walks the containers of that stage, skipping any that the file does not mention or that already
 * hold a list. Each list it stores is also saved under the container's translated name when
 * StateUtils reports one. The value "N/A" means there is no checklist, so nothing is stored.
 */
package oracle.upgrade.autoupgrade.dbchecks.standard.checks;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.dbstate.StateUtils;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.errors.UPG1313;
import oracle.upgrade.autoupgrade.utils.errors.UPG1317;
import oracle.upgrade.autoupgrade.utils.schema.BackBone;
import oracle.upgrade.commons.dbinspector.FixupParser;
import oracle.upgrade.commons.dbinspector.FxEntry;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

public class CheckListManager extends BackBone {

    private final UpgradeConfig uc;
    private final UpgLogger logger;
    private final Stage stage;
    private final Language lang = Language.getInstance();

    private CheckListManager(UpgradeConfig uc, UpgLogger logger, int jobId) {
        setJobId(jobId);
        this.uc = uc;
        this.logger = logger;
        // The stage is captured once, from the job in effect when the manager is built; both
        // container selection and parsing use this snapshot.
        this.stage = getJob().getStage();
    }

    public static CheckListManager newInstance(UpgradeConfig uc, UpgLogger logger, int jobId){
        return new CheckListManager(uc, logger, jobId);
    }

    public void processFile(String checkList) throws AutoUpgException {
        logger.info(lang.entxt("START"));
        Map<String, List<FxEntry>> checkListMap = populateFixUpsList(checkList);
        for (String conName : StateUtils.ucToConNames(uc, stage)) {
            if (!checkListMap.containsKey(conName)) {
                logger.info(lang.entxt("CLM_MX3", conName));
                continue;
            }
            // A list already stored for a container is never overwritten, so when processFile runs
            // twice for the same container the first list stays.
            Optional<List<FxEntry>> opcEntries = getFromConName(conName, ContextValues.fix_ups_list);
            if (opcEntries.isPresent()) {
                logger.info(lang.entxt("CLM_MX2", conName));
                continue;
            }
            List<FxEntry> list = checkListMap.get(conName);
            logger.info(lang.entxt("CLM_MX4", list.size(), conName));
            saveToConName(conName, ContextValues.fix_ups_list, list);
            // Example: if container X translates to a future name Y, the same list object is saved
            // under both X and Y; with no translation it is saved only under X, and CLM_MX5 is
            // logged.
            final Optional<String> opcFuturePDBName = StateUtils.translateName(uc, conName);
            if (opcFuturePDBName.isPresent()) {
                logger.info(lang.entxt("CLM_MX4", list.size(), opcFuturePDBName.get()));
                saveToConName(opcFuturePDBName.get(), ContextValues.fix_ups_list, list);
            } else {
                logger.info(lang.entxt("CLM_MX5", conName));
            }
        }
        logger.info(lang.entxt("END"));
    }

    private Map<String, List<FxEntry>> populateFixUpsList(String checklistLocation) throws AutoUpgException {
        // A null location throws NullPointerException at this comparison. "N/A" returns the
        // immutable empty map, so processFile then skips every container.
        if (checklistLocation.equals("N/A")) {
            logger.info(lang.entxt("FTM_M8"));
            return Collections.emptyMap();
        }
        logger.info(lang.entxt("FTM_M9", checklistLocation));
        Map<String, List<FxEntry>> fixUpsList = createFixupLists(checklistLocation);
        logFixUps(fixUpsList);
        return fixUpsList;
    }

    private void logFixUps(Map<String, List<FxEntry>> fixUpsList) {
        for (Map.Entry<String, List<FxEntry>> entries : fixUpsList.entrySet()) {
            String conName = entries.getKey();
            List<FxEntry> fixUps = entries.getValue();
            // Each entry is sorted by its own stage. For example, entries A (pre) and B (post) log
            // "A" and "B". An entry whose stage is neither pre nor post appears in neither string.
            String preFixUps = fixUps.stream().filter(fx -> fx.getStage().isPre()).map(FxEntry::getCheckName).collect(Collectors.joining(","));
            String postFixUps = fixUps.stream().filter(fx -> fx.getStage().isPost()).map(FxEntry::getCheckName).collect(Collectors.joining(","));
            logger.info(lang.entxt("FTM_M21", conName, preFixUps, postFixUps));
        }
    }

    /**
     * An empty name throws UPG1317 without parsing. Any exception from the parser, checked or not,
     * is logged and rethrown as UPG1313 with the original as cause.
     */
    private Map<String, List<FxEntry>> createFixupLists(String rawCheckListFile) throws AutoUpgException {
        logger.info(lang.entxt("AUC_2", rawCheckListFile));
        if (rawCheckListFile != null && !rawCheckListFile.equals("")) {
            try {
                FixupParser fixupParser = new FixupParser(logger, uc);
                return fixupParser.fullListOfFxEntries(rawCheckListFile, stage);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                throw new UPG1313(e);
            }
        }
        throw new UPG1317();
    }
}
