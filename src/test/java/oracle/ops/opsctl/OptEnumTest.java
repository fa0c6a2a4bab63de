/*
 * Checks how OptEnum constants render: the keyword with its alias in parentheses, the
 * dash-prefixed forms and the config key, and the bare forms for an option without alias or key.
 */
package oracle.ops.opsctl;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class OptEnumTest {

  @Test
  void optionsShowKeywordAliasAndConfigKey() {
    assertEquals("-node(n)", OptEnum.NODE_N.getKeywordAliasOpt());
    assertEquals("-n", OptEnum.NODE_N.getAliasOpt());
    assertEquals("node_list", OptEnum.NODE_N.getCfgKey());
    assertEquals("diskgroup(g)", OptEnum.DISKGROUP.getKeywordAlias());
    assertEquals("importfile", OptEnum.FILE.getCfgKey());
  }

  @Test
  void anOptionWithoutAliasOrConfigKeyShowsItsKeywordOnly() {
    // With no alias the keyword stands alone in both forms.
    assertEquals("nodelist", OptEnum.NODELIST.getKeywordAlias());
    assertEquals("-nodelist", OptEnum.NODELIST.getKeywordAliasOpt());
    // VALUE has an empty config key, so its alias form is the dash alone.
    assertEquals("", OptEnum.VALUE.getCfgKey());
    assertEquals("-", OptEnum.VALUE.getAliasOpt());
  }
}
