/*
 * When the zip option is set, gathers the distinct database prefixes of the config file and the
 * SIDs they set, and builds a ZipContainer for a timestamped zip in the global logs folder. It
 * adds the global logs to the container and runs the zip chain, ZipSID then ZipPFiles, over it. In
 * that case it never calls nextLink, so no later CLI link runs; without the option it only hands
 * on.
 */
package oracle.upgrade.autoupgrade.config.links;

import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import oracle.upgrade.autoupgrade.config.CLILink;
import oracle.upgrade.autoupgrade.config.ConfigParameters;
import oracle.upgrade.autoupgrade.config.SettingsGear;
import oracle.upgrade.autoupgrade.config.links.ziplinks.ZipContainer;
import oracle.upgrade.autoupgrade.config.links.ziplinks.ZipPFiles;
import oracle.upgrade.autoupgrade.config.links.ziplinks.ZipSID;
import oracle.upgrade.autoupgrade.config.links.ziplinks.ZipWrapper;
import oracle.upgrade.autoupgrade.config.parser.FileEntry;
import oracle.upgrade.autoupgrade.utils.pojos.ConfigParameter;
import oracle.upgrade.commons.helpers.ZipUtils;

/**
 * The zip mode ({@code -zip}): the global logs, the logs of every database of the config file and their
 * custom pfiles go into {@code autoupgrade_<date>.zip} in autoupg_log_dir; the run ends there.
 */
public class ZipMaker extends CLILink {

    @Override
    public void process(SettingsGear gear) {
        if (!gear.isZip()) {
            nextLink(gear);
            return;
        }
        List<String> prefixes = new ArrayList<>();
        List<String> sids = new ArrayList<>();
        for (FileEntry e : gear.getConfigFileParser().getUsableEntries()) {
            // Each prefix is kept once, in the order it first appears in the file.
            if (e.getPrefix().equals(ConfigParameter.GLOBAL) || prefixes.contains(e.getPrefix())) {
                continue;
            }
            prefixes.add(e.getPrefix());
            String sid = gear.getConfigFileParser().getPropertyValue(e.getPrefix(), ConfigParameters.sid.getName());
            // getPropertyValue returns null for a sid that is unset or empty, so such a prefix
            // adds nothing to sids, and the two lists need not line up by index.
            if (sid != null) {
                sids.add(sid);
            }
        }
        // The pattern yyyyMMdd_HHmmss stops at seconds, so two zip runs in the same second get the
        // same name.
        String zipFile = Paths.get(gear.getGlobalLogsBase(), "autoupgrade_"
                + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss")) + ".zip").toString();
        ZipContainer container = new ZipContainer(gear, gear.getConfigFileParser(), prefixes, sids, zipFile);
        ZipWrapper globalLogs = new ZipWrapper();
        // Files under the logs base are named in the zip relative to the folder that
        // ZipUtils.removeLastWord returns for it.
        globalLogs.addToWrapper(gear.getLogsBase(), ZipUtils.removeLastWord(gear.getLogsBase()));
        // This wrapper is added first, so createZip writes it first and its names win over any
        // later duplicate.
        container.addZipWrapperToList(globalLogs);
        ZipSID zipSID = new ZipSID();
        zipSID.setNextLink(new ZipPFiles());
        zipSID.process(container);
    }
}
