/*
 * Copies the wallet settings from a source sqlnet file into a target sqlnet file. The three wallet
 * parameters are appended only when the source defines them and the target does not. The appended
 * block is wrapped in per-instance start and end marks and registered with the job as an undoable
 * step. Callers must set the source, target and reference paths before calling continueExecution.
 * That method then runs mergeFiles and appends the target path to the shared tmpTarget builder.
 */
package oracle.upgrade.autoupgrade.postupgrade.fsfactory.merge;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import oracle.upgrade.autoupgrade.postupgrade.PostUtils;
import oracle.upgrade.autoupgrade.utils.pojos.Instance;
import oracle.upgrade.autoupgrade.utils.rollback.pojos.UndoFactory;
import oracle.upgrade.autoupgrade.utils.rollback.pojos.Undoable;
import oracle.upgrade.autoupgrade.utils.wallet.SqlNetFile;
import oracle.upgrade.autoupgrade.utils.wallet.SqlnetParam;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;

public class WalletSqlNetMerger implements Mergeable{

    /**
     * Keyed by instance name; holds the IOException that made continueExecution return false.
     */
    private final Map<String, Exception> exceptionMap = new HashMap<>();
    private final Language lang = Language.getInstance();
    private final UpgradeConfig upgCfg;
    private final UpgLogger logger;
    private final Instance instance;
    private final Job job;
    private final String fileId;

    private Path source = null;
    private Path target = null;
    private Path referencePath = null;
    /**
     * Shared with the caller; receives the target path once a merge finishes without an
     * IOException.
     */
    private final StringBuilder tmpTarget;
    private final Instance localInstance;
    /**
     * Entries built by addParameter during mergeFiles; if it is still empty after the parameter
     * loop, the target file is never opened.
     */
    private final List<String> deltaContent = new ArrayList<>();

    public WalletSqlNetMerger(final UpgradeConfig upgCfg, final UpgLogger logger,
                              final Instance instance, final Job job, final String fileId, final StringBuilder tmpTarget) {
        this.upgCfg = upgCfg;
        this.logger = logger;
        this.instance = instance;
        this.job = job;
        this.fileId = fileId;
        this.tmpTarget = tmpTarget;
        // Resolved once here; mergeFiles compares it with the instance to decide between a local
        // and a remote undo delta.
        this.localInstance = upgCfg.getRACInfo().getLocalNode(upgCfg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean continueExecution() {
        logger.info(lang.entxt("START"));
        // These checks throw before any file is read, so all three setters must be called first.
        Objects.requireNonNull(source);
        Objects.requireNonNull(target);
        Objects.requireNonNull(referencePath);
        try {
            mergeFiles(source, target, instance.getInstanceName());
            // Runs even when mergeFiles returned early with nothing to copy, because that path
            // throws nothing.
            tmpTarget.append(target.toString());
        } catch (IOException ioe) {
            logger.warnBoth(ioe.getMessage(),ioe);
            exceptionMap.put(instance.getInstanceName(), ioe);
            return false;
        }
        logger.info(lang.entxt("END"));
        return true;
    }

    public void mergeFiles(final Path sourceFile, final Path targetFile, final String instanceName) throws IOException {
        logger.info(lang.entxt("SQLNET_NODE", instance.getHostName()));
        final SqlNetFile sourceSqlNet = new SqlNetFile(sourceFile, logger);
        final String sourceWalletLocation = sourceSqlNet.getWalletLocationFromSqlNet();
        // With no wallet location in the source, the target is left untouched and no undo step is
        // registered.
        if(sourceWalletLocation == null) {
            logger.info(lang.entxt("WALLET_NO_LOCATION", sourceSqlNet.toString(), upgCfg.getSID()));
            logger.info(lang.entxt("END"));
            return;
        }
        final SqlNetFile targetSqlNet = new SqlNetFile(targetFile, logger);
        final Undoable fileDelta;
        final String startMark = PostUtils.getDrainStartMark(instanceName);
        final String endMark = PostUtils.getDrainEndMark(instanceName);

        // The target is treated as local when this instance is the local node, or when the upgrade
        // node name starts with localhost; otherwise the delta records the instance's host.
        if(localInstance == instance
                || upgCfg.getUpgradeNode().startsWith("localhost")) {
            fileDelta = UndoFactory.newLocalFileDelta(
                    startMark, endMark, referencePath, fileId);
        } else {
            fileDelta = UndoFactory.newRemoteFileDelta(
                    startMark, endMark, referencePath, instance.getHostName(), fileId);
        }

        // Parameters to add
        for(SqlnetParam currentParameter: Arrays.asList(SqlnetParam.ENCRYPTION_WALLET_LOCATION, SqlnetParam.WALLET_LOCATION, SqlnetParam.SQLNET_WALLET_OVERRIDE)) {
            final String sourceDefinition = sourceSqlNet.getDefinition(currentParameter);
            final String targetDefinition = targetSqlNet.getDefinition(currentParameter);
            logger.info(lang.entxt("WALLET_PARAMETER_DETAILS", currentParameter, sourceDefinition, targetDefinition));
            if(sourceDefinition == null) {
                logger.info(lang.entxt("WALLET_SOURCE_NOT_DEFINED", currentParameter, sourceSqlNet.toString()));
                continue;
            }
            if(targetDefinition != null) {
                logger.info(lang.entxt("WALLET_TARGET_DEFINED", currentParameter, targetSqlNet.toString()));
                continue;
            }
            // SQLNET_WALLET_OVERRIDE carries a plain value, so it is read with a null property;
            // the two location parameters are read through their DIRECTORY entry.
            final String property = currentParameter == SqlnetParam.SQLNET_WALLET_OVERRIDE ? null : "DIRECTORY";
            // The value only decides whether to copy; the whole source definition is what gets
            // written.
            final String propertyValue = sourceSqlNet.getPropertyValue(currentParameter, property);
            if(propertyValue == null) {
                // No value to move
                logger.info(lang.entxt("WALLET_NO_LOCATION", sourceSqlNet.toString(), upgCfg.getSID()));
                continue;
            }
            // Strips the leading name and equals sign, ignoring case and spaces before the equals
            // sign; for example "WALLET_LOCATION = (X)" becomes " (X)".
            final String newValue = Pattern
                    .compile(currentParameter.getFormalName() + "\\s*=", Pattern.CASE_INSENSITIVE)
                    .matcher(sourceDefinition)
                    .replaceFirst("");
            addParameter(newValue, currentParameter);
        }
        if(deltaContent.isEmpty()) {
            logger.info(lang.entxt("END"));
            return;
        }
        // APPEND keeps the existing content; since CREATE is not given, a missing target file
        // makes this open fail with an IOException.
        try(BufferedWriter br = Files.newBufferedWriter(targetFile, StandardCharsets.UTF_8, StandardOpenOption.APPEND)) {
            logger.infoBoth("NETWORKFILES_MERGE", sourceFile, targetFile, targetFile);
            // START the update
            synchronized(WalletSqlNetMerger.class) {
                br.append(startMark);
                for(final String delta: deltaContent) {
                    br.append(delta);
                }
                br.append(endMark);
                br.flush();
            }
        } finally {
            // Register the undo step even when the write fails
            job.addUndoableStep(instanceName, fileDelta);
        }
        logger.info(lang.entxt("END"));

    }

    /**
     * Each entry is wrapped in newlines, so it starts on its own line even if the file does not
     * end with one; " (X)" becomes NEW_LINE + "WALLET_LOCATION= (X)" + NEW_LINE.
     */
    private void addParameter(final String parameterValue, final SqlnetParam currentParameter) {
        final String entry = Constants.NEW_LINE
                + currentParameter.getFormalName() + "=" + parameterValue + Constants.NEW_LINE;
        deltaContent.add(entry);
    }

    @Override
    public void setSource(Path path) {
        source = path;
    }

    @Override
    public void setTarget(Path path) {
        target = path;
    }

    @Override
    public void setReferencePath(Path path) {
        referencePath = path;
    }

    @Override
    public Map<String, Exception> exceptions() {
        return exceptionMap;
    }

    /**
     * Throws NullPointerException if setTarget was never called.
     */
    public String getTarget() {
        return target.toString();
    }
}
