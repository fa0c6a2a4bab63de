/*
 * Immutable result that check and fixup code hands back: either a Java result text or PL/SQL code,
 * told apart by isPlSql.
 */
package oracle.upgrade.commons.pojos;

import java.io.Serializable;

/**
 * What the code of a check or a fixup gives back: a result worked out in Java, a fixup done in Java,
 * or PL/SQL for the engine to run, whose printed line is the result.
 */
public final class Action implements Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean plSql;
    private final String text;

    private Action(boolean plSql, String text) {
        this.plSql = plSql;
        this.text = text;
    }

    /** A check's result: "SUCCESS", or what the report shows of the failure. */
    public static Action newJavaResult(String result) {
        // The text is kept as given.
        return new Action(false, result);
    }

    /** A fixup that did its work in Java. */
    public static Action newJavaFix() {
        // Reports the same text as a passing check.
        return new Action(false, "SUCCESS");
    }

    /** PL/SQL (ending with a line "/") to run in the container. */
    public static Action newPlSqlAction(String code) {
        return new Action(true, code);
    }

    public boolean isPlSql() {
        return plSql;
    }

    /** The result, or the PL/SQL code of a PL/SQL action. */
    public String getText() {
        return text;
    }
}
