/*
 * Scans SQL client output one line at a time for the common error pattern and collects every
 * matching line. The caller feeds lines to process and then calls throwFoundException. That call
 * throws a SQLException only if at least one line matched, and the SQL state and error code come
 * from the first match.
 */
package oracle.upgrade.commons.io;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.upgrade.commons.errors.ErrConstants;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

public class SQLExceptionProcessor {
    private final UpgLogger logger;
    private final String sql;
    private final String conName;
    private final Language lang = Language.getInstance();

    private final Pattern COMMON_ERRORS = ErrConstants.EXECUTESQL_COMMON_ERRORS.getRegex();

    private String error = null;
    private String errorPrefix = null;
    private int errorNumber = 0;
    private final List<String> errorList = new ArrayList<>();

    public SQLExceptionProcessor(UpgradeConfig uc, UpgLogger logger, String sql, String conName) {
        this.logger = logger;
        this.sql = sql;
        // use the container name for a non-root container of a CDB, otherwise the SID
        this.conName = uc.isCdb() && !uc.isContainerRoot(conName) ? conName : uc.getSID();
    }

    public void process(String line) {
        Matcher matcher = COMMON_ERRORS.matcher(line);
        if (matcher.find()) {
            errorList.add(line);
            // Set only on the first match, so later error lines add to the message but never
            // change the SQL state or code.
            if (errorPrefix == null) {
                errorPrefix = matcher.group(3);
                errorNumber = matcher.group(4) != null ? Integer.parseInt(matcher.group(4)) : 0;
            }
            // Rebuilt on every match so the message lists all error lines seen so far.
            error = lang.entxt("SQLCLIENT.SQLEXCEPTION", sql, Utilities.list2text(errorList), conName);
            logger.info(error);
        }
    }

    public void throwFoundException() throws SQLException {
        if (error != null) {
            throw new SQLException(error, errorPrefix, errorNumber);
        }
    }
}
