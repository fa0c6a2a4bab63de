/*
 * Tells whether the assistant's Oracle home has a listener.ora that mentions a port. The settings
 * passed in are not read; only the file's raw text is searched.
 */
package oracle.assistants.dbca.validator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import oracle.assistants.dbca.bean.DBConfigToolSettings;
import oracle.assistants.dbca.util.DBCAHome;

/** Checks that a database can be reached through a listener of its home. */
public class ListenerValidator {
    /**
     * Private, so the class is used only through its static check.
     */
    private ListenerValidator() {
    }

    /** True when the home's listener.ora describes a listener with a port. */
    public static boolean isDBAssociatedWithAListener(DBConfigToolSettings settings) {
        File listenerOra = new File(DBCAHome.getInstance().getHome(),
                "network" + File.separator + "admin" + File.separator + "listener.ora");
        try {
            // The text is upper-cased, so PORT, port and Port all match, and any occurrence
            // counts; a missing file gives false without a read.
            return listenerOra.isFile() && new String(Files.readAllBytes(listenerOra.toPath())).toUpperCase().contains("PORT");
        } catch (IOException e) {
            // An unreadable file is treated as no listener instead of failing the check.
            return false;
        }
    }
}
