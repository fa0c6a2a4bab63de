/*
 * Gathers custom pfiles for the zip bundle: global pfile parameters are read from the user
 * configuration file, local ones from each prefix whose SID is required, and each configured path
 * that exists on disk is wrapped and queued on the ZipContainer. Global files are placed under
 * custom_pfiles/global_pfiles/ and local ones under custom_pfiles/<sid>/. process must run its
 * steps in this order, since addGlobalPfiles only walks the map that getGlobalPFiles fills and
 * every step reads the container stored first. Once the zip is written, the chain ends with a
 * BootStopRequest instead of passing to a next link.
 */
package oracle.upgrade.autoupgrade.config.links.ziplinks;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.upgrade.autoupgrade.config.ConfigParameters;
import oracle.upgrade.autoupgrade.config.parser.FileParser;
import oracle.upgrade.autoupgrade.utils.errors.BootStopRequest;
import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.helpers.ZipUtils;

/**
 * Adds the global_parameter pFiles as well as it adds the local
 * for all of the sids involved in the upgrade.
 */
public class ZipPFiles extends ZipLink {

    /**
     * Maps each pfile parameter name to its global value, keeping insertion order; a parameter
     * absent from the global section gets no entry.
     */
    final Map<String, String> globalPfiles = new LinkedHashMap<>();
    final String ROOT_PFILE_DIR = "custom_pfiles";
    final String ROOT_GLOBAL_PFILE_DIR = "global_pfiles";
    /**
     * Built as custom_pfiles, separator, global_pfiles, separator; this is the root directory
     * given to every global pfile wrapper.
     */
    final String ABS_GLOBAL_PFILE_DIR = ROOT_PFILE_DIR + Constants.FILE_SEP + ROOT_GLOBAL_PFILE_DIR + Constants.FILE_SEP;
    private ZipContainer zipContainer;

    @Override
    public void process(ZipContainer zipContainer) {
        // Stored first because every helper below reads the container from this field rather than
        // from a parameter.
        this.zipContainer = zipContainer;

        getGlobalPFiles();

        addGlobalPfiles();

        setLocalPfiles();

        createZip(zipContainer);

        // stops the boot once the zip has been created
        throw new BootStopRequest();
    }
    // reads the global pfile parameters from the user configuration file
    private void getGlobalPFiles() {
        try {
            // A separate parser with normalized keys is built over the user configuration file,
            // and the four values come from its global section; an IOException while reading
            // becomes a ConfigurationError carrying the exception message.
            FileParser fileParser = FileParser.newInstanceWithNormalizedKeys(zipContainer.getGear().getUserConfigFile());
            String addAfterUpg = fileParser.getPropertyValue("global", ConfigParameters.addAfterUpg.getName());
            if (addAfterUpg != null) globalPfiles.put(ConfigParameters.addAfterUpg.getName(), addAfterUpg);

            String addDuringUpg = fileParser.getPropertyValue("global", ConfigParameters.addDuringUpg.getName());
            if (addDuringUpg != null) globalPfiles.put(ConfigParameters.addDuringUpg.getName(), addDuringUpg);

            String delDuringUpg = fileParser.getPropertyValue("global", ConfigParameters.delDuringUpg.getName());
            if (delDuringUpg != null) globalPfiles.put(ConfigParameters.delDuringUpg.getName(), delDuringUpg);

            String delAfterUpg = fileParser.getPropertyValue("global", ConfigParameters.delAfterUpg.getName());
            if (delAfterUpg != null) globalPfiles.put(ConfigParameters.delAfterUpg.getName(), delAfterUpg);
        } catch (IOException e) {
            throw new ConfigurationError(ZipUtils.lang.txt("UNEXPECTED_IOERR", e.getMessage()));
        }
    }

    // checks if the path exists and adds it to the zipContainer.
    private void addGlobalPfiles() {

        List<String> listPfiles =
                Arrays.asList(ConfigParameters.delDuringUpg.getName(), ConfigParameters.addDuringUpg.getName(),
                        ConfigParameters.delAfterUpg.getName(), ConfigParameters.addAfterUpg.getName());

        // Every key in globalPfiles is one of the four listed names, so each entry matches exactly
        // once; a configured path that does not exist is skipped without error.
        for (Map.Entry<String, String> entry : globalPfiles.entrySet()) {
            for (String parameter : listPfiles)
                if (entry.getKey().equals(parameter)) {
                    ZipWrapper globPFilesWrapper = new ZipWrapper();

                    String absPFilePath = entry.getValue();

                    File pfile = new File(absPFilePath);

                    if (pfile.exists()) {
                        // Each file gets its own wrapper, fed the configured path and its absolute
                        // form with the last word cut off by ZipUtils.removeLastWord.
                        String choppedOffFile = ZipUtils.removeLastWord(pfile.getAbsolutePath());
                        globPFilesWrapper.addToWrapper(absPFilePath, choppedOffFile);
                        globPFilesWrapper.setNameRootDir(ABS_GLOBAL_PFILE_DIR);
                        zipContainer.addZipWrapperToList(globPFilesWrapper);
                    }
                }
        }
    }

    // reads the local pfile parameters of each required SID
    private void setLocalPfiles() {
        FileParser parser = zipContainer.getParser();

        for (String prefix : zipContainer.getPrefixes()) {
            String sid = parser.getPropertyValue(prefix, ConfigParameters.sid.getName());

            // Prefixes whose SID is not in the required set contribute nothing; for the others,
            // the four local parameters are read in delete-during, add-during, delete-after,
            // add-after order.
            if (zipContainer.getRequiredSID().contains(sid)) {
                String localDelDuringValue = parser.getPropertyValue(prefix,
                        ConfigParameters.delDuringUpg.getName());
                getPfileValue(localDelDuringValue, sid);

                String localAddDuringValue = parser.getPropertyValue(prefix,
                        ConfigParameters.addDuringUpg.getName());
                getPfileValue(localAddDuringValue, sid);

                String localDelAfterAdded = parser.getPropertyValue(prefix, ConfigParameters.delAfterUpg.getName());
                getPfileValue(localDelAfterAdded, sid);

                String localAddAfterValue = parser.getPropertyValue(prefix, ConfigParameters.addAfterUpg.getName());
                getPfileValue(localAddAfterValue, sid);
            }
        }
    }

    // checks if the pfile path exists and adds it to the zipContainer
    // under the directory of its SID.
    private void getPfileValue(String pfilePath, String sid) {
        // A null value means the parameter is unset for this prefix; as in the global case, a
        // missing file is skipped silently.
        if (pfilePath != null) {
            ZipWrapper pfileSidWrapper = new ZipWrapper();

            File pfile = new File(pfilePath);

            if (pfile.exists()) {
                String choppedOffFile = ZipUtils.removeLastWord(pfile.getAbsolutePath());
                pfileSidWrapper.addToWrapper(pfilePath, choppedOffFile);
                // Two prefixes with the same SID place their files under the same
                // custom_pfiles/<sid>/ directory.
                pfileSidWrapper.setNameRootDir(ROOT_PFILE_DIR + Constants.FILE_SEP + sid + Constants.FILE_SEP);
                zipContainer.addZipWrapperToList(pfileSidWrapper);
            }
        }
    }
}
