/*
 * Shared by the job commands. jobId pulls out the number after "-job ". job looks that number up
 * in AutoUpgMain.jobsTable and prints the not-found message when the number is absent.
 */
package oracle.upgrade.autoupgrade.console.cmds;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.upgrade.autoupgrade.boot.AutoUpgMain;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.pojos.Job;

/**
 * The job that a command names with "-job N".
 */
final class JobCmdUtils {

    private static final Pattern JOB = Pattern.compile("-job (\\d+)");

    private JobCmdUtils() {
    }

    static int jobId(String input) {
        Matcher m = JOB.matcher(input);
        // Only the first match counts, and exactly one space must follow -job: "abort -job 12"
        // gives 12, and input without the pattern gives -1. A number too large for an int makes
        // parseInt throw.
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    /** The job of the number; none, after telling the user so. */
    static Optional<Job> job(int jobId) {
        Optional<Job> job = Optional.ofNullable(AutoUpgMain.jobsTable.get(jobId));
        if (!job.isPresent()) {
            StdUtil.println(Language.getInstance().txt("CSJS_M1", jobId));
        }
        return job;
    }
}
