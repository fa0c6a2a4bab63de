/*
 * Holds one immutable row of a job's upgrade progress table: a container, how far its upgrade has
 * come, and a time text.
 */
package oracle.upgrade.autoupgrade.utils.pojos;

/**
 * How far the upgrade of a container has come: a line of the progress table of a job's upgrade.
 */
public final class UpgradePercentage {

    private final String containerName;
    private final int percentage;
    private final String time;

    public UpgradePercentage(String containerName, int percentage, String time) {
        this.containerName = containerName;
        this.percentage = percentage;
        this.time = time;
    }

    public String getContainerName() {
        return containerName;
    }

    public String getPercentage() {
        // Appends a percent sign, so 45 gives "45%". The value is not range-checked, so
        // out-of-range numbers print as they are.
        return percentage + "%";
    }

    public String getTime() {
        return time;
    }
}
