/*
 * Supplies the assistant's labels as key/text pairs; ListResourceBundle looks each label up by the
 * first element of its pair.
 */
package oracle.assistants.dbca.resource;

import java.util.ListResourceBundle;

/** Labels of the database configuration assistant. */
public class StringResourceBundle extends ListResourceBundle {
    private static final Object[][] contents = {
        { "RELOCATE_PDB", "Create pluggable database using relocate PDB operation" },
        { "REMOTE_PDB_CLONE", "Create pluggable database using remote clone operation" },
        { "DATABASE_CN", "Database common name*" },
        { "DIRECTORY_SERVICE_USERNAME", "Directory service username*" },
        { "CERTIFICATE_FILE_LOCATION", "Certificate File Location*" },
    };

    @Override
    protected Object[][] getContents() {
        // The same array is returned on every call; ListResourceBundle builds its key lookup from
        // it.
        return contents;
    }
}
