/*
 * Lists the states of a Windows service that the service helpers tell apart.
 */
package oracle.upgrade.autoupgrade.dispatcher.helper.drainhelper.windows;

/** The state of a Windows service, as sc query reports it. */
public enum ServiceState {
    RUNNING, STOPPED, NON_EXISTENT, UNKNOWN
}
