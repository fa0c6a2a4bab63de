/*
 * A singleton holding name-to-value variables in a concurrent map. setVariable stores a value, and
 * replaceVariables substitutes each {NAME} token in a string, failing on the first name it does
 * not hold.
 */
package oracle.assistants.common.base.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.assistants.common.base.exception.AssistantException;

/** The variables of a run, such as {ORACLE_BASE}, and their replacement in paths. */
public class VariableCollectionUtil {
    private static final VariableCollectionUtil INSTANCE = new VariableCollectionUtil();
    /**
     * A name starts with a letter or underscore, followed by letters, digits or underscores, so
     * text such as {1} or {a-b} is left as it is.
     */
    private static final Pattern VARIABLE = Pattern.compile("\\{([A-Za-z_][A-Za-z0-9_]*)\\}");
    private final Map<String, String> variables = new ConcurrentHashMap<String, String>();

    public static VariableCollectionUtil getInstance() {
        return INSTANCE;
    }

    public void setVariable(String name, String value) {
        // A null name or value throws, since the concurrent map takes no nulls.
        variables.put(name, value);
    }

    /** The text with each {NAME} replaced by its value; an unknown name is an error. */
    public String replaceVariables(String text) throws AssistantException {
        Matcher matcher = VARIABLE.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            // Lookup is case-sensitive: {home} does not match HOME.
            String value = variables.get(matcher.group(1));
            if (value == null) {
                // The first unknown name aborts the call, and no partly replaced text is returned.
                throw new AssistantException("Unknown variable " + matcher.group() + " in " + text);
            }
            // quoteReplacement keeps $ and \ in the value literal, so with HOME = /u01,
            // "{HOME}/dbs" becomes "/u01/dbs".
            matcher.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        // Copies the text after the last match.
        matcher.appendTail(result);
        return result.toString();
    }
}
