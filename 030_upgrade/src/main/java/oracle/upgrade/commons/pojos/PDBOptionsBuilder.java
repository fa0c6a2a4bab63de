/*
 * Collects a target name, a conversion option and a keep-source flag through chained calls, then
 * passes itself to the PDBOptions constructor, which copies them. Unset values stay null, and the
 * flag stays false.
 */
package oracle.upgrade.commons.pojos;

import java.util.Locale;

/**
 * Builds a PDBOptions
 */
public class PDBOptionsBuilder {
    private String targetName;
    private PdbConversionOption conversionOption;
    /**
     * Package-private, so PDBOptions reads it directly.
     */
    boolean keepSourcePdb = false;

    private PDBOptionsBuilder() {
    }

    public static PDBOptionsBuilder newBuilder() {
        return new PDBOptionsBuilder();
    }


    public PDBOptionsBuilder targetName(String val) {
        // target names are kept in upper case
        targetName = val.toUpperCase(Locale.ENGLISH);
        return this;
    }

    public PDBOptionsBuilder pdbConversionOption(PdbConversionOption val) {
        conversionOption = val;
        return this;
    }

    public PDBOptionsBuilder setKeepSourcePdb(boolean keepSourcePdb) {
        this.keepSourcePdb = keepSourcePdb;
        return this;
    }

    public PDBOptions build() {
        return new PDBOptions(this);
    }

    public String getTargetName() {
        return targetName;
    }

    public PdbConversionOption getConversionOption() {
        return conversionOption;
    }
}
