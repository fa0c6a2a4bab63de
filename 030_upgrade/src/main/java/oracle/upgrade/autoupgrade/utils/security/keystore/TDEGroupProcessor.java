/*
 * Handles the TDE password console commands. ADD and DELETE take an argument of the form "SID" or
 * "SID -pdb PDB". The argument is checked against the rows from a TDEPasswordInfoPopulator, which
 * reads the same KeyStoreManager through a PopulatedKeyStore. The alias is then changed and that
 * row's password validation is reloaded. LIST prints one table row per container. SAVE creates a
 * system-generated SECRET alias for each container that lacks one.
 */
package oracle.upgrade.autoupgrade.utils.security.keystore;

import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.upgrade.autoupgrade.config.Settings;
import oracle.upgrade.autoupgrade.utils.errors.AutoUpgException;
import oracle.upgrade.autoupgrade.utils.ux.TableBuilder;
import oracle.upgrade.commons.lang.Language;
import oracle.upgrade.commons.logger.UpgLogger;
import oracle.upgrade.commons.pojos.UpgradeConfig;

class TDEGroupProcessor implements GroupProcessor {
  private final KeyStoreManager keyStoreManager;
  private final PasswordConsoleUtils utils;
  private final UpgLogger logger;
  private final Language lang = Language.getInstance();
  private final TDEPasswordInfoPopulator tdePasswordInfoPopulator;
  private final Pattern optionPattern;

  TDEGroupProcessor(KeyStoreManager keyStoreManager, UpgLogger logger) {
    this.keyStoreManager = keyStoreManager;
    this.utils = new PasswordConsoleUtils(logger);
    this.logger = logger;
    List<UpgradeConfig> ucs = Settings.getInstance().getUpgradeConfigEntries();
    this.tdePasswordInfoPopulator = new TDEPasswordInfoPopulator(ucs, null, new PopulatedKeyStore(keyStoreManager), logger, 4);
    String pdbPattern = "[A-Za-z][A-Za-z0-9_]{0,127}";
    // For example, "CDB1 -pdb PDB2" gives group 1 "CDB1" and group 3 "PDB2", while "CDB1" alone
    // leaves group 3 null. Each name must start with a letter and is at most 128 characters long.
    this.optionPattern = Pattern.compile(String.format("^(%s)(\\s+-pdb\\s+(%s))?$", pdbPattern, pdbPattern));
    logger.info(lang.entxt("LOG_ONE_VALUE", optionPattern.toString()));
  }


  @Override
  public void process(PasswordConsoleOption option, String optionParams) throws AutoUpgException {
    logger.info(lang.entxt("LOG_TWO_VALUES", option, optionParams));
    // An option this group does not handle only prints a message and does not throw.
    switch(option) {
      case ADD:
        addAlias(optionParams);
        break;
      case DELETE:
        deleteAlias(optionParams);
        break;
      case LIST:
        listPasswordInfo();
        break;
      case SAVE:
        addMissingSecrets();
        break;
      default:
        utils.printToScreenAndLog("PC_OPTION_NOT_IMPLEMENTED", option, PasswordGroup.TDE);
    }
  }

  /**
   * When parsing fails the user has already been told why, so the method returns without touching
   * the keystore.
   */
  private void addAlias(String allOptions) throws AutoUpgException {
    Optional<ParsedInfo> optionsO = parseOptions(allOptions, PasswordConsoleOption.ADD);
    if (!optionsO.isPresent()) return;
    ParsedInfo info = optionsO.get();
    keyStoreManager.addAlias(info.alias);
    // Reloading the row's validation makes a later LIST reflect the newly added password.
    info.tdePasswordInfo.reloadPasswordValidation();
  }

  private void deleteAlias(String allOptions) throws AutoUpgException {
    Optional<ParsedInfo> optionsO = parseOptions(allOptions, PasswordConsoleOption.DELETE);
    if (!optionsO.isPresent()) return;
    ParsedInfo info = optionsO.get();
    // A false result means no alias was removed, so validation is left as it was and the missing
    // alias is reported.
    if (keyStoreManager.deleteAlias(info.alias)) {
      info.tdePasswordInfo.reloadPasswordValidation();
    } else {
      utils.printToScreenAndLog("TDEP_NO_ALIAS", info.alias);
    }
  }

  /**
   * The SID is checked first and then the container. Each failing step prints its own message and
   * returns empty.
   */
  private Optional<ParsedInfo> parseOptions(String options, PasswordConsoleOption option) {
    Matcher matcher = optionPattern.matcher(options);
    if (!matcher.matches()) {
      utils.printToScreenAndLog("TDEP_INVALID_OPTIONS", option);
      return Optional.empty();
    }

    String usersid = matcher.group(1);
    String userpdb = matcher.group(3);
    logger.info(lang.entxt("LOG_TWO_VALUES", usersid, userpdb));
    // The SID match ignores case and yields the stored spelling, so "cdb1" resolves to a row
    // listed as "CDB1".
    Optional<String> validSidO = validateSid(usersid);
    if (!validSidO.isPresent()) {
      utils.printToScreenAndLog("TDEP_INVALID_SID", usersid);
      return Optional.empty();
    }
    String sid = validSidO.get();
    Optional<TDEPasswordInfo> validPdbO = validatePdb(sid, userpdb);
    if (!validPdbO.isPresent()) {
      // A null PDB means the root container was requested, which needs a different error message.
      if (userpdb != null) {
        utils.printToScreenAndLog("TDEP_INVALID_PDB", userpdb);
      } else {
        utils.printToScreenAndLog("TDEP_INVALID_ROOT");
      }
      return Optional.empty();
    }

    TDEPasswordInfo passwordInfo = validPdbO.get();
    String pdb = TDEUtils.getPdbNameFromContainerOrNull(passwordInfo.getContainer());
    // The alias is built from the resolved container's name rather than the typed text, so it
    // matches the names that addMissingSecrets and the populator work with.
    String alias = KeyStoreAliasHelper.getAlias(PasswordGroup.TDE, sid, pdb);
    return Optional.of(new ParsedInfo(passwordInfo, alias));
  }

  private static class ParsedInfo {
    private final TDEPasswordInfo tdePasswordInfo;
    private final String alias;

    public ParsedInfo(TDEPasswordInfo tdePasswordInfo, String alias) {
      this.tdePasswordInfo = tdePasswordInfo;
      this.alias = alias;
    }
  }

  private void listPasswordInfo() {
    List<TDEPasswordInfo> passwordInfo = tdePasswordInfoPopulator.getPasswordInfo();
    // The PDB column is added only when at least one row's container is a PDB. Otherwise the table
    // shows SID-level rows only.
    boolean hasAnIsolatedPdb = passwordInfo.stream().map(TDEPasswordInfo::getContainer).anyMatch(TDEUtils::containerIsPdb);
    TableBuilder<TDEPasswordInfo> table = new TableBuilder<>();
    table.addColumn(lang.txt("TDEP_ORACLE_SID"), TDEPasswordInfo::getOracleSidDisplay);
    if (hasAnIsolatedPdb) {
      table.addColumn(lang.txt("TDEP_PDB"), TDEPasswordInfo::getContainerNameDisplay);
    }
    table.addColumn(     lang.txt("TDEP_ACTION_REQUIRED"),   this::getActionRequiredMsg);
    table.addColumn(     lang.txt("TDEP_PW_VALIDATED"),      this::getPasswordValidationMsg);
    table.addColumn(     lang.txt("TDEP_SEPS_PW_VALIDATED"), this::getSepsPasswordValidationMsg);
    table.addColumn(     lang.txt("TDEP_ACTIVE_WALLET_TYPE"),this::getActiveWalletTypeMsg);
    utils.printToScreenAndLog(table.createString(passwordInfo));
  }

  private String getPasswordValidationMsg(TDEPasswordInfo tdePasswordInfo) {
    return tdePasswordInfo.getPasswordValidation().getMessage();
  }

  private String getSepsPasswordValidationMsg(TDEPasswordInfo tdePasswordInfo) {
    return tdePasswordInfo.getSepsValidation().getMessage();
  }

  private String getActiveWalletTypeMsg(TDEPasswordInfo tdePasswordInfo) {
    return tdePasswordInfo.getWalletTypeRequired().getMessage();
  }

  private String getActionRequiredMsg(TDEPasswordInfo tdePasswordInfo) {
    return tdePasswordInfo.getActionRequired().getMessage();
  }

  private Optional<String> validateSid(String sid) {
    // Returns the first known SID that equals the input when case is ignored, or empty when none
    // does.
    return tdePasswordInfoPopulator.getPasswordInfo().stream().map(TDEPasswordInfo::getSid).filter(infoSid -> infoSid.equalsIgnoreCase(sid)).findFirst();
  }

  private Optional<TDEPasswordInfo> validatePdb(String sid, String pdb) {
    return tdePasswordInfoPopulator.getPasswordInfo(sid, pdb, true);
  }

  /**
   * Add missing secrets for each CDB and PDB, after checking for existence of each.
   */
  void addMissingSecrets() throws AutoUpgException {
    // Existing aliases are left untouched, so running SAVE again keeps the secrets already stored.
    // A password is generated only for aliases that are not yet present.
    for(TDEPasswordInfo pwInfo : tdePasswordInfoPopulator.getPasswordInfo()) {
      String sid = pwInfo.getSid();
      String conName = TDEUtils.getPdbNameFromContainerOrNull(pwInfo.getContainer());
      String secretAlias = KeyStoreAliasHelper.getAlias(PasswordGroup.SECRET, sid, conName);
      if (!keyStoreManager.hasAlias(secretAlias)) {
        keyStoreManager.addAlias(secretAlias, () -> utils.systemGeneratedPassword(sid));
      }
    }
  }

  @Override
  public String getGroupId() {
    // The group is identified by the TDE constant's enum name.
    return PasswordGroup.TDE.name();
  }
}
