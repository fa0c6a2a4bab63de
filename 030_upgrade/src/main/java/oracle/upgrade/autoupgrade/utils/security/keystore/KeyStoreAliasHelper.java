package oracle.upgrade.autoupgrade.utils.security.keystore;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import oracle.upgrade.commons.pojos.UpgradeConfig;
import oracle.upgrade.commons.processes.ExecutionEnv;

/**
 * This class helps with constructing aliases. A single-class level knowledge of the two types of PDB aliases is
 * extremely important otherwise, the code will not find things in the keystore. The aliases depend on the phase
 * of an upgrade/deployment and, in some cases, on the type of CDB if the same SID doesn't exist in both upgrades.
 */
public class KeyStoreAliasHelper
{
    private final UpgradeConfig upgcfg;
    private final TdeContext    tdeContext;

    KeyStoreAliasHelper(final TdeContext tdeContext, final UpgradeConfig upgcfg)
    {
        this.upgcfg         = upgcfg;
        // Only tdeContext is checked; a null upgcfg fails later, when the instance getAlias reads
        // it.
        this.tdeContext     = Objects.requireNonNull(tdeContext);
    }

    /** Build the keystore alias for a group, SID and optional container
     *
     * @param group  The type of alias
     * @param oracleSid The sid
     * @param conName   The container name
     * @return  The alias value
     */
    public static String getAlias(final PasswordGroup group, final String oracleSid, final String conName)
    {
        // With conName null the alias is group.sid; otherwise it is group.sid.conName, each part
        // formatted with %s.
        final String optConName = (conName == null ? "" : String.format(".%s",conName));

        switch (group)
        {
            case SECRET:
                return String.format("%s.%s%s",PasswordGroup.SECRET, oracleSid, optConName);
            case TDE:
                return String.format("%s.%s%s",PasswordGroup.TDE,        oracleSid, optConName);
        }
        // Reachable only for a PasswordGroup constant not handled by the cases above.
        throw new IllegalStateException(group.name());
    }
    /** Build the keystore alias for a group and the selected database
     *
     * @param group  The type of alias
     * @param selectDB  The database the TDE alias refers to
     * @return  The alias value
     */
    public String getAlias(final PasswordGroup group, final ExecutionEnv.SelectDB selectDB)
    {
        switch (group)
        {
            case SECRET -> {
                // The SECRET alias ignores selectDB and is always keyed on the target CDB.
                return String.format("%s.%s", PasswordGroup.SECRET, upgcfg.getTargetCdb());
            }
            case TDE -> {
                // An isolated PDB name overrides selectDB: the alias then uses the source SID plus
                // that PDB name.
                final Optional<String> isoPdbSourceNameO = tdeContext.getIsoPdbName();
                return isoPdbSourceNameO.isPresent()
                       ? String.format("%s.%s.%s", PasswordGroup.TDE, upgcfg.getSID(), isoPdbSourceNameO.get())
                       : String.format("%s.%s",    PasswordGroup.TDE,
                                       selectDB == ExecutionEnv.SelectDB.SOURCE ? upgcfg.getSID() : upgcfg.getTargetCdb());
            }
        }
        throw new IllegalStateException(group.name());
    }

    /**
     * Returns &secret first and &pw second; the secret alias always comes from the target CDB, and
     * only the TDE alias follows selectDB.
     */
    public List<SqlplusReplacement> secretThenDb(final ExecutionEnv.SelectDB selectDB)
    {
        final List<SqlplusReplacement> sqlReplacements = new ArrayList<>();
        sqlReplacements.add(SqlplusReplacement.keystoreReplacement("&secret",
                                                                   this.getAlias(PasswordGroup.SECRET, ExecutionEnv.SelectDB.TARGET_CDB)));
        sqlReplacements.add(SqlplusReplacement.keystoreReplacement("&pw",
                                                                   getAlias(PasswordGroup.TDE, selectDB)));
        return sqlReplacements;
    }
}
