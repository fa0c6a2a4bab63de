package oracle.mapviewer.share.theme;

import java.io.Serializable;

/**
 * How a theme is shown in a map: the scales between which it and its labels appear (scale
 * denominators: the theme shows while minScale >= scale > maxScale; the defaults set no limit),
 * the columns it identifies features by, its labeling, point thinning, opacity, fetch size, request
 * timeout and versioned workspace settings, and its state in the current map (enabled, prepared).
 * The public fields are read and set by the tile themes and the feature-of-interest server.
 */
public class ThemeDecorator implements Serializable, Cloneable {
  private static final long serialVersionUID = 1L;

  /** How the scales are given: a scale denominator, or a ratio. */
  public String scaleType;
  /** Whether geometries are decoded by the fast path. */
  public boolean fastUnpickle = true;
  /** Tile themes: how tile images are resized to the map's scale. */
  public String tileResizingOption;
  /** Tile themes: whether the map's scale snaps to the tile layer's scales. */
  public boolean snapToTileScale;
  /** The time a theme's external request may take, in milliseconds (0: no limit). */
  public long requestTimeout;
  /** Tile themes: the number of threads fetching tiles. */
  public int currentThreads;
  private double minScale = Double.POSITIVE_INFINITY;
  private double maxScale = Double.NEGATIVE_INFINITY;
  private double labelMinScale = Double.POSITIVE_INFINITY;
  private double labelMaxScale = Double.NEGATIVE_INFINITY;
  private String[] infoColumns = null;
  private boolean labelAlwaysOn = false;
  private double minDistBetweenPoints = 0.5;
  private int minimumFeatureSizePx = 0;
  private float opacity = 1.0f;
  private boolean simplifiedShapes = true;
  private int fetchSize = 100;
  private String workspaceName = null;
  private String workspaceSavedPoint = null;
  private String workspaceDate = null;
  private String workspaceDateFormat = "mmddyyyyhh24miss";
  private String workspaceDateNlsParam = null;
  private boolean workspaceDateTsWtz = false;
  private boolean noRepetitiveLabel = false;
  private boolean allowNakedPoints = true;
  private boolean enabled = true;
  private boolean prepared = false;
  private boolean ignoreLabelTogglingFlag = false;

  public double getMinScale() {
    return minScale;
  }

  public void setMinScale(double minScale) {
    this.minScale = minScale;
  }

  public double getMaxScale() {
    return maxScale;
  }

  public void setMaxScale(double maxScale) {
    this.maxScale = maxScale;
  }

  public double getLabelMinScale() {
    return labelMinScale;
  }

  public void setLabelMinScale(double labelMinScale) {
    this.labelMinScale = labelMinScale;
  }

  public double getLabelMaxScale() {
    return labelMaxScale;
  }

  public void setLabelMaxScale(double labelMaxScale) {
    this.labelMaxScale = labelMaxScale;
  }

  public String[] getInfoColumns() {
    return infoColumns;
  }

  public void setInfoColumns(String[] infoColumns) {
    this.infoColumns = infoColumns;
  }

  public boolean isLabelAlwaysOn() {
    return labelAlwaysOn;
  }

  public void setLabelAlwaysOn(boolean labelAlwaysOn) {
    this.labelAlwaysOn = labelAlwaysOn;
  }

  public double getMinDistBetweenPoints() {
    return minDistBetweenPoints;
  }

  public void setMinDistBetweenPoints(double minDistBetweenPoints) {
    this.minDistBetweenPoints = minDistBetweenPoints;
  }

  public int getMinimumFeatureSizePx() {
    return minimumFeatureSizePx;
  }

  public void setMinimumFeatureSizePx(int minimumFeatureSizePx) {
    this.minimumFeatureSizePx = minimumFeatureSizePx;
  }

  public float getOpacity() {
    return opacity;
  }

  public void setOpacity(float opacity) {
    this.opacity = opacity;
  }

  public boolean isSimplifiedShapes() {
    return simplifiedShapes;
  }

  public void setSimplifiedShapes(boolean simplifiedShapes) {
    this.simplifiedShapes = simplifiedShapes;
  }

  public int getFetchSize() {
    return fetchSize;
  }

  public void setFetchSize(int fetchSize) {
    this.fetchSize = fetchSize;
  }

  public String getWorkspaceName() {
    return workspaceName;
  }

  public void setWorkspaceName(String workspaceName) {
    this.workspaceName = workspaceName;
  }

  public String getWorkspaceSavedPoint() {
    return workspaceSavedPoint;
  }

  public void setWorkspaceSavedPoint(String workspaceSavedPoint) {
    this.workspaceSavedPoint = workspaceSavedPoint;
  }

  public String getWorkspaceDate() {
    return workspaceDate;
  }

  public void setWorkspaceDate(String workspaceDate) {
    this.workspaceDate = workspaceDate;
  }

  public String getWorkspaceDateFormat() {
    return workspaceDateFormat;
  }

  public void setWorkspaceDateFormat(String workspaceDateFormat) {
    this.workspaceDateFormat = workspaceDateFormat;
  }

  public String getWorkspaceDateNlsParam() {
    return workspaceDateNlsParam;
  }

  public void setWorkspaceDateNlsParam(String workspaceDateNlsParam) {
    this.workspaceDateNlsParam = workspaceDateNlsParam;
  }

  public boolean isWorkspaceDateTsWtz() {
    return workspaceDateTsWtz;
  }

  public void setWorkspaceDateTsWtz(boolean workspaceDateTsWtz) {
    this.workspaceDateTsWtz = workspaceDateTsWtz;
  }

  public boolean getNoRepetitiveLabel() {
    return noRepetitiveLabel;
  }

  public void setNoRepetitiveLabel(boolean noRepetitiveLabel) {
    this.noRepetitiveLabel = noRepetitiveLabel;
  }

  public boolean getAllowNakedPoints() {
    return allowNakedPoints;
  }

  public void setAllowNakedPoints(boolean allowNakedPoints) {
    this.allowNakedPoints = allowNakedPoints;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isPrepared() {
    return prepared;
  }

  public void setPrepared(boolean prepared) {
    this.prepared = prepared;
  }

  public boolean isIgnoreLabelTogglingFlag() {
    return ignoreLabelTogglingFlag;
  }

  public void setIgnoreLabelTogglingFlag(boolean ignoreLabelTogglingFlag) {
    this.ignoreLabelTogglingFlag = ignoreLabelTogglingFlag;
  }

  public String getScaleType() {
    return scaleType;
  }

  public void setScaleType(String scaleType) {
    this.scaleType = scaleType;
  }

  public boolean isFastUnpickle() {
    return fastUnpickle;
  }

  public long getRequestTimeout() {
    return requestTimeout;
  }

  public ThemeDecorator clone() {
    try {
      return (ThemeDecorator) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new InternalError(e);
    }
  }
}
