/*
 * Turns the command-line arguments and the jobs table into a populated SettingsGear by running a
 * fixed sequence of CLILink steps over one shared SettingsGear instance. processCLIParams creates
 * the steps, wires each one to its successor and then starts only the first, so the list order is
 * the execution order. A BootStopRequest leaves the method untouched. Any other exception is
 * logged as a warning through the manager's logger and rethrown. On success the finished settings
 * are written to the debug log unless zip mode is on.
 */
package oracle.upgrade.autoupgrade.config;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oracle.upgrade.autoupgrade.config.links.AutoUpgradeLocker;
import oracle.upgrade.autoupgrade.config.links.CLIOptionsParser;
import oracle.upgrade.autoupgrade.config.links.ContextFinder;
import oracle.upgrade.autoupgrade.config.links.DBLinkResolver;
import oracle.upgrade.autoupgrade.config.links.FollowerRemap;
import oracle.upgrade.autoupgrade.config.links.GlobalConstants;
import oracle.upgrade.autoupgrade.config.links.GlobalParametersValidator;
import oracle.upgrade.autoupgrade.config.links.InclusionListResolver;
import oracle.upgrade.autoupgrade.config.links.InternalSettingsParser;
import oracle.upgrade.autoupgrade.config.links.JavaVersionValidation;
import oracle.upgrade.autoupgrade.config.links.JobRulesValidator;
import oracle.upgrade.autoupgrade.config.links.LoadJobTemplates;
import oracle.upgrade.autoupgrade.config.links.LoadKeyStore;
import oracle.upgrade.autoupgrade.config.links.LoadPassword;
import oracle.upgrade.autoupgrade.config.links.LoggerMaker;
import oracle.upgrade.autoupgrade.config.links.LoginFileCreator;
import oracle.upgrade.autoupgrade.config.links.OracleBaseEvaluator;
import oracle.upgrade.autoupgrade.config.links.ParameterFileValidator;
import oracle.upgrade.autoupgrade.config.links.PreCreateConfig;
import oracle.upgrade.autoupgrade.config.links.PrefixesCalculator;
import oracle.upgrade.autoupgrade.config.links.SettingsMaker;
import oracle.upgrade.autoupgrade.config.links.SourceTargetEvaluation;
import oracle.upgrade.autoupgrade.config.links.StandbyListResolver;
import oracle.upgrade.autoupgrade.config.links.UserConfigAssembler;
import oracle.upgrade.autoupgrade.config.links.UserConfigCrafter;
import oracle.upgrade.autoupgrade.config.links.UserConfigGlobalValidator;
import oracle.upgrade.autoupgrade.config.links.UserConfigRuleValidator;
import oracle.upgrade.autoupgrade.config.links.VersionMatcher;
import oracle.upgrade.autoupgrade.config.links.ZipMaker;
import oracle.upgrade.autoupgrade.utils.errors.BootStopRequest;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;

/**
 * BootStrap phase is the time to process CLI parameters into the model and assign correct values to it.
 * For this, we use a chain of responsibility. Each chain has a small responsibility.
 */
public final class Bootstrap {

    /**
     * Raw CLI arguments; CLIOptionsParser and LoggerMaker both receive this same array.
     */
    private final String[] args;
    /**
     * Jobs table keyed by integer; only ContextFinder in the chain is given it.
     */
    private final Map<Integer, Job> jobsTable;


    public Bootstrap(String[] args, Map<Integer, Job> jobsTable) {
        this.args = args;
        this.jobsTable = jobsTable;
    }


    public SettingsGear processCLIParams() {
        var manager = new SettingsGear();
        // Steps run in list order and all act on the same manager, so a new step must be placed
        // after every step whose results it reads.
        List<CLILink> steps = Arrays.asList(new CLILink[]{new CLIOptionsParser(args), new PreCreateConfig(),
                new GlobalConstants(), new ZipMaker(), new AutoUpgradeLocker(), new LoggerMaker(args),
                new JavaVersionValidation(), new ContextFinder(jobsTable), new VersionMatcher(),
                new InternalSettingsParser(), new LoginFileCreator(), new UserConfigGlobalValidator(), new PrefixesCalculator(),
                new OracleBaseEvaluator(), new DBLinkResolver(), new SourceTargetEvaluation(), new InclusionListResolver(), new GlobalParametersValidator(),
                new UserConfigAssembler(), new StandbyListResolver(), new FollowerRemap(), new UserConfigCrafter(),
                new ParameterFileValidator(), new UserConfigRuleValidator(), new SettingsMaker(),
                new LoadJobTemplates(), new LoadKeyStore(), new LoadPassword(), new JobRulesValidator()});

        //link the chain together
        for (int i = 0; i < steps.size()-1; i++) {
        	// The bound is size-1, so the last step, JobRulesValidator, gets no successor and the
        	// chain ends there.
        	steps.get(i).setNextLink(steps.get(i+1));
        }

        try{
            // Only the first link is called directly; the others are reached through the next-link
            // wiring set above.
            steps.get(0).process(manager);
        }catch (BootStopRequest b){
        	// Passed on as is, without the warning that other failures get.
        	throw b;
		}catch(Exception e){
        	// Records the message and stack trace in the manager's logger before the same
        	// exception is rethrown.
        	manager.getLogger().warn(e.getMessage(), e);
        	throw e;
        }

        // In zip mode the debug dump of the settings is skipped.
        if(!manager.isZip()){
            UpgLogger log = manager.getLogger();
            log.debug(manager.toString());
        }

        return manager;
    }
}
