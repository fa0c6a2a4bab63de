package oracle.upgrade.autoupgrade.utils.security.keystore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * Is used to retrieve TDE information from the sources and target databases. The analysis is
 * processed by threads. The retrieved information is stored in a {@link TDEPasswordInfo} object
 * to reason what input is required from the user, if applicable.
 */
class TDEPasswordInfoPopulator {

	private final KeyStore keystore;
	private final List<UpgradeConfig> ucList;
	private final Map<String, List<UpgradeConfig>> targetMap = new HashMap<>();
	private final List<TDEPasswordInfo> tdePasswordInfoList = new ArrayList<>();
	private final ExecutorService service;
	/**
	 * Holds source and target results in submission order. Every submitted task appends here, and
	 * populateList reads them all.
	 */
	private final List<Future<BasicTdeInfo>> futures = new ArrayList<>();
	private final PasswordConsoleUtils utils;
	private final UpgLogger logger;

	private final Language lang = Language.getInstance();

	/**
	 * Constructor to analyse the provided list of container as well as the provided target
	 * CDBs
	 * @param ucList 	the list of all upgrade config values
	 * @param containers the list of containers to be analysed, or null for all containers
	 * @param keyStore the Keystore wrapper
	 * @param logger MT logger
	 * @param poolsize number of threads used
	 */
	TDEPasswordInfoPopulator(List<UpgradeConfig> ucList, List<Container> containers, KeyStore keyStore, UpgLogger logger, int poolsize) {
		this.keystore = keyStore;
		this.ucList = ucList;
		this.utils = new PasswordConsoleUtils(logger);
		this.logger = logger;

		// Callers in TDEUtils pass 1, so their tasks run one after another on a single worker
		// thread.
		service = Executors.newFixedThreadPool(poolsize);

		// Analyze every requested source container
		ucList.forEach(uc -> {
			List<Container> pdbList = TDEUtils.getFullPdbList(uc);

			pdbList.forEach(c -> {
				// A null list selects every container. Otherwise membership relies on Container
				// equality.
				if ( (containers == null) || (containers.contains(c)) ) {
					futures.add(service.submit(BasicTdeTask.analyzeSource(uc, c, logger)));
				}
			});
		});

		// Each distinct target CDB is analyzed only once
		List<String> distinctTargets = ucList.stream()
				.filter(uc -> !uc.getWorkOption().isInPlaceUpgrade())
				.map(UpgradeConfig::getTargetCdb).distinct().collect(Collectors.toList());

		distinctTargets.forEach(targetCdb -> {
			List<UpgradeConfig> configs = ucList.stream().filter(uc -> uc.getTargetCdb().equals(targetCdb)).collect(Collectors.toList());
			targetMap.put(targetCdb, configs);
		});

		// One task per distinct target CDB, covering every config that upgrades into it.
		targetMap.forEach((targetCdb, configs) -> {
			futures.add(service.submit(BasicTdeTask.analyzeTargetCDB(configs, logger)));
		});

		// Already submitted tasks keep running. Without shutdown, awaitTermination in populateList
		// would never return true and would always hit its timeout.
		service.shutdown();
	}

	/**
	 * Retrieves the {@link TDEPasswordInfo} list as retrieved by the background threads.
	 * @return the list of {@link TDEPasswordInfo}
	 */
	List<TDEPasswordInfo> getPasswordInfo() {
		populateList();
		return tdePasswordInfoList;
	}

	/**
	 * Retrieves the best matching {@link TDEPasswordInfo} object for the provided server
	 *  instance as well as the container name.
	 * @param sid the oracle sid of the source or target database.
	 * @param conName the container name of the source pdb (may be null)
	 * @param exactMatchOnly if false, the united container of the sid matches as well
	 * @return an optional with the found {@link TDEPasswordInfo}
	 */
	Optional<TDEPasswordInfo> getPasswordInfo(String sid, String conName, boolean exactMatchOnly) {
		return getPasswordInfo().stream()
				.filter(pwInfo -> pwInfo.getSid().equalsIgnoreCase(sid))
				.filter(tdeInfo -> {
					String infoConName = TDEUtils.getPdbNameFromContainerOrNull(tdeInfo.getContainer());

					// Both missing names map to "N/A", so a null conName matches an info whose
					// container is not a PDB.
					String name1 = (infoConName != null) ? infoConName : "N/A";
					String name2 = (conName != null) ? conName : "N/A";

					if (name1.equalsIgnoreCase(name2)) {
						return true;
					}
					// This is a reference comparison, so only that exact UNITED_CONTAINER instance
					// qualifies as the fallback.
					return !exactMatchOnly && (tdeInfo.getContainer() == BasicTdeInfoCombiner.UNITED_CONTAINER);
				})
				.max((pwInfo1, pwInfo2) -> TDEUtils.sortByContainer(pwInfo1.getContainer(), pwInfo2.getContainer()));
	}

	/**
	 * Synchronized so that concurrent callers wait for a single population instead of filling the
	 * list twice.
	 */
	private synchronized void populateList() {
		// If the list is already populated, return early
		if (tdePasswordInfoList.size() > 0) {
			logger.info(lang.entxt("PIP_ALREADY_DONE"));
			return;
		}

		if (!service.isTerminated()) {
			logger.info(lang.entxt("PIP_AWAITING_RESULTS"));
		}

		try {
			// A timeout after 15 minutes surfaces as IllegalStateException. An interrupt restores
			// the flag and leaves the list empty.
			boolean timeOut = !service.awaitTermination(15L, TimeUnit.MINUTES);
			if (timeOut) {
				throw new IllegalStateException();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			utils.printToScreenAndLog("PIP_RESULTS_FAILURE");
			return;
		}

		List<BasicTdeInfo> basicInfoList = new ArrayList<>();

		for (Future<BasicTdeInfo> future : futures) {
			try {
				// Failed tasks are logged and dropped, so the combiner only sees results that
				// completed.
				basicInfoList.add(future.get());
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (ExecutionException e) {
				logger.warn(lang.entxt("UNEXPECTED_ERR"), e);
			}
		}

		List<String> sidList = ucList.stream().map(UpgradeConfig::getSID).collect(Collectors.toList());

		Map<String, List<String>> targetSidMap = new HashMap<>();
		targetMap.forEach((sid, ucList) -> {
			List<String> childSidList = ucList.stream().map(UpgradeConfig::getSID).collect(Collectors.toList());
			targetSidMap.put(sid, childSidList);
		});

		tdePasswordInfoList.addAll(new BasicTdeInfoCombiner(basicInfoList, keystore, logger).combineAndPopulate(sidList, targetSidMap));

		// Sorted case-insensitively by a key such as "ORCL.PDB1".
		tdePasswordInfoList.sort(Comparator.comparing(pwInfo ->
				String.format("%s.%s", pwInfo.getOracleSidDisplay(), pwInfo.getContainerNameDisplay()).toUpperCase())
		);
	}
}
