package oracle.upgrade.commons.pojos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.upgrade.autoupgrade.config.ConfigParameters;
import oracle.upgrade.autoupgrade.config.SourceDBValidator;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;

/**
 * Conversion option of a PDB: a {@link BaseOption} (COPY, MOVE or NOCOPY)
 * together with the file_name_convert clause used for COPY.
 */
public class PdbConversionOption implements Serializable {
    private static final Language lang = Language.getInstance();
    private static final long serialVersionUID = 8274534680849440917L;

    /**
     * Class for holding copy renaming records
     */
    public static class CRecord implements Serializable {
        private static final long serialVersionUID = 2597071141829606037L;
        private final String oldName;
        private final String newName;

        public CRecord(String oldName, String newName) {
            this.oldName = oldName;
            this.newName = newName;
        }

        public String getOldName() {
            return oldName;
        }

        public String getNewName() {
            return newName;
        }

        @Override
        public String toString() {
            return oldName + "->" + newName;
        }
    }

    /**
     * Accepts file_name_convert = NONE or a parenthesized list of quoted pairs, e.g.
     * ('src','dst','src2','dst2'). A pair is followed either by a comma before the next quote or
     * by the closing bracket. Group 1 holds NONE or the whole list, and case and surrounding
     * whitespace are ignored.
     */
    final static Pattern pdbCopyOptionPattern = Pattern.compile(
            "^\\s*file_name_convert\\s*=\\s*(NONE|\\((\\s*'[^']+'\\s*,\\s*'[^']+'\\s*((,\\s*(?='))" +
                    "|(\\s*(?=\\)))))+\\))\\s*$",
            Pattern.CASE_INSENSITIVE);
    private static final String NONE = "NONE";

    public enum BaseOption {
        COPY,
        MOVE,
        NOCOPY
    }

    private final BaseOption baseOption;
    private final String fileNameConvert;

    private PdbConversionOption(BaseOption baseOption, String fileNameConvert) {
        this.baseOption = baseOption;
        this.fileNameConvert = fileNameConvert;
    }

    public String getFileNameConvert() {
        return fileNameConvert;
    }

    /**
     * Creates a NOCOPY conversion instance for empty config files.
     *
     * @return PdbConversionOption instance
     */
    public static PdbConversionOption createNoCopyInstanceForEmptyConfigFile() {
        // "N/A" marks the absence of a clause; validate accepts NOCOPY only with this value.
        return new PdbConversionOption(BaseOption.NOCOPY, "N/A");
    }

    /**
     * Creates a COPY instance for a config file.
     *
     * @param userConfigParam must not be null or "N/A"
     * @return PdbConversionOption instance
     * @throws IllegalArgumentException if userConfigParam is null or "N/A"
     */
    public static PdbConversionOption createCopyInstanceForConfigFile(String userConfigParam) {
        // "N/A" is reserved for the NOCOPY instance, so a COPY must carry a real clause.
        if (userConfigParam == null || userConfigParam.equals("N/A")) {
            throw new IllegalArgumentException("");
        }
        return new PdbConversionOption(BaseOption.COPY, userConfigParam);
    }

    /**
     * Validation of a pdbConversionOption
     *
     * @param logger a logger instance
     * @param logFailure whether a failed validation is logged
     * @return true if the pdbConversionOption is valid, false otherwise
     */
    public boolean validate(UpgLogger logger, boolean logFailure) {
        // NOCOPY without a clause is valid. MOVE is always rejected without logging. Anything else
        // passes only as COPY with a clause matching the pattern.
        if (baseOption == BaseOption.NOCOPY && fileNameConvert.equals("N/A")) {
            return true;
        }

        if (baseOption == BaseOption.MOVE) {
            return false;
        }

        // i.e. COPY or NOCOPY with a clause now

        final Matcher pdbCopyOptionMatcher = pdbCopyOptionPattern.matcher(this.fileNameConvert);

        // A NOCOPY carrying any clause other than "N/A" fails here because of the COPY check.
        final boolean pdbCopyOptionOK = (baseOption == BaseOption.COPY && pdbCopyOptionMatcher.find());

        if (!pdbCopyOptionOK && logFailure) {
            logger.error(lang.entxt("INVALID_VALUE", ConfigParameters.targetPdbCopyOption.getName(), fileNameConvert),
                    lang.txt("INVALID_VALUE", ConfigParameters.targetPdbCopyOption.getName(), fileNameConvert));
        }
        return (pdbCopyOptionOK);
    }


    /**
     * Perform validation of the copy option by checking the target CDB.
     * If file_name_convert is set to NONE, then the target CDB must have
     * DB_CREATE_FILE_DEST and/or PDB_FILE_NAME_CONVERT set.
     *
     * @param targetCDB the target database we have opened
     * @param logger a logger instance
     * @return true if the targetCDB we are operating on is suitable for the conversion option, false otherwise
     */
    public boolean validateTargetCDB(SourceDBValidator targetCDB, UpgLogger logger) {
        if (baseOption == BaseOption.NOCOPY || baseOption == BaseOption.MOVE) {
            return true;
        }

        // i.e COPY now

        final Matcher pdbCopyOptionMatcher = pdbCopyOptionPattern.matcher(this.fileNameConvert);

        // NONE leaves file naming to the target CDB. An explicit list of pairs needs no target
        // check.
        final boolean noneOption = ((pdbCopyOptionMatcher.find()) &&
                (pdbCopyOptionMatcher.group(1).equalsIgnoreCase("NONE")));

        if (!noneOption) {
            return true;
        }

        // With NONE, at least one of these parameters must be present on the target.
        final Optional<String> dbCreateFileDest = targetCDB.getParameterValue("DB_CREATE_FILE_DEST");
        final Optional<String> pdbFileNameConvert = targetCDB.getParameterValue("PDB_FILE_NAME_CONVERT");

        final boolean targetParametersOK = (dbCreateFileDest.isPresent()
                || pdbFileNameConvert.isPresent());

        if (! targetParametersOK) {
            logger.error(lang.entxt("INVALID_VALUE", ConfigParameters.targetPdbCopyOption.getName(),
                    fileNameConvert),
                    lang.txt("INVALID_VALUE", ConfigParameters.targetPdbCopyOption.getName(),
                    fileNameConvert));
        }

        return (targetParametersOK);
    }

    /**
     * Returns a string in the format accepted by either the COPY or NOCOPY keyword
     * in plugin/clone pdb, or an empty string for any other option.
     */
    public String getCopyNoCopyExpression() {
        // For example, COPY with ('a','b') yields "COPY file_name_convert=('a','b')". MOVE yields
        // "".
        if (baseOption == BaseOption.NOCOPY) {
            return baseOption.name();
        } else if (baseOption == BaseOption.COPY) {
            return baseOption.name() + " " +  fileNameConvert;
        }

        return "";
    }

    public BaseOption getBaseOption() {
        return baseOption;
    }


    /**
     * Get the list of copy names for the file_name_convert
     */
    public Optional<List<CRecord>> getCopyRecords() {
        if (this.getBaseOption()==BaseOption.NOCOPY) {
            return(Optional.empty());
        }
        // no pairs when file_name_convert is NONE
        final boolean isNone = getFileNameConvert().trim().toUpperCase(Locale.ENGLISH).endsWith("NONE");
        if (isNone) {
            return(Optional.empty());
        }

        final List<CRecord> list = new ArrayList<>();
        final String fnc = getFileNameConvert();
        // The pairs lie between the first "(" and the last ")".
        final int start = fnc.indexOf("(")+1;
        final  int end = fnc.lastIndexOf(")");
        final String dirtyPairs = fnc.substring(start, end);
        // normalize separators, then drop the quotes
        final String pairs = dirtyPairs.replaceAll("'\\s*,\\s*'?", "','").trim().replace("'", "");

        final String[] sPairs = pairs.split(",");
        // An odd count throws ArrayIndexOutOfBoundsException; the pattern admits only whole pairs.
        for (int i = 0; i < sPairs.length; i += 2) {
            list.add(new CRecord(sPairs[i], sPairs[i + 1]));
        }
        return (Optional.of(list));
    }

    @Override
    public String toString() {
        return getCopyNoCopyExpression();
    }
}
