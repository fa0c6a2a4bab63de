/*
 * Base of the zip chain: each link processes the shared ZipContainer and calls nextLink to pass it
 * on, and createZip writes the files of every wrapper into the container's zip file.
 */
package oracle.upgrade.autoupgrade.config.links.ziplinks;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.commons.helpers.ZipUtils;

/**
 * A link of the chain that gathers the logs of a run into a zip (the zip mode): it adds files to the
 * ZipContainer and hands it on; the last link writes the zip.
 */
public abstract class ZipLink {

    private ZipLink next;

    public void setNextLink(ZipLink next) {
        this.next = next;
    }

    public abstract void process(ZipContainer zipContainer);

    protected void nextLink(ZipContainer zipContainer) {
        // A link with no next ends the chain without an error.
        if (next != null) {
            next.process(zipContainer);
        }
    }

    /** Writes the files of the container into its zip; a name is written once. */
    protected void createZip(ZipContainer zipContainer) {
        // ZipOutputStream throws a ZipException for an entry name it already holds, so the names
        // seen are tracked: when two files map to logs/a.log, only the first is written.
        Set<String> names = new HashSet<>();
        // try-with-resources closes, and so finishes, the zip even when copying a file fails.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipContainer.getZipFile()))) {
            for (ZipWrapper wrapper : zipContainer.getZipWrappers()) {
                for (Map.Entry<String, String> e : wrapper.entries().entrySet()) {
                    if (!names.add(e.getValue())) {
                        continue;
                    }
                    zip.putNextEntry(new ZipEntry(e.getValue()));
                    // Each file is streamed into its entry and closed before closeEntry runs.
                    try (InputStream in = new FileInputStream(e.getKey())) {
                        in.transferTo(zip);
                    }
                    zip.closeEntry();
                }
            }
        } catch (IOException e) {
            // Any read or write failure, including a file that has vanished since it was listed,
            // stops the run with a ConfigurationError.
            throw new ConfigurationError(ZipUtils.lang.txt("UNEXPECTED_IOERR", e.getMessage()), e);
        }
        // The count logged is the number of distinct entries written.
        zipContainer.getGear().getLogger().info(ZipUtils.lang.entxt("ZIP_CREATED", zipContainer.getZipFile(), names.size()));
    }
}
