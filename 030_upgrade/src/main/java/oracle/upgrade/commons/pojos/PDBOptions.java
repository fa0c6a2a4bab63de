package oracle.upgrade.commons.pojos;

import java.io.Serializable;

/**
 * Options of a single target PDB: its name, its conversion option and
 * whether the source PDB is kept.
 */
public class PDBOptions implements Serializable {
    private static final long serialVersionUID = -8150632727705590549L;
    private final String targetName;
    private final PdbConversionOption conversionOption;
    private final boolean keepSourcePdb;

    /**
     * Build from the builder
     */
    PDBOptions(PDBOptionsBuilder builder) {
        this.targetName = builder.getTargetName();
        this.conversionOption = builder.getConversionOption();
        this.keepSourcePdb = builder.keepSourcePdb;
    }

    public String getTargetName() {
        return targetName;
    }

    public PdbConversionOption getConversionOption() {
        return conversionOption;
    }

    public boolean isKeepSourcePdb() {
        return keepSourcePdb;
    }

    @Override
    public String toString() {
        return "targetName [" + getTargetName() + "] conversionOption [" + getConversionOption()
                + "]" + " keepSourcePdb [" + isKeepSourcePdb() + "]";
    }


}
