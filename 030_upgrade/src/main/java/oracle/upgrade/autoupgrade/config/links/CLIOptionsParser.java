/*
 * Reads the command-line arguments into the settings gear, then checks the combinations that only
 * make sense together. It derives a mode where one is implied and requires a mode where nothing
 * else gives the run its work. Any unknown option, missing value or bad combination ends the parse
 * with a ConfigurationError.
 */
package oracle.upgrade.autoupgrade.config.links;

import java.util.Arrays;
import java.util.Locale;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.pojos.DeployMode;

/**
 * Reads the command line: {@code -config FILE} (required), {@code -mode analyze|fixups|deploy|upgrade|postfixups},
 * {@code -console} / {@code -noconsole}, {@code -silent}, {@code -zip}, {@code -load_password},
 * {@code -restore -jobs N[,M...]} (system restore), {@code -preupgrade TARGET_HOME [-exclude_cdbroot]},
 * {@code -follower}, {@code -debug}.
 */
public class CLIOptionsParser extends CLILink {

    private final String[] args;
    private final Language lang = Language.getInstance();

    public CLIOptionsParser(String[] args) {
        // A null argument array is treated as empty, which still fails later because -config is
        // missing.
        this.args = args == null ? new String[0] : args;
    }

    /**
     * Returns the word at index i as the value of the option. If there is no word there, or the
     * word starts with '-', the value is missing, so a value that begins with '-' is never
     * accepted.
     */
    private String value(int i, String option) {
        if (i >= args.length || args[i].startsWith("-")) {
            throw new ConfigurationError(lang.txt("CLI_MISSING_VALUE", option));
        }
        return args[i];
    }

    @Override
    public void process(SettingsGear gear) {
        boolean restore = false;
        for (int i = 0; i < args.length; i++) {
            // Option names are matched in any case, but their values keep the case the user typed,
            // except the mode, which is upper-cased.
            String option = args[i].toLowerCase(Locale.ROOT);
            switch (option) {
                case "-config":
                    // ++i consumes the value, so the loop goes on after it; a repeated -config
                    // keeps the last file.
                    gear.setUserConfigFile(value(++i, option));
                    break;
                case "-mode":
                    String mode = value(++i, option).toUpperCase(Locale.ROOT);
                    // FAST_DEPLOY exists in DeployMode but cannot be chosen here. The names are
                    // checked before valueOf, so an unknown mode gives a ConfigurationError
                    // instead of IllegalArgumentException.
                    if (mode.equals(DeployMode.FAST_DEPLOY.name()) || Arrays.stream(DeployMode.values())
                            .noneMatch(m -> m.name().equals(mode))) {
                        // i already points at the value, so the message shows the mode as it was
                        // typed.
                        throw new ConfigurationError(lang.txt("CLI_INVALID_MODE", args[i]));
                    }
                    gear.setDeployMode(DeployMode.valueOf(mode));
                    break;
                case "-console":
                    gear.setConsole(true);
                    break;
                case "-noconsole":
                    gear.setConsole(false);
                    break;
                case "-silent":
                    gear.setSilent(true);
                    break;
                case "-zip":
                    gear.setZip(true);
                    break;
                case "-load_password":
                    gear.setLoadPassword(true);
                    break;
                case "-restore":
                    restore = true;
                    break;
                case "-jobs":
                    // A list such as "3,5" adds jobs 3 and 5. A repeated -jobs adds more to the
                    // same list instead of replacing it.
                    for (String job : value(++i, option).split(",")) {
                        try {
                            gear.getRestoreJobs().add(Integer.parseInt(job.trim()));
                        } catch (NumberFormatException e) {
                            // A word that is not a whole number, such as "x" or an empty word from
                            // "3,,5", fails the parse.
                            throw new ConfigurationError(lang.txt("CLI_INVALID_JOB", job));
                        }
                    }
                    break;
                case "-preupgrade":
                    gear.setPreupgrade(value(++i, option));
                    break;
                case "-exclude_cdbroot":
                    gear.setPreupgradeExcludeCDBROOT(true);
                    break;
                case "-follower":
                    gear.setFollower(true);
                    break;
                case "-debug":
                    gear.setDebug(true);
                    break;
                default:
                    throw new ConfigurationError(lang.txt("CLI_UNKNOWN_OPTION", args[i]));
            }
        }
        // -config is the only option that every run must give.
        if (gear.getUserConfigFile() == null) {
            throw new ConfigurationError(lang.txt("CLI_NO_CONFIG"));
        }
        // -restore and -jobs must come together: -restore with no jobs fails, and so do jobs with
        // no -restore.
        if (restore != !gear.getRestoreJobs().isEmpty()) {
            throw new ConfigurationError(lang.txt("CLI_RESTORE_JOBS"));
        }
        if (restore && gear.getDeployMode() == null) {
            // the jobs a system restore takes back are those of a deploy: only a deploy makes restore points
            gear.setDeployMode(DeployMode.DEPLOY);
        }
        // For example, "-preupgrade /target/home" with no -mode runs as ANALYZE.
        if (gear.getPreupgrade() != null && gear.getDeployMode() == null) {
            // a classic preupgrade analyzes unless fixups are asked for
            gear.setDeployMode(DeployMode.ANALYZE);
        }
        // A zip, a password load, a restore and a preupgrade already say what to do. Only a run
        // with none of them needs -mode, so "-config f" alone fails here.
        boolean modeNeeded = !gear.isZip() && !gear.isLoadPassword() && !restore && gear.getPreupgrade() == null;
        if (modeNeeded && gear.getDeployMode() == null) {
            throw new ConfigurationError(lang.txt("CLI_NO_MODE"));
        }
        nextLink(gear);
    }
}
