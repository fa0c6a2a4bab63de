/*
 * Reads the file once in the constructor, strips its comments and keeps the text; every query then
 * finds a parameter's definition by scanning that text, and the other methods cut values out of
 * the definition. Only the first definition of a parameter counts.
 */
package oracle.upgrade.autoupgrade.utils.wallet;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * A sqlnet.ora file: the definitions of its wallet parameters (which may span lines, in parentheses)
 * and the wallet folder they name. A file that cannot be read has none.
 */
public class SqlNetFile {

    /**
     * Captures the DIRECTORY value up to the first ')' or whitespace; quotes around it are removed
     * afterwards.
     */
    private static final Pattern DIRECTORY = Pattern.compile("\\(\\s*DIRECTORY\\s*=\\s*([^)\\s]+)\\s*\\)", Pattern.CASE_INSENSITIVE);

    private final Path file;
    private final String content;

    public SqlNetFile(Path file, UpgLogger logger) {
        this.file = file;
        String text = "";
        try {
            if (Files.isReadable(file)) {
                text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            logger.warn(e.getMessage(), e);
        }
        // Drops everything from '#' to the end of each line, so commented-out settings are never
        // found; a missing or unreadable file leaves empty text, and every lookup then gives null
        // or the default.
        this.content = text.replaceAll("(?m)#.*$", "");
    }

    /** The whole definition of a parameter ({@code NAME = value}, parentheses balanced), or null. */
    public String getDefinition(SqlnetParam param) {
        // Anchored at a line start, so WALLET_LOCATION does not match inside
        // ENCRYPTION_WALLET_LOCATION; the quoted name keeps the dot of SQLNET.WALLET_OVERRIDE
        // literal.
        Matcher m = Pattern.compile("(?im)^\\s*" + Pattern.quote(param.getFormalName()) + "\\s*=").matcher(content);
        if (!m.find()) {
            return null;
        }
        int i = m.end();
        int depth = 0;
        StringBuilder value = new StringBuilder();
        for (; i < content.length(); i++) {
            char c = content.charAt(i);
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            } else if ((c == '\n' || c == '\r') && depth == 0 && value.toString().trim().length() > 0) {
                break;
            }
            value.append(c);
        }
        // Gives the name part, such as "WALLET_LOCATION =", followed directly by the trimmed
        // value, with line breaks inside it kept.
        return content.substring(m.start(), m.end()).trim() + value.toString().trim();
    }

    /** The value of a parameter, or the default when the file does not set it. */
    public String getPropertyValue(SqlnetParam param, String defaultValue) {
        String definition = getDefinition(param);
        // Takes the text after the first '=': "SQLNET.WALLET_OVERRIDE = TRUE" gives TRUE.
        return definition == null ? defaultValue : definition.substring(definition.indexOf('=') + 1).trim();
    }

    /** A parameter set to TRUE (SQLNET.WALLET_OVERRIDE = TRUE). */
    public boolean getParameterBoolean(SqlnetParam param) {
        // Only TRUE, in any case, counts; an unset parameter or any other text gives false.
        return getPropertyValue(param, "FALSE").equalsIgnoreCase("TRUE");
    }

    /**
     * A part of a parameter's value ({@code (NAME = value)}, e.g. DIRECTORY of WALLET_LOCATION), with the
     * variables of the environment ($ORACLE_HOME, %ORACLE_BASE% ...) in place; null when it is not set.
     */
    public String getPropertyValueWithReplacement(ExecutionEnv env, SqlnetParam param, String part) {
        String definition = getDefinition(param);
        if (definition == null) {
            return null;
        }
        Matcher m = Pattern.compile("\\(\\s*" + Pattern.quote(part) + "\\s*=\\s*([^)\\s]+)\\s*\\)", Pattern.CASE_INSENSITIVE)
                .matcher(definition);
        if (!m.find()) {
            return null;
        }
        // Drops quotes, then replaces variables twice: first the $ form, which has no closing
        // mark, then the form enclosed in %.
        String value = env.replaceWithEnv(m.group(1).replace("\"", ""), '$', null);
        return env.replaceWithEnv(value, '%', '%');
    }

    /** The wallet folder of WALLET_LOCATION (its DIRECTORY), or null. */
    public String getWalletLocationFromSqlNet() {
        String definition = getDefinition(SqlnetParam.WALLET_LOCATION);
        if (definition == null) {
            return null;
        }
        Matcher m = DIRECTORY.matcher(definition);
        return m.find() ? m.group(1).replace("\"", "") : null;
    }

    @Override
    public String toString() {
        return file.toString();
    }
}
