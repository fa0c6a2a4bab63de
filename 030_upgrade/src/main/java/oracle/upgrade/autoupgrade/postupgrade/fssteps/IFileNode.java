/*
 * Immutable: the three values are fixed at construction and only read back, and the class does no
 * file work itself.
 */
package oracle.upgrade.autoupgrade.postupgrade.fssteps;

import java.nio.file.Path;

/**
 * A network file that another one includes (IFILE=...): the file, the edited copy that replaces it, and
 * whether the include names it by an absolute path (then it is left where it is).
 */
public final class IFileNode {

    private final Path target;
    private final Path tmpPathSource;
    private final boolean absolute;

    public IFileNode(Path target, Path tmpPathSource, boolean absolute) {
        this.target = target;
        this.tmpPathSource = tmpPathSource;
        this.absolute = absolute;
    }

    public Path getTarget() {
        return target;
    }

    public Path getTmpPathSource() {
        return tmpPathSource;
    }

    public boolean isAbsolute() {
        return absolute;
    }
}
