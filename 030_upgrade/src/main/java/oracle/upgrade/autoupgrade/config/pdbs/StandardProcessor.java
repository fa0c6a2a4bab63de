/*
 * Gives no PDB options at all: both methods return the immutable empty map, so callers must not
 * add to what they get.
 */
package oracle.upgrade.autoupgrade.config.pdbs;

import java.util.Collections;
import java.util.Map;

import oracle.upgrade.commons.pojos.Container;
import oracle.upgrade.commons.pojos.PDBOptions;

/**
 * An upgrade in place: no PDB is plugged in anywhere.
 */
public class StandardProcessor implements PDBConfigurable {

    @Override
    public Map<Container, PDBOptions> execute() {
        return Collections.emptyMap();
    }

    @Override
    public Map<Container, PDBOptions> executeClones() {
        return Collections.emptyMap();
    }
}
