package oracle.upgrade.autoupgrade.config.pdbs;

import java.util.Map;

import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.PDBOptions;

/**
 * The options of the PDBs a job plugs into the target CDB (their names there, how their files are
 * copied), by work option.
 */
public interface PDBConfigurable {

    /** The options of the PDBs that are plugged in. */
    Map<Container, PDBOptions> execute();

    /** The options of the PDBs that are cloned over a link. */
    Map<Container, PDBOptions> executeClones();
}
