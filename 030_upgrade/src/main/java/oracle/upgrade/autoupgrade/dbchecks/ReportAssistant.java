/*
 * Turns the results of one stage into two files in the stage's folder: a .log text for people and
 * a .json document. Each factory fixes the stage, and then fills either the check results or the
 * fixup results while the other side stays empty. createChecksExecutionReports and
 * createFixUpsCheckReports walk the check results; createFixUpsReports walks the fixup results.
 * All three share header() for the job's identity and write() for naming and saving, so the two
 * files always carry the same containers in the same order.
 */
package oracle.upgrade.autoupgrade.dbchecks;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;

import oracle.upgrade.autoupgrade.dbchecks.standard.FxHelper;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.collect.Multimap;
import oracle.upgrade.commons.dbinspector.tools.SteadyData;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.CheckResult;
import oracle.upgrade.commons.pojos.FixupResult;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.pojos.tracing.Stage;

/**
 * Writes the reports of a checks or fixups stage into the stage's folder of the job, as text for the
 * user and as JSON: per container, each check that did not pass (severity, whether a fixup exists, its
 * result), or each fixup (whether it ran and passed, its result).
 */
public final class ReportAssistant {

    private final Language lang = Language.getInstance();
    private final SteadyData steadyData;
    private final Map<String, List<CheckResult>> checks;
    private final Multimap<String, FixupResult> fixups;
    private final Stage stage;
    private final UpgradeConfig uc;
    private final UpgLogger logger;

    private ReportAssistant(SteadyData steadyData, Map<String, List<CheckResult>> checks,
                            Multimap<String, FixupResult> fixups, Stage stage, UpgradeConfig uc, UpgLogger logger) {
        this.steadyData = steadyData;
        // A null input becomes an empty collection. Calling the wrong report method then writes a
        // report with no containers instead of failing.
        this.checks = checks == null ? Collections.emptyMap() : checks;
        this.fixups = fixups == null ? new Multimap<>() : fixups;
        this.stage = stage;
        this.uc = uc;
        this.logger = logger;
    }

    public static ReportAssistant newPreChecksAssistant(SteadyData data, Map<String, List<CheckResult>> results,
                                                        UpgradeConfig uc, UpgLogger logger) {
        return new ReportAssistant(data, results, null, Stage.PRECHECKS, uc, logger);
    }

    public static ReportAssistant newPostChecksAssistant(SteadyData data, Map<String, List<CheckResult>> results,
                                                         UpgradeConfig uc, UpgLogger logger) {
        return new ReportAssistant(data, results, null, Stage.POSTCHECKS, uc, logger);
    }

    public static ReportAssistant newPreFixUpsAssistant(SteadyData data, Multimap<String, FixupResult> results,
                                                        UpgradeConfig uc, UpgLogger logger) {
        return new ReportAssistant(data, null, results, Stage.PREFIXUPS, uc, logger);
    }

    public static ReportAssistant newPostFixUpsAssistant(SteadyData data, Multimap<String, FixupResult> results,
                                                         UpgradeConfig uc, UpgLogger logger) {
        return new ReportAssistant(data, null, results, Stage.POSTFIXUPS, uc, logger);
    }

    /** For the checks that run again after the fixups. */
    public static ReportAssistant newPreFixUpsAssistant(SteadyData data, Map<String, List<CheckResult>> results,
                                                        UpgradeConfig uc, UpgLogger logger) {
        return new ReportAssistant(data, results, null, Stage.PREFIXUPS, uc, logger);
    }

    /** For the checks that run again after the fixups. */
    public static ReportAssistant newPostFixUpsAssistant(SteadyData data, Map<String, List<CheckResult>> results,
                                                         UpgradeConfig uc, UpgLogger logger) {
        return new ReportAssistant(data, results, null, Stage.POSTFIXUPS, uc, logger);
    }

    public void createChecksExecutionReports() throws AutoUpgException {
        // The name becomes the suffix of both files, so the first run's checks and the checks
        // after fixups do not overwrite each other.
        writeChecks("checks");
    }

    public void createFixUpsCheckReports() throws AutoUpgException {
        writeChecks("checks_after_fixups");
    }

    /**
     * One text line and one JSON object per fixup, grouped by container in the order asMap gives.
     * Under each container key the JSON holds an array of objects with check, ran, passed and
     * result.
     */
    public void createFixUpsReports() throws AutoUpgException {
        List<String> text = new ArrayList<>();
        JsonObjectBuilder json = header();
        JsonObjectBuilder containers = Json.createObjectBuilder();
        for (Map.Entry<String, List<FixupResult>> e : fixups.asMap().entrySet()) {
            text.add(lang.txt("RA_CONTAINER", e.getKey()));
            JsonArrayBuilder list = Json.createArrayBuilder();
            for (FixupResult r : e.getValue()) {
                // String.valueOf turns a null result into "null", so the JSON builder is never
                // handed a null string.
                text.add(lang.txt("RA_FIXUP", r.getCheckName(), r.isRan(), r.isPassed(), String.valueOf(r.getResult())));
                list.add(Json.createObjectBuilder().add("check", r.getCheckName()).add("ran", r.isRan())
                        .add("passed", r.isPassed()).add("result", String.valueOf(r.getResult())));
            }
            containers.add(e.getKey(), list);
        }
        write("fixups", text, json.add("containers", containers));
    }

    private void writeChecks(String name) throws AutoUpgException {
        List<String> text = new ArrayList<>();
        JsonObjectBuilder json = header();
        JsonObjectBuilder containers = Json.createObjectBuilder();
        for (Map.Entry<String, List<CheckResult>> e : checks.entrySet()) {
            text.add(lang.txt("RA_CONTAINER", e.getKey()));
            JsonArrayBuilder list = Json.createArrayBuilder();
            for (CheckResult r : e.getValue()) {
                // The severity goes through String.valueOf for the JSON but is passed as it is to
                // the text template.
                text.add(lang.txt("RA_CHECK", r.getCheckName(), r.getSeverity(), r.isFixable(), String.valueOf(r.getResult())));
                list.add(Json.createObjectBuilder().add("check", r.getCheckName())
                        .add("severity", String.valueOf(r.getSeverity())).add("fixable", r.isFixable())
                        .add("result", String.valueOf(r.getResult())));
            }
            containers.add(e.getKey(), list);
        }
        write(name, text, json.add("containers", containers));
    }

    /**
     * Without steady data, targetVersion is an empty string rather than a looked-up version. The
     * source and target homes are written as "null" when unset.
     */
    private JsonObjectBuilder header() {
        return Json.createObjectBuilder().add("sid", uc.getSID()).add("stage", stage.name())
                .add("sourceHome", String.valueOf(uc.getSourceHome())).add("targetHome", String.valueOf(uc.getTargetHome()))
                .add("targetVersion", steadyData == null ? "" : SteadyData.targetVersion(uc));
    }

    private void write(String name, List<String> text, JsonObjectBuilder json) throws AutoUpgException {
        Path dir = Paths.get(FxHelper.stageToDir(stage, uc));
        // For SID "ORCL", stage PRECHECKS and name "checks" this gives orcl_prechecks_checks, and
        // so orcl_prechecks_checks.log and orcl_prechecks_checks.json.
        String base = uc.getSID().toLowerCase() + "_" + stage.name().toLowerCase() + "_" + name;
        List<String> lines = new ArrayList<>();
        lines.add(lang.txt("RA_TITLE", uc.getSID(), stage));
        // A report with no containers still gets its title and one "nothing" line below it.
        lines.addAll(text.isEmpty() ? Collections.singletonList(lang.txt("RA_NOTHING")) : text);
        try {
            Files.createDirectories(dir);
            // Files.write with no options creates or truncates, so a rerun of the same stage
            // replaces the earlier report.
            Files.write(dir.resolve(base + ".log"), lines, StandardCharsets.UTF_8);
            Files.write(dir.resolve(base + ".json"), json.build().toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failure to create the folder or to write either file is reported against the
            // shared base path. If the .log was written before the failure, it is left in place.
            throw new AutoUpgException(lang.txt("RA_NOT_WRITTEN", dir.resolve(base), e.getMessage()), e);
        }
        logger.info(lang.entxt("RA_WRITTEN", dir.resolve(base + ".log"), dir.resolve(base + ".json")));
    }
}
