package oracle.upgrade.commons.dbinspector.checks;

import static oracle.upgrade.commons.pojos.Action.newJavaFix;
import static oracle.upgrade.commons.pojos.Action.newJavaResult;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import oracle.upgrade.commons.annotations.CheckInfo;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.context.Version;
import oracle.upgrade.commons.dbinspector.tools.Check;
import oracle.upgrade.commons.dbinspector.tools.ChecksEngine;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.io.pfile.PFileEntry;
import oracle.upgrade.commons.io.pfile.PFileManager;
import oracle.upgrade.commons.io.pfile.PFileOperation;
import oracle.upgrade.commons.io.pfile.PFileScope;
import oracle.upgrade.commons.pojos.Action;
import oracle.upgrade.commons.pojos.tracing.Stage;

/*
 Reports hidden (underscore) parameters set in the pfile. The fixup removes
 them from the pfile when the user allows it, except for the known exceptions.
*/

@CheckInfo(
contact      = "dlee",
fixable      = true,
lastModified = "05/25/21")
public class hidden_params extends Check {

  /**
   * ALWAYS entries are kept in every upgrade. RAC_ROLLING entries are kept only when
   * isRollingUpgrade is true.
   */
  enum ExceptionType {
    ALWAYS, RAC_ROLLING
  }

  /**
   * Keys are lowercase. listOfParamsThatWillBeRemoved lowercases names before the lookup, while
   * noHiddenParamsInPfile compares getParamName as it is.
   */
  private static final Map<String, ExceptionType> underscoreExceptions;

  static {
    underscoreExceptions= new HashMap<>();
    // When customer wants to do a RAC Rolling upgrade this parameter is required
    underscoreExceptions.put("_allow_compatibility_adv_w_grp", ExceptionType.RAC_ROLLING);
    underscoreExceptions.put("_rac_dbtype_reset", ExceptionType.RAC_ROLLING);
    underscoreExceptions.put("_pdb_name_case_sensitive", ExceptionType.ALWAYS);
  }

  /**
   * Constructor
   *
   * @param engine
   */
  public hidden_params(final ChecksEngine engine) {
    super(engine);
    PDBCompatible= false;
    fixable= true;
    minIncVersion= Constants.NONE;
    maxExcVersion= Constants.NONE;
    stage= Stage.PRECHECKS;
    severity = Severity.RECOMMEND;
  }

  private List<String> hiddenParameters(String conName) throws SQLException {
    // '_' is a LIKE wildcard, so it is escaped with '\' to match only names starting with a
    // literal underscore. The Java "\\_%" becomes \_% in SQL.
    String query = String.join(" "
        , "SELECT name FROM sys.v$parameter"
        , "WHERE name LIKE '\\_%' ESCAPE '\\'"
        , "AND name <> '_oracle_script'"
        , "AND ismodified != 'MODIFIED';"
    );
    return sql.quickSQL(conName, query);
  }

  /*
   * True only in rolling mode
   */
  private boolean isRollingUpgrade(String conName) throws SQLException {
    // IS_DG_ROLLING_UPGRADE is queried only for sources at 12.1 or later. Older sources count as
    // not rolling.
    if(Utilities.cmpVersions(uc.getSourceVersion(),
        oracle.upgrade.commons.context.Version.V121) >= 0) {
      final String rollingUpgQuery = "SELECT sys_context('userenv','IS_DG_ROLLING_UPGRADE') FROM SYS.DUAL;";
      return sql.simpleQuery(conName, rollingUpgQuery).equalsIgnoreCase("TRUE");
    } else return false;
  }

  /*
   * Will return the underscore param exception depending on user criteria.
   *
   * <p>
   *   Calculate this list and not store in global context to deal with
   *   changes on the user parameters. This method could be called
   *   multiple time so it is better to have this dynamic.
   * </p>
   *
   * @param conName
   * @throws SQLException
   */
  private List<String> paramsToSkip(String conName) throws SQLException {
    final boolean isRollingUpgrade = this.isRollingUpgrade(conName);

    // In rolling mode every exception name is returned. Otherwise only ALWAYS entries are
    // returned, which here is just _pdb_name_case_sensitive.
    return underscoreExceptions.entrySet().stream()
        .filter((e) -> {
          return e.getValue() == ExceptionType.ALWAYS || isRollingUpgrade;
        })
        .map(Map.Entry::getKey)
        .collect(Collectors.toList());
  }

  /**
   * Get the list of hidden parameters that will be removed
   * 
   * @param conName
   * @return
   * @throws Exception Upgrades exceptions
   */
  private List<String> listOfParamsThatWillBeRemoved(String conName) throws Exception {
    List<String> upgradeParamsToSkip= paramsToSkip(conName);

    List<String> hiddenParams= hiddenParameters(conName);

    // Don't include obsoleted parameters or parameters missing from the PFile during upgrade.
    // Overhead is for every result we will get a call. This is to keep checks simple
    Iterator<String> i= hiddenParams.iterator();
    while (i.hasNext()) {
      String parameter= i.next();
      // Removal goes through the iterator, since removing inside a for-each would throw
      // ConcurrentModificationException.
      if (engine.parameterIsObsoleted(parameter)
          || engine.getParamFromPFile(parameter, PFileScope.DURING_UPGRADE) == null)
        i.remove();
      else if (upgradeParamsToSkip.contains(parameter.toLowerCase())) i.remove();
    }
    
    /*
     * Before running fixup we sort the list
     */
    hiddenParams.sort(null);

    // sort(null) uses natural String order, so the report and the fixup log list names
    // alphabetically.
    return hiddenParams;
  }
  
  /*
   * return false if _* parameters were found in the pfile that are not in the list
   * of upgrade parameters
   * i.e a list of parameters that need to be safe to keep during the upgrade
   */
  private boolean noHiddenParamsInPfile(String conName, PFileManager pFileManager)
      throws SQLException {
    
    List<String> exclusionList = paramsToSkip(conName);

    final List<PFileEntry> params = pFileManager.getParamEntriesInPFile();
    
    // Returns false at the first hidden entry not in the exclusion list. An empty pfile gives
    // true.
    for (PFileEntry param : params) {
      // Only hidden parameters are of interest
      if (!param.isHidden()) continue;
      logger.info(param.getParamNameWithPrefix());
      if (exclusionList.contains(param.getParamName()))
        continue;
      return false;
    }
    return true;
  }

  @Override
  public Action checkCode(final String oh, final String conName) throws Exception {

    PFileManager during = engine.getPfDuringUpgPFile();
    PFileManager after = engine.getPfAfterUpgPFile();

    // When either pfile holds a non-excepted hidden parameter, the filtered database list decides
    // the result.
    if (noHiddenParamsInPfile(conName, during) && noHiddenParamsInPfile(conName, after)) {
      return newJavaResult("SUCCESS");
    }

    final List<String> parametersToRemove= listOfParamsThatWillBeRemoved(conName);
    logger.info(parametersToRemove.toString());

    // Hidden pfile entries that are all obsoleted, excepted or modified still end in SUCCESS.
    if (parametersToRemove.size() == 0) return newJavaResult("SUCCESS");

    // The failure text is the parameter names joined with "<br>".
    return newJavaResult(String.join("<br>", parametersToRemove));
  }

  /**
   * Removes the hidden parameters
   */
  @Override
  public Action fixUpCode(final String oh, final String conName, final boolean run) throws Exception {

    if (!run) return newJavaFix();

    logger.info(lang.entxt("START"));

    // Even with run set, the pfiles stay untouched unless the user allowed removing underscore
    // parameters.
    if (!uc.isRemoveUnderscoreParameters()) {
      logger.info(lang.entxt("HP_XM3"));
      return newJavaFix();
    }

    // The list is recomputed here, so it reflects the current pfile and rolling state rather than
    // the check run.
    List<String> parametersToRemove= listOfParamsThatWillBeRemoved(conName);
    logger.info(lang.entxt("HP_XM1", parametersToRemove.size()));
    logger.info(parametersToRemove.toString());

    for (String hiddenParam : parametersToRemove) {
      logger.info(lang.entxt("HP_XM2", hiddenParam));
      // Each name is deleted from both the during-upgrade and after-upgrade pfiles.
      engine.fixUpPfile(hiddenParam, "", PFileOperation.DELETE, PFileScope.DURING_UPGRADE);
      engine.fixUpPfile(hiddenParam, "", PFileOperation.DELETE, PFileScope.AFTER_UPGRADE);
    }

    logger.info(lang.entxt("END"));

    return newJavaFix();
  }
  
  /**
   * Returns the map's live key view, covering every exception name of both types.
   */
  public static Set<String> getExceptions() {
    return underscoreExceptions.keySet();
  }
}
