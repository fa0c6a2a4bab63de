package oracle.upgrade.autoupgrade.utils.rollback.pojos;

import java.io.Serializable;

/**
 * A step of a job that a restore can take back; it is kept with the job (see {@code UndoContainer}).
 */
public interface Undoable extends Serializable {
}
