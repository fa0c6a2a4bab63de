package oracle.upgrade.autoupgrade.drain;

import oracle.upgrade.commons.pojos.Container;

/**
 * Interface to produce alternative drain step keys if desired. @see AutoUpgDrainActions#getDrainStepKey.
 */
public interface AltDrainKey
{
    /**
     * Returns the completion key for this step. The key is used as is, not lowercased, and
     * container is null for global steps.
     */
    String getDrainStepKey(Container container);
}
