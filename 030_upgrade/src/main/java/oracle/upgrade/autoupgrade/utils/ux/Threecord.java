/*
 * Holds three immutable values of independent types, created only through newInstance and read
 * back through col0, col1 and col2 in the order given.
 */
package oracle.upgrade.autoupgrade.utils.ux;

/**
 * Three values, a row of a three-column table.
 */
public final class Threecord<A, B, C> {

    private final A col0;
    private final B col1;
    private final C col2;

    private Threecord(A col0, B col1, C col2) {
        this.col0 = col0;
        this.col1 = col1;
        this.col2 = col2;
    }

    public static <A, B, C> Threecord<A, B, C> newInstance(A col0, B col1, C col2) {
        return new Threecord<>(col0, col1, col2);
    }

    public A col0() {
        return col0;
    }

    public B col1() {
        return col1;
    }

    public C col2() {
        return col2;
    }
}
