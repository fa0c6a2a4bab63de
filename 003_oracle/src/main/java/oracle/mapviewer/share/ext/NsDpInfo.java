/*
 * Carries the settings for one use of a non-spatial provider within a request, as plain mutable
 * properties with no checks. Unmatched features are shown by default and the parameter set starts
 * empty. The texts and context objects stay null until set, and processed starts false and changes
 * only through setProcessed.
 */
package oracle.mapviewer.share.ext;

import java.util.Hashtable;
import java.util.Properties;

/**
 * A request's use of a non-spatial data provider: the provider's id, the theme whose features it
 * joins to and the theme's key column, whether unmatched features are still shown, the style for
 * matched features, the provider's parameters and context objects, and whether it has been
 * processed.
 */
public class NsDpInfo {
  private String dpId;
  private String theme;
  private String joinColumnSpatial;
  /**
   * Starts true, so unmatched features are kept unless a caller turns this off.
   */
  private boolean showUnmatched = true;
  private String customRenderStyle;
  private Properties dpParams = new Properties();
  private Hashtable contextObjects;
  private boolean processed;

  public String getDpId() {
    return dpId;
  }

  public void setDpId(String dpId) {
    this.dpId = dpId;
  }

  public String getTheme() {
    return theme;
  }

  public void setTheme(String theme) {
    this.theme = theme;
  }

  public String getJoinColumnSpatial() {
    return joinColumnSpatial;
  }

  public void setJoinColumnSpatial(String column) {
    this.joinColumnSpatial = column;
  }

  public boolean isShowUnmatched() {
    return showUnmatched;
  }

  public void setShowUnmatched(boolean showUnmatched) {
    this.showUnmatched = showUnmatched;
  }

  public String getCustomRenderStyle() {
    return customRenderStyle;
  }

  public void setCustomRenderStyle(String style) {
    this.customRenderStyle = style;
  }

  public Properties getDpParams() {
    return dpParams;
  }

  public void setDpParams(Properties dpParams) {
    // A null argument is replaced by an empty Properties, so getDpParams never returns null and
    // callers can read from it without a check.
    this.dpParams = dpParams == null ? new Properties() : dpParams;
  }

  public Hashtable getContextObjects() {
    return contextObjects;
  }

  public void setContextObjects(Hashtable contextObjects) {
    // Stored as given, with no copy, and may stay null.
    this.contextObjects = contextObjects;
  }

  public boolean isProcessed() {
    return processed;
  }

  public void setProcessed(boolean processed) {
    this.processed = processed;
  }
}
