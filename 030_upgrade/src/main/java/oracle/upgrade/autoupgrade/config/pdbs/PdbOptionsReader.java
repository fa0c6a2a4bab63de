/*
 * Turns the three PDB parameters of one prefix into a PDBOptions for the given PDB, for Non2PDB
 * and UnplugPlugger. Bad values are added to the caller's errors list and the options are still
 * built, so a caller can gather every fault of all its PDBs before failing.
 */
package oracle.upgrade.autoupgrade.config.pdbs;

import java.util.List;

import oracle.upgrade.autoupgrade.config.ConfigParameters;
import oracle.upgrade.autoupgrade.config.UpgradeConfigValidator;
import oracle.upgrade.autoupgrade.utils.pojos.ConfigParameter;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.PDBOptions;
import oracle.upgrade.commons.pojos.PDBOptionsBuilder;
import oracle.upgrade.commons.pojos.PdbConversionOption;

/**
 * Reads the options of one PDB from the config file: target_pdb_name, target_pdb_copy_option and
 * keep_source_pdb, each given for the PDB ({@code prefix.param.PDB}) or for the database
 * ({@code prefix.param}); a fault is added to the errors.
 */
final class PdbOptionsReader {

    /**
     * Has only static methods and is never instantiated.
     */
    private PdbOptionsReader() {
    }

    private static String nestedThenPlain(String prefix, ConfigParameter param, String pdb) {
        // Returns the nested lookup of the parameter for this PDB; the checks below treat N/A as
        // no value.
        return param.getNestedValue(prefix, pdb);
    }

    static PDBOptions read(String prefix, String pdb, String defaultName, UpgradeConfigValidator ucv,
                           UpgLogger logger, List<String> errors) {
        Language lang = Language.getInstance();
        String name = nestedThenPlain(prefix, ConfigParameters.targetPdbName, pdb);
        // An invalid name is recorded, but reading goes on, so the copy option is checked too.
        if (!ucv.validateTargetPdbName(name)) {
            errors.add(lang.txt("INVALID_VALUE", ConfigParameters.targetPdbName.getLocalKey(prefix), name));
        }
        String copy = nestedThenPlain(prefix, ConfigParameters.targetPdbCopyOption, pdb);
        // With no copy option, the no-copy conversion is used; any value is handed to the copy
        // form and then validated.
        PdbConversionOption conversion = copy.equals("N/A") ? PdbConversionOption.createNoCopyInstanceForEmptyConfigFile()
                : PdbConversionOption.createCopyInstanceForConfigFile(copy);
        if (!conversion.validate(logger, true)) {
            errors.add(lang.txt("INVALID_VALUE", ConfigParameters.targetPdbCopyOption.getLocalKey(prefix), copy));
        }
        String keep = nestedThenPlain(prefix, ConfigParameters.keepSourcePdb, pdb);
        // N/A takes the caller's default as it is, while a set name is upper-cased, so newpdb
        // becomes NEWPDB. keep_source_pdb is true only for yes, in any case; N/A or any other
        // value gives false.
        return PDBOptionsBuilder.newBuilder().targetName(name.equals("N/A") ? defaultName : name.toUpperCase(java.util.Locale.ROOT))
                .pdbConversionOption(conversion).setKeepSourcePdb(keep.equalsIgnoreCase("YES")).build();
    }
}
