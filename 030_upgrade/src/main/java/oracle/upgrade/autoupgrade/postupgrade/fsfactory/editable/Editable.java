/*
 * An updater that also takes the original file's path, for edits that compare against it.
 */
package oracle.upgrade.autoupgrade.postupgrade.fsfactory.editable;

import java.nio.file.Path;

import oracle.upgrade.autoupgrade.postupgrade.fsfactory.update.Updatable;

/**
 * An update that edits the copy of a network file with the original as its reference.
 */
public interface Editable extends Updatable {

    void setReferencePath(Path path);
}
