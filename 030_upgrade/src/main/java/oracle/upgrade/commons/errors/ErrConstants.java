/*
 * Compiles one regex per constant that recognises error codes in tool output. Callers take the
 * Pattern with getRegex and match output lines against it.
 */
package oracle.upgrade.commons.errors;

import java.util.regex.Pattern;

/**
 * The patterns that tell an error line in the output of sqlplus and of the database's scripts.
 */
public enum ErrConstants {
    /** An error of the database or of its tools; group 3 is the prefix, group 4 the number. */
    EXECUTESQL_COMMON_ERRORS("((^|[^A-Za-z0-9])(ORA|SP2|PLS|TNS|CRS|PRCD|PRCR|PRKP)-(\\d+))"),
    /** A line of a script's output that reports an error. */
    SQL_ERRORS("(ORA|SP2|PLS)-\\d+"),
    /** Errors that a script may meet and go on: an object that already exists or is already gone. */
    IGNORE_ERRORS("ORA-(00955|00942|01418|01430|01442|01451|02260|02261|02275|04043|01921|01920|01434)\\b");

    private final Pattern regex;

    ErrConstants(String regex) {
        this.regex = Pattern.compile(regex);
    }

    public Pattern getRegex() {
        return regex;
    }
}
