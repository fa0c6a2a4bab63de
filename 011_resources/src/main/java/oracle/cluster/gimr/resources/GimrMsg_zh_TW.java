/*
 * Supplies the Traditional Chinese (Taiwan) text for GIMR error messages through Java's
 * ListResourceBundle mechanism. The bundle hands one static table to ListResourceBundle, which
 * reads it once per bundle instance, when a key is first requested, and builds a lookup map from
 * it keyed by message ID string. Each value is a three-element String array, so callers read it
 * with getObject or getStringArray, not getString.
 */
package oracle.cluster.gimr.resources;

import java.util.ListResourceBundle;

/**
 * GIMR error messages for the zh_TW locale. Each entry maps a message ID
 * (defined in GimrMsgID) to its message text, cause and action.
 */

public class GimrMsg_zh_TW extends ListResourceBundle
{
  /**
   * Each row pairs a String key with a String array holding message text, cause and action. Only
   * the first element is translated; cause and action stay in English with their "*Cause:" and
   * "*Action:" prefixes. Keys must be non-null and no value may be null, since ListResourceBundle
   * throws NullPointerException for either when it loads the table. A repeated key would quietly
   * replace the earlier row in that map.
   */
  private static final Object[][] contents =
  {
    /* App Compatibility violation */
    { 
      GimrMsgID.APP_COMPAT.ID,
      new String[]
        {
          "GIMR 綱要與應用程式不相容.  請洽詢 Oracle 客戶服務部.",
          "*Cause: A Grid Infrastructure Management Repository (GIMR) " 
            + "operation failed because a schema was incompatible with the "
            + "operation.",
          "*Action: Contact Oracle Support Services."
        }
    },
    
    /* Corrupted block. */
    { 
      GimrMsgID.CORRUPT_BLK.ID,
      new String[]
        {
          "GIMR 資料損毀. 請洽詢 Oracle 客戶服務部.",
          "*Cause: An attempt to access Grid Infrastructure Management "
            + "Repository (GIMR) data failed because the data store was corrupt."
            + "",
          "*Action:   Contact Oracle Support Services."
        }
    },

    /* Generic error during a GIMR operation */
    { 
      GimrMsgID.GENERIC_ERROR.ID,
      new String[]
        {
          "應用程式在進行 GIMR 作業時發生錯誤.  請查看伴隨的錯誤訊息瞭解詳細的失敗資訊.",
          "*Cause: A Grid Infrastructure Management Repository (GIMR) " 
            + "operation failed. The accompanying error messages provide "
            + "detailed failure information.",
          "*Action: Examine the accompanying error messages, address the "
            + "issues raised, and retry."
        }
    },

    /* Bad login or credentials. */
    { 
      GimrMsgID.BAD_LOGIN.ID,
      new String[]
        {
          "應用程式無法登入 GIMR.  請使用 'mgmtca' 命令重設使用者證明資料.",
          "*Cause: An attempt to log in to the Grid Infrastructure Management "
            + "Repository (GIMR) failed because user credentials were invalid.",
          "*Action: Use the 'mgmtca' command to reset the user credentials."
        }
    },

    /* Connection timed out */
    { 
      GimrMsgID.CONNECT_TIMEOUT.ID,
      new String[]
        {
          "嘗試連線至 GIMR 因連線逾時而失敗.  請重試作業.",
          "*Cause: An attempt to connect to the Grid Infrastructure Management "
            + "Repository (GIMR) failed because a connection timed out.",
          "*Action: Retry the operation."
        }
    },

    /*Space alloc. failed. */
    { 
      GimrMsgID.NO_SPACE.ID,
      new String[]
        {
          "應用程式在 GIMR 中的配置空間已用盡.  請釋出空間供應用程式使用, 然後重試作業.",
          "*Cause: An attempt to write to the Grid Infrastructure Management "
            + "Repository (GIMR) failed because the data store had no available"
            + " space.",
          "*Action: Make space available to the application and retry the "
            + "operation."
        }
    },


    /* Listener was down. */
    { 
      GimrMsgID.LISTENER_DOWN.ID, 
      new String[]
        {
          "GIMR 網路監聽器停止作用, 因此應用程式無法連線至 GIMR.  請使用 'srvctl' 命令重新啟動 GIMR 網路監聽器.",
          "*Cause: The Grid Infrastructure Management Repository (GIMR) network "
            + "listener was not running when the application attempted to "
            + "connect to it.",
          "*Action:  Restart the GIMR network listener using the 'srvctl' "
            + "command."
        }
    },

    /*Dummy message */
    { 
      GimrMsgID.DUMMY.name(), 
      new String[]
        {
          "虛擬訊息",
          "原因",
          "動作"
        }
    }
  };
  
  /**
   * Implements the abstract ListResourceBundle method that supplies the key/value pairs for
   * lookup.
   */
  @Override
  public Object[][] getContents()
  {
    // Returns the static array itself rather than a copy, so a caller that edits it changes the
    // table shared by every instance of this class.
    return contents;
  }
}
