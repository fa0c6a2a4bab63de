/*
 * Loads the Japanese variant of the UsmcaOFSMessageBundle family through the standard
 * ResourceBundle lookup, and checks that a message is found by key and filled by MessageFormat,
 * and that an unknown key throws.
 */
package oracle.sysman.assistants.usmca.rsc;

import static org.junit.jupiter.api.Assertions.*;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import org.junit.jupiter.api.Test;

class UsmcaOFSMessageBundle_jaTest {

  @Test
  void japaneseMessagesAreFoundByKeyAndFilledByIndex() {
    ResourceBundle ja = ResourceBundle.getBundle("oracle.sysman.assistants.usmca.rsc.UsmcaOFSMessageBundle", Locale.JAPAN);
    // The arguments are indexed 0 to 2, but the Japanese text puts the mount point (argument 1)
    // before the volume (argument 0), with argument 2 on a new line.
    assertEquals("/u01でASMクラスタ・ファイルシステム/dev/vol1のマウントに失敗しました。\nbusy",
        MessageFormat.format(ja.getString("MOUNT_OFS_FAILURE"), "/dev/vol1", "/u01", "busy"));
    // getString throws MissingResourceException, rather than returning null, for a key that no
    // bundle in the chain defines.
    assertThrows(MissingResourceException.class, () -> ja.getString("NO_SUCH_MESSAGE"));
  }
}
