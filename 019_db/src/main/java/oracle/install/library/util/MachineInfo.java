/*
 * Singleton giving this machine's host name without its domain part.
 */
package oracle.install.library.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** The machine the installer runs on. */
public class MachineInfo {
    private static final MachineInfo INSTANCE = new MachineInfo();

    public static MachineInfo getInstance() {
        return INSTANCE;
    }

    /** The short host name of this machine. */
    public String getLocalMachineName() {
        String name;
        try {
            name = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            // When the local host cannot be resolved, the name falls back to localhost.
            name = "localhost";
        }
        int dot = name.indexOf('.');
        // A name with no dot, or one that starts with a dot, is returned whole; host1.a.b gives
        // host1.
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
