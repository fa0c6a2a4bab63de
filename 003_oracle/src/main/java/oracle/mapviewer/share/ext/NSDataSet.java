/*
 * Holds one response from a non-spatial provider: a private copy of its row list, plus metadata
 * and rendering rules that can be set after construction. Callers read it through size or getRows
 * until close drops the rows. After close, size is 0 and getRows returns null, while the metadata
 * and rules are kept.
 */
package oracle.mapviewer.share.ext;

import java.util.ArrayList;
import java.util.List;

import oracle.mapviewer.share.RenderingRule;

/**
 * The rows that a non-spatial data provider returns, with metadata text for the features they join
 * to and rendering rules that override the theme's styles for those features.
 */
public class NSDataSet {
  private List<NSRow> rows;
  private String metadata;
  private RenderingRule[] customRenderingRules;

  /** rows: the NSRow objects. */
  public NSDataSet(List rows) {
    // The copy means later changes to the caller's list never reach this set. A null list throws
    // NullPointerException. An element that is not an NSRow shows up only later, when getRows
    // throws ArrayStoreException.
    this.rows = new ArrayList<NSRow>(rows);
  }

  /** The rows; null once the data set is closed. */
  public NSRow[] getRows() {
    // A new array is built on every call, so a caller can change it without affecting the set.
    return rows == null ? null : rows.toArray(new NSRow[0]);
  }

  public int size() {
    return rows == null ? 0 : rows.size();
  }

  public String getMetadata() {
    return metadata;
  }

  public void setMetadata(String metadata) {
    this.metadata = metadata;
  }

  public RenderingRule[] getCustomRenderingRules() {
    return customRenderingRules;
  }

  public void setCustomRenderingRules(RenderingRule[] rules) {
    this.customRenderingRules = rules;
  }

  /** Lets go of the rows. */
  public void close() {
    rows = null;
  }
}
