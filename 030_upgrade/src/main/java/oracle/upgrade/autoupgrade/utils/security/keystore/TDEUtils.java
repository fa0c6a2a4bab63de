package oracle.upgrade.autoupgrade.utils.security.keystore;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import oracle.upgrade.autoupgrade.dispatcher.helper.ContextValues;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.io.CoreReader;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.ExecuteProcess;
import oracle.upgrade.commons.processes.ExecutionEnv;

public class TDEUtils {

	private TDEUtils() {
		// Utility class - no public constructor
	}

	private static final Language lang = Language.getInstance();

	/**
	 * Convenience method to easy access whether the saved source context uses TDE.
	 *
	 * @param job              the job
	 * @param targetPdbName    the target pdb name
	 * @return true, if the source used TDE
	 */
	public static boolean sourceHasTde(Job job, String targetPdbName) {
		// Throws IllegalStateException when no source context was saved for targetPdbName.
		return getSourceTdeContextOrElse(job, targetPdbName).isTdeUsed();
	}

	/**
	 * Convenience method to easy access whether the saved source context does not use TDE.
	 *
	 * @param job              the job
	 * @param targetPdbName    the target pdb name
	 * @return true, if the source pdb did not use TDE
	 */
	public static boolean sourceHasNoTde(Job job, String targetPdbName) {
		return !sourceHasTde(job, targetPdbName);
	}

	/**
	 * Clients should not access the saved context directly without applying some domain knowledge
	 * of the save and expected data. This method ensures this convention.
	 *
	 * @param job		the AutoUpgrade job to get access to the DB
	 * @param targetPdbName	the key to identify the saved data in the AutoUpgrade DB
	 * @return	the Optional with the source TDE context
	 */
	public static Optional<TdeContext> getSourceTdeContext(Job job, String targetPdbName) {
		return job.getFromDB(targetPdbName, ContextValues.tde_details_source);
	}

	/**
	 * Yields the saved source context or throws an {@link IllegalStateException}, if none is saved.
	 *
	 * @param job              the job
	 * @param targetPdbName    the target pdb name
	 * @return  the saved TDE context
	 */
	public static TdeContext getSourceTdeContextOrElse(Job job, String targetPdbName) {
		return TDEUtils.getSourceTdeContext(job, targetPdbName).orElseThrow(IllegalStateException::new);
	}

	/**
	 * Returns a map with all keystore passwords required for processing the analyze phase.
	 *
	 * @param uc      the upgrade config
	 */
	public static Map<String, String> tdePasswordsRequired(UpgradeConfig uc, UpgLogger logger) {
		// A null container list analyses every container of uc, using a single thread.
		TDEPasswordInfoPopulator populator = new TDEPasswordInfoPopulator(Collections.singletonList(uc), null, KeyStore.getInstance(), logger, 1);

		Map<String, String> map = new HashMap<>();
		getViolationStream(populator.getPasswordInfo(), uc, logger).forEach(pwInfo -> {

			// Fatal errors still add the SID as a key but with a null message. Callers see the
			// entry and get no text for it.
			String msg = (pwInfo.getActionRequired() == ActionRequired.FATAL_ERROR) ?
					null :
					String.format("%s : %s", pwInfo.getOracleSidDisplay(), pwInfo.getActionRequired().getMessage());

			map.put(pwInfo.getOracleSidDisplay(), msg);
		});
		// When empty, the result is the immutable empty map, so callers must not add to it.
		return (map.isEmpty()) ? Collections.emptyMap() : map;
	}

	/**
	 * Returns a list of all errors detected during the scan of TDE passwords.
	 * At analyze time, an empty list indicates that the pdb is good for conversion.
	 *
	 * @param uc           	the upgrade config
	 * @param sourcePdbName	the source container
	 * @param job 			the job used to save the source TDE context
	 * @param saveContext determines whether the context should be saved or not
	 */
	public static List<String> tdePasswordsRequired(UpgradeConfig uc, Container sourcePdbName, Job job, UpgLogger logger, boolean saveContext) {
		// If this is not an in-place upgrade, this is the name of the target PDB,
		// otherwise it is the name of the source container
		boolean notInPlaceUpgrade = !uc.getWorkOption().isInPlaceUpgrade();
		final String targetPdbName = (notInPlaceUpgrade) ? uc.getPdbOptions(sourcePdbName).getTargetName() : sourcePdbName.getName();

		// When key import is skipped, a NO_TDE context is stored and nothing is analysed, so no
		// violations can be reported.
		if (notInPlaceUpgrade && uc.isSkipTdeKeyImport()) {
			if (saveContext) {
				job.saveToDB(targetPdbName, ContextValues.tde_details_source,
						TdeContext.newInstanceWithoutTde(sourcePdbName));
			}
			return Collections.emptyList();
		}

		// Analyze only the given container of this upgrade config
		TDEPasswordInfoPopulator populator = new TDEPasswordInfoPopulator(Collections.singletonList(uc),
				Collections.singletonList(sourcePdbName),
				KeyStore.getInstance(),
				logger, 1);

		List<String> violations = getViolationStream(populator.getPasswordInfo(), uc, logger)
				.map(pi -> String.format("%s#%s", pi.getOracleSidDisplay(), pi.getActionRequired().getMessage()))
				.collect(Collectors.toList());

		// Only save the source context when not upgrading in place
		if (notInPlaceUpgrade) {
			if (saveContext && violations.isEmpty()) {
				// exactMatchOnly is false, so the united container may supply the info when no
				// entry exists for this PDB. This lookup runs only after an empty violation list.
				TDEPasswordInfo sourcePwInfo = populator.getPasswordInfo(uc.getSID(), getPdbNameFromContainerOrNull(sourcePdbName), false).orElseThrow(IllegalStateException::new);
				job.saveToDB(targetPdbName, ContextValues.tde_details_source,
						sourcePwInfo.getTdeJobContext(sourcePdbName));
			}
		}

		return violations;
	}

	/**
	 * Logs every info, then yields the entries whose action is not NO_ACTION_REQUIRED. The source
	 * is matched by SID and the target by target CDB name, both ignoring case.
	 */
	private static Stream<TDEPasswordInfo> getViolationStream(List<TDEPasswordInfo> passwordInfoList, UpgradeConfig uc, UpgLogger logger) {
		passwordInfoList.forEach(pi -> logger.info(pi.toString()));

		boolean noTdeInSource = passwordInfoList.stream()
				.filter(pi -> pi.getSid().equalsIgnoreCase(uc.getSID()))
				.anyMatch(pi -> pi.getPasswordRequired() == PasswordRequired.NO_TDE);

		// No violations are reported if the source has no TDE and the target keystore is closed
		boolean targetIsClosed = passwordInfoList.stream().filter(pi -> pi.getSid().equalsIgnoreCase(uc.getTargetCdb()))
				.anyMatch(TDEPasswordInfo::isClosed);

		if (noTdeInSource && targetIsClosed) {
			return Stream.empty();
		} else {
			return passwordInfoList.stream().filter(pwInfo -> pwInfo.getActionRequired() != ActionRequired.NO_ACTION_REQUIRED);
		}
	}

	/**
	 * Single utility method to override a char array, to remove its value from memory.
	 *
	 * @param array		the array to be overwritten
	 */
	static void clearCharArray(char[] array) {
		if (array == null) {
			return;
		}
		// Overwrites in place with '*'. The length stays unchanged and a null array is ignored.
		Arrays.fill(array, '*');
	}

	/**
	 * Overrides and replaces the provided string builder.
	 *
	 * @param sb	the string builder to be overridden
	 */
	public static void clearStringBuilder(StringBuilder sb) {
		// The content is first masked with '*' and only then removed, e.g. "abc" becomes "***",
		// then "". Truncation alone would leave the characters in the buffer.
		replaceStringBuilder(sb, 0, sb.length(), "");
		sb.setLength(0);
	}

	/**
	 * Overrides the provided string builder between the start and end positions with '*' and
	 * then inserts the provided string.
	 *
	 * @param sb		the string builder to be overridden
	 * @param start		the start to be overridden
	 * @param end		the end to be overridden
	 * @param newContent		the content to be inserted
	 */
	static void replaceStringBuilder(StringBuilder sb, int start, int end, String newContent) {
		// end is exclusive and must not exceed sb.length(), or setCharAt throws.
		IntStream.range(start, end)
				.forEach(i -> sb.setCharAt(i, '*'));
		sb.replace(start, end, newContent);
	}

	/**
	 * Executes a given list of SQL commands, using the SqlPlusReplacement list
	 * to replace placeholders such as &SECRET with the correct values.
	 *
	 * This method returns the full standard output of sql*plus with silent mode
	 * enabled.
	 *
	 * @param uc  the upgrade config
	 * @param sqlList	the plain SQL command list
	 * @param sqlReplacements	the list containing the &PLACEHOLDER and keystore alias pairs
	 * @param lineConsumers	the line or line fragment consumers
	 * @param conName	the container name to use
	 * @param env	the ExecutionEnv
	 * @param logger	the MTlogger impl.
	 * @return	the final output of sqlplus with settings turning off most of the useless stuff
	 * @throws AutoUpgException	error from AutoUpgrade affecting sqlplus
	 * @throws IOException	closure problems or similar
	 * @throws InterruptedException	if waiting for the process is interrupted
	 */
	public static String executeSQL(UpgradeConfig uc,
									List<String> sqlList,
									List<SqlplusReplacement> sqlReplacements,
									List<Consumer<String>> lineConsumers,
									String conName,
									ExecutionEnv env,
									UpgLogger logger) throws AutoUpgException, IOException, InterruptedException {
		ExecuteProcess process = new ExecuteProcess(env, logger);
		Process sqlplus = process.startSilentSqlProcessWithLogin(uc, conName);
		return executeSQLWithProcess(sqlplus, sqlList, sqlReplacements, lineConsumers, logger);
	}

	/**
	 * Executes a given list of SQL commands, using the SqlPlusReplacement list
	 * to replace placeholders such as &SECRET with the correct values.
	 *
	 * This method returns the full standard output of sql*plus with silent mode
	 * enabled.
	 *
	 * @param sqlplus	the existing process to pipe in the SQL*Plus commands to be executed
	 * @param sqlList	the plain SQL command list
	 * @param sqlReplacements	the list containing the &PLACEHOLDER and keystore alias pairs
	 * @param lineConsumers	the line or line fragment consumers
	 * @param logger	the MTlogger impl.
	 * @return	the final output of sqlplus with settings turning off most of the useless stuff
	 * @throws AutoUpgException	error from AutoUpgrade affecting sqlplus
	 * @throws InterruptedException	if waiting for the process is interrupted
	 */
	public static String executeSQLWithProcess(Process sqlplus,
											   List<String> sqlList,
											   List<SqlplusReplacement> sqlReplacements,
											   List<Consumer<String>> lineConsumers,
											   UpgLogger logger) throws AutoUpgException, InterruptedException {
		KeyStore keyStore = KeyStore.getInstance();
		OutputStream stdin = sqlplus.getOutputStream();
		PrintWriter sqlplusPrintWriter = new PrintWriter(stdin);
		ProcessPasswordWriter passwordWriter = new ProcessPasswordWriter(sqlplusPrintWriter);

		// The selected values are returned as plain SQL*Plus output, which is
		// filtered afterwards, so the output settings are echoed and applied first
		String style = "set define \"&\" verify off linesize 12000 pagesize 0 feedback off heading off wrap off echo on";
		// Echoed through prompt first so that the settings line appears in the captured output
		// ahead of the query results.
		sqlplusPrintWriter.println("prompt " + style);
		sqlplusPrintWriter.println(style);

		// Send each SQL command, followed by any required keystore passwords
		for (String sql : sqlList) {
			includeSqlInOutput(sqlplusPrintWriter, sql);
			sqlplusPrintWriter.println(sql);

			for (SqlplusReplacement pair : sqlReplacements) {
				String key = pair.getVariableName();
				// Both "pw" and "&pw" are accepted as variable names.
				String varName = (key.startsWith("&")) ? key : String.format("&%s", key);

				// Plain substring test: "&pw" is also found inside a longer name such as "&pwd".
				if (sql.contains(varName)) {
					// The password, or the literal "external store", is written on the line after
					// the command, as the answer to it.
					boolean hasAlias = keyStore.hasAlias(pair.getKeystoreAlias());
					logger.info(lang.entxt("LOG_TWO_VALUES", varName, hasAlias));

					if (hasAlias) {
						keyStore.usePassword(passwordWriter, pair.getKeystoreAlias());
					} else {
						sqlplusPrintWriter.println("external store");
					}
				}
			}
		}

		// Closing stdin after "exit" lets SQL*Plus finish. Its output is only read after all input
		// has been written.
		sqlplusPrintWriter.println("exit");
		sqlplusPrintWriter.flush();
		sqlplusPrintWriter.close();

		StringBuilder sb = new StringBuilder();
		List<Consumer<String>> allLineConsumers = new ArrayList<>();
		// The first consumer gathers the complete output that is returned; caller consumers
		// receive the same lines after it.
		allLineConsumers.add(line -> sb.append(line).append(Constants.NEW_LINE));
		allLineConsumers.addAll(lineConsumers);

		try (CoreReader reader = new TDECoreReader(sqlplus.getInputStream(), sqlReplacements, allLineConsumers, Collections.emptyList(),
				logger, Constants.NEW_LINE)) {
			reader.run();
		} catch (IOException e) {
			logger.warn(lang.entxt("IOEXCEP_CLOSE_RESORC", e.getMessage()), e);
		}

		// Waits for the process only after its output stream is drained.
		sqlplus.waitFor();

		return sb.toString();
	}

	private static void includeSqlInOutput(PrintWriter sqlplusPrintWriter, String sql) {
		// Any "&" in the statement would otherwise be substituted inside the prompt text instead
		// of being echoed.
		final boolean turnOffDefine = sql.contains("&");
		if (turnOffDefine) {
			// Turn off substitution so that the prompt echoes "&" literally
			sqlplusPrintWriter.println("set define off");
		}

		sqlplusPrintWriter.println("prompt " + sql);

		if (turnOffDefine) {
			// Reactivate substitution for the command itself
			sqlplusPrintWriter.println("set define \"&\"");
		}
	}

	/**
	 * Convenience method to check whether or not the database was at
	 * 12.2 or higher at the time of conversion.
	 *
	 * @param uc	the upgrade config
	 * @return	code indicating whether or not the version was 12.2 or higher
	 */
	public static boolean sourceVersionAtConversionIsMin122(UpgradeConfig uc) {
		return Utilities.cmpVersions(getSourceVersionAtConversion(uc), Version.V122, 1) >= 0;
	}

	/**
	 * Convenience method to easily access the version of the database at the time of conversion.
	 * <p>
	 * If the database is plugged in before the upgrade, the source version is returned,
	 * otherwise the target version.
	 *
	 * @param uc	the upgrade config
	 * @return	the version at conversion
	 */
	public static String getSourceVersionAtConversion(UpgradeConfig uc) {
		return uc.getWorkOption().pluginBeforeUpgrade() ? uc.getSourceVersion() : uc.getTargetVersion();
	}

	/**
	 * Returns the ABSOLUTE name of the container. If the container is not a PDB (con id
	 * below 2), the optional is empty.
	 *
	 * @param container	the container object
	 * @return	name of convertable pdb.
	 */
	public static Optional<String> getPdbNameFromContainer(Container container) {
		// Con ids 0 and 1 are not PDBs; con id 3 with name "PDB1" yields "PDB1".
		return container.getConId() >= 2 ? Optional.of(container.getName()) : Optional.empty();
	}

	/**
	 * Returns the ABSOLUTE name of the container, if available. If the container is
	 * not a PDB, the result is null.
	 *
	 * @param container	the container object
	 * @return	name of convertable pdb.
	 */
	public static String getPdbNameFromContainerOrNull(Container container) {
		return getPdbNameFromContainer(container).orElse(null);
	}

	public static boolean containerIsPdb(Container container) {
		return getPdbNameFromContainer(container).isPresent();
	}

	/**
	 * Non-PDBs order before PDBs. Otherwise the order is by name, with null names first and two
	 * nulls equal.
	 */
	public static int sortByContainer(Container container1, Container container2) {
		// Sorting PDBs after non-PDB containers
		final boolean container1IsPdb = containerIsPdb(container1);
		final boolean container2IsPdb = containerIsPdb(container2);
		if (container1IsPdb ^ container2IsPdb) {
			return container1IsPdb ? 1 : -1;
		}

		// Otherwise sort by container name, with null names first
		String conName1 = container1.getName();
		String conName2 = container2.getName();

		final Boolean conName1IsNull = conName1 == null;
		final Boolean conName2IsNull = conName2 == null;

		if (!(conName1IsNull || conName2IsNull)) {
			return conName1.compareTo(conName2);
		}

		// Boolean order is false before true. If only conName1 is null, this yields
		// false.compareTo(true) = -1, so it sorts first.
		return conName2IsNull.compareTo(conName1IsNull);
	}

	/**
	 * Shared cache keyed by UpgradeConfig equality. Only touched through the synchronized getter
	 * below.
	 */
	public static final Map<UpgradeConfig, Container> noncdbInPlaceContainerList = new HashMap<>();

	/**
	 * Retrieves the cached Container object of a non-cdb source upgraded in place or an
	 * empty Optional in any other case.
	 *
	 * @param uc the upgrade config
	 * @return	the container object
	 */
	public static synchronized Optional<Container> getNoncdbInPlaceContainer(UpgradeConfig uc) {
		// A null mapping stores nothing, so CDBs and non-in-place configs are re-evaluated on
		// every call. Synchronized because the populator calls this from pool threads and HashMap
		// is not thread-safe.
		Container noncdbInPlaceContainer = noncdbInPlaceContainerList.computeIfAbsent(uc, key ->
						(key.isCdb() || !key.getWorkOption().isInPlaceUpgrade()) ? null :
								Container.newNonCDBInstance(key.getSID(), "0", "N/A")
		);

		return Optional.ofNullable(noncdbInPlaceContainer);
	}

	/**
	 * Returns all the PDBs to be processed inside the upgrade config, plus the non-cdb
	 * in-place container and the CDBROOT container, if applicable.
	 *
	 * @param uc the upgrade config
	 * @return	the full list of all containers
	 */
	public static List<Container> getFullPdbList(UpgradeConfig uc) {
		// Order is the in-place non-CDB container, then CDB$ROOT when included, then the
		// configured PDBs.
		List<Container> fullPdbList = new ArrayList<>();

		getNoncdbInPlaceContainer(uc).ifPresent(fullPdbList::add);

		if (uc.isIncludeCDBRoot()) {
			fullPdbList.add(Constants.CDBROOT_CONTAINER);
		}

		fullPdbList.addAll(uc.getPdbList());

		return fullPdbList;
	}
}
