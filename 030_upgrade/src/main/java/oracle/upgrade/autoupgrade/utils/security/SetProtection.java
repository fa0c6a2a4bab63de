package oracle.upgrade.autoupgrade.utils.security;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.AclEntryFlag;
import java.nio.file.attribute.AclEntryPermission;
import java.nio.file.attribute.AclEntryType;
import java.nio.file.attribute.AclFileAttributeView;
import java.nio.file.attribute.GroupPrincipal;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.UserPrincipal;
import java.nio.file.attribute.UserPrincipalLookupService;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.utils.pojos.Directories;
import oracle.upgrade.autoupgrade.utils.security.keystore.KeyStore;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.Job;
import oracle.upgrade.commons.pojos.UpgradeConfig;

/**
 * This class defines a class to configure protection of all the
 * files in the running environment.
 * It searches for all the global files and resets its access.
 * For Windows users, it assigns FULL control to:
 * <ul>
 *   <li>The current user.</li>
 *   <li>The local Administrator.</li>
 *   <li>SYSTEM.</li>
 *   <li>ORA_DBA local group.</li>
 * </ul>
 *
 * For LINUX users, it assigns R-W access (R-W-X for directories) to the owner of the file.
 *
 */
public final class SetProtection {
    /**
     * The null key holds the global paths; a job's entry is filled on first use by getJobPaths.
     */
    private final Map<Job, List<Path>> pathsToProtect = new HashMap<>();
    private final UpgLogger logger;
    private final Language lang = Language.getInstance();
    /**
     * Octal literals: 0600 is 384 decimal, owner read and write; 0700 adds owner execute.
     */
    private static final int OWNER_RW = 0600; // User Read-Write
    private static final int OWNER_RWX = 0700; // User Read-Write-Execute

    /**
     * Create a protection object for the global paths.
     * @param logger Upgrade Logger.
     */
    public SetProtection(final UpgLogger logger) {
        this.logger = logger;
        logger.info(lang.entxt("JMX_1"));
        this.pathsToProtect.put(null, findGlobalPaths());
    }

    /**
     * Create a protection object for a given set of of paths and logger.
     * @param paths List of paths.
     * @param logger Upgrade Logger.
     */
    public SetProtection(final List<Path> paths, final UpgLogger logger) {
        this.logger = logger;
        // The list is stored as given; addPath with a null job adds to it, which needs a
        // modifiable list.
        this.pathsToProtect.put(null, paths);
    }

    /**
     * Set one-time protection on the current files in the given path.
     * @param path Path to protect.
     * @param logger Upgrade Logger.
     */
    public static void protectPathNow(final Path path, final UpgLogger logger) {
        SetProtection protection = new SetProtection(Collections.singletonList(path), logger);
        protection.setGlobalProtections();
    }


    /**
     * Special method to add a new directory to the protection path.
     * It will be done at runtime, when the new directory is known to be
     * created.
     * @param job where path is used (could be global).
     * @param newPath to be added.
     */
    public void addPath(final Job job, final Path newPath) {
        // DBUA runs on Windows collect no paths at all.
        if (this.skipForDBUA()) {
            return;
        }
        getJobPaths(job).add(newPath);
    }

    /**
     * Find the global paths to protect.
     *
     * @return list of global paths.
     */
    private List<Path> findGlobalPaths() {
        // The empty list cannot be added to; addPath returns early in the same mode, so nothing
        // tries to.
        if (this.skipForDBUA()) {
            this.logger.info(lang.entxt("JM_16"));
            return Collections.emptyList();
        }

        // A synchronized wrapper, so addPath calls from several threads each add safely.
        List<Path> globalPaths = Collections.synchronizedList(new ArrayList<>());

        // in next statements I will add folders like XXXXX/cfgtoollogs/upgrade/auto
        // Any other part of the AutoUpgrade will have its own security.
        String glbLogs = Settings.getInstance().getGlobalLogsBase();

        // Only when a global logs base is set, giving <base>/cfgtoollogs/upgrade/auto.
        if (glbLogs != null && !glbLogs.isEmpty()) {
            Path globalPath = Paths.get(glbLogs, "cfgtoollogs", "upgrade", "auto");
            globalPaths.add(globalPath);
        }

        // Add the keystore directory, if any.
        KeyStore.getInstance().getKeyStoreDir().ifPresent(globalPaths::add);
        return globalPaths;
    }

    /**
     * Find all the paths from one job.
     * @param job Job to find paths.
     * @return Array of paths in the job.
     */
    private List<Path> findJobPaths(final Job job) {
        if (this.skipForDBUA()) {
            return Collections.emptyList();
        }
        // An unknown SID raises IllegalArgumentException carrying the SID.
        UpgradeConfig uc = (UpgradeConfig) Settings.getInstance().findOptionalUpgradeConfigFromSID(job.getOracleSid())
            .orElseThrow(() -> {
                lang.entxt("JM_SETPROT_5", job.getOracleSid());
                return new IllegalArgumentException(job.getOracleSid());
            });

        List<Path> jobPaths = Collections.synchronizedList(new ArrayList<>());
        jobPaths.add(uc.path(Directories.JOB_DIRECTORY));
        jobPaths.add(uc.path(Directories.TEMP_DIR));

        return jobPaths;
    }

    /**
     * Sets all the protections for the global paths.
     */
    public void setGlobalProtections() {
        this.logger.info(lang.entxt("JMX_5"));
        this.logger.info(lang.entxt("JMX_2"));
        getJobPaths(null) // the paths for the global configuration
            .forEach(this::protectPath);
    }

    /**
     * Sets all the protections for a given job.
     */
    public void setJobProtections(final Job job) {
        this.logger.info(lang.entxt("JMX_5"));
        this.logger.info(lang.entxt("JMX_3"));
        getJobPaths(job) // the paths for a specific job
            .forEach(this::protectPath);
    }

    /**
     * Sets all the access permission for one given directory, recursively
     * downwards it descends into its sub-directories.
     *
     * @param path Directory to set protection to.
     */
    private void protectPath(final Path path) {
        logger.info(lang.entxt("START"));
        logger.info(lang.entxt("JMX_11", path));
        logger.debug("Path           = " + path);
        final LocalDateTime start = LocalDateTime.now();
        // Files.walk yields the start path itself and then everything below it; the stream is
        // closed by try-with-resources. A failure while walking ends this path only, and the
        // remaining paths are still processed.
        try (final Stream<Path> paths = Files.walk(path)) {
            paths.forEach(
                (p) -> {
                    LocalDateTime startOp = LocalDateTime.now();
                    // Entries can vanish between listing and this check, so missing ones are
                    // skipped.
                    if (Files.exists(p.toAbsolutePath())) {
                        logger.debug("Setting protection on = " + p.toString());
                        setOwner(p.toAbsolutePath());
                    }
                    LocalDateTime endOp = LocalDateTime.now();
                    long operElapsed = startOp.until(endOp, ChronoUnit.MILLIS);
                    // Any single entry that takes more than one second is logged with its time.
                    if (operElapsed > 1000L) {
                        logger.info(lang.entxt("JMX_13", operElapsed, p.toString()));
                    }
                }
            );
        } catch (Exception ignored) {}
        final LocalDateTime end = LocalDateTime.now();

        // Whole seconds only: a walk of 1.9 s logs 0.
        final long elapsed = start.until(end, ChronoUnit.SECONDS);
        logger.info(lang.entxt("JMX_12", elapsed));
        logger.info(lang.entxt("END"));
    }

    /**
     * Set the right owner for the given Path.
     *
     * @param path File to configure.
     */
    private void setOwner(final Path path) {
        logger.debug(lang.entxt("JM_SETPROT_FILE", path.toString()));
        try {
            if (Constants.IS_WINDOWS) {
                setPermissionsWindows(path);
            } else {
                // Directories need execute to be entered, so they get 0700 and files get 0600.
                if (Files.isDirectory(path)) {
                    setPermissionsPosix(OWNER_RWX, path);
                } else {
                    setPermissionsPosix(OWNER_RW, path);
                }
            }
        } catch (NoSuchFileException ignored) {
        } catch (Exception e) {
            logger.debug(lang.entxt("JM_SETPROT_ERROR", path.toString(),  e.getMessage()), e);
        }
    }

    /**
     * Set the Posix Permission for the path.
     *
     * @param filePermissions Permissions to apply (octal style).
     * @param targetFile      Target file.
     * @throws IOException When it cannot be set.
     */
    private void setPermissionsPosix(int filePermissions, Path targetFile) throws IOException {
        // Masks to the low 12 bits, but only the nine rwx bits are mapped. For example, 0600 gives
        // OWNER_READ and OWNER_WRITE.
        int permissions = filePermissions & 0xfff;
        Set<PosixFilePermission> perms = new HashSet<>();
        if ((permissions & 0400) != 0) {
            perms.add(PosixFilePermission.OWNER_READ);
        }
        if ((permissions & 0200) != 0) {
            perms.add(PosixFilePermission.OWNER_WRITE);
        }
        if ((permissions & 0100) != 0) {
            perms.add(PosixFilePermission.OWNER_EXECUTE);
        }
        if ((permissions & 040) != 0) {
            perms.add(PosixFilePermission.GROUP_READ);
        }
        if ((permissions & 020) != 0) {
            perms.add(PosixFilePermission.GROUP_WRITE);
        }
        if ((permissions & 010) != 0) {
            perms.add(PosixFilePermission.GROUP_EXECUTE);
        }
        if ((permissions & 04) != 0) {
            perms.add(PosixFilePermission.OTHERS_READ);
        }
        if ((permissions & 02) != 0) {
            perms.add(PosixFilePermission.OTHERS_WRITE);
        }
        if ((permissions & 01) != 0) {
            perms.add(PosixFilePermission.OTHERS_EXECUTE);
        }
        // Replaces the whole set, so group and others lose all access.
        Files.setPosixFilePermissions(targetFile, perms);
    }

    /**
     * Set the Windows Permission for the path.
     * Assigns full control to:
     * <ul>
     *     <li>the SYSTEM user.</li>
     *     <li>the local Administrator.</li>
     *     <li>the ORA_DBA local group.</li>
     *     <li>the current user.</li>
     * </ul>
     * @param targetFile Target file.
     * @throws IOException When it cannot be set.
     */
    private void setPermissionsWindows(Path targetFile) throws IOException {
        AclFileAttributeView aclAttr = Files.getFileAttributeView(targetFile, AclFileAttributeView.class);
        UserPrincipalLookupService lookupService = FileSystems.getDefault().getUserPrincipalLookupService();
        // An unknown name makes the lookup throw UserPrincipalNotFoundException, an IOException;
        // setOwner catches it and the file's ACL is left unchanged.
        UserPrincipal userAdmin = lookupService.lookupPrincipalByName(
            Constants.WindowsUsers.Administrator.name());
        UserPrincipal userSystem = lookupService.lookupPrincipalByName(
            Constants.WindowsUsers.SYSTEM.name());
        UserPrincipal userCurrent = lookupService.lookupPrincipalByName(
            Constants.USERNAME);
        GroupPrincipal userDba = lookupService.lookupPrincipalByGroupName(
            Constants.WindowsGroups.ORA_DBA.name());

        AclEntry aclAdmin = createACLEntry(userAdmin, AclEntryType.ALLOW);
        AclEntry aclSystem = createACLEntry(userSystem, AclEntryType.ALLOW);
        AclEntry aclDba = createACLEntry(userDba, AclEntryType.ALLOW);
        AclEntry aclUser = createACLEntry(userCurrent, AclEntryType.ALLOW);

        List<AclEntry> acl = new ArrayList<>();
        acl.add(aclSystem);
        acl.add(aclAdmin);
        acl.add(aclDba);
        acl.add(aclUser);
        // setAcl replaces every existing entry with these four.
        aclAttr.setAcl(acl);
    }

    /**
     * Create an ACL entry with full control for the given user.
     * @param user User to have control.
     * @param setType Type of ACL.
     * @return constructed ACL entry.
     */
    private AclEntry createACLEntry(UserPrincipal user, AclEntryType setType) {
        // WRITE_ACL and WRITE_OWNER are not granted, so grantees cannot change the ACL or the
        // owner. The inherit flags pass the entry to new files and subdirectories.
        return AclEntry.newBuilder().setType(setType).setPrincipal(user).setPermissions(
            AclEntryPermission.DELETE_CHILD,
            AclEntryPermission.WRITE_NAMED_ATTRS,
            AclEntryPermission.EXECUTE,
            AclEntryPermission.WRITE_DATA,
            AclEntryPermission.WRITE_ATTRIBUTES,
            AclEntryPermission.READ_ATTRIBUTES,
            AclEntryPermission.APPEND_DATA,
            AclEntryPermission.READ_DATA,
            AclEntryPermission.READ_NAMED_ATTRS,
            AclEntryPermission.READ_ACL,
            AclEntryPermission.SYNCHRONIZE,
            AclEntryPermission.DELETE
        ).setFlags(AclEntryFlag.FILE_INHERIT, AclEntryFlag.DIRECTORY_INHERIT).build();
    }

    /**
     * Get the array of paths for a job.
     * @param job Job to get paths for. May be <code>null</code> if it is
     *               for global paths.
     * @return Array of paths for the job.
     */
    private synchronized List<Path> getJobPaths(final Job job) {
        // A job's paths are computed once and cached. Being synchronized, concurrent first calls
        // do not both compute them. A null job returns the global list.
        if (job != null && this.pathsToProtect.get(job) == null) {
            this.logger.info(lang.entxt("JMX_14", job.getJobId()));
            this.pathsToProtect.put(job, findJobPaths(job));
        }
        return this.pathsToProtect.get(job);
    }

    private boolean skipForDBUA() {
        // True only for DBUA runs on Windows; every other run is protected.
        return StdUtil.isDbuaExecution() && Constants.IS_WINDOWS;
    }
}
