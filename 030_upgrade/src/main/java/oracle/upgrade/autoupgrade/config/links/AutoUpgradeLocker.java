/*
 * Lets one process at a time work on a log folder by holding an OS file lock on .lock under the
 * config files folder for the rest of the run. If the lock is held elsewhere, the run stops with a
 * ConfigurationError and the chain goes no further.
 */
package oracle.upgrade.autoupgrade.config.links;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.commons.lang.Language;

/**
 * Only one AutoUpgrade works on a log folder at a time: it holds the lock of {@code config_files/.lock}
 * until it ends.
 */
public class AutoUpgradeLocker extends CLILink {

    /**
     * Static, so the lock outlives this link and is shared by every instance in the JVM; it stays
     * held until a later run in the same JVM releases it.
     */
    private static FileLock lock;

    @Override
    public void process(SettingsGear gear) {
        Language lang = Language.getInstance();
        Path lockFile = Paths.get(gear.getConfigFilesBase(), ".lock");
        try {
            synchronized (AutoUpgradeLocker.class) {
                // the lock of an earlier run of this JVM, which has ended
                if (lock != null) {
                    lock.release();
                    lock.channel().close();
                    lock = null;
                }
            }
            Files.createDirectories(lockFile.getParent());
            FileChannel channel = FileChannel.open(lockFile, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
            // tryLock does not wait: it returns null when another process holds the lock.
            FileLock acquired = channel.tryLock();
            if (acquired == null) {
                // The channel is closed so that a failed attempt leaves no open file behind.
                channel.close();
                throw new ConfigurationError(lang.txt("AU_LOCKED", gear.getLogsBase()));
            }
            synchronized (AutoUpgradeLocker.class) {
                lock = acquired;
            }
        } catch (IOException e) {
            // Any I/O failure, such as being unable to create the folder or open the file, becomes
            // a ConfigurationError that names the lock file.
            throw new ConfigurationError(lang.txt("AU_LOCK_FAILED", lockFile, e.getMessage()), e);
        }
        nextLink(gear);
    }
}
