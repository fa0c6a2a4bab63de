/*
 * Chain of links for the bootstrap: each link's process works on the shared SettingsGear and calls
 * nextLink to go on, and a link that does not call nextLink ends the chain there.
 */
package oracle.upgrade.autoupgrade.config;

/**
 * A link of the bootstrap chain (see {@link Bootstrap}): it does its part on the SettingsGear, then hands
 * it on to the next link, unless it ends the chain.
 */
public abstract class CLILink {

    private CLILink next;

    public void setNextLink(CLILink next) {
        this.next = next;
    }

    public abstract void process(SettingsGear gear);

    /** Hands the gear on to the next link, when there is one. */
    protected void nextLink(SettingsGear gear) {
        if (next != null) {
            next.process(gear);
        }
    }
}
