/*
 * Changes the run value of one named fixup for one container of a job. report() looks the job up
 * in the shared jobs table and reads the container's fixup list from the job. It finds the entry
 * by check name, ignoring case, and replaces it with a copy that differs only in its run value. It
 * then asks the jobs monitor for a checkpoint. Every failure returns a message instead of
 * throwing.
 */
package oracle.upgrade.autoupgrade.console.cmds.fxlist;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.autoupgrade.console.cmds.status.IReport;
import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.jobManager.JobsMonitor;
import oracle.upgrade.commons.dbinspector.FxEntry;
import oracle.upgrade.commons.dbinspector.FxRun;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;

public class AlterFx implements IReport {
    private final Language lang = Language.getInstance();

    private final int jobId;
    private final String conName;
    private final String fixUpName;
    private final String run;
    private final UpgLogger logger;

    public AlterFx(String jobId, String conName, String fixUpsName, String run, UpgLogger logger) {
        // Only digits reach here, but a number beyond int range still makes parseInt throw
        // NumberFormatException.
        this.jobId = Integer.parseInt(jobId);
        this.conName = conName;
        this.fixUpName = fixUpsName.toUpperCase(Locale.ENGLISH);
        // Upper-casing with a fixed English locale lets lower-case input match FxRun constant
        // names, whatever the default locale is.
        this.run = run.toUpperCase(Locale.ENGLISH);
        this.logger = logger;
    }

    @Override
    public String report() {
        if (!AutoUpgMain.jobsTable.containsKey(jobId)) {
            return lang.txt("CSJS_M1", jobId);
        }
        logger.info(lang.entxt("START"));
        Job job = AutoUpgMain.jobsTable.get(jobId);
        Optional<List<FxEntry>> opcFxList = job.getFromDB(conName, ContextValues.fix_ups_list);
        if (!opcFxList.isPresent()) {
            return lang.txt("FX_M8");
        }
        List<FxEntry> entries = opcFxList.get();
        Optional<FxEntry> opcFixUp = entries.stream()
                .filter(f -> f.getCheckName().compareToIgnoreCase(fixUpName) == 0)
                .findFirst();
        if (!opcFixUp.isPresent()) {
            return lang.txt("FX_M9", fixUpName);
        }
        FxEntry oldFxEntry = opcFixUp.get();
        try {
            FxRun newFxRun = FxRun.valueOf(run);
            // An unchanged run value returns FX_M11 without building a new entry or writing a
            // checkpoint.
            if (oldFxEntry.getRunFix() == newFxRun) {
                return lang.txt("FX_M11");
            }
            FxEntry newFxEntry = FxEntry.newInstance(oldFxEntry.getCheckName(), oldFxEntry.getStage(),
                    oldFxEntry.getFixupAvailable(), newFxRun, oldFxEntry.getSeverity());
            entries.remove(oldFxEntry);
            entries.add(newFxEntry);
            JobsMonitor.getInstance().createCheckPoint();
            logger.info(lang.entxt("END"));
            return lang.txt("FX_M13", fixUpName);
        } catch (IllegalArgumentException e) {
            return lang.txt("FX_M10");
        }
    }
}
