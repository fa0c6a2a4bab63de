package oracle.upgrade.autoupgrade.config;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.upgrade.autoupgrade.utils.errors.ConfigurationError;
import oracle.upgrade.autoupgrade.utils.pojos.ClonedDB;
import oracle.upgrade.autoupgrade.utils.pojos.NetworkFileOption;
import oracle.upgrade.commons.context.Constants;
import oracle.upgrade.commons.helpers.Utilities;
import oracle.upgrade.commons.io.StdUtil;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.CatctlValidArgs;
import oracle.upgrade.commons.pojos.DeployMode;
import oracle.upgrade.commons.pojos.TuneSetting;
import oracle.upgrade.commons.pojos.UserAction;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * Responsible for validating individual configuration parameters.
 */
public final class UpgradeConfigValidator {

  private final Language lang;
  private final Pattern yesNo;
  private final Pattern versionPattern;
  private final Pattern action;
  private final Pattern envPattern;
  private final Pattern pdbNamePattern;
  private final UpgLogger logger;

  public UpgradeConfigValidator(UpgLogger logger) {
    this.lang = Language.getInstance();
    this.yesNo = Pattern.compile("^(yes|no)$", Pattern.CASE_INSENSITIVE);
    // Accepts one to five numeric components. For example, "19" and "19.3.0.0.0" pass, but
    // "19.3.0.0.0.0" and "19c" do not.
    this.versionPattern = Pattern.compile("^\\d+(\\.\\d+){0,4}$");
    // Group 1 is the path with its extension, group 2 the extension, group 4 the optional Y/N
    // flag. For example, "/tmp/post.sql Y" gives path "/tmp/post.sql", extension ".sql" and the
    // flag "Y".
    this.action = Pattern.compile("^(.+(\\.\\w+)\\s*)(\\s+([YN]))?$", Pattern.CASE_INSENSITIVE);
    this.envPattern = ExecutionEnv.getParameterPattern();
    // A letter first, then up to 127 more letters, digits or underscores, for at most 128
    // characters. For example, "PDB_1" passes and "1PDB" does not.
    this.pdbNamePattern = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{0,127}$");
    this.logger = logger;
  }

  /**
   * Make sure we finally have something to upgrade to.
   *
   * @param rawTargetVersion Target version the user supplied.
   * @param targetHomeDetails Oracle home details of the target installation.
   * @param oracleSid Oracle SID we're working on.
   *
   * @return Target version to upgrade to.
   */
  public String findTargetVersion(String rawTargetVersion,
      OracleHomeValidator.OHDetails targetHomeDetails, String oracleSid) {
    String derivedVersion = targetHomeDetails.getOraVersion();
    // The target home's own version wins, and the user value is only a fallback. Neither argument
    // may be null.
    if (derivedVersion.equals("N/A")) {
      derivedVersion = rawTargetVersion;
    }
    // This second check catches the case where the user value was also "N/A".
    if (derivedVersion.equals("N/A")) {
      logger.error(lang.entxt("UCV_TARGET_VERSION_ERR", oracleSid),
          lang.txt("UCV_TARGET_VERSION_ERR", oracleSid));
      return null;
    }

    Matcher matcher = versionPattern.matcher(derivedVersion);
    if (!matcher.find()) {
      logger.error(lang.entxt("UCV_TARGET_VERSION_PARSE", oracleSid, derivedVersion),
              lang.txt("UCV_TARGET_VERSION_PARSE", oracleSid, derivedVersion));
      return null;
    }

    // A user value that differs only by surrounding blanks is not reported as changed.
    if (!rawTargetVersion.trim().equals(derivedVersion)) {
      logger.info(
              lang.entxt("CONFIG_PARAMETER_CHANGE", "target_version", rawTargetVersion, derivedVersion),
              lang.txt("CONFIG_PARAMETER_CHANGE", "target_version", rawTargetVersion, derivedVersion));
    }


    return derivedVersion;
  }

  /**
   * Check for OH and SID
   *
   * @param oracleHome Oracle Home to check.
   * @param sid Oracle SID to check.
   * @param isUpgrade Did we check OH value from an upgrade context.
   *
   * @return true if both oracleHome and sid is OK.
   */
  public boolean validateOHSid(String oracleHome, String sid, boolean isUpgrade) {
    // SID is checked before the home, so at most one error is reported per call.
    if (sid.equals("N/A")) {
      StdUtil.errPrintln(lang.txt("INVALID_VALUE", "SID",  sid));
      logger.error(lang.entxt("INVALID_VALUE", "SID", sid),
        lang.txt("INVALID_VALUE", "SID", sid));
      return false;
    } else if (oracleHome.equals("N/A")) {
      String errHome;
      if (isUpgrade) {
        errHome = "target_home";
      } else {
        errHome = "source_home";
      }
      StdUtil.errPrintln(lang.txt("INVALID_VALUE",  errHome, oracleHome));
      logger.error(lang.entxt("INVALID_VALUE",  errHome, oracleHome),
        lang.txt("INVALID_VALUE",  errHome, oracleHome));
      return false;
    }

    return true;
  }

  /**
   * Validate a yes/no value.
   *
   * @param attrName Name of the yes/no attribute.
   * @param rawValue Value to check.
   *
   * @return Sanitized value to lowercase.
   */
  public String validateYesNoValue(String attrName, String rawValue) {
    // Anchored and case-insensitive, so "YES" is returned as "yes". Anything else throws instead
    // of returning a value.
    Matcher yesNoMatcher = yesNo.matcher(rawValue);
    if (yesNoMatcher.find()) {
      return rawValue.toLowerCase();
    } else {
      throw new ConfigurationError(lang.txt("UCV_INV_VAL", attrName, rawValue));
    }
  }

  /**
   * Validate the networkFile option
   *
   * @param option to check.
   *
   * @return NetworkFileOption enum matching the option.
   */
  public NetworkFileOption validateNetworkFileOption(String option) {
    NetworkFileOption networkFileOption = null;
    try {
      // Returns null for an unknown option instead of throwing, so callers must handle a null
      // result.
      networkFileOption = NetworkFileOption.valueOf(option.toUpperCase());
    } catch (IllegalArgumentException e) {
      logger.error(lang.entxt("INVALID_VALUE", ConfigParameters.manageNetworkFiles.getName(), option),
              lang.txt("INVALID_VALUE", ConfigParameters.manageNetworkFiles.getName(), option));
    }

    return networkFileOption;
  }

  /**
   * Validate the command line options passed to catctl
   *
   * @param catctlOptions String with the catctl options.
   * @param catctlOptionsMap Map to receive the catctl options.
   * @param logger Logger.
   * @param targetVersion Version we try to upgrade to
   *
   * @return true if the options are valid
   */
  public boolean validateCatctlOptions(String catctlOptions,
                                       Map<CatctlValidArgs, String> catctlOptionsMap,
                                       UpgLogger logger, String targetVersion) {
    if (catctlOptions.equals("N/A")) {
      return true;
    }

    Pattern validNumber = Pattern.compile("\\d+");
    // All blanks are removed, then the text is split before each '-'. For example, "-n 4 -t"
    // becomes "n4" and "t", giving key "n" with value "4" and key "t" with a null value.
    String catctlOpts = catctlOptions.replace(" ", "");
    String[] optAry = catctlOpts.split("(?=-)");

    for (String option : optAry) {
      option = option.replace("-", "");
      String optKey = option.substring(0, 1);
      // Only the first character is the option key. Which keys are allowed depends on the target
      // version.
      if (!CatctlValidArgs.isArgValid(optKey, targetVersion)) {
        String msgeng = lang.entxt("CATCTL_OPTION", optKey, "", lang.entxt("INVALID"));
        String msgloc = lang.txt("CATCTL_OPTION", optKey, "", lang.txt("INVALID"));
        // Messages go to the logger argument, not the field.
        logger.error(msgeng, msgloc);
        return false;
      } else {
        String optValue = null;
        if (option.length() > 1) {
          optValue = option.substring(1).trim();
          Matcher validNo = validNumber.matcher(optValue);
          // Option values must be all digits.
          if (!validNo.matches()) {
            String msgeng = lang.entxt("CATCTL_OPTION", optKey, optValue, lang.entxt("INVALID"));
            String msgloc = lang.txt("CATCTL_OPTION", optKey, optValue, lang.txt("INVALID"));
            logger.error(msgeng, msgloc);
            return false;
          }
        }
        String msgeng = lang.entxt("CATCTL_OPTION", optKey, optValue, lang.entxt("VALID"));
        logger.info(msgeng);
        // A repeated option overwrites the earlier value. On a later failure, options already put
        // here stay in the map.
        catctlOptionsMap.put(CatctlValidArgs.valueOf(optKey), optValue);
      }
    }
    return true;
  }

  public boolean validateTargetVersion(String targetVersion) {
    if (targetVersion == null) {
      logger.error(lang.entxt("INVALID_VALUE", "target_version", "null"),
              lang.txt("INVALID_VALUE", "target_version", "null"));
      StdUtil.errPrintln(lang.txt("INVALID_VALUE", "target_version", "null"));
      return false;
    }
    String val = targetVersion.trim();
    Pattern pattern = Pattern.compile("^(\\d+)(\\.\\d+)*$");
    Matcher m = pattern.matcher(val);
    if (m.find()) {
      // A dotted version passes whatever its major number is, while a bare number must be 18 or
      // more. group(2) holds only the last dotted part, so it is non-null exactly when a dot is
      // present. For example, "12.2" passes and "12" fails.
      if (m.group(2) != null || Integer.parseInt(m.group(1)) >= 18) {
        return true;
      }
    }
    logger.error(lang.entxt("INVALID_VALUE", "target_version", val),
            lang.txt("INVALID_VALUE", "target_version", val));
    StdUtil.errPrintln(lang.txt("INVALID_VALUE", "target_version", val));
    return false;
  }

  public boolean validateStartTime(String startTime) {
    Pattern pattern = ConfigUtils.startTimePattern();
    String datePattern = "dd/MM/yyyy HH:mm:ss";
    String startTimeStr = "startTime = ";
    String startTimeInfo = startTimeStr + datePattern;

    if (startTime.equalsIgnoreCase("NOW")) {
      return true;
    } else {
      Matcher m = pattern.matcher(startTime);
      if (m.find()) {
        logger.info(lang.entxt("UCV_M30", startTime));
        for (int i = 1; i <= m.groupCount(); i++) {
          logger.info("group " + i + " -> " + m.group(i));
        }
        // When the pattern has four groups, the value is rejected if groups 2 and 4 hold the same
        // text.
        if (m.groupCount() == 4) {
          return !m.group(2).equals(m.group(4));
        }
        return true;
      } else {
        try {
          SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
          Date date = sdf.parse(startTime);
          // SimpleDateFormat parses leniently, so a day of 32 rolls into the next month. Comparing
          // the reformatted text with the input rejects such values, and also rejects unpadded
          // fields like "1/".
          if (startTime.equals(sdf.format(date))) {
            return true;
          } else {
            logger.error(lang.entxt("INVALID_VALUE", startTimeInfo, startTime),
                    lang.txt("INVALID_VALUE", startTimeInfo, startTime));
            StdUtil.errPrintln(lang.txt("INVALID_VALUE", startTimeInfo, startTime));
            return false;
          }
        } catch (ParseException ex) {
          logger.error(lang.entxt("INVALID_VALUE", startTimeInfo, ex.getMessage()),
                  lang.txt("INVALID_VALUE", startTimeStr, datePattern));
          StdUtil.errPrintln(lang.txt("INVALID_VALUE", startTimeInfo, ex.getMessage()));
          return false;
        }
      }
    }
  }

  public boolean validateCheckListFile(String checkListFile) {
    // checkList ("N/A": none given)
    if (checkListFile != null && !checkListFile.equals("N/A")) {
      File f = new File(checkListFile);
      if (!f.exists() || !f.isFile()) {
        logger.error(lang.entxt("INVALID_VALUE",   "checkList", checkListFile),
          lang.txt("INVALID_VALUE",  "checkList", checkListFile));
        StdUtil.errPrintln(lang.txt("INVALID_VALUE",  "checkList", checkListFile));
        return false;
      }
    }

    return true;
  }

  public UserAction validateAction(String rawAction) {
    // "N/A" means no action, which is valid. Text that does not match gives an invalid action,
    // while a matched but unsupported extension throws.
    if(rawAction.equals("N/A")) {
      return UserAction.newValidEmptyUserAction();
    }

    Matcher matcher = action.matcher(rawAction);

    if (!matcher.find()) {
      return UserAction.newInvalidUserAction();
    }
    String path = matcher.group(1).trim();
    // Lowercased with a fixed locale so that ".SQL" matches ".sql" in every default locale.
    String extension = matcher.group(2).toLowerCase(Locale.ENGLISH);
    String yN = matcher.group(4);
    boolean isCritical;
    // Without a Y/N flag the action is not critical.
    if (yN == null) {
      isCritical = false;
    } else {
      isCritical = yN.equalsIgnoreCase("Y");
    }
    UserAction.Type type;
    switch (extension) {
      case ".sql":
        type = UserAction.Type.SQL; break;
      case ".sh":
        type = UserAction.Type.SHELL; break;
      case ".ps1":
        type = UserAction.Type.POWERSHELL; break;
      case ".bat":
        type = UserAction.Type.BATCH; break;
      case ".cmd":
        type = UserAction.Type.CMD; break;
      default:
        throw new ConfigurationError(lang.txt("UCV_INV_ACT", extension));
    }
    return UserAction.newUserAction(path, type, isCritical);
  }

  /**
   * Check if we're patching the source by comparing source version with target version
   *
   * @param sourceVersion Version of the source database.
   * @param targetVersion Version of the target Oracle.
   * @param gear Settings gear.
   * @param errors Error accumulator, in case we need to report something.
   * @param prefix Source/target - value we're working on.
   *
   * @return true if this is acceptable RU patching, false otherwise.
   */
  public boolean isRuPatching(String sourceVersion, String targetVersion, SettingsGear gear,
                              List<String> errors, String prefix, List<ClonedDB> clonedDbs,
                              Map<TuneSetting, String> tuneSetting, boolean isCDB) {
    boolean isPatching;
    logger.info(lang.txt("START"));

    logger.info(lang.txt("UCM_72", sourceVersion, targetVersion));
    boolean isMajorVerEqual = Utilities.getMajorVersion(sourceVersion) ==
            Utilities.getMajorVersion(targetVersion);
    // Distributed patching needs a CDB, the same major version, and DISTRIBUTED_UPGRADE set to
    // "true".
    boolean isDistRacPatching = isCDB && isMajorVerEqual &&
            tuneSetting.containsKey(TuneSetting.DISTRIBUTED_UPGRADE) &&
            tuneSetting.get(TuneSetting.DISTRIBUTED_UPGRADE).equalsIgnoreCase("true");
    // The order matters: cloned databases decide first, then distributed RAC, then the plain
    // same-major rule.
    if (!clonedDbs.isEmpty()) {
      isPatching = isClonePatchingOnly(targetVersion, gear, errors, prefix, clonedDbs);
      logger.info(lang.txt("UCM_79", "isClonePatchingOnly", isPatching));
    } else if (isDistRacPatching) {
      isPatching = isDistributedPatching(sourceVersion, targetVersion, gear, errors, prefix);
      logger.info(lang.txt("UCM_79", "isDistributedPatching", isPatching));
    } else if (isMajorVerEqual) {
      isPatching = isRuOkay(sourceVersion, targetVersion, gear, errors, prefix);
      logger.info(lang.txt("UCM_79", "isRuOkay", isPatching));
    } else {
      isPatching = false;
      logger.info(lang.txt("UCM_79", "isRuPatching", isPatching));
    }

    //validation for windows platform. We do not patch on windows
    if (Constants.IS_WINDOWS && isPatching) {
      logger.errorBoth("UCM_78", prefix);
      errors.add(lang.txt("UCM_78", prefix));
      logger.info(lang.entxt("UCM_76", false));
      return false;
    }

    logger.info(lang.entxt("UCM_76", isPatching));
    logger.info(lang.txt("STOP"));
    return isPatching;
  }

  /**
   * Check if we're doing cloned DB patching only.
   *
   * @param targetVersion Version we try to reach.
   * @param gear Settings gear.
   * @param errors Error accumulator.
   * @param prefix Source/target - value we're working on.
   * @param clonedDbs list of cloned databases
   * @return true if only patching will happen, false otherwise.
   */
  private boolean isClonePatchingOnly(String targetVersion, SettingsGear gear,
                                      List<String> errors, String prefix,
                                      List<ClonedDB> clonedDbs) {
    boolean isUpgradePdbsPresent = false;
    boolean isPatchPdbsPresent = false;
    String lastRuDbName = ""; // to log the dbName in case of error
    String lastUpgDbName = "";

    logger.info(lang.txt("START"));
    for (ClonedDB cloneDb : clonedDbs) {
      // Each clone counts as a patch clone when its major version equals the target's, otherwise
      // as an upgrade clone. Having both kinds at once is an error. The last name seen of each
      // kind goes into the message.
      if (Utilities.getMajorVersion(cloneDb.getDbVersion()) ==
              Utilities.getMajorVersion(targetVersion)) {
              lastRuDbName = cloneDb.getRemoteDbName();
              isPatchPdbsPresent = true;
      }

      if (Utilities.getMajorVersion(cloneDb.getDbVersion()) !=
              Utilities.getMajorVersion(targetVersion)) {
              lastUpgDbName = cloneDb.getRemoteDbName();
              isUpgradePdbsPresent = true;
      }

      if (isPatchPdbsPresent && isUpgradePdbsPresent) {
        logger.errorBoth("UCM_77", lastUpgDbName, lastRuDbName);
        errors.add(lang.txt("UCM_77", lastUpgDbName, lastRuDbName));
        logger.errorBoth("UCM_77", lastUpgDbName, lastRuDbName);
        errors.add(lang.txt("UCM_77", lastUpgDbName, lastRuDbName));
        return false;
      }
    }

    // if only upgrade clones are present then this is not patching
    if (isUpgradePdbsPresent) {
      return false;
    }
    boolean isRuOkay = true;
    // Every clone is checked without stopping early, so each failing clone adds its own errors.
    for (ClonedDB cloneDb : clonedDbs) {
      logger.info(lang.txt("UCM_80", cloneDb.getName(), cloneDb.getDbVersion()));
      if (!isRuOkay(cloneDb.getDbVersion(), targetVersion,
              gear, errors, prefix)) {
        isRuOkay = false;
      }
    }
    if (isRuOkay) {
      logger.info(lang.entxt("UCM_76", true));
      return true;
    } else {
      logger.info(lang.entxt("UCM_76", false));
      logger.info(lang.txt("STOP"));
      return false;
    }
  }

  /**
   * D-RAC installation patching
   *
   * @param sourceVersion Version of the source database.
   * @param targetVersion Version of the target Oracle.
   * @param gear Settings gear.
   * @param errors Error accumulator.
   * @param prefix Source/target - value we're working on.
   * @return true if it is a distributed RAC patching.
   */
  private boolean isDistributedPatching(String sourceVersion, String targetVersion,
                                        SettingsGear gear, List<String> errors,
                                        String prefix) {
    logger.info(lang.txt("START"));
    boolean isRuOkay;

    SourceDBValidator dbValidator = gear.getValidator(prefix);

    // Equal versions pass only when the root is already patched. Otherwise the normal rules apply,
    // and those reject equal versions.
    if ((sourceVersion.equals(targetVersion)) && (dbValidator.isRootPatched())) {
      isRuOkay = true;
    } else {
      isRuOkay = isRuOkay(sourceVersion, targetVersion, gear, errors, prefix);
    }
    logger.info(lang.txt("STOP"));
    return isRuOkay;
  }

  private boolean isRuOkay(String sourceVersion, String targetVersion, SettingsGear gear,
                           List<String> errors, String prefix) {
    // The checks run in order: a source major below 19 is never patching, equal versions leave
    // nothing to patch, and POSTFIXUPS mode skips patching. Only a source newer than the target
    // adds errors.
    if (Utilities.getMajorVersion(sourceVersion) < 19) {
      logger.info(lang.entxt("UCM_74", sourceVersion, targetVersion));
      return false;
    } else if (Utilities.cmpVersions(sourceVersion, targetVersion, 4) == 0) {
      logger.info(lang.entxt("UCM_73", sourceVersion, targetVersion));
      return false;
    } else if (gear.getDeployMode() == DeployMode.POSTFIXUPS) {
      logger.info(lang.entxt("UCM_75"));
      return false;
    } else if (Utilities.cmpVersions(sourceVersion, targetVersion, 4) >= 1) {
      logger.errorBoth("UCM_71", sourceVersion, targetVersion);
      errors.add(lang.txt("UCM_71", sourceVersion, targetVersion));
      logger.errorBoth("UCM_70", prefix);
      errors.add(lang.txt("UCM_70", prefix));
      return false;
    } else {
      return true;
    }
  }

  /**
   * Validate the customer env
   * string
   *
   * @return true if the env string is valid, false otherwise
   */
  public boolean validateCustomEnv(String customEnv) {
    // "N/A" means no custom environment was given, which is accepted.
    if (customEnv.equals("N/A")) {
      return true;
    } else {
      Matcher envMatcher = envPattern.matcher(customEnv);
      boolean envParamOK = envMatcher.find();
      if (!envParamOK) {
        logger.error(lang.entxt("INVALID_VALUE", ConfigParameters.env.getName(), customEnv),
                lang.txt("INVALID_VALUE", ConfigParameters.env.getName(), customEnv));
      }
      return envParamOK;
    }
  }

  /**
   * Validate the target pdb name
   * string
   *
   * @return true if the string is a valid target pdb name, false otherwise
   */
  public boolean validateTargetPdbName(String targetPdbName) {
    // "N/A" means no target PDB name was given. The pattern is anchored, so find() must cover the
    // whole name.
    if (targetPdbName.equals("N/A")) {
      return true;
    } else {
      Matcher pdbNameMatcher = pdbNamePattern.matcher(targetPdbName);
      boolean pdbNameOK = pdbNameMatcher.find();
      if (!pdbNameOK) {
        logger.error(lang.entxt("INVALID_VALUE", ConfigParameters.targetPdbName.getName(), targetPdbName),
                lang.txt("INVALID_VALUE", ConfigParameters.targetPdbName.getName(), targetPdbName));
      }
      return pdbNameOK;
    }
  }

}
